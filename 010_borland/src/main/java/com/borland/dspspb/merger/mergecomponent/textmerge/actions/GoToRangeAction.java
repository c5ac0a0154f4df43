/*
 * Base for actions that jump from the caret to a neighbouring merge range in a text merge view;
 * subclasses choose that range through getRangeToGo. It tracks which of the view's merge text
 * areas is the permanent keyboard focus owner and listens to that area's caret. The action is
 * enabled only while a range can be reached from the caret line. When it runs, it scrolls the area
 * to the range, lines up the other panes on the matching ranges while vertical coordination is
 * off, and moves the caret to the range's middle line. The caret column is kept across repeated
 * jumps.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.MergeTextComponent;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.mergecomponent.util.Segment;
import com.borland.dspspb.util.Option;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

public abstract class GoToRangeAction extends AbstractMergeAction {
  /**
   * Config option read on each jump: true always centres the range, false centres it only when the
   * range's midpoint is off screen.
   */
  public static Option.BooleanOption ALWAYS_ADJUST_2_CENTER = new Option.BooleanOption("adjust-2-center-while-next-prev", false);

  private TextMergeUI _textMergeUI;
  private MergeTextArea _focusedTextArea;

  /**
   * Caret line for which the enabled state was last computed; -1 forces the next caret check to
   * recompute it.
   */
  private int _caretLine = -1;

  /**
   * _enabled is the state set from outside and _actionEnabled the state derived from the caret;
   * the action is enabled only when both are true.
   */
  private boolean _enabled = true;
  private boolean _actionEnabled = true;

  /**
   * Recomputes the enabled state whenever the caret moves, looking up the focused area again
   * rather than using the cached one.
   */
  private CaretListener _focusedTextAreaCaretListener = new CaretListener() {
    public void caretUpdate(CaretEvent e) {
      caretPositionChanged(findFocusedMergeTextArea());
    }
  };

  /**
   * Only permanent focus owner changes are acted on; other focus properties are ignored.
   */
  private PropertyChangeListener _focusListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      if ("permanentFocusOwner".equals(evt.getPropertyName()))
        focusChanged();
    }
  };

  /**
   * Constructs the action object
   *
   * @param textMergeUI    UI component valid for all life of the
   *                       action
   */
  public GoToRangeAction(TextMergeUI textMergeUI, String id, String name,
                         String shortDescription, String longDescription)
  {
    super(id, name, shortDescription, longDescription);

    _textMergeUI = textMergeUI;

    for (int i = 0, positionCount = 3; i < positionCount; i++)
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(_focusListener);

    // Finds the initial focused area and enabled state, so the action is correct before any focus
    // event arrives.
    focusChanged();
  }

  public void dispose() {
    super.dispose();

    // Detaches from the last tracked area so its caret no longer calls back into this action.
    if (_focusedTextArea != null)
      _focusedTextArea.removeCaretListener(_focusedTextAreaCaretListener);

    for (int i = 0, positionCount = 3; i < positionCount; i++)
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(_focusListener);
  }

  /**
   * Moves the caret listener from the previous area to the newly focused one, and only when the
   * area actually changed, so an area never gets the listener twice. The cached caret line is
   * reset so the enabled state is recomputed even if the new area's caret is on the same line
   * number.
   */
  public void focusChanged() {
    MergeTextArea focusedTextArea = findFocusedMergeTextArea();

    boolean f = focusedTextArea != _focusedTextArea;

    if (_focusedTextArea != null && f)
      _focusedTextArea.removeCaretListener(_focusedTextAreaCaretListener);

    _focusedTextArea = focusedTextArea;

    if (_focusedTextArea != null && f)
      _focusedTextArea.addCaretListener(_focusedTextAreaCaretListener);

    _caretLine = -1;

    caretPositionChanged(_focusedTextArea);
  }

  private void caretPositionChanged(MergeTextArea focusedTextArea) {
    // With no merge text area focused there is nothing to navigate from, so the action is
    // disabled.
    if (focusedTextArea == null) {
      setActionEnabled(false);
      return;
    }

    int caretLine = focusedTextArea.getCaretLine();

    // Recomputes only when the line changed; moving within a line keeps the previous result.
    if (caretLine != _caretLine) {
      MergeRange range = getRangeToGo(focusedTextArea, caretLine);

      if (this instanceof GoToPrevRangeAction && caretLine == 0)
        range = null;

      // The enabled state changes only for a showing area, but the line is cached either way.
      if (focusedTextArea.isShowing())
        setActionEnabled(range != null);
      _caretLine = caretLine;
    }
  }

  /**
   * Returns the merge text area that is the permanent focus owner, checking positions 0 to count-1
   * for the current merge type; returns null when focus is elsewhere.
   */
  private MergeTextArea findFocusedMergeTextArea() {
    int positionCount = MergeComponentHelper.getMergeComponentCount(_textMergeUI.getMergeType());
    Component permanentFocusOwner
            = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    for (int i = 0; i < positionCount; i++) {
      MergeTextArea area = (MergeTextArea) _textMergeUI.getMergeTextComponent(i).getTextComponent();
      if (area == permanentFocusOwner) {
        return area;
      }
    }
    return null;
  }

  /**
   * The effective state is the AND of this value and the caret-derived one; for example,
   * setEnabled(true) while no range is reachable leaves the action disabled.
   */
  public void setEnabled(boolean newValue) {
    _enabled = newValue;
    super.setEnabled(_enabled && _actionEnabled);
  }

  private void setActionEnabled(boolean newValue) {
    _actionEnabled = newValue;
    super.setEnabled(_enabled && _actionEnabled);
  }

  /**
   * Invoked when an action occurs. Scrolls the text area to the range
   * returned by {@link #getRangeToGo} for the current caret line.
   *
   * @param e The action event
   */
  public void actionPerformed(ActionEvent e) {
    // Uses the event source when it is a merge text area, otherwise the focused one; with neither,
    // nothing happens.
    MergeTextArea area;
    Object source = e.getSource();
    if (!(source instanceof MergeTextArea)) {
      area = findFocusedMergeTextArea();
      if (area == null) return;
    } else {
      area = (MergeTextArea) source;
    }

    int caretLine = area.getCaretLine();

    if (caretLine < 0)
      return;

    // The firstRange command passes line -1, before any real line, instead of the caret line.
    if ("firstRange".equals(e.getActionCommand()))
      caretLine = -1;

    MergeRange range = getRangeToGo(area, caretLine);

    scrollToRange(area, range);
  }

  protected TextMergeUI getTextMergeUI() {
    return _textMergeUI;
  }

  /**
   * Returns the range to jump to from caretLine (-1 for firstRange), or null when there is none.
   */
  protected abstract MergeRange getRangeToGo(MergeTextArea area, int caretLine);

  private void scrollToRange(MergeTextArea area, MergeRange range) {
    // Null and non-text ranges are ignored.
    if (!(range instanceof TextMergeRange)) return;

    boolean adjust2center = ConfigAccess.getConfig().getValue(ALWAYS_ADJUST_2_CENTER);

    TextMergeRange textRange = (TextMergeRange) range;
    BoundedRangeModel model = getVerticalScrollerModel(area);
    if (model != null) {
      locate(model, range.getSegment(), adjust2center ? CENTER : CENTER_IF_NEED_SCROLL);

      // Coordination is off while the other panes are scrolled here; finally turns it back on even
      // if scrolling throws.
      try {
        _textMergeUI.getMergeUI().setVerticalCoordinationEnabled(false);

        fixOtherRangeScrolling(range, adjust2center ? CENTER : CENTER_IF_NEED_SCROLL);
      } finally {
        _textMergeUI.getMergeUI().setVerticalCoordinationEnabled(true);
      }
    }

    // A holder still registered from an earlier jump keeps the column the caret had before that
    // jump; otherwise the current column is remembered.
    CaretColumnHolder colHolder = CaretColumnHolder.getCaretColumnHolder(area);

    if (colHolder == null) {
      colHolder = new CaretColumnHolder(area, area.getCaretColumn());
    }

    // The caret move below must not unregister the holder, so the holder ignores updates until the
    // move is done.
    colHolder.setIgnoreCaretUpdate(true);

    try {
      // The caret goes to the range's middle line, clamped to the last line; e.g. start 10 with 5
      // lines gives 12, which becomes 10 in an 11-line area.
      int caretLine = textRange.getStartLine() + textRange.getLineCount() / 2;

      caretLine = Math.min(area.getLineCount() - 1, caretLine);

      area.setCaretPosition(caretLine, colHolder.getCaretColumn(), false);
    } finally {
      colHolder.setIgnoreCaretUpdate(false);
    }
  }

  /**
   * Scrolls every other pane to its counterpart of range, using each range's index in getRanges as
   * the pane position.
   */
  private void fixOtherRangeScrolling(MergeRange range, int mode) {
    int position = range.getRangePosition();
    MergeTextComponent rangeComponent = _textMergeUI.getMergeTextComponent(position);
    Rectangle visibleRect = ((JComponent) rangeComponent.getUIComponent()).getVisibleRect();

    // If the range is taller than its pane's visible area, the other panes are left as they are.
    if (visibleRect.height < range.getSegment().getLength()) return;

    MergeRange[] ranges = range.getRanges();
    for (int i = 0; i < ranges.length; i++) {
      if (ranges[i] == range) continue;

      MergeTextComponent mergeComponent = _textMergeUI.getMergeTextComponent(i);
      JComponent component = (JComponent) mergeComponent.getUIComponent();

      BoundedRangeModel m = getVerticalScrollerModel(component);
      locate(m, range.getRanges()[i].getSegment(), mode);
    }
  }

  /**
   * Returns the vertical scroll bar model of the nearest enclosing scroll pane, or null when c is
   * not inside one.
   */
  private BoundedRangeModel getVerticalScrollerModel(Component c) {
    JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);

    if (scrollPane == null) return null;

    return scrollPane.getVerticalScrollBar().getModel();
  }

  /**
   * Placement modes for locate.
   */
  public static final int CENTER = 0;
  public static final int CENTER_IF_NEED_SCROLL = 1;
  public static final int VISIBLE = 2;

  /**
   * Sets the model's value to place the segment, given in the model's units, according to mode.
   */
  private void locate(BoundedRangeModel model, Segment segment, int mode) {
    switch (mode) {
      case CENTER:
        // Centres the segment's midpoint; e.g. start 100, length 40, extent 200 gives 100 + (40 -
        // 200) / 2 = 20.
        model.setValue(segment.getStart() + (segment.getLength() - model.getExtent()) / 2);
        break;

      case CENTER_IF_NEED_SCROLL:
        int half = segment.getStart() + segment.getLength() / 2;

        // A midpoint inside [value, value + extent) is already on screen, so nothing moves.
        if (!(half >= model.getValue() && half < model.getValue() + model.getExtent())) {
          locate(model, segment, CENTER);
        }

        break;

      // VISIBLE and any other mode scroll as little as needed; e.g. value 50, extent 100, segment
      // 120 to 170: the top 120 is below 50 and the bottom 150 <= 170, so value becomes 170 - 100
      // = 70.
      default:
        int sy1 = segment.getStart();
        int sy2 = sy1 + segment.getLength();
        int y1 = model.getValue();
        int y2 = y1 + model.getExtent();

        if (sy1 <= y1) {
          model.setValue(sy1);
        } else if (y2 <= sy2) {
          model.setValue(sy2 - model.getExtent());
        }
    }
  }


  /**
   * Remembers a caret column across consecutive jumps, stored as a client property and caret
   * listener on the text component. The first caret move not made by a jump unregisters it, so the
   * next jump starts from the column current at that time.
   */
  private static class CaretColumnHolder implements CaretListener {
    private static final String CARET_COLUMN_HOLDER_CLIENT_PROPERTY_NAME = "caret_column_holder";

    private int _column;
    private boolean _ignoreCaretUpdate;
    private JTextComponent _textComponent;

    public CaretColumnHolder(JTextComponent component, int caretColumn) {
      _column = caretColumn;
      _textComponent = component;

      register();
    }

    public int getCaretColumn() {
      return _column;
    }

    public void setIgnoreCaretUpdate(boolean ignore) {
      _ignoreCaretUpdate = ignore;
    }

    public void register() {
      _textComponent.putClientProperty(CARET_COLUMN_HOLDER_CLIENT_PROPERTY_NAME, this);
      _textComponent.addCaretListener(this);
    }

    public void unregister() {
      _textComponent.removeCaretListener(this);
      _textComponent.putClientProperty(CARET_COLUMN_HOLDER_CLIENT_PROPERTY_NAME, null);
    }

    public static CaretColumnHolder getCaretColumnHolder(JTextComponent component) {
      return (CaretColumnHolder) component.getClientProperty(CARET_COLUMN_HOLDER_CLIENT_PROPERTY_NAME);
    }

    /**
     * Called when the caret position is updated.
     *
     * @param e the caret event
     */
    public void caretUpdate(CaretEvent e) {
      // An update while ignoring comes from the jump itself; any other update drops the remembered
      // column.
      if (_ignoreCaretUpdate) return;

      unregister();
    }
  }
}
