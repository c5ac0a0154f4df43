/*
 * Builds the skeleton of an HTML report page: an html root holding a head and an empty body that
 * callers fill through getBody. The head holds a UTF-8 content-type meta tag and the title text. A
 * stylesheet element is created only on the first getStyle call and appended to the head after the
 * title; later calls return the same one.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import java.io.IOException;
import java.io.Writer;

class Document extends Element
{
    private Element m_headElem = null;
    private Element m_bodyElem = null;
    private Style   m_globalStyleElem = null;

    public Document (String title)
    {
        super("html"); //$NON-NLS-1$

        m_headElem = addChild("head"); // add the head tag //$NON-NLS-1$

        Element m = m_headElem.addChild("meta"); //$NON-NLS-1$
        m.addAttribute("http-equiv", "Content-Type"); //$NON-NLS-1$ //$NON-NLS-2$
        m.addAttribute("content", "text/html; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
        // meta takes no closing tag, so the flag stops writeHTML from emitting one.
        m.m_bNoCloseTag = true;

        Element tle = m_headElem.addChild("title"); //$NON-NLS-1$
        tle.addText(title);

        m_bodyElem = addChild("body"); //$NON-NLS-1$
    }

    public Element getBody()
    {
        return m_bodyElem;
    }

    public Element getHeading()
    {
        return m_headElem;
    }
    
    public Style getStyle()
    {
        if (m_globalStyleElem == null)
        {
            m_globalStyleElem = (Style) m_headElem.addChild(new Style());
            m_globalStyleElem.addAttribute("type", "text/css"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return m_globalStyleElem;
    }

    public void writeHTML (Writer writer)
        throws IOException
    {
        // Write the whole document starting at the <html> element
        writeHTML(writer, 0);
    }
}
