/*
 * Integer position codes kept as constants, with UNKNOWN set to -1.
 */
package com.borland.dspspb.merger.util;

public abstract class Position {
    public static final int UNKNOWN = -1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int RIGHT_RIGHT = 2;
}
