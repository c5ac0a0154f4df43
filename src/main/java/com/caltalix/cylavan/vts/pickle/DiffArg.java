/*
 * Splits a byte buffer into lines on a single EOL byte, and builds a target file by applying delta
 * changes to those lines before joining them back into bytes. Each line is a DiffArgLine that
 * holds its bytes without the terminator, and m_byteLen keeps a running total of those bytes.
 * processChange appends to the arg being built: unchanged lines come from the base arg and new
 * lines from the modified arg, while a shared Positions object carries the line counters from one
 * call to the next. getByteArray then adds EOL bytes between the lines.
 */
package com.caltalix.cylavan.vts.pickle;

import java.util.Vector;

/**
 * Utility class used to help calculate the output file of a delta.
 */
public class DiffArg
{
    public class DiffArgLine
    {
        private byte[] m_line = null;

        public DiffArgLine( byte[] argLines, int nStart, int nEnd )
        {
            // nEnd is exclusive, so the line holds nEnd minus nStart bytes and no terminator;
            // equal bounds give an empty line.
            int nLineLen = nEnd - nStart;
            m_line = new byte[nLineLen];
            System.arraycopy( argLines, nStart, m_line, 0, nLineLen );
        }

        /**
         * @return the length in number of bytes of the line.
         */
        public int getLength()
        {
            return ( m_line == null ? 0 : m_line.length );
        }
    }

    private FileInfo m_fileInfo = null;
    private Vector m_argLines = new Vector();
    /**
     * Sum of the stored line lengths, not counting EOL bytes; every append adds to it, because
     * getByteArray sizes its buffer from it.
     */
    private int m_byteLen = 0;

    public DiffArg()
    {

    }

    public DiffArg( FileInfo fileInfo )
    {
        m_fileInfo = fileInfo;
    }

    public void setFileInfo( FileInfo fileInfo )
    {
        m_fileInfo = fileInfo;
    }

    public Vector getLines()
    {
        return m_argLines;
    }

    public void create( byte[] srcBytes )
    {
        int nLinesAdded = 0;
        int nCurrLineStart = 0;
        int ii = 0;
        int nSrcLen = srcBytes.length;
        // m_fileInfo must be set before this call, since its EOL value is the single byte that
        // splits the input.
        byte eolc = (byte) m_fileInfo.getEOL();
        // Example: "a\n\nb" gives the lines "a", "" and "b". A final EOL byte adds no empty
        // trailing line, and empty input adds no lines at all.
        while ( nCurrLineStart < nSrcLen )
        {
            int jj = nCurrLineStart;
            while ( jj < nSrcLen && srcBytes[jj] != eolc )
                ++jj;
            DiffArgLine argLine = new DiffArgLine( srcBytes, nCurrLineStart, jj );
            m_argLines.addElement( argLine );
            m_byteLen += argLine.getLength();
            nCurrLineStart = jj + 1;
            ++nLinesAdded;
        }
        if ( nSrcLen > 0 && srcBytes[nSrcLen - 1] == eolc )
            m_fileInfo.setHasEOL();
    }

    public void copyLines( DiffArg srcArg, int nStart )
    {
        int nSize = srcArg.m_argLines.size();
        for ( int ii = nStart; ii < nSize; ++ii )
        {
            DiffArgLine line = (DiffArgLine) srcArg.m_argLines.elementAt( ii );
            // The line objects are shared with srcArg, not copied; an nStart at or beyond srcArg's
            // size appends nothing.
            m_argLines.addElement( line );
            m_byteLen += line.getLength();
        }
    }

    // this arg is the target being built.
    // srcArg is the base.
    // modArg is the set of modified lines we get from the 'delta'.

    public Delta.Positions processChange(   DiffChange change,
        DiffArg srcArg,
        DiffArg modArg,
        Delta.Positions tmpPos
        )
    {
        long nStartSource = change.getStartSource();
        long nStartTarget = change.getStartTarget();

        DiffArgLine argLine = null;

        while ( tmpPos.nSourceLine != nStartSource && tmpPos.nTargetLine != nStartTarget )
        {
            argLine = (DiffArgLine) srcArg.m_argLines.elementAt( tmpPos.nSourceLine - 1 );
            m_argLines.addElement( argLine );
            m_byteLen += argLine.getLength();
            ++tmpPos.nSourceLine;
            ++tmpPos.nTargetLine;
        }

        switch ( (int) change.getAction() )
        {
            case DiffChange.Action.DELETE_SOURCE:
                tmpPos.nSourceLine += change.getSourceChangeLen();
                break;

            // After skipping the replaced base lines, control falls through into the insert case,
            // which copies the new lines.
            case DiffChange.Action.REPLACE_SOURCE_FROM_TARGET:
                tmpPos.nSourceLine += change.getSourceChangeLen();
            case DiffChange.Action.INSERT_FROM_TARGET:
                long nNumLines = change.getTargetChangeLen();
                for ( int i = 0; i < nNumLines; i++ )
                {
                    // nModLine is a 0-based index into modArg that keeps advancing across calls,
                    // so the changes must arrive in order.
                    argLine = (DiffArgLine) modArg.m_argLines.elementAt( tmpPos.nModLine++ );
                    m_argLines.addElement( argLine );
                    m_byteLen += argLine.getLength();
                }
                tmpPos.nTargetLine += nNumLines;
                break;

            case DiffChange.Action.REPLACE_ENTIRE_SOURCE:
            default:
                break;
        }
        // The same Positions object is updated in place and returned for the next change.
        return tmpPos;
    }

    public byte[] getByteArray()
    {
        if ( m_argLines.size() > 0 )
        {
            // Example: the lines "a" and "bc" give 4 bytes, "a", EOL, "bc", without an ending
            // terminator, and 5 bytes with one.
            int nEOLs = m_fileInfo.hasEndingTerminator() ? m_argLines.size() : m_argLines.size() - 1;
            byte[] buf = new byte[m_byteLen + nEOLs]; // one EOL byte per line, none after an unterminated last line
            int bufStart = 0;
            for ( int i = 0; i < m_argLines.size(); i++ )
            {
                DiffArgLine argLine = (DiffArgLine) m_argLines.elementAt( i );
                int nSize = argLine.m_line.length;
                System.arraycopy( argLine.m_line, 0, buf, bufStart, nSize );
                bufStart += nSize;
                if ( i < nEOLs )
                    buf[bufStart++] = (byte) m_fileInfo.getEOL();
            }
            return buf;
        }
        return new byte[0];
    }

}
