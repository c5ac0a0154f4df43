/*
 * Connects CylaVanClientOptions to an XML file. load passes each option parsed by an anonymous
 * XMLConfigParser into the parent's component options. save walks the parent's components and
 * their option names. It writes one Component element per component, with one Option element per
 * name, in the layout XMLConfigParser reads back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CylaVanClientOptions;
import com.borland.cylavan.impl.util.XMLUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Loads and saves the client options (CylaVanClientOptions) in the XML form read by
 * XMLConfigParser; the XML counterpart of IniConfigOptions.
 */
public class XMLConfigOptions
{
    private final CylaVanClientOptions m_parent;

    public XMLConfigOptions(CylaVanClientOptions parent)
    {
        m_parent = parent;
    }

    /**
     * Adds the options of the file to the parent; a missing file adds none.
     */
    public void load(File file) throws IOException
    {
        // Loading only calls setComponentOption for what the file holds; nothing already in the
        // parent is cleared first.
        if (file == null || !file.exists())
            return;
        new XMLConfigParser()
        {
            public void handleOption(String component, String name, String value)
            {
                m_parent.setComponentOption(component, name, value);
            }
        }.load(file);
    }

    public void save(File file) throws IOException
    {
        // A null file makes save return without writing anything and without an error.
        if (file == null)
            return;
        // The writer encodes UTF-8 so the bytes match the encoding declared on the first line
        // written.
        Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try
        {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CylaVan>\n");
            String[] components = m_parent.getComponentNames();
            for (int i = 0; i < components.length; i++)
            {
                out.write("  <Component name=\"");
                XMLUtils.writeEscapedAttributeValue(components[i], out);
                out.write("\">\n");
                String[] names = m_parent.getOptionNames(components[i]);
                for (int j = 0; j < names.length; j++)
                {
                    out.write("    <Option name=\"");
                    XMLUtils.writeEscapedAttributeValue(names[j], out);
                    out.write("\" value=\"");
                    // Each value is fetched with an empty-string default, so an option name with
                    // no value is written as value="".
                    XMLUtils.writeEscapedAttributeValue(m_parent.getComponentOption(components[i], names[j], ""), out);
                    out.write("\"/>\n");
                }
                out.write("  </Component>\n");
            }
            out.write("</CylaVan>\n");
        }
        finally
        {
            // Closing in finally releases the file even when a write fails, but a failed save can
            // leave a partly written file behind.
            out.close();
        }
    }
}
