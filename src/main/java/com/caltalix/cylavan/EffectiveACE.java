package com.caltalix.cylavan;

/**
 * An effective ACE is an explicit or implied Access Control Entry.
 */
@SuppressWarnings("deprecation")
public class EffectiveACE extends AclEntry
{
	/**
	 * True if this ACE comes from a container ACL.
	 */
	public boolean isFromContainerACL()
	{
		try
		{
			// unwrapFfctv casts the inherited wrapped entry to the implementation's EffectiveACE;
			// every accessor here goes through it and rethrows runtime exceptions via Server.wrap.
			return unwrapFfctv().isFromContainerACL();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * True if this ACE comes from an object ACL.
	 */	
	public boolean isFromObjectACL()
	{
		try
		{
			return unwrapFfctv().isFromObjectACL();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * True if this ACE is implied from a missing ACL.
	 */
	public boolean isFromMissingACL()
	{
		try
		{
			return unwrapFfctv().isFromMissingACL();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * True if this ACE is implied from a missing ACE.
	 */
	public boolean isFromMissingACE()
	{
		try
		{
			return unwrapFfctv().isFromMissingACE();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * True if this ACE comes from group privileges.
	 */
	public boolean isFromGroupPrivileges()
	{
		try
		{
			return unwrapFfctv().isFromGroupPrivileges();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * True if this ACE comes from object ownership.
	 */
	public boolean isFromObjectOwnership()
	{
		try
		{
			return unwrapFfctv().isFromObjectOwnership();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Returns the {@link Group} associated with this effective ACE.
	 */
	public Group getGroup()
	{
		try
		{
			return Group.wrap(unwrapFfctv().getGroup());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
		
	/**
	 * Returns the {@link User} associated with this effective ACE.
	 */
	public User getUser()
	{
		try
		{
			return User.wrap(unwrapFfctv().getUser());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
		
	/**
	 * Returns the user or group name associated with this effective ACE.
	 */
	public String getUserOrGroupName()
	{
		try
		{
			return unwrapFfctv().getUserOrGroupName();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Returns the {@link ISecurable} object to which this ACE applies.
	 */
	public ISecurable getObject()
	{
		try
		{
			// The object has an interface type here, so it is rewrapped through _PrivateMethods_
			// rather than a single class's wrap; getContainer does the same.
			return _PrivateMethods_.wrapSecurable(unwrapFfctv().getObject());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
		
	/**
	 * Returns the container associated with this ACE.
	 */
	public ISecurableContainer getContainer()
	{
		try
		{
			return _PrivateMethods_.wrapSecurableContainer(unwrapFfctv().getContainer());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	/**
	 * Return the type of the object to which this ACE applies.
	 *
	 * @return Type of the object
	 **/
	public Type getObjectType()
	{
		try
		{
			return Type.wrap(unwrapFfctv().getObjectType());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Returns true if this ACE is an explicit ACE.
	 */
	public boolean isExplicitACE()
	{
		try
		{
			return unwrapFfctv().isExplicitACE();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Returns true if this ACE is an implied ACE.
	 */
	public boolean isImpliedACE()
	{
		try
		{
			return unwrapFfctv().isImpliedACE();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Returns a description of this ACE.
	 */
	public String getDescription()
	{
		try
		{
			return unwrapFfctv().getDescription();
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * equals returns true if the parameter is an EffectiveACE wrapping
	 * an equal entry.
	 * 
	 * @param obj The ACE effective entry being compared
	 */
	public boolean equals(Object obj)
	{
		try
		{
			// Only another EffectiveACE can be equal; a plain AclEntry wrapping the same entry is
			// not.
			if (!(obj instanceof EffectiveACE)) return false;
			// Compares through the inherited unwrap(), matching what hashCode uses.
			return unwrap().equals(((EffectiveACE)obj).unwrap());
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
	
	/**
	 * Returns the hash code of the wrapped entry.
	 */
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

	protected EffectiveACE(com.borland.cylavan.impl.EffectiveACE ace)  {
		// The cast in unwrapFfctv relies on AclEntry storing this implementation EffectiveACE in
		// m_wrap; this is the only constructor.
		super(ace);
	}

	public static EffectiveACE wrap( com.borland.cylavan.impl.EffectiveACE ace ) {
		try	{
			return ace == null ? null : new EffectiveACE( ace );
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}

	static EffectiveACE[] wrap( com.borland.cylavan.impl.EffectiveACE[] aces ) {
		// A null array becomes an empty array; null elements stay null.
		if (aces == null) return new EffectiveACE[0];
		EffectiveACE[] wrapped = new EffectiveACE[aces.length];
		for (int i = 0; i < aces.length; i++)
			wrapped[i] = wrap(aces[i]);
		return wrapped;
	}

	static com.borland.cylavan.impl.EffectiveACE[] unwrap( EffectiveACE[] aces ) {
		// No null check: a null array or element throws NullPointerException, and the cast assumes
		// each unwrap() returns the implementation's EffectiveACE.
		com.borland.cylavan.impl.EffectiveACE[] unwrapped = new com.borland.cylavan.impl.EffectiveACE[aces.length];
		for (int i = 0; i < aces.length; i++)
			unwrapped[i] = (com.borland.cylavan.impl.EffectiveACE)aces[i].unwrap();
		return unwrapped;
	}

	com.borland.cylavan.impl.EffectiveACE unwrapFfctv() {
		// Casts rather than keeping a second field, so the entry is held in one place, m_wrap.
		return (com.borland.cylavan.impl.EffectiveACE)this.m_wrap;
	}
}
