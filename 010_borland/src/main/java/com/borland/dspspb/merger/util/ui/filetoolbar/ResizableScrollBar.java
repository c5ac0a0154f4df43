/*
 * A scroll bar that is really a container: it holds a plain JScrollBar delegate and an optional
 * corner component placed after it along the scroll axis. Value, range, model, increment and
 * listener calls are forwarded to the delegate, so the wrapper's own inherited scroll bar state is
 * bypassed. The unit and block increment getters that take a direction first ask the owning scroll
 * pane's viewport view when it is Scrollable. ScrollBarLayout splits the space between delegate
 * and corner, and AbstractScrollBarDragCorner is a grip panel that turns mouse drags into
 * updateWindowSize calls.
 */
package com.borland.dspspb.merger.util.ui.filetoolbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ScrollBarUI;

public class ResizableScrollBar extends JScrollBar {
    /**
     * Returned by getUIClassID, so look-and-feel lookups for this component resolve as for a panel
     * rather than a scroll bar.
     */
    private static final String uiClassID = "PanelUI";

    /**
     * The visible scroll bar that owns the model, increments and adjustment listeners; nearly
     * every accessor below forwards to it.
     */
    private JScrollBar myDelegate;
    /**
     * Assigned only in addImpl, which keeps at most one corner child besides the delegate.
     */
    private Component myCornerComponent;
    /**
     * Read by both direction-taking increment getters, which dereference it without a check, so it
     * must be non-null before they are called.
     */
    private JScrollPane _scrollPane;

    /**
     * The layout is set before the delegate is added so ScrollBarLayout sizes it; the increment
     * setters are overridden, so 90 and 30 land on the delegate.
     */
    private ResizableScrollBar(int orientation, int value, int extent, int min, int max) {
        super();
        setLayout(new ScrollBarLayout());
        myDelegate = new JScrollBar(orientation, value, extent, min, max);
        add(myDelegate);
        setBlockIncrement(90);
        setUnitIncrement(30);
    }

    public ResizableScrollBar(int orientation, JScrollPane scrollPane) {
        // Defaults give the delegate value 0, extent 10 and range 0 to 100 until the scroll pane
        // updates the model.
        this(orientation, 0, 10, 0, 100);
        _scrollPane = scrollPane;
    }

    /**
     * Ignoring every ScrollBarUI keeps the wrapper from painting a second scroll bar behind the
     * delegate, which paints itself.
     */
    public void setUI(ScrollBarUI ui) {
    }

    public ScrollBarUI getUI() {
        return null;
    }

    /**
     * The argument is not a ScrollBarUI, so this reaches JComponent's setUI(ComponentUI) and
     * installs an empty UI; the superclass constructor calls updateUI before myDelegate is
     * assigned, so this method must not touch the delegate.
     */
    public void updateUI() {
        setUI(new ComponentUI() {});
    }

    public String getUIClassID() {
        return uiClassID;
    }

    public int getOrientation() {
        return myDelegate.getOrientation();
    }

    public void setOrientation(int orientation) {
        myDelegate.setOrientation(orientation);
    }

    public BoundedRangeModel getModel() {
        return myDelegate.getModel();
    }

    public void setModel(BoundedRangeModel newModel) {
        myDelegate.setModel(newModel);
    }

    /**
     * With a Scrollable view the step comes from the view for the current visible rectangle;
     * otherwise it is the delegate's stored unit increment, 30 unless changed.
     */
    public int getUnitIncrement(int direction) {
        JViewport vp = _scrollPane.getViewport();
        if (vp != null && vp.getView() instanceof Scrollable) {
            Scrollable view = (Scrollable) vp.getView();
            Rectangle vr = vp.getViewRect();
            return view.getScrollableUnitIncrement(vr, getOrientation(), direction);
        } else {
            return myDelegate.getUnitIncrement(direction);
        }
    }

    public void setUnitIncrement(int unitIncrement) {
        myDelegate.setUnitIncrement(unitIncrement);
    }

    /**
     * A null viewport falls back to the inherited JScrollBar implementation; a Scrollable view
     * decides the step; any other view scrolls one page, e.g. a vertical bar over a viewport whose
     * extent is 400 pixels high returns 400.
     */
    public int getBlockIncrement(int direction) {
        JViewport vp = _scrollPane.getViewport();
        if (vp == null) {
            return super.getBlockIncrement(direction);
        } else if (vp.getView() instanceof Scrollable) {
            Scrollable view = (Scrollable) vp.getView();
            Rectangle vr = vp.getViewRect();
            return view.getScrollableBlockIncrement(vr, getOrientation(), direction);
        } else if (getOrientation() == VERTICAL) {
            return vp.getExtentSize().height;
        } else {
            return vp.getExtentSize().width;
        }
    }

