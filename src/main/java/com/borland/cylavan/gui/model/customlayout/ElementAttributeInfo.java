package com.borland.cylavan.gui.model.customlayout;

/**
 * An encapsulation of an element attribute and a boolean that
 * indicates whether it is an optional or a required attribute.
 *
 */
class ElementAttributeInfo
{
	ElementInfo.ElementAttribute m_attrib;
	/**
	 * There are no setters; the constructor sets the attribute and its required flag once.
	 */
	boolean m_required;

	ElementAttributeInfo(ElementInfo.ElementAttribute attrib, boolean required)
	{
		m_attrib = attrib;
		m_required = required;
	}

	ElementInfo.ElementAttribute getAttrib()
	{
		return(m_attrib);
	}
	boolean isRequired()
	{
		return(m_required);
	}
};
