/*
 * Supplies a grouped table of changes: each change package forms a group row, and its changes form
 * child rows that show when the group is expanded. setChangePackages builds the groups. When group
 * rows are hidden, it expands every group and merges their changes into the first group,
 * optionally dropping changes to the selected item and older revisions. Row lookups walk the
 * groups in order, counting one row per visible group row and one per change of each expanded
 * group. Columns come from saved XML column state plus built-in defaults. The sort column and
 * direction, shared by every group, set the order of changes inside each group.
 */
package com.borland.cylavan.gui.model;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.util.ObjectSet;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ItemIcons;
import com.cylavan.Application;
import com.cylavan.Change;
import com.cylavan.ChangeCollection;
import com.cylavan.ChangePackage;
import com.cylavan.ChangePackageCollection;
import com.cylavan.Item;
import com.cylavan.LinkValue;
import com.cylavan.Property;
import com.cylavan.Trace;
import com.cylavan.Type;
import com.cylavan.View;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

public class ChangesTableModel implements IGroupTableModel {

  private static final String EMPTY_STRING = "";

  private Log m_logger = LogFactory.getLogger(getClass());

  /**
   * Caches type icons keyed by type name, shared by getPropertyIcon and the item type column, so
   * each icon is fetched once per type name.
   */
  private ObjectMap m_typeIcons = new ObjectMap();
  /**
   * Groups in display order, each holding one change package and its changes; setChangePackages
   * replaces the array and sorts it newest package first.
   */
  ChangeGroup m_changeGroups[];
  /**
   * The order of this array defines the column indexes used by getTableColumn, m_sortedColumn and
   * the group sort.
   */
  private ChangeColumn m_cols[] = new ChangeColumn[0];
  
  private Item item; //selected ST item
  /**
   * Changes found for the selected item as source and as target, cached by getCPs until setItem
   * clears both.
   */
  private ChangeCollection sourceChanges;
  private ChangeCollection targetChanges;
  
  /**
   * -1 means no sort column; otherwise an index into m_cols that every group reads when sorting
   * its changes.
   */
  private int m_sortedColumn = -1;
  private boolean m_ascending;
  private boolean m_showGroupRows;
 
  private boolean showLatestRevisionsOnly = false;
  private boolean m_useIconsInTable = true;

  //the following are used by the XML "history column saver" when saving column state
  
  private static final int ASCENDING_OFFSET = 100;
  /**
   * Key under which this model's column state is loaded and saved, together with CHANGE_TYPE.
   */
  private String className = getClass().toString();
  /**
   * Name of the pseudo column entry whose width field holds the sort column index, raised by
   * ASCENDING_OFFSET when ascending, e.g. 103 for column 3 ascending.
   */
  private static final String SORT_COLUMN = "sort column";
  private static final String CHANGE_TYPE = "ChangeType";
  
  //
  // Column names
  //
  private static final String COL_CREATED_BY = "created by";
  private static final String COL_CREATED_ON = "created on /*NOI18N*/";
  private static final String COL_VIEW = "view";
  private static final String COL_ITEM_TYPE = "item type";
  private static final String COL_SOURCE_DESCR = "source description";
  private static final String COL_TARGET_DESCR = "target description";
  private static final String COL_SOURCE_REV = "source revision";
  private static final String COL_TARGET_REV = "target revision";
  private static final String COL_CHANGE_TYPE = "change type";
  private static final String COL_ACTION = "action";
  private static final String COL_ENABLED = "enabled";
  private static final String COL_SOURCE_FOLDER_PATH = "source folder path";
  private static final String COL_TARGET_FOLDER_PATH = "target folder path";
  private static final String COL_TARGET_ITEM_COMMENT = "target item comment";
  
