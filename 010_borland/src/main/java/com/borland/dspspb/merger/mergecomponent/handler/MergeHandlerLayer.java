/*
 * Keeps one Handler per non-fake merge range on a transparent overlay with no layout manager,
 * placing each over its range's vertical segment across the full width. updateRanges rebuilds all
 * handlers and groups them so one handler per group carries the action buttons. When added to the
 * hierarchy, the layer takes the selection model from its DefaultMergerUI ancestor and, on each
 * selection change, marks handlers active or inactive. doLayout also stores the layer's visible
 * rectangle, which handlers read to place their buttons and to decide on scroll repaints.
 */
package com.borland.dspspb.merger.mergecomponent.handler;

import com.borland.dspspb.merger.mergecomponent.DefaultMergerUI;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MergeHandlerLayer extends JPanel {
    
    private Rectangle _visibleArea = new Rectangle();
    
    private MergeRangeSelectionModel _mergeRangeSelectionModel = null;
    
    /**
     * Added to the selection model in addNotify and removed in removeNotify.
     */
    private ChangeListener _mergeRangeSelectionModelListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            updateHandlerActivation();
        }
    };
    
    public MergeHandlerLayer() {
        setOpaque(false);
        
        setLayout(null);
    }
    
    /**
     * Reports zero so the layer adds nothing to its parent's preferred size; the parent sets its
     * actual size.
     */
    public Dimension getPreferredSize() {
        return new Dimension(0, 0);
    }
    
    public void doLayout() {
        super.doLayout();
        
        int componentX = 0;
        final int componentWidth = this.getWidth();
        
        final int nComponents = this.getComponentCount();
        
        for (int i = 0; i < nComponents; i++) {
            final Component component = this.getComponent(i);
            
            if (component instanceof Handler) {
                final Handler handler = (Handler) component;
                final Segment segment = handler.getMergeRange().getSegment();
                // Extends the segment 1 px above and below, so the handler's top and bottom lines
                // fall just outside the range.
                int y = segment.getStart() - 1;
                int height = segment.getLength() + 2;
                
                // At the top edge the extra pixel is dropped: start 0 and length 10 give y -1 and
                // height 12, changed to y 0 and height 11; a zero-length segment keeps height 2.
                if (y < 0) {
                    if (height != 2) {
                        height = height + y;
                    }
                    y = y - y;
                }
                
                handler.setBounds(componentX, y, componentWidth, height);
            }
        }
        
        // Stored after the handlers are placed; handlers read it during their own layout and
        // painting.
        _visibleArea = this.getVisibleRect();
    }
    
    /**
     * Groups form from consecutive entries in array order, since each start is compared only with
     * the current group's first start.
     */
    public void updateRanges(MergeRange[] ranges) {
        removeAllHandlers();
        
        ActionClustizator clusterizator = new ActionClustizator();
        for (int i = 0; i < ranges.length; i++) {
            if (!ranges[i].isFake()) {
                // Each handler gets the model known now, which is null until the layer has been
                // added under a DefaultMergerUI.
                Handler handler = new Handler(ranges[i], _mergeRangeSelectionModel);
                add(handler);
                clusterizator.nextHandler(handler);
            }
        }
        // Assigns actions for the last open group, which nextHandler never closes.
        clusterizator.finish();
        
        revalidate();
        repaint();
    }
    
    private synchronized void removeAllHandlers() {
        int nComponents = this.getComponentCount();
        // Walks backwards so removing index i does not shift indices still to visit.
        for (int i = nComponents - 1; i >= 0; i--) {
            Component c = this.getComponent(i);
            if (c instanceof Handler) {
                this.remove(i);
            }
        }
    }
    
    Rectangle getVisibleArea() {
        return _visibleArea;
    }
    
    /**
     * Does nothing until a selection model is found; otherwise it sets every handler's active flag
     * from the model, which shows or hides its buttons.
     */
    private void updateHandlerActivation() {
        if (_mergeRangeSelectionModel == null) {
            return;
        }
        
        int nComponents = this.getComponentCount();
        for (int i = 0; i < nComponents; i++) {
            Component c = this.getComponent(i);
            if (c instanceof Handler) {
                Handler handler = (Handler) c;
                MergeRange mr = handler.getMergeRange();
                if (_mergeRangeSelectionModel.isMergeRangeSelected(mr)) {
                    handler.setActive(true);
                } else {
                    handler.setActive(false);
                }
            }
        }
    }
    
    public void addNotify() {
        super.addNotify();
        
        // Looks up the model only when none is held; removeNotify clears it, so re-adding the
        // layer repeats the lookup.
        if (_mergeRangeSelectionModel == null) {
            _mergeRangeSelectionModel = getMergeRangeSelectionModelFromAncestor();
            if (_mergeRangeSelectionModel != null) {
                _mergeRangeSelectionModel.addChangeListener(
                        _mergeRangeSelectionModelListener);
            }
        }
    }
    
    public void removeNotify() {
        super.removeNotify();
        
        if (_mergeRangeSelectionModel != null) {
            _mergeRangeSelectionModel.removeChangeListener(
                    _mergeRangeSelectionModelListener);
            _mergeRangeSelectionModel = null;
        }
    }
    
    /**
     * Returns null when no DefaultMergerUI encloses the layer.
     */
    private MergeRangeSelectionModel getMergeRangeSelectionModelFromAncestor() {
        DefaultMergerUI scrollSplitPane = (DefaultMergerUI) SwingUtilities.getAncestorOfClass(
                DefaultMergerUI.class, this);
        if (scrollSplitPane == null) {
            return null;
        }
        return scrollSplitPane.getMergeRangeSelectionModel();
    }
    
    /**
     * Groups handlers that start close to each other; the last handler of a
     * group holds the action buttons for the whole group.
     */
    private class ActionClustizator {
        
        /**
         * Not compared for the first handler, since _lastHandler is null then; afterwards it holds
         * the start of the group's first handler, not its latest.
         */
        private int _lastStart = -100;
        
        private ArrayList _handlerList = new ArrayList();
        
        private Handler _lastHandler;
        
        public void nextHandler(Handler h) {
            final int start = h.getMergeRange().getSegment().getStart();
            if (_lastHandler != null &&
                    _lastStart + 10 >= start) {
                _handlerList.add(_lastHandler);
                _lastHandler = h;
            } else {
                setActions();
                _lastStart = start;
                _lastHandler = h;
            }
        }
        
        public void finish() {
            setActions();
        }
        
        /**
         * Compares the position of the last entry in each range's getRanges() array other than the
         * range itself; -1 means no such entry, so two ranges without one also count as the same
         * side.
         */
        private boolean sameSide(MergeRange h1, MergeRange h2) {
            int position1 = -1;
            int position2 = -1;
            MergeRange[] ranges = h1.getRanges();
            for (int i = ranges.length - 1; i >= 0; i--) {
                if (ranges[i] != h1) {
                    position1 = ranges[i].getRangePosition();
                    break;
                }
            }
            ranges = h2.getRanges();
            for (int i = ranges.length - 1; i >= 0; i--) {
                if (ranges[i] != h2) {
                    position2 = ranges[i].getRangePosition();
                    break;
                }
            }
            return position1 == position2;
        }
        
        private void setActions() {
            if (_lastHandler == null) {
                return;
            }
            for (Iterator i = _handlerList.iterator(); i.hasNext(); ) {
                // Held ranges are registered before setActionHolder, which builds the buttons from
                // them.
                _lastHandler.holdActionsFor((Handler) i.next());
            }
            _handlerList.clear();
            _lastHandler.setActionHolder();
            // Cleared so a following call, or finish right after a group closes, does nothing
            // until a new handler arrives.
            _lastHandler = null;
        }
    }
    
}
