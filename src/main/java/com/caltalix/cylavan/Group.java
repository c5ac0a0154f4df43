/*
 * Public wrapper for an impl group, whose ID, name, deleted flag, membership checks and member
 * user IDs are all forwarded to the impl object. Wrapping goes through Server.cloak with the
 * group's server and the public and impl Class objects, which are loaded by name once and then
 * kept in static fields. An array form wraps element by element. Each instance method passes any
 * RuntimeException through Server.wrap.
 */
package com.caltalix.cylavan;

/**
 *  This class represents a group.
 */

public class Group extends CacheRef
{
	// We implement the "cloaked twin" pattern with this class:
	protected com.borland.cylavan.impl.Group m_wrap = null;
	
	protected Group(com.borland.cylavan.impl.Group wrap)
		{
		super(null);
		
		m_wrap = wrap;
		}
	
	public com.borland.cylavan.impl.Group unwrap()
		{
		return m_wrap;
		}
	
	
	static Group[] wrap( com.borland.cylavan.impl.Group[] wrap )
		{
		// A null impl array becomes an empty array, so callers never receive null from this form;
		// null elements still wrap to null.
		if (wrap == null)
			return new Group[0];
		
		Group[] ret = new Group[wrap.length];
		
		for (int i=0 ; i<wrap.length ; i++)
			ret[i] = wrap( wrap[i] );
		
		return ret;
		}
	
	public static Group wrap(com.borland.cylavan.impl.Group wrap)
		{
		try
			{
			if (wrap == null)
				return null;
				
			// Each Class object is looked up on first use and cached in its static field.
			// Server.cloak receives both, together with the server wrapper and the impl group, and
			// its result is cast to Group.
			return (Group)Server.cloak( Server.wrap(wrap.getServer()), groupClass==null?(groupClass=classForName("com.caltalix.cylavan.Group")):groupClass, implGroupClass==null?(implGroupClass=classForName("com.borland.cylavan.impl.Group")):implGroupClass, wrap );
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	

	public Group copy()
		{
		try
			{
			// The copy is made on the impl side and then wrapped like any other impl group.
			return wrap(unwrap().copy());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public boolean isEqualTo(Group other)
		{
		try
			{
			return unwrap().isEqualTo(other == null ? null : other.unwrap());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	/**
	 * Get the Server object corresponding to this item.
	 */
	public Server getServer()
		{
		try
			{
			return Server.wrap(unwrap().getServer());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public int getID()
		{
		try
			{
			return unwrap().getID();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public int[] fetchMemberUserIDs(boolean recursive)
		{
		try
			{
			return unwrap().fetchMemberUserIDs(recursive);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public boolean isMember(int userID)
		{
		try
			{
			return unwrap().isMember(userID);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public String getName()
		{
		try
			{
			return unwrap().getName();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public boolean isDeleted()
		{
		try
			{
			return unwrap().isDeleted();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public String toString()
		{
		try
			{
			return unwrap().toString();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public boolean equals(Object obj)
		{
		try
			{
			if ( !(obj instanceof Group) )
				return false;
				
			return unwrap().equals(((Group)obj).unwrap());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public int hashCode()
		{
		try
			{
			return unwrap().hashCode();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	
	static Class groupClass = null;
	static Class implGroupClass = null;
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class becomes NoClassDefFoundError, an Error, so it is not caught by the
			// RuntimeException handler in wrap.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
