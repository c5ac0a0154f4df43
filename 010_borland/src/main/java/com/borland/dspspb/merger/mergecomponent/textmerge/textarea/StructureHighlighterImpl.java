package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.Offset;
import com.borland.dspspb.merger.mergecomponent.textmerge.StructureHighlighter;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.mergecomponent.textmerge.ranges.InLineMergeRangePainter;
import com.borland.dspspb.merger.mergecomponent.util.ColorMixer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * Keeps highlights in one list sorted by start offset. Overlapping additions are split into
 * pieces, and the overlapped pieces are flagged as mixed.
 */
public class StructureHighlighterImpl implements StructureHighlighter {

  /**
   * Defines text decoration that may be applied
   * to a mixed highlight. This decoration applies
   * to mixed, overlapping highlights.
   */
  public static class TextDecoration {

    /**
     * Draws a line underneath the mixed highlight text
     */
    public static final int DECORATION_UNDERLINE_STYLE = 0x0000;

    /**
     * Strokes out the mixed highlight text
     */
    public static final int DECORATION_STROKE_STYLE = 0x0001;

    /**
     * Changes the mixed highlight background
     */
    public static final int DECORATION_BACKGROUND_STYLE = 0x0002;

    /**
     * Changes the mixed highlight foreground
     */
    public static final int DECORATION_HIGHLIGHT_TEXT_STYLE = 0x0003;

    /**
     * Constructs a text decoration with
     * the specified style.
     *
     * @param style The style of the decoration
     */
    public TextDecoration(int style, boolean highlightText) {
      // The cases fall through on purpose so all four valid styles share one assignment. Any other
      // value throws.
      switch (style) {
        case DECORATION_UNDERLINE_STYLE: {
        }
        case DECORATION_STROKE_STYLE: {
        }
        case DECORATION_BACKGROUND_STYLE: {
        }
        case DECORATION_HIGHLIGHT_TEXT_STYLE: {
          _style = style;
          _highlightText = highlightText;
          break;
        }
        default: {
          throw new IllegalArgumentException("Style is invalid");
        }
      }
    }

    public int getStyle() {
      return _style;
    }

    public boolean isHighlightText() {
      return _highlightText;
    }

    private int _style;
    private boolean _highlightText;

  }

  /**
   * Attribute Name (Value: TextDecoration). The default rendering
   * of highlighted text.
   */
  public static final String TEXT_DECORATION_ATTRIBUTE_NAME = "text-decoration";

  /**
   * Attribute Name (Value: Color). Highlight text color (Left only)
   */
  public static final String BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME = "background-color-left";

  /**
   * Attribute Name (Value: Color). Highlight text color (Right only)
   */
  public static final String BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME = "background-color-right";

  /**
   * Attribute Name (Value: Color). Highlight text color (Left only)
   */
  public static final String SELECTED_BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME = "selected-background-color-left";

  /**
   * Attribute Name (Value: Color). Highlight text color (Right only)
   */
  public static final String SELECTED_BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME = "selected-background-color-right";

  /**
   * Attribute Name (Value: Color). Highlight text color (Mixed only)
   */
  public static final String MIXED_HIGHLIGHT_BACKGROUND_COLOR_ATTRIBUTE_NAME = "mixed-highlight-background-color";

  /**
   * Attribute Name (Value: Color). Highlight text color (Mixed only)
   */
  public static final String SELECTED_MIXED_HIGHLIGHT_BACKGROUND_COLOR_ATTRIBUTE_NAME = "selected-mixed-highlight-background-color";

  /**
   * Attribute Name (Value: Color)
   */
  public static final String FOREGROUND_LEFT_COLOR_ATTRIBUTE_NAME = "foreground-color-left";

  /**
   * Attribute Name (Value: Color)
   */
  public static final String FOREGROUND_RIGHT_COLOR_ATTRIBUTE_NAME = "foreground-color-right";

