/*
 * Backs a history table for one item: rows are the item's historical revisions, and columns come
 * from the saved layout in XMLHistoryColumnManager, or from a default set when none is saved.
 * setItem or setHistory replaces the item and rows and rebuilds the columns; setHistory also asks
 * the history list to load the properties those columns need. getAllPossible offers every column
 * the user could show, reusing the ones showing, and saveColumnState stores the chosen columns and
 * widths back through the manager. m_viewVersion tracks the current view-version column and is
 * kept pointed at the current item.
 */
package com.borland.cylavan.gui.model;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.cylavan.File;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;

import java.io.IOException;

public class ItemHistoryTableModel implements ITableModel {

   private Log m_logger = LogFactory.getLogger(ItemHistoryTableModel.class);
   private ViewMember m_item = null;
   private IViewMembers m_history = null;

   /**
    * Starts empty so getColumnCount returns 0 before any item is set.
    */
   private IHistoryColumn[] m_cols = new IHistoryColumn[0];

   /**
    * Replaced whenever a new view-version column is created; setItem and setHistory point it at
    * the source item.
    */
   private ViewVersionColumn m_viewVersion = null; 
   
   public ItemHistoryTableModel() {
      m_viewVersion = new ViewVersionColumn(null);
   }

   public ViewMember getItem() {
      return m_item;
   }

   public void setItem(ViewMember item) {
      m_item = item;
      m_viewVersion.setSourceItem(item);
      ViewMemberCollection history = null;
      if (item != null) {
         // New items get no history lookup, so for them and for a null item the row list is built
         // from a null collection.
         if (!item.isNew()) {
            history = item.getHistory();
         }
      }
      m_history = new ViewMemberList(history);
      fixColumns();
   }

   public void setHistory(ViewMember source, IViewMembers history) {
      m_item = source;
      m_history = history;
      // Columns are rebuilt before populate because getExtraProps reads m_cols to decide which
      // properties to load.
      fixColumns();
      if (history != null) {
         Property[] props = getExtraProps();
         if ((props != null) && (props.length > 0)) {
            history.populate(props);
         }
      }
      m_viewVersion.setSourceItem(source);
   }

   /**
    * Collects the properties named by column IDs that exist on the item's type, plus Charset and
    * MD5 for files. Returns null when the item or columns are missing or nothing matched.
    */
   private Property[] getExtraProps() {
      String[] res = new String[0];
      if ((m_cols == null) || (m_item == null)) { return null; }

      Type type = m_item.getType();
      ObjectList list = new ObjectList();
      for (int i = 0; i < m_cols.length; i++) {
         IHistoryColumn col = m_cols[i];
         String pname = col.getColumnID();
         if (type.getProperties().find(pname) != null) {
            list.add(type.getProperties().find(pname));
         }
      }

      if (type instanceof File.Type) {
         list.add(type.getProperties().find("Charset"));
         list.add(type.getProperties().find("MD5"));
      }     
      
      if (list.size() > 0) {
         Property[] props = new Property[list.size()];
         list.toArray(props);
         return props;
      }
      return null;
   }

   public IViewMembers getHistory() {
      return m_history;
   }

   public int getColumnCount() {
      return m_cols.length;
   }

   public int getRowCount() {
      if (m_history == null) { return 0; }

      return m_history.size();
   }

   public Object getRowObject(int row) {
      if (m_history == null) { return null; }

      return m_history.getAt(row);
   }

   public ITableColumn getTableColumn(int col) {
      return m_cols[col];
   }

   public IHistoryColumn[] getColumns() {
      return m_cols;
   }

   private void fixColumns() {

      m_cols = getColumns(m_item);
   }

   public IHistoryColumn[] getAllPossible() {
      IHistoryColumn[] showing = m_cols;

      // Unlike the other accessors, this returns null, not an empty array, when no item is set.
      if (m_item == null) { return null; }

      Type type = m_item.getType();
      ObjectMap all = new ObjectMap();
      Property[] props = (Property[]) type.getProperties().toArray(new Property[0]);
      IHistoryColumn column = null;

      // Existing columns are reused by ID so their instances and widths carry over; only absent
      // ones are created.
      column = find(":View", showing);
      if (column == null) {
         column = createColumn(m_item, ":View");
      }
      all.put(":View", column);

      column = find(":ViewVersion", showing);
      if (column == null) {
         column = createColumn(m_item, ":ViewVersion");
      }
      all.put(":ViewVersion", column);
      // The view-version column from this set becomes the tracked one, so later setSourceItem
      // calls reach the instance the caller may show.
      m_viewVersion = (ViewVersionColumn)column;
      m_viewVersion.setSourceItem(m_item);
      
      for (int i = 0; i < props.length; i++) {
         String name = props[i].getName();

         // These two properties are left out; view columns come only from the :View and
         // :ViewVersion entries above.
         if (!name.equals("ViewID") &&
             !name.equals("ViewVersion"))
         {
            IHistoryColumn col = find(name, showing);
            if (col == null) {
               col = createColumn(m_item, name);
            }

            all.put(name, col);
         }
      }

      int len = all.size();
      IHistoryColumn[] cols = new IHistoryColumn[len];
      int cnt = 0;
      ObjectIterator itr = all.values();
      while (itr.hasNext()) {
         cols[cnt++] = (IHistoryColumn)itr.next();
      }
      return cols;
   }


