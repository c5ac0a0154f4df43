package com.borland.dspspb.merger.status;

import javax.swing.JComponent;

/**
 * Defines the methods necessary for a part to be displayed
 * in a status bar.
 * <p>
 *
 */
public interface Compartment {
    /**
     * Gets the <code>JComponent</code> which will be used to provide
     * the UI for this status bar compartment.
     *
     * @return The UI component for the compartment.
     */
    public JComponent  getUIComponent ();
}
