/*
 * Sends the root folder item ID of each collection's view and reads back, for each folder, its
 * full list of member IDs. For each folder it passes the collection's refs, the IDs and a removed
 * list to ViewMember_Cache.resolveReferencesToIDs, then adds new ViewMembers for the IDs from
 * position refs.size() on. Added and removed members are collected during pop, and listener events
 * fire only after the command has finished.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.ViewMemberUpdateEvent;
import com.borland.cylavan.impl.ViewMemberUpdateListener;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A command to get the ViewMember item IDs of the ViewMember items
 * in a folder. For example, if this is for the file type, this would
 * get the file VMIDs in the folder.
 */
public class ViewMember_Cmd_GetVMIDs extends CmdMacroComponentServiceCommand
{
	/**
	 * Fetches the list of VMIDs for the specified collections and type
	 */
	public static void execute(Server server, View view, String type, Vector collections, ViewMemberUpdateListener listener)
	{
		// Events fire only after execute returns, so listeners see lists that have been fully
		// updated.
		ViewMember_Cmd_GetVMIDs cmd = new ViewMember_Cmd_GetVMIDs(server, view, type, collections, listener);
		cmd.execute();
		cmd.fireEvents();
	}
	
	public boolean isRetrySupported()
	{
		return true;
	}

	////////////////////////////////////////////////////////////
	// INSTANCE FIELDS AND METHODS
	////////////////////////////////////////////////////////////

	private Vector m_collections = null;
	private ViewMemberUpdateListener m_listener = null;
	private Vector m_added = new Vector();
	private Vector m_removed = new Vector();
	/**
	 * Maps a root folder item ID to its collection; if two collections share a root folder ID, the
	 * later one replaces the earlier one here.
	 */
	private Hashtable m_VMIDsToCollection = new Hashtable();

	protected ViewMember_Cmd_GetVMIDs(Server server, View view, String type, Vector collections, ViewMemberUpdateListener listener)
	{
		super(server, view, type);
		if (collections == null)
			Assert.internalError("ViewMember_Cmd_GetVMIDs.ViewMember_Cmd_GetVMIDs()");
		m_collections = collections;
		m_listener = listener;
		ViewMember_CacheRefCollection collection;
		int id;
		int size = m_collections.size();
		for(int i = 0; i < size; i++)
		{
			collection = (ViewMember_CacheRefCollection) m_collections.elementAt(i);
			id = collection.getView().getRootFolder().getItemID();
			m_VMIDsToCollection.put(new Integer(id), collection);
		}
	}

	/**
	 * Writes the count, then one root folder ID per collection in Vector order; these are the same
	 * keys the constructor stored.
	 */
	public void push(Command cmd) throws IOException
	{
		int size = m_collections.size();
		cmd.writeInt(size);
		for(int i = 0; i < size; i++)
		{
			ViewMember_CacheRefCollection collection = ((ViewMember_CacheRefCollection) m_collections.elementAt(i));
			int id = collection.getView().getRootFolder().getItemID();
			cmd.writeInt(id);
		}
	}

	public void pop(Command cmd) throws IOException
	{
		// The reply holds, for each folder, its ID, a count and that many member IDs.
		int size = cmd.readInt();
		for(int i = 0; i < size; i++)
		{
			int id = cmd.readInt();
			int count = cmd.readInt();
			int[] vmIDs = new int[count];
			for(int j = 0; j < count; j++)
				vmIDs[j] = cmd.readInt();
			updateItems(id, vmIDs);
		}
	}

	/**
	 * After resolveReferencesToIDs, refs.size() is taken as the number of IDs already present. For
	 * example, with 3 refs and 5 IDs, only the IDs at positions 3 and 4 become new members; if
	 * there are more refs than IDs, nothing is added.
	 */
	protected void updateItems(int id, int[] vmIDs)
	{
		ViewMember_CacheRefCollection collection = (ViewMember_CacheRefCollection) m_VMIDsToCollection.get(new Integer(id));
		Vector refs = collection.getRefs();
		ViewMember_Cache.resolveReferencesToIDs(refs, vmIDs, m_removed);
		int vmid;
		for(int i = refs.size(); i < vmIDs.length; i++)
		{
			vmid = vmIDs[i];
			ViewMember vm = collection.addViewMember(vmid);
			markNotDeleted(vm);
			m_added.add(vm);
		}
	}

	/**
	 * All added events, with a null old member, are sent before all removed events, with a null
	 * new member; nothing is sent without a listener.
	 */
	private void fireEvents()
	{
		if (m_listener != null)
		{
			ViewMember vm;
			for(Enumeration eNewViewMembers = m_added.elements(); eNewViewMembers.hasMoreElements(); )
			{
				vm = (ViewMember) eNewViewMembers.nextElement();
				ViewMemberUpdateEvent event = new ViewMemberUpdateEvent((ViewMember)null, vm);
				m_listener.added(event);
			}
		}
		if (m_listener != null)
		{
			for(Enumeration eNewViewMembers = m_removed.elements(); eNewViewMembers.hasMoreElements(); )
			{
				ViewMember vm = (ViewMember) eNewViewMembers.nextElement();
				ViewMemberUpdateEvent event = new ViewMemberUpdateEvent(vm, (ViewMember)null);
				m_listener.removed(event);
			}
		}
	}

	/**
	 * Protected, so a subclass can change how a newly added member is marked.
	 */
	protected void markNotDeleted(ViewMember vm)
	{
		vm.markDeleted(false, false);
	}

	////////////////////////////////////////////////////////////////////
	// Code to get the CommandRoute
	////////////////////////////////////////////////////////////////////

	private static final CommandRoute m_route = new CommandRoute(
		Integer.MIN_VALUE,
		524288,
		2001,
		"PROJ_CMD_GET_FOLDER_ITEMS");

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
