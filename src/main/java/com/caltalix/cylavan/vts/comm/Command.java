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
 * 
 * <p>
 * Proxy class that represents a command packet to be sent to the CylaVan Server.
 * </p>
 * 
 * @see NetMonitor
 */
public abstract class Command
{

	/**
	 * Routing flags are single bits in the top byte; this one is 0x10000000. Several can be OR'd
	 * into one flags word and tested with a mask.
	 */
	public static final int CMDFLAG_PUBLIC_SERVER_COMMAND = 268435456;
	public static final int CMDFLAG_LOGIN_SERVER_COMMAND = 536870912;
	/**
	 * PARAM_TYPE_DOUBLE has the same value, 0x40000000, so flag words and parameter type codes
	 * must not be mixed.
	 */
	public static final int CMDFLAG_SECURE_SERVER_COMMAND = 1073741824;
	/**
	 * This is bit 31 (0x80000000), which makes the int negative. Test it with (flags & mask) != 0,
	 * never with a sign or greater-than check.
	 */
	public static final int CMDFLAG_SECURE_PROJECT_COMMAND = -2147483648;
	/**
	 * 0x01000000, the lowest of the high routing bits.
	 */
	public static final int CMDFLAG_GLOBAL_SERVICE_COMMAND = 16777216;

	/**
	 * Package-private header flags in the low bits; they do not overlap the public routing bits
	 * above.
	 */
	static final int CMDFLAG_COMPACTED = 1;
	static final int CMDFLAG_ENCRYPTED = 2;
	/**
	 * 0x10; the values 4 and 8 are not taken by these flags. Each PARAM_TYPE code below sits in
	 * the top byte, for example SHORT is 0x11000000 and USHORT is 0x12000000. A signed type and
	 * its unsigned pair differ only in the low nibble of that byte.
	 */
	static final int CMDFLAG_CHECKPARAMETERS = 16;

	/**
	 * The short data type.
	 */
	public static final int PARAM_TYPE_SHORT = 285212672;
	/**
	 * The unsigned short data type.
	 */
	public static final int PARAM_TYPE_USHORT = 301989888;
	/**
	 * The int data type.
	 */
	public static final int PARAM_TYPE_INT = 553648128;
	/**
	 * The unsigned int data type.
	 */
	public static final int PARAM_TYPE_UINT = 570425344;
	/**
	 * The float data type.
	 */
	public static final int PARAM_TYPE_FLOAT = 805306368;
	/**
	 * The double data type.
	 */
	public static final int PARAM_TYPE_DOUBLE = 1073741824;
	/**
	 * The raw data type.
	 */
	public static final int PARAM_TYPE_RAW = 1342177280;
	/**
	 * The int64 data type.
	 */
	public static final int PARAM_TYPE_INT64 = 1627389952;
	/**
	 * The uint64 data type.
	 */
	public static final int PARAM_TYPE_UINT64 = 1644167168;

	/**
	 * This indicates the revision level of the command.
	 */
	protected short m_rev = -1;
	/**
	 * This indicates the current revision level of the API.
	 */
	protected String m_api = "1.0";
	/**
	 * This indicates whether or not debug mode is on and Tracing is active.
	 */
	protected static final boolean m_debug = false;
	/**
	 * <code>true</code> if parameter checking is in effect, <code>false</code> otherwise.
	 */
	protected boolean m_checkingParameters = false;
	/**
	 * The byte buffer for performance integrity checking.
	 */
	protected byte[] m_parameterTypeBuffer = new byte[4];
	/**
	 * The server on which this command will be executed.
	 */
	protected Server m_server = null;
	/**
	 * Indicates that this is a <code>pop</code> in progress.
	 */
	protected boolean m_bPopping = false;
	/**
	 * Indicates that this is a <code>push</code> in progress.
	 */
	protected boolean m_bPushing = false;
	/**
	 * The <code>SessionTag</code>indicates the token sent back to enforce client/server authentication.
	 */
	protected int m_nSessionTag = 0;
	/**
	 * The <code>ClientTimestamp</code> as broken into pieces by the revision level of the command.
	 */
	protected int m_nClientTimestamp = 0;
	/**
	 * The <code>Flags</code> as broken into pieces by the revision level of the command.
	 */
	protected int m_nFlags = 0;
	/**
	 * The <code>KeyID</code> as broken into pieces by the revision level of the command.
	 */
	protected int m_nKeyID = 0;
	/**
	 * The <code>ClientID</code> as broken into pieces by the revision level of the command.
	 */
	protected GUID m_ClientID = null;
	/**
	 * The <code>ConnectID</code> as broken into pieces by the revision level of the command.
	 */
	protected int m_nConnectID = 0;
	/**
	 * The <code>ComponentID</code> as broken into pieces by the revision level of the command.
	 */
	protected int m_nComponentID = 0;
	/**
	 * The <code>CommandID</code> as broken into pieces by the revision level of the command.
	 */
	protected int m_nCommandID = 0;
	/**
	 * The byte buffer for performance.
	 */
	protected byte[] m_aBuf = new byte[8];
	/**
	 * The <code>CommandTime</code> as broken into pieces by the revision level of the command.
	 */
	protected double m_commandTime = 0L;
	/**
	 * The <code>UserID</code> as broken into pieces by the revision level of the command.
	 */
	protected int m_nCommandUserID = -1;

