package com.caltalix.cylavan;

import java.util.EventListener;

/**
 * Each callback receives a LabelEvent whose source is the Label affected by the cache change.
 */
public interface LabelListener extends EventListener
    {
        /**
        * Called when the cache has been updated by adding a new Label.
        */
        void labelAdded(LabelEvent e);
        
        /**
        * Called when the cache has been updated by changing an existing Label.
        */
        void labelChanged(LabelEvent e);
        
        /**
        * Called when the cache has been updated by deleting an existing Label.
        */
        void labelDeleted(LabelEvent e);
    }
