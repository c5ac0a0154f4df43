/*
 * Client-side connection to a server. open() calls the subclass's connect(), then sets the first
 * supported system revision, reads the server parameters, checks the server's global revision,
 * picks a command API revision and sends the connect command. Each nested CommandMacro subclass
 * writes its request in push(), reads its reply in pop() and names its target with a static
 * CommandRoute. enableEncryption runs three key-exchange commands and installs one context as both
 * ciphers. Session name and bytes are kept per GUID for reconnect and foreign passwords, and a
 * reentrant thread lock lets only one thread use the connection at a time.
 */
package com.cylavan;

import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.UTF8;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

/**
 * manages client connections to Cylavan servers.
 */
abstract class Connection  {
  /**
   * Used only in the error message raised when the native CAPI context cannot be linked.
   */
  static final String CAPI_LIBRARY = "CylaVan.Encryption";  // name of the native encryption library

  /**
   * Global switch read by isAutoReconnectEnabled; an active pause in m_AutoReconnectPausedUntil
   * overrides it for a while.
   */
  private boolean m_bAutoReconnectEnabled = true;
  /**
   * setAutoReconnectAttempts keeps this at 1 or more.
   */
  private int m_AutoReconnectAttempts = 1;
  /**
   * setAutoReconnectWait keeps this at 0 or more.
   */
  private int m_AutoReconnectWait = 2;  // seconds
  /**
   * Absolute System.currentTimeMillis() deadline set by pauseReconnect; 0 means no pause is
   * active.
   */
  private long m_AutoReconnectPausedUntil = 0;

  /**
   * Set by usingCommand and cleared by commandNotInUse; setting it while it is already non-null
   * raises an internal error.
   */
  private String m_commandInProgress; // only one thread can hold this at a time.

  /**
   * open() assigns the candidate revision here before sending any command, so negotiation commands
   * go out at that level.
   */
  private short m_rev = -1; // communications revision of remote server

  /**
   * open() replaces this with the revision returned by SystemRevisionNumbers.chooseAPIRevision
   * once the connect command succeeds.
   */
  private String m_commandAPIRevision = "1.0"; // revision level of command API supported by remote server
  /**
   * Null until open() completes the connect command.
   */
  private GUID m_serverGUID = null;
  private GUID m_clientID = null; // the local client ID
  private String m_serverBuild = "";
  private String m_serverDesc = "";
  private String m_hostName;
  private int m_port;
  private int m_protocol;
  private Server m_server;
  /**
   * Outstanding reservations, incremented by reserve() and decremented by free().
   */
  private int m_nCount = 0;
  private int m_SessionTag = 0;
  /**
   * True only after a successful open() and until close(); isAutoReconnect requires it.
   */
  private boolean m_bOpen = false;
  private boolean m_bCompactServerCmds = false;
  /**
   * Cipher ID from the last key-exchange reply; 0 until enableEncryption completes.
   */
  private int m_nServerEncryptID = 0;
  private double m_commandTime = 0;
  private int m_nCommandUserID = -1;
  /**
   * Encryption counts as on only when both this and m_decrypter are non-null.
   */
  private Cipher m_encrypter = null;
  private Cipher m_decrypter = null;
  private int m_compressionLevel = 0;
  /**
   * Maps a session name to Boolean true once a foreign password exception has been reported for
   * it; names never added read as false.
   */
  private Hashtable m_foreignPasswordExceptionNotification = new Hashtable();

  /**
   * commands sent or received via this connection.
   * This is a statistic.
   */
  protected int m_commandCount = 0;


  /**
   * Stores the target and the owning server only; no I/O happens until open() calls connect().
   */
  Connection(String hostName, int port, int protocol, Server server) {
    m_hostName = hostName;
    m_port = port;
    m_protocol = protocol;
    m_server = server;
  }


  public int getCommandCount() {
    return m_commandCount;
  }


  String getHostName() {
    return m_hostName;
  }


  int getPort() {
    return m_port;
  }


  int getProtocol() {
    return m_protocol;
  }


  /**
   * Calls must pair with commandNotInUse, because a second call in between is reported as an
   * internal error.
   */
  public void usingCommand(String command) {
    if (m_commandInProgress != null) {
      Assert.internalError("Connection.usingCommand()");
    }
    m_commandInProgress = command;
  }


  public void commandNotInUse() {
    m_commandInProgress = null;
  }


  /**
   * Hashtable.get returns null for a name never set, which this treats as false.
   */
  boolean isNotifiedForeignPasswordException(String sessionName) {
    Boolean b = (Boolean) m_foreignPasswordExceptionNotification.get(sessionName);
    return b == null ? false : b.booleanValue();
  }


