/*
 * Defines the shared constant UNKNOWN_ID, whose value is -1.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

public class CommonDBDefs {
	public static final int UNKNOWN_ID = -1;
}
