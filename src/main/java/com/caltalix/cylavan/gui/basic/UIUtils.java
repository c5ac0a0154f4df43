package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.swing.ButtonFactory;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * This class provides common support for building CylaVan user interfaces.
 */
public class UIUtils
{

	/**
	 * Private constructor to avoid instances.
	 */
	private UIUtils()
	{
	}
	
    /**
     * Creates a button intended for use in a toolbar. 
     * @param enabled the icon to use when the button is enabled.
     * @param disabled the icon to use for when the button is disabled.
     * @param toolTip the button tooltip.
     * @param action the button's action.
     * @return a new button with toolbar styling.
     */
    public static JButton createToolbarButton( Icon enabled, 
        Icon disabled, String toolTip, Action action )
    {
        // The factory takes the tooltip first; the icon arguments keep their enabled-then-disabled
        // order.
        return ButtonFactory.createToolbarButton( toolTip, 
            enabled, disabled, action );
    }
    
    /**
     * Creates a toggle button intended for use in a toolbar. 
     * @param enabled the icon to use when the button is enabled.
     * @param disabled the icon to use for when the button is disabled.
     * @param selected determines the initial selected state of the button.
     * @param toolTip the button tooltip.
     * @param action the button's action.
     * @return a new toggle button with toolbar styling.
     */
    public static JToggleButton createToolbarToggleButton( Icon enabled, 
        Icon disabled, boolean selected, String toolTip, Action action )
    {
        // Same order as the factory, with the initial selected state before the action.
        return ButtonFactory.createToolbarToggleButton( toolTip, 
            enabled, disabled, selected, action );
    }
}
