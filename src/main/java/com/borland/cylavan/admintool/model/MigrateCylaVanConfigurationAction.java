/*
 * Migrates a stopped configuration's database to a new configuration name. performAction shows a
 * warning, then asks for the target name through CreateConfigDlg, using the names given by
 * setConfigNames. It then opens a progress dialog with this action registered as its status
 * listener. The dialog calls back into onInitPaint, which starts MigrateTaskThread with the source
 * and target names, and into onCancel, which asks DBConvert to stop. The names, parent and dialog
 * live in fields shared by these calls, so each performAction overwrites the previous migration's
 * state.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.DBConvert;
import com.borland.cylavan.admintool.configtools.ProgressStatusListener;
import com.borland.cylavan.admintool.configtools.ServiceInstaller;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.wizard.CreateConfigDlg;

import java.awt.Component;
import java.awt.Window;
import java.util.Vector;

import javax.swing.Icon;

public class MigrateCylaVanConfigurationAction extends ToolbarAction implements ProgressStatusListener {
    private String m_configName;
    private String m_targetConfigName;
    private boolean m_bWin = false;
    private AdminFrame m_parent = null;
    /**
     * Stays null until setConfigNames is called and is passed to CreateConfigDlg as it stands.
     */
    private Vector m_configNames;
    private ProgressDialog m_progressDlg;

    private static final String EMPTY_STRING = "";

    public MigrateCylaVanConfigurationAction(ActionInfo info, Icon enabled) {
        super(info, enabled);

        // A failed OS check leaves m_bWin false.
        try {
            m_bWin = ServiceInstaller.isOSWindows();
        }
        catch (Throwable err) {
            // errors from the OS check are ignored
        }
    }

    /**
     * Only configurations that are stopped, not new and not worthless qualify; unlike the
     * import/export shortcut, there is no database type check.
     */
    public boolean isEnabled(Component comp, AdminServer server) {
        if (server instanceof CylaVanConfiguration) {
            CylaVanConfiguration stc = (CylaVanConfiguration) server;
            return (!stc.isRunning() && !stc.isNew() && !stc.isWorthless());
        }
        else {
            return false;
        }
    }

    public void setConfigNames(Vector configNames)
    {
        m_configNames = configNames;
    }

    public boolean performAction(Component comp, AdminServer server) {
        if (!(server instanceof CylaVanConfiguration))
            return false;

        CylaVanConfiguration stc = (CylaVanConfiguration) server;
        m_configName = stc.getServerName();
        Window w = UI.findWindow(comp);
        // Without an enclosing AdminFrame, m_parent keeps its value from an earlier call, which is
        // null on first use.
        if (w instanceof AdminFrame)
            m_parent = (AdminFrame) w;

        try {
            // Only a result of 0 from the warning dialog continues; any other result ends the
            // action with false.
            if (StDialog.showWarningDialog(m_parent, null, Res.getString(Res.MIGRATE_LICENSE_WARNING)) != 0)
            {
                return false;
            }

            CreateConfigDlg aDlg = new CreateConfigDlg(m_parent, m_configNames, m_configName);
            UI.centerDialog(aDlg, m_parent);
            aDlg.setVisible(true);
            // A cancelled or failed naming dialog stops before any progress dialog exists.
            if (!aDlg.isSuccessful())
                return false;
            m_targetConfigName = aDlg.getConfigName();
            m_progressDlg = new ProgressDialog(m_parent, true, 1);
            m_progressDlg.setTitle(Res.getString(Res.TITLE_DATABASE_MIGRATION));
            m_progressDlg.setCancelButtonText(Res.getString(Res.STOP_BUTTON_TEXT));
            // Both message lines, for true and for false, start with empty text.
            m_progressDlg.setMessageText(EMPTY_STRING, true);
            m_progressDlg.setMessageText(EMPTY_STRING, false);
            // Registering before setVisible lets the dialog call onInitPaint and onCancel on this
            // action.
            m_progressDlg.addStatusListener(this);
            m_progressDlg.setVisible(true);
            // true means only that the progress dialog was shown, not that the migration
            // succeeded.
            return true;
        }
        catch (Throwable err) {
            ErrorHandler.showError(m_parent, err);
            return false;
        }
    }

    public void onInitPaint() {
        // Resets the dialog before the migration thread begins reporting to it.
        m_progressDlg.reset();
        MigrateTaskThread aThread = new MigrateTaskThread(this, m_parent, m_configName, m_targetConfigName, m_progressDlg);
        try {
            // If start throws, the exception is swallowed and no migration runs.
            aThread.start();
        }
        catch (Exception e) {
            if (aThread != null)
                aThread = null;
        }
    }

    public void onCancel() {
        // Cancels through DBConvert's static entry point rather than through the thread that
        // onInitPaint started.
        DBConvert.cancelConvert();
    }
}
