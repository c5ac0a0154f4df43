/*
 * Closed set of encryption algorithms, each with a numeric rank and an English name. The
 * constructor is private, so only the constants below exist. maxSecurity picks the higher rank,
 * equals compares rank alone, and getDisplayName swaps in localized text for the no-encryption
 * case.
 */
package com.borland.cylavan.impl;

public final class EncryptionAlgorithm
{
	private int m_val = 0;
	private String m_name = null;

	private EncryptionAlgorithm(int val, String name)
	{
		m_val = val;
		m_name = name;
	}
	
	/**
	 * The ranks run from 0 to 4, and maxSecurity treats a higher rank as more secure, so changing
	 * these numbers changes which algorithm wins.
	 */
	public static final EncryptionAlgorithm NULL = new EncryptionAlgorithm(0, "No-encrypt");
	public static final EncryptionAlgorithm RC4 = new EncryptionAlgorithm(1, "RC4");
	public static final EncryptionAlgorithm RC2_ECB = new EncryptionAlgorithm(2, "RC2-ECB");
	public static final EncryptionAlgorithm RC2_CBC = new EncryptionAlgorithm(3, "RC2-CBC");
	public static final EncryptionAlgorithm RC2_CFB = new EncryptionAlgorithm(4, "RC2-CFB");
	
	/**
	 * Given two EncryptionAlgorithm instances, return the one providing the more
	 * secure encryption.
	 * 
	 * @param ea1 - first EncryptionAlgorithm
	 * @param ea2 - second EncryptionAlgorithm
	 * 
	 * @return which algorithm provides the most secure encryption
	 */
	public static EncryptionAlgorithm maxSecurity(EncryptionAlgorithm ea1, EncryptionAlgorithm ea2)
	{
		// A null argument counts as absent: maxSecurity(null, RC4) returns RC4, and two nulls
		// return null.
		if (ea1 == null)
		{
			return ea2;
		}
		else if (ea2 == null)
		{
			return ea1;
		}
		
		// Ties go to ea2; for example, RC2_CBC (3) against RC4 (1) returns RC2_CBC, and RC4
		// against RC4 returns the second argument.
		if (ea1.m_val > ea2.m_val)
		{
			return ea1;
		}
		else
		{
			return ea2;
		}
	}
	
	/**
	 * Get the name of this encryption algorithm
	 * 
	 * @return The name of this encryption algorithm in English
	 */
	public String getName()
	{
		return m_name;
	}
		
	/**
	 * Get the name of this encryption algorithm that would be shown to the user.
	 */
	public String getDisplayName()
	{
		// Matched by rank through equals, so only the rank-0 instance gets the localized text; all
		// others return the English name unchanged.
		if (this.equals(NULL))
		{
			return Res.getString(Res.NULL_ENCRYPTIONALGORITHM);
		}
		else
		{
			return m_name;
		}
	}
	
	/**
	 * Get the name of this encryption algorithm
	 * 
	 * @return The name of this encryption algorithm in English
	 * @see #getName()
	 */
	public String toString()
	{
		return m_name;
	}

	/**
	 * Compare to a given object to find out if they are the same value
	 */
	public boolean equals(Object obj)
	{
		boolean isEqual = false;
		if (obj != null && obj instanceof EncryptionAlgorithm)
		{
			// Equality depends on m_val alone; the name is not compared.
			isEqual = (m_val == ((EncryptionAlgorithm) obj).m_val);
		}
		return isEqual;
	}	
}
