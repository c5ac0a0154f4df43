package com.cylavan;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.Encoding;
import com.cylavan.util.GUID;
import com.cylavan.util.Platform;
import com.cylavan.xml.XMLDocument;
import com.cylavan.xml.XMLException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

public class Server
{
  private GUID m_repositoryID;
  private Session m_session;
  private TenantCacheRefCollection m_users;
  private TenantCacheRefCollection m_groups;
  private volatile Server_CacheManager m_serverCacheManager;
  private TypeCollection m_types;
  private LoginInfo m_loginInfo;
  private int m_atomicBehavior;
  private EncryptionAlgorithm m_algorithmID;
  private boolean m_importMode;
  private int[] m_productCodes;

  /**
   * All server commands require a User Session ID.
   */
  public static final class Session 
  {

    /**
     * Constructor
     */
    Session(Server server, GUID clientID, int userID) 
    {
      m_server = server;
      m_clientID = clientID;
      m_userID = userID;
    }
    /**
     * Return the session id
     */
    public GUID getID() 
    {
      return m_clientID;
    }
    /**
     * Return the user for this session
     */
    public User getUser() 
    {
      // The user is found by id on each call, so it follows the server's current user cache.
      return m_server.findUser(m_userID);
    }

    /**
     * Return the user id
     */
    int getUserID() 
    {
      return m_userID;
    }

    /**
     * Return the session as a string
     */
    public String toString() 
    {
      StringBuffer sbuf = new StringBuffer(200);
      sbuf.append("Server session: ID=");
      sbuf.append(getID());
      sbuf.append(", UserID=");
      sbuf.append(m_userID);
      return sbuf.toString();
    }
    private Server m_server;
    private GUID m_clientID;
    private int m_userID;
  }

  /**
   * Current tenant (-1 for a server-level connection)
   */
  private int m_tenantID = -1;

  /**
   * Hashtable of established sessions.  Only used when importing in order to maintain an association between the user id and the session.
   */
  private Hashtable m_sessions;

  /**
   * A table mapping user ids to tables of open view sessions
   */
  private Hashtable m_userToViewSessionTable;


  private static Hashtable m_registeredCustomComponents =
    new Hashtable();


  private static Hashtable m_registeredDerivedCustomComponents =
    new Hashtable();

  private static Hashtable m_folderConstructors =
    new Hashtable();

  private static Hashtable m_parentConstructors =
    new Hashtable();

  private Hashtable m_loginCfgOptions;
  private boolean m_isServerLocked;


  private static final class CylaVanSettings {

    /**
     * Logs on to the server with the user name and password cached for its
     * address and port.
     *
     * @return The userID, or -1 if no credentials are cached or the log on
     *         yields no user
     */
    public static int autoLogOn(Server server) {
      // Returns -1 if the user name or password is missing or the log on gives no user. Exceptions
      // from logOn are not caught here.
      String userName =
        SBToolbarIF.fetchUserName(server.getAddress(), server.getPort());
      if ( userName == null ) {
        return(-1);
      }
      String password =
        SBToolbarIF.fetchPassword(server.getAddress(), server.getPort());
      if ( password == null ) {
        return(-1);
      }
      // Log on the user to the server
      final User user = server.logOn(userName, password);
      if ( user == null ) {
        return( -1 );
      }
      return(user.getID());
    }

    /**
     * Saves the username and password for the given server address and port.
     *
     * @return  Always returns true.
     */
    public static boolean save(Server server, String userName,
                               String password) {
      boolean success = true;
      SBToolbarIF.setToolbarCredentials(server.getAddress(),
                                        server.getPort(), userName, password);
      return( success );
    }

    /**
     * Returns a Server for the given address and port if a user name is
     * cached for it.
     *
     * @param   address Address of desired server.
     * @param   port Port of desired server.
     * @return  new Server object if found, null otherwise.
     */
    public static Server findServer(final String address, final int port) {

      if ( SBToolbarIF.fetchUserName(address, port) != null ) {
        return( new Server(address, port) );
      }
      return( null );
    }


  }

