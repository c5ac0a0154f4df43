package com.caltalix.cylavan;

import com.caltalix.cylavan.vts.comm.EncryptionAlgorithm;

/**
 * An IP Range class used in user configuration for getting/setting IP filtering data.
 *
 *
 */
public class IPRange
{
	/**
	 * Wrapper around the impl IPRange. Public methods rethrow a RuntimeException through
	 * Server.wrap.
	 */
	protected com.borland.cylavan.impl.IPRange m_wrap = null;

	/** Returns the CylaVan API wrapped by this class. */
	public com.borland.cylavan.impl.IPRange unwrap()
	{
		return m_wrap;
	}

	/**
	 * Private. Wrappers over an existing impl object come only from wrap() and share its state.
	 */
	private IPRange( com.borland.cylavan.impl.IPRange w )
	{
		m_wrap = w;
	}

	static public IPRange wrap( com.borland.cylavan.impl.IPRange w )
	{
		try
		{
		return w == null ? null : new IPRange( w );
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}
	static IPRange[] wrap( com.borland.cylavan.impl.IPRange[] w )
	{
		if ( w == null )
			return null;
		IPRange[] u = new IPRange[w.length];
		for( int i = 0; i < w.length; ++i )
			u[i] = wrap( w[i] );
		return u;
	}
	/**
	 * u and every element must be non-null, or a NullPointerException is thrown untranslated.
	 */
	static com.borland.cylavan.impl.IPRange[] unwrap( IPRange[] u )
	{
		com.borland.cylavan.impl.IPRange[] w
			= new com.borland.cylavan.impl.IPRange[u.length];
		for( int i = 0; i < u.length; ++i )
			w[i] = u[i].unwrap();
		return w;
	}
	/**
	 * A parameterized constructor that allows the min and max IP addresses to be set.
	 *
	 * @param minIP The starting IP address of the range. (IPv4: "0.0.0.0" -> "255.255.255.255", IPv6: "::" -> "ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff")
	 * @param maxIP The ending IP address of the range. (IPv4: "0.0.0.0" -> "255.255.255.255", IPv6: "::" -> "ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff")
	 * @param alg The encryption algorithm required for any connections from this IP range.
	 */
	public IPRange(String minIP, String maxIP, EncryptionAlgorithm alg)
	{
		try
		{
		// A null algorithm is passed as null. Address format checks, if any, happen in the impl
		// constructor.
		m_wrap = new com.borland.cylavan.impl.IPRange(
				minIP,
				maxIP,
				alg == null ? null : alg.unwrap() );
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}
	/**
	 * A copy constructor.
	 *
	 * If the parameter is null, this constructor will initialize the IPRange object to have:
	 * IPv4 __ min IP "0.0.0.0" max IP "255.255.255.255"
	 * IPv6 __ min IP "::" max IP "ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff"
	 */
	public IPRange(IPRange src)
	{
		try
		{
		// A null src is passed on as null; the documented result spans the full IPv4 and IPv6
		// ranges.
		m_wrap = new com.borland.cylavan.impl.IPRange(src != null ? src.unwrap() : null );
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	/**
	 * Returns a copy of this IPRange object.
	 *
	 */
	public IPRange copy()
	{
		// Built through the copy constructor, so the result wraps a new impl object.
		return new IPRange( this );
	}

	/**
	 * Returns the starting IP address of the range.
	 */
	public String getMinIP()
	{
		try
		{
		return unwrap().getMinIP();
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	/**
	 * Sets the starting IP address of the range.
	 * @param value the minimum IP address
	 */
	public void setMinIP(String value)
	{
		try
		{
		unwrap().setMinIP( value );
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	/**
	 * Returns the ending IP address of the range.
	 */
	public String getMaxIP()
	{
		try
		{
		return unwrap().getMaxIP();
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	/**
	 * Sets the ending IP address of the range.
	 * @param value the maximum IP address
	 */
	public void setMaxIP(String value)
	{
		try
		{
		unwrap().setMaxIP(value);
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	/**
	 * Returns the encryption algorithm required for any connections from this IP range.
	 */
	public EncryptionAlgorithm getAlgorithm()
	{
		try
		{
		return EncryptionAlgorithm.wrap( unwrap().getAlgorithm() );
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	/**
	 * Sets the encryption algorithm required for any connections from this IP range.
	 * @param value The encryption algorithm setting.
	 */
	public void setAlgorithm(EncryptionAlgorithm value)
	{
		try
		{
		// A null value clears the algorithm by passing null rather than unwrapping.
		unwrap().setAlgorithm(value == null ? null : value.unwrap() );
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	public String toString()
	{
		try
		{
		return unwrap().toString();
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}
	/**
	 * Private, so callers must use one of the public constructors. An instance made here has a
	 * null m_wrap.
	 */
	private IPRange()
	{
		// no default constructor
	}

	public boolean equals( Object other )
	{
		try
		{
		if( !(other instanceof IPRange) )
			return false;
		return unwrap().equals(
				((IPRange)other).unwrap() );
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}
	/**
	 * Returns true if this is an IPRange that contains exactly the same data.
	 */
	public boolean isEqualTo(IPRange other)
	{
		try
		{
		// The instanceof test also rejects null, since null is never an instance. So
		// isEqualTo(null) returns false here, while HiveInfo passes null through to the impl.
		if( !(other instanceof IPRange) )
			return false;
		return unwrap().isEqualTo( other.unwrap() );
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

	public int hashCode()
	{
		try
		{
		return unwrap().hashCode();
		}
		catch( RuntimeException ex )
		{
			throw Server.wrap( ex );
		}
	}

}
