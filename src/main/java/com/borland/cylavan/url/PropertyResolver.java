/*
 * Resolves a URL segment to one of a type's properties, by exact name or by ID, for
 * AbstractResolver's resolve loop.
 */
package com.borland.cylavan.url;

import com.cylavan.Property;
import com.cylavan.Type;

class PropertyResolver extends AbstractResolver
{

    public PropertyResolver()
    {
        super();
    }

    public Object[] getChoices(Object context)
    {
        // Copies the type's property collection into an array the base class can index. The
        // context must be a Type.
        return ((Type)context).getProperties().toArray(new Property[]{});
    }

    public boolean sameName(Object choice, Segment segment)
    {
        return ((Property)choice).getName().equals( segment.getSegment() );
    }

    public int getID(Object choice)
    {
        return ((Property)choice).getID();
    }

    public String nameNotFoundMessage()
    {
        return Res.getString(Res.PROPERTY_NOT_FOUND_MSG);
    }

    public String idNotFoundMessage()
    {
        return Res.getString(Res.PROPERTY_ID_NOT_FOUND_MSG);
    }

}
