package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILayout;

/**
 * Op to swap the splitter orientation of the source of this operation.
 */
public class ViewerLayoutOp extends ToggleOperation
{
	/**
	 * Compute whether the state of the toggle should be 'on' for this ILayout item.  It is associated
	 * with the toggle button indicating an alternate layout
	 * @see ToggleOperation#isToggleOn(Object, ErrorHandler)
	 */
	public boolean isToggleOn(Object source, ErrorHandler h)
	{
		ILayout layout = getLayout(source);
		// A source with no layout reads as off, and isEnabled disables the toggle in that case.
		return layout != null && layout.isLayoutVertical();
	}
	
	/**
	 * @see Operation#getID
	 */
	public String getID()
	{
		return "cylavan.itemlist.changescope"; //$NON-NLS-1$
	}

	/**
	 * Perform this operation on the source.
	 * @param source the source of this operation request
	 * @param handler the error handler
	 * @see Operation#performAction(Object, ErrorHandler)
	 */	
	public void performAction(Object source, ErrorHandler handler)
	{
		ILayout layout = getLayout(source);
		if (layout != null)
		{
			// Each call flips the orientation, so two calls restore the original layout.
			layout.setLayoutVertical(!layout.isLayoutVertical());
		}
		
	}

	/**
	 * @see Operation#isEnabled(Object, ErrorHandler)
	 */
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		return getLayout(source) != null;
	}
	
	/**
	 * Return the ILayout for the source, or null if neither the source nor its ViewComponent is an ILayout
	 */
	public static ILayout getLayout(Object source)
	{
		// The source itself is used before its ViewComponent when both are ILayout.
		if (source instanceof ILayout)
			return (ILayout)source;
			
		ViewComponent vc = ViewComponent.getViewComponent(source);
		if (vc instanceof ILayout)
			return (ILayout)vc;
			
		return null;
	}

}
