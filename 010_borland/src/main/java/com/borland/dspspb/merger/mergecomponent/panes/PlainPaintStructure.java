/*
 * Holds one shape to paint, with its fill colour, blending flags and paint order; instances sort
 * in ascending paint order.
 */
package com.borland.dspspb.merger.mergecomponent.panes;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Area;

public class PlainPaintStructure implements Comparable {
	public Area _area;
	public Color _fillColor;
	public boolean _fillBackground;
	public boolean _whiten;
	public boolean _darken;
	public boolean _dontMix;
	public int _paintOrder;

	public PlainPaintStructure(Shape shape, Color fillColor, boolean paintBackground, boolean whiten, boolean darker, boolean dontMix, int paintOrder) {
		_area = new Area(shape);
		_fillColor = fillColor;
		_fillBackground = paintBackground;
		_whiten = whiten;
		_darken = darker;
		_dontMix = dontMix;
		_paintOrder = paintOrder;
	}

    /**
     * The result is negative when this structure paints first: paint orders 1 and 3 compare as -2.
     */
    public int compareTo(Object o) {
        return _paintOrder - ((PlainPaintStructure)o)._paintOrder;
    }
}
