/*
 * Base action for opening a new comparison from selected rows of a tree merge UI. The constructor
 * subscribes to selection changes and to mouse events on three trees. Each selection change
 * re-fires "enabled", so bound UI calls isEnabled, which depends on filterSelections.
 * actionPerformed filters the selection, asks about uncommitted components and passes each
 * accepted row to the subclass's handleSelection. Double-clicking a tree node runs the same path.
 */
package com.borland.dspspb.merger.view.panes.treepane;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeSelection;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * Abstract action to open new merge for selected files.
 */

public abstract class OpenMergeAction extends AbstractMergeAction implements ChangeListener, MouseListener {

  protected TreeMergeApplicationPane _treeMergePane;
  public static final String OPEN_FILE_COMPARISON_ACTION_ID = "open_file_comparison_id";

  public OpenMergeAction(TreeMergeApplicationPane treeMergeUI) {
    super(
      OPEN_FILE_COMPARISON_ACTION_ID,
      ResourceHelper.getString("ui_i18n", "OpenMergeAction.openNewComparisonActionNameId", "Open New Comparison"),
      ResourceHelper.getString("ui_i18n", "OpenMergeAction.openNewComparisonActionTooltipId", "Open new comparison"),
      null);
    _treeMergePane = treeMergeUI;
    _treeMergePane.getMergeUI().getSelectionModel().addChangeListener(this);
    // Listens on tree components 0 to 2 whatever the merge type.
    for (int i = 0; i < 3; i++) {
      _treeMergePane.getMergeUI().getMergeTreeComponent(i).getTree().addMouseListener(this);
    }
  }

  public void dispose() {
    _treeMergePane.getMergeUI().getSelectionModel().removeChangeListener(this);
    super.dispose();
  }

  /**
   * The old value is the negation of the new one, so PropertyChangeSupport, which drops events
   * with equal old and new values, always delivers the event.
   */
  public void stateChanged(ChangeEvent e) {
    // fire an enabled property change
    boolean enabled = isEnabled();
    firePropertyChange("enabled", new Boolean(!enabled), new Boolean(enabled));
  }

  /**
   * Computed on each call from the filtered current selection rather than stored.
   */
  public boolean isEnabled() {
    DiffTreeComponent[][] selections = _treeMergePane.getMergeUI().getSelectionModel().getSelections();
    DiffTreeComponent[][] filteredSelections = filterSelections(selections);
    return !ArrayHelper.isEmpty(filteredSelections);
  }

  /**
   * A row is valid when more than one existing component matches the type of its first existing
   * one. The non-null components of the other rows are pooled per column and regrouped into
   * full-width rows. Example: with width 2, rows [A,null] and [null,B] of the same type fail
   * alone; the pools become [A] and [B], and one pass builds [A,B].
   */
  private DiffTreeComponent[][] filterSelections(DiffTreeComponent[][] selections) {
    if (ArrayHelper.isEmpty(selections)) {
      // Empty input gives null, which callers test with ArrayHelper.isEmpty.
      return (DiffTreeComponent[][]) null;
    }
    int selectionWidth = selections[0].length;
    //
    //  let's find selections that do not match our requirements
    //  filter list has single components or is incompatible (has several types)
    ArrayList[] skippedSelections = new ArrayList[selectionWidth]; // holds list with temporary components;
    ArrayList validSelections; // holds the filtered selections
    DiffTreeComponent pairedComponent = null;  // component to rely on
    validSelections = new ArrayList();
    for (int i = 0; i < selections.length; i++) {
      DiffTreeComponent[] selection = selections[i];
      int nonNullComponents = 0;
      for (int j = 0; j < selectionWidth; j++) {
        DiffTreeComponent component = selection[j];
        if (component != null && component.exists()) {
          if (nonNullComponents == 0) {
            pairedComponent = component;
          } else {
            if (!pairedComponent.sameType(component)) {
              // A component of another type is skipped and not counted.
              continue;
            }
          }
          nonNullComponents++;
        }
      }
      if (nonNullComponents > 1) {
        validSelections.add(selection);
      } else {   // copy to temporary storage to fill non-valid selections
        for (int j = 0; j < selectionWidth; j++) {
          if (selection[j] != null) {
            if (skippedSelections[j] == null) {
              skippedSelections[j] = new ArrayList();
            }
            skippedSelections[j].add(selection[j]);
          }
        }
      }
    }
    // Starting at -1 guarantees the first pass runs; the loop ends after a pass that picks
    // nothing.
    int acceptedComponents = -1;
    // now, let's build valid selections from skipped ones
    while (acceptedComponents != 0) {
      acceptedComponents = 0;
      DiffTreeComponent[] selection = new DiffTreeComponent[selectionWidth];
      for (int j = 0; j < selectionWidth; j++) {
        for (int i = 0; skippedSelections[j] != null && i < skippedSelections[j].size(); i++) {
          DiffTreeComponent component = (DiffTreeComponent) skippedSelections[j].get(i);
          // Components that do not exist are never picked and stay in the pool.
          if (component.exists()) {
            if (acceptedComponents == 0) {
              pairedComponent = component;
            } else {
              if (!pairedComponent.sameType(component)) {
                continue;
              }
            }
            // Takes at most one component per column per pass. Components taken in a pass that
            // fills fewer than every column are not restored.
            selection[j] = (DiffTreeComponent) skippedSelections[j].remove(i);
            acceptedComponents++;
            break;
          }
        }
      }
      if (acceptedComponents == selectionWidth) {
        validSelections.add(selection);
      }
    }
    // Valid rows are the same array objects as the input, and List.equals compares them by
    // identity. So an unchanged selection returns the original array.
    if (validSelections.size() != selections.length || !validSelections.equals(Arrays.asList(selections))) {
      return (DiffTreeComponent[][]) validSelections.toArray(new DiffTreeComponent[0][]);
    }
    return selections;
  }

