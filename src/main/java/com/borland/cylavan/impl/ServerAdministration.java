package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CacheRefCollection;
import com.borland.cylavan.impl._private_.CmdGetLicenseInfo;
import com.borland.cylavan.impl._private_.CmdGetLicenseUsage;
import com.borland.cylavan.impl._private_.CmdGetLog;
import com.borland.cylavan.impl._private_.CmdGetServerCommandStats;
import com.borland.cylavan.impl._private_.CmdGetServerLock;
import com.borland.cylavan.impl._private_.CmdGetServerLog;
import com.borland.cylavan.impl._private_.CmdGetSystemPolicy;
import com.borland.cylavan.impl._private_.CmdRestartServer;
import com.borland.cylavan.impl._private_.CmdServerDump;
import com.borland.cylavan.impl._private_.CmdSetServerConfig;
import com.borland.cylavan.impl._private_.CmdSetServerLock;
import com.borland.cylavan.impl._private_.CmdSetSystemPolicy;
import com.borland.cylavan.impl._private_.CmdShutdownServer;
import com.borland.cylavan.impl._private_.CmdTestLDAP;
import com.borland.cylavan.impl._private_.CmdUpdateServerInfo;
import com.borland.cylavan.impl._private_.Cmd_ServerCfgNamedOptionsGet;
import com.borland.cylavan.impl._private_.Cmd_ServerCfgNamedOptionsSet;
import com.borland.cylavan.impl._private_.SecurityLog;
import com.borland.cylavan.impl._private_.ServerAdministrationImpl;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Platform;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Use this to obtain account and security information, lock the server, get the server log file, or shut down the server.
*/
public final class ServerAdministration extends ServerAdministrationImpl
{
	/**
	 * SERVER_LOCKED, SERVER_UNLOCKED and SERVER_LOCKED_EXCLUSIVELY are the values that
	 * lockServer(), unlockServer() and lockServerExclusively() pass to CmdSetServerLock.
	 */
	public static final int UNKNOWN     = -1; // Used to show the server's lock state is unknown.
	public static final int SERVER_LOCKED = 1; // Used to show the server has been locked.
	public static final int SERVER_UNLOCKED = 2; // Used to show the server has been unlocked.
	public static final int SERVER_LOCKED_EXCLUSIVELY =  3; // Used to show the server has been locked for exclusive access.

	public static final int LOG_TYPE_SERVER = 0; // Used in writeLogFile() to get the server log.

	/**
	* Use in getSecurityLog() to specify that you want all server message log attributes to be
	* returned.
	*/
	public static final int LOG_ALL = 65535;

	/**
	* Use in getSecurityLog() to specify that you want only entries marked as messages in the
	* server message log to be returned.
	*/
	public static final int LOG_MESSAGES = 4097;

	/**
	* Use in getSecurityLog() to specify that you want only entries marked as warning in the
	* server message log to be returned.
	*/
	public static final int LOG_WARNINGS = 4098;


	/**
	* Use in getSecurityLog() to specify that you want only entries marked as exceptions in the
	* server message log to be returned.
	*/
	public static final int LOG_EXCEPTIONS = 4100;

	/**
	* Use in getSecurityLog() to specify that you want only entries marked as assertions in the
	* server message log to be returned.
	*/
	public static final int LOG_ASSERTIONS = 4104;


	private Server m_server = null;
	private HiveManager m_hiveManager = null;
	private CacheRefCollection m_userAccountCollection = null;
	private CacheRefCollection m_groupAccountCollection = null;
	/**
	 * Rebuilt by rebuildAccounts() and reset to an empty array by discardAccounts(), so it is
	 * never null.
	 */
	private GroupAccount[]     m_groups = new GroupAccount[0];
	/**
	 * Set once populateAccounts() has loaded both collections. While it is set, neither collection
	 * is reloaded. Only discardAccounts() clears it.
	 */
	private boolean            m_cachedAccounts = false;
	/**
	 * Holds a user account load failure that a groups-only populateAccounts() call deferred. A
	 * later call that needs users rethrows it.
	 */
	private ServerException    m_userAccountException = null;


