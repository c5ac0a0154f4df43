package com.caltalix.cylavan.vts.comm;

import com.caltalix.cylavan.Server;
import com.caltalix.util.GUID;
import com.caltalix.util.MD5;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

/**
A Command represents a single command which is sent to or received from a
CylaVan server.
<p>A Command consists of a series of typed values.  Each type of value, for example
Integer, String, Date, etc. has a corresponding set of methods to read or write
that value.
*/
public abstract class Command
{
	/** indicates that the command should be executed by the session listener */
	public static final int CMDFLAG_PUBLIC_SERVER_COMMAND = 0x10000000;
	/** indicates that the command should be executed by the login listener */
	public static final int CMDFLAG_LOGIN_SERVER_COMMAND = 0x20000000;
	/** indicates that the command should be executed by the encryption listener */
	public static final int CMDFLAG_SECURE_SERVER_COMMAND = 0x40000000;
	/** indicates that the command should be executed by the project listener */
	public static final int CMDFLAG_SECURE_PROJECT_COMMAND = 0x80000000;
        /**
         * Bit 24, below the four listener bits 28 to 31. No two CMDFLAG values share a bit.
         * CMDFLAG_SECURE_PROJECT_COMMAND is the int sign bit, so any flag word holding it is
         * negative. Test it with a mask or an unsigned shift, not a signed comparison.
         */
        public static final int CMDFLAG_GLOBAL_SERVICE_COMMAND = 0x01000000; 
	/** if this bit is set, the command will be compressed before encryption */
	final static int CMDFLAG_COMPACTED = 1;
	/** if this bit is set, the command will be encrypted before sending  */
	final static int CMDFLAG_ENCRYPTED = 2;
	/** if this bit is set, the command parameters are checked */
	final static int CMDFLAG_CHECKPARAMETERS = 16;

	/** indicates that the parameter type is of type short */
	public static final int PARAM_TYPE_SHORT = 0x11000000;
	/** indicates that the parameter type is of type unsigned short */
	public static final int PARAM_TYPE_USHORT = 0x12000000;
	/** indicates that the parameter type is of type int */
	public static final int PARAM_TYPE_INT = 0x21000000;
	/** indicates that the parameter type is of type unsigned int */
	public static final int PARAM_TYPE_UINT = 0x22000000;
	/** indicates that the parameter type is of type float */
	public static final int PARAM_TYPE_FLOAT = 0x30000000;
	/** indicates that the parameter type is of type double */
	public static final int PARAM_TYPE_DOUBLE = 0x40000000;
	/** indicates that the data is an unstructured string */
	public static final int PARAM_TYPE_RAW = 0x50000000;
	/** indicates that the parameter type is of type int64 (long)*/
	public static final int PARAM_TYPE_INT64 = 0x61000000;
	/** indicates that the parameter type is of type unsigned int64 */
	public static final int PARAM_TYPE_UINT64 = 0x62000000;


	/** 
	Tells the command what revision the server expects it to be at 
	*/
	protected short m_rev = -1;

	/**
	The CylaVan API revision level supported by the server
	we are sending a command to.
	*/
	protected String m_api = "1.0";

	/** ok to output debug statements? */
	protected static boolean m_debug = false;

	/** are we checking the parameter types in pushes and pops? */
	protected boolean m_checkingParameters = false;


	/** this array is used to store a parameter type for parameter checking. */
	protected byte[] m_parameterTypeBuffer = new byte[4];

