/*
 * Talks to a toolbar process on the local machine over a TCP socket, using a line-based text
 * protocol: each request is a set of "name: value" lines ended by a blank line, and each reply is
 * parsed back into a Hashtable keyed by lowercased names. One shared instance holds the socket,
 * streams, EOF flag, cached port and launch command, so calls must not overlap. Each operation
 * opens a fresh connection with openConnection, sends one request through sendRequest, reads the
 * reply with readResponse and closes the socket again. The port comes from the registry or,
 * failing that, from a port file under the user's home directory; startSBToolbar first reruns the
 * install check, which records the command it then executes.
 */
package com.borland.cylavan.impl._private_.toolbar;

import com.borland.cylavan.impl.util.Encoding;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An interface to the Toolbar process.  Utilizes the local
 * sockets interface to send and receive commands to and from the current
 * instance of the Toolbar process running on the local machine.
 *
 * <br> <b> Note that none of the operations on this class are thread-safe. </b>
 * <br>
 *
 */
public

class SBToolbarIF
{
    //
    // Public static methods
    //

    /**
     * Tests if the Toolbar executable is installed on the local
     * machine.
     */
    public static boolean sbToolbarIsInstalled()
    {
        // Runs on the singleton so that the install check can store the launch command in instance
        // state for startSBToolbar.
        return s_toolbar.sbToolbarIsInstalledImpl();
    }


    /**
     * Tests if the Toolbar executable is currently running as the
     * current user on the local machine.
     */
    public static boolean sbToolbarIsRunning()
    {
        // Running means the process answers a version request with a user id equal, ignoring case,
        // to this JVM's user.name.
        return s_toolbar.sbToolbarIsRunningImpl();
    }


    /**
     * Starts the Toolbar as the current user on the local machine.
     */
    public static boolean startSBToolbar()
    {
        return s_toolbar.startSBToolbarImpl();
    }


    //
    // Package methods
    //

    /**
     * Gets the global toolbar singleton.
     */
    static SBToolbarIF getToolbar()
    {
        return s_toolbar;
    }


    /**
     * Fetches a set of user credentials for the specified server and port.
     * Throws IllegalStateException if the service is unavailable or no
     * credentials are cached.
     */
    boolean fetchUserCredentials(String serverName, int port, ServerSettings settings)
    {
        // Unlike the other operations, failures here throw IllegalStateException instead of
        // returning false, so callers see an exception rather than a false result.
        if (!openConnection())
            throw new IllegalStateException(Res.getString(Res.CREDENTIAL_CACHING_SERVICE_UNAVAILABLE));

        // A non-zero port is sent as part of the server name
        if (port != 0)
            serverName += "@" + port;

        // For example serverName "alpha" with port 9000 is sent as "alpha@9000"; with port 0 it
        // stays "alpha".
        debug("SBTB: Fetching credentials for: " + serverName);

        // A null response covers a write failure, end of stream or timeout before the blank
        // terminator line, and a reply carrying a request-error field.
        Hashtable response = sendGetCredentialsRequest(settings.getServerType(), serverName);
        if (response == null)
        {
            closeConnection();
            throw new IllegalStateException(Res.getString(Res.CREDENTIALS_NOT_FOUND));
        }

        // readResponse lowercases every name, so these lowercase keys match however the toolbar
        // capitalizes them; a missing field reaches the setter as null.
        settings.setUserName((String)response.get("user-name"));
        settings.setPassword((String)response.get("user-password"));

        closeConnection();
        return true;
    }


    /**
     * Loads the toolbar's default server of this settings' type into settings; returns false when
     * the toolbar can't be reached, replies with an error, or loadFields throws, for example on a
     * non-numeric server-port.
     */
    boolean fetchDefaultServer(ServerSettings settings)
    {
        if (!openConnection())
            return false;

        Hashtable response = sendGetDefaultRequest(settings.getServerType());
        if (response == null)
        {
            closeConnection();
            return false;
        }

        // The finally block closes the socket on both the success path and the exception path.
        try
        {
            settings.loadFields(response);
        }
        catch (Exception ex)
        {
            return false;
        }
        finally
        {
            closeConnection();
        }

        return true;
    }


