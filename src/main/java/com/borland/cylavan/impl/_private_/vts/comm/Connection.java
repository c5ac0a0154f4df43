package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.ClientContext;
import com.borland.cylavan.impl.EncryptionAlgorithm;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.UTF8;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Convenience methods for managing a network connection.
 */
public abstract class Connection {
	
	/**
	 * The command in progress.
	 */
	private String m_commandInProgress;

	/**
	 * The server revision level.
	 */
	private short m_rev = -1;
	/**
	 * Command Api revision level of current server/client. Defaults to "1.0" on old servers.
	 */
	private String m_commandAPIRevision = "1.0";
	/**
	 * The server's GUID.
	 */
	private GUID m_serverGUID = null;
	/**
	 * The client's GUID.
	 */
	private GUID m_clientID = null;
	/**
	 * The server's build number.
	 */
	private String m_serverBuild = "";
	/**
	 * The textual description of the server build.
	 */
	private String m_serverDesc = "";
	/**
	 * Fixed by the constructor; -1 means not yet given.
	 */
	private String m_hostName = null;
	private int m_port = -1;
	private int m_protocol = -1;
	/**
	 * Back pointer to my server.
	 */
	private Server m_server = null;

	/**
	 * Reservation count. reserve() raises it and free() lowers it; it must never go below zero.
	 */
	private int m_nCount = 0;
	/**
	 * 0 means the tag has not been fetched yet. querySessionTag() returns any nonzero value
	 * without asking the server.
	 */
	private int m_SessionTag = 0;

	/**
	 * Set only after open() has negotiated a revision, and cleared by close(). isAutoReconnect()
	 * requires it.
	 */
	private boolean m_bOpen = false;
	private boolean m_bCompactServerCmds = false;
	private boolean m_bSecured = false;
	/**
	 * The client cipher algorithm.
	 */
	private int m_nClientEncryptID = 0;
	/**
	 * The server cipher algorithm.
	 */
	private int m_nServerEncryptID = 0;
	
	/**
	 * The command time.
	 */
	private double m_commandTime = 0.0;
	/**
	 * The command user id.
	 */
	private int m_nCommandUserID = -1;

	/**
	 * Encryption counts as on only when both ciphers are set. enableEncryption() sets both to the
	 * same context.
	 */
	private Cipher m_encrypter = null;
	private Cipher m_decrypter = null;
	private int    m_compressionLevel = 0;


	/**
	 * Hashtable of foreign password recipients.
	 */
	private Hashtable m_foreignPasswordExceptionNotification = new Hashtable();

	/**
	 * The number of commands sent.
	 */
	protected int m_commandCount = 0;

	/**
	 * CStCoreException error codes that mean the client and server revisions do not match. When
	 * they occur, open() falls back instead of failing.
	 */
	private static final int INCOMPATIBLE_CLIENT = 7;
	private static final int UNEXPECTED_COMMAND_API = 10;

	private class SessionInfo {
		public String name = null;
  		public byte[] bytes = null;
	}

	/**
	 * The attempt count is at least 1 and the wait is in seconds and never negative. The pause
	 * deadline is in epoch milliseconds, where 0 means not paused.
	 */
	private boolean m_bAutoReconnectEnabled = true;
	private int m_AutoReconnectAttempts = 1;
	private int m_AutoReconnectWait = 2;
	private long m_AutoReconnectPausedUntil = 0;

	/**
	 * Maps a session GUID to its SessionInfo.
	 */
	private Hashtable m_sessions = new Hashtable();

	/**
	 * State for the reentrant lock(): the owning thread and how many times it has locked.
	 */
	private Thread m_guard = null;
	private Object m_sync = new Object();
	private int m_interlockedIncrement = 0;
		

	/**
	 * Get the number of commands sent.
	 *
	 * @return The number of commands sent for testing/debugging.
	 */
	public int getCommandCount() {
		return m_commandCount;
	}

