package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * <code>TypeEvent</code> is an event that lets you know that
 * the specified <code>Type</code> has changed in some way.
 */
public class TypeEvent extends EventObject {
	private static final long serialVersionUID = -6079196980617350260L;

	protected com.borland.cylavan.impl.TypeEvent m_wrap = null;
	public com.borland.cylavan.impl.TypeEvent unwrap() { return m_wrap; }
	/**
	 * EventObject rejects a null source, so a placeholder is passed here. The real source comes
	 * from the delegate through getSource.
	 */
	protected TypeEvent(com.borland.cylavan.impl.TypeEvent wrap) { super(""); m_wrap = wrap; }
	/**
	 * Null in gives null out. Otherwise a new wrapper is created on every call.
	 */
	public static TypeEvent wrap(com.borland.cylavan.impl.TypeEvent wrap) { try { return wrap == null ? null : new TypeEvent(wrap); } catch (RuntimeException e) { throw Server.wrap(e); } }

	/**
	 * Retrieves the type that generated this event.  
	 *
	 * @return Type class that generated the event
	 */
	public Type getType() { try { return Type.wrap(this.unwrap().getType()); } catch (RuntimeException e) { throw Server.wrap(e); } }
	public Object getSource() { try { return this.unwrap().getSource(); } catch (RuntimeException e) { throw Server.wrap(e); } }
	public String toString() { try { return this.unwrap().toString(); } catch (RuntimeException e) { throw Server.wrap(e); } }
  /**
   * Equality and hashing both use the wrapped impl event, so they stay consistent with each other.
   */
  public boolean equals(Object o) { 
		try { if (!(o instanceof TypeEvent)) 
				return false; return this.unwrap().equals(((TypeEvent)o).unwrap()); 
		} catch (RuntimeException e) { 
			throw Server.wrap(e); 
		} 
	}
	public int hashCode() { try { return this.unwrap().hashCode(); } catch (RuntimeException e) { throw Server.wrap(e); } }
}