    /**
     * Deletes any cached server settings for the specified server.
     */
    boolean forgetServerSettings(String serverType, String serverName)
    {
        if (!openConnection())
            return false;

        int port = 0;
        try
        {
            // Any exception while building or sending the request becomes false, and finally
            // closes the socket either way.
            return sendForgetServerRequest(serverType, serverName);
        }
        catch (Exception ex)
        {
            return false;
        }
        finally
        {
            closeConnection();
        }
    }

    /**
     * Serializes settings through storeFields into name/value pairs and sends them as one
     * set-server request; returns false on connect failure, a storeFields exception or an error
     * reply.
     */
    boolean saveServerSettings(ServerSettings settings)
    {
        if (!openConnection())
            return false;

        Hashtable fields = new Hashtable();

        try
        {
            settings.storeFields(fields);
            if (!sendSetServerRequest(fields))
                return false;
        }
        catch (Exception ex)
        {
            return false;
        }
        finally
        {
            closeConnection();
        }

        return true;
    }

    //
    // Private methods
    //

    private SBToolbarIF()
    {
        super();
    }


    /**
     * The buffer must be non-empty, since charAt(length-1) is read first; "C:\\Users\\x" and
     * "C:\\Users\\x\\" both end up with exactly one trailing separator.
     */
    private static void addTrailingSlash(StringBuffer strBuf)
    {
        if (strBuf.charAt(strBuf.length()-1) != File.separatorChar)
            strBuf.append(File.separatorChar);
    }


    /**
     * Does nothing when no socket is open; close errors are ignored and the field is always
     * cleared, so openConnection treats the connection as gone.
     */
    private void closeConnection()
    {
        if (m_socket == null)
            return;

        try
        {
            m_socket.close();
        }
        catch (IOException ex)
        {
            // ignore failure
        }

        m_socket = null;
    }


    /**
     * Gets the port number of the Toolbar process.
     */
    private int getToolbarPort()
    {
        // Retrieve the port number from the registry.
        int portNum = getToolbarPortFromRegistry();
        // A registry value of 0 passes this check and is returned; openConnection treats any
        // result of 0 or less as no port.
        if (portNum >= 0)
            return portNum;

        // The port file is consulted only when the registry lookup failed or held no number of
        // zero or more.
        File portFile = getToolbarPortFile();
        if (portFile == null)
            return -1;

        // Port number was not stored in registry, use .SBToolbarPort file
        DataInputStream dataInput = null;
        try
        {
            dataInput = new DataInputStream(new FileInputStream(portFile));
            // The file holds the port as a 4-byte big-endian binary int in the form readInt
            // expects, not as text; a shorter file raises EOFException, which is caught below as
            // an IOException.
            return dataInput.readInt();
        }
        catch (IOException ex)
        {
            debug("SBTB: Couldn't read from port file: " + ex);
            return -1;
        }
        finally
        {
            if (dataInput != null)
            {
                try
                {
                    dataInput.close();
                }
                catch (IOException ex)
                {
                    // ignore
                }
            }
        }
    }


    private int getToolbarPortFromRegistry()
    {
        // Reads the ToolbarPort string value under the Options subkey of the current user's
        // toolbar key.
        String registryKey = TOOLBAR_REGISTRY_PATH + "Options";
        String portStr = null;
        try
        {
            portStr = RegistryUtil.getStringKey(RegistryUtil.HKEY_CURRENT_USER, registryKey, TOOLBAR_PORTSTR);
        }
        catch (UnsatisfiedLinkError err)
        {
            return -1;
        }
        catch (NoClassDefFoundError err)
        {
            // NoClassDefFoundError is what later uses of RegistryUtil raise once its static
            // initializer has failed, as when the native library could not be loaded.
            return -1;
        }

        try
        {
            // A null or non-numeric value makes parseInt throw NumberFormatException and maps to
            // -1; text such as "-5" parses and is returned, and getToolbarPort then falls back to
            // the port file.
            return Integer.parseInt(portStr);
        }
        catch (NumberFormatException ex)
        {
            return -1;
        }
    }