  /**
   * Each row pairs a column ID, as stored in saved column state, with the resource key for its
   * display name; row order is the order in which missing default columns are appended.
   */
  private static final String [][]m_column_names = {
    {COL_CREATED_BY, Res.LINKS_COMPONENT_CREATED_BY_COLUMN_NAME},
    {COL_CREATED_ON, Res.LINKS_COMPONENT_CREATED_ON_COLUMN_NAME},
    {COL_VIEW, Res.LINKS_COMPONENT_VIEW_COLUMN_NAME},
    {COL_ITEM_TYPE, Res.LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME},
    {COL_SOURCE_DESCR, Res.CHANGE_VIEWER_SOURCE_DESCRIPTION_COLUMN_NAME},
    {COL_TARGET_DESCR, Res.CHANGE_VIEWER_TARGET_DESCRIPTION_COLUMN_NAME},
    {COL_SOURCE_REV, Res.CHANGE_VIEWER_SOURCE_REVISION_COLUMN_NAME},
    {COL_TARGET_REV, Res.CHANGE_VIEWER_TARGET_REVISION_COLUMN_NAME},
    {COL_CHANGE_TYPE, Res.CHANGE_VIEWER_CHANGE_TYPE_COLUMN_NAME},
    {COL_ACTION, Res.CHANGE_VIEWER_ACTION_COLUMN_NAME},
    {COL_ENABLED, Res.CHANGE_VIEWER_ENABLED_COLUMN_NAME},
    {COL_SOURCE_FOLDER_PATH, Res.CHANGE_VIEWER_SOURCE_FOLDER_PATH_COLUMN_NAME},
    {COL_TARGET_FOLDER_PATH, Res.CHANGE_VIEWER_TARGET_FOLDER_PATH__COLUMN_NAME},
    {COL_TARGET_ITEM_COMMENT, Res.CHANGE_VIEWER_TARGET_ITEM_COMMENT_COLUMN_NAME},
  };

  public abstract class ChangeColumn extends AbstractTableColumn {
    
    private String m_name;
    private String m_ID;
    /**
     * -1 until a width comes from saved state or setWidth.
     */
    private int m_width = -1;
      
    public ChangeColumn(String ID, String nameRes) {
      m_ID = ID;
      m_name = Res.getString(nameRes);
    }
     
    public String getColumnID() {
      return m_ID;
    }
     
    public String getColumnDisplayName() {
      return m_name;
    }

    public abstract String getChangeDisplayValue(Change c);
      
    /**
     * Change rows get the subclass value, group rows get the package display name, and any other
     * object gets an empty string.
     */
    public String getDisplayValue(Object o) {
      if (o instanceof Change) {
        Change c = (Change)o;
        return getChangeDisplayValue(c);
      }
      else  if (o instanceof ChangeGroup) {
        return o.toString();
      }
       return "";

    }

    public boolean isTimeColumn() {
      return false;
    }

    public int getWidth() {
      return m_width;
    }
      
    public void setWidth(int w) {
      m_width = w;
    }

    /**
     * An expanded group always gets the expanded icon, but a collapsed group gets its icon only
     * when table icons are enabled; change rows get null here.
     */
    public IconInfo getIcon(Object o) {
      IconInfo info = null;
      if (o instanceof ChangeGroup) {
        ChangeGroup cg = (ChangeGroup)o;
        if (cg.expanded) {
          info = new IconInfo("group_ex.gif");
        } 
        else if (m_useIconsInTable) {
          info = new IconInfo("group_unex.gif");
        }
      }
      return info;
    }

  }

  /**
   * The flag is set after the other constructor runs, which is harmless because it is read only
   * when icons are requested.
   */
  public ChangesTableModel(boolean showGroups, boolean useIconsInTable) {
    this(showGroups);
    m_useIconsInTable = useIconsInTable;
  }

  public ChangesTableModel(boolean showGroups) {
    m_showGroupRows = showGroups;
    m_changeGroups = new ChangeGroup[0];
    // Loads saved column state; an IOException from reloading it is rethrown wrapped in
    // NestedException, so construction fails.
    setupColumns();
  }
    
  /**
   * Row mapping changes at once, but pre-expanding and flattening for hidden group rows happens
   * only on the next setChangePackages.
   */
  public void setShowGroups(boolean showGroups) {
    m_showGroupRows = showGroups;
  }

