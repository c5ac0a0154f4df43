/*
 * Adapts a single implementation configuration object to this package's API, exposing each setting
 * as a get/set pair that forwards to it. A facade is created in one of two ways: the static wrap
 * factory, which uses the private constructor over an existing object, or the public copy
 * constructor, which builds a new implementation object from the template's wrapped one; copy goes
 * through the copy constructor. Every accessor reads m_wrap through unwrap, so the facade and
 * anyone holding the unwrapped object see the same state. The DBTYPE_, PROTOCOL_ and
 * NOTIFICATION_TYPE_ int constants sit next to the int-taking accessors, but nothing here checks
 * arguments or results against them.
 */
package com.caltalix.cylavan;

/**
 * Facade over com.borland.cylavan.impl.ServerConfiguration. Each property accessor forwards to
 * the wrapped object with no local validation or caching. Apart from getDumpType and setDumpType,
 * each catches RuntimeException and throws whatever Server.wrap returns for it, so failures leave
 * this class in one converted form.
 */
public class ServerConfiguration
{
    /**
     * Sole state of the facade. Every accessor dereferences it, so if it is null, as after the
     * package-private no-argument constructor, a call like getDBType raises NullPointerException
     * inside its try block, and that exception is then converted by Server.wrap.
     */
    protected com.borland.cylavan.impl.ServerConfiguration m_wrap = null;

    /**
     * Returns the wrapped com.borland.cylavan.impl.ServerConfiguration instance.
     */
    public com.borland.cylavan.impl.ServerConfiguration unwrap()
    {
        // Hands out the live wrapped object itself, so a change made through the returned
        // reference shows through every getter of this facade.
        return m_wrap;
    }

    /**
     * ServerConfiguration private constructor. The static ServerConfiguration.wrap(...)
     * method is to be preferred to this constructor for wrapping.
     *
     * @param toWrap The com.borland.cylavan.impl.ServerConfiguration instance to be wrapped.
     */
    private ServerConfiguration(com.borland.cylavan.impl.ServerConfiguration toWrap)
    {
        // No null check here; the null case is handled by wrap before this constructor is reached.
        m_wrap = toWrap;
        return;
    }

    /**
     * Creates an instance of this ServerConfiguration class that will wrap a given ServerConfiguration instance.
     * Returns null when the given instance is null.
     *
     * @param toWrap The com.borland.cylavan.impl.ServerConfiguration instance to wrap.
     */
    public static ServerConfiguration wrap(com.borland.cylavan.impl.ServerConfiguration toWrap)
    {
        try
        {
            // Null in gives null out rather than an exception, so callers must check the result
            // before calling any accessor on it.
            if (toWrap == null)
            {
                return null;
            }

            // Each call builds a new facade, so wrapping the same object twice gives two distinct
            // facades; equals compares their wrapped objects rather than their identity.
            return new ServerConfiguration(toWrap);
        }
        catch (RuntimeException e)
        {
            // The expression after throw is whatever Server.wrap returns for the caught exception,
            // so the caller sees that converted throwable rather than the original
            // RuntimeException.
            throw Server.wrap(e);
        }
    }

