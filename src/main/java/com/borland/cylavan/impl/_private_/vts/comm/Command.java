package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.ByteOrder;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

/**
  Command pushes parameters to and pops results from the server
  connection, treating chunks of data as single objects.
 */
public abstract class Command {
    /**
     * CMDFLAG_PUBLIC_SERVER_COMMAND
     * <p>
     * This command applies to the server component
     */
    public	final static int CMDFLAG_PUBLIC_SERVER_COMMAND = 0x10000000;

    /**
     * CMDFLAG_LOGIN_SERVER_COMMAND
     * <p>
     * This command applies to any of several login-related server commands.
     */
    public	final static int CMDFLAG_LOGIN_SERVER_COMMAND = 0x20000000;

    /**
     * CMDFLAG_SECURE_SERVER_COMMAND
     * <p>
     * This command applies to the server component, is encrypted on both send &
     * reply
     */
    public	final static int CMDFLAG_SECURE_SERVER_COMMAND = 0x40000000;

    /**
     * CMDFLAG_SECURE_PROJECT_COMMAND
     * <p>
     * This command applies to the project component, is encrypted on both send
     * & reply
     */
    public	final static int CMDFLAG_SECURE_PROJECT_COMMAND = 0x80000000;

    /**
     * CMDFLAG_GLOBAL_SERVICE_COMMAND
     * <p>
     * This is a server-level command
     */
    public final static int CMDFLAG_GLOBAL_SERVICE_COMMAND = 0x01000000;

    /**
     * CMDFLAG_GLOBAL_COMMAND
     * <p>
     * This command is global, ie it is not preceded by a project ID
     */
    public final static int CMDFLAG_GLOBAL_COMMAND = 0x01000000;



    /**
     * These low-bit flags are package-private, unlike the public command-category flags above.
     */
    static final int CMDFLAG_COMPACTED = 0x00000001;

    static final int CMDFLAG_ENCRYPTED = 0x00000002;

    static final int CMDFLAG_BULK  = 0x00100000;

    static final int CMDFLAG_CHECKPARAMETERS  = 0x00000010;

    static final int CMDFLAG_STATISTICS_DETAILED  = 0x00000100;

    /**
     * Parameter type flags, written in the top byte of each parameter
     * length when parameter checking is on.
     */
    public final static int PARAM_TYPE_SHORT      = 0x1100 << 16;

    /**
     * Each type code shifted by 16 fills the top byte: 0x1200 << 16 = 0x12000000. That leaves the
     * low 24 bits for the parameter length.
     */
    public final static int PARAM_TYPE_USHORT      = 0x1200 << 16;

    public final static int PARAM_TYPE_INT      = 0x2100 << 16;

    public final static int PARAM_TYPE_UINT      = 0x2200 << 16;

    public final static int PARAM_TYPE_FLOAT      = 0x3000 << 16;

    public final static int PARAM_TYPE_DOUBLE      = 0x4000 << 16;

    public final static int PARAM_TYPE_RAW      = 0x5000 << 16;

    public final static int PARAM_TYPE_INT64 = 0x6100 << 16;

    public final static int PARAM_TYPE_UINT64 = 0x6200 << 16;


	/**
	 * -1 until setRevisionLevel runs. As a ushort in pushIDs, -1 goes out as 0xFFFF.
	 */
	protected short	 m_rev = -1;            // server revision level
    /**
     * Revision checks in supports compare against this default until setCommandAPIRevisionLevel
     * replaces it.
     */
    protected String m_api = "1.0";         // command API revision level
    protected static boolean	m_debug = false;
    protected boolean m_checkingParameters = false;
    /**
     * A four-byte scratch buffer for the type-and-length word, shared by push and pop.
     */
    protected byte[]   m_parameterTypeBuffer = new byte[4];


    protected Server		m_server = null;

