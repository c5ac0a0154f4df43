package com.caltalix.cylavan.gui.utility;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A set of utilities for handling dialogs.
 *
 */
public class DialogUtils
{

    /**
     * This brings up a confirmation dialog where OK is the default.
     *
     * @param topLevel The parent that allows this dialog to be modal.
     * @param dialogMessage  This is the message to show in the dialog.
     * @param title  The title for this dialog.
     * @return True if OK was selected.
     */
    public static boolean confirmDefaultOK(Component topLevel, Object dialogMessage, String title)
    {
        // The order fixes the returned index: 0 is OK and 1 is Cancel.
        Object optionStrings [] = {
                                      Res.getString(Res.DIALOG_UTILS_OK_BTN),
                                      Res.getString(Res.DIALOG_UTILS_CANCEL_BTN)
                                      };
        int val = JOptionPane.showOptionDialog(UIUtil.findOptionParent(topLevel),
                                               dialogMessage,
                                               title,
                                               JOptionPane.DEFAULT_OPTION,
                                               JOptionPane.QUESTION_MESSAGE,
                                               null,
                                               optionStrings,
                                               optionStrings[0]);

        // Closing the dialog returns JOptionPane.CLOSED_OPTION (-1), which counts as not OK.
        return (val == 0);
    }

    /**
     * This brings up a confirmation dialog where Cancel is the default.
     *
     * @param topLevel The parent that allows this dialog to be modal.
     * @param dialogMessage  This is the message to show in the dialog.
     * @param title  The title for this dialog.
     * @return True if OK was selected.
     */
    public static boolean confirmDefaultCancel(Component topLevel, Object dialogMessage, String title)
    {
        // Same options and index rules as confirmDefaultOK; only the initial selection differs.
        Object optionStrings [] = {
                                      Res.getString(Res.DIALOG_UTILS_OK_BTN),
                                      Res.getString(Res.DIALOG_UTILS_CANCEL_BTN)
                                      };
        int val = JOptionPane.showOptionDialog(UIUtil.findOptionParent(topLevel),
                                               dialogMessage,
                                               title,
                                               JOptionPane.DEFAULT_OPTION,
                                               JOptionPane.QUESTION_MESSAGE,
                                               null,
                                               optionStrings,
                                               optionStrings[1]);

        // Only an explicit OK returns true; Cancel and closing the window return false.
        return (val == 0);
    }

}
