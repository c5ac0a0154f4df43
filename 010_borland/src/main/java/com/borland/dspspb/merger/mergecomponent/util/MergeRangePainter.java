package com.borland.dspspb.merger.mergecomponent.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Area;

/**
 * Client objects could implement this interface for receive paint events from MergeComponent
 * and draw decorations on backgroung or childrens.
 */
public interface MergeRangePainter {
    /** Gets this attribute from MergeRange to acces instace of this interface. */
    public final static String PAINTER_ATTRIBUTE_NAME = "merge_range_painter";
    /**
     * This key must stay distinct from PAINTER_ATTRIBUTE_NAME so that both attributes can be
     * stored side by side under their own names.
     */
    public final static String TRANSPARENT_BORDER_ATTRIBUTE_NAME = "transparent_border_attribute";

    /** Should MergeComponent call paint(g, true) to draw background of range's know zone or not */
    public boolean paintBackground();

    /** @return the "know" zone */
    public Area getFillArea();
    /** set the "know" zone when resize merge component*/
    public void setFillArea(Area fillArea);
    public Color getColor();

    /**
     * Implementors should decide to paint background or children (dependly on 'paintAsBackground').
     * @param g Graphics
     */
    public void paint(Graphics g, boolean paintAsBackground);
}
