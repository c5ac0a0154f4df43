/*
 * Shows two folder trees side by side in a two-pane tree merge component, pane 0 for the source
 * view and pane 1 for the target view of a compare session. refresh picks aligned root folders and
 * passes them, with the session, types and folder item map, to the node system and structure
 * builder. It then rebuilds the merge UI and, on a later event-thread turn, expands or collapses
 * every node that has children. Focus listeners on both panes record which pane has focus and
 * which had it last, and recolor the selection background of both trees to show whether the pair
 * is focused. dispose releases the node system, builder and UI, and focus handling checks for the
 * released UI.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.treemerge.DefaultTreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUI;
import com.borland.dspspb.merger.mergecomponent.treemerge.TreeMergeUIFactory;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.Renderer;
import com.borland.dspspb.util.Option;
import com.borland.cylavan.gui.model.FocusContainer;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.Session;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class VCMCompareTrees implements FocusContainer
{
    private VCMDiffTreeNodeSystem     m_treeDiffSystem;
    private TreeMergeUI               m_treeMergeUI;
    private VCMDiffTreeStructureBuilder m_structureBuilder;

    /**
     * Focus flags for pane 0 and pane 1, set and cleared by the focus listeners; either being true
     * makes this container count as focused.
     */
    private boolean m_hasFocus0 = false;
    private boolean m_hasFocus1 = false;
    /**
     * Selection background of pane 0's renderer as first created, put back on both trees whenever
     * a pane gains focus.
     */
    private Color m_default = null;
    /**
     * Index of the pane that most recently gained focus; starts at 0 and is not changed on focus
     * loss, so resetFocus returns focus to that pane.
     */
    private int m_lastFocus = 0;


    VCMCompareTrees()
    {
        // The merge UI is always built with horizontal_split set to true; if the stored value is
        // false it is flipped for the creation call and restored afterwards, and a null option
        // marks that nothing needs restoring.
        Option.BooleanOption HORIZONTAL_SPLIT = new Option.BooleanOption( "horizontal_split", true );
        if ( ConfigAccess.getConfig().getValue( HORIZONTAL_SPLIT ) )
        {
            HORIZONTAL_SPLIT = null;
        }
        else
        {
            ConfigAccess.getConfig().setValue( HORIZONTAL_SPLIT, true );
        }
        m_treeMergeUI     = TreeMergeUIFactory.getInstance().createTreeMergeUI( 2 );
        if ( HORIZONTAL_SPLIT != null )
        {
            ConfigAccess.getConfig().setValue( HORIZONTAL_SPLIT, false );
        }
        // Node system for the same two sides as the UI; it holds the root folders, session, types
        // and folder items that refresh supplies.
        m_treeDiffSystem  = new VCMDiffTreeNodeSystem( 2 );
        m_treeMergeUI.setDiffTreeComponentSystem( m_treeDiffSystem );

        m_structureBuilder = new VCMDiffTreeStructureBuilder();
        m_treeMergeUI.getDiffTree().setStructureBuilder( m_structureBuilder );
        m_treeMergeUI.setCompareRoots( true );

        JTree jtree = (JTree)getUI().getMergeComponent( 0 ).getUIComponent();

        m_default = ((Renderer)jtree.getCellRenderer()).getBackgroundSelectionColor();


        // Pane 0 listener; the pane 1 listener below mirrors it with its own flag and index.
        getUI().getMergeComponent( 0 ).getUIComponent().addFocusListener(new FocusAdapter()
                    {
                        public void focusGained(FocusEvent e)
                        {
                            m_hasFocus0 = true;
                            m_lastFocus = 0;
                            focusChanged(true);
                        }

                        // Focus loss leaves m_lastFocus as it is.
                        public void focusLost(FocusEvent e)
                        {
                            m_hasFocus0 = false;
                            focusChanged(false);
                        }
                    });

        getUI().getMergeComponent( 1 ).getUIComponent().addFocusListener(new FocusAdapter()
                    {
                        public void focusGained(FocusEvent e)
                        {
                            m_hasFocus1 = true;
                            m_lastFocus = 1;
                            focusChanged(true);
                        }

                        public void focusLost(FocusEvent e)
                        {
                            m_hasFocus1 = false;
                            focusChanged(false);
                        }
                    });
    }

    /**
     * Applies the same steps to each pane whose tree has a cell renderer: suspend or resume the
     * renderer's painting, rebuild the tree's UI delegate only when suspending, then repaint.
     */
    public void suspendPaint( boolean suspend )
    {
        JTree jtree = (JTree)getUI().getMergeComponent( 0 ).getUIComponent();
        Renderer r = (Renderer)jtree.getCellRenderer();
        if ( r != null )
        {
            r.suspendPaint( suspend );
            if ( suspend )
            {
                jtree.updateUI();
            }
            jtree.repaint();
        }

        jtree = (JTree)getUI().getMergeComponent( 1 ).getUIComponent();
        r = (Renderer)jtree.getCellRenderer();
        if ( r != null )
        {
            r.suspendPaint( suspend );
            if ( suspend )
            {
                jtree.updateUI();
            }
            jtree.repaint();
        }
    }

    public void addSelectionListener( ChangeListener changeListener )
    {
        m_treeMergeUI.getSelectionModel().addChangeListener( changeListener );
    }

    public void removeSelectionListener( ChangeListener changeListener )
    {
        m_treeMergeUI.getSelectionModel().removeChangeListener( changeListener );
    }

    public DiffTreeComponent[][] getSelections()
    {
        return m_treeMergeUI.getSelectionModel().getSelections();
    }

    /**
     * A null item clears the selection on the given side, since a null component is passed on; a
     * non-null item that is not found also passes null.
     */
    public void setSelection( Item item, int position )
    {
        DiffTreeNode root = m_treeMergeUI.getDiffTree().getRootNode();
        DiffTreeComponent c = null;
        if ( item != null )
        {
            // try to find the corresponding component
            c = findCorrespondingComponent( item, root, position );
        }
        m_treeMergeUI.getSelectionModel().setSelection( c, position );
    }

    /**
     * Depth-first, pre-order search on side pos only: checks this node's component for that side,
     * then each child in order, and returns the first item node whose item is the same object
     * (identity, not equals), or null.
     */
    private DiffTreeComponent findCorrespondingComponent( Item item, DiffTreeNode n, int pos )
    {
        DiffTreeComponent c = n.getTreeComponents()[pos];
        if ( c instanceof VCMDiffTreeItemNode )
        {
            VCMDiffTreeItemNode itemNode = (VCMDiffTreeItemNode)c;
            if ( itemNode.getItem() == item )
            {
                return c;
            }
        }
        DiffTreeNode[] children = n.getChildren( pos );
        for( int i = 0; i < children.length; i++ )
        {
            DiffTreeNode child = children[i];
            DiffTreeComponent res = findCorrespondingComponent( item, child, pos );
            if ( res != null )
            {
                return res;
            }
        }
        return null;
    }

    /**
     * Depth-first search under folder, the folder itself included, for the first folder whose root
     * object ID equals rootId; null if none matches.
     */
    private Folder findCorrespondingFolder( int rootId, Folder folder )
    {
        if ( folder.getRootObjectID() == rootId )
        {
            return folder;
        }
        Folder[] subFolders = folder.getSubFolders();
        for( int i = 0; i < subFolders.length; i++ )
        {
            Folder found =  findCorrespondingFolder( rootId, subFolders[i] );
            if ( found != null )
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Walks from child up through its parent views, starting with child itself and comparing view
     * IDs, so a view counts as its own ancestor; returns false once the chain ends at null.
     */
    private boolean isAncestor( View parent, View child )
    {
        int parentId = parent.getViewID();
        while ( child != null )
        {
            if ( parentId == child.getViewID() )
            {
                return true;
            }
            child = child.getParentView();
        }
        return false;
    }

    /**
     * Aligns both roots before building: when the root folders have different root object IDs and
     * one view descends from the other, the ancestor side is rooted instead at its subfolder with
     * the other side's root object ID. For example, if the target view descends from the source
     * view and is rooted at the source's folder with ID 25, the source pane also starts at that
     * folder rather than at the source's root. If no such subfolder exists, or neither view
     * descends from the other, both roots stay as the views give them.
     */
    public void refresh( Session session, Type[] types, HashMap<VCMFolderMapItem, ArrayList<Item>> folderItems, boolean collapse )
    {
        View sourceView = session.getSourceViewForCompare();
        View targetView = session.getTargetViewForCompare();

        Folder sourceRoot = sourceView.getRootFolder();
        Folder targetRoot = targetView.getRootFolder();
        if ( sourceRoot.getRootObjectID() != targetRoot.getRootObjectID() )
        {
            if ( isAncestor( sourceView, targetView ) )
            {
                Folder common = findCorrespondingFolder( targetRoot.getRootObjectID(), sourceRoot );
                if ( common != null )
                {
                    sourceRoot = common;
                }
            }
            else if ( isAncestor( targetView, sourceView) )
            {
                Folder common = findCorrespondingFolder( sourceRoot.getRootObjectID(), targetRoot );
                if ( common != null )
                {
                    targetRoot = common;
                }
            }
        }

        // Side 0 is the source and side 1 the target, the same indices the panes and
        // findCorrespondingComponent use.
        m_treeDiffSystem.setRootFolder( sourceRoot, 0 );
        m_treeDiffSystem.setRootFolder( targetRoot, 1 );
        m_treeDiffSystem.setSession( session );
        m_treeDiffSystem.setTypes( types );
        m_treeDiffSystem.setFolderItems( folderItems );

        m_structureBuilder.setSession( session );

        m_treeMergeUI.refresh();

        // Final copy so the anonymous Runnable below can capture it.
        final boolean collapseFinal = collapse;

        // Deferred with invokeLater so it runs on the Swing event thread after events already
        // queued; the root is read when the task runs, so it is the one present after the refresh.
        SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            DiffTreeNode root = m_treeMergeUI.getDiffTree().getRootNode();
                            collapseNodes( root, collapseFinal );
                        }
                    });
    }


    TreeMergeUI getUI()
    {
        return m_treeMergeUI;
    }


    /**
     * Each part is released once and its field nulled, so getUI then returns null; focusChanged
     * returns early in that case.
     */
    public void dispose()
    {
        if ( m_treeDiffSystem != null )
        {
            m_treeDiffSystem.dispose();
            m_treeDiffSystem = null;
        }
        if ( m_structureBuilder != null )
        {
            m_structureBuilder.setSession( null );
            m_structureBuilder = null;
        }
        // Only a DefaultTreeMergeUI has dispose called; any other TreeMergeUI is just dropped.
        if ( m_treeMergeUI instanceof DefaultTreeMergeUI )
        {
            ((DefaultTreeMergeUI)m_treeMergeUI).dispose();
        }
        m_treeMergeUI = null;
    }

    /**
     * Sets every node that has children to expanded when collapse is false and to collapsed when
     * it is true, recursing through all descendants; leaves are left alone and a null node is
     * ignored.
     */
    private void collapseNodes( DiffTreeNode node, boolean collapse )
    {
        if ( node != null )
        {
            int childCount = node.getChildCount();
            if ( childCount > 0 )
            {
                node.setExpanded( !collapse );
                for( int i = 0; i < childCount; i++ )
                {
                    collapseNodes( (DiffTreeNode)node.getChildAt( i ), collapse );
                }
            }
        }
    }

    public boolean isFocusedContainer()
    {
        return isFocused0() || isFocused1();
    }

    public int lastFocused()
    {
        return m_lastFocus;
    }

    /**
     * Both trees get the same selection color: the captured default when a pane gains focus, the
     * non-focused color when one loses it.
     */
    private void focusChanged(boolean focused)
    {
        if (getUI() == null) return;

        JTree jtree0 = (JTree)getUI().getMergeComponent( 0 ).getUIComponent();
        JTree jtree1 = (JTree)getUI().getMergeComponent( 1 ).getUIComponent();

        if (focused)
        {
            ((Renderer)jtree0.getCellRenderer()).setBackgroundSelectionColor(m_default);
            ((Renderer)jtree1.getCellRenderer()).setBackgroundSelectionColor(m_default);
        }
        else
        {
            ((Renderer)jtree0.getCellRenderer()).setBackgroundSelectionColor(FocusContainer.DEFAULT_NON_FOCUSED_COLOR);
            ((Renderer)jtree1.getCellRenderer()).setBackgroundSelectionColor(FocusContainer.DEFAULT_NON_FOCUSED_COLOR);
        }

        // Only trees other than the last focused one are repainted here; for example, when pane 1
        // gains focus m_lastFocus becomes 1 first, so only pane 0 is repainted.
        if (lastFocused() != 0)
        {
            jtree0.repaint();
        }

        if (lastFocused() != 1)
        {
            jtree1.repaint();
        }
    }


    private boolean isFocused0() {
        return m_hasFocus0;
    }

    private boolean isFocused1() {
        return m_hasFocus1;
    }

    public boolean isFocusableContainer()
    {
        return true;
    }

    /**
     * Without override, does nothing unless a pane holds focus; otherwise focus is requested later
     * on the event thread for the last focused pane, which is pane 0 if no pane has gained focus
     * yet.
     */
    public void resetFocus( boolean over_ride_focus_state )
    {
        if (!over_ride_focus_state && !this.isFocusedContainer()) return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                getUI().getMergeComponent( lastFocused() ).getUIComponent().requestFocusInWindow();
            }
        });
    }

    /**
     * Returns this while either pane has focus, else null.
     */
    public FocusContainer focusedContainer()
    {
        if (isFocusedContainer())
        {
            return this;
        }
        return null;
    }
}
