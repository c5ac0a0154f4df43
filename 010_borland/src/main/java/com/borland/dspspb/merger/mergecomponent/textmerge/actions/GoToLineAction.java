/*
 * Binds Ctrl+G in each registered merge text area. When triggered, it opens a modal dialog asking
 * for a line number, centred over the focused area's scroll pane. The focused area is found by
 * comparing each of the UI's merge text components with the keyboard focus manager's permanent
 * focus owner. Confirming moves the caret to that line, keeps its column, and scrolls so the line
 * sits near the vertical middle.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.util.ui.dialog.AbstractDialog;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class GoToLineAction
    extends AbstractMergeAction
    implements
    MergeTextAreaRegistrableAction {

  private TextMergeUI _textMergeUI;

  public GoToLineAction(TextMergeUI textMergeUI) {
    super(
        "goto_line", // NOI18N
        ResourceHelper.getString("ui_i18n", "GoToLineAction.gotoLineActionName", "Go To Line"),
        ResourceHelper.getString("ui_i18n", "GoToLineAction.gotoLineActionTooltip", "Go To Line")
    );

    _textMergeUI = textMergeUI;
    setEnabled(true);
  }

  public void unregister(MergeTextArea textArea) {
    InputMap inputMap = textArea.getInputMap(JComponent.WHEN_FOCUSED);
    inputMap.remove(KeyStroke.getKeyStroke("ctrl G")); // NOI18N
    // The action object itself is the action-map key here, matching the put in register below.
    textArea.getActionMap().remove(this);
  }

  public void register(MergeTextArea textArea) {
    textArea.getActionMap().put(this, this);

    InputMap inputMap = textArea.getInputMap(JComponent.WHEN_FOCUSED);
    inputMap.put(KeyStroke.getKeyStroke("ctrl G"), this); // NOI18N
  }

  public void actionPerformed(ActionEvent e) {
    // The number of text areas depends on the merge type, so only the components that exist for
    // that type are checked.
    int textAreaUICount = MergeComponentHelper.getMergeComponentCount(_textMergeUI.getMergeType());
    MergeTextArea focusedTextArea = null;
    Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();

    for (int i = 0; i < textAreaUICount; i++) {
      focusedTextArea = (MergeTextArea) _textMergeUI.getMergeTextComponent(i).getTextComponent();
      // The area must also be showing, because the dialog is placed using the scroll pane's
      // on-screen location, which needs a showing component.
      if (focusedTextArea == c && focusedTextArea.isShowing()) {

        Dialog dialog;
        Window window = SwingUtilities.getWindowAncestor(_textMergeUI.getUIComponent());

        // An AWT dialog needs a Frame or Dialog owner; any window that is not a Frame is cast to
        // Dialog.
        if (window instanceof Frame) {
          dialog = new GotoLineDialog((Frame) window, focusedTextArea);
        }
        else {
          dialog = new GotoLineDialog((Dialog) window, focusedTextArea);
        }

        // Packing first gives the dialog its real size, which the centring below depends on.
        dialog.pack();

        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, focusedTextArea);
        Point loc = scrollPane.getLocationOnScreen();
        // For example, a scroll pane 600 wide at x=100 with a 200-wide dialog gives x = 100 + (600
        // - 200) / 2 = 300.
        dialog.setLocation(loc.x + (scrollPane.getWidth() - dialog.getWidth()) / 2,
                           loc.y + (scrollPane.getHeight() - dialog.getHeight()) / 2);

        dialog.setVisible(true);
        // Only the first matching area gets a dialog; because the dialog is modal, setVisible
        // returns only after it closes.
        break;
      }
    }
  }

  private class GotoLineDialog
      extends AbstractDialog {

    private MergeTextArea area;
    private JTextField lineField;

    private GotoLineDialog(Frame owner, MergeTextArea area) {
      super(owner);
      this.area = area;
    }

    private GotoLineDialog(Dialog owner, MergeTextArea area) {
      super(owner);
      this.area = area;
    }

    protected String getDialogTitle() {
      return ResourceHelper.getString("ui_i18n", "GoToLineAction.GoToLineDialogTitle", "Go To Line");
    }

    protected boolean isDialogModal() {
      return true;
    }

    protected int getDialogType() {
      return OK_CANCEL_DIALOG_TYPE;
    }

    protected JComponent getDialogContent() {
      JPanel pane = new JPanel();
      pane.add(new JLabel(ResourceHelper.getString("ui_i18n", "GoToLineAction.LineNumberTerm", "Line number: ")));
      // Seven digits of sample text size the field, and the preferred size is then fixed so that
      // clearing the text does not shrink it.
      lineField = new JTextField("1234567"); // NOI18N
      lineField.setPreferredSize(lineField.getPreferredSize());
      lineField.setText(null);
      pane.add(lineField);
      return pane;
    }

    public void ok() {
      try {
        int lineNumber = Integer.parseInt(lineField.getText()) - 1;
        lineNumber = Math.min(area.getLineCount() - 1, lineNumber);
        area.setCaretPosition(lineNumber, area.getCaretColumn(), false);

        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, area);
        if (scrollPane != null) {
          BoundedRangeModel model = scrollPane.getVerticalScrollBar().getModel();
          if (model != null) {
            Rectangle rect = area.modelToView(area.getLineStartOffset(lineNumber));
            // Subtracting half the visible extent places the target line near the middle of the
            // viewport instead of at its top edge.
            model.setValue(rect.y - model.getExtent() / 2);
          }
        }
        super.ok();
      }
      catch (Exception e) {
        return;
      }
    }
  }
}
