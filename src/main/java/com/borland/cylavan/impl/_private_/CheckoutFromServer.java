/*
 * Downloads one file revision from the server into a local file or into a caller's output stream,
 * and returns the keywords and lock state the server reported. Each public entry point first sets
 * keyword, lock, EOL and delta flags on the shared ServerCheckoutRequest. It then reads a
 * CheckOutStream built from that request while the server connection is locked. File checkouts go
 * through checkoutCore, which retries after a ConnectionException or a ForeignPasswordException.
 * After a checkout for open, the new file's size, MD5 and time are cached as status data for the
 * manager's view. Work on one revision is serialized by synchronizing on that File object.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckOutResult;
import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.ClientContext;
import com.borland.cylavan.impl.CommandException;
import com.borland.cylavan.impl.ConnectionException;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.ForeignPasswordException;
import com.borland.cylavan.impl.Keyword;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl._private_.vts.pickle.FileRevisionID;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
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
     * Each checkout call rewrites this request's flags before a CheckOutStream is built from it.
     */
    ServerCheckoutRequest m_request = null;
    /**
     * The revision to check out, taken from the request; it is also the monitor that serializes
     * checkouts of that revision.
     */
    File m_file = null;
    /**
     * Passed to the byte transfer, and asked whether the checkout was canceled and for the view
     * under which status is cached.
     */
    CheckoutManager m_manager = null;

    public CheckoutFromServer( ServerCheckoutRequest request, CheckoutManager manager)
    {
        m_request = request;
        m_file = request.getCheckoutRevision();
        m_manager = manager;
    }

    /**
     * @param file target file, or null for the file's default location
     */
    public CheckOutResult checkoutTo( java.io.File file,
                                      int lockStatus,
                                      boolean checksumOnly,
                                      boolean useWorkingFile,
                                      boolean forOpen,
                                      boolean deltasOK,
                                      boolean skipCheckoutVerification) throws IOException
    {
        // Deltas are allowed only when writing to the default location: with deltasOK true and a
        // target such as /x/a.txt, checkoutCore still receives false.
        return checkoutCore( file, lockStatus, checksumOnly, useWorkingFile, forOpen, deltasOK
                             && file == null, skipCheckoutVerification);
    }

    public CheckOutResult checkoutToAndReturn( java.io.File file,
                                               int lockStatus,
                                               boolean checksumOnly,
                                               boolean useWorkingFile,
                                               boolean forOpen,
                                               boolean skipCheckoutVerification) throws IOException
    {
        // Same as checkoutTo, except that deltas are never allowed, whatever the target.
        return checkoutCore( file, lockStatus, checksumOnly, useWorkingFile, forOpen, false, skipCheckoutVerification);
    }

    /**
     * Streams the revision into outStream instead of a file. It has none of the reconnect or
     * foreign-password retries of checkoutCore and does not update cached status.
     */
    public CheckOutResult checkoutToStream( OutputStream outStream, int lockStatus, boolean useWorkingFile)
         throws IOException
    {
        synchronized( m_file) // Serialize access to the file
        {
            boolean usesKeywords;
            java.lang.String eolChars;
            Server server = m_file.getServer();

            if ( useWorkingFile)
            {
                // EOL comes from the server's client context here, whereas checkoutImpl takes it
                // from the request options.
                eolChars = ClientContext.toEOL( server.getClientContext().getEOL());
            }
            else
            {
                eolChars = null;
            }

            usesKeywords = m_file.getUsesKeywords();

            // Binary content gets neither EOL translation nor keyword expansion, overriding the
            // choices above.
            if (m_file.isBinary())
            {
                eolChars = null;
                usesKeywords = false;
            }

            m_request.setGetKeywords( usesKeywords);
            m_request.setLockStatus( lockStatus);
            // Deltas are always disabled for stream output.
            m_request.setDeltasOK( false);

            m_request.setEol( eolChars);


            CheckOutStream cos = null;
            Connection conn = server.useConnection();
            try
            {
                // The connection lock is held until the transfer ends and is released in the
                // finally block even if the transfer throws.
                conn.lock();
                cos = new CheckOutStream( m_request, false);

                if( m_request.getContentFilter() != null)
                {
                    // A content filter, if set, wraps the caller's stream, so the bytes pass
                    // through the filter on their way to it.
                    outStream = m_request.getContentFilter().getOutputStream( m_file, outStream);
                }

                StreamUtils.bufferedTransfer( cos, outStream, 4096);
            }
            finally
            {
                // The connection is released before the flush and close, so a failed transfer
                // still frees it.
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

            // An empty array is returned when the server sent no keywords; the stream's keywords
            // and lock details are read after it is closed.
            Keyword[] keywords = new Keyword[0];
            if( cos.getKeywords() != null)
                keywords = cos.getKeywords().getKeywords();
            return m_file.getServer().newCheckOutResult( keywords,
                    cos.getExclusiveLockerID(), cos.getMyLockState());
        }
    }

    /**
     * Runs checkoutImpl once and, on a ConnectionException or ForeignPasswordException, hands over
     * to the matching retry handler; any exception thrown by a retry reaches the caller.
     */
    private CheckOutResult checkoutCore( java.io.File sf, int lockStatus,
            boolean checksumOnly, boolean useWorkingFile,
            boolean forOpen, boolean deltasOK,
            boolean ignoreConnectionLoss)
        throws IOException
    {
        com.borland.cylavan.impl.CheckOutResult result = null;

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
            result = handleCheckoutForeignPasswordException( e, sf, lockStatus, checksumOnly, useWorkingFile, forOpen,
                                                             ignoreConnectionLoss);
        }

        return result;
    }

    /**
     * @exception IOException when checkout in reconnect retry fails
     */
    private CheckOutResult handleCheckoutConnectionException( ConnectionException ce,
                                                                     java.io.File sf, int lockStatus, boolean checksumOnly,
                                                                     boolean useWorkingFile, boolean forOpen,
                                                                     boolean deltasOK, boolean ignoreConnectionLoss)
                   throws IOException
    {
        // Retries up to the server's auto-reconnect attempt count, sleeping before each try; with
        // 0 attempts the original exception is rethrown at once.
        Server server = m_file.getServer();
        final int attempts = server.getAutoReconnectAttempts();
        int wait = server.getAutoReconnectWait();
        int i = 0;
        // The configured wait is multiplied by 1000 for Thread.sleep, which takes milliseconds, so
        // a wait of 5 sleeps 5000 ms before each reconnect.
        wait *= 1000;
        for (i = 0; i < attempts; ++i)
        {
            try
            {
                Thread.currentThread();
                // An interrupted sleep is ignored, and the reconnect is tried at once.
                Thread.sleep( wait);
            }
            catch( InterruptedException e)
            {
            }

            try
            {
                // A successful reconnect and checkout returns at once; a CommandException is added
                // to ce's reconnect exceptions and the loop goes on.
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

    /**
     * Sets the foreign password for the file's project and retries checkoutImpl once with deltas
     * disabled; a second failure reaches the caller.
     */
    private CheckOutResult handleCheckoutForeignPasswordException( final ForeignPasswordException e,
                                                                   final java.io.File sf,
                                                                   final int lockStatus,
                                                                   final boolean checksumOnly,
                                                                   final boolean useWorkingFile2,
                                                                   final boolean forOpen,
                                                                   final boolean ignoreConnectionLoss2) throws IOException
    {
        // Authenticate to the foreign server and retry
        Server server = m_file.getServer();
        server.setForeignPassword( m_file.getView().getProject());
        return checkoutImpl( sf, lockStatus, checksumOnly, useWorkingFile2, forOpen, false, ignoreConnectionLoss2);
    }

    /**
     * @param file target file, or null for the file's default location
     */
    private CheckOutResult checkoutImpl( java.io.File file, int lockStatus, boolean checksumOnly,
                                                boolean useWorkingFile, boolean forOpen, boolean deltasOK,
                                                boolean ignoreConnectionLoss)
        throws IOException
    {
        // Writes the revision to the target file. Afterwards it clears cached locker properties
        // when the lock status is not 3, and, for an open, caches the file's status.
        com.borland.cylavan.impl.CheckOutResult abstractResult = null;
        boolean usesKeywords;
        java.lang.String eolChars;
        CheckOutStream cos = null;
        OutputStream os = null;
        long totalFileSize = 0;

        synchronized( m_file) // Serialize access to the file
        {
            // Set first, so the binary check below can still turn it off.
            m_request.setDeltasOK( deltasOK);

        Keyword[] keywords = new Keyword[0];
        java.io.File f;
        // A null target falls back to the revision's full name as the local path.
        if( file != null)
            f = file;
        else
            f = new java.io.File( m_file.getFullName());
        if ( useWorkingFile)
        {
            // EOL comes from the request's options rather than the client context used by
            // checkoutToStream.
            eolChars = ClientContext.toEOL( m_request.getOptions().getEOLChars());
        }
        else
        {
            eolChars = null;
        }

        // Keyword use is judged against the request's options.
        usesKeywords = m_file.getUsesKeywords( m_request.getOptions());

        if (m_file.isBinary())
        {
            eolChars = null;
            m_request.setDeltasOK( false);
            usesKeywords = false;
        }


        m_request.setGetKeywords( usesKeywords);
        m_request.setLockStatus( lockStatus);

        m_request.setEol( eolChars);


        long nCheckoutBytes = 0;
        Connection conn = m_file.getServer().useConnection();
        FileRevisionID rev = null;
        try
        {
            // The lock is held through the file write and released in the inner finally block.
            conn.lock();
        // Opening the FileOutputStream creates or truncates the target before any byte arrives.
        os = new BufferedOutputStream( new FileOutputStream( f));

        if( m_request.getContentFilter() != null)
        {
            os = m_request.getContentFilter().getOutputStream( m_file, os);
        }

        cos = new CheckOutStream( m_request, false);
        // Uses a 64 KB buffer, against 4 KB for stream output; the returned byte count is later
        // stored as the file size in the status cache.
        nCheckoutBytes = StreamUtils.bufferedTransfer( cos, os, 65536, null, m_manager);
        if( cos.getKeywords() != null)
            keywords = cos.getKeywords().getKeywords();
        }
        catch( ServerException e)
        {
            // On a server error the partial file is closed and deleted before the rethrow; os is
            // nulled so the finally block does not close it again.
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
            // The nested finally closes the CheckOutStream and releases the connection even when
            // closing the file throws.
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
        rev = cos.getFileRevisionID();

        // Any lock status other than 3 drops the cached ExclusiveLocker and NonExclusiveLockers
        // values, so later reads do not use the values cached before the checkout.
        if( lockStatus != 3)
        {
            // Clear either exclusive or nonexclusive lockers from the Item.
            Type fType;
            Property excl, nonexcl;
            fType = m_file.getType();
            excl = fType.propertyForName( "ExclusiveLocker");
            m_file.removeCachedServerCalculatedProperty( excl);
            nonexcl = fType.propertyForName( "NonExclusiveLockers");
            m_file.removeCachedServerCalculatedProperty( nonexcl);
        }

        if( forOpen)
        {
            // Use the MD5 from the CheckOutStream if there was no textual modification
            if (cos.getTransformsApplied() || cos.getSyncMD5() == null)
            {
                // Read back from the written file, so the checksum matches the bytes on disk after
                // any transforms.
                checksum.computeFileMD5( f);
            }
            else
            {
                checksum = cos.getSyncMD5();
            }
            // Status is cached only for a regular file, a checkout the manager has not canceled,
            // and a known revision ID.
            if (f.isFile())
            {
                if (!m_manager.isCanceled() && rev != null)
                {
                    updateStatusCore(rev, f, nCheckoutBytes, checksum);
                }
            }
        }

        abstractResult = m_file.getServer()
                .newCheckOutResult( keywords,
                cos.getExclusiveLockerID(), cos.getMyLockState());
        }

        return abstractResult;
    }


    /**
     * Builds status data for the revision, stamped with the file's path and its last-modified time
     * from Platform, and hands it to the overload that fills in the remaining fields.
     */
    private void updateStatusCore(final FileRevisionID rev, final java.io.File file, final long filesize,
            final MD5 checksum) throws IOException
    {
        final Server server = m_file.getServer();
        StatusDataImpl sd = new StatusDataImpl( server.getRepositoryID());
        sd.initFromFileRevisionID( rev);
        final double fileTime = Platform.getFileLastModified( file);
        final String fnm = file.getPath();
        updateStatusCore( sd, fnm, filesize, checksum, fileTime);
    }

    /**
     * Fills in size, MD5 and time, then caches the record on the server under the manager's view
     * and the file path.
     */
    private void updateStatusCore(final StatusDataImpl sd, final String path, final long filesize,
            final MD5 checksum, final double fileTime)
    {
        m_file.getParentFolder();
        sd.setFileSize( filesize);
        sd.setFileMD5( checksum);
        sd.setFileTime( fileTime);
        m_file.getServer().cacheStatusData( m_manager.getView(), path, sd);
    }

}
