package com.caltalix.cylavan.gui;

import com.cylavan.Item;
import com.cylavan.Share;

import javax.swing.tree.DefaultTreeModel;

/**
 * ReferenceTreeModel is used to generate the tree model for the reference
 * tree. The constructor takes a Item and generates all of the nodes.
 */
public class ReferenceTreeModel extends DefaultTreeModel {

	/**
	 * Create a new ReferenceTreeModel .
	 * 
	 * @param tree
	 *            the tree that loads from this model
	 * @param source
	 *            the item whose references are shown
	 */
	public ReferenceTreeModel(ReferenceTree tree, Item source) {
		// -1 for both IDs means there is no source/target pair. Nodes then mark only shares of the
		// source item itself.
		super(makeTree(tree, source, -1, -1));
	}
	
	/**
	 * Create a new ReferenceTreeModel .
	 * 
	 * @param tree
	 *            the tree that loads from this model
	 */
	public ReferenceTreeModel(ReferenceTree tree) {
		super(makeTree(tree, null, -1, -1));
	}	
	/**
	 * Recursively generate the tree.
	 * 
	 * @param tree
	 *            the tree to use
	 * @param source
	 *            the item to make a tree for
	 * @return the root node of the tree
	 */
	public static ReferenceTreeNode makeTree(ReferenceTree tree,
			Item source, int sourceItemID, int targetItemID) {

		// no item: empty tree
		if (source == null) 
			return new ReferenceTreeNode(tree);

		// For a disembodied item, get an embodied one from its view:
		if (source.isDisembodied()) {
			// A disembodied item is replaced by the same item looked up in its view. A null lookup
			// gives an empty tree.
			source = source.getView().findItem(source.getType(),source.getItemID());
			if (source == null) // just in case, return empty
				return new ReferenceTreeNode(tree);
		}

		// get this chain of views:
		Share[] references = source.getAllShares();

		// create a root node for this set of references
		ReferenceTreeNode root = new ReferenceTreeNode(tree);

		// build the branches:
		for (int read = 0, len = references.length; read < len;) {
			// getAllShares is read as a flattened pre-order list: each share is followed by the
			// subtrees of its getDerivedCount() direct children. Each buildNodes call returns how
			// many entries its subtree used. For [A(2), B(0), C(1), D(0)], A owns B and C, C owns
			// D, and one call consumes 4.
			read += buildNodes(tree, source, sourceItemID, targetItemID, root,
					references, read);
		}

		return root;
	}

	/**
	 * Recursive method used to build the tree from the requirement.
	 */
	private static int buildNodes(ReferenceTree tree, Item source,
			int sourceItemID, int targetItemID,
			ReferenceTreeNode node, Share[] refs, int pos) {
		int read = 1;

		// see if we are at a leaf
		int count = refs[pos].getDerivedCount();

		// build the core and append it to the tree
		ReferenceTreeNode parent = new ReferenceTreeNode(tree, source,
				refs[pos], sourceItemID, targetItemID);


		node.getChildCount();
		// Inserting at index 0 lists siblings in reverse of their array order. In the example
		// above, A shows C above B.
		node.insert(parent, 0);

		// build our kids and add them to our core
		for (int i = 0; i < count; i++)
			read += buildNodes(tree, source, sourceItemID, targetItemID, parent, refs,
					pos + read);

		return read;
	}

}
