/*
 * Checks out one file revision from the server, either into a local file or into a caller's output
 * stream, using a nested ServerCheckoutRequest that carries the checkout settings and writes them
 * to the server command. The public checkoutTo overloads go through checkoutCore to checkoutImpl.
 * On a ConnectionException, checkoutCore hands off to a handler that reconnects and retries. On a
 * ForeignPasswordException, a second handler records the foreign password and retries once.
 * checkoutImpl and checkoutToStream lock on the shared revision object m_file, push keyword, lock,
 * EOL and delta settings into the request, and copy a CheckOutStream to the target under the
 * connection lock. After a file checkout, cached locker properties are dropped, and for an open
 * the file's sync status is cached.
 */
package com.cylavan;




import com.cylavan.exceptions.CommandException;
import com.cylavan.exceptions.ConnectionException;

import com.cylavan.exceptions.ForeignPasswordException;



import com.cylavan.exceptions.ServerException;



import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Class to hide the use of CheckOutStream
 */
public class CheckoutFromServer
{
    /**
     * The request that every checkout in this object configures and reads from; m_file is its
     * checkout revision and m_manager supplies the view, cancel state and transfer hooks.
     */
    ServerCheckoutRequest m_request = null;
    File m_file = null;
    CheckoutManager m_manager = null;

    public CheckoutFromServer( ServerCheckoutRequest request, CheckoutManager manager)
    {
        m_request = request;
        // m_file is also the monitor for both synchronized blocks, so checkouts through one
        // CheckoutFromServer on the same revision run one at a time.
        m_file = request.getCheckoutRevision();
        m_manager = manager;
    }

    /**
     * @param file target file, or null for the file's default location
     */
    public File.CheckOutResult checkoutTo( java.io.File file,
                                      int lockStatus,
                                      boolean checksumOnly,
                                      boolean useWorkingFile,
                                      boolean forOpen,
                                      boolean deltasOK,
                                      boolean skipCheckoutVerification) throws IOException
    {
        // Deltas are asked for only when writing to the default location. For example, deltasOK
        // true with a non-null file gives false, while deltasOK true with file null keeps true.
        // skipCheckoutVerification goes into the ignoreConnectionLoss slot.
        return checkoutCore( file, lockStatus, checksumOnly, useWorkingFile, forOpen, deltasOK
                             && file == null, skipCheckoutVerification);
    }

    /**
     * The checkout as CheckoutManager asks for it. The manager itself sets the time stamp and the
     * read-only mark of the working file afterwards; updateStatus records the file's sync status,
     * and text is written with the request's line end.
     */
    public File.CheckOutResult checkoutTo( java.io.File file,
                                      int lockStatus,
                                      boolean timeStampNow,
                                      boolean updateStatus,
                                      boolean exclusiveLock,
                                      boolean markReadOnly) throws IOException
    {
        // updateStatus is passed as forOpen, so true makes checkoutImpl take an MD5 and cache sync
        // status. useWorkingFile is fixed at true, so the EOL comes from the request, and deltas
        // are fixed at false.
        return checkoutCore( file, lockStatus, false, true, updateStatus,
                             false, false);
    }

    public File.CheckOutResult checkoutToStream( OutputStream outStream, int lockStatus) throws IOException
    {
        // useWorkingFile false means the stream gets no EOL translation.
        return checkoutToStream( outStream, lockStatus, false);
    }

