package com.borland.cylavan.gui.model;

/**
 * Maintains information for use by a particular ToolHandler.
 */
public class ToolItems
{
  /** Casting not applicable */
  public final static int UNRELATED = 0;

  /** Items being cast to are the same */
  public final static int SAME = 1;

  /** Items being compared were added */
  public final static int ADDED = 2;

  /** Items were deleted */
  public final static int DELETED = 3;

  /** <p>Items being cast to are the same but tip revision is requested.</p>
   */
  public final static int SAME_TIP = 4;


  /** The list of selected items in the view */
  private IViewMembers m_items;

  /** The integer interpretation of what kind of items make up m_items */
  int m_sourceType;

  /**
   * Default constructor
   */
  public ToolItems()
  {
    // Starts as an empty list of UNRELATED items.
    m_items = new ViewMemberList();
    m_sourceType = UNRELATED;
  }

  /**
   * Constructor that allows construction of ToolItems using other tool
   * performs to narrow the type
   *
   * @param   items        the list of items to be handled by the tool and the kind of items.
   * @param   sourceType   the kind of items being handled.
   */
  public ToolItems(IViewMembers items, int sourceType)
  {
    // Items must be non-null, and sourceType must be one of the constants 0 to 4.
    if(items == null)
    {
        throw new IllegalArgumentException("no items");
    }
    else if (sourceType < UNRELATED || sourceType > SAME_TIP)
    {
        throw new IllegalArgumentException("unknown sourceType");
    }
    m_items=items;
    // A single item cannot be compared with itself, so SAME is downgraded to UNRELATED. SAME_TIP
    // with one item is kept.
    if (sourceType == SAME && items.size() == 1)
    {
        sourceType = UNRELATED;
    }
    m_sourceType = sourceType;
  }

  /**
   * Return the list of items supplied at construction time.
   * @return  the list of items.
   */
  public IViewMembers getItems()
  {
      return m_items;
  }

  /**
   * Returns the type of items supplied.
   * @return the type of items contained in the view.
   */
  public int getSourceType()
  {
      return m_sourceType;
  }

}
