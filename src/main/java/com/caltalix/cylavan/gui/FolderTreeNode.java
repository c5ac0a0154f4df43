/*
 * Tree node wrapping a Folder whose children load on the first call to children, getChildCount or
 * isLeaf. They are fetched from the IFolderTreeModel, sorted by name and wrapped in new nodes that
 * share the model and includeNIV flag. The display text remembers the last online name so it can
 * still be shown while the server is disconnected.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.IFolderTreeModel;
import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.StringView;
import com.cylavan.Folder;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class FolderTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Set only at the end of loadChildren, so each node fetches its children once.
	 */
	private boolean hasLoaded = false;
	private Folder m_folder = null;
    private IFolderTreeModel m_model;
    private boolean m_includeNIV = false;
    
    private String offlineFolderName; 

    public FolderTreeNode(Folder folder, IFolderTreeModel model, boolean includeNIV)
    {
        m_folder = folder;
        m_model = model;
        m_includeNIV = includeNIV;
    }

	public Folder getFolder()
    {
		return m_folder;
	}
    
	private void cacheChildren()
    {
		if ( !hasLoaded )
			loadChildren();
	}
    
	public Enumeration children()
    {
		cacheChildren();
		return super.children();
	}

	public int getChildCount()
    {
		cacheChildren();
		return super.getChildCount();
	}

	public boolean isLeaf(){
		cacheChildren();
		// Goes through getChildCount so the load happens first; a folder whose only children are
		// registry folders counts as a leaf.
		return getChildCount() == 0;
	}

	public String getText(){
	    // While disconnected, returns the cached name, or empty text if no name was ever read
	    // online.
	    if( !m_folder.getServer().isConnected()){
	        return offlineFolderName==null?"":offlineFolderName; //$NON-NLS-1$	         
	    }
	    
	    String onlineName=m_folder.getName();
	    offlineFolderName=onlineName;
	    return onlineName;
	}
	
	public String toString(){
		return getText();
	}

	private void loadChildren() {
		int cnt=0;
		Folder[] kids=m_model.getChildren( m_folder, m_includeNIV );
		StringView view=new StringView(){
            public String getText(Object obj){
                return ((Folder)obj).getName();
            }
        };
        // Sorts by folder name through the StringView so the tree shows children in localized name
        // order.
        L10N.sort( kids, view);
        
		for (int i = 0; i < kids.length; i++)
        {
			Folder kid = kids[i];
            // Registry folders are skipped and cnt counts only inserted nodes, so for kids [A,
            // registry, B] A goes to index 0 and B to index 1.
            if ( !SDKTypeUtils.isRegistryFolder( kid ) )
            {
                insert(new FolderTreeNode(kid, m_model, m_includeNIV), cnt++ );
            }
		}
		
		hasLoaded = true;
	}
}
