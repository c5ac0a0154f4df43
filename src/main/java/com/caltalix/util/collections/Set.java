package com.caltalix.util.collections;

/**
 * A Collection that holds no element twice.
 */
public interface Set extends Collection
{
}