  public void actionPerformed(ActionEvent e) {
    TreeMergeSelection selectionModel = _treeMergePane.getMergeUI().getSelectionModel();
    DiffTreeComponent[][] selections = filterSelections(selectionModel.getSelections());
    if (ArrayHelper.isEmpty(selections)) {
      return;
    }
    // Only the columns used by the current merge type are checked for uncommitted changes.
    int componentsCount = MergeComponentHelper.getMergeComponentCount(_treeMergePane.getMergeType());

    allSelections:
    for (int i = 0; i < selections.length; i++) {
      // With autocommit on, no confirmation is asked.
      if (!((DefaultTreeMergeUI) _treeMergePane.getMergeUI()).isAutoCommit()) {
        for (int j = 0; j < componentsCount; j++) {
          DiffTreeComponent component = selections[i][j];
          if (selectionModel.requiresCommit(j, component)) {
            int choice = JOptionPane.showOptionDialog(
                _treeMergePane.getUIComponent(),
                MessageFormat.format(ResourceHelper.getString("ui_i18n", "OpenMergeAction.filesModifiedNotCommittedWarningTextId",
                "<html>File {0} has been modified but not committed.<br>Do you want to reopen it anyway?</html>"),
                new Object[]{component.getFullName()}),
                ResourceHelper.getString("ui_i18n", "OpenMergeAction.filesModifiedNotCommittedWarningTitleId",
                "Warning"),

                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                null,
                null
            );
            // Cancel stops the whole loop, though rows already opened stay open. No skips only
            // this row. Yes, or closing the dialog, proceeds to open the row.
            if (choice == JOptionPane.CANCEL_OPTION) {
              return;
            } else if (choice == JOptionPane.NO_OPTION) {
              continue allSelections;
            }
          }
        }
      }
      handleSelection(selections[i]);
    }
  }

  protected abstract void handleSelection(DiffTreeComponent[] selection);


  /**
   * A double click on any tree node runs the action for the whole current selection, not just the
   * clicked path. The event itself is not used.
   */
  public void mouseClicked(MouseEvent e) {
    // only react on double click events
    if (e.getClickCount() < 2) {
      return;
    }
    JTree tree = (JTree) e.getSource();
    Point p = e.getPoint();
    TreePath path = tree.getPathForLocation(p.x, p.y);
    if (path == null) {
      return;
    }
    actionPerformed(null);
  }

  /**
   * Empty bodies required by MouseListener; only clicks matter.
   */
  public void mouseEntered(MouseEvent e) { }


  public void mouseExited(MouseEvent e) { }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) { }

}