  public void setAutoReconnectWait(int seconds){
    // Zero is allowed; only negative waits are rejected. A connection is required because the wait
    // is set on it.
    if (  seconds < 0 ) {
      throw( new IllegalArgumentException() );
    }
    final Connection conn = useConnection();
    if ( conn == null ) {
      throw( new IllegalStateException(Res.getString(
                                         "CONNECT_REQUIRED")) );
    }
    conn.setAutoReconnectWait(seconds);
  }

  /**
   * Attempts to communicate with the server in order to determine if the
   * server is not busy.
   *
   * <p>As a rule, a connected server is not busy if it is able to
   * communicate with the caller.</p>
   *
   * @return Returns true if the server is not busy; false, otherwise.
   */
  public boolean ping() {
    boolean isNotBusy =
      false;
    try {
      try {
        if ( isConnected() ) {
          // Ping Server.
          CmdPingServer cmd =
            new CmdPingServer();
          GUID sid =
            getSession().getID();
          cmd.execute(useConnection(), sid, 0, 0);
          // Got here without exceptions so server is not busy.
          isNotBusy =
            true;
        }
      }
      catch (RuntimeException theThrowable) {;}
    }
    catch (Exception theException) {;}
    return( isNotBusy );
  }

  /**
   * Macro for 'PROJ_CMD_PING' command.
   */
  static final class CmdPingServer extends CommandMacro {

    public CmdPingServer() {
    }

    /**
     * Returns whether or not this command supports retries.
     *
     * @return Whether or not this command supports retries.
     */
    public boolean isRetrySupported() {
      return (true);
    }

    /**
     * Packs the outgoing packet for this command.
     *
     * @see CommandMacro#push
     */
    public void push(Command cmd) throws IOException {
    }

    /**
     * Unpacks the incoming packet for this command.
     *
     * @see CommandMacro#pop
     */
    public void pop(Command cmd) throws IOException {
    }

    private static final CommandRoute m_route =
      new CommandRoute(0x80000000, 0, 10001, "PROJ_CMD_PING");


    CommandRoute getCommandRoute() {
      return( m_route );
    }
  }


  public static void declareComponentDefinitions(final String type,
                                                 final String propName,
                                                 final Class[] components) {
    if ( type == null ) {
      Assert.nullArgument("typeName");
    }
    if ( propName == null ) {
      Assert.nullArgument("propertyName");
    }
    if ( components == null ) {
      Assert.nullArgument("component classes");
    }
    // All constructors are cached before either table changes, so a bad class throws before any
    // type is registered. Classes checked earlier keep their cached constructors.
    for ( int i = 0; i < components.length; ++i ) {
      cacheConstructors(components[i]);
    }
    // One table holds both type name to property name (a String) and class name to Class. The
    // lookups below tell them apart by value type.
    m_registeredDerivedCustomComponents.put(type, propName);
    for ( int i = 0; i < components.length; ++i ) {
      m_registeredDerivedCustomComponents.put(components[i].getName(),
                                              components[i]);
    }
  }

  public static void declareComponentDefinition(String type, Class component) {
    if ( type == null ) {
      Assert.nullArgument("type");
    }
    if ( component == null ) {
      Assert.nullArgument("componentClass");
    }
    cacheConstructors(component);
    m_registeredCustomComponents.put(type, component);
  }

