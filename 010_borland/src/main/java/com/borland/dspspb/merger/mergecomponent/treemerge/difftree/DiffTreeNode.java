package com.borland.dspspb.merger.mergecomponent.treemerge.difftree;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.DiffTreeComponentHelper;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DiffTreeNode extends DefaultMutableTreeNode {

  public static final String EXPANDED_PROPERTY = "expanded";
  public static class DiffComponentState implements Cloneable {
    public static final int COMPONENT_PRESENT = 0;
    public static final int COMPONENT_NOT_PRESENT = 1;
    public static final int COMPONENT_DELETED = 2;
    public static final int COMPONENT_NEW = 3;
    public static final int COMPONENT_REPLACED = 4;
    public static class CrossLink {
      public static class Factor {
        public float value;
        public float keptValue;
      }
      public DiffTreeNode node;
      public Factor factor;
    }

    public int _state = COMPONENT_PRESENT;
    private boolean equal = false;
    private DiffTreeNode referenceNode;
    private int referencePosition;

    private CrossLink[][] crossLinks; // first index is ref node position, second is crossLinks
    private int[] activeLinks;       // active link number for each ref node position

    public DiffComponentState(DiffTreeNode node, int position) {
      if (node.getTreeComponent(position) == null) {
        setState(COMPONENT_NOT_PRESENT);
      } else {
        setState(COMPONENT_PRESENT);
      }
      // Reads node.getTreeComponents() while the node is still being built, so the node's
      // component array must be assigned before this constructor runs. The inner arrays start
      // empty.
      crossLinks = new CrossLink[node.getTreeComponents().length][0];
      activeLinks = new int[node.getTreeComponents().length];
    }

    /**
     * Object.clone is shallow, so a clone shares the crossLinks and activeLinks arrays with the
     * original. A setCrossLinks call through either one is seen by both. The CrossLink and Factor
     * objects are shared too.
     */
    public Object clone() {
      try {
        return super.clone();
      } catch (Exception e) {
        return this;
      }
    }

    public void setState(int state) {
      switch (state) {
        case COMPONENT_PRESENT:
        case COMPONENT_NOT_PRESENT:
        case COMPONENT_DELETED:
        case COMPONENT_NEW:
        case COMPONENT_REPLACED:
          this._state = state;
          return;
        default:
          throw new IllegalArgumentException("Illegal state " + state);
      }
    }
    public int getState() {
      return _state;
    }
    public boolean isEqual() {
      return equal;
    }
    public void setEqual(boolean set) {
      this.equal = set;
    }

    /**
     * Returns merge reference.
     */
    public DiffTreeNode getReferenceNode() {
      return referenceNode;
    }
    public int getReferencePosition() {
      return referencePosition;
    }
    public void setReferencePath(DiffTreeNode referenceNode, int position) {
      this.referenceNode = referenceNode;
      this.referencePosition = position;
    }

    public CrossLink[] getCrossLinks(int position) {
      return crossLinks[position];
    }
    public void setCrossLinks(CrossLink[] links, int position, int active) {
      this.crossLinks[position] = links;
      this.activeLinks[position] = active;
    }
    /**
     * Gets cross link in the direction to nodes in the specified
     * position, which is active right now. Returns null if there is
     * no active link or the linked node does not exist in that position.
     */
    public CrossLink getActiveLink(int position) {
      // A position at or past the array length gives null, but a negative position throws. An
      // activeLinks entry of -1 means no active link. The entries start at 0, so link 0 becomes
      // active once links are set.
      if (position < activeLinks.length) {
        int activeLink = activeLinks[position];
        CrossLink[] cLinks = crossLinks[position];
        if (activeLink != -1 && cLinks != null && cLinks.length > activeLink) {
          // A link to a node that is deleted or not present at that position counts as having no
          // link.
          if (!cLinks[activeLink].node.exists(position)) {
            // the link is dead
            return null;
          } else {
            return cLinks[activeLink];
          }
        }
      }
      return null;
    }
    public String toString() {
      return "" + _state + " , " + equal;
    }
  }

  private DiffTreeComponent[] _components;
  private DiffComponentState[] _diffComponentStates = null;
  private boolean[] _childrenModified;
  private DiffTreeNodeId _diffTreeNodeId;
  private int _diffListsCount;
  private boolean _expanded;

  public static class DiffTreeNodeStateMementoImpl implements DiffTreeNodeStateMemento {
    private DiffTreeNode.DiffComponentState[] _diffComponentStates;
    private int _position;

    /**
     * Each state is cloned, so later setState, setEqual and setReferencePath calls on the node do
     * not change the snapshot. The cross-link arrays stay shared, as noted on clone.
     */
    public DiffTreeNodeStateMementoImpl(DiffTreeNode node, int position) {
      _position = position;
      _diffComponentStates =
        node._diffComponentStates.clone();
      for (int i = 0; i < _diffComponentStates.length; i++) {
        _diffComponentStates[i] =
        (DiffTreeNode.DiffComponentState)node._diffComponentStates[i].clone();
      }
    }

    //
    // DiffTreeNodeStateMemento interface implementation
    //
    public void undo(DiffTreeNode node) {
      // undo cross linking:

      DiffTreeNode refNode = node._diffComponentStates[_position].referenceNode;
      // Cross links must be undone before the states are replaced. The reference node and position
      // are read from the current, post-merge state, and the restored memento states would not
      // hold them.
      if (refNode != null) {
        int refPosition = node._diffComponentStates[_position].referencePosition;
        DiffTreeNode.DiffComponentState.CrossLink[] crossLinks =
          node._diffComponentStates[_position].getCrossLinks(refPosition);
        for (int i = 0; i < crossLinks.length; i++) {
          DiffTreeNode.DiffComponentState.CrossLink crossLink = crossLinks[i];
          // A keptValue of 0 marks a factor with nothing saved. Only the first link back to the
          // reference node is restored.
          if (crossLink.node == refNode && crossLink.factor.keptValue != 0) {
            crossLink.factor.value = crossLink.factor.keptValue;
            crossLink.factor.keptValue = 0;
            break;
          }
        }
      }

      // undo state:
      node._diffComponentStates = _diffComponentStates;
    }

    /**
     * Keeps the snapshot aligned with the node when positions are swapped after the snapshot was
     * taken.
     */
    public void swap(int position1, int position2) {
      int minPosition = Math.min(position1, position2);
      int maxPosition = Math.max(position1, position2);
      swapStates(minPosition, maxPosition, _diffComponentStates);
    }
  } //  class DiffTreeNodeStateMementoImpl

  public DiffTreeNode(DiffTreeComponent[] components) {
    // The array is stored, not copied. swap and clonePosition write into it, so the caller's array
    // changes as well.
    this._components = components;
    String[] id = new String[components.length];
    for (int i = 0; i < components.length; i++) {
      if (_components[i] == null)
        id[i] = null;
      else
        id[i] = _components[i].getComponentId();
    }

    this._diffTreeNodeId = new DiffTreeNodeId(id);

    this._diffComponentStates = new DiffComponentState[components.length];

    for (int i = 0; i < components.length; i++)
    _diffComponentStates[i] = new DiffComponentState(this, i);

    // Diff list i compares positions i and i+1, giving one fewer diff list than components. An
    // empty components array makes this -1, and the next line throws NegativeArraySizeException.
    this._diffListsCount = components.length - 1;
    this._childrenModified = new boolean[_diffListsCount];
  }

  /**
   * Updates the tree component and state from the specified
   * position of the argument tree.
   */
  public void clonePosition(DiffTreeNode node, int position) {
    // The state object is shared with the other node, not copied. Only the children flag of the
    // last diff list is taken over, and the whole node id is replaced.
    this._components[position] = node._components[position];
    this._diffComponentStates[position] = node._diffComponentStates[position];
    this._childrenModified[_diffListsCount - 1] = node._childrenModified[node._diffListsCount - 1];
    this._diffTreeNodeId = node._diffTreeNodeId;
  }

// ------------------------- BEGIN Property change support --------------------

  protected PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }

  public void removePropertyChangeListeners() {
    // The loop runs over a snapshot array, so removing listeners does not disturb it.
    PropertyChangeListener[] listeners = _propertyChangeSupport.getPropertyChangeListeners();
    for (int i = 0; i < listeners.length; i++) {
      PropertyChangeListener listener = listeners[i];
      removePropertyChangeListener(listener);
    }
  }

  // ------------------------- END Property change support --------------------

  /**
   * Returns DiffTreeComponent at the <code>position</code> for the receiver
   * tree node.
   *
   * @param position tree component position
   * @return tree component
   */
  public DiffTreeComponent getTreeComponent(int position) {
    return _components[position];
  }

  /**
   * Returns array of diff tree components for the receiver
   * tree node.
   *
   * @return array of tree components
   */
  public DiffTreeComponent[] getTreeComponents() {
    return _components;
  }

  // Returns the component to be shown at the position: the referenced
  // component for new or replaced states, or the next position's component
  // when the state is present but this position holds no component.
  public DiffTreeComponent getActualTreeComponent(int position) {
    // A new or replaced state must have a reference path set by copy. Otherwise getReferenceNode()
    // returns null and this throws.
    if (isNew(position)) {
      // merge from the reference
      DiffTreeComponent referencePath = _diffComponentStates[position].getReferenceNode()
        .getTreeComponent(_diffComponentStates[position].getReferencePosition());
      return referencePath;
    }

    if (_diffComponentStates[position].getState() ==
      DiffComponentState.COMPONENT_PRESENT && _components[position] == null) {
      return _components[DiffTreeComponentHelper.nextIndex(position, _diffComponentStates.length)];
    }
    return _components[position];
  }

  /**
   * Returns array of actual diff tree components for the receiver
   * tree node.
   *
   * @return array of tree components
   */
  public DiffTreeComponent[] getActualTreeComponents() {
    DiffTreeComponent[] components = new DiffTreeComponent[_components.length];
    for (int i = 0; i < components.length; i++) {
      components[i] = getActualTreeComponent(i);
    }
    return components;
  }

  /**
   * Counts a number of children for the <code>position</code> tree.
   *
   * @param position position in the DiffTree
   * @return number of children for the receiver tree node
   */
  public int getChildCount(int position) {
    int childCount = getChildCount();
    int positionChildCount = 0;
    // Only the raw component is checked, so children whose state is DELETED are still counted.
    for (int i = 0; i < childCount; i++) {
      DiffTreeNode node = (DiffTreeNode)getChildAt(i);
      if (node.getTreeComponent(position) != null)
        positionChildCount++;
    }
    return positionChildCount;
  }

  /**
   * Returns an array of children for the <code>position</code> tree.
   *
   * @param position position in the DiffTree
   * @return array of children for the receiver tree node
   */
  public DiffTreeNode[] getChildren(int position) {
    int childCount = getChildCount();
    ArrayList children = new ArrayList();
    for (int i = 0; i < childCount; i++) {
      DiffTreeNode node = (DiffTreeNode)getChildAt(i);
      if (node.getTreeComponent(position) != null)
        children.add(node);
    }
    return (DiffTreeNode[])children.toArray(new com.borland
                                            .dspspb
                                            .merger
                                            .mergecomponent
                                            .treemerge
                                            .difftree
                                            .DiffTreeNode[children.size()]);
  }

  /**
   * Set the receiver tree node expanded state.
   *
   * @param expanded a boolean value
   */
  public void setExpanded(boolean expanded) {
    // Leaves and the root ignore the call, and isExpanded reports the root as always expanded.
    // PropertyChangeSupport fires nothing when the old and new values are equal.
    if (isLeaf() || isRoot())
      return;

    boolean oldExpanded = _expanded;
    this._expanded = expanded;
    fireExpandedPropertyChange(oldExpanded, _expanded);
  }

  protected void fireExpandedPropertyChange(boolean oldExpanded, boolean newExpanded) {
    _propertyChangeSupport.firePropertyChange(EXPANDED_PROPERTY, oldExpanded, newExpanded);
  }

  /**
   * Check whether the receiver tree node is expanded.
   *
   * @return a boolean value
   */
  public boolean isExpanded() {
    if (this.isRoot()) {
      return true;
    }
    return _expanded;
  }

  /**
   * Check whether the receiver tree node is leaf or not i.e. does not have Children.
   *
   * @return a boolean value
   */
  public boolean isLeaf() {
    // A node counts as a leaf only if every present component is a leaf. A node with no components
    // at all is a leaf.
    for (int i = 0; i < _components.length; i++) {
      if ((_components[i] != null) && !_components[i].isLeaf())
        return false;
    }
    return true;
  }

  /**
   * Returns the visible name for the tree component at
   * <code>position</code> of receiver tree node.
   *
   * @param position tree component position
   *
   * @return the visible name as a string
   */
  public String getVisibleName(int position) {
    if (_components[position] != null) {
      return _components[position].getVisibleName();
    } else {
      // Falls back to the first present component. The result is null only when every position is
      // empty.
      for (int i = 0; i < _components.length; i++) {
        if (_components[i] != null)
          return _components[i].getVisibleName();
      }
    }
    return null;
  }

  /**
   * Returns the icon of the tree component at
   * <code>position</code> of receiver tree node for
   * the tree node expanded or not depending on
   * <code>expanded.</code>.
   *
   * @param position an int
   * @param expanded a boolean
   * @return the icon
   */
  public Icon getIcon(int position, boolean expanded) {
    if (_components[position] != null)
      return _components[position].getIcon(expanded);
    else {
      for (int i = 0; i < _components.length; i++) {
        if (_components[i] != null)
          return _components[i].getIcon(expanded);
      }
    }
    return null;
  }

  /**
   * Returns DiffComponentState for each tree component.
   *
   * @return allocated array of DiffComponentState objects
   */
  public DiffComponentState[] getComponentsState() {
    // This is the live array, and callers such as copy change the node's states through it.
    return _diffComponentStates;
  }

  /**
   * Updates the receiver tree node diff list status.
   * The modifications set specifies whether either side of the corresponding
   * diff list is equal.
   *
   * @param modifications boolean set
   */
  public void updateDiffComponentStates(boolean[] modifications) {
    if (modifications.length !=  _components.length) {
      throw new IllegalArgumentException("Modifications length " + modifications.length +
                                         " does not correspond to components length " + _components.length);
    }
    // Entry i sets the equal flag of state i. That flag is what isDiffComponentStatesUnmodified
    // reads for diff list i.
    for (int i = 0; i < _diffComponentStates.length; i++) {
      _diffComponentStates[i].setEqual(modifications[i]);
    }
  }

  public boolean exists(int position) {
    switch (_diffComponentStates[position].getState()) {
      case DiffComponentState.COMPONENT_DELETED:
      case DiffComponentState.COMPONENT_NOT_PRESENT:
        return false;
    }
    return true;
  }
  public boolean canCopy(DiffTreeNode targetNode, int fromPosition, int toPosition) {
    if (fromPosition < 0 || fromPosition >= _components.length ||
        toPosition   < 0 || toPosition   >= _components.length) {
      // position is out of bounds
      return false;
    }

    if (!exists(fromPosition))
      return false; // tree component is removed or does not exist

    // For a merge within this node, the diff list checked is the one indexed by the smaller of the
    // two positions. The copy is allowed only if that list differs or has modified children. A
    // copy to a different node is always allowed once the source exists.
    if (targetNode == null || targetNode == this) {
      // "merge from edit" operation
      boolean modificationState;
      boolean childrenModified;
      if (fromPosition > toPosition) {
        modificationState = ! _diffComponentStates[toPosition].isEqual();
        childrenModified = this._childrenModified[toPosition];
      } else {
        // fromPosition  < toPosition
        modificationState = ! _diffComponentStates[fromPosition].isEqual();
        childrenModified = this._childrenModified[fromPosition];
      }
      return (modificationState || childrenModified);
    }
    // merge from the 'real' different DiffTreeNode
    return true;
  }
  /**
   * Performs merge from position <code>fromPosition</code> to position
   * <code>toPosition</code>.
   * Returns an instance of <code>DiffTreeNodeStateMemento</code>,
   * which is used to perform undo operation.
   *
   * @param targetNode a <code>DiffTreeNode</code> target node; if it is null
   * or the receiver, the merge is done within the receiver ("merge from edit")
   * @param fromPosition an int
   * @param toPosition an int
   * @return a <code>DiffTreeNodeStateMemento</code> object
   */
  public DiffTreeNodeStateMemento copy(DiffTreeNode targetNode, int fromPosition, int toPosition) {
    if (!canCopy(targetNode, fromPosition, toPosition)) {
      return null;
    }

    DiffTreeNodeStateMemento memento;

    if (targetNode == null || targetNode == this) {
      // The memento is created before any state changes, so undo restores the pre-merge states.
      memento = new DiffTreeNodeStateMementoImpl(this, toPosition);
      this._diffComponentStates[toPosition].setState(DiffComponentState.COMPONENT_REPLACED);
      this._diffComponentStates[toPosition].setReferencePath(this, fromPosition);
    } else {
      // The memento captures targetNode, not the receiver, because only the target's states are
      // changed in this branch.
      memento = new DiffTreeNodeStateMementoImpl(targetNode, toPosition);
      int newState;

      if (targetNode.exists(toPosition)) {
        // Equal leaf-ness on both sides gives REPLACED. A mixed pair returns null before anything
        // has been modified.
        if (!(targetNode.isLeaf() ^ this.isLeaf())) {
          // leaf is replaced by leaf
          // folder is replaced by folder
          newState = DiffComponentState.COMPONENT_REPLACED;
        } else {
            // "friendship" substitution folder <- leaf is not supported
            return null;
        }
      } else {
        newState = DiffTreeNode.DiffComponentState.COMPONENT_NEW;
      }
      targetNode.getComponentsState()[toPosition].setState(newState);
      targetNode.getComponentsState()[toPosition].setReferencePath(this, fromPosition);

      // "factor virtual links"
      DiffComponentState.CrossLink[] links = _diffComponentStates[fromPosition].getCrossLinks(toPosition);
      for (int i = 0; i < links.length; i++) {
        DiffComponentState.CrossLink link = links[i];
        if (link.node == targetNode) {
          // The old factor is saved in keptValue and value becomes 1. getMergeRangeTypes treats a
          // value of 1 as unmodified, and the memento's undo puts the old value back.
          link.factor.keptValue = link.factor.value;
          link.factor.value = 1;
        }
      }
    }

    if (targetNode == null || targetNode == this) {
      // "merge from edit":
      // emulate state on targetNode by making states equal
      if (_components.length == 2) {
        // With only two components there is one diff list. After the copy both sides match, so
        // both flags are set.
        _diffComponentStates[toPosition].setEqual(true);
        _diffComponentStates[fromPosition].setEqual(true);
      } else if (fromPosition < toPosition) { // fromPosition is next to toPosition
        _diffComponentStates[fromPosition].setEqual(true);
        _diffComponentStates[toPosition].setEqual(_diffComponentStates[DiffTreeComponentHelper.prevIndex(fromPosition, _diffComponentStates.length)].isEqual());
      } else {                                // toPosition is next to fromPosition
        _diffComponentStates[toPosition].setEqual(true);
        _diffComponentStates[DiffTreeComponentHelper.prevIndex(toPosition, _diffComponentStates.length)].setEqual(_diffComponentStates[fromPosition].isEqual());
      }
    }

    return memento;
  }

  public boolean canDelete(int fromPosition) {
    if (fromPosition < 0 || fromPosition >= _components.length) {
      // position is out of bounds
      return false;
    }

    if (_diffComponentStates == null) {
      // diff tree is not calculated
      return false;
    }

    return exists(fromPosition);
  }

  public DiffTreeNodeStateMemento delete(int fromPosition) {
    if (!canDelete(fromPosition)) {
      return null;
    }

    DiffTreeNodeStateMemento memento = new DiffTreeNodeStateMementoImpl(this, fromPosition);

    // set both states, for fromPosition and the preceding state
    _diffComponentStates[fromPosition].setState(DiffTreeNode.DiffComponentState.COMPONENT_DELETED);
    // Both flags are cleared so that both diff lists touching this position read as modified. A
    // diff list whose other side is also absent still counts as unmodified, because
    // isDiffComponentStatesUnmodified checks absence first.
    _diffComponentStates[fromPosition].setEqual(false);
    _diffComponentStates[DiffTreeComponentHelper.prevIndex(fromPosition, _diffComponentStates.length)].setEqual(false);

    return memento;
  }

  /**
   * Returns merge range types for the specified diffList
   * of receiver tree node.
   * @param diffList an int
   * @param ignoreCrossedLinks - if true, the returned merge
   * ranges will not be affected by cross linking.
   * @return merge range types
   */
  public int[] getMergeRangeTypes(int diffList, boolean ignoreCrossedLinks) {
    // When a cross link applies, the result depends on three things: whether the link factor is 1,
    // whether both nodes sit at the same depth under parents with equal ids, and whether the
    // component names differ.
    if (!ignoreCrossedLinks && this.isCrossLinked(diffList)) {
      // special case: current folder has crossLinks companion from the
      // another list (get the active cross linked companion from the
      // list opposite to diffList)
      DiffComponentState.CrossLink crossLink =
        _diffComponentStates[diffList].getActiveLink(DiffTreeComponentHelper.oppositePosition(diffList));
      // all types of modifications spread to another node?
      boolean unmodified = crossLink.factor.value == 1;

      boolean isDifferentNamedComponents;
      DiffTreeComponent thisComponent = getTreeComponent(diffList);
      DiffTreeComponent thatComponent = crossLink.node.getTreeComponent(DiffTreeComponentHelper.oppositePosition(diffList));
      isDifferentNamedComponents = thisComponent.compareTo(thatComponent) != 0;

      boolean sameDepth = getLevel() == crossLink.node.getLevel();
      boolean sameParents = sameDepth;
      if (sameParents) {
        // the parent nodes should have the same ids
        String[] thisIds = getComponentIds();
        String[] thatIds = crossLink.node.getComponentIds();
        for (int i = 0; i < thisIds.length - 1; i++) {
          if (!thisIds[i].equals(thatIds[i])) {
            sameParents = false;
            break;
          }
        }
      }

      if (!sameParents) {
        if (!unmodified) {
          if (isDifferentNamedComponents) {
            return new int[] {TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED, TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED_MODIFIED};
          }
          return new int[] {TreeMergeRange.RANGE_TYPE_CROSS_LINKED_MODIFIED, TreeMergeRange.RANGE_TYPE_CROSS_LINKED_MODIFIED};
        } else {
          if (isDifferentNamedComponents) {
            return new int[] {TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED, TreeMergeRange.RANGE_TYPE_CROSS_LINKED_RENAMED};
          } else {
            return new int[] {TreeMergeRange.RANGE_TYPE_CROSS_LINKED, TreeMergeRange.RANGE_TYPE_CROSS_LINKED};
          }
        }
      } else {
        // no matter what name we have here: nodes are companions
        if (unmodified)
          return new int[] {TreeMergeRange.RANGE_TYPE_RENAMED, TreeMergeRange.RANGE_TYPE_RENAMED};
        else
          return new int[] {TreeMergeRange.RANGE_TYPE_RENAMED_MODIFIED, TreeMergeRange.RANGE_TYPE_RENAMED_MODIFIED};
      }
    }

    boolean unmodified = isDiffComponentStatesUnmodified(diffList);
    // doesn't matter whether this or children displayed, for
    // merge should be applied for one operand
    boolean childrenModified = isChildrenModified(diffList) && (!isExpanded() || isRoot());
    if (!childrenModified && hasDifferentNamedComponents()) {
      if (unmodified)
        return new int[] {TreeMergeRange.RANGE_TYPE_RENAMED, TreeMergeRange.RANGE_TYPE_RENAMED};
      else
        return new int[] {TreeMergeRange.RANGE_TYPE_RENAMED_MODIFIED, TreeMergeRange.RANGE_TYPE_RENAMED_MODIFIED};
    }
    if (!unmodified && !childrenModified) {
      int left_treeComponentState = _diffComponentStates[diffList].getState();
      // diffList + 1 is read, so diffList must be below the component count minus one.
      int right_treeComponentState = _diffComponentStates[diffList + 1].getState();
      boolean left_treeComponentIsNotPresent; // diffList==0,diffList+1==1
      boolean right_treeComponentIsNotPresent; // diffList==0,diffList+1==1
      left_treeComponentIsNotPresent = left_treeComponentState == DiffTreeNode.DiffComponentState.COMPONENT_DELETED ||
        left_treeComponentState == DiffTreeNode.DiffComponentState.COMPONENT_NOT_PRESENT;
      right_treeComponentIsNotPresent = right_treeComponentState == DiffTreeNode.DiffComponentState.COMPONENT_DELETED ||
        right_treeComponentState == DiffTreeNode.DiffComponentState.COMPONENT_NOT_PRESENT;
      if (left_treeComponentIsNotPresent && right_treeComponentIsNotPresent)
        return new int[] {-1, -1}; // should not happen
      else if (!left_treeComponentIsNotPresent && !right_treeComponentIsNotPresent)
        return new int[] {TreeMergeRange.RANGE_TYPE_MODIFICATION, TreeMergeRange.RANGE_TYPE_MODIFICATION}; // conformity
      else
        return new int[] {TreeMergeRange.RANGE_TYPE_INSERTION, TreeMergeRange.RANGE_TYPE_INSERTION};
    } else {
      if (childrenModified)
        return new int[] {TreeMergeRange.RANGE_TYPE_CHILDREN_MODIFIED, TreeMergeRange.RANGE_TYPE_CHILDREN_MODIFIED};
      else
        return new int[] {-1, -1}; // should not happen
    }
  }

  public boolean hasDifferentNamedComponents() {
    // return true if merge components are different
    // e.g. thisComponent.compareTo(thatComponent) != 0
    DiffTreeComponent component = null;
    for (int i = 0; i < getTreeComponents().length; i++) {
      DiffTreeComponent curComponent = getTreeComponent(i);
      if (curComponent == null)
        continue;
      if (component == null)
        component = curComponent;
      else {
        // Each present component is compared with the first present one. Fewer than two present
        // components gives false.
        if (component.compareTo(curComponent) != 0) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns receiver diffTree nodes diffLists count.
   * It is exactly 1 less than total components count.
   *
   * @return int diffLists count
   * @see {@link #getTreeComponents}
   */
  public int getDiffListsCount() {
    return _diffListsCount;
  }

  /**
   * Checks <code>diffList</code> of receiver tree node
   * for unmodified state.
   *    Note, the unmodified folder can contain
   * modified files, but they are returned in
   * <code>isChildrenModified</code> method.
   * @param diffList position in difftree
   * @return unmodified state of the receiver
   * tree node and all its children
   */
  public boolean isUnmodified(int diffList) {
    if (_childrenModified[diffList])
      return false;
    return isDiffComponentStatesUnmodified(diffList);
  }

  /**
   * Checks receiver tree node <code>diffList</code>
   * for modified children.
   *
   * @param diffList position in difftree
   * @return modified state of children of the receiver
   * tree node
   */
  public boolean isChildrenModified(int diffList) {
    // True only when the flag is set and the node's own diff list is unmodified. So a node is
    // never reported as both modified itself and having modified children.
    if (!_childrenModified[diffList])
      return false;
    return isDiffComponentStatesUnmodified(diffList);
  }

  public boolean isCrossLinked() {
    for (int i = 0; i < _diffComponentStates.length - 1; i++) {
      if (isCrossLinked(i))
        return true;
    }
    return false;
  }

  /**
   * Checks whether receiver tree node is CrossLinked ,
   * e.g. does tree node in <code>position</code> have
   * other analogs components from the edit table
   * in the other diff edit fields.
   */
  public boolean isCrossLinked(int diffList) {
    // Only the state at diffList is asked, for its active links toward positions diffList and
    // diffList + 1.
    for (int position = diffList; position <= diffList+1; position++) {
      DiffComponentState.CrossLink crossLink =
        _diffComponentStates[diffList].getActiveLink(position);
      if (crossLink != null)
        return true;
    }
    return false;
  }

  public DiffTreeNode getCrossLinkedNode(int position, int toPosition) {
    if (isCrossLinked(position))
      return _diffComponentStates[position].getActiveLink(toPosition).node;
    return null;
  }

  /**
   * Checks unmodified state of receiver tree node diffList.
   *
   * @param diffList an int
   * @return unmodified state of the corresponding <code>diffList</code>
   * of the receiver tree node
   */
  public boolean isDiffComponentStatesUnmodified(int diffList) {
    boolean componentNotPresentInDiffList =
      (_diffComponentStates[diffList].getState() == DiffTreeNode.DiffComponentState.COMPONENT_DELETED ||
        _diffComponentStates[diffList].getState() == DiffTreeNode.DiffComponentState.COMPONENT_NOT_PRESENT) &&
      (_diffComponentStates[diffList + 1].getState() == DiffTreeNode.DiffComponentState.COMPONENT_DELETED ||
        _diffComponentStates[diffList + 1].getState() == DiffTreeNode.DiffComponentState.COMPONENT_NOT_PRESENT);

    // If both sides of the diff list are absent, the list is unmodified whatever the equal flag
    // says.
    return (componentNotPresentInDiffList || _diffComponentStates[diffList].isEqual());
  }

  public boolean isDiffComponentStatesUnmodified() {
    if (_diffComponentStates == null) {
      throw new IllegalStateException();
    }
    for (int i = 0; i < _diffComponentStates.length - 1; i++) {
      if (!isDiffComponentStatesUnmodified(i))
        return false;
    }
    return true;
  }

  /**
   * Tests whether the receiver tree node is absent from all trees.
   * Deleted components count as absent unless <code>ignoreDeleted</code> is set.
   */
  public boolean isAbsent(boolean ignoreDeleted) {
    for (int i = 0; i < _diffComponentStates.length; i++) {
      int state = _diffComponentStates[i].getState();
      // With ignoreDeleted set, a DELETED position counts as present. Only NOT_PRESENT positions
      // then make the node absent.
      if ((ignoreDeleted || state != DiffTreeNode.DiffComponentState.COMPONENT_DELETED) &&
         state != DiffTreeNode.DiffComponentState.COMPONENT_NOT_PRESENT)
        return false;
    }
    return true;
  }

  public boolean isNew() {
    for (int i = 0; i < _diffComponentStates.length; i++) {
      int state = _diffComponentStates[i].getState();
      // True only if every position is NEW or DELETED. A single PRESENT, NOT_PRESENT or REPLACED
      // position gives false.
      if (state != DiffTreeNode.DiffComponentState.COMPONENT_DELETED &&
          state != DiffTreeNode.DiffComponentState.COMPONENT_NEW)
        return false;
    }
    return true;
  }
  public boolean isNew(int position) {
    int state = _diffComponentStates[position].getState();
    // REPLACED also counts as new here, so getActualTreeComponent shows the referenced component
    // for it.
    return (state == DiffTreeNode.DiffComponentState.COMPONENT_NEW ||
          state == DiffTreeNode.DiffComponentState.COMPONENT_REPLACED);
  }

  /**
   * Tests whether the receiver tree node exists in the tree at the
   * specified position.
   */
  public boolean isNodeInTree(int position) {
    int state = _diffComponentStates[position].getState();
    return (state != DiffTreeNode.DiffComponentState.COMPONENT_NOT_PRESENT &&
            state != DiffTreeNode.DiffComponentState.COMPONENT_DELETED);
  }

  /**
   * Sets children modified status for the specified position
   * of the receiver tree node.
   *
   * @param childrenModified modified status of children
   * @param diffList an int
   */
  public void setChildrenModified(boolean childrenModified, int diffList) {
    this._childrenModified[diffList] = childrenModified;
  }

  /**
   * Returns parent node and casts it to DiffTreeNode type.
   *
   * @return parent node
   */
  public DiffTreeNode getParentDiffTreeNode() {
    return (DiffTreeNode)getParent();
  }

  /**
   * Returns child node at the specified index and casts it to DiffTreeNode type.
   *
   * @param index a int
   * @return child node
   */
  public DiffTreeNode getChildDiffTreeNodeAt(int index) {
    return (DiffTreeNode)getChildAt(index);
  }

  /*
   * Returns the receiver tree node id, built from the component ids
   * in every position.
   */

  public DiffTreeNodeId getDiffTreeNodeId() {
    return _diffTreeNodeId;
  }
  /*
   * Returns the component id of the first present component.
   */
  protected String getComponentId() {
    for (int i = 0; i < _components.length; i++) {
      if (_components[i] != null)
        return _components[i].getComponentId();
    }
    return null;
  }

  protected String getComponentId(int position) {
    // Position -1, or an empty position, falls back to the first present component's id. The
    // result is null if there is none.
    if (position == -1)
      return getComponentId();
    if (_components[position] == null)
      return getComponentId();

    return _components[position].getComponentId();
  }

  public String[] getComponentIds() {
    return getComponentIds(false, -1);
  }
  /*
   * Returns an array of the component ids of all ancestors,
   * including the component id of the receiver itself.
   */
  public String[] getComponentIds(boolean needRoot, int rootPosition) {
    ArrayList list = new ArrayList();
    DiffTreeNode node = this;

    // Ids are prepended, so the array runs from the top down to the receiver. Without needRoot the
    // root is left out. The root's id is always taken from rootPosition, with no fallback.
    while (needRoot ? (node != null) : (node.getParentDiffTreeNode() != null)) {
      if (node.getParentDiffTreeNode() == null) {
        list.add(0, node.getTreeComponent(rootPosition).getComponentId());
      } else {
        list.add(0, node.getComponentId(rootPosition));
      }
      node = node.getParentDiffTreeNode();
    }
    return (String[])list.toArray(new String[list.size()]);
  }

  /*
   * Returns the tree path of tree node ids in receiver tree node.
   *
   * @return DiffTreeNodeId tree path
   */
  public TreePath getIdPath() {
    ArrayList list = new ArrayList();
    DiffTreeNode node = this;

    // Unlike getComponentIds, the root's id is included, so the path is root-first.
    while (node != null) {
      list.add(0, node.getDiffTreeNodeId());
      node = node.getParentDiffTreeNode();
    }
    return new TreePath(list.toArray());
  }

  public DiffTreeNode getDiffTreeNodeByIdPath(TreePath idPath) {
    TreePath nodePath = getPathByIdPath(idPath);
    if (nodePath == null || nodePath.getPathCount() == 0)
      return null;
    return (DiffTreeNode)nodePath.getLastPathComponent();
  }

  /*
   * Returns the TreePath object from the specified idPath.
   *
   * @return DiffTreeNode tree path
   */
  public TreePath getPathByIdPath(TreePath idPath) {
    // The lookup always starts from the root, so any node in the tree can resolve any id path.
    DiffTreeNode root = (DiffTreeNode)getRoot();
    DiffTreeNode[] nodePath = root.nodePathForIdPath(idPath);
    if (nodePath == null || nodePath.length == 0)
      return null;
    return new TreePath(nodePath);
  }

  /*
   * Returns the path of DiffTreeNode objects from the specified idPath.
   *
   * @return DiffTreeNode path
   */
  private DiffTreeNode[] nodePathForIdPath(TreePath path) {
    if (!isRoot()) {
      return null;
    }
    int pathCount = path.getPathCount();
    // This is a one-element enumeration holding the root, so the first path element has to match
    // the root itself.
    Enumeration children = new Enumeration() {
      DiffTreeNode _node = DiffTreeNode.this;
      public boolean hasMoreElements() {
        return _node != null;
      }
      public Object nextElement() {
        DiffTreeNode n = _node;
        _node = null;
        return n;
      }
    };
    DiffTreeNodeId id = null;
    DiffTreeNode foundNode = null;
    DiffTreeNode testNode = null;
    ArrayList foundNodes = new ArrayList();
    for (int i = 0; i < pathCount; i++) {
      id = (DiffTreeNodeId)path.getPathComponent(i);
      foundNode = null;
      while (children.hasMoreElements()) {
        testNode = (DiffTreeNode)children.nextElement();
        // If several siblings have equal ids, the first one wins. A mismatch at any level gives
        // null. An empty path gives an empty array, which getPathByIdPath turns into null.
        if (testNode.getDiffTreeNodeId().equals(id)) {
          foundNode = testNode;
          break;
        }
      }
      if (foundNode == null) {
        return null;
      }
      foundNodes.add(foundNode);
      children = foundNode.children();
    }
    return (DiffTreeNode[])foundNodes.toArray(new DiffTreeNode[foundNodes.size()]);
  }

  public DiffTreeNode getDiffTreeNodeById(String id) {
    // Only direct children are searched. A child matches on any of its actual components, which
    // includes referenced ones for new or replaced positions.
    Enumeration children = children();
    DiffTreeNode testNode;
    while (children.hasMoreElements()) {
      testNode = (DiffTreeNode)children.nextElement();
      DiffTreeComponent[] components = testNode.getActualTreeComponents();
      for (int i = 0; i < components.length; i++) {
        if (components[i] != null && components[i].getComponentId().equals(id)) {
          return testNode;
        }
      }
    }
    return null;
  }

  /**
   * Returns string representation of the receiver tree node.
   *
   * @return string representation of the receiver tree node
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < _components.length; i++) {
      // Empty positions print as "<?>". For example, three components with the middle one absent
      // print as "a : <?> : c".
      if (_components[i] == null)
        buffer.append("<?>");
      else
        buffer.append(_components[i].getFullName());
      if (i != _components.length - 1)
        buffer.append(" : ");
    }
    return buffer.toString();
  }

  /**
   * Swaps both components in the specified positions on the receiver
   * tree node in depth.
   *
   * @param position1 position in this node to be swapped
   * @param position2 other position in this node to be swapped
   */
  public void swap(int position1, int position2) {
    DiffTreeComponent comp = _components[position1];
    _components[position1] = _components[position2];
    _components[position2] = comp;

    // The children-modified flags are swapped only when there are exactly two diff lists.
    // Otherwise they are left as they are.
    if (_childrenModified.length == 2) {
      boolean cm = _childrenModified[1];
      _childrenModified[1] = _childrenModified[0];
      _childrenModified[0] = cm;
    }

    int minPosition = Math.min(position1, position2);
    int maxPosition = Math.max(position1, position2);

    swapStates(minPosition, maxPosition, _diffComponentStates);

    // The swap recurses into every child, so the whole subtree changes sides.
    int nChildren = getChildCount();
    for (int i = 0; i < nChildren; i++) {
      DiffTreeNode child = getChildDiffTreeNodeAt(i);
      child.swap(position1, position2);
    }
  }

  /**
   * Moves the states at the two positions while the equal flags stay tied to diff-list order. The
   * flags are read before the swap and written back by index afterwards. For the first length-1
   * flags, flag i goes to index length-2-i, and the last flag stays put. With 3 states the flags
   * [a, b, c] become [b, a, c].
   */
  private static void swapStates(int minPosition, int maxPosition,
                                 DiffTreeNode.DiffComponentState[] states) {
    int stateLen = states.length;
    boolean[] modifications = new boolean[stateLen];
    // equal flags are reordered for the reversed list order
    for (int i = 0; i < stateLen; i++) {
      int revi = stateLen - i - 1;
      // (revi + stateLen - 1) % stateLen equals stateLen-2-i for every i below stateLen-1, and
      // stateLen-1 for the last i. For stateLen 4, i = 0..3 map to 2, 1, 0, 3.
      modifications[(revi + stateLen - 1) % stateLen] = states[i].isEqual();
    }
    // swapping states
    DiffComponentState swappedState = states[minPosition];
    states[minPosition] = states[maxPosition];
    states[maxPosition] = swappedState;

    // The flags are written into the state objects after they were moved, so each state gets the
    // flag for its new index.
    for (int i = 0; i < stateLen; i++) {
      states[i].setEqual(modifications[i]);
    }
  }
}