    /**
     * Builds the port file path under user.home for the current data folder and then for the older
     * folder, returning the first that exists, or null if neither does.
     */
    private File getToolbarPortFile()
    {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(System.getProperty("user.home"));
        addTrailingSlash(strBuf);
        strBuf.append(TOOLBAR_DATA_RELPATH);
        strBuf.append(TOOLBAR_PORT_FILE_NAME);

        File portFile = new File(strBuf.toString());
        debug("SBTB: Trying port file: " + strBuf.toString());
        if (!portFile.exists())
        {
            // setLength(0) empties the buffer so it can be reused for the second candidate path.
            strBuf.setLength(0);
            strBuf.append(System.getProperty("user.home"));
            addTrailingSlash(strBuf);
            strBuf.append(TOOLBAR_OLD_DATA_RELPATH);
            strBuf.append(TOOLBAR_PORT_FILE_NAME);

            portFile = new File(strBuf.toString());
            debug("SBTB: Trying port file: " + strBuf.toString());
            if (!portFile.exists())
            {
                debug("SBTB: Neither port file exists");
                return null;
            }
        }
        return portFile;
    }


    /**
     * Any open socket is closed first, so each request gets a fresh connection. A cached port gets
     * one extra attempt: with m_port 5000 and nothing listening, tries goes from 2 to 1, the
     * connect fails, m_port is reset to 0, and the second pass looks the port up again from the
     * registry or file. With m_port at -1 or 0 there is only one pass.
     */
    private boolean openConnection()
    {
        if (m_socket != null)
            closeConnection();

        int tries = 1;
        if (m_port > 0)  // retry open if failure, in case cached port is invalid
            tries++;

        while (m_socket == null && tries > 0)
        {
            tries--;

            // Get the port number.
            if (m_port <= 0)
            {
                m_port = getToolbarPort();
                if (m_port <= 0)
                {
                    debug("SBTB: getToolbarPort returned: " + m_port);
                    return false;
                }
            }
            // The EOF flag belongs to the current connection, so it is cleared before each
            // attempt; readResponse depends on it starting out false.
            m_bEOF = false;

            try
            {
                // The local host address is cached in a static field and reused for later
                // connections.
                if (m_localHost == null)
                    m_localHost = InetAddress.getLocalHost();

                m_socket = new Socket(m_localHost, m_port);
                // Each read blocks for at most two seconds; a timeout arrives in readLine as an
                // IOException, which sets the EOF flag.
                m_socket.setSoTimeout(SOCKET_TIMEOUT_MILLIS);
                m_inStream = new BufferedInputStream(m_socket.getInputStream());
                // Both directions use UTF-8, so non-ASCII server and user names survive the round
                // trip.
                m_inReader = new InputStreamReader(m_inStream, Encoding.UTF_8.getPlatformName());
                m_outStream = new BufferedOutputStream(m_socket.getOutputStream());
                m_outWriter = new OutputStreamWriter(m_outStream, Encoding.UTF_8.getPlatformName());
            }
            catch (IOException ex)
            {
                debug("SBTB: Socket open to Toolbar failed: " + ex);
                closeConnection();

                // Only a failure with another attempt left clears the port; after the last attempt
                // m_port keeps the value that failed.
                if (tries > 0)
                    m_port = 0;
            }
        }

        return (m_socket != null);
    }


