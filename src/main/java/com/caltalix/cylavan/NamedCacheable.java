package com.caltalix.cylavan;

/**
 * A cached object with a name (see NamedCacheRef).
 */
abstract class NamedCacheable extends Cacheable
{
}
