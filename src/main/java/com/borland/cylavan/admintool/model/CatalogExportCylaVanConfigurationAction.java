package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.CatalogExportDialog;
import com.borland.cylavan.admintool.gui.UI;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Icon;

/**
 * Toolbar action that opens the catalog export dialog for a server configuration.
 */
public class CatalogExportCylaVanConfigurationAction extends ToolbarAction {

	/**
	 * Constructor
	 */
	public CatalogExportCylaVanConfigurationAction (ActionInfo info, Icon enabled) {
		super(info, enabled);
	}

	/**
	 * Returns whether or not this action is enabled.
	 */
	public boolean isEnabled(Component comp, AdminServer server) {
		// must be a CylaVanConfiguration instance
		if (server instanceof CylaVanConfiguration) {
			CylaVanConfiguration stc = (CylaVanConfiguration)server;
			// Export is offered only for a configuration that is stopped, not new and not
			// worthless. Every other server type is disabled.
			return !stc.isRunning() && !stc.isNew() && !stc.isWorthless();
		}
		return false;
	}

	/**
	 * Performs the action.
	 */
	public boolean performAction(Component comp, AdminServer server) {
		// Any other server type returns false without showing any UI.
		if(!(server instanceof CylaVanConfiguration))
			return false;

		Window w = UI.findWindow(comp);
		Frame parent = null;
		// If the enclosing window is not a Frame, the dialog gets a null owner.
		if (w instanceof Frame)
			parent = (Frame) w;

		CylaVanConfiguration stc = (CylaVanConfiguration)server;

		// now the actual UI-sequence starts...
		CatalogExportDialog aCatalogExportDialog = new CatalogExportDialog(parent, stc.getServerName());

		// show the dialog...
		aCatalogExportDialog.setVisible(true);

		return true;
	}

}
