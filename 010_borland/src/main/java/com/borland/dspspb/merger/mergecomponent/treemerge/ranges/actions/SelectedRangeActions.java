/*
 * Creates and owns every range action for a tree merge UI: scroll sync, copy and delete, for both
 * directions of each pair of adjacent panes. It keeps one set for two-way merges and one for
 * three-way merges, and `getSelectedRangeActions` picks between them from the UI's merge type.
 * Keystrokes are registered on the UI at construction and removed by `dispose`. `onUpdateRanges`
 * attaches to each non-empty range the actions that accept it. `updateStateWithModifiers` passes
 * modifier-key changes on to every action.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.ranges.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeRange;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.util.helpers.ResourceHelper;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class SelectedRangeActions
{
    /**
     * Indexes into the last dimension of the action arrays; `COUNT` is their length.
     */
    private static final int SYNC_SCROLL = 0;
    private static final int COPY = 1;
    private static final int DELETE = 2;
    private static final int COUNT = 3;

    private SelectedRangeAction[][] _actions;
    private DefaultTreeMergeUI _treeMergeUI;
    /**
     * Indexed as [pane pair][direction][action kind]. Pair 0 covers panes 0 and 1, pair 1 covers
     * panes 1 and 2. Direction 0 runs from the lower to the higher pane, direction 1 back.
     */
    private SelectedRangeAction[][][] _twoWaySelectedRangeActions;
    private SelectedRangeAction[][][] _threeWaySelectedRangeActions;

    public SelectedRangeActions(DefaultTreeMergeUI treeMergeUI)
    {
        // Creation must come first, since registration reads the arrays it fills.
        _treeMergeUI = treeMergeUI;
        createSelectedRangeActions();
        registerActions();
    }

    private void createSelectedRangeActions()
    {
        // Two-way holds one pane pair, three-way two, each with both directions and all three
        // action kinds.
        _twoWaySelectedRangeActions = new SelectedRangeAction[1][2][COUNT];
        _threeWaySelectedRangeActions = new SelectedRangeAction[2][2][COUNT];
        SelectedRangeAction action;

        // Scroll sync actions get no "action keystroke" value, so `registerActions` binds no key
        // to them.
        action = new SyncTreeScrollAction(_treeMergeUI, 0, 1);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "SelectedRangeActions.syncTreeScrollActionTooltipId", "<html>Synchronize opposite scrolling</html>"));
        action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
        _twoWaySelectedRangeActions[0][0][SYNC_SCROLL] = action;

        action = new SyncTreeScrollAction(_treeMergeUI, 1, 0);
        action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "SelectedRangeActions.syncTreeScrollActionTooltipId", "<html>Synchronize opposite scrolling</html>"));
        _twoWaySelectedRangeActions[0][1][SYNC_SCROLL] = action;

        action = new CopyAction(_treeMergeUI, 0, 1);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.leftToRightCopyId", "<html>Copy<br><font color=maroon>ALT+RIGHT</font></html>"));
        // This custom property is the only place `registerActions` and `unregisterActions` look
        // for a key binding.
        action.putValue("action keystroke", KeyStroke.getKeyStroke("alt RIGHT"));
        _twoWaySelectedRangeActions[0][0][COPY] = action;

        action = new CopyAction(_treeMergeUI, 1, 0);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.rightToLeftCopyId", "<html>Copy<br><font color=maroon>ALT+LEFT</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("alt LEFT"));
        _twoWaySelectedRangeActions[0][1][COPY] = action;

        action = new DeleteAction(_treeMergeUI, 0, 1);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.deleteFromLeftId", "<html>Delete<br><font color=maroon>ALT+CTRL+LEFT</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt LEFT"));
        _twoWaySelectedRangeActions[0][0][DELETE] = action;

        action = new DeleteAction(_treeMergeUI, 1, 0);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.deleteFromRightId", "<html>Delete<br><font color=maroon>ALT+CTRL+RIGHT</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt RIGHT"));
        _twoWaySelectedRangeActions[0][1][DELETE] = action;

        action = new SyncTreeScrollAction(_treeMergeUI, 0, 1);
        action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "SelectedRangeActions.syncTreeScrollActionTooltipId", "<html>Synchronize opposite scrolling</html>"));
        _threeWaySelectedRangeActions[0][0][SYNC_SCROLL] = action;

        action = new SyncTreeScrollAction(_treeMergeUI, 1, 0);
        action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "SelectedRangeActions.syncTreeScrollActionTooltipId", "<html>Synchronize opposite scrolling</html>"));
        _threeWaySelectedRangeActions[0][1][SYNC_SCROLL] = action;

        // Second pair of the three-way layout, between the middle pane 1 and the right pane 2.
        action = new SyncTreeScrollAction(_treeMergeUI, 1, 2);
        action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "SelectedRangeActions.syncTreeScrollActionTooltipId", "<html>Synchronize opposite scrolling</html>"));
        _threeWaySelectedRangeActions[1][0][SYNC_SCROLL] = action;

        action = new SyncTreeScrollAction(_treeMergeUI, 2, 1);
        action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "SelectedRangeActions.syncTreeScrollActionTooltipId", "<html>Synchronize opposite scrolling</html>"));
        _threeWaySelectedRangeActions[1][1][SYNC_SCROLL] = action;

        // In three-way mode copy uses ALT with M, comma, period and slash, one key per pair and
        // direction, rather than the arrow keys of two-way mode.
        action = new CopyAction(_treeMergeUI, 0, 1);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.leftToBaseCopyId", "<html>Copy<br><font color=maroon>ALT+M</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("alt M"));
        _threeWaySelectedRangeActions[0][0][COPY] = action;

        action = new CopyAction(_treeMergeUI, 1, 0);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.baseToLeftCopyId", "<html>Copy<br><font color=maroon>ALT+&lt;</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("alt COMMA"));
        _threeWaySelectedRangeActions[0][1][COPY] = action;

        action = new CopyAction(_treeMergeUI, 1, 2);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.baseToRightCopyId", "<html>Copy<br><font color=maroon>ALT+&gt;</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("alt PERIOD"));
        _threeWaySelectedRangeActions[1][0][COPY] = action;

        action = new CopyAction(_treeMergeUI, 2, 1);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.rightToBaseCopyId", "<html>Copy<br><font color=maroon>ALT+/</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("alt SLASH"));
        _threeWaySelectedRangeActions[1][1][COPY] = action;

        // Delete reuses each copy key of the same pair and direction with CTRL added.
        action = new DeleteAction(_treeMergeUI, 0, 1);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.deleteFromLeft3wayId", "<html>Delete<br><font color=maroon>ALT+CTRL+M</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt M"));
        _threeWaySelectedRangeActions[0][0][DELETE] = action;

        action = new DeleteAction(_treeMergeUI, 1, 0);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.deleteFromBase3wayId", "<html>Delete<br><font color=maroon>ALT+CTRL+&lt;</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt COMMA"));
        _threeWaySelectedRangeActions[0][1][DELETE] = action;

        action = new DeleteAction(_treeMergeUI, 1, 2);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.deleteFromBaseId", "<html>Delete<br><font color=maroon>ALT+CTRL+&gt;;</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt PERIOD"));
        _threeWaySelectedRangeActions[1][0][DELETE] = action;

        action = new DeleteAction(_treeMergeUI, 2, 1);
        action.putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "selectedRangeActions.deleteFromRight3wayId", "<html>Delete<br><font color=maroon>ALT+CTRL+/</font></html>"));
        action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt SLASH"));
        _threeWaySelectedRangeActions[1][1][DELETE] = action;
    }

    /**
     * Only keyboard bindings are released; the action objects and the ranges they were added to
     * are left as they are.
     */
    public void dispose()
    {
        unregisterActions();
    }

    /**
     * Only the set matching the current merge type is bound. `WHEN_ANCESTOR_OF_FOCUSED_COMPONENT`
     * makes each key fire while focus is anywhere inside the merge UI.
     */
    public void registerActions()
    {
        SelectedRangeAction[][][] actions = getSelectedRangeActions();
        for (int k = 0; k < actions.length; k++)
        {
            for (int i = 0; i < actions[k].length; i++)
            {
                for (int j = 0; j < actions[k][i].length; j++)
                {
                    if (actions[k][i][j] != null)
                    {
                        KeyStroke ks = (KeyStroke)actions[k][i][j].getValue("action keystroke");
                        if (ks != null)
                        {
                            _treeMergeUI.registerKeyboardAction(actions[k][i][j], ks, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                        }
                    }
                }
            }
        }
    }

    /**
     * The set is chosen by the merge type at call time, so the keystrokes removed are those of the
     * set that matches the type now.
     */
    public void unregisterActions()
    {
        SelectedRangeAction[][][] actions = getSelectedRangeActions();
        for (int k = 0; k < actions.length; k++)
        {
            for (int i = 0; i < actions[k].length; i++)
            {
                for (int j = 0; j < actions[k][i].length; j++)
                {
                    if (actions[k][i][j] != null)
                    {
                        KeyStroke ks = (KeyStroke)actions[k][i][j].getValue("action keystroke");
                        if (ks != null)
                        {
                            _treeMergeUI.unregisterKeyboardAction(ks);
                        }
                    }
                }
            }
        }
    }

    /**
     * Merge type 2 selects the two-way set; every other value selects the three-way set.
     */
    public SelectedRangeAction[][][] getSelectedRangeActions()
    {
        if (_treeMergeUI.getMergeType() == 2)
        {
            return _twoWaySelectedRangeActions;
        }
        else
        {
            return _threeWaySelectedRangeActions;
        }
    }

    /**
     * Each action works out its own rollover state from the same modifier mask.
     */
    public void updateStateWithModifiers(int modifiers)
    {
        SelectedRangeAction[][][] actions = getSelectedRangeActions();
        for (int i = 0; i < actions.length; i++)
        {
            for (int j = 0; j < actions[i].length; j++)
            {
                for (int k = 0; k < actions[i][j].length; k++)
                {
                    if (actions[i][j][k] != null)
                    {
                        actions[i][j][k].updateStateWithModifiers(modifiers);
                    }
                }
            }
        }
    }

    /**
     * `ranges` must have the same shape as the action set: [pair][direction][range]. If it has a
     * different number of pairs, nothing is attached.
     */
    public void onUpdateRanges(MergeRange[][][] ranges)
    {
        if (ranges == null)
        {
            return;
        }

        SelectedRangeAction[][][] actions = getSelectedRangeActions();
        if (actions.length != ranges.length)
        {
            return;
        }

        for (int i = 0; i < actions.length; i++)
        {
            // Only the two direction slots are read, matching the second dimension of the action
            // arrays.
            for (int j = 0; j < 2; j++)
            {
                for (int k = 0; k < ranges[i][j].length; k++)
                {
                    MergeRange range = ranges[i][j][k];
                    TreeMergeRange treeRange = (TreeMergeRange)range;
                    // Ranges with no rows get no actions.
                    if (treeRange.getRowCount() == 0)
                    {
                        continue;
                    }

                    // Every action of the same pair and direction is offered to the range and
                    // added only when it accepts. For example, in two-way mode a range in
                    // `ranges[0][1]` may receive the scroll sync, copy and delete actions that run
                    // from pane 1 to pane 0.
                    for (int l = 0; l < actions[i][j].length; l++)
                    {
                        if (actions[i][j][l] != null)
                        {
                            if (actions[i][j][l].canBeAddedToRange(range))
                            {
                                range.addAction(actions[i][j][l]);
                            }
                        }
                    }
                }
            }
        }
    }
}
