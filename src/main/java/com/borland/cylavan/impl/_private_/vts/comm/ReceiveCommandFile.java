/*
 * Reads a command's reply from the network as a series of packets, each a header of four ints
 * followed by at most 65536 payload bytes, and hands the bytes to callers either as they are or
 * inflated through the Unzipper. read pulls a new packet into m_aBuf whenever the unconsumed span
 * from m_nBufPos to m_nReceievedSize is empty, feeds that span to the unzipper, then copies or
 * inflates into the caller's array until the requested length is filled. receivePacket checks the
 * header, decrypts through the inherited cipher, and records whether the packet ends the stream or
 * carries an exception. close and flushInput rely on that end-of-data flag, either to check that
 * the reply was consumed exactly or to drain what remains.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.ByteOrder;

import java.io.IOException;
import java.io.InputStream;

/**
 * ReceiveCommandFile - peer for compression and buffering of returned data.<br>
 */
class ReceiveCommandFile extends CommandFile
{
    private Command m_cmd = null;

    /**
     * Start position for received data portion that needs to be processed.
     * (Received data buffer is m_aBuf)
     */
    protected int m_nBufPos = 0;

    /**
     * Size of data received from the network. m_aBuf contains data
     * up to (m_nReceievedSize - 1) element of this array.
     */
    protected int m_nReceievedSize = 0;

    /**
     * Indicates whether the last data received from the network was
     * a last data packet in the stream.
     * <p>
     * When m_bLastPacket is set to true it means that the last data
     * packet in the stream has been received in full. Although, all
     * the data from this packet might not be consumed yet nothing more
     * to be read from network.
     *
     */
    protected boolean m_bLastPacket = false;
    /**
     * Set as soon as any bytes are read from the stream; flushInput skips draining when it is
     * still false.
     */
    protected boolean m_bReceiveStarted = false;
    /**
     * Holds one packet payload; its size matches the largest packet size receivePacket accepts.
     */
    protected byte[] m_aBuf = new byte[65536];

    protected Unzipper m_unzipper = new Unzipper();
    private InputStream m_inputStream = null;

    private PacketHeader m_header = new PacketHeader();
    /**
     * Scratch space for readInt, one header field at a time.
     */
    private byte[] _tmp = new byte[4];
    /**
     * m_produced and m_consumed are one-element out parameters filled by processReceiveData.
     */
    private int[] m_produced = new int[1];
    private int[] m_consumed = new int[1];

    ReceiveCommandFile( Command cmd, InputStream inputStream )
    {
        m_cmd = cmd;
        m_inputStream = inputStream;
    }

    /**
     * Resets the unzipper so that state from earlier data does not carry into the new compaction
     * setting.
     */
    void setCompaction( int compaction )
    {
        super.setCompaction( compaction );
        m_unzipper.reset();
    }

    /**
     * Inflation applies only when the base class reports compression and the command's
     * readingGZIPContents returns false.
     */
    boolean compressingData()
    {
        return !m_cmd.readingGZIPContents() && super.compressingData();
    }

    /**
     * Returns to the state before any receive, discarding buffered bytes that were not consumed.
     */
    void reset()
    {
        super.reset();
        m_nBufPos = 0;
        m_nReceievedSize = 0;
        m_bLastPacket = false;
        m_unzipper.reset();
        m_bReceiveStarted = false;
    }

    /**
     * Restarts inflation on the bytes still unconsumed; for example, with 100 bytes received and
     * 30 consumed, positions 30 to 99 are fed to the unzipper.
     */
    void resetInflater()
    {
        m_unzipper.reset();
        prepareToReceive( m_aBuf, m_nBufPos, getAvailableByteCount() );
    }

    /**
     * An internal error is raised if the unzipper does not report that it needs input.
     */
    private void prepareToReceive( byte[] src, int srcOff, int srcLen )
    {
        if ( compressingData() )
        {
            if ( !m_unzipper.isInputNeeded() )
                Assert.internalError( "ReceiveCommandFile.prepareToReceive()" );
            m_unzipper.setInput( src, srcOff, srcLen );
        }
    }

