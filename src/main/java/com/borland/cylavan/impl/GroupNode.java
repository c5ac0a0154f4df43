/*
 * Keeps one node of a display tree that groups consecutive lines of data under a named label, with
 * each node holding its start line, its line count, an expanded flag and links to its parent and
 * children. Nodes are linked with addChild, which also sets the child's parent. setExpanded and
 * increment walk that parent link upward, and collapsing and line counting walk the children
 * downward. getNumVisibleLines turns the expanded flags of the whole subtree into the number of
 * display lines that the subtree takes.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;

/**
* GroupNode is a node in a tree structure where each node may have only one parent node and
* optionally have multiple child nodes.
*/
final public class GroupNode
{
	// children are only GroupNodes
	private GroupNode[] m_children = new GroupNode[0];
	/**
	 * A new node starts collapsed, so until setExpanded(true) it contributes only its label line.
	 */
	private boolean m_bExpanded = false;
	private int m_start = -1;
	private int m_length = -1;
	private String m_name = null;
	/**
	 * A null parent marks the root: getDepth returns 0 there, and setExpanded and increment stop
	 * climbing there.
	 */
	private GroupNode m_parent = null;

	/**
	 * This constructor is used to create a node for the hierarchy.
	 * @param name the name of category. for example, all items with status = 10 would
	 * 				make a node for this status.
	 * @param start the line number for the starting place for this category
	 * @param length the number of lines in this category.
	 */
	public GroupNode(String name, int start, int length)
	{
		if (name == null)
		{
			Assert.nullArgument("String", "name");
		}
		else
		{
			// Only null and empty names are refused; a name of spaces passes.
			if (name.equals(""))
			{
				throw new IllegalArgumentException(
					Res.formatKey(
						Res.GROUPNODE_REQUIRES_A_VALID_NAME_FMT,
						new Object[] {name}));
			}

			// A start of zero is accepted, since the check only refuses negative values.
			if (start < 0)
			{
				throw new IllegalArgumentException(
					Res.formatKey(
						Res.GROUPNODE_STARTING_INDEX_FMT,
						new Object[] {new Integer(start)}));
			}

			// A length of zero is accepted, so an expanded leaf can show only its label.
			if (length < 0)
			{
				throw new IllegalArgumentException(
					Res.formatKey(
						Res.GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT,
						new Object[] {new Integer(length)}));
			}
		}

		m_name = name;
		m_start = start;
		m_length = length;
	}

	/**
	 * getName returns the name used to create this GroupNode
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * getDepth returns the depth of this node
	 */
	public int getDepth()
	{
		if (m_parent == null)
		{
			return 0;
		}
		else
		{
			// Counts the links up to the root, so a child of the root has depth 1 and a grandchild
			// has depth 2.
			return 1 + m_parent.getDepth();
		}

	}

	/**
	 * isExpanded is a flag that is used when deciding whether to display this node and its children
	 */
	public boolean isExpanded()
	{
		return m_bExpanded;
	}

	/**
	 * setExpanded is used to set whether the get of this node and its children are displayed.
	 */
	public void setExpanded(boolean bExpand)
	{
		m_bExpanded = bExpand;

		// Collapsing recurses through every descendant, so reopening this node later shows all of
		// its children collapsed.
		if (!m_bExpanded)
		{
			int numChildren = m_children.length;

			for (int i = 0; i < numChildren; i++)
			{
				m_children[i].setExpanded(m_bExpanded);
			}
		}
		else
		{
			// Expanding climbs to every ancestor so the node can be seen, but leaves its own
			// children and its siblings as they were.
			if (m_parent != null)
			{
				m_parent.setExpanded(bExpand);
			}
		}
	}

	/**
	 * getNumChildren is used to determine how many children a node has
	 */
	public int getNumChildren()
	{
		return m_children.length;
	}

	/**
	 * getChildren returns an array children for this node
	 */
	public GroupNode[] getChildren()
	{
		// Returns the internal array itself, so writing into it changes this node's children.
		return m_children;
	}

	/**
	 * isLeafNode determines whether a GroupNode is leaf node (i.e., has no children)
	 */
	public boolean isLeafNode()
	{
		return m_children.length == 0;
	}

	/**
	 * getParent returns the parent GroupNode
	 */
	public GroupNode getParent()
	{
		return m_parent;
	}

