/*
 * Line reader that hides regions framed by a start-delimiter line and an end-delimiter line, so
 * callers see only the lines outside them. Delimiter lines and everything between them are
 * dropped. Misplaced delimiters raise InvalidFormatException carrying the raw line number and the
 * caller's prefix. Region state and the raw line count live in the instance, so each reader serves
 * one stream from its start.
 */
package com.caltalix.cae;

import com.borland.cylavan.impl.util.LineReader;

import java.io.IOException;
import java.io.Reader;

/**
 * Assumes delimiters are on their own lines at the front and back of
 * the comment block.
 *
 */

class StripLineReader extends LineReader
{

  /**
   * The prefix begins every error message, such as naming which side of a comparison the reader
   * belongs to.
   */
  public StripLineReader( 
    Reader source, 
    String startDelim,
    String endDelim,
    String errorMessagePrefix )
  {
    super( source );
    m_errPrefix = errorMessagePrefix;
    m_startDelim = startDelim;
    m_endDelim = endDelim;
    
  }

  //
  // Skips each region from a start delimiter line through its end
  // delimiter line. A region left open at EOF is reported as an error.
  //
  @Override
  public String readLine() throws IOException
  {
    String line = null;
    
    // Loops until it returns a plain line or reaches a clean end. For lines a, START, b, END, c,
    // the first call returns a; the second sets the region flag at START, consumes b and END on
    // the next pass, and returns c.
    while ( true )
    {
      line = super.readLine();
      if ( line == null )
      {
        if ( m_inRegion == true )
        {
          // no end for last region
          throw new InvalidFormatException ( m_errPrefix + "No end delimiter for the region that started on line " + m_startedOn + ".", m_startedOn );
        }
        else
        {
          // done
          break;
        }
      }

      // Counts raw lines, including stripped ones, so error messages refer to positions in the
      // file.
      m_lineCount++;
      
      if ( m_inRegion )
      {
        // The region body, through its end line, is consumed in this inner loop; a second start
        // line inside it is an error, so regions cannot nest.
        while ( isEndDelim ( line ) == false )
        {
          if ( isStartDelim( line ) )
            throw new InvalidFormatException( m_errPrefix + "A start delimiter was found on line " + m_lineCount + " before the one that started on line " + m_startedOn + " was closed.", m_lineCount );

          line = super.readLine();
          if ( line == null )
            throw new InvalidFormatException ( m_errPrefix + "No end delimiter for the region that started on line " + m_startedOn + ".", m_startedOn );
          m_lineCount++;
        }
        m_inRegion = false;
      }
      else
      {
        // The end check comes first, so outside a region a line matching both delimiters is
        // reported as a stray end.
        if ( isEndDelim(line) )
        {
          throw new InvalidFormatException( m_errPrefix + "An end delimiter with no matching start delimiter was found on line " + m_lineCount + ".", m_lineCount );
        }
        else if ( isStartDelim( line ) )
        {
          m_inRegion = true;
          m_startedOn = m_lineCount;
        }
        else
        {
          return line;
        }
      }
    }
  
    // Reached only through the break at a clean end of input.
    return null;
    
  }

  //=============================================================================

  private boolean isStartDelim( String line )
  {
    return hasDelim( line, m_startDelim );
  }

  private boolean isEndDelim( String line )
  {
    return hasDelim( line, m_endDelim );
  }
  
  //=============================================================================

  private static boolean hasDelim( String line, String delim )
  {
    // A delimiter counts only when the line begins with it; since m_delimsAtLineStart is always
    // true, a line with leading spaces before the delimiter does not match.
    if ( line == null ) return false;
    int idx = line.indexOf( delim );
    if ( idx == -1 ) return false;
    if ( m_delimsAtLineStart == true && idx == 0 ) 
      return true;
    else
      return false;
  }

  //=============================================================================

  private static final boolean m_delimsAtLineStart = true;
  private String m_startDelim;
  private String m_endDelim;
  private boolean m_inRegion = false;
  private int m_lineCount = 0;
  /**
   * Raw line number of the open region's start line, or -1 before any region.
   */
  private int m_startedOn = -1;
  private String m_errPrefix = "";
  
}
