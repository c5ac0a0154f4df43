/*
 * Adds creation-time and creator lookups to BaseObject by finding a named property on the object's
 * type and reading its value.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl.util.DateTime;

public class LiveObject extends BaseObject
{
	protected LiveObject(Type t)
	{
		super(t);
	}
	
	protected LiveObject(Type t, TypedResource_Data tmpData)
	{		
		super(t, tmpData);
	}

	public DateTime getCreatedTime()
	{
		Property p = getType().propertyForName("CreatedTime");
		return getDateTimeValue(p);
	}
	
	public int getCreatedBy()
	{
		// The creator comes from the CreatedUserID property, so this returns a user ID as an int.
		Property p = getType().propertyForName("CreatedUserID");
		return getIntegerValue(p);
	}
}