	/** the server to which this command will be sent */
	protected Server m_server = null;
	/** are we in the process of popping a command? */
	protected boolean m_bPopping = false;
	/** are we in the process of pushing a command? */
	protected boolean m_bPushing = false;
	/** the session tag given to us by the server */
	protected int m_nSessionTag = 0;
	/** the client timestamp of the command */
	protected int m_nClientTimestamp = 0;
	/** the flags of the command header */
	protected int m_nFlags = 0;
	/** the key encryption key ID of the command header */
	protected int m_nKeyID = 0;
	/** the client id */
	protected GUID m_ClientID = null;
	/** the connect id */
	protected int m_nConnectID = 0;
	/** the component ID */
	protected int m_nComponentID = 0;
	/** the command ID of the command */             
	protected int m_nCommandID = 0;
	/** a buffer used during command header reads or writes */
	protected byte[] m_aBuf = new byte[8];
	/** the command time */
	protected double m_commandTime = 0;
	/** the command user id */
	protected int m_nCommandUserID = -1;

	/** the net monitor of this command */
	private NetMonitor m_NetMonitor = null;

	/** the one and only constructor */
	Command()
	{
	}

	/**
	 * This hook and wrote, read, onError and endCommand have empty bodies here. Only an override
	 * acts on the arguments.
	 */
	void startCommand( int commandID, String szName, short targetRevision )
	{
	}

	void wrote( int nAmount ) 
	{
	}

	void read( int nAmount )
	{
	}

	public void onError( Throwable t )
	{
	}

	void endCommand()
	{
	}

	/** Set the revision level of the receiving CylaVan server */
	void setRevisionLevel(short rev) {
	}

	/**
	Get the revision level of the CylaVan server this command will be sent to.
	*/
	public short getRevisionLevel()
	{ return 0; }

	/**
	Set the CylaVan API revision level used by the CylaVan server that the command
	will be sent to.
	*/
	void setCommandAPIRevisionLevel( String value )
	{
	}

	/**
	Get the CylaVan API revision level supported by the CylaVan server the 
	command will be sent to.
	*/
	public String getCommandAPIRevisionLevel()
	{ return ""; }

	/**
	Tells whether the supplied revision level and API revision level are 
	supported by the recipient of this command
	*/
	public boolean supports(short majorRevision, String minorRevision)
	{ return false; }

	/** returns true if a single block file streams are supported */
	boolean supportsSingleBlockFileStreaming()
	{
		return false;
	}

	/** tells us whether or not we're checking parameters in pushes/pops */
	boolean isCheckingParameters()
	{
		return false;
	}

	/**
	Set the maximum size of stream chunks allowed by the communication layer
	*/
	static void setPacketSize( int nPacketSize )
	{
	}

	/**
	Gets the sessionTag of this connection.
	*/
	final int getSessionTag() 
	{
		return 0; 
	}

	/** 
	Get the client timestamp associated with this command 
	*/
	final int getClientTimestamp() { return 0; }

	/**
	 * Get the flags value associated with this command
	*/
	final int getFlags() { return 0; }

	final int getKeyID() { return 0; }


	/**
	* Retrieve the client id associated with this command
	*/
	final GUID getClientID() { return null; }

	/**
	 Gets the connect id of this command. */
	final int getConnectID() { return 0; }

	final int getComponentID() { return 0; }

	final int getCommandID() { return 0; }

	/**
	 Get the Server to which this Command is sent.
	*/
	final Server getServer() { return m_server; }

	/**
	 * Every header value, both ciphers and the protocol level arrive in this one call. IOException
	 * is declared, so a reset can fail on I/O.
	 */
	abstract void resetForNewCommand( int sessionTag, int timestamp, int flags, 
								int keyEncryptionKeyID, int connectID, Cipher encryptionCipher,
								Cipher decryptionCipher, int nComponentID, GUID clientID, 
								int commandID, int commandUserID, double commLibTime, 
								int protocolLevel )
		throws IOException;

	void pushCommandHeader()
		throws IOException
	{
	}

	/**
	This method creates, owns and installs a new compacter object.
	*/
	abstract void enableCompaction( int protocol_version );

	/**
	This method creates, owns and installs a new encrypting stream object.
	*/
	abstract void enableEncryption( int algorithmID, Cipher encryptionCipher,
															Cipher decryptionCipher );

