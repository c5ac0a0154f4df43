package com.caltalix.cylavan;

/**
 * EOLFormat represents the file text data format in terms of end-of-line sequences.
 */
public class EOLFormat extends EnumeratedValue
{
  /**
   * Client defined EOL format.
   */
  public static final EOLFormat CLIENT_DEFINED = new EOLFormat(com.borland.cylavan.impl.EOLFormat.CLIENT_DEFINED);
  /**
   * Carriage return format.
   * <p>
   * A carriage return delimits rows of text.
   */
  public static final EOLFormat FIXED_CR = new EOLFormat(com.borland.cylavan.impl.EOLFormat.FIXED_CR);
  /**
   * Carriage return and line feed format.
   * <p>
   * A carriage return and line feed pair
   * delimits rows of text.
   */
  public static final EOLFormat FIXED_CRLF = new EOLFormat(com.borland.cylavan.impl.EOLFormat.FIXED_CRLF);
  /**
   * Line feed format.
   * <p>
   * A line feed delimits rows of text.
   */
  public static final EOLFormat FIXED_LF = new EOLFormat(com.borland.cylavan.impl.EOLFormat.FIXED_LF);
  /**
   * The preferred EOL format on this platform.
   */
  public static final EOLFormat PLATFORM = wrap(com.borland.cylavan.impl.EOLFormat.PLATFORM);
  /**
   * Array containing all EOL format types.
   */
  public static final EOLFormat[] ALL = wrap(com.borland.cylavan.impl.EOLFormat.ALL);

  protected EOLFormat(com.borland.cylavan.impl.EOLFormat format)
  {
    super(format);
  }

  static EOLFormat[] wrap(com.borland.cylavan.impl.EOLFormat[] formats)
  {
    // A null array becomes an empty array, not null.
    if (formats == null) return new EOLFormat[0];
    EOLFormat[] wrapped = new EOLFormat[formats.length];
    for (int i = 0; i < formats.length; i++) {
      // Each element maps to a shared constant; a null element stays null and an unknown one
      // throws.
      wrapped[i] = wrap(formats[i]);
    }
    return wrapped;
  }

  public static EOLFormat wrap(com.borland.cylavan.impl.EOLFormat format)
  {
    try
    {
		// Returns the existing constants, so results also compare by identity. This relies on
		// CLIENT_DEFINED and the FIXED_ constants being initialized first; PLATFORM and ALL are
		// declared after them because they are built by this method. Any other format raises
		// IllegalArgumentException, rethrown through Server.wrap.
		if (format == null) return null;
		else if (com.borland.cylavan.impl.EOLFormat.CLIENT_DEFINED.equals(format)) return CLIENT_DEFINED;
		else if (com.borland.cylavan.impl.EOLFormat.FIXED_CRLF.equals(format)) return FIXED_CRLF;
		else if (com.borland.cylavan.impl.EOLFormat.FIXED_LF.equals(format)) return FIXED_LF;
		else if (com.borland.cylavan.impl.EOLFormat.FIXED_CR.equals(format)) return FIXED_CR;
		else throw new IllegalArgumentException("EOLFormat");
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  static com.borland.cylavan.impl.EOLFormat[] unwrap(EOLFormat[] formats)
  {
    // No null check here: a null array or null element throws NullPointerException.
    com.borland.cylavan.impl.EOLFormat[] unwrapped = new com.borland.cylavan.impl.EOLFormat[formats.length];
    for (int i = 0; i < formats.length; i++) {
      unwrapped[i] = (com.borland.cylavan.impl.EOLFormat)formats[i].unwrap();
    }
    return unwrapped;
  }


  /**
   * Returns the end-of-line sequence of this format.
   */
  public String getEOL()
  {
    try
    {
      return ((com.borland.cylavan.impl.EOLFormat)unwrap()).
        getEOL();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
 }

  /**
   * Returns the value from EOLFormat corresponding to the EOL
   * sequence.
   *
   * @param eol The end-of-line sequence
   * @return The format corresponding to the <b>EOL</b> sequence.
   */
  public static EOLFormat fromEOL(String eol)
  {
    try
    {
      // The lookup result goes through wrap, so the answer is one of the shared constants, or null
      // if the lookup returns null.
      return wrap(com.borland.cylavan.impl.EOLFormat.fromEOL(eol));
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the ID of this EOL format.
   */
  public int getEOLFormatID()
  {
    try
    {
      return ((com.borland.cylavan.impl.EOLFormat)unwrap()).
        getEOLFormatID();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  /**
   * Test if this EOL format value is one of the
   * fixed formats.
   *
   * @return true if this EOL format is fixed
   */
  public boolean isFixed()
  {
    try
    {
      return ((com.borland.cylavan.impl.EOLFormat)unwrap()).
        isFixed();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the value corresponding to an ID.
   *
   * @param eolformatID The EOL format ID
   * @return The format corresponding to the ID.
   */
  public static EOLFormat fromEOLFormatID(int eolformatID)
  {
    try
    {
      return wrap(com.borland.cylavan.impl.EOLFormat.fromEOLFormatID(eolformatID));
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  /**
   * Returns the property value form of this EOLFormat.
   */
  public EOLFormat toPropertyValue()
  {
    try
    {
      // The property value form is mapped back to a shared constant by wrap.
      return wrap(((com.borland.cylavan.impl.EOLFormat)unwrap()).toPropertyValue());
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }
}
