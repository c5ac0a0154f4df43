/*
 * Unsaved result for pane content that has no backing file. It sits in its own localized category,
 * describes its position and pane through a message pattern, and can never be saved.
 */
package com.borland.dspspb.merger.view.util;

import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.IOException;
import java.text.MessageFormat;

public class NoFileUnsavedResult extends UnsavedResult {
    private int _position;

    public NoFileUnsavedResult(ApplicationPane applicationPane, int position) {
        super(applicationPane);
        _position = position;
    }

    public String getDescription() {
        String messagePattern = ResourceHelper.getString(
            "ui_i18n",
            "NoFileUnsavedResult.descriptionPattern",
            "Content at position {0} of application pane {1} is not empty, but does not have a corresponding file."
        );
        
        // Example: with the default pattern, position 1 in a pane named Text gives "Content at
        // position 1 of application pane Text is not empty, …".
        return MessageFormat.format(messagePattern, new Object[] {
            new Integer(_position),
            getApplicationPane().getLocalizedName()
        });
        
    }
    
    public String getCategory() {
        return ResourceHelper.getString(
            "ui_i18n",
            "noFileUnsavedResult.category",
            "Not present files"
        );
    }
    
    public void save() throws IOException {
        // Always throws, so a save attempt on such content surfaces as an I/O error instead of
        // succeeding silently.
        throw new IOException();
    }

}
