/*
 * Each instance stands for one perspective, MERGE, TEST or COMPARE, and all instances share one
 * ID. Performing it passes its perspective to DialogUtils.showVCMPerspective for the target, and
 * its toggle shows as on when the target's current perspective equals its own.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;

public class VCMSessionPerspectiveOp extends ToggleOperation
{
	public final static int MERGE=0;
	public final static int TEST=1;
	public final static int COMPARE=2;

	public static final String COMPARE_SHOW_UNRESOLVED="CompareShowUnresolved";
	public static final String COMPARE_SHOW_ALL_TYPES="CompareShowAllTypes";

	int m_perspective;

	VCMSessionPerspectiveOp(int perspective)
	{
		m_perspective=perspective;
	}

	public String getID()
	{
		return("cylavan.vcmsession.perspective");
	}

	public void performAction(Object target, ErrorHandler handler)
	{
		DialogUtils.showVCMPerspective(target,m_perspective,null);
	}

	public boolean isEnabled(Object target, ErrorHandler handler)
	{
		return true;
	}

	public boolean isToggleOn(Object target, ErrorHandler handler)
	{
		return(DialogUtils.getVCMPerspective(target) == m_perspective);
	}
}