  /**
   * Collects the change packages of the changes in which the container's item is source or target,
   * depending on which side is selected; a null item gives an empty array.
   */
  public ChangePackage[] getCPs(IChangeContainer cc) {
    Item item = cc.getItem(); //selected item

    if (item == null)
      return new ChangePackage[0];
    
    // Stays empty when neither side is selected, so the result is then empty.
    ChangeCollection changes = new ChangeCollection();

    if (cc.isSourceSelected()) {
      // The lookup runs once per side; setItem clears the cached collections so a new item is
      // searched again.
      if (sourceChanges != null) {
        changes = sourceChanges;
      } else {
        changes = Change.findSource(item);
        sourceChanges = changes;
      }
    } else if (cc.isTargetSelected()) {
      if (targetChanges != null){
        changes = targetChanges;
      } else {
        changes = Change.findTarget(item);
        targetChanges = changes;
      }
    }

    ObjectSet views = new ObjectSet();
    ObjectSet cps = new ObjectSet();
    if ((changes != null) && (changes.size() > 0)) {
      // The collection's cache is refreshed even when the collection came from the per-side cache.
      changes.getCache().refresh();
      Change gg[] = (Change[]) changes.toArray(new Change[0]);
      Property cpID_prop = item.getServer().getTypes().CHANGE.getProperties()
          .find("ChangePackageID");
      ObjectSet changesWithoutCommitAction = new ObjectSet();
      for (int i = 0; i < gg.length; i++) {
        Change c = gg[i];
        // Changes with no change type, or whose view is missing or deleted, add no package; the
        // sets drop duplicates, so a package shared by several changes appears once.
        if (c.getChangeType() != null) {
          View view = c.getView();
          if (view != null && (!(view.isDeleted()))) {
            if (!views.contains(view)) {
              views.add(view);
            }
            ChangePackage cp = ((ChangePackage) c.getValue(cpID_prop));
            if (cp != null)
              cps.add(cp);
          }
        }
      }
    }

    // The array is filled in the set's iteration order; no sorting happens here.
    ChangePackage result[] = new ChangePackage[cps.size()];
    ObjectIterator cp_iter = cps.keys();
    int i = 0;
    while (cp_iter.hasNext()) {
      ChangePackage cp = (ChangePackage) cp_iter.next();
      result[i] = cp;
      i++;
    }
    return result;
  }

  /**
   * Adds to cps the change packages reached through traces from the item, where the opposite end
   * is an internal link of change package type that is not internal to the item's own view.
   */
  private void getLinkedCPs(Item item, ObjectSet views, ObjectSet cps) {
    ObjectSet linkedCps = new ObjectSet();
    Application app = ServerConnectionsModel.getDefault().getApplication();
    LinkWrapper links[] = LinkSupport.getTraces(item, app.getTraceFinder());
    Type changePackageType = item.getServer().getTypes().CHANGE_PACKAGE;
    for (int i = 0; i < links.length; i++) {
      LinkWrapper lw = links[i];
      Object linkObject = lw.getLinkObject();
      if (linkObject != null && linkObject instanceof Trace) {
        Trace trace = (Trace) linkObject;
        LinkValue lv = LinkSupport.getOppositeLinkValue(trace,lw.isItemSourceOfLink());

        // Any trace end that is external, of another type, or internal to the item's view is
        // skipped.
        if (!lv.isInternalLink() || lv.getType() != changePackageType
            || lv.isInternalTo(item.getView()))
          continue;
        ChangePackage cp = (ChangePackage) SDKTypeUtils.toCylaVanItemOrNull(lv);
        if (cp != null) {
          linkedCps.add(cp);
        }
      }
    }
    ObjectIterator linkedCps_iter = linkedCps.keys();
    while (linkedCps_iter.hasNext()) {
      ChangePackage cp = (ChangePackage) linkedCps_iter.next();
      // The contains check keeps packages already in cps from being added twice.
      if (!cps.contains(cp))
        cps.add(cp);
    }

  }

  public boolean isShowGroups() {
    return m_showGroupRows;
  }

  public ChangeColumn[] getColumns() {
    return m_cols;
  }

  /**
   * Null for change rows and for rows outside the table.
   */
  public ChangePackage getChangePackageAtRow(int row) {
    Object o = getRowObject(row);
    return o instanceof ChangeGroup ? ((ChangeGroup)o).cp : null;
  }