	public Server getServer()
	{
		return m_server;
	}


	/**
	 * Package-private, so only code in this package creates an administration object for a Server.
	 */
	ServerAdministration(Server server)
	{
		m_server = server;
	}


	public void addUserAccount(UserAccount usr)
	{
		getUserAccountCacheRefCollection().add(usr);
	}


	/**
	 * Creates the collection on first use, backed by the server cache manager's user account
	 * cache. Every user account path goes through here, so callers never see a null collection.
	 */
	private CacheRefCollection getUserAccountCacheRefCollection()
	{
		if (m_userAccountCollection == null){
			m_userAccountCollection =
				new CacheRefCollection(m_server.getServerCacheManager().getUserAccountCache(), this);
		}
		return m_userAccountCollection;
	}


	public void addGroupAccount(GroupAccount grp)
	{
		getGroupAccountCacheRefCollection().add(grp);
	}


	/**
	 * Same lazy creation as the user collection, backed by the group account cache.
	 */
	private CacheRefCollection getGroupAccountCacheRefCollection()
	{
		if (m_groupAccountCollection == null){
			m_groupAccountCollection =
				new CacheRefCollection(m_server.getServerCacheManager().getGroupAccountCache(), this);
		}
		return m_groupAccountCollection;
	}


	/*----------------------------------------------------------------------------
	** ServerAdministration::getLog()
	**
	** Description:
	**     Service Request: Get a log file.
	**     Return the contents of the Log File for this CylaVan server.
	**
	** Arguments:
	**     None
	**
	** Returns:
	**     String: The contents of the current log file of the server being
	**             admininstered.
	**
	----------------------------------------------------------------------------*/
	public String getLog()
	{
		CmdGetServerLog cmd = new CmdGetServerLog();
		cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
		return cmd.getLog();
	}


	/*----------------------------------------------------------------------------
	** ServerAdministration::writeLogFile()
	**
	** Description:
	**     Stream the contents of the log file for this CylaVan server directly
	**     to the given file.
	**
	** Arguments:
	**     file: The file to stream the contents of the log.
	**           If the file already exists, its content will be destroyed.
	**           If the file does not exist, it will be created.
	**     logType: The type of log to retrieve from the server, such as
	**           LOG_TYPE_SERVER.
	**     logMask: Normally you should use LOG_ALL to get all the log entries.
	**           Alternatively, you can or together flags to logMask (using the
	**           Java | operator, such as LOG_EXCEPTIONS | LOG_ASSERTIONS) to
	**           filter out specific types of log entries. LOG_MESSAGES is the log
	**           mask for normal log entries, LOG_WARNINGS identifies warnings,
	**           LOG_EXCEPTIONS identifies exceptions, and LOG_ASSERTIONS identifies
	**           assertions.
	**
	** Returns:
	**     void
	**
	** Exceptions:
	**     IOException: When an IO error occurs.
	**
	----------------------------------------------------------------------------*/
	public void writeLogFile(java.io.File file, int logType, int logMask)
	throws IOException
	{
		if (file==null)
			Assert.nullArgument("File");//NON-NLS

		java.io.File f = file;
		// A path with no parent component, such as a bare "server.log", is rejected rather than
		// being written relative to the working directory.
		if ( f.getParent() == null )
			throw new java.io.IOException(
				Res.formatKey( Res.CANNOT_WRITE_TO_FILE_FMT, new Object[]{f.getPath()} ) );

		// Creates any missing parent directories. The mkdirs() result is not checked, so a failure
		// shows up as the IOException thrown when the stream is opened.
		final java.io.File dir = new java.io.File( f.getParent() );
		if( !dir.exists() )
			dir.mkdirs();

		// An existing read-only file is made writable first so that FileOutputStream can truncate
		// and overwrite it.
		if( f.exists() && !Platform.getFileWritable(f) )
			Platform.setFileWritable( f, true/*writable*/ );

		// Opening the stream truncates any existing content before CmdGetLog writes the log into
		// it.
		final java.io.FileOutputStream fstr = new java.io.FileOutputStream(f);
		CmdGetLog cmd = new CmdGetLog(m_server, logType, 0, logMask, fstr);
		cmd.execute();
		fstr.close();
	}


