/*
 * Builds IconInfo descriptors for toolbar buttons, with one static method per button. Most pair an
 * image file name with a number, and each file's numbers are spread over several methods, so a new
 * icon needs a number not yet taken in that file. A few buttons name a single image file instead.
 */
package com.borland.cylavan.gui.view;

/**
 * ToolBar icon definitions.
 */
public class ToolbarIcons
{
    /**
     * Image files shared by several icons; the number passed with each one tells its icons apart.
     */
    private static final String PROJECT_TOOLBAR_ICONS = "ProjectToolBar.gif"; //$NON-NLS-1$
    private static final String FILE_TOOLBAR_ICONS = "FileToolBar.gif"; //$NON-NLS-1$
    /**
     * Item icons are read from TaskToolBar.gif, even though the constant is named for items.
     */
    private static final String ITEM_TOOLBAR_ICONS = "TaskToolBar.gif"; //$NON-NLS-1$
	private static final String VCM_TOOLBAR_ICONS = "VCMToolBar.gif"; //$NON-NLS-1$
	private static final String PERSPECTIVE_TOOLBAR_ICONS = "PerspectiveToolBar.png"; //$NON-NLS-1$
	/**
	 * Images used on their own: the process item pair, the vertical layout image and the search
	 * icon.
	 */
	private static final String PROCESS_ITEM_ICON = "ProcessItem.gif"; //$NON-NLS-1$
	private static final String PROCESS_ITEM_ROLLOVER_ICON = "ProcessItem_rollover.gif"; //$NON-NLS-1$
	private static final String VERTICAL_LAYOUT_ICON = "VerticalLayout.png"; //$NON-NLS-1$
	private static final String SEARCH_ICON = "SearchIcon.gif"; //$NON-NLS-1$
    /**
     * Gets the icon.
     */
    public static IconInfo getProjectNewIcon()
    {
        return new IconInfo(PROJECT_TOOLBAR_ICONS, 0);
    }

    /**
     * Gets the icon.
     */
    public static IconInfo getProjectOpenIcon()
    {
        return new IconInfo(PROJECT_TOOLBAR_ICONS, 1);
    }

    /**
     * Gets the icon.
     */
    public static IconInfo getProjectSaveShortcutIcon()
    {
        return new IconInfo(PROJECT_TOOLBAR_ICONS, 2);
    }

    /**
     * Gets the icon.
     */
    public static IconInfo getOpenSearchIcon()
    {
        // Names the search image without a number, unlike the shared-file icons above.
        return new IconInfo(SEARCH_ICON);
    }

	public static IconInfo getItemPropertiesIcon()
	{
        return new IconInfo(ITEM_TOOLBAR_ICONS, 0);
	}

	public static IconInfo getItemComparePropertiesIcon()
	{
        return new IconInfo(ITEM_TOOLBAR_ICONS, 1);
	}
	
    /**
     * Gets the icon.
     */
    public static IconInfo getItemNewIcon()
    {
        // Number 2 of the item file is taken by getTaskAddWorkIcon further down, so the item
        // numbers here continue at 3.
        return new IconInfo(ITEM_TOOLBAR_ICONS, 3);
    }

    /**
     * Gets the icon.
     */
    public static IconInfo getItemSendMailIcon()
    {
        return new IconInfo(ITEM_TOOLBAR_ICONS, 4);
    }

    /**
     * Gets the icon.
     */
    public static IconInfo getItemLockIcon()
    {
        // Lock and unlock for items come from the file toolbar image, at numbers 8 and 9, which
        // they share with the file commands below.
        return new IconInfo(FILE_TOOLBAR_ICONS, 8);
    }

    /**
     * Gets the icon.
     */
    public static IconInfo getItemUnlockIcon()
    {
        return new IconInfo(FILE_TOOLBAR_ICONS, 9);
    }

    /**
     * Gets the icon.
     */
    public static IconInfo getItemAllDescendantsIcon()
    {
        return new IconInfo(ITEM_TOOLBAR_ICONS, 5);
    }

	public static IconInfo getItemListViewIcon()
	{
		return new IconInfo(ITEM_TOOLBAR_ICONS, 6);
	}

	public static IconInfo getItemTreeViewIcon()
	{
		return new IconInfo(ITEM_TOOLBAR_ICONS, 7);
	}

