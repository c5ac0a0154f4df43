package com.borland.cylavan.admintool.model.customVCM;

// used to prevent people from playing with the string values
// of their elements.
// Simply send element type to methods instead of string
public class ElementType {
	private String m_typeName = null;
	public ElementType(String typeName)
	{
		m_typeName = new String(typeName); // copy of local variable
	}
	public String toString()
	{
		return m_typeName;
	}
	public String getName()
	{
		return m_typeName;
	}
	/**
	 * This is an identity comparison, so two instances with the same name are unequal. Each type
	 * must be one shared instance.
	 */
	public boolean equals(Object other)
	{
		return (other == this);
	}
}
