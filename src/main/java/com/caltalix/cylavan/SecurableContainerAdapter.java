/*
 * Adapts an implementation securable container to the public ISecurableContainer interface,
 * forwarding each call and converting ACL arrays between ACE and AclEntry.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.ACE;

public class SecurableContainerAdapter implements ISecurableContainer
{
	SecurableContainerAdapter( com.borland.cylavan.impl.ISecurableContainer arg )
	{
		m_arg = arg;
	}

	public ISecurableContainer getParentContainer()
	{
		// A null parent yields null; otherwise each call builds a new adapter, so two results are
		// distinct objects.
		return m_arg.getParentContainer() == null ? null :
			new SecurableContainerAdapter(m_arg.getParentContainer());
	}

	public AclEntry[] getContainerLevelACL( String accessorId )
	{
		ACE[] res = m_arg.getContainerLevelACL(accessorId);
		return res == null ? null : AclEntry.wrap(res);
	}

	public void setContainerLevelACL( AclEntry[] containerLevelACL, String flags )
	{
		// Null stays null rather than being unwrapped.
		m_arg.setContainerLevelACL(containerLevelACL == null ? null :
			AclEntry.unwrap(containerLevelACL), flags);
	}

	public boolean hasPermission( int permission, String scope )
	{
		return m_arg.hasPermission(permission, scope);
	}

	private com.borland.cylavan.impl.ISecurableContainer m_arg = null;
}
