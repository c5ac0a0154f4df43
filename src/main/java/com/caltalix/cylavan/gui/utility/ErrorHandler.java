package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;

import java.awt.Component;

/**
 * Each call wraps the source component in a new ErrorHandlerImpl and delegates to UserInput.
 */
public class ErrorHandler
{

    /**
     * This is used by code that might throw a com.cylavan.exception without handling
     * it. This will then show an error dialog for the error.
     *
     * @param source This is the component which parents the error dialog.
     * @param ex  The exception itself.
     */
    public static void showError(Component source, Throwable ex)
    {
        UserInput.showError(new ErrorHandlerImpl(source), ex);
    }

    /**
     * This causes an ErrorDialog to show that lets you choose to continue or not.
     *
     * @param source  The component which will be the parent of the dialog.
     * @param ex  The actual exception
     * @param userCanSkip  True if you want to let the user choose to skip or not. False if
     *      the process needs to stop after the error.
     * @return true if the user chose to continue. False if they decide not to.
     */
    public static boolean continueError(Component source, Throwable ex, boolean userCanSkip)
    {
        // UserInput's answer is returned unchanged.
        return UserInput.continueError(new ErrorHandlerImpl(source), ex, userCanSkip);
    }
}
