package com.borland.cylavan.impl;

import java.util.Enumeration;
import java.util.NoSuchElementException;

final class ListEnumerator implements Enumeration
{
	ItemList     m_List;  // the list we are enumerating.
	int          m_nCount;    // the current item number

	ListEnumerator(ItemList listIn)
	{
		m_List = listIn;
		m_nCount = 0;
	}

	public boolean hasMoreElements()
	{
		// Not synchronized, so the list may shrink before nextElement. That call then throws
		// NoSuchElementException.
		return (m_nCount < m_List.size());
	}

	public Object nextElement()
	{
		// Synchronize on the list, in case another thread Add's or Remove's
		// while we're holding the enumeration.
		synchronized(m_List)
		{
			Object element = null;
			if (m_nCount < m_List.size())
			{
				int nIndex = m_nCount;
				// The position advances before getAt is called.
				++m_nCount;
				element = m_List.getAt(nIndex);
			}
			else
			{
				throw new NoSuchElementException("ItemList.nextElement()");
			}
			return element;
		}
	}
}