  /**
   * Rows holding a change or nothing are skipped, so the result can be shorter than rows.
   */
  public ChangePackage[] getChangePackagesAtRows(int[] rows) {

    Vector changes = new Vector();
    for (int i = 0; i < rows.length; i++) {
      int rowNum = rows[i];
      Object row = getRowObject(rowNum);
      if (row instanceof ChangeGroup)
        changes.add(((ChangeGroup) row).cp);
    }
    return (ChangePackage[]) changes.toArray(new ChangePackage[0]);
  }

  /**
   * Group rows and empty rows are skipped, so the result can be shorter than rows.
   */
  public Change[] getChangesAtRows(int[] rows) {
    Vector changes = new Vector();
    for (int i = 0; i < rows.length; i++) {
      int rowNum = rows[i];
      Object row = getRowObject(rowNum);
      if (row instanceof Change)
        changes.add(row);
    }
    return (Change[])changes.toArray(new Change[0]);
  }

  public Change getChangeAtRow(int row) {
    Object o = getRowObject(row);
    return o instanceof Change ? (Change)o : null;
  }

  /**
   * Example with group rows shown, group A expanded with 3 changes and group B collapsed: rows 1
   * to 3 are A's changes, and for row 4 count reaches 1 after A's row, fails 4-1<3, becomes 4, and
   * B is returned at count 4.
   */
  public Object getRowObject(int row) {
    if (row >= 0) {
      int count = 0;
      for (int i=0; i < m_changeGroups.length; i++) {
        ChangeGroup cg = m_changeGroups[i];
        if (m_showGroupRows) {
          if (count == row)
            return cg;
          count++;
        }
        // Collapsed groups add no rows beyond their own group row.
        if (cg.expanded) {
          if (row - count < cg.changes.length)
            return cg.changes[row-count];
          count += cg.changes.length;
        }
      }
    }
    // Reached for negative rows and rows past the end.
    return null;
  }

  public int getColumnCount() {
    return m_cols.length;
  }

  public ITableColumn getTableColumn(int col) {
    return m_cols[col];
  }

  /**
   * Must count rows exactly as getRowObject walks them, or row indexes and objects drift apart.
   */
  public int getRowCount() {
    int count = 0;
    for (int i=0; i < m_changeGroups.length; i++) {
      ChangeGroup cg = m_changeGroups[i];
      if (m_showGroupRows) count++;
      if (cg.expanded) {
        count += cg.changes.length;
      }
    }
    return count;
  }

  /**
   * Only column index 3 gets an icon here, and only for change rows, since getItemType yields null
   * for groups.
   */
  public IconInfo getPropertyIcon(Object o, int col) {
    IconInfo info = null;
    if (col == 3) {
      final Type type = getItemType(o);
      if (type != null) {
        String name = type.getName();
        info = (IconInfo)m_typeIcons.get(name);
        if (info == null) {
          info = ItemIcons.getTypeIcon(type);
          m_typeIcons.put(name, info);
        }
      }
    }
    return info;
  }

  private Type getItemType(Object o) {
    Type type = null;
    if (o instanceof Change) {
      Change c = (Change)o;
      type = c.getItemType();
    }
    return type;
  }

  /**
   * Returns an empty string for a missing revision.
   */
  private String getItemRevision(DotNotation dn) {
    return dn != null ? dn.toString() : EMPTY_STRING;
  }

  public ChangePackage[] getChangePackages() {
    ChangePackage cps[] = new ChangePackage[m_changeGroups.length];
    for (int i=0; i < cps.length; i++) {
      cps[i] = m_changeGroups[i].cp;
    }
    return cps;
  }

