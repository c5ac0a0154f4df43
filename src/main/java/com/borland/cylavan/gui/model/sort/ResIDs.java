package com.borland.cylavan.gui.model.sort;

/**
 * Class represents resources used into package.
 */

public class ResIDs
{
	/**
	 * The format of readable name of group that based by property value.
	 */
	public static final String GROUP_NAME = new String("GROUP_NAME");

    /**
     * Error message for exception mechanism. Means that property of
     *  such type is not yet supported by this package.
     */
	public static final String INVALID_PROPERTY_TYPE = new String("INVALID_PROPERTY_TYPE");
}
