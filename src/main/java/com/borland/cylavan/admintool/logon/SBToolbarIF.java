package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.gui.util.RegistryUtil;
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
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class used to get/set information from/to the CylaVan Toolbar.
 */
public class SBToolbarIF
{
    // The path to the toolbar's current version in the registry
    private static final String TOOLBAR_REGISTRY_PATH = "SOFTWARE\\Borland\\CylaVan Toolbar\\";
    /**
     * Fallback registry path; it is read only when the current path gives a null launch command.
     */
    private static final String OLD_TOOLBAR_REGISTRY_PATH = "SOFTWARE\\Caltalix\\SBToolbar\\";
    // The token to the toolbar's current version in the above path
    private static final String TOOLBAR_CURRVERSION_KEYNAME = "CurrentVersion";
    // The key storing the toolbar launch command in the above path (and sub-path)
    private static final String TOOLBAR_LAUNCHCMD_KEYNAME = "Cmd";
    // System property naming the toolbar executable; used as the launch command
    // when none can be found in the registry.
    private static final String TOOLBAR_SYSTEM_PROP = "cylavan.toolbar.exe";

    /**
     * Directory names searched for the port file. They are relative to the grandparent of the
     * central status directory, and the current names are tried before the old ones.
     */
    private static final String TOOLBAR_PARENT_RELPATH   = "Borland";
    private static final String TOOLBAR_DATA_RELPATH     = "CylaVan Toolbar";
    private static final String OLD_TOOLBAR_PARENT_RELPATH   = "Caltalix";
    private static final String OLD_TOOLBAR_DATA_RELPATH     = "SBToolbar";
    private static final String TOOLBAR_PORT_FILE_NAME   = ".SBToolbarPort";

    /**
     * sendRequest appends this line to every request, so request builders must not add it
     * themselves.
     */
    private static final String AUTH_TOKEN_VALUE         = "TOOLBAR_AUTH_TOKEN";
    private static final String AUTH_TOKEN_LINE          = "auth-token: " + AUTH_TOKEN_VALUE + "\r\n";
    /**
     * Each request starts with one of these lines. After it come CRLF-terminated "name: value"
     * lines, and a blank line ends the request.
     */
    private static final String FORGET_SERVER_REQLINE    = "request: forget-server\r\n";
    private static final String GET_DEFAULT_REQLINE      = "request: get-default-server\r\n";
    private static final String GET_CREDENTIALS_REQLINE  = "request: get-credentials\r\n";
    private static final String GET_VERSION_REQLINE      = "request: get-version\r\n";
    private static final String SET_SERVER_REQLINE       = "request: set-server\r\n";

    // The amount of time in milliseconds to wait for some reply from the toolbar.
    private static final int SOCKET_TIMEOUT_MILLIS = 2000;
    // The connection to the server
    private Socket        m_socket    = null;
    // The input stream to read data from the server
    private InputStream   m_inStream  = null;
    // The output stream to write to the server
    private OutputStream  m_outStream = null;
    // The writer to use to do the write.
    private OutputStreamWriter m_outWriter= null;
    // Whether we have hit the end of the server's data stream.
    private boolean       m_bEOF      = false;
    // The command to launch the toolbar
    private String        m_launchCmd = "";
    // The port SBToolbar is listening on.
    private int           m_port      = -1;

    /**
     * Every static entry point uses this one instance, so all callers share its single socket and
     * stream fields.
     */
    private static SBToolbarIF s_toolbar = new SBToolbarIF();

    /**
     * @return Whether the CylaVan Toolbar is installed on this machine.
     */
    public static boolean sbToolbarIsInstalled()
    {
        return s_toolbar.sbToolbarIsInstalledImpl();
    }

    /**
     * @return Whether the CylaVan Toolbar is running for the current user
     *         on the local machine.
     */
    public static boolean sbToolbarIsRunning()
    {
        return s_toolbar.sbToolbarIsRunningImpl();
    }

    /**
     * Starts the SBToolbar registered on the current user's machine.
     *
     * @return Whether the toolbar was started.
     */
    public static boolean startSBToolbar()
    {
        return s_toolbar.startSBToolbarImpl();
    }

