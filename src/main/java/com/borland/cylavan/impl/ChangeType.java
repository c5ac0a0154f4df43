/*
 * An enumerated value for change kinds, built from a number and translated names.
 */
package com.borland.cylavan.impl;

public class ChangeType extends EnumeratedValue
{
	public ChangeType(int value, Translations names)
	{
		super(value, names);
	}
}
