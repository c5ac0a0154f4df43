/*
 * Key strings naming entries in the sort package's Resources bundle.
 */
package com.caltalix.cylavan.gui.sort;

public class ResIDs
{
	public static final String GROUP_NAME = new String("GROUP_NAME");
	public static final String INVALID_PROPERTY_TYPE = new String("INVALID_PROPERTY_TYPE");
}
