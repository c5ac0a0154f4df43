/*
 * Describes traces as a type of view member. New member collections are trace collections made by
 * the view's server, and new members are traces made by the view. It reports MPX support and
 * leaves property lookup to the base type.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.ViewMemberCollection;

/**
 * A Trace type.
 */
public class TraceType extends Type
{
    TraceType(Server server, Type_Data data)
    {
        super(server, data);
    }

    protected Property getProperty(Property_Data descriptor)
    {
        return super.getProperty(descriptor);
    }

    public boolean isViewMemberType()
    {
        return true;
    }

    protected ViewMemberCollection newViewMemberCollection(View view)
    {
        return view.getServer().newTraceCollection(view);
    }

    protected ViewMember newViewMember(View view)
    {
        return view.newTrace();
    }

    public boolean isMPXSupported()
    {
        return true;
    }
}
