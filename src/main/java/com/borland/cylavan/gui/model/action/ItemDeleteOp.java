package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DeleteWorkingFileComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.ChangePackage;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.File;
import com.cylavan.FileBasedStatusManager;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Task;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;
import java.util.Vector;

/**
 * Deletes the selected items. Non-new files and folders outside a local-only delete are queued on
 * one CheckinManager, which is committed only in actionEnded. Change packages and all other items
 * are removed right away.
 */
public class ItemDeleteOp extends MultiItemsOperation
{
	/**
	 * These keys are used to cache the user responses
	 * of the confirm delete dialog.
	 */
	private static String NIV_FILE_KEY = "NotInView";
	private static String IV_FILE_KEY = "InView";
	private static String MODIFIED_FILE_KEY = "Modified";
	private static String ITEM_KEY = "Item";
	
	private boolean m_confirmDelete = true;
	
    private Hashtable m_ignoreKeys = null;
    private Hashtable m_deleteWorkingKeys = null;
    private boolean m_deleteLocalOnly = false;
    /**
     * When true, m_deleteLocalOnly applies to every item. The no-argument constructor clears it so
     * that isDeleteLocalOnly decides per item, by whether its view is a MergePreview.
     */
    private boolean m_deleteLocalOnlySet = true;
    
	private CheckinManager m_cim;
    /**
     * Maps each queued item to its java.io.File for a file, or to a Vector of them for a folder.
     * actionEnded uses this to drop status information.
     */
    private Hashtable m_itemToJFiles = new Hashtable();
	
	public ItemDeleteOp()
	{
		this(false);
		m_deleteLocalOnlySet = false;
	}
	
	public ItemDeleteOp(boolean deleteLocalOnly)
	{
		m_deleteLocalOnly = deleteLocalOnly;
	}
	
	public String getID()
	{
		return "cylavan.item.delete";
	}
	
	protected void cleanup()
	{
		super.cleanup();
		m_ignoreKeys = null;
		m_deleteWorkingKeys = null;
		m_cim = null;
	}
    
    protected boolean useProgressDialog()
    {
        return true;
    }
	
	protected String getSkippedMessage()
	{
		return null;
	}

	protected boolean isEnabled(ItemContainer c, ErrorHandler h)
	{
        boolean allOk = true;
		IViewMembers items = c.getSelectedItems();
        int len = items.size();
        if (len <= 0)
            return false;
		for (int i = 0; i < len; i++)
		{
			ViewMember item = items.getAt(i);
			if (!canDeleteItem(item))
			{
                allOk = false;
                break;
			}
		}
        return allOk;
	}
    
    private void collectJFiles(ViewMember item)
    {
        if (item instanceof File)
            m_itemToJFiles.put(item, new java.io.File(((File)item).getFullName()));
        else if (item instanceof Folder)
        {
            Folder folder = (Folder)item;
            Item.Type fileType = folder.getServer().getTypes().FILE;
            // Files are loaded first so that the recursive walk below finds them through getItems.
            folder.populate(fileType, -1);
            // The result is null when the whole subtree has no files, so nothing is stored for
            // that folder.
            Vector r = collectJFiles(folder, null);
            
            if (r != null)
                m_itemToJFiles.put(folder, r);
        }
    }
    
    /**
     * Walks the folder and its subfolders depth first. The Vector is created only on the first
     * file found, so a null result means no files anywhere below.
     */
    private Vector collectJFiles(Folder folder, Vector jFiles)
    {
        Item.Type fileType = folder.getServer().getTypes().FILE;
        ViewMemberCollection vc = folder.getItems(fileType);
        
        for (int i = 0; i < vc.size(); i++)
        {
            // at least one file, hence create collection that will carry 
            // the java.io.File representation of those files
            if (jFiles == null)
                jFiles = new Vector();
        
            File file = (File) vc.get(i);
            jFiles.add(new java.io.File(file.getFullName()));
        }
        
        Folder[] folders = folder.getSubFolders();
        
        for (int i = 0; i < folders.length; i++)
        {
            jFiles = collectJFiles(folders[i], jFiles);
        }
        
        return jFiles;
    }
	
