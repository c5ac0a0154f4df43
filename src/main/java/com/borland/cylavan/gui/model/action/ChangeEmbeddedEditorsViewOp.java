/*
 * Counterpart of the details-view toggle. performAction resolves the source to a view component's
 * embedded editor context and calls showPane(true) between pre and post item hooks, which carry
 * empty member lists because no items are changed. The toggle reads as on exactly when the pane is
 * showing, so this operation and the details toggle report opposite states for the same context.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.EmbeddedEditorContext;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ViewMemberList;

public class ChangeEmbeddedEditorsViewOp extends ToggleOperation
{
	/**
	 * @see Operation#getID()
	 */
	public String getID()
	{
		return "cylavan.detailspane.embeddededitorsview";
	}

	/**
	 * @see Operation#performAction(Object, ErrorHandler)
	 */
	public void performAction(Object source, ErrorHandler handler)
	{
		EmbeddedEditorContext ee= getEmbeddedEditor(source);

		if (ee != null)
		{
			ViewMemberList empty= new ViewMemberList();

			OperationListenerManager manager= OperationListenerManager.getManager();
			manager.preHookItems(new PreItemsOpEvent(source, empty, this));
			ee.showPane(true);
			manager.postHookItems(new PostItemsOpEvent(source, empty, empty, empty, this));
		}
	}


	/**
	 * @see Operation#isEnabled(Object, ErrorHandler)
	 */
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		EmbeddedEditorContext ee= getEmbeddedEditor(source);

		return (ee != null && ee.hasEditors());
	}

	/**
	 * @see ToggleOperation#isToggleOn(Object, ErrorHandler)
	 */
	public boolean isToggleOn(Object source, ErrorHandler handler)
	{
		EmbeddedEditorContext ee= getEmbeddedEditor(source);

		return (ee != null && ee.isShowing());
	}

	/**
	 * Returns the embedded editor context to use based on the source object.
	 */
	private EmbeddedEditorContext getEmbeddedEditor(Object source)
	{
		ViewComponent vc= ViewComponent.getViewComponent(source);

		// A source with no view component yields null, so performAction does nothing and both
		// queries return false.
		return (vc != null) ? vc.getEmbeddedEditor() : null;
	}
}