  /**
   * Rebuilds all groups from the given packages; null or empty input leaves no groups.
   */
  public void setChangePackages(ChangePackage[] items) {
    if (items != null && items.length > 0) {
      ChangePackageCollection cpc = new ChangePackageCollection(items);
      // Loads package data and their changes in bulk before each ChangeGroup reads its own
      // changes.
      cpc.getCache().populate();
      cpc.getChangeCache().populate();
      m_changeGroups = new ChangeGroup[items.length];
      if (items.length > 0) {
        for (int i=0; i < items.length; i++) {
          m_changeGroups[i] = new ChangeGroup(items[i]);
          // With group rows hidden a group cannot be expanded from the table, so each one is
          // expanded here, which loads, filters and sorts its changes.
          if (!m_showGroupRows) {
            m_changeGroups[i].expandCollapse();
          }
        }
        if (!m_showGroupRows) {
          /* express changes as a flat list */
          
          if (item != null) {
            /* iterates groups to remove changes referencing selected item */
            for (int i = 0; i < m_changeGroups.length; i++) {
              /* can't remove elements from array, so must use collection intermediately */
              ChangeCollection cc = new ChangeCollection();
              Change [] changes = m_changeGroups[i].changes;
              for (int j = 0; j < changes.length; j++) {
                cc.add(changes[j]);
              }
              for (Iterator iter = cc.iterator(); iter.hasNext();) {
                Change change = (Change) iter.next();
                // Changes whose target link VMID equals the selected item's are dropped, so the
                // item does not list changes to itself.
                if (change.getTargetLink().getVMID() == item.getVMID()) {
                  iter.remove();
                }
              }
              Change [] changesWithoutSelectedItem = (Change []) cc.toArray(new Change[0]);
              m_changeGroups[i].setChanges(changesWithoutSelectedItem);
            }
          }

          // With a single group, that group already holds the whole flat list and this merge is
          // skipped.
          if(m_changeGroups.length > 1) {
            ChangeCollection cc = new ChangeCollection();
            cc = new ChangeCollection();
            for (int i = 0; i < m_changeGroups.length; i++) {

              if (m_changeGroups[i].changes != null) { 
                cc.addAll(m_changeGroups[i].changes);
              }
              /* clear all arrays */
              m_changeGroups[i].setChanges(new Change [0]);
            } 
            // Keeps one change per target VMID, the one with the highest target version; e.g.
            // target versions 1.2 then 1.5 for the same target leave only 1.5.
            if(showLatestRevisionsOnly){
              ChangeCollection ccTips = new ChangeCollection();
              for (int i = 0; i < cc.size(); i++) {
                Change change = (Change)cc.get(i);
                if(! ccTips.isEmpty()){
                  boolean found = false;
                  for (int j = 0; j < ccTips.size(); j++) {
                    Change existingChange = (Change) ccTips.get(j);
                    if(change.getTargetLink().getVMID() == existingChange.getTargetLink().getVMID()){
                      found = true;
                      // The stored change is replaced only when compareTo returns exactly 1;
                      // otherwise the earlier change stays.
                      if(change.getTargetVersion().compareTo(existingChange.getTargetVersion()) == 1){
                        ccTips.remove(existingChange); 
                        ccTips.add(change);
                        break;
                      }
                    }
                  } 
                  if(!found){
                    ccTips.add(change);
                  }
                }else{
                  ccTips.add(change);
                }
              }
              cc = ccTips; 
            }
            Change [] changes = (Change [])cc.toArray(new Change [0]);
            
            // setChanges sorts the merged list; the other groups were emptied, so only these rows
            // appear.
            m_changeGroups[0].setChanges(changes);
          }
        }
        // Groups are ordered newest package first by negating the time comparison; after a merge
        // this may move the filled group, which does not change the visible rows.
        SortCompare sc = new SortCompare() {
          public int compare(Object a, Object b) {
            DateTime ta = ((ChangeGroup)a).cp.getCreatedTime();
            DateTime tb = ((ChangeGroup)b).cp.getCreatedTime();
            return -ta.compareTo(tb);
          }
        };
        QuickSort.sortArray(m_changeGroups, sc);
      }
    } else {
      m_changeGroups = new ChangeGroup[0];
    }
  }