	/** 
	Helper method to return a client timestamp.
	*/
	protected int generateClientTimestamp() { return 0; }

	protected double getCommandTime() { return 0.0; }
	protected void setCommandTime(double commandTime) { return; }

	protected int getCommandUserID() { return 0; }
	protected void setCommandUserID(int commandUserID) { return; }

	/** 
	Returns an InputStream which pops a chunked field (a stream in CylaVan's lingo).
	@exception IOException I/O exception from the other end of the stream
	@return an InputStream which pops the chunks in this field.
	*/
	public abstract InputStream getChunkStream()
		throws IOException;

	/** 
	Writes a time value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the time to write.
	*/
	public abstract void writeTime( double value )
		throws IOException;

	/** 
	Writes a Date value as a time value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the time to write.
	*/
	public abstract void writeTime( Date value )
		throws IOException;

	/** 
	Reads a time value. 
	@exception IOException I/O exception from the other end of the stream
	@return the time read.
	*/
	public abstract double readTime()
		throws IOException;

	/** 
	Writes a GUID.
	@exception IOException I/O exception from the other end of the stream
	@param value the GUID to write to the outgoing stream.
	*/
	public abstract void writeGUID( GUID value )
		throws IOException;

	/** 
	Reads a GUID.
	@exception IOException I/O exception from the other end of the stream
	@return the GUID read from the incoming stream.
	*/
	public abstract GUID readGUID()
		throws IOException;

	/** 
	Writes an MD5
	@exception IOException I/O exception from the other end of the stream
	@param value the MD5 to write to the outgoing stream.
	*/
	public abstract void writeMD5( MD5 value )
		throws IOException;

	/** 
	Reads an MD5
	@exception IOException I/O exception from the other end of the stream
	@return the MD5 read from the incoming stream.
	*/
	public abstract MD5 readMD5()
		throws IOException;

	/**
	Write a password value.  This will cause the password encryption 
	algorithm to be applied to the outgoing password.
	@exception IOException I/O exception from the other end of the stream
	@param value the password to send
	*/
	public abstract void writePassword( String value )
		throws IOException;
	
	/**
	Write a password value.  This will cause the password encryption 
	algorithm to be applied to the outgoing password.
	@param password the password to send
	*/
	public abstract void writePassword( byte[] password )
		throws IOException;

	/** 
	Reads a string which represents one or more login attributes.
	@exception IOException I/O exception from the other end of the stream
	@return the unencrypted login information
	*/
	public abstract String readLoginInfo()
		throws IOException;

	/** 
	Reads one or more raw bytes which represent one or more login attributes.
	@return the encrypted login information
	*/
	public abstract byte[] readRawLoginInfo()
		throws IOException;
        
	/** 
	Writes a byte value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the byte to write.
	*/
	public abstract void writeByte( byte value )
		throws IOException;

	
	/** 
	Reads a byte value. 
	@exception IOException I/O exception from the other end of the stream
	@return the byte read.
	*/
	public abstract byte readByte() throws IOException;


	/** 
	Writes a short value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the short to write.
	*/
	public abstract void writeShort( short value )
		throws IOException;

	/** 
	Reads a short value. 
	@exception IOException I/O exception from the other end of the stream
	@return the short read.
	*/
	public abstract short readShort()
		throws IOException;

	/** 
	Writes a unsigned short value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the unsigned short to write.
	*/
	public abstract void writeUShort( short value )
		throws IOException;

	/** 
	Reads a unsigned short value. 
	@exception IOException I/O exception from the other end of the stream
	@return the unsigned short read.
	*/
	public abstract short readUShort()
		throws IOException;

	/** 
	Writes a int value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the int to write.
	*/
	public abstract void writeInt( int value )
		throws IOException;

	/** 
	Reads an int value. 
	@exception IOException I/O exception from the other end of the stream
	@return the int read.
	*/
	public abstract int readInt()
		throws IOException;

