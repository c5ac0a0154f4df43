/*
 * Builds and owns the Swing actions of a two- or three-pane text merge view, each with an icon, a
 * tooltip and usually a keystroke, that replace, insert, append, delete, swap, undo or scroll-sync
 * text between panes. The constructor binds three range-navigation actions to every text area. It
 * then builds one table of range actions per merge type and binds the keystrokes of the table that
 * matches the component's current merge type. setActionsToRanges hands entries of that table to
 * each merge range, chosen by the range's type and by the start line of its partner range. The
 * actions report edits through the package-private fire methods, which wrap them in a
 * MergeActionEvent for the merge component's listeners; dispose unbinds everything and clears the
 * pane, model and component references.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.MergerUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.DefaultTextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.MergeActionEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.MergeActionEventListener;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.util.Disposable;
import com.borland.dspspb.util.helpers.ResourceHelper;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TextActionManager {

// Private constants -----------------------------------------------------------------------------

  private static final int INSERT = 7;
  /**
   * The eight kind constants, INSERT above included, are slot indexes into the last dimension of
   * both range-action tables. Together they take each value from 0 to 7 exactly once, so a new
   * kind needs an unused index and a larger COUNT.
   */
  private static final int REPLACE = 1;
  private static final int DELETE = 0;
  private static final int APPEND = 2;
  private static final int SYNC_RANGE_SCROLL = 3;
  private static final int SWAP_UP = 4;
  private static final int SWAP_DOWN = 5;
  private static final int UNDO_CHANGE = 6;

  /**
   * Length of the kind dimension in both tables; it must stay greater than the largest slot index,
   * here INSERT at 7, or the stores below throw ArrayIndexOutOfBoundsException.
   */
  private static final int COUNT = 8;

  /**
   * Indexes into _textAreaActions; they hold only while the constructor lists the previous-range
   * action first and the next-range action second.
   */
  private static final int GOTO_PREV = 0;
  private static final int GOTO_NEXT = 1;

  /**
   * Mirrors the last value passed to setActionsEnabled and covers only the three text-area
   * actions; the range actions in the tables keep their own state.
   */
  private boolean _actionsEnabled = false;

  /**
   * Created once in the constructor; each instance is registered with every text area, so one
   * action object serves all panes.
   */
  private MergeTextAreaRegistrableAction[] _textAreaActions;

  /**
   * Indexed [pair][side][kind]. The two-way table has one pair and the three-way table two, pair 0
   * linking panes 0 and 1 and pair 1 linking panes 1 and 2. Side 0 holds the actions built with
   * the lower position first, side 1 the reverse; unassigned slots stay null.
   */
  private SelectedRangeAction[][][] _twoWaySelectedRangeActions;
  /**
   * Both tables are always built, but getSelectedRangeActions exposes only one of them at a time,
   * picked by the component's merge type.
   */
  private SelectedRangeAction[][][] _threeWaySelectedRangeActions;

  /**
   * Indexed by pane position through getTextArea; dispose sets this and the next two fields to
   * null.
   */
  private MergeTextArea[] _textAreas;
  private MergeRangeSelectionModel _mergeRangeSelectionModel;
  private DefaultTextMergeUI _textMergeComponent;

// Ctor ------------------------------------------------------------------------------------------

  public TextActionManager(MergeTextArea[] textAreas, MergerUI mergerUI, DefaultTextMergeUI textMergeComponent) {
    // The order here is load-bearing: GOTO_PREV and GOTO_NEXT select the first two entries, and
    // the getters for those actions rely on it.
    _textAreaActions = new MergeTextAreaRegistrableAction[]{
        new GoToPrevRangeAction(textMergeComponent),
        new GoToNextRangeAction(textMergeComponent),
        new GoToLineAction(textMergeComponent)
    };

    // Must be assigned before registerTextAreaActions runs below, because that method loops over
    // this array.
    _textAreas = textAreas;
    _mergeRangeSelectionModel = mergerUI.getMergeRangeSelectionModel();
    _textMergeComponent = textMergeComponent;

    // Field initializers run before the constructor body, so the listener declared at the end of
    // the class already exists here; dispose removes this same object.
    _mergeRangeSelectionModel.addChangeListener(_selectionModelChangeListener);

    registerTextAreaActions();

    // mixed split applies only to a 3-way merge
    final boolean isMixedSplit = mergerUI.isMixedSplitMode() && _textMergeComponent.getMergeType() == 3;
    // In mixed split the horizontal flag is forced to false. Example: a three-way merge in mixed
    // mode with a horizontal split passes (false, true), so pair 0 gets down/up arrows and pair 1
    // up/down arrows; a two-way merge in mixed mode passes isMixedSplit false and keeps the real
    // horizontal flag.
    createSelectedRangeActions(!isMixedSplit && mergerUI.isHorizontalSplit(), isMixedSplit);
    // Must follow table creation because it reads the active table, and it binds only that table's
    // keystrokes, never the other merge type's.
    registerMergeRangeActions();

    // Text-area actions start disabled whatever the caller wants later; the range actions are not
    // touched by this call.
    setActionsEnabled(false);
  }

  /**
   * Any merge type other than 2 selects the three-way table, not just type 3. Register, unregister
   * and attach all go through this choice, so the merge type must not change between binding and
   * unbinding.
   */
  private SelectedRangeAction[][][] getSelectedRangeActions() {
    return _textMergeComponent.getMergeType() == 2
        ? _twoWaySelectedRangeActions
        : _threeWaySelectedRangeActions;
  }

