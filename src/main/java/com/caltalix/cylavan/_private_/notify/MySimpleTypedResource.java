/*
 * A SimpleTypedResource built from a Type that refuses ID lookup. Its getID always throws
 * UnsupportedOperationException.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.SimpleTypedResource;
import com.borland.cylavan.impl.Type;

final public class MySimpleTypedResource extends SimpleTypedResource
{
    public MySimpleTypedResource(Type type)
    {
        super(type);
    }

    public int getID()
    {
        throw new UnsupportedOperationException();
    }
}
