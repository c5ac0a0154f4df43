/*
 * Draws a transparent overlay over one merge range: darker lines along the top and bottom edges,
 * doubled while the handler is active, plus an optional painter taken from the range's attributes.
 * The enclosing MergeHandlerLayer sets its bounds and supplies the visible rectangle. From that
 * rectangle the handler pins a small button panel to the top-right of its visible part, and it
 * relays that panel out whenever either scroll bar of the enclosing scroll pane moves. One handler
 * per group becomes the action holder: it first receives the other members' ranges through
 * holdActionsFor, then setActionHolder builds hidden buttons for their actions. A button is shown
 * or hidden when the handler owning its range fires the active property.
 */
package com.borland.dspspb.merger.mergecomponent.handler;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangeHighlighter;
import com.borland.dspspb.merger.mergecomponent.util.MergeRangePainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Handler extends JPanel {
    
    private MergeRange _mergeRange = null;
    
    private boolean _active = false;
    
    private JPanel _buttonsPanel = null;
    
    private MergeRangeSelectionModel _mergeRangeSelectionModel = null;
    
    private JScrollPane _parentScrollPane = null;
    
    private ChangeListener _parentScrollPaneChangeListener = null;
    
    /**
     * True when the last paint found the handler inside the layer's visible area, so the scroll
     * that carries it out of view still triggers one more relayout and repaint.
     */
    private boolean _repaintOnScroll = false;
    
    private boolean _actionHolder = false;
    
    /**
     * Ranges of the other handlers in this handler's group, filled by holdActionsFor and read once
     * by addActions.
     */
    private ArrayList _rangesToHoldActions = null;
    
    /**
     * Created on first use by getPropertyChangeSupport; because the add and remove methods below
     * replace JComponent's, listeners registered through them hear only the active events fired by
     * setActionHolder's group, not JComponent's own property events.
     */
    private PropertyChangeSupport _pchSupport = null;
    
    public static final String ACTIVE_PROPERTY_NAME = "active";
    
    /**
     * Buttons built by addActions, at most one per distinct Action object.
     */
    ArrayList _buttonList = null;
    
    /**
     * One listener shared by this handler and every handler it holds actions for, so an active
     * change anywhere in the group toggles the matching buttons here.
     */
    private PropertyChangeListener _activePropertyChangeListener = null;
    
    /**
     * Rejects a null range with NullPointerException before building anything; the selection model
     * is stored as given and may be null.
     */
    public Handler(MergeRange mr, MergeRangeSelectionModel matrsm) {
        if (mr == null) {
            throw new NullPointerException("Merge range is null");
        }
        
        _rangesToHoldActions = new ArrayList();
        
        _buttonList = new ArrayList();
        
        _mergeRange = mr;
        _mergeRangeSelectionModel = matrsm;
        
        _parentScrollPaneChangeListener = new ChangeListener() {
                    public void stateChanged(ChangeEvent e) {
                        // Relays out when the handler is in view now, or was at its last paint, so
                        // the button panel follows the visible part while scrolling.
                        if (_repaintOnScroll || boundsIntersectsVisibleArea()) {
                            revalidate();
                            repaint();
                        }
                    }
                };
        
        _activePropertyChangeListener = new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent evt) {
                // The handler that fired is the event source; only buttons created for its range
                // change, becoming visible when it turns active and hidden when it turns inactive.
                if (ACTIVE_PROPERTY_NAME.equals(evt.getPropertyName()) &&
                        evt.getSource() instanceof Handler) {
                    final Handler handler = (Handler) evt.getSource();
                    final MergeRange range = handler.getMergeRange();
                    final boolean visible = ((Boolean) evt.getNewValue()).booleanValue();
                    for (Iterator i = _buttonList.iterator(); i.hasNext();) {
                        HandlerButton button = (HandlerButton) i.next();
                        if (button.getMergeRange() == range) {
                            button.setVisible(visible);
                        }
                    }
                }
            }
        };
        
        initUI();
        // Registered on itself so buttons for its own range respond to its own active changes.
        addPropertyChangeListener(_activePropertyChangeListener);
    }
    
    private void initUI() {
        this.setOpaque(false);
        // With no layout manager, the single child (the button panel) is positioned by hand in
        // doLayout.
        this.setLayout(null);
        
        _buttonsPanel = new JPanel();
        _buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));
        _buttonsPanel.setOpaque(true);
        this.add(_buttonsPanel);
    }
    
    private PropertyChangeSupport getPropertyChangeSupport() {
        if (_pchSupport == null) {
            _pchSupport = new PropertyChangeSupport(this);
        }
        return _pchSupport;
    }
    
    /**
     * Places the button panel 3 px in from the right edge of the visible part; for example, a
     * visible part at x 0 with width 200 and a panel 50 px wide gives x 147.
     */
    public void doLayout() {
        super.doLayout();
        
        final Dimension buttonsPanelPreferredSize = _buttonsPanel.getPreferredSize();
        final Rectangle visibleArea = getVisibleArea();
        
        // When the visible part is too short for the panel plus a 6 px margin (e.g. 20 px visible,
        // 16 px panel), the panel sits 1 px below the top only if the whole handler lies inside
        // the layer's visible rectangle; otherwise it is collapsed to zero size.
        if (buttonsPanelPreferredSize.height + 6 > visibleArea.height) {
            final Rectangle viewRect = ((MergeHandlerLayer) getParent()).getVisibleArea();
            final Rectangle bounds = getBounds();
            if (viewRect.y <= bounds.y &&
                    bounds.y + bounds.height <= viewRect.y + viewRect.height) {
                final int x = visibleArea.x + visibleArea.width - buttonsPanelPreferredSize.width - 3;
                final int y = visibleArea.y + 1;
                _buttonsPanel.setBounds(x, y, buttonsPanelPreferredSize.width, buttonsPanelPreferredSize.height);
            } else {
                _buttonsPanel.setBounds(0, 0, 0, 0);
                return;
            }
        } else {
            final int x = visibleArea.x + visibleArea.width - buttonsPanelPreferredSize.width - 3;
            final int y = visibleArea.y + 3;
            _buttonsPanel.setBounds(x, y, buttonsPanelPreferredSize.width, buttonsPanelPreferredSize.height);
        }
    }
    
    public void addPropertyChangeListener(final PropertyChangeListener pchl) {
        getPropertyChangeSupport().addPropertyChangeListener(pchl);
    }
    
    public void removePropertyChangeListener(final PropertyChangeListener pchl) {
        getPropertyChangeSupport().removePropertyChangeListener(pchl);
    }
    
    public MergeRange getMergeRange() {
        return _mergeRange;
    }
    
    public boolean isActive() {
        return _active;
    }
    
    public void setActive(final boolean active) {
        final boolean oldActive = _active;
        _active = active;
        // PropertyChangeSupport fires nothing when old and new values are equal, so repeating the
        // same flag leaves button visibility alone, while the repaint still runs to add or drop
        // the inner border lines.
        getPropertyChangeSupport().firePropertyChange(ACTIVE_PROPERTY_NAME, oldActive, _active);
        repaint();
    }
    
    public boolean isAcitonHolder() {
        return this._actionHolder;
    }
    
    /**
     * Must follow every holdActionsFor call for the group, because addActions reads the held
     * ranges at this moment.
     */
    public void setActionHolder() {
        _actionHolder = true;
        addActions();
    }
    
    /**
     * Listens to the other handler's active changes so buttons built for its range follow that
     * handler; the range is only recorded here and becomes buttons later, in setActionHolder.
     */
    public void holdActionsFor(Handler handler) {
        handler.addPropertyChangeListener(_activePropertyChangeListener);
        final MergeRange range = handler.getMergeRange();
        _rangesToHoldActions.add(range);
    }
    
    private void addActions() {
        _buttonList.clear();
        // RangeHolder has no equals or hashCode of its own, so holders are compared by identity
        // and each one created here gets its own entry.
        Set set = new HashSet();
        set.add(new RangeHolder(_mergeRange));
        for (Iterator i = _rangesToHoldActions.iterator(); i.hasNext();) {
            MergeRange mr = (MergeRange) i.next();
            set.add(new RangeHolder(mr));
        }
        for (Iterator i = set.iterator(); i.hasNext();) {
            RangeHolder holder = (RangeHolder) i.next();
            Action[] actions = holder.getActions();
            for (int ai = 0; ai < actions.length; ai++) {
                // one button per distinct action
                boolean actionAdded = false;
                for (Iterator iter = _buttonList.iterator(); iter.hasNext();) {
                    HandlerButton button = (HandlerButton) iter.next();
                    // Actions match by identity; when two ranges share one Action, the button
                    // keeps the range of the holder visited first, so its visibility follows that
                    // range's handler.
                    if (button.getAction() == actions[ai]) {
                        actionAdded = true;
                        break;
                    }
                }
                if (!actionAdded) {
                    _buttonList.add(new HandlerButton(actions[ai], holder.getRange()));
                }
            }
        }
        for (Iterator i = _buttonList.iterator(); i.hasNext();) {
            final HandlerButton button = (HandlerButton) i.next();
            // Buttons start hidden and appear only when the handler owning their range fires
            // active true.
            button.setVisible(false);
            _buttonsPanel.add(button);
        }
    }
    
    /**
     * Pairs a range with a sort key equal to the sum of the positions of all ranges in its
     * getRanges() group (positions 0, 1 and 2 give 3); compareTo orders holders by that key,
     * smallest first.
     */
    private static class RangeHolder implements Comparable {
        
        private MergeRange _range;
        
        private int _sortIndex;
        
        public RangeHolder(MergeRange mr) {
            _range = mr;
            MergeRange[] ranges = _range.getRanges();
            for (int i = 0; i < ranges.length; i++) {
                _sortIndex += ranges[i].getRangePosition();
            }
        }
        
        public MergeRange getRange() {
            return _range;
        }
        
        public Action[] getActions() {
            return _range.getActions();
        }
        
        public int compareTo(Object o) {
            int thisIndx = _sortIndex;
            int anotherIndx = ((RangeHolder) o)._sortIndex;
            
            return (thisIndx < anotherIndx ? -1 : (thisIndx == anotherIndx ? 0 : 1));
        }
    }
    
    public void addNotify() {
        super.addNotify();
        
        // Looked up here because the scroll pane ancestor exists only once the handler is in the
        // hierarchy; both scroll bar models are watched since either direction changes the visible
        // part.
        _parentScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(
                JScrollPane.class, this);
        if (_parentScrollPane != null) {
            _parentScrollPane.getVerticalScrollBar().getModel().addChangeListener(_parentScrollPaneChangeListener);
            _parentScrollPane.getHorizontalScrollBar().getModel().addChangeListener(_parentScrollPaneChangeListener);
        }
    }
    
    /**
     * Detaches the listeners added in addNotify so scrolling no longer relays out a removed
     * handler.
     */
    public void removeNotify() {
        super.removeNotify();
        
        if (_parentScrollPane != null) {
            _parentScrollPane.getVerticalScrollBar().getModel().removeChangeListener(_parentScrollPaneChangeListener);
            _parentScrollPane.getHorizontalScrollBar().getModel().removeChangeListener(_parentScrollPaneChangeListener);
        }
    }
    
    /**
     * Returns the part of this handler inside the layer's visible rectangle, in the handler's own
     * coordinates. Example: bounds (0,100,300,80) and layer area (0,120,300,400) intersect at
     * (0,120,300,60), which translates to (0,20,300,60). The parent must be a MergeHandlerLayer.
     */
    private Rectangle getVisibleArea() {
        final MergeHandlerLayer parentLayer = (MergeHandlerLayer) getParent();
        
        Rectangle visibleArea = getBounds();
        visibleArea = visibleArea.intersection(parentLayer.getVisibleArea());
        visibleArea.translate(-this.getX(), -this.getY());
        
        return visibleArea;
    }
    
    private boolean boundsIntersectsVisibleArea() {
        final MergeHandlerLayer parentLayer = (MergeHandlerLayer) getParent();
        return parentLayer.getVisibleArea().intersects(getBounds());
    }
    
    /**
     * Draws nothing of its own when the range's transparent-border attribute is Boolean.TRUE or
     * its highlighter hides it on the main pane.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        if (Boolean.TRUE.equals(_mergeRange.getAttribute(
                "transparent_border_attribute"))) {
            return;
        }
        
        final MergeRangeHighlighter highlighter = (MergeRangeHighlighter)
                _mergeRange.getAttribute("highlighter");
        
        if (highlighter != null && highlighter.hide(_mergeRange,
                MergeRangeHighlighter.ON_MAIN_PANE)) {
            return;
        }
        
        Color paintColor = _mergeRange.getColor();
        if (paintColor != null) {
            paintColor = paintColor.darker();
        }
        
        final int width = getWidth();
        final int height = getHeight();
        final int y = 0;
        final int x = 0;
        
        g.setColor(paintColor);
        
        // One line at the top edge and one at the bottom; an active handler adds a second line
        // just inside each, giving 2 px borders.
        g.drawLine(x, y, x + width, y);
        g.drawLine(x, y + height - 1, x + width, y + height - 1);
        
        if (isActive()) {
            g.drawLine(x, y + 1, x + width, y + 1);
            g.drawLine(x, y + height - 2, x + width, y + height - 2);
        }
        
        // Recorded so the scroll listener knows whether this handler was in view when last
        // painted.
        _repaintOnScroll = boundsIntersectsVisibleArea();
        
        final MergeRangePainter painter = (MergeRangePainter)
                _mergeRange.getAttribute("merge_range_painter");
        
        if (painter != null) {
            final Rectangle bounds = getBounds();
            // Moves the origin to the layer's coordinates so the painter draws as it would on the
            // layer, then moves it back so later painting here is not offset.
            g.translate(-bounds.x, -bounds.y);
            
            g.setColor(painter.getColor());
            
            painter.paint(g, false);
            
            g.translate(bounds.x, bounds.y);
        }
    }
    
}
