package com.cylavan;
import com.cylavan.events.TypedResourceListener;
import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;
import com.cylavan.util.Platform;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Client-side handle to a server. It holds the session, the login results, mail and event handler
 * lookups, and MPX control through the cache manager.
 */
public class Server
{
	private Session							m_session;
	private volatile Server_CacheManager	m_serverCacheManager;
	private TypeCollection					m_types;
	private LoginInfo						m_loginInfo;
	private int								m_atomicBehavior;
	private Boolean							m_mailAvailable;
	private Hashtable						m_loginCfgOptions;
	private int[]							m_productCodes;
	private Hashtable						m_eventHandlerInfos;

	/**
	 * An attachment is backed by a file on disk. The file is not read until the mail is pushed, so
	 * it must still exist at send time.
	 */
	public static final class EmailAttachment
	{
		public EmailAttachment(java.io.File source, String name, String contentType)
		{
			if (source == null)
				Assert.argNotNull(source, "EmailAttachment.<init>(source)");
			m_file = source;
			m_name = name;
			m_contentType = contentType;
		}

		public String getName()
		{
			return m_name;
		}

		public String getContentType()
		{
			return m_contentType;
		}

		protected InputStream getInputStream() throws IOException
		{
			// Reads through a 64 KiB (65536-byte) buffer.
			return new BufferedInputStream(new FileInputStream(m_file), 65536);
		}

		private java.io.File	m_file;
		private String			m_name;
		private String			m_contentType;
	}

	/**
	 * Tenant variant of the login command. It shares the first two route values with
	 * SRVR_CMD_SERVER_LOGIN and uses command 23 instead of 14.
	 */
	private static final class CmdTenantLogin extends CmdServerLogin
	{

		public CmdTenantLogin(int loginID, String userName, byte[] password, String tenantUserName, int tenantID)
		{
			super(loginID, userName, password);
			// Set after super(), which initialises the tenant ID to -1.
			m_tenantid = tenantID;
			this.m_tenantUserName = tenantUserName;
		}

		/**
		 * This replaces the base push. After the same login ID, lower-cased name and current
		 * password, it sends the tenant user name and tenant ID instead of the repeated name and
		 * new password. setNewPassword therefore has no effect on this command.
		 */
		public void push(Command command) throws IOException
		{
			// push the user name and old mangled password first...
			String userNameLower = this.m_UserName.toLowerCase();
			command.writeInt(this.m_nLoginID);
			command.writeString(userNameLower);
			command.writePassword(this.m_mangledPassword);

			command.writeString(this.m_tenantUserName);
			command.writeInt(this.m_tenantid);
		}

		private String	m_tenantUserName;

		private static final CommandRoute	m_route	= new CommandRoute(268435456, 0, 23,
															"RVR_CMD_SERVER_TENANT_LOGIN");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	};

	/**
	 * Sends the login, and in pop collects the user ID, login info, product codes, server options
	 * and tenant ID. Retry is always allowed.
	 */
	private static class CmdServerLogin extends CommandMacro
	{

		public boolean isRetrySupported()
		{
			return true;
		}

		public CmdServerLogin(int loginID, String userName, byte[] password)
		{
			super();
			m_nLoginID = loginID;
			m_UserName = userName;
			m_mangledPassword = password;
			// -1 means no tenant; pop keeps it at -1 when the server has no multi-tenancy support.
			this.m_tenantid = -1;
		}

		public void setNewPassword(byte[] newPassword)
		{
			m_newPassword = newPassword;
		}

		public int getAtomicBehavior()
		{
			return m_atomicBehavior;
		}

		public LoginInfo getLoginInfo()
		{
			return m_loginInfo;
		}

		public int[] getProductCodes()
		{
			return m_productCodes;
		}

		/**
		 * Get the TenantID of the User.
		 * 
		 * @return the TenantID of the User.
		 */
		public int getTenantID()
		{
			return m_tenantid;
		}

		public int getUserID()
		{
			return m_nUserID;
		}

		public Hashtable getServerCfgOptions()
		{
			return m_serverCfgOptions;
		}

		public void push(Command command) throws IOException
		{
			// login ID, user name and current mangled password, then the user name
			// again with the new mangled password
			String userNameLower = this.m_UserName.toLowerCase();
			// The user name is always lower-cased before it is sent, so the name's case as given
			// never reaches the server.
			command.writeInt(this.m_nLoginID);
			command.writeString(userNameLower);
			command.writePassword(this.m_mangledPassword);
			command.writeString(userNameLower);
			command.writePassword(m_newPassword);
		}

