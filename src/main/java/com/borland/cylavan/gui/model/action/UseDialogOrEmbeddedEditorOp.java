/*
 * Toggle that flips whether the embedded editor context of the source's view component uses its
 * editor. isToggleOn reads the same flag that performAction inverts. The operation is enabled only
 * when a view component with an embedded editor context is found.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.EmbeddedEditorContext;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ViewMemberList;

public class UseDialogOrEmbeddedEditorOp extends ToggleOperation
{
	public String getID()
	{
		return "cylavan.detailspane.usedialogorembeddededitor";
	}

	public void performAction(Object source, ErrorHandler h)
	{
		EmbeddedEditorContext ee = getEmbeddedEditor(source);
		if (ee != null)
		{
			// Listeners are still notified through pre and post hooks, but with an empty item
			// list, because no items change.
			ViewMemberList empty = new ViewMemberList();
			OperationListenerManager manager = OperationListenerManager.getManager();
			manager.preHookItems(new PreItemsOpEvent(source, empty, this));

			ee.setUseEditor(!ee.useEditor());

			manager.postHookItems(new PostItemsOpEvent(source, empty, empty, empty, this));
		}
	}

	public boolean isEnabled(Object source, ErrorHandler h)
	{
		EmbeddedEditorContext ee = getEmbeddedEditor(source);
		return (ee != null);
	}

	public boolean isToggleOn(Object source, ErrorHandler h)
	{
		EmbeddedEditorContext ee = getEmbeddedEditor(source);
		return (ee != null && ee.useEditor());
	}

	private EmbeddedEditorContext getEmbeddedEditor(Object source)
	{
		ViewComponent vc = ViewComponent.getViewComponent(source);
		return vc != null ? vc.getEmbeddedEditor() : null;
	}
}
