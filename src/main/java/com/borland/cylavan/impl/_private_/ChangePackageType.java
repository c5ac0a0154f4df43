/*
 * Defines the change package type as a view member type whose collections and new members are
 * created through the view and its server. Its "SessionType" property is built as
 * SessionTypeProperty, which wraps each enum in the property data as a SessionType.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.SessionType;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.ViewMemberCollection;

/**
 * The Type of ChangePackage.
 *
 *
 * <br><b>Platforms:</b>  All
 *
 */
public class ChangePackageType extends Type
{
	/*package*/ChangePackageType(Server server, Type_Data data)
	{
		super(server, data);
	}

	protected Property getProperty(Property_Data data)
	{
		if (data.getInternalName().equals("SessionType"))
			return new SessionTypeProperty(this, data);
		else
			return super.getProperty(data);
	}

	/**
	 * The output keeps the input's order and length, with one SessionType per value, so an empty
	 * input gives an empty array.
	 */
	private SessionType[] initMyValues(EnumeratedValue[] vals)
	{
		int numVals = vals.length;
		SessionType[] ret = new SessionType[numVals];
		for (int i = 0; i < numVals; i++)
		{
			ret[i] = new SessionType(vals[i]);
		}
		return ret;
	}

	public boolean isViewMemberType()
	{ return true; }

	protected ViewMemberCollection newViewMemberCollection(View view)
	{ return view.getServer().newChangePackageCollection(view); }

	protected ViewMember newViewMember(View view)
	{ return view.newChangePackage(); }

	public boolean isMPXSupported()
	{ return true; }

	/**
	 * This is an inner class so that its constructor can call the enclosing type's private
	 * initMyValues.
	 */
	private class SessionTypeProperty extends EnumeratedProperty
	{
		public SessionTypeProperty(Type owner, Property_Data data)
		{
			super(owner, data);
			setValues(initMyValues(data.getEnums()));
		}
	}

}