		public void pop(Command command) throws IOException
		{
			// The read order has to match the server's reply exactly: user ID, login info, product
			// codes, name/value config options, then the tenant ID.
			m_nUserID = command.readInt();

			m_loginInfo = new LoginInfo();
			m_loginInfo.read(command);

			// product codes arrive as unsigned bytes
			byte[] raw = command.readRaw();
			m_productCodes = new int[raw.length];
			for (int i = 0; i < raw.length; ++i)
				m_productCodes[i] = (((int)raw[i]) & 0xFF);

			int nameValueCount = command.readInt();
			// A count of zero or less adds nothing. A repeated name overwrites the earlier value.
			for (int i = 0; i < nameValueCount; i++)
			{
				String name = command.readString();
				Variant value = Variant.read(command);
				m_serverCfgOptions.put(name, value);
			}
			// When the server sends no AtomicBehavior option, the field stays at its default of 0.
			if (m_serverCfgOptions.containsKey(s_ATOMIC_BEHAVIOR))
				m_atomicBehavior = ((Variant) m_serverCfgOptions.get(s_ATOMIC_BEHAVIOR)).getInt();

			// Check if the server supports tenantID. If so, populate the tenantID.
			if (command.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures() == true)
			{
				// The tenant ID comes last on the wire, after the config options, and only servers
				// reporting release fourteen features send it. Reading it from an older server
				// would consume bytes that belong to whatever follows.
				m_tenantid = command.readInt();
			}
			else
			{
				// Server does not support multi-tenancy! Set it to -1
				m_tenantid = -1;
			}
		}

		protected int								m_nLoginID;
		protected int								m_tenantid;
		protected String							m_UserName;
		protected byte[]							m_mangledPassword;

		/**
		 * With no password change requested, the second password slot carries the null password
		 * from User_Data.
		 */
		private byte[]								m_newPassword	= User.User_Data.getNullPassword();
		private int									m_nUserID;
		private LoginInfo							m_loginInfo;
		private int[]								m_productCodes;
		private int									m_atomicBehavior;
		private Hashtable							m_serverCfgOptions	= new Hashtable();
		private static final String					s_ATOMIC_BEHAVIOR	= "AtomicBehavior";

		private static final CommandRoute	m_route				= new CommandRoute(268435456, 0,
																		14, "SRVR_CMD_SERVER_LOGIN");
		CommandRoute getCommandRoute()
		{
			return m_route;
		}

	};

	/**
	 * Holds information about a user logon.
	 */
	static final class LoginInfo
	{
		private static final int	NEEDS_PASSWORD_CHANGE	= 0x01;
		private int					m_flags					= 0;
		private int					m_nPasswordValidDays	= -1;
		private int					m_nMinPasswordLength	= 0;
		private boolean				m_bPasswordHasChanged	= false;

		public LoginInfo()
		{
		}

		public boolean getNeedsPasswordChange()
		{
			// Once setPasswordHasChanged(true) is called, this reports false whatever the server
			// flag says.
			return !m_bPasswordHasChanged && ((m_flags & NEEDS_PASSWORD_CHANGE) == NEEDS_PASSWORD_CHANGE);
		}

		public int getPasswordValidDays()
		{
			return m_nPasswordValidDays;
		}

		public int getMinPasswordLength()
		{
			return m_nMinPasswordLength;
		}

		public void read(Command command) throws IOException
		{
			// A null or short reply keeps the defaults for the missing bytes. The bytes are
			// widened as signed values, unlike the masked product codes.
			byte[] info = command.readRawLoginInfo();
			if (info != null)
			{
				if (info.length > 0)
					m_flags = info[0];
				if (info.length > 1)
					m_nPasswordValidDays = info[1];
				if (info.length > 2)
					m_nMinPasswordLength = info[2];
			}
		}

		public void setPasswordHasChanged(boolean dirty)
		{
			this.m_bPasswordHasChanged = dirty;
		}

