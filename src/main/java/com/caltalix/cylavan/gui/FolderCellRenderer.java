package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.swing.ViewInternalFrame;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.caltalix.cylavan.gui.utility.IconStrip;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;
import com.cylavan.viewcomparemerge.VCMFolder;

import java.awt.Component;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This is the renderer that is used to draw the Folders (on the left side).
 * Folder items are displayed with an Icon, which is selected
 * to show the status of the Folder.
 */
public class FolderCellRenderer extends DefaultTreeCellRenderer
{
     // The filename of the giff file that contains the icons which represent Folder status
    private static final String FOLDER_ICONS_FILE = "images/FolderImages2.gif"; //$NON-NLS-1$
    /**
     * This is the caller's set, stored as is and not copied, so changes the caller makes show up
     * on the next repaint.
     */
    private HashSet m_hasOverridenChildren;
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$

    // Static icons used to show folder status.  Note that these are fixed icons which will not change.
    Icon m_icon = null;
    Icon m_invisible = null;
    Icon m_conflicts = null;
    Icon m_changes = null;
    Icon m_notCompared = null;
    
    JLabel m_empty = new JLabel();
    
    private boolean m_disabled = false;

    /**
     * Constructor extracts the icons at construction time into
     * a set of icons, which are reused to show folder status.
     * @param hasOverridenChildren 
     */
    public FolderCellRenderer(HashSet hasOverridenChildren)
    {
        // Extract the icons from their file:
        ImageIcon ii = new ImageIcon(getClass().getResource(FOLDER_ICONS_FILE));
        m_hasOverridenChildren = hasOverridenChildren;
        // The last "5" is a hard-coded cardinality constant.  There are five icons.
        m_icon = new IconStrip( ii, 0, 5 );         // normal, Read/Write
        m_invisible = new IconStrip( ii, 4, 5 );    // normal, Hidden
        m_conflicts = new IconStrip( ii, 1, 5 );    // has conflicts
        m_changes = new IconStrip( ii, 2, 5 );      // has changes
        m_notCompared = new IconStrip( ii, 3, 5 );  // has no compared items
        
    }

    /**
     * While this is set, every node renders as a blank label and no folder is queried.
     */
    public void setPaintDisabled( boolean disabled )
    {
        m_disabled = disabled;
    }
    
    /**
     * Chooses which icon to display based on the Folder status.
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent
     */
    public Component getTreeCellRendererComponent(
        JTree tree,
        Object value,
        boolean isSel,
        boolean isExpanded,
        boolean isLeaf,
        int row,
        boolean hasFocus )
    {
        if ( m_disabled )
        {
            return m_empty;
        }
        
        // An empty string is passed so the base class never calls value.toString(). That call can
        // fail for a folder, so it is made inside the try below, where failures are handled.
        super.getTreeCellRendererComponent( tree, EMPTY_STRING, isSel, isExpanded, isLeaf, row, hasFocus );
        try
        {
            // First, show the node's name string.
            setText( value.toString() );
            // The text is now set.  Now see if we can add an icon.
            Icon icon = m_icon;
            if ( value instanceof FolderTreeNode )
            {
                Folder f = ((FolderTreeNode)value).getFolder();
            
                if(f instanceof VCMFolder){
                    VCMFolder vcmFolder=(VCMFolder)f;
                    ViewInternalFrame panel = ViewInternalFrame.getInstance( tree );
                    // Preview-state icons appear only in the "VCMMerge" perspective. Otherwise a
                    // compare folder shows its ordinary status icon.
                    if(panel!=null && "VCMMerge".equals(panel.getShownPerspective())){
                        Type type = panel.getViewComponent().getSelectedComponent(); 
                        // Any preview state not tested below keeps the default icon.
                        VCMFolder.PreviewState state = vcmFolder.getPreviewState( (Item.Type)type);
                        if(state==VCMFolder.PreviewState.HAS_CONFLICTS){
                            icon=m_conflicts;
                        }
                        else if(state==VCMFolder.PreviewState.HAS_CHANGES){
                            icon=m_changes;
                        }
                        else if(state==VCMFolder.PreviewState.HAS_NO_COMPARED_ITEMS) {
                            icon=m_notCompared;
                        }

                        // This check must stay after the state checks, because an unresolved root
                        // folder shows the conflict icon whatever its preview state is.
                        if(isUnresolvedRootFolder(vcmFolder)){
                            icon=m_conflicts;
                        }
                    }
                    else
                    {
                        icon = IconCache.getIcon( ItemPropertyIcons.getFolderStatusIcon( f ) );
                    }
                }
                else
                {
                    // For a folder outside compare and merge, the overridden-children icon takes
                    // precedence over its status icon.
                    if ( m_hasOverridenChildren.contains(f) )
                    {
                        icon = IconCache.getIcon( ItemPropertyIcons.getHasChildrenOverridenIconInfo() );
                    }
                    else
                    {
                        icon = IconCache.getIcon( ItemPropertyIcons.getFolderStatusIcon( f ) );
                    }
                }
            }
            setIcon( icon );
            setDisabledIcon( icon );
        }
        catch ( Exception exc )
        {
            // When the folder no longer exists, the hierarchy is reloaded and the first row is
            // selected. Any other failure blanks the text. Both cases fall back to the default
            // icon.
            if ( ItemPropUtil.isItemNoLongerExistsException( exc ) )
            {
                if ( tree instanceof FolderTree )
                {
                    ((FolderTree)tree).refreshFolderHierarchy();
                    ((FolderTree)tree).setSelectionRow( 0 );
                }
            }
            else
            {
                // Whatever amke sure we show something!
                setText( EMPTY_STRING );
            }
            setIcon( m_icon );           
            setDisabledIcon( m_icon );
        }
        return this;
    }

    /**
     * Returns true only for a folder with no parent whose merged-item difference exists and is
     * unresolved. The cast assumes the folder's view is a MergePreview.
     */
    public boolean isUnresolvedRootFolder( VCMFolder folder )
    {
        if(folder.getParentFolder()==null){
            Session session = ((MergePreview)folder.getView()).getSession();
            ItemDifference diff= session.getDifferencesForMergedItem(folder);
            return diff!=null && diff.isUnresolved();
        }
        return false;
    }
}