  /**
   * Nothing in this class clears an entry once it is set.
   */
  void setNotifiedForeignPasswordException(String sessionName) {
    m_foreignPasswordExceptionNotification.put(sessionName, Variant.toBoolean(true));
  }


  Server getServer() {
    return m_server;
  }

  /**
   * sends a foreign project password to the server.
   * 
   * @param entityID
   *   the session whose name is sent as the user name.
   * @param config
   *   local path to that entity's configuration file. either foreign project or project.
   * @param entityType
   *   the object type of the entity using the security feature to establish a relationship with the other entity.
   * @param foreignPassword
   *   can be the decryption password to the foreign project entity or the password to the project entity, which 
   *   has a relationship with the foreign entity.  if null, then the foreign password bytes already held by the
   *   session will be used.
   */
  public void setForeignPassword(GUID entityID, String config, int entityType, byte[] foreignPassword) {
    // getSessionName raises an internal error when no name is saved, so saveSessionInfo must have
    // recorded one for entityID.
    String sessionName = getSessionName(entityID);
    // Falls back to the mangled bytes stored for the session; these must also be present, or
    // getSessionBytes raises an internal error.
    if (foreignPassword == null)
      foreignPassword = getSessionBytes(entityID);

    CommandMacro cmd = new CmdSetForeignProjectPw(config, sessionName, foreignPassword, entityType);
    // Runs on this connection with the entity GUID as the session argument.
    cmd.execute(this, entityID, 0, 0);
  }


  /**
   * send password for the Foreign project.
   */
  private static final class CmdSetForeignProjectPw extends CommandMacro {
    private String m_cfgPath; // local disk path to configuration file of foreign project
    private String m_userName;
    private String m_pw; // unmangled password
    private int m_projectType;


    /*
     * @param cfgPath path to local disk of foreign project configuration file.
     */
    public CmdSetForeignProjectPw(String cfgPath, String userName, byte[] password, int projectType) {
      m_cfgPath = cfgPath;
      m_userName = userName;
      // The password arrives mangled and is decoded once here, so push writes the plaintext
      // string.
      m_pw = unmangle(password);
      m_projectType = projectType;
    }


    /**
     * This command may be retried, unlike the connect and key-exchange commands.
     */
    protected boolean isRetrySupported() {
      return true;
    }


    // execute command
    protected void push(Command packet) throws IOException {
      // Writes the request fields in a fixed order: config path, user name, password, then project
      // type; reordering changes the wire layout.
      packet.writeString(m_cfgPath);
      packet.writeString(m_userName);
      packet.writeString(m_pw);
      packet.writeInt(m_projectType);
    }


    /**
     * The reply carries nothing that is read.
     */
    protected void pop(Command packet) throws IOException {}


    // constants
    private static final CommandRoute m_route = new CommandRoute(
        268435456,
        0,
        9039,
        "SRVR_CMD_SET_FOREIGN_PROJECT_PW");


    /**
     * The route is a shared static constant, the same for every instance.
     */
    protected CommandRoute getCommandRoute() {
      return m_route;
    }
  } // end of CmdSetForeignProjectPw


  public Cipher getEncrypter() {
    return m_encrypter;
  }


  public void setEncrypter(Cipher encrypter) {
    m_encrypter = encrypter;
  }


  public Cipher getDecrypter() {
    return m_decrypter;
  }


  public void setDecrypter(Cipher decrypter) {
    m_decrypter = decrypter;
  }


  public int getServerEncryptID() {
    return m_nServerEncryptID;
  }


  /**
   * enableEncryption sets this from the phase-three reply.
   */
  public void setServerEncryptID(int id) {
    m_nServerEncryptID = id;
  }


  public int getCompressionLevel() {
    return m_compressionLevel;
  }


  public void setCompressionLevel(int compressionLevel) {
    m_compressionLevel = compressionLevel;
  }


  int getSessionTag() {
    return m_SessionTag;
  }


  public boolean isCompressionRequired() {
    return m_bCompactServerCmds;
  }


  public void setCommandTime(double time) {
    m_commandTime = time;
  }


  public double getCommandTime() {
    return m_commandTime;
  }


  public void setCommandUserID(int nUserID) {
    m_nCommandUserID = nUserID;
  }


  public int getCommandUserID() {
    return m_nCommandUserID;
  }


  /**
   * enableEncryption sets both to the same context, so this turns true only after the key exchange
   * finishes.
   */
  public boolean isEncryptionOn() {
    return m_encrypter != null && m_decrypter != null;
  }


  /**
   * Only open() changes the revision, before it sends any command.
   */
  private void setRevisionLevel(short value) {
    m_rev = value;
  }


  public short getRevisionLevel() {
    return m_rev;
  }


  public GUID getServerGUID() {
    return m_serverGUID;
  }


  public GUID getClientGUID() {
    return m_clientID;
  }


