package com.borland.cylavan.gui.model;

import java.awt.Color;

/**
 * <p>Title: FocusContainer</p>
 * <p>Description: An interface for managing focus context of model views.
 * It allows a container to be designated as a "focusable" container and lets
 * ancestors in the container hierarchy learn whether it contains the
 * component with keyboard focus.
 * </p>
 */

public interface FocusContainer
{
    /**
     * This specifies the default background color of a FocusContainer component
     * that doesn't have input focus
     */
    public static final Color DEFAULT_NON_FOCUSED_COLOR = Color.lightGray;

    /**
     * Returns whether or not the containee widget has keyboard focus.
     *
     * @return TRUE if the containee widget has keyboard focus; false otherwise.
     */
    boolean isFocusedContainer();

    /**
     * This method should return a container object if the container with keyboard focus
     * is contained (recursively) by this container.
     *
     * @returns a focused container recursively contained by this container;
     *          this container if this container has keyboard focus; or null if
     *          no focused container is contained by this container
     */
    public FocusContainer focusedContainer();

    /**
     * Designate the associate containee as being a responder to keyboard events.
     * Such requests should only be honored if they come from components
     * containing or being the focused component.
     */
    void resetFocus(boolean refreshOnly);

    /**
     * Returns whether or not the containee widget is a primary recipient
     * keyboard events.
     *
     * @return TRUE if the associate widget is a primary recipient of keyboard
     * focus; false otherwise.
     */
    boolean isFocusableContainer();
}
