/*
 * Groups the items at the other end of a file's links under the dot notation of the file revision
 * each link refers to. The constructor builds the map once, and getLinkedItems only reads it.
 */
package com.borland.blame;

import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.ViewMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items (change requests, tasks ...) linked to each revision of a file, by dot notation. A
 * link pinned to a revision of the file counts for that revision, a floating one for the tip.
 */
public class LinkMap
{
    private Map m_map = new HashMap();

    public LinkMap(File file, Link[] links)
    {
        String tip = file.getDotNotation().toString();
        for (int i = 0; links != null && i < links.length; i++)
        {
            Link link = links[i];
            // The file is taken to be the child end when the child's ID matches; otherwise the
            // parent end is treated as the file.
            boolean fileIsChild = link.getChildEndpoint().getVMID() == file.getID();
            Link.Endpoint fileEnd = fileIsChild ? link.getChildEndpoint() : link.getParentEndpoint();
            ViewMember other = fileIsChild ? link.resolveParent() : link.resolveChild();
            // Ends that don't resolve to an Item are left out.
            if (!(other instanceof Item)) continue;
            String dot = fileEnd.isPinned() && fileEnd.getDotNotation() != null
                ? fileEnd.getDotNotation().toString() : tip;
            // Items under one dot notation keep link order, and an item linked twice appears
            // twice.
            List items = (List)m_map.get(dot);
            if (items == null)
            {
                items = new ArrayList();
                m_map.put(dot, items);
            }
            items.add(other);
        }
    }

    public Item[] getLinkedItems(String dotNotation)
    {
        List items = (List)m_map.get(dotNotation);
        // An unknown dot notation gives an empty array, never null.
        return items == null ? new Item[0] : (Item[])items.toArray(new Item[items.size()]);
    }
}
