package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.PromotionComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;

/**
 * Displays the Promotion dialog allowing a User to copy item types from
 * a child View to the current View.
 */
public class ViewPromotionOp extends DesktopOperation
{

	public void performDesktopAction(
		CylaVanDesktop desktop,
		ErrorHandler handler)
	{
		View view = desktop.getActiveView();
		if (view != null)
		{   
            PromotionComponent comp = new PromotionComponent();
			comp.setView(view);
			// The OK/Cancel result is not used here, and no refresh follows.
			m_context.showOKCancel(
                comp,
                desktop,
                Res.getString(Res.PROMOTION_DIALOG_TITLE),
                comp);
		}
	}

	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
	{
        // Enabled for any active View, read-only ones included.
        return (desktop.getActiveView() != null);
	}

	public String getID()
	{
		return "cylavan.view.promotion";
	}
}
