/*
 * A JTree that shows one side (position) of a DiffTree merge, and keeps expansion state in the
 * DiffTreeNode objects instead of in JTree's own bookkeeping. The expansion queries and
 * setExpandedState read and write each node's expanded flag. Node-state events from the DiffTree
 * become expand or collapse events or model structure changes. Model insert, remove and structure
 * events replay expansion events down the expanded subtree on a later event cycle. Merge ranges
 * are found by row with a binary search and get pixel segments from row bounds. A helper can
 * freeze the view for a number of event cycles by painting a snapshot image.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge;

import com.borland.dspspb.merger.action.ContextProvider;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeModel;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.FakeDiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.event.DiffTreeNodeStateEvent;
import com.borland.dspspb.merger.mergecomponent.treemerge.event.DiffTreeNodeStateListener;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.JTreeAdapter;
import com.borland.dspspb.merger.mergecomponent.util.Segment;
import com.borland.dspspb.merger.util.ui.treesearch.DefaultMatcher;
import com.borland.dspspb.merger.util.ui.treesearch.NodeValueToStringConverter;
import com.borland.dspspb.merger.util.ui.treesearch.TreeSearchAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DefaultTreeMergeComponent extends JTreeAdapter implements TreeMergeComponent, ContextProvider
{
    /**
     * Diff tree whose node-state listener is added in the constructor and removed in dispose.
     */
    private DiffTree _tree;
    private MergeRange[] _ranges;
    private boolean _editable;
    
    /**
     * Connects DiffTree node events to this view: expansion changes become JTree expand or
     * collapse events, and structure changes are passed to the model.
     */
    private DiffTreeNodeStateListener _nodeStateListener = new DiffTreeNodeStateListener()
    {
        public void expansionStateChanged(DiffTreeNodeStateEvent e)
        {
            nodeExpansionStateChanged(e.getNode());
        }

        public void structureChange(DiffTreeNodeStateEvent e)
        {
            notifyModelOfStructureChange(e.getNode());
        }
    };
    
    /**
     * While this helper is running, revalidate, repaint and normal painting are held back.
     */
    private IgnoreUIUpdateHelper _ignoreUIUpdateHelper = new IgnoreUIUpdateHelper();

    private TreeSearchAdapter _treeSearchAdapter;
    
    /**
     * Attached to whichever model setModel installs; after any insert, remove or structure change
     * it re-syncs the UI of expanded descendants, and plain node-changed events are ignored.
     */
    private TreeModelListener _updateUIModelListener = new TreeModelListener()
    {
        public void treeNodesChanged(TreeModelEvent e)
        {
        }
    
        public void treeNodesInserted(TreeModelEvent e)
        {
            updateExpandedDescendantsUI(e.getTreePath());
        }
    
        public void treeNodesRemoved(TreeModelEvent e)
        {
            updateExpandedDescendantsUI(e.getTreePath());
        }
    
        public void treeStructureChanged(TreeModelEvent e)
        {
            updateExpandedDescendantsUI(e.getTreePath());
        }
    };
    
    private String _contextId;

    public DefaultTreeMergeComponent(DiffTree tree, int position)
    {
        super(position);
        
        _tree = tree;
        _tree.addDiffTreeNodeStateListener(_nodeStateListener);
        
        // The search converter maps the root and fake nodes to a string starting with "\0", and
        // the matcher below rejects any such string, so search only lands on real named nodes.
        _treeSearchAdapter = new TreeSearchAdapter(this);
        _treeSearchAdapter.setValueToStringConverter(new NodeValueToStringConverter()
        {
            public String toString(TreePath aPath)
            {
                // A path of length 1 is the root itself.
                if (aPath.getPathCount() == 1)
                    return "\0";

                DiffTreeNode diffTreeNode = (DiffTreeNode)aPath.getLastPathComponent();
                if (diffTreeNode instanceof FakeDiffTreeNode)
                    return "\0";

                // Names come from this component's merge position, so each side searches its own
                // names.
                return diffTreeNode.getVisibleName(_position);
            }    
        });
        _treeSearchAdapter.setMatcher(new DefaultMatcher()
        {
            public boolean matches(String nodeString, String searchString)
            {
                if (nodeString.startsWith("\0"))
                    return false;

                return super.matches(nodeString, searchString);
            }    
        });
        _treeSearchAdapter.setInputSeparators("/\\");

        putClientProperty("JTree.lineStyle", "None");
        // Lets the user select several unrelated nodes at once.
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }

    public JTree getTree()
    {
        return this;
    }

    public DiffTree getDiffTree()
    {
        return _tree;
    }
    
    public boolean isComponentEditable()
    {
        return _editable;
    }

    public void setComponentEditable(boolean set)
    {
        _editable = set;
    }

    /**
     * Detaches from the search adapter, the diff tree and the current model.
     */
    public void dispose()
    {
        _treeSearchAdapter.dispose();
        _tree.removeDiffTreeNodeStateListener(_nodeStateListener);
        TreeModel model = getModel();
        if (model != null)
        {
            model.removeTreeModelListener(_updateUIModelListener);
        }
    }
    
    public Component getUIComponent()
    {
        return this;
    }

    public int getPosition()
    {
        return super.getPosition();
    }
    
    public MergeRange[] getRanges()
    {
        return _ranges;
    }
    
    /**
     * Binary search that assumes the ranges are ordered by ascending start row and do not overlap.
     * Example with ranges [0,3), [5,7), [9,10): row 6 gives mid 1 and matches [5,7); row 4 checks
     * mid 1 (4 < 5, so high = 0), then mid 0 (4 >= 3, so low = 1), and the loop ends with null.
     */
    public TreeMergeRange getRangeForRow(int row)
    {
        if (_ranges == null)
            return null;
        
        int low = 0;
        int high = _ranges.length - 1;
        
        while (low <= high)
        {
            int mid = (low + high) >> 1;
            TreeMergeRange range = (TreeMergeRange)_ranges[mid];
            int startRow = range.getStartRow();
            int rowCount = range.getRowCount();
            if (row >= startRow && row < startRow + rowCount)
                return range;
            if (row < startRow)
                high = mid - 1;
            else
                low = mid + 1;
        }
        
        return null;
    }
    
    /**
     * The tree size caches are cleared before setSegmentsToRanges reads row bounds.
     */
    public void updateRanges(MergeRange[] ranges)
    {
        _ranges = ranges;

        clearTreeSizeCaches();
        setSegmentsToRanges();
    }
    
    /**
     * Turns each range's rows into a vertical pixel segment. A row past the last row maps to the
     * bottom edge of the last row.
     */
    private void setSegmentsToRanges()
    {
        if (_ranges == null)
            return;
        
        int rowCount = getRowCount();
        for (int i = 0; i < _ranges.length; i++)
        {
            TreeMergeRange range = (TreeMergeRange)_ranges[i];
            int start = 0;
            int length = 0;
            int startRow = range.getStartRow();
            int endRow = startRow + range.getRowCount();
            
            if (startRow < rowCount)
                start = getRowBounds(startRow).y;
            else
            {
                Rectangle r = getRowBounds(rowCount - 1);
                start = r.y + r.height;
            }

            if (endRow < rowCount)
                length = getRowBounds(endRow).y - start;
            else
            {
                Rectangle r = getRowBounds(rowCount - 1);
                length = r.y + r.height - start;
            }
            
            // An empty range becomes a 2-pixel band centred on its boundary. For example, y=48
            // with length 0 becomes start 47, length 2. Other ranges lose 2 pixels at each end:
            // rows 3 to 5 at 16 px run from 48 to 80 and become start 50, length 28.
            if (length == 0)
            {
                --start;
                length += 2;
            }
            else
            {
                start += 2;
                length -= 4;
            }
            
            range.setSegment(new Segment(start, length));
        }
    }
    
    public void setContextId(String contextId)
    {
        _contextId = contextId;
    }
    
    public String getContextId()
    {
        return _contextId;
    }

    /**
     * Places the context point just inside the bottom-right corner of the lead selection, or at
     * (5,5) when nothing is selected.
     */
    public Point getContextLocation()
    {
        Point p = new Point(5, 5);
        
        TreePath path = getLeadSelectionPath();
        if (path != null)
        {
            Rectangle rect = getPathBounds(path);
            p.x = rect.x + rect.width - 2;
            p.y = rect.y + rect.height - 2;
        }
            
        return p;
    }

    /**
     * Moves the UI-update listener from the old model to the new one, so only the current model
     * drives it.
     */
    public void setModel(TreeModel newModel)
    {
        TreeModel model = getModel();
        if (model != null)
        {
            model.removeTreeModelListener(_updateUIModelListener);
        }
        
        super.setModel(newModel);

        model = getModel();
        if (model != null)
        {
            model.addTreeModelListener(_updateUIModelListener);
        }
    }

    /**
     * Expanding a path implies its ancestors are open, so every node above the last one is flagged
     * expanded. Only the last node takes the requested state. JTree then does its own work and
     * fires its events. Null and root-only paths are ignored, so the root's flag never changes
     * here.
     */
    protected void setExpandedState(TreePath path, boolean state) 
    {
        if (path == null)
            return;

        int pathCount = path.getPathCount();
        if (pathCount < 2)
            return;

        int nPath = pathCount - 1;
        for (int i = 0; i < nPath; i++)
        {
            DiffTreeNode node = (DiffTreeNode)path.getPathComponent(i);
            node.setExpanded(true);
        }
    
        DiffTreeNode lastNode = (DiffTreeNode)path.getLastPathComponent();
        lastNode.setExpanded(state);

        super.setExpandedState(path, state);
    }

    /**
     * Returns null when the parent is not expanded. Otherwise the model collects the expanded
     * descendants from the node flags.
     */
    public Enumeration getExpandedDescendants(TreePath parent) 
    {
        if (!isExpanded(parent)) 
        {
            return null;
        }

        Vector vector = new Vector();
        DiffTreeModel model = (DiffTreeModel)getModel();
        model.collectExpandedDescendants(parent, vector);
        return vector.elements();
    }

    /**
     * Uses only the node's own flag; ancestors are not checked.
     */
    public boolean hasBeenExpanded(TreePath path) 
    {
        DiffTreeNode node = (DiffTreeNode)path.getLastPathComponent();
        return node.isExpanded();
    }

    /**
     * True only when the node and every ancestor are flagged expanded. For example, with root and
     * B expanded but A collapsed, root/A/B is not expanded.
     */
    public boolean isExpanded(TreePath path) 
    {
        if (path == null)
        {
            return false;
        }
    
        DiffTreeNode node = (DiffTreeNode)path.getLastPathComponent();
        TreePath parentPath = path.getParentPath();

        return node.isExpanded() && (parentPath == null || isExpanded(parentPath));
    }

    /**
     * A node shown in a row already has open ancestors, so only its own flag is read.
     */
    public boolean isExpanded(int row) 
    {
        TreePath path = getPathForRow(row);

        if (path == null)
        {
            return false;
        }
        
        DiffTreeNode node = (DiffTreeNode)path.getLastPathComponent();
        return node.isExpanded();
    }

    /**
     * Does nothing while the tree is not on screen. The node goes through the model's convertNode
     * first, and then a root-to-node path is built for the event.
     */
    private void nodeExpansionStateChanged(DiffTreeNode node)
    {
        if (!isShowing())
            return;
        
        if (getModel() != null)
            node = ((DiffTreeModel)getModel()).convertNode(node);
        
        boolean expanded = node.isExpanded();

        ArrayList pathList = new ArrayList();
        // Prepending each parent leaves the root first, as TreePath expects.
        for (DiffTreeNode currentNode = node; currentNode != null; currentNode = currentNode.getParentDiffTreeNode())
            pathList.add(0, currentNode);

        TreePath path = new TreePath(pathList.toArray());
        pathList.clear();

        if (expanded)
            fireTreeExpanded(path);
        else
            fireTreeCollapsed(path);
    }

    /**
     * Relayout and repaint happen at once. The expansion replay is deferred to a later event
     * cycle, after the current model event has finished dispatching.
     */
    private void updateExpandedDescendantsUI(final TreePath path)
    {
        revalidate();
        repaint();
        
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // now, expand nodes down up to leaves
                updateExpandedDescendantsUI1(path);
            }
        });
    }

    /*
     * The method not only fires expanded/collapsed events as appropriate
     * but also performs validation of the node's children 
     * (done in fireTreeXxxxxx event handlers)
     */ 
    private void updateExpandedDescendantsUI1(TreePath path)
    {
        DiffTreeNode lastNode = (DiffTreeNode)path.getLastPathComponent();
        // no point in traversing leaf's children
        if (lastNode.isLeaf())
            return;

        // An expanded node fires an expand event and recurses into its children. A collapsed node
        // fires a collapse event and stops, so only the expanded part of the subtree is visited.
        if (lastNode.isExpanded())
        {
            fireTreeExpanded(path);
            
            int nNodes = getModel().getChildCount(lastNode); 
            TreeModel model = getModel();
            for (int i = 0; i < nNodes; i++)
            {
                Object child = model.getChild(lastNode, i);
                updateExpandedDescendantsUI1(path.pathByAddingChild(child)); 
            }
        }
        else
        {
            fireTreeCollapsed(path);
        }
    }
    
    /**
     * Structure changes are dropped while no model is installed.
     */
    private void notifyModelOfStructureChange(DiffTreeNode node)
    {
        DiffTreeModel model = (DiffTreeModel)getModel();
        if (model == null)
            return;

        model.changeTreeStructure(node);
    }

    /**
     * Freezes the view for the given number of event cycles. The call is ignored when a freeze is
     * already running or the count is zero or less.
     */
    public void ignoreUIUpdate(int eventCycleCount)
    {
        _ignoreUIUpdateHelper.start(eventCycleCount);
    }

    /**
     * The null check is needed because JTree's constructor can call this before this class's field
     * initializers have run.
     */
    public void revalidate()
    {
        if (_ignoreUIUpdateHelper == null || _ignoreUIUpdateHelper.isRunning())
            return;
        
        super.revalidate();
    }

    /**
     * While frozen, the snapshot is drawn in place of the live tree.
     */
    protected void paintComponent(Graphics g)
    {
        if (_ignoreUIUpdateHelper == null || _ignoreUIUpdateHelper.isRunning())
        {
            _ignoreUIUpdateHelper.paint(g);
            return;
        }
    
        super.paintComponent(g);
    }

    public void repaint(int x, int y, int width, int height)
    {
        if (_ignoreUIUpdateHelper == null || _ignoreUIUpdateHelper.isRunning())
            return;
        
        super.repaint(x, y, width, height);
    }

    /**
     * Snapshots the visible area, then counts down event cycles by re-posting itself, and releases
     * the view when the count reaches zero.
     */
    private class IgnoreUIUpdateHelper implements Runnable
    {
        /**
         * Remaining cycles to wait; a value above zero means running.
         */
        private int _cycleCount = 0;
        /**
         * Reused across freezes while it is at least as large as the visible area.
         */
        private BufferedImage _viewImage = null;
        private Rectangle _viewArea;
        private final Color _transparentColor = new Color(0, 0, 0, 0);
    
        public IgnoreUIUpdateHelper()
        {
        }
        
        public boolean isRunning()
        {
            return _cycleCount > 0;
        }
        
        /**
         * The snapshot is taken before the count is set: while the count is still zero,
         * paintComponent draws the real tree into the image rather than the previous snapshot.
         */
        public void start(int cycleCount)
        {
            if (isRunning() || cycleCount <= 0)
            {
                return;
            }
            
            createImage();
            _cycleCount = cycleCount;
            SwingUtilities.invokeLater(this);
        }
        
        private void createImage()
        {
            _viewArea = getVisibleRect();
            // An empty visible area gives no snapshot, so nothing is drawn while frozen.
            if (_viewArea.width == 0 || _viewArea.height == 0)
            {
                _viewArea = null;
                return;
            }
            
            if (_viewImage == null || _viewImage.getWidth() < _viewArea.width || _viewImage.getHeight() < _viewArea.height)
                _viewImage = new BufferedImage(_viewArea.width, _viewArea.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = _viewImage.createGraphics();

            g.setBackground(_transparentColor);
            // The whole image, which may be larger than the area, is cleared to transparent so old
            // pixels do not show.
            g.clearRect(0, 0, _viewImage.getWidth(), _viewImage.getHeight());
                               
            try
            {
                // Shifts drawing so the visible area's top-left corner lands at the image origin.
                g.translate(-_viewArea.x, -_viewArea.y);
                // we're preventing ourself from using buffered view during painting
                // so that the tree paints directly into the image
                boolean doubleBuffered = isDoubleBuffered();
                // With double buffering off, the tree paints straight into the image graphics; the
                // old setting is restored afterwards.
                setDoubleBuffered(false);
                DefaultTreeMergeComponent.this.paint(g);
                setDoubleBuffered(doubleBuffered);
            }
            finally
            {
                g.dispose();
            }
        }
        
        public void paint(Graphics g)
        {
            if (!isRunning() || _viewImage == null || _viewArea == null)
                return;

            // Drawn back at the visible area's origin, undoing the translate used when the
            // snapshot was made.
            g.drawImage(_viewImage, _viewArea.x, _viewArea.y, null);
        }
        
        /**
         * Each event cycle uses up one count and re-posts itself. For example, start(2) makes this
         * run twice: the first run drops the count to 1 and re-posts, and the second drops it to
         * 0, then revalidates and repaints the live tree.
         */
        public void run()
        {
            if (_cycleCount == 0)
                return;
            
            --_cycleCount;
            if (_cycleCount > 0)
            {
                SwingUtilities.invokeLater(this);
                return;
            }
            
            revalidate();
            repaint();
        }
    }
}
