/*
 * Default bundle supplying the group label pattern and the invalid-type message; {0} and {1} are
 * MessageFormat argument slots.
 */
package com.borland.cylavan.gui.model.sort;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle {

    public Object[][] getContents() {
        return m_impl;
    }

    private static final Object[][] m_impl = {

            {
                ResIDs.GROUP_NAME,
                "{0}: {1}"
            },

            {
                ResIDs.INVALID_PROPERTY_TYPE,
                "Invalid property type: {0}"
            },
        };
}
