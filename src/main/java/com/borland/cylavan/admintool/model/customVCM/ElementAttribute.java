/*
 * Names an attribute of a stored element and leaves to subclasses whether it is stored as an
 * element attribute and how its values are validated, parsed and serialized; equality is identity
 * only.
 */
package com.borland.cylavan.admintool.model.customVCM;

abstract public class ElementAttribute
{
	private String m_attribName = null;

	public ElementAttribute(String attribName)
	{
		m_attribName = new String(attribName);
	}

	abstract boolean storeAsElementAttribute();

	abstract void validateValue(Object value);

	abstract Object parse(String text);

	abstract String serialize(Object value);

	public String toString()
	{
		return m_attribName;
	}

	public String getName()
	{
		return m_attribName;
	}

	public boolean equals(Object o)
	{
		return (o == this);
	}
}