    protected SendCommandFile		m_aSendFile = null;
    protected ReceiveCommandFile	m_aReceiveFile = null;
    /**
     * push ends an open pop before writing. pop treats a set m_bPushing as an internal error, so a
     * command pushes its request before popping its reply.
     */
    protected boolean		m_bPopping = false;
    protected boolean		m_bPushing = false;
    protected int		    m_nSessionTag = 0;
    protected int		    m_nClientTimestamp = 0;
    protected int		    m_nFlags = 0;
    protected int		    m_nKeyID = 0;
    protected GUID		    m_ClientID = null;
    protected int		    m_nConnectID = 0;

    /**
     * m_nComponentID
     * <p>
     * The command's component like Project or Broker
     */
    protected int		    m_nComponentID = 0;

    /**
     * m_nCommandID
     * <p>
     * The command ID number, which together with <code>m_nComponentID</code>
     * identifies the specific request
     */
    protected int		    m_nCommandID = 0;

    /**
     * Eight bytes, the width of the largest fixed-size values (long, double).
     */
    protected byte[]        m_aBuf = new byte[8];

    /**
     * m_commandTime
     * <p>
     * The time stamp of the command.
     *
     * @see #getCommandTime
     */
    protected double m_commandTime = 0;

    /**
     * m_nCommandUserID
     * <p>
     * This specifies the user ID that is to be used in this rendition of
     * the command.
     */
    protected int	m_nCommandUserID = -1;

    /**
     * Set by a reader that stopped early on a cancel; the reply trailer is then not read.
     */
    public boolean m_isCanceled = false;


	private NetMonitorCore m_NetMonitorCore = null;


    private boolean m_bHasGZIPContents = false;
    private boolean m_bReadingGZIPContents = false;

    /**
     * Creates the command for the given server, with a new net monitor.
     */
    Command( Server server ) {
        // A null server fails here, because newNetMonitor is called at once.
        m_server = server;
        this.m_NetMonitorCore = m_server.newNetMonitor();
	}

    /**
     * These hooks only forward to the net monitor created in the constructor, which records the
     * command's start, bytes written and read, errors and end.
     */
    void startCommand( int nComponentID,String sName, short commandLevel,
            int nCommandID ) {
		m_NetMonitorCore.start( nComponentID, sName, commandLevel, nCommandID, m_server );
	}

    void wrote( int nBytes ) {
		m_NetMonitorCore.wrote( nBytes );
	}

	void read( int nBytes ) {
		m_NetMonitorCore.read( nBytes );
	}

    void setServerThreadID( int nServerThreadID ) {
		m_NetMonitorCore.setServerThreadID( nServerThreadID );
	}

	/**
	 * Public, unlike the other monitor hooks, so errors can be reported from outside this package.
	 */
	public void onError( Throwable error ) {
		m_NetMonitorCore.error( error );
	}

    void endCommand() {
		m_NetMonitorCore.end();
	}

    /**
     * Set the revision level to the level responded by the server when
     * the user logged in.
     */
    void setRevisionLevel( short aRev ) {
        m_rev = aRev;
    }

    /**
     * Returns the server revision level returned during login.
     */
    public short getRevisionLevel() {
        return( m_rev );
    }

    /**
     * @param aAPIRev The API revision level that we're sending to the server.
     */
    void setCommandAPIRevisionLevel( String aAPIRev ) {
        m_api = aAPIRev;
    }

    /**
     * @return API revision level. Client api potentially sent to the
     * server.
     */
    public String getCommandAPIRevisionLevel(){
        return( m_api );
    }

    /**
     * Does the server and client support the aSVRev and aSAPIRev provided
     * as parameters?
     * @param aSVRev server revision level.
     * @param aSAPIRev String representation of api revision level.
     * @return flag true if they are, false if not.
     */
     public boolean supports(short aSVRev, String aSAPIRev) {
        // Compares the server revision and command API revision against the given minimums. For
        // example, supports("1.9") checks against revision 100 and API 1.9.
        boolean rv =
                SystemRevisionNumbers.equalOrGreater(getRevisionLevel(), getCommandAPIRevisionLevel(), aSVRev, aSAPIRev);
        return rv;
     }