    public File.CheckOutResult checkoutToStream( OutputStream outStream, int lockStatus, boolean useWorkingFile)
         throws IOException
    {
        synchronized( m_file) // Serialize access to the file
        {
            boolean usesKeywords;
            java.lang.String eolChars;
            Server server = m_file.getServer();

            if ( useWorkingFile)
            {
                // For a working-file stream, the EOL characters come from the server's client
                // context rather than from the request's options.
                eolChars = ClientContext.toEOL( server.getClientContext().getEOL().getID());
            }
            else
            {
                eolChars = null;
            }

            usesKeywords = m_file.getUsesKeywords();

            // Binary files override both choices above: no EOL conversion and no keyword
            // expansion, whatever useWorkingFile was.
            if (m_file.isBinary())
            {
                eolChars = null;
                usesKeywords = false;
            }

            m_request.setGetKeywords( usesKeywords);
            m_request.setLockStatus( lockStatus);
            // Stream checkouts never request deltas, whatever the request held before.
            m_request.setDeltasOK( false);

            m_request.setEol( eolChars);


            CheckOutStream cos = null;
            // The connection is taken and locked before the CheckOutStream is built; the finally
            // block releases it even if the stream constructor or the transfer throws.
            Connection conn = server.useConnection();
            try
            {
                conn.lock();
                cos = new CheckOutStream( m_request, false);

                // A content filter, when set, wraps the caller's stream, so the server data passes
                // through the filter before reaching the caller.
                if( m_request.getContentFilter() != null)
                {
                    outStream = m_request.getContentFilter().getOutputStream( m_file, outStream);
                }

                StreamUtils.bufferedTransfer( cos, outStream, 4096);
            }
            finally
            {
                // The connection is released first, then the output is flushed and the
                // CheckOutStream closed. The caller's stream is flushed but not closed here.
                conn.commandNotInUse();
                conn.unlock();

                if( outStream != null)
                {
                    outStream.flush();
                }
                if( cos != null)
                {
                    cos.close();
                }
            }

            // An empty keyword array is the default when the stream reports no keywords.
            File.Keyword[] keywords = new File.Keyword[0];
            if( cos.getKeywords() != null)
                keywords = cos.getKeywords().getKeywords();
            return new File.CheckOutResult( keywords, m_file.getServer(),
                    cos.getExclusiveLockerID(), cos.getMyLockState());
        }
    }

    /**
     * Only ConnectionException and ForeignPasswordException are handled here; any other
     * IOException from checkoutImpl goes to the caller unchanged.
     */
    private File.CheckOutResult checkoutCore( java.io.File sf, int lockStatus,
            boolean checksumOnly, boolean useWorkingFile,
            boolean forOpen, boolean deltasOK,
            boolean ignoreConnectionLoss)
        throws IOException
    {
        File.CheckOutResult result = null;

        try
        {
            result = checkoutImpl( sf, lockStatus, checksumOnly, useWorkingFile, forOpen, deltasOK, ignoreConnectionLoss);
        }
        catch( ConnectionException e)
        {
            result = handleCheckoutConnectionException( e, sf, lockStatus, checksumOnly, useWorkingFile, forOpen, deltasOK,
                                                        ignoreConnectionLoss);
        }
        catch( ForeignPasswordException e)
        {   // Authenticate to the foreign server and retry
            // deltasOK is not passed on, because the foreign-password retry always runs without
            // deltas.
            result = handleCheckoutForeignPasswordException( e, sf, lockStatus, checksumOnly, useWorkingFile, forOpen,
                                                             ignoreConnectionLoss);
        }

        return result;
    }

    /**
     * @exception IOException when checkout in reconnect retry fails
     */
    private File.CheckOutResult handleCheckoutConnectionException( ConnectionException ce,
                                                                     java.io.File sf, int lockStatus, boolean checksumOnly,
                                                                     boolean useWorkingFile, boolean forOpen,
                                                                     boolean deltasOK, boolean ignoreConnectionLoss)
                   throws IOException
    {
        Server server = m_file.getServer();
        // The wait is read in seconds and turned into milliseconds. For example, wait 5 and
        // attempts 3 give up to three rounds of a 5000 ms sleep, reconnect and retry. With
        // attempts 0, ce is thrown at once.
        final int attempts = server.getAutoReconnectAttempts();
        int wait = server.getAutoReconnectWait();
        int i = 0;
        wait *= 1000;
        for (i = 0; i < attempts; ++i)
        {
            try
            {
                Thread.currentThread();
                // An interrupt only cuts the sleep short; the reconnect attempt still goes ahead.
                Thread.sleep( wait);
            }
            catch( InterruptedException e)
            {
            }

            try
            {
                // A successful reconnect and checkout returns right away. A CommandException from
                // either step is attached to the original exception and the loop moves on to the
                // next attempt.
                server.reconnect();
                return checkoutImpl( sf, lockStatus, checksumOnly, useWorkingFile, forOpen, deltasOK, ignoreConnectionLoss);
            }
            catch( CommandException e1)
            {
                ce.addReconnectException( e1.getIOException());
            }
        }

        // Did not reconnect.
        throw ce;
    }

