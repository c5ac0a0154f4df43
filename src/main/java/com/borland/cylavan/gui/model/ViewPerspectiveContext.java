package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.view.IconInfo;

/**
 * This abstract class defines all requisite methods required for showing
 * perspectives, and is therefore useful as a means to pass context information
 * to actions so they can ask that one or another perspective be shown.
 * A perspective is a group whose members can be considered as a single unit,
 * where each group can exist in either the visible or invisible state at any moment,
 * but only one group, out of a set of groups, can exist in the visible state.
 */
public abstract class ViewPerspectiveContext {

    /**
     * Perspective ID to activate the Content Perspective.
     */
    public static final String CONTENT = "Content";

    /**
     * Perspective ID to activate the Change Perspective.
     */
    public static final String CHANGE = "Change";

    /**
     * Perspective ID to activate the Search Perspective.
     */
    public static final String SEARCH = "Search";

    /**
     * Show the particular perspective.
     * @param perspectiveID see perspective ID declarations above
     * @return true if the perspective was shown, false if the perspective was not found.
     */
    public abstract boolean showPerspective(String perspectiveID);
    
    /**
     * Show the particular perspective.
     * @param perspectiveID see perspective ID declarations above
     * @param modeParam a mode the perspective can interpret.
     * @return true if the perspective was shown, false if the perspective was not found.
     */
    public abstract boolean showPerspective(String perspectiveID, String modeParam);

    /**
     * Get the Perspective that is currently being shown.
     * @return the current perspective.
     */
    public abstract Perspective getShownPerspective();

    /**
     * Get all Perspective objects.
     * @return the available perspectives.
     */
    public abstract Perspective[] getPerspectives();
    
    /**
     * This interface describes a perspective.
     */
    public interface Perspective { 
        /**
         * @return the perspective group ID.
         */
        public String getID();

        /**
         * @return the icon to use for the perspective, used to toggle it to/from visibility.
         */
        public IconInfo getToolbarIcon();

        /**
         * @return A simple ActionInfo used to toggle/set the perspective
         */
        public ActionInfo getActionInfo();
    }

}
