/*
 * Pairs an element attribute with a flag saying whether an element must carry it.
 */
package com.borland.cylavan.admintool.model.customVCM;

public class ElementAttributeInfo
{
	private ElementAttribute m_attrib;
	private boolean m_required;

	public ElementAttributeInfo(ElementAttribute attrib, boolean required)
	{
		m_attrib    = attrib;
		m_required  = required;
	}

	public ElementAttribute getAttrib()
	{
		return m_attrib;
	}

	public boolean isRequired()
	{
		return m_required;
	}
}
