/*
 * Keeps the selections of the three merge tree views in step and turns them into groups of tree
 * components, one slot per merge position, for merge actions. Selection and anchor changes in any
 * view reach selectionStateChanged. In sync mode it copies the selected rows to the other showing
 * views, adds cross-linked counterparts in the neighbouring views, and queues one coalesced
 * ChangeEvent on the event thread. saveState and restoreState must be called as a pair: they
 * snapshot the selection as id paths and re-apply it after the tree models change, and selection
 * events are ignored between the two calls. getSelections, getSelectionCount and requiresCommit
 * read the live JTree selections.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.util;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeSelection;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeModel;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.FakeDiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.alternative.CrossLinkDiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.util.ChangeNotifier;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DiffTreeViewSelectionCoordinator implements ChangeNotifier, TreeMergeSelection {

    /**
     * Used as the identifier of the toggle action built in the constructor.
     */
    public static String TREE_SELECTION_SYNC_COORDINATION_ACTION = "tree-selection-sync-coordination-id";

    /**
     * When true, one shared snapshot in slot 0 is applied to every view, and selection changes in
     * one view are copied to the others.
     */
    private boolean syncMode = true;

    /**
     * Snapshot slots indexed by view, each holding id paths from DiffTreeNode.getIdPath rather
     * than live paths. In sync mode only slot 0 is written by saveState and read by
     * applyStateToTree.
     */
    private TreePath _leadSelectionPath[] = new TreePath[3];
    private TreePath _anchorSelectionPath[] = new TreePath[3];
    private TreePath[] _selectionPaths[] = new TreePath[3][];
    /**
     * Set by saveState and cleared by restoreState; while it is set, further saveState calls keep
     * the first snapshot and selectionStateChanged ignores events.
     */
    private boolean stateSaved = false;

    /**
     * Always three trees, even when the merge type uses fewer components; most loops stop at the
     * component count instead.
     */
    private JTree _views[];

    private Listener _listener = new Listener();
    private EventListenerList _listenerList = new EventListenerList();
    /**
     * Created lazily on first dispatch and reused for every later notification.
     */
    private ChangeEvent _changeEvent;
    private ChangeEventFirer _changeEventFirer = new ChangeEventFirer();


    private DefaultTreeMergeUI _treeMergeUIImpl = null;
    private AbstractMergeAction _mergeAction;

    public DiffTreeViewSelectionCoordinator(DefaultTreeMergeUI treeMergeUI) {
        _treeMergeUIImpl = treeMergeUI;
        _views = new JTree[3];

        // hook up listeners to all the JTrees
        for (int i = 0 ; i < _views.length ; i++) {
            // The same listener instance is registered on every tree, so dispose can remove it
            // from each.
            _views[i] = _treeMergeUIImpl.getMergeTreeComponent(i).getTree();
            _views[i].addTreeSelectionListener(_listener);
            _views[i].addPropertyChangeListener(_listener);
        }

        // Toggle action that flips syncMode. Its tooltip tells what a click will do next.
        _mergeAction =
            new AbstractMergeAction(TREE_SELECTION_SYNC_COORDINATION_ACTION,
                                    ResourceHelper.getString("ui_i18n","DiffTreeViewSelectionCoordinator.synchronizeSelectionActionNameId","Disable Synchronized Selection"), "") {

            private final String SYNC_SELECTION_ON = ResourceHelper.getString("ui_i18n", "DiffTreeViewSelectionCoordinator.synchronizeSelectionOnActionTooltipId", "Disable synchronized selection");
            private final String SYNC_SELECTION_OFF = ResourceHelper.getString("ui_i18n", "DiffTreeViewSelectionCoordinator.synchronizeSelectionOffActionTooltipId", "Enable synchronized selection");


            {
                // Evaluated while the constructor runs, when syncMode is still its initial true,
                // so the stored value is false. Only the tooltip is refreshed afterwards.
                putValue("SelectedKey", new Boolean(!syncMode));
                updateState();
            }

            // Goes through setSyncMode, so the current selection is re-snapshotted under the new
            // mode before the tooltip changes.
            public void actionPerformed(ActionEvent e) {
                setSyncMode(!syncMode);
                updateState();
            }

            public void updateState() {
                if (syncMode) {
                    putValue(SHORT_DESCRIPTION, SYNC_SELECTION_ON);
                } else {
                    putValue(SHORT_DESCRIPTION, SYNC_SELECTION_OFF);
                }
            }
        };
    }


    /**
     * Unhooks the listener from all three trees and disposes the toggle action.
     */
    public void dispose() {
        for (int i = 0 ; i < _views.length ; i++) {
            _views[i].removePropertyChangeListener(_listener);
            _views[i].removeTreeSelectionListener(_listener);
        }

        _mergeAction.dispose();
    }

    public void addChangeListener(ChangeListener listener) {
        _listenerList.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        _listenerList.remove(ChangeListener.class, listener);
    }

    /** convert the selection state of the JTrees into a set of node
     * selections. A node selection is an array of tree components,
     * one per merge position.
     *
     * Nodes selected in the main component are matched first with the
     * same or cross-linked nodes selected in the other components; the
     * remaining selected nodes of the other components form selections
     * of their own.
     */
    public DiffTreeComponent[][] getSelections() {
        // Stays false when every selected node in every view is a FakeDiffTreeNode, or when
        // nothing is selected; the method then returns null rather than an empty array.
        boolean hasSelection = false;
        final int componentsCount = MergeComponentHelper.getMergeComponentCount(_treeMergeUIImpl.getMergeType());

        // Insertion-ordered sets, so each view's nodes are later processed in on-screen row order.
        final HashSet[] primeSelections = new HashSet[componentsCount];

        // retrieve the selection set of each component, excluding placeholder nodes
        for (int position = 0; position < componentsCount; position++) {

            final TreePath[] treeSelection = _views[position].getSelectionPaths();
            primeSelections[position] = new LinkedHashSet();
            if (treeSelection != null) {
                final int viewPos = position;
                // Sorts by display row so the first groups produced follow the top-to-bottom order
                // of the tree.
                Arrays.sort(treeSelection, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return _views[viewPos].getRowForPath((TreePath) o1) - _views[viewPos].getRowForPath((TreePath) o2);
                    }
                });

                for (int i = 0; i < treeSelection.length; i++) {
                    DiffTreeNode selectedNode = (DiffTreeNode)treeSelection[i].getLastPathComponent();
                    if (!(selectedNode instanceof FakeDiffTreeNode)){
                        hasSelection = true;
                        primeSelections[position].add(selectedNode);
                    }
                }
            }
        }
        if (!hasSelection) {
            return null;
        }

        ArrayList selections = new ArrayList();
        ArrayList primeNodes = new ArrayList();

        // process selections of the primary component first trying to find matches from other compoents
        int position = DiffTreeComponentHelper.getMainComponentIndex(componentsCount);
        // Example: the main view selects A and B, another view selects A, and a third selects A
        // and C. A is found in every other view, so its group is complete and A leaves the main
        // set. B matches nowhere, stays, and gets an incomplete group. C later forms its own
        // group, with only its own slot filled.
        for (Iterator primeIterator = primeSelections[position].iterator(); primeIterator.hasNext();) {
            DiffTreeComponent[] selection = new DiffTreeComponent[componentsCount];
            DiffTreeNode node = (DiffTreeNode) primeIterator.next();
            selection[position] = node.getTreeComponent(position);
            // Becomes false when any other position lacks this same node. The node then stays in
            // the main set for the cross-link pass.
            boolean allGot = true;
            for (int nextPosition = 0; nextPosition < componentsCount; nextPosition++) {
                if (nextPosition != position){
                    if (primeSelections[nextPosition].contains(node)) {
                        selection[nextPosition] = node.getTreeComponent(nextPosition);
                        primeSelections[nextPosition].remove(node);
                    } else {
                        allGot = false;
                    }
                }
            }
            if (allGot) {
                primeIterator.remove();
            }
            // A group is added for every main node, even an incomplete one; primeNodes keeps the
            // same index so the group can be found again.
            selections.add(selection);
            primeNodes.add(node);
        }

        // process left-over primary selections
        for (Iterator iterator = primeSelections[position].iterator(); iterator.hasNext();) {
            DiffTreeNode node = (DiffTreeNode) iterator.next();
            // Only main nodes still in the set reach this pass, and each one was added to
            // primeNodes above, so indexOf always finds its group.
            DiffTreeComponent[] selection = (DiffTreeComponent[]) selections.get(primeNodes.indexOf(node));
            for (int nextPosition = 0; nextPosition < componentsCount; nextPosition++) {
                if (nextPosition != position) {
                    if (selection[nextPosition] == null) {
                        // An empty slot is filled with the node that the main node is cross-linked
                        // to, but only when that node is itself selected in that view. It is then
                        // removed so it is not grouped again.
                        DiffTreeNode crossLinkedNode = node.getCrossLinkedNode(position, nextPosition);
                        if (crossLinkedNode != null && primeSelections[nextPosition].contains(crossLinkedNode)) {
                            selection[nextPosition] = crossLinkedNode.getTreeComponent(nextPosition);
                            primeSelections[nextPosition].remove(crossLinkedNode);
                        }
                    }
                }
            }
        }

        // add remaining selected nodes from other components,
        for (int nextPosition = 0; nextPosition < componentsCount; nextPosition++) {
            if (nextPosition != position) {
                // Whatever is left in another view has no partner in the main view. It starts a
                // new group, joined by the same node when that node is selected in further
                // non-main views.
                for (Iterator otherIterator = primeSelections[nextPosition].iterator(); otherIterator.hasNext();) {
                    DiffTreeComponent[] selection = new DiffTreeComponent[componentsCount];
                    DiffTreeNode node = (DiffTreeNode) otherIterator.next();
                    selection[nextPosition] = node.getTreeComponent(nextPosition);
                    for (int pairPosition = 0; pairPosition < componentsCount; pairPosition++) {
                        if (pairPosition == nextPosition) {
                            continue;
                        }

                        // The main view's set is not searched here, because its nodes were already
                        // grouped in the passes above.
                        if (pairPosition != position) {
                            if (primeSelections[pairPosition].contains(node)) {
                                selection[pairPosition] = node.getTreeComponent(pairPosition);
                                primeSelections[pairPosition].remove(node);
                            }
                        }
                    }
                    // Removing entries as they are used keeps a node from appearing in two groups.
                    otherIterator.remove();
                    selections.add(selection);
                }
            }
        }

        return (DiffTreeComponent[][]) selections.toArray(new DiffTreeComponent[selections.size()][]);
    }

    /**
     * Counts selected paths in the given view minus those ending at a FakeDiffTreeNode; returns 0
     * when the view has no selection.
     */
    public int getSelectionCount(int position) {
        final TreePath[] treeSelection = _views[position].getSelectionPaths();
        if (treeSelection == null){
            return 0;
        }

        int count = treeSelection.length;
        for (int i = 0; i < treeSelection.length; i++) {
            DiffTreeNode selectedNode = (DiffTreeNode)treeSelection[i].getLastPathComponent();
            if (selectedNode instanceof FakeDiffTreeNode){
                count--;
            }
        }
        return count;

    }
    /**
     * True when a selected node in that view holds exactly this component (compared by identity)
     * and its state at that position is neither COMPONENT_NOT_PRESENT nor COMPONENT_PRESENT.
     * Positions 3 and above give false.
     */
    public boolean requiresCommit(int position, DiffTreeComponent component) {
        if (position >= 3 || _views[position] == null) {
            return false;
        }

        final TreePath[] treeSelection = _views[position].getSelectionPaths();
        if (treeSelection == null){
            return false;
        }

        for (int i = 0; i < treeSelection.length; i++) {
            DiffTreeNode selectedNode = (DiffTreeNode)treeSelection[i].getLastPathComponent();
            if (selectedNode.getTreeComponent(position) == component){
                if ((selectedNode.getComponentsState()[position].getState() != DiffTreeNode.DiffComponentState.COMPONENT_NOT_PRESENT) && (selectedNode.getComponentsState()[position].getState() != DiffTreeNode.DiffComponentState.COMPONENT_PRESENT)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Does nothing when the mode is unchanged. Otherwise the snapshot is taken under the new mode,
     * so turning sync on spreads the focused view's selection to all views, and turning it off
     * re-applies each view's own selection.
     */
    public synchronized void setSyncMode(boolean set) {
        if (set != syncMode) {
            syncMode = set;
            saveState();
            restoreState();
        }
    }

    public void saveState() {
        saveState(null);
    }

    /**
     * Nodes in nodesToBeRemoved are replaced by the nearest surviving row, so the restored
     * selection does not point at deleted nodes. A second call before restoreState is ignored.
     */
    public void saveState(DiffTreeNode[] nodesToBeRemoved) {
        if (stateSaved) {
            return;
        }
        stateSaved = true;

        int mergeType = _treeMergeUIImpl.getMergeType();
        int mergeComponentCount = MergeComponentHelper.getMergeComponentCount(mergeType);
        // When no view owns focus in sync mode, the first view's selection becomes the shared
        // snapshot.
        int view = 0;
        for (int i = 0; i < mergeComponentCount; i++) {
            if (syncMode) {
                if (_views[i].isFocusOwner()) {
                    view = i;
                    break;
                }
            } else {
                // Without sync, each view is saved into its own slot.
                updateStateFromTreeView(i, i, nodesToBeRemoved == null ? null : Arrays.asList(nodesToBeRemoved));
            }
        }

        if (syncMode) {
            updateStateFromTreeView(view, 0, nodesToBeRemoved == null ? null : Arrays.asList(nodesToBeRemoved));
        }
    }

    /**
     * Does nothing unless saveState ran first.
     */
    public void restoreState() {
        if (!stateSaved) {
            return;
        }

        int mergeType = _treeMergeUIImpl.getMergeType();
        int mergeComponentCount = MergeComponentHelper.getMergeComponentCount(mergeType);
        for (int i = 0; i < mergeComponentCount; i++) {
            // stateSaved is still true during these calls, so the selection events they raise are
            // ignored and are not copied between views.
            applyStateToTree(i);
        }

        stateSaved = false;
        // One coalesced notification after all views have been restored, delivered later on the
        // event thread.
        _changeEventFirer.fire();
    }


    /**
     * Reads lead, anchor and selected paths from one tree and stores them as id paths in the
     * toView slot. An empty or missing path stores null.
     */
    private void updateStateFromTreeView(int fromView, int toView, List nodesToBeRemoved) {
        JTree tree = _views[fromView];

        //set the Lead Selection Path
        TreePath leadPath = tree.getLeadSelectionPath();
        if ((leadPath == null) || (leadPath.getPathCount() == 0)) {
            _leadSelectionPath[toView] = null;
        } else {
            DiffTreeNode node = findNotRemovedNode(leadPath, tree, nodesToBeRemoved);
            _leadSelectionPath[toView] = (node == null ? null : node.getIdPath());
        }

        //set the Anchor Selection Path
        TreePath anchorPath = tree.getAnchorSelectionPath();
        if ((anchorPath == null) || (anchorPath.getPathCount() == 0)) {
            _anchorSelectionPath[toView] = null;
        } else {
            DiffTreeNode node = findNotRemovedNode(anchorPath, tree, nodesToBeRemoved);
            _anchorSelectionPath[toView] = (node == null ? null : node.getIdPath());
        }

        //set the Selection Paths
        TreePath[] selPaths = tree.getSelectionPaths();
        if ((selPaths == null) || (selPaths.length == 0)) {
            _selectionPaths[toView] = null;
        } else {
            ArrayList list = new ArrayList();
            TreePath path = null;
            DiffTreeNode node = null;
            TreePath idPath = null;

            for (int i = 0; i < selPaths.length; i++) {
                path = selPaths[i];

                if ((path == null) || (path.getPathCount() == 0)) {
                    continue;
                }

                node = findNotRemovedNode(path, tree, nodesToBeRemoved);
                if (node == null) {
                    continue;
                }

                idPath = node.getIdPath();
                // Two removed nodes can map to the same surviving neighbour, so duplicate id paths
                // are dropped.
                if (!list.contains(idPath)) {
                    list.add(idPath);
                }
            }

            if (list.size() == 0) {
                _selectionPaths[toView] = null;
            } else {
                _selectionPaths[toView] = (TreePath[]) list.toArray(new TreePath[list.size()]);
            }
        }
    }

    /**
     * Replaces the stored selection of one position with the single node that holds component c; a
     * null c stores an empty selection. Lead and anchor keep whatever that slot held before.
     */
    public void setSelection(DiffTreeComponent c, int position) {
        TreePath tps[] = null;
        if (c != null) {
             JTree tree = _views[position];
             DiffTreeModel model = (DiffTreeModel) tree.getModel();
             DiffTreeNode root = (DiffTreeNode) model.getRoot();
             DiffTreeNode node = getNode(c, root, position);
             TreePath tp = node.getIdPath();

             tps = new TreePath[1];
             tps[0] = tp;
        }
        _selectionPaths[position] = tps;
        

        // Sync is switched off only around the call, so applyStateToTree reads this position's
        // slot instead of slot 0 and touches only this view. The finally block restores the mode
        // even if applying fails.
        boolean prevSyncMode = syncMode;
        try {
            // apply the stored selection to this view only
            syncMode = false;
            applyStateToTree(position);
        } finally {
            syncMode = prevSyncMode;
        }
    }

    /**
     * Depth-first search, parent before children, comparing components by identity; returns the
     * first match or null.
     */
    private DiffTreeNode getNode(DiffTreeComponent c, DiffTreeNode n, int position) {
        if (n.getTreeComponent(position) == c) {
            return n;
        }

        for (int i = 0; i < n.getChildCount(); i++) {
            DiffTreeNode child = (DiffTreeNode) n.getChildAt(i);

            DiffTreeNode result = getNode(c, child, position);

            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Writes a stored snapshot back into one tree, turning id paths into live paths through the
     * model. In sync mode every tree reads slot 0 whatever its index.
     */
    private void applyStateToTree(int view) {
        JTree tree = _views[view];
        if (syncMode) {
            view = 0;
        }
        DiffTreeModel model = (DiffTreeModel) tree.getModel();
        // Skips trees whose model is missing or whose root is not a DiffTreeNode.
        if ((model == null) || (!(model.getRoot() instanceof DiffTreeNode))) {
            return;
        }

        //set the Selections
        if (_selectionPaths[view] == null) {
            //clear the selection
            tree.getSelectionModel().clearSelection();
        } else {
            ArrayList list = new ArrayList();
            TreePath path;
            for (int i = 0; i < _selectionPaths[view].length; i++) {
                // Id paths that no longer resolve are dropped. If none resolve, the selection is
                // cleared rather than left as it was.
                path = model.getPathForIdPath(_selectionPaths[view][i]);
                if (path != null) {
                    list.add(path);
                }
            }

            if (list.size() == 0) {
                tree.getSelectionModel().clearSelection();
            } else {
                TreePath[] selections = (TreePath[])list.toArray(new TreePath[list.size()]);
                tree.setSelectionPaths(selections);
                // Scrolls to the first stored path, which is the top row when the snapshot came
                // from a row-sorted selection.
                tree.scrollPathToVisible(selections[0]);
            }
        }

        //set the Lead Selection
        TreePath leadPath;
        if (_leadSelectionPath[view] == null) {
            leadPath = null;
        } else {
            leadPath = model.getPathForIdPath(_leadSelectionPath[view]);
        }
        // Lead and anchor are always set, and become null when their id path is missing or no
        // longer resolves.
        tree.setLeadSelectionPath(leadPath);

        //set the Anchor Selection
        TreePath anchorPath;
        if (_anchorSelectionPath[view] == null) {
            anchorPath = null;
        } else {
            anchorPath = model.getPathForIdPath(
                _anchorSelectionPath[view]);
        }
        tree.setAnchorSelectionPath(anchorPath);
    }

    /**
     * Returns the path's own node unless it is in removedNodes. Otherwise it looks first below,
     * then above, for the nearest row that is neither fake nor removed. Example: if row 2 is
     * removed, row 3 is removed and row 4 is fake, then row 5 is chosen. Returns null when no such
     * row exists.
     */
    private DiffTreeNode findNotRemovedNode(TreePath path, JTree tree, List removedNodes) {
        if (removedNodes == null) {
            return (DiffTreeNode) path.getLastPathComponent();
        }

        DiffTreeNode node = (DiffTreeNode) path.getLastPathComponent();
        if (!removedNodes.contains(node)) {
            return (DiffTreeNode) path.getLastPathComponent();
        }

        // JTree returns row -1 for a path that is not displayed, and the downward scan then starts
        // at row 0.
        int rowCount = tree.getRowCount();
        int row = tree.getRowForPath(path);
        for (int r = row + 1; r < rowCount; r++) {
            tree.getPathForRow(r);
            DiffTreeNode n = (DiffTreeNode) tree.getPathForRow(r).getLastPathComponent();
            if (!(n instanceof FakeDiffTreeNode) && !removedNodes.contains(n)) {
                return n;
            }
        }

        for (int r = row - 1; r >= 0; r--) {
            tree.getPathForRow(r);
            DiffTreeNode n = (DiffTreeNode) tree.getPathForRow(r).getLastPathComponent();
            if (!(n instanceof FakeDiffTreeNode) && !removedNodes.contains(n)) {
                return n;
            }
        }

        return null;
    }

    /**
     * Empties all three snapshot slots; stateSaved is not changed.
     */
    private void clearState() {
        for (int i = 0; i < 3; i++) {
            _leadSelectionPath[i] = null;
            _anchorSelectionPath[i] = null;
            _selectionPaths[i] = null;
        }
    }

    /**
     * EventListenerList stores class and listener pairs, so the loop steps by two from the end and
     * notifies the most recently added listeners first.
     */
    private void fireChangeEvent() {
        Object[] listeners = _listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (_changeEvent == null) {
                    _changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(_changeEvent);
            }
        }
    }

    /**
     * Coalesces notifications: fire calls made before the queued run executes produce a single
     * event.
     */
    private class ChangeEventFirer implements Runnable {

        boolean _changeEventPending = false;

        public void fire() {
            if (_changeEventPending) {
                return;
            }
            _changeEventPending = true;
            SwingUtilities.invokeLater(this);
        }

        public void run() {
            try {
                fireChangeEvent();
            } finally {
                // Cleared in finally so a listener that throws does not block later notifications.
                _changeEventPending = false;
            }
        }
    }

    /**
     * Guards against re-entry: changing the other views' selection below raises selection events
     * that would otherwise come back here.
     */
    private boolean _processingEvent = false;

    /**
     * Mirrors one view's selection into the others. Rows are copied by index, so this relies on
     * the views showing matching rows.
     */
    private void selectionStateChanged(DefaultTreeMergeComponent view) {
        // Events raised while a snapshot is being saved and restored are not mirrored.
        if (stateSaved) {
            return;
        }
        if (!syncMode) {
            return;
        }
        if (_processingEvent) {
            return;
        }

        _processingEvent = true;
        try {
            // With no selected rows, the method returns early without firing a change event; the
            // finally block still resets the guard.
            int selectedRows[] = view.getSelectionRows();
            if (selectedRows == null) {
                return;
            }

            TreePath anchorPath = view.getAnchorSelectionPath();
            int viewPosition = view.getPosition();
            int mergeType = _treeMergeUIImpl.getMergeType();
            int mergeComponentCount = MergeComponentHelper.getMergeComponentCount(mergeType);

            //set the other selections
            for (int i = 0; i < mergeComponentCount; i++) {
                // Views that are not showing keep their selection.
                if ((viewPosition != i) && _views[i].isShowing()) {
                    _views[i].setSelectionRows(selectedRows);
                    _views[i].setAnchorSelectionPath(anchorPath);
                }
            }


            // Picks the gaps between neighbouring positions to check for cross-links, where gap i
            // lies between positions i and i+1. With three components, view 0 checks gap 0, view 1
            // checks gaps 0 and 1, and view 2 checks gap 1.
            int diffListStart = viewPosition == 0 ? 0 : viewPosition - 1;
            int diffListEnd = viewPosition == mergeComponentCount -1 ? viewPosition - 1 : viewPosition;

            // add all the corresponding nodes, which are cross-linked to selected nodes
            for (int i = diffListStart; i <= diffListEnd; i++) {
                for (int j = 0; j < selectedRows.length; j++) {
                    TreePath path = view.getPathForRow(selectedRows[j]);
                    DiffTreeNode node = (DiffTreeNode) path.getLastPathComponent();
                    if (node.isCrossLinked(i)) {
                        // A gap below the view points to the left neighbour and a gap above to the
                        // right one; for example, view 1 with gap 0 gives position 0.
                        int oppositePosition = i < viewPosition ? viewPosition - 1 : viewPosition + 1;

                        if (!(node instanceof CrossLinkDiffTreeNode)) {}
                        DiffTreeNode oppositeNode = node.getCrossLinkedNode(viewPosition, oppositePosition);
                        if (oppositeNode != null) {
                            TreePath oppositePath = new TreePath(oppositeNode.getPath());
                            // Added on top of the copied rows, so the neighbour also selects the
                            // cross-linked counterpart.
                            _views[oppositePosition].addSelectionPath(oppositePath);
                        }
                    }
                }
            }
        } finally {
            _processingEvent = false;
        }

        // Fired only after the guard is released, and queued so that several rapid changes give
        // one event.
        _changeEventFirer.fire();
    }

    /**
     * Relays tree selection events and anchor changes from every view to selectionStateChanged;
     * the source is cast to DefaultTreeMergeComponent.
     */
    private class Listener implements TreeSelectionListener,
                                      PropertyChangeListener {

        public void valueChanged(TreeSelectionEvent e) {
            selectionStateChanged((DefaultTreeMergeComponent) e.getSource());
        }

        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            // JTree reports setAnchorSelectionPath under this property name. Anchor moves that do
            // not change the selection still resync the other views.
            if ("anchorSelectionPath".equals(propertyName)) {
                selectionStateChanged((DefaultTreeMergeComponent) evt.getSource());
            }
        }
    }
}
