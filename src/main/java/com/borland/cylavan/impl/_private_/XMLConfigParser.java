/*
 * Turns an XML configuration file into a series of handleOption calls, leaving what to do with
 * each option to the subclass. load builds the document, then visits every Component child of the
 * root and every Option child of each component, in document order.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.File;
import java.io.IOException;

/**
 * Reads a configuration file in XML form and hands each option to handleOption. The form is the
 * one XMLConfigOptions writes:
 * <pre>
 * &lt;CylaVan&gt;
 *   &lt;Component name="..."&gt; &lt;Option name="..." value="..."/&gt; ... &lt;/Component&gt; ...
 * &lt;/CylaVan&gt;
 * </pre>
 */
public abstract class XMLConfigParser
{
    /**
     * Called once for every option of the file, in file order.
     */
    public abstract void handleOption(String component, String name, String value);

    public void load(File file) throws IOException
    {
        XMLElement root;
        try
        {
            root = XMLDocument.build(file).getRootElement();
        }
        catch (XMLException x)
        {
            // XML errors leave load as an IOException carrying only the message, so callers handle
            // a malformed file like a failed read.
            throw new IOException(x.getMessage());
        }
        // Only direct Component children of the root are visited and the root's own element name
        // is never checked; all other elements are ignored.
        XMLElement[] components = root.getChildren("Component");
        for (int i = 0; i < components.length; i++)
        {
            String component = components[i].getAttributeValue("name");
            XMLElement[] options = components[i].getChildren("Option");
            for (int j = 0; j < options.length; j++)
            {
                String value = options[j].getAttributeValue("value");
                // A missing value attribute becomes an empty string, so handleOption never
                // receives a null value; component and option names are passed exactly as
                // getAttributeValue returns them.
                handleOption(component, options[j].getAttributeValue("name"), value == null ? "" : value);
            }
        }
    }
}
