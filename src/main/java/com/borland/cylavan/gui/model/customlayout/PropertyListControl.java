/*
 * The layout element for a propertyList control, whose property names are child elements rather
 * than attributes. parseSpecial collects the name of each property child into a Vector stored
 * under PROPERTYLIST. serialize writes the ordinary attributes and then turns that Vector back
 * into property children.
 */
package com.borland.cylavan.gui.model.customlayout;

import com.borland.cylavan.impl.util.XMLUtils;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class PropertyListControl extends ElementInfo
{
    PropertyListControl(ElementType type)
    {
        super(type);
    }


    /**
     * Names are kept in document order and duplicates are kept; when there are no children, or
     * none named property, PROPERTYLIST is left unset.
     */
    protected void parseSpecial(XMLElement rootNode)
    {
        XMLElement[] childNodes = rootNode.getChildren();
        if (childNodes == null)
        {
            return;
        }
        int childCount = childNodes.length;

        Vector propertyList = new Vector();

        for (int i = 0; i < childCount; i++)
        {
            XMLElement node = childNodes[i];
            String name = node.getName();
            if (name.equals(LayoutSyntax.DLGXML_ELEM_Property))
            {
                String value = getAttribString(node, LayoutSyntax.DLGXML_ATTR_Name, true);
                propertyList.addElement(value);
            }
        }

        // An empty list is not stored, so serialize later writes no property children for it.
        if (propertyList.size() != 0)
        {
            setAttribute(ElementAttribute.PROPERTYLIST, propertyList);
        }
    }

    /**
     * Left empty because serialize below writes the whole element, children included.
     */
    protected void serializeSpecial(XMLElement thisNode)
    {
    }

    public void serialize(BufferedWriter out) throws IOException
    {

        out.write("<" + m_type.getName());
        // Attributes are written in whatever order keys() yields, so the output order can differ
        // from the input order.
        Enumeration enums = m_Attributes.keys();

        Vector plist = null;

        while (enums.hasMoreElements())
        {
            ElementAttribute att = (ElementAttribute) enums.nextElement();
            Object val = m_Attributes.get(att);
            // Compared by identity against the shared PROPERTYLIST instance; its value is held
            // back and written as child elements after the start tag is closed.
            if (att == ElementAttribute.PROPERTYLIST)
            {
                plist = (Vector) val;
            }
            else
            {
                out.write(" " + att.getName() + "=\"");
                XMLUtils.writeEscapedAttributeValue(val.toString(), out);
                out.write("\"");
            }
        }

        // The start tag is always closed with a separate end tag, so an element with no list comes
        // out as an open tag followed directly by its end tag, never as a self-closing tag.
        out.write(">");

        if (plist != null)
        {
            for (int i = 0; i < plist.size(); i++)
            {
                out.write("<property name=\"");
                // String.valueOf turns a null list entry into the text "null" instead of throwing.
                XMLUtils.writeEscapedAttributeValue(String.valueOf(plist.elementAt(i)), out);
                out.write("\"/>");
            }
        }


        out.write("</" + m_type.getName() + ">");
    }


}
