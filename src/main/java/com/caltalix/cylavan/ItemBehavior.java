package com.caltalix.cylavan;

/**
 * This class provides a view of the <em>Item Behavior Service</em> information that can
 * be attached to items. Item Behaviors are only supported on the item types that can
 * be managed by %StarTeam's AutoMerge services.
 * <P>
 * ItemBehaviors describe the manner in which items are branched on change, and the
 * configuration in which they should be branched.
 * <P>
 * All of the actions that the methods of this class trigger are done in the database and are
 * liable to fail if the repository is not available, connectivity errors occur or security
 * restrictions cause the actions to fail.
 */
public class ItemBehavior
{
  /**
   * All behavior state lives in the impl object, and every setter forwards at once. The class
   * comment says this work is done in the database, so any call here may fail at run time through
   * Server.wrap.
   */
  protected com.borland.cylavan.impl.ItemBehavior m_wrap = null;
  
  public com.borland.cylavan.impl.ItemBehavior unwrap()
  {
    return m_wrap;
  }
  
  private ItemBehavior(com.borland.cylavan.impl.ItemBehavior wrap)
  {
    m_wrap = wrap;
  }
  
  /**
   * @exclude
   */
  public static ItemBehavior wrap(com.borland.cylavan.impl.ItemBehavior extn)
  {
    try
    {
      return extn == null ? null : new ItemBehavior(extn);
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  /** This constant can have one of 4 values and indicates the branch state
    * of the item depending on its configuration, origins, and setup.
    * The first three of these describe a versioned item in some state
    * as described:
    *
    * <ul>
    * <li> BRANCH_STATE_BRANCHABLE indicates that this instance of an item
    * with this metadata can be branched normally.  Items who's behavior return
    * this value in Item.getBehavior().getBranchState() have a floating
    * configuration and version control is enabled on them.
    *
    * <li> BRANCH_STATE_BRANCHED indicates that this instance of the item was
    * branched off another view of the item both in the BRANCHABLE config and
    * a custom config, or both may be BRANCHED if the item was split more than once.
    * If an Item's behavior returns a BRANCHABLE or ROOT state and a change
    * is made to that versioned object (version control must be enabled), the
    * branch state will be BRANCHED after the save.
    *
    * <li> BRANCH_STATE_ROOT indicates that the object metadata is the same in
    * all configurations, but that the specific version of the item being
    * referenced by the view can be branched from.  This state is usually a result
    * of an item being applied to a configuration at a specific version and then
    * having version control enabled for the item at that view.  If an
    * Item's behavior returns a BRANCHED state and a change is made to that
    * object (version control must be enabled), the branch state will be reset
    * to ROOT after the save.
    * </ul>
    *
    * The fourth type is used to indicate that this item is associated with a
    * floating configuration and so branch on change and other versioning behavior
    * is not applicable.
    *
    * <ul>
    * <li> BRANCH_STATE_NOT_SUPPORTED indicates that branch operations are not
    * supported on this type of item because it is a floating item or
    * the same item version is used in all configs.  If an item is assigned
    * a floating config but has version control enabled, then the item will *
    * remain in the ROOT state at all times.
    * </ul>
    *
    * Regardless of the branch state, a new view is always created or
    * set if the version control is disabled or a locked item is checked
    * in.
    */
  public static final int BRANCH_STATE_BRANCHABLE   = 0;
  /**
   * These are compile-time constants, so callers embed the numbers when compiled, and renumbering
   * needs every caller recompiled. The Javadoc above attaches only to BRANCH_STATE_BRANCHABLE,
   * although it describes all four values.
   */
  public static final int BRANCH_STATE_BRANCHED     = 1;
  public static final int BRANCH_STATE_ROOT         = 2;
  public static final int BRANCH_STATE_NOT_SUPPORTED = 3;
  
  /** Copy constructor for ItemBehavior */
  public ItemBehavior(ItemBehavior source)
  {
    try
    {
      // A new impl object is built from the source's, so this instance never shares its m_wrap
      // with source. A null source is forwarded as null.
      m_wrap = new com.borland.cylavan.impl.ItemBehavior((source == null ? null : source.unwrap()));
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  /**
   * This class has no matching setter for this value.
   */
  public boolean getFixConfig()
  {
    try
    {
      return this.unwrap().getFixConfig();
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  /**
   * This property gets the Configuration related to this ItemBehavior describing a
   * Floating Configuration and branch on edit functionality.
   * A return of null indicates a floating behavior.  Note that
   * the same item can have a Floating Behavior to the Item Behavior Service
   * but still be item specific if an Item Configuration is in place making
   * the Item have a behavior specific to that configuration.
   */
  public ViewConfiguration getConfig()
  {
    try
    {
      return ViewConfiguration.wrap(this.unwrap().getConfig());
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the ViewConfiguration associated with this ItemBehavior which identifies the
   * origin and behaviors up/down stream of the configuration.  This configuration is
   * used initially to tag the item on creation along with version control and item configuration
   * when a fixed behavior is used at the point of application.  If no item config is set
   * no default configuration is used.  Null can also be set to indicate floating behavior.
   * <p>
   * If the item behavior has BranchOnEdit properties set, then the ViewConfiguration cannot
   * be changed.
   */
  public void setConfig(ViewConfiguration configuration)
  {
    try
    {
      // When the configuration is non-null, call this before setBranchOnChange, as the comment on
      // that setter requires. It cannot take effect once BranchOnEdit properties are set.
      this.unwrap().setConfig((configuration != null ? configuration.unwrap() : null));
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the ViewConfiguration associated with this ItemBehavior to null indicating
   * a floating behavior and setting the branch on change property to set as true.
   * If the item behavior has BranchOnEdit properties set, then the ViewConfiguration cannot
   * be changed.
   */
  public void setFloatingConfig()
  {
    try
    {
      // One call changes two properties: the configuration and the branch-on-change flag. Any
      // later setBranchOnChange call overrides the flag.
      this.unwrap().setFloatingConfig();
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Indicates whether a branch operation initiated by setting an edit point,
   * or by modifying an item will be performed or not.
   */
  public boolean getBranchOnChange()
  {
    try
    {
      return this.unwrap().getBranchOnChange();
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Specifies whether a branch operation initiated by setting an edit point,
   * or by modifying an item will be performed or not.
   * If the ViewConfiguration is not null, then the ViewConfiguration must be changed
   * before the branchOnChange property.
   * <p>@see ItemBehavior#BRANCH_STATE_BRANCHABLE
   */
  public void setBranchOnChange(boolean branchOnChange)
  {
    try
    {
      this.unwrap().setBranchOnChange(branchOnChange);
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  /**
   * This property indicates the branch structure of the item depending on the configuration
   * and its origins and setup.
   * @see ItemBehavior#BRANCH_STATE_BRANCHABLE
   * @see ItemBehavior#BRANCH_STATE_BRANCHED
   * @see ItemBehavior#BRANCH_STATE_ROOT
   * @see ItemBehavior#BRANCH_STATE_NOT_SUPPORTED
   */
  public int getBranchState()
  {
    try
    {
      // The documented values are 0 to 3, matching the constants above. This wrapper passes the
      // impl's value through without checking its range.
      return this.unwrap().getBranchState();
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  public java.lang.String toString()
  {
    try
    {
      return this.unwrap().toString();
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
  public boolean equals(java.lang.Object o)
  {
    try
    {
      // instanceof is false for null, so equals(null) returns false without reaching unwrap().
      if ((o instanceof ItemBehavior) == false) return false;
      return this.unwrap().equals(((ItemBehavior)o).unwrap());
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
 
  
  public int hashCode()
  {
    try
    {
      return this.unwrap().hashCode();
    }
    catch (RuntimeException re)
    {
      throw Server.wrap(re);
    }
  }
  
}
