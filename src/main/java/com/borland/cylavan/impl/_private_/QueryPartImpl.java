/*
 * Declares how a query part's ignore-time flag is read and set.
 */
package com.borland.cylavan.impl._private_;

/**
 * Internal operations of a query part.
 */
public abstract class QueryPartImpl
{
	protected abstract boolean isIgnoreTime();
	protected abstract void ignoreTime(boolean ignore);
}