    private File.CheckOutResult handleCheckoutForeignPasswordException( final ForeignPasswordException e,
                                                                   final java.io.File sf,
                                                                   final int lockStatus,
                                                                   final boolean checksumOnly,
                                                                   final boolean useWorkingFile2,
                                                                   final boolean forOpen,
                                                                   final boolean ignoreConnectionLoss2) throws IOException
    {
        // Authenticate to the foreign server and retry
        Server server = m_file.getServer();
        // Only one retry is made: a second ForeignPasswordException propagates to the caller.
        // Deltas are always off for this retry.
        // As CommandMacro does: the connection records the foreign password for the session.
        server.useConnection().setForeignPassword( server.getSession().getID(), e.getConfigPath(), e.getProjectType(), null);
        // The working-file and connection-loss flags are passed through unchanged from the first
        // attempt.
        return checkoutImpl( sf, lockStatus, checksumOnly, useWorkingFile2, forOpen, false, ignoreConnectionLoss2);
    }

    /**
     * @param file target file, or null for the file's default location
     */
    private File.CheckOutResult checkoutImpl( java.io.File file, int lockStatus, boolean checksumOnly,
                                                boolean useWorkingFile, boolean forOpen, boolean deltasOK,
                                                boolean ignoreConnectionLoss)
        throws IOException
    {
        File.CheckOutResult abstractResult = null;
        boolean usesKeywords;
        java.lang.String eolChars;
        CheckOutStream cos = null;
        OutputStream os = null;
        long totalFileSize = 0;

        // Same monitor as checkoutToStream, so file and stream checkouts of this revision do not
        // overlap.
        synchronized( m_file) // Serialize access to the file
        {
            // Set first so that the binary check below can still clear it.
            m_request.setDeltasOK( deltasOK);

        File.Keyword[] keywords = new File.Keyword[0];
        java.io.File f;
        // A null target means the revision's full name. This is why checkoutTo allows deltas only
        // for a null file: the written file is then the one whose contents deltas start from.
        if( file != null)
            f = file;
        else
            f = new java.io.File( m_file.getFullName());
        if ( useWorkingFile)
        {
            // Unlike checkoutToStream, the EOL and keyword choices here come from the request's
            // options; without an EOL format, the platform's line end.
            eolChars = m_request.getEOLString();
        }
        else
        {
            eolChars = null;
        }

        // Keyword expansion is decided with the request's options, not the file's default alone.
        usesKeywords = m_file.getUsesKeywords( m_request.getOptions());

        // For a binary file, EOL translation, deltas and keywords are all turned off, overriding
        // the values set above.
        if (m_file.isBinary())
        {
            eolChars = null;
            m_request.setDeltasOK( false);
            usesKeywords = false;
        }


        // These settings go into the request before the CheckOutStream is built from it.
        m_request.setGetKeywords( usesKeywords);
        m_request.setLockStatus( lockStatus);

        m_request.setEol( eolChars);


        // Byte count returned by the transfer; it becomes the file size in the sync record.
        long nCheckoutBytes = 0;
        Connection conn = m_file.getServer().useConnection();
        FileRevisionID rev = null;
        try
        {
            conn.lock();
        // Opening a FileOutputStream creates or truncates the target before any server data
        // arrives.
        os = new BufferedOutputStream( new FileOutputStream( f));

        if( m_request.getContentFilter() != null)
        {
            os = m_request.getContentFilter().getOutputStream( m_file, os);
        }

        cos = new CheckOutStream( m_request, false);
        // The transfer uses a 64 KB buffer and is given the manager; it returns the number of
        // bytes written to os.
        nCheckoutBytes = StreamUtils.bufferedTransfer( cos, os, 65536, null, m_manager);
        if( cos.getKeywords() != null)
            keywords = cos.getKeywords().getKeywords();
        }
        catch( ServerException e)
        {
            // os is closed and set to null so the finally block does not close it again. The
            // partly written file is then deleted before the ServerException is rethrown.
            if( os != null)
            {
                os.close();
                os = null;
            }
            f.delete();
            throw e;
        }
        finally
        {
            // The nested finally still closes the CheckOutStream and releases the connection if
            // closing the output stream throws.
            try
            {
                if( os != null)
                    os.close();
            }
            finally
            {
                if( cos != null)
                    cos.close();
                conn.commandNotInUse();
                conn.unlock();
            }
        }

        MD5 checksum = new MD5();
        // Taken after the streams are closed; if it is null, the sync status is not cached below.
        rev = cos.getFileRevisionID();

        // For any lock status other than 3, the cached ExclusiveLocker and NonExclusiveLockers
        // values are removed from the file, since this checkout may have changed them.
        if( lockStatus != 3)
        {
            // Clear either exclusive or nonexclusive lockers from the Item.
            Type fType;
            Property excl, nonexcl;
            fType = m_file.getType();
            excl = fType.getProperties().find( "ExclusiveLocker");
            m_file.removeCachedServerCalculatedProperty( excl);
            nonexcl = fType.getProperties().find( "NonExclusiveLockers");
            m_file.removeCachedServerCalculatedProperty( nonexcl);
        }

        if( forOpen)
        {
            // Use the MD5 from the CheckOutStream if there was no textual modification
            if (cos.getTransformsApplied() || cos.getSyncMD5() == null)
            {
                // When transforms were applied, the file on disk differs from the server content,
                // so the MD5 is computed from the written file instead of taken from the stream.
                checksum.computeFileMD5( f);
            }
            else
            {
                checksum = cos.getSyncMD5();
            }
            // Sync status is cached only when the target is a regular file, the manager was not
            // canceled, and the stream supplied a revision ID.
            if (f.isFile())
            {
                if (!m_manager.isCanceled() && rev != null)
                {
                    updateStatusCore(rev, f, nCheckoutBytes, checksum);
                }
            }
        }

        abstractResult = new File.CheckOutResult( keywords, m_file.getServer(),
                cos.getExclusiveLockerID(), cos.getMyLockState());
        }

        return abstractResult;
    }


