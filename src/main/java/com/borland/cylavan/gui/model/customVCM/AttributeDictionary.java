/*
 * Keeps lookup tables from tag strings to element types and attributes, and from each element type
 * to its allowed attribute set. Subclasses fill these tables through three abstract init hooks,
 * calling loadAttribs for the per-type sets. Every lookup method first calls initDictionary if it
 * has not yet run. initDictionary runs the hooks in a fixed order and then marks the dictionary as
 * built, so subclasses never need to trigger it themselves.
 */
package com.borland.cylavan.gui.model.customVCM;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class AttributeDictionary
{
	private static final String BAD_ELEMENT_FORMAT = "Bad element type: {0}"; //$NON-NLS-1$
	private static final String BAD_ELEMENT = "Bad element type"; //$NON-NLS-1$

	protected Hashtable m_AttribsByTags = new Hashtable();
	protected Hashtable m_TypesByTags = new Hashtable();
	private Hashtable m_AttribsByTypes = new Hashtable();
	
	/**
	 * Set only after all three hooks return, so if a hook throws, the flag stays false and the
	 * next lookup runs every hook again.
	 */
	private boolean m_inited = false; 

	public abstract ElementType[] getChildTypes(ElementType type);

	public ElementType getTypeByTag(String tag)
	{
		if (!m_inited)
			initDictionary();
		return (ElementType)m_TypesByTags.get(tag);
	}
	
	public ElementAttribute getAttribByTag(String tag)
	{
		if (!m_inited)
			initDictionary();
		ElementAttributeInfo o = (ElementAttributeInfo)m_AttribsByTags.get(tag);
		if (o == null)
			return null;
		return o.getAttrib();
	}
	
	public ElementAttributeInfo[] getAttribInfo(ElementType type)
	{
		if (!m_inited)
			initDictionary();
		// A type never passed to loadAttribs gives an empty array here, while
		// validateAttributeByType throws for the same type.
		Hashtable h = (Hashtable)m_AttribsByTypes.get(type);
		if (h == null)	
			return new ElementAttributeInfo[0];
		int i = 0; 
		// The array follows Hashtable enumeration order, not the order in which attributes were
		// passed to loadAttribs.
		ElementAttributeInfo[] attribs = new ElementAttributeInfo[h.size()];
		
		Enumeration e = h.keys();
		while (e.hasMoreElements())
			attribs[i++] = (ElementAttributeInfo)h.get(e.nextElement());
			
		return attribs;					
	}

	public boolean validateAttributeByType(ElementType type, ElementAttribute attrib)
	{
		if (!m_inited)
			initDictionary();
		Hashtable h = (Hashtable)m_AttribsByTypes.get(type);
		if (h == null)	
			throw new RuntimeException(BAD_ELEMENT);
		// Membership is decided by the attribute key alone; the required flag is not consulted.
		return h.get(attrib) != null;
	}

	/**
	 * Each call replaces any earlier set for the type. Because the optional array is written
	 * second, an attribute listed in both arrays ends up with required false.
	 */
	public void loadAttribs(ElementType type, ElementAttribute[] required, ElementAttribute[] optional)
	{
		Hashtable h = new Hashtable();
		for (int i = 0; i < required.length; i++)
		{
			ElementAttributeInfo o = new ElementAttributeInfo(required[i], true);
			h.put(required[i], o);
		}
		for (int i = 0; i < optional.length; i++)
		{
			ElementAttributeInfo o = new ElementAttributeInfo(optional[i], false);
			h.put(optional[i], o);
		}
		m_AttribsByTypes.put(type, h);
	}

	private void initDictionary()
	{
		initTypeTagMap();
		initAttribTagMap();
		initTypeAttribMap();

		m_inited = true;
	}
	
	protected abstract void initTypeTagMap();
	protected abstract void initAttribTagMap();
	protected abstract void initTypeAttribMap();
}
