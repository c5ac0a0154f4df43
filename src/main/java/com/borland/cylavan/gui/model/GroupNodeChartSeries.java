/*
 * For a GroupNode category, counts how many positions in that group's index range of the full list
 * hold a member whose ID also appears in the selection. Both lists come from the constructor or
 * setters, and both must be non-null for getValue to return a count; the display name is always
 * null.
 */
package com.borland.cylavan.gui.model;

import java.util.Vector;

public class GroupNodeChartSeries implements IChartSeries
{
    public GroupNodeChartSeries(IViewMembers all, IViewMembers sel)
    {
        m_all = all;
        m_sel = sel;
    }

    public void setAllItems(IViewMembers all)
    {
        m_all = all;
    }

    public void setSelectedItems(IViewMembers sel)
    {
        m_sel = sel;
    }

    public String getDisplayName()
    {
        return null;
    }

    public Object getValue(Object context)
    {
        if (context != null && context instanceof GroupNode && m_all != null && m_sel != null)
        {
            GroupNode g = (GroupNode)context;
            Vector v = new Vector();
            // The range runs from g.firstIndex() inclusive to GroupNode.lastIndex(g) exclusive, so
            // bounds 3 and 6 check positions 3, 4 and 5.
            for (int i=g.firstIndex(); i < GroupNode.lastIndex(g); i++)
            {
                for (int j=0; j < m_sel.size(); j++)
                {
                    if (m_all.getAt(i).getID() == m_sel.getAt(j).getID())
                    {
                        v.addElement(m_all.getAt(i));
                        // The break stops a position being counted twice when its ID occurs more
                        // than once in the selection.
                        break;
                    }
                }
            }
            return new Integer(v.size());
        }
        return null;
    }

    private IViewMembers m_all = null;
    private IViewMembers m_sel = null;
}
