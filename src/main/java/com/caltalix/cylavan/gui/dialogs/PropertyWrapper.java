package com.caltalix.cylavan.gui.dialogs;

import com.cylavan.Property;

/**
 * Wraps the Property class, and returns the display name of the property as the toString().
 */
class PropertyWrapper {
    Property property;
    public PropertyWrapper(Property property) {
        this.property = property;
    }
    /**
     * Components that render entries through toString show the property's display name.
     */
    public String toString() {
        return property.getDisplayName();
    }
    public Property getProperty() {
        return property;
    }
}
