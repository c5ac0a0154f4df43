/*
 * Links mouse presses and lead-selection changes on the merge trees to a shared range selection
 * model, and shows its own HTML tooltips over the ranges. A press or a new lead path is turned
 * into a y coordinate, the ranges whose vertical segment covers it are found, and they are
 * selected, or the selection is cleared. A mouse move to a new screen position stores the event in
 * _e, and doToolTip then shows the tip at once, starts the enter timer, restarts the dismiss timer
 * or swaps the window. The two timers call showToolTip and hideToolTip, and dispose detaches the
 * listeners and stops both timers.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergeRangeSelectionModel;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.util.Segment;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

class MergeRangeSelectionManager implements MouseListener, MouseMotionListener, PropertyChangeListener {
    /**
     * Indexed by each component's getPosition(). The constructor and dispose touch indices 0 to 2,
     * so the array needs at least three entries.
     */
    private TreeMergeComponent[] _treeMergeComponents;
    private MergeRangeSelectionModel _mergeRangeSelectionModel;
    private int _mergeComponentCount;
    // tooltip related things
    private JToolTip tip = new JToolTip();
    // record the time the tooltip window was last closed
    private static long _tipLastDisplayedAt = 0;
    // store the delay related to the tooltip's display
    private static int _tipReshowDelay = ToolTipManager.sharedInstance().getReshowDelay();
    /**
     * These delays are read from the shared ToolTipManager once, when the class loads, and all
     * instances share them. Later changes to ToolTipManager are not picked up here.
     */
    private static int _tipDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
    private static int _tipInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
    /**
     * Null whenever no tip is on screen. doToolTip relies on this to choose between a delayed
     * first show and updating a visible tip.
     */
    private JWindow _tipWin = null;
    private String _tipString;
    /**
     * The last mouse event whose screen position differed from the one before it; _eAbsX and
     * _eAbsY hold that position. showToolTip shifts this event's coordinates in place, so later
     * reads of _e see screen coordinates.
     */
    private MouseEvent _e;
    private int _eAbsX;
    private int _eAbsY;
    private Timer _enterTimer;
    private Timer _dismissTimer;

    public MergeRangeSelectionManager(TreeMergeComponent[] treeComponentTrees,
        MergeRangeSelectionModel mergeRangeSelectionModel, int mergeComponentCount)
    {
        _treeMergeComponents = treeComponentTrees;
        _mergeRangeSelectionModel = mergeRangeSelectionModel;
        _mergeComponentCount = mergeComponentCount;
        for(int i = 0; i < 3; i++) {
            _treeMergeComponents[i].getTree().addPropertyChangeListener("leadSelectionPath", this);
            _treeMergeComponents[i].getTree().addMouseListener(this);
            _treeMergeComponents[i].getTree().addMouseMotionListener(this);
        }
        // Both timers fire once per start. The enter timer shows the tip after the initial delay,
        // and the dismiss timer hides it after the dismiss delay.
        _enterTimer = new Timer(_tipInitialDelay, new insideTimerAction());
        _enterTimer.setRepeats(false);
        _dismissTimer = new Timer(_tipDismissDelay, new stillInsideTimerAction());
        _dismissTimer.setRepeats(false);
    }

    protected class insideTimerAction implements ActionListener {
        public void actionPerformed(final ActionEvent ae) {
            showToolTip();
        }
    }

    protected class stillInsideTimerAction implements ActionListener {
        public void actionPerformed(final ActionEvent ae) {
            hideToolTip();
        }
    }

    public void dispose() {
        for(int i = 0; i < 3; i++) {
            _treeMergeComponents[i].getTree().removePropertyChangeListener("leadSelectionPath", this);
            _treeMergeComponents[i].getTree().removeMouseListener(this);
            _treeMergeComponents[i].getTree().removeMouseMotionListener(this);
        }
        if(_enterTimer.isRunning()) {
            _enterTimer.stop();
        }
        if(_dismissTimer.isRunning()) {
            _dismissTimer.stop();
        }
    }

    /**
     * Finds the tree row closest to the stored event and asks the diff tree's structure builder
     * for that node's text on the event's tree. The flag passed along is true only for position 1.
     * It returns null when the tree has no rows or the node has no component on that side.
     */
    private String getToolTip() {
        TreeMergeComponent source = (TreeMergeComponent) _e.getSource();
        int position = source.getPosition();
        DefaultTreeMergeComponent c = (DefaultTreeMergeComponent) _treeMergeComponents[position];
        int row = c.getClosestRowForLocation(_e.getX(), _e.getY());
        if(row == -1) {
            return null;
        }
        TreePath curPath = c.getPathForRow(row);
        DiffTreeNode node = (DiffTreeNode) curPath.getLastPathComponent();
        DiffTreeComponent tc = node.getTreeComponent(position);
        if(tc != null) {
            DiffTree diffTree = c.getDiffTree();
            boolean target = (position == 1);
            return diffTree.getStructureBuilder().getToolTip(tc, target);
        }

        return null;
    }

    /**
     * Shows no tip unless the pointer is over a selectable range and there is tip text; otherwise
     * it hides any tip and stops both timers. _tipString is updated before either show path runs,
     * because showToolTip reads it.
     */
    private void doToolTip() {
        TreeMergeComponent source = (TreeMergeComponent) _e.getSource();
        MergeRange[] mergeRanges = findMergeRangesByCoord(source, _e.getY());
        if(mergeRanges == null || mergeRanges.length == 0) {
            hideToolTip();
            return;
        }
        String newTip = getToolTip();
        if(newTip == null) {
            hideToolTip();
            return;
        }
        boolean sameTip = newTip.equals(_tipString);
        _tipString = newTip;

        if(_tipWin == null) {
            long elapsedSinceLastDisplay = System.currentTimeMillis() - _tipLastDisplayedAt;
            // For example, with a reshow delay of 500 ms and a tip closed 200 ms ago, the new tip
            // appears at once. After 800 ms it waits for the enter timer instead, which is stopped
            // first so the full initial delay starts over.
            if(elapsedSinceLastDisplay < _tipReshowDelay) {
                showToolTip();
            } else {
                if(_enterTimer.isRunning()) {
                    _enterTimer.stop();
                }
                _enterTimer.start();
            }
        } else {
            // The same text keeps the window where it is and only extends its life. Different text
            // replaces the window so that its size and content match.
            if(sameTip) {
                _dismissTimer.restart();
            } else {
                hideToolTip();
                showToolTip();
            }
        }
    }

    private void hideToolTip() {
        if(_enterTimer.isRunning()) {
            _enterTimer.stop();
        }
        if(_dismissTimer.isRunning()) {
            _dismissTimer.stop();
        }
        if(_tipWin != null) {
            // This time stamp lets a tip asked for within the reshow delay skip the initial wait.
            _tipLastDisplayedAt = System.currentTimeMillis();
            _tipWin.setVisible(false);
            _tipWin.dispose();
            _tipWin = null;
        }
    }

    /**
     * Builds a new undecorated window holding the shared JToolTip, owned by the frame when the
     * tree sits in a JFrame. It places the window near the pointer and starts the dismiss
     * countdown.
     */
    private void showToolTip() {
        String html = "<html>" + _tipString + "</html>";
        TreeMergeComponent source = (TreeMergeComponent) _e.getSource();
        int position = source.getPosition();
        DefaultTreeMergeComponent parent = (DefaultTreeMergeComponent) _treeMergeComponents[position];
        if(parent.getTopLevelAncestor() instanceof JFrame) {
            _tipWin = new JWindow((JFrame) parent.getTopLevelAncestor());
        } else {
            _tipWin = new JWindow();
        }
        tip.setTipText(html);
        _tipWin.getContentPane().add(tip);
        _tipWin.pack();
        // get the loc relative to the screen
        int xTrans = parent.getLocationOnScreen().x;
        int yTrans = parent.getLocationOnScreen().y;
        // Moves the stored event from component coordinates to screen coordinates, so the bounds
        // checks below compare against the screen size.
        _e.translatePoint(xTrans, yTrans);
        // get width and height of the screen and tip
        Dimension dim = _tipWin.getPreferredSize();
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        // make sure the tip is within the screen
        int diffWidth = screenWidth - (dim.width + _e.getX() + 25); // 25 is a margin to prevent
        int diffHeight = screenHeight - (dim.height + _e.getY() + 25); // the tip window from slipping out
        int winWidth = _e.getX();
        int winHeight = _e.getY();
        // For example, on a screen 1920 wide, a tip 200 wide and a pointer at x 1800 give 1920 -
        // (200 + 1800 + 25) = -105, so the window's left edge moves to 1600 and the tip opens to
        // the left of the pointer.
        if(diffWidth < 0) {
            winWidth = _e.getX() - dim.width;
        }
        if(diffHeight < 0) {
            winHeight = _e.getY() - dim.height;
        }
        // making sure the tip won't interfere the users mouse
        int realMouseCursorHeight = 21;
        // Applied in both cases, so a tip flipped above the pointer also sits 21 pixels lower than
        // the pointer minus its height.
        winHeight += realMouseCursorHeight;
        _tipWin.setLocation(winWidth, winHeight);
        _tipWin.setVisible(true);
        if(_dismissTimer.isRunning()) {
            _dismissTimer.stop();
        }
        _dismissTimer.start();
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        if(hasMouseMoved(e)) {
            doToolTip();
        }
    }

    /**
     * Filters out events at the screen position already recorded, such as repeats with no real
     * movement. It updates _e only when the position changed. Working in screen coordinates lets a
     * move between trees count as movement even when the local coordinates happen to match.
     */
    private boolean hasMouseMoved(MouseEvent e) {
        Object o = e.getSource();
        if(!(o instanceof Component)) {
            return false;
        }
        Component c = (Component) o;
        // getLocationOnScreen throws when the component is not showing, so hidden sources are
        // ignored.
        if(!c.isShowing()) {
            return false;
        }
        Point loc = c.getLocationOnScreen();
        int absX = ((Double) loc.getX()).intValue() + e.getX();
        int absY = ((Double) loc.getY()).intValue() + e.getY();
        if(_e != null && absX == _eAbsX && absY == _eAbsY) {
            return false;
        }
        _e = e;
        _eAbsX = absX;
        _eAbsY = absY;
        return true;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // Popup triggers are skipped so that opening a context menu leaves the range selection
        // unchanged.
        if(!e.isPopupTrigger()) {
            TreeMergeComponent source = (TreeMergeComponent) e.getSource();
            selectRangesOverCoord(e.getY(), source.getPosition());
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        // The tip is hidden only when the exit position differs from the last recorded one.
        if(hasMouseMoved(e)) {
            hideToolTip();
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        TreeMergeComponent source = (TreeMergeComponent) evt.getSource();
        TreePath leadSelectionPath = source.getTree().getLeadSelectionPath();
        // A cleared lead path leaves the current range selection as it is.
        if(leadSelectionPath == null) {
            return;
        }
        int position = source.getPosition();
        selectRangeOverPath(leadSelectionPath, position);
    }

    public void selectRangeOverPath(TreePath path, int position) {
        Rectangle r = _treeMergeComponents[position].getTree().getPathBounds(path);
        if(r == null) {
            _mergeRangeSelectionModel.clearSelection();
        } else {
            // The hit test uses the row's vertical middle; for example, bounds at y 32 with height
            // 16 test y 40. Null bounds, for a path that is not shown, clear the selection.
            selectRangesOverCoord(r.y + r.height / 2, position);
        }
    }

    private void selectRangesOverCoord(int y, int position) {
        MergeRange[] mergeRanges = findMergeRangesByCoord(_treeMergeComponents[position], y);
        if(mergeRanges == null || mergeRanges.length == 0) {
            _mergeRangeSelectionModel.clearSelection();
        } else {
            _mergeRangeSelectionModel.setSelectedRanges(mergeRanges);
        }
    }

    /**
     * Returns null only when the component has no ranges, and an empty array when none match. Both
     * callers treat either result as nothing found.
     */
    private MergeRange[] findMergeRangesByCoord(TreeMergeComponent target, int y) {
        MergeRange[] ranges = target.getRanges();
        if(ranges == null) {
            return null;
        }
        ArrayList rangesList = new ArrayList();

        for(int i = 0; i < ranges.length; i++) {
            Segment segment = ranges[i].getSegment();
            // Both ends are inclusive: a segment starting at 40 with length 20 matches y 40
            // through 60, and y 61 misses.
            if(segment.getStart() <= y && segment.getStart() + segment.getLength() >= y) {
                TreeMergeRange treeMergeRange = (TreeMergeRange) ranges[i];
                // Ranges with the fake cross-link type are never selected and never get a tooltip.
                // Every range is cast to TreeMergeRange, so the component must supply only that
                // kind.
                if(treeMergeRange.getCrossLinkType() != TreeMergeRange.CROSS_LINK_TYPE_FAKE) {
                    rangesList.add(ranges[i]);
                }
            }
        }
        return (MergeRange[]) rangesList.toArray(new MergeRange[rangesList.size()]);
    }

    public void setMergeComponentCount(int mergeComponentCount) {
        _mergeComponentCount = mergeComponentCount;
    }
}