  /**
   * Caches a constructor taking a Folder, declared at any access level, or else a public one
   * taking (String, Folder). Lookup errors are swallowed, and a private class or a class with
   * neither constructor gets IllegalArgumentException.
   */
  private static void cacheConstructors(Class componentClass) {
    Constructor cachedConstructor =
      (Constructor)m_folderConstructors.get(componentClass);
    try {
      if ( cachedConstructor == null ) {
        try {
          cachedConstructor =
            componentClass.getDeclaredConstructor(new Class[] {Folder.class});
          m_folderConstructors.put(componentClass, cachedConstructor);
        }
        catch (NoSuchMethodException ex) {
          cachedConstructor =
            componentClass.getConstructor(new Class[] {String.class,
                                          Folder.class});
          m_folderConstructors.put(componentClass, cachedConstructor);
        }
      }
    }
    catch (Throwable ex) {
      ;
    }

    if ( Modifier.isPrivate(componentClass.getModifiers()) ||
        (cachedConstructor == null) ) {
      throw( new IllegalArgumentException() );
    }
    // Also caches a constructor taking an instance of the component class itself; it is optional
    // and lookup failures are ignored.
    Constructor cachedParentConstructor =
      (Constructor)m_parentConstructors.get(componentClass);
    try {
      Class[] cons = {componentClass};
      if ( cachedParentConstructor == null ) {
        cachedConstructor = componentClass.getDeclaredConstructor(cons);
        m_parentConstructors.put(componentClass, cachedConstructor);
      }
    }
    catch (Throwable ex) {
      ;
    }

    if ( Modifier.isPrivate(componentClass.getModifiers()) ) {
      throw( new IllegalArgumentException() );
    }
  }

  /**
   * An exact type match wins. Otherwise registered keys are tried as patterns, and Hashtable order
   * decides which of several matching patterns is used.
   */
  static Class lookUpRegisteredComponent(String type) {
    Class result = (Class)m_registeredCustomComponents.get(type);
    if ( result != null ) {
      return( result );
    }
    Object[] keys = m_registeredCustomComponents.keySet().toArray();
    for ( int i = 0; i < keys.length; ++i ) {
      if ( CacheAgent.matchesPattern(type, (String)keys[i]) ) {
        return( (Class)m_registeredCustomComponents.get(keys[i]) );
      }
    }
    return( null );
  }

  static String lookUpRegisteredProperty(String type) {
    Object result = m_registeredDerivedCustomComponents.get(type);
    if ( result instanceof String ) {
      return( (String)result );
    }
    else {
      return( null );
    }
  }

  /**
   * The property value is looked up against the class names registered by
   * declareComponentDefinitions.
   */
  static Class lookUpInstantiableComponent(Object propertyValue) {
    return( (Class)m_registeredDerivedCustomComponents.get(propertyValue) );
  }


  /**
   * Returns the current time according to the server
   *
   * @return The current time according to the server
   */
  public DateTime getCurrentTime() {
    // Returns null when there is no connection rather than throwing.
    if ( useConnection() == null ) {
      return( null );
    }
    CmdGetCurrentServerTime cmd =
      new CmdGetCurrentServerTime();
    GUID sid =
      getSession().getID();
    cmd.execute(useConnection(), sid, 0, 0);
    return( cmd.getTime() );
  }

  /**
   * Command macro for SRVR_CMD_GET_CURRENT_SERVER_TIME.
   */
  private static final class CmdGetCurrentServerTime extends CommandMacro {
    private DateTime m_time;

    /**
     * Returns the time retrieved from the pop() function.
     *
     * @return The time retrieved from the pop() function.
     */
    public DateTime getTime() {
      return( m_time );
    }

    public CmdGetCurrentServerTime() {
    }

    /**
     * Returns whether or not this command supports retries.
     *
     * @return Whether or not this command supports retries.
     */
    protected boolean isRetrySupported() {
      return( true );
    }

    /**
     * This function can be overridden in subclasses to provide custom packing
     * for commands.
     *
     * @see CommandMacro#push
     */
    protected void push(Command cmd) throws IOException {
    }

    /**
     * This function can be overridden in subclasses to provide custom unpacking
     * for commands.
     *
     * @see CommandMacro#pop
     */
    protected void pop(Command cmd) throws IOException {
      m_time = new DateTime(cmd.readTime());
    }

    private static final CommandRoute m_route =
      new CommandRoute(0x10000000, 0, 9, "SRVR_CMD_GET_CURRENT_SERVER_TIME");


    protected CommandRoute getCommandRoute() {
      return( m_route );
    }
  }

