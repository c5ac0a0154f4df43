package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.SearchConfigurationPanel;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.util.Platform;

import java.awt.Component;
import java.awt.Window;

public class SearchConfigurationShortcut extends AdminShortcut
{

    // ------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------


	/**
	 * SearchConfigShortcut.
	 */
	public SearchConfigurationShortcut(ActionInfo info, ShortcutIconInfo icons)
	{
		super(info, icons);
	}


    // ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	/**
	 * Override to provide the AdminToolPanel to be displayed beneath the
	 * specified server.
	 */
	public AdminToolPanel getToolPanel(Component comp, AdminServer server)
	{
        CylaVanConfiguration sts = null;
        // Any other server type, or a null server, falls through to return null, so no panel is
        // shown.
        if (server instanceof CylaVanConfiguration) {
            try {
                Window w = UI.findWindow(comp);
                AdminFrame parent = (w instanceof AdminFrame) ? (AdminFrame)w : null;

                // Try to log on to the selected server
                sts = (CylaVanConfiguration)server;
                ServerInfo selected = (ServerInfo)sts.getServerObject();
                // A configuration without server info has nothing to log on to, so no panel is
                // created.
                if (selected == null) {
                    return null;
                }
                CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
                ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                Server connection = model.logOn(context);
                // No connection from logOn means no panel; the log on must succeed before the
                // search panel is built.
                if (connection == null) {
                    return null;
                }
                // Lets the frame re-check which actions are enabled now that a connection exists.
                if (parent != null) {
                    parent.refreshEnablement();
                }

                // Create the search panel
                SearchConfigurationPanel searchPanel = new SearchConfigurationPanel(sts);
                return searchPanel;

            } catch (Exception err) {
                // Any failure while logging on or building the panel is reported to the user and
                // null is returned.
                ErrorHandler.showError(comp, err);
            }
        }
        return null;
	}

    
	/**
	 * Determine whether this action is applicable to the currently selected project configuration
	 * and CylaVan server as well as the configuration of the host operating system.
	 *
	 * @param	comp	the parent component from which the action was fired
	 * @param	server	the currently selected server
	 * @return	true	if this action applies to the specified project configuration, the 
	 *					selected server, and the current operating system configuration.
	 */
	public boolean isEnabled(Component comp, AdminServer server)
	{
		if (server instanceof CylaVanConfiguration) {
			// It must have server info.
			CylaVanConfiguration stc = (CylaVanConfiguration)server;
			// instanceof also rejects a null server object, so a configuration without server info
			// is disabled.
			if (!(stc.getServerObject() instanceof ServerInfo)) {
				return false;
			}
			// Enabled only on Windows and only for configurations not marked worthless.
			return (!stc.isWorthless() && Platform.isWin32());
		}
		return false;
	}
}
