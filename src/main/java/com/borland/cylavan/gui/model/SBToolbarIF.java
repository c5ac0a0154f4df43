package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.util.RegistryUtil;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.ConfigFiles;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * This class defines an interface to the CylaVan Toolbar application,
 * to learn whether it is running, to learn/set user/password values.
 */
public class SBToolbarIF
{
  // Kinds of servers:
  public final static String CYLAVAN = "CylaVan";
  public final static String SEARCH_SERVER = "Search";
  public final static String CALIBER = "Caliber";
 // Registry path of the toolbar application:
  private static final String TOOLBAR_REGISTRY_PATH =
    "SOFTWARE\\Borland\\CylaVan Toolbar\\";
  /**
   * On a 64-bit JVM the Wow6432Node registry paths are read instead of these; see
   * sbToolbarIsInstalledImpl.
   */
  private static final String TOOLBAR_REGISTRY_PATH64 =
    "SOFTWARE\\Wow6432Node\\Borland\\CylaVan Toolbar\\";

  private static final String OLD_TOOLBAR_REGISTRY_PATH =
    "SOFTWARE\\Caltalix\\SBToolbar\\";
  private static final String OLD_TOOLBAR_REGISTRY_PATH64 =
    "SOFTWARE\\Wow6432Node\\Caltalix\\SBToolbar\\";
  private static final String TOOLBAR_CURRVERSION_KEYNAME = "CurrentVersion";
  private static final String TOOLBAR_LAUNCHCMD_KEYNAME = "Cmd";

  // JVM property naming the toolbar executable:
  private static final String TOOLBAR_SYSTEM_PROP = "cylavan.toolbar.exe";

  private static final String TOOLBAR_PARENT_RELPATH = "Borland";
  private static final String TOOLBAR_DATA_RELPATH = "CylaVan Toolbar";
  private static final String OLD_TOOLBAR_PARENT_RELPATH = "Caltalix";
  private static final String OLD_TOOLBAR_DATA_RELPATH = "SBToolbar";
  /**
   * The port file holds the port as a 4-byte big-endian int, read with DataInputStream.readInt in
   * getToolbarPort.
   */
  private static final String TOOLBAR_PORT_FILE_NAME = ".SBToolbarPort";

  // Toolbar protocol constants:
  private static final String AUTH_TOKEN_VALUE = "AUTH_TOKEN_PLACEHOLDER";
  /**
   * Every request ends with this line followed by an empty line; sendRequest appends both.
   */
  private static final String AUTH_TOKEN_LINE =
    "auth-token: " + AUTH_TOKEN_VALUE + "\r\n";

  private static final String GET_CREDENTIALS_REQLINE =
    "request: get-credentials\r\n";
  private static final String GET_VERSION_REQLINE =
    "request: get-version\r\n";
  private static final String SET_SERVER_REQLINE =
    "request: set-server\r\n";

  // The amount of time in milliseconds to wait for some reply from the toolbar.
  private static final int SOCKET_TIMEOUT_MILLIS = 2000;

  // Connection socket and io streams:
  private Socket       m_socket    = null;
  private InputStream  m_inStream  = null;
  private OutputStream m_outStream = null;
  private OutputStreamWriter m_outWriter = null;
  private boolean      m_bEOF      = false;

  // Cached path to toolbar's launcher:
  private String m_launchCmd = "";
  /**
   * Cached toolbar port; -1 or 0 means unknown, so openConnection rereads the port file before
   * connecting.
   */
  private int m_port = -1;

  // Singleton:
  private static SBToolbarIF s_toolbar = new SBToolbarIF();

  /**
   * Is the CylaVan Toolbar installed on this machine?
   * Looks up and caches the command used to launch the Toolbar.
   * @return true if a launch command for the Toolbar was found, false if not.
   */
  public static boolean sbToolbarIsInstalled()
  {
    return s_toolbar.sbToolbarIsInstalledImpl();
  }

 /**
   * Is there a CylaVan Toolbar running as the current user?
   * @return true if the Toolbar application could be found running as the
   *         current user, false if not.
   */
  public static boolean sbToolbarIsRunning()
  {
    return s_toolbar.sbToolbarIsRunningImpl();
  }

 /**
  * Start up an instance of the Toolbar.
  * @return True if the attempt to start up an instance of the CylaVan
  *         Toolbar application succeeded.  False if it failed.  If this
  *         function returns true then sbToolbarIsRunning() will return
  *         true as well.
  */
  public static boolean startSBToolbar()
  {
    return s_toolbar.startSBToolbarImpl();
  }

  // fetchUserName and fetchPassword return null if they fail

