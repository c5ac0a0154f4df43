package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Item;
import com.cylavan.Share;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A ReferenceTree displays a selected item's related (Requirements) items in a
 * tree. Can display ANY SDKtype that supports related items. 
 */
public class ReferenceTree extends JTree implements FocusContainer 
{

	private static final String JTREE_LINESTYLE = "JTree.lineStyle";
	private static final String ANGLED = "Angled";
	
	Item m_source = null;
	private boolean m_hasFocus = false;
	private Color m_default = null;

	/**
	 * Create a new ReferenceTree
	 */
	public ReferenceTree() {
		super();

		m_source = null;
		setEditable(false);
		setModel(new ReferenceTreeModel(this));
		setShowsRootHandles(true);
		// The root is hidden and handles are shown, so each top-level share gets its own expand
		// handle.
		setRootVisible(false);
		putClientProperty(JTREE_LINESTYLE, ANGLED);
		setCellRenderer(new ReferenceCellRenderer());
		// Single selection keeps getSelectedReferences to at most one share.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Remember the focused selection color so focusGained can restore it after focusLost has
		// replaced it.
		m_default = ((DefaultTreeCellRenderer)getCellRenderer()).getBackgroundSelectionColor();
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e)
			{
				m_hasFocus = true;
				((DefaultTreeCellRenderer)getCellRenderer()).setBackgroundSelectionColor(m_default);
			}
			public void focusLost(FocusEvent e)
			{
				m_hasFocus = false;
				((DefaultTreeCellRenderer)getCellRenderer()).setBackgroundSelectionColor(DEFAULT_NON_FOCUSED_COLOR);
			}
		});
	}
	
	/**
	 * Reset the UI and install a fresh cell renderer.
	 */
	public void updateUI() 
	{
		super.updateUI();
		// Without this, a look-and-feel change would leave the tree without a
		// ReferenceCellRenderer.
		setCellRenderer(new ReferenceCellRenderer());
	}	

	/**
	 * Set the item to display in the tree
	 * 
	 * @param source
	 *            the new item
	 */
	public void setItem(Item source) {
		// The same item, including null twice, leaves the tree and its expansion untouched.
		// Callers clear to null to force a rebuild.
		if (source != m_source) {
			// Null, new and audit items all get a root-only tree. m_source is still recorded, so a
			// repeat call is skipped.
			if ((source == null) || source.isNew() || SDKTypeUtils.isAudit(source.getType())) // show an empty tree
			{
				ReferenceTreeModel model = new ReferenceTreeModel(this);
				setModel(model);
				m_source = source;

			} else {
				ReferenceTreeModel model = new ReferenceTreeModel(this,
						source);
				setModel(model);
				m_source = source;
				/* set all nodes to expanded */
				expandAll();
			}
		}
	}

	/**
	 * Expand all nodes.
	 */
	public void expandAll() {
		// getRowCount is reread on every pass, so rows revealed by expanding are expanded too and
		// the whole tree opens.
		for (int row = 0; row < this.getRowCount(); row++)
			expandRow(row);
	}

	/**
	 * Get the view members (references) that have been selected by the user.
	 * 
	 * @return all the selected view members
	 */
	public Share[] getSelectedReferences() {
		// 0 or one selected reference
		TreePath path = getSelectionPath();
		// No selection gives an empty array, not null.
		if (path == null)
			return new Share[0];
		Object last = path.getLastPathComponent(); 
		ReferenceTreeNode node = (ReferenceTreeNode) last;
		return new Share[] { node.getItemReference()};
	}

	/**
	 * Does this tree contain the keyboard focus.
	 * 
	 * @return true if this tree contains the keyboard focus
	 */
	public boolean isFocusedContainer() 
	{
		return m_hasFocus;
	}
	
	/* (non-Javadoc)
	 * @see com.borland.cylavan.gui.model.FocusContainer#isFocusableContainer()
	 */
	public boolean isFocusableContainer() 
	{
		return true; // because "this" is itself focusable
	}
	
	/**
	 * For the TreePath to the source item passed in, follow that path's names
	 * in the current Tree and return that corresponding path for this tree, if any. 
	 * Otherwise, just return whatever path is deepest in the current tree that
	 * corresponds to the source's path, if any.
	 * @param srcTP - source TreePath to use.
	 * @return - corresponding existing path in current tree; null if srcTP is null.
	 */
	public TreePath findCorrespondingPath(TreePath srcTP) {
		// Nodes are matched by display text, level by level, taking the first child with equal
		// text. At the first level with no match, the matched prefix is returned.
		if (srcTP == null) return null;
		Object referenceTreeNodes[] = srcTP.getPath();
		ObjectList newPath = new ObjectList();
		ReferenceTreeNode newParent = null;
		for (int i=0; i < referenceTreeNodes.length; i++)
		{
			ReferenceTreeNode n = (ReferenceTreeNode) referenceTreeNodes[i];
			String name = n.getText();
			boolean found = false;
			if (newParent != null)
			{
				for (int c=0; c < newParent.getChildCount(); c++)
				{
					ReferenceTreeNode child = (ReferenceTreeNode) newParent.getChildAt(c);
					if (name.equals(child.getText()))
					{
						newPath.add(child);
						newParent = child;
						found = true;
						break;
					}
				}
			}
			else
			{
				ReferenceTreeNode newRoot = (ReferenceTreeNode)getModel().getRoot();
				if (name.equals(newRoot.getText()))
				{
					newPath.add(newRoot);
					newParent = newRoot;
					found = true;
				}
			}
			if (!found) break;
		}
		Object path[] = new Object[newPath.size()];
		newPath.toArray(path);
		return new TreePath(path);
	}

	/* (non-Javadoc)
	 * @see com.borland.cylavan.gui.model.FocusContainer#resetFocus(boolean)
	 */
	public void resetFocus(boolean over_ride_focus_state) 
	{
		// Does nothing unless forced or the tree already holds focus.
		if (!over_ride_focus_state && !isFocusedContainer())
			return;

		// Deferred to the event dispatch thread so it runs after events already queued. The lead
		// selection is then reselected and scrolled into view.
		SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
				        requestFocusInWindow(); 
				        if (getSelectionCount() <= 0) return;
				        TreePath tp = getLeadSelectionPath();
				        if (tp == null) return;
						scrollPathToVisible(tp);
						setSelectionPath(tp);
					}
		});
	}

	/* (non-Javadoc)
	 * @see com.borland.cylavan.gui.model.FocusContainer#focusedContainer()
	 */
	public FocusContainer focusedContainer() 
	{
		if (isFocusedContainer()) return this;
		return null;
	}

}