	private boolean canDeleteItem(ViewMember item)
	{
		// The order of checks matters: disembodied items, change packages, items without a parent
		// folder and MSProject tasks are ruled out before the local-only and read-only rules
		// apply.
		boolean roView = isViewRO(item.getView());
		
        // can't delete disembodied items
        if (item.isDisembodied())
            return false;
            
        if (item instanceof ChangePackage)
            return !((ChangePackage)item).isCommitted();
        
        // It doesn't appear to be disembodied.  However, if it doesn't
        // have a parent folder, it is probably the invisible mirror copy
        // of a move operation and is therefore not editable.
        if (item instanceof Item && ((Item)item).getParentFolder() == null)
    		return false;
    	
        // msproject tasks cannot be deleted
        if (SDKTypeUtils.isTask(item.getType()))
        {
            Task t = (Task) item;
            if (t.getOrigin().getID() == Task.Origin.MSPROJECT.getID())
            return false;
        }
            
        //  can always delete items in the view, unless
    	//  we are performing a local only delete.  in 
        //  that case we can only delete files and folders
        //  if the corresponding local file/folder exists.
		
        if (isDeleteLocalOnly(item))
        {
            // A local-only delete needs the working file or folder to exist on disk. Any other
            // type is refused.
            if (SDKTypeUtils.isFile(item.getType()))
                return (new java.io.File(((File)item).getFullName())).exists();
            else if (SDKTypeUtils.isFolder(item.getType()))
                return (new java.io.File(((Folder)item).getPath())).exists();
            else
            	return false;
        }
		
		// A writable view that is not a merge preview allows any remaining item.
		if (!roView && !(item.getView() instanceof MergePreview))
			return true;
        
		//  in read-only and merge preview views only new files and
		//  folders can be deleted.
        
        return (SDKTypeUtils.isFile(item.getType()) ||
                SDKTypeUtils.isFolder(item.getType())) && item.isNew();
	}

	protected boolean isItemEnabled(ViewMember item)
	{
		return true;
	}
    
    protected boolean isEnabledForROView()
    {
        return true;
    }
	
	protected boolean actionStarted(ItemContainer c, ErrorHandler h)
	{
		m_ignoreKeys = new Hashtable();
		m_deleteWorkingKeys = new Hashtable();
		IViewMembers items = c.getSelectedItems();
		if (items.size() == 0)
			return true;
		
        // If the workspace options cannot be read, the confirmation prompt stays on.
        m_confirmDelete = true;
        try
        {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            m_confirmDelete = wso.getWorkspaceConfirmDelete();
        }
        catch (Throwable e)
        {
        }
		
		View v = null;
		// The checkin manager is built for the view of the first non-new file or folder. If there
		// is none, m_cim stays null and every item goes through SDKTypedResourceUtils.deleteItem.
		for (int i = 0; i < items.size(); i++)
		{
			ViewMember vm = (ViewMember) items.get(i);
			if (!vm.isNew() && (vm instanceof File || vm instanceof Folder))
			{
				v = vm.getView();
				break;
			}
		}
		
		if (v != null)
		{
			Item actualProcessItem = ProcessItem.getProcessItem(v);
			// A process item in an invalid state is dropped rather than attached to the removal
			// checkin.
			if (!ProcessItem.getValidProcessItemState(actualProcessItem,
				v.getProject()))
			{
				actualProcessItem = null;
			}
			
			m_cim = v.createCheckinManager();
			
			CheckinOptions opts = null;
			try
			{
				opts = new CheckinOptions(CylaVanClientOptions.getDefault());
				opts.setCheckinReason(Res.getString(Res.DELETED_FILE_COMMENT));
			}
			catch (Throwable exc)
			{
				// Fallback options taken from the view carry no deleted-file reason.
				opts = new CheckinOptions(v);
			}
			
			if (actualProcessItem != null)
				opts.setProcessItem(actualProcessItem);
            
            m_cim.setOptions(opts);
            
		}
		
		return true;
	}
	
	protected void actionEnded(ItemContainer c, PostItemsOpEvent event,
		ErrorHandler h)
	{
		// at least one file/folder item has been removed
		if (event.getSuccess().size() > 0)
		{
			if (m_cim != null)
			{
				Project project = m_cim.getView().getProject();
				// The project flag is saved here and restored in finally, so it is put back even
				// when commit throws.
				boolean req = project.isProcessItemRequired();
				try
				{
					//  we might have a qualified process
					//  item but globally it is not
					//  required so force this here.
					project.setProcessItemRequired(false);
					m_cim.commit();
                    // Folder status icons are cached and would otherwise still show removed files.
                    ItemPropertyIcons.folderStates.clear();
				}
				finally
				{
					project.setProcessItemRequired(req);
				}
                
                // Remove from star-info the deleted items.
                IViewMembers removed = event.getSuccess();
                FileBasedStatusManager m = null;
                boolean cs = false;
                
                for (int i = 0; i < removed.size(); i++)
                {
                    // The status manager and case-sensitivity flag are fetched once, on the first
                    // removed item.
                    if (m == null)
                    {
                        View view = m_cim.getView();
                        m = view.getFileStatusManager();
                        cs = view.getServer().getClientContext().
                        	getCaseSensitiveFileNames();
                    }
                    
                    Object vm = removed.get(i);
                    // Items removed without the checkin manager have no entry here; o is null and
                    // nothing is deleted for them.
                    Object o = m_itemToJFiles.get(vm);
                    
                    try
                    {
                        // A failed status delete for one file is ignored, and the loop moves on to
                        // the remaining files.
                        if (o instanceof java.io.File)
                        {
                            m.deleteStatusInformation((java.io.File) o, cs);
                        }
                        else if (o instanceof Vector)
                        {
                            Vector v = (Vector) o;
                            for (int j = 0; j < v.size(); j++)
                                m.deleteStatusInformation((java.io.File) v.get(j), cs);
                        }
                    }
                    catch (IOException ioe) {}
                }
            }
            // The container is told about every successful item, even when no checkin manager
            // existed.
            c.itemsRemoved(event.getSuccess());
		}
	}

