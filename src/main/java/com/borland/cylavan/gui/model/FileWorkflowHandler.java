/*
 * A workflow handler whose only behavior is to report the property named "Name" as required.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Property;

public class FileWorkflowHandler extends WorkflowHandler
{
    public FileWorkflowHandler()
    {
    }

    public void initializeProperties()
    {
    }

    protected void processPropertyChange(Property prop, Object value)
    {
    }

    public boolean isRequired(Property prop)
    {
        // The match is case-sensitive, and a null prop throws NullPointerException.
        if ("Name".equals(prop.getName()))
            return true;
        return false;
    }

}
