/*
 * Saves one pane of a text merge view, chosen by position 0, 1 or 2, through
 * TextMergeApplicationPane.saveFile. Its enabled state is recomputed from the file panel's change
 * events and from the undo handler's "modified" property: enabled when the pane is editable and is
 * either modified or was changed on load. dispose unregisters both listeners. getCompoundAction
 * pairs the action with a "save as" child, whose updateState returns at once, so its enabled state
 * is not recomputed here.
 */
package com.borland.dspspb.merger.view.panes.textpane;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;
import com.borland.dspspb.merger.mergecomponent.textmerge.undo.MergeUndoManager;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.util.ui.CompoundAction;
import com.borland.dspspb.merger.util.ui.filetoolbar.FilePanel;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SaveFileAction extends AbstractMergeAction implements ChangeListener, PropertyChangeListener {
   public final static String LEFT_SAVE_ACTION_NAME =
           ResourceHelper.getString("ui_i18n","SaveFileAction.saveLeftFileActionNameId","Save Left File");
   public final static String MIDDLE_SAVE_ACTION_NAME =
           ResourceHelper.getString("ui_i18n","SaveFileAction.saveMiddleFileActionNameId","Save Middle File");
   public final static String RIGHT_SAVE_ACTION_NAME =
           ResourceHelper.getString("ui_i18n","SaveFileAction.saveRightFileActionNameId","Save Right File");

   public final static Icon SAVE_FILE_ICON = Icons.loadIcon("save.gif");
   private int position;
   private TextMergeApplicationPane appPane;
   private FilePanel fileChooserPanel;
   private boolean saveAs;

   /**
    * Position 0 gives the left name; position 2, or any position other than 0 when mergeType is 2,
    * gives the right name. For example, position 1 with mergeType 2 yields the right name.
    * Position 1 otherwise gives the middle name, and any other position gives null.
    */
   public static String nameByPosition(int position, int mergeType) {
      String actionName = null;
      if (position == 0) {
         actionName = LEFT_SAVE_ACTION_NAME;
      }
      else if (position == 2 || mergeType == 2)
      {
         actionName = RIGHT_SAVE_ACTION_NAME;
      }
      else if (position == 1) {
         actionName = MIDDLE_SAVE_ACTION_NAME;
      }
      return actionName;
   }

   /**
    * Returns null for positions other than 0, 1 and 2.
    */
   public static String idByPosition(int position) {
      if (position == 0) {
         return "save_left_file_id";
      }
      else if (position == 1) {
         return "save_middle_file_id";
      }
      else if (position == 2) {
         return "save_right_file_id";
      }
      return null;
   }

   public SaveFileAction(TextMergeApplicationPane appPane, FilePanel fileChooserPanel, int position) {
      this(appPane, fileChooserPanel, position, idByPosition(position), nameByPosition(position, appPane.getMergeType()), false);
   }

   private SaveFileAction(TextMergeApplicationPane appPane, FilePanel fileChooserPanel, int position,
                          String id, String name, boolean saveAs) {
      super(id,
            name,
            ResourceHelper.getString("ui_i18n","SaveFileAction.saveFileActionTooltipId","Save changed text file"),
            null);
      putValue(SMALL_ICON, SAVE_FILE_ICON);
      this.saveAs = saveAs;
      this.appPane = appPane;
      this.fileChooserPanel = fileChooserPanel;
      this.position = position;
      // Both listeners registered here keep this action reachable from the panel and the handler
      // until dispose removes them.
      fileChooserPanel.addChangeListener(this);

      MergeUndoManager undoManager = appPane.getMergeUI().getUndoManager();
      undoManager.getHandler(position).addPropertyChangeListener(this);

      // Sets the initial enabled state, before any event has arrived.
      updateState();
   }

   public void stateChanged(ChangeEvent e) {
      updateState();
   }

   public void propertyChange(PropertyChangeEvent evt) {
      // Only the "modified" property affects the enabled state; other property events are ignored.
      if (evt.getPropertyName().equals("modified")) {
         updateState();
      }
   }

   public void actionPerformed(ActionEvent e) {
      appPane.saveFile(position, saveAs);
   }

   public void updateState() {
      if (this.saveAs) {
         return;
      }
      MergeUndoManager undoManager = appPane.getMergeUI().getUndoManager();
      // The cast requires the merge component at this position to be a MergeTextComponent.
      boolean enabled = (undoManager.getHandler(position).isModified() ||
                         ((MergeTextComponent)appPane.getMergeUI().getMergeComponent(position)).wasChangedOnLoad()) &&
                        appPane.getMergeUI().getMergeComponent(position).isComponentEditable();
      setEnabled(enabled);
   }

   public void dispose() {
      // Both fields are nulled on the first call, so any further call does nothing, including the
      // super.dispose call.
      if (fileChooserPanel != null && appPane != null) {
         fileChooserPanel.removeChangeListener(this);
         MergeUndoManager undoManager = appPane.getMergeUI().getUndoManager();
         undoManager.getHandler(position).removePropertyChangeListener(this);
         fileChooserPanel = null;
         appPane = null;
         super.dispose();
      }
   }

   /**
    * Each call creates a new save-as child with its own listener registrations. The child's id is
    * this action's id plus " as", e.g. "save_left_file_id as".
    */
   public CompoundAction getCompoundAction() {
      CompoundAction compAction = new CompoundAction(this);
      StringBuffer saveAsActionIdBuffer = new StringBuffer();
      saveAsActionIdBuffer.append(getValue("action_id"));
      saveAsActionIdBuffer.append(" as");
      compAction.setChildActions(
         new Action[]{
            new SaveFileAction(appPane, fileChooserPanel, position,
                               saveAsActionIdBuffer.toString(),
                               ResourceHelper.getString("ui_i18n","SaveFileAction.saveAsActionNameId","Save As ..."), true)
         });
      return compAction;
   }
}
