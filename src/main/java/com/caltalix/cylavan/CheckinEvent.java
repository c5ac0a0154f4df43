/*
 * Presents a check-in event from the implementation layer to listeners, forwarding each query to
 * the wrapped event and wrapping returned managers, options, files and results in their public
 * types. Most accessors rethrow runtime failures through Server.wrap, while the two error
 * accessors call the wrapped event directly. setCurrentWorkingFile writes through to the wrapped
 * event instead of keeping a value in this wrapper.
 */
package com.caltalix.cylavan;

public class CheckinEvent extends java.util.EventObject
{
	/**
	 * The only state of the wrapper; wrap always sets it to a non-null event.
	 */
	protected com.borland.cylavan.impl.CheckinEvent m_wrap = null;
	public com.borland.cylavan.impl.CheckinEvent unwrap()
	{
		return m_wrap;
	}

	protected CheckinEvent(com.borland.cylavan.impl.CheckinEvent wrap)
	{
		// EventObject rejects a null source, so a placeholder is passed; getSource is overridden
		// to report the wrapped event's source instead.
		super("");
		m_wrap = wrap;
	} 

	public static CheckinEvent wrap(com.borland.cylavan.impl.CheckinEvent wrap)
	{
		try 
		{
			// A null event gives null, so callers must check the result.
			if (wrap == null)
			{
				return null;
			}
			return new CheckinEvent(wrap);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd);
		}
	}

	public Object getSource()
	{
		try 
		{
			return unwrap().getSource();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public CheckinManager getCheckinManager()
	{
		try 
		{
			// Each call builds a new CheckinManager wrapper, whose listener table is empty and not
			// shared with any other wrapper of the same manager.
			return CheckinManager.wrap(unwrap().getCheckinManager());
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

	public File getCurrentFile()
	{
		try 
		{
			return File.wrap(unwrap().getCurrentFile());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public java.io.File getCurrentWorkingFile()
	{
		try 
		{
			return unwrap().getCurrentWorkingFile();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setCurrentWorkingFile(java.io.File file)
	{
		try 
		{
			unwrap().setCurrentWorkingFile(file);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public boolean isFinished()
	{
		try 
		{
			return unwrap().isFinished();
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

	public boolean isSuccessful()
	{
		try 
		{
			return unwrap().isSuccessful();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public CheckInResult getCheckinResult()
	{
		try 
		{
			return CheckInResult.wrap(unwrap().getCheckinResult());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public Throwable getError()
	{
		return unwrap().getError();
	}

	public String getErrorMessage()
	{
		return unwrap().getErrorMessage();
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

	public boolean equals(Object obj)
	{
		try 
		{
			if (!(obj instanceof CheckinEvent))
			{
				return false;
			}
			// Equality follows the wrapped events, not the wrapper instances.
			return unwrap().equals(((CheckinEvent)obj).unwrap());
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
			return unwrap().hashCode();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	private static final long serialVersionUID = -2283717358487918437L;
}