	/**
	 * Package-private, so concrete commands can only be defined in this package.
	 */
	Command()
	{
	}

	/**
	 * Notify the command that a new acquisition is being started.
	 */
	void startCommand(int componentID, String commandName, short revLevel)
	{
	}

	/**
	 * Notify the command that this many bytes have been written.
	 */
	void wrote(int bytesWritten)
	{
	}

	/**
	 * Notify the command that this many bytes have been read.
	 */
	void read(int bytesRead)
	{
	}

	/**
	 * Record an inbound exception received from either the client or a server.
	 */
	public void onError(Throwable t)
	{
	}

	/**
	 * Notifying the command that this acquisition has completed.
	 */
	void endCommand()
	{
	}

	/**
	 * Set initial revision level for this command.
	 */
	void setRevisionLevel(short revLevel)
	{
	}

	/**
	 * Return the revision level allowed for this command.
	 * 
	 * @return The allowed revision level for this command.
	 */
	public short getRevisionLevel()
	{
		return 0;
	}

	/**
	 * set this command's API revision level.
	 */
	void setCommandAPIRevisionLevel(String revLevel)
	{
	}

	/**
	 * return this command's API level
	 * 
	 * @return The API revision level for this command
	 */
	public String getCommandAPIRevisionLevel()
	{
		return "";
	}

	/**
	 * check if this command support a parameter or not.
	 * 
	 * @return <code>true</code> if the parameter is supported and <code>false</code> otherwise
	 */
	public boolean supports(short revLevel, String objectModelRevisionLevel)
	{
		return false;
	}

	/**
	 * Checks if this command is working compatably with the feature.
	 * 
	 * @return <code>true</code> if the command supports single block file streaming and <code>false</code> otherwise
	 */
	boolean supportsSingleBlockFileStreaming()
	{
		return false;
	}

	/**
	 * Checks if this command is checking parameters or not.
	 * 
	 * @return <code>true</code> if this command is checking parameters and <code>false</code> otherwise
	 */
	boolean isCheckingParameters()
	{
		return false;
	}

	/**
	 * Modify the packet size.
	 */
	static void setPacketSize(int pktSize)
	{
	}

	/**
	 * @return The audit session tag.
	 */
	final int getSessionTag()
	{
		return 0;
	}

	/**
	 * @return the client time stamp
	 */
	final int getClientTimestamp()
	{
		return 0;
	}

	/**
	 * @return the flags.
	 */
	final int getFlags()
	{
		return 0;
	}

	/**
	 * @return the key ID.
	 */
	final int getKeyID()
	{
		return 0;
	}

	/**
	 * @return the client GUID
	 */
	final GUID getClientID()
	{
		return null;
	}

	/**
	 * @return the connect ID.
	 */
	final int getConnectID()
	{
		return 0;
	}

	/**
	 * @return the component ID.
	 */
	final int getComponentID()
	{
		return 0;
	}

	/**
	 * @return the command ID.
	 */
	final int getCommandID()
	{
		return 0;
	}

	/**
	 * @return the current default server for this command.
	 */
	final Server getServer()
	{
		// m_server starts as null, so this returns null until a server is assigned.
		return m_server;
	}

	/**
	 * Perform resets needed when starting a new command.
	 */
	abstract void resetForNewCommand(int nSessionTag, int nClientTimestamp, int nFlags, int nKeyID, int nConnectID,
			Cipher encryptCipher, Cipher decryptCipher, int nComponentID, GUID ClientID, int nCommandID, int nUserID,
			double commandTime, int nPktSize) throws IOException;

	/**
	 * Write the constructed command out to the VTS.
	 */
	void pushCommandHeader() throws IOException
	{
	}

	/**
	 * Enables or disables compaction.
	 */
	abstract void enableCompaction(int nFlags);

	/**
	 * Enable or disable encryption.
	 */
	abstract void enableEncryption(int nKeyID, Cipher encryptCipher, Cipher decryptCipher);

	/**
	 * Generate a client timestamp.
	 * 
	 * @return The client timestamp.
	 */
	protected int generateClientTimestamp()
	{
		return 0;
	}

	/**
	 * Get the command time.
	 * 
	 * @return The command time.
	 */
	protected double getCommandTime()
	{
		return 0.0f;
	}

