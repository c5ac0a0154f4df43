/*
 * Holds one impl check-in options object and exposes its settings through getters and setters that
 * forward each call to it. Wrapper types such as Item, Label, ChangeRequest arrays, CharacterSet
 * and EOLFormat are unwrapped on the way in and passed back through their own wrap methods on the
 * way out. Instances come from the static wrap factory, which wraps an existing impl object, or
 * from the public constructors, which each build a new impl object from a view, from client
 * options or from another options object. Most methods catch RuntimeException and rethrow what
 * Server.wrap returns, and the label-move pair reaches the impl only through the
 * AttachNewLabelsOnly methods.
 */
package com.caltalix.cylavan;

/**
 * Wrapper over impl check-in options. Getters and setters delegate, and runtime failures are
 * rethrown as whatever Server.wrap returns.
 */
public class CheckinOptions
{
	/**
	 * Within this class it is assigned only by the constructors. The wrap factory stores the
	 * caller's impl object itself, so changes made through this wrapper reach anyone else holding
	 * that impl object.
	 */
	protected com.borland.cylavan.impl.CheckinOptions m_wrap = null;
	/**
	 * Returns the held impl object itself, not a copy, so CheckinManager.setOptions and the copy
	 * constructor act on the exact object these setters change.
	 */
	public com.borland.cylavan.impl.CheckinOptions unwrap()
	{
		return m_wrap;
	}

	/**
	 * Private, so outside code that already holds an impl object gets a wrapper only through wrap,
	 * which turns null into null.
	 */
	private CheckinOptions(com.borland.cylavan.impl.CheckinOptions wrap)
	{
		m_wrap = wrap;
	} 

