package com.cylavan;
import com.cylavan.util.GUID;
import com.cylavan.util.Registry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Server represents a CylaVan server.
 * Query objects from <tt>Server</tt>
 * and perform administrative tasks for the server.
 */
public class Server
{
	private Boolean m_createCheckinChangePackage;
	
	//BEGIN: UDA Grouping
	private Vector m_settings;

	/**
	 * One stored component setting, keyed by type, property, pivot code and settings code. A new
	 * one starts with no codes and a pivot of -1.
	 */
	static final class Settings
	{
		int m_typeID;
		int m_propertyID;
		int m_pivotID;
		int m_settingsCode; // 3 = visible props; 4 = uda grouping
		int[] m_codes;
		
		Settings()
		{
			m_codes = new int[0];
			m_pivotID = -1;
		}
	}

	//END: UDA Grouping

	//-----------------------------------------------------------------------------------------------------------------
	public boolean canCreateCheckinChangePackages()
	{
		// Servers older than 12.0 always get false. Otherwise the value is fetched once from the
		// server configuration and cached, so later server-side changes are not seen.
		if( !getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
			return false;
		if( m_createCheckinChangePackage == null )
		{
			ServerConfiguration config = getAdministration().getConfiguration();
			config.m_publicParameters = true;
			m_createCheckinChangePackage = new Boolean( config.getCreateCheckinChangePackage() );
		}
		return m_createCheckinChangePackage.booleanValue();
	}

	/**
	 * Gets a read-only PropertyCollection of the properties that are visible for a given filter value.
	 *
	 * @param filter - The filter value of this context (may be null).
	 * @return read-only PropertyCollection of visible Properties.
	 */
	public PropertyCollection getVisibleProperties(EnumeratedValue filter)
	{
		// Always returns a read-only collection. It is empty when the filter is null, when the
		// server is older than 14.0, or when no setting matches.
		PropertyCollection result = new PropertyCollection();
		if (filter == null || !this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
		{
			result.setReadOnly(true);
			return result;
		}		
		
		Settings settings = getPivotSettings(filter);
		if (settings != null)
		{
			PropertyCollection allProps = filter.getParentProperty().getType().getProperties();
			for (int i = 0; i < settings.m_codes.length; i++)
			{
				// Codes whose property is no longer part of the type are skipped. Otherwise the
				// stored code order is kept.
				Property prop = allProps.find(settings.m_codes[i]);
				if (prop != null)
					result.add(prop, false);
			}
		}
		result.setReadOnly(true);
		return result;
	}
	
	//BEGIN: UDA Grouping

	public EnumeratedValue[] getUDAGroupings(Requirement.RequirementType reqType)
	{
		// if null or not at least 14.0 server
		if(reqType==null || !this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
			return new EnumeratedValue[0];	
		
		Vector vec = new Vector();		
		com.cylavan.Server.Settings settings = this.getRequirementTaskUDAMapSettings(reqType);
		Requirement.Type.UDAGroupingProperty taskProp =
			(Requirement.Type.UDAGroupingProperty) getTypes().
			REQUIREMENT.getProperties().find("UDAGrouping");
		
		if(settings!=null)
		{
			for(int i=0; i<settings.m_codes.length; i++)
			{
				// Codes with no matching enumerated value are skipped.
				EnumeratedValue enumVal = taskProp.findValue(settings.m_codes[i]);
				if(enumVal!=null)
					vec.add(enumVal);
			}		
		}
		
		return (EnumeratedValue[]) vec.toArray(new EnumeratedValue[0]);
	}
	
	public void setUDAGroupings(Requirement.RequirementType reqType, EnumeratedValue[] groupings)
	{
		this.getSupportedFeatures().verifyIsRelease140Server();
		
		// convert UDA groupings into Settings codes
		Settings[] settings = this.setUDAGroupingsEx(reqType, groupings);
		
		// The whole settings list is sent, not only the changed entry. m_settings is replaced only
		// after execute returns.
		if(settings.length>0)
		{
			// do add/update
			new Command_Set_Component_Settings(this, settings).execute();
			m_settings = toVector(settings);
		}		
	}
	
	private Settings[] setUDAGroupingsEx(Requirement.RequirementType reqType, EnumeratedValue[] groupings)
	{
		// The release check comes before the null check, so older servers fail even when the
		// arguments are null.
		this.getSupportedFeatures().verifyIsRelease140Server();
		
		// Null arguments give an empty array, and the caller then sends nothing. A non-null empty
		// groupings array is stored as zero codes, which clears the groupings.
		if(reqType==null || groupings==null)
			return new Settings[0];		
		
		Settings settings = this.getRequirementTaskUDAMapSettings(reqType);
		Vector clonedVec = (Vector)m_settings.clone();
		
		if(settings==null)
		{
			// create
			settings = new Settings();
			settings.m_propertyID = reqType.getParentProperty().getID();
			settings.m_typeID = reqType.getParentProperty().getType().getID();
			settings.m_settingsCode = 4;
			settings.m_pivotID = reqType.getCode();			
			clonedVec.add(settings);	
		}
		// The found setting is updated in place. Groupings with codes 2 and 5 give m_codes {2, 5}.
		settings.m_codes = new int[groupings.length];
		for(int i=0; i<groupings.length; i++)
		{
			settings.m_codes[i] = groupings[i].getCode();
		}		
		return (Settings[])(Settings[])clonedVec.toArray(new Settings[0]);		
	}
	
	/**
	 * Retrieves the existing mapping setting.
	 * 
	 * @param reqType the <code>RequirementType</code> to retrieve the mapping for
	 * @return <code>Settings</code> which contains the codes of the mapped UDA groupings,
	 * 				<code>null</code> if none
	 */
	private Settings getRequirementTaskUDAMapSettings(Requirement.RequirementType reqType)
	{
		// The first setting matching settings code 4, the pivot code, the property ID and the type
		// class ID is returned.
		Settings[] settings = (Settings[])(Settings[]) this.readSettings().toArray(new Settings[0]);
		
		for(int i=0; i<settings.length; i++)
		{
			if(settings[i].m_settingsCode==4 &&
			   reqType.getCode()==settings[i].m_pivotID &&
			   reqType.getParentProperty().getID()==settings[i].m_propertyID &&
			   reqType.getParentProperty().getType().getClassID()==settings[i].m_typeID)
				return settings[i];
		}	
		return null;	
	}
	//END: UDA Grouping
	
	/**
	 * Sets the visible properties for a given filter value.
	 * 
	 * @param filter - The filter value for this context.
	 * @param props - PropertyCollection of properties that should be visible. If either argument is null, nothing is changed.
	 */
	public void setVisibleProperties(EnumeratedValue filter, PropertyCollection props)
	{
		Settings[] settings = this.setVisiblePropertiesEx(filter, props);
		
		if(settings.length>0)
		{
			new Command_Set_Component_Settings(this, settings).execute();
			m_settings = toVector(settings);
		}		
	}
	
	private Settings[] setVisiblePropertiesEx(EnumeratedValue filter, PropertyCollection props)
	{
		this.getSupportedFeatures().verifyIsRelease140Server();
		
		if( filter == null || props==null)
			return new Settings[0];		
		
		Settings settings = this.getPivotSettings(filter);
		Vector clonedVec = (Vector)m_settings.clone();
		
		if(settings==null)
		{
			// create
			settings = new Settings();
			settings.m_propertyID = filter.getParentProperty().getID();
			settings.m_typeID = filter.getParentProperty().getType().getID();
			settings.m_settingsCode = 3;
			settings.m_pivotID = filter.getCode();			
			clonedVec.add(settings);	
		}
		Property[] props2 = (Property[])(Property[]) props.toArray(new Property[0]);
		// Codes are property IDs in the collection's array order. An empty collection stores zero
		// codes.
		settings.m_codes = new int[props.size()];
		for(int i=0; i<props2.length; i++)
		{
			settings.m_codes[i] = props2[i].getID();
		}		
		return (Settings[])(Settings[])clonedVec.toArray(new Settings[0]);		
	}

	//------------------------------------------------------------------------------------------------------------------


	/**
	 * The CMD_RELEASE_LICENSE command.<p>
	 * Command internal use only.
	 */
	private static final class CmdReleaseLicense extends CmdMacroGlobalServiceCommand
	{
		int m_userID;
		GUID m_sessionID;

		public CmdReleaseLicense(Server server, int userID, GUID sessionID)
		{
			super(server, 65535);
			m_userID = userID;
			m_sessionID = sessionID;
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		/**
		 * The session GUID is written before the user ID; this field order is the command's wire
		 * layout.
		 */
		public void push(Command cmd) throws IOException
		{
			cmd.writeGUID(m_sessionID);
			cmd.writeInt(m_userID);
		}

		/**
		 * The command reads no reply data.
		 */
		public void pop(Command cmd) throws IOException
		{
		}

		private final CommandRoute m_route =
				new CommandRoute(
						1073741824,
						0,
						2063,
						"SRVR_CMD_RELEASE_LICENSE");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	}

    //-----------------------------------------------------------------------------------------------------------------

    /**
     * An domain-specific interface for interacting with the CaltaLix Toolbar. Methods in this class
     * may block.
     */
	private static final class SBToolbarIF
	{
        public static final String CYLAVAN = "CylaVan";

        private static final String TOOLBAR_REGISTRY_PATH = "SOFTWARE\\Borland\\CylaVan Toolbar\\";
        private static final String OLD_TOOLBAR_REGISTRY_PATH = "SOFTWARE\\Caltalix\\SBToolbar\\";
        private static final String WOW_TOOLBAR_REGISTRY_PATH = "SOFTWARE\\Wow6432Node\\Borland\\CylaVan Toolbar\\";
        private static final String TOOLBAR_CURRVERSION_KEYNAME = "CurrentVersion";
        private static final String TOOLBAR_LAUNCHCMD_KEYNAME = "Cmd";
        private static final String TOOLBAR_SYSTEM_PROP = "cylavan.toolbar.exe";
        private static final String TOOLBAR_PARENT_RELPATH = "Borland";
        private static final String TOOLBAR_DATA_RELPATH = "CylaVan Toolbar";
        private static final String OLD_TOOLBAR_PARENT_RELPATH = "Caltalix";
        private static final String OLD_TOOLBAR_DATA_RELPATH = "SBToolbar";
        private static final String TOOLBAR_PORT_FILE_NAME = ".SBToolbarPort";

        private static final String AUTH_TOKEN_VALUE = "YOUR_TOOLBAR_AUTH_TOKEN";
        private static final String AUTH_TOKEN_LINE  = "auth-token: " + AUTH_TOKEN_VALUE + "\r\n";
        private static final String GET_CREDENTIALS_REQLINE = "request: get-credentials\r\n";
        private static final String GET_VERSION_REQLINE     = "request: get-version\r\n";
        private static final String SET_SERVER_REQLINE      = "request: set-server\r\n";

        private Socket       m_socket    = null;
        private InputStream  m_inStream  = null;
        private OutputStream m_outStream = null;
        private OutputStreamWriter m_outWriter = null;
        private boolean      m_bEOF      = false;
        private String       m_launchCmd = "";
        private int          m_port      = -1;

        /**
         * All static entry points share this one instance, and with it one socket and one set of
         * stream fields.
         */
        private static SBToolbarIF s_toolbar = new SBToolbarIF();

        public static boolean startSBToolbar()
        {
            return s_toolbar.startSBToolbarImpl();
        }
        public static boolean sbToolbarIsInstalled()
        {
            return s_toolbar.sbToolbarIsInstalledImpl();
        }
        public static boolean sbToolbarIsRunning()
        {
            return s_toolbar.sbToolbarIsRunningImpl();
        }

        /**
         * On success the connection is left open; the next openConnection closes any existing
         * socket before connecting again.
         */
        public static String fetchUserName(String serverName, int serverPort)
        {
            if (!s_toolbar.openConnection())
                return null;

            // The server is identified as name@port, for example "host@49201".
            String serverNameAndPort = serverName + "@" + serverPort;
            Hashtable credentials = s_toolbar.sendGetCredentialsRequest
                (CYLAVAN, serverNameAndPort);

            if (credentials == null)
            {
                s_toolbar.closeConnection();
                return null;
            }

            return (String)credentials.get("user-name");
        }
        public static String fetchPassword(String serverName, int serverPort)
        {
            if (!s_toolbar.openConnection())
                return null;

            String serverNameAndPort = serverName + "@" + serverPort;
            Hashtable credentials = s_toolbar.sendGetCredentialsRequest
                (CYLAVAN, serverNameAndPort);

            if (credentials == null)
            {
                s_toolbar.closeConnection();
                return null;
            }

            return (String)credentials.get("user-password");
        }
        public static void setToolbarCredentials(String serverName
                                               , int    serverPort
                                               , String userName
                                               , String userPassword)
        {
            if (!s_toolbar.openConnection())
                return;

            Hashtable params = new Hashtable();
            params.put("server-name", serverName);
            params.put("server-type", CYLAVAN);
            // The port is stored as an Integer; string concatenation in sendSetServerRequest
            // writes it as "server-port: 49201". Hashtable iteration order is unspecified, so the
            // header order varies.
            params.put("server-port", new Integer(serverPort));
            params.put("user-name", userName);
            params.put("user-password", userPassword);

            s_toolbar.sendSetServerRequest(params);
            s_toolbar.closeConnection();
        }

        /**
         * Closing the socket also closes its streams. Errors on close are ignored, and the stream
         * fields keep their old references until the next open.
         */
        private void closeConnection()
        {
            if (m_socket == null)
                return;

            try
            {
                m_socket.close();
            }
            catch (IOException e)
            {

            }

            m_socket  = null;
        }

        /**
         * Reads the first four bytes of the port file as a big-endian int. A missing file, a file
         * shorter than four bytes, or a read error gives -1.
         */
        private int getToolbarPort()
        {
            java.io.File portFile = getToolbarPortFile();
            if (portFile == null)
                return -1;

            int port = -1;
            DataInputStream is = null;
            try
            {
                is = new DataInputStream(new FileInputStream(portFile));
                port = is.readInt();
            }
            catch (IOException e)
            {
                port = -1;
            }
            finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            return port;
        }

        /**
         * Search order, starting two levels above the central status directory: "CylaVan
         * Toolbar", then "Borland/CylaVan Toolbar", then "Caltalix/SBToolbar", then
         * "Caltalix/SBToolbar" one level higher. The first existing port file wins. Any Throwable,
         * such as a null parent path, gives null.
         */
        private java.io.File getToolbarPortFile()
        {
            try
            {            	
            	java.io.File portFile = null;
            	java.io.File appDataDir = ConfigFiles.getDefaultCentralStatusDirectory();
            	java.io.File grandpaDir = new java.io.File(new java.io.File(appDataDir.getParent()).getParent());
            	java.io.File toolbarDataParentDir =
            		new java.io.File(grandpaDir, TOOLBAR_DATA_RELPATH);
            	if (toolbarDataParentDir.exists() &&
            		toolbarDataParentDir.isDirectory())
            	{
            		portFile = new java.io.File(toolbarDataParentDir, TOOLBAR_PORT_FILE_NAME);
            		
            	}
            	if(portFile == null || !portFile.exists())
            	{
                    toolbarDataParentDir =
                		new java.io.File(new java.io.File(grandpaDir, TOOLBAR_PARENT_RELPATH), TOOLBAR_DATA_RELPATH);
                    if (toolbarDataParentDir.exists() &&
                            toolbarDataParentDir.isDirectory())
                    {
            		    portFile = new java.io.File(toolbarDataParentDir, TOOLBAR_PORT_FILE_NAME);
                    }            		
            	}
            	if (portFile == null || !portFile.exists())
            	{
            		toolbarDataParentDir =
            			new java.io.File(new java.io.File(grandpaDir, OLD_TOOLBAR_PARENT_RELPATH), OLD_TOOLBAR_DATA_RELPATH);
                    if (toolbarDataParentDir.exists() &&
                            toolbarDataParentDir.isDirectory())
                    {
                        portFile = new java.io.File(toolbarDataParentDir, TOOLBAR_PORT_FILE_NAME);
                    }
            	}
            	if (portFile == null || !portFile.exists())
            	{
            		toolbarDataParentDir = new java.io.File(grandpaDir.getParent());
            		toolbarDataParentDir = new java.io.File(toolbarDataParentDir, OLD_TOOLBAR_PARENT_RELPATH);
            		toolbarDataParentDir = new java.io.File(toolbarDataParentDir, OLD_TOOLBAR_DATA_RELPATH);
                    if (toolbarDataParentDir.exists() &&
                            toolbarDataParentDir.isDirectory())
                    {
                        portFile = new java.io.File(toolbarDataParentDir, TOOLBAR_PORT_FILE_NAME);
                    }            		
            	}
            	if (portFile == null || !portFile.exists())
            	{
            		return null;
            	}
            	return portFile;
            }
            catch (Throwable e)
            {
                return null;
            }
        }

        private boolean openConnection()
        {

            if (m_socket != null)
                closeConnection();

            // With a cached port, two attempts are allowed: the first uses the cached port, and a
            // failure clears it so the second re-reads the port file. With no cached port there is
            // one attempt, and a missing port file ends it at once.
            int triesLeft = (m_port > 0) ? 2 : 1;

            while (m_socket == null && triesLeft > 0)
            {
                if (m_port <= 0)
                {
                    m_port = getToolbarPort();
                    if (m_port <= 0)
                        return false;
                }

                // Clears the end-of-stream flag so that a previous connection's end does not cut
                // short reads on the new one.
                m_bEOF = false;

                try
                {
                    // The toolbar is reached on the local host address, at the port read from the
                    // port file.
                    m_socket = new Socket(InetAddress.getLocalHost(), m_port);
                    m_inStream  = new BufferedInputStream(m_socket.getInputStream());
                    m_outStream = new BufferedOutputStream(m_socket.getOutputStream());
                    m_outWriter = new OutputStreamWriter(m_outStream);
                }
                catch (IOException e)
                {
                    closeConnection();
                    if (triesLeft > 1)
                        m_port = 0;        // force re-reading the port on retry
                }
                triesLeft--;
            }

            return m_socket != null;
        }

        private Hashtable readResponse()
        {
            Hashtable htable = new Hashtable();
            String line;

            line = readLine();
            // A response ends at a blank line. readLine keeps the line terminator, so only an
            // exact "\r\n" line ends the loop. If the stream ends before that line arrives, the
            // partial headers are dropped and null is returned.
            while (!m_bEOF && !line.equals("\r\n"))
            {
                String value;
                String key;

                // Header names are lower-cased and trimmed, so "User-Name: x" is stored under
                // "user-name". A line with no colon becomes a key with an empty value. A repeated
                // key keeps its last value.
                int i = line.indexOf(':', 0);
                if (i == -1)
                {
                    key   = line.toLowerCase().trim();
                    value = "";
                }
                else
                {
                    key   = line.substring(0, i).toLowerCase().trim();
                    value = line.substring(i + 1).trim();
                }

                htable.put(key, value);
                line = readLine();
            }

            if (m_bEOF)
                return null;

            return htable;
        }

        /**
         * Returns one line including its trailing '\n'. Each byte is cast straight to a char, so
         * no multi-byte decoding is done. End of stream or a read error sets m_bEOF and returns
         * whatever was read so far, possibly an empty string.
         */
        private String readLine()
        {
            int ch;
            StringBuffer sb = new StringBuffer();

            for (;;)
            {
                try
                {
                    ch = m_inStream.read();
                    if (ch == -1)
                    {
                        m_bEOF = true;
                        break;
                    }

                    sb.append((char)ch);
                }
                catch (IOException e)
                {
                    m_bEOF = true;
                    break;
                }

                if (ch == '\n')
                    break;
            }

            return sb.toString();
        }


        /**
         * Looks up the launch command in order: the current registry path, the old path, then the
         * Wow6432Node path. If none yields one, the cylavan.toolbar.exe system property is tried.
         */
        private boolean sbToolbarIsInstalledImpl()
        {
            m_launchCmd = null;
            String currVersionKey = null;
            try
            {
            	// check 32-bit first
                currVersionKey =
                    Registry.HKEY_LOCAL_MACHINE.getStringKey(TOOLBAR_REGISTRY_PATH,
                                                             TOOLBAR_CURRVERSION_KEYNAME);
            	// The Wow6432Node version value is read only when the first lookup returns a
            	// non-null empty string.
            	if(currVersionKey!=null && currVersionKey.length()==0)
            	{
            		// check 64-bit registry
            		currVersionKey =
            			Registry.HKEY_LOCAL_MACHINE.getStringKey(WOW_TOOLBAR_REGISTRY_PATH,
                                TOOLBAR_CURRVERSION_KEYNAME);
            	}
            	m_launchCmd = Registry.HKEY_LOCAL_MACHINE.getStringKey(
                                  TOOLBAR_REGISTRY_PATH + currVersionKey,
                                  TOOLBAR_LAUNCHCMD_KEYNAME);
            	if(m_launchCmd == null)
            	{
            		// fall back to the old toolbar registry keys
            		currVersionKey =
                        Registry.HKEY_LOCAL_MACHINE.getStringKey(OLD_TOOLBAR_REGISTRY_PATH,
                                                                 TOOLBAR_CURRVERSION_KEYNAME);
	            	m_launchCmd = Registry.HKEY_LOCAL_MACHINE.getStringKey(
                                      OLD_TOOLBAR_REGISTRY_PATH + currVersionKey,
                                      TOOLBAR_LAUNCHCMD_KEYNAME);
	            	if(m_launchCmd == null)
	            	{
	                    currVersionKey =
		                    Registry.HKEY_LOCAL_MACHINE.getStringKey(WOW_TOOLBAR_REGISTRY_PATH,
		                                                             TOOLBAR_CURRVERSION_KEYNAME);
	                	m_launchCmd = Registry.HKEY_LOCAL_MACHINE.getStringKey(
	                                      WOW_TOOLBAR_REGISTRY_PATH + currVersionKey,
	                                      TOOLBAR_LAUNCHCMD_KEYNAME);
	            		
	            	}
            	}
                
            }
            catch (Throwable t)
            {
                m_launchCmd = null;
            }

            if (m_launchCmd == null || m_launchCmd.length() == 0)
            {
                //
                // If the Toolbar's launch command is not in the registry,
                // look for a system property to tell us where to find the Toolbar.
                //
                String filePath = System.getProperty(TOOLBAR_SYSTEM_PROP);
                if (filePath == null)
                    return false;

                // The property must name an existing regular file. Its canonical path becomes the
                // launch command.
                java.io.File file = new java.io.File(filePath);
                if (!file.exists() || !file.isFile())
                    return false;

                try
                {
                    m_launchCmd = file.getCanonicalPath();
                }
                catch (IOException e)
                {
                    return false;
                }
            }

            if (m_launchCmd == null || m_launchCmd.length() == 0)
                return false;

            return true;
        }

        /**
         * The toolbar counts as running only if it answers get-version with a session-userid
         * equal, ignoring case, to this process's user.name. A toolbar run by another user on the
         * same host therefore counts as not running.
         */
        private boolean sbToolbarIsRunningImpl()
        {
            if (!openConnection())
                return false;

            String sbtbUser = sendGetVersionRequest();

            String currentUser = System.getProperty("user.name");

            closeConnection();
            return sbtbUser != null && sbtbUser.equalsIgnoreCase(currentUser);
        }

        private Hashtable sendGetCredentialsRequest(String serverType,
                                                    String serverName)
        {
            StringBuffer sb = new StringBuffer(GET_CREDENTIALS_REQLINE);
            sb.append("server-name: " + serverName + "\r\n");
            sb.append("server-type: " + serverType + "\r\n");
            Hashtable response = sendRequest(sb);
            return response;
        }

        private String sendGetVersionRequest()
        {
            StringBuffer sb = new StringBuffer(GET_VERSION_REQLINE);
            Hashtable response = sendRequest(sb);
            if (response == null)
                return null;

            String version = (String)response.get("session-userid");
            return version;
        }

        /**
         * Appends the auth-token header and the blank line that ends the request, which changes
         * the caller's buffer. Returns null on a write failure, on end of stream, or when the
         * reply carries any "request-error" header.
         */
        private Hashtable sendRequest(StringBuffer requestLine)
        {
            requestLine.append(AUTH_TOKEN_LINE);
            requestLine.append("\r\n");

            Hashtable response;

            try
            {
                m_outWriter.write(requestLine.toString());
                m_outWriter.flush();
            }
            catch (IOException e)
            {
                m_bEOF = true;
                return null;
            }

            response = readResponse();
            if (response == null)
                return null;

            //
            // Check for errors in the response
            //
            String requestError = (String)response.get("request-error");

            if (requestError != null)
                return null;

            return response;
        }

        private boolean startSBToolbarImpl()
        {
            if (!sbToolbarIsInstalledImpl())
                return false;

            try
            {
                // A single-element array runs the whole launch command as the program path,
                // without splitting it into arguments.
                Runtime.getRuntime().exec(new String[] { m_launchCmd });
            }
            catch (IOException e)
            {
                return false;
            }
            sbToolbarIsRunningImpl();        	
            // Poll until the Toolbar is running and accepting connections.

            for (int i = 0; i < 5; i++)
            {
                // Nothing ever notifies this lock, so each wait lasts the full second unless the
                // thread is interrupted. Interruption is swallowed and polling goes on.
                final Object foo = new Object();
                try
                {
                    synchronized (foo)
                    {
                        foo.wait(1000);
                    }
                }
                catch (InterruptedException e)
                {
                }

                if (sbToolbarIsRunningImpl())
                    return true;
            }

            return false;
        }

        private boolean sendSetServerRequest(Hashtable serverInfo)
        {
            StringBuffer sb = new StringBuffer(SET_SERVER_REQLINE);
            Object[] keys = serverInfo.keySet().toArray();
            for (int i = 0; i < keys.length; i++)
            {
                String key = (String)keys[i];
                Object value = serverInfo.get(key);
                sb.append(key + ": " + value + "\r\n");
            }

            return sendRequest(sb) != null;
        }

	}
}