    /**
     * Moves up to dstLen bytes into dst and reports the source bytes used and the destination
     * bytes written. Uncompressed, both equal min(sourceLen, dstLen); for example, 300 available
     * and 1000 wanted gives 300. Compressed, it inflates until the unzipper needs input or dst is
     * full, ignores sourceData, and takes consumed from the change in getTotalBytesOut.
     */
    private void processReceiveData( byte[] sourceData, int sourcePos, int sourceLen,
        byte[] dst, int dstOff, int dstLen, int[] consumed, int[] produced )
    {
        int dstBufOff = dstOff;
        int nBytesNeedToRead = dstLen;

        if ( compressingData() )
        {
            produced[0] = 0;
            consumed[0] = 0;
            while ( !m_unzipper.isInputNeeded() && nBytesNeedToRead != 0 )
            {
                int prevNumberOfBytesConsumed = m_unzipper.getTotalBytesOut();
                int nProduced = m_unzipper.unzip( dst, dstBufOff, nBytesNeedToRead );
                produced[0] += nProduced;
                consumed[0] += (m_unzipper.getTotalBytesOut() - prevNumberOfBytesConsumed);
                dstBufOff += nProduced;
                nBytesNeedToRead -= nProduced;
            }
        }
        else
        {
            int nUncompressedBytesToCopy;
            if ( nBytesNeedToRead > sourceLen )
                nUncompressedBytesToCopy = sourceLen;
            else
                nUncompressedBytesToCopy = nBytesNeedToRead;
            System.arraycopy( sourceData, sourcePos, dst, dstOff, nUncompressedBytesToCopy );
            produced[0] = nUncompressedBytesToCopy;
            consumed[0] = nUncompressedBytesToCopy;
        }
    }

    int read( byte[] b, int length ) throws CommandExceptionDetected, IOException
    {
        return read( b, 0, length );
    }

    /**
     * Fills exactly length bytes, receiving as many packets as needed, and always returns length;
     * a stream that ends early surfaces as an exception from receivePacket. Uncompressed example:
     * length 100 with 60 bytes buffered takes those 60, receives the next packet, then takes 40
     * from it.
     */
    int read( byte[] b, int offset, int length ) throws CommandExceptionDetected, IOException
    {
        int nBytesLeftToRead = length;
        int nOffset = offset;
        int numberOfBytesRead = 0;
        while ( nBytesLeftToRead != 0 )
        {
            if ( getAvailableByteCount() == 0 && nBytesLeftToRead != 0 )
            {
                receivePacket();
                // A freshly received packet always starts at position 0; any other value means the
                // buffer bookkeeping has gone wrong.
                if ( m_nBufPos != 0 )
                    Assert.internalError( "ReceiveCommandFile.read(), m_nBufPos=" + m_nBufPos );
                prepareToReceive( m_aBuf, 0, getAvailableByteCount() );
            }
            processReceiveData( m_aBuf, m_nBufPos, getAvailableByteCount(),
                b, numberOfBytesRead + nOffset, nBytesLeftToRead, m_consumed, m_produced );
            m_nBufPos += m_consumed[0];
            nBytesLeftToRead -= m_produced[0];
            numberOfBytesRead += m_produced[0];
        }
        return length;
    }

    /**
     * Checks that the caller consumed exactly the reply: leftover buffered bytes raise
     * TOO_MUCH_RECEIVE_DATA, and if end of data has not yet been seen, the next packet must be
     * empty.
     */
    void close() throws CommandExceptionDetected, IOException
    {
        if ( m_bClosed )
            return;
        if ( m_nBufPos != m_nReceievedSize )
        {
            // Close is called when we have more data received than
            // consumer is expecting.
            throw new ProtocolException( ProtocolException.TOO_MUCH_RECEIVE_DATA );
        }
        if ( !m_bLastPacket )
        {
            // Last data packet has not been sent yet. Read all data
            // from network to issue error.
            receivePacket();
            if ( m_nReceievedSize != 0 )
            {
                // We still have some data received from network that
                // is unexpected.
                throw new ProtocolException( ProtocolException.TOO_MUCH_RECEIVE_DATA );
            }
        }
    }