    /**
     * Splits each line at its first colon into a lowercased, trimmed name and a trimmed value, so
     * "User-Name: bob\r\n" maps user-name to bob, and a line without a colon maps its name to an
     * empty string. A repeated name keeps its last value, and reaching EOF before the blank line
     * discards everything read and returns null.
     */
    private Hashtable readResponse()
    {
        Hashtable response = new Hashtable();
        String line = readLine();
        // Lines from readLine still carry their terminator, which is why the end test compares
        // with "\r\n" and why trim is needed on names and values.
        while (!m_bEOF && !line.equals("\r\n"))
        {
            int idx = line.indexOf(':', 0);
            String name;
            String value;
            if (idx == -1)
            {
                name = line.toLowerCase().trim();
                value = "";
            }
            else
            {
                name = line.substring(0, idx).toLowerCase().trim();
                value = line.substring(idx + 1).trim();
            }

            response.put(name, value);

            line = readLine();
        }

        if (m_bEOF)
            return null;

        return response;
    }


    /**
     * Returns characters up to and including the next '\n'; on end of stream or a read error,
     * including a socket timeout, it sets m_bEOF and returns what was read so far, which may be
     * empty.
     */
    private String readLine()
    {
        StringBuffer strBuf = new StringBuffer();
        while (true)
        {
            try
            {
                int ch = m_inReader.read();
                if (ch == -1)
                {
                    m_bEOF = true;
                    break;
                }

                strBuf.append((char)ch);
                if (ch == '\n')
                    break;
            }
            catch (IOException ex)
            {
                debug("SBTB: Error reading from Toolbar: " + ex);
                m_bEOF = true;
                break;
            }
        }

        return strBuf.toString();
    }


    /**
     * m_bDebug is a compile-time false, so these messages print only if that constant is changed.
     */
    private void debug(String msg) {
        if (m_bDebug)
            System.out.println(msg);
    }


    /**
     * Checks three places in order: the current registry key, the older registry key, then the
     * executable in the working directory. In the registry cases it reads CurrentVersion under
     * HKEY_LOCAL_MACHINE, appends it to the key that held it to reach the version subkey, and
     * reads that subkey's Cmd value as the launch command; the file case uses the executable's
     * canonical path. Each successful case sets m_launchCmd, which startSBToolbarImpl runs.
     */
    private boolean sbToolbarIsInstalledImpl()
    {
        String registryKey = null;
        String registryVal = null;

        // First, try looking for the CurrentVersion key for the CylaVan Toolbar.
        try
        {
            registryKey = TOOLBAR_REGISTRY_PATH;
            registryVal = RegistryUtil.getStringKey(RegistryUtil.HKEY_LOCAL_MACHINE, registryKey, TOOLBAR_CURRVERSION_KEYNAME);
        }
        catch (UnsatisfiedLinkError err)
        {
            registryVal = null;
            debug("SBTB: Failed to link registry DLL: " + err);
        }
        catch (NoClassDefFoundError err)
        {
            registryVal = null;
            debug("SBTB: Failed to link registry DLL: " + err);
        }

        // An empty string counts as missing, so the older key is also consulted in that case.
        if (registryVal == null || registryVal.length() == 0)
        {
            try
            {
                // Second, try looking for the CurrentVersion key for the SBToolbar.
                registryKey = TOOLBAR_OLD_REGISTRY_PATH;
                registryVal = RegistryUtil.getStringKey(RegistryUtil.HKEY_LOCAL_MACHINE, registryKey, TOOLBAR_CURRVERSION_KEYNAME);
            }
            catch (UnsatisfiedLinkError err)
            {
                registryVal = null;
                debug("SBTB: Failed to link registry DLL: " + err);
            }
            catch (NoClassDefFoundError err)
            {
                registryVal = null;
                debug("SBTB: Failed to link registry DLL: " + err);
            }
        }

        if (registryVal == null || registryVal.length() == 0)
        {
            // Finally, try looking for the SBToolbar executable.
            File tbExe = new File(TOOLBAR_EXE_NAME);
            // A bare file name resolves against the process working directory, so the executable
            // is found only there.
            if (!tbExe.exists())
            {
                debug("SBTB: Couldn't find toolbar directly: " + TOOLBAR_EXE_NAME);
                return false;
            }

            try
            {
                m_launchCmd = tbExe.getCanonicalPath();
            }
            catch (IOException ex)
            {
                debug("SBTB: Failed to launch toolbar directly: " + ex);
                return false;
            }
        }
        else
        {
            // registryKey still holds whichever root produced the version, so a CurrentVersion of
            // "2.1" found under the older key gives TOOLBAR_OLD_REGISTRY_PATH + "2.1".
            registryKey += registryVal;

            // This lookup sits outside the try blocks, but it is reached only after an earlier
            // registry lookup has already succeeded.
            m_launchCmd = RegistryUtil.getStringKey(RegistryUtil.HKEY_LOCAL_MACHINE, registryKey, TOOLBAR_LAUNCHCMD_KEYNAME);
            if (m_launchCmd == null || m_launchCmd.length() == 0)
            {
                debug("SBTB: Couldn't retrieve launch cmd: " + TOOLBAR_LAUNCHCMD_KEYNAME);
                return false;
            }
        }

        return true;
    }


