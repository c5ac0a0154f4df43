/*
 * Lays out a FilePanel and its action buttons in one horizontal row and keeps the added actions.
 * This lets the toolbar refresh their state and dispose of them together with the panel. The
 * buttons for a panel that is not a FileChooserPanel are limited to mandatory actions.
 */
package com.borland.dspspb.merger.util.ui.filetoolbar;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.util.Disposable;
import com.borland.dspspb.merger.util.ui.CompoundAction;
import com.borland.dspspb.merger.util.ui.ToolbarButtonFactory;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class FileChooserToolbar extends JPanel {

  private Set myActions;
  private FilePanel myFileChooserPanel;

  public FileChooserToolbar(FilePanel filePanel) {
    myActions = new HashSet();

    myFileChooserPanel = filePanel;

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(myFileChooserPanel);
  }


  /**
   * A CompoundAction gets a popup button. Other buttons are created even when they are not added,
   * because their preferred size then becomes the toolbar's, so rows stay the same height without
   * the button.
   */
  public void addAction(Action action, boolean mandatory) {

    JButton button = (action instanceof CompoundAction) ?
      ToolbarButtonFactory.getInstance().createPopuppedButton((CompoundAction)action) :
      ToolbarButtonFactory.getInstance().createToolbarButton(action);

    if ((myFileChooserPanel instanceof FileChooserPanel) || mandatory) {
      myActions.add(action);
      add(button);
    }
    else {
      setPreferredSize(new Dimension(button.getPreferredSize()));
    }
  }

  public FilePanel getFileChooserPanel() {
    return myFileChooserPanel;
  }


  /**
   * Disposes only the actions that are Disposable, forgets all actions, then disposes the panel.
   * The toolbar should not be used afterwards.
   */
  public void dispose() {
    Iterator i = myActions.iterator();
    while (i.hasNext()) {
      Object action = i.next();
      if (action instanceof Disposable) {
        ((Disposable)action).dispose();
      }
    }
    myActions.clear();
    myFileChooserPanel.dispose();
  }

  /**
   * Refreshes the enabled state of each kept action; actions of other types are skipped.
   */
  public void updateActions() {
    Iterator i = myActions.iterator();
    while (i.hasNext()) {
      Object action = i.next();
      if (action instanceof AbstractMergeAction) {
        ((AbstractMergeAction)action).updateState();
      }
      else if (action instanceof CompoundAction){
              ((CompoundAction)action).updateState();
      }
    }
  }


}
