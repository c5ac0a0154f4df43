/*
 * Log-on dialog that gives DbLogOnDialog the user name, with null and false in place of a
 * password. Input is accepted only when the local system account is selected or a log-on name is
 * entered.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.DbLogOnDialog;
import com.borland.cylavan.admintool.gui.StDialog;

import javax.swing.JFrame;

class ServiceLogOnDialog
    extends DbLogOnDialog
{
    public ServiceLogOnDialog(
            JFrame frame,
            String title,
            String Desp,
            String userName,
            String password)
    {

        super(frame, title, Desp, userName, null, false);
    }

    protected boolean validateLogonInfo()
    {
        // With an empty name and no local system account, an error dialog is shown and false is
        // returned.
        if (!m_localSystemAccount.isSelected() && m_logOnName.getText().length() <= 0) {
            StDialog.showErrorDialog(this, getTitle(), Res.getString(Res.ERR_INVALID_USERNAME));
            return false;
        } else {
            return true;
        }
    }

}
