/*
 * Contract for a component that marks changed regions of text. An int style chooses between
 * background blocks and colored underlines for pairs. Highlights are added from Offset.Interval
 * areas, optionally with a property map, and can be queried by offset range, listed in full or
 * removed.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;

public interface StructureHighlighter {
    /**
     * The two styles are distinct bits (1 and 2), so one style value can hold both through bitwise
     * OR.
     */
    int BACKGROUND_HIGHLIGHT_STYLE = 1; //highlights block of change without signs of pairing
    int TEXT_HIGHLIGHT_STYLE = 1 << 1;  //highlights all pairs using colored underlines

    int getHighlightingStyle();

    void setHighlightingStyle(int highlightingStyle);

    Object getAttribute(String key);

    void setAttribute(String key, Object value);

    interface Highlight{
      Offset start();
      Offset end();
      int getStartOffset();
      int getEndOffset();
      Object getProperty(Object key);
      void setProperty(Object key, Object value);
    }

    void addHighlight(Offset.Interval changedArea) throws BadLocationException;
    void addHighlight(Offset.Interval changedArea, Map changeProperties) throws BadLocationException;
    List getHighlights(int startOffset, int endOffset) throws BadLocationException;
    List getAllHighlights();
    void removeAllHighlights();
    void removeHighlight(Highlight highlight);
}
