/*
 * Decides whether a view configuration changed by first comparing its kind (tip, label, promotion
 * state or time) and then the label ID, promotion state ID or time.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ViewConfiguration;

public class BehaviorModel
{
    public static boolean isConfigurationChanged(ViewConfiguration initialConfig, ViewConfiguration newConfig)
    {
        // A null initial configuration counts as tip, so going from null or tip to tip is no
        // change. newConfig is dereferenced and must not be null.
        if(initialConfig == null || initialConfig.isTip())
            return !newConfig.isTip();

        if(initialConfig.isLabelBased())
        {
            if(newConfig.isLabelBased())
            {
                // Labels compare by ID, so two label objects with the same ID are unchanged;
                // switching to any other kind is a change.
                return initialConfig.getLabel().getID() != newConfig.getLabel().getID();
            }
            else
            {
                return true;
            }
        }

        if(initialConfig.isPromotionStateBased())
        {
            if(newConfig.isPromotionStateBased())
            {
                return initialConfig.getPromotionState().getID() != newConfig.getPromotionState().getID();
            }
            else
            {
                return true;
            }
        }

        if(initialConfig.isTimeBased())
        {
            if(newConfig.isTimeBased())
            {
                // Times compare with equals rather than identity.
                return !initialConfig.getTime().equals(newConfig.getTime());
            }
            else
            {
                return true;
            }
        }

        // Any other configuration type is treated as changed.
        return true;
    }
}
