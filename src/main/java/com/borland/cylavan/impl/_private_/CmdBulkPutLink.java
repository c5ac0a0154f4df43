/*
 * Sends a batch of links in one command for a given session. push writes the link count, then each
 * link through pushImpl, and pop calls popImpl once per original link in the same order so replies
 * line up. A link whose child item's view belongs to a different session is sent with parent and
 * child swapped, so the item in this session is the declared parent.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class CmdBulkPutLink extends CmdPutLink
{
	private final int m_sessionID;
	private final Link[] m_links;

	public CmdBulkPutLink(int sessionID, Link[] links)
	{
		m_sessionID = sessionID;
		m_links = links;
	}

	public boolean isBulkCommand()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_links.length);
		for (int i = 0; i < m_links.length; i++)
		{
			Link link = m_links[i];
			
			// Session that owns the child item's view, compared with the session this command runs
			// in.
			int srcSessionID = link.getServer().getViewSession(link.getChildItem().getView()).getID();
			
			if (srcSessionID == m_sessionID)  // Same connection so push "normal" order:
				pushImpl(cmd, link);

			else  // Reverse the order so that the target item is the declared parent in the current session:
			{
				LinkBase linkBase = (LinkBase)link;

				Item parent = linkBase.getParentItem();
				Item child = linkBase.getChildItem();
				
				// Pins move with their items: a pinned parent endpoint becomes a pinned child on
				// the swapped copy, and a pinned child endpoint becomes a pinned parent.
				Link temp = new Link(child, parent);
				if (link.getParentEndpoint().isPinned())
					temp.pinChild(parent);
				if (link.getChildEndpoint().isPinned())
					temp.pinParent(child);
				temp.setComment(link.getComment());
				temp.setUpdateExistingLink(linkBase.getUpdateExistingLink());
				
				pushImpl(cmd, temp);
			}
		}
	}

	public void pop(Command cmd) throws IOException
	{
		for (int i = 0; i < m_links.length; i++)
			popImpl(cmd, m_links[i]);
	}
}