  public String getServerBuild() {
    return m_serverBuild;
  }


  public String getServerBuildDescription() {
    return m_serverDesc;
  }


  public String getCommandAPIRevisionLevel() {
    return m_commandAPIRevision;
  }


  /**
   * Returns false when the server rejects the client with an incompatibility error code, and true
   * after a successful connect. Any other ServerException, an unsupported global revision or a
   * missing common API revision ends in an exception.
   */
  public final boolean open(String app, GUID clientID, String hostName, String lastAPIRev) throws IOException {
    connect(); // abstract

    // The order of this array decides which revision is tried first.
    short[] supportedRevs = SystemRevisionNumbers.getSupportedRevs();
    for (short systemRev : supportedRevs) {
      try {
        // Must come before the first command so that the command is sent at this revision level.
        setRevisionLevel(systemRev);

        // Get global revision-level, provided by the negotiated system revision level.
        CmdGetServerParams getParams = new CmdGetServerParams();
        getParams.execute(this, null, 0, 0);

        // Raise exception if global revision level returned on this protocol is
        // not supported by the SDK.
        int nGlobalRev = getParams.getGlobalRevisionLevel();
        // Linear search. With supported revisions {5, 6} and a reported global revision of 7,
        // bValid stays false and an incompatible-SDK error naming the server build is thrown.
        boolean bValid = false;
        for (int iSystemRev = 0; iSystemRev < supportedRevs.length; iSystemRev++) {
          if (nGlobalRev == supportedRevs[iSystemRev]) {
            bValid = true;
            break;
          }
        }
        if (bValid == false) {
          String message = Res.formatKey("INCOMPATIBLE_SDK_FMT", new Object[]{getParams.getServerBuild()});
          throw new ProtocolException.CommandExceptionEx().nwSDKRE("INCOMPATIBLE_SDK_FMT", message);
        }

        // get the command API level that both server and client can use.
        String commandAPIRev = SystemRevisionNumbers.chooseAPIRevision(
            (short) nGlobalRev,
            getParams.getCommandAPIRevision(), // server
            lastAPIRev); // client
        // Null means no API revision suits both the server's reported revision and the caller's
        // lastAPIRev.
        if (commandAPIRev == null) {
          String message = Res.getString("INCOMPATIBLE_CLIENT");
          throw new ProtocolException.CommandExceptionEx().nwSDKRE("INCOMPATIBLE_CLIENT", message);
        }

        // the sdk library can only use globalRev supported by the SDK library.
        CmdServerConnect connectCmd = new CmdServerConnect(app, clientID, hostName, commandAPIRev);
        // Not retryable, so a failure here goes straight to the catch below.
        connectCmd.execute(this, null, 0, 0);
        m_clientID = connectCmd.getClientID();

        // Set final variables if connection succeeded
        m_serverGUID = getParams.getServerGUID();
        m_serverBuild = getParams.getServerBuild();
        m_serverDesc = getParams.getServerBuildDescription();
        m_commandAPIRevision = commandAPIRev;
        m_bOpen = true; // command connection is obtained.
        // Stops after the first revision that connects fully.
        break;
      }
      catch (ServerException e) {
        // Only error codes 7 or 10 from a CStCoreException lead to a false return.
        if (isIncompatibleClientException(e))
          return false; // server rejected the client's revision

        // Every path through the loop body breaks, returns or throws, so no later entry of
        // supportedRevs is reached.
        throw e;
      }
    }
    return true; // connected fine.
  }


  boolean isOpen() {
    return m_bOpen;
  }


  /**
   * command information retrieved from the server
   */
  private static final class CmdServerConnect extends CommandMacro {
    private String m_app; // the SDK application as given by connect
    /**
     * The clientID given to open(); it is written first in the request.
     */
    private GUID m_WorkstationID;
    private String m_hostName;
    private String m_apiRevision;
    private GUID m_ClientID; // client ID returned to us


    public GUID getClientID() {
      return m_ClientID;
    }


    public CmdServerConnect(String app, GUID WorkstationID, String hostName, String apiRevision) {
      m_app = app;
      m_WorkstationID = WorkstationID;
      m_hostName = hostName;
      m_apiRevision = apiRevision;
    }


    protected boolean isRetrySupported() {
      return false; // cant be retried!
    }


    /**
     * Request layout: workstation GUID, host name, chosen API revision, the JVM default locale,
     * then the application name.
     */
    protected void push(Command packet) throws IOException {
      packet.writeGUID(m_WorkstationID);
      packet.writeString(m_hostName);
      packet.writeString(m_apiRevision);
      // Sends Locale.getDefault(), so the value depends on the client's locale settings.
      packet.writeLocale(Locale.getDefault());
      packet.writeString(m_app);
    }


