/*
 * Contract for one image pane in the merge view: it holds ImageData, sets its zoom by factor
 * (optionally around a point) or by rectangle, scrolls the visible area by pixel deltas, reports
 * changes to listeners and must be disposed.
 */
package com.borland.dspspb.merger.mergecomponent.imagemerge;

import com.borland.dspspb.merger.mergecomponent.MergeComponent;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.event.ChangeListener;

/**
 * Area for image merge component.
 */
public interface MergeImageComponent extends MergeComponent {
    public ImageData setImageData(ImageData data);

    public ImageData getImageData();

    public void setZoomFactor(double zoomFactor);

    public void setZoomFactor(double zoomFactor, Point targetPoint);

    public void setZoomRect(Rectangle zoomRect);

    public void setPaintZoomRect(Rectangle zoomRect);

    public void updateVisibleRect(int deltaX, int deltaY);

    public double getZoomFactor();

    public void dispose();

    public void addChangeListener(ChangeListener l);

    public void removeChangeListener(ChangeListener l);
}
