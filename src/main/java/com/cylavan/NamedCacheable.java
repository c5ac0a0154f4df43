/*
 * Cacheable base for objects whose subclasses supply a package-private name.
 */
package com.cylavan;

/**
 * Cached object that also exposes a name.
 */
public abstract class NamedCacheable extends Cacheable
{

    abstract String getName();
}
