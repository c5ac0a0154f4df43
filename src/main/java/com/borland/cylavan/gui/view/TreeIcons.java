/*
 * Collects the IconInfo descriptors for tree nodes; each one is made from one of three image files
 * and a number within that file.
 */
package com.borland.cylavan.gui.view;

/**
 * Defines IconInfo Icons for the Trees. This class serves as a single place to look for all the tree icons 
 */
public class TreeIcons
{
    /**
     * Server and project view icons use numbers 0, 2, 5 and 8 of this image, and no other number
     * is requested here.
     */
    private static final String SERVER_PROJECT_VIEW_ICONS = "ServerProjectView.gif"; //$NON-NLS-1$
	private static final String FOLDER_ICONS = "FolderImages.gif"; //$NON-NLS-1$
	/**
	 * A PNG whose numbers 0 to 7 give the change package states, in the order of the methods
	 * below.
	 */
	private static final String CP_REPLAY_ICONS = "CP_ReplayIcons.png"; //$NON-NLS-1$

    public static IconInfo getServerIcon()
    {
        return new IconInfo(SERVER_PROJECT_VIEW_ICONS, 0);
    }

    public static IconInfo getProjectIcon()
    {
        return new IconInfo(SERVER_PROJECT_VIEW_ICONS, 2);
    }

    public static IconInfo getViewIcon()
    {
        return new IconInfo(SERVER_PROJECT_VIEW_ICONS, 5);
    }

    public static IconInfo getBlockedViewIcon()
    {
        return new IconInfo(SERVER_PROJECT_VIEW_ICONS, 8);
    }

    public static IconInfo getFolderIcon()
    {
        return new IconInfo(FOLDER_ICONS, 0);
    }

	/**
	 * This class requests only numbers 0 and 2 of the folder image, for normal and new folders.
	 */
	public static IconInfo getNewFolderIcon()
	{
	    return new IconInfo(FOLDER_ICONS, 2);
	}
	
	public static IconInfo getChangePackageCommittedIcon()
	{
	    return new IconInfo(CP_REPLAY_ICONS, 0);
	}
	
	public static IconInfo getChangePackageActiveIcon()
	{
	    return new IconInfo(CP_REPLAY_ICONS, 1);
	}
	
	public static IconInfo getChangePackageComparedIcon()
	{
	    return new IconInfo(CP_REPLAY_ICONS, 2);
	}
	
	public static IconInfo getChangePackageNewIcon()
	{
	    return new IconInfo(CP_REPLAY_ICONS, 3);
	}
	
	public static IconInfo getChangePackageCurrentIcon()
	{
	    return new IconInfo(CP_REPLAY_ICONS, 4);
	}
	
	public static IconInfo getChangePackageTargetIcon()
	{
	    return new IconInfo(CP_REPLAY_ICONS, 5);
	}
	
	public static IconInfo getChangePackageSourceIcon()
	{
	    return new IconInfo(CP_REPLAY_ICONS, 6);
	}
	
	public static IconInfo getChangePackageRelatedIcon()
	{
	    return new IconInfo(CP_REPLAY_ICONS, 7);
	}
}
