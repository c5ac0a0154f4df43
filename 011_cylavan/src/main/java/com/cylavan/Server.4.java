package com.cylavan;
import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;
import com.cylavan.util.DotNotation;
import com.cylavan.util.GUID;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

public class Server
{
  // Internal use only.
  private GUID m_repositoryID;
  /**
   * Resolved numeric address text, filled on the first getHostAddress call and reused after that,
   * including for the repository key.
   */
  private String m_inetAddress;
  private Connection m_connection;
  private Session m_session;
  private String m_ConnectMPXProfile;
  private Project_CacheRefCollection m_projects;
  private SupportedFeatures m_features;
  private TenantCacheRefCollection m_users;
  private TenantCacheRefCollection m_groups;
  private volatile Server_CacheManager m_serverCacheManager;
  private TypeCollection m_types;
  private Implementations m_impl;
  private short m_revisionLevel;
  private String m_commandAPIRevision;
  private int m_compressionLevel;
  private Boolean m_mailAvailable;
  private int m_protocol;
  private boolean m_importMode;
  private ClientContext m_clientContext;
  private int[] m_productCodes;

  /**
   * <p>A logged-on session on the server.</p>
   */
  public final static class Session
  {
    // Internal use only.
    private Server m_server;
    private GUID m_clientID;
    private int m_userID;

    // Internal use only.
    Session(Server server, GUID clientID, int userID)
    {
      m_server = server;
      m_clientID = clientID;
      m_userID = userID;
    }

    /**
     * <p>Returns the client ID of this session.</p>
     */
    public GUID getID()
    {
      return m_clientID;
    }

    /**
     * <p>Returns the user of this session.</p>
     */
    public User getUser()
    {
      // Goes through findUser, so an unknown user ID gives a placeholder user rather than null.
      return m_server.findUser(m_userID);
    }

    // Internal use only.
    int getUserID()
    {
      return m_userID;
    }

    @Override
    public String toString()
    {
      StringBuffer stringBuffer = new StringBuffer(200);

      stringBuffer.append("Server session: ID="); //$NON-NLS-1$

      stringBuffer.append(getID());

      stringBuffer.append(", UserID="); //$NON-NLS-1$

      stringBuffer.append(m_userID);

      return stringBuffer.toString();
    }
  }

  /**
   * -1 means no user is logged on. logOn sets it from the user's tenant, and logOff and disconnect
   * reset it.
   */
  private int m_tenantID = -1;
  /**
   * Keyed by the user ID boxed as an Integer, which is the key logOff removes.
   */
  private Hashtable m_sessions;

  /**
   * <p>Returns an array of active groups defined on this server.</p>
   *
   * @return An array of active groups that have been instantiated on the client.
   * @see #getGroups()
   */
  public Group[] getActiveGroups()
  {
    Object obj = null;
    Vector vecRefs = null;
    // Tenant-scoped lookup needs the 14.0 feature level and a tenant ID other than 0. Any other
    // value, including -1, takes this branch.
    if ( this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getLoggedInUserTenantID()!=0 )
    {
      Integer tenantID = new Integer(getLoggedInUserTenantID());
      getGroupCacheRefCollection().populate(tenantID);
      vecRefs = getGroupCacheRefCollection().getByTenant(tenantID);
    }
    else
    {
      getGroupCacheRefCollection().populate();
      vecRefs = getGroupCacheRefCollection().getRefs();
    }

    int nRefs = vecRefs.size();
    // An empty reference list is reported as an internal error here, while getGroups returns an
    // empty array for it.
    if (nRefs == 0) Assert.internalError("Server.getActiveGroups(), size=0"); //$NON-NLS-1$

    Vector vector = new Vector(nRefs);

    Object[] refs = vecRefs.toArray();

    for (int i = 0; i < refs.length; ++i)
    {
      Group group = (Group) refs[i];

      // Deleted groups are skipped, so the result can be shorter than nRefs.
      if (group.isDeleted()) continue;

      vector.addElement(group);
    }

    return (Group[]) vector.toArray(new Group[vector.size()]);
  }

