/*
 * Sorts a list of view members by several property keys and builds a tree of group nodes from the
 * sorted rows. createGrouping turns each Filter.Grouping into a typed column that caches one value
 * per row. It sorts row indices with a comparator that consults those columns in key order, then
 * applies the same permutation to the list and to every column, so a row index means the same row
 * everywhere. makeNodes then walks adjacent rows and opens new group nodes where leading group
 * keys change. getCellValue and the static createCellValue produce comparable per-cell values,
 * reusing the cached columns when a grouping matches.
 */
package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.BinaryProperty;
import com.cylavan.ChangePackage;
import com.cylavan.ContentProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.Filter;
import com.cylavan.IntegerProperty;
import com.cylavan.LongIntegerProperty;
import com.cylavan.MapProperty;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.TextProperty;
import com.cylavan.TimeSpanProperty;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.Collator;
import java.util.Vector;

public class ItemListSortCollection {
    private ViewMemberList m_source;
    /**
     * The case-sensitive and case-insensitive collators are created together on first request and
     * then shared by every instance; m_init records that they exist.
     */
    private static boolean m_init = false;
    private static Collator m_caseSensitive = null;
    private static Collator m_caseInSensitive = null;


    /**
     * Cheap handle to one cached value: a row index plus an index into the current m_data, so it
     * reads whatever columns the latest createGrouping built.
     */
    class Cell {
        private int m_row = 0;
        private int m_col = 0;

        public Cell(int row, int col) {
            m_row = row;
            m_col = col;
        }

        public String toString() {
            return getData().getValueDisplay(m_row);
        }

        private PropertySortCollection getData() {
            return m_data[m_col];
        }

        /**
         * Two cells are equal only if they sit in the same column of the same collection and that
         * column compares their rows as equal, so a descending or case-insensitive column applies
         * its own rules.
         */
        public boolean equals(Object o) {
            if (o == null || !(o instanceof Cell)) {
                return false;
            }

            Cell other = (Cell)o;

            if (m_col != other.m_col) {
                return false;
            }

            if (getData() != other.getData()) {
                return false;
            }

            return getData().compareDest(m_row, other.m_row) == 0;
        }
    }

    public ItemListSortCollection(ViewMemberList source) {
        m_source = source;
    }

    public ViewMemberList getSource() {
        return m_source;
    }

    /**
     * Any Throwable from building the typed value, including the invalid-type RuntimeException
     * below, is swallowed and replaced by a CellValue over the item itself with an empty display
     * string.
     */
    public static CellValue createCellValue(ViewMember item, Filter.Grouping info, Property prop) {
        try
        {
            return createCellValueImpl(item, info, prop);
        }
        catch(Throwable t)
        {
            return new CellValue(item, "");
        }
    }

    /**
     * Chooses a CellValue subtype from the property's runtime class; the display string is
     * computed first and serves as the compared text for text-like values.
     */
    private static CellValue createCellValueImpl(ViewMember item, Filter.Grouping info, Property prop) {
        String display = SDKDisplayNames.getDisplayValue(item, prop);

        if (prop instanceof BinaryProperty) {
            return new ByteArrayCellValue(item.getByteArrayValue(prop), display);
        } else if (prop instanceof ObjectArrayProperty) {
            return new IntArrayCellValue(item.getIntegerArrayValue(prop), display);
        } else if (prop instanceof ObjectProperty ||
                prop instanceof EnumeratedProperty) {
            // Without grouping info, or when grouping by underlying value, the raw property value
            // is compared; only by-text grouping compares the display string with a collator.
            if (info == null || !info.isByTextValue()) {
                return new CellValue(item.getValue(prop), display);
            } else {

                Collator col = getCollator(info.isCaseSensitive());
                return new TextCellValue(display, col, info.isCaseSensitive(), display);
            }
        } else if (prop instanceof IntegerProperty ||
            prop instanceof DoubleProperty ||
            prop instanceof LongIntegerProperty) {
            return new CellValue(item.getValue(prop), display);
        } else if (prop instanceof TextProperty) {
            // With no grouping info the text is compared without a collator and case-sensitively.
            Collator col = info != null ? getCollator(info.isCaseSensitive()) : null;
            boolean caseSens = info != null ? info.isCaseSensitive() : true;
            return new TextCellValue(display, col, caseSens, display);
        } else if (prop instanceof DateTimeProperty) {
            // Date-times are reduced to a whole-day number in local standard time, so two values
            // on the same day compare equal.
            return new CellValue(new Integer(TimeCollection.getGroupValue(item.getDateTimeValue(prop))), display );
        } else if (prop instanceof DateProperty) {
            return new CellValue(new Integer(TimeCollection.getGroupValue(
                (item.getDateValue(prop)).toDateTime())), display);
        } else if (prop instanceof TimeSpanProperty) {
            return new CellValue(item.getTimeSpanValue(prop), display);
        } else if (prop instanceof ChangePackage.Type.ProcessItemProperty) {
            Collator col = info != null ? getCollator(info.isCaseSensitive()) : null;
            boolean caseSens = info != null ? info.isCaseSensitive() : true;
            return new TextCellValue(display, col, caseSens, display);
        } else {
            // Reached for any other property class; createCellValue turns this into an empty cell.
            throw new RuntimeException(Res.formatKey(Res.INVALID_PROPERTY_TYPE, new Object[] { new Integer(prop.getID()) }));
        }
    }


