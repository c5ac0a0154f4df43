/*
 * Folder workflow handler that does nothing on initialization or property change and marks only
 * the property named "Name" as required.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Property;

public class FolderWorkflowHandler
        extends WorkflowHandler
{
    public void initializeProperties()
    {

    }

    protected void processPropertyChange(Property prop, Object newValue)
    {

    }

    public boolean isRequired(Property prop)
    {
        if ("Name".equals(prop.getName()))
        {
            return true;
        }
        return false;
    }


}
