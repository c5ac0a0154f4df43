package com.caltalix.cylavan;

import java.util.EventObject;

/**
 *	The ProjectEvent is delivered to the ProjectListener or through its heir.
 *	This event is sent when events occur that relate to projects
 *	specifically.
 *
 */
public class ProjectEvent extends EventObject
{
  protected com.borland.cylavan.impl.ProjectEvent m_wrap=null;

  public com.borland.cylavan.impl.ProjectEvent unwrap(){ return m_wrap; }

  /**
   * The wrapped impl event is kept as given. Every accessor reads from it, so it must not be null
   * for those calls to work.
   */
  protected ProjectEvent( com.borland.cylavan.impl.ProjectEvent t )
  {
    // EventObject rejects a null source with IllegalArgumentException, so a placeholder is passed.
    // The real source comes from the impl event through getSource.
    super("");
    m_wrap = t;
  }

  /** For internal use only.  */
  public static ProjectEvent wrap( com.borland.cylavan.impl.ProjectEvent v )
  {
	try
	{
      // A new wrapper is built on each call. Equality therefore rests on the impl event, not on
      // wrapper identity.
      return v == null ? null : new ProjectEvent(v);
  	}
	catch( RuntimeException re )
	{
		throw Server.wrap(re);
	}
  }

  /** Returns the Project where the event occurred */
  public com.caltalix.cylavan.Project getProject(){
	try
	{
		return com.caltalix.cylavan.Project.wrap(unwrap().getProject());
	}
	catch( RuntimeException re )
	{
		throw Server.wrap(re);
	}
  }

  /**
   * Returns the impl event's source, never the placeholder given to the superclass.
   */
  public Object getSource(){
	try
	{
		return unwrap().getSource();
	}
	catch( RuntimeException re )
	{
		throw Server.wrap(re);
	}
  }

  public String toString(){
	try
	{
		return unwrap().toString();
	}
	catch( RuntimeException re )
	{
		throw Server.wrap(re);
	}
  }

  public boolean equals( Object x ) {
  	try
	{
		if (!(x instanceof com.caltalix.cylavan.ProjectEvent)) return false;
		// Two wrappers are equal when their impl events are equal. hashCode delegates the same
		// way.
		return unwrap().equals( ((com.caltalix.cylavan.ProjectEvent)x).unwrap() );
	}
	catch( RuntimeException re )
	{
		throw Server.wrap(re);
	}
  }

  public int  hashCode() {
  	try
	{
		return unwrap().hashCode();
	}
	catch( RuntimeException re )
	{
		throw Server.wrap(re);
	}
  }
}
