package com.borland.cylavan.impl._private_.vts.comm;

/**
CommandFile

	Common state of the send and receive command files: cipher,
	compression level and packet size.

@see SendCommandFile
@see ReceiveCommandFile
*/
class CommandFile {
    /**
     * ST_PACKET_DATA_MIN_SIZE
     * <p>
     * The minimum packet data size
     */
    final static int ST_PACKET_DATA_MIN_SIZE = 1024;

    /**
     * ST_PACKET_DATA_DEFAULT_SIZE
     * <p>
     * The default packet data size.
     */
    final static int ST_PACKET_DATA_DEFAULT_SIZE = 65536;

    /**
     * ST_PACKET_DATA_MAX_SIZE
     * <p>
     * The maximum data size.
     */
    final static int ST_PACKET_DATA_MAX_SIZE = 65536;

    protected Cipher	m_aCipher = null;
    protected int		m_nCipherBlockLen = 0;
    protected boolean	m_bException = false;

    /**
     * m_compressionLevel
     * <p>
     * The numeric compression level. The default is 0 which means
     * compression is off.
     */
    protected int m_compressionLevel = 0;

    protected boolean	m_bClosed = false;

    /**
     * Static, so one desired size applies to every command file. It stays 0 until setPacketSize
     * runs.
     */
    protected static int m_nDesiredPacketSize = 0;

    protected CommandFile()	{
        m_aCipher = null;
        m_nCipherBlockLen = 0;
    }

    /**
     *
     * @param nSize desired packet size, clamped to 1024..65536
     */
    static void setPacketSize( int nSize ) {
        // Clamped, so 100 becomes 1024 and 200000 becomes 65536. Because the maximum equals the
        // default, no size can exceed the default.
        m_nDesiredPacketSize = nSize;
        m_nDesiredPacketSize = Math.max( m_nDesiredPacketSize, ST_PACKET_DATA_MIN_SIZE );
        m_nDesiredPacketSize = Math.min( m_nDesiredPacketSize, ST_PACKET_DATA_MAX_SIZE );
    }

    /**
     * setCompaction
     * <p>
     * Sets the compression level; 0 turns compression off.
     *
     * @param aLevel Compression level
     */
    void setCompaction( int aLevel )
    {
        m_compressionLevel = aLevel;
    }

    boolean compressingData()
    {
        // While m_bException is set, compression is suspended but the level is kept; reset clears
        // the flag.
        return( m_compressionLevel != 0 && m_bException == false );
    }

    boolean isCompressionOn()
    {
        return( m_compressionLevel != 0 );
    }

    void setCipher( Cipher aCipher )
    {
        m_aCipher = aCipher;
        // A null cipher throws NullPointerException here, since the block length is read at once.
        m_nCipherBlockLen = m_aCipher.getBlockLength();
    }

    /**
     * Clears only the exception and closed flags. The cipher and compression level stay as they
     * were.
     */
    void reset() {
        m_bException = false;
        m_bClosed = false;
    }
}