  /**
   * Attribute Name (Value: Color)
   */
  public static final String FOREGROUND_MIXED_COLOR_ATTRIBUTE_NAME = "foreground-color-mixed";

  private StructureHighlighterConfigurator _configurator;

  /**
   * Registers a config listener and applies the current config at once. Call dispose to unregister
   * it.
   */
  public StructureHighlighterImpl(MergeTextArea textArea) {
    _textArea = textArea;
    _configurator = new StructureHighlighterConfigurator();
    _configurator.update();
  }

  // Implementation of StructureHighlighter
  public int getHighlightingStyle() {
    return _highlightingStyle;
  }

  public void setHighlightingStyle(int style) {
    // Only BACKGROUND_HIGHLIGHT_STYLE and TEXT_HIGHLIGHT_STYLE are accepted. The field starts at
    // BACKGROUND_HIGHLIGHT_STYLE.
    switch (style) {
      case BACKGROUND_HIGHLIGHT_STYLE:
      case TEXT_HIGHLIGHT_STYLE: {
        _highlightingStyle = style;
        break;
      }
      default: {
        throw new IllegalArgumentException("Invalid highlight style");
      }
    }
  }

  /**
   * Returns the current value of the attribute
   *
   * @param name The name of the attribute.
   */
  public Object getAttribute(String name) {
    return _attributes.get(name);
  }

  /**
   * Sets the value of the specified attribute
   *
   * @param name The name of the attribute.
   * @param attr The value of the attribute.
   */
  public void setAttribute(String name, Object attr) {
    // A null value removes the entry, so getAttribute then returns null.
    if (attr == null) {
      _attributes.remove(name);
    }
    else {
      if (TEXT_DECORATION_ATTRIBUTE_NAME.equals(name)) {
        if (!(attr instanceof TextDecoration)) {
          throw new IllegalArgumentException(name+" attribute should have a value of class TextDecoration");
        }
      }
      else
      {
        // Only the names listed here must hold a Color. Any other name is stored without a type
        // check.
        if (BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME.equals(name)
            || BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME.equals(name)
            || SELECTED_BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME.equals(name)
            || SELECTED_BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME.equals(name)
            || MIXED_HIGHLIGHT_BACKGROUND_COLOR_ATTRIBUTE_NAME.equals(name)
            || FOREGROUND_LEFT_COLOR_ATTRIBUTE_NAME.equals(name)
            || FOREGROUND_RIGHT_COLOR_ATTRIBUTE_NAME.equals(name)
            || FOREGROUND_MIXED_COLOR_ATTRIBUTE_NAME.equals(name)) {
          if (!(attr instanceof Color)) {
            throw new IllegalArgumentException(name+" attribute should have a value of class Color");
          }
        }
      }
      _attributes.put(name, attr);
    }
  }

  /**
   * Adds a highlight in a text document.  The highlight corresponds to a
   * set of character positions on the text of a document.
   * <p>
   *
   * @param interval the <code>Offset Interval</code>
   */
  public void addHighlight(Offset.Interval interval) throws BadLocationException {
    addHighlight(interval, null);
  }


