/*
 * Sets the current user's lock state on the selected items. actionStarted runs first: it resets
 * the lock choices, reads the project's read-only setting, and can prompt for the lock type and
 * break-lock option. doItemAction then applies the chosen lock to a multi-item selection in one
 * collection call before handing off to the superclass's per-item pass. performSingleItemAction
 * locks each item and returns 0, 1 or 2, and actionEnded refreshes only the items that succeeded.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.LockOptionsComponent;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.File;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.exceptions.ServerException;

import java.io.IOException;

public class ItemLockOp extends MultiItemsOperation
{
	private boolean m_prompt              = true;
    private int m_defaultLockType         = ViewMember.LockType.EXCLUSIVE.getID();
    /**
     * Holds the lock type as a LockType ID. actionStarted resets it to m_defaultLockType and the
     * prompt may replace it; doItemAction and performSingleItemAction both read it afterwards.
     */
    private int m_lockType                = ViewMember.LockType.UNCHANGED.getID();
	private boolean m_breakLock           = false;
	/**
	 * Set in actionStarted from the project setting for marking unlocked files read-only. When
	 * true, each locked File also has its read-only state adjusted.
	 */
	private boolean m_markRO              = false;
	
	public ItemLockOp()
	{
		this(true, ViewMember.LockType.EXCLUSIVE.getID());
    }
    
	/**
	 * With promptUser false, no dialog is shown and every run uses defaultLockType without
	 * breaking locks.
	 */
	public ItemLockOp(boolean promptUser, int defaultLockType)
	{
		m_prompt = promptUser;
        m_defaultLockType = defaultLockType;
        m_lockType = m_defaultLockType;
	}

	public String getID()
	{
		return "cylavan.item.lock";
	}

	protected boolean useProgressDialog()
	{
		return true;
	}

	protected String getSkippedMessage()
	{
		return Res.getString(Res.LOCK_SKIPPED_MESSAGE);
	}

	protected boolean isItemEnabled(ViewMember item)
	{
		if (item == null)
			return false;

		// items that are not in the repository cannot be locked
		if (item.isNew())
			return false;

		// we can only lock certain type of items
		return SDKTypeUtils.hasLock(item.getType());
	}

	protected boolean isEnabledForROView()
	{
		return false;
	}

	protected boolean actionStarted(ItemContainer c, ErrorHandler h)
	{
		IViewMembers items = c.getSelectedItems();
		if (items.size() <= 0)
			return false;

		// These are reset on every run so that choices from an earlier prompt don't carry over.
		// Without a prompt, these defaults are what the rest of the action uses.
		m_breakLock = false;
        m_lockType = m_defaultLockType;
		ViewMember sample = items.getAt(0);

		try
		{
			// The setting is read from the first selected item's project only. An IOException
			// aborts the action as an unchecked NestedException.
			m_markRO = FileUtils.getMarkUnlockedFilesReadOnly(sample.getView().getProject());
		}
		catch(IOException ioe)
		{
			throw new NestedException(ioe);
		}

		if (m_prompt)
		{
			LockOptionsComponent lockOpts = new LockOptionsComponent();
            lockOpts.setLockType(m_defaultLockType);
			lockOpts.setBreakLock(false);
			lockOpts.setItemType(sample.getType());
			if (!m_context.showOKCancel(lockOpts, c, getOperationDisplayName(), null))
				return false; // user canceled the operation

			m_breakLock = lockOpts.getBreakLock();
            m_lockType = lockOpts.getLockType();
		}

		return true;
	}

	protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h)
	{
		// if at least one item got locked for the user we need to update the container
		if (event.getSuccess().size() > 0)
			c.refreshProperties(event.getSuccess());
	}

	protected String getItemDisplayName(ViewMember item)
	{
		return SDKDisplayNames.getItemPrimaryDisplay(item);
	}

	protected String getOperationDisplayName()
	{
		return Res.getString(Res.SET_MY_LOCK_STATUS_OPERATION_NAME);
	}
    
    protected void doItemAction(OperationControl progress, ItemContainer container, ErrorHandler progressHandler, ErrorHandler defaultHandler)
    {
        IViewMembers items = container.getSelectedItems();
        // When more than one item is selected, the lock is first applied in one collection call. A
        // ServerException discards the collection's cache instead of propagating, and the
        // superclass pass still runs. A lock type matching none of the three IDs, such as
        // UNCHANGED, makes no bulk call.
        if( items.size() > 1 ) {
            ViewMemberCollection vmc = new ViewMemberCollection();
            ViewMember[] mm = items.toArray( new ViewMember[items.size()] );
            vmc.addAll(mm);
            try {
                if( m_lockType == ViewMember.LockType.EXCLUSIVE.getID() ) {
                    vmc.lockExclusive(m_breakLock);
                }
                else if( m_lockType == ViewMember.LockType.NON_EXCLUSIVE.getID() ) {
                    vmc.lockNonExclusive();
                }
                else if( m_lockType == ViewMember.LockType.UNLOCKED.getID() ) {
                    vmc.unlock();
                }
            }
            catch( ServerException e ) {
                vmc.getCache().discard();
            }
        }
        super.doItemAction( progress, container, progressHandler, defaultHandler );
    }
    
	protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container, OperationControl progress, ErrorHandler h)
	{
		if (item == null)
			return 2; // skipped

		if (item.isNew())
			return 2; // skipped

		if (!SDKTypeUtils.hasLock(item.getType()))
			return 2; // skipped

        // In exclusive mode, disallow items locked by another user
        if (!m_breakLock
            && m_lockType == ViewMember.LockType.EXCLUSIVE.getID() )
        {
            if (ItemLockingModel.isLockedByAnotherUser(item))
            {
                m_context.showError(Res.formatKey(Res.ITEM_ACTIONS_ITEM_LOCKED_ERROR_MSG, new Object[]
                {
                    SDKDisplayNames.getItemPrimaryDisplay(item)
                }));
                return 1; // failed
            }
        }

		item.putLock(ViewMember.LockType.fromID(m_lockType), m_breakLock);

		// Only Files are adjusted, and only when m_markRO was set. The chosen lock type decides
		// the resulting read-only state.
		if (item instanceof File && m_markRO)
		{
			try
			{
				FileUtils.fixReadOnlyForCurrentFile((File)item, m_lockType);
			}
			catch(IOException ioe)
			{
				throw new NestedException(ioe);
			}
		}

		return 0; // succeeded
	}
}