		/**
		 * Returns this object as a <code>String</code>.
		 */
		public String toString()
		{
			String eol = Platform.getEOL();

			StringBuffer sb = new StringBuffer();
			sb.append(super.toString() + eol);
			sb.append("NeedsPasswordChange: " + getNeedsPasswordChange() + eol);
			sb.append("PasswordValidDays: " + getPasswordValidDays() + eol);
			sb.append("MinPasswordLength: " + getMinPasswordLength() + eol);

			return sb.toString();
		}
	};

	Hashtable getLoginCfgOptions()
	{
		return m_loginCfgOptions;
	}

	int getAtomicBehavior()
	{
		return m_atomicBehavior;
	}

	public boolean isLoggedOn()
	{
		// Logged on here means only that a session object is held.
		if (m_session != null)
			return true;
		else
			return false;
	}

	// Returns the login information received at logon.
	LoginInfo getLoginInfo()
	{
		return m_loginInfo;
	}

	// Returns the user that is currently logged onto the Server, or null when
	// there is none.
	public User getLoggedInUser()
	{
		// With no session, -1 is looked up in the user cache.
		int id = (m_session != null) ? m_session.getUser().getID() : -1;
		User user = findCachedUser(id);
		if (user != null)
		{
			if (!isMPXEnabled())
				user.getData().setAccountInfoLoaded(false); // Reload the
			// user information
		}
		return user;
	}

	/**
	 * Sends an email message to the specified users.
	 * 
	 * @param toUsers
	 *            a <code>User[]</code> object representing "To:" recipients.
	 * @param ccUsers
	 *            a <code>User[]</code> object representing "CC:" recipients (can be null).
	 * @param bccUsers
	 *            a <code>User[]</code> object representing "BCC:" recipients (can be null).
	 * @param subject
	 *            a <code>String</code> object representing the subject.
	 * @param bodyText
	 *            a <code>String</code> object representing the body.
	 */
	public void sendMail(View view, User[] toUsers, User[] ccUsers, User[] bccUsers, String subject, String bodyText)
	{
		sendMail(view, toUsers, ccUsers, bccUsers, subject, bodyText, null);
	}

	/**
	 * Sends an email message to the specified users.
	 * 
	 * @param toUsers
	 *            a <code>User[]</code> object representing "To:" recipients.
	 * @param ccUsers
	 *            a <code>User[]</code> object representing "CC:" recipients (can be null).
	 * @param bccUsers
	 *            a <code>User[]</code> object representing "BCC:" recipients (can be null).
	 * @param subject
	 *            a <code>String</code> object representing the subject.
	 * @param bodyText
	 *            a <code>String</code> object representing the body.
	 * @param attachments
	 *            a <code>EmailAttachment[]</code> object representing the attachments.
	 */
	public void sendMail(View view, User[] toUsers, User[] ccUsers, User[] bccUsers, String subject, String bodyText,
		EmailAttachment[] attachments)
	{
		if (view == null)
			Assert.internalError("sendMail(), view=null");
		view.sendMailWithAttachments(view, toUsers, ccUsers, bccUsers, subject, bodyText, attachments);
	}

	// send mail, including an attachment if it is
	// non-null...
	// -------------------------------------------------------------------------------------------------------------------
	void sendMyMailWithAttachments(View view, User[] toUsers, User[] ccUsers, User[] bccUsers, String subject,
		String bodyText, EmailAttachment[] attachments)
	{
		CmdSendMail sendMail = new CmdSendMail(toUsers, ccUsers, bccUsers, subject, bodyText, attachments);
		// Sent with the view's session ID and the TRACE type's class ID.
		sendMail.execute(useConnection(), getSession().getID(), getViewSession(view).getID(),
						m_types.TRACE.getClassID());
	}

	private static final class CmdSendMail extends CommandMacro
	{
		public CmdSendMail(User[] to, User[] cc, User[] bcc, String subject, String text, EmailAttachment[] attachments)
		{
			super();
			m_to = to;
			m_cc = cc;
			m_bcc = bcc;
			m_subject = subject;
			m_text = text;
			// A null attachment list becomes empty, so push writes a false attachment flag and no
			// count.
			m_attachments = (attachments == null) ? new EmailAttachment[0] : attachments;
		}

		private int[] toIntArray(User[] users)
		{
			// Null CC or BCC lists become empty ID arrays. A null element inside an array is not
			// allowed.
			if (users == null)
				return new int[0];
			int length = users.length;
			int[] data = new int[length];
			for (int k = 0; k < length; k++)
				data[k] = users[k].getID();
			return data;
		}

