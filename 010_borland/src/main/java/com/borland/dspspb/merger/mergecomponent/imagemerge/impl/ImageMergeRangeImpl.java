/*
 * Describes one full-height range of a merge image component at a given position, carrying the
 * actions attached to it and a flag for positions that hold no image. The segment is taken once
 * from the component's height at construction. setSegment and putAttribute discard their input, so
 * geometry and attributes stay fixed; getAttribute reports true only for the transparent border
 * key.
 */
package com.borland.dspspb.merger.mergecomponent.imagemerge.impl;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.imagemerge.MergeImageComponent;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.Action;

public class ImageMergeRangeImpl implements MergeRange
{
    private ArrayList _actions = new ArrayList();
    private int _position;
    /**
     * Sibling ranges shared with other ranges; null until setRanges is called, and stored as given
     * without copying.
     */
    private MergeRange[] _ranges;
    private Segment _segment;

    private boolean _fake;

    public ImageMergeRangeImpl(int position, MergeImageComponent component)
    {
        this(position, component, false);
    }

    public ImageMergeRangeImpl(int position, MergeImageComponent component, boolean fake)
    {
        _position = position;
        _segment = new Segment(0, component.getUIComponent().getHeight());

        _fake = fake;
    }

    public void addAction(Action a)
    {
        _actions.add(a);
    }

    public Action[] getActions()
    {
        return (Action[])_actions.toArray(new Action[_actions.size()]);
    }

    public int compareTo(Object o)
    {
        // Every range compares equal to every other range.
        return 0;
    }

    public Object getAttribute(String name)
    {
        if("transparent_border_attribute".equals(name))
        {
            return Boolean.TRUE;
        }
        return null;
    }

    public Color getColor()
    {
        return Color.white;
    }

    public int getRangePosition()
    {
        return _position;
    }

    public MergeRange[] getRanges()
    {
        return _ranges;
    }

    public void setRanges(MergeRange[] ranges)
    {
        _ranges = ranges;
    }

    public Segment getSegment()
    {
        return _segment;
    }

    public boolean isCrossLinkRange()
    {
        return false;
    }

    public boolean isFake()
    {
        return _fake;
    }

    public void putAttribute(String name, Object value)
    {
    }

    public void setSegment(Segment segment)
    {
    }
}
