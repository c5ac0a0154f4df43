/*
 * Drives incremental type-to-find in a JTree. Typed characters build a search string, and each
 * visible node under this level's path whose converted text matches it is collected in row order.
 * The selection then jumps to one of those matches. Levels form a chain: moveIn opens a child
 * level rooted at the selected node, and input calls are forwarded to the deepest level, which
 * alone searches. All levels share one tree, converter, matcher and row comparator through
 * SharedData.
 */
package com.borland.dspspb.merger.util.ui.treesearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class SearchComponent {
  /**
   * Node whose visible descendants this level searches. It is null on the top level, which
   * searches from the model root and includes the root itself.
   */
  private TreePath _path;
  /**
   * full string represented by this node
   */
  private StringBuffer _buffer = new StringBuffer();
  private SearchComponent _parent;
  /**
   * Only the last level in the chain has no child, and only that level acts on input.
   */
  private SearchComponent _child;
  /**
   * sorted list of paths matching search string
   */
  private ArrayList _foundPaths = new ArrayList();
  private SharedData _sharedData = null;
  /**
   * Points to 'found' path which matches the displayed in tree search component.
   * Can be -1 when no paths are found
   */
  private int _currentFoundPathIndex;

  /**
   * Direction of the last findAndSelect, replayed by repeatLastSearch.
   */
  private boolean _lastSearchDirection;

  /**
   * A missing converter or matcher falls back to the default; a missing tree throws.
   */
  public SearchComponent(JTree tree, NodeValueToStringConverter converter, Matcher matcher) {
    if (tree==null)
      throw new NullPointerException();

    if (converter==null)
      converter = new DefaultNodeValueToStringConverter(tree);

    if (matcher==null)
      matcher = new DefaultMatcher();

    _sharedData = new SharedData(tree, converter, matcher);
  }

  /**
   * Child levels reuse the parent's SharedData rather than building their own.
   */
  protected SearchComponent(SearchComponent component, TreePath path) {
    _sharedData = component.getSharedData();
    _parent = component;
    _path = path;
  }

  /**
   * @return true if any results are found otherwise returns false
   */
  public boolean pushChar(char ch) {
    if (_child!=null) return _child.pushChar(ch);
    _buffer.append(ch);
    return findAndSelect(true);
  }

  /**
   * Backspace at an empty buffer closes this level, or calls destroyNotify at the top level.
   * Otherwise the last character is dropped and the search runs backward.
   */
  public void popChar() {
    if (_child!=null) {
      _child.popChar();
    } else if (_buffer.length() == 0) {
      if (_parent == null) {
        destroyNotify();
      } else {
        // Reselects the node this level was opened on, so the parent's backward search picks the
        // match relative to it.
        if (_path != null) {
          _sharedData.getTree().setSelectionPath(_path);
          _sharedData.getTree().scrollPathToVisible(_path);
        }
        _parent.unlinkChild();
        _parent.findAndSelect(false);
      }
    } else {
      _buffer.setLength(_buffer.length() - 1);
      findAndSelect(false);
    }
  }

  /**
   * Moves to the previous match; it stops at the first match and does not wrap around.
   */
  public void moveUp() {
    if (_child != null) {
      _child.moveUp();
      return;
    }

    if (_foundPaths.size() > 0) {
      //<move 'current found node' 1 up>
      if (_currentFoundPathIndex > 0) {
        _currentFoundPathIndex--;
        updateTreeSelection();
      }
      //</move 'current found node' 1 up>
    }
  }

  /**
   * Moves to the next match and stops at the last one.
   */
  public void moveDown() {
    if (_child != null) {
      _child.moveDown();
      return;
    }

    if (_foundPaths.size() > 0) {
      //<move 'current found node' 1 down>
      if (_currentFoundPathIndex < _foundPaths.size() - 1) {
        _currentFoundPathIndex++;
        updateTreeSelection();
      }
      //</move 'current found node' 1 down>
    }
  }

  public SearchComponent getChild() {
    return _child;
  }

  /**
   * Move to the child of current selection if such can be found.
   */
  public void moveIn() {
    if ( _child != null ) {
      _child.moveIn();
      return;
    }

    TreePath selectionPath = _sharedData.getTree().getLeadSelectionPath();
    if (selectionPath==null) return;

    // The selection is already this level's own node, which this level already searches.
    if (selectionPath.equals(_path)) return;

    // Throws if the selection is one of this level's ancestors.
    if ( (_path != null) && selectionPath.isDescendant(_path) )
      throw new IllegalStateException(); // this should never happen

    // Expansion is needed because the search descends only into expanded paths. A node that stays
    // collapsed, such as a leaf, ends the call.
    _sharedData.getTree().expandPath(selectionPath);
    if (!_sharedData.getTree().isExpanded(selectionPath)) return;

    // At the top level, the buffer is replaced by the selected node's text and one child level
    // searches beneath it.
    if ( _path == null ) {
      _buffer.setLength(0);
      _buffer.append( _sharedData.getConverter().toString(selectionPath) );

      _child = new SearchComponent(this, selectionPath);
      _child.findAndSelect(true);
    } else {
      //<walk down to the last node in hierarchy>
      SearchComponent component = this;
      TreePath newPath = _path;
      for (int i = _path.getPathCount(); i < selectionPath.getPathCount(); i++) {
        newPath = newPath.pathByAddingChild(selectionPath.getPathComponent(i));
        component._buffer.setLength(0);
        component._buffer.append( _sharedData.getConverter().toString(newPath) );
        component._child = new SearchComponent(component, newPath);
        component = component._child;
      }
      //</walk down to the last node in hierarchy>
      component.findAndSelect(true);
    }
  }

  /**
   * Hook for subclasses, called on backspace at an empty top level.
   */
  protected void destroyNotify() {}

  public boolean isCurrent() {
    return _child == null;
  }

  public String getText() {
    return _buffer.toString();
  }

  /**
   * Tears down every level below this one through unlinkChild.
   */
  protected void dispose() {
    unlinkChild();
    _sharedData = null;
    _foundPaths.clear();
    _foundPaths = null;
    _buffer.setLength(0);
    _buffer = null;
  }

  private void unlinkChild() {
    //remove current SearchComponent
    if (_child == null) return;
    _child.dispose();
    _child = null;
  }

  /**
   * @return true something found
   */
  private boolean findAndSelect(boolean forward) {
    _lastSearchDirection = forward;
    _foundPaths.clear();

    // Matches arrive in depth-first order of visible nodes, which is row order, and the binary
    // search below relies on that.
    searchFromPath(_path, _buffer.toString(), _foundPaths);

    updateCurrentIndex(forward);
    updateTreeSelection();

    return _foundPaths.size() > 0;
  }

  public void repeatLastSearch() {
    if (_child != null)
      _child.repeatLastSearch();
    else
      findAndSelect(_lastSearchDirection);
  }

  /**
   * The top-level call adds the root if it matches. Then each child of an expanded node is tested
   * and recursed into; a collapsed node ends the descent.
   */
  private void searchFromPath(TreePath path, String searchString, ArrayList found) {
    if ( path==null ) {
      path = new TreePath( _sharedData.getTree().getModel().getRoot() );
      if ( matches(path, searchString) ) {
        found.add(path);
      }
    }

    Object parentNode = path.getLastPathComponent();
    if (!_sharedData.getTree().isExpanded(path)) return;
    int count = _sharedData.getTree().getModel().getChildCount(parentNode);

    TreePath newPath = null;
    for (int i = 0; i < count; i++) {
      Object child = _sharedData.getTree().getModel().getChild(parentNode, i);
      newPath = path.pathByAddingChild(child);
      if ( matches(newPath, searchString) ) {
        found.add(newPath);
      }
      searchFromPath(newPath, searchString, found);
    }
  }

  private boolean matches(TreePath path, String searchString) {
    if ( _sharedData.getTree().getRowForPath(path) < 0 )
      return false; // paths under 'collapsed nodes' are ignored

    String nodeString = _sharedData.getConverter().toString(path);
    return _sharedData.getMatcher().matches(nodeString, searchString);
  }

  /**
   * An exact hit on the lead selection keeps it. Otherwise the insertion point picks the next
   * match going forward or the previous one going backward, clamped at both ends. Example: matches
   * at rows 2, 5 and 9 with the selection at row 6 give insertion point 2, so forward picks row 9
   * and backward picks row 5.
   */
  private void updateCurrentIndex(boolean forward) {
    if (_foundPaths.size() == 0) {
      _currentFoundPathIndex = -1;
      return;
    }

    TreePath selectionPathPath = _sharedData.getTree().getLeadSelectionPath();
    if (selectionPathPath == null) {
      _currentFoundPathIndex = 0;
    }

    int index = Collections.binarySearch(_foundPaths, selectionPathPath, _sharedData.getTreePathComparator());
    if (index >= 0) {
      // exact match
      _currentFoundPathIndex = index;
    } else {
      index = -(index + 1); // insertion point of the selection among found paths
      if (index == 0) {
        _currentFoundPathIndex = 0;
      } else if (index == _foundPaths.size()) {
        _currentFoundPathIndex = _foundPaths.size() - 1;
      } else {
        if (forward) {
          _currentFoundPathIndex = index;
        } else {
          _currentFoundPathIndex = index - 1;
        }
      }
    }
  }

  private void updateTreeSelection() {
    // -1 means nothing was found, so the current selection is left unchanged.
    if (_currentFoundPathIndex < 0) return;
    TreePath newSelectionPath = (TreePath) _foundPaths.get(_currentFoundPathIndex);
    _sharedData.getTree().setSelectionPath(newSelectionPath);
    _sharedData.getTree().scrollPathToVisible(newSelectionPath);
  }

  private SharedData getSharedData() {
    return _sharedData;
  }

  private static class SharedData {
    private JTree _tree;
    private NodeValueToStringConverter _converter;
    private Matcher _matcher;
    private Comparator _treePathComparator;

    public SharedData(JTree tree, NodeValueToStringConverter converter, Matcher matcher) {
      if (tree==null || converter==null || matcher==null)
        throw new NullPointerException();

      _matcher = matcher;
      _converter = converter;
      _tree = tree;

      // Orders paths by their current visible row, so the sort order follows what the tree shows.
      _treePathComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
          TreePath treePath1 = (TreePath) o1;
          TreePath treePath2 = (TreePath) o2;

          int row1 = tree.getRowForPath(treePath1);
          int row2 = tree.getRowForPath(treePath2);
          return (row1 < row2) ? -1 : ((row1 == row2) ? 0 : 1);
        }
      };
    }

    public JTree getTree() {
      return _tree;
    }

    public NodeValueToStringConverter getConverter() {
      return _converter;
    }

    public Matcher getMatcher() {
      return _matcher;
    }

    public Comparator getTreePathComparator() {
      return _treePathComparator;
    }
  }
}
