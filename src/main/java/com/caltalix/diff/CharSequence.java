/*
 * Declares indexed character access plus a length; inside this package the name shadows
 * java.lang.CharSequence.
 */
package com.caltalix.diff;

/**
 * A sequence of characters (a line) that the diff compares; the public counterpart of
 * com.borland.cylavan.impl.diff.CharSequence.
 */
public interface CharSequence
{
	char charAt(int index);

	int length();
}
