/*
 * Registers the left and then the right splitter through the subclass's setTextSplitter, which
 * therefore runs before the subclass's own field initializers.
 */
package com.borland.dspspb.diff.engine.rangediff.text;

public abstract class LinesHandlersHolder {
    protected LinesHandlersHolder(TextContentSplitter leftSplitter, TextContentSplitter rightSplitter) {
        setTextSplitter(false, leftSplitter);
        setTextSplitter(true, rightSplitter);
    }
    public abstract void setTextSplitter(boolean right, TextContentSplitter splitter);
}