	/*----------------------------------------------------------------------------
	** ServerAdministration::getSecurityLog()
	**
	** Description:
	**     Service Request: Get security log.
	**     Return the entries contained in the Security Log for this CylaVan
	**     server.
	**
	** Arguments:
	**     filter: A filter to be applied on the entries in the log. The following
	**             predefined filter enumerations exist: LOG_MESSAGES, LOG_WARNINGS,
	**             LOG_EXCEPTIONS, LOG_ASSERTIONS, LOG_ALL.
	**
	** Returns:
	**     SecurityLogEntry[]: An array of all filtered entries in the Security
	**                         Log.
	**
	----------------------------------------------------------------------------*/
	public SecurityLogEntry[] getSecurityLog(int filter)
	{
		return SecurityLog.getSecurityLog(m_server, filter);
	}


	/*----------------------------------------------------------------------------
	** ServerAdministration::getLicenseInformation()
	**
	** Description:
	**     Service Request: Get unencrypted license information.
	**     Return the unencrypted license information encapsulated in the form of
	**     ServerLicenseInfo object. User can query the returned object and obtain
	**     unencrypted license information about the server.
	**
	** Returns:
	**         ServerLicenseInfo: Unencrypted license information for the server.
	**
	----------------------------------------------------------------------------*/
	public ServerLicenseInfo getLicenseInformation()
	{
		CmdGetLicenseInfo cmd = new CmdGetLicenseInfo(m_server);
		cmd.execute();
		return cmd.getInfo();
	}


	/*----------------------------------------------------------------------------
	** ServerAdministration::getHiveManager()
	**
	** Description:
	**     Returns the HiveManager, creating it on first use.
	**
	----------------------------------------------------------------------------*/
	public HiveManager getHiveManager()
	{
		// Created on first request and then reused for the life of this object.
		if (m_hiveManager == null)
		{
			m_hiveManager = new HiveManager(getServer());
		}
		return m_hiveManager;
	}


	public boolean testDirectoryServiceSettings( String hostName,
																							 int portNumber,
																							 boolean ssl )
	{
		// Servers without the secure directory service feature get false without any CmdTestLDAP
		// being sent. A false result can therefore mean "unsupported" as well as "test failed".
		if (m_server.getSupportedFeatures().hasSecureDirectoryService())
		{
			CmdTestLDAP cmd = new CmdTestLDAP( getServer(), hostName, portNumber, ssl );
			cmd.execute();
			return cmd.getSuccess(); // true if dir service found and OK; false otherwise.
		}
		else
		{
			return false;
		}
	}


	public ServerConfiguration getConfiguration()
	{
		// The returned configuration keeps a back-reference to this object. It also records
		// whether named options are supported, using the same server check as setConfiguration()
		// and getNamedConfigOptions().
		ServerConfiguration cfg = new ServerConfiguration(m_server);
		cfg.m_serverAdmin = this;
		cfg.m_supportsNamedOptions = m_server.supports( ((short)100), "1.12" );
		return cfg;
	}


	public void setConfiguration(ServerConfiguration cfg)
	{
		cfg.preUpdate();
		// The basic configuration is sent first and the named options follow in a separate
		// command. If the second step fails, the basic settings are already applied.
		new CmdSetServerConfig(cfg).execute(m_server.useConnection(),
								m_server.getSession().getID(), 0, 0);

		//
		// Update the named config options if they have been
		// modified and the server supports them.
		//
		if ( m_server.supports( ((short)100), "1.12" ) )
			if ( cfg.m_bNamedOptionsModified )
				{
					// The modified flag is cleared only after setNamedConfigOptions() returns. If
					// that call throws, the flag stays set.
					setNamedConfigOptions( cfg.m_namedOptions );
					cfg.m_bNamedOptionsModified = false;
				}
	}