    protected void pop(Command packet) throws IOException {
      // open() stores this as the connection's client GUID.
      m_ClientID = packet.readGUID();
    }


    // constants
    private static final CommandRoute m_route = new CommandRoute(
        268435456,
        0,
        4,
        "SRVR_CMD_SERVER_CONNECT");


    protected CommandRoute getCommandRoute() {
      return m_route;
    }
  }


  /**
   * command information retrieved from the server
   */
  private static final class CmdGetServerParams extends CommandMacro {
    private int m_globalRevisionLevel;
    private GUID m_serverGuid;
    private String m_serverBuild;
    private String m_serverDescription;
    private String m_lastAPIRevision;


    public int getGlobalRevisionLevel() {
      return m_globalRevisionLevel;
    }


    public GUID getServerGUID() {
      return m_serverGuid;
    }


    public String getServerBuild() {
      return m_serverBuild;
    }


    public String getServerBuildDescription() {
      return m_serverDescription;
    }


    public String getCommandAPIRevision() {
      return m_lastAPIRevision;
    }


    public CmdGetServerParams() {}


    protected boolean isRetrySupported() {
      return false;
    }


    /**
     * The request has no payload.
     */
    protected void push(Command packet) throws IOException {
    }


    /**
     * Reply order: global revision int, server GUID, build, description, then the server's command
     * API revision.
     */
    protected void pop(Command packet) throws IOException {
      m_globalRevisionLevel = packet.readInt();
      m_serverGuid = packet.readGUID();
      m_serverBuild = packet.readString();
      m_serverDescription = packet.readString();
      // open() passes this to chooseAPIRevision as the server side.
      m_lastAPIRevision = packet.readString();
    }


    // constants
    private static final CommandRoute m_route = new CommandRoute(
        268435456,
        0,
        3,
        "SRVR_CMD_GET_SERVER_PARAMS");


    protected CommandRoute getCommandRoute() {
      return m_route;
    }
  }


  /**
   * One of the two CStCoreException error codes that isIncompatibleClientException treats as a
   * rejection of the client.
   */
  private static final int INCOMPATIBLE_CLIENT = 7;


  /**
   * The other CStCoreException error code that counts as a rejection of the client.
   */
  private static final int UNEXPECTED_COMMAND_API = 10;


  // true when the server rejected the client's revision level
  private boolean isIncompatibleClientException(ServerException e) {
    // The class name is checked first, so the same codes from any other exception class do not
    // count as incompatibility.
    if (e.getClassName().equals("CStCoreException")) {
      int errorCode = e.getErrorCode();
      return errorCode == INCOMPATIBLE_CLIENT || errorCode == UNEXPECTED_COMMAND_API;
    }
    return false;
  }


  /**
   * disconnect() runs before m_bOpen is cleared; if it throws, m_bOpen stays true.
   */
  final void close() {
    disconnect(); // abstract
    m_bOpen = false;
  }


  /**
   * open() calls this before sending any command.
   */
  public abstract void connect() throws IOException;


  public abstract void reconnect(GUID projectID);


  public abstract void disconnect();


  //
  // AUTO RECONNECT METHODS
  //

  /**
   * Test whether auto-reconnect is enabled globally (flag+timer).
   */
  public boolean isAutoReconnectEnabled() {
    // check timer
    if (m_AutoReconnectPausedUntil != 0) {
      // Before the pause deadline, reconnect is refused whatever the flag says.
      if (System.currentTimeMillis() < m_AutoReconnectPausedUntil)
        return false; // don't allow reconnect

      // After the deadline, the timer is cleared so later calls skip the clock check.
      m_AutoReconnectPausedUntil = 0; // reset timer
    }

    // return status of flag
    return m_bAutoReconnectEnabled;
  }


  public void setAutoReconnectEnabled(boolean reconnect) {
    m_bAutoReconnectEnabled = reconnect;
  }


  public int getAutoReconnectAttempts() {
    return m_AutoReconnectAttempts;
  }


  public void setAutoReconnectAttempts(int attempts) {
    // Values below 1, including 0 and negatives, are stored as 1.
    if (attempts < 1)
      attempts = 1;
    m_AutoReconnectAttempts = attempts;
  }


  public int getAutoReconnectWait() {
    return m_AutoReconnectWait;
  }


  public void setAutoReconnectWait(int seconds) {
    // Negative waits are stored as 0.
    if (seconds < 0)
      seconds = 0;
    m_AutoReconnectWait = seconds;
  }


  void pauseReconnect(long millis) {
    // With millis 5000, reconnect is refused for the next five seconds; after that
    // isAutoReconnectEnabled clears the timer. A new call replaces the old deadline.
    m_AutoReconnectPausedUntil = System.currentTimeMillis() + millis;
  }


