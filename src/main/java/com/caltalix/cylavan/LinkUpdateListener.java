package com.caltalix.cylavan;

import java.util.EventListener;

/**
 * The LinkUpdateListener interface is used by the CylaVan SDK to notify
 * applications that change has been detected.
 */

public interface LinkUpdateListener extends EventListener
{
    /**
     * Informs the application that a link addition has occurred.
     *
     * @param event the event referencing the added link.
     */
    void linkAdded( LinkUpdateEvent event );

    /**
     * Informs the application that a link change has occurred.
     *
     * @param event the event referencing the updated link.
     */
    void linkChanged( LinkUpdateEvent event );

    /**
     * Informs the application that a link removal has occurred.
     *
     * @param event the event referencing the removed link.
     */
    void linkRemoved( LinkUpdateEvent event );
}
