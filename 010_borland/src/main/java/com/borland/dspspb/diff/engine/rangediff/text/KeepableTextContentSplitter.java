/*
 * A TextContentSplitter whose get and size answer from a LinesKeeper it creates for itself, so
 * lines can be read back by index.
 */
package com.borland.dspspb.diff.engine.rangediff.text;

import com.borland.dspspb.diff.engine.rangediff.KeepableContentSplitter;

public class KeepableTextContentSplitter
    extends    TextContentSplitter
    implements KeepableContentSplitter

{
	public KeepableTextContentSplitter() {
		this((String)null);
	}
	public KeepableTextContentSplitter(String text) {
		super(text);
	}
    public Object get(int index) {
        return myLinesKeeper.getLine(index);
    }
    public int size() {
        return myLinesKeeper.size();
    }

    private LinesKeeper myLinesKeeper = new LinesKeeper(this);
}
