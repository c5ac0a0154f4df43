/*
 * Implements the DBEvent callbacks for a GUI owner component. Every status, progress and message
 * callback is a no-op, and only onMessageBox does work: it queues a warning, error or plain dialog
 * parented to the component given at construction.
 */
package com.borland.cylavan.admintool.configtools;

import com.borland.cylavan.admintool.gui.StDialog;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class StatusEventImpl implements DBEvent {

    /**
     * Owner passed to every dialog that onMessageBox opens; set once by the constructor.
     */
    Component m_parent;

    public StatusEventImpl(Component parent) {
        m_parent = parent;
    }
    
    public void onStatusInitialize(String Text, int Start, int Total, boolean bTop) {
    }

    public void onStatusChange(int Index, boolean bTop) {
    }

    public void onStatusIncrement(boolean bTop) {
    }

    public void onNewMessage(boolean bTop, String NewMsg)
    {
    }

    public void onUpdate(boolean bTop, String NewMsg, int SoFar, int Total) {
    }

    public void onMessageBox(final String MsgBoxText, final int MsgType) 
    {
        // The dialog is shown later on the event dispatch thread, so this may be called from any
        // thread and returns at once; the parameters are final because the Runnable captures them.
        SwingUtilities.invokeLater(new Runnable() {
             public void run()
             {
                // Any exception from formatting or showing the dialog is caught and dropped here.
                try {
                  // 1 = warning, 2 = error, anything else = plain message
                  switch(MsgType) {
                     case 1:
                         {
                            StDialog.showWarningDialog(m_parent, null, StDialog.formatMessage(MsgBoxText));
                            break;
                         }
                     case 2:
                         {
                            StDialog.showErrorDialog(m_parent, null, StDialog.formatMessage(MsgBoxText));
                            break;
                         }
                     default:
                         {
                            StDialog.showMessageDialog(m_parent, null, StDialog.formatMessage(MsgBoxText));
                            break;
                         }
                  }
                } catch (Exception e) {
                }
             }
        });
    }
}
