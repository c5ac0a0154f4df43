/*
 * Toolbar action that opens the create-configuration wizard and is enabled only once ServerApp
 * reports it is initialized. Names passed to setConfigNames go to the wizard. On success the
 * owning AdminFrame refreshes its configuration list with the new name. updateConfigListCallback
 * forwards the frame's selected configuration to the registered listeners through serverAdded.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.wizard.CreateConfigDlg;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;

/**
 * The <CODE>NewCylaVanConfigurationAction</CODE> class invokes the create
 * new configuration wizard.
 * 
 */
public class NewCylaVanConfigurationAction extends ToolbarAction {
	private Vector m_listeners = new Vector();
	/**
	 * Null until setConfigNames is called, and passed to the wizard as it is.
	 */
	private Vector m_configNames;
	private HashMap m_iconMap;
	public static final String EMPTY_STRING = "";

	public NewCylaVanConfigurationAction(ActionInfo info, Icon enabled, HashMap icons) {
		super(info, enabled);
		m_iconMap = icons;
	}

	public boolean isEnabled(Component comp,AdminServer server) {
		return ServerApp.isInitialized();
	}

	public void setConfigNames(Vector configNames) {
		m_configNames = configNames;
	}

	public boolean performAction(Component comp, AdminServer server) {
		AdminFrame parent = null;
		// The parent stays null when the component is not inside an AdminFrame. The wizard then
		// gets a null parent and no list refresh happens.
		Window w = UI.findWindow(comp);
		if (w instanceof AdminFrame)
			parent = (AdminFrame)w;

		try {
			CreateConfigDlg newConfigDlg =
				new CreateConfigDlg(parent, m_configNames, EMPTY_STRING);
			UI.centerDialog(newConfigDlg, parent);
			newConfigDlg.setVisible(true);

			// The wizard's outcome is read as soon as setVisible returns. Only a successful run
			// with a known frame triggers the refresh.
			if (newConfigDlg.isSuccessful())
				if (parent != null) {
					parent.updateConfigList(newConfigDlg.getConfigName(), this, null);
				}

		} catch (Throwable err) {
            // Any Throwable, errors included, is shown to the user instead of propagating.
            ErrorHandler.showError(parent, err);
		}
		// Returns true on every path, whether the wizard succeeded, was cancelled or failed.
		return true;
	}

	public void setAdminServerListeners(Vector listeners) {
		// Stores the caller's Vector reference, so later changes to that Vector change who is
		// notified.
		m_listeners = listeners;
	}

	Vector getAdminServerListeners() {
		return m_listeners;
	}

	/**
	 * Does nothing unless the frame's current selection is a CylaVanConfiguration. Each listener
	 * then receives that configuration through serverAdded.
	 */
	public void updateConfigListCallback(AdminFrame parent) {
		if (parent == null) return;

		Object obj = parent.getSelectedServer();
		if (obj == null) return;
		if (obj instanceof CylaVanConfiguration) {
			CylaVanConfiguration config = (CylaVanConfiguration) obj;
			// Every element must be an AdminServerListener, or the cast throws ClassCastException.
			for (int i = 0; i < m_listeners.size(); i++) {
				AdminServerListener asl = (AdminServerListener) m_listeners.elementAt(i);
				asl.serverAdded(config);
			}
		}
	}
}