  /**
   * Test whether auto-reconnect is possible with the last connection.
   */
  boolean isAutoReconnect(GUID projectID) {
    // Needs an open connection, reconnect allowed by flag and timer, and a saved name plus bytes
    // for projectID; a null projectID gives false because getSessionInfo returns null for it.
    return m_bOpen && isAutoReconnectEnabled() && isSessionReady(projectID);
  }


  void reserve() {
    // Each call must be matched by one free().
    m_nCount++;
  }


  int free() {
    // Freeing with no reservation left is an internal error; otherwise the remaining count is
    // returned, so two reserves and one free return 1.
    if (0 >= m_nCount)
      Assert.internalError("Connection.free(), m_nCount=" + m_nCount);
    return --m_nCount; // decrement and return value
  }


  public abstract Command prepareCommand(int commandFlags, int commandType, Cipher rx_cipher, Cipher tx_cipher, GUID session, int rights, int flags, int commandNum, int compressLevel) throws IOException;


  public abstract void execCommand(Command cmd) throws IOException;


  public abstract void terminateCommand(Command cmd) throws IOException;


  /**
   * Does nothing by default; a subclass can override it to react to command failures.
   */
  public void onCommandException(Exception ex) {}


  /**
   * use the command to get the session tag.
   * If existing tag is non-zero then use it instead.
   */
  int querySessionTag(int existingSessionTag) {
    // A non-zero tag from the caller avoids a server round trip; 0 means the tag is not known.
    if (existingSessionTag != 0) {
      // if the caller has the session tag then use it.
      return existingSessionTag;
    }

    // The tag is returned only; m_SessionTag is not updated here.
    CmdGetSessionTag cmd = new CmdGetSessionTag();
    cmd.execute(this, null, 0, 0);
    return cmd.getSessionTag();
  }


  /**
   * command information retrieved from the server
   */
  private static final class CmdGetSessionTag extends CommandMacro {
    private int m_SessionTag = 0; // the command callback sets this


    public CmdGetSessionTag() {}


    protected boolean isRetrySupported() {
      return true;
    }


    public int getSessionTag() {
      return m_SessionTag;
    }


    /**
     * The request has no payload.
     */
    protected void push(Command packet) {}


    protected void pop(Command packet) throws IOException {
      m_SessionTag = packet.readInt();
    }


    // constants
    private static final CommandRoute m_route = new CommandRoute(
        268435456,
        0,
        1,
        "SRVR_CMD_GET_SESSION_TAG");


    protected CommandRoute getCommandRoute() {
      return m_route;
    }
  } // end of CmdGetSessionTag


  /**
   * exchanges keys with the server and turns on encryption for this connection.
   */
  public void enableEncryption(int rev, Server.EncryptionAlgorithm algid, int keyLength) {

    // Validate input
    if (algid == null)
      Assert.internalError("Connection.enableEncryption(), algid=null");

    // NULL algorithm means no encryption
    if (algid == Server.EncryptionAlgorithm.NULL)
      return;

    // Create client-side context
    EncryptContext context = EncryptFactory.getContext();
    // Starts the exchange for the algorithm and key length; this must come before the public key
    // is exported.
    context.beginKeyExchange(algid, keyLength);

    // Get initial 'public' key, send to server
    byte[] clientPublicKey = context.exportPublicKeyToCAPI();
    // Phase one sends rev, the client public key and the algorithm code. The reply holds the
    // server public key and a handle that phases two and three send back.
    CmdKeyExchangeA cmdA = new CmdKeyExchangeA(rev, clientPublicKey, algid);
    cmdA.execute(this, null, 0, 0);

    // Retrieve server 'public' key from the response
    byte[] serverKey = cmdA.getServerPublicKey();
    int handle = cmdA.getHandle();

    // Create a session key, send it to server
    context.importCAPIPublicKey(serverKey);
    // The session key can be generated only after the server's public key has been imported.
    context.generateSessionKey();
    byte[] clientSessionKey = context.exportSessionKeyToCAPI();
    // Phase two sends the client session key with the same handle; the reply holds the server
    // session key and the hash checked below.
    CmdKeyExchangeB cmdB = new CmdKeyExchangeB(rev, handle, clientSessionKey);
    cmdB.execute(this, null, 0, 0);

    // Retrieve server 'session' key and hash value from the response
    byte[] serverSessionKey = cmdB.getServerSessionKey();
    byte[] serverHash = cmdB.getHash();

    // Both the server and the client should now be capable of determining the session key. 
    context.importCAPISessionKey(serverSessionKey);

    // Confirm that the server is on the up-and-up
    if (!context.validServerHash(serverHash))
      Assert.internalError("Connection.enableEncryption()");

    // We pass our hash value to the server for validation.
    byte[] clientHash = context.getClientHash();
    // Phase three sends the client hash for the server to check; its reply is the cipher ID
    // recorded below.
    CmdKeyExchangeC cmdC = new CmdKeyExchangeC(rev, handle, clientHash);
    cmdC.execute(this, null, 0, 0);

    int cipherID = cmdC.getServerCipherID();
    
    // invalidate temporary context data 
    context.endKeyExchange();

    // Register server ID and keys
    setServerEncryptID(cipherID);
    // One context serves as both encrypter and decrypter. If any earlier phase throws, neither is
    // set and encryption stays off.
    setEncrypter(context);
    setDecrypter(context);
  }


