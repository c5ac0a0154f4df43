/*
 * Moves the options of a CylaVanClientOptions to and from an XML file using the JDK DOM and
 * transformer APIs. load parses the file and feeds each component and option pair back into the
 * parent. save builds a fresh document from the parent's component and option names and writes it
 * as indented UTF-8. Parser, transformer and I/O failures in either direction surface as an
 * IOException that names the file.
 */
package com.cylavan;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the options of a CylaVanClientOptions as XML: one Component element per
 * component, holding one Option element (name, value) per option.
 */
final class XMLConfigOptions
{
    private static final String ROOT = "CylaVanClientOptions";
    private static final String COMPONENT = "Component";
    private static final String OPTION = "Option";
    private static final String NAME = "name";
    private static final String VALUE = "value";

    /**
     * The owner of the option values; this class keeps none of its own.
     */
    private final CylaVanClientOptions m_parent;

    XMLConfigOptions(CylaVanClientOptions parent)
    {
        m_parent = parent;
    }

    /**
     * Adds the options of the file to the parent; a missing file adds nothing.
     */
    void load(File file) throws IOException
    {
        if (file == null || !file.exists())
            return;
        Document doc;
        try
        {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        catch (Exception e)
        {
            // The parser's message and its cause are both kept, with the file path added in front.
            throw new IOException(file.getPath() + ": " + e.getMessage(), e);
        }
        // getElementsByTagName searches all descendants, so Component elements at any depth are
        // read, and the root element's name is never checked.
        NodeList components = doc.getDocumentElement().getElementsByTagName(COMPONENT);
        for (int i = 0; i < components.getLength(); i++)
        {
            Element component = (Element) components.item(i);
            // Under the DOM API a missing attribute comes back as an empty string, not null, and
            // it is passed on as such.
            String componentName = component.getAttribute(NAME);
            NodeList options = component.getElementsByTagName(OPTION);
            for (int j = 0; j < options.getLength(); j++)
            {
                Element option = (Element) options.item(j);
                // Options are set one at a time, so any option already in the parent but absent
                // from the file is kept.
                m_parent.setComponentOption(componentName, option.getAttribute(NAME), option.getAttribute(VALUE));
            }
        }
    }

    /**
     * Writes every option of the parent to the file.
     */
    void save(File file) throws IOException
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(ROOT);
            doc.appendChild(root);
            String[] components = m_parent.getComponentNames();
            for (int i = 0; i < components.length; i++)
            {
                Element component = doc.createElement(COMPONENT);
                component.setAttribute(NAME, components[i]);
                root.appendChild(component);
                String[] options = m_parent.getOptionNames(components[i]);
                for (int j = 0; j < options.length; j++)
                {
                    Element option = doc.createElement(OPTION);
                    option.setAttribute(NAME, options[j]);
                    // Each value is read with an empty-string default; load later reads it back as
                    // a string through setComponentOption.
                    option.setAttribute(VALUE, m_parent.getComponentOption(components[i], options[j], ""));
                    component.appendChild(option);
                }
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // A StreamResult on the File makes the transformer create or overwrite that file,
            // using the encoding and indentation set just above.
            t.transform(new DOMSource(doc), new StreamResult(file));
        }
        catch (Exception e)
        {
            // Covers parser configuration, transformer and write failures alike.
            throw new IOException(file.getPath() + ": " + e.getMessage(), e);
        }
    }
}
