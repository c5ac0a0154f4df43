package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.util.GUID;

/**
 * Straightforward construction utility for ChangePackage.
 *
 *
 * <br><b>Platforms:</b>  All
 *
 */
public class ChangePackageFactory implements ViewMemberFactory
{
	/**
	 * Creates a change package for the supplied view.
	 */
	public ViewMember createViewMember(Type type, View view)
	{
		// The package is created through the view's server, which chooses the implementation
		// class.
		Server server = view.getServer();
		ViewMember memb = server.newChangePackage(server, view);
		return memb;
	}

	public GUID getComponentGUID()
	{
		return ServerComponentInfo.CHANGEPACKAGE;
	}

	/**
	 * Initialize the client properties "custom fields" for the ChangePackage.
	 *
	 * @param viewMemberType the Type with which to identify and initialize the custom fields
	 * for the type.  Normally the ChangePackage type.
	 */
	public void initClientProperties(Type viewMemberType)
	{
		// Adds the client-side custom fields to the given type.
		ClientPropertyHelper.addClientProperties(viewMemberType);
	}
}
