/*
 * Finds where a component sits inside a given layered pane and how much of it stays visible after
 * clipping by its ancestors. calculate recurses up to the pane, then adds each child's offset on
 * the way back down and intersects the running visible area with it. Each call overwrites the two
 * reused rectangles that the getters return.
 */
package com.borland.dspspb.merger.util.ui.popupwindow;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

//TODO remove (subcomponents of layout pane!)
class ComponentAreaCalculator{

    private Rectangle _visibleArea;

    private Rectangle _componentBounds;

    public ComponentAreaCalculator(){
        _visibleArea = new Rectangle();
        _componentBounds = new Rectangle();
    }

    public void calculate(Component component, JLayeredPane tester)
            throws LayoutCalculationException{
        // Reaching null, a window or an applet means the pane is not an ancestor of the component.
        if(component == null || component instanceof Window
                || component instanceof Applet){
            throw new LayoutCalculationException("Window component is in wrong hierarchy");
        }

        Rectangle bounds = component.getBounds();
        if(component == tester){
            _componentBounds.setBounds(bounds);
            _visibleArea.setBounds(bounds);
        }else{
            calculate(component.getParent(),tester);
            // Example: a pane at (0,0) sized 500x400 with a child at (10,20) sized 100x50 gives
            // bounds (10,20,100,50).
            _componentBounds.x += bounds.x;
            _componentBounds.y += bounds.y;
            _componentBounds.width = bounds.width;
            _componentBounds.height = bounds.height;
            SwingUtilities.computeIntersection(
                    _componentBounds.x, _componentBounds.y,
                    _componentBounds.width,_componentBounds.height,
                    _visibleArea);
        }
    }

    public Rectangle getVisibleArea() {
        return _visibleArea;
    }

    public Rectangle getComponentBounds() {
        return _componentBounds;
    }
}