	/**
	 * Construct a Connection object.
	 *
	 * @param hostName  The name or IP address of the host.
	 * @param port      The port to connect to.
	 * @param protocol  The protocol to connect to.
	 * @param server    The back pinter to my actual server.
	 */
	Connection(String hostName, int port, int protocol, Server server) {
		m_hostName = hostName;
		m_port     = port;
		m_protocol = protocol;
		m_server   = server;
	}

	/**
	 * Get the host name.
	 */
	String getHostName() {
		return m_hostName;
	}

	/**
	 * Get the port number.
	 */
	int getPort() {
		return m_port;
	}

	/**
	 * Get the protocol type.
	 */
	int getProtocol() {
		return m_protocol;
	}

	/**
	 * Mark the given command as in progress on this connection.
	 */
	public void usingCommand(String commandInProgress) {
		if (m_commandInProgress != null)
			Assert.internalError("Connection.usingCommand()");
		m_commandInProgress = commandInProgress;
	}

	/**
	 * Mark that no command is in progress on this connection.
	 */
	public void commandNotInUse() {
		m_commandInProgress = null;
	}

	/**
	 * Tell if the foreign password exception was already reported for the given key.
	 */
	boolean isNotifiedForeignPasswordException(String key) {
		Boolean notified = (Boolean) m_foreignPasswordExceptionNotification.get(key);
		if (notified == null)
			return false;
		return notified.booleanValue();
	}

	/**
	 * Remember that the foreign password exception was reported for the given key.
	 */
	void setNotifiedForeignPasswordException(String key) {
		m_foreignPasswordExceptionNotification.put(key, new Boolean(true));
	}

	/**
	 * Get the server this connection belongs to.
	 */
	Server getServer() {
		return m_server;
	}

	/**
	 * Send a foreign project password for the given session.
	 * If no bytes are given, the saved session bytes are used.
	 */
	public void setForeignPassword(GUID session, String password, int foreignID, byte[] bytes) {
		String sessionName = getSessionName(session);
		if (bytes == null)
			bytes = getSessionBytes(session);
		new CmdSetForeignProjectPw(password, sessionName, bytes, foreignID).execute(this, session, 0, 0);
	}

	/**
	 * Tell if the server requires compressed commands.
	 */
	public boolean isCompressionRequired() {
		return m_bCompactServerCmds;
	}	
	
	public void setCommandUserID(int nCommandUserID){
		m_nCommandUserID = nCommandUserID;
	}	
	public int getCommandUserID( ) {
		return m_nCommandUserID;
	}
	
		
	public void setCommandTime(double commandTime){
		m_commandTime = commandTime;
	}
	public double getCommandTime(){
		return m_commandTime;
	}

	/**
	 * Tell if client-server communications are encrypted.
	 */
	public boolean isEncryptionOn() {
		return (m_encrypter != null) && (m_decrypter != null);
	}

	/**
	 * Set the revision level returned by this connection's open command.
	 *
	 * @param rev    The revision level signified by an integer (min revision = 100).
 	 */
	private void setRevisionLevel(short rev) {
		m_rev = rev;
	}

	/**
	 * Get the revision level for this connection.
	 */
	public short getRevisionLevel() {
		return m_rev;
	}

	/**
	 * Get the server GUID.
	 */
	public GUID getServerGUID() {
		return m_serverGUID;
	}

	/**
	 * Get the client GUID.
	 */
	public GUID getClientGUID() {
		return m_clientID;
	}

	/**
	 * Get the server build.
	 */
	public String getServerBuild() {
		return m_serverBuild;
	}

	/**
	 * Get the server build description.
	 */
	public String getServerBuildDescription() {
		return m_serverDesc;
	}

	/**
	 * Get the command API revision level.
	 */
	public String getCommandAPIRevisionLevel() {
		return m_commandAPIRevision;
	}


