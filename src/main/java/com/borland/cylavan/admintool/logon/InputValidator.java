package com.borland.cylavan.admintool.logon;

/**
 * Implements a simple public interface for validating button states based on the
 * state of widgets on a control such as a dialog.
 */
public interface InputValidator {
    /**
     * Returns true if the button associated with this validator should be enabled,
     * otherwise false.
     */
    public boolean isValidInput();
}