    /**
     * Builds a sync record for this repository from the revision ID, then adds the file's
     * last-modified time and path before caching.
     */
    private void updateStatusCore(final FileRevisionID rev, final java.io.File file, final long filesize,
            final MD5 checksum) throws IOException
    {
        final Server server = m_file.getServer();
        File.SyncRecord sd = new File.SyncRecord( server.getRepositoryID());
        sd.initFromFileRevisionID( rev);
        final DateTime fileTime = Platform.getFileLastModified( file);
        final String fnm = file.getPath();
        updateStatusCore( sd, fnm, filesize, checksum, fileTime);
    }

    /**
     * Fills in size, MD5 and time, then caches the record under the manager's view and the file
     * path.
     */
    private void updateStatusCore(final File.SyncRecord sd, final String path, final long filesize,
            final MD5 checksum, final DateTime fileTime)
    {
        m_file.getParentFolder();
        sd.setFileSize( filesize);
        sd.setFileMD5( checksum);
        sd.setFileTime( fileTime);
        m_file.getServer().cacheStatusData( m_manager.getView(), path, sd);
    }

    /**
     * A CheckoutRequest that also holds the server-side checkout settings (revision config, lock
     * status, EOL, keywords, deltas, local sync data and content filter) and writes them to a
     * Command in writeGuts.
     */
    public static class ServerCheckoutRequest extends CheckoutRequest {