  /**
   * Returns whether or not the credential caching service is available.
   *
   * @return Returns true if the service is available; false otherwise
   */
  public static boolean isCredentialCachingAvailable() {
    return( Platform.isWin32() && SBToolbarIF.sbToolbarIsInstalled() );
  }

  /**
   * Returns whether or not credential caching is enabled.
   *
   * @return Returns true if the service is running; false, otherwise.
   */
  public static boolean isCredentialCachingEnabled() {
    return( (isCredentialCachingAvailable() &&
             SBToolbarIF.sbToolbarIsRunning()) );
  }

  /**
   * Returns a collection of ServerInfo objects representing all the servers
   * that have cached credentials.
   * <p>
   * Returns an empty collection if the caching service is not running. The returned collection is read-only.
   * </p>
   *
   * @return The ServerInfoCollection of cached credentials
   */
  public static ServerInfoCollection getCachedCredentials() throws IOException {
    // The result is empty unless the toolbar is running. Only servers from the default file with a
    // cached user name are included, as copies carrying that name.
    ServerInfoCollection info = new ServerInfoCollection();
    if ( SBToolbarIF.sbToolbarIsRunning() ) {
      ServerInfoCollection collection =
        new ServerInfoCollection(ServerInfoCollection.getDefaultFile());
      ServerInfo si;
      String userName;
      for ( int x = 0; x < collection.size(); ++x ) {
        si =
          (ServerInfo)collection.get(x);
        userName =
          SBToolbarIF.fetchUserName(si.getHost(), si.getPort());
        if ( userName != null ) {
          si.setUserName(userName);
          info.add(si.copy());
        }
      }
    }
    // Read-only in every case, including when empty.
    info.setReadOnly(true);
    return( info );
  }

  /**
   * <p>Enables caching of logon credentials. Throws an Exception if credential caching fails to be 
   * enabled.</p>
   * @throws CREDENTIAL_CACHING_SERVICE_UNAVAILABLE  Thrown if the service is not available.
   * @throws ENABLE_CREDENTIAL_CACHING_FAILED  Thrown if attempting to start the service fails.
   */
  public static void enableCredentialCaching() {

    // Does nothing when caching is already enabled. Availability is checked first so that case
    // reports unavailability, not a failed start.
    if ( !isCredentialCachingEnabled() ) {

      if ( !isCredentialCachingAvailable() ) {
        throw( new ProtocolException.CommandExceptionEx().nwSDKRE(
                 "CREDENTIAL_CACHING_SERVICE_UNAVAILABLE",
          Res.getString("CREDENTIAL_CACHING_SERVICE_UNAVAILABLE")) );
      }
      if ( !SBToolbarIF.startSBToolbar() ) {
        throw( new ProtocolException.CommandExceptionEx().nwSDKRE(
                 "ENABLE_CREDENTIAL_CACHING_FAILED",
          Res.getString("ENABLE_CREDENTIAL_CACHING_FAILED")) );
      }
    }
  }

  /**
   * This method notifies the user as to whether or not the Server supports auto log on based on cached credentials.
   * For information regarding credential caching see the description of the method:
   * isCredentialCachingAvailable().
   *
   * @return Returns true, if supported; false, if not.
   */
  public boolean isAutoLogOnAvailable() {
    // Only a cached user name is checked, not the password, so autoLogOn can still fail after this
    // returns true. Any exception yields false.
    try {
      final Server server =
        CylaVanSettings.findServer(getAddress(), getPort());
      return( server != null );
    }
    catch (IllegalStateException ex) {
      return( false );
    }
    catch (Exception ex) {
      return( false );
    }
  }

  /**
   * Attempts to log on to the server using the cached credentials for this
   * server.
   *
   * @throws IllegalStateException(AUTO_LOGON_ILLEGAL_STATE) Thrown if the
   * auto log on yields no user.
   * @return The logged-in user object resulting from the auto log on
   * @see #isAutoLogOnAvailable()
   */
  public User autoLogOn() {

    final int userID =
      CylaVanSettings.autoLogOn(this);
    // Any negative id covers missing credentials as well as a log on that gave no user.
    if ( userID < 0 ) {
      throw( new IllegalStateException(Res.getString(
                                         "AUTO_LOGON_ILLEGAL_STATE")) );
    }
    return( findUser(userID) );
  }