	public SystemPolicy getPolicy()
	{
		CmdGetSystemPolicy cmd = new CmdGetSystemPolicy();
		cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
		return cmd.getPolicy();
	}


	public void setPolicy(SystemPolicy policy)
	{
		new CmdSetSystemPolicy(policy).execute(m_server.useConnection(),
								m_server.getSession().getID(), 0, 0);
	}

	/*----------------------------------------------------------------------------
	** ServerAdministration::getServerCommandStats(OutputStream)
	**
	** 	Get the server's recent command statistics as an xml file. The docuement
	**  will be written to the output stream provided.
	**
	** 	@param out        the out put stream where the xml will be streamed to
	**
	----------------------------------------------------------------------------*/
	public void getServerCommandStats(OutputStream out)
					 throws IOException
	{
		getServer().getSupportedFeatures().verifyHasServerCommandStats();
		new CmdGetServerCommandStats(out).execute(m_server.useConnection(),
								m_server.getSession().getID(), 0, 0);
	}

	/**
	 * Opens and truncates outFile, streams the statistics through a buffer and flushes. The file
	 * is closed in the finally block whether or not the request succeeds.
	 */
	public void writeServerCommandStats( java.io.File outFile )
		throws IOException
	{
		BufferedOutputStream out = null;
		try
		{
			out = new BufferedOutputStream( new FileOutputStream( outFile ) );
			getServerCommandStats( out );
			out.flush();
		}
		finally
		{
			if ( out != null )
			{
				out.close();
			}
		}
	}


	public int getServerLockStatus()
	{
		CmdGetServerLock cmd = new CmdGetServerLock();
		cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
		return cmd.getLockStatus();
	}


	/*----------------------------------------------------------------------------
	** ServerAdministration.lockServer(...)
	**
	** Description: Lock the server.
	**
	----------------------------------------------------------------------------*/
	public void lockServer()
	{
		// Each lock method sends a single CmdSetServerLock with the matching state constant and
		// does not read the resulting state back. Call getServerLockStatus() to confirm the
		// change.
		new CmdSetServerLock(SERVER_LOCKED).execute(m_server.useConnection(),
			m_server.getSession().getID(),
			0,
			0);
	}

	/*----------------------------------------------------------------------------
	** ServerAdministration.lockServerExclusively(...)
	**
	** Description: Lock the server for exclusive access.
	**
	----------------------------------------------------------------------------*/
	public void lockServerExclusively()
	{
		new CmdSetServerLock(SERVER_LOCKED_EXCLUSIVELY).execute(m_server.useConnection(),
			m_server.getSession().getID(),
			0,
			0);
	}

	/*----------------------------------------------------------------------------
	** ServerAdministration.unlockServer(...)
	**
	** Description: Unlock the server.
	**
	** Exceptions:
	**	There is no indication if the server has actually been unlocked.
	**
	----------------------------------------------------------------------------*/
	public void unlockServer()
	{
		new CmdSetServerLock(SERVER_UNLOCKED).execute(m_server.useConnection(),
			m_server.getSession().getID(),
			0,
			0);
	}


	public void shutdownServer()
	{
		new CmdShutdownServer()
			.execute(m_server.useConnection(), m_server.getSession().getID(),0,0);
	}

	public void restartServer()
	{
		new CmdRestartServer()
			.execute(m_server.useConnection(), m_server.getSession().getID(),0,0);
	}



	/*----------------------------------------------------------------------------
	** ServerAdministration::hasPermission()
	**
	** Arguments:
	**     access: The access right to test.
	**
	** Returns:
	**     true: If the logged in user has access permission for the operations
	**           specified by the access parameters.
	**
	----------------------------------------------------------------------------*/
	public boolean hasPermission(int access)
	{
		return com.borland.cylavan.impl._private_.SecurityAccess.accessTest(m_server, access);
	}


