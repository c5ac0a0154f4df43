/*
 * Shows the differences between a source and a target view as rows of a Swing table, each row
 * pairing a source item, a target item and, when one exists, the ItemDifference linking them.
 * refresh builds the row list in one of two ways: from differences grouped by folder hierarchy, or
 * by walking both folder trees together and matching items by ID. The DiffPairModel then renders
 * each row, joining differing source and target values with an arrow. getItemIndex keeps a lazily
 * built item-to-row cache that refresh clears, and suspendPaint blanks rendering. The table also
 * reports its focus state to the FocusContainer framework and shows a context menu.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.JavaMenuBuilder;
import com.borland.cylavan.gui.util.ObjectSet;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.Session;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * A table whose model is always a DiffPairModel after refresh; the row accessors below cast the
 * model without checking, so they need refresh to have run first.
 */
public class VCMCompareTable extends StTable implements FocusContainer {

    // class fields **************************************************************
    static final long serialVersionUID = 0L;
    /**
     * Index into columnNames of the last of the five columns, whose text is the merge action or
     * the difference type rather than an item property.
     */
    private static final int ActionColumnIndex = 4;
    /**
     * Shared empty result returned when a folder side is null, so the merge walk sees zero items
     * on that side.
     */
    private static final ItemComp[] EMPTY_ITEM_COMP = new ItemComp[0];
    private static final String UNCHANGED = Res.getString(Res.VCM_COMPARE_UNCHANGED);
    private static final String IGNORE_FORMAT = Res.getString(Res.VCM_COMPARE_IGNORE_FORMAT);