  /**
   * Adds a highlight in a text document.  The highlight corresponds to a
   * set of character positions on the text of a document.
   * <p>
   *
   * @param interval the <code>Offset Interval</code>
   * @param properties a <code>Map</code> containing properties for this highlight.
   */
  public void addHighlight(Offset.Interval interval, Map properties) throws BadLocationException {
    // Start, end and current offset follow the highlight list by position. Example: with [5,10]
    // holding properties A, adding [3,7] with B gives [3,5] with B, then [5,7] mixed with the
    // entries A and B share, then [7,10] with A and its old mixed flag.
    Offset start = interval.getStartOffset();
    Offset end = interval.getEndOffset();
    int insertionIndex = findInsertionIndex(start);
    int l = insertionIndex; // Intersection start
    Offset currentOffset = start; // For points iteration

    // Iterate to the left
    while (l > 0) {
      HighlightImpl hImpl = (HighlightImpl) _highlights.get(l - 1);
      if (hImpl.end().greaterThan(start)) {
        l--;
      }
      else {
        break;
      }
    }

    // Iterate to the right
    int h;
    // h ends one past the last intersecting highlight; [l, h) is the contiguous run to replace.
    for (h = insertionIndex; h < _highlights.size(); h++) {
      HighlightImpl hImpl = (HighlightImpl) _highlights.get(h);
      if (!hImpl.intersects(start.getOffset(), end.getOffset())) {
        break;
      }
    }

    ArrayList newHighlights = new ArrayList();
    ArrayList removedHighlights = new ArrayList();

    for (int i = l; i < h; i++) {
      HighlightImpl hImpl = (HighlightImpl) _highlights.get(i);
      if (hImpl.start().lesserThan(currentOffset)) {
        newHighlights.add(new HighlightImpl(hImpl.start(), currentOffset, hImpl.isMixed(), hImpl.getProperties()));
      }
      if (currentOffset.lesserThan(hImpl.start())) {
        newHighlights.add(new HighlightImpl(currentOffset, hImpl.start(), false, properties));
        currentOffset = hImpl.start();
      }
      removedHighlights.add(hImpl);
      if (hImpl.end().greaterThan(end)) {
        newHighlights.add(new HighlightImpl(currentOffset, end, true, mixProperties(properties, hImpl.getProperties())));
        newHighlights.add(new HighlightImpl(end, hImpl.end(), hImpl.isMixed(), hImpl.getProperties()));
      }
      else {
        if (currentOffset.lesserThan(hImpl.end())) {
          newHighlights.add(new HighlightImpl(currentOffset, hImpl.end(), true, mixProperties(properties, hImpl.getProperties())));
        }
        else {
          // Nothing in the list has been touched yet, so returning here leaves the highlights
          // unchanged.
          return;
        }
      }
      currentOffset = hImpl.end();
    }

    // Adds the part after the last existing highlight. An empty interval that met no highlight
    // still becomes a zero-length highlight.
    if (currentOffset.lesserThan(end) || (currentOffset.equalTo(start) && start.equalTo(end))) {
      newHighlights.add(new HighlightImpl(currentOffset, end, false, properties));
    }

    // The removed run was contiguous from l, so inserting the new pieces at l keeps the list
    // sorted.
    _highlights.removeAll(removedHighlights);

    _highlights.addAll(l, newHighlights);

    // Disposed after replacement so that anyone still holding an old highlight sees isDisposed and
    // finds it no longer intersects.
    for (Iterator i = removedHighlights.iterator(); i.hasNext();) {
      HighlightImpl highlight = (HighlightImpl) i.next();
      highlight.dispose();
    }

  }

  /**
   * Retrieves a list of highlights contained in the specified range.
   * Returns <code>null</code> if there are no highlights at or after
   * the starting offset.
   * <p>
   *
   * @param start the starting offset >= 0
   * @param end the ending position >= start.
   */
  public List getHighlights(final int start, final int end) throws BadLocationException {
    // Highlights that start before start but reach into the range are not returned, because the
    // search begins at the first start not before it.
    if (_highlights.size() == 0) return null;

    Position pos = _textArea.getDocument().createPosition(start);

    int insertionIndex = findInsertionIndex(new Offset(pos, true, true));
    if (insertionIndex == _highlights.size()) return null;

    int startIndex = insertionIndex;
    int endIndex = startIndex;
    for (; endIndex < _highlights.size(); endIndex++) {
      HighlightImpl h = (HighlightImpl) _highlights.get(endIndex);
      if (!h.intersects(start, end)) {
        break;
      }
    }

    // The result is a view of the internal list, not a copy. Adding or removing highlights
    // afterwards invalidates it, as with any ArrayList subList.
    return Collections.synchronizedList(_highlights.subList(startIndex, endIndex));
  }