  /**
   * Caches the logon credential for this server on the local machine.
   *
   * @throws CACHE_LOGON_CREDENTIALS_FAILED  Thrown if caching of credentials fails
   * @see #isAutoLogOnAvailable()
   * @see #isCredentialCachingEnabled()
   */
  public void cacheLogOnCredentials(String userName, String password) {

    if ( !CylaVanSettings.save(this, userName, password) ) {
      throw( new ProtocolException.CommandExceptionEx().nwSDKRE(
               "CACHE_LOGON_CREDENTIALS_FAILED",
        Res.getString("CACHE_LOGON_CREDENTIALS_FAILED")) );
    }
  }

  private static final class CmdCreateCustomComponent
    extends CmdMacroGlobalServiceCommand {

    public CmdCreateCustomComponent(Server server, String xml,
                                    boolean doCreate) {
      super(server, 0);
      m_xml =
        xml;
      m_doCreate =
        doCreate;
    }

    public boolean isRetrySupported() {
      return( isRetrySupportedForEditCommand() );
    }

    /**
     * Written in the order the server reads them: the XML, then the create flag.
     */
    public void push(Command cmd) throws IOException {
      cmd.writeString(m_xml);
      cmd.writeBoolean(m_doCreate);
    }

    public void pop(Command cmd) throws IOException {
      // The server sends the component GUID and class id only when the component is created.
      if ( m_doCreate ) {
        m_guid =
          cmd.readGUID();
        m_classid =
          cmd.readInt();
      }
    }

    private static final CommandRoute m_route =
      new CommandRoute(0x40000000, 0, 0x808, "SRVR_CMD_ADD_CUSTOM_COMPONENT");


    CommandRoute getCommandRoute() {
      return( m_route );
    }

    private String m_xml;
    private boolean m_doCreate;
    private GUID m_guid;
    private int m_classid;
  }

  /**
   * @param xml The XML definition of the class to create
   * @return Returns the created Type, or null if it was not created
   */
  public Item.Type createType(String xml, boolean doCreate) {
    getSupportedFeatures().verifyIsRelease120Server();
    // Null XML returns null before the logon check, but only after the server version check above.
    if ( xml == null ) {
      return( null );
    }
    if ( !isLoggedOn() ) {
      throw( new IllegalStateException(Res.getString("LOGON_REQUIRED")) );
    }
    // The XML is parsed locally only to check it, and the result is discarded. Badly formed input
    // or an encoding failure is rethrown as a command exception before anything is sent.
    try {
      XMLDocument.build(xml.getBytes(Encoding.UTF_8.getPlatformName()), false);
    }
    catch (IOException e) {
      throw( new ProtocolException.CommandExceptionEx().nwSDKRE(null,
                                                                e.getMessage(),
                                                                e) );
    }
    catch (XMLException e) {
      throw( new ProtocolException.CommandExceptionEx().nwSDKRE(null,
                                                                e.getMessage(),
                                                                e) );
    }
    CmdCreateCustomComponent cmd =
      new CmdCreateCustomComponent(this, xml, doCreate);
    cmd.execute();
    // With doCreate false nothing is read back from the server and no type exists to return.
    if ( !doCreate ) {
      return( null );
    }
    // The type cache must be marked dirty and modified and the collection refreshed, or find()
    // would not see the new class id.
    m_types.resetTimestamp();
    getServerCacheManager().getTypeCache().setAllDirty();
    getServerCacheManager().getTypeCache().setModified();
    m_types.refresh();
    Type t =
      m_types.find(cmd.m_classid);
    t.ensureProperties();
    // The type found by class id must carry the GUID the server returned for the new component.
    if ( !t.getComponentGUID().equals(cmd.m_guid) ) {
      Assert.internalError("Server.createType()");
    }
    return( (Item.Type)t );
  }