    public void setBlockIncrement(int blockIncrement) {
        myDelegate.setBlockIncrement(blockIncrement);
    }

    /**
     * Unlike the overloads above, the no-argument getters return the delegate's stored values
     * without consulting the viewport.
     */
    public int getUnitIncrement() {
        return myDelegate.getUnitIncrement();
    }

    public int getBlockIncrement() {
        return myDelegate.getBlockIncrement();
    }

    public int getValue() {
        return myDelegate.getValue();
    }

    public void setValue(int value) {
        myDelegate.setValue(value);
    }

    public int getVisibleAmount() {
        return myDelegate.getVisibleAmount();
    }

    public void setVisibleAmount(int extent) {
        myDelegate.setVisibleAmount(extent);
    }

    public int getMinimum() {
        return myDelegate.getMinimum();
    }

    public void setMinimum(int minimum) {
        myDelegate.setMinimum(minimum);
    }

    public int getMaximum() {
        return myDelegate.getMaximum();
    }

    public void setMaximum(int maximum) {
        myDelegate.setMaximum(maximum);
    }

    public boolean getValueIsAdjusting() {
        return myDelegate.getValueIsAdjusting();
    }

    public void setValueIsAdjusting(boolean b) {
        myDelegate.setValueIsAdjusting(b);
    }

    public void setValues(int newValue, int newExtent, int newMin, int newMax) {
        myDelegate.setValues(newValue, newExtent, newMin, newMax);
    }

    public void addAdjustmentListener(AdjustmentListener l) {
        myDelegate.addAdjustmentListener(l);
    }

    public void removeAdjustmentListener(AdjustmentListener l) {
        myDelegate.removeAdjustmentListener(l);
    }

    public AdjustmentListener[] getAdjustmentListeners() {
        return myDelegate.getAdjustmentListeners();
    }

    /**
     * Builds a single event with this wrapper as source and delivers it to the listeners
     * registered on the delegate; with none registered it returns before allocating the event.
     */
    protected void fireAdjustmentValueChanged(int id, int type, int value) {
        Object[] listeners = getAdjustmentListeners();
        AdjustmentEvent e = null;
        if (listeners == null || listeners.length == 0)
            return;
        e = new AdjustmentEvent(this, id, type, value);
        for (int i = 0; i < listeners.length; i++) {
            ((AdjustmentListener) listeners[i]).adjustmentValueChanged(e);
        }
    }