		public boolean isRetrySupported()
		{
			return isRetrySupportedForEditCommand();
		}

		public void push(Command command) throws IOException
		{
			command.writeIntArray(toIntArray(m_to));
			command.writeIntArray(toIntArray(m_cc));
			command.writeIntArray(toIntArray(m_bcc));
			// Recipients are sent only as user ID arrays. The user-list flag is always false and
			// the group list is always empty.
			command.writeBoolean(false); // User list
			command.writeIntArray(new int[0]); // Group list
			command.writeString(m_subject);
			command.writeString(m_text);

			// MessageAttachment
			int count = m_attachments.length;
			command.writeBoolean(count != 0); // bIsAttachmentList
			// The count and the attachment entries follow only when the flag above is true.
			if (count > 0)
			{
				command.writeInt(count); // Number of attachments
				for (int i = 0; i < count; i++)
				{
					EmailAttachment attachment = m_attachments[i];
					command.writeString(attachment.getContentType());
					command.writeString(attachment.getName());
					InputStream inputStream = null;
					// Each file is opened only when the command is pushed, and it is closed even
					// if writing fails. An unreadable file makes push throw IOException.
					try
					{
						inputStream = attachment.getInputStream();
						command.writeStream(inputStream, null);
					}
					finally
					{
						if (inputStream != null)
							inputStream.close();
					}
				}
			}
		}

		public void pop(Command command) throws IOException
		{
		}

		private User[]							m_to;
		private User[]							m_cc;
		private User[]							m_bcc;
		private String							m_subject;
		private String							m_text;
		private EmailAttachment[]				m_attachments;

		private static final CommandRoute	m_route	= new CommandRoute(Integer.MIN_VALUE,
																458752, 1018,
																"PROJ_CMD_MAIL_LIST_ITEMS");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	};

	FileBasedStatusManager getFileBasedStatusManager(View view)
	{
		return StatusMethod.getStatusManager(view);
	}

	private boolean getCaseSens()
	{
		return getClientContext().getCaseSensitiveFileNames();
	}

	void cacheStatusData(View view, String filepath, File.SyncRecord sync)
	{
		FileBasedStatusManager manager = getFileBasedStatusManager(view);
		try
		{
			// Path matching follows the client context's case-sensitivity setting.
			manager.setStatusInformation(sync, new java.io.File(filepath), getCaseSens());
		}
		catch (IOException e)
		{
			// IO failures are rethrown as a command exception keyed STATUS_UPDATE_PROBLEM; reads
			// use STATUS_READ_PROBLEM.
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("STATUS_UPDATE_PROBLEM",
				Res.getString("STATUS_UPDATE_PROBLEM"), e);
		}
	}

