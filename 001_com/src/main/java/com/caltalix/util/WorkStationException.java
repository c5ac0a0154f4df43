/*
 * Runtime exception whose identity lives in a wrapped implementation-layer WorkStationException.
 * The public constructor builds the delegate from the message, wrap adopts an existing one, and
 * equals and hashCode use only the delegate.
 */
package com.caltalix.util;

public class WorkStationException extends RuntimeException
{
	// ================================================================
	// Standard and Private Methods
	// ================================================================
	
	protected com.borland.cylavan.impl.util.WorkStationException m_wrap = null;

	public com.borland.cylavan.impl.util.WorkStationException unwrap() {return m_wrap;}
	
	private WorkStationException( com.borland.cylavan.impl.util.WorkStationException pWrap ) { m_wrap = pWrap; }
	/**
	 * A null delegate yields null rather than an instance wrapping null.
	 */
	public static WorkStationException wrap( com.borland.cylavan.impl.util.WorkStationException pWrap ) { return ( pWrap==null ? null : new WorkStationException( pWrap )); }

	/**
	 * Constructor.
	 */
	public WorkStationException( String message )
	{
		// The implicit super() leaves this exception's own message null; the text is held only by
		// the delegate.
		m_wrap = new com.borland.cylavan.impl.util.WorkStationException( message );
	}
	
	// ================================================================
	// Standard Methods
	// ================================================================

	public boolean equals( Object pObject )
	{
		if( pObject instanceof WorkStationException )
			return this.unwrap().equals( ((WorkStationException)pObject).unwrap() );
		else
			return false;
	}
	
	public int hashCode()
	{
		return unwrap().hashCode();
	}
}
