package com.caltalix.cylavan.gui.basic;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.FolderNewOp;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.gui.utility.StDragSource;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A simple wrapper for the Swing JTree widget.  This class serves one main function:
 * to provide a view of CylaVan Folders visible in a particular CylaVan view.
 * 
 */
public class FolderTree extends JPanel
{
    private static Log m_logger = LogFactory.getLogger(FolderTree.class);

    private com.caltalix.cylavan.gui.FolderTree m_impl = null;

    private Vector m_selectionListeners = new Vector();

    private Vector m_changeListeners = new Vector();

    private LinkContext m_linkContext = null;

	private StDropTarget m_dropTarget;

	private StDragSource m_dragSource;

    /**
     * Create a folder tree with no initial link.  You may 
     * link this component later using {@link #setLinkContext(LinkContext)}.
     *
     * @see #setLinkContext(LinkContext)
     * @see #getLinkContext()
     */
    public FolderTree()
    {
        m_impl = new com.caltalix.cylavan.gui.FolderTree();

		// Drag and drop is attached to the inner tree, not to this panel.
		m_dropTarget = new StDropTarget(m_impl);
		m_dragSource = new StDragSource(m_impl,
			Workarounds.getDNDCopyOrMove());

        setLayout(new BorderLayout());

        // The inner tree sits inside a scroll pane that fills this panel.
        add(new JScrollPane(m_impl), BorderLayout.CENTER);

        // Selection events from the inner tree are re-fired to the listeners registered on this
        // panel, with this panel as the source.
        m_impl.addTreeSelectionListener(new TreeSelectionListener()
			{
                /**
                 * Callback; fires the tree listener callback.
                 */
                public void valueChanged(TreeSelectionEvent e)
                {
                    fireSelectionChanged();
                }
            });
        
        // Lower-level folder events are wrapped in the public FolderPropertyChangeEvent before
        // they are dispatched.
        m_impl.addFolderPropertyChangeListener(new com.caltalix.cylavan.gui.FolderPropertyChangeListener()
        {
           public void folderChanged(com.caltalix.cylavan.gui.FolderPropertyChangeEvent ev)
           {
               fireFolderChanged(ev);
           }
        });
    }

    /**
     * Returns the current root folder (the top of the tree).
     *
     * @return The root node of the display.
     * @see #setRootFolder
     */
    public Folder getRootFolder()
    {
        return Folder.wrap((com.borland.cylavan.impl.Folder)(Object)m_impl.getRootFolder());
    }

    /**
     * Sets the root folder to be used.
     *
     * @param folder The new root node of the tree.
     * @see #getRootFolder()
     */
    public void setRootFolder(Folder folder)
    {
        m_impl.setRootFolder(WrapUtils.unwrapFolder(folder));
    }

    /**
     * Returns the selected folder.
     *
     * @return The selected folder.
     * @see #setSelectedFolder
     */
    public Folder getSelectedFolder()
    {
        return Folder.wrap((com.borland.cylavan.impl.Folder)(Object)m_impl.getSelectedFolder());
    }

    /**
     * Sets the selected folder.  The current active folder can be programmatically
     * selected using this function.
     *
     * @param folder The folder which should be selected.
     * @see #getSelectedFolder()
     */
    public void setSelectedFolder(Folder folder)
    {
        m_impl.setSelectedFolder(WrapUtils.unwrapFolder(folder));
    }
    
    /**
     * Sets the link context to be used.  This method will unconditionally
     * overwrite the old link.  To remove the current link, pass null.
     *
     * @param linkContext The link context to connect to
     * @see #getLinkContext()
     */
    public void setLinkContext(LinkContext linkContext)
    {
        m_linkContext = linkContext;

        // Passing null unlinks the inner tree as well as clearing the stored context.
        if (linkContext != null)
            m_impl.setLinkSupport(m_linkContext.getDelegate());
        else
            m_impl.setLinkSupport(null);
    }

    /**
     * Returns the LinkContext that this folder tree is linked to.  If this
     * tree is not linked, this will return null.
     *
     * @return The link context of this folder tree (if any).
     * @see #setLinkContext(LinkContext)
     */
    public LinkContext getLinkContext()
    {
        return m_linkContext;
    }

    /**
     * Attach to the tree view.  Use this handle to be notified of the
     * selection changes.
     *
     * @param listener The listener
     */
    public void addFolderTreeSelectionListener(FolderTreeSelectionListener listener)
    {
        synchronized (m_selectionListeners)
        {
            // Registering the same listener twice is ignored, so each listener is notified once
            // per event.
            if (!m_selectionListeners.contains(listener))
                m_selectionListeners.addElement(listener);
        }
    }