  /**
   * Builds m_cols from saved column state in saved order, then appends every default column not
   * saved, and restores the sort column and direction.
   */
  private void setupColumns() {
    XMLHistoryColumnManager manager = XMLHistoryColumnManager.getDefault();
    try {
      manager.reloadIfNeeded();
    } catch (IOException ioe) {
      throw new NestedException(ioe);
    }
    HistoryColumnInfo[] columns = manager.getColumns(className,CHANGE_TYPE);
    ObjectList list = new ObjectList();
    ObjectList names = new ObjectList();
    if (columns != null) {
      for (int i=0; i < columns.length;i++) {
        HistoryColumnInfo columnInfo = columns[i];
        String colName = columnInfo.getColumnName();
        if (SORT_COLUMN.equals(colName)) {
          int val = columnInfo.getWidth();
          // Example: saved 103 gives column 3 ascending; saved 2 gives column 2 with m_ascending
          // left false, i.e. descending.
          if (val >= ASCENDING_OFFSET) {
            val -= ASCENDING_OFFSET;
            m_ascending = true;
          }
          m_sortedColumn = val;
        } 
        else {
           try {
             // The name is recorded before createColumn so that a saved column that fails to build
             // is also not re-added from the defaults.
             names.add(colName);
             ChangeColumn cc = createColumn(colName);
             cc.setWidth(columnInfo.getWidth());
             list.add(cc);
           }
           catch (Throwable t) {
             // An unknown column ID makes createColumn throw, so the entry is logged and dropped.
             m_logger.debug("could not identify column " + colName, t);
           }
        } 

      }
    }
    // Defaults not named in saved state are appended in m_column_names order, which also covers
    // the case with no saved state.
    for (int i=0; i < m_column_names.length; i++) {
      String name = m_column_names[i][0];
      if (!names.contains(name))
        list.add(createColumn(name));
    }
    m_cols = new ChangeColumn[list.size()];
    list.toArray(m_cols);
  }
  
  /**
   * Saves each column's ID and width, plus one sort entry when a column is sorted; e.g. 5 columns
   * sorted on index 2 ascending give 6 entries, the last holding 102.
   */
  public void saveColumnState(ChangeColumn [] cols){
    try{
      int len = cols.length + (m_sortedColumn != -1 ? 1 : 0);
      HistoryColumnInfo [] cinfo = new HistoryColumnInfo[len];
      for (int i = 0; i < cols.length; i++) {
        ChangeColumn col = cols[i];
        cinfo[i] = new HistoryColumnInfo(col.getColumnID(), col.getWidth());
      }
      if (m_sortedColumn != -1) {
          int val = m_sortedColumn;
          if (m_ascending) val += ASCENDING_OFFSET;
          cinfo[cols.length] = new HistoryColumnInfo(SORT_COLUMN, val);
      }
      XMLHistoryColumnManager manager = XMLHistoryColumnManager.getDefault();
      manager.saveColumns(this.className, CHANGE_TYPE, cinfo); 
    } catch (Throwable t) {
      // Failures are only logged, so a failed save leaves the table working.
      m_logger.warn("problem saving Change viewer columns", t);
    }
  }

