package com.borland.cylavan.admintool.gui;

import com.cylavan.Group;

/**
        A node that refers to a cylavan group object.
*/
public interface GroupNode
{
	/**
	 * Same value as Integer.MIN_VALUE.
	 */
	public static final int ROOT_GROUP_ID = -0x80000000;

	Group getGroup();
}