  /**
   * Fetch a stored user name.
   * @param  server      The name of the server.
   * @param  portNumber  The port number at which users will
   *                     contact the server.
   */
  public static String fetchUserName(String server, String portNumber)
  {
    return fetchUserName(CYLAVAN, server, portNumber);
  }


  /**
   * Fetch a stored user name.
   * @param  serverType  One of [CYLAVAN | SEARCH_SERVER | CALIBER]
   * @param  server      The name of the server.
   * @param  portNumber  The port number at which users will
   *                     contact the server.
   */
  public static String fetchUserName(String serverType, String server,
    int portNumber)
  {
    return fetchUserName(serverType, server, String.valueOf( portNumber ));
  }


  /**
   * Fetch a stored user name.
   * @param  serverType  One of [CYLAVAN | SEARCH_SERVER | CALIBER]
   * @param  server      The name of the server.
   * @param  portNumber  The port number at which users will
   *                     contact the server.
   */
  public static String fetchUserName(String serverType, String server,
    String portNumber)
  {

    // Connect to toolbar:
    if ( ! s_toolbar.openConnection())
      return null;

    // The server is sent as "server@port", e.g. server "alpha" with port 49201 gives
    // "alpha@49201".
    Hashtable fieldMap = s_toolbar.sendGetCredentialsRequest(
      serverType, server + "@" + portNumber);
    if (fieldMap == null)
    {
      s_toolbar.closeConnection();
      return null;
    }


    return (String)fieldMap.get("user-name");
  }

  /**
   * Fetch a stored password.
   * @param  server      The name of the server.
   * @param  portNumber  The port number at which users will
   *                     contact the server.
   */
  public static String fetchPassword(String server, String portNumber)
  {
    return fetchPassword(CYLAVAN, server, portNumber);
  }


  /**
   * Fetch a stored password.
   *
   * @param  serverType  One of [CYLAVAN | SEARCH_SERVER | CALIBER]
   * @param  server      The name of the server.
   * @param  portNumber  The port number at which users will
   *                     contact the server.
   */
  public static String fetchPassword(String serverType, String server,
    int portNumber)
  {
    return fetchPassword(serverType, server, String.valueOf( portNumber ));
  }


  /**
   * Fetch a stored password.
   *
   * @param  serverType  One of [CYLAVAN | SEARCH_SERVER | CALIBER]
   * @param  server      The name of the server.
   * @param  portNumber  The port number at which users will
   *                     contact the server.
   */
  public static String fetchPassword(String serverType, String server,
    String portNumber)
  {

    // Connect to toolbar:
    if ( ! s_toolbar.openConnection())
      return null;

    // Same "server@port" form as fetchUserName.
    Hashtable fieldMap = s_toolbar.sendGetCredentialsRequest(
      serverType, server + "@" + portNumber);
    if (fieldMap == null)
    {
      s_toolbar.closeConnection();
      return null;
    }


    return (String)fieldMap.get("user-password");
  }


 /**
  * Transmit a username and password set to the CylaVan Toolbar.
  * @param  server      The name of the server.
  * @param  portNumber  The port number at which users will
  *                     contact the server.
  * @param  newName     The username to store for the server.
  * @param  newPassword The password to store for the server.
  */
  public static void setToolbarCredentials(
    String server, String portNumber, String newName, String newPassword)
  {
    setToolbarCredentials(CYLAVAN, server, portNumber, newName, newPassword);
  }

  // setToolbarCredentials: silent no-op if it fails

 /**
  * Transmit a username and password set to the CylaVan Toolbar.
  * @param  serverType  One of [CYLAVAN | SEARCH_SERVER | CALIBER]
  * @param  server      The name of the server.
  * @param  portNumber  The port number at which users will
  *                     contact the server.
  * @param  username    The username to store for the server.
  * @param  password    The password to store for the server.
  */
  public static void setToolbarCredentials(String serverType, String server,
    int portNumber, String username, String password)
  {
    setToolbarCredentials(serverType, server, String.valueOf(portNumber),
      username, password);
  }


 /**
  * Transmit a username and password set to the CylaVan Toolbar.
  * @param  serverType  One of [CYLAVAN | SEARCH_SERVER | CALIBER]
  * @param  server      The name of the server.
  * @param  portNumber  The port number at which users will
  *                     contact the server.
  * @param  newName     The username to store for the server.
  * @param  newPassword The password to store for the server.
  */
  public static void setToolbarCredentials(String serverType, String server,
    String portNumber, String newName, String newPassword)
  {
    // Connect to toolbar if there is one:
    if ( ! s_toolbar.openConnection())
      return;

    // Send "set server" request to toolbar and provide it with a username
    // and password:
    ObjectMap fieldMap = new ObjectMap();
    // sendSetServerRequest writes each entry as a "name: value" line, in ObjectMap's key order.
    fieldMap.put("server-name", server);
    fieldMap.put("server-type", serverType);
    fieldMap.put("server-port", portNumber);
    fieldMap.put("user-name", newName);
    fieldMap.put("user-password", newPassword);

    s_toolbar.sendSetServerRequest(fieldMap);
    s_toolbar.closeConnection();
  }