  /**
   * Scans m_column_names backwards for the ID; an unknown ID leaves idx at -1 and the array access
   * throws.
   */
  private ChangeColumn createColumn(final String columnID) {
    int idx = m_column_names.length;
    while (--idx >= 0 && !columnID.equals(m_column_names[idx][0])); //nothing here
    String nameRes = m_column_names[idx][1];
    if (columnID.equals(COL_CREATED_BY)) {
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
          return c.getCreatedBy().getName();
        }
      };        
    }
    else if (columnID.equals(COL_CREATED_ON)) {
      return new ChangeColumn(columnID, nameRes) {
        public String getChangeDisplayValue(Change c) {
          return SDKDisplayNames.getTimeDisplay(c.getCreatedTime());
        }
        public boolean isTimeColumn() {
           return true;
        }
      };         
    }
    else if (columnID.equals(COL_VIEW)) {
      return new ChangeColumn(columnID, nameRes) {
        public String getChangeDisplayValue(Change c) {
          // Reads the view's ID from each change.
          return SDKDisplayNames.getViewName(c.getServer(), c.getView().getID(), false);
        }
      };         
    } 
    else if (columnID.equals(COL_ITEM_TYPE)) {
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
           // Groups have no item type, so they show an empty string.
           Type t = getItemType(c);
           return  t != null ? t.getDisplayName() : "";
        }
        // Uses the same shared icon cache as getPropertyIcon.
        public IconInfo getIcon(Object o) {
          IconInfo info = null;
          final Type type = getItemType(o);
          if (type != null) {
            String name = type.getName();
            info = (IconInfo)m_typeIcons.get(name);
            if (info == null) {
              info = ItemIcons.getTypeIcon(type);
              m_typeIcons.put(name, info);
            }
          }
          return info;
        }
      };         
    }

    else if (columnID.equals(COL_SOURCE_DESCR)) {
      return new ChangeColumn(columnID,nameRes){
        public String getChangeDisplayValue(Change c) {
          return getLinkValueDescription(c.getType(), c.getSourceLink());
        }
      };         
    }
    else if (columnID.equals(COL_TARGET_DESCR)) {
      return new ChangeColumn(columnID,nameRes) {
        public String getChangeDisplayValue(Change c) {
          return getLinkValueDescription(c.getType(), c.getTargetLink());
        }
      };          
    }    

    else if (columnID.equals(COL_SOURCE_REV)) {
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
          return getItemRevision(c.getSourceVersion());
        }
      };          
    } 

    else if (columnID.equals(COL_TARGET_REV)) {
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
          return getItemRevision(c.getTargetVersion());
        }
      };         
    } 

    else if (columnID.equals(COL_CHANGE_TYPE)) {
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
          Change.ChangeType ct = c.getChangeType();
          return ct != null ? ct.getDisplayName() : EMPTY_STRING;
        }
      };          
    }
    else if (columnID.equals(COL_ACTION)) {
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
          Change.CommitAction ca = c.getCommitAction();
          return ca != null ? ca.getDisplayName() : EMPTY_STRING;
        }
      }; 
    }
    else if (columnID.equals(COL_ENABLED)){
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
          // Shows the localized yes or no resource string.
          return c.isEnabled() ? Res.getString(Res.CHANGE_VIEWER_YES_COLUMN_VALUE) : Res.getString(Res.CHANGE_VIEWER_NO_COLUMN_VALUE);
        }
      };
    }       
    else if (columnID.equals(COL_SOURCE_FOLDER_PATH)){
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
          return c.getSourceItem() != null ? c.getSourceItem().getParentFolderHierarchy() : EMPTY_STRING;
        }
      };
    }
    else if (columnID.equals(COL_TARGET_FOLDER_PATH)){
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
          return c.getTargetItem() != null ? c.getTargetItem().getParentFolderHierarchy() : EMPTY_STRING;
        }
      };
    }
    else if (columnID.equals(COL_TARGET_ITEM_COMMENT)){
      return new ChangeColumn(columnID, nameRes){
        public String getChangeDisplayValue(Change c) {
          return c.getTargetItem() != null ? c.getTargetItem().getComment() : EMPTY_STRING;
        }
      };
    }
    else  {
      return null;
    }
  }
  
   /* Numeric descriptions of non-file, non-folder items are
    * formatted as numbers; all others are returned unchanged.
    */
  private static String getLinkValueDescription(Type type, LinkValue lv){
    // Example: a description "0042" parses to 42 and is formatted by MessageFormat as "42", and
    // "12345" is shown with locale grouping such as "12,345"; text that does not parse falls
    // through unchanged.
    if (lv != null && type != null && (!SDKTypeUtils.isFile(type)) && (!SDKTypeUtils.isFolder(type))) {
      String s = lv.getDescription();
      try {
          Integer i = new Integer(s);
          return MessageFormat.format("{0}",i);
      } catch (NumberFormatException ignore) {
          // ignore
      }
    }
    return lv != null ? lv.getDescription() : EMPTY_STRING;
  }  

  /**
   * Sets column and direction explicitly and reorders every group in place.
   */
  public void sort(int column, boolean ascending) {
    m_sortedColumn = column;
    m_ascending = ascending;
    doSort();
  }

  /**
   * A new column starts ascending; sorting the current column again flips the direction.
   */
  public void sort(int column) {
    if (column != m_sortedColumn) {
      m_sortedColumn = column;
      m_ascending = true;
    } else {
      m_ascending = !m_ascending;
    }
    doSort();
  }

  public boolean isGroup(Object o) {
    return o instanceof ChangeGroup;
  }

  public boolean isExpanded(Object o) {
    return (o instanceof ChangeGroup) && ((ChangeGroup)o).expanded;
  }

  /**
   * Objects that are not groups are ignored.
   */
  public void expandCollapse(Object o) {
    if (o instanceof ChangeGroup) {
      ((ChangeGroup)o).expandCollapse();
    }
  }

  /**
   * Each group reorders its own changes; group order and row counts stay the same.
   */
  private void doSort() {
    for (int i=0; i < m_changeGroups.length; i++) {
      m_changeGroups[i].sort();
    }
  }

  /**
   * Returns 1 for ascending, -1 for descending and 0 for any column other than the sort column.
   */
  public int getSortDirection(int column) {
    if (column == m_sortedColumn)
        return m_ascending ? 1 : -1;
    else
        return 0;
  }

  /**
   * Holds one change package and its changes; changes stays null until the group is first expanded
   * or given changes, and reads the model's sort state when sorting.
   */
  private class ChangeGroup {
    ChangePackage cp;
    Change changes[];
    boolean expanded;

    public ChangeGroup(ChangePackage item) {
      cp = item;
    }

    public String toString() {
      return cp.getDisplayName();
    }

    /**
     * The new array is sorted at once with the current column and direction.
     */
    public void setChanges(Change forceChanges[]) {
      changes = forceChanges;
      sort();
    }

    public void sort() {
      // Nothing moves until a sort column is chosen; m_sortedColumn must index a column in m_cols.
      if (changes != null && m_sortedColumn != -1 && changes.length > 0) {
        final ChangeColumn cc = m_cols[m_sortedColumn];
        // Time columns compare created times, while other columns compare the column's display
        // text through L10N.sort.
        if (cc.isTimeColumn()) {
          SortCompare sc = new SortCompare() {
            public int compare(Object a, Object b) {
              DateTime ta = ((Change)a).getCreatedTime();
              DateTime tb = ((Change)b).getCreatedTime();
              return ta.compareTo(tb);
            }
          };
          QuickSort.sortArray(changes, sc);
        }
        else {
          StringView sv = new StringView() {
            public String getText(Object a) {
              return cc.getChangeDisplayValue((Change)a);
            }
          };
          L10N.sort(changes, sv);
        }
        // Descending order reverses the ascending result in place; e.g. [a,b,c,d] swaps a with d,
        // then b with c, giving [d,c,b,a].
        if (!m_ascending) {
          int j = changes.length - 1;
          for(int i=0; i < j; i++,j--) {
            Change c = changes[i];
            changes[i] = changes[j];
            changes[j] = c;
          }
        }
      }
    }

    /**
     * The first expansion loads the changes; later toggles reuse the loaded array, so collapsing
     * keeps them.
     */
    public void expandCollapse() {
      expanded = !expanded;
      if (expanded && changes == null) {
        ChangeCollection cc = cp.getChanges();
        cc.getCache().refresh();
        ObjectList list = new ObjectList(cc.size());
        Change cs[] = new Change[cc.size()];
        cc.toArray(cs);
        for (int i=0; i < cs.length; i++) {
          // Changes without a change type are left out of the group.
          if (cs[i].getChangeType() != null)
            list.add(cs[i]);
        }
        changes = new Change[list.size()];
        list.toArray(changes);
        sort();
      }
    }
  }
    
  /**
   * Clears both cached change collections so getCPs searches again; the new item also drives the
   * flat-list filtering in setChangePackages.
   */
  public void setItem(Item item) {
    this.item = item;
    sourceChanges = null; //force resetting
    targetChanges = null;
  }
  

  /**
   * Only read by setChangePackages, so the filter applies from the next rebuild, and only when
   * group rows are hidden and there is more than one package.
   */
  public void setShowLatestRevisionsOnly(boolean selected) {
    showLatestRevisionsOnly = selected;
  }
}
