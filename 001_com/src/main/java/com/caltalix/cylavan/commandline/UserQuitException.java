package com.caltalix.cylavan.commandline;

/**
 * Thrown when the user initiates a quit.
 */
class UserQuitException extends RuntimeException {
    /**
     * CylaVanCmd.runWithListeners catches this without printing and returns 1.
     */
    UserQuitException() {
        super("user initiated quit"); //$NON-NLS-1$
    }
}