  /**
   * Create a new tenant
   *
   * @param tenantID The ID of the new tenant
   * @param tenantName The name of the new tenant
   * @param adminUser The user name for the new tenant's administrator
   * @param adminPassword The password for the new tenant's administrator
   */
  public void createTenant(int tenantID, String tenantName, String adminUser,
                           String adminPassword) {
    getSupportedFeatures().verifyIsRelease140Server();
    CmdCreateTenant cmd =
      new CmdCreateTenant(this, tenantID, tenantName, adminUser, adminPassword);
    cmd.execute();
  }

  /**
   * The tenant creation command
   */
  private static final class CmdCreateTenant extends CmdMacroServerCommand {
    private int m_ID;
    private String m_name;
    private String m_AdminLoginName;
    private byte[] m_AdminPassword;


    public CmdCreateTenant(Server server, int tenantID, String tenantName,
                           String adminUser, String adminPassword) {
      super(server, 2);
      m_ID =
        tenantID;
      m_name =
        tenantName;
      m_AdminLoginName =
        adminUser;
      // The password is mangled at construction, so the command keeps only the mangled bytes.
      m_AdminPassword =
        User.User_Data.manglePassword(adminPassword);
    }

    public boolean isRetrySupported() {
      return( true );
    }

    /**
     * Field order must match the server's reading order: id, name, admin login, password.
     */
    public void push(Command cmd) throws IOException {
      cmd.writeInt(m_ID);
      cmd.writeString(m_name);
      cmd.writeString(m_AdminLoginName);
      cmd.writePassword(m_AdminPassword);
    }

    public void pop(Command cmd) throws IOException {
    }

    private final CommandRoute m_route =
      new CommandRoute(m_commandRouteFlag, 0, 2065, "SRVR_CMD_CREATE_TENANT");


    CommandRoute getCommandRoute() {
      return( m_route );
    }
  }

  /**
   * The synchronize keys command
   */
  private static final class CmdSynchronizeKeys extends CmdMacroServerCommand {

    public CmdSynchronizeKeys(Server server, String[] keys, GUID syncID,
                              boolean isAcquiring) {
      super(server, 2);
      m_keys =
        keys;
      m_guid =
        syncID;
      m_acquire =
        isAcquiring;
    }

    public boolean isRetrySupported() {
      return( true );
    }

    public void push(Command cmd) throws IOException {
      cmd.writeStringArray(m_keys);
      // The sync id is sent in its string form, not as a GUID.
      cmd.writeString(m_guid.toString());
      cmd.writeBoolean(m_acquire);
    }

    public void pop(Command cmd) throws IOException {
    }

    private final CommandRoute m_route =
      new CommandRoute(m_commandRouteFlag, 0, 0x804, "SRVR_CMD_SYNCHRONIZE_KEYS");


    CommandRoute getCommandRoute() {
      return( m_route );
    }

    private String[] m_keys;
    private GUID m_guid;
    private boolean m_acquire;
  }

  /**
   * @param acquire if 'true' then the process of acquiring the keys is to take place; otherwise, the keys are
   * being released.
   */
  public void synchronize(String[] keys, boolean acquire) {
    // A null or empty key list returns at once, even when not logged on.
    if ( (keys == null) || (keys.length == 0) ) {
      return;
    }
    if ( !isLoggedOn() ) {
      throw( new IllegalStateException(Res.getString("LOGON_REQUIRED")) );
    }
    // Keys are acquired or released under this client's own session id.
    synchronize(m_session.getID(), keys, acquire);
  }

  void synchronize(GUID uid, String[] keys, boolean acquire) {
    getSupportedFeatures().verifyIsRelease120Server();
    CmdSynchronizeKeys cmd =
      new CmdSynchronizeKeys(this, keys, uid, acquire);
    cmd.execute();
  }