    	//--------------------------------------------------------------------------
    	//--------------------------------------------------------------------------

    	public static final int NOCHECKOUT= 0;
    	public static final int CONTENTS= 1;
    	public static final int DELTAS= 2;
    	public static final int GZIPCOMPRESSEDCONTENTS= 3;

    	private ViewMemberConfig m_aConfig= new ViewMemberConfig();
    	private int m_lockStatus= ServerCheckoutRequest.GZIPCOMPRESSEDCONTENTS;
    	private boolean m_bUpdateStatus= false;

    	private boolean m_bDeltasOk= false;
    	private boolean m_bVerifyStatus= false;
    	private boolean m_bGetKeywords= false;
    	private String m_eol= "";	// Not null

    	/**
    	 * Together with m_localMD5, this must be set for writeGuts to keep the verify and delta
    	 * flags on.
    	 */
    	private File.WorkspaceSync m_syncInfo= null;
    	private boolean m_bLocalMods= false;
    	private MD5 m_localMD5= null;

    	/**
    	 * Set only by setDeltaSource during backup, and only when deltas are enabled; otherwise it
    	 * stays null.
    	 */
    	private java.io.File m_deltaSource= null;

    	// may be null
    	private CheckoutOptions.ContentFilter m_contentFilter= null;

    	//--------------------------------------------------------------------------

    	/**
    	 * ServerCheckoutRequest constructor.
    	 */

    	public ServerCheckoutRequest( CheckoutManager manager, File subject, File fileShell, java.io.File toLocalFile, boolean verifyUpToDate ){
    		super( manager, subject, fileShell, toLocalFile, verifyUpToDate );
    		setThreadID(0); // indicates default.
    	}

    	/**
    	 * ServerCheckoutRequest constructor.
    	 */

    	public ServerCheckoutRequest( CheckoutManager manager, File subject, File fileShell, OutputStream toStream, boolean verifyUpToDate ){
    		super( manager, subject, fileShell, toStream, verifyUpToDate );
    		setThreadID(0); // indicates default.
    	}

    	public ServerCheckoutRequest( CheckoutRequest request ){
    		super( request );
    		// A copied request starts again as new with no failure, rather than keeping the source
    		// request's status.
    		setStatus( REQUEST_STATUS_NEW, FAILURE_NONE );
    	}

    	//--------------------------------------------------------------------------

    	public void backup(){
    		// The parent backup runs before setDeltaSource, which then reads getBackupFile.
    		super.backup();
    		setDeltaSource();
    	}

    	//--------------------------------------------------------------------------

    	private void setDeltaSource(){

    		// With deltas off, m_deltaSource keeps its previous value.
    		if( !m_bDeltasOk ){
    			return;	// Don't even try.
    		}

    		String sDefaultCheckoutToFileName= getCheckoutRevision().getFullName();

    		// A delta source is chosen only when the default checkout target's absolute path is
    		// exactly the revision's full name.
    		if( !getDefaultCheckoutToFile().getAbsolutePath().equals( sDefaultCheckoutToFileName ) ){

    			// the checkout does not write to the full name, so no delta source

    			return;
    		}

    		// The backup copy is preferred; without one, the target file itself serves as the
    		// delta source.
    		java.io.File backupDeltaSource= getBackupFile();
    		if( backupDeltaSource != null ){
    			m_deltaSource= backupDeltaSource;
    		} else {

    			// There's no backup.

    			m_deltaSource= new java.io.File( sDefaultCheckoutToFileName );
    		}
    	}


    	//--------------------------------------------------------------------------

    	public void setLockStatus( int status ){
    		m_lockStatus= status;
    	}

    	public int getLockStatus(){
    		return m_lockStatus;
    	}

    	//--------------------------------------------------------------------------

    	public void setEol( String eol )
    	{
    		m_eol = eol;
    	}

    	public String getEol()
    	{
    		return m_eol;
    	}

    	//--------------------------------------------------------------------------

    	/**
    	 * getDeltaSource
    	 */
    	public java.io.File getDeltaSource(){
    		return m_deltaSource;
    	}

