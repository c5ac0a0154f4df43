package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl._private_.vts.pickle.Delta;
import com.borland.cylavan.impl._private_.vts.pickle.DiffArg;
import com.borland.cylavan.impl._private_.vts.pickle.FileRevisionID;
import com.borland.cylavan.impl._private_.vts.pickle.ItemRevision;
import com.borland.cylavan.impl._private_.vts.pickle.KeywordValues;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

/**
 Command to check a file out via stream.
 */

public class CmdCheckOutInputStream extends CommandMacro
{
	private byte tmp[] = new byte[1]; // just a little scratch buffer to reduce allocs. Thread-unsafe, that's OK.
	private GUID m_sessionID;
	private int m_viewState, m_componentID;
	private Connection m_connection = null;
	private Command m_Cmd = null;
	private ServerCheckoutRequest m_request = null;
	private double m_FileTime = 0;
	private boolean m_fileExecutable = false;
	private FileRevisionID m_revisionID = null;
	private MD5 m_fileMD5 = null;
	private MD5 m_syncMD5 = null;
	InputStream m_fileStream = null;

	private boolean m_Started = false;   // enforce/allow only one call to initialize()
	private boolean m_Done = false;      // allows only one call to finish();

	private File m_file = null;
	private KeywordValues m_keywordValues = null;
	private ItemRevision[] m_history = null;
	private Hashtable m_userMap;
	private Hashtable m_viewMap;
	private int m_exclusiveLockerID = -1;
	private int m_myLockState = -1;

	private int m_storageType = -1;

	private boolean finished=false;

	public boolean isRetrySupported(){return false;}

	/**
	 * Takes a connection from the server and calls initialize(), so the request is sent and the
	 * reply header is read before the constructor returns.
	 */
	public CmdCheckOutInputStream(ServerCheckoutRequest request)  throws IOException {
		m_request = request;
		m_file = m_request.getCheckoutRevision();
		Server server = m_file.getServer();
		m_connection = server.useConnection();
		m_sessionID = server.getSession().getID();
		m_viewState = server.getViewSession(m_request.getCheckoutRevision().getView()).getID();
		m_componentID = m_request.getCheckoutRevision().getRoutingComponentID();
		initialize();
	}
	public double getFileTime(){ return m_FileTime; }
	public boolean getFileExecutable() { return m_fileExecutable;}
	public FileRevisionID getFileRevisionID() { return m_revisionID;}
	public MD5 getFileMD5() { return m_fileMD5;}
	public MD5 getSyncMD5() { return m_syncMD5;}
	public KeywordValues getKeywordValues() { return m_keywordValues; }
	ItemRevision[] getHistory(){ return m_history; }
	Hashtable getUserMap(){ return m_userMap; }
	Hashtable getViewMap(){ return m_viewMap; }
	int getExclusiveLockerID(){ return m_exclusiveLockerID; }
	int getMyLockState(){ return m_myLockState; }
	/**
	 * Reads the reply in the server's order: optional keyword values and history, optional user
	 * and view maps, then the storage type and the contents. Changing this order desynchronizes
	 * the stream.
	 */
	private void initialize() throws IOException
	{
		m_connection.usingCommand( getClass().getName());

		m_Cmd = prepare(m_connection, m_sessionID, m_viewState, m_componentID);

		push(m_Cmd); // send the request across the wire
		// Get the response from the server

		m_connection.execCommand(m_Cmd);

		if (m_request.getGetKeywords())
		{
			m_keywordValues = KeywordValues.read(m_Cmd );
			int hLen = m_Cmd.readInt();
			ItemRevision[] hist = new ItemRevision[hLen];
			for(int ii = 0; ii < hLen; ii++) {
				hist[ii] = ItemRevision.read(m_Cmd);
			}
			m_history = hist;

			m_userMap = new Hashtable();
			m_viewMap = new Hashtable();

			// User and view names are on the wire only when deltas are not OK. Otherwise both maps
			// stay empty but not null.
			if (!m_request.getDeltasOK())
			{
				int userQty = m_Cmd.readInt();
				for (int ii=0; ii < userQty; ii++)
				{
					int userID = m_Cmd.readInt();
					String userName = m_Cmd.readString();
					m_userMap.put(new Integer(userID), userName);
				}

				int viewQty = m_Cmd.readInt();
				for( int ii = 0; ii < viewQty; ++ii)
				{
					int viewID = m_Cmd.readInt();
					String viewDesc = m_Cmd.readString();
					m_viewMap.put(new Integer(viewID), viewDesc);
				}
			}
		}

		// The storage type decides how the contents follow. Any value other than 1, 2 or 3 raises
		// an internal error and leaves m_fileStream null.
		m_storageType = m_Cmd.readInt();
		// 3 = compressed contents, 2 = incremental transfer, 1 = uncompressed contents
		if (m_storageType == 3)
		{
			m_Done = false;
			m_Started = true;
			try
			{
				// Every failure path below calls restoreCompression(), so later reads on this
				// command are not decompressed.
				m_Cmd.setHasGZIPContents(true);  // turn on GZIP decompression for the chunked file contents
				try
				{
					m_fileStream = new GZIPInputStream(m_Cmd.getChunkStream());
				}catch (RuntimeException e){
					restoreCompression();
					throw e;
				}catch (Throwable e){
					restoreCompression();
					throw new SDKRuntimeException( e);
				}
			}catch (Exception e){  // change this to a more specific exception
					restoreCompression();
					if (e instanceof RuntimeException) throw (RuntimeException)e;
					throw new SDKRuntimeException( e.getMessage());
			}
		}else if ( m_storageType == 2)
		{
			// The delta count is followed by the deltas, then the MD5 of the rebuilt file.
			int len = m_Cmd.readInt();
			Delta[] incr = new Delta[len];
			for(int ii = 0; ii < len; ii++)
			{
				incr[ii] = Delta.readFromWire(m_Cmd);
			}
			applyDeltasToFileStream( incr );
			m_fileMD5 = m_Cmd.readMD5();
		}
		else if (m_storageType == 1)
		{
			m_Done = false;
			m_Started = true;
			m_fileStream = m_Cmd.getChunkStream(); // get the chunked piece
		}
		else
		{
			Assert.internalError("CmdCheckOutInputStream.initialize(), returnType=" + m_storageType + ".");
			return;
		}
	}
	