    private static Collator getCollator(boolean caseSensitive)
    {
        initCollators();
        return caseSensitive ? m_caseSensitive : m_caseInSensitive;
    }

    private static void initCollators()
    {
        if (!m_init)
        {
            m_caseSensitive = L10N.createCollator(true);
            m_caseInSensitive = L10N.createCollator(false);
            m_init = true;
        }
    }

    /**
     * Builds the cached column for one sort key. The Property is looked up by ID on the first
     * row's type, and the column then reads that same Property from every row; with no first row
     * prop stays null, no branch matches and the RuntimeException is thrown.
     */
    private static PropertySortCollection createColumn(ViewMemberList source, Filter.Grouping info, boolean isLast)
    {
        int propID = info.getProperty().getID();
        ViewMember sample = source.getAt(0);
        Property prop = sample != null ? sample.getType().getProperties().find(propID) : null;
        if (prop instanceof BinaryProperty)
        {
            return new ByteArrayCollection(source, info, prop);
        }
        else if (prop instanceof ObjectArrayProperty)
        {
            return new IntArrayCollection(source, info, prop);
        }
        else if (prop instanceof ObjectProperty ||
                 prop instanceof EnumeratedProperty)
        {
            // Object and enumerated properties sort as display text only when grouping by text
            // value; otherwise their raw values go to IntCollection.
            if (info.isByTextValue())
            {
                return new TextCollection(source, info, prop);
            }
            else
            {
                return new IntCollection(source, info, prop);
            }
        }
        else if (prop instanceof IntegerProperty)
        {
            return new IntCollection(source, info, prop);
        }
        else if (prop instanceof DoubleProperty)
        {
            return new DoubleCollection(source, info, prop);
        }
        else if (prop instanceof LongIntegerProperty)
        {
            return new LongCollection(source, info, prop);
        }
        else if (prop instanceof TextProperty)
        {
            return new TextCollection(source, info, prop);
        }
        else if (prop instanceof DateTimeProperty)
        {
            // isLast is passed only to the time column; the other column types take no position
            // flag.
            return new TimeCollection(source, info, prop, isLast);
        }
        else if (prop instanceof DateProperty)
        {
            return new DateCollection(source, info, prop);
        }
        else if (prop instanceof TimeSpanProperty)
        {
            return new TimeSpanCollection(source, info, prop);
        }
        else if (prop instanceof ContentProperty )
        {
        	return new TextCollection(source, info, prop );
        }
        else if (prop instanceof MapProperty) 
        {
             return new TextCollection(source, info, prop);
        }
        else if (prop instanceof ChangePackage.Type.ProcessItemProperty)
        {
            return new IntCollection(source, info, prop);
        }
        else
        {
            throw new RuntimeException(Res.formatKey(Res.INVALID_PROPERTY_TYPE, new Object[] { new Integer(propID) }));
        }
    }

