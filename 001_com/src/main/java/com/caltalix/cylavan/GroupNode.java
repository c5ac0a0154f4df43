/*
 * Wraps an implementation group tree node carrying a name, a depth and a group id, together with
 * child links, a parent, an expanded flag and line counts. Each accessor delegates to the wrapped
 * node, converts returned nodes back into wrappers, unwraps nodes passed in, and rethrows runtime
 * exceptions through Server.wrap. Unlike Group and GroupAccount, wrap builds a new GroupNode on
 * every call instead of going through Server.cloak, so two calls for the same node give distinct
 * objects and nodes should be compared with equals.
 */
package com.caltalix.cylavan;

public class GroupNode {

	protected com.borland.cylavan.impl.GroupNode m_wrap = null;
	
	/**
	 * Private, so outside code builds nodes with the public constructor or receives them from
	 * wrap.
	 */
	private GroupNode(com.borland.cylavan.impl.GroupNode wrap) {
		m_wrap = wrap;
	}
	
	public com.borland.cylavan.impl.GroupNode unwrap() {
		return m_wrap;
	}
	
	public static GroupNode wrap(com.borland.cylavan.impl.GroupNode wrap) {
		try {
			return (wrap == null) ? null : new GroupNode(wrap);
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}		
	}
	
	/**
	 * Null gives null; otherwise a same-length array is filled by the single wrap, so null entries
	 * stay null.
	 */
	static GroupNode[] wrap(com.borland.cylavan.impl.GroupNode[] wrap) {
		if (wrap == null) {
			return null;
		} else {
			GroupNode[] groupNode = new GroupNode[wrap.length];
			for (int i = 0; i < wrap.length; i++) {
				groupNode[i] = wrap(wrap[i]);
			}
			return groupNode;
		}
	}

	public GroupNode(String name, int depth, int groupID) {
		try {
			// Name, depth and group id are forwarded unchanged; any checks on them are left to the
			// impl node.
			m_wrap = new com.borland.cylavan.impl.GroupNode(name, depth, groupID);
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public String getName() {
		try {
			return unwrap().getName();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int getDepth() {
		try {
			return unwrap().getDepth();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean isExpanded() {
		try {
			return unwrap().isExpanded();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public void setExpanded(boolean isExp) {
		try {
			unwrap().setExpanded(isExp);
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int getNumChildren() {
		try {
			return unwrap().getNumChildren();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public GroupNode getChildren()[] {
		try {
			// Each call builds a new array of new wrappers, so changing the returned array does
			// not alter the node's children; addChild is the way to add one.
			return GroupNode.wrap(unwrap().getChildren());
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean isLeafNode() {
		try {
			return unwrap().isLeafNode();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public GroupNode getParent() {
		try {
			// A node without a parent in the wrapped tree gives null here, through the single
			// wrap.
			return GroupNode.wrap(unwrap().getParent());
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public void addChild(GroupNode child) {
		try {
			// A null child is forwarded as null; otherwise the child's wrapped node is added.
			unwrap().addChild((child == null) ? null : child.unwrap());
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int getNumVisibleLines() {
		try {
			// Visible line count, start and length are read straight from the wrapped node with no
			// adjustment here.
			return unwrap().getNumVisibleLines();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int getStart() {
		try {
			return unwrap().getStart();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int getLength() {
		try {
			return unwrap().getLength();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public void toDebugString() {
		try {
			unwrap().getDebugString();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public boolean equals(Object o) {
		try {
		
			if ( !(o instanceof GroupNode) ) 
				return false;
			// Because wrap creates a new wrapper each time, delegating equality and hashCode to
			// the wrapped node is what lets two wrappers of the same node compare equal and hash
			// alike.
			return this.unwrap().equals(((GroupNode) o).unwrap());
		
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	public int hashCode() {
		try {
			return unwrap().hashCode();
		}
		
		catch (RuntimeException e) {
			throw Server.wrap(e);
		}
	}

}