  // Package-visible methods:

  static SBToolbarIF getToolbar()
  {
    return s_toolbar;
  }


  //---------------------- Private implementation ----------------------

  private SBToolbarIF()
  {
  }

  // closeConnection - clean up resources hanging off connection:
  private void closeConnection()
  {
    if (m_socket == null)
      return;

    // Closing the socket also closes its input and output streams, so the wrappers built on them
    // need no separate close.
    try { m_socket.close(); }
    catch (IOException ex) { }
    m_socket = null;
  }

  // getToolbarPort - result will be -1 until a toolbar
  //                  has been started and has written
  //                  its port number to its port file:
  private int getToolbarPort()
  {
    // Locate toolbar's port file on this machine:
    File portFile = getToolbarPortFile();
    if (portFile == null)
      return -1;

    int port = -1;
    DataInputStream diStream = null;
    try
    {
      diStream = new DataInputStream(
        new FileInputStream(portFile));
      // Reads exactly four bytes as a big-endian int; a shorter file raises EOFException and
      // yields -1.
      port = diStream.readInt();
    }
    catch (IOException ex) { port = -1; }
    finally
    {
      if (diStream != null)
        try { diStream.close(); } catch (IOException ex) { }
    }

    return port;
  }


  // getToolbarPortFile - result will be null if no toolbar
  //                      port file can be found:
  private File getToolbarPortFile()
  {
    // Locate toolbar's .port file on this machine:
    try
    {
      File cfgDir = ConfigFiles.getDefaultCentralStatusDirectory();
      File portFile = null;
      // Go two levels up from the central status directory:
      File parent = new File(new File(cfgDir.getParent()).getParent());
      // Search order: <parent>/CylaVan Toolbar, <parent>/Borland/CylaVan Toolbar,
      // <parent>/Caltalix/SBToolbar, then Caltalix/SBToolbar one level higher; the first existing
      // port file wins.
      File portDir = new File(parent, TOOLBAR_DATA_RELPATH);

      if (portDir.exists() && portDir.isDirectory())
        portFile = new File(portDir, TOOLBAR_PORT_FILE_NAME);

      if (portFile == null || !portFile.exists())
      {
        File borlandParent = new File(parent, TOOLBAR_PARENT_RELPATH);
        portDir = new File(borlandParent, TOOLBAR_DATA_RELPATH);
        if (portDir.exists() && portDir.isDirectory())
          portFile = new File(portDir, TOOLBAR_PORT_FILE_NAME);
      }

      if (portFile == null || !portFile.exists())
      {
        File caltalixParent = new File(parent, OLD_TOOLBAR_PARENT_RELPATH);
        portDir = new File(caltalixParent, OLD_TOOLBAR_DATA_RELPATH);
        if (portDir.exists() && portDir.isDirectory())
          portFile = new File(portDir, TOOLBAR_PORT_FILE_NAME);
      }

      if (portFile == null || !portFile.exists())
      { // try looking one directory level further up
        // A missing grandparent throws here as well and ends in the same null result.
        parent = new File(parent.getParent());
        File caltalixParent = new File(parent, OLD_TOOLBAR_PARENT_RELPATH);
        portDir = new File(caltalixParent, OLD_TOOLBAR_DATA_RELPATH);
        if (portDir.exists() && portDir.isDirectory())
          portFile = new File(portDir, TOOLBAR_PORT_FILE_NAME);
      }

      if (portFile == null || !portFile.exists())
        return null;

      return portFile;
    }
    catch (Throwable ioe) { return null; }
  }