// Public ----------------------------------------------------------------------------------------

  public void dispose() {
    // Runs first because it needs _textMergeComponent, both for the merge type and for removing
    // key bindings, which is cleared at the end of this method.
    unregisterMergeRangeActions();

    // Needs _textAreas, so it has to run before that field is nulled.
    unregisterTextAreaActions();

    // Removes the same listener object the constructor added, so the selection model keeps no
    // reference to this manager.
    _mergeRangeSelectionModel.removeChangeListener(_selectionModelChangeListener);
    _mergeRangeSelectionModel = null;

    _textAreas = null;
    _textMergeComponent = null;
  }

  public boolean isActionsEnabled() {
    return _actionsEnabled;
  }

  /**
   * Reaches only the text-area actions through setTextAreaActionsEnabled; range actions in the
   * tables are enabled or disabled elsewhere.
   */
  public void setActionsEnabled(boolean enabled) {
    _actionsEnabled = enabled;

    setTextAreaActionsEnabled(_actionsEnabled);
  }

  /**
   * Walks only the active table and skips null slots. In the three-way table the centre-pane
   * delete action sits in two slots, so it receives the same modifiers twice.
   */
  public void updateActionsStateWithModifiers(int modifiers) {
    SelectedRangeAction[][][] actions = getSelectedRangeActions();
    for (int i = 0; i < actions.length; i++) {
      for (int j = 0; j < actions[i].length; j++) {
        for (int k = 0; k < actions[i][j].length; k++) {
          if (actions[i][j][k] != null) {
            actions[i][j][k].updateStateWithModifiers(modifiers);
          }
        }
      }
    }
  }