    /**
     * Fetches the user-name for the given server/port combination from the CylaVan Toolbar, if
     * one was found. Returns null if the information was not found or could not be fetched
     * from the toolbar.
     */
    public static String fetchUserName(String serverName, String port)
    {
        // openConnection first closes any connection still open, including one a previous fetch
        // left open.
        if (s_toolbar.openConnection() == false)
            return null;

        // The toolbar keys a server as "name@port", e.g. "host" and "49201" give "host@49201".
        Hashtable fieldMap = s_toolbar.sendGetCredentialsRequest("CylaVan", serverName+"@"+port);

        if (fieldMap == null) {
            s_toolbar.closeConnection();
            return null;
        }

        // On success the connection stays open until the next openConnection closes it.
        return (String)fieldMap.get("user-name");
    }

    /**
     * Fetches the password for the given server/port combination from the CylaVan Toolbar, if
     * one was found. Returns null if the information was not found or could not be fetched
     * from the toolbar.
     */
    public static String fetchPassword(String serverName, String port)
    {
        if (s_toolbar.openConnection() == false)
            return null;

        Hashtable fieldMap = s_toolbar.sendGetCredentialsRequest("CylaVan", serverName+"@"+port);

        if (fieldMap == null) {
            s_toolbar.closeConnection();
            return null;
        }

        // On success the connection stays open until the next openConnection closes it.
        return (String)fieldMap.get("user-password");
    }

    /**
     * Sets the default credentials for the given server/port combination in the CylaVan Toolbar.
     */
    public static void setToolbarCredentials(String serverName,
                                             String port,
                                             String username,
                                             String password)
    {
        if (s_toolbar.openConnection() == false)
            return;

        // Hashtable.put throws NullPointerException for a null value, so all four arguments must
        // be non-null.
        Hashtable fieldMap = new Hashtable();
        fieldMap.put("server-name", serverName);
        fieldMap.put("server-type", "CylaVan");
        fieldMap.put("server-port", port);
        fieldMap.put("user-name", username);
        fieldMap.put("user-password", password);
        s_toolbar.sendSetServerRequest(fieldMap);
        s_toolbar.closeConnection();
    }

    /**
     * The default Toolbar instance, visible within the package.
     */
    static SBToolbarIF getToolbar()
    {
        return s_toolbar;
    }

    private SBToolbarIF()
    {
    }

    private static void addTrailingSlash(StringBuffer path)
    {
        if (path.charAt(path.length()-1) != File.separatorChar)
            path.append(File.separatorChar);
    }

    /**
     * Closes the socket connection to the CylaVan Toolbar.
     */
    private void closeConnection()
    {
        if (m_socket == null)
            return;

        // A failed close is ignored. The field is still cleared, so the next open starts from
        // scratch.
        try {
            m_socket.close();
        } catch (IOException ex) {}
        m_socket = null;
    }

    /**
     * Returns the port number that the CylaVan Toolbar is listening on.
     * This method looks for a file which contains the port number to use.
     * If the file cannot be found or read, the method returns -1.
     */
    private int getToolbarPort()
    {
        File portFile = getToolbarPortFile();
        if (portFile == null)
            return -1;

        int port = -1;
        DataInputStream diStream = null;
        try {
            // The file must hold a 4-byte big-endian int, as DataOutputStream.writeInt writes it.
            // A shorter file throws EOFException, and that gives -1.
            diStream = new DataInputStream(new FileInputStream(portFile));
            port = diStream.readInt();
        } catch (IOException ex) {
            port = -1;
        } finally {
            if (diStream != null)
                try { diStream.close(); } catch (IOException ex) {}
        }
        return port;
    }

