package com.caltalix.cylavan;

/**
 * The LogKeyword class encapsulates the behavior needed to expand the
 * CylaVan Log keyword.
 */

@SuppressWarnings("deprecation")
public class LogKeyword extends SimpleKeyword
{
    /**
     * Construct the object.
     *
     * @param value  the LogKeyword object being wrapped
     */
    protected LogKeyword( com.borland.cylavan.impl.LogKeyword value )
    {
        // The impl keyword is handed to SimpleKeyword. wrap takes this path for every non-null
        // value.
        super( value );
    }

	/**
	 * Returns the LogKeyword object being wrapped
     *
	 * @return the LogKeyword object being wrapped
     *
	 */
	com.borland.cylavan.impl.LogKeyword unwrapLgKywrd() 
    {
       // The cast holds only if m_wrap came from an impl LogKeyword, which is what each
       // constructor here supplies.
       return (com.borland.cylavan.impl.LogKeyword)m_wrap; 
    }

	/**
	 * Wraps the given LogKeyword in a transparent LogKeyword object.  If the parameter kywrd passed in is
     * null, null will be returned.
     *
	 * @param kywrd the LogKeyword object being wrapped
     *
	 * @return the wrapped LogKeyword object or null
	 */
	public static LogKeyword wrap( com.borland.cylavan.impl.LogKeyword kywrd )
    {
        try
        {
            // Takes the LogKeyword, wraps it in the LogKeyword, and returns it.
            return ( kywrd == null ) ? (LogKeyword) null : new LogKeyword( kywrd );
        }
        catch( RuntimeException rte )
        {
            // Failures in this class are converted through FileBasedStatusManager.wrap, not
            // Server.wrap.
            throw FileBasedStatusManager.wrap( rte );
        }
    }
    
    /**
     * Constructs the object with an array of LogLine objects
     * @param currentLines the log lines for this item.
     */
    public LogKeyword( LogLine[] currentLines )
    {
        try
        {
            // A null array is forwarded as null. A non-null array must hold no null elements,
            // because LogLine.unwrap calls unwrap on each one.
            m_wrap = new com.borland.cylavan.impl.LogKeyword( ( currentLines == null ) ? null : LogLine.unwrap( currentLines ) );
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }


    /**
     * Constructs a multi-line log expansion, or a single-line log expansion,
     * with an array of LogLine objects.
     *
     * @param currentLines the log lines for this item.
     * @param isMultiLine true if you want a multi-line expansion.
     */
    public LogKeyword( LogLine[] currentLines, boolean isMultiLine )
    {
        try
        {
            // Same null handling as the one-argument constructor, with isMultiLine passed on to
            // the wrapped keyword.
            m_wrap =  new com.borland.cylavan.impl.LogKeyword( ( currentLines == null ) ? null : LogLine.unwrap( currentLines ), isMultiLine );
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }

    /**
     * Returns whether this keyword uses a multi-line log expansion.
     *
     * @return true if the log expansion is multi-line.
     */
    public boolean multiLine()
    {
        try
        {
            return unwrapLgKywrd().getIsMultiLine();

        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }

    /**
	 * Parses the fileBasedKeyword value and performs operation
     * as if the file is being checked out.
     *
     * @param fileBasedKeywordValue attributes for the item to be checked out
     * @param checkOutItemName the name of the item to check out
	 * @param isStorageUnicode flag indicating if the storage is unicode
     * @return the required keyword value as a string
	 */
	public String expand( String fileBasedKeywordValue, String checkOutItemName, boolean isStorageUnicode )
    {
        try
        {
            return unwrapLgKywrd().expand( fileBasedKeywordValue, checkOutItemName, isStorageUnicode );
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
	}

    /**
     * Matches a log line in the given file line.
     *
     * @param fileLine the line of the file to examine or match
     * @param currentPosition a current position in the line
     * @param coords returned coordinate and length
     * @return true if a keyword value was found
     */
    public boolean matches(String fileLine, int currentPosition, int[] coords)
    {
        try
        {
            // The caller supplies coords, and the wrapped matches fills it. Read it only when the
            // result is true.
            return unwrapLgKywrd().matches( fileLine, currentPosition, coords );
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }

    /**
     * Returns a XML representation of this LogKeyword object.
     *
     * @return the XML string representation of this object.
     */
    public String toXMLString()
    {
        try
        {
            return unwrapLgKywrd().getXMLString();
        }
        catch( RuntimeException rte )
        {
            throw FileBasedStatusManager.wrap( rte );
        }
    }

   public boolean equals(Object other)
   {
       try
       {
           if ( !( other instanceof LogKeyword ) )
           {
               return false;
           }

           // Compares through the inherited unwrap, not unwrapLgKywrd, so no cast is needed. A
           // null other already returned false.
           return unwrap().equals( ( (LogKeyword) other ).unwrap());
       }
       catch( RuntimeException rte )
       {
           throw FileBasedStatusManager.wrap( rte );
       }
   }
    
   /**
    * Forwards to the same wrapped object as equals, so equal keywords hash equal.
    */
   public int hashCode()
   {
      try
      {
          return unwrap().hashCode();
      }
      catch( RuntimeException rte )
      {
          throw FileBasedStatusManager.wrap( rte );
      }
   }
}
