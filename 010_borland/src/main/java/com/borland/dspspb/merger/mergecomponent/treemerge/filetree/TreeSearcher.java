/*
 * Searches a file diff tree for files whose name matches a wildcard pattern and, optionally, whose
 * content matches the text pattern of the inherited Searcher. The first find after a change walks
 * the tree depth-first from the root and caches, in ascending order, the row number of each
 * matching leaf and its full name. Later calls step through that cache from the current selection
 * with a binary search, offering to wrap at either end. When show-all is on, a non-modal dialog
 * lists every hit, and selecting an entry there selects the matching row in the searched tree. The
 * onSelectionRow flag keeps those two selections from feeding back into each other.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.filetree;

import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.FakeDiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.JTreeAdapter;
import com.borland.dspspb.merger.util.Searcher;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public class TreeSearcher extends Searcher {
  private boolean _isFullNameSearch;
  private boolean _isShowAllResuts;
  /**
   * Lazily created results window; it is hidden rather than disposed on close and rebuilt only
   * while hidden.
   */
  private JDialog showResultsDialog;
  /**
   * Matches file names only; the inherited Searcher state holds the content text pattern.
   */
  private Searcher _treeSearcher;

  public TreeSearcher() {
    super("text");
    _treeSearcher = new Searcher("tree") {
      // Turns a wildcard name into a regex: regex specials are escaped, '*' becomes ".*" and '?'
      // becomes ".". Example: "*.java" gives ".*\.java".
      protected Pattern createPattern(String searchString) {
        StringBuffer resultBuffer = new StringBuffer();
        for (int i = 0; i < searchString.length(); i++) {
          char ch = searchString.charAt(i);
          switch (ch) {
            case '$':
            case '(':
            case ')':
            case '+':
            case '{':
            case '}':
            case '.':
            case '[':
            case '\\':
            case ']':
            case '^':
            case '|':
              resultBuffer.append('\\');
              break;
            case '*':
              resultBuffer.append(".");
              break;
            case '?':
              resultBuffer.append(".");
              continue;
          }
          resultBuffer.append(ch);
        }
        return Pattern.compile(resultBuffer.toString());
      }
    };
  }
  /**
   * Disposes the results window when the searcher is garbage collected.
   */
  protected void finalize() {
    if (showResultsDialog != null) {
      showResultsDialog.dispose();
    }
    showResultsDialog = null;
  }
  public Searcher getTreeSearcher() {
    return _treeSearcher;
  }
  
  public boolean isFullNameSearch() {
    return _isFullNameSearch;
  }
  /**
   * Returns true only when the flag actually changed, as with setShowAllResults.
   */
  public boolean setFullNameSearch(boolean set) {
    boolean was = _isFullNameSearch;
    _isFullNameSearch = set;
    return was != set;
  }
  public boolean isShowAllResults() {
    return _isShowAllResuts;
  }
  public boolean setShowAllResults(boolean set) {
    boolean was = _isShowAllResuts;
    _isShowAllResuts = set;
    return was != set;
  }
  
  /**
   * A change in the show-all flag alone never clears caches. Only a change reported by the name
   * searcher's update or by the full-name flag clears them, and the return value tells the dialog
   * to refresh its history.
   */
  public boolean updateTreeSearcher(String searchString, boolean showAllResults,
    boolean matchCase, boolean fullNameSearch
  ) {
    setShowAllResults(showAllResults);
    boolean clearCache =
      _treeSearcher.update(searchString, true, matchCase, true);
    clearCache |= setFullNameSearch(fullNameSearch);
    if (clearCache) {
      clearCaches();
    }
    return clearCache;
  }

  public Dimension showDialog(Component mergeComponent,
    Dimension size, boolean forward
  ) {
    return SearchDialog.showSearchDialog(this, mergeComponent, size, forward);
  }

  /**
   * True only when the model, its root and the root's component for the adapter's position are all
   * non-null.
   */
  public boolean isSubjectReady(Component mergeComponent) {
    TreeModel model = ((JTreeAdapter) mergeComponent).getModel();
    if ((model != null)) {
      DiffTreeNode root = (DiffTreeNode) model.getRoot();
      if (root != null) {
        if (root.getTreeComponent(((JTreeAdapter) mergeComponent).getPosition()) != null) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Parallel caches: searchResults holds matching row numbers in ascending order, and auxResults
   * holds the full name at the same index.
   */
  ArrayList<Integer> searchResults = new ArrayList();
  ArrayList<String> auxResults = new ArrayList();

  /**
   * Hiding the results window makes the next find rebuild its list from the new results.
   */
  public void clearCaches() {
    if (showResultsDialog != null) {
      showResultsDialog.setVisible(false);
    }
    auxResults.clear();
    searchResults.clear();
  }

  public void findNext(Component mergeComponent) {
    find((JTreeAdapter) mergeComponent, true);
  }
  public void findPrevious(Component mergeComponent) {
    find((JTreeAdapter) mergeComponent, false);
  }


  public void find(final JTreeAdapter tree, boolean forward) {
    if (!canFind() && _treeSearcher.getPattern() == null) {
      return;
    }
    if (!isSubjectReady(tree)) {
      return;
    }
    // The tree is walked only when the cache is empty, which happens after clearCaches or on first
    // use.
    if (searchResults.size() == 0) {
      find(tree, searchResults, auxResults);
    }

    if (searchResults.size() == 0) {
      JOptionPane.showMessageDialog(getScrollPane(tree),
        MessageFormat.format(
          ResourceHelper.getString("ui_i18n",
                                   "searcher.stringNotFoundMessageId",
                                   "\"{0}\" not found"),
          getSearchStringsList().get(0)),
        forward?FIND_NEXT_TITLE:FIND_PREV_TITLE,
        JOptionPane.PLAIN_MESSAGE);
      return;
    }

    if (isShowAllResults()) {
      boolean newDialog = false;
      if (showResultsDialog == null) {
        newDialog = true;
        String dialogTitle = ResourceHelper.getString("ui_i18n",
          "searcher.searchResultsDialogTitle", "Search results");
        Window window = SwingUtilities.getWindowAncestor(tree);
        if (window instanceof Frame) {
          showResultsDialog = new JDialog((Frame) window);
        } else {
          showResultsDialog = new JDialog((Dialog) window);
        }
        showResultsDialog.setTitle(dialogTitle);
        showResultsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        showResultsDialog.setModal(false);
      }
      // Contents are rebuilt only while the window is hidden, so an open window keeps its list and
      // just gets its selection updated.
      if (!showResultsDialog.isVisible()) {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        TreeModel model = new DefaultTreeModel(root);
        final Iterator<String> i = auxResults.iterator(); 
        while (i.hasNext()) {
          final String nodeName = i.next();
          root.add(new DefaultMutableTreeNode() {
            public String toString () {
              return nodeName;
            }
          });
        }
        final JTree resutlsTree = new JTree();
        resutlsTree.setEditable(false);
        resutlsTree.setRootVisible(false);
        resutlsTree.setShowsRootHandles(true);
        resutlsTree.setFocusable(true);
        resutlsTree.setModel(model);
        resutlsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        resutlsTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
          public void valueChanged(TreeSelectionEvent e) {
            if (!onSelectionRow && e.getNewLeadSelectionPath() != null) {
              int row = resutlsTree.getRowForPath(e.getNewLeadSelectionPath());
              // The results tree has a hidden root and flat children, so its row i is cache entry
              // i. Selection changes made by selectResultTree are ignored through onSelectionRow.
              selectRow(tree, searchResults.get(row).intValue());
            }
          }
        });
        
        JScrollPane pane = new JScrollPane(resutlsTree);
        pane.registerKeyboardAction(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            showResultsDialog.setVisible(false);
          }
        }, KeyStroke.getKeyStroke("ESCAPE"), pane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        showResultsDialog.setContentPane(pane);
        showResultsDialog.pack();
        // The window is positioned only on creation, so a window the user moved keeps its place
        // when reopened.
        if (newDialog) {
          showResultsDialog.setLocationRelativeTo(super.getScrollPane(tree));
        }
        showResultsDialog.setVisible(true);
      }
    } else {
      if (showResultsDialog != null) {
        showResultsDialog.setVisible(false);
      }
    }
    // Going forward starts one past the last selected row, and going back starts at the first
    // selected row, so the current hit is skipped. Example: selection rows [3,5] going forward
    // gives 6.
    int currentNode = -1;
    int selectionCount = tree.getSelectionCount();
    if (selectionCount > 0) {
      currentNode = tree.getSelectionRows()[forward?selectionCount - 1:0];
      currentNode += forward?1:0;
    }
    if (currentNode == -1) {
      // With nothing selected, forward starts at row 0 and backward starts at the last row.
      currentNode = forward?0:tree.getRowCount() - 1;
    }
    // binarySearch works because rows were added in ascending order. A miss becomes the insertion
    // point. Example: searching 6 in [2,7,9] returns -2, which becomes index 1. Forward takes
    // results[1]=7, and backward takes results[0]=2.
    int index = Collections.binarySearch(searchResults,
      Integer.valueOf(currentNode));
    if (index < 0) {
      index = -(index + 1);
    }
    // Passing the end forward or the start backward asks the user; option 0 wraps to the first or
    // last hit, and any other answer stops.
    if ((forward && (index == searchResults.size())) ||
        !forward && (index == 0)) {
      int option = showStopSearchingDialog(tree, forward);
      if (option == 0) {
        currentNode = searchResults.get(forward?0:searchResults.size() - 1).intValue();
      } else {
        return;
      }
    } else {
      currentNode = searchResults.get(
        forward?index:index - 1).intValue();
    }
    if (currentNode != -1) {
      selectRow(tree, currentNode);
      if (showResultsDialog != null && showResultsDialog.isVisible()) {
        JTree resultsTree = (JTree)((JScrollPane)showResultsDialog.getContentPane()).getViewport().getView();
        int selectionIndex = searchResults.indexOf(currentNode);
        selectResultTree(resultsTree, selectionIndex);
      }
    }
  }
  /**
   * Set while find selects a row in the results tree, so its listener does not call selectRow
   * again.
   */
  private boolean onSelectionRow = false;
  private void selectResultTree(JTree resultsTree, int selectionIndex) {
    try {
      onSelectionRow  = true;
      resultsTree.setSelectionRow(selectionIndex);
      resultsTree.scrollRowToVisible(selectionIndex);
    } finally {
      onSelectionRow = false;
    }
  }
  /**
   * Rows 0 through targetRow are expanded in order, so every node up to the target is shown. The
   * target row number then matches the depth-first numbering made during the search.
   */
  private void selectRow(JTree tree, int targetRow) {
    int row = 0;
    while (row <= targetRow) {
      tree.expandRow(row++);
    }
    tree.setSelectionRow(targetRow);
    tree.scrollRowToVisible(targetRow);
  }
  
  private void find(JTreeAdapter tree, Collection<Integer> results,
    Collection<String> auxResults
  ) {
    Matcher matcher = _treeSearcher.getPattern().matcher("");
    DiffTreeNode root = (DiffTreeNode) tree.getModel().getRoot();
    find(root, tree.getPosition(), 0, matcher, results, auxResults);
  }
  /**
   * Returns the last row number used in this subtree. Each child is given the row after the
   * previous subtree's last row, so rows are numbered depth-first with the root as 0. A fake node,
   * or one without a component at this position, still takes its row but is neither matched nor
   * descended into.
   */
  private int find(DiffTreeNode node, int position, int row, Matcher matcher,
                   Collection<Integer> results,
                   Collection<String> auxResults) {
    if (!(node instanceof FakeDiffTreeNode) &&
        (node.getTreeComponent(position) != null)) {
      int children = node.getChildCount(position);
      if (children > 0) {
        for (int i = 0; i < children; i++) {
          DiffTreeNode child = node.getChildDiffTreeNodeAt(i);
          row = find(child, position, row + 1, matcher, results, auxResults);
        }
      } else {
        // The name pattern must match the whole string: the full name when full-name search is on,
        // otherwise the component id.
        String matchString = _isFullNameSearch?
          node.getTreeComponent(position).getFullName():
          node.getTreeComponent(position).getComponentId();
        matcher.reset(matchString);
        if (matcher.matches()) {
          // When a text pattern is set, the file content is read fully and the file counts only if
          // find() locates it somewhere. A read failure drops the file silently.
          if (canFind()) {
            Reader fileReader = null;
            try {
              StringBuffer buffer = new StringBuffer();
              fileReader = node.getTreeComponent(position).getContentReader();
              char[] charBuffer = new char[1024];
              int length = 0;
              while ((length = fileReader.read(charBuffer)) != -1) {
                buffer.append(charBuffer, 0, length);
              }
              Pattern pattern = getPattern();
              matcher = pattern.matcher(buffer.toString());
              if (!matcher.find()) {
                return row;
              }
            } catch (Exception ee) {
              return row;
            } finally {
              if (fileReader != null) {
                try {
                  fileReader.close();
                } catch (Exception ce) {
                }
              }
            }
          }
          // Adding during the depth-first walk keeps searchResults in ascending row order, which
          // the binary search in find relies on.
          results.add(new Integer(row));
          auxResults.add(node.getTreeComponent(position).getFullName());
        }
      }
      return row;
    }
    return row;
  }
}