	void deleteFileSyncInfo(String filePath, View view)
	{
		try
		{
			getFileBasedStatusManager(view).deleteStatusInformation(new java.io.File(filePath), getCaseSens());
		}
		catch (IOException e)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("STATUS_UPDATE_PROBLEM",
				Res.getString("STATUS_UPDATE_PROBLEM"), e);
		}
	}

	File.WorkspaceSync getFileSyncInfo(Folder folder, String filepath)
	{
		FileBasedStatusManager manager = getFileBasedStatusManager(folder.getView());
		try
		{
			return manager.getFileSyncInfo(new FileWrapper(filepath), getCaseSens());
		}
		catch (IOException e)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("STATUS_READ_PROBLEM",
				Res.getString("STATUS_READ_PROBLEM"), e);
		}
	}

	public boolean isMailAvailable()
	{
		if (useConnection() == null)
			return false;
		// After the first query the answer is cached for the life of this object. With no
		// connection this returns false without caching anything.
		if (m_mailAvailable == null)
		{
			CmdGetMailAvailability getMailAvail = new CmdGetMailAvailability();
			getMailAvail.execute(useConnection(), getSession().getID(), 0, 0);
			m_mailAvailable = new Boolean(getMailAvail.getMailAvailable());
		}
		;
		return m_mailAvailable.booleanValue();
	}

	private static final class CmdGetMailAvailability extends CommandMacro
	{
		public CmdGetMailAvailability()
		{
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		public boolean getMailAvailable()
		{
			return m_enabled;
		}

		public void push(Command command) throws IOException
		{
		}

		public void pop(Command command) throws IOException
		{
			m_enabled = command.readBoolean();
		}

		private boolean	m_enabled;

		CommandRoute getCommandRoute()
		{
			return new CommandRoute(268435456, 0, 102, "SRVR_CMD_GET_MAIL_AVAILABILITY");
		}
	};

	/**
	 * Gets an array of names of Server Event Handlers available on this Server.
	 * 
	 * @return a <code>String[]</code> array of Event Handler names.
	 */
	public String[] getEventHandlerInfoNames()
	{
		CmdGetEventHandlerNames cmd = new CmdGetEventHandlerNames(this);
		cmd.execute();
		// The table is filled locally and assigned only at the end, so getEventHandlerInfo never
		// sees a half-built table. The names and descriptions arrays are indexed together. A
		// duplicate name keeps the last entry.
		Hashtable eventHandlerInfos = new Hashtable();
		String[] names = cmd.getNames();
		String[] descriptions = cmd.getDescriptions();
		for (int i = 0; i < names.length; i++)
		{
			EventHandlerInfo ehi = new EventHandlerInfo(this, names[i], descriptions[i]);
			eventHandlerInfos.put(names[i], ehi);
		}
		m_eventHandlerInfos = eventHandlerInfos;
		return names;
	}

	private static final class CmdGetEventHandlerNames extends CmdMacroServerCommand
	{
		public CmdGetEventHandlerNames(Server server)
		{
			super(server, 0);
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		public String[] getNames()
		{
			return m_names;
		}

		public String[] getDescriptions()
		{
			return m_descriptions;
		}

		public void push(Command command) throws IOException
		{
		}

		public void pop(Command command) throws IOException
		{
			m_names = command.readStringArray();
			m_descriptions = command.readStringArray();
		}

		private String[]	m_names;
		private String[]	m_descriptions;

		/**
		 * Held per instance rather than static because it reads m_commandRouteFlag. Field
		 * initialisers run after super(server, 0) returns.
		 */
		private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 109,
			"SRVR_COMMAND_GET_EVENT_HANDLER_NAMES");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}

	}

	/**
	 * Gets an EventHandlerInfo object for the Server Event Handler with the specified name.
	 * 
	 * @param name
	 *            a <code>String</code> object representing the name of the desired Event Handler.
	 * @return an <code>EventHandlerInfo</code> object representing the desired information. Null is returned if no Event
	 *         Handler exists with the specified name.
	 */
	public EventHandlerInfo getEventHandlerInfo(String name)
	{
		// The handler table is loaded on first use and then reused. It changes only when
		// getEventHandlerInfoNames is called again.
		if (m_eventHandlerInfos == null)
		{
			getEventHandlerInfoNames();
		}
		return (EventHandlerInfo) m_eventHandlerInfos.get(name);
	}

	/**
	 * Gets the name of the API's MPX Transmitter Event Handler.
	 * 
	 * @return a <code>string</code> object representing the name of the API's MPX Transmitter Event Handler.
	 */
	public String getMPXTransmitterName()
	{
		return "CylaVanMPX Transmitter";
	}

	/**
	 * Checks whether MPX multicast messaging is available to the CylaVan cross-platform API client.
	 * 
	 * @return true if MPX multicast messaging is available; otherwise false.
	 */
	public boolean isMPXAvailable()
	{
		return getEventHandlerInfo(getMPXTransmitterName()) != null;
	}

	/**
	 * Enables MPX multicast messaging for the CylaVan cross-platform API client.
	 * 
	 * @throws MPXException
	 *             if MPX multicast messaging is not available.
	 */
	public void enableMPX() throws MPXException
	{
		// Only this overload checks the connection; enableMPX(String) and
		// enableMPX(EventHandlerProfile) do not.
		if (isConnected() == false)
		{
			throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
		}
		EventHandlerInfo ehi = getEventHandlerInfo(getMPXTransmitterName());
		if (ehi != null)
		{
			// The handler's ClientDefault property names the profile used when the caller gives
			// none.
			String profileName = (String) ehi.getProperty("ClientDefault");
			if (profileName != null)
			{
				enableMPX(profileName);
			}
			else
			{
				MPXEvent.throwNoDefaultClientProfileException();
			}
		}
		else
		{
			MPXEvent.throwNotInstalledException();
		}
		// Reached only when none of the calls above throws. The cache agent is looked up only
		// after MPX is enabled.
		if (getServerInfo().getAutoLocateCacheAgent())
		{
			getCurrentCacheAgent();
		}
	}

	/**
	 * Enables MPX multicast messaging for the CylaVan cross-platform APIclient.
	 * 
	 * @param profileName
	 *            a <code>String</code> object representing the name of the Event Handler Profile on the CylaVan Server to
	 *            use.
	 * @throws MPXException
	 *             if MPX multicast messaging is not available or if the profile does not exist.
	 */
	public void enableMPX(String profileName) throws MPXException
	{
		EventHandlerInfo ehi = getEventHandlerInfo(getMPXTransmitterName());
		if (ehi != null)
		{
			EventHandlerProfile ehp = ehi.getProfile(profileName);
			if (ehp != null)
			{
				enableMPX(ehp);
			}
			else
			{
				MPXEvent.throwNoSuchProfileException(profileName);
			}
		}
		else
		{
			MPXEvent.throwNotInstalledException();
		}
	}

	/**
	 * Enables MPX multicast messaging for the CylaVan cross-platform API client.
	 * 
	 * @param profile
	 *            an <code>EventHandlerProfile</code> object representing the desired MPX profile.
	 * @throws MPXException
	 *             if there are any problems enabling MPX multicast messaging.
	 */
	public void enableMPX(EventHandlerProfile profile) throws MPXException
	{
		if (profile == null)
			Assert.nullArgument("EventHandlerProfile");
		getServerCacheManager().enableMPX(this, profile);
	}

	/**
	 * Checks whether MPX multicast messaging is enabled for the CylaVan cross-platform API client.
	 * 
	 * @return true if MPX multicast messaging is enabled; otherwise false.
	 */
	public boolean isMPXEnabled()
	{
		// A null cache manager means MPX was never set up, so the state is reported without
		// calling getServerCacheManager().
		if (m_serverCacheManager == null)
			return false;
		else
			return getServerCacheManager().isMPXEnabled();
	}

	boolean isMPXRunning()
	{
		if (m_serverCacheManager == null)
			return false;
		else
			return getServerCacheManager().isMPXRunning();
	}

	public EventHandlerProfile getCurrentMPXProfile()
	{
		if (m_serverCacheManager == null)
			return null;
		return getServerCacheManager().getMPXProfile();
	}

	/**
	 * Checks whether the MPX Server is available and responding to the client.
	 * 
	 * @return true if the MPX server is available and responding, otherwise false.
	 */
	public boolean isMPXResponding()
	{
		boolean isAlive = false;
		try
		{
			pingMPXServer();
			isAlive = true;
		}
		catch (MPXException e)
		{
		}
		// Only MPXException maps to false; runtime exceptions still propagate.
		return isAlive;
	}

	/**
	 * Pings the MPX Server, and throws an exception if there is no response.
	 * 
	 * @throws MPXException
	 *             if there is no response from the MPX Server.
	 */
	public void pingMPXServer() throws MPXException
	{
		if (m_serverCacheManager == null)
		{
			MPXEvent.throwNotConnectedException();
		}
		getServerCacheManager().pingMPXServer();
	}

	/**
	 * Disables MPX messaging support for the CylaVan cross-platform API client.
	 */
	public void disableMPX()
	{
		if (m_serverCacheManager == null)
			return;
		getServerCacheManager().disableMPX();
	}

	/**
	 * Adds a TypedResourceListener which receives typed Resource events. An MPX-aware user also needs to enable MPX
	 * either through <code>enableMPX()</code> or <code>enableMPX(String profileName)</code> before typed Resource events
	 * are passed to the TypedResourceListener.
	 * 
	 * @param listener
	 *            a <code>TypedResourceListener</code> object representing the listener
	 * @param container
	 *            a <code>LiveObject</code> object reprensenting the container (View, Folder or Project) on which the
	 *            listener listens events.
	 * @param types
	 *            a <code>TypeCollection</code> object reprensenting the types of interest to the listener.
	 */
	public void addTypedResourceListener(TypedResourceListener listener, LiveObject container, TypeCollection types)
	{
		// A null listener or a null type set is ignored without error.
		if ((listener == null) || (types == null))
			return;
		if (!isMPXEnabled())
			throw new IllegalStateException(Res.getString("ENABLE_MPX_REQUIRED"));
		// A null container registers the listener system-wide with type null and ID -1. It then
		// enables subjects for every view of every project, which fetches all projects and their
		// views.
		if (container == null) // System-wide typed resource events
		{
			getTypedResourceEvent_Marshaller().addListener(listener, null, -1, types);
			// Enable MPX subjects
			Project[] projects = getProjects();
			for (int k = 0; k < projects.length; k++)
			{
				View[] views = projects[k].getViews();
				for (int kk = 0; kk < views.length; kk++)
				{
					enableViewSpecificMPXSubjects(views[kk].getID());
				}
			}
		}
		else
		{
			Type type = container.getType();
			if (!(type instanceof View.Type) && !(type instanceof Folder.Type) && !(type instanceof Project.Type))
				throw new IllegalArgumentException(Res.getString("INVALID_CONTAINER_TYPE_FMT"));
			int id = container.getID();
			// A reference view registers under its parent view's ID, so removal must resolve the
			// ID the same way.
			if ((container instanceof View) && ((View) container).isReference())
			{
				id = ((View) container).resolveReferenceViewParentID();
			}
			getTypedResourceEvent_Marshaller().addListener(listener, type, id, types);
			if (container instanceof View)
				enableViewSpecificMPXSubjects(id);
			if (container instanceof Folder)
			{
				View v = ((Folder) container).getView();
				enableViewSpecificMPXSubjects(v.getID());
			}
			if (container instanceof Project)
			{
				View[] views = ((Project) container).getViews();
				for (int k = 0; k < views.length; k++)
				{
					enableViewSpecificMPXSubjects(views[k].getID());
				}
			}
		}
	}

	/**
	 * A failure to enable a view's subjects is ignored, so the listener stays registered even
	 * without that subscription.
	 */
	private void enableViewSpecificMPXSubjects(int viewID)
	{
		try
		{
			getServerCacheManager().enableViewSpecificMPXSubjects(viewID);
		}
		catch (MPXException e)
		{
		}
	}

	/**
	 * Removes a TypedResourceListener from the specified container.
	 * 
	 * @param listener
	 *            a <code>TypedResourceListener</code> object representing the listener to be removed.
	 * @param container
	 *            a <code>LiveObject</code> object which represents the container of interest. This container should be
	 *            the same that passed to addTypedResourceListener().
	 */
	public void removeTypedResourceListener(TypedResourceListener listener, LiveObject container)
	{
		// The volatile field is read once so that every check in this call uses the same manager.
		// Removal also works when MPX was never enabled.
		Server_CacheManager cacheManager = m_serverCacheManager;
		if (container == null)
		{
			TypedResource.TypedResourceEvent_Marshaller marshaller = getTypedResourceEvent_Marshaller();
			if (marshaller != null)
				marshaller.removeListener(listener, -1);
			if (cacheManager != null)
			{
				Project[] projects = getProjects();
				for (int k = 0; k < projects.length; k++)
				{
					View[] views = projects[k].getViews();
					for (int kk = 0; kk < views.length; kk++)
					{
						cacheManager.disableViewSpecificMPXSubjects(views[kk].getID());
					}
				}
			}
		}
		else
		{
			Type type = container.getType();
			int id = container.getID();
			if ((container instanceof View) && ((View) container).isReference())
			{
				id = ((View) container).resolveReferenceViewParentID();
			}
			TypedResource.TypedResourceEvent_Marshaller marshaller = getTypedResourceEvent_Marshaller();
			if (marshaller != null)
				marshaller.removeListener(listener, id);
			if (type.getName().equals("View") && cacheManager != null)
			{
				cacheManager.disableViewSpecificMPXSubjects(id);
			}
			if ((container instanceof Folder))
			{
				int viewID = ((Folder) container).getView().getID();
				if (cacheManager != null)
				{
					cacheManager.disableViewSpecificMPXSubjects(viewID);
				}
			}
			if ((container instanceof Project))
			{
				View[] views = ((Project) container).getViews();
				for (int k = 0; k < views.length; k++)
				{
					int viewID = views[k].getID();
					if (cacheManager != null)
					{
						cacheManager.disableViewSpecificMPXSubjects(viewID);
					}
				}
			}
		}
	}

	private TypedResource.TypedResourceEvent_Marshaller getTypedResourceEvent_Marshaller()
	{
		// Locking on this serialises marshaller lookups with other code synchronized on the
		// server.
		synchronized (this)
		{
			return getServerCacheManager().getTypedResourceEvent_Marshaller();
		}
	}
}
