/*
 * Declares the status bar controller: its Swing component, message text, the attached
 * ProgressTask, a set of Compartment objects that can be replaced, added with a divider flag or
 * removed, and the menu-description flag.
 */
package com.borland.dspspb.merger.status;

import com.borland.dspspb.merger.util.Disposable;

import javax.swing.JComponent;

/**
 * Interface to access the status bar of the application
 */
public interface Status extends Disposable {
    JComponent getUIComponent();

    String getText();

    void setText(String text);

    ProgressTask getProgressTask();

    void setProgressTask(ProgressTask task);

    void setCompartments(Compartment[] compartments);

    void addCompartment(Compartment compartment, boolean divider);

    void removeCompartment(Compartment compartment);

    Compartment[] getCompartments();

    boolean isShowMenuDescription();

    void setShowMenuDescription(boolean set);
}
