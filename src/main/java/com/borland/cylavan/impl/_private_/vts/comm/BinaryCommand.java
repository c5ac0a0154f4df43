/*
 * Encodes and decodes the values of one command exchange as tagged binary fields over a socket.
 * The constructor wraps the socket's output and input in a send file and a receive file, and
 * resetForNewCommand clears them and sets flags, ids, compaction and encryption before each
 * command. Every write method turns its value into bytes and hands them to push with a type tag,
 * and every read method pops the same number of bytes with the same tag. A reader must therefore
 * call the matching read methods in exactly the order the writer used. terminatePush and
 * terminatePop end each direction, and a server error detected while popping is rebuilt by
 * popException and thrown as a ServerException.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.ByteOrder;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.StreamUtils;
import com.borland.cylavan.impl.util.UTF8;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/** Command that serializes its data in binary form over a socket. The last argument of push/pop is the field type tag. */
public class
    BinaryCommand
    extends Command
{
    // Constructors...

    BinaryCommand(Server server, Socket socket) throws IOException
    {
        // The server is passed to the superclass and also kept in m_server.
        super(server);

        m_server = server;

        // Output goes through a default-sized BufferedOutputStream and input through an 8192-byte
        // BufferedInputStream, so the send file must be closed or flushed before the peer sees any
        // data.
        m_aSendFile = new SendCommandFile(this, new BufferedOutputStream(socket.getOutputStream()));
        m_aReceiveFile = new ReceiveCommandFile(this, new BufferedInputStream(socket.getInputStream(), 8192));
    }

    /**
     * Prepares this object for the next command on the same socket and must run before any push or
     * pop for that command. The cipher and compaction setup is keyed off the nFlags argument: bit
     * 1 turns on compaction and bit 2 turns on encryption.
     */
    void
    resetForNewCommand(
        int         nSessionTag,
        int         nClientTimestamp,
        int         nFlags,
        int         nKeyID,
        int         nCompLevel,
        Cipher      aSendCipher,
        Cipher      aReceiveCipher,
        int         nCmdID,
        GUID        aClientID,
        int         nConnID,
        int         nCompID,
        double      aCmdTime,
        int         nCmdUserID) throws IOException
    {
        // Both direction flags are cleared so that state left over from the previous command
        // cannot carry into this one.
        m_bPopping = false;
        m_bPushing = false;

        m_ClientID = aClientID;
        m_nConnectID = nConnID;
        m_nComponentID = nCompID;
        m_nCommandID = nCmdID;
        m_nCommandUserID = nCmdUserID;
        m_commandTime = aCmdTime;
        m_nSessionTag = nSessionTag;
        // A client timestamp of zero means none was supplied, so one is generated instead.
        m_nClientTimestamp = nClientTimestamp != 0 ? nClientTimestamp : generateClientTimestamp();
        m_nFlags = nFlags;

        if (m_checkingParameters)
        {
            // When parameter checking is on, flag 0x10 is added to the flags stored for this
            // command, whatever the caller passed.
            m_nFlags |= 0x10;
        }

        m_nKeyID = nKeyID;

        // Both files are reset before compaction or a cipher is applied, so those settings land on
        // the freshly reset files.
        m_aSendFile.reset();
        m_aReceiveFile.reset();

        if ((nFlags & 1) != 0)
        {
            enableCompaction(nCompLevel);
        }

        if ((nFlags & 2) != 0)
        {
            enableEncryption(nKeyID, aSendCipher, aReceiveCipher);
        }  
    }

    /**
     * A level of zero leaves both files unchanged and does not add flag 1.
     */
    void
    enableCompaction(int nCompLevel)
    {
        if (nCompLevel != 0)
        {
            m_nFlags |= 1;
            m_aSendFile.setCompaction(nCompLevel);
            m_aReceiveFile.setCompaction(nCompLevel);
        }
    }

    /**
     * Sets flag 2 and installs each cipher on the file for its direction; nKeyID is not used here.
     */
    void
    enableEncryption(int nKeyID, Cipher aSendCipher, Cipher aReceiveCipher)
    {
        m_nFlags |= 2;
        m_aSendFile.setCipher(aSendCipher);
        m_aReceiveFile.setCipher(aReceiveCipher);
    }

    /**
     * Wraps a BinaryChunkInputStream over this command in an 8192-byte buffer.
     */
    public InputStream
    getChunkStream() throws IOException
    {
        return new BufferedInputStream(new BinaryChunkInputStream(this), 8192);
    }

   // public methods

    /** Writes a double */
    public final void
    writeTime(double aTime) throws IOException
    {
        writeDouble(aTime);
    }

    /**
     * Converts the date's Java milliseconds with DateTime.fromJavaMsecToOATime and sends the
     * result as a double, so readTime returns that converted value, not a Date.
     */
    public final void
    writeTime(Date aDate) throws IOException
    {
        writeDouble(DateTime.fromJavaMsecToOATime(aDate.getTime()));
    }

    /** Reads and returns a double */
    public final double
    readTime() throws IOException
    {
        return readDouble();
    }

    /** Writes a short */
    public final void
    writeShort(short nValue) throws IOException
    {
        // m_aBuf is a shared scratch buffer, and writeLong and writeDouble show it holds at least
        // 8 bytes; each value is packed into it and pushed at once, so nothing else may touch it
        // in between.
        ByteOrder.writeShort(m_aBuf, nValue);
        push(m_aBuf, 0, 2, 0x11000000);
    }

    /** Reads and returns a short */
    public final short
    readShort() throws IOException
    {
        // The tag given to pop must equal the one used by writeShort, which is what keeps the two
        // sides paired field by field.
        pop(m_aBuf, 2, 0x11000000);
        return ByteOrder.readShort(m_aBuf);
    }

    /** Writes a unsigned short */
    public final void
    writeUShort(short nValue) throws IOException
    {
        ByteOrder.writeShort(m_aBuf, nValue);
        push(m_aBuf, 0, 2, 0x12000000);
    }

    /** Reads and returns a unsigned short */
    public final short
    readUShort() throws IOException
    {
        pop(m_aBuf, 2, 0x12000000);
        return ByteOrder.readShort(m_aBuf);
    }

    /** Writes a int */
    public final void
    writeInt(int nValue) throws IOException
    {
        ByteOrder.writeInt(m_aBuf, nValue);
        push(m_aBuf, 0, 4, 0x21000000);
    }

    /** Reads and returns a int */
    public final int
    readInt() throws IOException
    {
        pop(m_aBuf, 4, 0x21000000);
        return ByteOrder.readInt(m_aBuf);
    }

    /** Writes a unsigned int */
    public final void
    writeUInt(int nValue) throws IOException
    {
        ByteOrder.writeInt(m_aBuf, nValue);
        push(m_aBuf, 0, 4, 0x22000000);
    }

    /** Reads and returns a unsigned int */
    public final int
    readUInt() throws IOException
    {
        pop(m_aBuf, 4, 0x22000000);
        return ByteOrder.readInt(m_aBuf);
    }

    /** Writes a long */
    public final void
    writeLong(long nValue) throws IOException
    {
        ByteOrder.writeLong(m_aBuf, nValue);
        push(m_aBuf, 0, 8, 0x61000000);
    }

    /** Reads and returns a long */
    public final long
    readLong() throws IOException
    {
        pop(m_aBuf, 8, 0x61000000);
        return ByteOrder.readLong(m_aBuf);
    }

    /** Writes a double */
    public final void
    writeDouble(double dValue) throws IOException
    {
        ByteOrder.writeDouble(m_aBuf, dValue);
        push(m_aBuf, 0, 8, 0x40000000);
    }

    /** Reads and returns a double */
    public final double
    readDouble() throws IOException
    {
        pop(m_aBuf, 8, 0x40000000);
        return ByteOrder.readDouble(m_aBuf);
    }

    /** Writes a String */
    public final void
    writeString(String sValue) throws IOException
    {
        // A null string writes nothing, not even a length, so the reader must skip the matching
        // readString as well. An empty string writes a length of 0 and no byte field.
        if (sValue == null)
            return;

        // The length sent is the UTF-8 byte count, not the character count. For example, "héllo"
        // has 5 characters but 6 bytes, so 6 goes out and then 6 bytes.
        byte[] buf = UTF8.StringToUtf8(sValue);

        int len = buf.length;

        ByteOrder.writeInt(m_aBuf, len);
        push(m_aBuf, 0, 4, 0x21000000);

        if (len > 0)
            push(buf, 0, len, 0x50000000);
    }

    /** Reads and returns a String */
    public final String
    readString() throws IOException
    {
        pop(m_aBuf, 4, 0x21000000);

        int iLen = ByteOrder.readInt(m_aBuf);

        // Zero or a negative length both yield the shared empty string, and no byte field is
        // popped.
        if (iLen <= 0)
            return m_emptyString;

        byte[] b = new byte[iLen];

        pop(b, iLen, 0x50000000);

        return UTF8.Utf8ToString(b);
    }

    public final void
    writePassword(String sPswd) throws IOException
    {
        // A null password writes nothing; otherwise it is sent exactly like a string, length
        // first.
        if (sPswd == null) return;

        writeString(sPswd);
    }

    public final void
    writePassword(byte[] bPswd) throws IOException
    {
        // The byte form is sent as a blob, a length followed by the bytes, so the two overloads
        // produce different field tags on the wire.
        if (bPswd == null) return;

        writeBlob(bPswd);
    }

    public final byte[]
    readRawLoginInfo() throws IOException
    {
        // Reads exactly 4 bytes as a raw byte field, with no length prefix.
        return readRaw(4);
    }

    public final void
    writeStringArray(String[] asStrings) throws IOException
    {
        // A null array writes nothing, while an empty array writes a count of 0. Each element then
        // follows as its own string, so a null element writes nothing and the reader falls out of
        // step.
        if (asStrings == null) return;

        int iNum = asStrings.length;

        ByteOrder.writeInt(m_aBuf, iNum);
        push(m_aBuf, 0, 4, 0x21000000);

        String sStr;

        for (int i=0; i < iNum; i++)
        {
            sStr = asStrings[i];

            writeString(sStr);
        }
    }

    public final String[]
    readStringArray() throws IOException
    {
        pop(m_aBuf, 4, 0x21000000);
        int iNum = ByteOrder.readInt(m_aBuf);

        // A negative count makes the array allocation throw NegativeArraySizeException.
        String[] strings = new String[iNum];

        for (int i=0; i < iNum; i++)
        {
            String s = readString();

            strings[i] = s;
        }

        return strings;
    }

    public final void
    writeIntArray( int[] anVal ) throws IOException
    {
        if (anVal == null) return;

        int iNum = anVal.length;

        writeInt( iNum );

        for (int i=0; i < iNum; i++)
        {
            int nVal = anVal[i];

            writeInt( nVal );
        }
    }

    public final int[]
    readIntArray() throws IOException
    {
        int iNum = readInt();

        // A count of zero returns one shared zero-length array instead of allocating. A negative
        // count throws NegativeArraySizeException at the allocation below.
        if (iNum == 0)
        {
            return m_emptyIntArray;
        }

        int[] anVals = new int[iNum];

        for (int i=0; i < iNum; i++)
        {
            int nVal = readInt();

            anVals[i] = nVal;
        }

        return anVals;
    }

    public final void
    writeVariantStruct(Variant[] aVars) throws IOException
    {
        if (aVars == null) return;

        int nCnt = aVars.length;

        writeInt(nCnt);

        for (int i=0; i < nCnt; i++)
        {
            Variant aVar = aVars[i];

            // After the count, each variant serializes itself through this command, so its fields
            // use the same tagged push calls.
            aVar.writeGuts(this);
        }
    }

    public final Variant[]
    readVariantStruct() throws IOException
    {
        int nCnt = readInt();

        if (nCnt == 0)
        {
            return m_emptyVariantArray;
        }

        Variant[] aVars = new Variant[nCnt];

        for (int i=0; i < nCnt; i++)
        {
            // Each element gets a fresh Variant that then fills itself from the stream in the
            // order writeGuts wrote it.
            Variant aVar = aVars[i] = new Variant();
            aVar.readGuts(this);
        }

        return aVars;
    }

    public final void
    writeVariantBytes(byte[] abData) throws IOException
    {
        if (abData == null) return;

        int nNumBytes = abData.length;

        writeInt(nNumBytes);

        // An empty array sends only the count 0, and readVariantBytes likewise pops no bytes for a
        // count of 0 or less.
        if (nNumBytes > 0)
        {
            push(abData, 0, nNumBytes, 0x50000000);
        }
    }

    public final byte[]
    readVariantBytes() throws IOException
    {
        int nNumBytes = readInt();

        if (nNumBytes > 0)
        {
            byte[] abData = new byte[nNumBytes];
            
            pop(abData, nNumBytes, 0x50000000);
            return abData;
        }
        else
        {
            return m_emptyByteArray;
        }
    }

    public final void
    writeVariantIDs(int[] ayIDs) throws IOException
    {
        if (ayIDs == null) return;

        writeIntArray(ayIDs);
    }

    public final int[]
    readVariantIDs() throws IOException
    {
        return readIntArray();
    }

    public final void
    writeBlob(byte[] abVal) throws IOException
    {
        // Unlike writeVariantBytes, a zero-length blob still calls push with a length of 0.
        if (abVal == null) return;

        int iLen = abVal.length;

        writeInt(iLen);
        push(abVal, 0, iLen, 0x50000000);
    }

    public final byte[]
    readBlob() throws IOException
    {
        int iLen = readInt();

        // readBlob has no zero or negative guard, so a negative length throws
        // NegativeArraySizeException.
        byte[] abVal = new byte[iLen];
        pop(abVal, iLen, 0x50000000);

        return abVal;
    }

    /**
     * Field order on the wire is: an optional long -1 when single-block streaming is supported,
     * then the pending length as a long if the revision check passes, then length-prefixed blocks
     * ending with an int -1.
     */
    public long
    writeFileStream(InputStream aStream, long pendingLength, StreamUtils.Listener aListener) throws IOException
    {
        if (aStream == null) return -1;

	    if (supportsSingleBlockFileStreaming())
	    	writeLong(-1); // -1 tells the reader that a block-based stream follows

        return writeStream(aStream, pendingLength, aListener);
    }

    public final long
    writeStream(InputStream aStream, StreamUtils.Listener aListener) throws IOException
    {
        if (aStream == null) return -1;

        // Returns the total bytes sent, or -1 for a null stream, a listener that returns false, or
        // any Throwable. On those failures the -1 terminator is never written.
        long nBytesSent = 0;
        int BLOCK_SIZE = 64 * 1024;  // 64k max block size
        byte[] buffer = null;
        try
        {
            BufferedInputStream bis = new BufferedInputStream(aStream, BLOCK_SIZE);
            buffer = new byte[BLOCK_SIZE];

            int len = 0;

            while (len != -1)
            {
                // read may return fewer than 65536 bytes, so blocks can be of any size up to that.
                // For example, a 150000-byte stream may go out as blocks of 65536, 65536 and
                // 18928, followed by -1.
                len = bis.read(buffer, 0, BLOCK_SIZE);

                if (len != -1)
                {
                    nBytesSent += len;

                    writeInt(len);
                    push(buffer, 0, len, 0x50000000);

                    // The listener is told each block's size after the block is pushed; returning
                    // false stops the transfer at once.
                    if (aListener != null)
                        if (!aListener.bytesTransferred(len))
                            return -1;
                }
            }
        }
        catch (Throwable x)
        {
            return -1;
        }

        writeInt(-1);  // terminator int

        return nBytesSent;
    }

    private long
    writeStream(InputStream aStream, long pendingLength, StreamUtils.Listener aListener) throws IOException
    {
        // The pending length is sent as a long only when the revision check against "1.28" passes,
        // so the reader has to make the same decision before calling readStream.
        if (SystemRevisionNumbers.equalOrGreater(this.getRevisionLevel(), this.getCommandAPIRevisionLevel(), (short) 100, "1.28"))
        {
            writeLong(pendingLength);
        }

        return writeStream(aStream, aListener);
    }

    /**
     * Reads only the block sequence: any leading long markers written by writeFileStream must be
     * read by the caller first. The total is kept in an int, and aStream is flushed but not
     * closed.
     */
    public final long
    readStream(OutputStream aStream) throws IOException
    {
        int nTotalBytes = 0;
        int BLOCK_SIZE = 64 * 1024;
        byte[] buffer = new byte[BLOCK_SIZE];

        BufferedOutputStream oStream = new BufferedOutputStream(aStream);

        int blockLen = readInt();

        while (blockLen != -1)
        {
            int remaining = blockLen;

            // A block longer than the 64K buffer is popped in pieces. For example, a block of
            // 70000 is read as 65536 and then 4464.
            while (remaining != 0)
            {
                int read = BLOCK_SIZE > remaining ? remaining : BLOCK_SIZE;

                pop(buffer, read, 0x50000000);
                oStream.write(buffer, 0, read);
                remaining -= read;
            }

            nTotalBytes += blockLen;
            blockLen = readInt();
        }

        oStream.flush();  // push anything in buffer to the underlying stream

        return nTotalBytes;
    }

    public void
    writeMD5(MD5 aMD5) throws IOException
    {
        if (aMD5 == null) return;

        byte[] buffer = aMD5.getData();

        writeInt(buffer.length);
        push(buffer, 0, buffer.length, 0x50000000);
    }

    public MD5
    readMD5() throws IOException
    {
        MD5 md5 = new MD5();
        int length = readInt();

        // A zero or negative length returns null and pops no data.
        if (length <= 0) return null;

        byte[] buffer = new byte[length];
        pop(buffer, length, 0x50000000);

        md5.setData(buffer);

        return md5;
    }

    public void
    writeGUID(GUID aGUID) throws IOException
    {
        if (aGUID == null) return;

        byte[] buf = aGUID.getData();

        // The first 4 GUID bytes are packed little-endian into one int. For example, bytes 01 02
        // 03 04 give 0x04030201, which is then sent with the unsigned-int tag.
        int high = (
            ((buf[0] & 0xff) << 0)
          + ((buf[1] & 0xff) << 8)
          + ((buf[2] & 0xff) << 16)
          + ((buf[3] & 0xff) << 24));

        writeUInt(high);

        // Bytes 4 and 5, and then 6 and 7, are packed little-endian into shorts in the same way.
        // The short casts keep the 16 bits even when the high byte makes the value negative.
        short midlow = (short) (
            (short)  ((buf[4]  & 0xff) << 0)
          + (short)  ((buf[5]  & 0xff) << 8));

        writeUShort(midlow);

        short midhigh = (short) (
            (short)  ((buf[6]  & 0xff) << 0)
          + (short)  ((buf[7]  & 0xff) << 8));

        writeUShort(midhigh);

        // The last 8 bytes are sent as they stand, with no length prefix, so readGUID reads
        // exactly 8.
        byte[] rest = new byte[8];

        for (int ii=8; ii < 16; ii++)
            rest[ii-8] = buf[ii];

        writeRaw(rest);
    }

    public GUID
    readGUID() throws IOException
    {
        byte[] buf = new byte[16];

        int high = readUInt();
        // Splits the received int back into bytes, low byte first, which reverses the packing in
        // writeGUID.
        buf[0] = (byte) (high  >>>  0 & 0xff);
        buf[1] = (byte) (high  >>>  8 & 0xff);
        buf[2] = (byte) (high  >>> 16 & 0xff);
        buf[3] = (byte) (high  >>> 24 & 0xff);

        short midlow = readUShort();
        // The short is sign-extended to an int before the shift, but the 0xff mask keeps only the
        // intended byte.
        buf[4] = (byte) (midlow  >>>  0 & 0xff);
        buf[5] = (byte) (midlow  >>>  8 & 0xff);

        short midhigh = readUShort();
        buf[6] = (byte) (midhigh  >>>  0 & 0xff);
        buf[7] = (byte) (midhigh  >>>  8 & 0xff);

        byte[] rest = readRaw(8);

        for (int ii=8; ii < 16; ii++)
            buf[ii] = rest[ii-8];

        return new GUID(buf);
    }

    public final void
    writeByte(byte bValue) throws IOException
    {
        // A single byte is sent as a one-byte raw field through the shared scratch buffer.
        m_aBuf[0] = bValue;
        push(m_aBuf, 0, 1, 0x50000000);
    }

    public final byte
    readByte() throws IOException
    {
        pop(m_aBuf, 1, 0x50000000);
        return m_aBuf[0];
    }

    /** Writes raw binary data as a bytestream */
    public final void
    writeRaw(byte[] abData) throws IOException
    {
        if (abData == null) return;

        push(abData, 0, abData.length, 0x50000000);
    }

    /** Reads raw binary data as a bytestream of the given length */
    public final byte[]
    readRaw(int nLength) throws IOException
    {
        byte[] abVal = new byte[nLength];
        pop(abVal, nLength, 0x50000000);

        return abVal;
    }

    /** Reads raw binary data as a length-prefixed bytestream. */
    public final byte[]
    readRaw() throws IOException
    {
        // A negative length throws NegativeArraySizeException at the allocation.
        int iLen = readInt();

        final byte abVal[] = new byte[iLen];
        pop(abVal, iLen, 0x50000000);

        return abVal;
    }

    /** Converts a boolean to an int for transmission across the wire */
    public final void
    writeBoolean(boolean bValue) throws IOException
    {
        // Sent as the int 1 or 0, and readBoolean treats any nonzero int as true.
        writeInt(bValue ? 1 : 0);
    }

    /** Converts an int to a boolean upon receipt from the server */
    public final boolean
    readBoolean() throws IOException
    {
        return readInt() != 0;
    }

    public final Locale
    readLocale() throws IOException
    {
        // The three parts are read in the same order writeLocale writes them: language, country,
        // variant.
        String sLanguage = readString();
        String sCountry = readString();
        String sVariant = readString();

        return new Locale(sLanguage, sCountry, sVariant);
    }

    public final void
    writeLocale(Locale aLocale) throws IOException
    {
        // A null locale writes nothing. Otherwise all three strings are written, and an empty part
        // goes out as a length of 0.
        if (aLocale == null) return;

        writeString(aLocale.getLanguage());
        writeString(aLocale.getCountry());
        writeString(aLocale.getVariant());
    }

    public final GUID[]
    readGUIDArray() throws IOException
    {
        // Reads a count followed by that many GUIDs in writeGUID's layout.
        int iLen = readInt();

        GUID[] agValue = new GUID[iLen];

        for (int i=0; i < iLen; i++)
        {
            agValue[i] = readGUID();
        }

        return agValue;
    }

    /**
    * <font color="#ff0000">INTERNAL USE ONLY</font>.
    * Not supported by this command; always returns -1.
    */
    public int
    readBuffer(byte[] abData, int nLen) throws IOException
    {
        return -1;
    }


    void
    terminatePush() throws IOException
    {
        // Closing the send file ends this command's outgoing data before the push state is
        // cleared.
        getSendFile().close();

        m_bPushing = false;
    }

    void
    terminatePop() throws IOException
    {
        try
        {
            // Flag 0x100 on a command that was not cancelled means the reply carries a server
            // thread id and a log level after the normal fields.
            if (!m_isCanceled && (m_nFlags & 0x100) != 0)
            {
                setServerThreadID(readInt());

                int nLogLevel = readInt();

                if (nLogLevel != 0)
                {
                    // A log level other than 0 is reported as an internal error.
                    Assert.internalError("BinaryCommand.terminatePop()");
                }
            }

            getReceiveFile().close();

            m_bPopping = false;

            // endCommand runs only after the receive file is closed and the popping flag is
            // cleared.
            endCommand();
        }
        catch (CommandExceptionDetected x)
        {
            // When a CommandExceptionDetected is raised, the rest of the reply is read as an error
            // record and thrown, so the close and endCommand steps above are skipped.
            popException();
        }
    }

    /**
     * Never returns normally: it either fails on a read or throws the rebuilt ServerException. The
     * field order is component, method, code, communications flag, severity, time, text, and then
     * a count of key and variant pairs.
     */
    void
    popException() throws IOException
    {
        String componentName = readString();
        String method = readString();
        int errorCode = readInt();
        boolean isCommunicationsError = readBoolean();
        int errorSeverity = readInt();
        double timestamp = readTime();
        String errorText = readString();
        int length = readInt();

        Hashtable properties = new Hashtable();

        for (int i=0; i < length; i++)
        {
            String key = readString();
            // Each property value is read as a full Variant, and only its data is kept in the
            // table.
            Object value = Variant.read(this).getData();
            properties.put(key, value);
        }

        // Build the server's exception and throw it
        throw ServerException.forError(getServer(), componentName, method, errorCode, errorText,
            isCommunicationsError, timestamp, errorSeverity, properties);
    }


    // constants, to avoid allocation where possible

    private static final String      m_emptyString     = "";
    /**
     * These shared instances are returned for empty results; the arrays have length zero, so
     * sharing them between callers cannot expose changed contents.
     */
    private static final int[]       m_emptyIntArray   = new int[0];
    private static final Variant[]   m_emptyVariantArray = new Variant[0];
    private static final byte[]      m_emptyByteArray  = new byte[0];
}
