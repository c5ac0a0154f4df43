/*
 * Caches group accounts loaded from the server through CmdGetGroups. Loading needs a
 * ServerAdministration as the command context; any other context is reported as an internal error.
 * isMPXAvailable always reports false. newCacheRef wraps each loaded GroupAccount_Data through the
 * server.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Group;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerAdministration;
import com.borland.cylavan.impl.util.Assert;

public class GroupAccount_Cache extends SimpleGlobalCache {

  /**
   * Constructs a new instance of GroupAccount_Cache.
   * @param p_mgr the Server_CacheManager that will manage this cache.
   * @param p_typeID the typeID of this cache
   */
  public GroupAccount_Cache(Server_CacheManager p_mgr, int p_typeID) {
    super(p_mgr, p_typeID);
  }

  public synchronized boolean isMPXAvailable() {
    return(false);
  }

  public Cacheable[] fetchAll(Object cmdContext) {
    if (cmdContext instanceof ServerAdministration) {
      Server server = ((ServerAdministration)cmdContext).getServer();
      Cacheable[] rc = null;

      CmdGetGroups cmd = new CmdGetGroups(server);
      cmd.execute();

      GroupAccount_Data[] groups = cmd.getGroupAccounts();

      // When the bulk command yields null, falls back to one CmdGetGroups per group the server
      // currently lists, keeping the first account from each; three groups cost three extra
      // commands.
      if (groups ==null){
          Group[] currentGroups = server.getGroups();
          groups = new GroupAccount_Data[currentGroups.length];
          for(int idx=0;idx<currentGroups.length;idx++){
              int id = currentGroups[idx].getID();
              cmd = new CmdGetGroups(server,id);
              cmd.execute();
              groups[idx] = cmd.getGroupAccounts()[0];
          }
      }

      // An empty result is reported as an internal error.
      if(groups.length <= 0) {
          Assert.internalError("GroupAccount_Cache.fetchAll(), groups.length=" + groups.length);
      }
      rc = groups;
      return (rc);
    }
    Assert.internalError("GroupAccount_Cache.fetchAll(), repository.getClass().getName()=" + cmdContext.getClass().getName());
    return(null);
  }

  public CacheRef newCacheRef(Object cmdContext, Cacheable data) {
    // The context must be a ServerAdministration; another type fails the cast.
    return(((ServerAdministration)cmdContext).getServer().newGroupAccount(((ServerAdministration)cmdContext).getServer(), (GroupAccount_Data)data));
  }

}