    public ServerConfiguration(ServerConfiguration template)
    {
        try
        {
            // A null template passes null to the implementation constructor instead of failing
            // here. Otherwise the template's wrapped object is passed in, and the facade stores
            // the new object it gets back, not the template's.
            m_wrap = new com.borland.cylavan.impl.ServerConfiguration(template != null ? template.unwrap() : null);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public ServerConfiguration copy()
    {
        // Goes through the public constructor with this as the template, so the result wraps a
        // separate implementation object, built from the current one at the time of the call.
        return new ServerConfiguration(this);
    }

    public int getDBType()
    {
        try
        {
			// Reads through on every call with no caching, so two calls can return different
			// values if the wrapped object is changed between them through a reference obtained
			// from unwrap.
			return unwrap().getDBType();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDBType(int dbType)
    {
        try
        {
			// The code is forwarded unchanged. For example, setDBType(7) reaches the wrapped
			// object as 7 even though the DBTYPE_ constants stop at 6; only the wrapped object
			// decides what happens.
			unwrap().setDBType(dbType);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getDBDSN()
    {
        try
        {
			return unwrap().getDBDSN();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDBDSN(String value)
    {
        try
        {
			// A null or empty string is passed through as given; no trimming, null check or format
			// check happens at this layer.
			unwrap().setDBDSN(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getDBPooledConnections()
    {
        try
        {
			return unwrap().getDBPooledConnections();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDBPooledConnections(int value)
    {
        try
        {
			// Any int, including zero or a negative count, is forwarded as is, so any bounds on
			// the pool size are enforced only by the wrapped object, if at all.
			unwrap().setDBPooledConnections(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getDBTransactionsEnabled()
    {
        try
        {
			return unwrap().getDBTransactionsEnabled();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDBTransactionsEnabled( boolean value )
    {
        try
        {
			unwrap().setDBTransactionsEnabled(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getServerGUID()
    {
        try
        {
			return unwrap().getServerGUID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setServerGUID(String value)
    {
        try
        {
			// The identifier string goes to the wrapped object unparsed; this class never reads it
			// back or compares it.
			unwrap().setServerGUID(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getCipher()
    {
        try
        {
			return unwrap().getCipher();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setCipher(String value)
    {
        try
        {
			// Like the other string setters, it forwards the value unchanged and returns nothing,
			// so a rejected value shows up only as an exception converted by Server.wrap.
			unwrap().setCipher(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getLogFile()
    {
        try
        {
			return unwrap().getLogFile();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setLogFile(String value)
    {
        try
        {
			unwrap().setLogFile(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getRepositoryPath()
    {
        try
        {
			return unwrap().getRepositoryPath();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setRepositoryPath(String value)
    {
        try
        {
			unwrap().setRepositoryPath(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getEnableDiagnostics()
    {
        try
        {
			return unwrap().getEnableDiagnostics();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setEnableDiagnostics( boolean value )
    {
        try
        {
			unwrap().setEnableDiagnostics(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getLogonTimeout()
    {
        try
        {
			return unwrap().getLogonTimeout();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setLogonTimeout(int value)
    {
        try
        {
			// The timeout setters take a raw int whose unit is whatever the wrapped object uses;
			// nothing here scales, clamps or converts it.
			unwrap().setLogonTimeout(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getInactivityTimeout()
    {
        try
        {
			return unwrap().getInactivityTimeout();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setInactivityTimeout(int value)
    {
        try
        {
			unwrap().setInactivityTimeout(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getReconnectTimeout()
    {
        try
        {
			return unwrap().getReconnectTimeout();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setReconnectTimeout(int value)
    {
        try
        {
			unwrap().setReconnectTimeout(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getNoTimeoutNamedLicenses()
    {
        try
        {
			return unwrap().getNoTimeoutNamedLicenses();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setNoTimeoutNamedLicenses( boolean value )
    {
        try
        {
			unwrap().setNoTimeoutNamedLicenses(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getVaultDirectory()
    {
        try
        {
			return unwrap().getVaultDirectory();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setVaultDirectory(String value)
    {
        try
        {
			// The directory setters pass the path string through as given; this layer does not
			// check that it exists or normalize it.
			unwrap().setVaultDirectory(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getCacheDirectory()
    {
        try
        {
			return unwrap().getCacheDirectory();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setCacheDirectory(String value)
    {
        try
        {
			unwrap().setCacheDirectory(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getArchiveDirectory()
    {
        try
        {
			return unwrap().getArchiveDirectory();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setArchiveDirectory(String value)
    {
        try
        {
			unwrap().setArchiveDirectory(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getMultiPartDirectory()
    {
        try
        {
			return unwrap().getMultiPartDirectory();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setMultiPartDirectory(String value)
    {
        try
        {
			unwrap().setMultiPartDirectory(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getVaultLockTimeLimit()
    {
        try
        {
			return unwrap().getVaultLockTimeLimit();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setVaultLockTimeLimit(int value)
    {
        try
        {
			// A zero or negative limit is forwarded without checking, so its meaning is left
			// entirely to the wrapped object.
			unwrap().setVaultLockTimeLimit(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getVaultCacheMaxSize()
    {
        try
        {
			return unwrap().getVaultCacheMaxSize();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setVaultCacheMaxSize(int value)
    {
        try
        {
			unwrap().setVaultCacheMaxSize(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getVaultCacheRefreshInterval()
    {
        try
        {
			return unwrap().getVaultCacheRefreshInterval();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setVaultCacheRefreshInterval(int value)
    {
        try
        {
			unwrap().setVaultCacheRefreshInterval(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getFileStatusAutoPurgeDays()
    {
        try
        {
			return unwrap().getFileStatusAutoPurgeDays();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setFileStatusAutoPurgeDays(int value)
    {
        try
        {
			// Each auto-purge day count, here and at setAuditsAutoPurgeDays, is a separate field
			// of the wrapped object, and setting one does not touch the other in this class.
			unwrap().setFileStatusAutoPurgeDays(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getDBVerifyOnStartup()
    {
        try
        {
			return unwrap().getDBVerifyOnStartup();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDBVerifyOnStartup( boolean value )
    {
        try
        {
			unwrap().setDBVerifyOnStartup(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getDBAutoRecovery()
    {
        try
        {
			return unwrap().getDBAutoRecovery();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDBAutoRecovery( boolean value )
    {
        try
        {
			unwrap().setDBAutoRecovery(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getStopServerOnErrors()
    {
        try
        {
			return unwrap().getStopServerOnErrors();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setStopServerOnErrors( boolean value )
    {
        try
        {
			// Changes only the stored flag on the wrapped configuration; this facade holds no
			// reference to a running server.
			unwrap().setStopServerOnErrors(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getAttachmentDirectory()
    {
        try
        {
			return unwrap().getAttachmentDirectory();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setAttachmentDirectory(String value)
    {
        try
        {
			unwrap().setAttachmentDirectory(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getForeignRefreshRate()
    {
        try
        {
			return unwrap().getForeignRefreshRate();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setForeignRefreshRate(int value)
    {
        try
        {
			unwrap().setForeignRefreshRate(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getMailEnabled()
    {
        try
        {
			return unwrap().getMailEnabled();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setMailEnabled( boolean value )
    {
        try
        {
			unwrap().setMailEnabled(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getSMTPAddress()
    {
        try
        {
			return unwrap().getSMTPAddress();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setSMTPAddress(String value)
    {
        try
        {
			// The address string is forwarded unchanged; the port is set separately through
			// setSMTPPort, and this class never checks the two together.
			unwrap().setSMTPAddress(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getSMTPPort()
    {
        try
        {
			return unwrap().getSMTPPort();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setSMTPPort(int value)
    {
        try
        {
			unwrap().setSMTPPort(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getNotifyBy()
    {
        try
        {
			return unwrap().getNotifyBy();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setNotifyBy(int value)
    {
        try
        {
			// The notification code is forwarded without checking it against the
			// NOTIFICATION_TYPE_ constants declared further down.
			unwrap().setNotifyBy(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getDirectoryServiceEnabled()
    {
        try
        {
			return unwrap().getDirectoryServiceEnabled();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDirectoryServiceEnabled( boolean value )
    {
        try
        {
			unwrap().setDirectoryServiceEnabled(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getDirectoryServiceHost()
    {
        try
        {
			return unwrap().getDirectoryServiceHost();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDirectoryServiceHost(String value)
    {
        try
        {
			unwrap().setDirectoryServiceHost(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getDirectoryServicePort()
    {
        try
        {
			return unwrap().getDirectoryServicePort();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDirectoryServicePort(int value)
    {
        try
        {
			// Any int, including values outside the usual port range such as 70000, is forwarded
			// unchanged.
			unwrap().setDirectoryServicePort(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getUsingSecureDirectoryService()
    {
        try
        {
			return unwrap().getUsingSecureDirectoryService();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setUsingSecureDirectoryService( boolean value )
    {
        try
        {
			unwrap().setUsingSecureDirectoryService(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getAuditsEnabled()
    {
        try
        {
			return unwrap().getAuditsEnabled();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setAuditsEnabled( boolean value )
    {
        try
        {
			// The enable flag and the purge-day count are independent settings; turning audits off
			// here leaves the day count as it was in this class.
			unwrap().setAuditsEnabled(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getAuditsAutoPurgeDays()
    {
        try
        {
			return unwrap().getAuditsAutoPurgeDays();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setAuditsAutoPurgeDays(int value)
    {
        try
        {
			unwrap().setAuditsAutoPurgeDays(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * These are compile-time constants, so Java inlines their values into calling code; changing a
     * value here has no effect on callers until they are recompiled. Zero is the UNKNOWN code and
     * 1 through 6 name specific databases.
     */
    public static final int DBTYPE_UNKNOWN = 0;
    public static final int DBTYPE_MSACCESS = 1;
    public static final int DBTYPE_SQLSERVER = 2;
    public static final int DBTYPE_ORACLE = 3;
    public static final int DBTYPE_SYBASE = 4;
    public static final int DBTYPE_INFORMIX = 5;
    public static final int DBTYPE_DB2 = 6;
    public void setEnabled(int nServerType, boolean value)
    {
        try
        {
			// The server-type key is an unchecked int forwarded with the flag; this class declares
			// no constants that name valid keys for it.
			unwrap().setEnabled(nServerType, value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getEnabled(int nServerType)
    {
        try
        {
			// The answer for a given key comes entirely from the wrapped object; nothing is stored
			// here between setEnabled and getEnabled.
			return unwrap().getEnabled(nServerType);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isEnhancedProcessItemsEnabledForNewProjects()
    {
        try
        {
			// The for-new-projects and for-all-projects settings are separate calls on the wrapped
			// object; setting one through this class does not set the other.
			return unwrap().isEnhancedProcessItemsEnabledForNewProjects();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setEnhancedProcessItemsEnabledForNewProjects( boolean value )
    {
        try
        {
			unwrap().setEnhancedProcessItemsEnabledForNewProjects(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setEnhancedProcessItemsEnabledForAllProjects( boolean value )
    {
        try
        {
			unwrap().setEnhancedProcessItemsEnabledForAllProjects(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isEnhancedProcessItemsEnabledForAllProjects()
    {
        try
        {
			return unwrap().isEnhancedProcessItemsEnabledForAllProjects();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * These name protocol codes 1 through 7, with no code for zero, for the protocol parameters of
     * setEndPoint, getEndPoint and isProtocolAvailable; nothing here rejects other values.
     */
    public static final int PROTOCOL_LRPC = 1;
    public static final int PROTOCOL_NETBIOS = 2;
    public static final int PROTOCOL_IPX = 3;
    public static final int PROTOCOL_NAMED_PIPE = 4;
    public static final int PROTOCOL_TCP_IP_RPC = 5;
    public static final int PROTOCOL_TCP_IP_SOCKETS = 6;
    public static final int PROTOCOL_TCP_IP_SOCKETS_XML = 7;
    public void setEndPoint(int protocol, String endPoint)
    {
        try
        {
			// Both arguments go through unchanged; for example,
			// setEndPoint(PROTOCOL_TCP_IP_SOCKETS, value) passes the code 6 together with the
			// end-point string.
			unwrap().setEndPoint(protocol, endPoint);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String getEndPoint(int protocol)
    {
        try
        {
			return unwrap().getEndPoint(protocol);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isProtocolAvailable(int protocol)
    {
        try
        {
			// Availability is decided only by the wrapped object; this class keeps no list of
			// protocols.
			return unwrap().isProtocolAvailable(protocol);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public IPRange[] getEncryptionRequirements()
    {
        try
        {
			// The implementation array is converted by IPRange.wrap on every call, so no array is
			// cached or shared across calls at this layer.
			return IPRange.wrap(unwrap().getEncryptionRequirements());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setEncryptionRequirements(IPRange[] value)
    {
        try
        {
			// The null test keeps IPRange.unwrap from being called with a null array; a null
			// argument reaches the wrapped setter as null, while an array is converted element
			// form by IPRange.unwrap first.
			unwrap().setEncryptionRequirements(value == null ? null : IPRange.unwrap(value));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getTraceExpensiveOperations()
    {
        try
        {
			return unwrap().getTraceExpensiveOperations();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setTraceExpensiveOperations( boolean value )
    {
        try
        {
			unwrap().setTraceExpensiveOperations(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getExpensiveOperationMinimum()
    {
        try
        {
			return unwrap().getExpensiveOperationMinimum();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setExpensiveOperationMinimum(int value)
    {
        try
        {
			// The minimum is stored apart from the trace flag, so it can be set whether or not
			// setTraceExpensiveOperations has been turned on.
			unwrap().setExpensiveOperationMinimum(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getDumpAsserts()
    {
        try
        {
			return unwrap().getDumpAsserts();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDumpAsserts( boolean value )
    {
        try
        {
			unwrap().setDumpAsserts(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getDumpErrors()
    {
        try
        {
			return unwrap().getDumpErrors();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setDumpErrors( boolean value )
    {
        try
        {
			// Unlike the dump-type pair below, this and the other dump flags convert failures
			// through Server.wrap.
			unwrap().setDumpErrors(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public int getDumpType()
    {
		// With no try block, any RuntimeException from the wrapped object, or a
		// NullPointerException when m_wrap is null, reaches the caller unconverted, so code that
		// catches only the Server.wrap form will not catch it here.
		return unwrap().getDumpType();
    }

    public void setDumpType( int value )
    {
		// Failures also propagate unconverted here, and the value is forwarded with no check of
		// its range.
		unwrap().setDumpType( value );
    }

    /**
     * BOTH's value 3 equals SYSTRAY | EMAIL (1 | 2), though nothing in this class combines or
     * tests these codes as bits.
     */
    public static final int NOTIFICATION_TYPE_SYSTRAY = 1;
    public static final int NOTIFICATION_TYPE_EMAIL = 2;
    public static final int NOTIFICATION_TYPE_BOTH = 3;
    ServerConfiguration()
    {
        // Leaves m_wrap null, and nothing in this class assigns it afterward, so every delegating
        // method fails on an instance built only this way.
        super();
        return;
    }


    public boolean equals(Object o)
    {
        try
        {
			// instanceof is false for null, so equals(null) returns false before any dereference,
			// and a facade of another class is never equal.
			if (!(o instanceof ServerConfiguration))
                return false;

		    return unwrap().equals(((ServerConfiguration)o).unwrap());
        }
        catch (RuntimeException e)
        {
        	throw Server.wrap(e);
        }
    }

    public boolean isEqualTo(ServerConfiguration rhs)
    {
        try
        {
			// The parameter is already typed ServerConfiguration, so this test is false only when
			// rhs is null, and that case returns false.
			if (!(rhs instanceof ServerConfiguration))
                return false;

		    // Delegates to the wrapped object's own isEqualTo, which is a separate method from the
		    // equals used above, so the two may disagree.
		    return unwrap().isEqualTo(rhs.unwrap());
        }
        catch (RuntimeException e)
        {
        	throw Server.wrap(e);
        }
    }

    public int hashCode()
    {
        try
        {
			// Hashes the same wrapped object that equals compares, so facades that are equal get
			// the same hash as long as the wrapped class keeps the equals and hashCode contract.
			return unwrap().hashCode();
        }
        catch (RuntimeException e)
        {
        	throw Server.wrap(e);
        }
    }

}  // End of ServerConfiguration class definition
