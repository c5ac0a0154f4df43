/*
 * MergeTextAreaView tied to a given MergeTextArea. It also reports the width a break character's
 * mark adds: the mark's font width while the area shows newline characters, and zero otherwise.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.util;

import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;

import javax.swing.text.Element;

/**
 * The view of the older painting mode of a merge text area: a {@link MergeTextAreaView} that also
 * tells the width its line break marks take.
 */
public class NewlineTabPainter extends MergeTextAreaView
{
    /**
     * Read on every getNewLineWidth call, so the answer follows the area's current setting.
     */
    private MergeTextArea _area;

    public NewlineTabPainter(MergeTextArea area, Element elem)
    {
        super(elem);
        _area = area;
    }

    /** The width of the mark drawn for a line break character, 0 when marks are not shown. */
    public int getNewLineWidth(char c)
    {
        return _area.showNewlineCharacters() ? getMarkWidth(c) : 0;
    }
}
