/*
 * Zoom tool for the merge components, built for either zoom in or zoom out. A click multiplies or
 * divides the clicked component's zoom factor by 1.1 around the click point, then revalidates and
 * repaints every component. In zoom-in mode a drag also draws a rectangle on the component, and
 * releasing the mouse hands that rectangle to the component as its zoom rect. initDragPoint,
 * zoomRect and zoomRectangleArmed are shared between the drag listener and the mouse listener.
 * Both listeners are single lazily created instances, so install and uninstall add and remove the
 * same objects.
 */
package com.borland.dspspb.merger.view.impl.panes.imagepane;

import com.borland.dspspb.merger.mergecomponent.imagemerge.MergeImageComponent;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

public class ScaleImageAction extends ImageMergeActionBase {
	
	private MouseMotionListener dragMouseMotionListener;
	private MouseListener zoomMouseListener;
	/**
	 * Pixel tolerance on each axis; the rectangle starts only once the pointer moves 5 or more
	 * pixels in x or in y.
	 */
	private static final int MIN_DRAG_DISTANCE = 5;
	/**
	 * Anchor of the current drag, set by its first drag event; null when no drag is in progress.
	 */
	private Point initDragPoint;
	private Rectangle zoomRect;
	/**
	 * Set once a drag passes the threshold and a rectangle has been painted; the release applies
	 * the rectangle only when this is true.
	 */
	private boolean zoomRectangleArmed;
	/**
	 * Fixed at construction. It chooses the zoom direction and whether the drag listener is
	 * installed.
	 */
	private boolean in;
	
	public ScaleImageAction(ImageMergeApplicationPane appPane, boolean in) {
		super(in ? "zoom_in_id" : "zoom_out_id", 
			  in ? ResourceHelper.getString("image-merge-component_i18n", "ScaleImageAction.zoomInActionNameId", "Zoom in") : ResourceHelper.getString("image-merge-component_i18n", "ScaleImageAction.zoomOutActionNameId", "Zoom out"),
			  in ? ResourceHelper.getString("image-merge-component_i18n", "ScaleImageAction.zoomInActionTooltipId", "Zoom in") : ResourceHelper.getString("image-merge-component_i18n", "ScaleImageAction.zoomOutActionTooltipId", "Zoom out"), 
			  in ? ResourceHelper.getString("image-merge-component_i18n", "ScaleImageAction.zoomInActionDescriptionId", "Zoom in") : ResourceHelper.getString("image-merge-component_i18n", "ScaleImageAction.zoomOutActionDescriptionId", "Zoom out"), 
			  appPane);
		this.in = in;
	}

    protected Icon getCursorIcon() {
        Icon icon = (Icon)getValue("LARGE_ICON");
        if (icon == null){
            icon = (Icon)getValue(Action.SMALL_ICON);
        }
        return icon;
    }

    protected void installListeners() {
		MergeImageComponent[] mergeComponenets = getMergeComponents();
		for (int i = 0; i < mergeComponenets.length; i++) {
            JComponent uiComp = (JComponent)mergeComponenets[i].getUIComponent();
            uiComp.addMouseListener(getZoomMouseListener());
            // Only zoom in supports drawing a rectangle, so zoom out gets no motion listener.
            if (in){
	        	uiComp.addMouseMotionListener(getDragMouseMotionListener());
            }
		}        
    }
    
    protected void uninstallListeners() {
		MergeImageComponent[] mergeComponenets = getMergeComponents();
		for (int i = 0; i < mergeComponenets.length; i++) {
            JComponent uiComp = (JComponent)mergeComponenets[i].getUIComponent();
            uiComp.removeMouseListener(getZoomMouseListener());
            if (in){
	        	uiComp.removeMouseMotionListener(getDragMouseMotionListener());
            }
		}        
    }
    
    private MouseListener getZoomMouseListener(){
   		if (zoomMouseListener == null){
   			zoomMouseListener = new ZoomMouseListener();
   		}    	
   		return zoomMouseListener;
    }
    
