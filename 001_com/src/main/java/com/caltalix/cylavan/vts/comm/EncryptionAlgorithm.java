package com.caltalix.cylavan.vts.comm;

/**
 * Wraps an impl EncryptionAlgorithm. Name, display name, string form, equality and hash all come
 * from the wrapped value.
 */
public final class EncryptionAlgorithm
{
    /** An encryption algorithm which does nothing.  This is not a security algorithm.  */
    public static final EncryptionAlgorithm NULL = wrap(com.borland.cylavan.impl.EncryptionAlgorithm.NULL);
    /** The RC4 encryption algorithm.  */
    public static final EncryptionAlgorithm RC4= wrap(com.borland.cylavan.impl.EncryptionAlgorithm.RC4);
    /** A secure encryption algorithm using Electronic Code Book mode.  */
    public static final EncryptionAlgorithm RC2_ECB = wrap(com.borland.cylavan.impl.EncryptionAlgorithm.RC2_ECB);
    /** A secure encryption algorithm using Cipher Block Chaining mode.  */
    public static final EncryptionAlgorithm RC2_CBC = wrap(com.borland.cylavan.impl.EncryptionAlgorithm.RC2_CBC);
    /** A secure encryption algorithm using Cipher FeedBack mode.  */
    public static final EncryptionAlgorithm RC2_CFB= wrap(com.borland.cylavan.impl.EncryptionAlgorithm.RC2_CFB);



	public com.borland.cylavan.impl.EncryptionAlgorithm unwrap()
	{ return m_wrap; }

	protected com.borland.cylavan.impl.EncryptionAlgorithm m_wrap = null;

	/**
	 * The constructor is private, so callers obtain instances through wrap or the constants above.
	 */
	private EncryptionAlgorithm(com.borland.cylavan.impl.EncryptionAlgorithm wrap)
	{
		super();
		m_wrap = wrap;
    }

    private int m_val =0;
    private String m_name = null;


    /**
     * Every call builds a new wrapper, so two wrappers of one algorithm are distinct objects.
     * Compare them with equals, not ==. Null gives null.
     */
    public static EncryptionAlgorithm wrap(com.borland.cylavan.impl.EncryptionAlgorithm wrap)
    {
        return wrap == null ? null : new EncryptionAlgorithm(wrap);
    }

    private EncryptionAlgorithm(int value, String name)
    {
        super();
        m_val = value;
        m_name = name;
    }

    /**
     Get the most granular security level from two encryption algorithms.
     @param obj1 the existing encryption algorithm
     @param obj2 another encryption algorithm
    */
    public static EncryptionAlgorithm maxSecurity(EncryptionAlgorithm obj1, EncryptionAlgorithm obj2)
    {
        // obj1 must not be null because it is unwrapped directly. A null obj2 is passed on as
        // null.
        return wrap(com.borland.cylavan.impl.EncryptionAlgorithm.maxSecurity(obj1.unwrap(), (obj2 == null ? null : obj2.unwrap())));
    }

    /** Returns the name of this algorithm.  */
    public String getName()
    {
        return unwrap().getName();
    }

    /** Returns the display name of this algorithm.  */
    public String getDisplayName()
    {
        return unwrap().getDisplayName();
    }

    /** Returns the string form of this algorithm.  */
    public String toString()
    {
        return unwrap().toString();
    }

	public boolean equals(Object other)
	{
		if (other instanceof EncryptionAlgorithm)
		{
			// Equality follows the wrapped algorithms, which keeps hashCode consistent with it.
			return this.unwrap().equals(((EncryptionAlgorithm)other).unwrap());
		}
		return false;
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}
}
