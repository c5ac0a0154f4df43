package com.borland.cylavan.gui.view;

/**
 * LabelIcons is a static class that helps us get the corresponding
 * icons depending on the state of a Label or Checkpoint.  
 */
public class LabelIcons {
    private static final String LABELIMAGES_ICON_FILE = "LabelImages.gif";
    private static final String MPXCHK_ICON_FILE = "mpxchk.gif";

    /**
     * Get the proper icon for a view that is frozen at this Label or Checkpoint.
     * @return the Icon info for a Label or Checkpoint that is frozen for the view.
     */
    public static IconInfo getLabelFrozenIcon(){
        // Each call returns a new IconInfo. The frozen and unfrozen states take their images from
        // different files.
        return new IconInfo( LABELIMAGES_ICON_FILE, 0 ); 
    }
    
    /**
     * Get the Icon for which the view can be unfrozen at this label or Checkpoint.
     * @return the icon info for a label or Checkpoint the view can be unfrozen at.
     */
    public static IconInfo getLabelUnfrozenIcon(){
        return new IconInfo( MPXCHK_ICON_FILE, 2 ); 
    }
}
