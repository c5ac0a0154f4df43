/*
 * Loads sample data into a local CylaVan configuration from a toolbar button. isEnabled allows the
 * action only when the configuration is local, not disabled, running, logged into under a
 * non-empty user name, and has no projects, and it sets the button's tooltip to explain which
 * condition failed. performAction asks for confirmation, stores the admin server, its Server and
 * the parent frame in fields, and shows a progress dialog with this object registered as its
 * status listener. When the dialog calls onInitPaint, those fields are handed to a
 * LoadSamplesThread, so performAction must fill them first.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ProgressStatusListener;
import com.borland.cylavan.admintool.configtools.ServerSessionConfigList;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminServerToolbarButton;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.cylavan.Catalog;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.User;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;

/**
 * Toolbar action to load cylavan samples.
 */
    public class CylaVanSamplesLoaderAction extends ToolbarAction implements ProgressStatusListener {
              
        /**
         * Written by performAction and read by onInitPaint; each new performAction overwrites the
         * values from the previous run.
         */
        private ProgressDialog m_progressDlg;
        private AdminFrame  m_parent;
        private Server m_server;
        private AdminServer m_adminServer;
        
        private static final String EMPTY_STRING = "";
        
        public CylaVanSamplesLoaderAction(ActionInfo info, Icon enabled) {
            super(info, enabled);
        }
    
        public boolean isEnabled(Component comp, AdminServer server) {
            if (server instanceof CylaVanConfiguration) {
                CylaVanConfiguration s = (CylaVanConfiguration)server;
                
                // Strict rules to load the samples, as follows:
                //   - Only applicable to a local server.
                //   - The server must not be disabled.
                //   - The server must be running.
                //   - The server must be logged into.
                //   - There must be no projects defined.
                
                boolean hasProjects = true;
                // Both flags start in their disabling state, so a skipped check or an exception
                // leaves the result false.
                boolean loggedIn = false;

                boolean eligible = s.isLocalServer(null) && !s.isDisabled() && s.isRunning();
                if (eligible) {               
                    
                    // Even though the server may be running, there's no guarantee
                    // that we'll have a connection and a login to the server.
                    // Move on if we can't discern this. However, if available, go one step
                    // further and discern if there are projects defined.                               
                    try {
                        // Without a component no lookup is made, so loggedIn stays false and the
                        // action is disabled with the login-required tooltip.
                        if (comp != null) {
                            ServerInfo si = (ServerInfo)s.getServerObject();
                            if (si != null) {
                                ServerConnectionsModel scm = ServerConnectionsModel.getDefault();
                                Server svr = scm.findActiveServer(si);
                                // When the connections model returns no server for this info, the
                                // configuration counts as not logged in.
                                if (svr != null) {
                                    User usr = svr.getLoggedInUser();
                                    if (usr != null) {
                                        // A user with an empty name counts as not logged in; a
                                        // null name throws and is caught below, with the same
                                        // outcome.
                                        if (!usr.getName().isEmpty()) {
                                            loggedIn = true;
                                            // Only a count of zero clears hasProjects; for
                                            // example, three project IDs leave it true and show
                                            // the empty-configuration tooltip.
                                            int nProjects = getNumberOfProjects(svr);
                                            hasProjects = nProjects > 0;
                                        }
                                    }
                                }
                            }
                        }            
                    } catch (Throwable th) {
                        // treat as not logged in
                        hasProjects = true;
                        loggedIn = false;
                    } finally {
                        // The failure tooltips are set here; a later step replaces them with the
                        // ready tooltip when every check passes.
                        if (loggedIn) {
                            if (hasProjects && comp instanceof AdminServerToolbarButton) {
                                AdminServerToolbarButton sb = (AdminServerToolbarButton)comp;
                                sb.setToolTipText(Res.getString(Res.LOAD_SAMPLES_TOOLTIP_EMPTY_CONFIGURATION_REQUIRED));
                            }
                        } else {
                            if (comp instanceof AdminServerToolbarButton) {
                                AdminServerToolbarButton sb = (AdminServerToolbarButton)comp;
                                sb.setToolTipText(Res.getString(Res.LOAD_SAMPLES_TOOLTIP_LOGIN_REQUIRED));
                            }
                        }
                    }                   
                } else {
                    if (comp instanceof AdminServerToolbarButton) {
                        AdminServerToolbarButton sb = (AdminServerToolbarButton)comp;
                        sb.setToolTipText(Res.getString(Res.LOAD_SAMPLES_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED));
                    }
                }
                
                // Example: a local, enabled, running server with a named logged-in user and zero
                // projects gives true, and the ready tooltip replaces any earlier one.
                boolean result = eligible && !hasProjects && loggedIn;
                if (result && comp instanceof AdminServerToolbarButton) {
                    AdminServerToolbarButton sb = (AdminServerToolbarButton)comp;
                    sb.setToolTipText(Res.getString(Res.LOAD_SAMPLES_TOOLTIP_READY));
                }
                                
                return result;
            }
            
            return false;
        }
        
           private int getNumberOfProjects(Server svr) {
            Catalog     catalog = svr.getTypes().PROJECT.getCatalog();
            // The catalog is refreshed before getAllIDs so the count follows that refresh; any
            // exception reaches the catch in isEnabled, which disables the action.
            catalog.refresh();
            int[] ids = catalog.getAllIDs();
            return ids.length;
        }

        public boolean performAction(Component comp, AdminServer server) {            
            
            // With no enclosing window, both parent references stay null and the dialogs get no
            // owner.
            Window w = UI.findWindow(comp);
            if (w instanceof AdminFrame)
                m_parent = (AdminFrame)w;
            
            AdminFrame parent = w instanceof AdminFrame ? (AdminFrame)w : null;

            try {
                int result = StDialog.showConfirmDialog(m_parent, null, Res.getString(Res.WARNING_LOADING_SAMPLES));
                // Any answer other than 0 returns before the fields are touched, leaving the
                // previous run's values in place.
                if (result != 0)
                    return false;
                
                m_adminServer = server;
                // Obtaining the Server goes through a logon on the shared connections model.
                m_server = server.getServer(comp);
                
                // This reassignment clears m_parent when the window is not an AdminFrame.
                m_parent = parent;
                
                m_progressDlg = new ProgressDialog(m_parent, true, 2);
                m_progressDlg.setTitle(Res.getString(Res.TITLE_LOADING_SAMPLES));
                m_progressDlg.setMessageText(EMPTY_STRING, true);
                // Registering here is what routes the dialog's onInitPaint and onCancel callbacks
                // to this object.
                m_progressDlg.addStatusListener(this);
                m_progressDlg.setVisible(true);
            } catch (Throwable e) {
                ErrorHandler.showError(parent, e);
                return false;
            }
        
            // Runs after setVisible returns, so toolbar enablement is re-evaluated once the dialog
            // is no longer shown.
            if (parent != null)
                parent.refreshEnablement();
                
            return true;
        }

        public void onInitPaint() {
        
            String configPath = ServerSessionConfigList.getConfigFilePath();            
            
            try {              
                // The dialog is reset before the loader thread starts, and the thread receives
                // this listener, the dialog and every stored field.
                m_progressDlg.reset();            
                LoadSamplesThread aThread = new LoadSamplesThread(this, m_parent, m_progressDlg, m_server, configPath, m_adminServer);
                aThread.start();
                
            } catch (Throwable e) {
                ErrorHandler.showError(m_progressDlg, e);
            }                    
        }

        /**
         * Cancelling the dialog triggers no handling in this listener.
         */
        public void onCancel() {
        }
    }
