/*
 * Holds one file checkout as it is sent to the server: a revision configuration, the lock status,
 * the delta, verify and keyword flags, the line-ending string, the sync info and the local MD5.
 * writeGuts writes them to a Command in a fixed order. backup() first runs the base backup and
 * then, if deltas are allowed, picks a local file to serve as the delta source. For deltas or
 * verification to reach the wire, setSyncInfo and setLocalMD5 must be given non-null values before
 * writeGuts, because writeGuts turns both flags off when either value is missing.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.ContentFilter;
import com.borland.cylavan.impl.FileSyncInfo;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.ItemConfig;
import com.borland.cylavan.impl.util.MD5;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 ******************************************************************************
 * ServerCheckoutRequest
 ******************************************************************************
 */
public class ServerCheckoutRequest extends CheckoutRequest {

	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------

	public static final int NOCHECKOUT= 0;
	public static final int CONTENTS= 1;
	public static final int DELTAS= 2;
	public static final int GZIPCOMPRESSEDCONTENTS= 3;

	private ItemConfig m_aConfig= new ItemConfig();
	/**
	 * The default is GZIPCOMPRESSEDCONTENTS (3). writeGuts writes whatever int is set here without
	 * checking it against the four constants.
	 */
	private int m_lockStatus= ServerCheckoutRequest.GZIPCOMPRESSEDCONTENTS;
	private boolean m_bUpdateStatus= false;

	private boolean m_bDeltasOk= false;
	private boolean m_bVerifyStatus= false;
	private boolean m_bGetKeywords= false;
	private String m_eol= "";	// Not null

	private FileSyncInfo m_syncInfo= null;
	private boolean m_bLocalMods= false;
	private MD5 m_localMD5= null;

	private File m_deltaSource= null;

	// may be null
	private ContentFilter m_contentFilter= null;

	//--------------------------------------------------------------------------

	/**
	 * ServerCheckoutRequest constructor.
	 */

	public ServerCheckoutRequest( CheckoutManager manager, com.borland.cylavan.impl.File subject, com.borland.cylavan.impl.File fileShell, File toLocalFile, boolean verifyUpToDate ){
		super( manager, subject, fileShell, toLocalFile, verifyUpToDate );
		setThreadID(0); // indicates default.
	}

	/**
	 * ServerCheckoutRequest constructor.
	 */

	public ServerCheckoutRequest( CheckoutManager manager, com.borland.cylavan.impl.File subject, com.borland.cylavan.impl.File fileShell, OutputStream toStream, boolean verifyUpToDate ){
		super( manager, subject, fileShell, toStream, verifyUpToDate );
		setThreadID(0); // indicates default.
	}

	/**
	 * The copy constructor resets the status to new with no failure, so a copy of an already
	 * processed request goes out fresh. ServerCheckoutRequestList assigns its thread ID
	 * afterwards.
	 */
	public ServerCheckoutRequest( CheckoutRequest request ){
		super( request );
		setStatus( FileRequest.REQUEST_STATUS_NEW, FileRequest.FAILURE_NONE );
	}

	//--------------------------------------------------------------------------

	public void backup(){
		super.backup();
		// This runs after the base backup so that getBackupFile, called inside setDeltaSource,
		// sees the backup just made.
		setDeltaSource();
	}

	//--------------------------------------------------------------------------

	private void setDeltaSource(){

		// setDeltasOK(true) must be called before backup() for a delta source to be chosen.
		// Otherwise getDeltaSource keeps returning null.
		if( !m_bDeltasOk ){
			return;	// Don't even try.
		}

		String sDefaultCheckoutToFileName= getCheckoutRevision().getFullName();

		// A delta source is set only when the absolute path of the default target equals the
		// revision's full name. If the checkout goes to any other path, getDeltaSource stays null.
		if( !getDefaultCheckoutToFile().getAbsolutePath().equals( sDefaultCheckoutToFileName ) ){

			// the checkout does not write to the full name, so no delta source

			return;
		}

		// The backup copy is preferred. Without one, the file already sitting at the full name
		// becomes the delta source.
		File backupDeltaSource= getBackupFile();
		if( backupDeltaSource != null ){
			m_deltaSource= backupDeltaSource;
		} else {

			// There's no backup.

			m_deltaSource= new File( sDefaultCheckoutToFileName );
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
	public File getDeltaSource(){
		return m_deltaSource;
	}

	//--------------------------------------------------------------------------

	/**
	 * setContentFilter
	 */
	public void setContentFilter( ContentFilter value ){
		m_contentFilter= value;
	}
	public ContentFilter getContentFilter( ){
		return m_contentFilter;
	}

	//--------------------------------------------------------------------------

	/**
	 * changes the default checkout to be by version, not by date.
	 */

	public void checkoutByVersion( int rootID, int version ){
		// The revision stored in m_aConfig is written by writeGuts right after the item ID.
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

	public boolean isUpdateStatus(){
		return m_bUpdateStatus;
	}

	//--------------------------------------------------------------------------

	public void setDeltasOK( boolean b ){
		m_bDeltasOk= b;
	}

	public boolean getDeltasOK( ){
		return m_bDeltasOk;
	}

	//--------------------------------------------------------------------------

	public void setVerifyStatus( boolean b ){
		m_bVerifyStatus= b;
	}

	//--------------------------------------------------------------------------

	public void setSyncInfo( FileSyncInfo si ){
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

		// The wire order is: item ID, config, lock status, verify flag, deltas flag, an optional
		// revision block, keywords flag, then one more boolean for revision level 51 and up. Any
		// reader must match this order.
		ioCmd.writeInt( getCheckoutRevision().getItemID() );	// Only item ID

		m_aConfig.writeGuts( ioCmd );
		ioCmd.writeInt( m_lockStatus );

		// detect "deltas" mistakes here..
		if( m_syncInfo == null ||
			m_syncInfo.getRevisionIdentifier() == null ||
			m_localMD5 == null ){
			// The fields themselves are cleared, not just the values written, so both flags stay
			// false after writeGuts. The booleans sent therefore never announce a revision block
			// that cannot be written.
			m_bVerifyStatus= false;
			m_bDeltasOk= false;
		}

		ioCmd.writeBoolean( m_bVerifyStatus );
		ioCmd.writeBoolean( m_bDeltasOk );

		// The revision block has seven values: root object ID, object ID, revision number, dot
		// notation, content revision, the local-mods flag and the local MD5.
		if( m_bVerifyStatus || m_bDeltasOk ){
			ioCmd.writeInt( m_syncInfo.getRevisionIdentifier().getRootObjectID() );
			ioCmd.writeInt( m_syncInfo.getRevisionIdentifier().getObjectID() );
			ioCmd.writeInt( m_syncInfo.getRevisionIdentifier().getRevisionNumber() );
			ioCmd.writeString( m_syncInfo.getRevisionIdentifier().getDotNotation() );
			ioCmd.writeInt( m_syncInfo.getRevisionIdentifier().getContentRevision() );

			ioCmd.writeBoolean( m_bLocalMods );
			ioCmd.writeMD5( m_localMD5 );
		}

		ioCmd.writeBoolean( m_bGetKeywords );
		// The trailing boolean is the inverse of m_bDeltasOk after the clearing above. For
		// example, with deltas on it writes false. Connections below level 51 get no trailing
		// boolean.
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
