/*
 * Holds the root of a diff tree and coordinates building it, tracking its expansion state and
 * applying operations to it. buildTree runs the structure builder and optionally prunes branches.
 * It then marks each node's equivalence and copies expansion flags from the current root,
 * spreading one progress range over these stages through ProgressUpdater. setRootNode installs a
 * tree on the Swing event thread, moves the expansion listener onto it and refreshes the
 * operations. Expansion changes and operation results are reported to DiffTreeNodeStateListener
 * instances, and makeOperations, undo and redo delegate to DiffTreeOperations and announce the
 * root of whatever changed.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.event.DiffTreeNodeStateEvent;
import com.borland.dspspb.merger.mergecomponent.treemerge.event.DiffTreeNodeStateListener;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.CompositeOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.DiffTreeOperation;
import com.borland.dspspb.merger.mergecomponent.treemerge.operations.DiffTreeOperations;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.util.CancelException;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public class DiffTree
{
	/**
	 * Forwards progress from a worker thread to a ProgressObserver on the Swing event thread and
	 * coalesces updates. At most one run is queued at a time, and it reports whichever _value is
	 * latest when it executes. A null observer turns every call into a no-op.
	 */
	public static class ProgressUpdater implements Runnable
	{
		private boolean _queued = false;
		private ProgressObserver _progressTask = null;
		private double _value = 0;

		public ProgressUpdater(ProgressObserver progressTask)
		{
			if(progressTask == null)
      {
        return;
      }
			_progressTask = progressTask;
		}

		public void setText(String text)
		{
			if (_progressTask != null)
        _progressTask.setText(text);
    }

		public void setValue(double value)
		{
			if (_progressTask == null)
        return;

      // Cancellation surfaces here as CancelException, so any build step that reports progress is
      // also a point where a cancelled build stops.
      if(_progressTask.isCancelled())
			{
				throw new CancelException();
			}

			if(value < 0.0) value = 0.0;
			if(value > 1.0) value = 1.0;

			// Below 0.95, changes smaller than 0.01 are dropped to keep the event queue from
			// flooding; 0.303 after 0.30 is ignored. From 0.95 up every value passes, so the bar
			// can reach its end.
			if(value < 0.95 && Math.abs(value - _value) < 0.01)
      {
        return;
      }

			// _queued and _value are shared with run on the event thread, hence the lock. run
			// clears the flag so that the next change queues again.
			synchronized(this)
			{
				_value = value;
				if(!_queued)
				{
					_queued = true;
					SwingUtilities.invokeLater(this);
				}
			}
		}

		public synchronized void run()
		{
			_queued = false;
			// Converts to a percentage by truncation, so 0.999 becomes 99.
			_progressTask.setProgress((int)(100*_value));
		}
	}



	private DiffTreeNode _rootNode;
	private DiffTreeOperations _operations = new DiffTreeOperations(this);

	/**
	 * Debug helper that prints the subtree, indenting each level by eight more spaces.
	 */
	public static void dump(String prefix, DiffTreeNode node)
	{
		System.out.println(prefix+"NODE: " + node);
		for(int i = 0; i < node.getChildCount(); i++)
		{
			DiffTree.dump(prefix+"        ", (DiffTreeNode) node.getChildAt(i));
		}
	}

	private EventListenerList _eventListenerList = new EventListenerList();
	private ChangeEvent _changeEvent;

	private PropertyChangeListener _expandedPropertyChangeListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			DiffTreeNode source = (DiffTreeNode) evt.getSource();
			nodeExpansionStateChanged(source);
		}
	};

	private boolean _removeEmptyBranches = false;

	private DiffTreeStructureBuilder _diffTreeStructureBuilder;
	/**
	 * Set to true after buildTree uses the builder, and reset whenever a new builder is set.
	 */
	private boolean _builderWasUsed;
	public DiffTree(DiffTreeStructureBuilder diffTreeStructureBuilder)
	{
		setStructureBuilder(diffTreeStructureBuilder);
	}

	public void setRemoveEmptyBranches(boolean removeEmptyBranches)
	{
		_removeEmptyBranches = removeEmptyBranches;
	}

	public void setStructureBuilder(DiffTreeStructureBuilder structureBuilder) {
		_diffTreeStructureBuilder = structureBuilder;
		_builderWasUsed = false;
	}

	public DiffTreeStructureBuilder getStructureBuilder() {
		return _diffTreeStructureBuilder;
	}


	public boolean wasBuilderUsed() {
		return _builderWasUsed;
	}

	public boolean isRemoveEmptyBranches()
	{
		return _removeEmptyBranches;
	}

	public DiffTreeNode getRootNode()
	{
		return _rootNode;
	}

	/**
	 * Must be called on the Swing event thread; any other thread gets an Error.
	 */
	public void setRootNode(DiffTreeNode rootNode)
	{
		if(!SwingUtilities.isEventDispatchThread())
		{
			throw new Error();
		}

		if(_rootNode != null)
    {
      removeExpandedPropertyChangeListenerFromTree(_rootNode);
    }

		_rootNode = rootNode;

		// _previousRootNode is seeded here only for the first root; after that, setMergeType
		// maintains it.
		if(_previousRootNode == null)
		{
			_previousRootNode = _rootNode;
		}

		_operations.updateOperations(_rootNode);

		if(_rootNode != null)
    {
      addExpandedPropertyChangeListenerToTree(_rootNode);
    }
	}


	/**
	 * Holds the root that was current before the last setMergeType call, so positions dropped by a
	 * narrower merge type can be restored later.
	 */
	DiffTreeNode _previousRootNode;


	/**
	 * Rebuilds the root with as many positions as the merge type needs. Each position is copied
	 * from the current root if it has that position, otherwise from the previous root. With a
	 * current root of 2 positions, a previous root of 3 and a new count of 3, positions 0 and 1
	 * come from the current root and 2 from the previous. Listeners and operations are not updated
	 * here.
	 */
	public void setMergeType(int mergeType)
	{
		if(_rootNode != null)
		{
			int mergeComponentCount = MergeComponentHelper.getMergeComponentCount(mergeType);

			DiffTreeNode newRootNode = new DiffTreeNode(new DiffTreeComponent[mergeComponentCount]);

			for(int i = 0; i < mergeComponentCount ; i++)
			{
			  if(i < _rootNode.getTreeComponents().length)
				{
          newRootNode.clonePosition(_rootNode, i);
        }
			  else if(i < _previousRootNode.getTreeComponents().length)
			  {
          newRootNode.clonePosition(_previousRootNode, i);
        }
			}

			_previousRootNode = _rootNode;
			_rootNode = newRootNode;
		}
	}

	public DiffTreeOperations getOperations()
	{
		return _operations;
	}


	public void addExpandedPropertyChangeListenerToTree(DiffTreeNode root)
	{
		Enumeration e = root.depthFirstEnumeration();
		while(e.hasMoreElements())
		{
			DiffTreeNode node = (DiffTreeNode) e.nextElement();
			// Removing first keeps the listener registered once per node, even when this runs
			// again on the same tree.
			node.removePropertyChangeListener("expanded", _expandedPropertyChangeListener);
			node.addPropertyChangeListener("expanded", _expandedPropertyChangeListener);
		}
	}

	public void removeExpandedPropertyChangeListenerFromTree(DiffTreeNode root)
	{
		Enumeration e = root.breadthFirstEnumeration();
		while(e.hasMoreElements())
		{
			DiffTreeNode node = (DiffTreeNode) e.nextElement();
			node.removePropertyChangeListener("expanded", _expandedPropertyChangeListener);
		}
	}

	public void addDiffTreeNodeStateListener(DiffTreeNodeStateListener listener)
	{
		_eventListenerList.add(DiffTreeNodeStateListener.class, listener);
	}

	public void removeDiffTreeNodeStateListener(DiffTreeNodeStateListener listener)
	{
		_eventListenerList.remove(DiffTreeNodeStateListener.class, listener);
	}

	private void nodeExpansionStateChanged(DiffTreeNode node)
	{
		fireExpansionStateChanged(node);
	}

	private void fireExpansionStateChanged(DiffTreeNode node)
	{
		Object[] listeners = _eventListenerList.getListenerList();
		DiffTreeNodeStateEvent event = null;
		// EventListenerList stores class and listener in pairs, so the loop steps by two from the
		// end and notifies in reverse order of registration. The event is created only when a
		// matching listener exists.
		for(int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if(listeners[i] == DiffTreeNodeStateListener.class)
			{
				if(event == null)
        {
          event = new DiffTreeNodeStateEvent(this, node, DiffTreeNodeStateEvent.EXPANSION_STATE_CHANGE);
        }
			  ((DiffTreeNodeStateListener)listeners[i+1]).expansionStateChanged(event);
			}
		}
	}

	public void fireStructureChange(DiffTreeNode node)
	{
		Object[] listeners = _eventListenerList.getListenerList();
		DiffTreeNodeStateEvent event = null;
		for(int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if(listeners[i] == DiffTreeNodeStateListener.class)
			{
				if(event == null)
        {
          event = new DiffTreeNodeStateEvent(this, node, DiffTreeNodeStateEvent.STRUCTURE_CHANGE);
        }
			  // An exception from one listener is caught and ignored, so the remaining listeners
			  // are still notified.
			  try
				{
          ((DiffTreeNodeStateListener)listeners[i+1]).structureChange(event);
        }
				catch (Exception e){}
			}
		}
	}

	/**
	 * Progress runs from 0 to scanFactor for the structure, from scanFactor to 0.95 for
	 * equivalence and from 0.95 to 1 for expansion. _rootNode is not replaced here; it is only
	 * read as the source of expansion flags.
	 */
	public DiffTreeNode buildTree(ProgressObserver progressTask, DiffTreeComponentSystem system)
	{
		if(system == null)
		{
			throw new NullPointerException();
		}

		ProgressUpdater updater = new ProgressUpdater(progressTask);

		DiffTreeComponent[] rootComponents = system.getRootComponents();
		float scanFactor = system.getScanFactor(); 

		DiffTreeNode rootNode = _diffTreeStructureBuilder.buildTree(rootComponents, system, updater, 0.0, scanFactor);

		if(_removeEmptyBranches)
		{
			removeEmptyBranches(rootNode);
		}

		assignEquivalenceState(rootNode, system, updater, scanFactor, 0.95);
		// Expansion flags come from the installed root, so nodes that were open before a rebuild
		// stay open.
		assignExpansionState(rootNode, _rootNode, updater, 0.95, 1);
		updater.setValue(1);
		_builderWasUsed = true;
		return(rootNode);
	}

	private void removeEmptyBranches(DiffTreeNode node)
	{
		if(node.isLeaf())
		{
			return;
		}
		// Children are copied first because the recursive call may remove a child from node while
		// this loop is still running.
		ArrayList children = new ArrayList();
		int nChildren = node.getChildCount();
		for(int i = 0; i < nChildren; i++)
		{
			children.add(node.getChildAt(i));
		}

		Iterator iter = children.iterator();
		while(iter.hasNext())
		{
			DiffTreeNode child = (DiffTreeNode) iter.next();
			removeEmptyBranches(child);
		}
		// A node is removed once pruning leaves it childless. The root has no parent and always
		// stays.
		if(node.getParentDiffTreeNode() != null && node.getChildCount() == 0)
		{
			node.getParentDiffTreeNode().remove(node);
		}
	}

	public void assignEquivalenceState(DiffTreeNode node, DiffTreeComponentSystem system, ProgressUpdater updater, double progressStart, double progressLimit)
	{
		DiffTreeComponent[] nodeComponents = node.getActualTreeComponents();



		for(int i = 0; i < nodeComponents.length; i++)
		{
			// The progress text ends up as the id of the last non-null component.
			if(nodeComponents[i] == null || updater == null)
			{
				continue;
			}
			updater.setText(nodeComponents[i].getComponentId());
		}
		if(updater != null)
    {
      updater.setValue(progressLimit);
    }


		// The loop below runs once per diff list, one fewer than the number of positions; 3
		// positions give diff lists 0 and 1.
		boolean[] modifications = system.equal(nodeComponents);
		node.updateDiffComponentStates(modifications);
		for(int diffList = 0; diffList < nodeComponents.length - 1; diffList++)
		{
			// The node's own flag is reset before its children are visited because the walk is
			// preorder; descendants processed later set it again through assignChildrenModified.
			node.setChildrenModified(false, diffList);
			assignChildrenModified(node.getParentDiffTreeNode(), ! node.isUnmodified(diffList), diffList);
		}

		int nChildren = node.getChildCount();
		double limFactor = (progressLimit - progressStart)/nChildren;
		double progressValue;
		double prevProgressValue = progressStart;
		for(int i =0 ; i < nChildren; i++)
		{
			DiffTreeNode child = node.getChildDiffTreeNodeAt(i);
			// Child i gets the slice from the previous value to progressStart + limFactor * i.
			// With start 0.5, limit 0.9 and 4 children this gives 0.5–0.5, 0.5–0.6, 0.6–0.7 and
			// 0.7–0.8.
			progressValue = progressStart + limFactor * i;
			assignEquivalenceState(child, system, updater, prevProgressValue, progressValue);
			prevProgressValue = progressValue;
		}
		if(updater != null)
    {
      updater.setValue(progressLimit);
    }
	}

	/**
	 * Marks ancestors as having a modified descendant for one diff list. It walks up until it
	 * passes the root or reaches a node whose flag already equals modified. A false value never
	 * changes any flag.
	 */
	private void assignChildrenModified(DiffTreeNode node, boolean modified, int diffList)
	{
		if(node == null || node.isChildrenModified(diffList) == modified)
		{
			return;
		}
		if(modified)
		{
			node.setChildrenModified(modified, diffList);
			assignChildrenModified(node.getParentDiffTreeNode(), modified, diffList);
		}
	}


	/**
	 * Copies expanded flags from currentNode's subtree onto the matching nodes of node's subtree,
	 * pairing children by getDiffTreeNodeId. A child with no match is skipped together with its
	 * subtree. updater is used here without a null check.
	 */
	public static void assignExpansionState(DiffTreeNode node, DiffTreeNode currentNode, ProgressUpdater updater, double progressStart, double progressEnd)
	{
		if(currentNode == null || node == null)
		{
			updater.setValue(progressEnd);
			return;
		}
		int nChildren = currentNode.getChildCount();
		int nNodeChildren = node.getChildCount();
		if(nChildren == 0 || nNodeChildren == 0)
		{
			updater.setValue(progressEnd);
			return;
		}

		double progressFactor = (progressEnd - progressStart)/nChildren;
		double progressValue = 0;
		double prevProgressValue = progressStart;
		for(int i = 0; i < nChildren; i++)
		{
			DiffTreeNode currentNodeChild = currentNode.getChildDiffTreeNodeAt(i);
			DiffTreeNode nodeChild = null;
			// This is a linear search for each child, so matching costs the product of the two
			// child counts.
			for(int nodeIndex = 0; nodeIndex < nNodeChildren; nodeIndex++)
			{
				DiffTreeNode testNodeChild = node.getChildDiffTreeNodeAt(nodeIndex);
				if(currentNodeChild.getDiffTreeNodeId().equals(testNodeChild.getDiffTreeNodeId()))
				{
					nodeChild = testNodeChild;
					break;
				}
			}

			if(nodeChild == null)
      {
        continue;
      }

			nodeChild.setExpanded(currentNodeChild.isExpanded());	

			progressValue = progressStart + progressFactor * i;
			assignExpansionState(nodeChild, currentNodeChild, updater, prevProgressValue, progressValue);
			prevProgressValue = progressValue;
		}
	}

	public void makeOperations(DiffTreeOperation[] operations)
	{
		// Whatever ArrayHelper.isEmpty reports as empty leaves the tree unchanged.
		if(ArrayHelper.isEmpty(operations))
		{
			return;
		}

		DiffTreeOperation operation = null;

		if(operations.length == 1)
		{
			operation = operations[0];
		}
		else
		{
			// Several operations are wrapped in one CompositeOperation and added to the operations
			// together.
			operation = new CompositeOperation(getOperations(), operations);
		}

		DiffTreeNode rootOfChange = _operations.addOperation(operation);
		// Listeners are told only when addOperation returns a changed node; undo and redo follow
		// the same rule.
		if(rootOfChange != null) {
			fireStructureChange(rootOfChange);
		}
	}

	public void undo() {
		DiffTreeNode rootOfChange = _operations.undo();
		if(rootOfChange != null) {
			fireStructureChange(rootOfChange);
		}
	}

	public void redo() {
		DiffTreeNode rootOfChange = _operations.redo();
		if(rootOfChange != null) {
			fireStructureChange(rootOfChange);
		}
	}


	/**
	 * Swaps two positions in both the tree and the operations so they stay aligned. A root must
	 * already be set.
	 */
	public void swap(int position1, int position2)
	{
		_rootNode.swap(position1, position2);
		_operations.swap(position1, position2);
	}
}
