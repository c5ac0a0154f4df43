/*
 * Table lookup over a history list that finds rows by view version rather than by object. Both
 * indexInItemList overloads scan from the last entry backwards and return the first match, or -1
 * if none matches. The Object form casts its argument to VersionedObject, so any other type throws
 * ClassCastException.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.VersionedObject;

public class HistoryTableLookupModel extends TableLookupModel
{
    public HistoryTableLookupModel(ViewMemberList items)
    {
        super(items);
        m_items = items;
    }

    public int indexInItemList(int version)
    {
        // Because the scan starts at the end, the highest index wins when several entries share a
        // version.
        int i = m_items.size() - 1;
        while ((i >= 0) && (m_items.getAt(i).getViewVersion() != version))
        {
            i--;
        }
        return i;
    }

    public int indexInItemList(Object id)
    {
        int i = m_items.size() - 1;
        VersionedObject item = (VersionedObject)id;
        int ver = item.getViewVersion();
        while ((i >= 0) && (m_items.getAt(i).getViewVersion() != ver))
        {
            i--;
        }
        return i;
    }

    private ViewMemberList m_items;
}