  /**
   * <p>Returns an array of valid groups defined on this server.</p>
   *
   * @return An array of groups that have been instantiated on the client.
   * @see #getActiveGroups()
   */
  public Group[] getGroups()
  {
    Object obj = null;
    Vector vecRefs = null;
    if (this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() &&
      getLoggedInUserTenantID()!=0 )
    {
      Integer tenantID = new Integer(getLoggedInUserTenantID());
      getGroupCacheRefCollection().populate(tenantID);
      vecRefs = getGroupCacheRefCollection().getByTenant(tenantID);
    }
    else
    {
      getGroupCacheRefCollection().populate();
      vecRefs = getGroupCacheRefCollection().getRefs();
    }

    // Unlike getActiveGroups, deleted groups are kept and an empty list is allowed.
    return ((Group[]) vecRefs.toArray(new Group[0]));
  }

  // Internal use only.
  User findCachedUser(int userID)
  {
    // -1 stands for "no user" and gives null rather than a placeholder.
    if (userID == -1) return null;

    User user = (User) getUserCacheRefCollection().getByID(userID); // See if we know about the user.
    // A cached entry without account info is not used as is. A fully loaded copy from the
    // administration server is preferred.
    if (user == null || !user.getData().hasAccountInfoLoaded()) // If we don't know about the user or don't have complete data, see if our administration server knows about the user with complete data.
    {
      ServerAdministration admin = getAdministration();

      if (admin.hasUserCacheRefCollection() && admin.getUserCacheRefCollection().contains(userID)) user = admin.findUser(userID);
    }

    // Last resort. findUser returns a placeholder for unknown IDs, so the result here is non-null
    // for any ID other than -1.
    if (user == null || !user.getData().hasAccountInfoLoaded()) user = findUser(userID); // If we still don't have the user (or the user's data is incomplete), look it up on the server.

    return user;
  }

  /**
   * <p>Returns the user who matches the ID that is passed in,
   * or a placeholder user if no such user is found.</p>
   */
  public User findUser(int userID)
  {
    if (userID == -1) return null;

    User user = null;

    Object obj = null;
    if (getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getLoggedInUserTenantID() != 0)
    {
      Integer tenantID = new Integer(getLoggedInUserTenantID());
      getUserCacheRefCollection().populate(tenantID);
      user = (User) getUserCacheRefCollection().getByID(userID, getLoggedInUserTenantID());
    }
    else
    {
      getUserCacheRefCollection().populate();
      user = (User) getUserCacheRefCollection().getByID(userID);
    }
    if (user == null)
    {
      // Unknown IDs give a placeholder built from the ID instead of null.
      return createMockUser(userID);
    }

    return user;
  }

  int getLoggedInUserTenantID()
  {
    return m_tenantID;
  }

  // Internal use only.
  ISecurable findSecurable(ISecurable securable)
  {
    // Maps a securable to the instance with the same IDs held by this server's views, projects and
    // types. Kinds not listed are returned unchanged.
    if (securable instanceof ViewMember) return findView(((ViewMember) securable).getView().getID()).findViewMember((ViewMember.Type) securable.getType(), securable.getID());

    if (securable instanceof View) return findView(((View) securable).getID());

    if (securable instanceof Project) return findProject(((Project) securable).getID());

    if (securable instanceof PromotionState) return findView(((PromotionState) securable).getPromotionModel().getView().getID()).getPromotionModel().findPromotionState(securable.getID());

    if (securable instanceof Filter) return getTypes().find(securable.getType().getName()).getFilter(securable.getID());

    if (securable instanceof Query) return getTypes().find(securable.getType().getName()).getQuery(securable.getID());

    return securable;
  }

  // Internal use only.
  ISecurableContainer findSecurableContainer(ISecurableContainer securableContainer)
  {
    // Same lookup for containers. Types are matched by name, the others by ID.
    if (securableContainer instanceof View) return findView(((View) securableContainer).getID());

    if (securableContainer instanceof Project) return findProject(((Project) securableContainer).getID());

    if (securableContainer instanceof Folder) return findView(((Folder) securableContainer).getView().getID()).findFolder(securableContainer.getID());

    if (securableContainer instanceof Type) return getTypes().find(((Type) securableContainer).getName());

    return securableContainer;
  }

