/*
 * Indexed collection of view members with lookup by position, object or item ID, and a one-way
 * read-only switch. It can convert to arrays and to external collection types, take subsets by
 * validity or by an ID list, and load property values. getAt returns a typed member, while get
 * returns a plain Object.
 */
package com.borland.cylavan.gui.model;

import com.caltalix.cylavan.Items;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;

public interface IViewMembers
{
    ViewMember getAt(int index);

    int   size();

    boolean contains(Object item);

    Object get(int index);

    int indexOf(Object item);
    int positionOf(Object item);

    ViewMember find(int itemId);

    void setReadOnly();
    boolean isReadOnly();

    ViewMember[]         toArray(ViewMember[] array);
    Item[]               toItemArray();
    ViewMemberCollection toBorlandItems();
    Items                toCaltaLixItems();

    IViewMembers getValid(boolean valid);
    IViewMembers getFromIDs(int[] itemIDs, boolean unique);

    int[] getIDs();
    int[] getValidIDs();

    void refresh(Property[] p);
    void populate(Property[] p);
    void populate(String[] p);

}