    /**
     * Detach from the tree view.
     *
     * @param listener The listener to detach
     */
    public void removeFolderTreeSelectionListener(FolderTreeSelectionListener listener)
    {
        synchronized (m_selectionListeners)
        {
            // A null listener is ignored.
            if (listener != null)
                m_selectionListeners.removeElement(listener);
        }
    }

    /**
     * Notifies the selection listeners that the selection changed.
     */
    private void fireSelectionChanged()
    {
        Vector copy = null;
        synchronized (m_selectionListeners)
        {
            // Listeners are called on a snapshot taken under the lock. A listener that adds or
            // removes listeners does not change the current round, and no listener runs while the
            // lock is held.
            copy = (Vector) m_selectionListeners.clone();
        }

        for (Enumeration enums = copy.elements(); enums.hasMoreElements();)
        {
            // A failing listener does not stop the others. Its Throwable is logged at debug level
            // only.
            try
            {
                FolderTreeSelectionListener l = (FolderTreeSelectionListener) enums.nextElement();
                l.selectionChanged(this);
            }
            catch (Throwable t)
            {
                m_logger.debug("Error while dispatching FolderTreeSelection event", t);
            }
        }
    }
    
    /**
     * Attach to the tree view.  Use this handle to be notified of
     * folder property changes.
     *
     * @param listener The listener
     */
    public void addFolderPropertyChangeListener(FolderPropertyChangeListener listener)
    {
        synchronized (m_changeListeners)
        {
            if (!m_changeListeners.contains(listener))
                m_changeListeners.addElement(listener);
        }
    }

    /**
     * Detach from the tree view.
     *
     * @param listener The listener to detach
     */
    public void removeFolderPropertyChangeListener(FolderPropertyChangeListener listener)
    {
        synchronized (m_changeListeners)
        {
            if (listener != null)
                m_changeListeners.removeElement(listener);
        }
    }

    /**
     * Notifies the property change listeners that a folder changed.
     */
    private void fireFolderChanged(com.caltalix.cylavan.gui.FolderPropertyChangeEvent ev)
    {
        Vector copy = null;
        
        // One wrapper event is built and shared by all listeners.
        FolderPropertyChangeEvent event = new FolderPropertyChangeEvent(ev);    
        
        synchronized (m_changeListeners)
        {
            copy = (Vector) m_changeListeners.clone();
        }

        
        
        for (Enumeration enums = copy.elements(); enums.hasMoreElements();)
        {
            try
            {
                FolderPropertyChangeListener l = (FolderPropertyChangeListener) enums.nextElement();
                l.folderChanged(event);
            }
            catch (Throwable t)
            {
                m_logger.debug("Error while dispatching FolderPropertyChangeEvent", t);
            }
        }
    }
    
    /**
	 * Launches the 'New Folder' wizard dialog with the 'current' folder
	 * as the selected item.
	 * 
	 * @param current The folder that is initially selected.
	 */
	public void launchNewFolderWizard(Folder current)
	{
		if (m_impl != null)
		{
			// Adapts the inner tree for FolderNewOp. Every call is delegated to the tree except
			// the selection, which is always the given folder.
			ItemContainer container = new ItemContainer()
			{
				public void selectAll()
				{
					m_impl.selectAll();
				}
				
				public boolean getAllowsMultiSelect()
				{
					return m_impl.getAllowsMultiSelect();
				}
				
				public IViewMembers getSelectedItems()
				{
					// The selection is always current, whatever is selected in the tree. A null
					// current fails here, when the operation asks for the selection.
					return new ViewMemberList((
						ViewMember)(Object) current.unwrap());
				}
				
				public IViewMembers getAllItems()
				{
					return m_impl.getAllItems();
				}
				
				public void refreshProperties(IViewMembers itemsToRefresh)
				{
					m_impl.refreshProperties(itemsToRefresh);
				}
				
				public void itemsRemoved(IViewMembers itemsToRemove)
				{
					m_impl.itemsRemoved(itemsToRemove);
				}
				
				public void itemsAdded(IViewMembers itemsToAdd)
				{
					m_impl.itemsAdded(itemsToAdd);
				}
				
				public void selectItems(IViewMembers itemsToSelect)
				{
					m_impl.selectItems(itemsToSelect);
				}
				
				public void setSelectedItems(IViewMembers items)
				{
					m_impl.setSelectedItems(items);
				}
				
				public Type getItemType()
				{
					return m_impl.getItemType();
				}
				
				public boolean isInitialized()
				{
					// The container always reports itself as initialized.
					return true;
				}
			};
			
			(new FolderNewOp()).performAction(
				container, 
				new ErrorHandlerImpl(this), 
				new DefaultOperationLoggingContext());
		}
	}
    
}