  // Internal use only.
  Group findCachedGroup(int groupID)
  {
    // -1 stands for "no group" and gives null.
    if (groupID == -1) return null;

    Group group = (Group) getGroupCacheRefCollection().getByID(groupID); // See if we know about the group.
    // A cached entry without account info is not used as is. A fully loaded copy from the
    // administration server is preferred.
    if (group == null || !group.getData().hasAccountInfoLoaded()) // If we don't know about the group or don't have complete data, see if our administration server knows about the group with complete data.
    {
      ServerAdministration admin = getAdministration();

      if (admin.hasGroupCacheRefCollection() && admin.getGroupCacheRefCollection().contains(groupID)) group = admin.findGroup(groupID);
    }

    if (group == null || !group.getData().hasAccountInfoLoaded()) group = findGroup(groupID); // If we still don't have the group (or the group's data is incomplete), look it up on the server.

    return group;
  }

  /**
   * <p>Returns the group who matches the ID that is passed in,
   * or <b>null</b> if no such group is found.</p>
   *
   * @see User#getGroups()
   */
  public Group findGroup(int groupID)
  {
    // Unlike findUser there is no -1 guard and no placeholder, so a missing group gives null.
    Group group = null;

    Object obj = null;
    if (this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getLoggedInUserTenantID() != 0)
    {
      Integer tenantID = new Integer(getLoggedInUserTenantID());
      getGroupCacheRefCollection().populate(tenantID);
      group = (Group) getGroupCacheRefCollection().getByID(groupID, getLoggedInUserTenantID());
    }
    else
    {
      getGroupCacheRefCollection().populate();
      group = (Group) getGroupCacheRefCollection().getByID(groupID);
    }
    return group;
  }

  /**
   * <p>Returns an instance of SupportedFeatures, which defines the capabilities
   * that are currently supported by the server.</p>
   *
   * @return An instance of SupportedFeatures that describes the capabilities
   *         that are currently supported by the server.
   */
  public SupportedFeatures getSupportedFeatures()
  {
    // Set by connect and cleared by disconnect. Every lookup that checks feature support therefore
    // throws while disconnected.
    if (m_features == null) throw new IllegalStateException(Res.getString("CONNECT_REQUIRED")); //$NON-NLS-1$

    return m_features;
  }

  /**
   * <p>Returns an array of all product codes for this server that
   * describe the set of products that are valid against the server.</p>
   */
  public ProductCode[] getProductCodes()
  {
    int[] productCodes = m_productCodes;
    // Before any product codes are known, an empty array is returned, never null.
    if (productCodes == null) productCodes = new int[0];

    ProductCode[] allProducts = new ProductCode[productCodes.length];
    for (int i = 0; i < productCodes.length; i++)
    {
      ProductCode c = ProductCode.fromID(productCodes[i]);
      allProducts[i] = c;
    }

    return allProducts;
  }

  /**
   * <p>Returns <b>true</b> if the server supports the product code that
   * is passed in, or <b>false</b> if not.</p>
   */
  public boolean hasProductCode(ProductCode code)
  {
    final ProductCode[] all = getProductCodes();
    for (int i = 0; i < all.length; i++)
    {
      // Compared by identity, so a match needs the same instance that ProductCode.fromID returned.
      if (code == all[i]) return true;
    }

    return false;
  }

  // Internal use only
  boolean supports(short productLevel, String interfaceLevel)
  {
    // True when the server's revision level and command API level are equal to or greater than the
    // given pair.
    return SystemRevisionNumbers.equalOrGreater(getRevisionLevel(), getCommandAPIRevisionLevel(), productLevel, interfaceLevel);
  }

  /**
   * <p>Returns the major version number for the CylaVan server.</p>
   *
   * @return The major version number for the CylaVan server.
   */
  public short getRevisionLevel()
  {
    return m_revisionLevel;
  }

