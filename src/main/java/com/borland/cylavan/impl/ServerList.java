package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.BinaryServerList;
import com.borland.cylavan.impl._private_.ConfigFilesBase;
import com.borland.cylavan.impl._private_.IServerList;
import com.borland.cylavan.impl._private_.MPXClientSettings;
import com.borland.cylavan.impl._private_.XMLServerList;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;
import com.borland.cylavan.impl.util.XMLUtils;

import java.io.IOException;

/**
 * <p>ServerList is a collection of the ServerInfo instances</p>
 * 
 * @see ServerInfo
 */
final public class ServerList {
  /**
   * The ServerInfo array containing the information about known CylaVan servers
   * 
   * @link aggregation
   * @supplierCardinality 0..*
   */
  private ServerInfo[] m_servers = new ServerInfo[0];

  /**
   * The marshaller for the file format
   * 
   * @link aggregation
   */
  private IServerList m_marshaller;

  /**
   * Creates an empty server list that is saved as XML by default.
   * 
   */
  
  public ServerList() {
    // saveTo writes with this XML marshaller unless loadFrom has replaced it.
    m_marshaller = new XMLServerList();
  }

  // ************************************
  // Public API
  // ************************************
  /**
   * Removes all servers from the list and clears their owner. This method does not erase any server files on disk.
   */
  public void removeAll() {
    // Owners are cleared so the infos can be added to another list; addServer rejects an info that
    // still has an owner.
    for (int i = 0; i < m_servers.length; i++)
      m_servers[i].setOwner(null);
    m_servers = new ServerInfo[0];
  }

  /**
   * Loads the list of known CylaVan servers from the specified configuration file, replacing the current list.
   * 
   * @param file
   *            the configuration file.
   * @exception java.io.IOException
   *                if the list cannot be loaded from the file (due to an I/O error).
   */
  public void loadFrom(java.io.File file) throws java.io.IOException {
    // The file may be in XML or in binary format
    IServerList marshaller = null;
    // The format is chosen from the file's content. saveTo then writes back in the same format.
    if (XMLUtils.isXML(file)) {
      marshaller = new XMLServerList();
    } else {
      marshaller = new BinaryServerList();
    }

    // If load throws, the current servers and marshaller are untouched, because they are assigned
    // only after a successful load.
    ServerInfo[] servers = marshaller.load(file); // throws IOException
    for (int i = 0; i != servers.length; i++)
      servers[i].setOwner(this);
    // The list is kept sorted by description at all times, so it is sorted before being published.
    sort(servers);
    m_servers = servers;
    m_marshaller = marshaller;

    // read the MPX profile names from the settings file beside it
    java.io.File cylavanXML = getCylaVanXML(file);
    // The settings file is optional. If loading it throws, m_servers has already been replaced, so
    // the servers are loaded without profile names.
    if (cylavanXML.exists()) {
      MPXClientSettings clientSettings = new MPXClientSettings();
      clientSettings.loadFrom(cylavanXML); // throws IOexception
      for (int i = 0; i < m_servers.length; ++i) {
        ServerInfo server = m_servers[i];
        server.setMPXProfileName(clientSettings.getProfileName(server));
      } // for
    }
  }

  /**
   * Get the default ServerList file
   * 
   * @return the configuration file perceived as the default list of servers.
   * @exception java.io.IOException
   *                if an error occurs
   * @see ServerList#loadFrom(java.io.File)
   */
  public static java.io.File getDefaultFile() throws java.io.IOException {
    return ConfigFiles.getServerList();
  }

  /**
   * Returns the XML settings file in the same directory as the given server list file
   * 
   * @param file
   *            ServerInfo file
   * @return the associated settings for the MPX specific information
   */
  protected static java.io.File getCylaVanXML(java.io.File file) throws IOException {
    // Only the default settings file's name is used; the file is placed beside the server list. A
    // file with no parent gives a path relative to the working directory.
    java.io.File settingsFile = ConfigFilesBase.getCylaVanXML();
    return new java.io.File(file.getParent(), settingsFile.getName());
  }

  /**
   * <p>
   * Sorts the servers by description, ignoring case.
   * </p>
   */
  private void sort(ServerInfo[] servers) {
    QuickSort.sortArray(servers, new SortCompare() {
      public int compare(Object object1, Object object2) {
        ServerInfo info1 = (ServerInfo)object1;
        ServerInfo info2 = (ServerInfo)object2;
        // The comparison is case-insensitive through toLowerCase. A null description throws
        // NullPointerException.
        return info1.getDescription().toLowerCase().compareTo(info2.getDescription().toLowerCase());
      }
    });
  }

  /**
   * Returns the servers with connection type 6 or 7 from the currently loaded list of servers.
   * 
   * @return an array of ServerInfo objects for all the socket-based servers in this list.
   */
  public ServerInfo[] getSocketBasedServers() {
    // Returns a new array on each call, in list order. Servers of other connection types are left
    // out.
    java.util.Vector v = new java.util.Vector();
    for (int i = 0; i < m_servers.length; i++)
      if (m_servers[i].m_connectionType == 6 || m_servers[i].m_connectionType == 7)
        v.addElement(m_servers[i]);

    ServerInfo[] out = new ServerInfo[v.size()];
    for (int i = 0; i < v.size(); i++)
      out[i] = (ServerInfo)v.elementAt(i);

    return out;
  }