  /**
   * Binary search for the first index whose start is not before the given offset. With starts 2, 5
   * and 9, searching 5 gives 1 and searching 10 gives 3. This needs the list sorted by start.
   */
  private int findInsertionIndex(Offset start) {
    int l = 0;
    int h = _highlights.size() - 1;

    while (l <= h) {
      int t = (l + h) >> 1;
      Highlight highlight = (Highlight) _highlights.get(t);
      if (highlight.start().lesserThan(start)) {
        l = t + 1;
      }
      else {
        h = t - 1;
      }
    }

    return l;
  }

  /**
   * Retrieves a list of all highlights.
   * The returned <code>List</code> of highlights may be empty,
   * but will never be <code>null</code>.
   * <p>
   */
  public List getAllHighlights() {
    // Wraps the live list. Later changes show through it, and changes through it alter this
    // highlighter.
    return Collections.synchronizedList(_highlights);
  }

  /**
   * Removes all highlights from the manager.
   *
   */
  public void removeAllHighlights() {
    // Each highlight is disposed before the list is cleared, so outside references can tell it is
    // gone.
    for (Iterator iterator = _highlights.iterator(); iterator.hasNext();) {
      HighlightImpl highlight = (HighlightImpl) iterator.next();
      highlight.dispose();
    }
    _highlights.clear();
  }

  /**
   * Remove the specified highlight from the manager.
   */
  public void removeHighlight(Highlight highlight) {
    // Only a highlight found in the list is disposed.
    if (_highlights.remove(highlight)) {
      HighlightImpl hImpl = ((HighlightImpl) highlight);
      hImpl.dispose();
    }
  }

  private Offset createOffset(int offset) throws BadLocationException {
    Position offsetPosition = _textArea.getDocument().createPosition(offset);

    boolean betweenLines;
    boolean biasToUpperLine = false;

    betweenLines = Offset.isBetweenLines(offset, _textArea);
    if (betweenLines) {
      biasToUpperLine = true;
    }

    return new Offset(offsetPosition, betweenLines, biasToUpperLine);
  }

  /**
   * PUBLIC STATIC CLASSES
   */

  /**
   * Implementation of highlight interface
   */
  public static class HighlightImpl implements Highlight {

    /**
     * Equal start and end are allowed, giving a zero-length highlight. The properties map is
     * copied, so later changes to the caller's map do not reach the highlight.
     */
    public HighlightImpl(Offset startOffset, Offset endOffset, boolean mixed, Map properties) {
      if (startOffset.getOffset() > endOffset.getOffset()) {
        throwStartEndOffsetsException(startOffset.getOffset(), endOffset.getOffset());
      }

      _startOffset = startOffset;
      _endOffset = endOffset;
      _mixed = mixed;
      if (properties != null) _properties = new HashMap(properties);
    }

    // Implementation of Highlight
    public Offset start() {
      return _startOffset;
    }

    public Offset end() {
      return _endOffset;
    }

    public int getStartOffset() {
      return _startOffset.getOffset();
    }

    public int getEndOffset() {
      return _endOffset.getOffset();
    }

    public void dispose() {
      _disposed = true;
    }

    public boolean isDisposed() {
      return _disposed;
    }


    // Implementation
    public boolean isMixed() {
      return _mixed;
    }

    public boolean intersects(HighlightImpl highlight) {
      if (highlight == null) return false;
      // A disposed highlight never intersects anything.
      if (_disposed || highlight.isDisposed()) return false;
      return intersects(highlight.getStartOffset(), highlight.getEndOffset());
    }

