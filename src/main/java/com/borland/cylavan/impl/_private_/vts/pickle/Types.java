/*
 * Integer type codes for property values. PropertyInfo reads one code per record and uses
 * ENUMERATED, USER_ID, OBJECT_ID and VIEW_ID to choose which detail list follows. The codes skip
 * 5, and VIEW_ID is 10.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

public interface Types
{
	public static final int UNKNOWN			    = 0;
	public static final int INT32               = 1;
	public static final int ENUMERATED          = 2;
	public static final int USER_ID             = 3;
	public static final int OBJECT_ID           = 4;
	public static final int FLOAT64             = 6;
	public static final int TIME                = 7;
	public static final int TEXT                = 8;
	public static final int BINARY              = 9;
	public static final int IDARRAY             = 11;
	public static final int BOOLEAN             = 12;
	public static final int TIMESPAN            = 13;
	public static final int INT64               = 14;	
	public static final int CONTENT             = 15;
	
    public static final int VIEW_ID             = 10;
}
