/*
 * Emails a selection of items to chosen users of the items' server. New items are rejected, and
 * the action is disabled in merge previews or when the server has no mail. doBulkOperation gathers
 * the users who are not deleted, decides whether attachments are offered, and shows a compose
 * dialog. On OK it hands the dialog's choices to EmailItemsModel.sendMail.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.EmailItemsComponent;
import com.borland.cylavan.gui.model.EmailItemsModel;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Server;
import com.cylavan.User;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

import java.io.IOException;
import java.util.Vector;

public class ItemEmailOp extends BulkItemsOperation
{
	public String getID()
	{
		return "cylavan.item.email";
	}

	/**
	 * getValid(true) goes to skipped and getValid(false) is returned for mailing.
	 */
	protected IViewMembers getValidItems(IViewMembers list,
		ViewMemberList skipped)
	{
		// no action is possible for new items
		skipped.addAll(list.getValid(true));
		return list.getValid(false);
	}
	
	/**
	 * The view and server are taken from the first item only, while every item is checked for
	 * isNew.
	 */
	protected boolean isEnabled(IViewMembers items)
	{
		if (items.size() > 0)
		{
			if (items.getAt(0).getView() instanceof MergePreview)
				return false;
			Server s = items.getAt(0).getServer();
			if (!s.isMailAvailable())
				return false;
			if (items.size() > 0)
			{
				for (int i = 0; i < items.size(); i++)
				{
					ViewMember item = items.getAt(i);
					if (item.isNew())
						return false;
				}
				return true;
			}
		}
		return false;
	}
	
	protected boolean doBulkOperation(ItemContainer container,
		IViewMembers validItems, ErrorHandler h)
	{
		if (validItems.size() > 0)
		{
			// NOTE: it is currently only possible to send mail relative to
			// one server
			ViewMember sample = validItems.getAt(0);
			Server s = sample.getServer();
			// Attachments are offered only when the server's revision level is at least 74 and the
			// first item's type defines both AttachmentCount and AttachmentIDs.
			boolean supportsAttachments = s.getRevisionLevel() >= 74;
			boolean typeSupportsAttachments =
				sample.getType().getProperties().find("AttachmentCount") != null &&
				sample.getType().getProperties().find("AttachmentIDs") != null;
			supportsAttachments = supportsAttachments && typeSupportsAttachments;
			
			// The user list is refreshed before fetching, so the recipients offered reflect the
			// server's current users.
			s.refreshUsers();
			User[] users = s.fetchEmailUsers();
			
            Vector temp = new Vector();
            for (int i = 0; i < users.length; i++)
            {
                User u = users[i];
                if (!u.isDeleted()) // can't email to deleted users
                    temp.addElement(u);
            }
            
            users = new User[temp.size()];
            temp.copyInto(users);
            
			EmailItemsComponent emailer = new EmailItemsComponent();
			emailer.setAllUsers(users);
			emailer.setSupportsAttachments(supportsAttachments);
			emailer.setSubject(EmailItemsModel.generateSubject(validItems));
			
			// A shortcut container is passed to sendMail, presumably for the shortcut option; any
			// other container sends null.
			ShortcutContainer sc = null;
			if (container instanceof ShortcutContainer)
				sc = (ShortcutContainer) container;
			
			if (m_context.showOKCancel(emailer, emailer, container,
				Res.getString(Res.SEND_MAIL_DIALOG_TITLE), null))
			{
				try
				{
					EmailItemsModel.sendMail(validItems,
						emailer.isHTMLItems(),
						emailer.getToUsers(),
						emailer.getCCUsers(),
						emailer.isCopyMyself(),
						emailer.isAttachShortcut(),
						emailer.isSendAttachments(),
						emailer.getSubject(),
						emailer.getBody(),
						sc);
					return true;
				}
				catch (IOException ioe)
				{
					// A send failure is shown to the user and the operation reports false instead
					// of rethrowing.
					m_context.showError(ioe);
					return false;
				}
			}
		}
		return false;
	}
	
	protected IViewMembers[] segregate(IViewMembers selection)
	{
		return new IViewMembers[] { selection };
	}
}
