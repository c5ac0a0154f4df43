package com.caltalix.cylavan;

/**
 * A keyword that is expanded in file contents; the public counterpart of
 * com.borland.cylavan.impl.Keyword (see SimpleKeyword).
 */
public interface Keyword
{
}