   private static IHistoryColumn find(String id, IHistoryColumn[] cols) {
      for (int i = 0; i < cols.length; i++) {
         IHistoryColumn col = cols[i];
         if (id.equals(col.getColumnID())) { return cols[i]; }
      }
      return null;
   }


   /**
    * Only :View and :ViewVersion map to pseudo-columns, and any other name is looked up as a
    * property of the item's type. If that lookup yields null, getDisplayName throws a
    * NullPointerException, which createColumns catches before dropping the column.
    */
   private IHistoryColumn createColumn(ViewMember item, String columnName) {
      String name = columnName;
      if (name.equals(":View")) {
         return new ViewNameColumn();
      } else if (name.equals(":ViewVersion")) {
         m_viewVersion = new ViewVersionColumn(item);
         return m_viewVersion;
      }
      Type type = item.getType();
      Property prop = type.getProperties().find(name);
      String displayName = getDisplayName(prop);
      return new HistoryPropertyColumn(prop, displayName);
   }

   private static String getDisplayName(Property prop) {
      return prop.getDisplayName();
   }

   public IHistoryColumn[] getColumns(ViewMember item) {
      XMLHistoryColumnManager manager = XMLHistoryColumnManager.getDefault();
      try {
         // An IOException while reloading the saved layout is rethrown unchecked as a
         // NestedException.
         manager.reloadIfNeeded();
      } catch (IOException ioe) {
         throw new NestedException(ioe);
      }
      HistoryColumnInfo[] columns = manager.getColumns(item);
      IHistoryColumn[] result = null;
      // A null result means no saved layout for this item, so the defaults are used.
      if (columns == null) {
         result = createDefaultColumns(item);
      } else {
         result = createColumns(item, columns);
      }

      return result;
   }

   private IHistoryColumn[] createDefaultColumns(ViewMember item) {
      ObjectList list = new ObjectList();
      // A null item gives an empty array. Otherwise the order is Name (files only), view, view
      // version, modifier, modified time, comment and DotNotation.
      if(item!=null){
        Type type = item.getType();
        
        if(item instanceof File){
           Property property = type.getProperties().find("Name");
           list.add(new HistoryPropertyColumn(property, property.getDisplayName()));
        }

        // The view column is not shown for change packages.
        if (!SDKTypeUtils.isChangePackage(type)) {
           list.add(new ViewNameColumn());
        }
        
        m_viewVersion = new ViewVersionColumn(item);
        list.add(m_viewVersion);
        Property property = type.getProperties().find("ModifiedUserID");
        list.add(new HistoryPropertyColumn(property, property.getDisplayName()));

        property = type.getProperties().find("ModifiedTime");
        list.add(new HistoryPropertyColumn(property, property.getDisplayName()));

        property = type.getProperties().find("Comment");
        list.add(new HistoryPropertyColumn(property, property.getDisplayName()));

        property = type.getProperties().find("DotNotation");
        list.add(new HistoryPropertyColumn(property, property.getDisplayName()));
      }

      IHistoryColumn[] cols = new IHistoryColumn[list.size()];
      list.toArray(cols);
      return cols;
   }

   private IHistoryColumn[] createColumns(ViewMember item, HistoryColumnInfo[] columns) {
      ObjectList list = new ObjectList();
      Type type = item.getType();
      for (int i = 0; i < columns.length; i++) {
         try {
            HistoryColumnInfo columnInfo = columns[i];
            String colName = columnInfo.getColumnName();
            // A saved entry with this plain name is skipped and never becomes a column.
            if (!colName.equals("ViewVersion")) {
               IHistoryColumn column = createColumn(item, colName);
               column.setWidth(columnInfo.getWidth());
               list.add(column);
            }
         } catch (Throwable t) {
            // Any failure for one entry, such as a property the type lacks, is logged at debug and
            // only that column is dropped.
            m_logger.debug("property " + columns[i].getColumnName() + " was missing for type " + type.getName(), t); //$NON-NLS-2$
         }
      }
      IHistoryColumn[] cols = new IHistoryColumn[list.size()];
      list.toArray(cols);
      return cols;
   }

   public void saveColumnState(IHistoryColumn[] cols) {
      try {
         ViewMember item = m_item;
         // The new columns take effect even if saving fails below, since any error is only logged.
         m_cols = cols;
   
         ObjectList list = new ObjectList();
         for (int i = 0; i < cols.length; i++) {
            IHistoryColumn col = cols[i];
            // Null entries are left out of the saved layout.
            if (col != null) {
               HistoryColumnInfo info = new HistoryColumnInfo(col.getColumnID(), col.getWidth());
               list.add(info);
            }
         }
   
         HistoryColumnInfo[] columnInfos = new HistoryColumnInfo[list.size()];
         list.toArray(columnInfos);
         XMLHistoryColumnManager manager = XMLHistoryColumnManager.getDefault();
         // The layout is reloaded before this item's columns are stored and then written out.
         manager.reloadIfNeeded();
         manager.saveColumns(item, columnInfos);
         manager.save();
      } catch (Throwable t) {
         m_logger.warn("problem saving history columns", t); //$NON-NLS-1$
      }
   }

}
