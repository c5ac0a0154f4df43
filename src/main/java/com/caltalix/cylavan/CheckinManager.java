/*
 * Drives check-ins by holding a check-in manager from the implementation layer and forwarding each
 * call to it, unwrapping arguments first and passing null arguments on as null. Instances come
 * from a View, from a View with options, from cloning another manager, or from wrap. Each
 * registered CheckinListener is bridged through an adapter object kept in a per-wrapper table, so
 * the same adapter can later be detached. Runtime failures from every call are rethrown through
 * Server.wrap.
 */
package com.caltalix.cylavan;

public class CheckinManager 
{
	/**
	 * Null until a constructor or wrap assigns it; the methods below use it without a null check.
	 */
	protected com.borland.cylavan.impl.CheckinManager m_wrap = null;
	public com.borland.cylavan.impl.CheckinManager unwrap()
	{
		return m_wrap;
	}

	private CheckinManager(com.borland.cylavan.impl.CheckinManager wrap)
	{
		m_wrap = wrap;
	} 

	/**
	 * Each call returns a new wrapper with an empty listener table, even when given the same
	 * wrapped manager twice.
	 */
	public static CheckinManager wrap(com.borland.cylavan.impl.CheckinManager wrap)
	{
		try 
		{
			return (wrap == null) ? null : new CheckinManager(wrap);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd);
		}
	 }

	public CheckinManager(View view)
	{
		try 
		{
			m_wrap = view.unwrapVw().createCheckinManager();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public CheckinManager(View view, CheckinOptions opts)
	{
		try 
		{
			// A null options argument is passed on as null.
			m_wrap = view.unwrapVw().createCheckinManager(opts == null ? null : opts.unwrap());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	/**
	 * Copies dmApp by cloning its wrapped manager; the new wrapper starts with an empty listener
	 * table, and with a null dmApp nothing is assigned, so m_wrap stays null.
	 */
	public CheckinManager(View view, CheckinManager dmApp)
	{
		try 
		{
			if (null != dmApp)
				m_wrap = (com.borland.cylavan.impl.CheckinManager)dmApp.unwrap().clone();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public Object clone() throws CloneNotSupportedException
	{
		try 
		{
			// The result wraps a clone of the implementation object and gets its own empty
			// listener table, sharing no registrations with this wrapper.
			return wrap((com.borland.cylavan.impl.CheckinManager)unwrap().clone());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setCanceled()
	{
		try 
		{
			unwrap().setCanceled();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public boolean isCanceled()
	{
		try 
		{
			return unwrap().isCanceled();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void checkin(File flArray)
	{
		try 
		{
			unwrap().checkin(flArray == null ? null : flArray.unwrapFl());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void checkinFrom(File file, java.io.File localFile)
	{
		try 
		{
			unwrap().checkinFrom(file == null ? null : file.unwrapFl(), localFile);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void checkinFrom(File file, java.io.InputStream newContents)
	{
		try 
		{
			unwrap().checkinFrom(file == null ? null : file.unwrapFl(), newContents);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void checkin(Items flArray)
	{
		try 
		{
			unwrap().checkin(flArray == null ? null : com.caltalix.cylavan._PrivateMethods_.unwrapItems(flArray));
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void checkin(ItemList flArray)
	{
		try 
		{
			unwrap().checkin(flArray == null ? null : flArray.unwrap());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void checkin(Item[] flArray)
	{
		try 
		{
			unwrap().checkin(flArray == null ? null : Item.unwrap(flArray));
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void checkin(Folder folder)
	{
		try 
		{
			unwrap().checkin(folder == null ? null : folder.unwrapFldr());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void checkin(Folder folder, int options)
	{
		try 
		{
			unwrap().checkin(folder == null ? null : folder.unwrapFldr(), options);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public boolean isRunning()
	{
		try 
		{
			return unwrap().isRunning();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void addCheckinListener(CheckinListener listener)
	{
		try 
		{
			// Adding a listener twice does nothing, so each listener maps to one adapter; a null
			// listener fails here because Hashtable rejects null keys, and that exception leaves
			// through Server.wrap.
			if (m_listeners.containsKey(listener))
			{
				return;
			}
			com.caltalix.cylavan._private_.notify.CheckinListenerImpl impl = new com.caltalix.cylavan._private_.notify.CheckinListenerImpl(listener);
			// The adapter is stored before it is registered, because removeCheckinListener can
			// only find it again through this table.
			m_listeners.put(listener, impl);
			unwrap().addCheckinListener(impl);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	/**
	 * Maps each public listener to its adapter; field initialisers run before any constructor
	 * body, so it exists even though it is declared here.
	 */
	private java.util.Hashtable m_listeners = new java.util.Hashtable();

	public void removeCheckinListener(CheckinListener listener)
	{
		try 
		{
			com.caltalix.cylavan._private_.notify.CheckinListenerImpl impl = null;
			// A listener never added, or added through a different wrapper, leaves impl null, and
			// that null is still passed to the wrapped manager.
			if (m_listeners.containsKey(listener))
			{
				impl = (com.caltalix.cylavan._private_.notify.CheckinListenerImpl)m_listeners.remove(listener);
			}
			unwrap().removeCheckinListener(impl);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public String toString()
	{
		try 
		{
			return unwrap().toString();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public CheckinOptions getOptions()
	{
		try 
		{
			return CheckinOptions.wrap(unwrap().getOptions());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setOptions(CheckinOptions value)
	{
		try 
		{
			unwrap().setOptions(value == null ? null : value.unwrap());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public CheckinProgress getProgress()
	{
		try 
		{
			return CheckinProgress.wrap(unwrap().getProgress());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public boolean equals(Object obj)
	{
		try 
		{
			if (!(obj instanceof CheckinManager))
			{
				return false;
			}
			// Wrappers from separate wrap calls compare equal when they wrap equal managers, even
			// though their listener tables differ.
			return unwrap().equals(((CheckinManager)obj).unwrap());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public int hashCode()
	{
		try 
		{
			// Hashes the same wrapped manager that equals compares, keeping the two consistent.
			return unwrap().hashCode();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}
}