	/**
	 * Set the command time.
	 */
	protected void setCommandTime(double ct)
	{
	}

	/**
	 * Get the user executing the command.
	 * 
	 * @return The Command User ID
	 */
	protected int getCommandUserID()
	{
		return 0;
	}

	/**
	 * Set the user executing the command.
	 */
	protected void setCommandUserID(int nCommandUserID)
	{
	}

	public abstract InputStream getChunkStream() throws IOException;

	/**
	 * Times can be written as a double or a Date, but readTime always returns the double form.
	 */
	public abstract void writeTime(double time) throws IOException;

	public abstract void writeTime(Date time) throws IOException;

	public abstract double readTime() throws IOException;

	public abstract void writeGUID(GUID guid) throws IOException;

	public abstract GUID readGUID() throws IOException;

	public abstract void writeMD5(MD5 md5) throws IOException;

	public abstract MD5 readMD5() throws IOException;

	public abstract void writePassword(String value) throws IOException;

	public abstract void writePassword(byte[] encVal) throws IOException;

	public abstract String readLoginInfo() throws IOException;

	public abstract byte[] readRawLoginInfo() throws IOException;

	public abstract void writeByte(byte value) throws IOException;

	public abstract byte readByte() throws IOException;

	public abstract void writeShort(short value) throws IOException;

	public abstract short readShort() throws IOException;

	/**
	 * Unsigned shorts travel in a Java short, so values 32768 to 65535 come back negative. Mask
	 * with 0xFFFF to recover them; 65535 reads as -1.
	 */
	public abstract void writeUShort(short value) throws IOException;

	public abstract short readUShort() throws IOException;

	public abstract void writeInt(int value) throws IOException;

	public abstract int readInt() throws IOException;

	/**
	 * Unsigned ints travel in a Java int, so 4294967295 appears as -1. Widen with & 0xFFFFFFFFL to
	 * get the true value.
	 */
	public abstract void writeUInt(int value) throws IOException;

	public abstract int readUInt() throws IOException;

	/**
	 * A 64-bit value; both INT64 and UINT64 type codes exist, but only this signed long form is
	 * offered here.
	 */
	public abstract void writeLong(long value) throws IOException;

	public abstract long readLong() throws IOException;

	public abstract void writeDouble(double value) throws IOException;

	public abstract double readDouble() throws IOException;

	public abstract void writeString(String str) throws IOException;

	public abstract String readString() throws IOException;

	public abstract void writeBoolean(boolean value) throws IOException;

	public abstract boolean readBoolean() throws IOException;

	public abstract void writeStringArray(String[] saValue) throws IOException;

	public abstract String[] readStringArray() throws IOException;

	public abstract void writeIntArray(int[] iValue) throws IOException;

	public abstract int[] readIntArray() throws IOException;

	public abstract void writeVariantBytes(byte[] byteValues) throws IOException;

	public abstract byte[] readVariantBytes() throws IOException;

	public abstract void writeVariantIDs(int[] idValues) throws IOException;

	public abstract int[] readVariantIDs() throws IOException;

	public abstract void writeBlob(byte[] blobData) throws IOException;

	public abstract byte[] readBlob() throws IOException;

	public abstract int writeFileStream(InputStream is) throws IOException;

	public abstract int writeStream(InputStream src) throws IOException;

	public abstract long readStream(OutputStream dest) throws IOException;

	public abstract void writeRaw(byte[] rawValue) throws IOException;

	public abstract byte[] readRaw() throws IOException;

	public abstract byte[] readRaw(int len) throws IOException;

	public abstract GUID[] readGUIDArray() throws IOException;

	public abstract Locale readLocale() throws IOException;

	public abstract void writeLocale(Locale locale) throws IOException;

	void push(byte[] buf, int bufOffset, int bufLength, int bufType) throws IOException
	{
	}

	public abstract int readBuffer(byte[] destBuf, int bufType) throws IOException;

	/**
	 * Both pop overloads are final, so subclasses cannot change how chunks are placed into
	 * destBuf.
	 */
	public final void pop(byte[] destBuf, int destOffset, int chunkLength) throws IOException
	{
	}

	public final void pop(byte[] destBuf, int destOffset, int chunkLength, int bufType) throws IOException
	{
	}

	void popIDs() throws IOException
	{
	}

	/**
	 * Subclasses must supply the push and pop terminators and popException. These are
	 * package-private, so only this package can call them.
	 */
	abstract void terminatePush() throws IOException;

	abstract void terminatePop() throws IOException;

	abstract void popException() throws IOException;

	public boolean hasGZIPContents()
	{
		return false;
	}

	public void setHasGZIPContents(boolean hasGZIPContents)
	{
	}

	public boolean readingGZIPContents()
	{
		return false;
	}

	public void setReadingGZIPContents(boolean readingGZIPContents)
	{
	}

}
