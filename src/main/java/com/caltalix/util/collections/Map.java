package com.caltalix.util.collections;

/**
 * A table from keys to values (see SimpleHashMap).
 */
public interface Map
{
}
