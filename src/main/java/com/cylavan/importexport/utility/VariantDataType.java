/*
 * Integer codes naming the kind of a variant value, from UNKNOWN at 0 to STRUCT at 8; the final
 * class holds only these constants.
 */
package com.cylavan.importexport.utility;

public final class VariantDataType
{
	public static final int UNKNOWN = 0;
	public static final int LONG = 1;
	public static final int DOUBLE = 2;
	public static final int TIME = 3;
	public static final int TEXT = 4;
	public static final int BLOB = 5;
	public static final int IDARRAY = 6;

    /**
	 * Signed 64-bit integer
	 */
	public static final int INT64 = 7;

	public static final int STRUCT = 8;
}
