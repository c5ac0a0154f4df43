package com.caltalix.cylavan.vts.comm;

/**
 * 
 * Enumeration representing different encryption algorithms.
 */
public final class EncryptionAlgorithm
{

	/**
	 * Represents no encryption whatsoever.
	 */
	public static final EncryptionAlgorithm NULL = wrap(com.borland.cylavan.impl.EncryptionAlgorithm.NULL);
	/**
	 * Represents the RC4 stream cipher.
	 */
	public static final EncryptionAlgorithm RC4 = wrap(com.borland.cylavan.impl.EncryptionAlgorithm.RC4);
	/**
	 * Represents the RC2 cipher in the Electronic Code Book mode.
	 */
	public static final EncryptionAlgorithm RC2_ECB = wrap(com.borland.cylavan.impl.EncryptionAlgorithm.RC2_ECB);
	/**
	 * Represents the RC2 cipher in the Cipher Block Chaining mode.
	 */
	public static final EncryptionAlgorithm RC2_CBC = wrap(com.borland.cylavan.impl.EncryptionAlgorithm.RC2_CBC);
	/**
	 * Represents the RC2 cipher in the Cipher Feedback mode.
	 */
	public static final EncryptionAlgorithm RC2_CFB = wrap(com.borland.cylavan.impl.EncryptionAlgorithm.RC2_CFB);
	/**
	 * Each constant above is built by wrap, and wrap creates a new facade on every call. Compare
	 * algorithms with equals, not ==.
	 */
	private com.borland.cylavan.impl.EncryptionAlgorithm m_wrap = null;

	public com.borland.cylavan.impl.EncryptionAlgorithm unwrap()
	{
		return m_wrap;
	}

	private EncryptionAlgorithm(com.borland.cylavan.impl.EncryptionAlgorithm wrap)
	{
		m_wrap = wrap;
	}

	/**
	 * Null in, null out, so a missing implementation value stays visible as null.
	 */
	public static EncryptionAlgorithm wrap(com.borland.cylavan.impl.EncryptionAlgorithm wrap)
	{
		if (wrap == null)
			return null;
		else
			return new EncryptionAlgorithm(wrap);
	}

	private EncryptionAlgorithm(int code, String displayName)
	{
	}

	/**
	 * Get the more secure of two algorithms.
	 * 
	 * @return The more secure algorithm.
	 */
	public static EncryptionAlgorithm maxSecurity(EncryptionAlgorithm a1, EncryptionAlgorithm a2)
	{
		// a1 must be non-null because it is dereferenced directly. a2 may be null and is passed on
		// as null. The result is a fresh facade and is never identical to one of the constants.
		return EncryptionAlgorithm.wrap(com.borland.cylavan.impl.EncryptionAlgorithm.maxSecurity(a1.unwrap(),
				a2 == null ? null : a2.unwrap()));
	}

	public String getName()
	{
		return unwrap().getName();
	}

	public String getDisplayName()
	{
		return unwrap().getDisplayName();
	}

	public String toString()
	{
		return unwrap().toString();
	}

	public boolean equals(Object o)
	{
		if (o instanceof EncryptionAlgorithm)
		{
			return unwrap().equals(((EncryptionAlgorithm) o).unwrap());
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}

}