    private class ZoomMouseListener extends MouseAdapter {
    	public void mouseClicked(MouseEvent e){
    		Component sourceComponent = e.getComponent();
    		MergeImageComponent[] mergeComponenets = getMergeComponents();
    		for (int i = 0; i < mergeComponenets.length; i++) {
	    		if (mergeComponenets[i].getUIComponent() == sourceComponent){
	    			double oldZoomFactor = mergeComponenets[i].getZoomFactor();
	    			// From 1.0 a zoom in gives 1.1 and a zoom out gives about 0.909; no bounds are
	    			// applied here.
	    			double newZoomFactor = in ? (oldZoomFactor * 1.1) : (oldZoomFactor / 1.1);
	    			mergeComponenets[i].setZoomFactor(newZoomFactor, e.getPoint());
		    		break;
		    	}
    		}
    		for (int i = 0; i < mergeComponenets.length; i++) {
                JComponent uiComp = (JComponent)mergeComponenets[i].getUIComponent();
                uiComp.revalidate();
                uiComp.repaint();
    		}
    	}
    	public void mouseReleased(MouseEvent e){
    		// Zoom out ignores releases because it never builds a rectangle.
    		if (!in){
    			return ;
    		}
    		if (initDragPoint != null){
        		MergeImageComponent mergeImageComp = getMergeImageComponent(e);
    			// A drag that stayed under the threshold is not armed. It only clears
    			// initDragPoint, so the next drag starts fresh.
    			if ((mergeImageComp != null) && zoomRectangleArmed){
    				zoomRectangleArmed = false;
    				mergeImageComp.setZoomRect(zoomRect);
    				zoomRect = null;
    				// Passing null clears the painted rectangle once the zoom rect has been
    				// applied.
    				mergeImageComp.setPaintZoomRect(null);
                    mergeImageComp.getUIComponent().repaint();
    			} 
    			initDragPoint = null;
    		}
    	}
    }
    
    private MouseMotionListener getDragMouseMotionListener(){
   		if (dragMouseMotionListener == null){
   			dragMouseMotionListener = new DragMouseListener();
   		}    	
   		return dragMouseMotionListener;
    }
    
    /**
     * Returns the merge component whose UI is the event source, or null if none matches.
     */
    private MergeImageComponent getMergeImageComponent(MouseEvent e){
		Component c = e.getComponent();
		MergeImageComponent[] mergeComponenets = getMergeComponents();
		for (int i = 0; i < mergeComponenets.length; i++) {
				if (mergeComponenets[i].getUIComponent() == c){
					return mergeComponenets[i];
				}
		}
		return null;    	
    }
    
    
    private class DragMouseListener implements MouseMotionListener {
        
        public void mouseMoved(MouseEvent e) {
        }
        
        public void mouseDragged(MouseEvent e) {
    		// The anchor is the position of the first drag event, not of the mouse press.
    		if (initDragPoint == null){
    			initDragPoint = e.getPoint();
                zoomRect = new Rectangle();
    		}
    		Point mousePoint = e.getPoint();
    		if ((Math.abs(initDragPoint.x - mousePoint.x) < MIN_DRAG_DISTANCE) && (Math.abs(initDragPoint.y - mousePoint.y) < MIN_DRAG_DISTANCE)){
    			return ;
    		}
    		MergeImageComponent mergeImageComp = getMergeImageComponent(e);
    		if (mergeImageComp == null){
    		    return;
    		}
    		// Normalises the rectangle for any drag direction. Anchor (50,40) with the mouse at
    		// (20,70) gives x=20, y=40, width 30, height 30.
    		int x = (mousePoint.x > initDragPoint.x) ? initDragPoint.x : mousePoint.x;
    		int y = (mousePoint.y > initDragPoint.y) ? initDragPoint.y : mousePoint.y;
    		int width = Math.abs(-initDragPoint.x + mousePoint.x);
    		int height = Math.abs(-initDragPoint.y + mousePoint.y);
            // The same Rectangle is updated in place, so setPaintZoomRect receives the same object
            // on every drag.
            zoomRect.x = x;
            zoomRect.y = y;
            zoomRect.width = width;
            zoomRect.height = height;
    		mergeImageComp.setPaintZoomRect(zoomRect);
    		zoomRectangleArmed = true;
            mergeImageComp.getUIComponent().repaint();
    	}
    }
        
}
