/*
 * Lets the keyboard move a split pane's divider. It starts the pane's own startResize action and,
 * while the pane has focus, swaps its increment actions for ones that step by 16 pixels. Escape or
 * Enter hands focus back to the earlier owner, and the focus loss restores the original actions
 * and focusable flag.
 */
package com.borland.dspspb.merger.mergecomponent.action;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SelectSplitAction extends AbstractMergeAction implements FocusListener {
    private JSplitPane sp;
    private Action incrementActionNeg;
    private Action incrementActionPos;
    /**
     * Focusable flag of the pane before the action forced it to true; restored on focus loss.
     */
    private boolean isFocusable;

    public SelectSplitAction(final JSplitPane splitPane) {
        super("select_split_id", ResourceHelper.getString("ui_i18n", "SelectSplitAction.selectSplitActionNameId", "Move Splitter"), null, null);
        sp = splitPane;
    }

    public void actionPerformed(ActionEvent e) {
        String aName = "startResize";
        // Without a startResize action in the pane's map, nothing happens.
        final Action a = sp.getActionMap().get(aName);
        if (a != null) {
            final Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
            // The current increment actions are saved so focusLost can put them back.
            incrementActionNeg = sp.getActionMap().get("negativeIncrement");
            incrementActionPos = sp.getActionMap().get("positiveIncrement");

            KeyStroke cancelStroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            KeyStroke cancelStroke2 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            // While the pane has focus, Escape and Enter return focus to the owner saved before
            // resizing, or clear global focus when there was none. They then unregister themselves
            // so each acts once.
            ActionListener cancelActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (focusOwner != null) {
                        focusOwner.requestFocus();
                    } else {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                    }
                    sp.unregisterKeyboardAction(cancelStroke1);
                    sp.unregisterKeyboardAction(cancelStroke2);
                }
            };
            sp.registerKeyboardAction(cancelActionListener, cancelStroke1, JComponent.WHEN_FOCUSED);
            sp.registerKeyboardAction(cancelActionListener, cancelStroke2, JComponent.WHEN_FOCUSED);

            isFocusable = sp.isFocusable();
            sp.setFocusable(true);
            sp.addFocusListener(this);
            // Deferred with invokeLater so startResize runs after the current event has been
            // handled, with the pane already focusable and listened to.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    a.actionPerformed(new ActionEvent(sp, ActionEvent.ACTION_PERFORMED, "startResize"));
                }
            });
        }
    }

    public void dispose() {
        super.dispose();
    }

    /**
     * Replaces the pane's increment actions on every focus gain while this listener is attached.
     */
    public void focusGained(FocusEvent e) {
        if (sp != null) {
            sp.getActionMap().put("negativeIncrement", new KeyboardUpLeftAction());
            sp.getActionMap().put("positiveIncrement", new KeyboardDownRightAction());
        }
    }

    public void focusLost(FocusEvent e) {
        // Restores only when saved actions exist, that is, on the first focus loss after
        // actionPerformed; clearing them afterwards makes later losses skip the restore.
        if (sp != null && incrementActionNeg != null) {
            sp.getActionMap().put("negativeIncrement", incrementActionNeg);
            sp.getActionMap().put("positiveIncrement", incrementActionPos);
            sp.setFocusable(isFocusable);
        }
        incrementActionNeg = null;
        incrementActionPos = null;
    }

    private static final int SPLITPANE_KEYSIZE_INCREMENT = 16;

    int getKeyboardMoveIncrement() {
        return SPLITPANE_KEYSIZE_INCREMENT;
    }

/////////////////
// Keyboard Actions
////////////////

    class KeyboardUpLeftAction extends AbstractAction {
        public void actionPerformed(ActionEvent ev) {
            JSplitPane splitPane = (JSplitPane) ev.getSource();
            BasicSplitPaneUI ui = (BasicSplitPaneUI) splitPane.getUI();
            // Clamped at 0: a divider at 10 moves to max(0, -6) = 0.
            splitPane.setDividerLocation(Math.max(0, ui.getDividerLocation(splitPane) - getKeyboardMoveIncrement()));
        }
    } 

    class KeyboardDownRightAction extends AbstractAction {
        public void actionPerformed(ActionEvent ev) {
            JSplitPane splitPane = (JSplitPane) ev.getSource();
            BasicSplitPaneUI ui = (BasicSplitPaneUI) splitPane.getUI();
            // Steps the other way, with no clamping here; a divider at 100 goes to 116.
            splitPane.setDividerLocation(ui.getDividerLocation(splitPane) + getKeyboardMoveIncrement());
        }
    }
}
