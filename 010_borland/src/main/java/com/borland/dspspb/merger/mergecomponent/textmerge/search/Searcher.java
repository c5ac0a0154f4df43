/*
 * Finds matches of the compiled search pattern in a text component's document and selects the next
 * or previous match relative to the caret. The first search collects every match into a sorted
 * array that stays cached until clearCaches is called, so later searches reuse it. Locating the
 * caret is done with a binary search over that array. When no match lies ahead in the chosen
 * direction, the user is asked whether to wrap around to the first or last match.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.search;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

public class Searcher extends com.borland.dspspb.merger.util.Searcher
{

  public Searcher() {
    super( "text" );
  }

  public Dimension showDialog( Component aMergeComponent, Dimension aMinSize, boolean aForward )
  {
    return SearchDialog.showSearchDialog( this, aMergeComponent, aMinSize, aForward );
  }

  /**
   * Searching is possible only when the document holds at least one character.
   */
  public boolean isSubjectReady( Component aMergeComponent )
  {
    return ((JTextComponent)aMergeComponent).getDocument().getLength() > 0;
  }

  /**
   * Must be called whenever the text or the pattern changes, or later searches keep selecting
   * stale offsets.
   */
  public void clearCaches()
  {
    searchResults = null;
  }

  public void findNext(Component aMergeComponent)
  {
    find((JTextComponent) aMergeComponent, true);
  }

  public void findPrevious(Component aMergeComponent)
  {
    find((JTextComponent) aMergeComponent, false);
  }

  /**
   * Cached matches in document order, or null when they need to be rebuilt.
   */
  SearchResult[] searchResults;
  public void find(JTextComponent aSubjectComponent, boolean directionForward)
  {
    if(!canFind()) return;

    if(searchResults == null) {
      searchResults = find(aSubjectComponent);
    }

    // With no matches, a message names the first search string, and the dialog title follows the
    // direction.
    if(searchResults.length == 0) {
      JOptionPane.showMessageDialog(getScrollPane(aSubjectComponent),
              MessageFormat.format(
                 ResourceHelper.getString("ui_i18n", "searcher.stringNotFoundMessageId", "\"{0}\" not found"),
                 getSearchStringsList().get(0)
              ),
              directionForward?FIND_NEXT_TITLE:FIND_PREV_TITLE,
              JOptionPane.PLAIN_MESSAGE
      );
      return;
    }

    Caret caret = aSubjectComponent.getCaret();

    // Forward search starts after the selection's far end and backward search before its near end,
    // so a selected match is not found again. Example: with matches (2,5) and (10,13) and (10,13)
    // selected, forward uses 13, and backward uses 10 and lands on (2,5).
    int cursorPos;
    if(directionForward) {
      cursorPos = Math.max(caret.getDot(), caret.getMark());
    } else {
      cursorPos = Math.min(caret.getDot(), caret.getMark());
    }

    // The probe is a zero-width result at the caret, which compares by start+end. Example: caret 6
    // gives probe sum 12 against sums 7 and 23, so the insertion point is 1. Forward then selects
    // (10,13) and backward selects (2,5).
    int index = Arrays.binarySearch(searchResults, new SearchResult(cursorPos, cursorPos));
    // A negative result encodes the insertion point as -(point+1). An exact sum hit, such as match
    // (5,7) around caret 6, keeps its index, so forward selects that match.
    if(index < 0) {
      index = -(index+1);
    }
    // Index at the end going forward, or 0 going backward, means no match lies in that direction.
    if (directionForward && index == searchResults.length || !directionForward && index == 0) {
      // reached the end of the document: ask whether to wrap around
      int option = showStopSearchingDialog(aSubjectComponent, directionForward);
      if(option == JOptionPane.YES_OPTION) {
        searchResults[ directionForward ? 0 : searchResults.length - 1 ].select(aSubjectComponent);
      }
    } else {
      searchResults[ directionForward ? index : index-1 ].select(aSubjectComponent);
    }
  }

  /**
   * Collects every match of the pattern in document order, which is also ascending start+end order
   * for the binary search.
   */
  private SearchResult[] find(final JTextComponent aSubjectComponent)
  {
    final Segment segment = new Segment();
    // Partial return lets the document hand back a window into its own storage instead of copying
    // the text requested.
    segment.setPartialReturn(true);

    final Document document = aSubjectComponent.getDocument();
    // reads the document lazily through a segment window instead of copying its whole text
    final Matcher matcher = _pattern.matcher(new CharSequence() {
      // Document offset of the segment's first character. Only characters in [offs,
      // offs+segment.count) can be read directly.
      int offs = 0;
      public int length()
      {
        return document.getLength();
      }

      public char charAt(int index)
      {
        // Inside the current window, the segment cursor is moved to the matching position.
        if (index >= offs && index < offs + segment.count) {
          segment.setIndex(segment.getBeginIndex() + (index - offs));
          return segment.current();
        } else if ((index >= offs + segment.count || index >= length())
                && index < length()
                || (index < offs && index >= 0) ) {
          // Outside the window but inside the document, the segment is refilled starting at index.
          // The recursive call then takes the first branch, provided the refill returned at least
          // one character.
          try {
            document.getText(index, length()-index, segment);
          } catch (BadLocationException e) {
            e.printStackTrace();
            // A read failure or an out-of-range index yields Character.MAX_VALUE instead of
            // throwing into the matcher.
            return Character.MAX_VALUE;
          }
          offs = index;
          return charAt(index);
        } else {
          return Character.MAX_VALUE;
        }
      }

      public CharSequence subSequence(int start, int end)
      {
        return null;
      }
    });

    List searchResults = new ArrayList();
    while(matcher.find()) {
      int start = matcher.start();
      int end = matcher.end();

      searchResults.add(new SearchResult(start, end));
    }

    return (SearchResult[]) searchResults.toArray(new SearchResult[ searchResults.size() ]);
  }

  /**
   * A match range ordered by its midpoint, with start+end standing in for twice the midpoint.
   */
  private static class SearchResult implements Comparable
  {

    private int _start;
    private int _end;

    public SearchResult(int aStart, int aEnd)
    {
      _start = aStart;
      _end = aEnd;
    }

    public int getStart() {return _start;}
    public int getEnd() {return _end;}

    public void select(JTextComponent aSubjectComponent) {
      // Negative or empty ranges, such as zero-width matches of the pattern, are never selected.
      if (_start < 0 || _end < 0 || _end <= _start) {
          return;
      }
      aSubjectComponent.select(_start, _end);
    }

    public int compareTo(Object o)
    {
      SearchResult anotherResult = (SearchResult) o;
      int thisVal = _start + _end;
      int anotherVal = anotherResult._start + anotherResult._end;

      return (thisVal<anotherVal ? -1 : (thisVal==anotherVal ? 0 : 1));
    }
  }
  
}
