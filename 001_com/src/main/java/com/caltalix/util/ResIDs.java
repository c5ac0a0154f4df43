package com.caltalix.util;

/**
 * Each value is both a key in Resources and the key passed to Res.formatKey; {0} is filled from
 * the caller's argument.
 */
class ResIDs
{
	/**
	 * {0} bytes being the length of the file that was too large.
	 */
	public static final String FILE_TOO_LARGE_FMT = new String( "FILE_TOO_LARGE_FMT" );


	/**
	 * {0} being the levels that were too low.
	 */
	public static final String LEVELS_LT_ZERO = new String( "LEVELS_LT_ZERO" );

	/**
	 * {0} being unsupported class name
	 */
	public static final String UNABLE_TO_FIND_WRAP_FMT = new String( "UNABLE_TO_FIND_WRAP_FMT" );
}
