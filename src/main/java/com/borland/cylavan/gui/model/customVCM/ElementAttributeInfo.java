package com.borland.cylavan.gui.model.customVCM;

/**
 *  Class for XML element attribute info
 *
 *  Specified for a particular type of element, for each attribute
 *  for applying behavior specific to that attribute.
 */
public class ElementAttributeInfo
{
  private ElementAttribute m_attrib;
  private boolean m_required;

  /**
   * Neither argument is checked; a null attribute is stored as given.
   */
  public ElementAttributeInfo(ElementAttribute attrib, boolean required)
  {
    m_attrib = attrib;
    // Whether an element of this type must carry the attribute.
    m_required = required;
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
