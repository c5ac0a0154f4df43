/*
 * Holds a file delta: file info, an ordered list of line changes and a block of bytes holding the
 * modified lines, and applies it to rebuild target lines from source lines. Two decoders fill it.
 * readFromVault parses a little-endian stream with marker checks and a mod-lines section whose
 * layout depends on the revision, while readFromWire reads the same parts from a Command without
 * markers. construct then hands each change to DiffArg in order and threads a Positions cursor
 * through the calls.
 */
package com.caltalix.cylavan.vts.pickle;

import com.caltalix.cylavan.vts.comm.Command;
import com.caltalix.util.Assert;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Delta
{
    /**
     * Cursor shared across the processChange calls: the source and target line counters start at 1
     * and the mod-line counter starts at 0.
     */
    public class Positions
    {
        public int nSourceLine;
        public int nTargetLine;
        public int nModLine;

        public Positions()
        {
            nSourceLine = 1;
            nTargetLine = 1;
            nModLine = 0;
        }
    }

    public FileInfo m_fileInfo;
    public DiffChange[] m_changes;
    public byte[] m_modLines;

    /**
     * applies this delta to the source lines, building the target lines.
     */
    public void construct(	DiffArg args_source,
        DiffArg args_target )
    {
        args_target.setFileInfo( m_fileInfo );
        DiffArg args_mod = new DiffArg( m_fileInfo );
        args_mod.create( m_modLines );

        // Each processChange call gets the cursor left by the previous change and returns the next
        // one, so the changes must be applied in array order. Afterwards the source lines not
        // covered by any change are copied, using nSourceLine less one.
        Positions pos = new Positions();
        for ( int ii=0; ii < m_changes.length; ++ii )
            pos = args_target.processChange(
                m_changes[ii],
                args_source,
                args_mod,
                pos );
        args_target.copyLines( args_source, pos.nSourceLine-1 );
    }

    protected Delta()
    {
    }

    public static Delta readFromVault( InputStream is, int rev ) throws IOException
    {
        final int m1 = 0xabcddcba;
        final int m2 = 0xabcddcba;

        Delta n = new Delta();

        n.m_fileInfo = FileInfo.readFromVault( is, rev );
        System.out.println(n.m_fileInfo);

        // This marker int must sit between the file info and the change count, and a mismatch is
        // reported as an internal error.
        int t = readInt( is );
        if ( t != m1 )
        {
            Assert.internalError( "Delta.readFromVault(), m1" );
        }

        int nNumChanges = readInt( is );
        // A negative count fails with an IOException before any change is read. The Vector is then
        // copied into an array of exactly the count read.
        checkCount( nNumChanges, "Delta.readFromVault(), numChanges=" );
        Vector changes = new Vector();
        for ( int ii = 0; ii < nNumChanges; ++ii )
        {
            DiffChange change = DiffChange.readFromVault( is, rev );
            changes.addElement( change );
            System.out.println(change);
        }
        n.m_changes = new DiffChange[changes.size()];
        changes.copyInto( n.m_changes );

        t = readInt( is );
        if ( t != m2 )
        {
            Assert.internalError( "Delta.readFromVault(), m2" );
        }

        // After the second marker the stream holds the mod lines, whose layout depends on rev.
        n.m_modLines = readModLines( is, rev );

        return n;
    }

    private static void checkCount( int nCount, String context ) throws IOException
    {
        if ( nCount < 0 )
            throw new IOException( context + nCount );
    }

    /**
     * Reads a length-prefixed byte block one byte at a time. The buffer's starting capacity is
     * capped at 8192, so a large or corrupt size does not allocate a large buffer up front. If the
     * stream ends early and Assert.internalError returns, the bytes read so far are returned.
     */
    private static byte[] readBytes( InputStream is ) throws IOException
    {
        int nSize = readInt( is );
        checkCount( nSize, "Delta.readBytes(), size=" );
        ByteArrayOutputStream nData = new ByteArrayOutputStream( Math.min( nSize, 8192 ) );
        for ( int ii=0; ii < nSize; ++ii )
        {
            int v = is.read();
            if ( v == -1 )
            {
                Assert.internalError( "Delta.readBytes(), v=-1" );
                break;
            }
            nData.write( v & 0xff );
        }
        return nData.toByteArray();
    }

    private static byte[] readCompBytes( InputStream is ) throws IOException
    {
        // The uncompressed size is read only to advance past it.
        readInt( is ); // uncompressed size
        int nCompressedSize = readInt( is );
        checkCount( nCompressedSize, "Delta.readCompBytes(), size=" );

        ByteArrayOutputStream nData = new ByteArrayOutputStream( Math.min( nCompressedSize, 8192 ) );
        for ( int ii=0; ii < nCompressedSize; ++ii )
        {
            int v = is.read();
            if ( v == -1 )
            {
                Assert.internalError( "Delta.readCompBytes(), v=-1" );
                break;
            }
            nData.write( v & 0xff );
        }

        // compressed data is not supported
        Assert.internalError( "Delta.readCompBytes()" );

        return nData.toByteArray();
    }

    /**
     * Rev 1 holds raw length-prefixed bytes, and rev 2 adds a leading int that chooses raw (0) or
     * compressed (1). Any other rev or flag value reaches Assert.internalError, and null is
     * returned if that call returns.
     */
    private static byte[] readModLines( InputStream is, int rev ) throws IOException
    {
        switch ( rev )
        {
            case 1:
                return readBytes( is );

            case 2:
                {
                    int cmp = readInt( is );
                    switch ( cmp )
                    {
                        case 0:
                            return readBytes( is );

                        case 1:
                            return readCompBytes( is );
                    }
                    Assert.internalError( "Delta.readModLines(), cmp=" + cmp );
                }
        }
        Assert.internalError( "Delta.readModLines(), rev=" + rev );
        return null;
    }

    /**
     * Wire order is file info, change count, that many changes, then the mod lines as one blob,
     * with no marker ints.
     */
    public static Delta readFromWire( Command response ) throws IOException
    {
        Delta d = new Delta();

        d.m_fileInfo = FileInfo.readFromWire( response );

        int numChanges = response.readInt();
        checkCount( numChanges, "Delta.readFromWire(), numChanges=" );
        Vector changes = new Vector();
        for ( int ii = 0; ii < numChanges; ++ii )
            changes.addElement( DiffChange.readFromWire( response ) );
        d.m_changes = new DiffChange[changes.size()];
        changes.copyInto( d.m_changes );

        d.m_modLines = response.readBlob();

        return d;
    }

    // for diagnostics
    public String toString()
    {
        final String linesep = System.getProperty( "line.separator" );

        StringBuffer buf = new StringBuffer();
        buf.append( super.toString() + linesep );

        buf.append( " FileInfo: " + m_fileInfo + linesep );
        for ( int ii = 0; ii < m_changes.length; ii++ )
            buf.append( " Changes[" + ii + "]: " + m_changes[ii] + linesep );

        return buf.toString();
    }

    // generic

    static public int readInt( InputStream stream ) throws IOException
    {
        // Assembles four bytes little-endian with the first byte lowest. For example, bytes 01 02
        // 00 00 give 0x0201 = 513, and a last byte of 0x80 or more yields a negative int.
        return ( ( stream.read() & 0xFF ) << 0 ) + ( ( stream.read() & 0xFF ) << 8 ) + ( ( stream.read() & 0xFF ) << 16 ) + ( ( stream.read() & 0xFF ) << 24 );
    }

    static public short readShort( InputStream stream ) throws IOException
    {
        // Joins two bytes little-endian and narrows the result to short, so FF FF gives -1 and 00
        // 80 gives -32768.
        return (short) ( ( ( ( stream.read() & 0xFF ) << 0 ) + ( ( stream.read() & 0xFF ) << 8 ) ) & 0xFFFF );
    }

}
