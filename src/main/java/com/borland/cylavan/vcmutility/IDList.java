/*
 * Integer IDs that can also stand for all items. setAllItems clears the list and sets a flag, and
 * isAllItems also requires size zero, so adding any ID cancels the all meaning.
 */
package com.borland.cylavan.vcmutility;

import java.util.ArrayList;
import java.util.Iterator;

class IDList extends ArrayList<Integer>
{
    private boolean m_bAllItems;

    void setAllItems()
    {
        clear();
        m_bAllItems = true;
    }

    boolean isAllItems()
    {
        return size() == 0 && m_bAllItems;
    }

    public boolean isEmpty()
    {
        if (isAllItems())
            return false;
        return super.isEmpty();
    }

    public String toString()
    {
        if (isAllItems())
            return "ALL";

        StringBuilder buff = new StringBuilder();
        Iterator iter = iterator();
        while (iter.hasNext())
        {
            int nVal = (Integer) iter.next();
            // Each ID gets a trailing space, so 3 and 7 give "3 7 ".
            buff.append(nVal + " ");
        }
        return buff.toString();
    }
}