  /**
   * Returns the list of servers.
   * 
   * @return an array of ServerInfo objects.
   */
  public ServerInfo[] getServers() {
    // Returns the internal array itself, not a copy.
    return m_servers;
  }

  /**
   * Adds a ServerInfo to the list of servers.
   * 
   * @param info
   *            the server info to add.
   */
  public void addServer(ServerInfo info) throws DuplicateServerListEntryException {
    // The duplicate check ignores case and runs before the owner check, so a duplicate reports
    // DuplicateServerListEntryException first.
    if (descriptionExists(info.getDescription()))
      throw new DuplicateServerListEntryException(Res.formatKey(Res.DUPLICATE_SERVER_INFO_FMT, new Object[] {info.getDescription()}));
    if (info.getOwner() != null)
      throw new IllegalArgumentException(Res.getString(Res.SERVER_INFO_OWNER));
    // The array grows by one on each add and is then re-sorted.
    ServerInfo[] srvs = new ServerInfo[m_servers.length + 1];
    System.arraycopy(m_servers, 0, srvs, 0, m_servers.length);
    srvs[srvs.length - 1] = info;
    m_servers = srvs;
    info.setOwner(this);
    sort(m_servers);
  }

  /**
   * Removes a ServerInfo from the list of servers.
   * 
   * @param info
   *            the server info to remove.
   */
  public void removeServer(ServerInfo info) {
    // Matching is by identity, and a server not in the list is ignored. The new size assumes the
    // instance appears once; the owner check in addServer keeps an instance from being added
    // twice.
    if (contains(info)) {
      ServerInfo[] srvs = new ServerInfo[m_servers.length - 1];
      int dest = 0;
      for (int s = 0; s < m_servers.length; ++s) {
        if (m_servers[s] == info)
          continue;
        srvs[dest++] = m_servers[s];
      }
      // Removing keeps the remaining order, so no re-sort is needed.
      m_servers = srvs;
      info.setOwner(null);
    }
  }

  /**
   * returns true if the specified server info is already in the list
   */
  public boolean contains(ServerInfo info) {
    boolean out = false;
    for (int i = 0; i < m_servers.length; i++)
      if (m_servers[i] == info) {
        out = true;
        break;
      }
    return out;
  }

  /**
   * Determines if a server description already exists in the list.
   * 
   * @param desc
   *            the description to search for in the list.
   * @return true if the description exists; otherwise false.
   */
  public boolean descriptionExists(String desc) {
    boolean out = false;
    for (int i = 0; i < m_servers.length; i++)
      if (m_servers[i].getDescription().equalsIgnoreCase(desc)) {
        out = true;
        break;
      }
    return out;
  }

  /**
   * Searches the server info list for a description.
   * 
   * @param desc
   *            the description to search for.
   * @return the ServerInfo mapped to the description string, null if not found.
   */
  public ServerInfo find(String desc) {
    // Returns the first case-insensitive match.
    for (int i = 0; i < m_servers.length; i++)
      if (m_servers[i].getDescription().equalsIgnoreCase(desc))
        return m_servers[i];
    return null;
  }

  /**
   * Saves the server list to the specified file.
   * 
   * @param file
   *            the file to save to.
   * @exception java.io.IOException
   *                If an I/O error occurs.
   * @see ServerList#loadFrom(java.io.File)
   */
  public void saveTo(java.io.File file) throws java.io.IOException {
    // The server list is written first. If that throws, the settings file is not touched.
    m_marshaller.save(m_servers, file);

    // The MPX profile names go to a second file, which is only written if they changed.
    java.io.File settingsFile = getCylaVanXML(file);

    // read what is already saved
    MPXClientSettings clientSettings = new MPXClientSettings();
    if (settingsFile.exists())
      clientSettings.loadFrom(settingsFile);

    // did it change?
    boolean updateSettings = false;
    // An empty in-memory name means no profile, so a name still on disk is removed. The settings
    // file is rewritten only if some entry differs.
    for (int i = 0; i != m_servers.length; i++) {
      ServerInfo server = m_servers[i];
      String nameOnDisk = clientSettings.getProfileName(server);
      String nameInMemory = server.getMPXProfileName();
      if (nameInMemory.length() != 0) {
        if (!nameInMemory.equals(nameOnDisk)) {
          clientSettings.setProfileName(server, nameInMemory);
          updateSettings = true;
        }
      } else {
        if (nameOnDisk.length() != 0) {
          clientSettings.removeProfile(server);
          updateSettings = true;
        }
      }
    } // for

    // did anything change?
    if (updateSettings)
      clientSettings.saveTo(settingsFile);
  }
}