	/**
	 * connect() must run before any command is sent. A failure is reported only by an exception,
	 * so the result is always true.
	 */
	public final boolean open(final GUID key, final String clientName) throws IOException {
		connect();

		// Negotiate the server SDK revision level.
		//
		final short[] sdkLevels = SystemRevisionNumbers.getSupportedRevs();

		// The newest supported revision uses the new handshake.

		if (sdkLevels[0] >= 100) {

			// false means the server reported a revision mismatch, or no entry is 100 or above.
			// Either way the old handshake is tried next.
			if (!negotiateNewRevision(key, clientName, sdkLevels)) {
				// from negotiateNewRevision()
				//		UNEXPECTED_COMMAND_API
				//		INCOMPATIBLE_CLIENT
				negotiateOldRevision(sdkLevels);
			}
		} else {

			// Only the old handshake is available.
			negotiateOldRevision(sdkLevels);
		}

		m_bOpen = true;
		return true;
	}


	private boolean negotiateNewRevision(final GUID key,
										 final String clientName,
										 final short[] sdkLevels) {
		// Entries are tried in array order. The first mismatch reply ends the search with false,
		// so later entries of 100 or above are not tried.
		for (int i = 0; i < sdkLevels.length; ++i) {

			if (sdkLevels[i] >= 100) {
				try {
					// Set the revision level for the connection.
					//
					setRevisionLevel(sdkLevels[i]);

					CmdGetServerParams cmd = new CmdGetServerParams();
					cmd.execute(this, null, 0, 0);
					int serverRev = cmd.getGlobalRevisionLevel();

					// Check that the server's revision level is supported.
					//
					boolean isValidRevision = false;
					// The server's global revision may match any supported entry, not only the one
					// just set.
					for (int j=0; j<sdkLevels.length; j++) {
						if (serverRev == sdkLevels[j]) {
							isValidRevision = true;
							break;
						}
					}
					if (! isValidRevision) {
						throw new RuntimeException(
							Res.formatKey(Res.INCOMPATIBLE_SDK_FMT, new Object[] { cmd.getServerBuild() }));
					}
					String commandAPIRev = SystemRevisionNumbers.chooseAPIRevision((short)serverRev, cmd.getCommandAPIRevision());

					CmdServerConnect cmdConnect = new CmdServerConnect(key, clientName, commandAPIRev);
					cmdConnect.execute(this, null, 0, 0);
					// Connection fields are assigned only after both commands succeed, so a failed
					// attempt leaves the old values.
					m_clientID = cmdConnect.getClientID();

					m_serverGUID = cmd.getServerGuid();
					m_serverBuild = cmd.getServerBuild();
					m_serverDesc = cmd.getServerBuildDescription();
					m_commandAPIRevision = commandAPIRev;
					return true;

				} catch (ServerException ex) {
					// Look for a revision incompatibility.
					//
					if (isIncompatibleClientException(ex))
						return false;
					// Any other server error leaves open() unhandled.
					throw ex;
				}
			}
		}
		return false;
	}


	private void negotiateOldRevision(final short[] sdkLevels) {
		for (int i = 0; i < sdkLevels.length; ++i) {

			if (sdkLevels[i] < 100) {
				try {
					// Set the revision level for the connection.
					//
					setRevisionLevel(sdkLevels[i]);
					// The tag is fetched at most once, because a cached nonzero tag is returned as
					// is.
					m_SessionTag = querySessionTag(m_SessionTag);
					return;

				} catch (ServerException ex) {
					// Look for a revision incompatibility.
					//
					if (isIncompatibleClientException(ex))
						continue;
					throw ex;
				}
			}
		}

		// Reached when every revision below 100 was rejected, or when none exists.
		throw new RuntimeException(Res.getString(Res.INCOMPATIBLE_CLIENT));
	}


	private boolean isIncompatibleClientException(ServerException ex) {
		// Only CStCoreException with code 7 or 10 counts as a revision mismatch.
		if (ex.getClassName().equals("CStCoreException")) {
			int errorCode = ex.getErrorCode();
			return (errorCode == UNEXPECTED_COMMAND_API) || (errorCode == INCOMPATIBLE_CLIENT);
		}
		return false;
	}


