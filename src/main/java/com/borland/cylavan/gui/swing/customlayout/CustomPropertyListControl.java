/*
 * Wraps an ItemCustomPanel built for the item and forwards value loading, saving and control
 * actions to that panel, so the panel does the real work.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.cylavan.ViewMember;

public class CustomPropertyListControl extends CustomControl
{
    public CustomPropertyListControl( ViewMember item )
    {
        m_component = new ItemCustomPanel( item, null );
    }

    @Override
    public void setControlValue( ViewMember it, boolean init )
    {
        // Only non-initial calls pass the item to the panel; on init the panel keeps the item it
        // was built with.
        if ( !init )
            ((ItemCustomPanel)m_component).setNewItem( it, null );
    }

    @Override
    public boolean doUpdateOfValue( ViewMember it, boolean doChange )
    {
       // The panel's result becomes this control's dirty flag, and doChange is passed through
       // unchanged.
       return ((ItemCustomPanel)m_component).updateCustomProps( doChange );
    }

    @Override
    public void addControlAction( CustomControlAction action )
    {
        super.addControlAction( action );
        ((ItemCustomPanel)m_component).addCustomControlAction( action );
    }
}