  /**
   * <p>Returns the revision number for the CylaVan protocol interface.</p>
   *
   * @return The revision number for the CylaVan protocol interface.
   */
  public String getCommandAPIRevisionLevel()
  {
    return m_commandAPIRevision;
  }

  /**
   * <p>Returns the server build string.</p>
   *
   * @return The CylaVan server build string, or an empty string if unknown.
   */
  public String getServerBuild()
  {
    if (m_connection == null) return ""; // NO I18N
    String serverBuild = m_connection.getServerBuild();
    // Null and empty builds both give "".
    if (serverBuild == null || serverBuild.length() == 0) return ""; // NO I18N
    return serverBuild;
  }

  /**
   * <p>Returns server informational string.</p>
   *
   * @return CylaVan server informational string.
   */
  public String getServerBuildDescription()
  {
    if (m_connection == null) return ""; // NO I18N
    String serverBuild = m_connection.getServerBuildDescription();
    if (serverBuild == null || serverBuild.length() == 0)
    {
      // Falls back to the build string, so "" comes back only when both are missing.
      serverBuild = getServerBuild();
    }
    return serverBuild;
  }

  // Internal use only.
  public int getCommandCount()
  {
    if (m_connection == null) return 0;
    return m_connection.getCommandCount();
  }

  /**
   * <p>Returns the number of MPX messages received, or 0 if there is no cache manager.</p>
   */
  public int getMPXMessageCount()
  {
    // 0 before a cache manager exists and after disconnect has released it.
    return m_serverCacheManager == null ? 0 : getServerCacheManager().getMPXMessageCount();
  }

  /**
   * <p>connects to the server
   *
   */
  public void connect()
  {
    connect(null);
  }

  // Internal use only
  public static final DotNotation CONNECT_AS_110 = new DotNotation("1.74"); // NO I18N
  public static final DotNotation CONNECT_AS_120 = new DotNotation("1.93"); // NO I18N
  public static final DotNotation CONNECT_AS_125 = new DotNotation("1.99"); // NO I18N
  public static final DotNotation CONNECT_AS_130 = new DotNotation("1.103"); // NO I18N
  public static final DotNotation CONNECT_AS_140 = new DotNotation("1.135"); // NO I18N

  /**
   * Does nothing when already connected. Otherwise opens the connection and fills revision,
   * features, implementations and repository ID from it.
   */
  public void connect(DotNotation dnClientAPI)
  {
    if (isConnected()) return;

    m_connection = new TcpIpConnection(getHostAddress(), getPort(), m_protocol, this);
    try
    {
      String clientInterface = dnClientAPI != null ? dnClientAPI.toString() : null; // NO I18N
      if (!m_connection.open(getApplication().getDescription(), m_clientContext.getWorkStationID(), m_clientContext.getHostName(), clientInterface))
      {
        // A connection that failed to open is not kept.
        m_connection = null;
        throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROBLEM_OPENING_CONNECTION_FMT", getProblemOpeningConnectionMessage()); //$NON-NLS-1$
      }

      m_connection.setCompressionLevel(m_compressionLevel);

      m_revisionLevel = m_connection.getRevisionLevel();
      m_commandAPIRevision = m_connection.getCommandAPIRevisionLevel();

      // Must follow open, because getServerBuildDescription reads m_connection and gives ""
      // without it.
      m_features = new SupportedFeatures(m_revisionLevel, m_commandAPIRevision, getServerBuildDescription());

      m_impl = new Implementations(this);

      m_repositoryID = m_connection.getServerGUID();

      // Listeners are told about the connection before MPX is tried, so they see the connect even
      // when MPX then fails.
      getApplication().onConnect(this);

      if (m_ConnectMPXProfile != null && m_ConnectMPXProfile.length() > 0)
      {
        try
        {
          boolean isMPXEnabled = true;
          try
          {
            // If the options can't be read, MPX stays enabled.
            isMPXEnabled = CylaVanClientOptions.getDefault().getMPXEnabled();
          }
          catch (Exception e)
          {
          }
          // An MPX failure does not fail connect. The server stays connected without MPX.
          if (isMPXEnabled) enableMPX(m_ConnectMPXProfile);
        }
        catch (MPXException mpxex)
        {
        }
      }
    }
    catch (IOException exception)
    {
      throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROBLEM_OPENING_CONNECTION_FMT", getProblemOpeningConnectionMessage(), exception); //$NON-NLS-1$
    }
  }