  /**
   * command information retrieved from the server
   */
  private static final class CmdKeyExchangeA extends CommandMacro {
    private byte[] m_PublicKey; // public key of the client (sent to server)
    private byte[] m_ServerKey; // public key of the server (sent from server)

    /**
     * Holds the rev argument, written first in the request.
     */
    private int m_LoginID;            // client ID
    private int m_Handle;             // session handle of server key
    private Server.EncryptionAlgorithm m_algid;


    public CmdKeyExchangeA(int rev, byte[] ClientKey, Server.EncryptionAlgorithm algid) {
      m_PublicKey = ClientKey;
      m_LoginID = rev;
      m_algid = algid;
    }


    protected boolean isRetrySupported() {
      return false; // cant be retried!
    }


    public int getHandle() {
      return m_Handle;
    }


    public byte[] getServerPublicKey() {
      return m_ServerKey;
    }


    protected void push(Command packet) throws IOException {
      packet.writeInt(m_LoginID);
      packet.writeBlob(m_PublicKey);
      // The algorithm travels as the numeric code from getEncryptionCode.
      int code = getEncryptionCode(m_algid);
      packet.writeInt(code);
    }


    /**
     * Maps each handled algorithm to a fixed wire code from 0 to 4; any other algorithm raises
     * IllegalArgumentException with a localized message naming it.
     */
    private static int getEncryptionCode(Server.EncryptionAlgorithm algid) {
      if (algid == Server.EncryptionAlgorithm.NULL)
        return 0;
      if (algid == Server.EncryptionAlgorithm.RC4)
        return 1;
      if (algid == Server.EncryptionAlgorithm.RC2_ECB)
        return 2;
      if (algid == Server.EncryptionAlgorithm.RC2_CBC)
        return 3;
      if (algid == Server.EncryptionAlgorithm.RC2_CFB)
        return 4;
      String algName = algid.toString();
      String msg = Res.formatKey("ALG_NOT_SUPPORTED_FMT", new Object[]{algName});
      throw new IllegalArgumentException(msg);
    }


    protected void pop(Command packet) throws IOException {
      // read server public key
      m_ServerKey = packet.readBlob();
      // The handle follows the key blob in the reply and is passed to the later phases.
      m_Handle = packet.readInt();
    }


    // constants
    private static final CommandRoute m_route = new CommandRoute(
        268435456,
        0,
        11,
        "SRVR_CMD_KEY_EXCHANGE_PHASE0");


    protected CommandRoute getCommandRoute() {
      return m_route;
    }
  }


  /**
   * command information retrieved from the server
   */
  private static final class CmdKeyExchangeB extends CommandMacro {
    private byte[] m_clientSessionBlob; // session key sent to server
    private byte[] m_serverSessionBlob; // session key recv from server
    private byte[] m_hash;              // public key hash expected from server

    private int m_LoginID;            // client ID
    private int m_Handle;             // session handle of server key


    protected boolean isRetrySupported() {
      return false; // can't be retried!
    }


    public CmdKeyExchangeB(int rev, int phandle, byte[] clientsession) {
      m_clientSessionBlob = clientsession;
      m_LoginID = rev;
      m_Handle = phandle;
    }


    public byte[] getHash() {
      return m_hash;
    }


    public byte[] getServerSessionKey() {
      return m_serverSessionBlob;
    }


    /**
     * Request: rev, handle, then the client session key blob.
     */
    protected void push(Command packet) throws IOException {
      packet.writeInt(m_LoginID);
      packet.writeInt(m_Handle);
      packet.writeBlob(m_clientSessionBlob);
    }


    protected void pop(Command packet) throws IOException {
      // read server session key and its hash value.
      m_serverSessionBlob = packet.readBlob();
      // The hash follows the server session key in the reply.
      m_hash = packet.readBlob();
    }


    // constants
    private static final CommandRoute m_route = new CommandRoute(
        268435456,
        0,
        12,
        "SRVR_CMD_KEY_EXCHANGE_PHASE12");


    protected CommandRoute getCommandRoute() {
      return m_route;
    }
  }