    	//--------------------------------------------------------------------------

    	/**
    	 * setContentFilter
    	 */
    	public void setContentFilter( CheckoutOptions.ContentFilter value ){
    		m_contentFilter= value;
    	}
    	public CheckoutOptions.ContentFilter getContentFilter( ){
    		return m_contentFilter;
    	}

    	//--------------------------------------------------------------------------

    	/**
    	 * changes the default checkout to be by version, not by date.
    	 */

    	public void checkoutByVersion( int rootID, int version ){
    		// The revision set here is sent to the server as part of m_aConfig in writeGuts.
    		m_aConfig.setRevision( rootID, version );
    	}

    	//--------------------------------------------------------------------------

    	public void setGetKeywords( boolean b ){
    		m_bGetKeywords= b;
    	}

    	public boolean getGetKeywords(){
    		return m_bGetKeywords;
    	}

    	//--------------------------------------------------------------------------

    	public void setDeltasOK( boolean b ){
    		m_bDeltasOk= b;
    	}

    	public boolean getDeltasOK( ){
    		return m_bDeltasOk;
    	}

    	//--------------------------------------------------------------------------

    	public void setSyncInfo( File.WorkspaceSync si ){
    		m_syncInfo= si;
    	}

    	//--------------------------------------------------------------------------

    	public void setLocalMods( boolean b ){
    		m_bLocalMods= b;
    	}

    	//--------------------------------------------------------------------------

    	public void setLocalMD5( MD5 md5 ){
    		m_localMD5= md5;
    	}

    	//--------------------------------------------------------------------------

    	public void writeGuts( Command ioCmd ) throws IOException {

    		// The order written is: item ID, revision config, the int 3, the verify and delta
    		// flags, optional sync data, then the keywords flag.
    		ioCmd.writeInt( getCheckoutRevision().getItemID() );	// Only item ID

    		m_aConfig.writeGuts( ioCmd );
    		ioCmd.writeInt( 3 );

    		// detect "deltas" mistakes here..
    		if( m_syncInfo == null ||
    			m_syncInfo.getRevisionIdentifier() == null ||
    			m_localMD5 == null ){
    			// When the sync info, its revision identifier or the local MD5 is missing, both
    			// flags are cleared, so the block below never reads null values and the server is
    			// told neither verify nor deltas.
    			m_bVerifyStatus= false;
    			m_bDeltasOk= false;
    		}

    		ioCmd.writeBoolean( m_bVerifyStatus );
    		ioCmd.writeBoolean( m_bDeltasOk );

    		// The revision identifier is written as root object ID, object ID, revision number,
    		// dot notation and content revision, followed by the local-modification flag and the
    		// local MD5.
    		if( m_bVerifyStatus || m_bDeltasOk ){
    			ioCmd.writeInt( m_syncInfo.getRevisionIdentifier().getRootObjectID() );
    			ioCmd.writeInt( m_syncInfo.getRevisionIdentifier().getObjectID() );
    			ioCmd.writeInt( m_syncInfo.getRevisionIdentifier().getRevisionNumber() );
    			ioCmd.writeString( m_syncInfo.getRevisionIdentifier().getDotNotation().toString() );
    			ioCmd.writeInt( m_syncInfo.getRevisionIdentifier().getContentRevision() );

    			ioCmd.writeBoolean( m_bLocalMods );
    			ioCmd.writeMD5( m_localMD5 );
    		}

    		ioCmd.writeBoolean( m_bGetKeywords );
    		// From revision level 51 on, one more boolean is written: the inverse of m_bDeltasOk.
    		// Deltas on writes false and deltas off writes true; lower levels write nothing
    		// further.
    		if (ioCmd.getRevisionLevel() >= 51)
    		{
    			if (m_bDeltasOk == true)
    			{
    				ioCmd.writeBoolean(false);
    			}
    			else
    			{
    				ioCmd.writeBoolean(true);
    			}
    		}
    	}
    }
}
