/*
 * Serves lines from a prepared string array instead of parsing text. The index used is
 * linesCounter, which shift advances, and get and size read the array directly.
 */
package com.borland.dspspb.diff.engine.rangediff.text;

import com.borland.dspspb.diff.engine.rangediff.KeepableContentSplitter;
import com.borland.dspspb.diff.engine.rangediff.RandomAccessedContent;

public class SplittedTextContentProvider
    extends TextContentSplitter
    implements KeepableContentSplitter,
    RandomAccessedContent
{
	public SplittedTextContentProvider(String[] text) {
    	super((String)null);
    	myText = text;
    }
	protected String getLine() {
    if (linesCounter < size())
    	return myText[linesCounter];
    	// Past the end, the array is released unless rewinding was requested.
    	if (!canRewind)
    	myText = null;
    	return null;
    }
    public void rewind() {
        super.rewind();
    }
    public int size() {
        return myText.length;
    }
    public Object get(int index) {
        return myText[index];
    }

    private String[] myText;
}
