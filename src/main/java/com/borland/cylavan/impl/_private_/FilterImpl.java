/*
 * Abstract named cache reference for filter data; subclasses supply the deletion-marking and
 * new-data-clearing hooks.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;

public abstract class FilterImpl extends NamedCacheRef
{
    public FilterImpl( NamedCacheable filterData )
    {
		super( filterData );
    }

	protected FilterImpl( Server server, NamedCacheable filterData )
    {
		super( server, filterData );
    }

	abstract protected void markDeleted();
	abstract protected void clearNewData();
}
