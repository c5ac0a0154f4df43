package com.caltalix.util;

/**
 * The IDs are stored in a separate class from the locally-used Res class
 * so they can be used in Resources.java.
 */
class ResIDs
{
	/**
	 * Each value equals its constant name and is the key used in Resources.
	 */
	public static final String FILE_TOO_LARGE_FMT = "FILE_TOO_LARGE_FMT";
	public static final String LEVELS_LT_ZERO = "LEVELS_LT_ZERO";
	public static final String UNABLE_TO_FIND_WRAP_FMT = "UNABLE_TO_FIND_WRAP_FMT";
}