	protected String getItemDisplayName(ViewMember item)
	{
		return SDKDisplayNames.getItemPrimaryDisplay(item);
	}
    
    protected String getOperationDisplayName()
    {
        return Res.getString(Res.DELETE_OPERATION_NAME);
    }

	protected int performSingleItemAction(final ViewMember item, boolean last,
		final ItemContainer container, OperationControl control, ErrorHandler h)
	{
		try
		{
			// 0 = done, 2 = failed
			int status = 2;
			
			// warn when trying to delete the root folder
			if (item instanceof Folder)
			{
				Folder f = (Folder) item;
				// The root folder is refused before any confirmation prompt is shown.
				if (!f.getHasParentFolder())
				{
					m_context.showError(Res.getString(Res.ROOT_FOLDER_CANT_BE_DELETED_ERROR_MSG));
					return 2;
				}
			}
			
			if (confirmDelete(item, last, control, h))
			{
				boolean didit = false;
				if (item instanceof ChangePackage)
				{
					final ChangePackage cp = (ChangePackage) item;
					if (!cp.isCommitted())
					{
						// clean locks owned by the current session
						final Object[] fparent = {container};
						// fparent carries the restore result out of the Runnable. It starts as the
						// container, so if restore yields no Session nothing is closed.
						Runnable runner = new Runnable()
						{
							public void run()
							{
								fparent[0] = cp.restore();
							}
						};
						DialogUtils.runStatusControlNow(fparent, runner,
							Res.getString(Res.OPENING_SESSION_FOR_LOCKS),
							null, 1, false);
						if (fparent[0] instanceof Session)
						{
							Session session = (Session) fparent[0];
							if (session.hasLocks())
							{
								VCMSessionCloseOp.removeLocks(container,
									session);
							}
							session.close();
						}
						// The change package is removed whether or not a session was opened.
						item.remove();
						didit = true;
					}
				}
				else
				{
					String key = getKeyForItem(item);
					Object tmp = m_deleteWorkingKeys.get(key);
					// With no stored answer for this key, the working file is kept.
					boolean deleteLocal = (tmp != null) ?
						((Boolean) tmp).booleanValue() : false;
					
					if (!isDeleteLocalOnly(item) && m_cim != null && !item.isNew()
						&& (item instanceof File || item instanceof Folder))
					{
						// This only queues the removal. The item counts as done although the
						// server change happens at commit, and its local paths are recorded for
						// the status cleanup.
						m_cim.remove((Item) item, deleteLocal);
                        collectJFiles(item);
						didit = true;
					}
					else
					{
						boolean deleteRemote = !isDeleteLocalOnly(item);
						didit = SDKTypedResourceUtils.deleteItem(item, deleteRemote, deleteLocal, h);
					}
				}
				status = didit ? 0 : 2;
			}
			return status;
		}
		catch (IOException err)
		{
			throw new NestedException(err);
		}
	}
	
	/**
	 * Returns null when a file's status cannot be read. Answers for that item are then neither
	 * cached nor reused.
	 */
	private String getKeyForItem(ViewMember item)
	{
		String typeName = item.getType().getName();
		String suffix = getKeySuffixForItem(item);
		if (suffix == null)
			return null;
		else
			return typeName + suffix;
	}
	
