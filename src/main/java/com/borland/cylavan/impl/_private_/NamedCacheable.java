/*
 * Cacheable object that exposes a name through getName.
 */
package com.borland.cylavan.impl._private_;

public abstract class NamedCacheable extends Cacheable
{

    public abstract String getName();
}