	/** 
	Writes an unsigned int value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the unsigned int to write.
	*/
	public abstract void writeUInt( int value )
		throws IOException;

	/** 
	Reads an unsigned int value. 
	@exception IOException I/O exception from the other end of the stream
	@return the unsigned int read.
	*/
	public abstract int readUInt()
		throws IOException;

	/** 
	Writes a long value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the long to write.
	*/
	public abstract void writeLong( long value )
		throws IOException;

	/** 
	Reads a long value. 
	@exception IOException I/O exception from the other end of the stream
	@return the long read.
	*/
	public abstract long readLong()
		throws IOException;

	/** 
	Writes a double value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the double to write.
	*/
	public abstract void writeDouble( double value )
		throws IOException;

	/** 
	Reads a double value. 
	@exception IOException I/O exception from the other end of the stream
	@return the double read.
	*/
	public abstract double readDouble()
		throws IOException;

	/** 
	Writes a String value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the String to write.
	*/
	public abstract void writeString( String value )
		throws IOException;

	/** 
	Reads a String value. 
	@exception IOException I/O exception from the other end of the stream
	@return the String read.
	*/
	public abstract String readString()
		throws IOException;

	/** 
	Writes a boolean value. 
	@exception IOException I/O exception from the other end of the stream
	@param value the boolean to write.
	*/
	public abstract void writeBoolean( boolean value )
		throws IOException;

	/** 
	Reads a boolean value. 
	@exception IOException I/O exception from the other end of the stream
	@return the boolean read.
	*/
	public abstract boolean readBoolean()
		throws IOException;

	/** 
	Writes a String array. 
	@exception IOException I/O exception from the other end of the stream
	@param value the String array to write.
	*/
	public abstract void writeStringArray( String[] value )
		throws IOException;

	/** 
	Reads a String array. 
	@exception IOException I/O exception from the other end of the stream
	@return the String array read.
	*/
	public abstract String[] readStringArray()
		throws IOException;


	/** 
	Writes an integer array. 
	@exception IOException I/O exception from the other end of the stream
	@param value the integer array to write.
	*/
	public abstract void writeIntArray( int[] value )
		throws IOException;

	/** 
	Reads an integer array. 
	@exception IOException I/O exception from the other end of the stream
	@return the integer array read.
	*/
	public abstract int[] readIntArray()
		throws IOException;

	/**
	Adds an unterminated byte array.  The byte array content will be encrypted,
	but not compressed.  An unstructured series of bytes.
	@param value the byte array to write.
	*/
	public abstract void writeVariantBytes( byte[] value )
		throws IOException;

	/**
	Returns an unterminated byte array.
	@return the byte array read
	*/
	public abstract byte[] readVariantBytes()
		throws IOException;

	/** 
	Writes a list of IDs, optimizing for high and low values.
	@exception IOException I/O exception from the other end of the stream
	@param value the list of IDs to write.
	*/
	public abstract void writeVariantIDs( int[] value )
		throws IOException;

	/** 
	Reads a list of IDs, optimized for high and low values.
	@exception IOException I/O exception from the other end of the stream
	@return the list of IDs read.
	*/
	public abstract int[] readVariantIDs() throws IOException;

	/** 
	Write a Blob.  A special class of chunked data which is compressed but not encrypted
	@exception IOException I/O exception from the other end of the stream
	@param blob the Blob of data to write.
	*/
	public abstract void writeBlob(byte[] blob)
		throws IOException;

	/**
	Reads a Blob.  A special class of chunked data which is compressed but not encrypted
	@exception IOException I/O exception from the other end of the stream
	@return Blob array read.
	*/
	public abstract byte[] readBlob()
		throws IOException;


	/** 
	Write a chunked field whose contents are obtained by reading an InputStream.
	@exception IOException I/O exception from the other end of the stream
	@param stream an InputStream from which the contents of the chunked
	field will be obtained.
	*/
	public abstract int writeFileStream( InputStream stream )
		throws IOException;

