package com.borland.cylavan.admintool.model;

import com.cylavan.Group;
import com.cylavan.Label;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.User;

/**
 * Utility methods for dealing with specific SDK types
 */
public class SDKTypeUtils
{

	/**
	 * @param prop
	 * @return true if this is an ObjectProperty with a type of user
	 */
	public static boolean isUserProperty(Property prop)
	{
		// A null property fails instanceof, so every check in this class returns false for null.
		if (prop instanceof ObjectProperty)
		{
			ObjectProperty op = (ObjectProperty)prop;
			// Decides by the class of the value type, not by the property's name.
			return op.getTypeOfValue() instanceof User.Type;
		}
		return false;
	}

	/**
	 * @param prop
	 * @return true if this is an ObjectProperty with a type of group
	 */
	public static boolean isGroupProperty(Property prop)
	{
		if (prop instanceof ObjectProperty)
		{
			ObjectProperty op = (ObjectProperty)prop;
			return op.getTypeOfValue() instanceof Group.Type;
		}
		return false;
	}

	/**
	 * @param prop
	 * @return true if this is an ObjectProperty with a type of label
	 */
	public static boolean isLabelProperty(Property prop)
	{
		if (prop instanceof ObjectProperty)
		{
			ObjectProperty op = (ObjectProperty)prop;
			return op.getTypeOfValue() instanceof Label.Type;
		}
		return false;
	}

	/**
	 * @param prop
	 * @return true if this is an ObjectArrayProperty with a type of user
	 */
	public static boolean isUserListProperty(Property prop)
	{
		if (prop instanceof ObjectArrayProperty)
		{
			ObjectArrayProperty oap = (ObjectArrayProperty)prop;
			// Checks the type of the members, not of the array property itself.
			return oap.getTypeOfMembers() instanceof User.Type;
		}
		return false;
	}

	/**
	 * @param prop
	 * @return true if this is an ObjectArrayProperty with a type of group
	 */
	public static boolean isGroupListProperty(Property prop)
	{
		if (prop instanceof ObjectArrayProperty)
		{
			ObjectArrayProperty oap = (ObjectArrayProperty)prop;
			return oap.getTypeOfMembers() instanceof Group.Type;
		}
		return false;
	}

}
