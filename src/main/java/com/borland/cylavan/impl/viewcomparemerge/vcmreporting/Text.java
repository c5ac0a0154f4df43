/*
 * A text node that writes its content on its own indented line, HTML-encoding it unless encoding
 * has been turned off.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import java.io.IOException;
import java.io.Writer;

class Text extends Node
{
    private String m_content = null;
    /**
     * Encoding is on by default; encode(false) makes writeHTML output the content unchanged.
     */
    private boolean m_doEncode = true;

    Text(String content)
    {
        m_content = content;
    }

    void writeHTML(Writer out, int nLayersDeep) throws IOException
    {
        // Indentation comes from tabify at the node's nesting depth.
        out.write(tabify(nLayersDeep));
        String content = m_content;
        if ( m_doEncode )
            content = ReportUtils.encodeHTML(m_content);

        out.write(content);
        out.write("\n");
    }

    void encode( boolean bDoEncode )
    {
        m_doEncode = bDoEncode;
    }
}