  // openConnection - this package's "connect to toolbar"
  private boolean openConnection()
  {
    // Any earlier socket is dropped first, so at most one connection is held at a time.
    if (m_socket != null)
      closeConnection();

    // With a cached port, a second try is allowed: a failed connect clears the port, so the retry
    // rereads the port file and can pick up a changed port.
    int attemptsLeft = (m_port > 0) ? 2 : 1;
    while (m_socket == null && attemptsLeft > 0)
    {

      if (m_port <= 0)
      {
        m_port = getToolbarPort();
        // No port file or an unreadable one means not connected, without trying a socket.
        if (m_port <= 0)
          return false;
      }

      // Cleared for each attempt so an earlier connection's end of stream doesn't cut the next
      // response short.
      m_bEOF = false;

      try
      {
        // Open connection to toolbar:
        m_socket = new Socket(InetAddress.getLocalHost(), m_port);
        m_socket.setSoTimeout(SOCKET_TIMEOUT_MILLIS);
        m_inStream = new BufferedInputStream( m_socket.getInputStream() );
        m_outStream = new BufferedOutputStream( m_socket.getOutputStream() );
        // Writes in the platform default charset, while readLine maps each byte to one char, so
        // only ASCII text reads back the same way it is written.
        m_outWriter = new OutputStreamWriter( m_outStream );
      }
      catch (IOException ex)
      {
        closeConnection();
        if (attemptsLeft > 1)
          m_port = 0;
      }
      --attemptsLeft;
    }

    return m_socket != null;
  }

  // readResponse - return response lines as a name/value collection:
  //                return null on error
  private Hashtable readResponse()
  {
    Hashtable fieldMap = new Hashtable();

    // Read lines - empty line ends response:
    String line = readLine();
    // readLine keeps the line terminator, so only an exact "\r\n" ends the response; a line of
    // just "\n" does not.
    while ( ! m_bEOF && ! line.equals("\r\n"))
    {
      // Split at the first colon only, e.g. "Server-Name: host:1" gives name "server-name" and
      // value "host:1"; a line without a colon becomes a name with an empty value.
      int inx = line.indexOf(':', 0);
      String fieldName;
      String fieldValue;
      if (inx == -1)
      {
        fieldName = line.toLowerCase().trim();
        fieldValue = "";
      }
      else
      {
        fieldName = line.substring(0, inx).toLowerCase().trim();
        fieldValue = line.substring(inx + 1).trim();
      }
      fieldMap.put(fieldName, fieldValue);
      line = readLine();
    }

    // End of stream before the blank line discards every field read so far.
    if (m_bEOF)
      return null;

    return fieldMap;
  }

  // readLine - sets m_bEOF on eof/error and returns what was read so far:
  private String readLine()
  {
    StringBuffer buffer = new StringBuffer();
    int aChar;
    do
    {
      try
      {
        // One byte per char: each byte 0-255 becomes the char with that code.
        aChar = m_inStream.read();
        if (aChar == -1)
        {
          m_bEOF = true;
          return buffer.toString();
        }
      }
      catch (IOException ex) { m_bEOF = true; return buffer.toString(); }
      // The '\n' itself is appended, so returned lines include their terminator.
      buffer.append((char)aChar);
    } while (aChar != '\n');

    return buffer.toString();
  }

  // implementations of package-visible behaviors:
  private boolean sbToolbarIsInstalledImpl()
  {
    m_launchCmd = null;
    String arch = System.getProperty("sun.arch.data.model");
    // sun.arch.data.model is "64" on a 64-bit JVM; when it is absent the 32-bit registry paths are
    // used.
    boolean is64 = (arch != null && arch.equals("64"));
    String tbRegistryPath = is64 ? TOOLBAR_REGISTRY_PATH64 : TOOLBAR_REGISTRY_PATH;
    String oldtbRegistryPath = is64 ? OLD_TOOLBAR_REGISTRY_PATH64 : OLD_TOOLBAR_REGISTRY_PATH;

    // Use registry, if possible, to get toolbar EXE's path from registry:
    try
    {
      // Get the current version sub-key:
      String toolbarVersion = RegistryUtil.getStringKey(3,
        tbRegistryPath, TOOLBAR_CURRVERSION_KEYNAME);

      // Get the launch command value:
      m_launchCmd = RegistryUtil.getStringKey(3,
        tbRegistryPath + toolbarVersion, TOOLBAR_LAUNCHCMD_KEYNAME);

      if (m_launchCmd == null)
      { // Perhaps it's an older, Caltalix-branded toolbar.
        toolbarVersion = RegistryUtil.getStringKey(3,
          oldtbRegistryPath, TOOLBAR_CURRVERSION_KEYNAME);

        // Get the launch command value:
        m_launchCmd = RegistryUtil.getStringKey(3,
          oldtbRegistryPath + toolbarVersion, TOOLBAR_LAUNCHCMD_KEYNAME);
      }
    }
    catch (Throwable th)
    {
      // Any failure reading the registry falls through to the JVM property below.
      m_launchCmd = null;
    }

    // Otherwise use JVM property to locate toolbar EXE:
    if (m_launchCmd == null || m_launchCmd.length() == 0)
    {
      // The property must name an existing regular file; its canonical path becomes the launch
      // command.
      String path = System.getProperty(TOOLBAR_SYSTEM_PROP);

      if (path == null)
        return false;

      // See if the toolbar executable exists:
      File toolbarExe = new File( path );
      if (! toolbarExe.exists() || ! toolbarExe.isFile())
        return false;

      // Save the "executable" path for use later:
      try { m_launchCmd = toolbarExe.getCanonicalPath(); }
      catch (IOException ioe) { return false; }
    }

    if (m_launchCmd == null || m_launchCmd.length() == 0)
      return false;

    return true;
  }

