/*
 * Builds a four-column table of process item types, one PIState row per type, from the project's
 * active process item states. Edits made through addType, updateType, removeType and
 * setIsProcessItemRequired change only this in-memory model. doUpdateOfValues then writes them to
 * the Project. The outer model and its inner PIState rows share the project reference and the
 * required flag. PIState reads that flag when it is built, so changing the flag changes how later
 * rows are filled. Rows stay sorted by type display name when they are added, and removed rows
 * wait in a separate list until they are written.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.ChangeRequest;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.SupportedFeatures;
import com.cylavan.Task;
import com.cylavan.Type;
import com.cylavan.TypeCollection;

import java.util.Vector;

/**
 * This model exposes the project's process rules.
 * This table is composed of rows consisting of the process item type. Associated
 * with each row is the EnumeratedProperty (status property), a list
 * of enumerated states (restricted states) that constitute the
 * open item, and the close state.
 */
public class ProcessRulesTableModel implements ITableModel
{
  /**
   * Returned by the columns for non-PIState rows and used as the starting value of the joined
   * state string.
   */
  private static final String EMPTY = ""; // $NON-NLS-1$

  private ITableColumn[] m_cols = null;
  private Project m_project;
  /**
   * Rows shown in the table, in display order; getRowObject and getPIStateAt index into this list.
   */
  private ObjectList m_activePIStates = new ObjectList();
  /**
   * Rows removed since the last write; their states are cleared on the project by
   * doUpdateOfValues, then the list is emptied.
   */
  private ObjectList m_deletedPIStates = new ObjectList();
  /**
   * Working copy of the project's required flag, compared with the project's value to detect a
   * pending change.
   */
  private boolean m_isProcessItemRequired;

  /**
   * Inner (non-static) class, so each row reads the outer project and the current required flag
   * when it is constructed.
   */
  public class PIState
  {
    private EnumeratedProperty m_statusProperty;
    private EnumeratedValue[]  m_activeStates;
    private EnumeratedValue    m_closeState;
    private boolean m_dirty = false;
    // All values of the status property; used to disable every
    // state that currently has an active state enabled on it.
    EnumeratedValue[] m_allValues;

    /**
     * Used for user edits: the project-derived states computed by this(type) are replaced and the
     * row is marked dirty so persist will write it.
     */
    public PIState(Item.Type type, EnumeratedValue[] activeStates)
    {
      this(type);
      m_activeStates = activeStates;
      m_dirty = true;
    }
    /**
     * Loads a row from the project without marking it dirty; when the required flag is off the row
     * starts with no active states.
     */
    public PIState(Item.Type type)
    {
      m_statusProperty = ProcessItem.getStatusProperty(type);
      m_allValues = m_statusProperty.getAllValues();
      m_closeState = ProcessItem.getCloseState(type);

      if(!m_isProcessItemRequired)
        m_activeStates = new EnumeratedValue[0];
      else
      {
        // Collects, in the status property's value order, every value the project currently has
        // enabled as an active state.
        Vector activeStates = new Vector();
        for(int i=0; i<m_allValues.length; i++)
        {
          EnumeratedValue ev = m_allValues[i];
          if(m_project.isActiveProcessItemStateEnabled(ev))
            activeStates.add(ev);
        }

        m_activeStates = new EnumeratedValue[activeStates.size()];
        for(int i=0; i<activeStates.size(); i++)
          m_activeStates[i] = (EnumeratedValue)activeStates.get(i);
      }
    }

    public EnumeratedProperty getStatusProperty()
    {
      return m_statusProperty;
    }

    public EnumeratedValue[] getActiveStates()
    {
      return m_activeStates;
    }

    /**
     * Joins display names with ", ", e.g. Open and In Progress give "Open, In Progress"; no active
     * states gives an empty string.
     */
    public String getActiveStatesString()
    {
      String s = EMPTY;
      for(int i=0; i<m_activeStates.length; i++)
      {
        String ac = m_activeStates[i].getDisplayName();
        if(i==0)
          s = ac;
        else
          s+=(", " + ac); // $NON-NLS-1$
      }
      return s;
    }

    public EnumeratedValue getCloseState()
    {
      return m_closeState;
    }

    public Item.Type getType()
    {
      return (Item.Type)m_statusProperty.getType();
    }