     public boolean supports(String aSAPIRev) {
       // Uses 100 as the server revision floor, the same floor CmdServerConnect uses for its
       // optional fields.
       return supports((short) 100, aSAPIRev);
    }

    /**
     * @return Does the server and client support single block file streaming?
     */
    boolean supportsSingleBlockFileStreaming() {
        boolean rv =
                SystemRevisionNumbers.supportsSingleBlockFileStreaming(getRevisionLevel(), getCommandAPIRevisionLevel());
        return rv;
    }

    boolean isCheckingParameters() {
        return m_checkingParameters;
    }

    //------------------------------------------------------------
	//--------------------  SHARE PACKET SIZE  --------------------
	//------------------------------------------------------------
    static void setPacketSize( int nSize ) {
        // The packet size is static and shared by every command file. CommandFile clamps it to
        // 1024..65536.
        CommandFile.setPacketSize( nSize );
    }

	//------------------------------------------------------------
	//--------------------  PROTECTED METHODS  -------------------
	//------------------------------------------------------------
    final int getSessionTag() {
        return( m_nSessionTag );
    }

    final int getClientTimestamp() {
        return( m_nClientTimestamp );
    }

    final int getFlags() {
        return( m_nFlags );
    }

    final int getKeyID() {
        return( m_nKeyID );
    }

    final GUID getClientID() {
        return( m_ClientID );
    }

    final int getConnectID() {
        return( m_nConnectID );
    }

    final int getComponentID() {
        return( m_nComponentID );
    }

    final int getCommandID() {
        return( m_nCommandID );
    }

    final ReceiveCommandFile getReceiveFile() {
        return( m_aReceiveFile );
    }

    final SendCommandFile getSendFile() {
        return( m_aSendFile );
    }

    public final Server getServer() {
        return m_server;
    }

    // Resetting the command prepares it to push/pop a
    // new command that has been created externally
    abstract void resetForNewCommand( int nSessionTag, int nClientTimestamp,
            int nFlags, int nKeyID, int nRevisionLevel, Cipher encryptCipher,
            Cipher decryptCipher, int nCompactionFlags, GUID aClientID,
            int nConnectID, int nComponentID, double commandTime,
            int nCommandUserID )
            throws IOException;

    /**
     * The message data header must come before the IDs. The server reads them in that order.
     */
    void pushCommandHeader() throws IOException {
        pushMessageDataHeader();
        pushIDs();
    }

    /**
     * Five ints, 20 bytes in all. The last is a length field that is always written as zero.
     */
    private void pushMessageDataHeader() throws IOException {
        m_aSendFile.writeInt( getSessionTag() );
        m_aSendFile.writeInt( getClientTimestamp() );
        m_aSendFile.writeInt( getFlags() );
        m_aSendFile.writeInt( getKeyID() );
        m_aSendFile.writeInt( 0 ); // dummy length field, always zero
    }

    /**
     * Order: revision, client ID, connect ID, component ID, command ID, time, user ID. popIDs
     * reads back the same order but stops after the time.
     */
    private void pushIDs() throws IOException {
        writeUShort( getRevisionLevel() );
        writeGUID( m_ClientID );

        // ENH should nConnectID really be unsigned?  limit num users on server?
        writeUInt( m_nConnectID );

        writeUInt( m_nComponentID );
        writeUInt( m_nCommandID );
        writeDouble( getCommandTime() );
        // The -1 default user ID goes out as 0xFFFFFFFF through the unsigned write.
        writeUInt( m_nCommandUserID );
    }

    abstract void enableCompaction( int nCompactLevel );

    abstract void enableEncryption( int nKeySize, Cipher aEncryptCipher,
            Cipher aDecryptCipher );