	/**
	 * Uses the API revision already negotiated, so this is meant to run after open().
	 */
	public GUID startNewClientSession(final ClientContext ctx) {
		CmdServerConnect cmd = new CmdServerConnect(ctx.getWorkStationID(), ctx.getHostName(), getCommandAPIRevisionLevel());
		cmd.execute(this, null, 0, 0);
		return cmd.getClientID();
	}


	final void close() {
		disconnect();
		m_bOpen = false;
	}


	/**
	 * Create the connection to its protocol specific state of connected.
	 */
	public abstract void connect() throws IOException;
	/**
	 * Reconnect and resend the session name.
	 */
	public abstract void reconnect(GUID session);
	/**
	 * Remove this connection from its protocol specific state of connected.
	 */
	public abstract void disconnect();

	/**
	 * get the auto-reconnect state.
	 */
	public boolean isAutoReconnectEnabled() {

		// The pause expires lazily. For example, pauseReconnect(5000) at time 1000 gives false
		// until time 6000, and the first read after that clears the deadline.
		if (m_AutoReconnectPausedUntil != 0) {
			if (System.currentTimeMillis() < m_AutoReconnectPausedUntil)
				return false;
			m_AutoReconnectPausedUntil = 0;
		}
		return m_bAutoReconnectEnabled;				
	}

	public void setAutoReconnectEnabled(final boolean autoReconnect) {
		m_bAutoReconnectEnabled = autoReconnect;
	}

	public int getAutoReconnectAttempts() {
		return m_AutoReconnectAttempts;
	}

	public void setAutoReconnectAttempts(int attempts) {
		// The caller cannot disable re-connection.
		//
		if (attempts < 1)
			attempts = 1;
		m_AutoReconnectAttempts = attempts;
	}

	public int getAutoReconnectWait() {
		return m_AutoReconnectWait;
	}	

	/**
	 * Negative waits are clamped to 0.
	 */
	public void setAutoReconnectWait(int seconds) {
		if (seconds < 0)
			seconds = 0;
		m_AutoReconnectWait = seconds;
	}	

	/**
	 * duration is in milliseconds, because it is added to currentTimeMillis().
	 */
	void pauseReconnect(final long duration) {
		m_AutoReconnectPausedUntil = System.currentTimeMillis() + duration;	
	}

	/**
	 * Determine if the command failed because of a disconnected session.
	 */
	boolean isAutoReconnect(final GUID session) {
		// All of these must hold: the connection is open, reconnect is enabled and not paused, the
		// revision check against 100 and "1.10" passes, and the session has both a name and bytes
		// saved for reconnect to resend.
		return (m_bOpen && isAutoReconnectEnabled()
				&& SystemRevisionNumbers.equalOrGreater(getRevisionLevel(), getCommandAPIRevisionLevel(), (short) 100, "1.10")
				&& isSessionReady(session));
	}


	void reserve() {
		++m_nCount;
	}
	
	/**
	 * free the connection.
	 *
	 */
	int free() {

		// Freeing without a matching reserve() is an internal error. The remaining count is
		// returned.
		if (0 >= m_nCount)
			Assert.internalError("Connection.free(), m_nCount=" + m_nCount);
		return --m_nCount;
	}

	/**
	 * Setup to execute a command.
	 */
	public abstract Command prepareCommand(final int cmdId,
										   final int objectId,
										   final Cipher encipher,
										   final Cipher decipher,
										   final GUID session,
										   final int folderID,
										   final int srvrSessionTag,
										   final int eolPolicy,
										   final int prependEOL)
		throws IOException;

	/**
	 * Execute a command.
	 */
	public abstract void execCommand(final Command cmd)
		throws IOException;
	/**
	 * Terminate the currently executing command.
	 */
	public abstract void terminateCommand(final Command cmd)
		throws IOException;

	public void onCommandException(final Exception ex)	{
	}


	/**
	 * Get the session tag id for the server.
	 */
	int querySessionTag(final int sessionTag) {
		// 0 means unknown, so only then is the server asked.
		if (sessionTag != 0)
			return sessionTag;

		CmdGetSessionTag cmd = new CmdGetSessionTag();
		cmd.execute(this, null, 0, 0);
		return cmd.getSessionTag();
	}

