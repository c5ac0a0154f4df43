/*
 * Index constants for the two sides of a comparison, with a boolean-to-index converter.
 */
package com.borland.dspspb.diff.engine;

public class Notations {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SIDES = 2;
	public static int toSideNumber (boolean right) {
		return (right)?RIGHT:LEFT;
	}
}
