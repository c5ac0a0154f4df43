package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 * Wrapper around the impl SessionState; instances are made only through wrap or the constants
 * below.
 */
public final class SessionState
{
  /** Required for wrapping com.borland.cylavan.impl.viewcomparemerge.SessionState */
  private com.borland.cylavan.impl.viewcomparemerge.SessionState m_wrap = null;

  /**
   * Provides internal access to the Borland class from 
   * which this class was wrapped.
   *
   *@return the com.borland.cylavan.impl.viewcomparemerge class from 
   * which this class was wrapped.
   */
  public com.borland.cylavan.impl.viewcomparemerge.SessionState unwrap()
  {
    return m_wrap;
  }

  protected SessionState(com.borland.cylavan.impl.viewcomparemerge.SessionState wrap)
  {
    m_wrap = wrap;
  }

  /** Gets a wrapped com.caltalix.cylavan.viewcomparemerge.SessionState for a
    * com.borland.cylavan.impl.viewcomparemerge.SessionState
    *
    * @param	raw com.borland.cylavan.impl.viewcomparemerge.SessionState to wrap
    * @return	a wrapped com.caltalix.cylavan.viewcomparemerge.SessionState
    */
  public static SessionState wrap(com.borland.cylavan.impl.viewcomparemerge.SessionState raw)
  {
    SessionState wrapped = null;
    try
    {
      wrapped = (raw == null) ? null : new SessionState(raw);
      return wrapped;
    }
    catch(RuntimeException e)
    {
      throw _PrivateMethods_.wrap(e);
    }
  }

  /** Gets wrapped com.caltalix.cylavan.viewcomparemerge.SessionState instances
   * for raw com.borland.cylavan.impl.viewcomparemerge.SessionStates
   *
   * @param	rawArray raw com.borland.cylavan.impl.viewcomparemerge.SessionStates to wrap
   * @return	wrapped com.caltalix.cylavan.viewcomparemerge.SessionState
   *			instances
   */
  static SessionState[] wrap(com.borland.cylavan.impl.viewcomparemerge.SessionState rawArray[])
  {
    // A null array gives an empty array, while null elements stay null.
    if (rawArray == null)
    {
      return new SessionState[0];
    }
    SessionState wrappedArray[] = new SessionState[rawArray.length];
    for (int i = 0; i < rawArray.length; i++)
    {
      wrappedArray[i] = SessionState.wrap(rawArray[i]);
    }
    return wrappedArray;
  }

  /*
   * Static fields
   */

public static final SessionState DISCONNECTED = SessionState.wrap(com.borland.cylavan.impl.viewcomparemerge.SessionState.DISCONNECTED);
/**
 * These constants are wrapped once when the class loads. Wrappers returned later by
 * Session.getSessionState are different objects, so identity comparison with these constants
 * fails.
 */
public static final SessionState CONNECTED = SessionState.wrap(com.borland.cylavan.impl.viewcomparemerge.SessionState.CONNECTED);
public static final SessionState COMPARED = SessionState.wrap(com.borland.cylavan.impl.viewcomparemerge.SessionState.COMPARED);
public static final SessionState COMMITTED = SessionState.wrap(com.borland.cylavan.impl.viewcomparemerge.SessionState.COMMITTED);
public static final SessionState CLOSED = SessionState.wrap(com.borland.cylavan.impl.viewcomparemerge.SessionState.CLOSED);

  /*
   * Methods
   */

  public boolean equals(SessionState other)
  {
    // This overloads Object.equals rather than overriding it, so collections and Object-typed
    // comparisons still use identity. A null other is passed to the impl as null.
    return unwrap().equals((other == null) ? null : other.unwrap());
  }

  public String getName()
  {
    return unwrap().getName();
  }

  public String toString()
  {
    // Text comes from the impl state, so it matches getName only if the impl makes it so.
    return unwrap().toString();
  }
}