    /**
     * Integer division drops the milliseconds: 1500 ms gives 1, which is then narrowed to int.
     */
    protected int generateClientTimestamp() {
        // Seconds since 1.1.1970 GMT
        return( (int)( System.currentTimeMillis() / 1000L ) );
    }

    ///////////////////////////
    // Class Access Methods //
    ///////////////////////////
    protected double getCommandTime() { return m_commandTime; }
    protected void setCommandTime( double time ) { m_commandTime = time; }
    protected int getCommandUserID() { return m_nCommandUserID; }
    protected void setCommandUserID( int userID ) { m_nCommandUserID = userID; }

    // Returns a stream over the data of the command.
    public abstract InputStream getChunkStream()
        throws IOException;

// ---------------------------------------------------------------------------

    public abstract void writeTime( double aDate ) throws IOException;
    public abstract void writeTime( Date aDate ) throws IOException;

     /**
     * Pull a 64 bit date from the server stream and store it
     */
    public abstract double readTime() throws IOException;

    /**
     * Push a GUID onto the server stream
     */
    public abstract void writeGUID( GUID aGuid ) throws IOException;

     /**
     * Pull a GUID from the server stream and return it to the application
     */
    public abstract GUID readGUID() throws IOException;


    /**
     * Wrap an MD5 object for the stream
     */
    public abstract void writeMD5( MD5 aMD5 ) throws IOException;

     /**
     * Pull an MD5 object from the server stream and return it to the application
     */
    public abstract MD5 readMD5() throws IOException;

    public abstract void writePassword( String aUnmangledPassword ) throws IOException;
    public abstract void writePassword( byte[] aMangledPassword ) throws IOException;
    public abstract byte[] readRawLoginInfo() throws IOException;


    /**
     * Push a Byte onto the server stream -- 1 byte
     */
    public abstract void writeByte( byte aByte ) throws IOException;

     /**
     * Pull a Byte from the server stream and return it to the application
     */
    public abstract byte readByte() throws IOException;

    /**
     * Push a Short onto the server stream -- 2 bytes
     */
    public abstract void writeShort( short aShort ) throws IOException;

     /**
     * Pull a Short from the server stream and return it to the application
     */
    public abstract short readShort() throws IOException;


    /**
     * Push a UShort onto the server stream -- 2 bytes
     */
    public abstract void writeUShort( short aShort ) throws IOException;

     /**
     * Pull a UShort from the server stream and return it to the application
     */
    public abstract short readUShort() throws IOException;

    /**
     * writeInt:writeInt
     *
     * Push a Int onto the server stream -- 4 bytes
     */
    public abstract void writeInt( int aInt ) throws IOException;

     /**
     * readInt:readInt
     *
     * Pull a Int from the server stream and return it to the application
     */
    public abstract int readInt() throws IOException;

    /**
     * writeUInt:writeUInt
     *
     * Push a UInt onto the server stream -- 4 bytes
     */
    public abstract void writeUInt( int aInt ) throws IOException;

     /**
     * readUInt:readUInt
     *
     * Pull a UINT from the server stream and return it to the application
     */
    public abstract int readUInt() throws IOException;

    /**
     * writeLong:writeLong
     *
     * Push a Long onto the server stream -- 8 bytes
     */
    public abstract void writeLong( long aLong ) throws IOException;

    /**
     * readLong:readLong
     *
     * Pull a Long from the server stream and return it to the application
     */
    public abstract long readLong() throws IOException;

    /**
     * Push a Double onto the server stream -- 8 bytes
     */
    public abstract void writeDouble( double aDouble ) throws IOException;

    /**
     * Pull a Double from the server stream and return it to the application
     */
    public abstract double readDouble() throws IOException;

    /**
     * Push a String onto the server stream --
     */
    public abstract void writeString( String aString ) throws IOException;

     /**
     * Pull a String from the server stream and return it to the application
     */
    public abstract String readString() throws IOException;