    /**
     * Closed intervals: touching ends count as intersecting, so [0,5] and [5,8] intersect. Throws
     * if start is greater than end.
     */
    public boolean intersects(int startOffset, int endOffset) {
      int thisStartOffset = _startOffset.getOffset();
      int thisEndOffset = _endOffset.getOffset();

      if (startOffset > endOffset) {
        throwStartEndOffsetsException(startOffset, endOffset);
      }

      if (startOffset <= thisStartOffset && thisStartOffset <= endOffset) return true;
      if (thisStartOffset <= startOffset && startOffset <= thisEndOffset) return true;

      return false;
    }

    private void throwStartEndOffsetsException(int start, int end) {
      throw new IllegalArgumentException("Start Offset is Greater than End Offset: " + start + " > " + end);
    }


    // Private members:
    private Offset _startOffset;
    private Offset _endOffset;
    private boolean _disposed = false;
    private boolean _mixed;

    public Object getProperty(Object key) {
      return (_properties != null) ? _properties.get(key) : null;
    }

    /**
     * A null value removes the key. The map is dropped once empty, so getProperties returns null
     * rather than an empty map, and mixProperties then yields null.
     */
    public void setProperty(Object key, Object val) {
      if (val == null) {
        if (_properties != null) {
          _properties.remove(key);
          if (_properties.isEmpty()) {
            _properties = null;
          }
        }
        return;
      }
      if (_properties == null) {
        _properties = new HashMap();
      }
      _properties.put(key, val);
    }

    /**
     * Returns the internal map, not a copy.
     */
    public Map getProperties() {
      return _properties;
    }

    private Map _properties = null;
  }

  /**
   * Reapplies attributes whenever one of the four keys it reads changes.
   */
  private class StructureHighlighterConfigurator implements ConfigPropertyChangeListener {

    public StructureHighlighterConfigurator() {
      ConfigAccess.getConfig().addConfigPropertyChangeListener(this);
    }

    public void configPropertyChanged(ConfigPropertyEvent e) {
      String key = e.getPropertyKey();
      if (InLineMergeRangePainter.INLINE_PAINTER_MODE.key().equals(key)
          || InLineMergeRangePainter.HIGHLIGHT_CHARACTERS.key().equals(key)
          || TextMergeUI.INLINE_LEFT_CHANGES_COLOR.key().equals(key)
          || TextMergeUI.INLINE_RIGHT_CHANGES_COLOR.key().equals(key)) {
        update();
      }
    }