    /**
     * Looks for the toolbar port file relative to the central status directory.
     * @return A File object that corresponds to the .SBToolbarPort file,
     *         or null if we couldn't find it.
     */
    private File getToolbarPortFile()
    {
        // Search order: parent/"CylaVan Toolbar", then parent/Borland/"CylaVan Toolbar", then
        // parent/Caltalix/SBToolbar, then the same Caltalix path one level higher. The first port
        // file that exists wins.
        try {
            File cfgdir = ConfigFiles.getDefaultCentralStatusDirectory();

            File portFile = null;

            // First try the toolbar directory directly under the parent
            File parent = new File(new File(cfgdir.getParent()).getParent());
            File portDir = new File(parent, TOOLBAR_DATA_RELPATH);
            if (portDir.exists() && portDir.isDirectory())
                portFile = new File(portDir, TOOLBAR_PORT_FILE_NAME);

            // next try the toolbar directory under Borland
            if(portFile==null || !portFile.exists()) {
                File bparent = new File(parent, TOOLBAR_PARENT_RELPATH);
                portDir = new File(bparent, TOOLBAR_DATA_RELPATH);
                if (portDir.exists() && portDir.isDirectory())
                    portFile = new File(portDir, TOOLBAR_PORT_FILE_NAME);
            }

            // Then look for the old Caltalix location
            if(portFile==null || !portFile.exists()) {
                File sbparent = new File(parent, OLD_TOOLBAR_PARENT_RELPATH);
                portDir = new File(sbparent, OLD_TOOLBAR_DATA_RELPATH);
                if (portDir.exists() && portDir.isDirectory())
                    portFile = new File(portDir, TOOLBAR_PORT_FILE_NAME);
            }
            // next try the old Caltalix location but up one directory
            if(portFile==null || !portFile.exists()) {
                // Moves up one more level. A null parent here also ends in the catch below.
                parent = new File(parent.getParent());
                File sbparent = new File(parent, OLD_TOOLBAR_PARENT_RELPATH);
                portDir = new File(sbparent, OLD_TOOLBAR_DATA_RELPATH);
                if (portDir.exists() && portDir.isDirectory())
                    portFile = new File(portDir, TOOLBAR_PORT_FILE_NAME);
            }

            if (portFile == null || !portFile.exists())
                return null;
            return portFile;
        } catch (Throwable ioe) {
            return null;
        }
    }

    /**
     * @return Whether a connection to SBToolbar is open.
     */
    private boolean openConnection()
    {
        // Can't have two open connections.
        if (m_socket != null)
            closeConnection();

        // With a known port, try twice: once with that port, and once more
        // with the port re-read from the port file.
        for (int attempts = (m_port > 0) ? 2 : 1; m_socket == null && attempts > 0; attempts--) {
            // If the port file info has not been read, try now to read it.
            if (m_port <= 0) {
                m_port = getToolbarPort();
                if (m_port <= 0)
                    return false;
            }

            // Reset for each new connection; a stale true would make every reply read as null.
            m_bEOF = false;
            try {
                // Connects to the address InetAddress.getLocalHost resolves for this machine's
                // host name.
                m_socket    = new Socket(InetAddress.getLocalHost(), m_port);
                m_socket.setSoTimeout(SOCKET_TIMEOUT_MILLIS);
                m_inStream  = new BufferedInputStream(m_socket.getInputStream());
                m_outStream = new BufferedOutputStream(m_socket.getOutputStream());
                // The writer uses the platform default charset, so names and passwords are encoded
                // in it.
                m_outWriter = new OutputStreamWriter(m_outStream);
            } catch (IOException ex) {
                // Only the first of two attempts clears the port, so the second re-reads the file.
                // After a single attempt the port just read is kept, and the next call tries it
                // twice.
                closeConnection();
                // The port may be stale or the Toolbar may be down; clear the
                // port so that it is read again on the next attempt.
                if (attempts > 1)
                    m_port = 0;
            }
        }

        // If we got a valid connection.
        return m_socket != null;
    }

    /**
     * Reads a response from the server of the following form:
     *      <field name>: <field value>
     *      ...
     *      <BLANK>
     * The response is complete when a blank line is reached. There may
     * be several fields.
     * @return The fields of the response, or null if the end of the stream was reached.
     */
    private Hashtable readResponse()
    {
        Hashtable fieldMap = new Hashtable();

        // readLine keeps the terminator, so the closing blank line arrives as exactly "\r\n". A
        // bare "\n" is not the end; it is stored as a field with an empty name.
        String line = readLine(); // The final newline will trigger us to exit.
        while (!m_bEOF && !line.equals("\r\n")) {
            String fieldName, fieldValue;
            // Splits at the first colon, so values may contain colons: "server-name: host:1" gives
            // "host:1". Names are lowercased; values keep their case.
            int inx = line.indexOf(':', 0);
            if (inx == -1) {  // A field without a value
                fieldName = line.toLowerCase().trim();
                fieldValue = "";
            } else {
                fieldName  = line.substring(0, inx).toLowerCase().trim();
                fieldValue = line.substring(inx + 1).trim();
            }
            // For a repeated field name, the last value wins.
            fieldMap.put(fieldName, fieldValue);
            line = readLine();
        }
        // Reaching EOF before the blank line drops every field already read.
        if (m_bEOF == true)
            return null;

        return fieldMap;
    }

