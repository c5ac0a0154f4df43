package com.borland.cylavan.gui.model;

/**
 * Adds a current position and per-index edited flags to IViewMembers; the javadoc calls the edited
 * flag "visited".
 */
public interface IEditViewMembers extends IViewMembers
{
    /**
     * Sets current position in the collection. If this does not fall
     * with-in limits of <code>size()</code> then the result is undefined.
     */
    void setCurrentIndex(int position);
    /**
     * Returns current position in the collection.
     */
    int getCurrentIndex();

    /**
     * Set visited flag for a given index
     */
    void setEdited(int index);
    /**
     * Get visited flag for a given index. If the given index does not
     * fall within bounds of the collection then result is undefined.
     */
    boolean getEdited(int index);

    /**
     * Returns members which have been visited based on the value of
     * arg. If arg is false then those members which have NOT been visited
     * are returned. If arg is true the those members which have been visited
     * are returned.
     */
    IViewMembers getAllEdited(boolean edited);
}