    public void update() {
      int mode = ConfigAccess.getConfig().getValue(InLineMergeRangePainter.INLINE_PAINTER_MODE);
      boolean highlightCharacters = ConfigAccess.getConfig().getValue(InLineMergeRangePainter.HIGHLIGHT_CHARACTERS);

      Color changesColorLeft  = ConfigAccess.getConfig().getValue(TextMergeUI.INLINE_LEFT_CHANGES_COLOR);
      Color changesColorRight = ConfigAccess.getConfig().getValue(TextMergeUI.INLINE_RIGHT_CHANGES_COLOR);

      // FILL_BACKGROUND colours the background and blends the two colours for overlaps. CROSS and
      // UNDERSCORE clear every background and colour the text instead. Any other mode leaves the
      // attributes as they were but still repaints.
      switch (mode) {
        case InLineMergeRangePainter.FILL_BACKGROUND:
          setAttribute(TEXT_DECORATION_ATTRIBUTE_NAME, new TextDecoration(TextDecoration.DECORATION_BACKGROUND_STYLE, false));

          setAttribute(BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME, changesColorLeft);
          setAttribute(BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME, changesColorRight);
          setAttribute(SELECTED_BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME, changesColorLeft);
          setAttribute(SELECTED_BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME, changesColorRight);
          setAttribute(MIXED_HIGHLIGHT_BACKGROUND_COLOR_ATTRIBUTE_NAME, ColorMixer.mixColors(changesColorLeft, changesColorRight));
          setAttribute(SELECTED_MIXED_HIGHLIGHT_BACKGROUND_COLOR_ATTRIBUTE_NAME, ColorMixer.mixColors(changesColorLeft, changesColorRight));

          setAttribute(FOREGROUND_LEFT_COLOR_ATTRIBUTE_NAME, _textArea.getForeground());
          setAttribute(FOREGROUND_RIGHT_COLOR_ATTRIBUTE_NAME, _textArea.getForeground());
          setAttribute(FOREGROUND_MIXED_COLOR_ATTRIBUTE_NAME, _textArea.getForeground());

          break;

        case InLineMergeRangePainter.UNDERSCORE:
          setAttribute(TEXT_DECORATION_ATTRIBUTE_NAME, new TextDecoration(TextDecoration.DECORATION_UNDERLINE_STYLE, highlightCharacters));

          setAttribute(BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(SELECTED_BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(SELECTED_BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(MIXED_HIGHLIGHT_BACKGROUND_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(SELECTED_MIXED_HIGHLIGHT_BACKGROUND_COLOR_ATTRIBUTE_NAME, null);

          setAttribute(FOREGROUND_LEFT_COLOR_ATTRIBUTE_NAME, changesColorLeft);
          setAttribute(FOREGROUND_RIGHT_COLOR_ATTRIBUTE_NAME, changesColorRight);
          setAttribute(FOREGROUND_MIXED_COLOR_ATTRIBUTE_NAME, ColorMixer.mixColors(changesColorLeft, changesColorRight));

          break;

        case InLineMergeRangePainter.CROSS:
          setAttribute(TEXT_DECORATION_ATTRIBUTE_NAME, new TextDecoration(TextDecoration.DECORATION_STROKE_STYLE, highlightCharacters));

          setAttribute(BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(SELECTED_BACKGROUND_LEFT_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(SELECTED_BACKGROUND_RIGHT_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(MIXED_HIGHLIGHT_BACKGROUND_COLOR_ATTRIBUTE_NAME, null);
          setAttribute(SELECTED_MIXED_HIGHLIGHT_BACKGROUND_COLOR_ATTRIBUTE_NAME, null);

          setAttribute(FOREGROUND_LEFT_COLOR_ATTRIBUTE_NAME, changesColorLeft);
          setAttribute(FOREGROUND_RIGHT_COLOR_ATTRIBUTE_NAME, changesColorRight);
          setAttribute(FOREGROUND_MIXED_COLOR_ATTRIBUTE_NAME, ColorMixer.mixColors(changesColorLeft, changesColorRight));

          break;
      }
      _textArea.repaint();
    }

    public void dispose() {
      ConfigAccess.getConfig().removeConfigPropertyChangeListener(this);
    }
  }

  /**
   * Also unregisters the config listener, which would otherwise keep this object reachable from
   * the config.
   */
  public void dispose() {
    removeAllHighlights();
    _configurator.dispose();
  }

  /**
   * Returns the entries that have equal values in both maps,
   * or <code>null</code> if there are none or either map is <code>null</code>.
   */
  public Map mixProperties(Map prop1, Map prop2) {

    Map mixedProperties = null;

    if (prop1 == null || prop2 == null) return null;

    // A value that is null in either map is never kept.
    for (Iterator i = prop1.entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      Object prop2Val = prop2.get(e.getKey());
      if (prop2Val != null && prop2Val.equals(e.getValue())) {
        if (mixedProperties == null) mixedProperties = new HashMap();
        mixedProperties.put(e.getKey(), e.getValue());
      }
    }

    return mixedProperties;
  }


  /**
   * PRIVATE MEMBERS
   */
  private int _highlightingStyle = BACKGROUND_HIGHLIGHT_STYLE;
  private Map _attributes = new HashMap();
  /**
   * Holds only HighlightImpl instances, sorted by start offset; findInsertionIndex and
   * addHighlight rely on that order.
   */
  private ArrayList _highlights = new ArrayList();
  private MergeTextArea _textArea;
}
