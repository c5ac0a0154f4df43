/*
 * write() copies or deflates caller data into one 65536-byte buffer whose fill is tracked by
 * m_nBufPos, and sends a packet through sendPacket whenever the free space reaches zero. close()
 * finishes the deflater and drains its held-back output into further packets. It then sends an
 * end-of-data packet and flushes the stream. sendPacket writes the 16-byte header and the payload,
 * encrypting in place first when a cipher is set, reports the size to the Command and empties the
 * buffer. Data is expected as write calls followed by one close; repeat closes send nothing.
 */
package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.ByteOrder;

import java.io.IOException;
import java.io.OutputStream;

/** Sends command data to the server in packets, optionally compressing
and encrypting the data. */
class SendCommandFile extends CommandFile
{
    /**
     * Packet headers and payloads are written to out, and cmd is told the size of each packet
     * sent.
     */
    SendCommandFile(Command cmd, OutputStream out)
    {
        super();
        m_cmd = cmd;
        m_outputStream = out;
    }


    /**
     * The deflater is reset so data after a level change starts a fresh compressed stream.
     */
    void setCompaction(int compactionLevel)
    {
        super.setCompaction(compactionLevel);
        m_zipper.reset();
    }

    protected void reset()
    {
        super.reset();
        // Clearing the position discards any unsent bytes in the buffer.
        m_nBufPos = 0;
    }


    OutputStream getOutputStream()
    {
        return m_outputStream;
    }


    /**
     * Deflater.setInput replaces any unread input, so the previous input must be fully consumed
     * before this is called. Zero-length input is never handed to the deflater.
     */
    private void prepareToSend(byte[] inBuf, int inOffset, int inLength)
    {
        if (compressingData())
        {
            if (!m_zipper.isInputNeeded())
                Assert.internalError("SendCommandFile.prepareToSend()");
            if (inLength > 0)
                m_zipper.setInput(inBuf, inOffset, inLength);
        }
    }


    private void prepareToFlush()
    {
        // finish() marks the end of input, so moreToFlush keeps reporting work until the deflater
        // is done.
        if (compressingData())
            m_zipper.finish();
    }


    boolean moreToFlush()
    {
        if (compressingData())
            return !m_zipper.isFinished();
        // Without compression nothing is held back, so flushOutput goes straight to the final
        // packet.
        return false;
    }


    /**
     * Sets result[0] to input bytes consumed and result[1] to bytes placed in outBuf.
     * Uncompressed, both are min(inLength, maxOutLen): 100 bytes in with 40 free gives 40 and 40.
     */
    private void processSendData(byte[] inBuf, int inOffset, int inLength,
                                 byte[] outBuf, int outOffset, int maxOutLen,
                                 int[] result)
    {
        int chunkIn = 0;
        int chunkCompacted = 0;

        if (compressingData())
        {
            // The input consumed is the growth of the deflater's total input counter: 5000 before
            // and 5800 after means 800 bytes were taken.
            chunkIn = m_zipper.getTotalBytesIn();
            chunkCompacted = m_zipper.zip(outBuf, outOffset, maxOutLen);
            chunkIn = m_zipper.getTotalBytesIn() - chunkIn;
        }
        else
        {
            chunkIn = (inLength > maxOutLen) ? maxOutLen : inLength;
            System.arraycopy(inBuf, inOffset, outBuf, outOffset, chunkIn);
            // Plain copying moves the same count in and out.
            chunkCompacted = chunkIn;
        }

        result[0] = chunkIn;
        result[1] = chunkCompacted;
    }


    /**
     * outOffset is a one-element array so the caller sees the advanced buffer position.
     */
    private void flushData(byte[] outBuf, int[] outOffset, int maxOutLen)
    {
        int   chunkIn        = 0;
        int   chunkCompacted = 0;

        if (compressingData())
        {
            chunkIn = m_zipper.getTotalBytesIn();
            chunkCompacted = m_zipper.zip(outBuf, outOffset[0], maxOutLen);
            chunkIn = m_zipper.getTotalBytesIn() - chunkIn;

            outOffset[0] += chunkCompacted;
        }
    }


    /**
     * A packet goes out only when the buffer fills. A partly filled buffer is kept for the next
     * write or for close. When compressing, the deflater may take all input while holding output
     * back, and that output is drained in flushOutput.
     */
    void write(byte[] aData, int nOffset, int nLength) throws IOException
    {
        prepareToSend(aData, nOffset, nLength);
        // A zero-length write skips the loop and leaves the buffer untouched.
        while (nLength > 0)
        {
            processSendData(aData, nOffset, nLength,
                            m_aBuf, m_nBufPos, getFreeByteCount(), m_tmpResult);
            // With compression the deflater may consume input while producing fewer or no output
            // bytes, so these two counts can differ.
            int nBytes = m_tmpResult[0];
            int nBytesToSend = m_tmpResult[1];

            nOffset     += nBytes;
            nLength     -= nBytes;
            m_nBufPos   += nBytesToSend;

            // sendPacket resets m_nBufPos, so any leftover value means the buffer and position
            // disagree.
            if (getFreeByteCount() == 0)
            {
                // Flags 0 marks an ordinary mid-stream packet.
                sendPacket(0);
                if (m_nBufPos != 0)
                    Assert.internalError(
                                    "SendCommandFile.write(), m_nBufPos=" +
                                    m_nBufPos);
            }
        }
    }


