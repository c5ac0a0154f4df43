/*
 * Lazily built lookup tables that map tag strings to element types and attributes, and each
 * element type to the attributes it allows. Subclasses fill the tables through three init hooks,
 * with loadAttribs building the per-type sets; the four lookup methods run the hooks once before
 * their first answer.
 */
package com.borland.cylavan.admintool.model.customVCM;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class AttributeDictionary {

	private static final String BAD_ELEMENT_FORMAT = "Bad element type: {0}";
	private static final String BAD_ELEMENT = "Bad element type";
	
	protected Hashtable m_AttribsByTags = new Hashtable();
	protected Hashtable m_TypesByTags = new Hashtable();
	/**
	 * Maps each ElementType to a Hashtable from ElementAttribute to its ElementAttributeInfo.
	 */
	private Hashtable m_AttribsByTypes = new Hashtable();
	private boolean m_inited = false;
	
	public ElementType getTypeByTag(String tag)
	{
		if(!m_inited)
			initDictionary();
		return (ElementType)m_TypesByTags.get(tag);
	}
	
	public ElementAttribute getAttribByTag(String tag)
	{
		if(!m_inited)
			initDictionary();
		ElementAttributeInfo o = (ElementAttributeInfo)m_AttribsByTags.get(tag);
		if(o == null) return null;
		return o.getAttrib();
	}
	
	public ElementAttributeInfo[] getAttribInfo(ElementType type)
	{
		if(!m_inited)
			initDictionary();
		Hashtable h = (Hashtable)m_AttribsByTypes.get(type);
		if(h == null) return new ElementAttributeInfo[0];
		ElementAttributeInfo[] attribs = new ElementAttributeInfo[h.size()];
		int i = 0;
		// Order follows Hashtable key enumeration, not the order the attributes were loaded.
		for(Enumeration e = h.keys(); e.hasMoreElements(); )
			attribs[i++] = (ElementAttributeInfo)h.get(e.nextElement());
		return attribs;
	}
	
	public boolean validateAttributeByType(ElementType type, ElementAttribute attrib) throws RuntimeException
	{
		if(!m_inited)
			initDictionary();
		Hashtable h = (Hashtable)m_AttribsByTypes.get(type);
		// Unregistered types throw, so callers can tell an unknown type from a disallowed
		// attribute.
		if(h == null)
			throw new RuntimeException(BAD_ELEMENT);
		return h.get(attrib) != null;
	}
	
	public void loadAttribs(ElementType type, ElementAttribute[] required, ElementAttribute[] optional)
	{
		Hashtable h = new Hashtable();
		for(int i = 0; i < required.length; i++)
		{
			ElementAttributeInfo o = new ElementAttributeInfo(required[i], true);
			// Flagged true when required; an attribute in both arrays ends with the optional
			// entry, since that put runs second.
			h.put(required[i], o);
		}
		for(int i = 0; i < optional.length; i++)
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
		// Set only after all three hooks return; if one throws, the next lookup reruns all three.
		m_inited = true;
	}
	
	protected abstract void initTypeTagMap();
	protected abstract void initAttribTagMap();
	protected abstract void initTypeAttribMap();
	
	public abstract ElementType[] getChildTypes(ElementType type);
}
