/*
 * Adapts a java.util.Enumeration to the package's own Iterator by forwarding each call, so running
 * past the end behaves as the Enumeration does.
 */
package com.caltalix.util.collections;

import java.util.Enumeration;

/**
 * An Iterator over an Enumeration.
 */
public class EnumerationIterator implements Iterator
{
	private final Enumeration m_enumeration;

	public EnumerationIterator(Enumeration enumeration)
	{
		m_enumeration = enumeration;
	}

	public boolean hasNext()
	{
		return m_enumeration.hasMoreElements();
	}

	public Object next()
	{
		return m_enumeration.nextElement();
	}
}