	/**
	 * Enable encryption on the network.
	 */
	public void enableEncryption(final int eolPolicy,
								 final EncryptionAlgorithm algid,
								 final int keySize) {
		if (algid == null)
			Assert.internalError("Connection.enableEncryption(), algid=null");
		// NULL leaves the ciphers untouched, so encryption stays off.
		if (algid == EncryptionAlgorithm.NULL)
			return;

		EncryptContext crypt = null;
		int handle = -1;

		crypt = EncryptFactory.getContext();

		// Pick up public key.
		//
		crypt.beginKeyExchange(algid, keySize);
		byte[] myKey = crypt.exportPublicKeyToCAPI();

		// Step A exchanges public keys and yields a handle. Steps B and C must pass that same
		// handle.
		CmdKeyExchangeA cmdA = new CmdKeyExchangeA(eolPolicy, myKey, algid);
		cmdA.execute(this, null, 0, 0);
		byte[] serverKey = cmdA.getServerPublicKey();
		handle = cmdA.getHandle();

		// Import the server's public key and generate the session key.
		//
		crypt.importCAPIPublicKey(serverKey);
		crypt.generateSessionKey();

		// Pick up session key.
		//
		myKey = crypt.exportSessionKeyToCAPI();
		CmdKeyExchangeB cmdB = new CmdKeyExchangeB(eolPolicy, handle, myKey);
		cmdB.execute(this, null, 0, 0);
		byte[] serverSessionKey = cmdB.getServerSessionKey();
		byte[] hash = cmdB.getHash();

		crypt.importCAPISessionKey(serverSessionKey);
		// The server's hash must verify before the client hash is sent in step C.
		if (!crypt.validServerHash(hash))
			Assert.internalError("Connection.enableEncryption()");

		byte[] clientHash = crypt.getClientHash();
		CmdKeyExchangeC cmdC = new CmdKeyExchangeC(eolPolicy, handle, clientHash);
		cmdC.execute(this, null, 0, 0);
		int nAlg = cmdC.getServerCipherID();

		// The ciphers are installed only after all three steps succeed. If any command throws, the
		// previous ciphers remain.
		crypt.endKeyExchange();
		setServerEncryptID(nAlg);
		setEncrypter(crypt);
		setDecrypter(crypt);
	}

	/**
	 * Get the encrypter cipher.
	 *
	 * @return the encrypter
	 */
	public Cipher getEncrypter() {
		return m_encrypter;
	}

	/**
	 * Set the encrypter cipher.
	 *
	 * @param pCipher the cipher to use.
	 */

	public void setEncrypter(Cipher pCipher) {
		m_encrypter = pCipher;
	}

	/**
	 * Get the decrypter cipher.
	 *
	 * @return the decrypter
	 */
	public Cipher getDecrypter() {
		return m_decrypter;
	}

	/**
	 * Set the decrypter cipher.
	 *
	 * @param pValue the cipher to use.
	 */

	public void setDecrypter(Cipher pValue) {
		m_decrypter = pValue;
	}

	/**
	 * Get the server cipher algorithm.
	 *
	 * @return the server cipher id
	 */
	public int getServerEncryptID() {
		return m_nServerEncryptID;
	}
	
	public void setServerEncryptID(int serverEncryptID) {
		 m_nServerEncryptID = serverEncryptID;
	}

	public int getCompressionLevel() {
		return m_compressionLevel;
	}
	
	public void setCompressionLevel(int nNewLevel) {
		m_compressionLevel = nNewLevel;
	}

	int getSessionTag() {
		return m_SessionTag;
	}

