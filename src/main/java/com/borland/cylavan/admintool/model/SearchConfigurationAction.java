package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.SearchConfigurationDialog;
import com.borland.cylavan.admintool.gui.SearchConfigurationPanel;
import com.borland.cylavan.admintool.gui.UI;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Icon;

public class SearchConfigurationAction extends ToolbarAction
{

    // ------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------


	/**
	 * SearchConfigurationAction.
	 */
	public SearchConfigurationAction(ActionInfo info, Icon enabled)
	{
		super(info, enabled);
	}



	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	/**
	 * Determine whether this action is currently enabled for the selected server.
	 *
	 * @param	comp	the parent component from which the action was fired
	 * @param	server	the currently selected server
	 * @return	boolean
	 */
	public boolean isEnabled(Component comp, AdminServer server)
	{
		// Always enabled; performAction does the type check and refuses anything that is not a
		// CylaVanConfiguration.
		return true;
	}

	/**
	 * Perform this action for the specified server.
	 *
	 */
	public boolean performAction(Component comp, AdminServer server)
	{
        // Only CylaVanConfiguration servers can be searched; any other server returns false
        // without showing a dialog.
        if (!(server instanceof CylaVanConfiguration)) {
            return false;
        }

        // Look for a parent frame
        Window w = UI.findWindow(comp);
        // Stays null when the enclosing window is not a Frame, so the dialog is then created
        // without an owner frame.
        Frame parent = null;
        if (w instanceof Frame) {
            parent = (Frame)w;
        }

        // Show the search dialog
        CylaVanConfiguration stc = (CylaVanConfiguration)server;
        SearchConfigurationPanel searchPanel = new SearchConfigurationPanel(stc);
        SearchConfigurationDialog searchDialog = new SearchConfigurationDialog(parent, "", searchPanel);
        searchDialog.setVisible(true);
        
        return true;
	}
}