	public static IconInfo getItemLinkIcon()
	{
		return new IconInfo(ITEM_TOOLBAR_ICONS, 8);
	}

	public static IconInfo getDetailsViewIcon()
	{
		// The item file numbers used in this class are 0 to 8 and 10 to 12; no method here asks
		// for 9.
		return new IconInfo(ITEM_TOOLBAR_ICONS, 10);
	}
	
	public static IconInfo getEmbeddedEditorsViewIcon()
	{
		return new IconInfo(ITEM_TOOLBAR_ICONS, 11);
	}

	public static IconInfo getUseDialogOrEmbeddedEditorItem()
	{
		return new IconInfo(ITEM_TOOLBAR_ICONS, 12);
	}
	
	public static IconInfo getItemProcessItemIcon()
	{
		// The process item button has a normal image and a rollover image, each in its own file.
		return new IconInfo(PROCESS_ITEM_ICON);
	}
	
	public static IconInfo getItemProcessItemRolloverIcon()
	{
		return new IconInfo(PROCESS_ITEM_ROLLOVER_ICON);
	}

    /**
     * Gets the icon.
     */
    public static IconInfo getTaskAddWorkIcon()
    {
        return new IconInfo(ITEM_TOOLBAR_ICONS, 2);
    }

    /**
     * Gets the icon.
     */
    public static IconInfo getFileDiffIcon()
    {
        // File commands take numbers 2 to 7 of the file image, and 8 and 9 are the item lock icons
        // above.
        return new IconInfo(FILE_TOOLBAR_ICONS, 2);
    }

	/**
	 * Gets the icon.
	 */
	public static IconInfo getFileAddIcon()
	{
		return new IconInfo(FILE_TOOLBAR_ICONS, 3);
	}

	/**
	 * Gets the icon.
	 */
	public static IconInfo getFileCheckinIcon()
	{
		return new IconInfo(FILE_TOOLBAR_ICONS, 4);
	}

	/**
	 * Gets the icon.
	 */
	public static IconInfo getFileCheckinUnlockIcon()
	{
		return new IconInfo(FILE_TOOLBAR_ICONS, 5);
	}

	/**
	 * Gets the icon.
	 */
	public static IconInfo getFileCheckoutIcon()
	{
		return new IconInfo(FILE_TOOLBAR_ICONS, 6);
	}

	/**
	 * Gets the icon.
	 */
	public static IconInfo getFileCheckoutLockIcon()
	{
		return new IconInfo(FILE_TOOLBAR_ICONS, 7);
	}
	
	/**
	 * VCM navigation and perspective icons take numbers 0 to 9 of the VCM image, with previous
	 * before next in each pair.
	 */
	public static IconInfo getVCMPreviousUnresolved()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 0);
	}

	public static IconInfo getVCMNextUnresolved()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 1);
	}
	
	public static IconInfo getVCMPreviousLocked()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 2);
	}

	public static IconInfo getVCMNextLocked()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 3);
	}

	public static IconInfo getVCMCommitChanges()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 4);
	}

	public static IconInfo getVCMComparePerspective()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 5);
	}

	public static IconInfo getVCMMergePerspective()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 6);
	}

	public static IconInfo getVCMTestPerspective()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 7);
	}

	public static IconInfo getVCMPreviousChanged()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 8);
	}

	public static IconInfo getVCMNextChanged()
	{
		return new IconInfo(VCM_TOOLBAR_ICONS, 9);
	}
	
	/*
	 * Perspective toolbar icons
	 */	
	public static IconInfo getContentPerspectiveIcon()
	{
		// The perspective image is a PNG and supplies the numbers 0 to 2.
		return new IconInfo(PERSPECTIVE_TOOLBAR_ICONS, 0);
	}

	public static IconInfo getChangePerspectiveIcon()
	{
		return new IconInfo(PERSPECTIVE_TOOLBAR_ICONS, 1);
	}

	public static IconInfo getStartVCMIcon()
	{
		return new IconInfo(PERSPECTIVE_TOOLBAR_ICONS, 2);
	}
	
	public static IconInfo getVerticalLayout()
	{
		// Unlike the other single images, this one is passed together with the number 0.
		return new IconInfo(VERTICAL_LAYOUT_ICON, 0);
	}
}
