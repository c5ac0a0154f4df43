/*
 * Item factory for change requests: createItem has the view's server build a change request bound
 * to that server and view, getComponentGUID returns a fixed identifier, and initClientProperties
 * adds the client properties to the given type.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.GUID;

public class ChangeRequestFactory implements ItemFactory {
    private GUID m_guid = new GUID("8202f935-d901-11d0-95f8-0060976ea26d");

    // <<ItemFactory implementation>>

    public Item createItem(Type type, View view) {
        return view.getServer().newChangeRequest(view.getServer(), view);
    }

    public GUID getComponentGUID() {
        return m_guid;
    }

    public void initClientProperties(Type type) {
        Class classChangeRequest = com.borland.cylavan.impl.ChangeRequest.class;
        ClientPropertyHelper.addClientProperties(type);
    }
}
