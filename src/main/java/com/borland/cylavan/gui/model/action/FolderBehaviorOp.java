/*
 * Lets the user edit the branch-on-change and configuration behavior of folders in a
 * BehaviorComponent dialog, then applies the choices on a progress meter's runnable.
 * performItemsAction checks the selection and brackets the edit with pre and post listener hooks.
 * modifyFolderBehavior collects the choices and confirmations, countFolders sizes the meter for
 * tree mode, and applyToFolders writes each folder's behavior, recursing when the whole tree is
 * chosen.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.BehaviorComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.Folder;
import com.cylavan.TypedResource;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberBehavior;
import com.cylavan.viewcomparemerge.MergePreview;

public class FolderBehaviorOp extends ItemOperation {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------
	private static final String BEHAVIOR_KEY = "BEHAVIOR"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------
	protected void cleanup() {
	}

	/**
	 * The selection must be non-empty, and every member must be an existing Folder outside a
	 * MergePreview view; a single failing member disables the whole operation.
	 */
	protected boolean isEnabled(ItemContainer container, ErrorHandler errorHandler) {
		if (container == null) {
			return false;
		}

		IViewMembers list = container.getSelectedItems();
		if (list == null) {
			return false;
		}
		if (list.size() <= 0) {
			return false;
		}
		for (int i=0; i<list.size(); i++) {
			ViewMember folder = list.getAt(i);
			if (!(folder instanceof Folder)) {
				return false;
			}
			if (folder.isNew()) {
				return false;
			}
			View view = folder.getView();
			if (view instanceof MergePreview) {
				return false;
			}
		}
		return true;
	}

	protected void performItemsAction(ItemContainer container, ErrorHandler errorHandler) {
		if (isEnabled(container, errorHandler)) {
			IViewMembers items = container.getSelectedItems();
			boolean success = true;

			// notify operation listeners
			OperationListenerManager manager = OperationListenerManager.getManager();
			// The outer pre hook fires before the try and the outer post hook fires after it on
			// both paths. Success or failure is signalled by whether items sit in the second or
			// the third PostItemsOpEvent argument.
			manager.preHookItems(new PreItemsOpEvent(container, items, this));
			try {
				manager.preSubHookItems(new PreItemsOpEvent(container, items, this));
				modifyFolderBehavior(container, errorHandler, items);
				// refreshProperties runs only if modifyFolderBehavior returns normally. Any
				// Throwable, including one raised from the dialogs, reports the items as failed
				// and shows the error.
				container.refreshProperties(items);
				manager.postSubHookItems(new PostItemsOpEvent(container, items, null, null, this));
			} catch (Throwable t) {
				success = false;
				manager.postSubHookItems(new PostItemsOpEvent(container, null, items, null, this));

				// display the error message
				UserInput.showError(errorHandler, t);
			}

			// notify operation listeners
			if (success) {
				manager.postHookItems(new PostItemsOpEvent(container, items, null, null, this));
			} else {
				manager.postHookItems(new PostItemsOpEvent(container, null, items, null, this));
			}
		}
	}

	// ------------------------------------------------------------------------
	// General interface
	// ------------------------------------------------------------------------
	public String getID() {
		return "cylavan.folder.behavior"; //$NON-NLS-1$
	}

	public void modifyFolderBehavior(final Object container, final ErrorHandler errorHandler, final IViewMembers items) {
		final BehaviorComponent behavior = new BehaviorComponent();
		behavior.setItems(items);
		// Cancelling the dialog returns quietly, so performItemsAction still reports the items as
		// successful.
		if (!m_context.showOKCancel(behavior, container, Res.getString(Res.FOLDER_BEHAVIOR_TITLE), null)) {
			return;
		}

		Object res;
		String msg;
		boolean updateBranch = true;
		boolean updateConfig = true;

		// when applying to the whole folder tree, ask whether unchanged settings should be applied too
		if (behavior.getApplyFolderTree()) {
			if (!behavior.isBranchChanged()) {
				msg=Res.getString(Res.BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG);
				res = m_context.yesNoCancelMessage(msg, ErrorHandler.WARNING);
				if (res == ErrorHandlerOption.CANCEL) {
					return;
				}
				updateBranch = res == ErrorHandlerOption.YES;
			}
			if (!behavior.isConfigurationChanged()) {
				msg=Res.getString(Res.CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG);
				res = m_context.yesNoCancelMessage(msg, ErrorHandler.WARNING);
				if (res == ErrorHandlerOption.CANCEL) {
					return;
				}
				updateConfig = res == ErrorHandlerOption.YES;
			}
		}

		// confirm floating configuration
		boolean warnFloatingCfg = false;
		// The warning fires if any selected folder is not branched while the chosen configuration
		// is the tip. Its answer overrides the earlier configuration choice: Yes to the earlier
		// question and then No here leaves the configuration unchanged.
		for (int i=0; i<items.size(); i++) {
			Folder folder = (Folder)items.getAt(i);
			if (folder.getBehavior().getBranchState() == TypedResource.BranchState.NOT_BRANCHED.getID()) {
				if (behavior.getViewConfiguration().isTip()) {
					warnFloatingCfg = true;
				}
			}
		}
		if (warnFloatingCfg) {
			res = m_context.yesNoCancelMessage(Res.getString(Res.FOLDER_CONFIGURATION_FLOATING_WARNING_MSG), ErrorHandler.WARNING);
			if (res == ErrorHandlerOption.CANCEL) {
				return;
			}
			updateConfig = res == ErrorHandlerOption.YES;
		}
		// These final copies let the anonymous runnables read the decisions.
		final boolean updateBranch_ = updateBranch;
		final boolean updateConfig_ = updateConfig;

		// nothing to do unless the branch or the configuration is updated
		if (!updateBranch_ && !updateConfig_) {
			return;
		}
		// launch the progress dialog and do the operation
		OperationControl control = null;
		// Tree mode uses only the first selected folder, and the meter's total is the size of its
		// subtree. The else branch totals the selection size and applies each folder with
		// recursion off.
		if (behavior.getApplyFolderTree()) {
			// multiple folders will be modified so we have to count them
			final Folder folder = (Folder)items.getAt(0);
			int totalFolders = countFolders(folder);
			control = DialogUtils.createProgressMeter(container);

			final OperationControl progress = control;
			Runnable runnable = new Runnable() {
				public void run() {
					// The runnable waits until the meter is visible before it reports any
					// progress.
					progress.waitForVisible();
					applyToFolders(container, folder, behavior.getBranchEnabled(), behavior.getBranchOnChange(), behavior.getViewConfiguration(), behavior.getApplyFolderTree(), progress, updateConfig_, updateBranch_, errorHandler);
					progress.done();
				}
			};
			progress.start(Res.getString(Res.FOLDER_BEHAVIOR_TITLE), totalFolders, runnable);
		} else {
			// one or more user-selected folders
			control = DialogUtils.createProgressMeter(container);
			final OperationControl progress = control;
			Runnable runnable = new Runnable() {
				public void run() {
					progress.waitForVisible();
					for (int i=0; i<items.size(); i++) {
						Folder folder = (Folder)items.getAt(i);
						applyToFolders(container, folder, behavior.getBranchEnabled(), behavior.getBranchOnChange(), behavior.getViewConfiguration(),	behavior.getApplyFolderTree(), progress, updateConfig_, updateBranch_, errorHandler);
					}
					progress.done();
				}
			};
			progress.start(Res.getString(Res.FOLDER_BEHAVIOR_TITLE), items.size(), runnable);
		}

		// If the meter is still visible after start returns, it is closed here.
		if (control != null && control.isVisible()) {
			control.done();
		}
	}

	/**
	 * New folders, together with their subtrees, count as 0. For example, a root with two existing
	 * subfolders, one of which holds a new child, counts 1 + 1 + 1 = 3.
	 */
	private int countFolders(Folder folder) {
		if (folder.isNew()) {
			return 0;
		}
		int count = 1;
		Folder[] subs = folder.getSubFolders();
		for(int i=0; i<subs.length; i++) {
			count += countFolders(subs[i]);
		}
		return count;
	}

	/**
	 * A new folder is skipped together with its entire subtree. When the meter has its own error
	 * handler, that handler replaces the one passed in, and next advances the meter once per
	 * folder.
	 */
	private void applyToFolders(final Object container, Folder root, boolean branchEnabled, boolean branch, ViewConfiguration config, boolean recurse, OperationControl control, boolean updateConfig, boolean updateBranch, ErrorHandler errorHandler) {
		if (root.isNew()) {
			return;
		}
		try {
			if (control != null) {
				if (control.getErrorHandler() != null) {
					errorHandler = control.getErrorHandler();
				}
				control.next(root.getName());
			}
			// set behavior
			ViewMemberBehavior viewMemberBehavior = root.getBehavior();
			// A tip configuration is stored as floating; any other is stored as given. setBehavior
			// is called only if the configuration changed or the branch setting was applied with
			// branching enabled.
			if (updateConfig) {
				if (config.isTip()) {
					viewMemberBehavior.setFloatingConfig();
				} else {
					viewMemberBehavior.setConfiguration(config);
				}
			}
			if (updateBranch) {
				if (branchEnabled) {
					viewMemberBehavior.setBranchOnChange(branch);
				}
			}
			if ((updateConfig) || (updateBranch && branchEnabled)) {
				// set new behavior
				root.setBehavior(viewMemberBehavior);
			}
		} catch (Exception except) {
			// A failure on one folder produces a warning keyed by BEHAVIOR_KEY, or an error dialog
			// when there is no meter, and the recursion below still continues.
			if (control != null) {
				m_context.warn(control, BEHAVIOR_KEY, Res.formatKey(Res.BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG, new Object[]{root.getName()}), except.getMessage());
			} else {
				m_context.showError(except);
			}
		}

		// recurse
		if (recurse) {
			Folder[] subs = root.getSubFolders();
			// Cancelling the meter stops the loop before the next sibling, while the folder being
			// worked on still finishes.
			for(int i=0; i<subs.length && (control == null || !control.isCanceled()); i++) {
				applyToFolders(container, subs[i], branchEnabled, branch, config, recurse, control, updateConfig, updateBranch, errorHandler);
			}
		}
	}
}
