/*
 * A placeholder control whose component is an empty JPanel; it shows no value and never loads or
 * saves anything.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.cylavan.ViewMember;

import javax.swing.JPanel;

/**
 * 
 * \addtogroup CaltaLixGuiCustomLayoutKit
 * @{
 * 
 */

public class CustomPathSettingsControl extends CustomControl
{
    public CustomPathSettingsControl()
    {
        m_component = new JPanel();
    }

    @Override
    public void setControlValue( ViewMember it, boolean init )
    {
    }

    @Override
    public boolean doUpdateOfValue( ViewMember it, boolean doChange )
    {
        // Always reports no change, so it never marks the page dirty.
        return false;
    }
}
/** @} */