    /**
     * Drains the deflater into the buffer, sending each full packet. It then always sends a final
     * packet flagged end-of-data, which may be empty.
     */
    private void flushOutput() throws IOException
    {
        // Starting from the current position makes flushed output follow any data that write left
        // in the buffer.
        m_tmp2[0] = m_nBufPos;
        prepareToFlush();
        while (moreToFlush())
        {
            flushData(m_aBuf, m_tmp2, getFreeByteCount());
            m_nBufPos = m_tmp2[0];

            if (getFreeByteCount() == 0)
            {
                sendPacket(0);
                if (m_nBufPos != 0)
                    Assert.internalError(
                                "SendCommandFile.flushOutput(), m_nBufPos=" +
                                m_nBufPos);

                // Keeps flushData's position in step with the buffer, which sendPacket has
                // emptied.
                m_tmp2[0] = 0;
            }
        }
        sendPacket(PacketHeader.PKTFLAG_ENDOFDATA);
        // Flushing pushes the final packet through any buffering in the underlying stream.
        m_outputStream.flush();
    }


    /**
     * The closed flag is set only after the flush succeeds, so a failed flush leaves the file
     * open. Repeat calls do nothing.
     */
    void close() throws IOException
    {
        if (m_bClosed) return;
        if (m_outputStream == null)
            Assert.internalError("SendCommandFile.close(), m_outputStream == null");
        flushOutput();
        m_bClosed = true;
    }


    /**
     * Both sizes start as the plain length. Encryption may later enlarge m_packetSize while
     * m_dataSize keeps the plain length. Exception packets are never marked compacted or
     * encrypted.
     */
    protected final void sendPacket(int wFlags) throws IOException
    {
        m_header.m_signature  = PacketHeader.ST_PACKET_SIGNATURE;
        m_header.m_packetSize = m_nBufPos;
        // For an unencrypted packet both fields stay equal; 100 buffered bytes give 100 for each.
        m_header.m_dataSize   = m_nBufPos;
        m_header.m_flags      = wFlags;

        // m_bException is inherited from CommandFile.
        if (m_bException)
            m_header.setException();

        // The compacted flag follows isCompressionOn, so it is set even on an empty end-of-data
        // packet.
        if (isCompressionOn() && !m_bException)
            m_header.setCompacted();

        // This can rewrite m_packetSize, so the header must be written afterwards.
        if (!m_bException)
            encryptPacket(m_aBuf, m_header);

        // The header always precedes its payload. The size reported to the Command is the payload
        // size and does not include the 16 header bytes.
        writePacketHeader(m_header);
        m_outputStream.write(m_aBuf, 0, m_header.m_packetSize);
        m_cmd.wrote(m_header.m_packetSize);

        // write and flushOutput check that this reset happened after each send.
        m_nBufPos = 0;
    }


    final void writeInt(int nInt) throws IOException
    {
        // m_tmp is reused for every int, so a single 4-byte array serves all header writes.
        ByteOrder.writeInt(m_tmp, nInt);
        m_outputStream.write(m_tmp, 0, 4);
    }


    /**
     * The header is four 4-byte ints, 16 bytes in total, in this order.
     */
    private final void writePacketHeader(PacketHeader pktHeader) throws IOException
    {
        writeInt(pktHeader.m_signature);
        writeInt(pktHeader.m_packetSize);
        writeInt(pktHeader.m_dataSize);
        writeInt(pktHeader.m_flags);
    }



    /**
     * Empty packets and a missing cipher leave data and header unchanged. Otherwise the buffer is
     * encrypted in place within its 65536-byte capacity.
     */
    protected final void encryptPacket(byte[] aData, PacketHeader pktHeader)
    {
        if (pktHeader.m_packetSize == 0)
            return;
        if (m_aCipher == null)
            return;
        // The cipher returns the new length, which can exceed the plain size; the reserve kept by
        // getFreeByteCount leaves room for that growth.
        pktHeader.m_packetSize = m_aCipher.encrypt(aData, pktHeader.m_packetSize, 65536);
        pktHeader.setEncrypted();
    }

    /**
     * Keeps m_nCipherBlockLen bytes of the 65536-byte buffer free so encryption has room to grow
     * the packet. With a block length of 8 and position 100, 65428 bytes are free.
     */
    protected final int getFreeByteCount()
    {
        // This branch is reached only when the reserve and the position together overrun the
        // buffer.
        if ((m_nCipherBlockLen + m_nBufPos) > 65536)
            Assert.internalError("SendCommandFile.getFreeByteCount(), m_nCipherBlockLen=" + m_nCipherBlockLen + ", m_nBufPos=" + m_nBufPos);
        return 65536 - m_nCipherBlockLen - m_nBufPos;
    }


    private Command m_cmd = null;
    private int m_nBufPos = 0;                          // Current buffer position
    private byte[] m_aBuf = new byte[65536];            // Main buffer
    private Zipper m_zipper = new Zipper();
    private OutputStream m_outputStream = null;
    private PacketHeader m_header = new PacketHeader();
    private byte[] m_tmp = new byte[4];
    /**
     * Reused scratch arrays: m_tmp2 carries the output position to flushData, and m_tmpResult
     * carries the two counts back from processSendData.
     */
    private int[] m_tmp2 = new int[1];
    private int[] m_tmpResult = new int[2];
}
