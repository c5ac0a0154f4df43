/*
 * Shows a diff tree in two or three side-by-side tree views (left/right, or left/base/right) and
 * turns user edits on those views into diff tree operations. refresh() picks a structure builder
 * and builds the root, on the calling thread. handleBuiltTree then gives each active view its own
 * DiffTreeModel over the shared DiffTree and requests a range rebuild. rebuildRanges coalesces
 * requests onto the Swing event queue, where DiffTreeMergeRangeBuilder computes ranges that go to
 * the merger UI and the range actions. Copy, delete, cut/copy and paste actions read the selection
 * of one view and run operations through makeOperations, which keeps selection and scroll
 * position. dispose must be called to detach the config, operations and diff tree listeners.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.DefaultMergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.DefaultMergerUI;
import com.borland.dspspb.merger.mergecomponent.MergeComponent;
import com.borland.dspspb.merger.mergecomponent.MergeComponentContainer;
import com.borland.dspspb.merger.mergecomponent.MergeComponentFactory;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergerUI;
import com.borland.dspspb.merger.mergecomponent.panes.MergeComponentScroller;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DefaultDiffTreeStructureBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeModel;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeStructureBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.FakeDiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced.AdvancedDiffTreeStructureBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.alternative.AlternativeDiffTreeStructureBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.event.DiffTreeNodeStateEvent;
import com.borland.dspspb.merger.mergecomponent.treemerge.event.DiffTreeNodeStateListener;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.ClipboardOperations;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.CopyOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.DeleteOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.DiffTreeOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.DiffTreeOperations;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.UpdatableAction;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.UpdatableActionList;
import com.borland.dspspb.merger.mergecomponent.treemerge.ranges.DiffTreeMergeRangeBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.ranges.actions.SelectedRangeActions;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.ColorPreferences;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.DiffTreeViewSelectionCoordinator;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.util.CancelException;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.TreePath;

public class DefaultTreeMergeUI extends DefaultMergeComponentUI implements
		TreeMergeUI, MergeComponentContainer {

	/**
	 * Action kind codes passed to getActionName to choose a localized label; COPY, CUT, PASTE and
	 * DELETE are 0 to 3.
	 */
	private static final int COPY = 0;

	private static final int CUT = 1;

	private static final int PASTE = 2;

	private static final int DELETE = 3;

	/**
	 * Three views are always created, indexed by position, but only the first _mergeComponentCount
	 * are in use for the current merge type.
	 */
	private DefaultTreeMergeComponent[] _treeViews;

	/**
	 * Shared selection model for all views; it also saves and restores selection around tree
	 * rebuilds, swaps and operations.
	 */
	private DiffTreeViewSelectionCoordinator _selectionCoordinator;

	/**
	 * Single diff tree shared by every view; each view sees it through a DiffTreeModel bound to
	 * its own position.
	 */
	private DiffTree _diffTree;

	private ConfigPropertyChangeListener _configListener;

	private SmartExpandAction _smartExpandAction;

	private ExpandAllAction _expandAllAciton;

	private CollapseAllAction _collapseAllAction;

	private ShowUncommitedAction _showUncommitedAction;

	private HideUnmodifiedAction _hideUnmodifiedAction;

	/**
	 * Actions that depend on the current selection; rebuilt by initSelectionActions on each
	 * accepted merge type change and null until then.
	 */
	private UpdatableActionList _selectionActions;

	/**
	 * Undo and redo actions, refreshed whenever the diff tree operations list changes.
	 */
	private UpdatableActionList _operationActions;

	/**
	 * Set by scheduleScrolltoDifference and reset to false at the end of the next updateRanges.
	 */
	private boolean _scrollToDifference;

	private DiffTreeComponentSystem _diffTreeComponentSystem;

	/**
	 * When true, every makeOperations call commits right after applying, and turning it on commits
	 * anything pending.
	 */
	private boolean _autoCommit;

	private boolean _compareRoots;

	private boolean _compactView;

	private CompactViewAction _compactViewAction;

	/**
	 * Set by verifyDiffTreeStructureBuilder only when the alternative builder is chosen; it
	 * disables the copy, cut/copy and paste actions.
	 */
	private boolean _disableCopyAction;

	private MergeRangeSelectionManager _mergeRangeSelectionManager;

	private SelectedRangeActions _selectedRangeActions;

	/**
	 * Row at the vertical center of each view, recorded by markScrolling and used once by
	 * restoreScrollingLater; -1 means nothing to restore for that view.
	 */
	private int[] _centerVisibleRows = new int[3];

	/**
	 * Expansion and structure changes alter which rows are shown, so both lead to a range rebuild.
	 */
	private DiffTreeNodeStateListener _diffTreeNodeStateListener = new DiffTreeNodeStateListener() {
		public void expansionStateChanged(DiffTreeNodeStateEvent event) {
			rebuildRanges();
		}

		public void structureChange(DiffTreeNodeStateEvent event) {
			rebuildRanges();
		}
	};

	/**
	 * Cached canCommit value, so the "canCommit" property event fires only on real transitions.
	 */
	private boolean _canCommit;

	/**
	 * Compares the operations' current canCommit with the cache; the old value given to
	 * firePropertyChange is the negation because it only fires after a flip, e.g. false to true
	 * fires (false, true).
	 */
	private ChangeListener _canCommitPropertyChangePropagator = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			boolean newCanCommit = _diffTree.getOperations().canCommit();
			if (_canCommit != newCanCommit) {
				_canCommit = newCanCommit;
				firePropertyChange("canCommit", !_canCommit, _canCommit);
			}
		}
	};

	private RebuildRangesRequest _rebuildRangesRequest = new RebuildRangesRequest();

	/**
	 * False from the start of refresh until handleBuiltTree finishes, which sets it true even when
	 * building failed or was cancelled.
	 */
	private boolean _stable = false;

	/**
	 * Guards rebuildRanges so at most one of its runnables sits on the event queue.
	 */
	private boolean rebuildChanesSheduled = false;

	/**
	 * Uses a factory that wraps the DiffTree passed as parameters in a DefaultTreeMergeComponent
	 * for each position and supplies no row header.
	 */
	public DefaultTreeMergeUI(int mergeType) {
		this(mergeType,
				new MergeComponentFactory() {
					public MergeComponent createMergeComponent(int position,
							Object parameters) {
						return new DefaultTreeMergeComponent(
								(DiffTree) parameters, position);
					}

					/**
					 * @see com.borland.dspspb.merger.mergecomponent.MergeComponentFactory#createRowHeaderView(int,
					 *      java.lang.Object)
					 */
					public Component createRowHeaderView(int position,
							Object parameters) {
						return null;
					}
				});
	}

	/**
	 * The diff tree and all three views exist before setup runs; _mergerUI is only read after
	 * setup, which supplies it.
	 */
	public DefaultTreeMergeUI(int mergeType, MergeComponentFactory factory) {
		_treeViews = new DefaultTreeMergeComponent[3];
		_diffTree = new DiffTree(new DefaultDiffTreeStructureBuilder());
		_diffTree.addDiffTreeNodeStateListener(_diffTreeNodeStateListener);

		// All three views are built whatever the merge type, so switching type only changes models
		// and context ids, not components.
		for (int i = 0; i < 3; i++) {
			_treeViews[i] = (DefaultTreeMergeComponent) factory
					.createMergeComponent(i, _diffTree);
		}
		_selectionCoordinator = new DiffTreeViewSelectionCoordinator(this);

		setup(mergeType, factory);

		setLayout(new BorderLayout());
		add(_mergerUI.getUIComponent(), BorderLayout.CENTER);
		// Needs the range selection model of _mergerUI, which exists only after setup.
		_mergeRangeSelectionManager = new MergeRangeSelectionManager(
				_treeViews, _mergerUI.getMergeRangeSelectionModel(),
				_mergeComponentCount);

		_autoCommit = ((Boolean) ConfigAccess.getConfig().getValue(AUTO_COMMIT))
				.booleanValue();

		_smartExpandAction = new SmartExpandAction();
		_expandAllAciton = new ExpandAllAction();
		_collapseAllAction = new CollapseAllAction();

		// Expand actions stay disabled until a tree has been built; handleBuiltTree and swap
		// enable them.
		setExpandActionsEnabled(false);

		_compactViewAction = new CompactViewAction();

		_showUncommitedAction = new ShowUncommitedAction();
		_hideUnmodifiedAction = new HideUnmodifiedAction();

		_selectedRangeActions = new SelectedRangeActions(this);

		// Undo and redo follow the operations list; updateActions sets their enabled state before
		// anything happens.
		_operationActions = new UpdatableActionList(_diffTree.getOperations());
		_operationActions.addAction(new UndoAction());
		_operationActions.addAction(new RedoAction());
		_operationActions.updateActions();
		ConfigAccess.getConfig().addConfigPropertyChangeListener(
				getConfigListener());

		// initialize font and colors
		Font treeFont = getFontFromConfig();
		// Font and colors come from the config at start; ConfigListener keeps them current
		// afterwards.
		setTreeFont(treeFont);
		initColors();

		boolean compactView = getCompactViewFromConfig();
		// setCompactView returns early when the value equals the current field (initially false),
		// so only a stored true causes a write and a rebuild here.
		setCompactView(compactView);

		setFocusable(false);

		// The cache is seeded before the propagator is attached so its first comparison uses the
		// real state.
		_canCommit = _diffTree.getOperations().canCommit();
		_diffTree.getOperations().addChangeListener(
				_canCommitPropertyChangePropagator);

		DefaultMergerUI mergerUI = (DefaultMergerUI) _mergerUI;
		// For each active position, the scroller's scroll up and scroll down actions are
		// registered in the view's action map and bound to keys while the view has focus.
		for (int i = 0; i < MergeComponentHelper.getMergeComponentCount(
				getMergeType()); i++) {
			MergeComponentScroller componentScroller = mergerUI
					.getMergeComponentScroller(i);

			Action scrollUpAction = componentScroller.getScrollUpAction();
			this._treeViews[i].getActionMap().put(scrollUpAction,
					scrollUpAction);
			InputMap inputMap = this._treeViews[i].getInputMap(JComponent.WHEN_FOCUSED);
			// Alt+Up and F7 both trigger scroll up in the focused tree.
			inputMap.put(KeyStroke.getKeyStroke("alt UP"), scrollUpAction);
			inputMap.put(KeyStroke.getKeyStroke("F7"), scrollUpAction);
			String description = (String) scrollUpAction.getValue(Action.SHORT_DESCRIPTION);
			// The key hint is appended only when the tooltip lacks "F7", so running this again
			// over the same action does not repeat it; a null tooltip becomes " F7, Alt+UP".
			if(description == null || description.indexOf("F7") == -1){
				scrollUpAction.putValue(Action.SHORT_DESCRIPTION, ((description == null)?"":description) + " F7, Alt+UP");
			}
			
			Action scrollDownAction = componentScroller.getScrollDownAction();
			this._treeViews[i].getActionMap().put(scrollDownAction,
					scrollDownAction);
			inputMap = this._treeViews[i].getInputMap(JComponent.WHEN_FOCUSED);
			inputMap.put(KeyStroke.getKeyStroke("alt DOWN"), scrollDownAction);
			inputMap.put(KeyStroke.getKeyStroke("F8"), scrollDownAction);
			description = (String) scrollDownAction.getValue(Action.SHORT_DESCRIPTION);
			// Same as scroll up: the hint is added once, keyed on "F8".
			if(description == null || description.indexOf("F8") == -1) {
				scrollDownAction.putValue(Action.SHORT_DESCRIPTION, ((description == null)?"":description) + " F8, Alt+DOWN");
			}
		}
	}

	public MergeComponent getMergeComponent(int position) {
		return _treeViews[position];
	}

	public TreeMergeComponent getMergeTreeComponent(int position) {
		return _treeViews[position];
	}

	public Component[] getTreeViews() {
		return _treeViews;
	}

	public boolean isAutoCommit() {
		return _autoCommit;
	}

	/**
	 * Turning auto commit on commits pending operations at once, with confirmation.
	 */
	public void setAutoCommit(boolean set) {
		_autoCommit = set;
		if (_autoCommit && canCommit()) {
			commit(true);
		}
	}

	public void scheduleScrolltoDifference(boolean scrollToDifference) {
		_scrollToDifference = true;
	}

	/**
	 * The new system receives the current merge type; a null system is allowed, and refresh does
	 * nothing until one is set.
	 */
	public void setDiffTreeComponentSystem(DiffTreeComponentSystem system) {
		_diffTreeComponentSystem = system;
		if (_diffTreeComponentSystem != null) {
			_diffTreeComponentSystem.setMergeType(getMergeType());
		}
	}

	public DiffTreeComponentSystem getDiffTreeComponentSystem() {
		return _diffTreeComponentSystem;
	}

	public TreeMergeSelection getSelectionModel() {
		return _selectionCoordinator;
	}

	public boolean isStable() {
		return _stable;
	}

	public boolean isDisabledCopyAction() {
		return _disableCopyAction;
	}

	/*
	 * Rebuilds structure from scratch
	 */
	public void refresh() {
		// Without a component system there is nothing to build from.
		if (_diffTreeComponentSystem == null) {
			return;
		}
		_stable = false;

		// The builder is chosen before every build, so changed options take effect on the next
		// refresh.
		verifyDiffTreeStructureBuilder();

		// Ranges are cleared first so stale ranges are not shown over a tree that is about to be
		// replaced.
		updateRanges((MergeRange[][][]) null);
		// Restored in handleBuiltTree once the new tree is installed.
		_selectionCoordinator.saveState();

		Cursor cursor = null;
		// The wait cursor is set only when it is not already showing; otherwise cursor is set to
		// null so the finally block does not restore a wait cursor set by a caller.
		try {
			cursor = getUIComponent().getCursor();
			if (!cursor.equals(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))) {
				getUIComponent().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
				cursor = null;
			}

			final ProgressObserver progressTask = setupObserver();
			buildTree(progressTask);
		} finally {
			if (cursor != null) {
				getUIComponent().setCursor(cursor);
			}
		}
	}

	/**
	 * Runs the builder on the calling thread; cancellation or any other error leaves the root
	 * null, and handleBuiltTree still runs so the UI leaves its unstable state.
	 */
	private void buildTree(final ProgressObserver progressTask) {

		// running tree building
		DiffTreeNode rootNode = null;
		try {
			rootNode = _diffTree.buildTree(progressTask, _diffTreeComponentSystem);
		} catch (CancelException cex) {
			// OK
		} catch (Throwable th) {
			th.printStackTrace();
		} finally {
			final DiffTreeNode root = rootNode;
			// Swing components may only be changed on the event dispatch thread, so a tree built
			// elsewhere is handed over with invokeLater.
			if (!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						handleBuiltTree(root);
					}
				});
			} else {
				handleBuiltTree(root);
			}
		}
	}

	/**
	 * With a root, each active view gets a fresh model for its position and ranges are rebuilt;
	 * with a null root the old models stay.
	 */
	private void handleBuiltTree(DiffTreeNode root) {

		// Center rows are recorded before the models change so restoreScrolling can bring the same
		// rows back into view.
		markScrolling();

		try {
			if (root != null) {
				_diffTree.setRootNode(root);

				for (int i = 0; i < _mergeComponentCount; i++) {
					DiffTreeModel model = new DiffTreeModel(_diffTree, i);
					_treeViews[i].setModel(model);
				}

				rebuildRanges();
				setExpandActionsEnabled(true);
			}
		} finally {
			// In a finally block so a failure still marks the UI stable, restores selection and
			// restores scrolling.
			_stable = true;
			_selectionCoordinator.restoreState();
			restoreScrolling();
		}
	}

	/**
	 * Undoes every registration made by this UI: the operations and diff tree listeners, the
	 * config listener, the property listener of CompactViewAction, all actions and all three
	 * views.
	 */
	public void dispose() {
		_diffTree.getOperations().removeChangeListener(
				_canCommitPropertyChangePropagator);
		_selectedRangeActions.dispose();
		_compactViewAction.dispose();
		_smartExpandAction.dispose();
		_expandAllAciton.dispose();
		_collapseAllAction.dispose();
		_showUncommitedAction.dispose();
		_hideUnmodifiedAction.dispose();
		disposeActionList(_operationActions);
		disposeActionList(_selectionActions);
		_mergeRangeSelectionManager.dispose();
		_diffTree.removeDiffTreeNodeStateListener(_diffTreeNodeStateListener);
		_selectionCoordinator.dispose();
		for (int i = 0; i < 3; i++) {
			_treeViews[i].dispose();
		}

		// getConfigListener returns the same instance that was registered in the constructor, so
		// the removal matches.
		ConfigAccess.getConfig().removeConfigPropertyChangeListener(
				getConfigListener());
		super.dispose();
	}

	private void setExpandActionsEnabled(boolean enabled) {
		_smartExpandAction.setEnabled(enabled);
		_expandAllAciton.setEnabled(enabled);
		_collapseAllAction.setEnabled(enabled);
	}

	/**
	 * Disposes each action and then the list; a null list, such as selection actions before any
	 * merge type change, is ignored.
	 */
	private void disposeActionList(UpdatableActionList list) {
		if (list == null) {
			return;
		}

		UpdatableAction[] actions = list.getActions();
		for (int i = 0; i < actions.length; i++) {
			actions[i].dispose();
		}

		list.dispose();
	}

	/**
	 * Acts only when the base class accepts the change: drops old selection and range actions,
	 * updates counts and context ids, passes the type to the component system and diff tree, then
	 * rebuilds the actions; the null checks cover fields that may not be assigned yet.
	 */
	public boolean setMergeType(int mergeType) {
		if (super.setMergeType(mergeType)) {
			// In two-way mode only positions 0 and 1 are shown, so the third view loses its model;
			// shouldRebuildRanges only checks the active views.
			if (_mergeType == 2) {
				_treeViews[2].setModel(null);
			}
			if (_selectedRangeActions != null) {
				_selectedRangeActions.unregisterActions();
			}
			if (_selectionActions != null) {
				disposeActionList(_selectionActions);
			}
			if (_mergeRangeSelectionManager != null) {
				_mergeRangeSelectionManager
						.setMergeComponentCount(_mergeComponentCount);
			}

			assignContextIds();

			if (_diffTreeComponentSystem != null) {
				_diffTreeComponentSystem.setMergeType(_mergeType);
			}
			if (_diffTree != null) {
				_diffTree.setMergeType(_mergeType);
			}

			// The selection actions depend on the type; for example type 3 adds copies to and from
			// the base.
			initSelectionActions();
			if (_selectedRangeActions != null) {
				_selectedRangeActions.registerActions();
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Range actions are recreated for the new split and ranges recomputed.
	 */
	public boolean setHorizontalSplit(boolean set) {
		if (super.setHorizontalSplit(set)) {
			_selectedRangeActions.dispose();
			_selectedRangeActions = new SelectedRangeActions(this);
			rebuildRanges();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The base class is told to update the UI only in three-way mode; in two-way mode with
	 * updateUI set, the UI switches to type 3, which rebuilds the actions itself.
	 */
	public boolean setMixedSplitMode(boolean set, boolean updateUI) {
		if (super.setMixedSplitMode(set, updateUI
				&& getMergeType() == 3)) {
			if (updateUI) {
				if (getMergeType() == 2) {
					setMergeType(3);
				} else {
					_selectedRangeActions.dispose();
					_selectedRangeActions = new SelectedRangeActions(this);
					rebuildRanges();
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Last editable flags per position, all true at start; used only to detect a change in
	 * setComponentsEditable.
	 */
	private boolean[] editableFlags = new boolean[3];
	{
		Arrays.fill(editableFlags, true);
	}

	/**
	 * Range actions are recreated only if a flag differs, e.g. {true,false,true} after all-true
	 * recreates them once and the same array again does nothing; only the first set.length entries
	 * are compared.
	 */
	public void setComponentsEditable(boolean[] set) {
		boolean changed = false;
		for (int i = 0; i < set.length; i++) {
			changed |= editableFlags[i] != set[i];
			editableFlags[i] = set[i];
		}
		if (changed) {
			_selectedRangeActions.dispose();
			_selectedRangeActions = new SelectedRangeActions(this);
		}
	}

	/**
	 * The middle view is labeled right in two-way mode and base otherwise; the third view is
	 * always labeled right.
	 */
	private void assignContextIds() {
		_treeViews[0].setContextId("treemerge.left");
		if (_mergeType == 2) {
			_treeViews[1].setContextId("treemerge.right");
		} else {
			_treeViews[1].setContextId("treemerge.base");
		}
		_treeViews[2].setContextId("treemerge.right");
	}

	/**
	 * Two-way mode gets copies in both directions between 0 and 1; three-way mode copies only
	 * between the base and its neighbors (0 and 1, 1 and 2), never directly between 0 and 2. Only
	 * the copy variant of CutCopyAction is registered. Other types get an empty list.
	 */
	private void initSelectionActions() {
		_selectionActions = new UpdatableActionList(_selectionCoordinator);

		switch (_mergeType) {
		case 2:
			_selectionActions
					.addAction(new CopyAction(0, 1));
			_selectionActions
					.addAction(new CopyAction(1, 0));
			_selectionActions.addAction(new DeleteAction(0));
			_selectionActions.addAction(new DeleteAction(1));

			_selectionActions.addAction(new CutCopyAction(true, 0));
			_selectionActions.addAction(new CutCopyAction(true, 1));
			_selectionActions.addAction(new PasteAction(0));
			_selectionActions.addAction(new PasteAction(1));

			break;
		case 3:
			_selectionActions
					.addAction(new CopyAction(0, 1));
			_selectionActions
					.addAction(new CopyAction(1, 0));
			_selectionActions.addAction(new CopyAction(1, 2));
			_selectionActions.addAction(new CopyAction(2, 1));
			_selectionActions.addAction(new DeleteAction(0));
			_selectionActions.addAction(new DeleteAction(1));
			_selectionActions.addAction(new DeleteAction(2));

			_selectionActions.addAction(new CutCopyAction(true, 0));
			_selectionActions.addAction(new CutCopyAction(true, 1));
			_selectionActions.addAction(new CutCopyAction(true, 2));
			_selectionActions.addAction(new PasteAction(0));
			_selectionActions.addAction(new PasteAction(1));
			_selectionActions.addAction(new PasteAction(2));
			break;
		default:
			break;
		}

		_selectionActions.updateActions();
	}

	/**
	 * Expands nodes with modified children and collapses the rest in each active view; it does
	 * nothing if any active view has no root.
	 */
	private void smartExpand() {
		for (int i = 0; i < _mergeComponentCount; i++) {
			if (_treeViews[i].getModel().getRoot() == null) {
				return;
			}
		}

		markScrolling();
		ignoreUIUpdate(2);
		try {
			for (int i = 0; i < _mergeComponentCount; i++) {
				_treeViews[i].expandRow(0);
				// A two-way merge checks one diff list, a three-way merge two; a node counts as
				// changed if any list reports modified children.
				int diffListCount = (getMergeType() == 2) ? 1
						: 2;
				// Row 0 is the root, already expanded; the row count is read again each pass, so
				// children revealed by an expansion are visited too, e.g. expanding row 1 with
				// three children raises the count by three.
				int row = 1;
				while (row < _treeViews[i].getRowCount()) {
					TreePath path = _treeViews[i].getPathForRow(row);
					DiffTreeNode node = (DiffTreeNode) path
							.getLastPathComponent();
					// Placeholder nodes are skipped and never expanded or collapsed.
					if (node instanceof FakeDiffTreeNode) {
						row++;
						continue;
					}
					boolean childrenModified = false;
					boolean nodeExpanded = node.isExpanded();
					for (int j = 0; j < diffListCount; j++) {
						if (node.isChildrenModified(j)) {
							childrenModified = true;
							break;
						}
					}

					if (childrenModified && !nodeExpanded) {
						_treeViews[i].expandPath(path);
					} else if (!childrenModified && nodeExpanded) {
						_treeViews[i].collapsePath(path);
					}
					row++;
				}
			}
		} finally {
			restoreScrolling();
		}
	}

	/**
	 * Each expansion adds rows below the current one, and the loop reads the row count again, so
	 * every node in each active view with a root ends up expanded.
	 */
	private void expandAll() {
		markScrolling();
		ignoreUIUpdate(2);
		try {
			for (int i = 0; i < _mergeComponentCount; i++) {
				if (_treeViews[i].getModel().getRoot() != null) {
					int row = 0;
					while (row < _treeViews[i].getRowCount()) { 
						_treeViews[i].expandRow(row++);
					}
				}
			}
		} finally {
			restoreScrolling();
		}
	}

	/**
	 * Collapses from the last row up to row 1 so collapsing a row never shifts rows still to be
	 * visited; the root row 0 is expanded first and stays open, e.g. rows 0 to 4 collapse in the
	 * order 4, 3, 2, 1.
	 */
	private void collapseAll() {
		markScrolling();
		ignoreUIUpdate(2);
		try {
			for (int i = 0; i < _mergeComponentCount; i++) {
				if (_treeViews[i].getModel().getRoot() != null) {
					_treeViews[i].expandRow(0);
					int row = _treeViews[i].getRowCount() - 1;
					while (row > 0) {
						_treeViews[i].collapseRow(row--);
					}
				}
			}
		} finally {
			restoreScrolling();
		}
	}

	/**
	 * Records, for each active view, the row closest to the vertical center of its visible area,
	 * or -1 when the whole tree fits in view and no scrolling is needed.
	 */
	private void markScrolling() {
		for (int i = 0; i < _mergeComponentCount; i++) {
			Rectangle visibleRect = _treeViews[i].getVisibleRect();
			if (_treeViews[i].getPreferredSize().height < visibleRect.height) {
				_centerVisibleRows[i] = -1;
			} else {
				int centerY = visibleRect.y + visibleRect.height / 2;
				_centerVisibleRows[i] = _treeViews[i].getClosestRowForLocation(
						0, centerY);
			}
		}
		// Positions beyond the active count are marked -1 so restoreScrollingLater never scrolls
		// them.
		for(int i = _mergeComponentCount; i < 3; i++) {
			_centerVisibleRows[i] = -1;// as marker of no need to scroll this component 
		}		
	}

	/**
	 * Defers twice: the first run posts itself again and the second restores. In handleBuiltTree
	 * the rebuildRanges runnable is queued first and posts the range request; the second deferral
	 * lets that request run, so scrolling happens after ranges update.
	 */
	private void restoreScrolling() {
		SwingUtilities.invokeLater(new Runnable() {

			private int attempt = 0;

			public void run() {
				if (attempt == 0) {
					attempt++;
					SwingUtilities.invokeLater(this);
				} else {
					restoreScrollingLater();
				}
			}
		});
	}

	/**
	 * Restores by priority: the first active view with a recorded center row, else the first view
	 * with a lead selection path, else the first with any selection path. Only one view is
	 * scrolled.
	 */
	private void restoreScrollingLater() {
		try {
			for (int i = 0; i < _mergeComponentCount; i++) {
				int row = _centerVisibleRows[i];
				// The first recorded row wins; the other views are not scrolled by this method.
				if (row != -1) {
					scrollToRow(_treeViews[i], row);
					return;
				}
			}
			for (int i = 0; i < _mergeComponentCount; i++) {
				TreePath path = _treeViews[i].getLeadSelectionPath();
				if (path != null) {
					scrollToPath(_treeViews[i], path);
					return;
				}
			}

			for (int i = 0; i < _mergeComponentCount; i++) {
				TreePath path = _treeViews[i].getSelectionPath();
				if (path != null) {
					scrollToPath(_treeViews[i], path);
					return;
				}
			}
		} finally {
			// All markers are reset so a stale row is never used by a later restore.
			for (int i = 0; i < 3; i++) {
				_centerVisibleRows[i] = -1;
			}
		}
	}

	private void scrollToPath(JTree tree, TreePath path) {
		scrollToRect(tree, tree.getPathBounds(path));
	}

	private void scrollToRow(JTree tree, int row) {
		scrollToRect(tree, tree.getRowBounds(row));
	}

	/**
	 * Centers the target in the visible height, e.g. a row at y=200, 20 high, in a 300 high view
	 * gives y=200+(20-300)/2=60, so the window 60..360 is centered on 210.
	 */
	private void scrollToRect(JTree tree, Rectangle r) {
		if (r == null) {
			return; // row is not visible
		}

		Rectangle visibleRect = tree.getVisibleRect();
		tree.scrollRectToVisible(new Rectangle(r.x, r.y
				+ (r.height - visibleRect.height) / 2, r.width,
				visibleRect.height));
	}

	public void setToolbars(Component[] toolBars) {
		_mergerUI.setToolbars(toolBars);
	}

	public boolean isCompareRoots() {
		return _compareRoots;
	}

	public void setCompareRoots(boolean compareRoots) {
		_compareRoots = compareRoots;
	}

	public boolean isCompactView() {
		return _compactView;
	}

	/**
	 * Stores the value in the config, updates the field, rebuilds ranges and fires the property
	 * change that CompactViewAction follows to update its selected state.
	 */
	public void setCompactView(boolean compactView) {
		if (_compactView == compactView) {
			return;
		}

		Config config = ConfigAccess.getConfig();
		config.setValue(COMPACT_VIEW, compactView);
		boolean oldCompactView = _compactView;
		_compactView = compactView;
		rebuildRanges();
		firePropertyChange(COMPACT_VIEW.key(), oldCompactView, _compactView);
	}

	/**
	 * Empty sources do nothing; null targets mean each node is copied onto itself at the target
	 * position. Source and target nodes are paired by index, and no nodes are passed for removal
	 * from selection.
	 */
	public void copy(DiffTreeNode[] sourceNodes, DiffTreeNode[] targetNodes,
			int fromPosition, int toPosition) {
		if (ArrayHelper.isEmpty(sourceNodes)) {
			return;
		}

		if (targetNodes == null) {
			targetNodes = sourceNodes;
		}

		DiffTreeOperation[] operations;
		operations = new DiffTreeOperation[sourceNodes.length];
		for (int i = 0; i < sourceNodes.length && i < targetNodes.length; i++) {
			operations[i] = new CopyOperation(_diffTree, sourceNodes[i],
					targetNodes[i], fromPosition, toPosition,
					_diffTreeComponentSystem);
		}
		makeOperations(operations, null);
	}

	/**
	 * One DeleteOperation per node; the nodes are passed on so the selection coordinator can
	 * account for them when saving state.
	 */
	public void delete(DiffTreeNode[] nodes, int fromPosition) {
		if (ArrayHelper.isEmpty(nodes)) {
			return;
		}

		DiffTreeOperation[] operations = new DiffTreeOperation[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			operations[i] = new DeleteOperation(nodes[i], fromPosition,
					_diffTreeComponentSystem);
		}
		makeOperations(operations, nodes);
	}

	/**
	 * Saves selection and vertical position, applies the operations and may auto-commit. In
	 * finally, selection is restored at once, while vertical position is restored in a later event
	 * with vertical coordination off and switched back on one event after that.
	 */
	public void makeOperations(DiffTreeOperation[] operations,
			DiffTreeNode[] nodes2delete) {
		ignoreUIUpdate(2);
		try {
			// nodes2delete is null for operations that remove nothing.
			_selectionCoordinator.saveState(nodes2delete);
			_mergerUI.saveVerticalPosition();
			_diffTree.makeOperations(operations);
			if (_autoCommit) {
				commit(true);
			}
		} finally {
			_selectionCoordinator.restoreState();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_mergerUI.setVerticalCoordinationEnabled(false);
					try {
						_mergerUI.restoreVerticalPosition();
					} finally {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								_mergerUI
										.setVerticalCoordinationEnabled(true);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Any exception from committing is caught and its message shown in a dialog instead of
	 * propagating to the caller.
	 */
	public void commit(boolean confirm) {
		try {
			_diffTree.getOperations().commitOperations(confirm);
		} catch (Exception x) {
			JTextArea textArea = new JTextArea();
			textArea.setBackground(getBackground());
			// read-only document holding the error message
			class ErrorDocument extends PlainDocument {
				public ErrorDocument(String message) {
					try {
						super.insertString(0, message, null);
					} catch (BadLocationException blex) {
					}
				}

				public void insertString(int offs, String text,
						AttributeSet attributes) throws BadLocationException {
				}

				public void remove(int offs, int len)
						throws BadLocationException {
				}
			}

			textArea.setDocument(new ErrorDocument(x.getMessage()));
			JOptionPane
					.showOptionDialog(
							this,
							textArea,
							ResourceHelper
									.getString(
											"ui_i18n",
											"DefaultTreeMergeUI.commitErrorMessageId",
											"Error"), JOptionPane.DEFAULT_OPTION,
							JOptionPane.PLAIN_MESSAGE, null, null, null);
		}
	}

	public DiffTreeOperations getDiffTreeOperations() {
		if (_diffTree == null) {
			return null;
		}
		return _diffTree.getOperations();
	}

	/**
	 * Returns the cache kept up to date by _canCommitPropertyChangePropagator, not a live query.
	 */
	public boolean canCommit() {
		return _canCommit;
	}

	public DiffTree getDiffTree() {
		return _diffTree;
	}

	/**
	 * Does nothing before a tree exists. Swaps contents in the diff tree and the component system,
	 * then gives every active view a new model, since the data at each position changed.
	 */
	public void swap(int position1, int position2) {
		if (_diffTree.getRootNode() == null) {
			return;
		}
		if (getMergeUI() != null) {
			getMergeUI().restoreFocusedComponentLater();
		}
		_selectionCoordinator.saveState();
		markScrolling();
		try {
			_diffTree.swap(position1, position2);
			_diffTreeComponentSystem.swap(position1, position2);

			for (int i = 0; i < _mergeComponentCount; i++) {
				DiffTreeModel model = new DiffTreeModel(_diffTree, i);
				_treeViews[i].setModel(model);
			}
			rebuildRanges();
			setExpandActionsEnabled(true);
		} finally {
			_selectionCoordinator.restoreState();
			restoreScrolling();
		}
	}

	public void setRemoveEmptyBranches(boolean remove) {
		_diffTree.setRemoveEmptyBranches(remove);
	}

	public boolean isRemoveEmptyBranches() {
		return _diffTree.isRemoveEmptyBranches();
	}

	/**
	 * Passes the cycle count to every active view.
	 */
	private void ignoreUIUpdate(int cycleCount) {
		for (int i = 0; i < _mergeComponentCount; i++) {
			_treeViews[i].ignoreUIUpdate(cycleCount);
		}
	}

	/**
	 * The first call posts a runnable; later calls before it runs are dropped. The runnable goes
	 * through RebuildRangesRequest, which posts again, so the computation happens two event cycles
	 * after the request.
	 */
	public void rebuildRanges() {
		if (!rebuildChanesSheduled) {
			rebuildChanesSheduled = true;
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					rebuildRanges0();
					rebuildChanesSheduled = false;
				}

			});
		}
	}

	private void rebuildRanges0() {
		if (shouldRebuildRanges()) {
			_rebuildRangesRequest.rebuild();
		}
	}

	/**
	 * Ranges need a model in every active view; any null model skips the rebuild.
	 */
	private boolean shouldRebuildRanges() {
		for (int i = 0; i < _mergeComponentCount; i++) {
			if (_treeViews[i].getModel() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Range actions get the modifiers of every key event before normal dispatch.
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {
		_selectedRangeActions.updateStateWithModifiers(e.getModifiers());
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	/**
	 * Pushes the ranges, or null to clear them, to the range actions and merger UI, then selects
	 * the range under the lead selection path of the focused view, checking at most one view.
	 */
	private void updateRanges(MergeRange[][][] ranges) {
		_selectedRangeActions.onUpdateRanges(ranges);
		_mergerUI.updateRanges(ranges);
		for (int i = 0; i < _mergeComponentCount; i++) {
			JTree componentTree = _treeViews[i].getTree();
			if (componentTree.hasFocus()) {
				TreePath leadSelectionPath = componentTree
						.getLeadSelectionPath();
				if (leadSelectionPath != null) {
					_mergeRangeSelectionManager.selectRangeOverPath(
							leadSelectionPath, i);
				}
				break;
			}
		}
		if (_scrollToDifference) {
			Component focusOwner = KeyboardFocusManager
					.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
			if (focusOwner instanceof DefaultTreeMergeComponent) {
			}
			_scrollToDifference = false;
		}
	}

	private Font getFontFromConfig() {
		return ConfigAccess.getConfig().getValue(TREE_FONT);
	}

	private boolean getCompactViewFromConfig() {
		return ConfigAccess.getConfig().getValue(COMPACT_VIEW);
	}

	/**
	 * Advanced option plus alternative config selects the alternative builder and disables
	 * copying; advanced alone selects the advanced builder; otherwise the default builder. A
	 * builder is replaced only when its exact class differs, so a subclass of the wanted class is
	 * replaced too.
	 */
	private void verifyDiffTreeStructureBuilder() {
		// Reset on every call so only the alternative branch leaves copying disabled.
		_disableCopyAction = false;
		DiffTreeStructureBuilder structureBuilder = _diffTree
				.getStructureBuilder();
		boolean hasAdvancedBuilder = AdvancedDiffTreeStructureBuilder.class
				.equals(structureBuilder.getClass());
		boolean hasAlternativeBuilder = AlternativeDiffTreeStructureBuilder.class
				.equals(structureBuilder.getClass());

		if (MapHelper.getBoolean(getDifferencesProcessor().getOptions(),
				ADVANCED_TREEDIFF)) {
			if (((Boolean) ConfigAccess.getConfig().getValue(
					ADVANCED_ALTERNATIVE_TREEDIFF)).booleanValue()) {
				_disableCopyAction = true;
				if (!hasAlternativeBuilder) {
					_diffTree
							.setStructureBuilder(new AlternativeDiffTreeStructureBuilder());
				}
			} else if (!hasAdvancedBuilder) {
				_diffTree
						.setStructureBuilder(new AdvancedDiffTreeStructureBuilder());
			}
		} else // not advanced - for default or alternative
		if (structureBuilder instanceof DefaultDiffTreeStructureBuilder
				&& !hasAlternativeBuilder && !hasAdvancedBuilder) {
			return;
		} else {
			_diffTree
					.setStructureBuilder(new DefaultDiffTreeStructureBuilder());
		}
	}

	/**
	 * Applies the font to all three trees, active or not, and revalidates so layout uses the new
	 * font metrics.
	 */
	private void setTreeFont(Font font) {
		for (int i = 0; i < _treeViews.length; i++) {
			JTree tree = _treeViews[i].getTree();
			tree.setFont(font);
			tree.revalidate();
			tree.repaint();
		}
	}

	/**
	 * Copies the configured colors into the static ColorPreferences and rebuilds ranges so they
	 * are painted with the new colors.
	 */
	private void initColors() {
		Config config = ConfigAccess.getConfig();
		ColorPreferences.setInsertedColor(config
				.getValue(MergerUI.INSERTED_COLOR));
		ColorPreferences.setModifiedColor(config
				.getValue(MergerUI.CHANGED_COLOR));
		ColorPreferences
				.setConflictColor(config.getValue(MergerUI.CONFLICT_COLOR));
		ColorPreferences.setChildrenModifiedColor(config
				.getValue(CHILDRED_MODIFIED_COLOR));
		ColorPreferences.setRenamedColor(config.getValue(RENAMED_COLOR));
		ColorPreferences
				.setRenamedModifiedColor(config
						.getValue(RENAMED_MODIFIED_COLOR));
		ColorPreferences.setCrossLinkColor(config
				.getValue(CROSS_LINK_COLOR));
		ColorPreferences
				.setHiddenCrossLinkColor(config
						.getValue(HIDDEN_CROSS_LINK_COLOR));
		ColorPreferences
				.setRenamedCrossLinkColor(config
						.getValue(RENAMED_CROSS_LINK_COLOR));
		ColorPreferences
				.setModifiedCrossLinkColor(config
						.getValue(MODIFIED_CROSS_LINK_COLOR));
		ColorPreferences
				.setRenamedModifiedCrossLinkColor(config
						.getValue(RENAMED_MODIFIED_CROSS_LINK_COLOR));

		rebuildRanges();
	}

	/**
	 * Created lazily so the constructor and dispose use the same instance.
	 */
	private ConfigPropertyChangeListener getConfigListener() {
		if (_configListener == null) {
			_configListener = new ConfigListener();
		}
		return _configListener;
	}

	/**
	 * Font changes go to setTreeFont, compact view to setCompactView, hide-unmodified to a range
	 * rebuild. Any key ending in "_color" is read as a color, given to the matching
	 * ColorPreferences setter and followed by a rebuild even if no setter matched.
	 */
	private class ConfigListener implements ConfigPropertyChangeListener {

		public void configPropertyChanged(ConfigPropertyEvent e) {
			// Ignores events arriving before the views exist.
			if (_treeViews == null) {
				return;
			}

			String propKey = e.getPropertyKey();
			if (TREE_FONT.key().equals(propKey)) {
				Font newFont = getFontFromConfig();
				setTreeFont(newFont);
				return;
			}
			if (COMPACT_VIEW.key().equals(propKey)) {
				boolean newValue = ((Boolean) ConfigAccess.getConfig()
						.getValue(COMPACT_VIEW)).booleanValue();
				setCompactView(newValue);
				return;
			}
			if (HIDE_UNMODIFIED.key().equals(propKey)) {
				rebuildRanges();
				return;
			}
			if (e.getPropertyKey().endsWith("_color")) {
				Color color = ConfigAccess.getConfig().getValue(
						new Config.ColorOption(e.getPropertyKey(), Color.black));
				if (MergerUI.INSERTED_COLOR.key().equals(propKey)) {
					ColorPreferences.setInsertedColor(color);
				} else if (MergerUI.DELETED_COLOR.key().equals(propKey)) {
					ColorPreferences.setDeletedColor(color);
				} else if (MergerUI.CHANGED_COLOR.key().equals(propKey)) {
					ColorPreferences.setModifiedColor(color);
				} else if (MergerUI.CONFLICT_COLOR.key().equals(propKey)) {
					ColorPreferences.setConflictColor(color);
				} else if (CHILDRED_MODIFIED_COLOR.key().equals(propKey)) {
					ColorPreferences.setChildrenModifiedColor(color);
				} else if (RENAMED_COLOR.key().equals(propKey)) {
					ColorPreferences.setRenamedColor(color);
				} else if (RENAMED_MODIFIED_COLOR.key().equals(propKey)) {
					ColorPreferences.setRenamedModifiedColor(color);
				} else if (CROSS_LINK_COLOR.key().equals(propKey)) {
					ColorPreferences.setCrossLinkColor(color);
				} else if (HIDDEN_CROSS_LINK_COLOR.key().equals(propKey)) {
					ColorPreferences.setHiddenCrossLinkColor(color);
				} else if (RENAMED_CROSS_LINK_COLOR.key().equals(propKey)) {
					ColorPreferences.setRenamedCrossLinkColor(color);
				} else if (MODIFIED_CROSS_LINK_COLOR.key().equals(propKey)) {
					ColorPreferences.setModifiedCrossLinkColor(color);
				} else if (RENAMED_MODIFIED_CROSS_LINK_COLOR.key().equals(
						propKey)) {
					ColorPreferences.setRenamedModifiedCrossLinkColor(color);
				}
				rebuildRanges();
			}
		}
	}

	/**
	 * Second level of coalescing: at most one pending runnable, so many calls collapse into one
	 * range computation.
	 */
	private class RebuildRangesRequest implements Runnable {

		private boolean _requestIsPending = false;

		public void rebuild() {
			if (_requestIsPending) { // do not enqueue multiple requests
				return;
			}

			_requestIsPending = true;
			SwingUtilities.invokeLater(this);
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			// Cleared before computing, so a request made during the rebuild queues a new run
			// instead of being lost.
			_requestIsPending = false;
			// Ranges come from the current rows of the views, the compact view and compare roots
			// flags, the merge type and the processor options.
			MergeRange[][][] ranges = DiffTreeMergeRangeBuilder.rebuild(
					_treeViews, isCompactView(), isCompareRoots(), _mergeType,
					getDifferencesProcessor().getOptions());
			updateRanges(ranges);
		}
	}

	/**
	 * Toolbar action that runs smartExpand; enabled only once a tree exists.
	 */
	private class SmartExpandAction extends AbstractMergeAction {
		public SmartExpandAction() {
			super("smart_expand_id", ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.smartExpandActionNameId",
					"Smart Expand"), ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.smartExpandActionTooltipId",
					"Expand tree nodes that contain changes"), null);
		}

		public void actionPerformed(ActionEvent e) {
			smartExpand();
		}

		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * Toolbar action that runs expandAll.
	 */
	private class ExpandAllAction extends AbstractMergeAction {
		public ExpandAllAction() {
			super("expand_all_id", ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.expandAllActionNameId",
					"Expand All"), ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.expandAllActionTooltipId",
					"Expand all nodes in the tree"), null);
		}

		public void actionPerformed(ActionEvent e) {
			expandAll();
		}

		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * Toolbar action that runs collapseAll.
	 */
	private class CollapseAllAction extends AbstractMergeAction {
		public CollapseAllAction() {
			super("collapse_all_id", ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.collapseAllActionNameId",
					"Collapse All"), ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.collapseAllActionTooltipId",
					"Collapse all nodes in the tree"), null);
		}

		public void actionPerformed(ActionEvent e) {
			collapseAll();
		}

		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * Returns null when the view has no selection; otherwise the last component of each selected
	 * path, in the order the view returns them.
	 */
	public DiffTreeNode[] getSelectedNodes(int position) {
		TreePath[] treePaths = _treeViews[position].getSelectionPaths();
		if (treePaths == null) {
			return null;
		}

		DiffTreeNode[] nodes = new DiffTreeNode[treePaths.length];
		for (int i = 0; i < treePaths.length; i++) {
			nodes[i] = (DiffTreeNode) treePaths[i].getLastPathComponent();
		}

		return nodes;
	}

	/**
	 * Two-way: from position 0 is "to right", anything else "to left". Three-way: from 0 is "to
	 * right", from 2 "to left", from the base by target. Other types return null.
	 */
	private String createCopyActionId(int fromPosition,
			int toPosition) {
		if (getMergeType() == 2) {
			if (fromPosition == 0) {
				return "copy_selection_to_right_id";
			} else { // from right to left
				return "copy_selection_to_left_id";
			}
		} else if (getMergeType() == 3) {
			if (fromPosition == 0) {
				return "copy_selection_to_right_id";
			} else if (fromPosition == 2) {
				return "copy_selection_to_left_id";
			} else {
				if (toPosition == 0) {
					return "copy_selection_from_base_to_left_id";
				} else {
					return "copy_selection_from_base_to_right_id";
				}
			}
		}
		return null;
	}

	/**
	 * In three-way mode, copies from 0 or 2 are named "to Base", matching initSelectionActions,
	 * which only pairs them with target 1.
	 */
	private String createCopyActionName(int fromPosition,
			int toPosition) {
		if (getMergeType() == 2) {
			if (fromPosition == 0) {
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.copySelectionToRightActionNameId",
								"Copy Selection to Right");
			} else { // from right to left
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.copySelectionToLeftActionNameId",
								"Copy Selection to Left");
			}
		} else if (getMergeType() == 3) {
			if (fromPosition == 0) {
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.copySelectionToBaseActionNameId",
								"Copy Selection to Base");
			} else if (fromPosition == 2) {
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.copySelectionToBaseActionNameId",
								"Copy Selection to Base");
			} else {
				if (toPosition == 0) {
					return ResourceHelper
							.getString("ui_i18n",
									"DefaultTreeMergeUI.copySelectionToLeftActionNameId",
									"Copy Selection to Left");
				} else {
					return ResourceHelper
							.getString("ui_i18n",
									"DefaultTreeMergeUI.copySelectionToRightActionNameId",
									"Copy Selection to Right");
				}
			}
		}
		return null;
	}

	/**
	 * Copies the selected nodes of one position into another through copy(), which matches each
	 * node with itself.
	 */
	private class CopyAction extends UpdatableAction {

		private int _fromPosition;

		private int _toPosition;

		public CopyAction(int fromPosition, int toPosition) {
			super(createCopyActionId(fromPosition, toPosition),
					createCopyActionName(fromPosition, toPosition),
					createCopyActionName(fromPosition, toPosition), null);
			_fromPosition = fromPosition;
			_toPosition = toPosition;
		}

		public void actionPerformed(ActionEvent e) {
			DiffTreeNode[] nodes = getSelectedNodes(_fromPosition);
			copy(nodes, null, _fromPosition, _toPosition);
		}

		/**
		 * Disabled in alternative mode, when the target is not editable, when the source has no
		 * selection, when the target has no root component, or when any node refuses canCopy;
		 * enabled only if all pass.
		 */
		public void updateState() {
			if (isDisabledCopyAction()) {
				setEnabled(false); // copy/paste disabled for the alternative
									// difftree
				return;
			}
			if (!getMergeComponent(_toPosition).isComponentEditable()) {
				setEnabled(false);
				return;
			}
			DiffTreeNode[] nodes = getSelectedNodes(_fromPosition);
			if (ArrayHelper.isEmpty(nodes)) {
				setEnabled(false);
				return;
			}

			// A target position without a root component has nothing to copy into.
			if (_diffTreeComponentSystem.getRootComponents()[_toPosition] == null) {
				setEnabled(false);
				return;
			}
			for (int i = 0; i < nodes.length; i++) {
				if (!nodes[i].canCopy(null, _fromPosition, _toPosition)) {
					setEnabled(false);
					return;
				}
			}

			setEnabled(true);
		}

		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * Two-way: 0 is left, anything else right. Three-way: 0 left, 2 right, 1 base. Other types
	 * give null.
	 */
	private String getDeleteActionId(int fromPosition) {
		if (getMergeType() == 2) {
			if (fromPosition == 0) {
				return "delete_selection_from_left_id";
			} else { // from right to left
				return "delete_selection_from_right_id";
			}
		} else if (getMergeType() == 3) {
			if (fromPosition == 0) {
				return "delete_selection_from_left_id";
			} else if (fromPosition == 2) {
				return "delete_selection_from_right_id";
			} else {
				return "delete_selection_from_base_id";
			}
		}
		return null;
	}

	/**
	 * Appends a side suffix to a base id, e.g. ("paste_id", 1) gives "paste_id_base" in three-way
	 * mode and "paste_id_right" in two-way mode.
	 */
	private String getRandomEditActionId(String id, int position) {
		return id + '_' + getRandomEditActionIdTail(position);
	}

	private String getRandomEditActionIdTail(int position) {
		if (getMergeType() == 2) {
			if (position == 0) {
				return "left";
			} else
				return "right";
		} else if (getMergeType() == 3) {
			if (position == 0) {
				return "left";
			} else if (position == 2) {
				return "right";
			} else {
				return "base";
			}
		}
		return null;
	}

	/**
	 * Position 0 is left; position 2, or 1 in a two-way merge, is right; anything else is base. An
	 * unknown action code falls through every switch and yields an empty string.
	 */
	private String getActionName(int action, int position) {
		if (position == 0) {
			switch (action) {
			case COPY:
				return ResourceHelper.getString("ui_i18n",
						"DefaultTreeMergeUI.CopySelectionFromLeftActionNameId",
						"Copy Selection from Left");
			case CUT:
				return ResourceHelper.getString("ui_i18n",
						"DefaultTreeMergeUI.CutSelectionFromLeftActionNameId",
						"Cut Selection from Left");
			case PASTE:
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.PasteSelectionFromLeftActionNameId",
								"Paste Selection to Left");
			case DELETE:
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.DeleteSelectionFromLeftActionNameId",
								"Delete Selection from Left");
			}
		}
		if (position == 2
				|| (getMergeType() == 2 && position == 1)) {
			switch (action) {
			case COPY:
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.CopySelectionFromRightActionNameId",
								"Copy Selection from Right");
			case CUT:
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.CutSelectionFromRightActionNameId",
								"Cut Selection from Right");
			case PASTE:
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.PasteSelectionFromRightActionNameId",
								"Paste Selection to Right");
			case DELETE:
				return ResourceHelper
						.getString("ui_i18n",
								"DefaultTreeMergeUI.DeleteSelectionFromRightActionNameId",
								"Delete Selection from Right");
			}
		} // any other position is the base
		switch (action) {
		case COPY:
			return ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.CopySelectionFromBaseActionNameId",
					"Copy Selection from Base");
		case CUT:
			return ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.CutSelectionFromBaseActionNameId",
					"Cut Selection from Base");
		case PASTE:
			return ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.PasteSelectionFromBaseActionNameId",
					"Paste Selection to Base");
		case DELETE:
			return ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.DeleteSelectionFromBaseActionNameId",
					"Delete Selection from Base");
		}
		return "";
	}

	/**
	 * Deletes the selection of one position through delete().
	 */
	private class DeleteAction extends UpdatableAction {

		private int _fromPosition;

		public DeleteAction(int fromPosition) {
			super(getDeleteActionId(fromPosition), getActionName(DELETE,
					fromPosition), getActionName(DELETE, fromPosition), null);
			_fromPosition = fromPosition;
		}

		public void actionPerformed(ActionEvent e) {
			DiffTreeNode[] nodes = getSelectedNodes(_fromPosition);
			delete(nodes, _fromPosition);
		}

		/**
		 * Enabled only if the position is editable, has a selection and every selected node allows
		 * deletion there.
		 */
		public void updateState() {
			if (!getMergeComponent(_fromPosition).isComponentEditable()) {
				setEnabled(false);
				return;
			}
			DiffTreeNode[] nodes = getSelectedNodes(_fromPosition);
			if (ArrayHelper.isEmpty(nodes)) {
				setEnabled(false);
				return;
			}
			for (int i = 0; i < nodes.length; i++) {
				if (!nodes[i].canDelete(_fromPosition)) {
					setEnabled(false);
					return;
				}
			}
			setEnabled(true);
		}
	}

	/**
	 * Undoes the last diff tree operation; enabled while the operations list can undo.
	 */
	private class UndoAction extends UpdatableAction {
		public UndoAction() {
			super("undo_id", ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.undoActionNameId", "Undo"),
					ResourceHelper.getString("ui_i18n",
							"DefaultTreeMergeUI.undoActionTooltipId", "Undo"),
					null);
		}

		public void actionPerformed(ActionEvent e) {
			_diffTree.undo();
		}

		public void updateState() {
			setEnabled(_diffTree.getOperations().canUndo());
		}

		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * Redoes the last undone operation; enabled while the operations list can redo.
	 */
	private class RedoAction extends UpdatableAction {
		public RedoAction() {
			super("redo_id", ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.redoActionNameId", "Redo"),
					ResourceHelper.getString("ui_i18n",
							"DefaultTreeMergeUI.redoActionTooltipId", "Redo"),
					null);
		}

		public void actionPerformed(ActionEvent e) {
			_diffTree.redo();
		}

		public void updateState() {
			setEnabled(_diffTree.getOperations().canRedo());
		}

		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * Places the selected nodes on the clipboard, copying or cutting; a cut also passes the nodes
	 * to makeOperations as nodes to delete.
	 */
	private class CutCopyAction extends UpdatableAction {
		private int _position;

		private boolean _isCopy;

		public CutCopyAction(boolean isCopy, int position) {
			super((isCopy) ? getRandomEditActionId("copy_id", position)
					: getRandomEditActionId("cut_id", position),
					(isCopy) ? getActionName(COPY, position)
							: getActionName(CUT, position),
					(isCopy) ? getActionName(COPY, position)
							: getActionName(CUT, position), null);
			_isCopy = isCopy;
			_position = position;
		}

		public void actionPerformed(ActionEvent e) {
			DiffTreeNode[] nodes = getSelectedNodes(_position);
			if (ArrayHelper.isEmpty(nodes)) {
				return;
			}

			DiffTreeOperation[] operations = new DiffTreeOperation[nodes.length];
			for (int i = 0; i < nodes.length; i++) {
				operations[i] = (_isCopy) ? new ClipboardOperations.CopyOperation(
						nodes[i], _position, _diffTreeComponentSystem)
						: new ClipboardOperations.CutOperation(nodes[i],
								_position, _diffTreeComponentSystem);
			}

			makeOperations(operations, (_isCopy) ? null : nodes);
		}

		/**
		 * Copy needs only a non-empty selection; cut also needs an editable position and canDelete
		 * on every node. Both are disabled in alternative mode.
		 */
		public void updateState() {
			if (isDisabledCopyAction()) {
				setEnabled(false); // copy/paste disabled for the alternative
									// difftree
				return;
			}
			if (!_isCopy) {
				if (!getMergeComponent(_position).isComponentEditable()) {
					setEnabled(false);
					return;
				}
			}

			DiffTreeNode[] nodes = getSelectedNodes(_position);
			if (ArrayHelper.isEmpty(nodes)) {
				setEnabled(false);
				return;
			}
			for (int i = 0; i < nodes.length; i++) {
				if (!_isCopy) {
					if (!nodes[i].canDelete(_position)) {
						setEnabled(false);
						return;
					}
				}
			}

			setEnabled(true);
		}
	}

	/**
	 * Pastes the clipboard contents onto the selected nodes of one position.
	 */
	private class PasteAction extends UpdatableAction {

		private int _position;

		public PasteAction(int position) {
			super(getRandomEditActionId("paste_id", position),
					getActionName(PASTE, position), getActionName(PASTE,
							position), null);
			_position = position;
		}

		/**
		 * Each clipboard key is an id path resolved in the current tree; entries that no longer
		 * resolve are skipped.
		 */
		public void actionPerformed(ActionEvent e) {
			DiffTreeNode[] nodes = getSelectedNodes(_position);
			if (ArrayHelper.isEmpty(nodes)) {
				return;
			}

			DiffTreeOperation[] operations = new DiffTreeOperation[nodes.length];

			for (int i = 0; i < nodes.length; i++) {
				Iterator iterator = ClipboardOperations.clipboard().keySet()
						.iterator();
				while (iterator.hasNext()) {
					TreePath treePath = (TreePath) iterator.next();
					DiffTreeNode node2Replicate = _diffTree.getRootNode()
							.getDiffTreeNodeByIdPath(treePath);
					if (node2Replicate == null) {
						continue;
					}
					// A paste goes onto a non-leaf target, or onto a leaf only when the clipboard
					// node is also a leaf.
					if (!nodes[i].isLeaf() || node2Replicate.isLeaf()) {
						operations[i] = new ClipboardOperations.PasteOperation(
								_diffTree, node2Replicate, nodes[i],
								ClipboardOperations.clipboardPosition(),
								_position, _diffTreeComponentSystem);
					}
				}
			}

			makeOperations(operations, null);
		}

		/**
		 * Disabled in alternative mode, for a non-editable target, or an empty clipboard.
		 * Otherwise at least one clipboard entry must resolve to a node that still has a component
		 * at the clipboard's source position.
		 */
		public void updateState() {
			if (isDisabledCopyAction()) {
				setEnabled(false); // copy/paste disabled for the alternative
									// difftree
				return;
			}
			if (!getMergeComponent(_position).isComponentEditable()) {
				setEnabled(false);
				return;
			}
			Map clipBoard = ClipboardOperations.clipboard();

			if (clipBoard.size() == 0) {
				setEnabled(false);
				return;
			}
			boolean ok = false;
			for (Iterator it = ClipboardOperations.clipboard().keySet()
					.iterator(); it.hasNext();) {
				TreePath treePath = (TreePath) it.next();
				DiffTreeNode node2Replicate = _diffTree.getRootNode()
						.getDiffTreeNodeByIdPath(treePath);
				if (node2Replicate == null) {
					continue;
				}

				if (node2Replicate.getActualTreeComponent(ClipboardOperations
						.clipboardPosition()) != null) {
					ok = true;
					break;
				}
			}
			if (ok) {
				DiffTreeNode[] nodes = getSelectedNodes(_position);
				if (ArrayHelper.isEmpty(nodes)) {
					setEnabled(false);
					return;
				}
				// Exactly one target node is required.
				if (nodes.length > 1) {
					setEnabled(false);
					return;
				}
				// A leaf target accepts only a single leaf entry, e.g. two clipboard entries, or
				// one non-leaf entry, disable pasting onto a leaf.
				if (nodes[0].isLeaf()) {
					if (clipBoard.size() > 1
							|| !((DiffTreeNode) clipBoard.values().iterator()
									.next()).isLeaf()) {
						setEnabled(false);
						return;
					}
				}
				setEnabled(true);
				return;
			}
			setEnabled(false);
		}

		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * Toggle whose selected state and tooltip follow the compact view property of the enclosing UI
	 * through a property listener added on construction and removed in dispose.
	 */
	private class CompactViewAction extends AbstractMergeAction implements
			PropertyChangeListener {

		private final String SELECTED_SHORT_DESCRIPTION = ResourceHelper
				.getString("ui_i18n",
						"DefaultTreeMergeUI.selectedStateTooltipId",
						"Extended view");

		private final String UNSELECTED_SHORT_DESCRIPTION = ResourceHelper
				.getString("ui_i18n",
						"DefaultTreeMergeUI.unselectedStateTooltipId",
						"Compact view");

		public CompactViewAction() {
			super("compact_view_id", ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.compactViewActionNameId",
					"Compact View"), ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.compactViewActionTooltipId",
					"Show tree comparison in compact view mode"), null);
			setSelected(DefaultTreeMergeUI.this.isCompactView());
			DefaultTreeMergeUI.this.addPropertyChangeListener(this);
		}

		public void dispose() {
			DefaultTreeMergeUI.this.removePropertyChangeListener(this);
			super.dispose();
		}

		/**
		 * A missing selected state counts as false; the change is wrapped in markScrolling and
		 * restoreScrolling to keep the center row in view.
		 */
		public void actionPerformed(ActionEvent e) {
			Boolean selected = (Boolean) getValue("SelectedKey");
			if (selected == null) {
				selected = Boolean.FALSE;
			}
			markScrolling();
			DefaultTreeMergeUI.this.setCompactView(selected.booleanValue());
			restoreScrolling();
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if (!COMPACT_VIEW.key().equals(evt.getPropertyName())) {
				return;
			}

			setSelected(DefaultTreeMergeUI.this.isCompactView());
		}

		/**
		 * Writes the selected state and tooltip only when they differ from the current values.
		 */
		private void setSelected(boolean selected) {
			Boolean currentSelected = (Boolean) getValue("SelectedKey");
			if (currentSelected == null
					|| currentSelected.booleanValue() != selected) {
				putValue("SelectedKey", new Boolean(selected));
			}
			String currentShortDesctiption = (String) getValue("ShortDescription");
			String shortDescription = selected ? SELECTED_SHORT_DESCRIPTION
					: UNSELECTED_SHORT_DESCRIPTION;
			if (currentShortDesctiption == null
					|| !shortDescription.equals(currentShortDesctiption)) {
				putValue("ShortDescription", shortDescription);
			}
		}
	}

	/**
	 * Writes the toggle state to the config and reads it back, so the check mark always matches
	 * the stored value.
	 */
	private class ShowUncommitedAction extends AbstractMergeAction {
		ShowUncommitedAction() {
			super("show-uncommmited_id", ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.showUncommitedChangesActionNameId",
					"Highlight Uncommitted Changes"), ResourceHelper
					.getString("ui_i18n",
							"DefaultTreeMergeUI.showUncommitedChangesTooltipId",
							"Highlight uncommitted changes"));
			updateState();
		}

		public void actionPerformed(ActionEvent e) {
			ConfigAccess.getConfig().setValue(SHOW_UNCOMMITED,
					((Boolean) getValue("SelectedKey")).booleanValue());
			updateState();
		}

		public void updateState() {
			putValue("SelectedKey", new Boolean(((Boolean) ConfigAccess
					.getConfig().getValue(SHOW_UNCOMMITED)).booleanValue()));
		}
	}

	/**
	 * Like ShowUncommitedAction but also requests a range rebuild; extra requests from the config
	 * listener are merged by rebuildRanges' scheduling flag.
	 */
	private class HideUnmodifiedAction extends AbstractMergeAction {

		HideUnmodifiedAction() {
			super("hide-unmodified_id", ResourceHelper.getString("ui_i18n",
					"DefaultTreeMergeUI.hideUnmodifiedActionNameId",
					"Hide Unmodified Components"), ResourceHelper.getString(
					"ui_i18n", "DefaultTreeMergeUI.hideUnmodifiedTooltipId",
					"Hide unmodified components"));
			updateState();
		}

		public void actionPerformed(ActionEvent e) {
			ConfigAccess.getConfig().setValue(HIDE_UNMODIFIED,
					((Boolean) getValue("SelectedKey")).booleanValue());
			updateState();
			rebuildRanges();
		}

		public void updateState() {
			putValue("SelectedKey", new Boolean(((Boolean) ConfigAccess
					.getConfig().getValue(HIDE_UNMODIFIED)).booleanValue()));
		}
	}
}