    /**
     * Push a Boolean onto the server stream -- 1 byte
     */
    public abstract void writeBoolean( boolean aBool ) throws IOException;

     /**
     * Pull a Boolean from the server stream and return it to the application
     */
    public abstract boolean readBoolean() throws IOException;

    /**
     * Push an array of Strings onto the server stream
     */
    public abstract void writeStringArray( String[] aStringArray ) throws IOException;

     /**
     * Pull an array of Strings from the server stream and return it to the application
     */
    public abstract String[] readStringArray() throws IOException;


     /**
     * Push an array of Ints onto the server stream
     */
    public abstract void writeIntArray( int[] anIntArray ) throws IOException;

     /**
     * Pull an array of Ints from the server stream and return it to the application
     */
    public abstract int[] readIntArray() throws IOException;


    /**
     * Push an array of bytes onto the server stream
     */
    public abstract void writeVariantBytes( byte[] aData ) throws IOException;

     /**
     * Pull an array of bytes from the server stream and return it to the application
     */
    public abstract byte[] readVariantBytes() throws IOException;

    /**
     * Push an array of Variant IDs onto the server stream
     */
    public abstract void writeVariantIDs( int[] anIDArray ) throws IOException;

     /**
     * Pull an array of Variant IDs from the server stream and return it to the application
     */
    public abstract int[] readVariantIDs() throws IOException;


    /*** Data blob accessors */
     /**
     * Push a data blob onto the server stream
     */
    public abstract void writeBlob( byte[] aData ) throws IOException;

     /**
     * Pull a blob from the server stream and return it to the application
     */
    public abstract byte[] readBlob() throws IOException;

    public abstract long writeFileStream(InputStream anInputStream,
        long aNumToWrite, StreamUtils.Listener aListener ) throws IOException;

    public abstract long writeStream(InputStream anInputStream, StreamUtils.Listener aListener)
        throws IOException;

    public abstract long readStream( OutputStream anOutputStream ) throws IOException;

    public abstract void writeRaw( byte[] rawData ) throws IOException;

    public abstract byte[] readRaw() throws IOException;

    public abstract byte[] readRaw( int nNumBytes ) throws IOException;

    /*
     *  Specialized command types.
     */
    public abstract GUID[] readGUIDArray() throws IOException;

    /*
     *  Push VTL format variant struct <BR>
     */
    public abstract void writeVariantStruct(Variant[] aVariantArray)
        throws IOException;

    /*
     *  Pull VTL format variant struct
     */
    public abstract Variant[] readVariantStruct() throws IOException;

    /**
     * Pull a Locale from the server and return it to the application
     */
    public abstract Locale readLocale() throws IOException;

    /**
     * Push a Locale onto the server stream
     */
    public abstract void writeLocale( Locale aLocale ) throws IOException;


    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    /**
	 *  Pushes nBytes bytes to the send file, preceded by the parameter
	 *  type and length when parameter checking is on. Terminates a pop
	 *  operation in progress first.
	 */
	void push( byte[] abData, int nOffset, int nBytes, int nParamType ) throws IOException {

        // Switch from popping to pushing?
        if( m_bPopping )
            terminatePop();

        // Stays set after this call; pop refuses to run while it is true.
        m_bPushing = true;

		if( m_debug ) {
		}

        //
        // A. Write parameter length if checking is used.
        //
        if( m_checkingParameters )
        {
            // Length and type share one int. For 4 bytes of PARAM_TYPE_INT this gives 0x21000004.
            // Lengths of 2^24 or more keep only their low 24 bits.
            int val = nBytes;
            val = 	( val & 0x00FFFFFF );
            val = 	val | nParamType;
            ByteOrder.writeInt( m_parameterTypeBuffer, val );
            // The type-and-length word precedes the data only when parameter checking is on. The
            // reader must use the same setting, or it misreads the stream.
            m_aSendFile.write( m_parameterTypeBuffer, 0, 4 );
        }

        //
        // B. Write the parameter itself.
        //
        m_aSendFile.write( abData, nOffset, nBytes );
	}


