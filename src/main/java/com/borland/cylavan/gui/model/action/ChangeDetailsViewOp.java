/*
 * Hides the embedded editors pane as a toggle action. performAction asks the view component behind
 * the source for its embedded editor context and calls showPane(false), wrapped in pre and post
 * item hooks that carry empty member lists. The toggle reads as on while the pane is not showing,
 * and the action is enabled only when the context has editors.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.EmbeddedEditorContext;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ViewMemberList;

public class ChangeDetailsViewOp extends ToggleOperation
{
	/**
	 * @see Operation#getID()
	 */
	public String getID()
	{
		return "cylavan.detailspane.detailsview";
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
			// No enabled check is repeated here, so a direct call hides the pane even when the
			// context has no editors.
			ee.showPane(false);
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

		return (ee != null && !(ee.isShowing()));
	}

	/**
	 * Returns the embedded editor context to use based on the source object.
	 */
	private EmbeddedEditorContext getEmbeddedEditor(Object source)
	{
		ViewComponent vc= ViewComponent.getViewComponent(source);

		return (vc != null) ? vc.getEmbeddedEditor() : null;
	}
}
