package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerAdministration;
import com.borland.cylavan.impl.util.Assert;

/**
 * This class fetches the user accounts from the server.
 **/
public class UserAccount_Cache extends SimpleSecureResourceCache
{
//
// Member Variables
//
private boolean TESTING_ONLY_USE_SimpleGlobalCache = true;

//
// Constructors
//

public UserAccount_Cache(Server_CacheManager cacheMgr, int classID)
{
	super(cacheMgr, classID);
}

//
// Cache Interface Methods
//

public synchronized boolean isMPXAvailable ()
{
	// This cache always reports MPX as unavailable, whatever the server state.
	return false;
}

/**
 * This method is called to fetch all User Account objects from the server.
 *
 * @param obj the ServerAdministration object whose server is queried.
 * @return the UserAccount_Data objects fetched from the server.
 */
public Cacheable[] fetchAll(Object obj)
{
	// Only a ServerAdministration is accepted. Any other argument is reported through
	// Assert.internalError and yields null.
	if (obj instanceof ServerAdministration)
	{
		ServerAdministration serverAdmin = (ServerAdministration)obj;
		Server server = serverAdmin.getServer();
		UserAccount_Data[] items;
		CmdGetAllUsersInfo cmd = new CmdGetAllUsersInfo(server);
		cmd.execute();
		items = cmd.getUserAccounts();
		// An empty user list from the server is treated as an internal error.
		if (items.length == 0)
			Assert.internalError("UserAccount_Cache.fetchAll(), length=0");
	    return items;
	}
	else
	{
		Assert.internalError("UserAccount_Cache.fetchAll(), public class=" +
							 obj.getClass().getName());
		return null;
	}
}

/**
 * This method is called to create a new instance of a class that extends
 * CacheRef.
 *
 * @param obj the ServerAdministration object whose server creates the
 * user account.
 * @param cacheable the <code>Cacheable</code> object to associate with the
 * <code>CacheRef</code> object.
 * @return a new CacheRef object.
 */
public CacheRef newCacheRef(Object obj, Cacheable cacheable)
{
	// obj is cast without a check, so it must be a ServerAdministration.
	ServerAdministration serverAdmin = (ServerAdministration)obj;
	return serverAdmin.getServer().newUserAccount(serverAdmin.getServer(), (UserAccount_Data) cacheable);
}

}