    // instance fields ***********************************************************

    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);

    private CylaVanPopupMenu m_popup;

    /**
     * Tracks focus from the focus listener below; isFocusedContainer reports it.
     */
    private boolean m_hasFocus = false;

    /**
     * Selection colour captured at construction so it can be restored when focus comes back.
     */
    private Color m_default = null;

    /**
     * When true, prepareRenderer returns null and the model returns empty strings, so no cell
     * content is produced while the flag is on.
     */
    private boolean m_suspendPaint = false;

    // instance methods **********************************************************

    VCMCompareTable() {
        setShowGrid(false);
        // Read before any focus change so that m_default holds the look-and-feel colour, not the
        // non-focused one.
        m_default = getSelectionBackground();

        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                m_hasFocus = true;
                // Swapping the selection colour lets the user see which of several containers has
                // focus.
                setSelectionBackground(m_default);
            }

            @Override
            public void focusLost(FocusEvent e) {
                m_hasFocus = false;
                setSelectionBackground(FocusContainer.DEFAULT_NON_FOCUSED_COLOR);
            }

        });
    }

    /**
     * Releases the row list and the index caches; after this the model reports zero rows, and
     * getItemIndex will fail on the next call because the model's list is null.
     */
    public void dispose() {
        if (m_diffSourceMap != null) {
            m_diffSourceMap = null;
        }
        if (m_diffTargetMap != null) {
            m_diffTargetMap = null;
        }

        DiffPairModel model = (DiffPairModel) getModel();
        model.m_diffs = null;
    }

    /**
     * Builds the context menu from the default VCM item menu and wires mouse and keyboard triggers
     * to it; needs to run once after construction, because the listeners are only added here.
     */
    void createPopup(ItemContainer container, Session session) {
        JavaMenuBuilder builder = new JavaMenuBuilder(container, m_handler);
        m_popup = builder.startPopupMenu(this);
        DefaultMenus.buildVCMItemListMenu(builder, session, container);
        m_popup.setInvoker(this);

        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // The popup trigger is checked on both press and release because platforms differ
                // on which event carries it.
                if (e.isPopupTrigger()) {
                    m_popup.show(VCMCompareTable.this, e.getX(), e.getY());
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    m_popup.show(VCMCompareTable.this, e.getX(), e.getY());
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (UIUtil.isDoubleClick(e)) {
                    ListSelectionModel listModel = getSelectionModel();
                    int min = listModel.getMinSelectionIndex();
                    int max = listModel.getMaxSelectionIndex();

                    // A double click opens the resolve dialog only when exactly one row is
                    // selected and that row has a difference; unchanged rows do nothing.
                    if (min >= 0 && (max == min)) {
                        ItemDifference diff = getItemDifference(min);
                        if (diff != null) {
                            // resolve merge dialog:
                            VCMItemResolveMerge merge = new VCMItemResolveMerge(diff);
                            // showDialog returning true is taken as a change, so the frame's
                            // action enablement is refreshed.
                            if (merge.showDialog(VCMCompareTable.this)) {
                                VCMInternalFrame.refreshEnablement(VCMCompareTable.this, false);
                            }
                        }
                    }
                }
            }

        });

        // add key listener to fire context sensitive popup menu
        addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU) {
                    int selRow = getSelectedRow();
                    if (m_popup != null && selRow >= 0) {
                        // With no mouse position, the menu is placed just under the first cell of
                        // the selected row: at the cell's x and at its y plus height.
                        Rectangle rect = getCellRect(selRow, 0, false);
                        int x = (int) rect.getX();
                        int y = (int) (rect.getY() + rect.getHeight());
                        m_popup.show(VCMCompareTable.this, x, y);
                    }
                    // The context-menu key is consumed even when no row is selected, so no other
                    // handler sees it.
                    e.consume();
                }
            }

        });

    }

    /**
     * Pairs a folder hierarchy string with the differences under it so groups can be sorted by
     * hierarchy, ignoring case.
     */
    private static class HierarchyComp implements Comparable<Object> {

        // class fields
        String m_hierarchy;
        ArrayList<ItemDifference> m_diffs;

        private HierarchyComp(String hierarchy, ArrayList<ItemDifference> diffs) {
            m_hierarchy = hierarchy;
            m_diffs = diffs;
        }

        @Override
        public int compareTo(Object o) {
            return m_hierarchy.compareToIgnoreCase(((HierarchyComp) o).m_hierarchy);
        }
    }

    /**
     * Sort key for one difference inside a hierarchy group: type position first, then description,
     * then ID.
     */
    private static class DiffComp implements Comparable<Object> {

        // class fields
        Object m_display;
        ItemDifference m_diff;
        int m_typeIndex;

        private DiffComp(ItemDifference diff, HashMap<Type, Integer> typeMap) {
            m_diff = diff;
            Item item = getItem();
            m_display = getItemDescription(item);
            // Every item's type must be present in typeMap; a missing type gives a null Integer
            // and the unboxing throws.
            m_typeIndex = (typeMap.get(item.getType())).intValue();
        }

        private Item getItem() {
            // Prefers the source item and falls back to the target, so differences that exist only
            // in the target still get a key.
            Item item = m_diff.getSourceItemForCompare();
            if (item == null) {
                item = m_diff.getTargetItemForCompare();
            }
            return item;
        }

        @Override
        public int compareTo(Object o) {
            DiffComp o_dc = (DiffComp) o;
            // Type order comes from the position of the type in the types array passed to refresh,
            // so lower indexes sort first.
            int delta = m_typeIndex - o_dc.m_typeIndex;
            if (delta == 0) {
                // Numeric descriptions compare by value, so 9 sorts before 10; mixed or string
                // values compare as text, where "10" sorts before "9".
                if (m_display instanceof Integer && o_dc.m_display instanceof Integer) {
                    delta = (((Integer) m_display).intValue() - ((Integer) o_dc.m_display).intValue());
                } else {
                    delta = m_display.toString().compareToIgnoreCase(o_dc.m_display.toString());
                }

                if (delta == 0) {
                    // id can be root object ID or object ID -- each are only compared with same item type
                    if (getItem().getType().getProperties().find("RootObjectID") != null) {
                        delta = getItem().getRootObjectID() - o_dc.getItem().getRootObjectID();
                    } else {
                        delta = getItem().getObjectID() - o_dc.getItem().getObjectID();
                    }
                }
            }
            return delta;
        }

    }

    /**
     * With folderDiffs, rows hold only differences, grouped by hierarchy in sorted order. With
     * null folderDiffs, rows come from a full walk of both views starting at their root folders,
     * including unchanged items.
     */
    public void refresh(Session session, Type[] types, HashMap<String, ArrayList<ItemDifference>> folderDiffs) {
        ArrayList<DiffPair> list;
        if (folderDiffs != null) {
            int diffCount = 0;
            // Each map entry becomes one group, and diffCount sizes the row list up front.
            HierarchyComp[] hierarchyComp = new HierarchyComp[folderDiffs.size()];
            Set<Map.Entry<String, ArrayList<ItemDifference>>> set = folderDiffs.entrySet();
            int idx = 0;
            for (Map.Entry<String, ArrayList<ItemDifference>> entry : set) {
                ArrayList<ItemDifference> diffs = entry.getValue();
                diffCount += diffs.size();
                hierarchyComp[idx++] = new HierarchyComp(entry.getKey(), diffs);
            }
            Arrays.sort(hierarchyComp);

            // Maps each type to its position, which DiffComp uses as the primary sort key inside a
            // group.
            HashMap<Type, Integer> typeMap = new HashMap<Type, Integer>();
            for (int i = 0; i < types.length; i++) {
                typeMap.put(types[i], new Integer(i));
            }

            list = new ArrayList<DiffPair>(diffCount);

            for (HierarchyComp hierarchy : hierarchyComp) {
                int cnt = hierarchy.m_diffs.size();
                diffCount += cnt;
                DiffComp[] diffComp = new DiffComp[cnt];
                int i = 0;
                for (ItemDifference diff : hierarchy.m_diffs) {
                    diffComp[i++] = new DiffComp(diff, typeMap);
                }
                Arrays.sort(diffComp);
                for (DiffComp dc : diffComp) {
                    list.add(new DiffPair(dc.m_diff));
                }
            }
        } else {
            list = new ArrayList<DiffPair>();

            Folder srcRoot = session.getSourceViewForCompare().getRootFolder();
            Folder tgtRoot = session.getTargetViewForCompare().getRootFolder();
            ItemDifference diff = session.getDifferencesForSourceItem(srcRoot);
            // The root row is added by hand because addDiffPairs lists only the contents of the
            // folders it is given.
            list.add(diff != null ? new DiffPair(diff) : new DiffPair(srcRoot, tgtRoot));
            addDiffPairs(list, srcRoot, tgtRoot, session, types);

            // The same difference or item can be reached more than once in the walk; only its
            // first row is kept, keyed on the difference or else the source or else the target
            // item.
            ObjectSet set = new ObjectSet(list.size());
            for (int i = 0; i < list.size(); i++) {
                DiffPair db = list.get(i);
                Object o = db.m_diff;
                if (o == null) {
                    o = db.m_source;
                }
                if (o == null) {
                    o = db.m_target;
                }

                if (!set.contains(o)) {
                    set.add(o);
                } else {
                    // Removing at i shifts the next row down into i, so the index steps back to
                    // check it.
                    list.remove(i--);
                }
            }

        }

        // The cached index maps describe the old rows, so they are dropped and rebuilt on the next
        // getItemIndex call.
        super.setModel(new DiffPairModel(list));
        m_diffSourceMap = null;
        m_diffTargetMap = null;
    }

    HashMap<Item, Integer> m_diffSourceMap;
    HashMap<Item, Integer> m_diffTargetMap;

    /**
     * Returns the row holding the item on the chosen side, or -1 when the item is not shown or the
     * model is not a DiffPairModel. Both maps are built together on the first call after refresh.
     */
    public int getItemIndex(Item item, boolean target) {
        if (m_diffSourceMap == null) {
            if (!(getModel() instanceof DiffPairModel)) {
                return -1;
            }

            DiffPairModel model = (DiffPairModel) getModel();
            ArrayList<DiffPair> list = model.m_diffs;
            m_diffSourceMap = new HashMap<Item, Integer>(list.size());
            m_diffTargetMap = new HashMap<Item, Integer>(list.size());

            // Walking from the last row to the first means an earlier row overwrites a later one,
            // so an item that appears twice maps to its lowest row.
            for (int i = list.size() - 1; i >= 0; i--) {
                DiffPair dp = list.get(i);
                Integer _i = new Integer(i);
                if (dp.m_source != null) {
                    m_diffSourceMap.put(dp.m_source, _i);
                }
                if (dp.m_target != null) {
                    m_diffTargetMap.put(dp.m_target, _i);
                }
            }
        }

        Integer _i = target ? m_diffTargetMap.get(item) : m_diffSourceMap.get(item);
        return _i != null ? _i.intValue() : -1;

    }

    public void suspendPaint(boolean value) {
        m_suspendPaint = value;
    }

    public boolean isSuspendPaint() {
        return m_suspendPaint;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer,
            int row, int column) {
        // Returning null here goes with the model returning empty strings while painting is
        // suspended.
        if (isSuspendPaint()) {
            return null;
        }
        return super.prepareRenderer(renderer, row, column);
    }

    /**
     * Matching key for items in the two views: two items are equal when their IDs match, which is
     * how getDiffPairs pairs a source item with its target.
     */
    private static class ItemComp implements Comparable<Object> {

        private Item m_item;

        private int rootID;

        // Either description or displayName(string)...
        Object displayVal;

        private ItemComp(Item item) {
            m_item = item;
            // The root object ID is used when the type has that property, else the object ID.
            rootID = item.getType().getProperties().find("RootObjectID") != null ? item.getRootObjectID() : item.getObjectID();
            displayVal = getItemDescription(m_item);
        }

        @Override
        public int compareTo(Object o) {
            ItemComp o_ic = (ItemComp) o;
            // Equal IDs return 0 straight away. For different IDs the order comes from the
            // descriptions, and the ID difference is used only if the descriptions tie. For
            // example, IDs 5 and 9 with descriptions "b" and "a" give a positive result, so ID 5
            // sorts after ID 9.
            int delta = rootID - o_ic.rootID;
            if (delta != 0) {
                if (displayVal instanceof Integer && o_ic.displayVal instanceof Integer) {
                    delta = (((Integer) displayVal).intValue() - ((Integer) o_ic.displayVal).intValue());
                } else {
                    delta = displayVal.toString().compareToIgnoreCase(o_ic.displayVal.toString());
                }
                if (delta == 0) {
                    delta = rootID - o_ic.rootID;
                }
            }
            return delta;


        }

    }

    /**
     * New and deleted items are left out of the walk.
     */
    private static ItemComp[] getSortedItems(Item[] items) {
        ArrayList<ItemComp> list = new ArrayList<ItemComp>(items.length);
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isNew() && !items[i].isDeleted()) {
                list.add(new ItemComp(items[i]));
            }
        }
        ItemComp[] arr = list.toArray(new ItemComp[list.size()]);
        Arrays.sort(arr);
        return arr;
    }

    private static ItemComp[] getSortedItems(Folder folder, Type type) {
        if (folder == null) {
            return EMPTY_ITEM_COMP;
        }

        // Only the items of the given type are taken, so addDiffPairs calls this once per type.
        return getSortedItems((Item[]) folder.getItems((Item.Type) type).toArray(new Item[0]));
    }

    private static ItemComp[] getSortedFolders(Folder folder) {
        if (folder == null) {
            return EMPTY_ITEM_COMP;
        }

        return getSortedItems(folder.getSubFolders());
    }

    /**
     * One table row. Either item may be null when the item exists in only one view, and m_diff is
     * null for an unchanged pair.
     */
    static class DiffPair {

        // class fields
        ItemDifference m_diff;
        Item m_source;
        Item m_target;

        DiffPair(ItemDifference diff) {
            // The items come from the difference's compare items, so the row shows the same pair
            // the difference refers to.
            this(diff.getSourceItemForCompare(), diff.getTargetItemForCompare());
            m_diff = diff;
        }

        DiffPair(Item source, Item target) {
            m_source = source;
            m_target = target;
        }

    }

    /**
     * Walks two arrays sorted by ItemComp at the same time, like a merge: entries that sort lower
     * on one side become one-sided rows, and equal entries become one shared row. For example,
     * source IDs [1,3] and target IDs [3,4] give rows 1/none, 3/3 and none/4, assuming the
     * descriptions sort the same way. Each row uses the session's difference for the item if there
     * is one.
     */
    private static ArrayList<DiffPair> getDiffPairs(ItemComp[] src, ItemComp[] tgt, Session session) {
        int srcIdx = 0;
        int tgtIdx = 0;

        ArrayList<DiffPair> list = new ArrayList<DiffPair>();
        while (srcIdx < src.length || tgtIdx < tgt.length) {
            // While (item is not in either view, or is only in source view, or is source view is less then target view) ...
            while (srcIdx < src.length && (tgtIdx == tgt.length || src[srcIdx].compareTo(tgt[tgtIdx]) < 0)) {
                // check for source diffs only
                Item item = src[srcIdx].m_item;
                // Source-only items are looked up by source item; target-only items below are
                // looked up by target item.
                ItemDifference diff = session.getDifferencesForSourceItem(item);
                list.add(diff != null ? new DiffPair(diff) : new DiffPair(item, null));
                ++srcIdx;
            }

            // While (item is in both views and source view == target view) ...
            while (srcIdx < src.length && tgtIdx < tgt.length && src[srcIdx].compareTo(tgt[tgtIdx]) == 0) {
                // check for source diffs
                Item item = src[srcIdx].m_item;
                ItemDifference diff = session.getDifferencesForSourceItem(item);
                list.add(diff != null ? new DiffPair(diff) : new DiffPair(item, tgt[tgtIdx].m_item));
                ++srcIdx;
                ++tgtIdx;
            }

            // While (item is in both views or only in target view and target view is less then source view) ...
            while (tgtIdx < tgt.length && (srcIdx == src.length || src[srcIdx].compareTo(tgt[tgtIdx]) > 0)) {
                // check for target diffs
                Item item = tgt[tgtIdx].m_item;
                ItemDifference diff = session.getDifferencesForTargetItem(item);
                list.add(diff != null ? new DiffPair(diff) : new DiffPair(null, item));
                ++tgtIdx;
            }
        }
        return list;
    }

    private static void addDiffPairs(ArrayList<DiffPair> list, Folder srcFolder, Folder tgtFolder, Session session,
                                     Type[] types) {
        // Depth-first order: each subfolder row is followed straight away by its own contents,
        // then the folder's items by type, in the order of types.
        ArrayList<DiffPair> folders = getDiffPairs(getSortedFolders(srcFolder), getSortedFolders(tgtFolder), session);

        for (DiffPair dp : folders) {
            list.add(dp);
            // Folder rows hold folders, so the casts match; a null side turns into an empty list
            // through getSortedFolders.
            addDiffPairs(list, (Folder) dp.m_source, (Folder) dp.m_target, session, types);
        }

        for (Type type : types) {
            ArrayList<DiffPair> items = getDiffPairs(getSortedItems(srcFolder, type), getSortedItems(tgtFolder, type),
                                                     session);

            for (DiffPair dp : items) {
                list.add(dp);
            }
        }
    }

    /**
     * Static and shared by every table, so setupActionColumn changes the header for all instances.
     */
    private static final String[] columnNames =
        {
            Res.getString(Res.VCM_COMPARE_COLUMN_DESCRIPTION), Res.getString(Res.VCM_COMPARE_COLUMN_TYPE),
        Res.getString(Res.VCM_COMPARE_COLUMN_PARENT), Res.getString(Res.VCM_COMPARE_COLUMN_VERSION), Res.getString(Res.VCM_COMPARE_COLUMN_ACTION)};

    /**
     * A read-only session shows the difference type in the last column, matching what getValueAt
     * writes for read-only rows.
     */
    public void setupActionColumn(Session session) {
        if (session.isReadOnly()) {
            columnNames[ActionColumnIndex] = Res.getString(Res.VCM_COMPARE_COLUMN_DIFFERENCE_TYPE);
        } else {
            columnNames[ActionColumnIndex] = Res.getString(Res.VCM_COMPARE_COLUMN_ACTION);
        }
    }

    /**
     * Null for an unchanged row; this and the two accessors below throw if rowIndex is outside the
     * current rows.
     */
    public ItemDifference getItemDifference(int rowIndex) {
        DiffPairModel model = (DiffPairModel) getModel();
        return model.m_diffs.get(rowIndex).m_diff;
    }

    public Item getSourceItem(int rowIndex) {
        DiffPairModel model = (DiffPairModel) getModel();
        return model.m_diffs.get(rowIndex).m_source;
    }

    public Item getTargetItem(int rowIndex) {
        DiffPairModel model = (DiffPairModel) getModel();
        return model.m_diffs.get(rowIndex).m_target;
    }

    /**
     * Integer values are returned as they are so callers can compare them by number; any other
     * value is turned into its display form.
     */
    public static Object getItemDescription(Item item) {
        Property prop = item.getType().getPrimaryDescriptor();
        Object val = item.getValue(prop);
        if (!(val instanceof Integer)) {
            val = prop.getDisplayValue(val);
        }
        return val;
    }

    /**
     * Returns null for a null item or for a column not listed, which includes the action column;
     * the caller treats null as no value for that side.
     */
    private static String getItemDescription(Item item, int columnIndex) {
        String value = null;
        if (item != null) {
            switch (columnIndex) {
                case 0: // description
                    value = getItemDescription(item).toString();
                    break;
                case 1: // type
                    value = item.getType().getDisplayName();
                    break;
                case 2: // parent:
                    value = item.getParentFolderHierarchy();
                    break;
                case 3: // version:
                    // The version text is read from the DotNotation property and cast to String.
                    value = (String) item.getValue(item.getType().getProperties().find("DotNotation"));
                    break;
            }
        }

        return value;
    }

    /**
     * An inner class, so it reads the table's m_suspendPaint flag.
     */
    private class DiffPairModel extends AbstractTableModel {
        //static values
        public static final long serialVersionUID = 0L;
        private static final String EMPTY = "";

        //instance values
        ArrayList<DiffPair> m_diffs;

        DiffPairModel(ArrayList<DiffPair> diffs) {
            m_diffs = diffs;
        }

        @Override
        public String getColumnName(int column) {
            return VCMCompareTable.columnNames[column];
        }

        @Override
        public int getRowCount() {
            return m_diffs != null ? m_diffs.size() : 0;
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Painting is suspended, so an empty string is returned instead of reading the rows.
            if (m_suspendPaint) {
                return EMPTY;
            }

            String value = null;
            DiffPair pair = m_diffs.get(rowIndex);

            if (columnIndex == ActionColumnIndex) {
                if (pair.m_diff != null) {
                    // Ignored differences show their type wrapped in the ignore format, read-only
                    // sessions show the plain type, and in every other case the chosen merge
                    // action is shown.
                    if (pair.m_diff.getDefaultAction() == MergeAction.IGNORE) {
                        value = pair.m_diff.getDifferenceType().getDescription();
                        value = MessageFormat.format(IGNORE_FORMAT, new Object[] {value});
                    } else if (pair.m_diff.getSession().isReadOnly()) {
                        value = pair.m_diff.getDifferenceType().getDescription();
                    } else {
                        value = pair.m_diff.getAction().getName();
                    }
                } else {
                    value = UNCHANGED;
                }
            } else {
                String source = getItemDescription(pair.m_source, columnIndex);
                String target = getItemDescription(pair.m_target, columnIndex);
                // One-sided rows show the side that exists. Equal values show once; differing
                // values show both, for example "1.2 --> 1.3".
                value = source;
                if (source == null) {
                    value = target;
                } else if (target != null && !source.equals(target)) {
                    value = source + " --> " + target;
                }
            }

            return value;
        }

    }

    // Interface: FocusContainer

    @Override
    public boolean isFocusedContainer() {
        return m_hasFocus;
    }

    @Override
    public boolean isFocusableContainer() {
        return true;
    }

    @Override
    public void resetFocus(final boolean over_ride_focus_state) {
        // Returns unless the caller overrides the check or this table already has focus.
        if (!over_ride_focus_state && !isFocusedContainer()) {
            return;
        }

        // Run later on the event thread, after the current event has finished, so that the focus
        // request and the selection reset are not undone by it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                requestFocusInWindow();

                int i = 0;
                if (getSelectedRowCount() >= 0) {
                    i = getSelectedRow();
                }

                // getSelectedRow is -1 when nothing is selected, so there is no row to restore.
                if (i < 0) {
                    return;
                }

                try {
                    // start bulk selection events...
                    getSelectionModel().setValueIsAdjusting(true);

                    // reset current selection...
                    clearSelection();

                    // set selection to the current row id(i)...
                    setRowSelectionInterval(i, i);
                    // Scrolls so the restored row is visible.
                    scrollRectToVisible(getCellRect(i, 0, true));

                    // trigger a selection event for the current row
                    // to ensure the focus really happens.
                    // this ensures the keyboard shortcuts will become active
                    // for the newly focused VCM manager container.
                    changeSelection(i, 0, false, false);

                } finally {
                    // end bulk selection events...
                    getSelectionModel().setValueIsAdjusting(false);
                }

            }
        });
    }

    @Override
    public FocusContainer focusedContainer() {
        // Returns this table only while it holds focus, else null.
        if (isFocusedContainer()) {
            return this;
        }
        return null;
    }
}
