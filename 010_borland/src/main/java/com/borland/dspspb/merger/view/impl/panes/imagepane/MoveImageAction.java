/*
 * Pans the images in the merge components by dragging. Pressing the mouse on any component's UI
 * swaps in a grab cursor on every component and records the press point. Each later drag shifts
 * the source component's visible rectangle by the distance moved since the last recorded point,
 * then revalidates and repaints all components. Releasing the mouse restores each component's
 * earlier cursor and clears the point. checkPoint is the state shared by the press/release
 * listener and the drag listener. Both listeners are single instances created lazily, so install
 * and uninstall add and remove the same objects.
 */
package com.borland.dspspb.merger.view.impl.panes.imagepane;

import com.borland.dspspb.merger.mergecomponent.imagemerge.MergeImageComponent;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class MoveImageAction extends ImageMergeActionBase {

	private MouseMotionListener moveImageMouseMotionListener;
	private MouseListener changeCursorMouseListener;
	private boolean grabState = false;
	/**
	 * Last mouse position, in viewport coordinates when a JViewport encloses the component. It is
	 * null outside a press/release pair, and the drag listener ignores events while it is null.
	 */
	private Point checkPoint;
	/**
	 * Static, so the custom cursor is built once, on the first press, and then shared by every
	 * instance and component.
	 */
	private static Cursor grabCursor;
	
	public MoveImageAction(ImageMergeApplicationPane appPane) {
		super("hand_tool_id", 
			  ResourceHelper.getString("image-merge-component_i18n", "MoveImageAction.moveImageActionNameId", "Move image"), 
			  ResourceHelper.getString("image-merge-component_i18n", "MoveImageAction.moveImageActionTooltipId", "Move image"), 
			  ResourceHelper.getString("image-merge-component_i18n", "MoveImageAction.moveImageActionDescriptionId", "Move image"), 
			  appPane);
	}

	/**
	 * Prefers the value stored under "LARGE_ICON" and falls back to the small icon; the result is
	 * null if neither is set.
	 */
	protected Icon getCursorIcon() {
		Icon icon = (Icon)getValue("LARGE_ICON");
		if (icon == null){
			icon = (Icon)getValue(Action.SMALL_ICON);
		}
		return icon;
	}

	/**
	 * The getters return the same listener object on every call, so uninstallListeners removes
	 * exactly what was added here. A fresh instance would leave the old listener attached.
	 */
	protected void installListeners() {
		MergeImageComponent[] mergeComponenets = getMergeComponents();
		for (int i = 0; i < mergeComponenets.length; i++) {
			Component uiComp = mergeComponenets[i].getUIComponent();
			uiComp.addMouseListener(getChangeCursorMouseListener());
			uiComp.addMouseMotionListener(getMoveImageMouseMotionListener());
		}
	}
	
	protected void uninstallListeners() {
		MergeImageComponent[] mergeComponenets = getMergeComponents();
		for (int i = 0; i < mergeComponenets.length; i++) {
			Component uiComp = mergeComponenets[i].getUIComponent();
			uiComp.removeMouseListener(getChangeCursorMouseListener());
			uiComp.removeMouseMotionListener(getMoveImageMouseMotionListener());
		}		
	}
		
	/**
	 * Stores each component's current cursor in the "old_hand_cursor" client property before
	 * replacing it, so unsetGrabCursor can put it back.
	 */
	private void setGrabCursor(){
		MergeImageComponent[] mergeComponenets = getMergeComponents();
		for (int i = 0; i < mergeComponenets.length; i++) {
			JComponent uiComp = (JComponent)mergeComponenets[i].getUIComponent();
			Cursor oldCursor = uiComp.getCursor();
			uiComp.putClientProperty("old_hand_cursor", oldCursor);
			if (grabCursor == null){
				Image image = createCursorImage(Icons.loadIcon("hand_grasp_32.gif"));
				// The hot spot comes from getHotSpot for the produced image, and the cursor is
				// cached in the static field.
				grabCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, getHotSpot(image), "grab cursor");
			}
			uiComp.setCursor(grabCursor); 
		}
	}
	
	private void unsetGrabCursor(){
		MergeImageComponent[] mergeComponenets = getMergeComponents();
		for (int i = 0; i < mergeComponenets.length; i++) {
			JComponent uiComp = (JComponent)mergeComponenets[i].getUIComponent();
			// Reads the saved cursor back and clears the property. If nothing was saved, setCursor
			// receives null, which in AWT means the component inherits its parent's cursor.
			Cursor cursor = (Cursor)uiComp.getClientProperty("old_hand_cursor");
			uiComp.putClientProperty("old_hand_cursor", null);
			uiComp.setCursor(cursor); 
		}		
	}
	
	private MouseListener getChangeCursorMouseListener(){
		if (changeCursorMouseListener == null){
			changeCursorMouseListener = new ChangeCursorMouseListener(); 
		}
		return changeCursorMouseListener;
	}
	
	private class ChangeCursorMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			grabState = true;
			setGrabCursor();
			// The start point is taken in the same coordinate frame as later drag points, so their
			// differences are real mouse movement.
			checkPoint = getConvertedPoint(e);
		}
		public void mouseReleased(MouseEvent e) {
			grabState = false;
			unsetGrabCursor();
			checkPoint = null;
		}

	}

	/**
	 * Viewport coordinates stay fixed while the view scrolls under the mouse, so successive points
	 * give the pointer's actual travel. With no enclosing JViewport, the point stays in component
	 * coordinates.
	 */
	private Point getConvertedPoint(MouseEvent e){
		Point point = e.getPoint();
		Component c = e.getComponent();
		JViewport viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, c);
		if (viewport == null){
			return point;
		}
		return SwingUtilities.convertPoint(c,point,viewport);
	}
	
	private MouseMotionListener getMoveImageMouseMotionListener(){
		if (moveImageMouseMotionListener == null){
			moveImageMouseMotionListener = new MoveImageMouseMotionListener(); 
		}
		return moveImageMouseMotionListener;
	}
	
	
	private class MoveImageMouseMotionListener implements MouseMotionListener {

		public void mouseDragged(MouseEvent e) {
			if (checkPoint == null){
				return;
			}
			boolean moved = false; 
			Point mousePoint = getConvertedPoint(e);
			Component sourceComponent = e.getComponent();
			MergeImageComponent[] mergeComponenets = getMergeComponents();
			for (int i = 0; i < mergeComponenets.length; i++) {
				if (mergeComponenets[i].getUIComponent() == sourceComponent){
					// The delta is old minus new. A press at (100,50) dragged to (90,60) passes
					// (10,-10). checkPoint then advances so the next drag is measured
					// incrementally.
					mergeComponenets[i].updateVisibleRect(checkPoint.x - mousePoint.x, checkPoint.y - mousePoint.y);
					checkPoint = mousePoint;
					moved = true;
					break;
				}
			}
			// Only the source component's rectangle was updated, but every component is
			// revalidated and repainted.
			if (moved){
				for (int i = 0; i < mergeComponenets.length; i++) {
					JComponent uiComp = (JComponent)mergeComponenets[i].getUIComponent();
					uiComp.revalidate();
					uiComp.repaint();
				}
			}
			return;
		}
		public void mouseMoved(MouseEvent e) {
		}
		
	}
	
}
