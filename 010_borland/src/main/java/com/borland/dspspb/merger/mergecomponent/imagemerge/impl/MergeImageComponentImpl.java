/*
 * Paints an image scaled by a zoom factor inside a scroll pane and keeps the scroll position in
 * step when the zoom changes. The preferred size is the scaled image size, so revalidating after
 * every zoom or data change lets the enclosing JViewport resize the view, and getImageOrigin
 * centres the image when the view is larger. The zoom methods convert a point to image coordinates
 * with the old zoom and origin, apply the new zoom, lay the viewport out again, and then scroll so
 * that image point lands where wanted. Changes of the data, by replacement or reported by the data
 * itself, reach this component's ChangeListeners.
 */
package com.borland.dspspb.merger.mergecomponent.imagemerge.impl;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.imagemerge.ImageData;
import com.borland.dspspb.merger.mergecomponent.imagemerge.MergeImageComponent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Shows the image of one position at a zoom factor, centred when it is smaller than the view.
 * Listeners hear when the image data is replaced or changes.
 */
public class MergeImageComponentImpl extends JComponent implements MergeImageComponent
{
    private int _position;
    private ImageData _imageData;
    private double _zoomFactor = 1.0;
    /**
     * Dashed outline drawn over the image, in component coordinates; null draws none.
     */
    private Rectangle _paintZoomRect;
    private MergeRange[] _ranges = new MergeRange[0];
    private boolean _editable = true;
    private EventListenerList _listeners = new EventListenerList();

    /**
     * Registered only with the current ImageData. A change there may alter the image size, so the
     * component revalidates before repainting and passing the event on.
     */
    private ChangeListener _dataListener = new ChangeListener()
    {
        public void stateChanged(ChangeEvent e)
        {
            revalidate();
            repaint();
            fireChangeEvent();
        }
    };

    public MergeImageComponentImpl(int position)
    {
        _position = position;
    }

    public ImageData setImageData(ImageData data)
    {
        ImageData old = _imageData;
        // The old data loses the listener, so it no longer repaints this component; it is returned
        // to the caller, not disposed.
        if (old != null) old.removeChangeListener(_dataListener);
        _imageData = data;
        if (data != null) data.addChangeListener(_dataListener);
        revalidate();
        repaint();
        fireChangeEvent();
        return old;
    }

    public ImageData getImageData()
    {
        return _imageData;
    }

    private Image getImage()
    {
        return _imageData == null ? null : _imageData.getImage();
    }

    public Dimension getPreferredSize()
    {
        Image image = getImage();
        if (image == null) return new Dimension(0, 0);
        // Rounded up so the whole scaled image fits: a width of 101 pixels at zoom 1.5 gives 152.
        return new Dimension((int)Math.ceil(image.getWidth(this) * _zoomFactor),
                             (int)Math.ceil(image.getHeight(this) * _zoomFactor));
    }

    /** Where the image's top left corner is drawn: centred in a component larger than it. */
    private Point getImageOrigin()
    {
        Dimension size = getPreferredSize();
        // For a component 500 wide and an image 300 wide, the image starts at x 100; when the
        // component is smaller than the image, the origin stays at 0.
        return new Point(Math.max(0, (getWidth() - size.width) / 2), Math.max(0, (getHeight() - size.height) / 2));
    }

