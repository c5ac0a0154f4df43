package com.caltalix.cylavan.gui;

import com.cylavan.Filter;

/**
 * <P>
 * Dirtyable Filter flag object. This object has the ability to hold
 * a cylavan Filter and track its dirty state.
 * </P>
 * */
public class FilterFlag {

	// sourcefile Filter that is currently selected
	private Filter m_filter;	
	// the copy of the filter to retain transient changes 
	private Filter m_copyFilter;	
	// dirty flag for the purpose of asking the user to save filter changes
	private boolean m_isDirty = false;	
	
	public FilterFlag(Filter filt)
	{
		m_filter=filt;
		m_copyFilter=null;		
	}
	
	public void setFilter(Filter filt)
	{
		// Any pending copy is dropped, but the dirty flag is left as it was.
		m_filter=filt;
		m_copyFilter=null;
	}
	
	public Filter getFilter()
	{
		// While an edit copy exists, callers see and change the copy, not the original.
		return m_copyFilter==null?m_filter:m_copyFilter;
	}
	
	public void setDirty(boolean dirt)
	{
		m_isDirty=dirt;
		
		// The copy is made only on the first switch to dirty; later calls with true keep the
		// existing copy.
		if (m_isDirty)
		{
			// dirty
			if (m_copyFilter==null)
				m_copyFilter=m_filter.copy(); // make the copy first 
		} else {
			// non dirty
			if (m_copyFilter!=null)
			{
				// Clearing dirty commits the copy as the filter; there is no path that discards
				// the copy.
				m_filter=m_copyFilter;
				m_copyFilter=null;
			}
		}
	}
	
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Filters not equal if we edit them -> public/private or their name changes
		if (obj instanceof FilterFlag)
		{
			FilterFlag flag=(FilterFlag) obj;
			{
				// Only the name and the public flag are compared, taken from the current filter
				// (the copy while dirty).
				if (this.getFilter().getName().equals(flag.getFilter().getName()) && this.getFilter().isPublic()==flag.getFilter().isPublic())
					return true;
			}
		}
		else
			if (obj instanceof Filter)
			{
				Filter filt=(Filter) obj;
				if (this.getFilter().getName().equals(filt.getName()) && this.getFilter().isPublic()==filt.isPublic())
					return true;
			}
		return false;
	}	
	
}