    /**
     * Disables on the project every value of this type's status property that is enabled, leaving
     * no active states for the type.
     */
    void delete()
    {
      EnumeratedValue[] evs = m_allValues;
      for(int i=0; i<evs.length; i++)
      {
        EnumeratedValue ev = evs[i];
        if(m_project.isActiveProcessItemStateEnabled(ev))
          m_project.setActiveProcessItemStateEnabled(ev,false);
      }
    }

    /**
     * Writes only dirty rows, so rows loaded unchanged from the project are left untouched.
     */
    void persist()
    {
      if(!m_dirty)
        return;

      // Zap
      EnumeratedValue[] evs = m_allValues;
      // Clearing every enabled value first ensures states dropped from the selection end up
      // disabled rather than left over.
      for(int i=0; i<evs.length; i++)
      {
        EnumeratedValue ev = evs[i];
        if(m_project.isActiveProcessItemStateEnabled(ev))
          m_project.setActiveProcessItemStateEnabled(ev,false);
      }

      // add new values
      for(int i=0; i<m_activeStates.length; i++)
      {
        // Enables exactly the selected states; afterwards the project matches m_activeStates and
        // the row is clean.
        EnumeratedValue ev = m_activeStates[i];
        m_project.setActiveProcessItemStateEnabled(ev,true);
      }
      m_dirty = false;
    }

    boolean isDirty()
    {
      return m_dirty;
    }
  }

  /**
   * Returns a message only when process items are required and no type row remains; otherwise null
   * means the model is valid.
   */
  public String getErrorMsg()
  {
    if(m_isProcessItemRequired && m_activePIStates.size()<1)
      return Res.getString(Res.PROCESS_RULES_TABLE_MUST_HAVE_ONE_TYPE_ERROR_MSG);

    return null;
  }

  public PIState createPIState(Item.Type type)
  {
    return new PIState(type);
  }

  /**
   * Starts with one row per server type that is an Item.Type and that ProcessItem reports as a
   * process item type for this project.
   */
  public ProcessRulesTableModel(Project project)
  {
    m_project = project;
    m_isProcessItemRequired = project.isProcessItemRequired();

    TypeCollection tc = m_project.getServer().getTypes();
    for (int i=0; i<tc.size(); i++)
    {
      Type type = (Type)tc.get(i);
      if(type instanceof Item.Type && ProcessItem.isProcessItemType(m_project,type))
        m_activePIStates.add(new PIState((Item.Type)type));
    }
    setupColumns();
  }

  /**
   * Only a real change of the flag does anything; setting the same value twice leaves the rows as
   * they are.
   */
  public void setIsProcessItemRequired(boolean isProcessItemRequired)
  {
    boolean prev = m_isProcessItemRequired;
    m_isProcessItemRequired = isProcessItemRequired;
    if(!prev && isProcessItemRequired)
    {
      // Each removeType(0) shifts the next row to index 0 and queues the removed row for deletion.
      while(m_activePIStates.size()>0)
        this.removeType(0);
    }
    else
    if(prev && !isProcessItemRequired)
    {
      // Dropped rows are not queued for deletion; the list is rebuilt from the potential types,
      // and because the flag is already false each new row has no active states.
      m_activePIStates.clear();
      TypeCollection tc = m_project.getServer().getTypes();
      for (int i=0; i<tc.size(); i++)
      {
        Type type = (Type)tc.get(i);
        if(ProcessItem.isPotentialProcessItemType(type))
          m_activePIStates.add(new PIState((Item.Type)type));
      }
    }
  }

  /**
   * Pending work exists if the flag differs from the project, any row was edited, or any row is
   * waiting for deletion.
   */
  public boolean isDirty()
  {
    if(m_project.isProcessItemRequired() != m_isProcessItemRequired)
      return true;

    for(int i=0; i<m_activePIStates.size(); i++)
    {
      if(((PIState)m_activePIStates.get(i)).isDirty())
        return true;
    }
    return (m_deletedPIStates.size()>0);
  }

