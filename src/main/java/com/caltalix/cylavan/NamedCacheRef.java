/*
 * Abstract cache reference whose subclasses supply a name through getRefName.
 */
package com.caltalix.cylavan;

abstract class NamedCacheRef extends CacheRef
{
	protected NamedCacheRef()
	{
		super(null);
	}

	NamedCacheRef(NamedCacheable obj)
	{
		super(obj);
	}
	
	protected abstract String getRefName();
}
