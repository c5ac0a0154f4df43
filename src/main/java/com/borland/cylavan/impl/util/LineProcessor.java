package com.borland.cylavan.impl.util;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * A LineProcessor helps sort through lines of text according to some
 * processing rule.  The rule is implemeneted int the processLine()
 * and endOfInput() methods, which return a Reader to the next stage of
 * processing (which might be another LineProcessor).
 *
 */
public abstract class LineProcessor
    extends Reader
{
    /**
     * INIT: no line pulled yet. LINE: draining m_nextLine. DONE: endofInput returned null and
     * every read returns -1.
     */
    private static final int INIT = 0;
    private static final int LINE = 1;
    private static final int DONE = 2;

    private LineReader m_source;
    private Reader     m_nextLine = null;
    private int        m_state = INIT;
    /**
     * Holds alternating entries of a line and its Integer terminator kind. getNextLine removes
     * them in pairs, oldest first, before reading new source lines.
     */
    private Vector     m_pushBack = null;
    private int        m_lastEOL = 0;

    /**
     * Process a single line of text, and return a Reader that will
     * consume the returned character stream.  For example, if this
     * is a StartTag processor, it would return a Reader of the
     * characters of text found on the line.
     */
    public abstract Reader processLine(String line, int lastEOL) throws IOException;

    /**
     * When we run out of lines of text, this method is called so we
     * can return a Reader to the next stage of processing.  If we
     * are going to search for a line beginning with a Start tag,
     * and we run out of lines, then we should return a null
     * Reader.  If, however, we are still reading a block of tagged
     * lines, ( e.g, reading the lines between a start tag and an end
     * tag ), and we run out of text, then in that case we would probably
     * return a Reader that reads out the characters of all the lines
     * we processed between the start and end tag, but, importantly, we
     * could process that last line so far as appropriate ( probably an
     * error in the message stream and process it as we see fit.
     */
    public abstract Reader endofInput() throws IOException;

    public LineProcessor( LineReader r )
        throws IOException
    {
        m_source = r;
        m_state = INIT;
        m_pushBack = null;
    }

    private void gotoState( int state )
    {
        m_state = state;
    }

    private String getNextLine()
        throws IOException
    {
        String line;
        if ( m_pushBack == null )
        {
            line = m_source.readLine();
            m_lastEOL = m_source.getLastEOL();
        }
        else
        {
            line = (String)m_pushBack.firstElement();
            m_pushBack.removeElementAt( 0 );
            Integer pushedEOL =
                (Integer)m_pushBack.firstElement();
            m_pushBack.removeElementAt( 0 );

            if ( m_pushBack.size() == 0 )
                m_pushBack = null;
        
            // Restores the terminator kind pushed with the line, so processLine sees the same
            // value it did the first time.
            m_lastEOL = pushedEOL;
        }
        return line;
    }

    protected void pushBack( String line, int lastEOL )
    {
        if ( m_pushBack == null )
            m_pushBack = new Vector();
        m_pushBack.addElement( line );
        /* should use custom pair class to avoid spawning a bunch of
           Integers */
        m_pushBack.addElement( new Integer( lastEOL ) );
    }

    private int getLastEOL()
    {
        return m_lastEOL;
    }
    
    public int read( char[] cbuf, int off, int len )
        throws IOException
    {
        if ( m_state == DONE )
        {
            return -1;
        }

        // The first read pulls one line to set up m_nextLine. On empty input with a null
        // endofInput, the stream ends at once.
        if ( m_state == INIT )
        {
            String line = getNextLine();
            if ( line == null )
            {
                m_nextLine = endofInput();

                if ( m_nextLine == null )
                {
                    gotoState( DONE );
                    return -1;
                }
                else
                {
                    gotoState( LINE );
                }
            }
            else
            {
                m_nextLine = processLine( line, getLastEOL() );
                gotoState( LINE );
            }
        }

        if ( m_state == LINE )
        {
            int readSoFar = -1;
            // A -1 only means the current stage is drained. Keep moving to the next line's reader
            // until data arrives or no stage is left.
            while ( readSoFar == -1 && m_state != DONE )
            {
                readSoFar = nextRead( cbuf, off, len );
            }
            return readSoFar;
        }
        else
        {
            Assert.internalError( "LineProcessor.read()" );
            return 0;
        }
    }

    private int nextRead( char[] cbuf, int off, int len )
        throws IOException
    {
        int readSoFar = m_nextLine.read( cbuf, off, len );
        if ( readSoFar == -1 )
        {
            String line = getNextLine();
            if ( line == null )
            {
                m_nextLine = endofInput();
                if ( m_nextLine == null )
                {
                    gotoState( DONE );
                }
            }
            else
            {
                m_nextLine = processLine( line, getLastEOL() );
            }            
        }
        return readSoFar;
    }

    /**
     * Closes only the source. The stage readers are not closed here.
     */
    public void close()
        throws IOException
    {
        m_source.close();
    }
}