  public String toString() {
    StringBuffer sb =
      new StringBuffer(500);
    sb.append("Server: ");
    sb.append(m_repositoryID);
    sb.append(", ");
    sb.append(getAddress());
    sb.append(", ");
    sb.append(getPort());
    return( sb.toString() );
  }

  /**
   * Keys are copied to an array first because terminate(int) removes entries from the table while
   * this loop runs.
   */
  private void terminate() {
    Object[] keys =
      m_userToViewSessionTable.keySet().toArray();
    for ( int i = 0; i < keys.length; ++i ) {
      terminate(((Integer)keys[i]).intValue());
    }
  }

  private void terminate(int userID) {
    Integer key =
      new Integer(userID);
    if ( !m_userToViewSessionTable.containsKey(key) ) {
      return;
    }
    Hashtable table =
      (Hashtable)m_userToViewSessionTable.get(key);
    Object[] keys =
      table.keySet().toArray();
    // A failure in one view session is swallowed so the rest are still terminated; sessions no
    // longer alive are skipped.
    for ( int i = 0; i < keys.length; ++i ) {
      try {
        try {
          ViewSession view =
            (ViewSession)table.get(keys[i]);
          if ( view.isAlive() ) {
            view.terminate();
          }
        }
        catch (RuntimeException theThrowable) {;}
      }
      catch (Exception theException) {
      }
    }
    // The user's entry is removed even if some views failed to terminate.
    m_userToViewSessionTable.remove(key);
  }