    /**
     * Propagates to every child, so both the delegate and any corner component are enabled or
     * disabled together with the wrapper.
     */
    public void setEnabled(boolean x) {
        super.setEnabled(x);
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++)
            children[i].setEnabled(x);
    }

    /**
     * Stacks the delegate and the corner along the scroll axis, using the full cross-axis size for
     * both.
     */
    private class ScrollBarLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        /**
         * Sums the two sizes along the axis and takes the larger across it, plus insets; e.g. a
         * horizontal delegate preferring 100x17 with a 17x17 corner and no insets gives 117x17. A
         * parent of another type gets 0x0.
         */
        public Dimension preferredLayoutSize(Container parent) {
            if (!(parent instanceof ResizableScrollBar))
                return new Dimension();
            ResizableScrollBar advancedScrollBar = (ResizableScrollBar) parent;
            Dimension scrollBarSize = advancedScrollBar.getDelegateScrollBar().getPreferredSize();
            Component additionalComponent = advancedScrollBar.getCornerComponent();
            Dimension additionalComponentSize;
            if (additionalComponent == null)
                additionalComponentSize = new Dimension();
            else
                additionalComponentSize = additionalComponent.getPreferredSize();
            Insets i = advancedScrollBar.getInsets();
            int w = 0;
            int h = 0;
            switch (advancedScrollBar.getOrientation()) {
                case HORIZONTAL:
                    w = i.left + i.right + scrollBarSize.width + additionalComponentSize.width;
                    h = i.top + i.bottom + Math.max(scrollBarSize.height, additionalComponentSize.height);
                    break;
                case VERTICAL:
                    w = i.left + i.right + Math.max(scrollBarSize.width, additionalComponentSize.width);
                    h = i.top + i.bottom + scrollBarSize.height + additionalComponentSize.height;
                    break;
            }
            return new Dimension(w, h);
        }

        /**
         * Same arithmetic as preferredLayoutSize but with minimum sizes, so the wrapper never asks
         * for less than the delegate's minimum plus the corner's minimum.
         */
        public Dimension minimumLayoutSize(Container parent) {
            if (!(parent instanceof ResizableScrollBar))
                return new Dimension();
            ResizableScrollBar advancedScrollBar = (ResizableScrollBar) parent;
            Dimension scrollBarSize = advancedScrollBar.getDelegateScrollBar().getMinimumSize();
            Component additionalComponent = advancedScrollBar.getCornerComponent();
            Dimension additionalComponentSize;
            if (additionalComponent == null)
                additionalComponentSize = new Dimension();
            else
                additionalComponentSize = additionalComponent.getMinimumSize();
            Insets i = advancedScrollBar.getInsets();
            int w = 0;
            int h = 0;
            switch (advancedScrollBar.getOrientation()) {
                case HORIZONTAL:
                    w = i.left + i.right + scrollBarSize.width + additionalComponentSize.width;
                    h = i.top + i.bottom + Math.max(scrollBarSize.height, additionalComponentSize.height);
                    break;
                case VERTICAL:
                    w = i.left + i.right + Math.max(scrollBarSize.width, additionalComponentSize.width);
                    h = i.top + i.bottom + scrollBarSize.height + additionalComponentSize.height;
                    break;
            }
            return new Dimension(w, h);
        }

        public void layoutContainer(Container parent) {
            if (!(parent instanceof ResizableScrollBar))
                return;
            ResizableScrollBar scrollBar = (ResizableScrollBar) parent;
            // Orientation is read from the delegate, so changing it there switches which axis the
            // children are stacked along.
            switch (scrollBar.getOrientation()) {
                case HORIZONTAL:
                    layoutHorisontalScrollBar(scrollBar);
                    break;
                case VERTICAL:
                    layoutVerticalScrollBar(scrollBar);
                    break;
            }
        }

        /**
         * When the space fits the delegate's minimum plus the corner's preferred height, the
         * corner gets its preferred height at the bottom and the delegate the rest; e.g. inner
         * height 200 with a 17-pixel corner gives the delegate 183.
         */
        private void layoutVerticalScrollBar(ResizableScrollBar advancedScrollBar) {
            Insets i = advancedScrollBar.getInsets();
            Rectangle placeRectangle = new Rectangle(i.left, i.top, advancedScrollBar.getWidth() - i.left - i.right,
                    advancedScrollBar.getHeight() - i.top - i.bottom);
            Component scroller = advancedScrollBar.getDelegateScrollBar();
            Component additionalComponent = advancedScrollBar.getCornerComponent();
            if (additionalComponent == null) {
                scroller.setBounds(placeRectangle);
                return;
            }
            Dimension scrollerMinSize = scroller.getMinimumSize();
            Dimension componentPrefSize = additionalComponent.getPreferredSize();
            // Short of space the delegate keeps its minimum height and the corner takes what is
            // left; e.g. inner height 50, delegate minimum 40, corner 17 leaves the corner 10
            // pixels.
            if (placeRectangle.height < scrollerMinSize.height + componentPrefSize.height) {
                // Clamping stops the delegate from extending past the inner area; the corner then
                // gets zero height.
                if (scrollerMinSize.height > placeRectangle.height)
                    scrollerMinSize.height = placeRectangle.height;
                scroller.setBounds(placeRectangle.x, placeRectangle.y, placeRectangle.width, scrollerMinSize.height);
                additionalComponent
                        .setBounds(placeRectangle.x, placeRectangle.y + scrollerMinSize.height, placeRectangle.width,
                                placeRectangle.height - scrollerMinSize.height);
            } else {
                scroller.setBounds(placeRectangle.x, placeRectangle.y, placeRectangle.width,
                        placeRectangle.height - componentPrefSize.height);
                additionalComponent
                        .setBounds(placeRectangle.x, placeRectangle.y + placeRectangle.height - componentPrefSize.height,
                                placeRectangle.width, componentPrefSize.height);
            }
        }

        /**
         * Mirror of the vertical layout along the width: the corner sits at the right edge with
         * its preferred width, or takes the leftover when the delegate's minimum width does not
         * leave room.
         */
        private void layoutHorisontalScrollBar(ResizableScrollBar advancedScrollBar) {
            Insets i = advancedScrollBar.getInsets();
            Rectangle placeRectangle = new Rectangle(i.left, i.top, advancedScrollBar.getWidth() - i.left - i.right,
                    advancedScrollBar.getHeight() - i.top - i.bottom);
            Component scroller = advancedScrollBar.getDelegateScrollBar();
            Component additionalComponent = advancedScrollBar.getCornerComponent();
            if (additionalComponent == null) {
                scroller.setBounds(placeRectangle);
                return;
            }
            Dimension scrollerMinSize = scroller.getMinimumSize();
            Dimension componentPrefSize = additionalComponent.getPreferredSize();
            if (placeRectangle.width < scrollerMinSize.width + componentPrefSize.width) {
                // With inner width below the delegate's minimum, the delegate fills the whole
                // width and the corner gets zero width.
                if (scrollerMinSize.width > placeRectangle.width)
                    scrollerMinSize.width = placeRectangle.width;
                scroller.setBounds(placeRectangle.x, placeRectangle.y, scrollerMinSize.width, placeRectangle.height);
                additionalComponent
                        .setBounds(placeRectangle.x + scrollerMinSize.width, placeRectangle.y,
                                placeRectangle.width - scrollerMinSize.width, placeRectangle.height);
            } else {
                scroller.setBounds(placeRectangle.x, placeRectangle.y, placeRectangle.width - componentPrefSize.width,
                        placeRectangle.height);
                additionalComponent
                        .setBounds(placeRectangle.x + placeRectangle.width - componentPrefSize.width, placeRectangle.y,
                                componentPrefSize.width, placeRectangle.height);
            }
        }
    }

    /**
     * Goes through add so addImpl records the component and removes any previous corner; a null
     * argument is ignored and leaves the old corner in place.
     */
    public void setCornerComponent(Component component) {
        add(component);
    }

    public Component getCornerComponent() {
        return myCornerComponent;
    }

    public JScrollBar getDelegateScrollBar() {
        return myDelegate;
    }

    /**
     * Every child other than the delegate is treated as the corner, so adding a new one removes
     * the old one and the container holds at most the delegate plus one corner.
     */
    protected void addImpl(Component component, Object constraints, int index) {
        if (component == null)
            return;
        if (component != myDelegate) {
            if (myCornerComponent != null)
                remove(myCornerComponent);
            myCornerComponent = component;
        }
        super.addImpl(component, constraints, index);
    }

    /**
     * Square grip panel meant to be a corner component; subclasses receive mouse points in this
     * panel's coordinates through updateWindowSize.
     */
    public abstract static class AbstractScrollBarDragCorner extends JPanel {
        /**
         * Pixels the mouse must move on either axis after a press before a drag counts as a
         * resize.
         */
        private static final int DRAG_THRESHOLD = 4;
        private Point lastMousePressPoint;
        private boolean dragging = false;

        public AbstractScrollBarDragCorner() {
            setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
            installListeners();
        }

        protected abstract void updateWindowSize(Point point);

        /**
         * Holds the point of the current press; it is null when no press is in progress, since
         * release clears it.
         */
        protected Point getLastMousePressPoint() {
            return lastMousePressPoint;
        }

        /**
         * Sizing the panel to the look and feel's scroll bar width makes it a square matching the
         * bar's thickness, and the background follows the theme's control colour.
         */
        public void updateUI() {
            super.updateUI();
            setBackground(UIManager.getColor("control"));
            int scrollBarWidth = UIManager.getInt("ScrollBar.width");
            setPreferredSize(new Dimension(scrollBarWidth, scrollBarWidth));
        }

        /**
         * Draws four dark diagonals at offsets 2, 5, 8 and 11 from the bottom-right corner, then
         * four light ones one pixel further out at 3, 6, 9 and 12, each from the bottom edge to
         * the right edge, giving an etched grip.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            int width = getWidth();
            int height = getHeight();
            Color background = getBackground();
            g.setColor(background.darker());
            int shift = 2;
            for (int i = 0; i < 4; i++) {
                g.drawLine(width - shift - i * 3, height - 1, width - 1, height - shift - i * 3);
            }
            g.setColor(background.brighter());
            shift = 3;
            for (int i = 0; i < 4; i++) {
                g.drawLine(width - shift - i * 3, height - 1, width - 1, height - shift - i * 3);
            }
        }

        private void installListeners() {
            MouseInputListener listener = new TrackPointMouseInputListener();
            addMouseListener(listener);
            addMouseMotionListener(listener);
        }

        /**
         * Press records the point; drags only start resizing after the threshold is crossed; then
         * every drag and the final release report the current point to updateWindowSize.
         */
        private class TrackPointMouseInputListener extends MouseInputAdapter {
            public void mousePressed(MouseEvent e) {
                lastMousePressPoint = e.getPoint();
            }

            public void mouseReleased(MouseEvent e) {
                // A click or small wiggle that never crossed the threshold ends without any
                // updateWindowSize call.
                if (dragging && lastMousePressPoint != null) {
                    updateWindowSize(e.getPoint());
                    dragging = false;
                }
                lastMousePressPoint = null;
            }

            public void mouseDragged(MouseEvent e) {
                // Drags without a recorded press, such as ones that began outside this panel, are
                // ignored.
                if (lastMousePressPoint == null)
                    return;
                Point point = e.getPoint();
                if (dragging) {
                    updateWindowSize(point);
                } else {
                    // The check is strictly greater: pressing at (5,5) and dragging to (9,7) moves
                    // 4 and 2 pixels and does not start a drag, while reaching (10,5) does; the
                    // event that crosses the threshold sets the flag but does not resize.
                    if (Math.abs(point.x - lastMousePressPoint.x) > DRAG_THRESHOLD ||
                            Math.abs(point.y - lastMousePressPoint.y) > DRAG_THRESHOLD)

                        dragging = true;
                }
            }
        }
    }

}