	/**
	 Write a chunked field whose contents are obtained by reading an InputStream.
	@exception IOException I/O exception from the other end of the stream
	@param stream an InputStream from which the contents of the chunked
	field will be obtained.
	*/
	public abstract int writeStream( InputStream stream )
		throws IOException;

	/** 
	Reads a chunked field and stores its data into an OutputStream.
	@exception IOException I/O exception from the other end of the stream
	@param stream an OutputStream object into which the chunked
	field will be stored.
	@return the length of the chunked field.
	*/
	public abstract long readStream( OutputStream stream )
		throws IOException;

	/**
	  Write an unstructured series of bytes.  This always appears at the end of a command.
	  @param value the byte array to write.
	*/
	public abstract void writeRaw( byte[] value )
		throws IOException;

	/**
	 Reads an unstructured series of bytes which came from the end of the incoming command.
	  @return the byte array read
	*/
	public abstract byte[] readRaw()
		throws IOException;

	/**
	 Reads an unstructured series of bytes which came from the end of the incoming command.
	  @return the byte array read
	  @param bufSize the maximum size read to return
	 */
	public abstract byte[] readRaw( int bufSize )
		throws IOException;

	/**
	Reads a guid array.
	@exception IOException I/O exception from the other end of the stream
	@return the array of guids.
	*/
	public abstract GUID[] readGUIDArray()
		throws IOException;

	/**
	Reads a Locale.
	@exception IOException I/O exception from the other end of the stream
	@return the Locale object.
	*/
	public abstract Locale readLocale()
		throws IOException;

	/**
	Writes a Locale.
	@exception IOException I/O exception from the other end of the stream
	@param value the Locale to write.
	*/
	public abstract void writeLocale(Locale value)
		throws IOException;
	

	
	/** 
	A force-push method used to manually push a command to the server.
	
	The flags parameter may be used to specify how the command
	is encrypted or compressed:
	 -1: DON'T APPLY COMPRESSION OR ENCRYPTION
	CMDFLAG_COMPACTED
	CMDFLAG_ENCRYPTED
	 
	@param flags a bitwise OR of one or more of the above flags.
	*/
	void push(byte[] abBuf, int offset, int length, int flags)
	throws IOException
	{
	}

	/**
	A non-blocking pop method which places chunk data in the data[] array.
	The number returned indicates the state of the input stream as follows:

	-1 == end of chunked field.
	0 indicates that no data was ready.
	other values > 0 indicates the length of the actual data portion
	of the buffer.
	*/
	public abstract int readBuffer( byte[] data, int offset )
		throws IOException;

	/**
	@exception IOException I/O exception from the other end of the stream
	@param maxLength the maximum number of bytes to pop.
	*/
	public final void pop(byte[] data, int offset, int maxLength)
		throws IOException
	{
	}

	/**
	@exception IOException I/O exception from the other end of the stream
	@param maxLength the maximum number of bytes to pop.
	*/
	public final void pop(byte[] data, int offset, int maxLength, int ids)
		throws IOException
	{
	}

	void popIDs()
	throws IOException
	{
	}
	

	/**
		Here we give control back to the communications object to do 
		any cleanup it needs and to commit state changes such as the
		notification of events immediately before the terminate is
		send.
	*/
	abstract void terminatePush()
		throws IOException;


	/**
		Here we give control back to the communications object to do 
		any cleanup it needs and to commit state changes such as the
		notification of events immediately before the terminate is
		delivered to the process layer.
	*/
	abstract void terminatePop()
		throws IOException;

	abstract void popException()
		throws IOException;

	public boolean hasGZIPContents()
	{
		return false;
	}

	public void setHasGZIPContents(boolean bHasGZIPContents)
	{
	}

	public boolean readingGZIPContents()
	{
		return false;
	}

	public void setReadingGZIPContents(boolean bGZIPContents)
	{
	}
}
