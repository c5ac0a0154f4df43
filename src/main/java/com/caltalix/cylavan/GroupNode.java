package com.caltalix.cylavan;

/**
 * The GroupNode type provides the same functionality as
 * {@link com.borland.cylavan.impl.GroupNode GroupNode}, except that all
 * {@link com.borland.cylavan.impl.GroupNode GroupNode} references have been
 * replaced by {@link com.caltalix.cylavan.GroupNode GroupNode} references.
 *
 */

public class GroupNode {
  /**
   * Every method delegates to this object; unwrap() returns the field itself.
   */
  protected com.borland.cylavan.impl.GroupNode m_wrap = null;
  public com.borland.cylavan.impl.GroupNode unwrap() {
    return m_wrap;
  }
  /**
   * The parameter shadows the field, so the assignment needs this.m_wrap.
   */
  private GroupNode(com.borland.cylavan.impl.GroupNode m_wrap) {
    this.m_wrap = m_wrap;
  }
  /**
   * A null node gives null. Otherwise every call builds a new wrapper, so two calls on the same
   * node give distinct objects that are still equal under equals.
   */
  public static GroupNode wrap(com.borland.cylavan.impl.GroupNode gn) {
    try {
      return (gn==null) ? null : new GroupNode(gn);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }
  /**
   * A null array gives an empty array, never null. Null elements stay null.
   */
  static GroupNode[] wrap(com.borland.cylavan.impl.GroupNode[] gnArr) {
    if ( gnArr == null )
      return new GroupNode[0];
    GroupNode[] retval = new GroupNode[gnArr.length];
    for ( int i = 0; i < gnArr.length; ++i ) {
      retval[i] = GroupNode.wrap(gnArr[i]);
    }
    return retval;
  }

  /**
   * Constructor.
   *
   * @param name the name to give the new node.
   * @param start the start index for this node.
   * @param length the length of this node.
   */
  public GroupNode(String name, int start, int length) {
    try {
      m_wrap = new com.borland.cylavan.impl.GroupNode(name, start, length);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the name of this node.<p>
   *
   * @return the name of this node.
   */
  public String getName() {
    try {
      return unwrap().getName();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the depth of the node in the hierarchy.<p>
   *
   * @return the depth of the node in the hierarchy.
   */
  public int getDepth() {
    try {
      return unwrap().getDepth();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether this node is expanded.<p>
   *
   * @return <code>true</code> if node is expanded, <code>false</code> otherwise.
   */
  public boolean isExpanded() {
    try {
      return unwrap().isExpanded();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Sets whether this node is expanded.<p>
   *
   * @param expanded <code>true</code> to expand this node, <code>false</code>
   * to contract this node.
   */
  public void setExpanded(boolean expanded) {
    try {
      unwrap().setExpanded(expanded);
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the number of children contained in this node.<p>
   *
   * @return the number of children contained in this node.
   */
  public int getNumChildren() {
    try {
      return unwrap().getNumChildren();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Returns the children of this node.<p>
   *
   * @return the children of this node.
   */
  public GroupNode[] getChildren() {
    try {
      // If the wrapped node returns a null child array, this returns an empty array. The result is
      // always an array built here, not the impl array.
      return GroupNode.wrap(unwrap().getChildren());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether this node is a leaf node.<p>
   *
   * @return <code>true</code> if this node is a leaf node,
   * <code>false</code> otherwise.
   */
  public boolean isLeafNode() {
    try {
      return unwrap().isLeafNode();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the parent of this node.<p>
   *
   * @return the parent of this node.
   */
  public GroupNode getParent() {
    try {
      // A node with no parent in the wrapped tree gives null here.
      return GroupNode.wrap(unwrap().getParent());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Adds a child node to this node.<p>
   *
   * @param groupNode the child node to add to this node.
   */
  public void addChild(GroupNode groupNode) {
    try {
      // A null child is forwarded as null.
      unwrap().addChild((groupNode==null) ? null : groupNode.unwrap());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the number of visible lines contained in this node.<p>
   *
   * @return the number of visible lines contained in this node.
   */
  public int getNumVisibleLines() {
    try {
      return unwrap().getNumVisibleLines();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the start of this node.<p>
   *
   * @return the start of this node.
   */
  public int getStart() {
    try {
      return unwrap().getStart();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the length of this node.<p>
   *
   * @return the length of this node.
   */
  public int getLength() {
    try {
      return unwrap().getLength();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Computes the debug string for this node; the result is not returned.<p>
   */
  public void toDebugString() {
    try {
      unwrap().getDebugString();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Determines whether the specified node is equal to this node.<p>
   *
   * @param o the group node object to compare to this node.
   * @return <code>true</code> if the specified node is equal to this node;
   * <code>false</code> otherwise.
   */
  public boolean equals(Object o) {
    try {
      // Returns false for null and for any other type. Otherwise the wrapped nodes decide.
      if ( !(o instanceof GroupNode) )
        return false;
      return unwrap().equals(((GroupNode)o).unwrap());
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

  /**
   * Gets the hashcode for this node.<p>
   *
   * @return the hashcode for this node.
   */
  public int hashCode() {
    try {
      return unwrap().hashCode();
    }
    catch(RuntimeException cause) {
      throw Server.wrap(cause);
    }
  }

}
