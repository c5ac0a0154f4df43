package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupAccount;
import com.borland.cylavan.impl.UserAccount;

/**
 * This class provides access to methods of Administration that must to be called in a particular manner
 * from other Java classes.
 */
public abstract class ServerAdministrationImpl
{
	/**
	 * Both hooks are protected, so only subclasses and this package can call them.
	 */
	protected abstract void addUserAccount( UserAccount a );

	protected abstract void addGroupAccount( GroupAccount g );
}
