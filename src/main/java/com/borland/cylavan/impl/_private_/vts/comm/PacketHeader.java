package com.borland.cylavan.impl._private_.vts.comm;

/**
 * Packet Header class.
 */
class PacketHeader
{
    /**
     * Packet start signature.
     */
    static int ST_PACKET_SIGNATURE = 0x6E616C41;

    /**
     * Flags.
     */
    static int PKTFLAG_COMPACTED = 0x01;
    /**
     * These are distinct bits in m_flags, so several can be set at once.
     */
    static int PKTFLAG_ENCRYPTED = 0x02;
    static int PKTFLAG_ENDOFDATA = 0x08;
    static int PKTFLAG_EXCEPTION = 0x10000000;

    /**
     * Packet header fields
     */
    int m_signature = 0;
    /**
     * The header is read as four ints in field order: signature, packet size, data size, flags. On
     * receipt the packet size is at most 65536, and decryption may replace it.
     */
    int m_packetSize = 0;
    int m_dataSize = 0;
    int m_flags = 0;

    PacketHeader()
    {
         m_signature = 0;
         m_packetSize = 0;
         m_dataSize = 0;
         m_flags = 0;
    }

	/**
	 * Tests if the packet is compacted
	 *
	 * @return flag indicating whether the packet is compacted
	 */ 
    final boolean isCompacted()
    {
        return (m_flags & PKTFLAG_COMPACTED) != 0;
    }

	/**
	 * Tests if the packet is the last packet in the sequence
	 *
	 * @return flag indicating whether the packet is the last in the series 
	 */ 
    final boolean isEndOfData()
    {
        return (m_flags & PKTFLAG_ENDOFDATA) != 0;
    }

	/**
	 * Returns whether the packet was an exception
	 *
	 * @return true if the packet was an exception, false otherwise
	 */ 
    final boolean isException()
    {
        return (m_flags & PKTFLAG_EXCEPTION) != 0;
    }

	/**
	 * Tests if the packet is encypted 
	 *
	 * @return flag indicating whether the packet is encrypted
	 */ 
    final boolean isEncrypted()
    {
        return (m_flags & PKTFLAG_ENCRYPTED) != 0;
    }

	/**
	 * Marks the packet as compacted.
	 */ 
    final void setCompacted()
    {
        m_flags |= PKTFLAG_COMPACTED;
    }

    /**
     * Setters only add bits. No method clears one, so a new header starts with all flags off and
     * keeps whatever is set.
     */
    final void setEndOfData()
    {
        m_flags |= PKTFLAG_ENDOFDATA;
    }

    final void setException()
    {
        m_flags |= PKTFLAG_EXCEPTION;
    }

    final void setEncrypted()
    {
        m_flags |= PKTFLAG_ENCRYPTED;
    }

    int getSignature()
    {
        return m_signature;
    }

    /**
     * Multi-line dump, starting with a line separator, that prints the expected signature beside
     * the received one.
     */
    public String toString()
    {
        String eol = System.getProperty("line.separator");
        return   eol + "Signature : " + m_signature + " (should be: " + ST_PACKET_SIGNATURE + ")" +
                 eol + "PacketSize: " + m_packetSize +
                 eol + "Data Size : " + m_dataSize +
                 eol + "Flags     : " + m_flags + eol;
    }
}