    /**
     * Reads a line from the server. Terminates on newline or EOF. If EOF is reached,
     * sets the m_bEOF flag to true. Otherwise, leaves the flag unmodified.
     *
     * @return The line read from the server, or what was read before EOF.
     */
    private String readLine()
    {
        int aChar;
        StringBuffer buffer = new StringBuffer();

        do {
            try {
                // Reads one byte at a time; each byte becomes the char of the same value, and
                // multi-byte encodings are not decoded.
                aChar = m_inStream.read();
                if (aChar == -1) { // end of stream
                    m_bEOF = true;
                    return buffer.toString();
                }
            } catch (IOException ex) {
                m_bEOF = true;
                return buffer.toString();
            }
            buffer.append((char)aChar);
        } while ((char)aChar != '\n');

        return buffer.toString();
    }

    /**
     * @return Whether a launch command for the Toolbar was found in the registry
     *         or through the system property.
     */
    private boolean sbToolbarIsInstalledImpl()
    {
        // Cleared first so a command from an earlier call never survives a failed lookup.
        m_launchCmd = null;

        try {
            // Find the current version number
            String toolbarVersion = RegistryUtil.getStringKey(3,
                                                              TOOLBAR_REGISTRY_PATH,
                                                              TOOLBAR_CURRVERSION_KEYNAME);
            // Get the launch command associated with the version.
            m_launchCmd = RegistryUtil.getStringKey(3,
                                                    TOOLBAR_REGISTRY_PATH +
                                                    toolbarVersion,
                                                    TOOLBAR_LAUNCHCMD_KEYNAME);

            // Only a null result moves on to the old path. An empty command skips it and falls
            // through to the system property check.
            if(m_launchCmd == null) {
                // Find the current version number
                toolbarVersion = RegistryUtil.getStringKey(3,
                                                           OLD_TOOLBAR_REGISTRY_PATH,
                                                           TOOLBAR_CURRVERSION_KEYNAME);

                // Get the launch command associated with the version.
                m_launchCmd = RegistryUtil.getStringKey(3,
                                                        OLD_TOOLBAR_REGISTRY_PATH +
                                                        toolbarVersion,
                                                        TOOLBAR_LAUNCHCMD_KEYNAME);

            }
        } catch (Throwable ex) {
            m_launchCmd = null;
        }

        // See if the user has the system property specified as a last
        // result check for the command.
        if (m_launchCmd == null || m_launchCmd.length() == 0) {
            // The property must name an existing regular file, and its canonical path becomes the
            // launch command.
            String path = System.getProperty(TOOLBAR_SYSTEM_PROP);
            if (path == null)
                return false;

            File toolbarExe = new File(path);
            if (toolbarExe.exists() == false || toolbarExe.isFile() == false)
                return false;
            try {
                m_launchCmd = toolbarExe.getCanonicalPath();
            } catch (IOException ex) {
                return false;
            }
        }

        if (m_launchCmd == null || m_launchCmd.length() == 0)
            return false;
        return true;
    }

    /**
     * @return Whether the CylaVan Toolbar is running.
     */
    private boolean sbToolbarIsRunningImpl()
    {
        if (openConnection() == false) {
            return false;
        }

        // The logged-on user of the toolbar is the same as the current
        // logged-on user of the machine.
        String toolbarUserName = sendGetVersionRequest();
        // A toolbar that answers for a different user, compared ignoring case, or gives no
        // session-userid counts as not running.
        String ourUserName     = System.getProperty("user.name");
        closeConnection();

        if (toolbarUserName == null || toolbarUserName.equalsIgnoreCase(ourUserName) == false)
            return false;
        return true;
    }

