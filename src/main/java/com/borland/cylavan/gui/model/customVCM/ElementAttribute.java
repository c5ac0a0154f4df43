/*
 * Base for a named XML attribute whose subclasses decide storage as an attribute, value
 * validation, parsing and serializing; equality is by identity, so two instances with one name
 * differ.
 */
package com.borland.cylavan.gui.model.customVCM;

public abstract class ElementAttribute
{
  private String m_attribName = null;

  public ElementAttribute(String attribName)
  {
    m_attribName = new String(attribName);
  }

  public String toString()
  {
    return m_attribName;
  }

  public String getName()
  {
    return m_attribName;
  }

  public boolean equals(Object obj)
  {
    return( obj == this );
  }

  abstract boolean storeAsElementAttribute();

  abstract void validateValue(Object value);

  abstract Object parse(String value);

  abstract String serialize(Object value);

}