  /**
   * Logs on and leaves the connection open only if a session results; the finally block
   * disconnects on any failure, including a connection this call opened. Returns the user id the
   * server reports.
   */
  private int logOnImpl(String userName, String password, String newPassword,
                        String tenantName, int tenantID) {

    Server_CacheManager serverManager =
      null;
    try {
      // Connect
      if ( !isConnected() ) {
        connect();
      }
      // If we're already logged on
      if ( isLoggedOn() && !m_importMode ) {
        throw( new IllegalStateException(Res.getString("ALREADY_LOGGED_ON")) );
      }
      // Make login and security ID
      int userID =
        -1;
      GUID sid =
        useConnection().getClientGUID();
      // Begin a login handshake
      CmdBeginLogin cmdBeginLogin =
        new CmdBeginLogin(this);
      // The login id from this handshake keys the encryption set up below, so it must come before
      // the login command.
      cmdBeginLogin.execute(useConnection(), sid, 0, 0);
      int lid =
        cmdBeginLogin.getLoginID();

      EncryptionAlgorithm serverSuggested =
        getRequiredEncryptionLevel();
      EncryptionAlgorithm useThisOne =
        EncryptionAlgorithm.maxSecurity(serverSuggested, m_algorithmID);
      // The stronger of the server's required level and the client's chosen algorithm wins; no
      // encryption is set up when the result is null or NULL.
      if ( (useThisOne != null) &&
          (useThisOne != EncryptionAlgorithm.NULL) ) {
        useConnection().enableEncryption(lid, useThisOne, 40);
      }

      byte[] pwd =
        User.User_Data.manglePassword(password);

      // Do login command
      CmdServerLogin cmd =
        null;

      // A tenant id of zero or less uses the plain server login; only a positive id sends the
      // tenant name and id.
      if ( tenantID <= 0 ) {
        cmd =
          new CmdServerLogin(lid, userName, pwd);
      }
      else {
        cmd =
          new CmdTenantLogin(lid, userName, pwd, tenantName, tenantID);
      }
      if ( null != newPassword ) {
        cmd.setNewPassword(User.User_Data.manglePassword(newPassword));
      }
      cmd.execute(useConnection(), sid, 0, 0);
      m_productCodes = cmd.getProductCodes();
      userID = cmd.getUserID();
      // The tenant id now comes from the server reply, not from the argument, and decides below
      // whether the tenant type is needed.
      m_tenantID = cmd.getTenantID();
      // If we get here the Login was successful
      Session session = new Session(this, sid, userID);
      // The session must be set before setViewSessionTable and before anything that checks
      // isLoggedOn, including the finally block.
      setSession(session);
      if ( m_importMode ) {
        m_sessions.put(new Integer(userID), session);
      }
      setViewSessionTable(userID);
      // Save login info
      useConnection().saveSessionInfo(sid, userName, pwd);
      m_loginInfo = cmd.getLoginInfo();
      m_atomicBehavior = cmd.getAtomicBehavior();
      m_loginCfgOptions = cmd.getServerCfgOptions();
      serverManager = getServerCacheManager();
      // The cache manager needs its server before TypeCollection and the user and group caches
      // below are built from it.
      serverManager.setServer(this);
      // Build the collections and collection related Types
      m_types = new TypeCollection(this);
      // Tenant type
      if ( m_tenantID > 0 ) {
        // If the tenant's Story type is missing it is created on the server; the collection is
        // rebuilt so the new type is visible.
        if ( m_types.STORY == null ) {
          createType("<TenantComponent base='Story'></TenantComponent>", true);
          m_types = new TypeCollection(this);
        }
        m_types.STORY.ensureProperties();
        if ( m_types.STORY.getComponentGUID() != null ) {
          // View members whose component GUID matches the Story type are built by StoryFactory,
          // keyed by the GUID's string form.
          Implementations.m_viewMemberImpls.put(m_types.STORY.getComponentGUID().
                                                toString(),
                                                new Implementations.StoryFactory());
        }
      }
      m_types.GROUP.ensureProperties();
      m_types.USER.ensureProperties();

      m_groups =
        new TenantCacheRefCollection(serverManager.getGroupCache(this),
                                     serverManager);
      m_users =
        new TenantCacheRefCollection(serverManager.getUserCache(this),
                                     serverManager);

      if ( !getServerInfo().getAutoLocateCacheAgent() ) {
        getCurrentCacheAgent(); // result not used
      }
      return( userID );
    }
    catch (ServerException ex) {
      // Only this server error class with error code 4 marks the server as locked. Group, user and
      // account caches are still built, with null metadata, before the error is rethrown.
      if ( ex.getClassName().equals("StTransactionException") &&
          (ex.getErrorCode() == 4) ) {
        if ( serverManager == null ) {
          serverManager =
            getServerCacheManager();
          serverManager.setServer(this);
        }
        m_groups =
          new TenantCacheRefCollection(serverManager.getGroupCache( (Type.
          MetaData)null, this), serverManager);
        m_users =
          new TenantCacheRefCollection(serverManager.getUserCache( (Type.
          MetaData)null, this), serverManager);
        serverManager.getGroupAccountCache( (Type.MetaData)null, this);
        serverManager.getUserAccountCache( (Type.MetaData)null, this);
        m_isServerLocked =
          true;
      }
      // Any cache manager obtained in this attempt is released and the field cleared, so a later
      // log on starts with a fresh one.
      if ( serverManager != null ) {
        Server_CacheManagerCollection.release(m_serverCacheManager);
        m_serverCacheManager =
          null;
      }
      throw( ex );
    }
    finally {
      if ( !isLoggedOn() ) {
        disconnect();
      }
    }
  }

  boolean isLocked() {
    return m_isServerLocked;
  }

  /**
   * Command macro for SRVR_CMD_BEGIN_LOGIN.
   */
  private static final class CmdBeginLogin extends CmdMacroServerCommand {
    private int m_nLoginID;


    public int getLoginID() {
      return( m_nLoginID );
    }


    public CmdBeginLogin(Server server) {
      super(server, 2);
      // Stays -1 until pop() reads the login id from the reply.
      m_nLoginID =
        -1;

    }


    public boolean isRetrySupported() {
      return( true );
    }

    public void push(Command cmd) throws IOException {
    }

    public void pop(Command cmd) throws IOException {
      m_nLoginID =
        cmd.readInt();
    }

    private final CommandRoute m_route =
      new CommandRoute(m_commandRouteFlag, 0, 10, "SRVR_CMD_BEGIN_LOGIN");


    CommandRoute getCommandRoute() {
      return( m_route );
    }
  }

}
