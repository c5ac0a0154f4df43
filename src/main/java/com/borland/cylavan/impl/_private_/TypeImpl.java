/*
 * Abstract base for type references held on a named cache entry. It declares what each concrete
 * type must supply: mapping between property ids, indexes and names, descriptors and property
 * names, the cacheable property count, the database table name, the type data, the notifier for a
 * view and the query event marshaler. Both constructors only pass the cacheable, and optionally
 * the server, to NamedCacheRef.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;

public abstract class TypeImpl extends NamedCacheRef
{
    public TypeImpl(NamedCacheable c)
    {
        super(c);
    }

    protected TypeImpl(Server server, NamedCacheable c)
    {
        super(server, c);
    }

    protected abstract void ensureProperties();
    protected abstract QueryEvent_Marshaler getQueryEventMarshaler();
    protected abstract void addProperty(Property p);
    protected abstract int pidForIndex(int i);
    protected abstract int indexForPid(int id);
    protected abstract int indexForName(String s);
    protected abstract void setComponentInfo(ServerComponentInfo i);
    protected abstract ItemUpdateListener getNotifier(View view);
    protected abstract Type_Data getTypeData();
    protected abstract Property[] getDescriptors();
    protected abstract int getCacheablePropertyCount();
    protected abstract String getDBTableName();
    protected abstract String[] getPropertyNames(Property[] descriptors);
}
