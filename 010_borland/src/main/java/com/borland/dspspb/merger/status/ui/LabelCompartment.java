/*
 * A compartment that shows fixed text.
 */
package com.borland.dspspb.merger.status.ui;

import com.borland.dspspb.merger.status.Compartment;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class LabelCompartment implements Compartment {
    private String text;
    public LabelCompartment(String text) {
        this.text = text;
    }

    /**
     * Each call builds a new JLabel, so callers never share a component.
     */
    public JComponent getUIComponent() {
        return new JLabel(text);
    }
}
