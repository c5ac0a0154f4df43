/*
 * Fetches the links attached to one item from the server. push sends the item ID and a zero time,
 * and pop reads a count followed by that many link records, building each Link through the item's
 * Server. readLink decodes each record in a fixed field order, so its reads must match the reply
 * layout exactly. pushImpl and popImpl are static and take the item as an argument, so they need
 * no instance state. getLinks returns null until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl.LinkEndpoint;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

public class CmdGetLinks extends CommandMacro
{
	private Item m_item = null;
	private Link[] m_links = null;

	private final static CommandRoute m_route = new CommandRoute(
		Integer.MIN_VALUE,			// destination
		0,							// route
		10300,						// message ID/macro ID
		"PROJ_CMD_LINK_GET_INFO");		// description

	public CmdGetLinks(Item item)
	{
		m_item = item;
	}

	public Link[] getLinks()
	{
		return m_links;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		// push and pop both depend on the item from the constructor, and a null item is reported
		// through Assert.internalError.
		if (m_item == null)
			Assert.internalError("CmdGetLinks.push()");
		pushImpl(cmd, m_item);
	}

	protected static void pushImpl(Command cmd, Item item) throws IOException
	{
		cmd.writeInt(item.getItemID());
		// The request has exactly two fields, the item ID followed by a zero time value.
		cmd.writeTime(0.0d);
	}

	public void pop(Command cmd) throws IOException
	{
		if (m_item == null)
			Assert.internalError("CmdGetLinks.pop()");
		m_links = popImpl(cmd, m_item);
	}

	protected static Link[] popImpl(Command cmd, Item item) throws IOException
	{
		// A count of zero yields an empty array rather than null.
		int count = cmd.readInt();
		Link[] links = new Link[count];
		for (int i = 0; i < count; ++i)
			links[i] = readLink(cmd, item);
		return links;
	}

	private static Link readLink(Command cmd, Item item) throws IOException
	{
		Server server = item.getServer();

		// Each link is created against the item's own server and view, and the item supplies the
		// parent endpoint of every link returned.
		Link l = server.newLink(item, server, item.getView());

		l.setID(cmd.readInt());
		l.setCreatedUserID(cmd.readInt());
		l.setCreatedTime(new DateTime(cmd.readTime()));

		//	Parent endpoint
		int parentVID = cmd.readInt();	//	Version ID, a. k. a. revision or range unit
		int parentBID = cmd.readInt();	//	Branch ID

		String parentRevisionNumber = cmd.readString();

		// A disembodied item's parent folder is not looked up, so parentParentFolderID falls back
		// to -1. Otherwise the ID comes from the folder's "ID" property.
		Folder parentFolder = null;
		if (!item.isDisembodied())
			parentFolder = item.getParentFolder();
		int parentParentFolderID = parentFolder != null
			? parentFolder.getIntegerValue(parentFolder.getType().propertyForName("ID"))
			: -1;
		LinkEndpoint parent = server.newLinkEndpoint(l, item.getType(), item.getItemID(), parentVID, parentBID, parentRevisionNumber, item.getView().getViewID(), parentParentFolderID);

		//	Child endpoint
		int childViewID = cmd.readInt();
		// This field is present only when cmd.supports reports the capability. Reading it
		// unconditionally would shift every later field by one int.
		if (cmd.supports((short) 100, "1.16"))
			l.setParentFolderItemID(cmd.readInt());
		int childParentFolderID = cmd.readInt();
		int childItemID = cmd.readInt();
		int childClassID = cmd.readInt();
		Type childType = server.typeForClassID(childClassID);
		int childVID = cmd.readInt();	//	Version ID, a. k. a. revision or range unit
		int childBID = cmd.readInt();	//	Branch ID
		// Two strings are read and discarded to keep the stream aligned with the child revision
		// number that follows.
		cmd.readString();
		cmd.readString();
		String childRevisionNumber = cmd.readString();
		LinkEndpoint child = server.newLinkEndpoint(l, childType, childItemID, childVID, childBID, childRevisionNumber, childViewID, childParentFolderID);
		// The comment is the last field of a record, so the next readLink call starts right after
		// it.
		l.setComment(cmd.readString());

		// Both endpoints are attached only after the whole record has been decoded.
		l.setParentEndpoint(parent);
		l.setChildEndpoint(child);

		return l;
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