	/**
	 * Each non-null call makes a new wrapper around the same impl object, so two wrappers built
	 * from one impl object are different instances that still compare equal under equals.
	 */
	public static CheckinOptions wrap(com.borland.cylavan.impl.CheckinOptions wrap)
	{
		try 
		{
			return (wrap == null) ? null : new CheckinOptions(wrap);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd);
		}
	 }

	public CheckinOptions(View rsrvd)
	{
		try 
		{
			// A null view is passed to the impl constructor as null.
			m_wrap = new com.borland.cylavan.impl.CheckinOptions(rsrvd == null ? null : rsrvd.unwrapVw());
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public CheckinOptions(CylaVanClientOptions rsrvd)
	{
		try 
		{
			// Built from client options, with null passed on as null.
			m_wrap = new com.borland.cylavan.impl.CheckinOptions(rsrvd == null ? null : rsrvd.unwrap());
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public CheckinOptions(CheckinOptions rsrvd)
	{
		try 
		{
			// Builds a new impl object from the other one's impl, so later changes to either are
			// made on separate impl objects.
			m_wrap = new com.borland.cylavan.impl.CheckinOptions(rsrvd == null ? null : rsrvd.unwrap());
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * The int is handed to the impl without any range check here, so which values are accepted is
	 * decided there.
	 */
	public void setLockType(int rvsd)
	{
		try 
		{
			unwrap().setLockType(rvsd);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public int getLockType()
	{
		try 
		{
			return unwrap().getLockType();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public boolean getMarkUnlockedFilesReadOnly()
	{
		try 
		{
			return unwrap().getMarkUnlockedFilesReadOnly();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setMarkUnlockedFilesReadOnly(boolean rsrvd)
	{
		try 
		{
			unwrap().setMarkUnlockedFilesReadOnly(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public CharacterSet getCharacterSet()
	{
		try 
		{
			// Returns one of the shared CharacterSet constants. An impl value outside the three
			// throws IllegalArgumentException through Server.wrap.
			return CharacterSet.wrap(unwrap().getCharacterSet());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setCharacterSet(CharacterSet rsrvd)
	{
		try 
		{
			// The inherited unwrap() result is cast back to the impl type, and null stays null.
			unwrap().setCharacterSet((com.borland.cylavan.impl.CharacterSet)(rsrvd == null ? null : rsrvd.unwrap()));
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * Passes the impl value through EOLFormat.wrap, the reverse of the cast that setEOLFormat
	 * applies.
	 */
	public EOLFormat getEOLFormat()
	{
		try 
		{
			return EOLFormat.wrap(unwrap().getEOLFormat());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setEOLFormat(EOLFormat rsrvd)
	{
		try 
		{
			// The same cast applies to the EOLFormat value, and null stays null.
			unwrap().setEOLFormat((com.borland.cylavan.impl.EOLFormat)(rsrvd == null ? null : rsrvd.unwrap()));
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public void setEOLConversionEnabled(boolean rsrvd)
	{
		
	}

	public boolean getEOLConversionEnabled()
	{
		return true;
	}

	/**
	 * The value written here is read back by getUpdateStatus further down in this class.
	 */
	public void setUpdateStatus(boolean rsrvd)
	{
		try 
		{
			unwrap().setUpdateStatus(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * Reads the flag that setMarkProcessItemComplete writes, straight from the impl object.
	 */
	public boolean getMarkProcessItemComplete()
	{
		try 
		{
			return unwrap().getMarkProcessItemComplete();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setMarkProcessItemComplete(boolean rsrvd)
	{
		try 
		{
			unwrap().setMarkProcessItemComplete(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public boolean getAttachNewLabelsOnly()
	{
		try 
		{
			return unwrap().getAttachNewLabelsOnly();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setAttachNewLabelsOnly(boolean rsrvd)
	{
		try 
		{
			unwrap().setAttachNewLabelsOnly(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public boolean getMoveRevisionLabelIfAssigned()
	{
		// There is no separate state, because this is the inverse of AttachNewLabelsOnly.
		return !getAttachNewLabelsOnly();
	}

	public void setMoveRevisionLabelIfAssigned(boolean rsrvd)
	{
		// Setting true stores AttachNewLabelsOnly as false, and the reverse, so either setter
		// overwrites the other.
		setAttachNewLabelsOnly(!rsrvd);
	}

	public Item getProcessItem()
	{
		try 
		{
			return Item.wrap(unwrap().getProcessItem());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setProcessItem(Item rsrvd)
	{
		try 
		{
			// The impl item is stored, and getProcessItem wraps it again through Item.wrap.
			unwrap().setProcessItem(rsrvd == null ? null : rsrvd.unwrapItm());
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * Passes the stored impl label through Label.wrap, and setRevisionLabel below stores null when
	 * given null.
	 */
	public Label getRevisionLabel()
	{
		try 
		{
			return Label.wrap(unwrap().getRevisionLabel());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setRevisionLabel(Label rsrvd)
	{
		try 
		{
			unwrap().setRevisionLabel(rsrvd == null ? null : rsrvd.unwrap());
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * The encoding name is kept as a plain string, and this class checks nothing about it in
	 * either direction.
	 */
	public String getFileEncoding()
	{
		try 
		{
			return unwrap().getFileEncoding();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setFileEncoding(String rsrvd)
	{
		try 
		{
			unwrap().setFileEncoding(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * Read straight from the impl, so a value set through another wrapper over the same impl
	 * object shows up here.
	 */
	public boolean getForceCheckin()
	{
		try 
		{
			return unwrap().getForceCheckin();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setForceCheckin(boolean rsrvd)
	{
		try 
		{
			unwrap().setForceCheckin(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * Unlike most flags here it uses the is prefix, but it delegates the same way to the impl
	 * object.
	 */
	public boolean isFileSkipped()
	{
		try 
		{
			return unwrap().isFileSkipped();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setFileSkipped(boolean rsrvd)
	{
		try 
		{
			unwrap().setFileSkipped(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public boolean getUpdateStatus()
	{
		try 
		{
			return unwrap().getUpdateStatus();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setKeywordExpansionEnabled(boolean rsrvd)
	{
		try 
		{
			unwrap().setKeywordExpansionEnabled(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public boolean getKeywordExpansionEnabled()
	{
		try 
		{
			return unwrap().getKeywordExpansionEnabled();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	/**
	 * Converts the whole impl array at once through ChangeRequest.wrap, the counterpart of
	 * ChangeRequest.unwrap in the setter below.
	 */
	public ChangeRequest[] getCRsToMarkFixed()
	{
		try 
		{
			return ChangeRequest.wrap(unwrap().getCRsToMarkFixed());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setCRsToMarkFixed(ChangeRequest[] rsrvd)
	{
		try 
		{
			// The array is converted through ChangeRequest.unwrap, with a null array passed to it
			// as null.
			unwrap().setCRsToMarkFixed(ChangeRequest.unwrap((rsrvd == null ? null : rsrvd)));
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * Reads the impl flag directly, and setAtomicCheckInDisabled below writes it.
	 */
	public boolean getAtomicCheckInDisabled()
	{
		try 
		{
			return unwrap().getAtomicCheckInDisabled();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public void setAtomicCheckInDisabled(boolean rsrvd)
	{
		try 
		{
			unwrap().setAtomicCheckInDisabled(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public String getCheckinReason()
	{
		try 
		{
			return unwrap().getCheckinReason();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	/**
	 * The reason text goes to the impl as given, with no trimming or null check in this class.
	 */
	public void setCheckinReason(String rsrvd)
	{
		try 
		{
			unwrap().setCheckinReason(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * Its setter, setDeleteWorkingFile, sits further down after toString, and both act on the impl
	 * object.
	 */
	public boolean getDeleteWorkingFile()
	{
		try 
		{
			return unwrap().getDeleteWorkingFile();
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
			if (!(obj instanceof CheckinOptions))
			{
				return false;
			}
			// Two options objects are equal when their impl objects are equal, and hashCode below
			// follows the same object.
			return unwrap().equals(((CheckinOptions)obj).unwrap());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	/**
	 * Returns the impl object's own text, so two wrappers over one impl object print the same way.
	 */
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

	public void setDeleteWorkingFile(boolean rsrvd)
	{
		try 
		{
			unwrap().setDeleteWorkingFile(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	/**
	 * Written straight to the impl, and getRestoreFileOnError below reads it back.
	 */
	public void setRestoreFileOnError(boolean rsrvd)
	{
		try 
		{
			unwrap().setRestoreFileOnError(rsrvd);
		}
		catch (RuntimeException rsrvd_)
		{
			throw Server.wrap(rsrvd_); 
		}
	}

	public boolean getRestoreFileOnError()
	{
		try 
		{
			return unwrap().getRestoreFileOnError();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	/**
	 * Uses the impl object's hash, in line with equals, so wrappers over one impl object behave as
	 * one key in hash-based collections.
	 */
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
}