	/*----------------------------------------------------------------------------
	** ServerAdministration::getACL()
	**
	** Returns:
	**     ACE[]: A list of access control entries (ACEs) describing
	**     the security access of the server.
	**
	----------------------------------------------------------------------------*/
	public ACE[] getACL()
	{
		return com.borland.cylavan.impl._private_.SecurityAccess.getServerACL(m_server);
	}


	/*----------------------------------------------------------------------------
	** ServerAdministration::setACL( acl )
	**
	** Arguments:
	**     acl: The new list of Server ACL entries.
	**
	** Returns:
	**     void
	**
	----------------------------------------------------------------------------*/
	public void setACL( ACE[] acl )
	{
		com.borland.cylavan.impl._private_.SecurityAccess.setServerACL(m_server, acl);
	}



	/**
	 * Drops both cached collections and the group array and clears m_cachedAccounts. The next
	 * getUserAccounts() or getGroupAccounts() call then reloads from the server.
	 */
	public void discardAccounts()
	{
		getUserAccountCacheRefCollection().discard();
		getGroupAccountCacheRefCollection().discard();
		m_groups = new GroupAccount[0];
		m_cachedAccounts = false;
		m_userAccountException = null;
	}


	/**
	 * True if either collection reports that it is stale. Calling this creates the collections if
	 * they do not exist yet.
	 */
	public boolean isRefreshAccountsRequired()
	{
		return getUserAccountCacheRefCollection().isRefreshRequired() ||
			getGroupAccountCacheRefCollection().isRefreshRequired();
	}


	/**
	 * Loads users and groups only once per cache lifetime. With bGroupsOnly, a user load failure
	 * is stored rather than thrown so groups can still be returned; a later call without
	 * bGroupsOnly rethrows it. Group load failures are swallowed, and the tree is built from
	 * whatever did load.
	 */
	void populateAccounts( boolean bGroupsOnly )
	{
		if ( ! m_cachedAccounts )
		{
			try
			{
				getUserAccountCacheRefCollection().populate();
			}
			catch ( ServerException e )
			{
				// When only groups are wanted, save the exception until user accounts are really needed.
				if ( ! bGroupsOnly )
					throw( e );
				else
					m_userAccountException = e;
			}
			try
			{
				getGroupAccountCacheRefCollection().populate();
			}
			catch ( ServerException e )
			{
				// Failures loading group accounts are ignored.
			}

			// Must run after both loads, because each user's group list is checked against the
			// group table built here.
			rebuildAccounts();

			// If a user load failure was thrown, this line is not reached and the next call
			// retries the load. In groups-only mode it is reached even after that failure.
			m_cachedAccounts = true;
		}
		else
			if ( ! bGroupsOnly && m_userAccountException != null )
				throw( m_userAccountException );
	}


	/**
	 * Rebuilds m_groups from the group cache. It indexes groups by ID, links each group to its
	 * parent, drops groups whose parent ID is neither loaded nor -1, and trims every user's group
	 * list to the groups kept. For example, group 1 (parent -1), group 2 (parent 1) and group 3
	 * (parent 9, not loaded) leave m_groups holding groups 1 and 2.
	 */
	private void rebuildAccounts()
	{
		// Connect the group tree before creating the array
		Vector alist = getGroupAccountCacheRefCollection().getRefs();
		int length = alist.size();

		// Create a new hashtable to determine which groups exist.
		Hashtable groupByID = new Hashtable();

		// Add all the groups to the hashtable
		for ( int i = 0; i < length; ++i )
		{
			final GroupAccount g = (GroupAccount)alist.elementAt( i );
			// Keys are boxed IDs. A fresh Integer with the same value finds the entry because
			// Hashtable compares keys with equals().
			groupByID.put( new Integer(g.getID()), g );
		}

		// Attach children to parents
		for ( int i = 0; i < length; ++i )
		{
			final GroupAccount g = (GroupAccount)alist.elementAt( i );
			int parentID = g.getParentID();
			final GroupAccount potentialParent = (GroupAccount)groupByID.get( new Integer(parentID) );
			// A parent ID of -1 marks a root group. For a root, potentialParent is null, so
			// setParent(null) leaves it with no parent.
			if (( potentialParent == null ) && ( parentID != -1 ))
			{
				// Drop groups whose parent group is missing.
				groupByID.remove(new Integer(g.getID()));
			}
			else
			{
				g.setParent( potentialParent );
			}
		}

		//
		// Update each user's group list against the remaining groups
		//
		UserAccount[] list = _getUserAccounts();
		if (list != null)
		{
			int ix = list.length;
			for (int i=0; i < ix; i++)
			{
				list[i].fixGroupList(groupByID);
			}
		}
		//
		// Make the group list from the left overs'
		//
		m_groups = new GroupAccount[ groupByID.size() ];
		int ix = 0;
		Enumeration e = groupByID.elements();
		while( e.hasMoreElements() )
			m_groups[ix++] = (GroupAccount)e.nextElement();
	}


