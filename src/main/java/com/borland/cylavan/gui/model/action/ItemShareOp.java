/*
 * Shares the selected items into a folder picked through a wizard. actionStarted gets the target
 * folder and stops if any item already sits in that folder at the tip, or if the folder already
 * holds an item with the same root object ID (or, on Windows, a file with the same name ignoring
 * case). It then asks for confirmation and may create a checkin manager. performSingleItemAction
 * shares each item, and actionEnded commits any queued shares and reports the successful items to
 * the container.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.CheckinManager;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.PropertyCollection;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.util.Platform;

public class ItemShareOp extends MultiItemsOperation
{
    public String getID()
    {
        return "cylavan.item.share";
    }

    /**
     * Set in actionStarted and read by performSingleItemAction and actionEnded, so both rely on
     * actionStarted having returned true first.
     */
    private Folder m_folder=null;
    private CheckinManager m_cm=null;

    protected boolean useProgressDialog()
    {
        return true;
    }


    protected String getSkippedMessage()
    {
        return Res.getString(Res.LOCK_SKIPPED_MESSAGE);
    }


    /**
     * Null, new, or restricted-type items cannot be shared, so they are disabled.
     */
    protected boolean isItemEnabled(ViewMember item)
    {
        if (item == null)
            return false;
        if (item.isNew())
            return false;
        if (SDKTypeUtils.isRestrictedType(((Item)item).getType()))
            return false;
        return true;
    }

    protected boolean isEnabledForROView()
    {
        return true;		// you can share from a closed view
    }

    protected boolean actionStarted(ItemContainer c, ErrorHandler h)
    {
        IViewMembers items = c.getSelectedItems();
        if(items.size() <= 0)
            return false;
        // Only the first selected item's view is passed to the wizard; a null folder ends the
        // action with false.
        m_folder = DialogUtils.showShareItemWizard(c, items.getAt(0).getView());
        if(m_folder != null)
        {
            if(!matches(m_folder, items.toItemArray()) && !shareExists(m_folder, items.toItemArray()))
            {
                if(UserInput.okCancelQuestion(h, Res.formatKey(Res.ITEM_SHARE_CONFIRM_MSG, new Object[] { ((Item)items.getAt(0)).getType().getDisplayName(), m_folder.getFolderHierarchy() } )))
                {
                    View v = m_folder.getView();
                    // Reset so that a checkin manager from an earlier run is never reused when the
                    // new settings call for none.
                    m_cm = null;
                    // A project setting of TRUE or FALSE decides; only when it is null does the
                    // server's ability to create checkin change packages decide.
                    Boolean b = v.getProject().getCreateCheckinChangePackage();
                    if (Boolean.TRUE.equals(b) || (b == null && v.getServer().canCreateCheckinChangePackages()))
                        m_cm = m_folder.getView().createCheckinManager();
                    return true;
                }
            }
        }
        return false;
    }

    
    /**
     * True as soon as any item's parent folder is the target and that item's view is at the tip
     * configuration.
     */
    private boolean matches(Folder f, Item[] mm)
    {
        for(int i = 0; i < mm.length; i++)
        {
            if(f.equals(mm[i].getParentFolder()) && mm[i].getView().getConfiguration().isTip())
                return true;
        }
        return false;
    }

    private boolean shareExists(Folder f, Item[] mm)
    {
    	// Trigger population of cache if needed
        for (int i=0; i<mm.length; ++i)
        {
    		// For each item, the RootObjectID property (plus Name for files) is loaded into the
    		// folder's cache for that item's type before the loops below read those values.
    		PropertyCollection pc = new PropertyCollection();
    		pc.add(mm[i].getType().getProperties().find("RootObjectID"));
    		if (mm[i].getType() instanceof File.Type)
    			pc.add(mm[i].getType().getProperties().find("Name"));
    		f.getItems(mm[i].getType()).getCache().populate(pc);
    	}

    	for (int i=0; i<mm.length; ++i)
    	{
    		Item[] nn = (Item[])f.getItems(mm[i].getType()).toArray(new Item[0]);

    		for (int j=0; j<nn.length; ++j)
    		{
    			if (mm[i].getRootObjectID() == nn[j].getRootObjectID())	// i.e. Same file/folder
    				return true;
    		}
    	}

    	// On Windows only, a file whose name matches an existing file in the folder ignoring case
    	// counts as a clash; for example, Readme.txt against README.TXT.
    	for (int i=0; i<mm.length; ++i)
    	{
    		Item[] nn = (Item[])f.getItems(mm[i].getType()).toArray(new Item[0]);

    		for (int j=0; j<nn.length; ++j)
    		{
    			if (mm[i].getType() instanceof File.Type && Platform.isWin32())
    			{
    				if (((File)mm[i]).getName().equalsIgnoreCase(((File)nn[j]).getName()))
    					return true;
    			}
    		}
    	}
        return false;
    }


    protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h)
    {
        // Shares queued in the checkin manager are sent only by commit. The project's process-item
        // and forced-reason requirements are turned off before the commit, and the project is
        // discarded afterwards.
        if(m_cm != null && m_cm.size() > 0)
        {
            Project p = m_folder.getView().getProject();

            p.setProcessItemRequired(false);
            p.setForceCheckinReasonRequired(false);

            m_cm.commit();
            p.discard();
        }
        // Items that were shared successfully are passed to the container as removed.
        if(event.getSuccess().size() > 0)
            c.itemsRemoved(event.getSuccess());
    }

    /**
     * Returns the description of the item that is displayed to the user.
     * <br>For example, this method is used in progress dialogs and popup warnings.
     * @return the item description.
     */
    protected String getItemDisplayName(ViewMember a_item)
    {
        return SDKDisplayNames.getItemPrimaryDisplay(a_item);
    }


    /**
     * Returns the name of this operation for display purposes.
     * <br>For example, this method is used in progress dialogs and popup warnings.
     * @return the operation name.
     */
    protected String getOperationDisplayName()
    {
        return Res.getString(Res.SHARE_ITEM_OPERATION_NAME);
    }
    
    protected void doItemAction(OperationControl progress, ItemContainer container, ErrorHandler progressHandler, ErrorHandler defaultHandler)
    {
    	super.doItemAction(progress, container, progressHandler, defaultHandler);
    }

    /**
     * Returns 2 for null or new items and 0 otherwise. An item is queued in the checkin manager
     * only when it shares the folder's view; in every other case smartShareTo shares it directly.
     */
    protected int performSingleItemAction(ViewMember item, boolean resort, ItemContainer container, OperationControl a_progress, ErrorHandler a_errorHandler)
    {
        if (item == null)
        {
            return 2;
        }
        if (item.isNew())
        {
            return 2;
        }

        if (item instanceof Item)
        {
            Item i = (Item)item;
            if(m_cm != null && m_folder.getView().equals(i.getView()))
                m_cm.shareTo(i, m_folder);
            else
                i.smartShareTo(m_folder);
        }

        return 0;
    }
}
