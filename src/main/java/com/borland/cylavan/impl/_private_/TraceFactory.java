/*
 * Builds trace members for views: each creation call asks the parent view's server for a new trace
 * attached to that parent, and the type argument goes unused.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.util.GUID;

public class TraceFactory implements ViewMemberFactory
{
    public ViewMember createViewMember(Type type, View parent)
    {
        return parent.getServer().newTrace(parent);
    }

    public ViewMember createItem(Type type, View parent)
    {
        return parent.getServer().newTrace(parent);
    }

    public GUID getComponentGUID()
    {
        return ServerComponentInfo.TRACE;
    }

    public void initClientProperties(Type type)
    {
        // Type setup only adds the client properties from ClientPropertyHelper; no trace-specific
        // property is set here.
        ClientPropertyHelper.addClientProperties(type);
    }
}