	/**
	 * Rebuilds the file from the local working copy. Each delta's result feeds the next, and the
	 * final bytes are served from memory. incr must hold at least one delta, because incr[0]
	 * supplies the file info.
	 */
	private void applyDeltasToFileStream(Delta[] incr) throws IOException
	{
		Delta summarized = incr[0];
		DiffArg start = new DiffArg( summarized.m_fileInfo );
		
		long size = m_file.getLocalSize();
		// A Java array holds at most Integer.MAX_VALUE bytes, about 2 GB, so larger local files
		// cannot be patched in memory.
		if( size > Integer.MAX_VALUE) // can't have arrays over this
		{
			throw new SDKRuntimeException( Res.formatKey("FILE_TOO_LARGE_FMT", new Object[]{new Long(size)}) );
		}
		byte[] fileBytes = new byte[ (int)size ];
		FileInputStream fs = null;
		try
		{
			fs = new FileInputStream( m_file.getFullName() );
			int got = 0, n;
			while (got < fileBytes.length && (n = fs.read( fileBytes, got, fileBytes.length - got)) > 0) got += n;   // read until all bytes are in
		}finally
		{
			if (fs != null) fs.close();
		}
		start.create( fileBytes);

		for(int ii = 0; ii < incr.length; ii++)
		{
			DiffArg result = new DiffArg();
			Delta delta = incr[ii];
			delta.construct( start, result);
			start = result;
		}
		// Now we have a byte array in DiffArg;
		// serve it as the file stream so we can read natural.
		m_Done = false;
		m_Started = true;
		m_fileStream = new ByteArrayInputStream(start.getByteArray());
	
	}

	/**
	 * Runs once, at end of stream. The trailer is read only when the checkout was not canceled, in
	 * this order: time, lock state, locker ID, revision ID, MD5, executable flag.
	 */
	void finish() throws IOException
	{
		if (finished) return;
		finished = true;

		// Decompression is switched off before the trailer fields are read from the command.
		restoreCompression(); 
		
		if( m_request.getCheckoutManager().isCanceled() == false )
		{
			m_FileTime = m_Cmd.readTime();
			m_myLockState = m_Cmd.readInt();
			m_exclusiveLockerID = m_Cmd.readInt();

			FileRevisionID resultRev = FileRevisionID.read( m_Cmd );
			m_revisionID = resultRev;
			m_fileMD5 = m_Cmd.readMD5();
			m_syncMD5 = m_fileMD5;

			m_fileExecutable = m_Cmd.readBoolean();
		}
		try 
		{
			// The command learns of a cancel before termination, since the trailer was skipped in
			// that case.
			m_Cmd.m_isCanceled = m_request.getCheckoutManager().isCanceled();
			m_connection.terminateCommand(m_Cmd);
		}catch(IOException e)
		{
			m_connection.onCommandException( e);  // tell server we had an error
			throw e;
		}
	}
	
	/**
	 * Does nothing unless GZIP is on, so it can be called repeatedly from the error paths.
	 */
	private void restoreCompression()
	{
		if (m_Cmd.hasGZIPContents())
		{
			m_Cmd.setHasGZIPContents(false);
			m_Cmd.setReadingGZIPContents(false);
		}
	}
	
	// allow using this class as a stream without worrying about the Command Macro stuff.
	// Then the return fixups work without the user having to call a complicated set of steps
	
	int read() throws IOException
	{
		// Masking maps a byte of 0xFF to 255 rather than -1, which would read as end of stream.
		return read( tmp,0,1) == -1 ? -1 : ((int)tmp[0])&0xff;		
	}

	/**
	 * The first -1 from the contents stream sets m_Done and reads the trailer. Every later call
	 * returns -1 without touching the stream.
	 */
	int read(byte[] b, int off, int len) throws IOException
	{
		if (!m_Started) initialize();
		if (m_Done) return -1;
		int read=-1;
		// Both inner rethrows land in the outer catch, so callers always get an
		// SDKRuntimeException holding only the message. The flag stops onError from being reported
		// twice.
		boolean handledException=false;
		try
		{
			try{
				read = m_fileStream.read(b, off, len);
				if (read == -1)  // done early
				{
					m_Done = true;
					finish();
				}
			}catch(IOException e){
				restoreCompression();
				m_Cmd.onError(e);
				handledException=true;
				throw e;
			}catch(RuntimeException e){
				restoreCompression();
				m_Cmd.onError(e);
				handledException=true;	
				throw e;
			}
		}catch(Exception e){
			restoreCompression();
			SDKRuntimeException newE = new SDKRuntimeException(e.getMessage()); 
			// don't report an error that was already reported
			if (!handledException) m_Cmd.onError(newE);
			throw newE;
		}
		return read;
	}

	// the request writes its own parameters
	public void push(Command cmd) throws IOException
	{
		m_request.writeGuts(cmd);
	}

	public void pop(Command cmd) throws IOException
	{  // don't need to read the data for this command macro since for stream commands, it's just a status.
	}
	
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0,
		10104, "FILE_CMD_CHECKOUT");

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
