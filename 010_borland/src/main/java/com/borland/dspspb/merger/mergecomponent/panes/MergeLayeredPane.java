/*
 * Stacks the merge component's UI between a background layer and a handler layer, all given the
 * same bounds by OverlayLayout; the scroll pane uses this pane as its viewport view. The merge
 * component comes from the container for the given position. updateRanges forwards new ranges to
 * both the component and the handler layer before laying out again. Scroll increments come from
 * the component's UI when that UI is Scrollable.
 */
package com.borland.dspspb.merger.mergecomponent.panes;

import com.borland.dspspb.merger.mergecomponent.MergeComponent;
import com.borland.dspspb.merger.mergecomponent.MergeComponentContainer;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.handler.MergeHandlerLayer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;

public class MergeLayeredPane extends JLayeredPane implements Scrollable {
    /**
     * JLayeredPane paints higher layer numbers on top: the background at 0, the merge component at
     * 100 and the handlers at 200.
     */
    private static final Integer MERGE_COMPONENT_LAYER = new Integer(100);
    private static final Integer MERGE_BACKGROUND_LAYER = new Integer(0);
    private static final Integer MERGE_HANDLER_LAYER = new Integer(200);
    private MergeComponent _mergeComponent;
    private MergeComponentContainer _mergeComponentContainer;
    private MergeHandlerLayer _mergeHandlerLayer;
    private BackgroundLayer _backgroundLayer;

    public MergeLayeredPane(MergeComponentContainer container, int position) {
        _mergeComponentContainer = container;
        _mergeComponent = _mergeComponentContainer.getMergeComponent(position);
        initUI();
    }

    public MergeComponent getMergeComponent() {
        return _mergeComponent;
    }

    public MergeComponentContainer getMergeComponentContainer() {
        return _mergeComponentContainer;
    }

    MergeHandlerLayer getHandlerLayer() {
        return _mergeHandlerLayer;
    }


    private void initUI() {
        _mergeHandlerLayer = new MergeHandlerLayer();
        _backgroundLayer = new BackgroundLayer(this);
        setLayout(new OverlayLayout());
        Component mergeComoponentUI = _mergeComponent.getUIComponent();
        // The component is made non-opaque so that the background layer beneath it shows through.
        if (mergeComoponentUI instanceof JComponent) {
            ((JComponent) mergeComoponentUI).setOpaque(false);
        }
        add(mergeComoponentUI, MERGE_COMPONENT_LAYER);
        add(_mergeHandlerLayer, MERGE_HANDLER_LAYER);
        add(_backgroundLayer, MERGE_BACKGROUND_LAYER);
    }

    /**
     * Drops the children and references; afterwards getMergeComponent returns null, and
     * updateRanges would fail.
     */
    public void dispose() {
        removeAll();
        _backgroundLayer = null;
        _mergeHandlerLayer = null;
        _mergeComponent = null;
    }

    /**
     * revalidate lets the preferred size, which is the largest size among the layers, follow the
     * new ranges.
     */
    public void updateRanges(MergeRange[] ranges) {
        _mergeComponent.updateRanges(ranges);
        _mergeHandlerLayer.updateRanges(ranges);
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        return super.getPreferredSize();
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * Stretches to fill the viewport only when the viewport is wider than the preferred width;
     * otherwise the horizontal bar scrolls. Outside a viewport it never tracks.
     */
    public boolean getScrollableTracksViewportWidth() {
        if (getParent() instanceof JViewport) {
            JViewport vport = (JViewport) getParent();
            return vport.getWidth() > getPreferredSize().width;
        }
        return false;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Uses 5 pixels per unit and 100 per block when the component's UI is not Scrollable.
        if (!(_mergeComponent.getUIComponent() instanceof Scrollable)) return 5;
        return ((Scrollable) _mergeComponent.getUIComponent()).getScrollableUnitIncrement(visibleRect, orientation, direction);
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        if (!(_mergeComponent.getUIComponent() instanceof Scrollable)) return 100;
        return ((Scrollable) _mergeComponent.getUIComponent()).getScrollableBlockIncrement(visibleRect, orientation, direction);
    }

    /**
     * Same rule as the width: the pane fills the viewport height only when the viewport is taller
     * than the preferred height.
     */
    public boolean getScrollableTracksViewportHeight() {
        if (getParent() instanceof JViewport) {
            JViewport vport = (JViewport) getParent();
            return vport.getHeight() > getPreferredSize().height;
        }
        return false;
    }

}
