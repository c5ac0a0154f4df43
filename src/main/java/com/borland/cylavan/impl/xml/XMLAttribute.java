package com.borland.cylavan.impl.xml;

import com.borland.cylavan.impl.util.Assert;

/**
 * An XML attribute, as found within an element.
 */
public final class XMLAttribute
{
  /**
   * Returns the element that owns this attribute.
   * <p>
   * @return parent element
   */
  public XMLElement getParent()
  {
    return m_parent;
  }

  /**
   * Returns the attribute name, without any namespace prefix.
   * <p>
   * @return attribute name
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * Returns the attribute name, including the namespace prefix.
   * <p>
   * @return qualified attribute name
   */
  public String getQualifiedName()
  {
    return m_fullname;
  }

  /**
   * Returns the value of the attribute.
   * <p>
   * @return value
   */
  public String getValue()
  {
    return m_value;
  }

  /**
   * The qualified name is kept whole and the local name is the part after the last colon, e.g.
   * "xml:lang" gives "lang". A name with no colon serves as both.
   */
  XMLAttribute( XMLElement parent, String fullName, String value )
  {
    // Each null argument is reported through Assert before any field is set.
    if ( parent == null )
    {
      Assert.nullArgument( "XMLElement" );
    }
    if ( fullName == null )
    {
      Assert.nullArgument( "String", "name" );
    }
    if ( value == null )
    {
      Assert.nullArgument( "String", "value" );
    }
    m_parent    = parent;
    m_fullname  = fullName;
    m_name      = fullName;
    m_value     = value;

    int colidx = m_name.lastIndexOf( NS );
    if ( colidx >= 0 )
    {
      m_name = m_name.substring( colidx + 1 );
    }
  }

  private static final String NS = ":";

  private XMLElement m_parent = null;
  private String     m_fullname = null;
  private String     m_name = null;
  private String     m_value = null;
};