    /**
     * Reads and discards packets until the end-of-data packet arrives; the first packet flagged as
     * an exception makes receivePacket throw CommandExceptionDetected out of this loop.
     */
    void flushInput() throws CommandExceptionDetected, IOException
    {
        if( !m_bReceiveStarted )
            return;

        while( !m_bLastPacket )
        {
        	receivePacket();
        }
    }

    protected final void receivePacket() throws CommandExceptionDetected, IOException
    {
        // Asking for another packet after the last one means the caller expected more data than
        // was sent.
        if ( m_bLastPacket )
            throw new ProtocolException( ProtocolException.NOT_ENOUGH_RECEIVE_DATA );

        m_bReceiveStarted = true;

        readPacketHeader( m_header );
        // Rejects a wrong signature or a payload larger than m_aBuf.
        if ( m_header.m_signature != PacketHeader.ST_PACKET_SIGNATURE ||
            65536 < m_header.m_packetSize )
        {
            // Input stream is invalid.
            throw new ProtocolException( ProtocolException.BAD_PACKET );
        }

        int nReadData = readRawData( m_aBuf, m_header.m_packetSize );

        if ( nReadData < m_header.m_packetSize )
            throw new ProtocolException( ProtocolException.NOT_ENOUGH_RECEIVE_DATA );

        m_nBufPos = 0;
        // Decryption may change the size, so m_nReceievedSize is taken from the header only after
        // it.
        decryptPacket( m_aBuf, m_header );
        m_nReceievedSize = m_header.m_packetSize;
        m_bLastPacket = m_header.isEndOfData();

        // Once an exception packet has been seen, every later packet must also be flagged as an
        // exception and must not be compacted. The first exception packet sets m_bException and
        // throws, and its payload stays in m_aBuf for the reader.
        if ( m_bException )
        {
            if ( !m_header.isException() )
                Assert.internalError( "ReceiveCommandFile.receivePacket(), !m_header.isException()." );
            if ( m_header.isCompacted() )
                Assert.internalError( "ReceiveCommandFile.receivePacket(), m_header.isCompacted()." );
        }
        else if ( m_header.isException() )
        {
            if ( m_header.isCompacted() )
                Assert.internalError( "ReceiveCommandFile.receivePacket(), !m_bException && m_header.isCompacted()." );
            m_bException = true;
            throw new CommandExceptionDetected();
        }
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked for; end of stream before
     * length bytes throws IOException. Every call reports its count through m_cmd.read, so header
     * bytes are counted as well.
     */
    private final int readRawData( byte[] b, int length ) throws IOException
    {
        if( length == 0 )
            return 0;

        int toRead = length;
        m_bReceiveStarted = true;

        while( toRead > 0 )
        {
            int countRead = m_inputStream.read( b, length - toRead, toRead );

            if ( countRead == -1 )
                throw new IOException( Res.getString( Res.CANNOT_READ_FROM_SOCKET ) );
            toRead -= countRead;
        }

        m_cmd.read( length );
        return length;
    }

    private final void readPacketHeader( PacketHeader header ) throws IOException
    {
        header.m_signature = readInt();
        header.m_packetSize = readInt();
        header.m_dataSize = readInt();
        header.m_flags = readInt();
    }

    /**
     * Reads one four-byte header field and decodes it with ByteOrder.
     */
    final int readInt() throws IOException
    {
        readRawData( _tmp, 4 );

        return ByteOrder.readInt( _tmp );
    }

    /**
     * Decrypts in place only a non-empty payload flagged as encrypted, and only when a cipher is
     * set; the returned size replaces m_packetSize.
     */
    protected final void decryptPacket( byte[] buf, PacketHeader header )
    {
        if ( header.m_packetSize == 0 )
            return;

        if ( m_aCipher == null )
            return;

        if ( !header.isEncrypted() )
            return;

        header.m_packetSize = m_aCipher.decrypt( buf, header.m_packetSize );
    }

    /**
     * Bytes received but not yet consumed.
     */
    protected final int getAvailableByteCount()
    {
        return m_nReceievedSize - m_nBufPos;
    }
}