	/**
	 * Does nothing unless isRefreshAccountsRequired() is true. Both collections are refreshed
	 * together so that the rebuilt group links match the refreshed user lists.
	 */
	public void refreshAccounts()
	{
		if ( isRefreshAccountsRequired() )
		{
			getUserAccountCacheRefCollection().refresh();
			getGroupAccountCacheRefCollection().refresh();
			rebuildAccounts();
		}
	}


	/**
	 * Copies the current cache references into a new array without populating first, so the result
	 * may be empty.
	 */
	private UserAccount[] _getUserAccounts()
	{
		Vector alist = getUserAccountCacheRefCollection().getRefs();
		int length = alist.size();
		UserAccount[] list = new UserAccount[ length ];

		Enumeration e = alist.elements();
		int ix = 0;
		while( e.hasMoreElements() )
			list[ix++] = (UserAccount)e.nextElement();
		return list;
	}


	/**
	 * Populates users first, rethrowing any deferred user load failure. An empty result is
	 * reported through Assert.internalError.
	 */
	public UserAccount[] getUserAccounts()
	{
		populateAccounts(false/*GroupsOnly?*/);

		final UserAccount[] list = _getUserAccounts();
		if (list.length == 0)
			Assert.internalError("ServerAdministration.getUserAccounts(), length=0");//NON-NLS
		return list;
	}


	/**
	 * Returns the shared m_groups array itself, not a copy.
	 */
	public GroupAccount[] getGroupAccounts()
	{
		populateAccounts(true/*GroupsOnly?*/);
		return m_groups;
	}


	/**
	 * Looks the ID up directly in the user cache without populating it first, unlike
	 * findGroupAccount().
	 */
	public UserAccount findUserAccount(int id)
	{
		return
			(UserAccount)getUserAccountCacheRefCollection().getByID(id);
	}


	/**
	 * Linear search over getGroupAccounts(), which populates the cache if needed. Only groups kept
	 * by rebuildAccounts() can be found; otherwise null is returned.
	 */
	public GroupAccount findGroupAccount(int id)
	{
		GroupAccount[] list = getGroupAccounts();
		int length = list.length;
		for (int ix=0; ix<length; ix++)
		{
			if (id == list[ix].getID())
			{
				return list[ix];
			}
		}
		return null;
	}

	/**
	 * Get the license usage information from the server.
	 * @return Returns <CODE>LicenseUsage</CODE>
	 */
	public LicenseUsage getLicenseUsage()
	{
		getServer().getSupportedFeatures().verifyHasLicenseUsage();
		CmdGetLicenseUsage cmd = new CmdGetLicenseUsage();
		cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
		return
			new LicenseUsage( cmd.getFormattedInfo(), cmd.getEncrytpedInfo() );
	}

	/**
	 * Update License Usage info.
	 *
	 * @param licenseKey the license key
	 * @param info the server info entries
	 */
	public void updateLicenseUsage( String licenseKey, ServerInfo[] info )
	{
		getServer().getSupportedFeatures().verifyHasLicenseUsage();
		CmdUpdateServerInfo cmd = new CmdUpdateServerInfo( licenseKey, info );
		cmd.execute(m_server.useConnection(), m_server.getSession().getID(), 0, 0);
	}

