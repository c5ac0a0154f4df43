/*
 * Finds, among the merged items of a compare/merge session, those of the container's type that
 * carry an exclusive locker other than the current user, so the search inherited from
 * VCMItemFindOp can step between them.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.util.ObjectSet;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.viewcomparemerge.ItemDifference;

public class VCMItemFindLockedOp extends VCMItemFindOp {

    VCMItemFindLockedOp(boolean forward)
    {
        super(forward);
    }


    public String getID()
    {
        return "cylavan.vcmitem.findlocked";
    }


    protected ObjectSet getMatchingItems(ItemDifference[] diffs, Type type)
    {
        ObjectSet set = new ObjectSet();
        Property prop = type.getProperties().find("ExclusiveLocker");
        int id = type.getServer().getSession().getUser().getID();

        // find all items that have an exclusive locker property that is
        // different from the current users' ID.
        for (int i = 0; i < diffs.length; i++) {
            ItemDifference dif = diffs[i];
            Item item = dif.getMergedItem();
            if (item != null && item.getType().equals(type)) {
                // A value of -1 is skipped along with the user's own ID, so an item locked by this
                // user is never matched.
                int value = item.getIntegerValue(prop);
                if (value != -1 && value != id)
                    set.add(item);
            }
        }
        return set;
    }

}