  private boolean sbToolbarIsRunningImpl()
  {
    // Connect to toolbar:
    if ( ! openConnection())
      return false;

    // Get info about the toolbar - most importantly, its username.
    // This is null if the get-version request failed.
    String toolbarUserName = sendGetVersionRequest();
    // A toolbar run by another user on this machine answers but fails this case-insensitive match,
    // so it counts as not running.
    String ourUserName = System.getProperty("user.name");
    closeConnection();

    return toolbarUserName != null &&
           toolbarUserName.equalsIgnoreCase(ourUserName);
  }

  // startToolbar - return true if toolbar is running; false if not
  private boolean startSBToolbarImpl()
  {
    // If the toolbar isn't installed, give up now:
    if ( ! sbToolbarIsInstalledImpl())
      return false;

    // Launch toolbar:
    try { RuntimeEnvironment.exec(new String[] { m_launchCmd }); }
    catch (IOException ex) { return false; }

    // Wait for toolbar we just launched to publish service port #:
    boolean connected = this.sbToolbarIsRunningImpl();

    // Sleep 1 second and try again, up to 5 seconds; return true as
    // soon as we've connected:
    for (int i=0; i < 5; i++)
    {
      // Waiting on a private object nobody notifies acts as a one-second sleep; an interrupt just
      // moves on to the next check.
      Object sync = new Object();
      try { synchronized (sync) { sync.wait(1000); } }
      catch (InterruptedException ioe) { }

      // Five checks one second apart: after roughly five seconds this gives up, even if the
      // toolbar is still starting.
      connected = this.sbToolbarIsRunningImpl();
      if (connected)
        return true;
    }

    return false;
  }

  // send get-credentials request, return null if error:
  private Hashtable sendGetCredentialsRequest(String serverType,
    String serverName)
  {
    // Make request line and fields:
    StringBuffer request = new StringBuffer(GET_CREDENTIALS_REQLINE);

    // Field lines follow the request line; sendRequest adds the auth line and the closing blank
    // line.
    request.append("server-name: " + serverName + "\r\n");
    request.append("server-type: " + serverType + "\r\n");

    return sendRequest(request);
  }

  // send get-version request, return null if error:
  private String sendGetVersionRequest()
  {
    // Make request line and fields:
    StringBuffer request = new StringBuffer(GET_VERSION_REQLINE);

    // Send request and read response, return null on error:
    Hashtable fieldMap = sendRequest(request);
    if (fieldMap == null)
      return null;

    // get user name from response:
    return (String)fieldMap.get("session-userid");
  }

  // send any request, return null if error:
  private Hashtable sendRequest(StringBuffer request)
  {
    // Auth token line, then an empty line to end the request:
    request.append(AUTH_TOKEN_LINE + "\r\n");

    // Transmit the request:
    try
    {
      // The whole request goes out in one flush; a write failure marks the stream as ended.
      m_outWriter.write( request.toString() );
      m_outWriter.flush();
    }
    catch (IOException ex) { m_bEOF = true; return null; }

    // Read the response:
    Hashtable fieldMap = readResponse();
    if (fieldMap == null)
      return null;

    // Check for explicit error response back from toolbar:
    String errResponse = (String)fieldMap.get("request-error");
    // Any request-error field counts as failure, whatever its value.
    if (errResponse != null)
      return null;

    return fieldMap;
  }

  // send set-server request with given fields, return true if success;
  //                      return false if error:
  private boolean sendSetServerRequest(ObjectMap fieldMap)
  {
    // Make request line and fields:
    StringBuffer request = new StringBuffer(SET_SERVER_REQLINE);

    // Add each given field value:
    ObjectIterator keys = fieldMap.keys();
    while (keys.hasNext())
    {
      final String fieldName = (String)keys.next();
      String fieldValue = (String)fieldMap.get(fieldName);
      // Values are written as given; a null value is sent as the text "null".
      request.append(fieldName + ": " + fieldValue + "\r\n");
    }

    // True only when a full response arrived with no request-error field.
    return sendRequest(request) != null;
  }
}
