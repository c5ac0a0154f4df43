package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.caltalix.cylavan.gui.utility.IconStrip;
import com.cylavan.Item;
import com.cylavan.Share;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ReferenceTreeNode is a TreeNode that holds the built view for the node of the
 * Browser show view member chains VM tree.
 */
public class ReferenceTreeNode extends DefaultMutableTreeNode {

	private static final String ITEMREFERENCES_ICON_FILE = "ItemReferences.gif"; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private static final String PROJECT_DELIM = "::"; //$NON-NLS-1$
	private static final String FOLDER_DELIM = "\\"; //$NON-NLS-1$
	private static final String COMMA_SPACE = ", "; //$NON-NLS-1$
	
	// the nice name of this node
	private String m_text = EMPTY_STRING;

	// bold this node?
	private boolean m_bold = false;

	// the icon to draw as the node
	private Icon m_icon;

	// our tree
	private ReferenceTree m_tree = null;

	// the view that his node represents:
	private Share m_ref = null;
	
	/**
	 * Shared by all nodes and loaded once, when the class loads.
	 */
	private static ImageIcon m_icons = Images.getIcon(ITEMREFERENCES_ICON_FILE);

	/**
	 * Create a new root node.
	 * 
	 * @param tree
	 *            the tree.
	 */
	public ReferenceTreeNode(ReferenceTree tree) {
		m_tree = tree;
		m_text = Res.getString(Res.REFERENCE_TREE_ROOT);
		m_bold = false;
		m_icon = null;
	}

	/**
	 * Create a new node with the following item reference.
	 * 
	 * @param tree
	 *            the tree.
	 * @param source
	 *            the item the references belong to.
	 * @param ref
	 *            the reference.
	 */
	public ReferenceTreeNode(ReferenceTree tree, Item source,
			Share ref, int sourceItemID, int targetItemID) {
		m_tree = tree;
		m_ref = ref;
		m_text = nodeName(source, ref);
		// Shares flagged as related are drawn bold.
		m_bold = ref.isRelated();
		// refImage picks the image index, 0 to 3, within the strip.
		m_icon = new IconStrip(m_icons, refImage(source, ref, sourceItemID,
						targetItemID), 4);
	}

	public Share getItemReference() {
		return m_ref;
	}

	/**
	 * Is this node a leaf?
	 * 
	 * @return true if there are no children.
	 */
	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	/**
	 * Get the text to display for this node.
	 * 
	 * @return the text to display for this node.
	 */
	public String getText() {
		return m_text;
	}

	/**
	 * Get the bold status of this node
	 * 
	 * @return true if the node is bold
	 */
	public boolean isBold() {
		return m_bold;
	}

	/**
	 * Get a string representation of this object.
	 * 
	 * @return a string representation of this object.
	 */
	public String toString() {
		return getText();
	}

	/**
	 * Return the icon strip image index for the source, given it
	 * is referenced by the provided "ref".
	 * @param source the source item
	 * @param ref the reference
	 * @return the Icon strip image index as described.
	 */
	private static int refImage(Item source, Share ref, int sourceItemID,
			int targetItemID) 
	{
			// Results: 0 means neither source nor target; 1 means the source item, or source
			// equals target; 2 means the source when a distinct target is given; 3 means the
			// target. With both IDs -1, only 0 or 1 can result, by comparison with the source's
			// own item ID.
			int result = 0;
			int refsItemID = source.getItemID();
			int refID = ((Integer)ref.getValue(ref.getProperties().ITEM_ID)).intValue();
			if (sourceItemID == -1 && targetItemID == -1) {
				if (refID == refsItemID)
					result = 1; // reference is the source item itself
			}
			else {
				if (refID == sourceItemID)
					result = (sourceItemID == targetItemID) ? 1 : 2; // reference is the source
				else if (refID == targetItemID)
					result = (sourceItemID == targetItemID) ? 1 : 3; // reference is the target
			}
			// In all other cases, refs is not directly related to the source
			// item; the default
			// result of 0 is appropriate.
			return result;
		}
	/**
	 * Get the icon to draw for this node.
	 * 
	 * @return the icon for this node.
	 */
	public Icon getIcon() 
	{
		return m_icon;
	}

	/**
	 * Return the human-friendly file-system-like name for this reference.
	 * @param source the source item
	 * @param ref the reference
	 * @return the display name of the reference
	 */
	private static String nodeName(Item source, Share ref)
	{
		// For example, project "P", view path "V", folder "F", item name "N" and dot notation
		// "1.2" give "P::V::F\N, 1.2". An empty folder drops the "F\" part.
		StringBuffer result = new StringBuffer();
		result.append(ref.getProjectName());
		result.append(PROJECT_DELIM);
		result.append(ref.getViewPath());
		result.append(PROJECT_DELIM); // project/view:: as on file system
		String path = ref.getFolderPath();
		if (path != null && !path.equals(EMPTY_STRING))
		{ 
			result.append(path);
			result.append(FOLDER_DELIM);
		}
		Object dsplyVal = source.getValue(source.getType().getPrimaryDescriptor());
		String dsplyNm = (dsplyVal == null) ? null : dsplyVal.toString();
		// && binds tighter than ||. The catalog name is used when the source has no name, or when
		// the share is a different object and the descriptor is user-modifiable. Otherwise the
		// source's own value is shown.
		if ( (dsplyNm == null) 
				|| (dsplyNm.isEmpty()) 
				|| (source.getIntegerValue(source.getType().getProperties().find("ID")) != ref.getObjectID())
		        && (source.getType().getPrimaryDescriptor().isUserModifiable()))  
		{
			// With MPX enabled, refresh the catalog for all related shares first.
			if (source.getType().getServer().isMPXEnabled())
			{
				// Under MPX, the catalog is refreshed for every object ID in the share family
				// first.
				Hashtable htbl = collect(ref, new Hashtable());
				Integer ii[] = (Integer[]) htbl.keySet().toArray(new Integer[0]);
				int jj[] = new int[ii.length];
				for (int i=0; i<ii.length; i++)
					jj[i] = ii[i].intValue();
				source.getType().getCatalog().refreshIDs(jj);
			}
			dsplyNm = SDKDisplayNames.getFromCatalog(source.getServer(), ref.getObjectID(), source.getType(), false);
		}
		result.append(dsplyNm);
		result.append(COMMA_SPACE); 
		result.append(ref.getDotNotation());
		if (ref.isDeleted())
			return Res.formatKey(Res.ITEM_REFERENCE_DELETED, new Object[] {result.toString()});
		else
			return result.toString();
	}
	
	// Collects the object IDs of the share, its parents and all its descendants.
	private static Hashtable collect(Share shr, Hashtable htbl)
	{
		// Each ID is visited once, which stops endless walks between parent and child. Because a
		// parent's children are walked too, the result covers the whole connected share tree, not
		// just the line through shr.
		if (htbl.containsKey(shr.getObjectID())) return htbl;
		htbl.put(shr.getObjectID(), Boolean.TRUE);
		if (shr.getParentShare() != null) collect(shr.getParentShare(), htbl);
		Share kids[] = shr.getChildShares();
		for (int i=0; i<kids.length; i++) collect(kids[i], htbl);
		return htbl;
	}
}
