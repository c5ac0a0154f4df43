/*
 * Caches groups loaded from a Server context as Group_Data entries, each holding the group's ID,
 * its name and whether it is current. fetchAll accepts only a Server. It uses a single command
 * when server.supports(100, "1.14") holds and two commands otherwise; both paths build the same
 * kind of array. newCacheRef turns each entry into a group object through the server.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;

public class Group_Cache extends SimpleGlobalCache {

  /**
   * Constructs a new instance of Group_Cache.
   * @param p_mgr the Server_CacheManager that will manage this cache.
   * @param p_typeID the typeID of this cache
   */
  public Group_Cache(Server_CacheManager p_mgr, int p_typeID) {
    super(p_mgr, p_typeID);
  }

  public synchronized boolean isMPXAvailable() {
    return(false);
  }

  public Cacheable[] fetchAll(Object cmdContext) {
    if (cmdContext instanceof Server) {
      return(fetchGroups((Server)cmdContext));
    }
    Assert.internalError("Group_Cache.fetchAll()");
    return(null);
  }

  private Cacheable[] fetchGroups(Server server) {
    Cacheable[] groups = null;

    if (server.supports((short) 100, "1.14")) {
      groups = fetchGroupsNewWay(server);
    }
    else {
      groups = fetchGroupsOldWay(server);
    }

    return groups ;
  }

  private Cacheable[] fetchGroupsNewWay(Server server) {
    // A single command returns parallel arrays of IDs and names plus a per-index current flag, so
    // entry i pairs groupIDs[i] with groupNames[i].
    CmdGetUsersAndGroups cmd = new CmdGetUsersAndGroups(server, 2, true);
    cmd.execute();

    int[] groupIDs   = cmd.getIDs();
    String[] groupNames = cmd.getNames();

    Cacheable[] groups = new Cacheable[groupIDs.length];
    for (int i = 0; i < groupIDs.length; i++) {
      groups[i] = new Group_Data(groupIDs[i], groupNames[i], cmd.isCurrent(i));
    }

    return groups;
  }

  private Cacheable[] fetchGroupsOldWay(Server server) {
    // Get the names of all the groups
    CmdGetUsersAndGroups cmd2 = new CmdGetUsersAndGroups(server, 2, true);
    cmd2.execute();

    Hashtable allGroups = cmd2.getIDtoNameMap();

    // Get the names of the current groups
    CmdGetUsersAndGroups cmd = new CmdGetUsersAndGroups(server, 2, false);
    cmd.execute();

    Hashtable currentGroups = cmd.getIDtoNameMap();

    Group_Data[] groups = new Group_Data[allGroups.size()];
    int idx = 0;

    for (Enumeration en=currentGroups.keys(); en.hasMoreElements();) {
       Object id = en.nextElement();
       groups[idx++] = new Group_Data((Integer)id, (String)currentGroups.get(id), true);
    }
    for (Enumeration en=allGroups.keys(); en.hasMoreElements();) {
      Object id = en.nextElement();
      if (currentGroups.get(id) == null) {
        groups[idx++] = new Group_Data((Integer)id, (String)allGroups.get(id), false);
      }
    }

    if(groups.length != allGroups.size()) {
        Assert.internalError("Group_Cache.fetchAll(), groups.length=" + groups.length + ", allGroups.size()=" + allGroups.size());
    }
    return groups;
  }

  public CacheRef newCacheRef(Object cmdContext, Cacheable data) {
    // The context must be both a ServerBase and a Server, since it is cast to each.
    return(((ServerBase)cmdContext).newGroup((Server)cmdContext, (Group_Data)data));
  }

}
