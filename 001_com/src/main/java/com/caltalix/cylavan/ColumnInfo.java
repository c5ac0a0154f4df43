package com.caltalix.cylavan;

/**
 * Wraps a column description consisting of a property id and a pixel width.
 */
public class ColumnInfo
{
    /**
     * m_wrap is the wrapped borland ColumnInfo object.
     */
    protected com.borland.cylavan.impl.ColumnInfo m_wrap = null;
   
  /**
   * Returns the wrapped com.borland.cylavan.impl.ColumnInfo object.
   */
  public com.borland.cylavan.impl.ColumnInfo unwrap()
  {
    return m_wrap;
  }

  /**
   * Used only by wrap. It stores the given impl object as is, so this wrapper and any other holder
   * of that object share its state.
   */
  private ColumnInfo( com.borland.cylavan.impl.ColumnInfo p_columnInfo )
  {
    m_wrap = p_columnInfo;
  }
  
  static ColumnInfo[] wrap(com.borland.cylavan.impl.ColumnInfo[] p_aColumnInfo)
    {
      // A null array maps to null, and null entries stay null because the single-object wrap maps
      // null to null.
      if (p_aColumnInfo == null) {
		return null;
	}

      ColumnInfo[] newArray = new ColumnInfo[p_aColumnInfo.length];

      for (int i = 0; i < p_aColumnInfo.length; i ++) {
		newArray[i] = wrap(p_aColumnInfo[i]);
	}

      return newArray;
    }
    
  static com.borland.cylavan.impl.ColumnInfo[] unwrap(ColumnInfo[] p_aColumnInfo)
  {
    // There is no null check in this direction: a null array or a null element throws
    // NullPointerException.
    com.borland.cylavan.impl.ColumnInfo[] newArray = new com.borland.cylavan.impl.ColumnInfo[p_aColumnInfo.length];

    for (int i = 0; i < p_aColumnInfo.length; i ++) {
		newArray[i] = p_aColumnInfo[i].unwrap();
	}

    return newArray;
  }

  public static ColumnInfo wrap(com.borland.cylavan.impl.ColumnInfo p_columnInfo)
  {
    try {
		// Null maps to null, so an absent impl column yields no wrapper.
		return p_columnInfo == null ? null : new ColumnInfo(p_columnInfo);
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);
	}
  }
  /**
   * Constructs a new ColumnInfo instance that describes the column to be displayed
   * for the given property id and pixel width.
   * @param p_iPropertyID The id for the property of the column.
   * @param p_iPixelWidth The width of the column in pixels.
   */
  public ColumnInfo( int p_iPropertyID, int p_iPixelWidth )
  {
    
    try {
		m_wrap = new com.borland.cylavan.impl.ColumnInfo( p_iPropertyID, p_iPixelWidth );
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);	
	}
  }

  /**
   * Returns the integer id of the property value of the column.
   * @return the integer id of the property value of the column.
   */
  public int getPropertyID()
  {
    try {
		return unwrap().getPropertyID();
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);
	}
  }

  /**
   * Sets the id of the property value of the column.
   * @param p_iPropertyID The id for the property of the column.
   */
  public void setPropertyID( int p_iPropertyID )
  {
    try {
		// The setter changes the wrapped impl object in place, so the change is visible to
		// anything holding it via unwrap().
		unwrap().setPropertyID( p_iPropertyID );
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);
	}
  }

  /**
   * Returns the width of the column in pixels.
   * @return the width of the column in pixels.
   */
  public int getPixelWidth()
  {
    try {
		return unwrap().getPixelWidth();
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);
	}
  }

  /**
   * Sets the width of the column in pixels.
   * @param p_iPixelWidth The width of the column in pixels.
   */
  public void setPixelWidth( int p_iPixelWidth )
  {
    try {
		unwrap().setPixelWidth( p_iPixelWidth );
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);
	}
  }

  public String toString()
  {
    try {
		return unwrap().toString();
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);
	}
  }

  /**
   * Returns a debug string representation of the object.
   */
  public String toDebugString()
  {
    try {
		return unwrap().getDebugString();
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);
	}
  }

  /**
   * Equality and hash code come from the wrapped impl object. Two wrappers around equal impl
   * objects are equal and hash alike.
   */
  public boolean equals( Object p_other )
  {
    try {
		if (!(p_other instanceof ColumnInfo)) {
			return false;
		}	
		return unwrap().equals( ((ColumnInfo)p_other).unwrap() );
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);
	}
  }

  public int hashCode()
  {
    try {
		return unwrap().hashCode();
	} catch (RuntimeException runtimeException) {
		throw Server.wrap(runtimeException);
	}
  }
}
