/*
 * Checks out one file revision from the server, either to a local file or to a caller's stream,
 * and can record the result in the server's cached status data. Each public entry point sets the
 * request options, then reads a CheckOutStream over a locked server connection and copies it
 * through the request's optional content filter. File checkouts go through checkoutCore, which
 * retries after reconnecting on connection failures and after setting the foreign password; the
 * stream checkout does not retry. Each transfer runs synchronized on the revision's File object,
 * so concurrent checkouts sharing that File instance run one at a time.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CharacterSet;
import com.borland.cylavan.impl.CheckOutResult;
import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.CommandException;
import com.borland.cylavan.impl.ConnectionException;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.ForeignPasswordException;
import com.borland.cylavan.impl.Keyword;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl._private_.vts.comm.ProtocolException;
import com.borland.cylavan.impl._private_.vts.pickle.FileRevisionID;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CheckoutFromServer
{
    ServerCheckoutRequest m_request = null;
    File m_file = null;
    CheckoutManager m_manager = null;
    
    /**
     * The File to check out is read from the request once, here, and stays fixed for the life of
     * this object.
     */
    public CheckoutFromServer( ServerCheckoutRequest request, CheckoutManager manager )
    {
        m_request = request;
        m_file = request.getCheckoutRevision();
        m_manager = manager;
    }
    
    /**
     * Deltas are requested only when file is null, that is when checking out to the revision's own
     * full-name path; with an explicit target, deltasOK=true still passes false.
     */
    public CheckOutResult checkoutTo( java.io.File file, int lockStatus, boolean keepLocal, boolean updateStatus,
                                      boolean deltasOK, boolean forceOverwrite ) throws IOException
    {
        return checkoutCore( file, lockStatus, keepLocal, updateStatus, deltasOK && (file == null), forceOverwrite );
    }

    /**
     * Same as checkoutTo, except deltas are never requested, whatever the target.
     */
    public CheckOutResult checkoutToAndReturn( java.io.File file, int lockStatus, boolean keepLocal, boolean updateStatus,
                                               boolean forceOverwrite ) throws IOException
    {
        return checkoutCore( file, lockStatus, keepLocal, updateStatus, false, forceOverwrite );
    }

    /**
     * Not routed through checkoutCore, so connection and foreign-password failures reach the
     * caller without any retry, and no status data is cached.
     */
    public CheckOutResult checkoutToStream( OutputStream os, int lockStatus ) throws IOException
    {
        synchronized( m_file )
        {
            ServerBase server = m_file.getServer();

            // server->client: file VCG, optional lock on server
            setRequestOptions( false, m_file.getUsesKeywords( m_request.getOptions() ), lockStatus );

            CheckOutStream res = null;

            Connection cxn = server.useConnection();

            try
            {
                cxn.lock();
                
                // receive
                res = new CheckOutStream( m_request, false );
                
                // The filter wraps the caller's stream, so the filtered stream is the one flushed
                // in the finally block.
                if (m_request.getContentFilter() != null)
                    os = m_request.getContentFilter().getOutputStream(m_file, os);

                StreamUtils.bufferedTransfer( res, os, 65536 );
            }
            finally
            {
                cxn.commandNotInUse();
                cxn.unlock();

                // Only flushed, never closed: os belongs to the caller.
                if (os != null)
                    os.flush();

                if (res != null)
                    res.close();
            }

            // Defaults to an empty array when the server sent no keywords; res is non-null here,
            // because a failure to create it throws past this point.
            Keyword[] keywords = new Keyword[0];

            if (res.getKeywords() != null)
                keywords = res.getKeywords().getKeywords();

            return m_file.getServer().newCheckOutResult( keywords, res.getExclusiveLockerID(), res.getMyLockState() );
        } // synchronized
    }

    /**
     * Runs the checkout once. A ConnectionException goes to the reconnect loop, and a
     * ForeignPasswordException leads to one retry after the password is set; exceptions raised by
     * either retry propagate to the caller.
     */
    private CheckOutResult checkoutCore( java.io.File file, int lockStatus, boolean keepLocal, boolean updateStatus,
                                         boolean deltasOK, boolean forceOverwrite ) throws IOException
    {
        CheckOutResult result = null;
        Object rc;

        try
        {
            result = checkoutImpl( file, lockStatus, keepLocal, updateStatus, deltasOK, forceOverwrite );
        }
        catch( ConnectionException e )
        {
            result = handleCheckoutConnectionException( e, file, lockStatus, keepLocal, updateStatus, deltasOK, forceOverwrite );
        }
        catch( ForeignPasswordException e )
        {
            result = handleCheckoutForeignPasswordException( e, file, lockStatus, keepLocal, updateStatus, forceOverwrite );
        }

        return result;
    }

    /**
     * Makes up to getAutoReconnectAttempts() tries and sleeps getAutoReconnectWait() seconds
     * before each one, including the first; e.g. 3 attempts with a wait of 5 sleep 5000 ms each,
     * at most 15 s in all. A CommandException from a try is attached to e and the loop goes on;
     * when the tries run out, or the count is zero or less, the original e is thrown.
     */
    private CheckOutResult handleCheckoutConnectionException( ConnectionException e, java.io.File file, int lockStatus, boolean keepLocal, boolean updateStatus,
                                                              boolean deltasOK, boolean forceOverwrite ) throws IOException
    {
        CheckOutResult result;

        Server server = m_file.getServer();
        int nTries = server.getAutoReconnectAttempts();
        int nWait = server.getAutoReconnectWait() * 1000;

        for( int i = 0; i < nTries; i++ ) {
            // Delay between attempts
            try { Thread.sleep( nWait ); } catch( InterruptedException ex ) { }

            try {
                server.reconnect();

                // Invoke this operation again after reconnect
                result = checkoutImpl( file, lockStatus, keepLocal, updateStatus, deltasOK, forceOverwrite );

                return result;
            }
            catch( CommandException ex ) {
                e.addReconnectException( ex.getIOException() );
            }
        }

        // The connection broke and we could not reconnect
        throw e;
    }

    /**
     * Retries exactly once, with deltas off; a second ForeignPasswordException or a connection
     * failure during this retry is not handled here.
     */
    private CheckOutResult handleCheckoutForeignPasswordException( ForeignPasswordException e, java.io.File file, int lockStatus,
                                                                   boolean keepLocal, boolean updateStatus, boolean forceOverwrite ) throws IOException
    {
        m_file.getServer().setForeignPassword( m_file.getView().getProject() );

        // Invoke this operation again after setting the foreign password
        return checkoutImpl( file, lockStatus, keepLocal, updateStatus, false, forceOverwrite );
    }

    /**
     * For files whose character set is not ASCII, deltas and keywords are switched off whatever
     * the caller asked; the lock status passes through unchanged.
     */
    private void setRequestOptions( boolean deltasOK, boolean getKeywords, int lockStatus )
    {
        m_request.setDeltasOK( deltasOK );

        // Deltas and keywords are only used for ASCII character set files
        if( !CharacterSet.ASCII.equals( m_file.getCharacterSet() ) )
        {
            m_request.setDeltasOK( false );
            getKeywords = false;
        }

        m_request.setGetKeywords( getKeywords );
        m_request.setLockStatus( lockStatus );
    }

    /**
     * The target file is opened before any data arrives, so an existing file at that path is
     * truncated even if the checkout then fails. The partial file is deleted on ProtocolException
     * or ServerException; any other exception leaves it on disk.
     */
    private CheckOutResult checkoutImpl( java.io.File file, int lockStatus, boolean keepLocal, boolean updateStatus,
                                         boolean deltasOK, boolean forceOverwrite ) throws IOException
    {
        synchronized( m_file )
        {
            // A null target means the revision's own full name is used as the local path.
            if( file == null )
                file = new java.io.File( m_file.getFullName() );

            // server->client: file VCG, optional lock on server
            setRequestOptions( deltasOK, m_file.getUsesKeywords( m_request.getOptions() ), lockStatus );

            CheckOutStream csosf = null;
            long count = 0;
            Connection cxn = m_file.getServer().useConnection();

            OutputStream os = null;
            CheckOutResult result = null;
            Keyword[] keywords = new Keyword[0];

            try
            {
                cxn.lock();
                
                os = new BufferedOutputStream( new FileOutputStream( file ), 65536 );
                
                if (m_request.getContentFilter() != null)
                    os = m_request.getContentFilter().getOutputStream(m_file, os);
                
                csosf = new CheckOutStream( m_request, false );
                count = StreamUtils.bufferedTransfer( csosf, os, 65536, null, m_manager );
                
                if (csosf.getKeywords() != null)
                    keywords = csosf.getKeywords().getKeywords();
            }
            catch( ProtocolException e )
            {
                // Closed and nulled before the delete, so the file is not held open while it is
                // removed and the finally block does not close it a second time.
                if( os != null ) {
                    os.close();
                    os = null;
                }

                // Remove the partially written file
                file.delete();

                // The protocol error becomes an unchecked SDKRuntimeException whose message names
                // the file, its folder hierarchy and the protocol message.
                throw new SDKRuntimeException( Res.formatKey( "PROTOCOL_EXCEPTION_FMT", new String[]{ m_file.getName(), m_file.getParentFolder().getFolderHierarchy(), e.getMessage() } ) );
            }
            catch( ServerException e )
            {
                if( os != null ) {
                    os.close();
                    os = null;
                }

                // Remove the partially written file
                file.delete();

                throw e;
            }
            finally
            {
                // Nested so that the CheckOutStream is closed and the connection released even
                // when closing the file stream throws.
                try
                {
                    if( os != null )
                        os.close();
                }
                finally
                {
                    if( csosf != null )
                        csosf.close();

                    cxn.commandNotInUse();
                    cxn.unlock();
                }
            }

            MD5 fileMD5 = new MD5();
            // fid may be null; the status update is then skipped below, but the cache purge and
            // the result still happen.
            FileRevisionID fid = csosf.getFileRevisionID();

            // Changing the lock invalidates the file's locking info, so purge the cache
            if( lockStatus != 3 )
            {
                // Any lock status except 3 clears both cached locker properties on the File, so
                // they are not read from the cache afterward.
                Type ftype = m_file.getType();
                Property propLocker = ftype.propertyForName( "ExclusiveLocker" );
                m_file.removeCachedServerCalculatedProperty( propLocker );

                Property propNonExLockers = ftype.propertyForName( "NonExclusiveLockers" );
                m_file.removeCachedServerCalculatedProperty( propNonExLockers );
            }

            if( updateStatus )
            {
                // Do not update status info if the checked out file was not actually written to disk
                if( !file.isFile() || m_manager.isCanceled() || (fid == null) )
                {
                    // Do nothing, the status does not need to be updated
                }
                else
                {
                    // On Win32 the MD5 that the CheckOutStream computed is reused when it has one;
                    // otherwise the written file is read again to compute it.
                    if( Platform.isWin32() && csosf.getSyncMD5() != null )
                        fileMD5 = csosf.getSyncMD5(); // Win32: use MD5 checksum computed during sync operation
                    else
                        fileMD5.computeFileMD5( file ); // Recompute MD5 checksum

                    // count, the number of bytes the transfer copied, is recorded as the file
                    // size.
                    updateStatusCore( fid, file, count, fileMD5 );
                }
            }

            // Built from the stream's keywords and lock details, whether or not status was
            // updated.
            return m_file.getServer().newCheckOutResult( keywords, csosf.getExclusiveLockerID(), csosf.getMyLockState() );
        } // synchronized
    }
    
    /**
     * Builds status data for this server's repository from the revision ID and the file's
     * last-modified time, then caches it.
     */
    private void updateStatusCore( FileRevisionID rid, java.io.File localFile, long fsize, MD5 md5 ) throws IOException
    {
        StatusDataImpl sdi = new StatusDataImpl( m_file.getServer().getRepositoryID() );

        sdi.initFromFileRevisionID( rid );

        double timeStamp = Platform.getFileLastModified( localFile );

        updateStatusCore( sdi, localFile.getPath(), fsize, md5, timeStamp );
    }

    /**
     * The size, MD5 and time stored are the values passed in, not re-read from disk; the entry is
     * cached under the manager's view and fouldPath.
     */
    private void updateStatusCore( StatusDataImpl sdi, String fouldPath, long fsize, MD5 md5, double timeStamp )
    {
        sdi.setFileSize( fsize );
        sdi.setFileMD5( md5 );
        sdi.setFileTime( timeStamp );

        m_file.getServer().cacheStatusData( m_manager.getView(), fouldPath, sdi );
    }
}
