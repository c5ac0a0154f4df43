/*
 * Shows a dialog that asks for a new evaluation key and passes it to ServerApp.evaluate. OK runs
 * isVaildInput, installs a StatusEventImpl as ServerApp's shared event listener and then calls
 * evaluate. The dialog closes through super.onOK only when evaluate returns true. A false result
 * or any exception closes it through onCancel instead. Closing the window disposes it directly,
 * and Cancel calls onCancel.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

//===========================================================================

public class EvalDialog extends StDialog
{
    //-----------------------------------------------------------
    public EvalDialog(JDialog parent)
    {
        super(parent,170,170);

        // Closing the window runs EvalDialog_WindowClosing, which disposes the dialog without
        // going through onCancel.
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        OKButton.addActionListener(lSymAction);
        CancelButton.addActionListener(lSymAction);

        // UI.ncolumngrid gets a column count of 1 and takes the entries in order: message label, a
        // null entry, prompt label, then the key field.
        JPanel aMainGroup = (JPanel)UI.ncolumngrid(new Component[] {JLabel1, null, JLabel3, EvalKeyField}, 1);

        HorizontalPanel aButtonPanel = new HorizontalPanel(OKButton, CancelButton);

        JPanel aButton = UI.createBorderLayoutPanel();
        aButton.add(aButtonPanel, "East");

        aButton.setBorder(new EmptyBorder(15, 0, 0, 0));

        JPanel all = UI.createBorderLayoutPanel();
        all.add(aMainGroup);
        all.add(aButton, "South");

        this.getContentPane().add(all);
        setTitle(Res.getString(Res.TITLE_EXTEND_EVALUATION));
        // Called before pack, so the packed size is computed after the buttons are matched.
        UI.makeSameSize(new JComponent[] {OKButton, CancelButton});

        pack();
    }

    javax.swing.JLabel JLabel1 = new javax.swing.JLabel(Res.getString(Res.MSG_NEW_EVAL_KEY));
    javax.swing.JTextField EvalKeyField = new javax.swing.JTextField();
    javax.swing.JLabel JLabel3 = new javax.swing.JLabel(Res.getString(Res.ENTER_EVALUATION_KEY_LABEL));
    javax.swing.JButton OKButton = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION));
    javax.swing.JButton CancelButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION));

    class SymWindow extends java.awt.event.WindowAdapter
    {
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            // Only closing events whose source is this dialog are acted on.
            if (object == EvalDialog.this)
                EvalDialog_WindowClosing(event);
        }
    }

    void EvalDialog_WindowClosing(java.awt.event.WindowEvent event)
    {
        dispose();
    }

    class SymAction implements java.awt.event.ActionListener
    {
        //-----------------------------------------------------------
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            // Both buttons share one listener, so the event source decides which handler runs;
            // other sources are ignored.
            if (object == OKButton)
                OKButton_actionPerformed(event);
            else
            if (object == CancelButton)
                CancelButton_actionPerformed(event);
        }
    }

    //-----------------------------------------------------------
    void OKButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        // isVaildInput shows its own error, so returning here leaves the dialog open for the user
        // to correct the key.
        if (!this.isVaildInput())
            return;

        try
        {
            {
                StatusEventImpl EventImpl = new StatusEventImpl(this);
                // The listener goes into a static field of ServerApp before evaluate runs, so it
                // is in place for that call; nothing here clears it afterwards.
                ServerApp.m_eventListener = EventImpl;

                // A false result cancels and returns early, so super.onOK is reached only on
                // success.
                if (!ServerApp.evaluate(EvalKeyField.getText()))
                {
                    onCancel();
                    return;
                }
                else
                {
                    // The success message appears first and stays up until dismissed, then the
                    // dialog closes through onOK.
                    showMessageDialog(this, null, Res.getString(Res.MSG_EVALUATION));
                }
            }
        }
        catch(Exception e)
        {
            // Any exception from the listener setup or evaluate is treated like a failed
            // evaluation: the dialog is cancelled and no error is shown.
            onCancel();
            return;
        }

        super.onOK();
    }

    //-----------------------------------------------------------
    void CancelButton_actionPerformed(java.awt.event.ActionEvent event)
    {
        onCancel();
    }

    //-----------------------------------------------------------
    protected boolean isVaildInput()
    {
        // Only emptiness is checked, so a key made only of spaces passes.
        if (EvalKeyField.getText().length() == 0)
        {
            showErrorDialog(this, null, Res.getString(Res.ERR_EVALUATION_KEY));
            return false;
        }

        return true;
    }
}
