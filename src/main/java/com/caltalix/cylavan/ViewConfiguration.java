/*
 * Public wrapper around the impl view configuration, which the factories build from the tip, a
 * label ID, a time or a promotion state ID. Each static factory calls the matching impl factory
 * and passes the result through wrap. Queries forward to the wrapped object, and each runtime
 * failure is rethrown as what Server.wrap returns.
 */
package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

public class ViewConfiguration {

	protected com.borland.cylavan.impl.ViewConfiguration m_wrap = null;


	public com.borland.cylavan.impl.ViewConfiguration unwrap()
	{
		return m_wrap;
	}


	private ViewConfiguration(com.borland.cylavan.impl.ViewConfiguration wobj)
	{
		m_wrap = wobj;
	}


	/**
	 * Null in gives null out, so a factory that gets null from the impl layer returns null rather
	 * than an empty wrapper.
	 */
	public static ViewConfiguration wrap(com.borland.cylavan.impl.ViewConfiguration wobj)
	{
		try {
			return (wobj != null) ? new ViewConfiguration(wobj) : null;
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public static ViewConfiguration createTip()
	{
		try {
			return wrap(com.borland.cylavan.impl.ViewConfiguration.createTip());
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public static ViewConfiguration createFromLabel(int labelID)
	{
		try {
			return wrap(com.borland.cylavan.impl.ViewConfiguration.createFromLabel(labelID));
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public static ViewConfiguration createFromTime(
		OLEDate time)
	{
		try {
			// A null time is passed to the impl factory as null; otherwise the OLEDate is
			// unwrapped to its impl form first.
			return wrap(com.borland.cylavan.impl.ViewConfiguration.createFromTime(
				(time != null) ? time.unwrap() : null));
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public static ViewConfiguration createFromPromotionState(int stateID)
	{
		try {
			return wrap(com.borland.cylavan.impl.ViewConfiguration.createFromPromotionState(stateID));
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	int getType()
	{
		return 0;
	}


	public int getLabelID()
	{
		try {
			return unwrap().getLabelID();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public int getPromotionStateID()
	{
		try {
			return unwrap().getPromotionStateID();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public OLEDate getTime()
	{
		try {
			return OLEDate.wrap(unwrap().getTime());
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	/**
	 * The four is* tests read the configuration's kind straight from the wrapped object.
	 */
	public boolean isTip()
	{
		try {
			return unwrap().isTip();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public boolean isLabelBased()
	{
		try {
			return unwrap().isLabelBased();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public boolean isTimeBased()
	{
		try {
			return unwrap().isTimeBased();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public boolean isPromotionStateBased()
	{
		try {
			return unwrap().isPromotionStateBased();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public boolean isEqualTo(
		ViewConfiguration configuration)
	{
		// Returns false for a null argument without calling the wrapped object; unlike the other
		// methods, failures here are not passed through Server.wrap.
		return (configuration == null) ? false :
			(unwrap().isEqualTo((
				(configuration != null) ? configuration.unwrap() : null)));
	}


	public String toString()
	{
		try {
			return unwrap().toString();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	/**
	 * Equality and hashCode both delegate to the wrapped configuration, so two wrappers of equal
	 * impl objects compare equal and hash alike.
	 */
	public boolean equals(Object obj)
	{
		try {
			if(!(obj instanceof ViewConfiguration))
				return false;

			return unwrap().equals(((ViewConfiguration)obj).unwrap());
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
