/*
 * Wraps one merge pane in a scroll pane, with a toolbar strip above it and a custom vertical
 * scroll bar that carries previous-change and next-change buttons. The constructor takes the
 * shared selection model and toolbar height provider from the merger UI, and initGUI then
 * assembles the panel. The navigation targets _previousIndex and _nextIndex are recomputed by
 * updateScrollActions whenever the selection changes, the scroll bar settles, ranges are replaced
 * or navigation is toggled. The two actions scroll to a range, select it together with its
 * same-start neighbours, and move other panes' scroll bars so the related ranges show. dispose
 * detaches the selection listener from the shared model.
 */
package com.borland.dspspb.merger.mergecomponent.panes;

import com.borland.dspspb.merger.mergecomponent.DefaultMergerUI;
import com.borland.dspspb.merger.mergecomponent.MergeComponent;
import com.borland.dspspb.merger.mergecomponent.MergeComponentContainer;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.textmerge.ranges.DefaultTextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.mergecomponent.util.Segment;
import com.borland.dspspb.merger.mergecomponent.util.ToolbarHeightProvider;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MergeComponentScroller extends JPanel {
    /**
     * validate is overridden so that, after every layout pass, the row header is checked against
     * the main view; see afterScrollpaneValidate.
     */
    private JScrollPane _scrollPane = new JScrollPane() {
        public void validate() {
            super.validate();
            afterScrollpaneValidate();
        }
    };
    private AdvancedScrollBar _verticalScrollBar;
    private JPanel _toolbarPanel;
    /**
     * Indexes into getMergeComponent().getRanges() used by the previous and next actions; -1 or a
     * value past the array end means there is no target, and the matching action is disabled.
     */
    private int _previousIndex;
    private int _nextIndex;
    private Action _scrollUpAction;
    private Action _scrollDownAction;
    private MergeLayeredPane _mergeLayeredPane;
    /**
     * Position used to fetch this pane's merge component and row header from the container;
     * getPosition returns it.
     */
    private int _position;
    private Component _rowHeader;
    /**
     * Cleared through setNavigationAcitonsEnabled; when false it keeps both actions disabled
     * wherever the ranges lie.
     */
    private boolean _scrollActionsEnabled = true;
    private ToolbarHeightProvider _toolbarHeightProvider;
    private MergeRangeSelectionModel _selectionModel;
    /**
     * Registered on the shared selection model in the constructor and removed in dispose; any
     * selection change recomputes the navigation targets.
     */
    private ChangeListener _selectionListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            updateScrollActions();
        }
    };
    private DefaultMergerUI _mergerUIImpl;

    public MergeLayeredPane getMergeLayeredPane() {
        return _mergeLayeredPane;
    }

    public MergeComponent getMergeComponent() {
        return _mergeLayeredPane.getMergeComponent();
    }

    /**
     * Order matters: the selection model and the layered pane must exist before initGUI, because
     * initGUI ends with updateScrollActions, which reads both. uiPosition 0 is passed as a flag to
     * the scroll bar and to the scroll pane layout.
     */
    public MergeComponentScroller(int uiPosition, MergeComponentContainer container, int position, final DefaultMergerUI mergerUIImpl) {
        this._mergerUIImpl = mergerUIImpl;
        this._selectionModel = mergerUIImpl.getMergeRangeSelectionModel();
        this._selectionModel.addChangeListener(_selectionListener);
        this._toolbarHeightProvider = mergerUIImpl.getToolbarHeightProvider();
        _position = position;
        _mergeLayeredPane = new MergeLayeredPane(container, position);
        _verticalScrollBar = new AdvancedScrollBar(_scrollPane, uiPosition == 0);
        _rowHeader = container.getRowHeaderView(_position);
        initGUI(uiPosition);
    }

    private void initGUI(int uiPosition) {
        _scrollPane.setLayout(new MergeComponentScrollPaneLayout(uiPosition == 0));
        _scrollPane.setVerticalScrollBar(_verticalScrollBar);
        _scrollPane.setViewportView(_mergeLayeredPane);
        // Both bars are always shown, so the viewport size does not change as the content grows or
        // shrinks.
        _scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        _scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        if (_rowHeader != null) {
            _scrollPane.setRowHeaderView(_rowHeader);
        }
        setLayout(new BorderLayout());
        // Only the height is set, from the shared provider; the NORTH slot of BorderLayout
        // stretches the panel to full width, so the zero width has no effect.
        _toolbarPanel = new JPanel() {
            public Dimension getPreferredSize() {
                Dimension preferredSize = new Dimension();
                preferredSize.height = _toolbarHeightProvider.getPreferredHeight();
                return preferredSize;
            }
        };
        _toolbarPanel.setLayout(new BorderLayout());
        add(_toolbarPanel, BorderLayout.NORTH);
        add(_scrollPane, BorderLayout.CENTER);
        // Keeps keyboard focus off the scroll pane and its horizontal bar.
        _scrollPane.setFocusable(false);
        _scrollPane.getHorizontalScrollBar().setFocusable(false);
        _scrollUpAction = new AbstractAction(null, Icons.FAST_UP_ICON) {
            {
                putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "MergeComponentScroller.gotoPrevChangeActionTooltip", "Prev change"));
            }

            public void actionPerformed(ActionEvent e) {
                scrollToPrevSegment();
            }
        };
        _scrollDownAction = new AbstractAction(null, Icons.FAST_DOWN_ICON) {
            {
                putValue(Action.SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "MergeComponentScroller.gotoNextChangeActionTooltip", "Next change"));
            }

            public void actionPerformed(ActionEvent e) {
                scrollToNextSegment();
            }
        };
        _verticalScrollBar.addAction(_scrollUpAction);
        _verticalScrollBar.addAction(_scrollDownAction);
        // Recomputes the targets only once a drag or a programmatic adjustment has ended, not on
        // each intermediate value.
        _verticalScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                if (!e.getValueIsAdjusting()) {
                    updateScrollActions();
                }
            }
        });
        // Sets the initial enabled state of both actions from the current ranges and selection.
        updateScrollActions();
    }

    public Action getScrollUpAction() {
        return _scrollUpAction;
    }

    public Action getScrollDownAction() {
        return _scrollDownAction;
    }

    /**
     * Removes the children and drops references; the selection listener must also be removed,
     * because the shared model would otherwise keep calling updateScrollActions, which goes
     * through the now-null layered pane.
     */
    public void dispose() {
        removeAll();
        _scrollPane.removeAll();
        _mergeLayeredPane.dispose();
        _mergeLayeredPane = null;
        _toolbarHeightProvider = null;
        _mergerUIImpl = null;
        _rowHeader = null;
        _selectionModel.removeChangeListener(_selectionListener);
    }

    /**
     * The layered pane gets the ranges first; the scroll bar then receives them together with the
     * full content extent from getComponentSegment, and the targets are recomputed against the new
     * array. The row header is a separate view, so it is repainted here explicitly.
     */
    public void updateRanges(MergeRange[] ranges) {
        _mergeLayeredPane.updateRanges(ranges);
        _verticalScrollBar.updateRanges(ranges, getComponentSegment());
        updateScrollActions();
        if (_rowHeader != null) {
            _rowHeader.repaint();
        }
    }

    public JScrollPane getScrollPane() {
        return _scrollPane;
    }

    public Component getToolbarPanel() {
        return _toolbarPanel;
    }

    /**
     * Returns the live models of the two bars, so callers can read or drive the scroll position on
     * each axis.
     */
    public BoundedRangeModel getHorisontalScrollModel() {
        return _scrollPane.getHorizontalScrollBar().getModel();
    }

    public BoundedRangeModel getVerticalScrollModel() {
        return _scrollPane.getVerticalScrollBar().getModel();
    }

    public int getPosition() {
        return _position;
    }

    /**
     * Replaces any previous toolbar; with no constraint the toolbar lands in BorderLayout's
     * center, so the panel holds at most one.
     */
    public void setToolbar(Component toolbar) {
        _toolbarPanel.removeAll();
        _toolbarPanel.add(toolbar);
    }

    /**
     * Spans the whole scrollable content, from 0 to the layered pane's preferred height.
     */
    public Segment getComponentSegment() {
        return new Segment(0, getMergeLayeredPane().getPreferredSize().height);
    }

    /**
     * Applies the flag at once by recomputing both actions.
     */
    public void setNavigationAcitonsEnabled(boolean enabled) {
        _scrollActionsEnabled = enabled;
        updateScrollActions();
    }

    private void scrollToPrevSegment() {
        scrollToSegment(_previousIndex);
    }

    private void scrollToNextSegment() {
        scrollToSegment(_nextIndex);
    }

    /**
     * Indexes outside the array, such as -1 when there is no target, are ignored. The range is
     * centred: a segment starting at 400 with length 100 gives centerPoint 450, and with an extent
     * of 200 the bar value becomes 350.
     */
    private void scrollToSegment(int segmentIndex) {
        MergeRange ranges[] = getMergeComponent().getRanges();
        if (segmentIndex >= 0 && segmentIndex < ranges.length) {
            MergeRange range = ranges[segmentIndex];
            Segment segment = range.getSegment();
            int centerPoint = segment.getStart() + segment.getLength() / 2;
            // The model is marked as adjusting while the value is set, so the adjustment listener
            // skips this change; the finally block always clears the flag.
            _verticalScrollBar.getModel().setValueIsAdjusting(true);
            try {
                int newScrollBarValue = centerPoint - _verticalScrollBar.getModel().getExtent() / 2;
                _verticalScrollBar.setValue(newScrollBarValue);
            } finally {
                _verticalScrollBar.getModel().setValueIsAdjusting(false);
            }

            // Selects the chosen range plus its direct neighbours in the array whose segments
            // start at the same offset; the scan in each direction stops at the first different
            // start, so only contiguous matches are added.
            ArrayList rangesToSelect = new ArrayList();
            rangesToSelect.add(range);
            for (int i = segmentIndex + 1; i < ranges.length; i++) {
                MergeRange rRange = ranges[i];
                if (rRange.getSegment().getStart() == segment.getStart()) {
                    rangesToSelect.add(rRange);
                } else {
                    break;
                }
            }
            for (int i = segmentIndex - 1; i >= 0; i--) {
                MergeRange rRange = ranges[i];
                if (rRange.getSegment().getStart() == segment.getStart()) {
                    rangesToSelect.add(rRange);
                } else {
                    break;
                }
            }
            _selectionModel.setSelectedRanges((MergeRange[]) rangesToSelect.toArray(new MergeRange[rangesToSelect.size()]));
            // Vertical coordination is switched off while other panes are scrolled directly, and
            // the finally block turns it back on even if that throws.
            _mergerUIImpl.setVerticalCoordinationEnabled(false);
            try {
                fixOtherRangeScrolling(range);
            } finally {
                _mergerUIImpl.setVerticalCoordinationEnabled(true);
            }
        }
    }


    // if other ranges are not yet visible scroll to make them visible
    private void fixOtherRangeScrolling(MergeRange range) {
        // For each related range in another pane, moves that pane's bar as little as needed. If
        // the range top is at or above the view top, the view top snaps to it; otherwise, if the
        // view bottom does not pass the range bottom, the two bottoms are aligned. With an extent
        // of 200, range 300..350 and view 320..520 give value 300; range 280..330 and view
        // 100..300 give value 130.
        int rangePosition = range.getRangePosition();

        if (_verticalScrollBar.getModel().getExtent() < range.getSegment().getLength())
            // not all range is shown, do not need to scroll
            return;

        MergeRange[] ranges = range.getRanges();
        MergeComponentHelper.getMergeComponentCount(_mergerUIImpl.getMergeType());

        for (int i=0;i<ranges.length;i++) {
            int mergeRangePosition = ranges[i].getRangePosition();
            if (mergeRangePosition == rangePosition) {
                continue;
            }
            Segment s = ranges[i].getSegment();
            // Each related range is handled in the scroller for its own position, and that
            // scroller's model is changed directly.
            BoundedRangeModel m = _mergerUIImpl.getMergeComponentScroller(mergeRangePosition)._verticalScrollBar.getModel();

            int sy1 = s.getStart();
            int sy2 = sy1 + s.getLength();
            int y1 = m.getValue();
            int y2 = y1+m.getExtent();
            if (sy1 <= y1) {
                m.setValue(sy1);
            } else if (y2 <= sy2) {
                m.setValue(sy2 - m.getExtent());
            }
        }
    }

    /**
     * Null or empty range arrays disable both actions before the indexes are reset, so in that
     * case _previousIndex and _nextIndex keep their old values.
     */
    private void updateScrollActions() {
        MergeRange ranges[] = getMergeComponent().getRanges();
        if (ranges == null || ranges.length == 0) {
            _scrollUpAction.setEnabled(false);
            _scrollDownAction.setEnabled(false);
            return;
        }
        _previousIndex = -1;
        _nextIndex = -1;
        // With no selection, the targets come from the viewport centre or, for a text area, from
        // the caret line; with a selection, they are the neighbours of the first selected range.
        if (_selectionModel.isSelectionEmpty()) {
            // TextMergeComponent support
            MergeComponent mc = _mergeLayeredPane.getMergeComponent();
            if (!(mc instanceof MergeTextArea)) {
                // scrollValue is the viewport centre, searched by binary search over range
                // centres, which relies on the ranges being sorted. With centres 10, 50, 90 and
                // scrollValue 60: mid 1 (50<60) sets low to 2, mid 2 (90>60) sets high to 1, and
                // the loop ends with previous 1 and next 2. With scrollValue exactly 50 the loop
                // breaks at low 1 while high is still 2, so the centred range is skipped: previous
                // 0, next 2.
                int scrollValue = _verticalScrollBar.getModel().getValue() + _verticalScrollBar.getModel().getExtent() / 2;

                //optimized for sorted ranges
                int low = 0;
                int high = ranges.length - 1;

                while (low <= high) {
                    int mid = (low + high) >> 1;
                    Segment segment = ranges[mid].getSegment();
                    int midVal = segment.getStart() + segment.getLength() / 2;

                    if (midVal < scrollValue)
                        low = mid + 1;
                    else if (midVal > scrollValue)
                        high = mid - 1;
                    else {
                        low = mid;
                        break;
                    }
                }

                _previousIndex = (low)-1;
                _nextIndex = (low <= high) ? (low)+1 : (low);

            } else {
                MergeTextArea mta = (MergeTextArea)mc;
                int cline = mta.getCaretLine();
                for (int i=0; i<ranges.length; i++) {
                    if (ranges[i] instanceof DefaultTextMergeRange) {
                        DefaultTextMergeRange r = (DefaultTextMergeRange)ranges[i];
                        int start = r.getStartLine();
                        int len = r.getLineCount();
                        int end = start+len-1;
                        _nextIndex = i;
                        if (end > cline) {
                            break;
                        }
                        if (start < cline) {
                            _previousIndex = i;
                        }
                    }
                }
            }
        } else {
            // TODO - need better algorithm
            int selectedIndex = getSelectedRangeIndex();
            // When no range is selected, getSelectedRangeIndex yields 0, which gives previous -1
            // and next 1.
            _previousIndex = selectedIndex - 1;
            _nextIndex = selectedIndex + 1;
        }
        // Each action is enabled only when its index lies inside the array and navigation has not
        // been switched off.
        boolean upActionEnabled = (_previousIndex >= 0 && _previousIndex < ranges.length);
        boolean downActionEnabled = (_nextIndex >= 0 && _nextIndex < ranges.length);
        _scrollUpAction.setEnabled(upActionEnabled && _scrollActionsEnabled);
        _scrollDownAction.setEnabled(downActionEnabled && _scrollActionsEnabled);
    }

    /**
     * Returns the array index of the first selected range, or 0 when none is selected.
     */
    private int getSelectedRangeIndex() {
        MergeRange[] ranges = getMergeComponent().getRanges();
        for (int i = 0; i < ranges.length; i++) {
            MergeRange range = ranges[i];
            if (_selectionModel.isMergeRangeSelected(range)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Runs after each validate of the scroll pane and returns early when there is no row header.
     * When the row header view and the main view sit at different y offsets, every viewport change
     * listener is re-fired by hand with a fresh event, so the listeners that align the header with
     * the viewport run again.
     */
    void afterScrollpaneValidate() {
        JViewport rowHeader = _scrollPane.getRowHeader();
        if (rowHeader == null) return;

        Component rowHeaderView = rowHeader.getView();
        Component view = _scrollPane.getViewport().getView();

        if (rowHeaderView != null) {
            if (rowHeaderView.getY() != view.getY()) {
                ChangeListener[] listeners = _scrollPane.getViewport().getChangeListeners();
                for (int i=0; i < listeners.length; i++) {
                    ChangeListener listener = listeners[i];
                    listener.stateChanged(new ChangeEvent(_scrollPane.getViewport()));
                }
            }
        }

    }
}
