package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ServiceInstaller;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.DbLogOnDialog;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.Icon;

/**
 * Toggle toolbar action to install a service.
 */
public class CylaVanConfigurationServiceAction extends ToolbarToggleAction {
    
    private static final String EMPTY_STRING = ""; 
    private static final String SYSTEM_PROP_USER_NAME = "user.name"; 
    
    /**
     * Cached once at construction; both enablement and the logon-dialog path in installService
     * depend on it.
     */
    private boolean m_bEnvWindows = false;
    
    public CylaVanConfigurationServiceAction(ActionInfo info, Icon enabled, String tip) {
        super(info, enabled, tip);
        m_bEnvWindows = ServiceInstaller.isOSWindows();
    }

    /**
     * A CylaVanConfiguration is selected if it is a service.
     */
    public boolean isSelected(AdminServer server) {
        if (server instanceof CylaVanConfiguration) {
            CylaVanConfiguration stc = (CylaVanConfiguration)server;
            return stc.isService();
        }
        return false;
    }

    /**
     * @see ToolbarToggleAction#isEnabled
     * A CylaVanConfiguration is enabled on Windows if it is not running and not if it is worthless.
     */
    public boolean isEnabled(Component comp, AdminServer server) {
        if (server instanceof CylaVanConfiguration) {
            CylaVanConfiguration stc = (CylaVanConfiguration)server;
            return (m_bEnvWindows && !stc.isRunning() && !stc.isWorthless());
        }
        return false;
    }

    /**
     * @see ToolbarToggleAction#performAction()
     * Install or delete a service based on whether it is currently a service.
     */
    public boolean performAction(Component comp, AdminServer server) {
    	if (!(server instanceof CylaVanConfiguration))
    		return false;
    	
        CylaVanConfiguration stc = (CylaVanConfiguration)server;
        AdminFrame parent = null;
        Window w = UI.findWindow(comp);
        if (w instanceof AdminFrame)
            parent = (AdminFrame)w;
        w.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        boolean res = false;
        try {
            // The current service state picks the direction, so the one toggle both installs and
            // removes.
            res = stc.isService() ? deleteService(parent, stc) : installService(parent, stc);
            // The config list is only refreshed after an attempt completes; a thrown error skips
            // the refresh.
            if (parent != null)
                parent.updateConfigList(false, this, null);
        } catch (Throwable err) {
            ErrorHandler.showError(parent, err);
        }
        // Reached after normal completion and after any caught Throwable, so the wait cursor set
        // above is restored either way.
        w.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return res;
    }

    /**
     * Install a configuration as a service.
     *
     * @param parent the admin frame.
     * @param stc the configuration to install as a service.
     */
    protected boolean installService(AdminFrame parent, CylaVanConfiguration stc){
        boolean res = false;
            
        // when bSetLocalSystemAccount == true, the NT Service runs in the Local System context
        // and the logon dialog should not enforce a user name and a password -- otherwise, the
        // user name and password should be enforced
        boolean bSetLocalSystemAccount = true;
 
        String configName = stc.getServerName();

        DbLogOnDialog logonDlg = null;
            
        try {
            if (m_bEnvWindows){
                // Prompts again while setService fails and the user picks the first option (index
                // 0) of the retry prompt. Cancelling the logon dialog returns false with no
                // message dialog.
                do {
                    // create the Service logon dialog with keeping its state
                    logonDlg = new ServiceLogOnDialog(parent, Res.getString(Res.TITLE_LOG_ON_SERVICE_AS), Res.getString(Res.MSG_SERVICE_LOGON), System.getProperty(SYSTEM_PROP_USER_NAME), null);
                    // A new dialog is built on each pass, so the previous account choice is fed
                    // back in to keep it across retries.
                    logonDlg.enableServiceOptions(bSetLocalSystemAccount);
                    logonDlg.setVisible(true);
                        
                    if (logonDlg.m_userClickedOK == false) {
                        return false;
                    }                        
                        
                    bSetLocalSystemAccount = logonDlg.isLocalSystemAccountSelected();
                    res = ServiceInstaller.setService(configName, logonDlg.getUserName(), logonDlg.getPassword());
                        
                } while ((res == false) && (StDialog.showErrorConfirmDialog(parent, null, Res.getString(Res.ERR_SETSERVICE_FAILED_LOGIN)) == 0));                

                // the user declined to retry after a failed attempt
                if (res == false) {
                    return false;
                }
            } else {
                // Outside Windows no account is supplied, and empty strings are passed for both
                // user name and password.
                res = ServiceInstaller.setService(configName, EMPTY_STRING, EMPTY_STRING);
            }
        } catch (Exception e) {
            // An exception from the install or the dialogs counts as failure and gets the generic
            // failure message below.
            res = false;
        }
            
        if (res) {  
            StDialog.showMessageDialog(parent, null, Res.getString(Res.MSG_SETSERVICE));
        } else {
            StDialog.showErrorDialog(parent, null, Res.getString(Res.ERR_SETSERVICE_FAILED));
        }
            
        return res;
    }
    
    
    /**
     * Delete the configuration as a service.
     */
    private boolean deleteService(AdminFrame parent, CylaVanConfiguration stc){
        boolean res = false;
        
        try {
           res = ServiceInstaller.removeService(stc.getServerName());
        } catch (Exception e) {
            res = false;
        }
        
        if (res) {  
            StDialog.showMessageDialog(parent, null, Res.getString(Res.MSG_REMOVESERVICE));
        } else {
            StDialog.showErrorDialog(parent, null, Res.getString(Res.ERR_REMOVESERVICE_FAILED));
        }
        
        return res;
    }
}
