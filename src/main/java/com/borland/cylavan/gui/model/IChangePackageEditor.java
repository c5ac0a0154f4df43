package com.borland.cylavan.gui.model;

/**
 * Implementations must also provide isValidInput from InputValidator.
 */
public interface IChangePackageEditor extends InputValidator
{
    /**
     * Gives the editor's working folder panel.
     */
    IWorkingFolderPanel getWorkingFolderPanel();

    /**
     * Populates the underlying model with the current state of the UI controls.
     * @param testOnly if true then this method does everything legit except it doesnt change any state.
     * @return true if and only if success
     */
    boolean doSetValues(boolean testOnly);

    /**
     * Persist the underlying model state.
     * @return true if and only if success
     */
    boolean apply();
}
