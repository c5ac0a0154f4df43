/*
 * Shows one button of a radio set: the parent CustomRadioSetControl names the property, and this
 * button's Value attribute holds the integer code it stands for. setParent must run before the
 * value methods, because each of them does nothing while the parent is null. setControlValue
 * selects the button when the property value matches that code, and on init records the state and
 * attaches a listener. doUpdateOfValue compares the current state with the recorded one to report
 * a change and writes the code back.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.utility.PropertyRadioButton;
import com.cylavan.EnumeratedValue;
import com.cylavan.Property;
import com.cylavan.ViewMember;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * 
 * \addtogroup CaltaLixGuiCustomLayoutKit
 * @{
 * 
 */

/**
 * Support class for custom item views.  This class accepts an
 * element info object, parses it into standard properties, and
 * creates a component or component group to set, update, and 
 * edit the properties.
 */
public class CustomRadioControl extends CustomControl
{
    private static final String EMPTY = "";

    /**
     * This text is compared with the property value's toString, and it must parse as an int for
     * the listener and doUpdateOfValue.
     */
    private String m_value = EMPTY;
    private CustomRadioSetControl m_parent;
    /**
     * Holds the selection recorded on init; doUpdateOfValue reports a change only when the current
     * selection differs from it.
     */
    private boolean m_initSelected;

    public CustomRadioControl()
    {
        m_component = new PropertyRadioButton( EMPTY );
    }

    @Override
    public void updateControlValue( ViewMember it, Object value )
    {
        if ( m_parent != null && value != null )
            ((JRadioButton)m_component).setSelected( value.toString().equals( m_value ) );
    }

    @Override
    public void setControlValue( ViewMember it, boolean init )
    {
        if ( m_parent != null )
        {
            final Property prop = it.getType().getProperties().find( m_parent.getPropertyAtt() );
            if ( prop != null )
            {
                Object value = it.getValue( prop );
                if ( value != null )
                {
                    if ( value instanceof EnumeratedValue[] )
                    {
                        EnumeratedValue[] evs = (EnumeratedValue[])value;
                        if ( evs.length == 0 )
                            return;

                        // For an array only the first entry's code is compared; for example, codes
                        // [3, 5] with m_value "3" select this button.
                        value = evs[0].getCode();
                    }
                    ((JRadioButton)m_component).setSelected( value.toString().equals( m_value ) );
                    // Adding the listener only when init is true stops later refreshes from
                    // attaching another listener each time.
                    if ( init )
                    {
                        m_initSelected = ((JRadioButton)m_component).isSelected();
                        ((JRadioButton)m_component).addActionListener( 
                            new ActionListener()
                            {
                                @Override
                                public void actionPerformed( ActionEvent ev )
                                {
                                    // Only the button that ends up selected reports, passing its
                                    // own code as an Integer.
                                    if ( m_workflowListener != null && 
                                         ((JRadioButton)m_component).isSelected() )
                                    {
                                        m_workflowListener.propertyChanged( prop,
                                            new Integer( m_value ) );
                                    }
                                }
                            }
                        );
                    }
                }
            }
        }
    }

    @Override
    public boolean doUpdateOfValue( ViewMember it, boolean doChange )
    {
        if ( m_parent != null )
        {
            Property prop = it.getType().getProperties().find( m_parent.getPropertyAtt() );
            if ( prop != null && m_initSelected != ((JRadioButton)m_component).isSelected() )
            {
                // A newly selected button and a newly deselected one both return true, but only
                // the selected one writes its code, and only when doChange is set; if "2" started
                // selected and "4" is picked, button 2 returns true without writing and button 4
                // writes 4.
                if ( doChange && ((JRadioButton)m_component).isSelected() )
                    it.setIntegerValue( prop, Integer.parseInt( m_value ) );

                return true;
            }
        }
        return false;
    }

    public void setParent( CustomRadioSetControl parent )
    {
        m_parent = parent;
        // Copying the set's property name makes getPropertyAtt on this button match the property
        // that CustomPage compares against.
        setPropertyAtt( parent.getPropertyAtt() );
    }

    @Override
    protected void setCaptionAtt( String val )
    {
        ((JRadioButton)m_component).setText( val );
    }

    @Override
    protected void setAccessKeyAtt( Object val )
    {
        if ( val instanceof String )
        {
            String accessKey = (String)val;
            // Only the first character of a non-empty string becomes the mnemonic; other types and
            // empty strings are ignored.
            if ( accessKey.length() > 0 )
                ((JRadioButton)m_component).setMnemonic( accessKey.charAt( 0 ) );
        }
    }

    @Override
    protected void setValueAtt( String val )
    {
        m_value = val;
    }
}
/** @} */