    private boolean sbToolbarIsRunningImpl()
    {
        if (!openConnection())
            return false;

        String tbUser = sendGetVersionRequest();
        String curUser = System.getProperty("user.name");
        debug("SBTB: Our user=" + curUser + ", Toolbar user=" + tbUser);

        closeConnection();
        return (tbUser != null && tbUser.equalsIgnoreCase(curUser));
    }


    /**
     * Starts the Toolbar as the current user on the local machine.
     */
    private boolean startSBToolbarImpl()
    {
        // Rerunning the install check refreshes m_launchCmd before it is executed.
        if (!sbToolbarIsInstalled())
            return false;

        try
        {
            // exec returns once the process is started, and true means only that the launch did
            // not throw; the one-second pause lets the new process begin before this method
            // returns.
            Runtime.getRuntime().exec(m_launchCmd);
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException ex)
            {
                // ignore
            }

            return true;
        }
        catch (IOException ex)
        {
            debug("SBTB: Toolbar launch failed: " + ex);
            return false;
        }
    }


    private boolean sendForgetServerRequest(
        String serverType,
        String serverName)
    {
        // The request is the request line plus one "name: value\r\n" line per field; sendRequest
        // then appends the auth-token line and a bare CRLF that ends the request.
        StringBuffer strBuf = new StringBuffer(FORGET_SERVER_REQLINE);
        strBuf.append("server-name: " + serverName + "\r\n");
        strBuf.append("server-type: " + serverType + "\r\n");

        Hashtable response = sendRequest(strBuf);
        // Only success matters here; the reply's fields are discarded.
        return (response != null);
    }


    private Hashtable sendGetCredentialsRequest(
        String serverType,
        String serverName)
    {
        StringBuffer strBuf = new StringBuffer(GET_CREDENTIALS_REQLINE);
        strBuf.append("server-name: " + serverName + "\r\n");
        strBuf.append("server-type: " + serverType + "\r\n");

        return sendRequest(strBuf);
    }


    private Hashtable sendGetDefaultRequest(String serverType)
    {
        StringBuffer strBuf = new StringBuffer(GET_DEFAULT_REQLINE);
        strBuf.append("server-type: " + serverType + "\r\n");

        return sendRequest(strBuf);
    }


    private String sendGetVersionRequest()
    {
        StringBuffer strBuf = new StringBuffer(GET_VERSION_REQLINE);

        Hashtable response = sendRequest(strBuf);
        if (response == null)
            return null;

        // Returns null on any failure or when the reply has no session-userid field.
        return (String) response.get("session-userid");
    }


    /**
     * A write failure sets m_bEOF; both that and a reply carrying a request-error field yield
     * null, so callers see a single null for every kind of failure.
     */
    private Hashtable sendRequest(StringBuffer request)
    {
        request.append(AUTH_TOKEN_LINE).append("\r\n");

        try
        {
            m_outWriter.write(request.toString());
            m_outWriter.flush();
        }
        catch (IOException ex)
        {
            debug("SBTB: Error sending to Toolbar: " + ex);
            m_bEOF = true;
            return null;
        }

        Hashtable response = readResponse();
        if (response == null)
            return null;

        // The lowercase name matches because readResponse lowercased every name.
        String error = (String) response.get("request-error");
        if (error != null)
        {
            debug("SBTB: Error response from Toolbar: " + error);
            return null;
        }

        return response;
    }


    private boolean sendSetServerRequest(Hashtable fields)
    {
        StringBuffer strBuf = new StringBuffer(SET_SERVER_REQLINE);

        // Hashtable enumeration order is unspecified, so the field lines are written in no fixed
        // order.
        for (Enumeration keys = fields.keys(); keys.hasMoreElements();)
        {
            String key = (String) keys.nextElement();
            String value = (String) fields.get(key);
            strBuf.append(key + ": " + value + "\r\n");
        }

        Hashtable response = sendRequest(strBuf);
        return (response != null);
    }


    //
    // Private fields
    //

    // Registry paths.
    private static final String TOOLBAR_REGISTRY_PATH = "SOFTWARE\\Borland\\CylaVan Toolbar\\";
    private static final String TOOLBAR_OLD_REGISTRY_PATH = "SOFTWARE\\Caltalix\\SBToolbar\\";
    // CurrentVersion key in (old and new) paths names the subkey containing
    // other local toolbar install data.
    private static final String TOOLBAR_CURRVERSION_KEYNAME = "CurrentVersion";
    // Cmd key in local config data contains the command that launches the toolbar.
    private static final String TOOLBAR_LAUNCHCMD_KEYNAME = "Cmd";
    // Registry value holding the toolbar's port number.
    private static final String TOOLBAR_PORTSTR = "ToolbarPort";

    // Relative paths to the Toolbar's local file stores.
    private static final String TOOLBAR_DATA_RELPATH = "Local Settings\\Application Data\\Borland\\CylaVan Toolbar\\";
    private static final String TOOLBAR_OLD_DATA_RELPATH = "Local Settings\\Application Data\\Caltalix\\SBToolbar\\";
    // The port file is read from the above folders if the port is not found in the registry.
    private static final String TOOLBAR_PORT_FILE_NAME = ".SBToolbarPort";

    private static final String TOOLBAR_EXE_NAME = "SBToolbar.exe";

    private static final String AUTH_TOKEN_VALUE = "<AUTH_TOKEN>";
    private static final String AUTH_TOKEN_LINE = "auth-token: " + AUTH_TOKEN_VALUE + "\r\n";
    private static final String FORGET_SERVER_REQLINE = "request: forget-server\r\n";
    private static final String GET_DEFAULT_REQLINE = "request: get-default-server\r\n";
    private static final String GET_CREDENTIALS_REQLINE = "request: get-credentials\r\n";
    private static final String GET_VERSION_REQLINE = "request: get-version\r\n";
    private static final String SET_SERVER_REQLINE = "request: set-server\r\n";

    private static final int SOCKET_TIMEOUT_MILLIS = 2000;

    /**
     * Connection state, replaced by each successful openConnection; closeConnection clears the
     * socket.
     */
    private Socket m_socket = null;
    private InputStream m_inStream = null;
    private InputStreamReader m_inReader = null;
    private OutputStream m_outStream = null;
    private OutputStreamWriter m_outWriter = null;
    /**
     * Set on end of stream, a read error or a write error; readResponse returns null whenever it
     * is set.
     */
    private boolean m_bEOF = false;

    /**
     * Filled in by sbToolbarIsInstalledImpl and executed by startSBToolbarImpl.
     */
    private String m_launchCmd = "";
    /**
     * -1 means not looked up yet; any value of 0 or less makes openConnection look the port up
     * again.
     */
    private int m_port = -1;

    /**
     * The only instance, since the constructor is private; every operation, static or
     * package-level, runs on it and shares its connection fields.
     */
    private static SBToolbarIF s_toolbar = new SBToolbarIF();

    private static final boolean m_bDebug = false;
    private static InetAddress m_localHost = null;
}
