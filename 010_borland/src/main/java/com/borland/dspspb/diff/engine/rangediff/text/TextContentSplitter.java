/*
 * Splits a string into lines, each keeping its terminator, and feeds them through a per-line
 * pipeline. shift takes the next raw line and shows it to the prev watchers. It then passes the
 * line through the handlers in order, shows the result to the post watchers, and advances
 * linesCounter. A handler returning null drops the line, so line numbers count raw lines, dropped
 * ones included. Subclasses override getLine to take lines from other sources.
 */
package com.borland.dspspb.diff.engine.rangediff.text;

import com.borland.dspspb.diff.engine.rangediff.ContentSplitterAdapter;
import com.borland.dspspb.util.helpers.ArrayHelper;

public class TextContentSplitter
    extends ContentSplitterAdapter

{
// supporting types

    public interface LineWatcher {
        void handleLine(String line, int lineNumber);
    }
    public interface LineHandler {
        public String handleLine(String line);
    }

// static interface

    public static LineHandler getBlanksFilter() {
        return blanksFilter;
    }
    public static LineHandler getSqueezeFilter() {
        return squeezeFilter;
    }

// constructors

    protected TextContentSplitter() {
    	this((String)null);
    }
    public TextContentSplitter(String text) {
    	this(text, false);
    }
    public TextContentSplitter(String text, boolean ready4Rewind) {
        myText = text;
        myTextLength = (myText != null) ? myText.length() : 0;
        ask4Rewind(ready4Rewind);
    }

// methods

    public void addLinesPrevWatcher(LineWatcher lineWatcher) {
        // A watcher already present is not added again. addLinesHandler has no such check, so
        // installing a filter twice runs it twice.
        if (ArrayHelper.indexOf(linesPrevWatchers, lineWatcher) == -1) {
            linesPrevWatchers = (LineWatcher[])ArrayHelper.add(linesPrevWatchers, lineWatcher);
        }
    }
    public void addLinesPostWatcher(LineWatcher lineWatcher) {
        if (ArrayHelper.indexOf(linesPostWatchers, lineWatcher) == -1) {
        	linesPostWatchers = (LineWatcher[])ArrayHelper.add(linesPostWatchers, lineWatcher);
        }
    }
    public void addLinesHandler(LineHandler lineHandler) {
        linesHandlers = (LineHandler[])ArrayHelper.add(linesHandlers, lineHandler);
    }
    /**
     * Only prev watchers are searched.
     */
    public LineWatcher getLineWatcher(Class watcherClass) {
        return (LineWatcher)ArrayHelper.findItem(linesPrevWatchers, watcherClass);
    }
    public LineHandler getLineHandler(Class handlerClass) {
        return (LineHandler)ArrayHelper.findItem(linesHandlers, handlerClass);
    }
    public Object shift() {
        String line = getLine();
        if (line != null) {
            for (int i = 0; i < linesPrevWatchers.length; i++) {
                linesPrevWatchers[i].handleLine(line, linesCounter);
            }
            // Handlers stop at the first null, and post watchers then see that null.
            for (int i = 0; i < linesHandlers.length && line != null; i++) {
                line = linesHandlers[i].handleLine(line);
            }
            for (int k = 0; k < linesPostWatchers.length; k++) {
            	linesPostWatchers[k].handleLine(line, linesCounter);
            }
            linesCounter++;
            // For a dropped line, the method recurses for the next line after the counter has
            // already moved past the dropped one.
            if (line == null)
                return shift();
        }
        return line;
    }

    public void installBlanksFilter() {
    	addLinesHandler(blanksFilter);
    }

    public void installSqueezeFilter() {
    	addLinesHandler(squeezeFilter);
    }
    public void ask4Rewind(boolean set)
    {
    	canRewind = set;
    }
    public boolean canRewind()
    {
    	return canRewind;
    }
    public void rewind()
    {
        super.rewind();
        lastNewLineIndex = 0;
        linesCounter = 0;
    }

// method override

    protected String getLine() {
        if (lastNewLineIndex < myTextLength) {
            int newLineIndex;
            int lfIndex = myText.indexOf('\n', lastNewLineIndex);
            int crIndex = myText.indexOf('\r', lastNewLineIndex);

            // When CR and LF are adjacent, the later one ends the line so the pair stays together;
            // otherwise the earlier one does. For "a\r\nb", cr=1 and lf=2, so newLineIndex becomes
            // 2, then 3, giving "a\r\n".
            if (lfIndex >= 0 && crIndex >= 0) {
                if (Math.abs(crIndex - lfIndex) == 1)
                    newLineIndex = Math.max(crIndex, lfIndex);
                else
                    newLineIndex = Math.min(crIndex, lfIndex);
            }
            else if (lfIndex >= 0 && crIndex < 0) {
                newLineIndex = lfIndex;
            }
            else if (lfIndex < 0 && crIndex >= 0)
                newLineIndex = crIndex;
            else
                newLineIndex = -1;

            // With no terminator left, the rest of the text is the last line.
            if (newLineIndex == -1) {
                newLineIndex = myTextLength;
                myLastestLineIndicator = false;
            }
            else {
                newLineIndex++;
                // A terminator that is the text's final char flags one more empty line, so "a\n"
                // yields "a\n", then "", then null.
                myLastestLineIndicator = (newLineIndex == myTextLength);
            }
            String currentString =
                    myText.substring(lastNewLineIndex, newLineIndex);

            lastNewLineIndex = newLineIndex;
            return currentString;
        }
        else {
            if (myLastestLineIndicator) {
                myLastestLineIndicator = false;
                return "";
            }
            else if (!canRewind) 
            {
            	// Once the text is exhausted, it is released unless rewinding was requested.
            	myText = null;
            }
            return null;
        }
    }

// fields

    private int lastNewLineIndex = 0;
    protected int linesCounter = 0;
    private LineWatcher[] linesPrevWatchers = {
    };
    private LineHandler[] linesHandlers = {
    };
    private LineWatcher[] linesPostWatchers = { 
        };
    private String myText;
    private int myTextLength;
    protected boolean canRewind;
    private boolean myLastestLineIndicator = false;

    // the instances and classes

    private static LineHandler
            blanksFilter = new LineHandler() {
                // String.trim strips every char at or below ' ' from both ends, terminators
                // included.
                public String handleLine(String line)
                {
                    return (line != null) ? line.trim() : line;
                }
            },
            squeezeFilter = new LineHandler() {
                // Removes every char at or below ' ' anywhere in the line. The buffer is made only
                // at the first such char, so a line without any is returned as is. "a b\n" becomes
                // "ab", and a whitespace-only line becomes "" rather than null, so it is not
                // dropped.
                public String handleLine(String line)
                {
                    if (line != null) {
                        StringBuffer convertedLine = null;
                        for (int i = 0; i < line.length(); i++) {
                            char c = line.charAt(i);
                            if (c <= ' ') {
                                if (convertedLine == null) {
                                    convertedLine = new StringBuffer();
                                    if (i > 0) {
                                    	convertedLine.append(line.substring(0, i));
                                    }
                                }
                            }
                            else {
                                if (convertedLine != null) {
                                    convertedLine.append(c);
                                }
                            }
                        }
                        if (convertedLine != null) {
                        	return convertedLine.toString();
                        }
                    }
                    return line;
                }
            };
}