// Private ---------------------------------------------------------------------------------------

  private void setTextAreaActionsEnabled(boolean enabled) {
    for (int i = 0; i < _textAreaActions.length; i++) {
      // focusChanged runs only when enabling and always before setEnabled(true), so a
      // range-navigation action refreshes its state before it becomes usable; disabling skips it.
      if (enabled && _textAreaActions[i] instanceof GoToRangeAction) {
        ((GoToRangeAction)_textAreaActions[i]).focusChanged();
      }

      // Applies to every text-area action, not only the range-navigation ones.
      _textAreaActions[i].setEnabled(enabled);
    }
  }

  private void updateActionsEnabledState() {
  }

  private void registerTextAreaActions() {
    // Registers every action with every area: with three actions and three panes that is nine
    // registrations.
    for (int i = 0; i < _textAreas.length; i++) {
      for (int j = 0; j < _textAreaActions.length; j++) {
        _textAreaActions[j].register(_textAreas[i]);
      }
    }
  }

  private void unregisterTextAreaActions() {
    // Mirrors the registration loop pair by pair, so each action is detached from each area it was
    // registered with.
    for (int i = 0; i < _textAreas.length; i++) {
      for (int j = 0; j < _textAreaActions.length; j++) {
        _textAreaActions[j].unregister(_textAreas[i]);
      }
    }

    // Disposal comes only after all unregistration passes, so no action is disposed while still
    // registered with some area; actions that do not implement Disposable are simply skipped.
    for (int i = 0; i < _textAreaActions.length; i++) {
      Action textAreaAction = _textAreaActions[i];
      if (textAreaAction instanceof Disposable) {
        ((Disposable)textAreaAction).dispose();
      }
    }
  }

  private void createSelectedRangeActions(boolean isHorizontalSplit, boolean isMixedSplit) {
    // Sizes are [1][2][COUNT] and [2][2][COUNT]; every slot starts null, and any slot left
    // unassigned below stays null and is skipped by every loop over the tables.
    _twoWaySelectedRangeActions = new SelectedRangeAction[1][2][COUNT];
    _threeWaySelectedRangeActions = new SelectedRangeAction[2][2][COUNT];

    // Reused for every entry: each block builds one action, sets its icon, tooltip and, where it
    // has one, its keystroke, then stores it in a slot.
    SelectedRangeAction action;

    //TWOWAY MERGE Replace

    action = new ReplaceTextAction(0, 1, this, false);
    // A right arrow in a horizontal split, otherwise a down arrow; the (1, 0) entry below uses the
    // left or up arrow in the same way.
    action.putValue(Action.SMALL_ICON, isHorizontalSplit ? Icons.FAST_RIGHT_ICON : Icons.FAST_DOWN_ICON);
    // The shortcut label inside the HTML tooltip text matches the keystroke set on the next
    // statement; keep the two in step when changing either.
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.leftToRightReplaceActionTooltipId",
            "<html>Replace text<br><font color=maroon>ALT+RIGHT</font></html>"
        )
    );
    // The "action keystroke" property is what registerMergeRangeActions and
    // unregisterMergeRangeActions read; an action without it gets no key binding.
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt RIGHT"));
    // Two-way layout: side 0 holds the actions built with positions (0, 1), side 1 those built
    // with (1, 0).
    _twoWaySelectedRangeActions[0][0][REPLACE] = action;

    action = new ReplaceTextAction(1, 0, this, false);
    action.putValue(Action.SMALL_ICON, isHorizontalSplit ? Icons.FAST_LEFT_ICON : Icons.FAST_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.rightToLeftReplaceActionTooltipId",
            "<html>Replace text<br><font color=maroon>ALT+LEFT</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt LEFT"));
    _twoWaySelectedRangeActions[0][1][REPLACE] = action;

    // TWOWAY MERGE Insert

    action = new ReplaceTextAction(0, 1, this, true);
    action.putValue(Action.SMALL_ICON, isHorizontalSplit ? Icons.FAST_RIGHT_ICON : Icons.FAST_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.leftToRightInsertActionTooltipId",
            "<html>Insert text<br><font color=maroon>ALT+RIGHT</font></html>"
        )
    );
    // Shares "alt RIGHT" with the replace action in slot [0][0][REPLACE].
    // registerMergeRangeActions visits INSERT (7) after REPLACE (1), and the component's input map
    // holds one binding per keystroke, so this key ends up bound to this insert action.
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt RIGHT"));
    _twoWaySelectedRangeActions[0][0][INSERT] = action;

    action = new ReplaceTextAction(1, 0, this, true);
    action.putValue(Action.SMALL_ICON, isHorizontalSplit ? Icons.FAST_LEFT_ICON : Icons.FAST_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.rightToLeftInsertActionTooltipId",
            "<html>Insert text<br><font color=maroon>ALT+LEFT</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt LEFT"));
    _twoWaySelectedRangeActions[0][1][INSERT] = action;

    // TWOWAY MERGE Append

    action = new AppendTextAction(0, 1, this);
    // Append uses the same plus icon whatever the split orientation.
    action.putValue(Action.SMALL_ICON, Icons.PLUS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.leftToRightAppendActionTooltipId",
            "<html>Append text<br><font color=maroon>ALT+SHIFT+RIGHT</font></html>"
        )
    );
    // Append keys are the replace/insert keys plus SHIFT.
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift RIGHT"));
    _twoWaySelectedRangeActions[0][0][APPEND] = action;

    action = new AppendTextAction(1, 0, this);
    action.putValue(Action.SMALL_ICON, Icons.PLUS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.rightToLeftAppendActionTooltipId",
            "<html>Append text<br><font color=maroon>ALT+SHIFT+LEFT</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift LEFT"));
    _twoWaySelectedRangeActions[0][1][APPEND] = action;

    // TWOWAY MERGE Delete

    action = new DeleteTextAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.CROSS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.deleteLeftTextActionTooltipId",
            "<html>Delete text<br><font color=maroon>ALT+CTRL+LEFT</font></html>"
        )
    );
    // Two-way delete: side 0 is bound to ctrl alt LEFT and side 1 to ctrl alt RIGHT, matching
    // their tooltips.
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt LEFT"));
    _twoWaySelectedRangeActions[0][0][DELETE] = action;

    action = new DeleteTextAction(1, 0, this);
    action.putValue(Action.SMALL_ICON, Icons.CROSS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.deleteRightTextActionTooltipId",
            "<html>Delete text<br><font color=maroon>ALT+CTRL+RIGHT</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt RIGHT"));
    _twoWaySelectedRangeActions[0][1][DELETE] = action;

    // TWOWAY MERGE SynchronzeRangeScroll

    action = new SyncRangeScrollAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.syncRangeScrollActionTooltipId",
            "<html>Synchronize opposite scrolling</html>"
        )
    );
    _twoWaySelectedRangeActions[0][0][SYNC_RANGE_SCROLL] = action;

    action = new SyncRangeScrollAction(1, 0, this);
    action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.syncRangeScrollActionTooltipId",
            "<html>Synchronize opposite scrolling</html>"
        )
    );
    _twoWaySelectedRangeActions[0][1][SYNC_RANGE_SCROLL] = action;

    // TWOWAY MERGE Swap

    action = new SwapTextAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextUpActionTooltipId",
            "<html>Move text up<br><font color=maroon>ALT+SHIFT+UP</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift UP"));
    _twoWaySelectedRangeActions[0][0][SWAP_UP] = action;

    action = new SwapTextAction(1, 0, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextUpActionTooltipId",
            "<html>Move text up<br><font color=maroon>ALT+SHIFT+UP</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift UP"));
    // Uses the same "alt shift UP" as side 0. Side 1 is registered later, so the component binding
    // for this key ends on this entry.
    _twoWaySelectedRangeActions[0][1][SWAP_UP] = action;

    action = new SwapTextAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextDownActionTooltipId",
            "<html>Move text down<br><font color=maroon>ALT+SHIFT+DOWN</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift DOWN"));
    _twoWaySelectedRangeActions[0][0][SWAP_DOWN] = action;

    action = new SwapTextAction(1, 0, this); // 2-way
    action.putValue(Action.SMALL_ICON, Icons.SWAP_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextDownActionTooltipId",
            "<html>Move text down<br><font color=maroon>ALT+SHIFT+DOWN</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift DOWN"));
    _twoWaySelectedRangeActions[0][1][SWAP_DOWN] = action;

    // Undo uses "ctrl u" in every slot of both tables, so only the last one registered owns that
    // key on the component.
    action = new UndoChangeAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.UNDO_CHANGE_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.undoChangeActionTooltipId",
            "<html>Undo change<br><font color=maroon>CTRL+U</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl u"));
    _twoWaySelectedRangeActions[0][0][UNDO_CHANGE] = action;

    action = new UndoChangeAction(1, 0, this);
    action.putValue(Action.SMALL_ICON, Icons.UNDO_CHANGE_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.undoChangeActionTooltipId",
            "<html>Undo change<br><font color=maroon>CTRL+U</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl u"));
    _twoWaySelectedRangeActions[0][1][UNDO_CHANGE] = action;

    //THREEWAY MERGE

    // THREEWAY MERGE Replace

    action = new ReplaceTextAction(0, 1, this, false);
    action.putValue(Action.SMALL_ICON, isHorizontalSplit ? Icons.FAST_RIGHT_ICON : Icons.FAST_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.leftToCenterReplaceActionTooltipId",
            "<html>Replace text<br><font color=maroon>ALT+M</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt M"));
    // Three-way layout: [0][0] is left to centre (0, 1), [0][1] centre to left (1, 0), [1][0]
    // centre to right (1, 2) and [1][1] right to centre (2, 1), as the tooltip keys read.
    _threeWaySelectedRangeActions[0][0][REPLACE] = action;

    action = new ReplaceTextAction(1, 0, this, false);
    action.putValue(Action.SMALL_ICON, isHorizontalSplit ? Icons.FAST_LEFT_ICON : Icons.FAST_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.centerToLeftReplaceActionTooltipId",
            "<html>Replace text<br><font color=maroon>ALT+&lt;</font></html>"
        )
    );
    // Bound to alt COMMA; the tooltip writes its label as ALT+&lt; because the text is HTML.
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt COMMA"));
    _threeWaySelectedRangeActions[0][1][REPLACE] = action;

    action = new ReplaceTextAction(1, 2, this, false);
    // In mixed split pair 1 gets vertical arrows, up for (1, 2) and down for (2, 1), whatever the
    // horizontal flag says.
    action.putValue(Action.SMALL_ICON, isMixedSplit ? Icons.FAST_UP_ICON : isHorizontalSplit ? Icons.FAST_RIGHT_ICON : Icons.FAST_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.centerToRightReplaceActionTooltipId",
            "<html>Replace text<br><font color=maroon>ALT+&gt;</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt PERIOD"));
    _threeWaySelectedRangeActions[1][0][REPLACE] = action;

    action = new ReplaceTextAction(2, 1, this, false);
    action.putValue(Action.SMALL_ICON, isMixedSplit ? Icons.FAST_DOWN_ICON : isHorizontalSplit ? Icons.FAST_LEFT_ICON : Icons.FAST_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.rightToCenterReplaceActionTooltipId",
            "<html>Replace text<br><font color=maroon>ALT+/</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt SLASH"));
    _threeWaySelectedRangeActions[1][1][REPLACE] = action;

    // THREEWAY MERGE Insert

    action = new ReplaceTextAction(0, 1, this, true);
    action.putValue(Action.SMALL_ICON, isHorizontalSplit ? Icons.FAST_RIGHT_ICON : Icons.FAST_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.leftToCenterInsertActionTooltipId",
            "<html>Insert text<br><font color=maroon>ALT+M</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt M"));
    _threeWaySelectedRangeActions[0][0][INSERT] = action;

    action = new ReplaceTextAction(1, 0, this, true);
    action.putValue(Action.SMALL_ICON, isHorizontalSplit ? Icons.FAST_LEFT_ICON : Icons.FAST_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.centerToLeftInsertActionTooltipId",
            "<html>Insert text<br><font color=maroon>ALT+&lt;</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt COMMA"));
    _threeWaySelectedRangeActions[0][1][INSERT] = action;

    action = new ReplaceTextAction(1, 2, this, true);
    action.putValue(Action.SMALL_ICON, isMixedSplit ? Icons.FAST_UP_ICON : isHorizontalSplit ? Icons.FAST_RIGHT_ICON : Icons.FAST_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.centerToRightInsertActionTooltipId",
            "<html>Insert text<br><font color=maroon>ALT+&gt;</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt PERIOD"));
    _threeWaySelectedRangeActions[1][0][INSERT] = action;

    action = new ReplaceTextAction(2, 1, this, true);
    action.putValue(Action.SMALL_ICON, isMixedSplit ? Icons.FAST_DOWN_ICON : isHorizontalSplit ? Icons.FAST_LEFT_ICON : Icons.FAST_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.rightToCenterInsertActionTooltipId",
            "<html>Insert text<br><font color=maroon>ALT+/</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt SLASH"));
    _threeWaySelectedRangeActions[1][1][INSERT] = action;

    // THREEWAY MERGE Append

    action = new AppendTextAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.PLUS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.leftToCenterAppendActionTooltipId",
            "<html>Append text<br><font color=maroon>ALT+SHIFT+M</font></html>"
        )
    );
    // Three-way append keys are the replace keys plus SHIFT.
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift M"));
    _threeWaySelectedRangeActions[0][0][APPEND] = action;

    action = new AppendTextAction(1, 0, this);
    action.putValue(Action.SMALL_ICON, Icons.PLUS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.centerToLeftAppendActionTooltipId",
            "<html>Append text<br><font color=maroon>ALT+SHIFT+&lt;</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift COMMA"));
    _threeWaySelectedRangeActions[0][1][APPEND] = action;

    action = new AppendTextAction(1, 2, this);
    action.putValue(Action.SMALL_ICON, Icons.PLUS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.centerToRightAppendActionTooltipId",
            "<html>Append text<br><font color=maroon>ALT+SHIFT+&gt;</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift PERIOD"));
    _threeWaySelectedRangeActions[1][0][APPEND] = action;

    action = new AppendTextAction(2, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.PLUS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.rightToCenterAppendActionTooltipId",
            "<html>Append text<br><font color=maroon>ALT+SHIFT+/</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift SLASH"));
    _threeWaySelectedRangeActions[1][1][APPEND] = action;

    // THREEWAY MERGE Delete

    action = new DeleteTextAction(0, 0, this);
    action.putValue(Action.SMALL_ICON, Icons.CROSS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.deleteLeftText3WayActionTooltipId",
            "<html>Delete text<br><font color=maroon>ALT+CTRL+M</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt M"));
    _threeWaySelectedRangeActions[0][0][DELETE] = action;

    action = new DeleteTextAction(1, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.CROSS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.deleteRightText3WayActionTooltipId",
            "<html>Delete text<br><font color=maroon>ALT+CTRL+&gt;</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt PERIOD"));
    // The one centre-pane instance fills both [0][1] and [1][0], since pane 1 belongs to both
    // pairs. Its keystroke is therefore registered twice with the same action, and on
    // unregistration the second removal finds nothing left to remove.
    _threeWaySelectedRangeActions[0][1][DELETE] = action;
    _threeWaySelectedRangeActions[1][0][DELETE] = action;

    action = new DeleteTextAction(2, 2, this);
    action.putValue(Action.SMALL_ICON, Icons.CROSS_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.deleteRightText3wayActionTooltipId",
            "<html>Delete text<br><font color=maroon>ALT+CTRL+/</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl alt SLASH"));
    _threeWaySelectedRangeActions[1][1][DELETE] = action;

    // THREEWAY MERGE SynchronzeRangeScroll

    action = new SyncRangeScrollAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.syncRangeScrollActionTooltipId",
            "<html>Synchronize opposite scrolling</html>"
        )
    );
    // Three-way scroll-sync exists only for pair 0; the pair 1 slots stay null, so moved blocks
    // between panes 1 and 2 get no scroll-sync action.
    _threeWaySelectedRangeActions[0][0][SYNC_RANGE_SCROLL] = action;

    action = new SyncRangeScrollAction(1, 0, this);
    action.putValue(Action.SMALL_ICON, Icons.SYNC_RANGE_SCROLL_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.syncRangeScrollActionTooltipId",
            "<html>Synchronize opposite scrolling</html>"
        )
    );
    _threeWaySelectedRangeActions[0][1][SYNC_RANGE_SCROLL] = action;

    // THREEWAY MERGE Swap

    action = new SwapTextAction(1, 2, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextUpActionTooltipId",
            "<html>Move text up<br><font color=maroon>ALT+SHIFT+UP</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift UP"));
    _threeWaySelectedRangeActions[1][0][SWAP_UP] = action;

    action = new SwapTextAction(2, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextUpActionTooltipId",
            "<html>Move text up<br><font color=maroon>ALT+SHIFT+UP</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift UP"));
    _threeWaySelectedRangeActions[1][1][SWAP_UP] = action;

    action = new SwapTextAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextUpActionTooltipId",
            "<html>Move text up<br><font color=maroon>ALT+SHIFT+UP</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift UP"));
    // Pair 0 swap entries for the three-way table, laid out the same way as in the two-way table.
    _threeWaySelectedRangeActions[0][0][SWAP_UP] = action;

    action = new SwapTextAction(1, 0, this); // 3-way
    action.putValue(Action.SMALL_ICON, Icons.SWAP_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextUpActionTooltipId",
            "<html>Move text up<br><font color=maroon>ALT+SHIFT+UP</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift UP"));
    _threeWaySelectedRangeActions[0][1][SWAP_UP] = action;

    action = new SwapTextAction(1, 2, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextUpActionTooltipId",
            "<html>Move text up<br><font color=maroon>ALT+SHIFT+UP</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift UP"));
    _threeWaySelectedRangeActions[1][0][SWAP_UP] = action;

    action = new SwapTextAction(2, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_UP_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextUpActionTooltipId",
            "<html>Move text up<br><font color=maroon>ALT+SHIFT+UP</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift UP"));
    _threeWaySelectedRangeActions[1][1][SWAP_UP] = action;

    action = new SwapTextAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextDownActionTooltipId",
            "<html>Move text down<br><font color=maroon>ALT+SHIFT+DOWN</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift DOWN"));
    _threeWaySelectedRangeActions[0][0][SWAP_DOWN] = action;

    action = new SwapTextAction(1, 0, this); // 3-way
    action.putValue(Action.SMALL_ICON, Icons.SWAP_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextDownActionTooltipId",
            "<html>Move text down<br><font color=maroon>ALT+SHIFT+DOWN</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift DOWN"));
    _threeWaySelectedRangeActions[0][1][SWAP_DOWN] = action;

    action = new SwapTextAction(1, 2, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextDownActionTooltipId",
            "<html>Move text down<br><font color=maroon>ALT+SHIFT+DOWN</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift DOWN"));
    _threeWaySelectedRangeActions[1][0][SWAP_DOWN] = action;

    action = new SwapTextAction(2, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.SWAP_DOWN_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.moveTextDownActionTooltipId",
            "<html>Move text down<br><font color=maroon>ALT+SHIFT+DOWN</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("alt shift DOWN"));
    _threeWaySelectedRangeActions[1][1][SWAP_DOWN] = action;

    // Undo

    action = new UndoChangeAction(0, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.UNDO_CHANGE_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.undoChangeActionTooltipId",
            "<html>Undo change<br><font color=maroon>CTRL+U</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl u"));
    // Undo is built for all four three-way slots, so each side of each pair has one.
    _threeWaySelectedRangeActions[0][0][UNDO_CHANGE] = action;

    action = new UndoChangeAction(1, 0, this);
    action.putValue(Action.SMALL_ICON, Icons.UNDO_CHANGE_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.undoChangeActionTooltipId",
            "<html>Undo change<br><font color=maroon>CTRL+U</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl u"));
    _threeWaySelectedRangeActions[0][1][UNDO_CHANGE] = action;

    action = new UndoChangeAction(1, 2, this);
    action.putValue(Action.SMALL_ICON, Icons.UNDO_CHANGE_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.undoChangeActionTooltipId",
            "<html>Undo change<br><font color=maroon>CTRL+U</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl u"));
    _threeWaySelectedRangeActions[1][0][UNDO_CHANGE] = action;

    action = new UndoChangeAction(2, 1, this);
    action.putValue(Action.SMALL_ICON, Icons.UNDO_CHANGE_ICON);
    action.putValue(Action.SHORT_DESCRIPTION,
        ResourceHelper.getString(
            "ui_i18n",
            "TextActionManager.undoChangeActionTooltipId",
            "<html>Undo change<br><font color=maroon>CTRL+U</font></html>"
        )
    );
    action.putValue("action keystroke", KeyStroke.getKeyStroke("ctrl u"));
    _threeWaySelectedRangeActions[1][1][UNDO_CHANGE] = action;
  }

  /**
   * Public, and also called from the constructor. Binding with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
   * makes a key fire while focus is on the merge component or anywhere inside it. Calling this
   * again puts the same keystrokes again, replacing earlier bindings rather than stacking them.
   */
  public void registerMergeRangeActions() {
    SelectedRangeAction[][][] actions = getSelectedRangeActions();
    for (int k = 0; k < actions.length; k++) {
      for (int i = 0; i < actions[k].length; i++) {
        for (int j = 0; j < actions[k][i].length; j++) {
          if (actions[k][i][j] != null) {
            // The property is cast to KeyStroke, so it must hold a KeyStroke or nothing; any other
            // value throws ClassCastException here.
            KeyStroke ks = (KeyStroke) actions[k][i][j].getValue("action keystroke");
            if (ks != null) {
              _textMergeComponent.registerKeyboardAction(actions[k][i][j], ks, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            }
          }
        }
      }
    }
  }

  /**
   * Unbinding goes by keystroke alone and removes whatever action currently holds that key. It
   * reads the active table, so it unbinds what was bound only if the merge type is still the one
   * used at registration.
   */
  public void unregisterMergeRangeActions() {
    SelectedRangeAction[][][] actions = getSelectedRangeActions();
    for (int k = 0; k < actions.length; k++) {
      for (int i = 0; i < actions[k].length; i++) {
        for (int j = 0; j < actions[k][i].length; j++) {
          if (actions[k][i][j] != null) {
            KeyStroke ks = (KeyStroke) actions[k][i][j].getValue("action keystroke");
            if (ks != null) {
              _textMergeComponent.unregisterKeyboardAction(ks);
            }
          }
        }
      }
    }
  }

  /**
   * Both early returns are silent. Example: in a two-way merge the active table has length 1, so a
   * ranges array with two pairs attaches nothing at all.
   */
  public void setActionsToRanges(MergeRange[][][] ranges) {
    if (ranges == null) {
      return;
    }
    SelectedRangeAction[][][] actions = getSelectedRangeActions();
    if (actions.length != ranges.length) {
      return;
    }
    for (int i = 0; i < actions.length; i++) {
      // Only sides 0 and 1 are read, so each ranges[i] needs at least two entries.
      for (int j = 0; j < 2; j++) {
        // ranges[i][0] and ranges[i][1] are parallel: entry k on one side pairs with entry k on
        // the other. Swap checks on MOVED_BLOCK ranges index the opposite side with the same k, so
        // that side needs at least as many entries.
        for (int k = 0; k < ranges[i][j].length; k++) {
          MergeRange range = ranges[i][j][k];
          // Every entry must be a TextMergeRange; any other MergeRange makes this cast throw
          // ClassCastException.
          TextMergeRange textRange = (TextMergeRange) range;
          // Ranges with zero lines get no actions at all, not even undo.
          if (textRange.getLineCount() == 0) {
            continue;
          }
          for (int l = 0; l < actions[i][j].length; l++) {
            // swap and sync-scroll actions go only to MOVED_BLOCK ranges, all other actions only to the remaining types
            if (l == SWAP_UP || l == SWAP_DOWN || l == SYNC_RANGE_SCROLL ? textRange.getType() == TextMergeRange.RANGE_TYPE_MOVED_BLOCK
                && (l != SWAP_UP || textRange.getStartLine() >= ((TextMergeRange)ranges[i][1 - j][k]).getStartLine())
                && (l != SWAP_DOWN || textRange.getStartLine() < ((TextMergeRange)ranges[i][1 - j][k]).getStartLine()) : textRange.getType() != TextMergeRange.RANGE_TYPE_MOVED_BLOCK) {
              // Null slots, such as the three-way pair 1 scroll-sync slots, are skipped here, and
              // canBeAddedToRange has the final say for every remaining action.
              if (actions[i][j][l] != null && actions[i][j][l].canBeAddedToRange(textRange)) {
                range.addAction(actions[i][j][l]);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Positions index the array passed to the constructor; an out-of-range position throws, and
   * after dispose the array is null.
   */
  public MergeTextArea getTextArea(int position) {
    return _textAreas[position];
  }

  /**
   * Returns null after dispose.
   */
  public MergeRangeSelectionModel getMergeRangeSelectionModel() {
    return _mergeRangeSelectionModel;
  }

  public DefaultTextMergeUI getTextMergeComponent() {
    return _textMergeComponent;
  }

  /**
   * Relies on the constructor placing the previous-range action at index GOTO_PREV.
   */
  public Action getGotoPrevRangeAction() {
    return _textAreaActions[GOTO_PREV];
  }

  public Action getGotoNextRangeAction() {
    return _textAreaActions[GOTO_NEXT];
  }

  // Private ---------------------------------------------------------------------------------------

  private void fireMergeActionEvent(MergeActionEvent event) {
    // The listener array is read as consecutive pairs: data[i] is a listener class and data[i + 1]
    // the listener registered under it.
    Object[] data = _textMergeComponent.getMergeActionEventListenerList().getListenerList();

    // Walks from the last pair back to the first, so the most recently added listener is notified
    // first; pairs registered under other classes fail the check and are skipped.
    for (int i = data.length-2; i>=0; i-=2) {
      if (data[i] == MergeActionEventListener.class) {
        MergeActionEventListener mergeActionEventListener = (MergeActionEventListener)data[i+1];

        // Any other id reaches no listener.
        switch (event.getEventID()) {
          // Each event id maps to exactly one listener method, so a listener sees one callback per
          // event.
          case MergeActionEvent.BEFORE_REPLACE_MERGE_ACTION_EVENT_ID:
            mergeActionEventListener.beforeTextReplace(event);
            break;
          case MergeActionEvent.REPLACE_MERGE_ACTION_EVENT_ID:
            mergeActionEventListener.textReplaced(event);
            break;
          case MergeActionEvent.BEFORE_APPEND_MERGE_ACTION_EVENT_ID:
            mergeActionEventListener.beforeTextAppend(event);
            break;
          case MergeActionEvent.APPEND_MERGE_ACTION_EVENT_ID:
            mergeActionEventListener.textAppended(event);
            break;
          case MergeActionEvent.BEFORE_DELETE_MERGE_ACTION_EVENT_ID:
            mergeActionEventListener.beforeTextDelete(event);
            break;
          case MergeActionEvent.DELETE_MERGE_ACTION_EVENT_ID:
            mergeActionEventListener.textDeleted(event);
            break;
          case MergeActionEvent.SWAP_MERGE_ACTION_EVENT_ID:
            mergeActionEventListener.textSwapped(event);
        }
      }
    }
  }

  // internal methods
  void fireTextAppended(int sourcePosition, int sourceStart, int sourceLength,
                        int targetPosition, int targetStart, int targetLength) {
    // APPEND_MERGE_ACTION_EVENT_ID is the "after append" event and must match its case in
    // fireMergeActionEvent.
    MergeActionEvent event = new MergeActionEvent(
        _textMergeComponent,
        MergeActionEvent.APPEND_MERGE_ACTION_EVENT_ID,
        sourcePosition,
        sourceStart,
        sourceLength,
        targetPosition,
        targetStart,
        targetLength
    );

    // Delivery is synchronous: every matching listener has returned before this method does.
    fireMergeActionEvent(event);
  }

  /**
   * BEFORE_APPEND_MERGE_ACTION_EVENT_ID is the "before append" event, fired before the text changes.
   */
  void fireBeforeTextAppend(int sourcePosition, int sourceStart, int sourceLength,
                            int targetPosition, int targetStart, int targetLength) {
    // Because delivery is synchronous, any text change the caller makes after this call happens
    // only once every listener has seen this event.
    MergeActionEvent event = new MergeActionEvent(
        _textMergeComponent,
        MergeActionEvent.BEFORE_APPEND_MERGE_ACTION_EVENT_ID,
        sourcePosition,
        sourceStart,
        sourceLength,
        targetPosition,
        targetStart,
        targetLength
    );

    fireMergeActionEvent(event);
  }

  /**
   * REPLACE_MERGE_ACTION_EVENT_ID is the "after replace" event.
   */
  void fireTextReplaced(int sourcePosition, int sourceStart, int sourceLength,
                        int targetPosition, int targetStart, int targetLength) {
    // The six arguments pass to the event unchanged: source position, start and length, then
    // target position, start and length.
    MergeActionEvent event = new MergeActionEvent(
        _textMergeComponent,
        MergeActionEvent.REPLACE_MERGE_ACTION_EVENT_ID,
        sourcePosition,
        sourceStart,
        sourceLength,
        targetPosition,
        targetStart,
        targetLength
    );

    // Listeners get textReplaced for this event.
    fireMergeActionEvent(event);
  }

  /**
   * BEFORE_REPLACE_MERGE_ACTION_EVENT_ID is the "before replace" event.
   */
  void fireBeforeTextReplaced(int sourcePosition, int sourceStart, int sourceLength,
                              int targetPosition, int targetStart, int targetLength) {
    // Builds the same event layout as fireTextReplaced; only the id differs, which routes it to
    // beforeTextReplace.
    MergeActionEvent event = new MergeActionEvent(
        _textMergeComponent,
        MergeActionEvent.BEFORE_REPLACE_MERGE_ACTION_EVENT_ID,
        sourcePosition,
        sourceStart,
        sourceLength,
        targetPosition,
        targetStart,
        targetLength
    );

    // Any text edit the caller makes after this call happens only once every beforeTextReplace
    // listener has returned.
    fireMergeActionEvent(event);
  }

  /**
   * DELETE_MERGE_ACTION_EVENT_ID is the "after delete" event.
   */
  void fireTextDeleted(int sourcePosition, int sourceStart, int sourceLength,
                       int targetPosition, int targetStart, int targetLength) {
    // Builds the same event layout as the other fire methods; only the id differs, which routes it
    // to textDeleted.
    MergeActionEvent event = new MergeActionEvent(
        _textMergeComponent,
        MergeActionEvent.DELETE_MERGE_ACTION_EVENT_ID,
        sourcePosition,
        sourceStart,
        sourceLength,
        targetPosition,
        targetStart,
        targetLength
    );

    // Listeners get textDeleted for this event.
    fireMergeActionEvent(event);
  }

  /**
   * BEFORE_DELETE_MERGE_ACTION_EVENT_ID is the "before delete" event.
   */
  void fireBeforeTextDeleted(int sourcePosition, int sourceStart, int sourceLength,
                             int targetPosition, int targetStart, int targetLength) {
    // Builds the same event layout as fireTextDeleted; only the id differs, which routes it to
    // beforeTextDelete.
    MergeActionEvent event = new MergeActionEvent(
        _textMergeComponent,
        MergeActionEvent.BEFORE_DELETE_MERGE_ACTION_EVENT_ID,
        sourcePosition,
        sourceStart,
        sourceLength,
        targetPosition,
        targetStart,
        targetLength
    );

    // Any text edit the caller makes after this call happens only once every beforeTextDelete
    // listener has returned.
    fireMergeActionEvent(event);
  }

  /**
   * SWAP_MERGE_ACTION_EVENT_ID is the swap event. Swap has no separate "before" event.
   */
  void fireTextSwapped(int sourcePosition, int sourceStart, int sourceLength,
                          int targetPosition, int targetStart, int targetLength) {
    // The event source is the merge component, taken from _textMergeComponent at the time of the
    // call.
    MergeActionEvent event = new MergeActionEvent(
        _textMergeComponent,
        MergeActionEvent.SWAP_MERGE_ACTION_EVENT_ID,
        sourcePosition,
        sourceStart,
        sourceLength,
        targetPosition,
        targetStart,
        targetLength
    );

    // Reaches listeners through textSwapped only.
    fireMergeActionEvent(event);
  }

// Private ---------------------------------------------------------------------------------------

  private ChangeListener _selectionModelChangeListener = new ChangeListener() {
    // Called by the merge range selection model on each change for as long as this listener is
    // registered, which is from the constructor until dispose.
    public void stateChanged(ChangeEvent e) {
    }
  };
}
