/*
 * A named, ordered list of toolbar actions kept in a Vector. Actions are appended in call order,
 * removed by identity and read back by index, with getActionCount bounding the valid indexes.
 */
package com.borland.cylavan.admintool.model;

import java.util.Vector;

public class ToolbarGroup 
{

    //==================================================================================
    // constructors
    //==================================================================================


    public ToolbarGroup(String name)
    {
        m_name = name;
        m_tools = new Vector();
    }

    //==================================================================================
    // accessor methods
    //==================================================================================

    public String getName()
    {
        return m_name;
    }

    //==================================================================================
    // public methods
    //==================================================================================

    public void addToolbarAction(ToolbarAction action)
    {
        // Duplicates are allowed, so adding the same action twice makes it appear twice.
        m_tools.addElement(action);
    }

    public void removeToolbarAction(ToolbarAction action)
    {
        // Vector.remove drops only the first match and does nothing if the action is absent.
        // Because ToolbarAction.equals is identity, only the same instance matches.
        m_tools.remove(action);
    }

    public ToolbarAction getActionAt(int i)
    {
        // An index that is negative or past the end makes elementAt throw; the exception is
        // swallowed and null is returned. For example, with 3 actions getActionAt(3) gives null.
        try
        {
            return (ToolbarAction) m_tools.elementAt(i);
        }
        catch (Exception exc)
        {
        }
        return null;
    }

    public int getActionCount()
    {
        return m_tools.size();
    }


    private Vector m_tools;
    private String m_name;
}
