package com.borland.cylavan.impl.xml;

import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An XML element. Use one of the {@link com.borland.cylavan.impl.xml.XMLDocument#build build} methods
 * to create a document, and then access the document's root element.
 */
public final class XMLElement
{
  /**
   * Returns the tag or element name.
   * <p>
   * @return element name
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * Returns the element's name, prefixed with the namespace of the element, if
   * applicable.  Equivalent to {@link #getName getName} if the element is not
   * namespace-qualified.
   * <p>
   * @return element name
   */
  public String getQualifiedName()
  {
    return m_fullname;
  }

  /**
   * Returns the child elements of this element.
   * <p>
   * @return child elements, an empty array if no children exist
   */
  public XMLElement[] getChildren()
  {
    // Returns a fresh copy so callers cannot alter m_children. With no children the shared
    // zero-length NO_CHILDREN is returned.
    XMLElement[] children;
    if ( m_children != null )
    {
      int cnt = m_children.size();
      children = new XMLElement[ cnt ];
      m_children.copyInto( children );
    }
    else
      children = NO_CHILDREN;
    return children;
  }

  /**
   * Returns the child elements of this element, restricted by namespace.
   * <p>
   * @param  name                   name of child element(s) to be returned
   * @return child elements, an empty array if no children exist
   */
  public XMLElement[] getChildren( String name )
  {
    XMLElement[] children;
    if ( name == null )
    {
      Assert.nullArgument( "String", "name" );
    }
    // Matches on the qualified name, and a name containing a colon always yields none, so only
    // unprefixed children are found: "item" matches <item> but not <ns:item>.
    if ( m_children == null || name.indexOf( NS ) >= 0 )
      children = NO_CHILDREN;
    else
    {
      Vector kids = new Vector();
      Enumeration elems = m_children.elements();
      while ( elems.hasMoreElements() )
      {
        XMLElement nxt = (XMLElement) elems.nextElement();
        String elem_name = nxt.getQualifiedName();
        if ( elem_name.equals( name ) )
          kids.addElement( nxt );
      }
      children = new XMLElement[ kids.size() ];
      kids.copyInto( children );
    }
    return children;
  }

  /**
   * Returns a child element, restricted by namespace.
   * <p>
   * @param  name                   name of child element(s) to be returned
   * @return child element, null if not found
   */
  public XMLElement getChild( String name )
  {
    XMLElement child = null;
    if ( name == null )
    {
      Assert.nullArgument( "String", "name" );
    }
    // Unlike getChildren(String), this matches the local name and returns the first hit, so "item"
    // finds <ns:item> as well as <item>. A name containing a colon always gives null.
    if ( m_children == null || name.indexOf( NS ) >= 0 )
      ;
    else
    {
      Enumeration elems = m_children.elements();
      while ( elems.hasMoreElements() )
      {
        XMLElement kid = (XMLElement) elems.nextElement();
        String elem_name = kid.getName();
        if ( elem_name.equals( name ) )
        {
          child = kid;
          break;
        }
      }
    }
    return child;
  }

  /**
   * Remove a child element.
   * <p>
   * @param  child                  element to be removed
   */
  public void removeChild( XMLElement child )
  {
    if ( m_children != null )
    {
      // Vector.remove uses equals, which XMLElement does not override, so only this exact instance
      // is removed, first occurrence only. An absent child is ignored.
      m_children.remove( child );
    }
  }

  /**
   * Returns the value of the specified attribute, restricted by namespace.
   * <p>
   * @param  name                   name of attribute
   * @return attribute value; null if not found
   */
  public String getAttributeValue( String name )
  {
    String retval = null;
    if ( name == null )
    {
      Assert.nullArgument( "String", "name" );
    }
    // Attributes are keyed by their qualified name as parsed, and a name containing a colon is
    // never looked up, so only unprefixed attributes can be read here.
    if ( m_attributes != null &&  name.indexOf( NS ) < 0 )
    {
      retval = (String) m_attributes.get( name );
    }
    return retval;
  }

  /**
   * Returns the attributes defined for this element.
   * <p>
   * @return attributes; empty array if none exist
   */
  public XMLAttribute[] getAttributes()
  {
    XMLAttribute[] attrs;
    if ( m_attributes != null )
    {
      int cnt = m_attributes.size();
      attrs = new XMLAttribute[ cnt ];
      int idx = 0;
      // Order follows Hashtable enumeration, not document order. New XMLAttribute objects are
      // built on each call.
      Enumeration keys = m_attributes.keys();
      while ( keys.hasMoreElements() )
      {
        String name = (String) keys.nextElement();
        String value = (String) m_attributes.get( name );
        XMLAttribute attr = new XMLAttribute( this, name, value );
        attrs[ idx++ ] = attr;
      }
    }
    else
      attrs = NO_ATTRIBUTES;
    return attrs;
  }

  /**
   * Returns the value contained within the element.
   * <p>
   * @return string value, the empty string "" if none exists.
   */
  public String getText()
  {
    String txt;
    // Holds every direct text and CDATA piece joined, whitespace included. Text inside child
    // elements is not part of it.
    if ( m_text != null )
      txt = m_text.toString();
    else
      txt = EMPTY;
    return txt;
  }

  /**
   * Constructor for XMLElement.
   * <p>
   * @param  fullName        element name
   */
  XMLElement( String fullName )
  {
    if ( fullName == null )
    {
      Assert.nullArgument( "String", "name" );
    }
    m_fullname  = fullName;
    m_name      = m_fullname;

    // The local name is the part after the last colon: "a:b" gives "b", "a:b:c" gives "c". Without
    // a colon the full name is used.
    int colidx = m_name.lastIndexOf( NS );
    if ( colidx >= 0 )
    {
      m_name = m_name.substring( colidx + 1 );
    }
  }

  void appendText( String txt )
  {
    if ( txt == null )
    {
      Assert.nullArgument( "String", "text" );
    }
    // Text, child and attribute stores are created on first use, so an element without them keeps
    // null fields and the getters return the shared empty values.
    if ( m_text == null )
      m_text = new StringBuffer();
    m_text.append( txt );
  }

  void addChild( XMLElement child )
  {
    if ( child == null )
    {
      Assert.nullArgument( "Element" );
    }
    if ( m_children == null )
      m_children = new Vector();
    m_children.addElement( child );
  }

  void setAttribute( String name, String value )
  {
    if ( name == null )
    {
      Assert.nullArgument( "String", "name" );
    }
    if ( value == null )
    {
      Assert.nullArgument( "String", "value" );
    }
    if ( m_attributes == null )
      m_attributes = new Hashtable();
    // A repeated name replaces the earlier value.
    m_attributes.put( name, value );
  }

  private static final String     EMPTY       = "";
  private static final String     NS          = ":";
  /**
   * Shared zero-length results. Being empty, they cannot be altered by callers.
   */
  private static final XMLElement[]   NO_CHILDREN = new XMLElement[0];
  private static final XMLAttribute[] NO_ATTRIBUTES = new XMLAttribute[0];

  private String      m_name = null;
  private String      m_fullname = null;
  private StringBuffer  m_text    = null;
  private Vector      m_children = null;
  private Hashtable   m_attributes = null;
};
