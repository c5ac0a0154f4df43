/*
 * Lists item types that have an alternate editor path set on the project, one row per type, with
 * columns for type name and editor path. Adding, updating and removing editors write the path to
 * the project at once. The row list only mirrors which types have a path. Rows are found by
 * display name, so adding needs the type inserted into the row list before its path is set.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Type;
import com.cylavan.TypeCollection;

/**
 * This model exposes the rules that allow for the launch of an alternative
 * artifact editor.
 * This table is composed of rows consisting of the type. Associated
 * with each row is a path to the editor to launch.
 */
public class ProjectEditorsTableModel implements ITableModel
{
  private static final String EMPTY = ""; // $NON-NLS-1$
  private ITableColumn[] m_cols = null;
  private Project m_project;
  /**
   * Item.Type rows in display order; row objects handed to the columns are the types themselves.
   */
  private ObjectList m_activeTypes = new ObjectList();

  /**
   * Loads only tabbed-component types whose stored path is neither null nor empty.
   */
  public ProjectEditorsTableModel(Project project)
  {
    m_project = project;
    setupColumns();

    TypeCollection tc = m_project.getServer().getTypes();
    for(int i=0; i<tc.size(); i++)
    {
      Type type = (Type)tc.get(i);
      if(SDKTypeUtils.isTabbedComponent(type))
      {
        String path = m_project.getAlternateEditorPath((Item.Type)type);
        if(path!=null && !path.equals(EMPTY))
          m_activeTypes.add(type);
      }
    }
  }

  /**
   * Tabbed-component types qualify, except audit types.
   */
  public boolean isPotentialAPEType(Type type)
  {
    if(SDKTypeUtils.isAudit(type))
        return false;

    return SDKTypeUtils.isTabbedComponent(type);
  }

  private void setupColumns()
  {
    m_cols = new ITableColumn[2];

    m_cols[0] =
      new ITableColumn()
      {
        public String getColumnDisplayName() { return Res.getString(Res.ALT_EDITOR_TABLE_TYPE_COL_NAME); }
        public String getDisplayValue(Object src)
        {
          if (src instanceof Item.Type == false)
            return EMPTY;

          Item.Type type = (Item.Type)src;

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
        public String getColumnDisplayName() { return Res.getString(Res.ALT_EDITOR_TABLE_PATH_COL_NAME); }
        public String getDisplayValue(Object src)
        {
          if (src instanceof Item.Type == false)
            return EMPTY;

          Item.Type type = (Item.Type)src;

          // Reads the path from the project on each call, so the cell shows the current stored
          // value.
          return m_project.getAlternateEditorPath(type);
        }
        public HAlign getHorizontalAlignment()
        {
          return HAlign.LEADING;
        }
        public IconInfo getIcon(Object o) { return null; }
        public boolean isBold(Object o) { return false; }
      };
  }

  /**
   * Clears the stored path by setting it to null before the row is dropped.
   */
  public void removeEditor(int row)
  {
    Item.Type type = getTypeAt(row);
    m_project.setAlternateEditorPath(type,null);
    m_activeTypes.removeAt(row);
  }

  /**
   * The type is resolved among all server types, then placed before the first row whose display
   * name sorts after it; e.g. rows File and Task, adding Requirement gives insertAt 1.
   */
  public int addEditor(String typeName, String path)
  {
    Item.Type type = (Item.Type)findTypeByDisplayName(typeName);
    int insertAt = m_activeTypes.size();

    for(int i=0; i<m_activeTypes.size(); i++)
    {
      String n = ((Type)m_activeTypes.get(i)).getDisplayName();
      if(n.compareTo(typeName)>0)
      {
        insertAt=i;
        break;
      }
    }
    m_activeTypes.insert(type,insertAt);

    // Must follow the insert, because updateEditor finds the type only among the existing rows.
    updateEditor(typeName,path);
    return insertAt;
  }

  /**
   * Looks the type up by display name among current rows only, then stores the path on the
   * project.
   */
  public void updateEditor(String typeName, String path)
  {
    Item.Type type = this.getType(typeName);
    m_project.getAlternateEditorPath(type);
    m_project.setAlternateEditorPath(type,path);
  }

  public Item.Type getTypeAt(int row)
  {
    return (Item.Type)m_activeTypes.get(row);
  }

  /**
   * Searches the rows only; returns null if no row has that display name.
   */
  public Item.Type getType(String displayName)
  {
    for(int i=0; i<m_activeTypes.size(); i++)
    {
      Item.Type type = (Item.Type)m_activeTypes.get(i);
      if(type.getDisplayName().equals(displayName))
        return type;
    }
    return null;
  }

  public int getIndexOfType(Item.Type type)
  {
    return m_activeTypes.indexOf(type);
  }

  /**
   * Searches every server type, unlike getType; returns null if no type has that display name.
   */
  public Type findTypeByDisplayName(String displayName)
  {
    TypeCollection types = m_project.getServer().getTypes();
    for(int i=0; i<types.size(); i++)
    {
      Type type = (Type)types.get(i);
      if(type.getDisplayName().equals(displayName))
        return type;
    }
    return null;
  }

  //-----------------------------------------------------------------------
  // ITableModel Implementation
  //-----------------------------------------------------------------------

  public int getRowCount() { return m_activeTypes.size(); }

  public int getColumnCount() { return 2; }

  public ITableColumn getTableColumn(int col) { return m_cols[col]; }

  public Object getRowObject(int row) { return m_activeTypes.get(row); }
}
