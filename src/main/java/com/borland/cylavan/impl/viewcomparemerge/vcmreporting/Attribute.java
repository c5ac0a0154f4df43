/*
 * One name/value pair of an HTML element, written as name="value" inside the element's open tag.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.io.Writer;

class Attribute extends Node
{
    private String m_attrName = null;
    private String m_attrValue = null;

    public Attribute (String name, String value)
    {
        // A null or empty name is asserted against because writeHTML would otherwise emit a bare
        // ="..." pair.
        Assert.argIsTrue(name != null && name.length() > 0, "Attribute::Attribute"); //$NON-NLS-1$
        m_attrName = name;
        m_attrValue = value;
    }

    public String getName()
    {
        return m_attrName;
    }

    public String getValue()
    {
        return m_attrValue;
    }

    void writeHTML(Writer writer, int level)
        throws IOException
    {
        writer.write(m_attrName + "=\""); //$NON-NLS-1$
        String value = getValue();
        // A null value is written as an empty pair of quotes; any other value is escaped through
        // ReportUtils.encodeHTML first.
        if (value != null)
            writer.write(ReportUtils.encodeHTML(value));
        writer.write("\""); //$NON-NLS-1$
    }
}