	private String getKeySuffixForItem(ViewMember item)
	{
		if (item.isNew())
			return NIV_FILE_KEY;
		
        Type type = item.getType();

		if (SDKTypeUtils.isFile(type))
		{
			File file = (File)item;
			// UNKNOWN is kept if reading fails partway and, like MERGE, is grouped with modified
			// files.
			int status = File.Status.UNKNOWN.getID();
			try
			{
				status = file.getStatus().getID();
			}
			catch (IOException ioe)
			{
				//  the file is off in the wind, return null so the
				//  user will be prompted on whether or not to delete
				//  the working file.
				return null;
			}
            
			if (status == File.Status.NEW.getID())
				return NIV_FILE_KEY;
			else if (status == File.Status.MODIFIED.getID() ||
				status == File.Status.MERGE.getID() ||
				status == File.Status.UNKNOWN.getID())
			{
				return MODIFIED_FILE_KEY;
			}
			else
				return IV_FILE_KEY;
		}
		else
			return ITEM_KEY;
	}
	
	private boolean confirmDelete(ViewMember item, boolean last,
		OperationControl control, ErrorHandler h)
	{
		// With confirmation off, only new items get "delete working file" set. Other items get no
		// key stored, so deleteLocal falls back to false.
		if (!m_confirmDelete)
		{
			/**
			 * NOTE: anytime that we allow delete we must store some value
			 * for the corresponding key so that we know whether or not to
			 * delete the associated local storage (i.e. working file,
			 * URL file) of the item when it is deleted.
			 */
			if (item.isNew())
			{
				String key = getKeyForItem(item);
				if (key != null)
					m_deleteWorkingKeys.put(key, new Boolean(true));
			}
			return true;
		}
			
		String key = getKeyForItem(item);
		Object status = null;
		if (key != null)
		{
			status = m_ignoreKeys.get(key);
		}
		
		// A stored YES or NO is not reused; only YES_ALL and NO_ALL skip the prompt.
		if (status == null || (status != ErrorHandlerOption.YES_ALL && status != ErrorHandlerOption.NO_ALL))
		{
			status = promptForStatus(item, last, control, h);
			if (key != null) // only cache the return value if the key can be constructed
				m_ignoreKeys.put(key, status);
		}
	
		// NO, NO_ALL and CANCEL all mean the item is not deleted.
		return status == ErrorHandlerOption.YES || status == ErrorHandlerOption.YES_ALL;
	}

	/**
	 * Prompt the user for whether or not to delete the working file.
	 * Also prompt for folders since they may have local storage.
	 */
	private Object promptForStatus(ViewMember item, boolean last,
		OperationControl control, ErrorHandler handler)
	{
		//  at this moment we are not taking any thing else into account
		//  other than the boolean that indicates whether or not
		//  the local storage should be erazed.
		DeleteWorkingFileComponent disp = new DeleteWorkingFileComponent(item, isDeleteLocalOnly(item));
		
		/**
		 * NOTE: if a control is passed in we use its error handler.
		 * this is mainly for BulkItemsOperation so that only one delete
		 * confirmation dialog is ever open.
		 */
		ErrorHandler h = (control != null) ? control.getErrorHandler() : handler;
		ErrorHandlerOption[] opts = null;
		
		int defsel = 0;
		int defclose = 0;
		// The last item gets no "all" choices. In both layouts defsel points at NO and defclose
		// points at CANCEL: indexes 1 and 2 here, 2 and 4 below.
		if (last)
		{
			defsel = 1;
			defclose = 2;
			opts = new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO, ErrorHandlerOption.CANCEL};
		}
		else
		{
			defsel = 2;
			defclose = 4;
			opts = new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.YES_ALL,
				ErrorHandlerOption.NO, ErrorHandlerOption.NO_ALL, ErrorHandlerOption.CANCEL};
		}
		// The operation is paused while the modal prompt is open.
		m_context.pauseOperation();
		Object status = h.handleMessage(null, disp, opts, defsel, defclose, ErrorHandler.QUESTION);
		m_context.runOperation();
		
		String key = getKeyForItem(item);
		if (key != null) // only cache return value if key constructed
		{
			boolean deleteWorking = disp.getDeleteWorkingFile();
			// The checkbox answer overwrites any earlier one for the same key.
			m_deleteWorkingKeys.put(key, new Boolean(deleteWorking));
		}
		
		if (status == ErrorHandlerOption.CANCEL && control != null)
			control.userCancled();
		
		// CANCEL stops the operation only when a control is given. Otherwise only the returned
		// status carries it.
		return status;
	}
    
    private boolean isDeleteLocalOnly(ViewMember item)
    {
        boolean deleteLocalOnly = m_deleteLocalOnly;
        
        if (!deleteLocalOnly && !m_deleteLocalOnlySet)
            deleteLocalOnly = (item.getView() instanceof MergePreview);
        
        return deleteLocalOnly;
    }
}