	/**
	 * Save the session name.
	 *
	 * @param session   The session guid.
	 * @param name      The session name.
	 * @param bytes     The bytes to send when the connection re-starts.
	 *                  If the same as the current session bytes, this parameter is null.
	 */
	public void saveSessionInfo(final GUID session,
								final String name,
								final byte[] bytes) {
		// Merges into any existing info. A null name or null bytes keeps the value already saved.
		SessionInfo info = getSessionInfo(session);
		if (info == null)
			info = new SessionInfo();
		if (name != null)
			info.name = name;
		if (bytes != null)
			info.bytes = bytes;
		setSessionInfo(session, info);
	}

	/**
	 * Get the session info for the given session.
	 *
	 * @param session   The session guid.
	 */
	private SessionInfo getSessionInfo(final GUID session) {
		return (SessionInfo) m_sessions.get(session);
	}

	/**
	 * Set the session info for the given session.
	 *
	 * @param session   The session guid.
	 * @param info      The session info.
	 */
	private void setSessionInfo(final GUID session,
								final SessionInfo info) {
		m_sessions.put(session, info);
	}

	/**
	 * Determine if a session is useable.
	 */
	private boolean isSessionReady(final GUID session) {
		SessionInfo info = getSessionInfo(session);
		// A session is ready only once both the name and the bytes are saved.
		return (info != null && info.name != null && info.bytes != null);
	}

	/**
	 * Get the session name.
	 */
	String getSessionName(final GUID session) {
		SessionInfo info = getSessionInfo(session);
		if (info == null)
			Assert.internalError("Connection.getSessionName(), session=null");
		if (info.name == null)
			Assert.internalError("Connection.getSessionName(), name=null");
		return info.name;
	}

	/**
	 * Get the session bytes saved for the given session.
	 */
	byte[] getSessionBytes(final GUID session) {
		SessionInfo info = getSessionInfo(session);
		if (info == null)
			Assert.internalError("Connection.getSessionBytes(), session=null");
		if (info.bytes == null)
			Assert.internalError("Connection.getSessionName(), bytes=null");
		return info.bytes;
	}

	/**
	 * Unmangle the incoming byte array.
	 *
	 * @param value The byte array to unmangle
	 *
	 * @return The unmangled string
	 */
	static String unmangle(final byte[] value) {
		// The last byte XOR 0xFF gives the length, and each of the first len bytes is XORed with
		// len. For example, {0x6A, 0x6B, 0xFD} gives len 2 and "hi".
		int nBytes = value.length;
		if (0 == nBytes)
			Assert.internalError("UserAccount_Data.unmangle(), nBytes=0");

		byte len = (byte)(value[nBytes - 1] ^ 0xFF);
		// len must leave room for the trailing length byte. Values above 127 become negative
		// through the byte cast and are rejected.
		if (len < 0 || len >= nBytes)
			Assert.internalError("UserAccount_Data.unmangle(), nBytes=" + nBytes + ", len=" + len);

		byte[] chars = new byte[len];
		for (int i = 0; i < len; ++i)
			chars[i] = (byte)(value[i] ^ len);
		return UTF8.Utf8ToString(chars);
	}

	
	// While we are processing a commands that causes the server to 
	// generate asynchronous events we have to block other client operations because
	// they could terminate the command that is generating the events.
	public void lock() {
		// Reentrant. The owning thread only raises the depth, while other threads wait on m_sync
		// and recheck on each wakeup.
		while( true ) {	
			synchronized( m_sync ) {
				if( m_guard == null )
					m_guard = Thread.currentThread();
				if( Thread.currentThread().equals(m_guard) ) {
					m_interlockedIncrement++;
 					break;
				}
				else {
					try {
 						m_sync.wait();
					}catch( InterruptedException e ) {}
				}
			}			
		}
	}
	/**
	 * Only the owning thread may unlock, once per lock(). Ownership is released at depth 0, and
	 * notify() wakes one waiter, which then rechecks.
	 */
	public void unlock() {
		if( !Thread.currentThread().equals(m_guard) )
			Assert.internalError("Connection:unlock");
		synchronized(m_sync) {
			m_interlockedIncrement--;
			if( m_interlockedIncrement==0 )
				m_guard = null;
			m_sync.notify();
		}
	}
	
}
