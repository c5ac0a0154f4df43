package com.borland.cylavan.gui.model;

/**
 * A PersonalOptionContainerControl is a UI element
 * which contains one or more PersonalOptionControls. This
 * interface is part of the implementation of ISystemOptionControls.
 */
public interface PersonalOptionContainerControl {
    /**
     * Receives the manager that holds, validates and saves the option values.
     */
    public void setManager(PersonalOptionsManager mgr);
}
