/*
 * Wraps a HivePropertiesPanel in an OK/Cancel dialog owned by the window that contains a given
 * component. OK validation hands off to the panel's updateHive, while Cancel always passes.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class HivePropertiesDialog extends OKCancelDialog
{
    private HivePropertiesPanel m_hivePanel;
    
    /**
     * Both constructors keep the panel for the OK hook and centre the dialog over its owner.
     */
    public HivePropertiesDialog(Frame parent, String title, HivePropertiesPanel contents)
    {
        super(parent, title, contents);
        m_hivePanel = contents;
        setLocationRelativeTo(parent);
    }
    
    public HivePropertiesDialog(Dialog parent, String title, HivePropertiesPanel contents)
    {
        super(parent, title, contents);
        m_hivePanel = contents;
        setLocationRelativeTo(parent);
    }
    
    /**
     * Finds the top-level window that holds the component and picks the matching constructor; with
     * no window, or one that is neither Frame nor Dialog, the dialog gets no owner.
     */
    public static HivePropertiesDialog create(Component component, String title, HivePropertiesPanel contents)
    {
        HivePropertiesDialog dialog = null;
        Window top = UI.findWindow(component);
        
        if(top == null)
        {
            // The cast to Frame selects one of the two overloaded constructors, since a bare null
            // would be ambiguous.
            dialog = new HivePropertiesDialog((Frame)null, title, contents);
        }
        else if(top instanceof Frame)
        {
            dialog = new HivePropertiesDialog((Frame)top, title, contents);
        }
        else if(top instanceof Dialog)
        {
            dialog = new HivePropertiesDialog((Dialog)top, title, contents);
        }
        else
        {
            dialog = new HivePropertiesDialog((Frame)null, title, contents);
        }
        
        return dialog;
    }
        
    /**
     * The boolean from the panel's updateHive is returned as the OK validation result.
     */
    public boolean validateOKHook()
    {
        return m_hivePanel.updateHive();
    }

    public boolean validateCancelHook()
    {
        return true;
    }
}
