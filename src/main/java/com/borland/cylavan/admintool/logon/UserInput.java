/*
 * Static shortcuts that show a message or an error through an ErrorHandler with a fixed set of
 * option buttons. Each turns the chosen option into a boolean or an option result. Every helper
 * except okCancelWarn first checks for a null handler. In that case it shows nothing and returns
 * CANCEL or false, or does nothing at all.
 */
package com.borland.cylavan.admintool.logon;

public class UserInput
{
    /**
     * True only when the handler returns the OK option; any other result, including CANCEL, gives
     * false.
     */
    public static boolean okCancelWarn(ErrorHandler h, String msg) {
        Object res = h.handleMessage(null, msg, new ErrorHandlerOption[] { ErrorHandlerOption.OK, ErrorHandlerOption.CANCEL },
                                     0, CylaVanConstants.BUTTON_EXTENSION_LEFT, 
                                     CylaVanConstants.ERROR_HANDLER_WARNING);
        return (res == ErrorHandlerOption.OK);
    }

    public static ErrorHandlerOption yesNoCancelWarn(ErrorHandler h, String msg) {
        return yesNoCancel(h, msg, CylaVanConstants.ERROR_HANDLER_WARNING);
    }

    public static ErrorHandlerOption yesNoCancel(ErrorHandler h, String msg, int messageType) {
        // With no handler nothing is shown and CANCEL is returned.
        if (h == null) return ErrorHandlerOption.CANCEL;
        return h.handleMessage(null, msg, new ErrorHandlerOption[] { ErrorHandlerOption.YES, ErrorHandlerOption.NO, ErrorHandlerOption.CANCEL },
                               0, 2, messageType);
    }

    public static boolean yesNoWarn(ErrorHandler h, String msg) {
	return yesNoWarn(h, msg, null);
    }

    public static boolean yesNoWarn(ErrorHandler h, String msg, String title) {
        // A null handler counts as No. Any answer other than YES, including null, also gives false
        // because equals is called on YES and not on the result.
        if (h == null) return false;
        return ErrorHandlerOption.YES.equals(h.handleMessage(title, msg,
                                             new ErrorHandlerOption[] { ErrorHandlerOption.YES, ErrorHandlerOption.NO },
                                             0, CylaVanConstants.BUTTON_EXTENSION_RIGHT, 
                                             CylaVanConstants.ERROR_HANDLER_WARNING));
    }

    public static void showError(ErrorHandler h, Throwable t) {
        if (h != null)
            h.handleError(null, null, t, null, new ErrorHandlerOption[]{ ErrorHandlerOption.OK },
                          0, CylaVanConstants.BUTTON_EXTENSION_LEFT, CylaVanConstants.ERROR_HANDLER_ERROR);
    }

    public static void showError(ErrorHandler h, String msg) {
        if (h != null)
            h.handleMessage(null, msg, new ErrorHandlerOption[]{ ErrorHandlerOption.OK },
                            0, CylaVanConstants.BUTTON_EXTENSION_LEFT, CylaVanConstants.ERROR_HANDLER_ERROR);
    }

    public static void showWarning(ErrorHandler h, String msg) {
        if (h != null)
            h.handleMessage(null, msg, new ErrorHandlerOption[]{ ErrorHandlerOption.OK },
                            0, CylaVanConstants.BUTTON_EXTENSION_LEFT, CylaVanConstants.ERROR_HANDLER_WARNING);
    }

    public static void showInformation(ErrorHandler h, String msg) {
        if (h != null)
            h.handleMessage(null, msg, new ErrorHandlerOption[]{ ErrorHandlerOption.OK },
                            0, CylaVanConstants.BUTTON_EXTENSION_LEFT, CylaVanConstants.ERROR_HANDLER_INFORMATION);
    }

    // Returns true if continue processing
    public static boolean continueError(ErrorHandler h, Throwable err, boolean isLast) {
        // No handler means processing stops.
        if (h == null) return false;
        // For the last error only OK is offered, and this branch always returns true.
        if (isLast) {
            showError(h, err);
            return true;
        }
        ErrorHandlerOption resp = h.handleError(null, null, err, null, new ErrorHandlerOption[]{ErrorHandlerOption.OK, ErrorHandlerOption.CANCEL}, 0, CylaVanConstants.BUTTON_EXTENSION_RIGHT, CylaVanConstants.ERROR_HANDLER_ERROR);
        // Any answer other than OK, such as CANCEL or null, returns false and stops processing.
        return (ErrorHandlerOption.OK.equals(resp));
    }
}