  /**
   * Order matters: the flag is written first, then edited rows, then deletions. A type re-added
   * after removal is taken off the deleted list by addType, so its deletion cannot undo its
   * persist.
   */
  public void doUpdateOfValues()
  {
    if(m_project.isProcessItemRequired() != m_isProcessItemRequired)
      m_project.setProcessItemRequired(m_isProcessItemRequired);

    for(int i=0; i<m_activePIStates.size(); i++)
      ((PIState)m_activePIStates.get(i)).persist();

    for(int i=0; i<m_deletedPIStates.size(); i++)
      ((PIState)m_deletedPIStates.get(i)).delete();

    // Saves the project only if one of the steps above changed it.
    if(m_project.isDirty())
      m_project.update();

    m_deletedPIStates.clear();
  }

  /**
   * Returns every Item.Type that ProcessItem accepts as a potential process item type, whether or
   * not its row was edited.
   */
  public Type[] getChangedTypes()
  {
      Vector changedTypes = new Vector();

      TypeCollection tc = m_project.getServer().getTypes();
      for (int i=0; i<tc.size(); i++)
      {
          Type type = (Type)tc.get(i);
          if(type instanceof Item.Type)
          {
              Item.Type t = (Item.Type)type;
              if(ProcessItem.isPotentialProcessItemType(t))
                  changedTypes.add(t);
          }
      }

      Type[] ret = new Type[changedTypes.size()];
      changedTypes.copyInto(ret);

      return ret;
  }

  public Item.Type getTypeAt(int row)
  {
    return ((PIState)m_activePIStates.get(row)).getType();
  }

  public PIState getPIStateAt(int row)
  {
    return (PIState)m_activePIStates.get(row);
  }

  /**
   * Linear search by type equality; returns null when the type has no row.
   */
  public PIState getPIState(Item.Type type)
  {
      for(int i=0; i<m_activePIStates.size(); i++)
      {
          PIState piState = (PIState)m_activePIStates.get(i);
          if(piState.getType().equals(type))
              return piState;
      }
      return null;
  }

  public int getIndexOfType(Item.Type type)
  {
      for(int i=0; i<m_activePIStates.size(); i++)
      {
          PIState piState = (PIState)m_activePIStates.get(i);
          if(piState.getType().equals(type))
              return i;
      }
      return -1;
  }

  /**
   * The row always leaves the table, but it is queued for deletion only once per type.
   */
  public void removeType(int row)
  {
    PIState p = getPIStateAt(row);
    m_activePIStates.remove(p);
    Item.Type deletedType = p.getType();
    for(int i=0; i<m_deletedPIStates.size(); i++)
    {
      PIState pi = (PIState)m_deletedPIStates.get(i);
      if(pi.getType().equals(deletedType))
        return; // already in the deleted list
    }
    m_deletedPIStates.add(p);
  }

  /**
   * Drops any pending deletion of the same type so doUpdateOfValues does not clear the states it
   * is about to persist.
   */
  public int addType(Item.Type type, EnumeratedValue[] activeStates)
  {
    PIState p = new PIState(type,activeStates);
    Item.Type addedType = p.getType();
    String addedTypeName = addedType.getDisplayName();
    for(int i=0; i<m_deletedPIStates.size(); i++)
    {
      PIState pi = (PIState)m_deletedPIStates.get(i);
      if(pi.getType().equals(addedType))
      {
        m_deletedPIStates.removeAt(i);
        break; // present
      }
    }

    // Defaults to appending; otherwise the row goes before the first display name that sorts after
    // the new one by String.compareTo (case-sensitive). With rows Change Request and Task, adding
    // Requirement stops at Task, so insertAt is 1.
    int insertAt = m_activePIStates.size();

    for(int i=0; i<m_activePIStates.size(); i++)
    {
      String n = ((PIState)m_activePIStates.get(i)).getType().getDisplayName();
      if(n.compareTo(addedTypeName)>0)
      {
        insertAt=i;
        break;
      }
    }
    m_activePIStates.insert(p,insertAt);
    return insertAt;
  }

  /**
   * Replaces the row for the type at its current index, so the table order is kept and the new row
   * is dirty.
   */
  public void updateType(Item.Type type, EnumeratedValue[] activeStates)
  {
    PIState p = new PIState(type,activeStates);
    int index = getIndexOfType(type);
    m_activePIStates.removeAt(index);
    m_activePIStates.insert(p,index);
  }

