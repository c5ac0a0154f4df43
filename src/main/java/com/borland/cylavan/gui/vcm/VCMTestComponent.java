/*
 * Content component for a VCM test perspective that returns a fixed ID, a frame icon, a toolbar
 * icon and the perspective action looked up by that ID.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.ContentComponent;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultToolbars;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ToolbarIcons;

public class VCMTestComponent extends ContentComponent
{
	static final long serialVersionUID = 0L;
	/**
	 * Public and not final; getActionInfo reads its current value on each call.
	 */
	public static String ID = "VCMTest";
	private static final IconInfo ICON = new IconInfo( "VCMPerspective.gif", 2);

	VCMTestComponent()
	{
	}

	public String getID()
	{
		return ID;
	}

	public IconInfo getFrameIcon()
	{
		return ICON;
	}

	public IconInfo getToolbarIcon()
	{
		return ToolbarIcons.getVCMTestPerspective();
	}

	public ActionInfo getActionInfo()
	{
		return DefaultToolbars.getVCMPerspectiveAction(ID);
	}
}