    protected void paintComponent(Graphics g)
    {
        Image image = getImage();
        if (image != null)
        {
            Dimension size = getPreferredSize();
            Point origin = getImageOrigin();
            g.drawImage(image, origin.x, origin.y, size.width, size.height, this);
        }
        if (_paintZoomRect != null)
        {
            // A copy of the Graphics takes the black dashed stroke, 3 pixels on and 3 off, so the
            // caller's settings are left as they were.
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setColor(Color.black);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {3, 3}, 0));
            g2.drawRect(_paintZoomRect.x, _paintZoomRect.y, _paintZoomRect.width, _paintZoomRect.height);
            g2.dispose();
        }
    }

    public void setZoomFactor(double zoomFactor)
    {
        _zoomFactor = zoomFactor;
        // revalidate lets the scroll pane pick up the new preferred size.
        revalidate();
        repaint();
    }

    /**
     * Keeps the image point under targetPoint (in this component's coordinates) at the same place
     * in the view.
     */
    public void setZoomFactor(double zoomFactor, Point targetPoint)
    {
        JViewport viewport = getViewport();
        // Without a viewport or a point there is nothing to hold in place, so only the zoom
        // changes.
        if (viewport == null || targetPoint == null)
        {
            setZoomFactor(zoomFactor);
            return;
        }
        Point origin = getImageOrigin();
        double imageX = (targetPoint.x - origin.x) / _zoomFactor;
        double imageY = (targetPoint.y - origin.y) / _zoomFactor;
        Point inView = SwingUtilities.convertPoint(this, targetPoint, viewport);
        setZoomFactor(zoomFactor);
        // validate lays the view out at its new size before getImageOrigin reads it, since the
        // centring depends on the new width and height.
        viewport.validate();
        Point newOrigin = getImageOrigin();
        // At zoom 1 with origin 0, a target (100, 50) shown at (40, 20) in the view is at (200,
        // 100) after zoom 2, so the view scrolls to (160, 80), clamped by scrollViewTo.
        int x = (int)(newOrigin.x + imageX * zoomFactor) - inView.x;
        int y = (int)(newOrigin.y + imageY * zoomFactor) - inView.y;
        scrollViewTo(viewport, x, y);
    }

    /** Zooms so that the given area of this component fills the view. */
    public void setZoomRect(Rectangle zoomRect)
    {
        JViewport viewport = getViewport();
        // An empty rectangle would make the factor infinite, so it, like a missing viewport,
        // leaves the zoom unchanged.
        if (zoomRect == null || zoomRect.width <= 0 || zoomRect.height <= 0 || viewport == null) return;
        Point origin = getImageOrigin();
        double imageX = (zoomRect.x - origin.x) / _zoomFactor;
        double imageY = (zoomRect.y - origin.y) / _zoomFactor;
        Dimension extent = viewport.getExtentSize();
        // The smaller ratio keeps the whole rectangle visible: a view of 400 by 300 and a
        // rectangle of 100 by 100 give factor 3, not 4.
        double factor = Math.min(extent.width / (double)zoomRect.width, extent.height / (double)zoomRect.height);
        double zoomFactor = _zoomFactor * factor;
        setZoomFactor(zoomFactor);
        viewport.validate();
        Point newOrigin = getImageOrigin();
        // The rectangle's top left corner ends up at the top left of the view.
        scrollViewTo(viewport, (int)(newOrigin.x + imageX * zoomFactor), (int)(newOrigin.y + imageY * zoomFactor));
    }

    public void setPaintZoomRect(Rectangle zoomRect)
    {
        _paintZoomRect = zoomRect;
        repaint();
    }

    public void updateVisibleRect(int deltaX, int deltaY)
    {
        JViewport viewport = getViewport();
        if (viewport == null) return;
        Point p = viewport.getViewPosition();
        // Scrolls by the deltas from the current view position, within the view's bounds.
        scrollViewTo(viewport, p.x + deltaX, p.y + deltaY);
    }

    private JViewport getViewport()
    {
        return (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
    }

    private static void scrollViewTo(JViewport viewport, int x, int y)
    {
        Component view = viewport.getView();
        Dimension extent = viewport.getExtentSize();
        // Clamps to the scrollable range: a view 1000 wide in an extent 400 wide scrolls x from 0
        // to 600, and a view narrower than the extent stays at 0.
        x = Math.max(0, Math.min(x, view.getWidth() - extent.width));
        y = Math.max(0, Math.min(y, view.getHeight() - extent.height));
        viewport.setViewPosition(new Point(x, y));
    }

    public double getZoomFactor()
    {
        return _zoomFactor;
    }

    public void dispose()
    {
        if (_imageData != null)
        {
            // The listener is removed before the data is disposed, so this component no longer
            // reacts to that data.
            _imageData.removeChangeListener(_dataListener);
            _imageData.dispose();
        }
    }

    public void addChangeListener(ChangeListener l)
    {
        _listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l)
    {
        _listeners.remove(ChangeListener.class, l);
    }

    private void fireChangeEvent()
    {
        // getListeners returns an array, so listeners added or removed while events are delivered
        // don't disturb this loop.
        ChangeListener[] listeners = _listeners.getListeners(ChangeListener.class);
        ChangeEvent event = new ChangeEvent(this);
        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].stateChanged(event);
        }
    }

    public MergeRange[] getRanges()
    {
        return _ranges;
    }

    public void updateRanges(MergeRange[] ranges)
    {
        // null is stored as an empty array, so getRanges never returns null.
        _ranges = ranges == null ? new MergeRange[0] : ranges;
        repaint();
    }

    public int getPosition()
    {
        return _position;
    }

    public Component getUIComponent()
    {
        return this;
    }

    public boolean isComponentEditable()
    {
        return _editable;
    }

    public void setComponentEditable(boolean editable)
    {
        _editable = editable;
    }
}
