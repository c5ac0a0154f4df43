package com.borland.dspspb.merger.util.ui.popupwindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Layout manager for popup layer, clients of this class should not use it.
 *
 */
public class PopupLayerLayout implements LayoutManager{

    /**
     * We should return some non <code>null</code>
     */
    private static final Dimension FAKE_DIMENSION = new Dimension();

    /**
     * One calculator serves every popup. Its results are read right after each calculate, before
     * the next call overwrites them.
     */
    private ComponentAreaCalculator _componentAreaCalculator;

    public PopupLayerLayout(){
        super();
        _componentAreaCalculator = new ComponentAreaCalculator();
    }

    /**
     * The layer is sized by PopupLayer.adjustBounds, so these sizes are not used to place it; a
     * shared zero Dimension is returned.
     */
    public Dimension preferredLayoutSize(Container parent) {
        return FAKE_DIMENSION;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return FAKE_DIMENSION;
    }
    /**
     * Popups are placed from their own properties, so no constraints are kept.
     */
    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    /**
     * Only PopupWindow children of a PopupLayer are placed. Any other child, or any child of
     * another parent, gets zero bounds and so is not seen.
     */
    public void layoutContainer(Container parent) {
        int componentCount = parent.getComponentCount();
        boolean isPopupLayer = parent instanceof PopupLayer;
        for(int i = 0; i < componentCount; i++){
            Component component = parent.getComponent(i);
            if(isPopupLayer && component instanceof PopupWindow){
                layoutPopupWindow((PopupLayer)parent, (PopupWindow)component);
            }else{
                component.setBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Set size and bounds of popoup window. It uses
     * <br>- preffered window size
     * <br>- window insets
     * <br>- focus of user attention
     * <br>- alignment-X
     * <br>- alignment-Y
     * <br>The window is shrunk to fit the visible area of its component
     * (reduced by the insets) and then positioned on both axes relative to
     * the focus of user attention.
     * @param  layer           popup layer holding the window
     * @param  window          popup
     */
    private void layoutPopupWindow(PopupLayer layer, PopupWindow window){
        Component windowComponent = window.getComponent();
        JLayeredPane layeredPane = layer.getLayeredPane();

        //TODO wrap insets with some special class (wrappers)
        Insets insets = window.getWindowInsets();
        Rectangle focusOfAttention = window.getFocusOfUserAttention();
        Rectangle windowBounds = new Rectangle();
        windowBounds.setSize(window.getPreferredSize());

        try{
            _componentAreaCalculator.calculate(windowComponent, layeredPane);
            // Copied because getVisibleArea returns the calculator's own instance.
            Rectangle windowPlacementRect = new Rectangle(
                    _componentAreaCalculator.getVisibleArea());
            // Shrinks the area by the insets. For example, a visible area 100x80 at (10,20) with
            // insets of 5 gives 90x70 at (15,25). Math.max keeps the size at 0 when the insets
            // exceed it.
            windowPlacementRect.x += insets.left;
            windowPlacementRect.y += insets.top;
            windowPlacementRect.width =
                    Math.max(
                            0,
                            windowPlacementRect.width - insets.left - insets.right);
            windowPlacementRect.height =
                    Math.max(
                            0,
                            windowPlacementRect.height - insets.top - insets.bottom);

            //if size of the window is larger than window for it, then we
            //will shrink size to placement rect.
            //Remaining aligning below works also, but to avoid intersection
            //of coordinates immidiately set width and height to
            //max value possible.
            if(windowBounds.width > windowPlacementRect.width){
                windowBounds.width = windowPlacementRect.width;
            }
            if(windowBounds.height > windowPlacementRect.height){
                windowBounds.height = windowPlacementRect.height;
            }

            // The focus comes from a getter copy, so shifting it here leaves the stored value
            // alone. It is moved from component coordinates into layered pane coordinates, then
            // clipped to the placement rectangle.
            if(focusOfAttention != null){
                focusOfAttention.x += _componentAreaCalculator.getComponentBounds().x;
                focusOfAttention.y += _componentAreaCalculator.getComponentBounds().y;
                SwingUtilities.computeIntersection(
                        windowPlacementRect.x, windowPlacementRect.y,
                        windowPlacementRect.width, windowPlacementRect.height,
                        focusOfAttention);
            }else{
                // With no focus, a zero-size point at the placement corner is used. Its zero
                // length turns off both sticking and side placement.
                focusOfAttention = new Rectangle();
                focusOfAttention.setLocation(
                        windowPlacementRect.x, windowPlacementRect.y);
            }

            //calc x position
            windowBounds.x =
                    calculateStartOfSegment(
                            windowPlacementRect.x,
                            windowPlacementRect.width,
                            windowBounds.width,
                            focusOfAttention.x,
                            focusOfAttention.width,
                            window.getAlignmentX(),
                            window.getStretchAxis() == PopupWindow.Y_AXIS,
                            window.isStuckToFocusOfUserAttention());

            //calc y position
            windowBounds.y =
                    calculateStartOfSegment(
                            windowPlacementRect.y,
                            windowPlacementRect.height,
                            windowBounds.height,
                            focusOfAttention.y,
                            focusOfAttention.height,
                            window.getAlignmentY(),
                            window.getStretchAxis() == PopupWindow.X_AXIS,
                            window.isStuckToFocusOfUserAttention());

            window.setBounds(windowBounds);
        }catch(LayoutCalculationException e){
            // The component is not under the layered pane, so the popup gets zero bounds and is
            // not seen.
            e.printStackTrace();
            //hide window by putting it at invisible location
            window.setBounds(0, 0, 0, 0);
        }
    }

    /**
     * Calculate start point of segment which must be positioned
     * inside defined bounds and must be positioned with relation to given focus.
     * @param boundStart defining bounds
     * @param boundLenght defining bounds
     * @param segmentLength length of segment which should be positioned in covered area
     * @param focusStart start of focus of user attention on given axis
     * @param focusLength focus side length on given axis
     * @param alignment alignment of segment (clamped to [0, 1] range)
     * @param stickToFocus if <code>true</code> and focus is not empty then
     * the alignment is applied relative to the center of focus
     * @return start of segment
     */
    private int calcAlignedSigmentPosition(int boundStart, int boundLenght,
            int segmentLength, int focusStart, int focusLength, float alignment,
            boolean stickToFocus){

        // Works on segment centers. For example, boundStart 10, boundLength 100 and segmentLength
        // 40 give min 30 and max 60 above it. Alignment 0.5 without focus then gives center
        // 30+30=60 and start 40.
        int minAvailablePoint = boundStart + segmentLength/2;
        int maxAvailablePoint = boundLenght - segmentLength;

        //no valid points
        if(maxAvailablePoint <= 0){
            // The segment already fills boundLength, so there is no room to align in.
            return boundStart;
        }

        int segmentCenter = 0;

        //shift is needed, reducing problem to [0, maxAvailable] coords
        focusStart -= minAvailablePoint;

        //focus center coord
        int focusCenter = focusStart + focusLength / 2;

        alignment = Math.max(alignment, 0);
        alignment = Math.min(alignment, 1);

        // Piecewise linear in alignment: 0 maps to center 0, 0.5 to focusCenter and 1 to
        // maxAvailablePoint. Both branches give focusCenter at 0.5.
        if(stickToFocus && focusLength > 0){
            // A focus center outside [0, max] pins the segment center near that end.
            if(focusCenter < 0){//arbitary chosen
                segmentCenter = 0;
            }else if(focusCenter > maxAvailablePoint){//arbitary chosen
                segmentCenter = maxAvailablePoint - 1;
            }else{
                if (alignment <= 0.5){
                    segmentCenter = (int)(2*focusCenter*alignment);
                }else{
                    int k = 2*(maxAvailablePoint - focusCenter);
                    int b = maxAvailablePoint - k;
                    segmentCenter = (int)(k*alignment + b);
                }
            }
        }else{
            segmentCenter = (int)(maxAvailablePoint*alignment);
        }

        // Whatever branch ran, the center stays within [0, maxAvailablePoint].
        segmentCenter = Math.max(0, segmentCenter);
        segmentCenter = Math.min(maxAvailablePoint, segmentCenter);

        //restore true position
        segmentCenter += minAvailablePoint;

        //get segment start
        int segmentStart = segmentCenter - segmentLength/2;
        return segmentStart;
    }

    /**
     * Calculate start point of segment which must be positioned
     * inside defined bounds and must be positioned with relation to given focus.
     * @param boundStart defining bounds
     * @param boundLength defining bounds
     * @param segmentLength length of segment which should be positioned in covered area
     * @param focusStart start of focus of user attention on given axis
     * @param focusLength focus side length on given axis
     * @param alignment alignment of segment (in [0, 1] range)
     * @param noFocusSegmentPlacement if <code>true</code> the segment is not laid
     * IN focus but besides it (if possible)
     * @param stickToFocus if <code>true</code> the alignment is relative to the focus
     * @return start of segment
     */
    private int calculateStartOfSegment(int boundStart, int boundLength,
            int segmentLength, int focusStart, int focusLength, float alignment,
            boolean noFocusSegmentPlacement, boolean stickToFocus){

        int segmentStart = calcAlignedSigmentPosition(boundStart, boundLength,
                segmentLength, focusStart, focusLength, alignment, stickToFocus);

        // Only when side placement is requested and the focus has length; otherwise the aligned
        // position stands.
        if(noFocusSegmentPlacement && focusLength != 0){
            // Half-open overlap test: a segment that only touches the focus edge is not moved.
            if( ! ((segmentStart + segmentLength) <= focusStart
                    || (focusStart + focusLength) <= segmentStart)){

                int freeSpaceBeforeFocus = focusStart - boundStart;
                // The space before the focus must strictly exceed segmentLength to place the
                // segment there.
                if(freeSpaceBeforeFocus > segmentLength){
                    return (focusStart - segmentLength);
                }

                int freeSpaceAfterFocus = boundStart + boundLength - (focusStart + focusLength);
                if(freeSpaceAfterFocus > segmentLength){
                    return (focusStart + focusLength);
                }

                if(freeSpaceBeforeFocus > freeSpaceAfterFocus){
                    return boundStart;
                }else{
                    return boundStart + boundLength - segmentLength;
                }
            }else{
                return segmentStart;
            }
        }else{
            //by default we assume that focus is a "point"
            return segmentStart;
        }
    }
}