  // Internal use only.
  String getHostAddress()
  {
    if (m_inetAddress == null)
    {
      String sInetAddress = getAddress();
      try
      {
        // If the name can't be resolved, the unresolved name is cached as is and resolution is not
        // retried.
        sInetAddress = InetAddress.getByName(sInetAddress).getHostAddress();
      }
      catch (UnknownHostException exception)
      {
      }

      m_inetAddress = sInetAddress;
    }

    return m_inetAddress;
  }

  private String getProblemOpeningConnectionMessage()
  {
    StringBuffer connectionBuffer = new StringBuffer();
    connectionBuffer.append(getAddress());
    connectionBuffer.append(":");
    connectionBuffer.append(getPort());

    // Host "srv" on port 49201 gives "srv:49201" as the format argument.
    return Res.formatKey("PROBLEM_OPENING_CONNECTION_FMT", new Object[] {connectionBuffer.toString()});
  }

  // Internal use only.
  protected String getRepositoryKey()
  {
    StringBuffer key = new StringBuffer();

    key.append(getHostAddress()).append(":").append(getPort()); //$NON-NLS-1$

    return key.toString();
  }

  /**
   * Disconnects from the server.
   */
  public void disconnect()
  {
    // Cache agent threads are stopped before projects are closed and the connection goes away.
    stopCacheAgentThreads();

    // Close the projects before disconnecting.
    if (m_projects != null)
    {
      Object[] refs = m_projects.getRefs();
      for (int i = 0; i < refs.length; i++)
      {
        ((Project) refs[i]).close();
      }
    }

    try
    {
      if (m_serverCacheManager != null)
      {
        // Detaches from the shared cache manager and releases it even when not connected, because
        // this runs before the connection check.
        m_serverCacheManager.removeServer(this);

        Server_CacheManagerCollection.release(m_serverCacheManager);
        m_serverCacheManager = null;
      }

      // When not connected, nothing past this point in the try block runs: collections, session
      // and keep-alive are left as they are.
      if (!isConnected()) return;

      try
      {
        try
        {
          terminate();
          if (m_session != null) logOff(); // If we are logged on, log off.
          if (m_importMode) // If we were in import mode, log off all other sessions.
          {
            Object[] sessions = m_sessions.keySet().toArray();

            for (int i = 0; i < sessions.length; i++)
            {
              // logOff acts on m_session, so each stored session is made current in turn. logOff
              // clears m_session again after each one.
              m_session = (Session) m_sessions.get(sessions[i]);
              logOff();
            }

            m_sessions = new Hashtable();
          }
        }
        catch (RuntimeException exception)
        {

        }
        finally
        {
          // Runs even if log-off threw. The outer finally disconnects a second time, so
          // Connection.disconnect has to tolerate being called twice.
          m_connection.disconnect(); // Disconnect from the server.

          getApplication().onDisconnect(this);

          m_revisionLevel = -1;
          m_commandAPIRevision = null;
          m_mailAvailable = null;
          m_features = null;
          m_repositoryID = null;
        }
      }
      catch (java.lang.Exception ig1)
      {
        // Failures while disconnecting are ignored.
      }
      finally
      {
        m_connection.disconnect();

        m_revisionLevel = -1;
        m_commandAPIRevision = null;
        m_mailAvailable = null;
        m_features = null;
        m_repositoryID = null;

        // Only the outer finally clears the connection, so the inner finally and onDisconnect
        // still see it.
        m_connection = null;
      }

      if (m_types != null)
      {
        m_types.clear();
        m_types = null;
      }
      if (m_users != null)
      {
        m_users.clear();
        m_users = null;
      }
      if (m_groups != null)
      {
        m_groups.clear();
        m_groups = null;
      }
      if (m_projects != null)
      {
        m_projects.clear();
        m_projects = null;
      }

      m_tenantID = -1;
      m_revisionLevel = -1;
      m_commandAPIRevision = null;
      m_features = null;
      m_impl = null;
      m_projectEventMarshaler = null;
      m_userEventMarshaler = null;
      m_groupEventMarshaler = null;
      m_typeEventMarshaler = null;
      m_serverControlEventMarshaler = null;
      m_MPXStatusMarshaler = null;
    }
    catch (java.lang.Exception ig2)
    {
      // Failures while clearing state are ignored.
    }

    // Reached even when clearing state failed, but not after the early return for an unconnected
    // server.
    m_session = null; // Indicate that we are now logged off.
    if (m_keepAliveRunner != null)
    {
      // The keep-alive runner is static and shared by all Server instances. Only this server is
      // removed from it.
      m_keepAliveRunner.stopKeepAlive(this);
    }
  }

