package com.borland.dspspb.merger.view.util;

import com.borland.dspspb.merger.view.ApplicationPane;

import java.io.IOException;

/**
 * This class handles the result that can be unsaved and provides saving of
 * the result.
 */
public abstract class UnsavedResult {
    /**
     * Set once by the constructor; there is no setter.
     */
    private ApplicationPane _applicationPane;
    
    /**
     * Constructs the UnsavedResult class.
     * @param applicationPane application pane this result came from
     */
    public UnsavedResult(ApplicationPane applicationPane) {
        _applicationPane = applicationPane;
    }
    
    /**
     * Returns application pane of this UnsavedResult.
     */
    public ApplicationPane getApplicationPane() {
        return _applicationPane;
    }
    
    /**
     * Returns description of this UnsavedResult.
     */
    public abstract String getDescription();
    
    /**
     * Returns category of this UnsavedResult.
     */
    public abstract String getCategory();
    
    /**
     * Saves the result.
     * @throws IOException when saving is denied or I/O problem occured. 
     */
    public abstract void save() throws IOException;
    
    /**
     * Returns the description, so anything that renders the object through toString() shows it.
     */
    public String toString() {
        return getDescription();
    }
}