    /**
     * Matches by reference, not equals, so only the very Grouping objects passed to the last
     * createGrouping are found; returns -1 before any grouping or for any other object.
     */
    private int findCollection(Filter.Grouping column)
    {
        if (column == null || m_data == null) {
            return -1;
        }

        for (int i = 0; i < m_data.length; i++) {
            if (column == m_data[i].getGrouping())   {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns a Cell backed by cached, already reordered data when the column is a current sort
     * key, else builds a fresh CellValue from the row in m_source.
     */
    public Object getCellValue(int row, Filter.Grouping column, Property prop) {
        int col = findCollection(column);
        if (col == -1) {
            return createCellValue(m_source.getAt(row), column, prop);
        } else {
            return new Cell(row, col);
        }
    }

    /**
     * One typed column per sort key, in the same order as the sortInfo given to createGrouping;
     * null until createGrouping runs on a non-empty list.
     */
    private PropertySortCollection[] m_data;
    /**
     * Orders two boxed row indices lexicographically across the columns: the first column that
     * differs decides, and each column applies its own direction. Example: with keys (priority,
     * date), rows equal in priority are ordered by date.
     */
    private class RowCompare implements SortCompare {
        public int compare(Object a, Object b) {
            int x = ((Integer)a).intValue();
            int y = ((Integer)b).intValue();

            for (int i = 0; i < m_data.length; i++) {
                int tmp = m_data[i].compareDest(x, y);
                if (tmp != 0) {
                    return tmp;
                }
            }

            return 0;
        }
    }

    public GroupNode[] createGrouping(Filter.Grouping[] sortInfo) {
        GroupNode[] res = null;
        // Returns null and leaves m_data untouched when the source is null or empty.
        if ((m_source != null) && (m_source.size() > 0)) {
            // The columns must exist before sorting because RowCompare reads m_data.
            m_data = new PropertySortCollection[sortInfo.length];
            for (int i = 0; i < sortInfo.length; i++) {
                m_data[i] = createColumn(m_source, sortInfo[i], i == (sortInfo.length - 1));
            }

            // map[i] is the old index of the row that ends up at position i, as each reorder
            // shows; applying it to the list and to every column keeps them aligned for makeNodes,
            // which compares each row with the one before it.
            Integer[] map = m_source.sortByIndex(new RowCompare());
            m_source.reorder(map);
            for (int i = 0; i < m_data.length; i++) {
                m_data[i].reorder(map);
            }

            res = makeNodes(sortInfo);
        }

        return res;
    }

    /**
     * Builds group nodes over the sorted rows. Example with two group keys and rows
     * (A,x),(A,y),(A,y),(B,y): row 0 opens A and x; row 1 differs at level 1 and opens y under A;
     * row 2 matches both levels and raises that y's count to 2; row 3 differs at level 0 and opens
     * B with a new y.
     */
    private GroupNode[] makeNodes(Filter.Grouping[] info) {
        int depth = 0;
        // Depth counts only the leading keys marked as groups; keys after the first non-group key
        // still order rows but form no levels.
        for(int i = 0; (i < info.length) && info[i].isGroup(); i++) {
            depth++;
        }

        if (depth == 0) {
            return null;
        }

        Vector rootNodes = new Vector();
        GroupNode[] nodes = new GroupNode[depth];
        final int last = depth - 1;

        // Row 0 always gets mismatch 0, so nodes[last] is set before any -1 result reaches inc().
        for (int i = 0, size = m_source.size(); i < size; i++) {
            int ungroupedAtColumn = findMissMatch(i, depth);
            if (ungroupedAtColumn == -1) {
                nodes[last].inc();
            } else {
                for (int j = ungroupedAtColumn; j < depth; j++) {
                    PropertySortCollection coll = m_data[j];
                    String nodeName = coll.getGroupName(i);
                    Property prop = coll.getProperty();
                    Object sample = null;
                    GroupNode newNode = null;

                    // Leaf nodes are created with the starting row index i and a count of 1; inner
                    // nodes get neither.
                    if (j == last) {
                        newNode = new GroupNode(nodeName, i, 1, sample, prop);
                    } else {
                        newNode = new GroupNode(nodeName, sample, prop);
                    }

                    // Levels from the mismatch down are rebuilt and attached to the node at the
                    // level above, which was either just built or kept from earlier rows; level-0
                    // nodes go to the root list instead.
                    if (j != 0) {
                        if (nodes[j - 1] != null) {
                            nodes[j - 1].addChild(newNode);
                        }
                    }

                    if (j == 0) {
                        rootNodes.addElement(newNode);
                    }

                    nodes[j] = newNode;
                }
            }
        }

        GroupNode[] result = new GroupNode[rootNodes.size()];
        rootNodes.copyInto(result);
        return result;
    }

    /**
     * Returns the first group level whose column says this row differs from the previous one, 0
     * for the first row, and -1 when all levels match. Each column decides sameness itself, so
     * time columns compare by calendar day.
     */
    private int findMissMatch(int index, int depth) {
        int result = 0;
        if (index > 0) {
            result = -1;
            final int prevIndex = index - 1;
            for (int column = 0; column < depth; column++) {
                PropertySortCollection coll = m_data[column];
                if (!coll.sameForGrouping(index)) {
                    return column;
                }
            }
        }

        return result;
    }
}