  // Internal use only.
  private static final class CmdServerLogOff extends CommandMacro
  {
    public CmdServerLogOff()
    {
    }

    public boolean isRetrySupported()
    {
      // Retries follow the same rule as edit commands.
      return this.isRetrySupportedForEditCommand();
    }

    /**
     * The release command carries no request payload and reads no reply data.
     */
    public void push(Command command) throws IOException
    {
    }

    public void pop(Command command) throws IOException
    {
    }

    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 1021, "SRVR_CMD_RELEASE_CLIENT"); //$NON-NLS-1$

    CommandRoute getCommandRoute()
    {
      return m_route;
    }
  }

  /**
   * <p>Connects if needed, changes the password while logging on,
   * then disconnects.</p>
   *
   * @param logOnName
   * @param oldPassword
   * @param newPassword
   * @return The user whose password was changed.
   */
  public User changePassword(String logOnName, String oldPassword, String newPassword)
  {
    if (!isConnected()) connect();

    User user = null;

    try
    {
      // This is the only logOnImpl call here that passes a new password.
      int userID = logOnImpl(logOnName, oldPassword, newPassword, "", 0); //$NON-NLS-1$
      // The tenant is set before findCachedUser so the tenant-scoped lookup uses it.
      m_tenantID = createMockUser(userID).getTenant();
      user = findCachedUser(userID);
      // disconnect clears the user collection, so the user's data has to be loaded now.
      user.getLogOnName(); // Load the user's data before disconnecting.

      return user;
    }
    finally
    {
      // Always disconnects, even if the server was already connected before this call.
      disconnect();
    }
  }

  /**
   * <p>logs in user into the server
   *
   * @param logOnName A string-type argument that indicates the logon name.
   * @param password A string-type argument that indicates the password.
   * @return An instance of the <b>User</b> class that represents the user who logged on.
   * @see #logOn( String, String, GUID )
   */
  public User logOn(String logOnName, String password)
  {
    return logOn(logOnName, password, "", 0); //$NON-NLS-1$
  }

  // Internal use only.
  User logOn(String logOnName, String password, String requestedAlias, int maxConcurrentUsers)
  {
    if (logOnName == null) throw new IllegalArgumentException();

    // Keeps a context set by the public overloads and creates one only when none exists.
    if (m_clientContext == null)
      m_clientContext = new ClientContext();

    // logOnImpl returns the user ID. The placeholder built from it supplies the tenant and
    // receives the logged-on user's data.
    User createdUser = createMockUser(logOnImpl(logOnName, password, null, requestedAlias, maxConcurrentUsers));
    m_tenantID = createdUser.getTenant();

    // Copy the logged-on user's data into the new user instance.
    createdUser.markClean();
    getLoggedInUser().copyInto(createdUser);

    return createdUser;
  }

  /**
   * <p>encrypts password to file</p>
   *
   * @param password
   * @param pwdFile
   * @return
   * @throws IOException
   */
  public static java.io.File encryptPasswordToFile(String password, String pwdFile)
      throws IOException
  {
    java.io.File file = null;
    if (pwdFile == null || pwdFile.length() == 0)
    {
      // With a null suffix, createTempFile names the file "pwd…" with the ".tmp" suffix in the
      // default temp directory.
      file = java.io.File.createTempFile("pwd", null); // NO I18N
    }
    else
    {
      file = new java.io.File(pwdFile);
    }
    CommandProcessor.Command.save(password, file);
    return file;
  }

  /**
   * <p>decrypts password</p>
   *
   * @param pwd
   * @return
   */
  static public String decryptPassword(byte[] pwd)
  {
    return CommandProcessor.Command.dec(pwd);
  }

  /**
   * <p>logs in user into the server
   *
   * @param logOnName
   * @param passwordFile
   * @return
   */
  public User logOn(String logOnName, java.io.File passwordFile)
  {
    String bytes = null;
    try
    {
      bytes = CommandProcessor.Command.load(passwordFile, true);
    }
    catch (IOException ex)
    {
      // Wrapped with the I/O message only and no format key.
      throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, ex.getMessage());
    }
    return logOn(logOnName, bytes);
  }

  private void logOff()
  {
    if (m_session == null) throw new IllegalStateException(Res.getString("NO_USER_LOGGED_ON")); //$NON-NLS-1$

    // The session is removed from the map before the server is told, so it leaves the map even if
    // the release command throws.
    m_sessions.remove(new Integer(m_session.getUserID()));
    terminate(m_session.getUserID());

    // Needs the session's client ID, so it must run before m_session is cleared.
    new CmdServerLogOff().execute(useConnection(), m_session.getID(), 0, 0);

    m_session = null;
    m_tenantID = -1;
  }

  /**
   * <p>logs in user into the server
   *
   * @param logOnName
   * @param password
   * @param clientID
   * @return
   *
   */
  public User logOn(String logOnName, String password, GUID clientID)
  {
    if (logOnName == null) Assert.nullArgument("String", "logOnName"); //$NON-NLS-1$ //$NON-NLS-2$
    if (password == null) Assert.nullArgument("String", "password"); //$NON-NLS-1$ //$NON-NLS-2$
    // Not allowed in import mode, where disconnect logs off every stored session.
    if (m_importMode) throw new IllegalStateException(Res.getString("NOT_SUPPORTED_IN_IMPORT_MODE"));
    // Each call replaces any earlier client context. A null client ID gets a fresh one.
    if (clientID == null)
      m_clientContext = new ClientContext();
    else
      m_clientContext = new ClientContext(clientID);
    return logOn(logOnName, password);
  }

  /**
   * <p>Attempts to log the user on to the server, ensuring that
   * the client context is initialized prior to logging on, then
   * returning a User object that represents the credentials of the
   * logged-on user.</p>
   *
   * @param logOnName Should be initialized to the logon name of the user.
   * @param password Should be initialized to the password of the user.
   * @return A User object that represents the credentials of the
   *         logged-on user.
   */
  public User logOn(String logOnName, String password, ClientContext context)
  {
    if (logOnName == null) Assert.nullArgument("String", "logOnName"); //$NON-NLS-1$ //$NON-NLS-2$
    if (password == null) Assert.nullArgument("String", "password"); //$NON-NLS-1$ //$NON-NLS-2$
    if (context == null) Assert.nullArgument("ClientContext");

    if (m_importMode) throw new IllegalStateException(Res.getString("NOT_SUPPORTED_IN_IMPORT_MODE"));

    m_clientContext = context;
    return logOn(logOnName, password);
  }

  /**
   * <p>Reconnects the current session to the server.</p>
   *
   * @see #reconnect( String )
   */
  public void reconnect()
  {
    reconnect(null);
  }

  /**
   * <p>Reconnects the current session to the server, first storing
   * the given password with the session information if it is not null.</p>
   *
   * @see #reconnect()
   */
  public void reconnect(String superUserPassword)
  {
    // Only a logged-on session can be reconnected. Its client ID is reused.
    if (!isLoggedOn()) throw new IllegalStateException(Res.getString("LOGON_REQUIRED")); //$NON-NLS-1$

    Connection connection = useConnection();
    if (connection == null) Assert.internalError("Server.reconnect(), connection=null"); //$NON-NLS-1$

    Session session = getSession();
    if (session == null) Assert.internalError("Server.reconnect(), session=null"); //$NON-NLS-1$

    GUID clientID = session.getID();

    // The password is stored with the session info only in mangled form.
    if (superUserPassword != null) connection.saveSessionInfo(clientID, null, User.User_Data.manglePassword(superUserPassword));

    connection.reconnect(clientID);
  }

  /**
   * <p>Returns the auto-reconnect value, or false if there is
   * no connection.</p>
   *
   * @see #setAutoReconnectEnabled( boolean )
   */
  public boolean isAutoReconnectEnabled()
  {
    Connection connection = useConnection();
    if (connection != null)
    {
      return connection.isAutoReconnectEnabled();
    }
    else
    {
      return false;
    }
  }

  /**
   * <p>Sets the auto-reconnect value. Throws an exception if there
   * is no connection.</p>
   *
   * @see #isAutoReconnectEnabled()
   */
  public void setAutoReconnectEnabled(boolean autoReconnect)
  {
    Connection connection = useConnection();
    if (connection == null) throw new IllegalStateException(Res.getString("CONNECT_REQUIRED")); //$NON-NLS-1$
    connection.setAutoReconnectEnabled(autoReconnect);
  }

  /**
   * <p>Returns the auto-reconnect attempt value, or 0 if there is
   * no connection.</p>
   *
   * @see #setAutoReconnectAttempts( int )
   */
  public int getAutoReconnectAttempts()
  {
    Connection connection = useConnection();
    if (connection != null)
    {
      return connection.getAutoReconnectAttempts();
    }
    else
    {
      return 0;
    }
  }

  /**
   * <p>Sets the auto-reconnect attempts value, which must be at least 1.
   * Throws an exception if there is no connection.</p>
   *
   * @see #getAutoReconnectAttempts()
   */
  public void setAutoReconnectAttempts(int autoReconnectAttempts)
  {
    // Checked before the connection, so a value below 1 throws IllegalArgumentException even while
    // disconnected.
    if (autoReconnectAttempts < 1) throw new IllegalArgumentException();

    Connection connection = useConnection();
    if (connection == null) throw new IllegalStateException(Res.getString("CONNECT_REQUIRED")); //$NON-NLS-1$

    connection.setAutoReconnectAttempts(autoReconnectAttempts);
  }

  /**
   * <p>Returns the auto-reconnect wait value, or 0 if there is
   * no connection.</p>
   */
  public int getAutoReconnectWait()
  {
    Connection connection = useConnection();
    if (connection != null)
    {
      return connection.getAutoReconnectWait();
    }
    else
    {
      return 0;
    }
  }

  private Hashtable m_loginCfgOptions;
  private boolean m_isServerLocked;
  private Thread m_handleEventsThread;
  private boolean m_bHandleEvents;
  private volatile MPXStatus_Marshaler m_MPXStatusMarshaler;
  private volatile ServerControlEvent_Marshaler m_serverControlEventMarshaler;
  private volatile Type.TypeEvent_Marshaler m_typeEventMarshaler;
  private volatile UserEvent_Marshaler m_userEventMarshaler;
  private volatile Project.ProjectEvent_Marshaler m_projectEventMarshaler;
  private volatile GroupEvent_Marshaler m_groupEventMarshaler;

  /**
   * Static, so one keep-alive thread and runner are shared by every Server in the process.
   */
  private static Thread m_keepAliveThread;
  private static KeepAlive m_keepAliveRunner;
  private int m_nKeepAliveMinutes;
  int m_nInactivityTimeout;
  private int m_nTransactionID;
  private int m_interlockedIncrement;
  private String m_serverFetchPropertyName;
  private int m_nProgressSoFar;
  private int m_nProgressExpected;

}
