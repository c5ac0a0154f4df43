/*
 * Abstract base for queries built on named cache data; subclasses must support marking a query
 * deleted and clearing its new data.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;

public abstract class QueryImpl extends NamedCacheRef
{
	public QueryImpl(NamedCacheable data)
	{
		super(data);
	}

    protected QueryImpl(Server s, NamedCacheable f)
	{
		super(s,f);
	}

	protected abstract void markDeleted();
	protected abstract void clearNewData();
}
