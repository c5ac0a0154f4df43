/*
 * Opens a nested comparison for one row of the tree selection. It gathers each component's file
 * and inserts a folder pane or a text pane right after the current pane in the view.
 * OpenMergeAction calls handleSelection once for each accepted row.
 */
package com.borland.dspspb.merger.view.panes.treepane;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.filetree.FileDiffTreeComponent;
import com.borland.dspspb.merger.view.ApplicationChangeVetoException;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;

import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.event.ChangeListener;

/**
 * Opens a new folder or text comparison for the selected files.
 */
public class OpenFileMergeAction extends OpenMergeAction implements ChangeListener, MouseListener {

  public OpenFileMergeAction(TreeMergeApplicationPane treeMergeUI) {
    super(treeMergeUI);
  }

  protected void handleSelection(DiffTreeComponent[] selection) {
    // The array has the row's full width, so null components leave null entries. The pane kind is
    // decided by the last non-null component's file.
    File[] files = new File[selection.length];
    boolean fileIsDirectory = false;
    for (int j = 0; j < selection.length; j++) {
      FileDiffTreeComponent component = (FileDiffTreeComponent) selection[j];
      if (component != null) {
        File file = component.getFile();
        files[j] = file;
        fileIsDirectory = file.isDirectory();
      }
    }
    ApplicationPaneBase applicationPane;
    if (fileIsDirectory) {
      // Two files give a two-way merge, and any other count gives three-way. The count includes
      // null slots.
      applicationPane = new FileTreeMergeApplicationPane(_treeMergePane.getView(), files, files.length == 2 ? 2 : 3);
    } else {
      applicationPane = new TextMergeApplicationPane(_treeMergePane.getView(), files, files.length == 2 ? 2 : 3);
    }
    applicationPane.updateApplicationTitle();
    // The new pane goes directly after the source pane. A vetoed change is ignored.
    try {
      _treeMergePane.getView().addApplicationPanes(new ApplicationPane[]{applicationPane},
          _treeMergePane.getView().indexForAppPane(_treeMergePane) + 1);
    } catch (ApplicationChangeVetoException veto) {
      // the change was vetoed; the new pane is not shown
    }
  }

}
