/*
 * A general HTML element made of a tag name, an ordered list of child nodes and a set of
 * attributes. Its helpers create and append typed children and return them for further building.
 * writeHTML renders the element and, recursively, its children, indenting each nesting level by
 * one more tab.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class Element extends Node
{
    String     m_tagName = null;
    /**
     * Children are kept in insertion order, and writeHTML emits them in that order.
     */
    Vector     m_nodes = null;
    /**
     * Keyed by the lower-cased attribute name, so adding "Class" after "class" replaces the
     * earlier value rather than writing both.
     */
    Hashtable  m_attributes = null;
    boolean    m_bNoCloseTag = false; // True if no close tag required

    public Element (String tag)
    {
        m_tagName = tag;
        m_nodes = new Vector();
        m_attributes = new Hashtable();
    }

    public Element (String tag, StyleRule style)
    {
        this(tag);
        // A null style adds no class attribute.
        if (style != null)
        {
            addAttribute("class", style.getClassName()); //$NON-NLS-1$
        }
    }

    public Anchor addAnchor (String href)
    {
        return ((Anchor) addChild(new Anchor(href)));
    }

    public Anchor addAnchor (String href, StyleRule style)
    {
        return ((Anchor) addChild(new Anchor(href, style)));
    }

    public Node addChild (Node aNode)
    {
        m_nodes.add(aNode);
        return aNode;
    }

    public void addBreak()
    {
        addChild(new Break());
    }

    public Element addChild (String tag)
    {
        return (Element) addChild(new Element(tag));
    }

    public Element addChild (String tag, StyleRule style)
    {
        return (Element) addChild(new Element(tag, style));
    }

    public Heading addHeading (int level)
    {
        return (Heading) addChild(new Heading(level));
    }

    public Heading addHeading (int level, StyleRule style)
    {
        return (Heading) addChild(new Heading(level, style));
    }

    public Paragraph addParagraph()
    {
        return (Paragraph) addChild(new Paragraph());
    }

    public Paragraph addParagraph(StyleRule style)
    {
        return (Paragraph) addChild(new Paragraph(style));
    }

    /**
     * Appends straight to m_nodes, which has the same effect as addChild.
     */
    public Table addTable()
    {
        Table t = new Table();

        m_nodes.add(t);

        return t;
    }

    public Table addTable (StyleRule style)
    {
        Table t = new Table(style);

        m_nodes.add(t);

        return t;
    }

    public Text addText (String value)
    {
        return (Text) addChild(new Text(value));
    }

    public Attribute getAttribute (String name)
    {
        return (Attribute) m_attributes.get(name.toLowerCase());
    }

    public Attribute addAttribute (String name, String value)
    {
        Attribute a = new Attribute(name, value);

        m_attributes.put(name.toLowerCase(), a);

        return a;
    }

    public void setAttribute (Attribute attribute)
    {
        m_attributes.put(attribute.getName().toLowerCase(), attribute);
    }
    
    void writeHTML(Writer writer, int depth)
        throws IOException
    {
        String prefix;

        prefix = tabify(depth);

        writer.write(prefix + "<" + m_tagName);

        // Hashtable enumeration order is not insertion order, so the order of attributes in the
        // output is not fixed.
        if (m_attributes.size() > 0)
        {
            Enumeration enum1 = m_attributes.elements();

            while (enum1.hasMoreElements())
            {
                Attribute attr = (Attribute) enum1.nextElement();

                writer.write(" ");

                attr.writeHTML(writer, depth);
            }
        }

        // For example, an Element("p") with one class attribute, written at depth 1, produces a
        // tab, <p class="..."> and a newline. Its children follow at depth 2, then a tab, </p> and
        // a newline.
        writer.write(">\n");

        for (int i = 0; i < m_nodes.size(); i++)
        {
            Node node = (Node) m_nodes.get(i);

            node.writeHTML(writer, depth + 1);
        }

        // Elements flagged m_bNoCloseTag still write their children, but no closing tag.
        if (!m_bNoCloseTag)
            writer.write(prefix + "</" + m_tagName + ">\n");
    }
}
