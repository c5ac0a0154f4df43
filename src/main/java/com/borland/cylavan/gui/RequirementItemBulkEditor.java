/*
 * Lets one form edit many requirement items at once. The constructor creates a blank requirement
 * of the first item's type in that item's folder, and the form always shows this blank item,
 * whatever item is passed to it. apply() makes each listed item the internal item in turn and
 * writes the form's values into it. updateItem() queues each changed item into the transaction
 * that apply() creates, and apply() then executes that transaction once.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.caltalix.cylavan.gui.dialogs.RequirementAmbiguityPanel;
import com.caltalix.cylavan.gui.dialogs.RequirementEstimatePanel;
import com.caltalix.cylavan.gui.dialogs.RequirementGeneralPanel;
import com.caltalix.cylavan.gui.dialogs.RequirementResponsibilityPanel;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.cylavan.Item;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.Transaction;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.Workflow;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RequirementItemBulkEditor extends RequirementItemEditor {	
	private static final long serialVersionUID = 1L;
	private static final String EMPTY = "";
	private static final boolean BULKEDIT = true;

	private IViewMembers items = null;
	private Requirement dummy = null;
	private Transaction transaction = null;

	/**
	 * Assumes the list is not empty and that its first element is a Requirement; the blank item
	 * takes its folder and type from that element.
	 */
	public RequirementItemBulkEditor(IViewMembers items) {
		super();

		Requirement req = (Requirement)items.get(0);
		dummy = (Requirement)SDKTypeUtils.createNewItem(req.getParentFolder(), req.getType());
		this.items = items;
	}
	
	public void addTabs(Item requirement) {
		
		// The general panel gets the blank item's created and modified display values, with the
		// bulk-edit flag set to true.
		m_genPanel = new RequirementGeneralPanel(requirement,
							 SDKDisplayNames.getDisplayValue(requirement, "CreatedUserID"),
							 SDKDisplayNames.getDisplayValue(requirement, "CreatedTime"),
			 				 SDKDisplayNames.getDisplayValue(requirement, "ModifiedUserID"),
							 SDKDisplayNames.getDisplayValue(requirement, "ModifiedTime"),
				BULKEDIT);
		
		
		m_genPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.REQUIREMENT_TAB_NAME), m_genPanel);
		
		m_respPanel = new RequirementResponsibilityPanel(this, requirement);
		m_respPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.RESPONSIBILITY_TAB_NAME), m_respPanel);
		
		m_ambPanel = new RequirementAmbiguityPanel(requirement);
		m_ambPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.AMBIGUITY_REVIEW_TAB_NAME), m_ambPanel);

		m_estPanel = new RequirementEstimatePanel(requirement);
		m_estPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.ESTIMATE_TAB_NAME), m_estPanel);

		// Only the custom panel is given the whole item list along with the blank item.
		m_customPanel = new ItemCustomPanel(requirement, this, true, items);
		m_customPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);

		m_attachmentPanel = new ItemAttachmentPanel(requirement);
		m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel);

		m_commentPanel = new ItemCommentPanel(requirement.getValue( requirement.getType().getProperties().find("Comment") ));
		m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);
		
		// The general tab is added first, so index 0 is that tab; its attachment count is
		// refreshed each time it is selected again.
		int totalAtt = m_attachmentPanel.getNumAttachments();
		m_genPanel.setNumAttachments(Integer.toString(totalAtt));
		tab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int index = tab.getSelectedIndex();
				if(index == 0) {
					int total = m_attachmentPanel.getNumAttachments();
					m_genPanel.setNumAttachments(Integer.toString(total));
				}
			}
		});
	}
	
	public boolean apply() {
		if(items.size() < 0)
			return false;
		// The server is taken from the first item, and apply stops with false when that server is
		// missing, disconnected or has no logged-in user.
		Server s = items.getAt(0).getServer();
		if(s == null || !s.isConnected() || s.getLoggedInUser() == null)
			return false;

		// enable workflows 
		Boolean b = s.getAdministration().getConfiguration().getEnableSDKWorkflow();
		if(Boolean.TRUE.equals(b))
			Workflow.fromStarFlowExtensions( items.getAt(0).getView() );

		if (isReadOnly())
		{
			return true;
		}
		if (!verifyInput())
		{
			return false;
		}
		// A single transaction is shared with updateItem and collects the saves for all items
		// until it is executed once after the loop.
		transaction = new Transaction(s);
		int i = 0;
		try {
			for (; i < items.size(); i++) {
				setInternalItem( items.getAt(i) );
				// Writes the form's values into the current internal item.
				doUpdateOfValues(true);

				// Rebuilds the list with element i replaced by the current item, so the list holds
				// the edited objects.
				ViewMemberCollection c = items.toBorlandItems();
				c.set(i, getItem());
				items = new ViewMemberList(c);
			}
			// The list's cache is discarded and refreshed afterwards so it reflects the executed
			// saves.
			transaction.execute();
			((ViewMemberList)items).getCache().discard();
			((ViewMemberList)items).getCache().refresh();
			// Resets the form to the blank item once all items are saved.
			setItem(dummy);
			CylaVanLogger.getDefaultLogger().logMessage("cylavan.item.bulkeditprops Requirement");
		} catch (Exception exc) {
			// If any item throws, the transaction is not executed and apply returns false.
			ErrorHandler.showError(this, exc);
			return false;
		} finally {
			// Runs after the loop whether it finished or threw.
			items.getAt(0).getView().removeWorkflow();
		}
		return true;
	}
	
	public boolean updateItem(boolean changed)
	{
		// An item is saved if the caller reports a change or if any panel set its own update flag.
		if (changed
				|| m_attachmentUpdated
				|| m_customUpdated
				|| m_generalUpdated
				|| m_responsibleUpdated
				|| m_ambiguitiesUpdated
				|| m_estimateUpdated)
		{
			// Needs the transaction that apply creates, so this call only works while apply is
			// running.
			transaction.save(getItem());
			m_currentItemChanged = true;
		}
		return true;
	}
	
	public void setItem(ViewMember it) {
		// The argument is ignored so the form always stays on the blank item.
		super.setItem(dummy);
	}
	
	public void setItem(ViewMember it, boolean readOnly) {
		super.setItem(dummy, readOnly);
	}
}
