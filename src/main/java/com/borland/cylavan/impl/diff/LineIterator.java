package com.borland.cylavan.impl.diff;

/** iterator over the characters of a CharSequence line for diff processing.
 * whitespace, case and column mask flags control which characters are returned.
 */
public final class LineIterator
{

	/**
    flags
   **/

    private final static int WHITE_SPACE = 0x000000FF;

	// leading, interior and trailing whitespace flag masks
	private final static int LEADING_WS = 3;
    private final static int INTERIOR_WS = 12;
    private final static int TRAILING_WS = 48;

	// 0x80 reserved for EOLS
   /************************************************
   *  member vars
   */

    private CharSequence m_sequence;
	  private char  m_nextChar = 0;
	  private int m_nextCharPos = -1;
	  private int m_current;
	  private int m_firstInterior = 0;
	  private int m_lastInterior = 0;
	  private int m_lastSkip = 0;
	  private int m_flags;
	  private ColumnMask [] m_mask = null;
	    private boolean m_ignore_any_white = false;
    	private boolean m_bCompareEOLs = false;

   /** constructor
   *  @param p_linefragment: // a line segment
   *  @param p_flags:  flags controling operation.
   *  @param mask: column masks to skip, may be null
   */

	 public LineIterator( CharSequence p_linefragment, int p_flags,
	                      ColumnMask[] mask ) 
		{
			// Starts one before the first character so the first inc lands on index 0, or past any
			// masked columns.
			m_current = -1;
			m_flags = p_flags;
			m_sequence = p_linefragment;
			// Any of the low eight bits turns on whitespace handling, the 0x80 EOL bit included.
			// Within each zone (0x03 leading, 0x0c interior, 0x30 trailing), either bit skips
			// whitespace; the higher bit (0x02, 0x08, 0x20) also emits one space for the run.
			// 0x100 folds case.
			m_ignore_any_white = ((m_flags & WHITE_SPACE) != 0);
			m_bCompareEOLs = ((m_flags & 0x80) != 0);
			m_mask = mask;
			findEnds();
			// Keeps one character of lookahead: nextChar returns the prefetched character and then
			// fetches the next.
			advance(); // fetch first character
			
		}

/*************************************************************
Methods
***********************************************************/
	/** return whether char is a EOL character.
	 **/
	private boolean isEOL(char c) 
	{
		return ((c == '\r') || (c == '\n'));
	}

	// get the start and end of interior whitespace.

	private void findEnds()
	{
		// Records the first and last non-whitespace index. Both stay -1 on an all-whitespace line,
		// which then counts wholly as trailing.
		m_firstInterior = -1;
		m_lastInterior = -1;
		if (m_ignore_any_white)
		{

			for (int i = 0, end = m_sequence.getLength() ;
					 i < end ; i++ ) 
			{
				char c  = m_sequence.charAt(i);
				if (Character.isWhitespace(c))
				{
					// EOLs count as interior when they are compared
					if (m_bCompareEOLs && isEOL(c)){
						m_lastInterior = i;
					}

				} else {
					if (m_firstInterior == -1) 
					{
						m_firstInterior = i;
					} 
					m_lastInterior = i;
				}
			}
		}
 	}

   /**
	* @return true if the iteration has more elements
	*/
	    public boolean hasNext() 
	    {
		    return (m_current < m_sequence.getLength());
	    }

   /**
	* @return the next character in the sequence
	*/
	    public char nextChar() 
	    {
	    	char result = m_nextChar;
	        advance();
	        
	        return result;
	    }

	/**
	* @return the current position in the iteration
	*/
	    public int getIndex() 
	    {
			return m_nextCharPos;
    	}

   /************************************************
   *  private utilities
   */
	private void setNextChar( char c , int pos)
	{

		// if case independent set that here.
		m_nextCharPos = pos;
		if (( m_flags & 0x100 )  != 0 ) 
		  {
        	m_nextChar = Character.toLowerCase( c );
      	} else 	{
      		m_nextChar = c;
	      }
   	}

	/** increment the current offset
	* - also skip masked column(s)*/
	private void inc() 
	{
		m_current++;
		int skip = skipMaskedAmount();
		m_current += skip;
		// Records the whole step, mask skip included, so backup can undo it exactly.
		m_lastSkip = skip + 1;
	}

	/** backup
	* - undo the last increment*/
	private void backup() 
	{
		m_current -= m_lastSkip;
	}

	/** current column number
	* - useful for test column masks*/
	private int currentColumn() 
	{
		return (m_current +1); // cols from 1
	}

	/** skip masked amount
	* - size of skip*/
	private int skipMaskedAmount() 
	{
		int maxSkip = 0;
		int skip;
		int index;
		// Columns are 1-based; the largest skip any mask returns wins.
		int currCol = currentColumn();

		if ( m_mask != null ) 
		{
			int len = m_mask.length;
			for ( index = 0; index < len ; ++index )
			{
				skip = m_mask[index].skipBy( currCol, m_sequence );
				if ( skip > maxSkip ) 
				{
					maxSkip = skip;
				}
			}
		}

		return maxSkip;
	}


    /** advance to the next character segment
    */
    private void advance() 
    {
      // advance past end first
      inc();
      if ( !hasNext() ) 
      {
      	return;
      }

      setNextChar( m_sequence.charAt( m_current ),
      		m_current );

      if ( m_ignore_any_white )
      {
    		boolean emitTrap = false;
    		if ( Character.isWhitespace( m_nextChar ) 
    						&& skipHere()   ) 
    		{
    			// Example "a  b" with interior collapse returns 'a', ' ', 'b'; with skip only it
    			// returns 'a', 'b'.
    			emitTrap = equivHere();

    				while ( Character.isWhitespace( m_nextChar ) 
						&& hasNext() )
        	{
         		inc();
         		if ( hasNext() )
         		{
    						setNextChar( m_sequence.charAt( m_current ),
      									m_current );
        	 	}
         	}
         	if ( emitTrap ) 
         	{
         		// The space is reported at the index of the character after the run; backup makes
         		// the next advance land on that character again.
         		setNextChar( ' ' , m_current ); // whitespace run stands as a single space
         		backup();
         	}
       	}
      }

    }

	/** whether skipped whitespace counts as a single space, based on the
	 * flags for the leading, interior or trailing whitespace zone.
	*/
	private boolean equivHere()
	{
		// trailing
		if ( m_lastInterior <= m_current )
		{
			// Whitespace after the last non-whitespace index is trailing; whitespace before the
			// first is leading.
			return ( (m_flags & 0x20 ) != 0 );
		}

		// interior
		else if ( m_firstInterior <= m_current )
		{
			return ( (m_flags & 0x08 ) != 0 );
		}

		// leading
		else
		{
			return ((m_flags & 0x02) != 0 );
		}
	}

	/** whether whitespace is skipped, based on the flags for the leading,
	 * interior or trailing whitespace zone.
	*/
	private boolean skipHere()
	{
		// trailing
		if ( m_lastInterior <= m_current )
		{
			return ((m_flags & 0x30) != 0 );
		}

		// interior
		else if ( m_firstInterior <= m_current )
		{
			return ((m_flags & 0x0c) != 0 );
		}

		// leading
		else
		{
			return ((m_flags & 0x03) != 0 );
		}
	}

}