	/**
	 * Get the named configuration options from the server.
	 * @param String[] options The array of named configuration option names.
	 *                         If null, an empty array will be returned, else
	 *                         an array of values for the corresponding options
	 *                         will be returned. If we are unable to access any
	 *                         of the named options, then an empty array will be
	 *                         returned. A set value will be "1", and an unset
	 *                         value will be "0".
	 */
	public String[] getNamedConfigOptions( String[] options )
	{
		// A null request yields an empty array and contacts no server.
		if (options == null)
		{
			return new String[0];
		}
		String[] rc = new String[ options.length ];
		// The options received at login are used only if every requested name is present. A single
		// missing name sends the whole list to the server instead.
		if ( m_server.getSupportedFeatures().hasServerConfigOptionsAtLogin() || m_server.getSupportedFeatures().supports(((short)100),"1.54"))
		{
			// try the options received at login first
			boolean success = true;
			Hashtable opts = m_server.getLoginCfgOptions();
			for ( int i=0; i < options.length; i++ )
			{
				if (!opts.containsKey(options[i]))
				{
					success = false;
					break;
				}
			}
			if (success)
			{
				for ( int i=0; i < options.length; i++ )
				{
					Variant v = (Variant)opts.get(options[i]);
					// Any value other than 1 maps to "0"; for example, 2 becomes "0".
					rc[i] = v.getInt() == 1 ? "1" : "0";
				}
				return rc;
			}
		}

		if ( m_server.supports(((short)100),"1.12") )
		{
			Cmd_ServerCfgNamedOptionsGet cmd = new Cmd_ServerCfgNamedOptionsGet( m_server, options );
			cmd.execute();
			Hashtable resOptions = cmd.getOptions();
			// Results are looked up by name, so rc follows the order of the options argument, not
			// the order of the server's reply.
			for ( int i=0; i < options.length; i++ )
				rc[i] = (String)resOptions.get(options[i]); // return options in order sent in
			return rc;

		}

		// An empty array here looks the same to callers as the result for a null request.
		return new String[0]; // error, this is not the optimal response but can't generate exception here
	}


	/**
	 * Set named configuration options on the server.
	 * @param String[] options  The array of named configuration options.
	 * @param String[] values   An array of values for the corresponding options.
	 *
	 * @throws IllegalArgumentException if the element count of options array does not match the
	 *                                  element count of values array.
	 */
	public void setNamedConfigOptions( String[] options, String[] values )
	{
		// On servers that fail this check, nothing is sent and the array lengths are not compared.
		if ( m_server.supports( ((short)100), "1.12" ) )
			{
				if( options.length != values.length )
					throw new IllegalArgumentException(Res.getString(Res.ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH));
				// A name that appears twice keeps only its last value. Hashtable.put throws
				// NullPointerException for a null name or value.
				Hashtable h = new Hashtable();
				for ( int i = 0; i < options.length; i++ )
					h.put( options[i], values[i] );
				setNamedConfigOptions( h );
			}

	}

	/**
	 * Set named configuration options on the server.
	 * @param Hashtable options  The named configuration options mapped to their values.
	 */
	public void setNamedConfigOptions( Hashtable options )
	{
		// Sent without the server check that the array overload performs.
		new Cmd_ServerCfgNamedOptionsSet( m_server, options ).execute();
	}


	/**
		* Generate a full server diagnostic dump.
		* @param int flags	Flags controlling the dump.
		* @returns a report.
		*/
	public String generateDiagnosticDump( int flags )
	{
		getServer().getSupportedFeatures().verifyHasDiagnosticDump();
		CmdServerDump cmd = new CmdServerDump( getServer(), flags );
		cmd.execute();
		// A non-zero result becomes an SDKRuntimeException carrying the server's message. On zero,
		// that same message is returned as the report.
		if ( cmd.getResult() != 0 )
			throw new SDKRuntimeException( cmd.getMessage() );
		else
			return cmd.getMessage();
	}

}
