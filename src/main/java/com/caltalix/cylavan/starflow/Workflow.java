package com.caltalix.cylavan.starflow;

import com.caltalix.cylavan.EnumeratedValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A .Workflow.xml file read without a server, in the layout that com.cylavan.Workflow reads:
 * SetupInfo/WorkflowProperty names the status property, SetupInfo/StartingStep/enumvalue/code is
 * the starting step, and each step element carries its code. A root element named "disabled"
 * (any case) marks a disabled workflow. Used to create the status property that the server-side
 * com.cylavan.Workflow then needs; a step's name is its name attribute, or else its code.
 */
public class Workflow
{
    private boolean m_disabled;
    private String m_propertyName;
    private EnumeratedValue m_startingStep;
    private List<EnumeratedValue> m_steps = new ArrayList<EnumeratedValue>();

    /** Reads and closes the stream; context is not used and may be null. */
    public Workflow(InputStream in, Object context) throws IOException
    {
        Element root;
        try
        {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage(), e);
        }
        finally
        {
            in.close();
        }
        m_disabled = "disabled".equalsIgnoreCase(root.getNodeName());
        if (m_disabled)
            return;
        Element info = child(root, "SetupInfo");
        m_propertyName = child(info, "WorkflowProperty").getTextContent().trim();
        Element start = child(child(info, "StartingStep"), "enumvalue");
        int startCode = Integer.parseInt(child(start, "code").getTextContent().trim());
        m_startingStep = new EnumeratedValue(startCode, name(start, startCode));
        m_steps.add(m_startingStep);
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (!(n instanceof Element) || !"step".equals(n.getNodeName()))
                continue;
            int code = Integer.parseInt(((Element)n).getAttribute("code").trim());
            if (code != startCode)
                m_steps.add(new EnumeratedValue(code, name((Element)n, code)));
        }
    }

    public boolean isWorkflowDisabled()
    {
        return m_disabled;
    }

    public String getWorkflowStatusPropertyName()
    {
        return m_propertyName;
    }

    public EnumeratedValue getStartingStep()
    {
        return m_startingStep;
    }

    /** The starting step first, then the other steps in file order. */
    public EnumeratedValue[] getAllSteps()
    {
        return m_steps.toArray(new EnumeratedValue[m_steps.size()]);
    }

    private static String name(Element e, int code)
    {
        String name = e.getAttribute("name");
        Element child = child(e, "name");
        if (name.length() == 0 && child != null)
            name = child.getTextContent().trim();
        return name.length() > 0 ? name : Integer.toString(code);
    }

    private static Element child(Element parent, String tag)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && tag.equals(n.getNodeName()))
                return (Element)n;
        return null;
    }
}