	/**
	 * addChild adds a child to a GroupNode
	 */
	public void addChild(GroupNode newChild)
	{
		// Each add copies the array into one that is one slot longer, which keeps the children in
		// insertion order.
		int newNumberOfChildren = m_children.length + 1;
		GroupNode[] newList = new GroupNode[newNumberOfChildren];
		// copy over current list of children
		System.arraycopy(m_children, 0, newList, 0, m_children.length);
		// set the last element with newchild
		// note: array index starts at 0 so subtract one to reference last element
		newList[newNumberOfChildren - 1] = newChild;
		// reassign the tree child list
		m_children = newList;
		// reassign the newChild's parent
		newChild.m_parent = this;
	}

	/**
	 * getNumVisibleLines is used to get the number of lines
	 * that should be displayed on the node given the isExpanded value
	 */
	public int getNumVisibleLines()
	{
		// A collapsed node counts 1, an expanded leaf counts its length plus 1, and an expanded
		// parent counts 1 plus the sum of its children. Example: an expanded parent with four
		// leaves of length 2 counts 1+4*3=13 if all the leaves are expanded, or 1+4=5 if they are
		// collapsed.
		int value = 0;

		if (m_bExpanded)
		{
			if (!isLeafNode())
			{
				// sum of all children getNumVisibleLines( )
				int sum = 1;
				int numChildren = m_children.length;

				for (int i = 0; i < numChildren; i++)
				{
					sum += m_children[i].getNumVisibleLines();
				}

				value = sum;
			}
			else
			{
				// length + 1 for indented label
				value = m_length + 1;
			}
		}
		else
		{
			// length + 1 for label
			value = 1;
		}

		return value;
	}

	/**
	 * getStart returns the line number where the grouped property data begins
	 */
	public int getStart()
	{
		return m_start;
	}

	/**
	 * getLength returns length in lines of the grouped property data for this node. However, be aware
	 * of context.  If the GroupNode has children then the start and length may not be continous. For example:
	 *
	 * name: status = 10, indent: 0, start: 0, lenth: 8
	 * name: owner = Fred, indent: 1, start: 0, lenth: 2
	 * name: owner = Betty, indent: 1, start: 2, lenth: 2
	 * name: owner = Sara, indent: 1, start: 4, lenth: 2
	 * name: owner = Donna, indent: 1, start: 6, lenth: 2
	 *
	 * Also, this includes all items that may be included in inner GroupNode's
	 */
	public int getLength()
	{
		return m_length;
	}

	/**
	 * Helper function to increment text lengths
	 */
	void increment()
	{
		// Adds one to this node and to every ancestor, so a parent's length keeps counting the
		// lines held in its inner nodes.
		m_length++;

		if (m_parent != null)
		{
			m_parent.increment();
		}
	}

	/**
	 * Generate a debug statement to describe this node
	 */
	public void getDebugString()
	{
		// Builds one line and prints it to standard output instead of returning it.
		String parentString = "";
		String childrenString = "";
		boolean bHasParent = m_parent != null;
		boolean bHasChildren = !this.isLeafNode();

		if (bHasParent)
		{
			// add label to string
			parentString = m_parent.getName();
		}

		if (bHasChildren)
		{
			StringBuffer buffer = new StringBuffer();
			int size = m_children.length;

			for (int i = 0; i < size; i++)
			{
				if (i > 0)
				{
					buffer.append(", ");
				}

				buffer.append(m_children[i].getName());
			}

			childrenString = buffer.toString();
		}

		String flags = "";

		if (m_parent == null)
		{
			flags = "**ROOT** ";
		}

		if (this.isLeafNode())
		{
			flags += "--LEAF-- ";
		}

		if (flags.equals(""))
		{
			flags = "\t\t\t\t\t";
		}

		// The output has the form "start, length, expanded|collapsed, >>>name<<<", followed by the
		// parent's name and the comma-separated child names when they exist.
		String returnValue = m_start + ", " + m_length + (m_bExpanded ? ", expanded" : ", collapsed") + ", >>>" + m_name + "<<<" + (bHasParent ? (", parent[" + parentString + "]") : "") + (bHasChildren ? (", children[" + childrenString + "]") : "");
		System.out.println(returnValue);
	}
}
