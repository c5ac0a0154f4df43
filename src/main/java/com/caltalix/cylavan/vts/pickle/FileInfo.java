/*
 * Decodes and queries a file's flags word and end-of-line value. The low four bits of the flags
 * hold the file type, and the upper byte holds flag bits such as the end-CR and end-terminator
 * markers. getFileType masks the type out, and each isX test compares it for equality.
 */
package com.caltalix.cylavan.vts.pickle;

import com.caltalix.cylavan.vts.comm.Command;

import java.io.IOException;
import java.io.InputStream;

/**
 * The FileInfo class is designed to store the complex server info about a file. For example, it has a bitmask of bits which indicate whether the file
 * has an ending CR. There is a code which indicates ASCII, MBCS, Unicode, Binary, etc.
 */
public class FileInfo
{
    public class FileType
    {
        public final static int UNKNOWN = 0x0000;
        public final static int ASCII = 0x0001;
        public final static int MBCS = 0x0002;
        public final static int UNICODE = 0x0004;
        public final static int BINARY = 0x0008;

        /**
         * FILE_TYPE selects the low nibble and FILE_FLAGS the upper byte. For flags 0x0301 the
         * type is ASCII, and both hasEndCR and hasEndingTerminator are true.
         */
        public final static int FILE_TYPE = 0x000f;
        public final static int FILE_FLAGS = 0xff00;
        public final static int HAS_END_CR = 0x0100;
        public final static int HAS_END_TERM = 0x0200;
    }

    private int m_flags;
    private short m_eol;
    @SuppressWarnings("unused")
    private short m_reserved;

    public void setHasEOL()
    {
        m_flags |= FileType.HAS_END_TERM;
    }

    public short getEOL()
    {
        return m_eol;
    }

    public int getFileType()
    {
        return m_flags & FileType.FILE_TYPE;
    }

    public int getEOLSize()
    {
        // Returns 2 for Unicode and 1 for every other type, unknown included.
        return ( getFileType() == FileType.UNICODE ? 2 : 1 );
    }

    public boolean hasEndCR()
    {
        return ( m_flags & FileType.HAS_END_CR ) == FileType.HAS_END_CR;
    }

    public boolean hasEndingTerminator()
    {
        return ( m_flags & FileType.HAS_END_TERM ) == FileType.HAS_END_TERM;
    }

    /**
     * The type tests compare for equality, so a type nibble with several bits set, such as 0x0003,
     * matches none of them.
     */
    public boolean isAscii()
    {
        return getFileType() == FileType.ASCII;
    }

    public boolean isMbcs()
    {
        return getFileType() == FileType.MBCS;
    }

    public boolean isUnicode()
    {
        return getFileType() == FileType.UNICODE;
    }

    public boolean isBinary()
    {
        return getFileType() == FileType.BINARY;
    }

    public boolean isUnknown()
    {
        return getFileType() == FileType.UNKNOWN;
    }

    // protected

    protected FileInfo()
    {
    }

    // static

    static public FileInfo readFromVault( InputStream is, int rev ) throws IOException
    {
        // Vault layout is an int of flags, a short end-of-line value and a short reserved value,
        // and rev is not consulted. The wire form carries no reserved short, so readFromWire sets
        // it to 0.
        FileInfo n = new FileInfo();
        n.m_flags = Util.readInt( is );
        n.m_eol = Util.readShort( is );
        n.m_reserved = Util.readShort( is );
        return n;
    }

    static public FileInfo readFromWire( Command response ) throws IOException
    {
        FileInfo fi = new FileInfo();

        fi.m_flags = response.readInt(); // Flags
        fi.m_eol = response.readShort(); // endterm
        fi.m_reserved = 0; // reserved
        return fi;
    }

    // for diagnostics
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append( super.toString() + "[flags=" + Integer.toHexString( m_flags ) + ", eol=" + m_eol + "]" );
        return buf.toString();
    }

}
