package com.cylavan;

import com.borland.cylavan.impl.Translations;




/**
 * A vector property that holds binary data.
 */
public class BinaryProperty extends VectorProperty
{

	/**
	 * Indexed by a nibble value from 0 to 15 in appendHex, so the order of the digits must not
	 * change.
	 */
	protected final static String HEX_VALUES = "0123456789ABCDEF";

	/**
	 * The size of each subproperty, in bytes.
	 */
	private static final int FIELD_SIZE = 256;

	/**
	 * The number of bytes of a subproperty that holds its length.
	 */
	private static final int LENGTH_SIZE = 4;

	/**
	 * The maximum data capacity of a binary subproperty, in bytes.
	 */
	private static final int MAX_FIELD_LENGTH = 252;

	/**
	 * Constructor for use by the library.
	 */
	BinaryProperty(Type parent, Property.MetaData propDat)
	{
		super(parent, propDat);
	}

	/**
	 * Creates a new binary property.
	 * 
	 * @param displayName
	 *            the name of the property.
	 * @param minLength
	 *            the minimum length of the property.
	 * @param maxLength
	 *            the maximum length of the property.
	 */
	BinaryProperty(Type parent,
	               int pkValue,
	               int columnID,
	               String displayName,
	               Translations translations,
	               int minLength,
	               int maxLength,
	               Variant defaultValue)
	{
		super(parent,
		      pkValue,
		      columnID,
		      displayName,
		      translations,
		      minLength,
		      maxLength,
		      defaultValue);
	}

	/**
	 * Gets the default value for new items, converted with toByteArray().
	 * 
	 * @see #setDefaultValue
	 */
	public byte[] getDefaultValue()
	{
		return toByteArray(getGenericDefaultValue());
	}

	/**
	 * Sets the default value for new items.
	 * 
	 * @see #getDefaultValue
	 */
	public void setDefaultValue(byte[] value)
	{
		setGenericDefaultValue(value);
	}

	/**
	 * Creates a new query part that compares this property against the
	 * supplied value using the given query operator.
	 * 
	 * @param operator
	 *            the query operator; must be supported by this property.
	 * @param valueSequence
	 *            the value to compare against.
	 * @return the new query part instance.
	 */
	public QueryPart newQueryPart(QueryPart.Relation operator, byte[] valueSequence)
	{
		// The operator is checked before the query part is built, so an unsupported operator fails
		// here and not later, when the query runs.
		verifyIsQueryOperatorSupported(operator);
		return new QueryPart(this, operator, new Variant(valueSequence));
	}

	/**
	 * Used internally.
	 */
	boolean evaluate(Query.Context context, QueryPart part, Object value)
	{
		// Both the item's value and the query's value become byte arrays first, so the comparison
		// always sees the same form on both sides.
		return part.evaluate(toByteArray(value), toByteArray(part.getValue()));
	}

	// Displays the bytes as space-separated hex pairs in brackets.
	public String getDisplayValue(Object value)
	{
		byte[] bytes = toByteArray(value);
		// Each byte needs two hex digits and at most one space, plus two brackets. For 4 bytes the
		// text "[01 02 03 04]" is 13 characters, within the 15 reserved.
		StringBuffer buf = new StringBuffer(bytes.length * 3 + 3);

		buf.append("[");
		for (int i = 0; i < bytes.length; i++)
		{
			if (i != 0)
				buf.append(" ");
			appendHex(bytes[i], buf);
		}
		buf.append("]");
		return (buf.toString());
	}

	/**
	 * Appends two hex digits to <code>buf</code> to represent the value of
	 * the byte.
	 * 
	 * 
	 * @param b The byte to be converted to hex.
	 * @param buf the buffer to stuff the two characters into.
	 */
	private void appendHex(byte b, StringBuffer buf)
	{
		// Masking stops sign extension. Byte -1 becomes 255 rather than -1, so both indexes stay
		// within 0..15. For example, 0xA7 gives v=167, major=10 ('A') and minor=7 ('7').
		int v = 0xFF & b;
		int major = v >> 4;
		int minor = v & 0x0F;
		buf.append(HEX_VALUES.charAt(major));
		buf.append(HEX_VALUES.charAt(minor));
	}
	
	/**
	 * Gets the maximum length of the data represented by this property.
	 * 
	 * @return the maximum data length for this property, in bytes.
	 * 
	 * @see ServerFeatures#hasExpandedPropertySupport()
	 */
	public int getMaxLength()
	{
	    if ( getServer().getSupportedFeatures().hasExpandedPropertySupport())
	    {
	        return super.getMaxLength();
	    }
	    
	    // Without expanded property support, the maximum
	    // length allowed for the MD5 and SyncMD5 properties
	    // is the length of an MD5 hash (16 bytes).
	    
	    String propertyName = getName();
	    
	    // The name comparison is case-sensitive and only applies when the server lacks expanded
	    // property support.
	    if ( propertyName.equals("MD5")
	    	 || propertyName.equals("SyncMD5"))
	    {
	        return 16;
	    }
	    else
	    {
	        return getAbsoluteMaxLength();	        
	    }
	}
	
	/**
	 * Gets the absolute maximum length supported by servers that
	 * do not have expanded property support.
	 * 
	 * @see ServerFeatures#hasExpandedPropertySupport()
	 * @see #getMaxLength()
	 */
	protected int getAbsoluteMaxLengthForOldServer()
	{
		// 252 is FIELD_SIZE minus LENGTH_SIZE (256 - 4), the part of a subproperty left for data.
		return MAX_FIELD_LENGTH;
	}
	
	

	protected Object toValue(Object obj)
	{
		return(toByteArray(obj));
	}
	
	
	/**
	 * Gets the estimated weight of this property's values when cached.
	 * The bigger this number the fewer property values fit into the
	 * property cache.
	 * 
	 * @return the estimated cache weight for this property.
	 */
	protected long getCacheWeight()
	{
		// we assume that most of the cases, the binary property needs the minimum
		// size cached. However, we give it 1/4 of the leverage to expand between
		// min size and max size.
		long minLen = getMinLength();
		// The weight is the minimum length plus a quarter of the range. For min 0 and max 252 it
		// is 0 + 252 * 0.25 = 63. Math.round on a double yields a long.
		return Math.round ( minLen + ((getMaxLength() - minLen) * .25) );
	}

}
