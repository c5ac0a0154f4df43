package com.borland.cylavan.gui.model;

/**
 * A PersonalOptionControl is a UI element for editing
 * a single personal option value.
 *
 */
public interface PersonalOptionControl {
    /**
     * Returns the personal option key managed
     * by this control.
     */
    public String getOptionKey();

    /**
     * Returns the current (possibly edited) value
     * of the personal option managed by this control.
     */
    public String getOptionValue();

    /**
     * Set the given value into the control.
     */
    public void setOptionValue(String value);

    /**
     * Requests that focus be given to this control.
     */
    public void requestFocus();
}
