/*
 * Gives indexed access to a splitter's lines. A splitter that is a RandomAccessedContent is read
 * straight from the source. Otherwise the keeper registers as a prev watcher and collects lines in
 * a vector as they are read. The first getLines turns that vector into a cached array and drops
 * the vector.
 */
package com.borland.dspspb.diff.engine.rangediff.text;

import com.borland.dspspb.diff.engine.rangediff.RandomAccessedContent;
import com.borland.dspspb.util.helpers.ArrayHelper;

import java.util.Collection;
import java.util.Vector;

public class LinesKeeper
        implements TextContentSplitter.LineWatcher {
    public LinesKeeper(TextContentSplitter splitter) {
        acceptSplitter(splitter);
    }
    public void acceptSplitter(TextContentSplitter splitter) {
        if (splitter instanceof RandomAccessedContent) {
            myDirectContent = (RandomAccessedContent)splitter;
        }
        else {
            splitter.addLinesPrevWatcher(this);
        }
    }
    public void handleLine(String line, int lineNumber) {
        // A newly read line invalidates the cached array, so the next getLines rebuilds it from
        // the collection.
        if (myLines == null) {
            myLines = new Vector(1);
            lines = null;
        }
        myLines.add(line);
    }
    public int size() {
        // Direct content with nothing cached answers from the source without copying.
        if (myDirectContent != null && lines == null)
            return myDirectContent.size();
        return getLines().length;
    }
    public String[] getLines() {
        if (lines == null) {
            if (myDirectContent != null) {
                lines = new String[myDirectContent.size()];
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = (String)myDirectContent.get(i);
                }
            }
            else {
                if (myLines == null) {
                    myLines = new Vector(0);
                }
                lines = (String[])myLines.toArray(new String[myLines.size()]);
                myLines = null;
            }
        }
        return lines;
    }
    public String[] getLines(int index, int counter) {
        String[] lines = getLines();
        if (ArrayHelper.isEmpty(lines)) return lines;
        // Clamps the request to what exists: with 5 lines, index 7 and counter 3 become index 4
        // and counter 1.
        index = Math.min(index, lines.length - 1);
        counter = Math.min(counter, lines.length - index);
        lines = new String[counter];
        // Copies from the field this.lines, which getLines has just filled; the local variable of
        // the same name is the result array.
        System.arraycopy(this.lines, index, lines, 0, lines.length);
        return lines;
    }
    public String getLine(int index) {
        if (myDirectContent != null && lines == null) {
            if (index < myDirectContent.size()) {
                return (String)myDirectContent.get(index);
            }
            else {
                return null;
            }
        }
        String[] lines = getLines();
        if (index < lines.length)
            return lines[index];
        else
            return null;
    }

    private String[] lines;
    private Collection myLines;
    private RandomAccessedContent myDirectContent;
}
