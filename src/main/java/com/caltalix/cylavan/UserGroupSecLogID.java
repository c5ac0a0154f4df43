/*
 * Wraps an impl-layer user group security log ID in a public-package type. Each query is forwarded
 * to the wrapped object, and runtime failures are rethrown as whatever Server.wrap returns;
 * instances come from the static wrap factory, which maps null to null.
 */
package com.caltalix.cylavan;

public class UserGroupSecLogID {

	protected com.borland.cylavan.impl.UserGroupSecLogID m_wrap = null;


	public com.borland.cylavan.impl.UserGroupSecLogID unwrap()
	{
		return m_wrap;
	}


	private UserGroupSecLogID(com.borland.cylavan.impl.UserGroupSecLogID wobj)
	{
		m_wrap = wobj;
	}


	public static UserGroupSecLogID wrap(com.borland.cylavan.impl.UserGroupSecLogID wobj)
	{
		// Basically, we'll construct a new object out of the given one if
		// it's not null; if it is null, we'll return null.

		try {
			return wobj == null ? null : new UserGroupSecLogID(wobj);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public int getUserGroupID()
	{
		try {
			return unwrap().getUserGroupID();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public String toString()
	{
		try {
			return unwrap().toString();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}



		private UserGroupSecLogID() {}

		/**
		 * Two wrappers are equal when their wrapped objects are equal, so equality and hashCode
		 * follow the impl layer rather than wrapper identity.
		 */
		public boolean equals(Object obj)
		{
			try {
				if(!(obj instanceof UserGroupSecLogID))
					return false;

				return unwrap().equals(((UserGroupSecLogID)obj).unwrap());
			} catch(RuntimeException e) {
				throw Server.wrap(e);
			}
		}


		
			public int hashCode()
			{
				try {
					return unwrap().hashCode();
				} catch(RuntimeException e) {
					throw Server.wrap(e);
				}
			}
		}