  /**
   * command information retrieved from the server
   */
  private static final class CmdKeyExchangeC extends CommandMacro {
    private int m_LoginID;    // client ID
    private int m_Handle;     // session handle of server key
    private byte[] m_hash;    // client hash value expected from server
    private int m_serverCipherID; // server reply


    public CmdKeyExchangeC(int rev, int phandle, byte[] clienthash) {
      m_hash = clienthash;
      m_LoginID = rev;
      m_Handle = phandle;
      // Stays 0 until pop reads the server's reply.
      m_serverCipherID = 0;
    }


    protected boolean isRetrySupported() {
      return false;
    }


    public int getServerCipherID() {
      return m_serverCipherID;
    }


    /**
     * Same layout as phase two, with the client hash in place of the session key.
     */
    protected void push(Command packet) throws IOException {
      packet.writeInt(m_LoginID);
      packet.writeInt(m_Handle);
      packet.writeBlob(m_hash);
    }


    protected void pop(Command packet) throws IOException {
      m_serverCipherID = packet.readInt();
    }


    // constants
    private static final CommandRoute m_route = new CommandRoute(
        268435456,
        0,
        13,
        "SRVR_CMD_KEY_EXCHANGE_PHASE3");


    protected CommandRoute getCommandRoute() {
      return m_route;
    }
  }


  //
  // SESSION MANAGEMENT
  //

  /**
   * session information (name, bytes) kept per session GUID.
   * When the session name and bytes are both known, the session
   * can be used to auto-reconnect the connection.
   */
  static final class SessionInfo {
    /**
     * Either field may be null until saveSessionInfo supplies it.
     */
    public String name;
    public byte[] bytes;
  }

  /**
   * sessions last used to log on.
   */
  private Hashtable m_sessions = new Hashtable();
  
  /**
   * Keeps a separate SessionInfo holding the first name and bytes seen for each GUID; later saves
   * do not change it, though the bytes array is the same reference.
   */
  protected Hashtable m_originalSessions = new Hashtable();


  /**
   * Merges into any existing record: a null name or null bytes leaves the stored value alone, so
   * name and bytes can arrive in separate calls.
   */
  public void saveSessionInfo(GUID session, String name, byte[] bytes) {
    SessionInfo info = getSessionInfo(session);
    // The first save for a GUID creates the record.
    if (info == null)
      info = new SessionInfo();

    if (name != null)
      info.name = name;
    if (bytes != null)
      info.bytes = bytes;

    setSessionInfo(session, info);
  }


  private SessionInfo getSessionInfo(GUID session) {
    // A null session GUID always reads as having no record.
    return session != null ? (SessionInfo) m_sessions.get(session) : null;
  }


  private void setSessionInfo(GUID session, SessionInfo info) {
    // Only the first store for a GUID takes the snapshot; later saves change the live record in
    // place, which the copy does not share.
    if (!m_originalSessions.containsKey(session)) {
      SessionInfo origInfo = new SessionInfo();
      origInfo.name = info.name;
      origInfo.bytes = info.bytes;
      m_originalSessions.put(session, origInfo);
    }
    
    m_sessions.put(session, info);
  }


  private boolean isSessionReady(GUID session) {
    SessionInfo info = getSessionInfo(session);
    // Ready means both name and bytes are known; isAutoReconnect depends on this.
    return info != null && info.name != null && info.bytes != null;
  }


  String getSessionName(GUID session) {
    SessionInfo info = getSessionInfo(session);
    // A missing record or name is reported as an internal error.
    if (info == null)
      Assert.internalError("Connection.getSessionName(), session=null");

    if (info.name == null)
      Assert.internalError("Connection.getSessionName(), name=null");

    return info.name;
  }


  byte[] getSessionBytes(GUID session) {
    SessionInfo info = getSessionInfo(session);
    if (info == null)
      Assert.internalError("Connection.getSessionBytes(), session=null");

    if (info.bytes == null)
      Assert.internalError("Connection.getSessionName(), bytes=null");
    
    return info.bytes;
  }


  /**
   * Return the plaintext version of a user account entry.
   */
  static String unmangle(byte[] bytes) {
    // Needs at least one byte; an empty array is an internal error.
    int nBytes = bytes.length;
    if (nBytes == 0)
      Assert.internalError("UserAccount_Data.unmangle(), nBytes=0");

    // Last byte holds the complemented length; each character is XORed with that length.
    byte trueLength = (byte) (bytes[nBytes - 1] ^ 0xFF);
    // The length must be non-negative and shorter than the array, leaving room for the trailing
    // byte. With 4 bytes ending in 0xFC, the length is 3, which passes.
    if ((trueLength < 0) || (trueLength >= nBytes))
      Assert.internalError("UserAccount_Data.unmangle(), nBytes=" + nBytes + ", len=" + trueLength);

    // Decode password characters one-by-one
    byte[] plaintext = new byte[trueLength];
    // In that example each of bytes 0 to 2 is XORed with 3, and the trailing length byte is
    // dropped.
    for (int i = 0; i < trueLength; i++)
      plaintext[i] = (byte) (bytes[i] ^ trueLength);
    // The decoded bytes are read as UTF-8.
    return UTF8.Utf8ToString(plaintext);
  }