  /**
   * Decides whether a status value may be offered as an active state for the type; disabled values
   * never qualify.
   */
  public boolean isPotentialProcessItemActiveState(Item.Type type, EnumeratedValue ev)
  {
    if(ev.isDisabled())
      return false;

    Server s = type.getServer();
    SupportedFeatures sf = s.getSupportedFeatures();
    boolean is120 = sf.supportsReleaseTwelveZeroFeatures();

    // Servers reporting the release twelve zero features accept any state except the type's close
    // state; older servers allow only fixed status codes for change requests, tasks and
    // requirements, and no state for other types.
    if(is120)
      return !ev.equals(ProcessItem.getCloseState(type));
    else
    if(SDKTypeUtils.isChangeRequest(type))
    {
      return (ev.getCode()==ChangeRequest.Status.OPEN.getCode()) ||
             (ev.getCode()==ChangeRequest.Status.IN_PROGRESS.getCode());
    }
    else
    if(SDKTypeUtils.isTask(type))
    {
      return (ev.getCode()==Task.Status.READY_TO_START.getCode()) ||
             (ev.getCode()==Task.Status.IN_PROGRESS.getCode());
    }
    else
    if(SDKTypeUtils.isRequirement(type))
      return (ev.getCode()==Requirement.Status.APPROVED.getCode());
    else
      return false;
  }

  /**
   * Builds the four columns in display order: type, status property, active states and close
   * state. Each column returns an empty string for a row object that is not a PIState.
   */
  private void setupColumns()
  {
    m_cols = new ITableColumn[4];

    m_cols[0] =
      new ITableColumn()
      {
        public String getColumnDisplayName() { return Res.getString(Res.PROCESS_RULES_TABLE_TYPE_COL_NAME); }
        public String getDisplayValue(Object src)
        {
          if (src instanceof PIState == false)
            return EMPTY;
          PIState piState = (PIState)src;
          Item.Type type = piState.getType();
          return type.getDisplayName();
        }
        public HAlign getHorizontalAlignment()
        {
          return HAlign.LEADING;
        }
        public IconInfo getIcon(Object o) { return null; }
        public boolean isBold(Object o) { return false; }
      };

    m_cols[1] =
      new ITableColumn()
      {
        public String getColumnDisplayName() { return Res.getString(Res.PROCESS_RULES_TABLE_STATUS_PROPERTY_COL_NAME); }
        public String getDisplayValue(Object src)
        {
          if (src instanceof PIState == false)
            return EMPTY;
          PIState piState = (PIState)src;
          EnumeratedProperty p = piState.getStatusProperty();
          return p.getDisplayName();
        }
        public HAlign getHorizontalAlignment()
        {
          return HAlign.LEADING;
        }
        public IconInfo getIcon(Object o) { return null; }
        public boolean isBold(Object o) { return false; }
      };

    m_cols[2] =
      new ITableColumn()
      {
        public String getColumnDisplayName() { return Res.getString(Res.PROCESS_RULES_TABLE_RESTRICTED_STATES_COL_NAME); }
        public String getDisplayValue(Object src)
        {
          if (src instanceof PIState == false)
            return EMPTY;
          PIState piState = (PIState)src;

          return piState.getActiveStatesString();
        }
        public HAlign getHorizontalAlignment()
        {
          return HAlign.LEADING;
        }
        public IconInfo getIcon(Object o) { return null; }
        public boolean isBold(Object o) { return false; }
      };

    m_cols[3] =
      new ITableColumn()
      {
        public String getColumnDisplayName() { return Res.getString(Res.PROCESS_RULES_TABLE_CLOSE_STATE_COL_NAME); }
        public String getDisplayValue(Object src)
        {
          if (src instanceof PIState == false)
            return EMPTY;
          PIState piState = (PIState)src;
          EnumeratedValue closeState = piState.getCloseState();

          return closeState.getDisplayName();
        }
        public HAlign getHorizontalAlignment()
        {
          return HAlign.LEADING;
        }
        public IconInfo getIcon(Object o) { return null; }
        public boolean isBold(Object o) { return false; }
      };
  }

  //-----------------------------------------------------------------------
  // ITableModel Implementation
  //-----------------------------------------------------------------------

  public int getRowCount() { return m_activePIStates.size(); }

  /**
   * Must match the four columns built by setupColumns, since getTableColumn indexes m_cols
   * directly.
   */
  public int getColumnCount() { return 4; }

  public ITableColumn getTableColumn(int col) { return m_cols[col]; }

  public Object getRowObject(int row) { return m_activePIStates.get(row); }
}
