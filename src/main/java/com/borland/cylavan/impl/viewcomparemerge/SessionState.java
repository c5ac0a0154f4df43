/*
 * Defines a fixed set of five session states, each a shared constant that wraps a private integer
 * code, with a localized name from getName for display.
 */
package com.borland.cylavan.impl.viewcomparemerge;

public final class SessionState
{
	private int m_state = -1;
	
	SessionState(int state)
	{
		m_state = state;	
	}
	
	int getState() { return m_state; }
	
	/**
	 * Compares state codes; because it is an overload taking SessionState, it is chosen only when
	 * the argument's static type is SessionState, and Object.equals compares identity otherwise.
	 */
	public boolean equals(SessionState state)
	{
		if (state == null)
		{
			return false;
		}
		else
		{
			return m_state == state.m_state;
		}
	}
	
	public String getName()
	{
		switch (m_state)
		{
			case EXECUTION_STATE_PRIVATE_DISCONNECTED:	return Res.getString(Res.DISCONNECTED);
			case EXECUTION_STATE_PRIVATE_CONNECTED:		return Res.getString(Res.CONNECTED);
			case EXECUTION_STATE_PRIVATE_COMPARED:		return Res.getString(Res.COMPARED); 
			case EXECUTION_STATE_PRIVATE_COMMITTED:		return Res.getString(Res.COMMITTED);
			case EXECUTION_STATE_PRIVATE_CLOSED:		return Res.getString(Res.CLOSED);
		}
		
		// Reached only for a code outside 0 to 4, which only a constructor call from within the
		// package could create.
		throw new IllegalStateException();
	}
	
	public String toString()
	{
		return getName();
	}
	
	private static final int EXECUTION_STATE_PRIVATE_DISCONNECTED = 0;
	private static final int EXECUTION_STATE_PRIVATE_CONNECTED    = 1;
	private static final int EXECUTION_STATE_PRIVATE_COMPARED     = 2;
	private static final int EXECUTION_STATE_PRIVATE_COMMITTED    = 3;
	private static final int EXECUTION_STATE_PRIVATE_CLOSED       = 4;

	public static final SessionState DISCONNECTED = new SessionState(EXECUTION_STATE_PRIVATE_DISCONNECTED);
	
	public static final SessionState CONNECTED    = new SessionState(EXECUTION_STATE_PRIVATE_CONNECTED);
	
	public static final SessionState COMPARED     = new SessionState(EXECUTION_STATE_PRIVATE_COMPARED);
	
	public static final SessionState COMMITTED    = new SessionState(EXECUTION_STATE_PRIVATE_COMMITTED);

	public static final SessionState CLOSED       = new SessionState(EXECUTION_STATE_PRIVATE_CLOSED);
}