	/**
	 * nWant is the number of bytes requested into buf.
	 */
	public abstract int readBuffer( byte[] buf, int nWant ) throws IOException;

    /**
     * Pop public wrapper over fully qualified version.
     * @param pBuf Destination buffer.
     * @param nWant number of bytes to read.
     * @param type one of the valid different types specified
     * in Command.java PARAM_TYPE_*
     * @throws IOException .
     */
    public final void pop( byte[] pBuf, int nWant, int type )
            throws IOException {
        pop( pBuf, 0, nWant, type );
    }


    /**
     * Fills pBuf from nOffset. A pop may not follow a push on the same command without the push
     * side being ended first.
     */
    public final void pop( byte[] pBuf, int nOffset, int nWant, int type )
            throws IOException {
        if( m_bPushing )
            Assert.internalError( "Command.pop(), m_bPushing=true" );

        m_bPopping = true;

        if( m_aReceiveFile == null )
            Assert.internalError( "Command.pop(), m_aReceiveFile=null" );

        try {
            // Only the low 24 bits, the length, are checked against nWant. The type byte in the
            // prefix is ignored.
            if( m_checkingParameters )
            {
                m_aReceiveFile.read( m_parameterTypeBuffer, 4 );
                int val = ByteOrder.readInt( m_parameterTypeBuffer );
                val =   val & 0x00FFFFFF;
                if ( val != nWant )
                    Assert.internalError( "Command.op(), bytesReceived != nBytes" );
            }
            m_aReceiveFile.read( pBuf, nOffset, nWant );
        } catch( CommandExceptionDetected e ) {
            // A CommandExceptionDetected from the receive file is handed to popException instead
            // of propagating; pBuf is then not filled by this call.
            popException();
        }
    }


    /*** Individual Data Accessors */

    /**
     * Reads the revision level, client ID, connect ID, component ID,
     * command ID and command time of the reply.
     */
    void popIDs() throws IOException {
		// The revision is read signed, although pushIDs writes it unsigned. The reply must echo
		// the revision this command holds.
		short command_rev = readShort();
        if( command_rev != getRevisionLevel() )
            Assert.internalError( "Command.popIDs(), nCommandID=" + command_rev );
        m_ClientID = readGUID();

        // ENH should nConnectID really be unsigned?  limit num users on server?
		m_nConnectID = readInt();

		m_nComponentID = readInt();
        m_nCommandID = readInt();
        // The reply's command time overwrites the local one, so getCommandTime then returns the
        // server's value.
        m_commandTime = readTime();
    }

    abstract void terminatePush() throws IOException;

    abstract void terminatePop() throws IOException;

    abstract void popException() throws IOException;

    /**
     * @return Contains a boolean indicator of objects with GZIP content
     */
    public boolean hasGZIPContents() {
        return m_bHasGZIPContents;
    }

    /**
     * Updates a boolean indicator of objects with GZIP content
     * @param hasGZIPContents
     */
    public void setHasGZIPContents( boolean hasGZIPContents ) {
        m_bHasGZIPContents = hasGZIPContents;
    }

    /**
    * Is a GZIP block being read?
    */
    public boolean readingGZIPContents() {
        return m_bReadingGZIPContents;
    }

    /**
     * Denotes that reading of a GZIP block of data is in progress. The
     * inflater of the receive file is reset when reading ends.
     * @param readingGZIPContents true while inside a GZIP block
     */
    public void setReadingGZIPContents( boolean readingGZIPContents ) {
        m_bReadingGZIPContents = readingGZIPContents;
        // Ending a GZIP block resets the receive file's inflater. Passing false therefore needs a
        // receive file to be set.
        if( !readingGZIPContents ) {
            this.m_aReceiveFile.resetInflater();
        }
    }
}