    /**
     * Starts the CylaVan Toolbar and waits up to five seconds for it to answer.
     *
     * @return Whether the toolbar was started.
     */
    private boolean startSBToolbarImpl()
    {
        // Get whether the toolbar is installed. If not, bail out.
        // This will set-up the m_launchCmd member.
        if (sbToolbarIsInstalledImpl() == false)
            return false;

        // Run the toolbar application.
        try {
            RuntimeEnvironment.exec(new String[] { m_launchCmd });
        } catch (IOException ex) {
            return false;
        }

        // Give the toolbar 5 seconds to start.
        boolean connected = sbToolbarIsRunningImpl();
        // Up to five further checks, one second apart, after the first.
        for (int i = 0; i < 5; ++i) {
            // A private monitor that nothing notifies, so wait serves only as a one-second sleep;
            // an interrupt only shortens that wait.
            Object sync = new Object();
            try {
                synchronized (sync) {
                    sync.wait(1000);
                }
            } catch (InterruptedException ex) {
            }
            connected = sbToolbarIsRunningImpl();
            if (connected)
                return true;
        }
        return false;
    }

    /**
     * Sends over a forget-server request.
     */
    private boolean sendForgetServerRequest(String serverType,
                                                String serverName)
    {
        StringBuffer request = new StringBuffer(FORGET_SERVER_REQLINE);
        request.append("server-name: " + serverName + "\r\n");
        request.append("server-type: " + serverType + "\r\n");
        return sendRequest(request) != null;
    }

    /**
     * Sends over a get-credentials request.
     *
     * @return A hash table that contains field and field values of the get-credentials reply.
     */
    private Hashtable sendGetCredentialsRequest(String serverType,
                                                  String serverName)
    {
        StringBuffer request = new StringBuffer(GET_CREDENTIALS_REQLINE);
        request.append("server-name: " + serverName + "\r\n");
        request.append("server-type: " + serverType + "\r\n");
        return sendRequest(request);
    }

    /**
     * Sends over a get-default-server request.
     */
    private Hashtable sendGetDefaultRequest(String serverType)
    {
        StringBuffer request = new StringBuffer(GET_DEFAULT_REQLINE);
        request.append("server-type: " + serverType + "\r\n");
        return sendRequest(request);
    }

    /**
     * Sends over a get-version request.
     *
     * @return The name of the user logged-on to the Toolbar on the local machine.
     */
    private String sendGetVersionRequest()
    {
        StringBuffer request = new StringBuffer(GET_VERSION_REQLINE);
        Hashtable fieldMap = sendRequest(request);
        if (fieldMap == null)
            return null;
        // Null when the reply has no session-userid field.
        return (String)fieldMap.get("session-userid");
    }

    /**
     * Sends over a request.
     *
     * @return A hash table that contains field and field values of the reply,
     *         or null if an error occurs.
     */
    private Hashtable sendRequest(StringBuffer request)
    {
        // Appends to the caller's buffer, so a buffer is good for one send only. The token line
        // comes before the blank line that ends the request.
        request.append(AUTH_TOKEN_LINE);
        request.append("\r\n"); // End of the request.

        try {
            m_outWriter.write(request.toString()); // Send the data.
            m_outWriter.flush();
        } catch (IOException ex) {
            // A write failure is treated like the end of the stream.
            m_bEOF = true;
            return null;
        }

        Hashtable fieldMap = readResponse();
        if (fieldMap == null)
            return null;

        // A request-error field means failure, whatever its value.
        String errResponse = (String)fieldMap.get("request-error");
        if (errResponse != null) {
            return null;
        }
        return fieldMap;
    }

    /**
     * Sends over a set-server request.
     */
    private boolean sendSetServerRequest(Hashtable fieldMap)
    {
        // Hashtable enumeration order is unspecified, so only the request line has a fixed
        // position.
        StringBuffer request = new StringBuffer(SET_SERVER_REQLINE);
        Enumeration enums = fieldMap.keys();
        while (enums.hasMoreElements()) {
            String fieldName = (String)enums.nextElement();
            String fieldValue = (String)fieldMap.get(fieldName);
            request.append(fieldName + ": " + fieldValue + "\r\n");
        }
        return sendRequest(request) != null;
    }
}