  /**
   * Picks and builds the encryption context for the platform and turns failures into SDK runtime
   * exceptions with a localized message.
   */
  private static final class EncryptFactory {
    /**
     * Package prefix for the reflective lookup in createJSAFE.
     */
    private static final String PACKAGE = "com.cylavan";


    public static EncryptContext getContext() {
      try {
        try {
          // Uses the CAPI context when Platform.isDotNET() is true; otherwise loads the JSAFE
          // context by reflection.
          return Platform.isDotNET() ? createCAPI() : createJSAFE();
        }
        catch (Throwable t) {
          // An SDKRuntimeException, such as the one from createCAPI, is rethrown as is; any other
          // Throwable, errors included, is wrapped with environment details.
          if (t instanceof SDKRuntimeException) throw (SDKRuntimeException) t;
          String msg = generateNoEncrytpionMsg(t.getMessage());
          throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, msg);
        }
      }
      catch (Exception e) {
        String msg = generateNoEncrytpionMsg(e.getMessage());
        throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, msg);
      }
    }


    private static EncryptContext createCAPI() {
      try {
        return new CAPIEncryptContext();
      }
      catch (LinkageError e) {
        String key = "NATIVE_LIBRARY_MISSING_FMT";
        String msg = Res.formatKey(key, new Object[]{CAPI_LIBRARY});
        throw new ProtocolException.CommandExceptionEx().nwSDKRE(key, msg, e);
      }
    }


    private static EncryptContext createJSAFE() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
      // Looked up by name, so the class is needed only when this path runs; a missing class or a
      // failing constructor throws the checked exceptions declared here.
      Class clz = Class.forName(PACKAGE + ".JSAFEEncryptContext");
      return (EncryptContext) clz.newInstance();
    }


    /**
     * Builds the message from Java version, vendor, OS name and OS version, putting "?" for any
     * that is null, followed by the underlying error message.
     */
    private static String generateNoEncrytpionMsg(String errorMessage) {
      String javaVer = System.getProperty("java.version");
      String javaVendor = System.getProperty("java.vendor");
      String os = Platform.getOSName();
      String osVer = System.getProperty("os.version");

      final String key = "ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT";
      Object[] args = {
        javaVer == null ? "?" : javaVer,
        javaVendor == null ? "?" : javaVendor,
        os == null ? "?" : os,
        osVer == null ? "?" : osVer,
        errorMessage
      };
      return Res.formatKey(key, args);
    }
  }

  // Thread currently holding the connection lock, or null.
  // This lock keeps two different threads from overlapping on a
  // particular connection whose resources may not be multi-threaded.
  private volatile Thread m_guard = null;

  // Monitor and reentrance count for the lock.
  private Object m_sync = new Object();
  /**
   * Nested lock() calls by the owning thread not yet matched by unlock().
   */
  private int m_interlockedIncrement = 0;


  /**
   * Waits on m_sync until no thread owns the lock or the caller already owns it, then counts one
   * more entry. An InterruptedException just leads back to the check.
   */
  public void lock() {
    // lock is reentrant:
    // It can be called as many times by a controlling thread.
    while (true) {
      synchronized (m_sync) {
        // Claims the free lock for the calling thread.
        if (m_guard == null)
          m_guard = Thread.currentThread();
        // True both for a fresh claim and for re-entry by the owner.
        if (Thread.currentThread().equals(m_guard)) {
          m_interlockedIncrement++;
          break;
        }
        try {
          // Releases m_sync while waiting; a notify from unlock wakes a waiter so it repeats the
          // check.
          m_sync.wait();
        }
        catch (InterruptedException ie) {
        }
      } // end of synchronized block
    }
  }


  /**
   * Each call undoes one lock(); two lock() calls need two unlock() calls before another thread
   * can claim the lock.
   */
  public void unlock() {
    // unlock is reentrant:
    // Can be unlocked as many times by a controlling thread.
    if (m_guard == null)
      return;

    // check owner thread is trying to unlock the guard.
    if (!Thread.currentThread().equals(m_guard))
      Assert.internalError("Connection:unlock");

    synchronized (m_sync) {
      m_interlockedIncrement--;
      // Ownership is released only when the count drops back to 0.
      if (m_interlockedIncrement == 0)
        m_guard = null;
      // Wakes one waiting thread, which checks m_guard again and waits once more if the lock is
      // still held.
      m_sync.notify();
    }
  }
}
