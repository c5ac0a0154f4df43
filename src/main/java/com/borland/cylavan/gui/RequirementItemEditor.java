/*
 * Swing dialog, built on CPCItemEditor, that edits a requirement item across seven tabs: general,
 * responsibility, ambiguities, estimate, custom properties, attachments and comment. setNewValues
 * is the entry for each item shown. It resets the change flags and initial values, then builds the
 * tabs for the first item, reuses them for later items, or clears them when the item is null.
 * doUpdateOfValues asks each panel to apply its edits and records which ones changed; updateItem
 * and isItemDirty read those flags. Of the item's properties, only Comment goes through the
 * initial-value and set-value maps.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.CPCItemEditor;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.caltalix.cylavan.gui.dialogs.RequirementAmbiguityPanel;
import com.caltalix.cylavan.gui.dialogs.RequirementEstimatePanel;
import com.caltalix.cylavan.gui.dialogs.RequirementGeneralPanel;
import com.caltalix.cylavan.gui.dialogs.RequirementResponsibilityPanel;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dialog that is used to create and edit requirements
 */
public class RequirementItemEditor extends CPCItemEditor {

	private static final long serialVersionUID = 1L;

	private static final String EMPTY = "";
	/**
	 * The requirement being edited, or null when no item is shown; set by setNewValues and
	 * setInternalItem.
	 */
	private Item m_req;

	private Type reqType;

	// All the panels that display the tabbed pages inside the tabbed panel
	private JTabbedPane tab;

	/**
	 * Set in doUpdateOfValues from each panel's result and cleared in setNewValues; any one being
	 * true makes updateItem save the item and isItemDirty report true.
	 */
	private boolean m_generalUpdated = false;
	private boolean m_attachmentUpdated = false;
	private boolean m_customUpdated = false;
	private boolean m_responsibleUpdated = false;
	private boolean m_ambiguitiesUpdated = false;
	private boolean m_estimateUpdated = false;

	//the tab panels...
	private RequirementGeneralPanel m_genPanel = null;
	/**
	 * This panel, m_genPanel and the rest stay null until addTabs runs, so setInternalItem,
	 * updateTabs, doUpdateOfValues and verifyInput need an earlier setNewValues with a non-null
	 * item.
	 */
	private RequirementResponsibilityPanel m_respPanel = null;
	private RequirementAmbiguityPanel m_ambPanel = null;
	private RequirementEstimatePanel m_estPanel = null;
	private ItemCommentPanel m_commentPanel = null;
	private ItemCustomPanel m_customPanel = null;
	private ItemAttachmentPanel m_attachmentPanel = null;

	public RequirementItemEditor() {
		super();
		initRequirementEditor();
	}

	public void setInternalItem(ViewMember item) {
		// The cast requires an Item; the comment and custom panels are not given the new item
		// here.
		m_req = (Item) item;
		m_genPanel.setInternalItem(m_req);
		m_respPanel.setInternalItem(m_req);
		m_ambPanel.setInternalItem(m_req);
		m_estPanel.setInternalItem(m_req);
		m_attachmentPanel.setInternalItem(item);
	}

	private void initRequirementEditor() {
		createTabPanel();
	}

	//if new item being created, remove the word "Modify" from the item dialog title, otherwise, include the word
	protected String getItemText(Item item) {
		String title = Res.getString(Res.NEW_REQUIREMENT_DIALOG_TITLE);
		if (!item.isNew()) {
			// Non-new items show their RequirementNumber in the title; MessageFormat formats it as
			// a number, so 1234 may appear with grouping, such as "1,234".
			Integer number =
					(Integer) item.getIntegerValue(item.getType().getProperties().find(
							"RequirementNumber"));
			title = Res.formatKey(Res.NONREADONLY_REQUIREMENT_DIALOG_TITLE, new Object[] { number });
		}
		return title;
	}

	public void createTabPanel() {
		// Runs from the constructor, so the tab pane exists before any item is set; it goes in the
		// center of the base dialog's layout.
		tab = new JTabbedPane();
		add(tab, BorderLayout.CENTER);
	}

	/**
	 * Adds the panels one by one while the tab pane is still empty
	 * 
	 * @param item
	 */
	public void addTabs(Item item) {
		// General
		m_genPanel =
				new RequirementGeneralPanel(item, SDKDisplayNames.getDisplayValue(item, "CreatedUserID"),
						SDKDisplayNames.getDisplayValue(item, "CreatedTime"), SDKDisplayNames.getDisplayValue(item,
								"ModifiedUserID"), SDKDisplayNames.getDisplayValue(item, "ModifiedTime"));
		m_genPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tab.addTab(Res.getString(Res.REQUIREMENT_TAB_NAME), m_genPanel);

		// Responsible
		m_respPanel = new RequirementResponsibilityPanel(this, item);
		m_respPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tab.addTab(Res.getString(Res.RESPONSIBILITY_TAB_NAME), m_respPanel);

		// Ambiguities
		m_ambPanel = new RequirementAmbiguityPanel(item);
		m_ambPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tab.addTab(Res.getString(Res.AMBIGUITY_REVIEW_TAB_NAME), m_ambPanel);

		// Estimate
		m_estPanel = new RequirementEstimatePanel(item);
		m_estPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tab.addTab(Res.getString(Res.ESTIMATE_TAB_NAME), m_estPanel);

		//Custom Properties
		m_customPanel = new ItemCustomPanel(item, this);
		m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);

		// Attachments
		m_attachmentPanel = new ItemAttachmentPanel(item);
		m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel);

		//Add a comment tab
		m_commentPanel = new ItemCommentPanel(item.getValue(item.getType().getProperties().find("Comment")));
		m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);

		// The general tab shows the attachment count, copied here once and again whenever that tab
		// is reselected.
		int totalAtt = m_attachmentPanel.getNumAttachments();
		m_genPanel.setNumAttachments(Integer.toString(totalAtt));

		tab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int index = tab.getSelectedIndex();
				// Index 0 is the general panel because it is added first.
				if (index == 0) {
					//Reset the number of attachments again upon coming back to the general panel
					int total = m_attachmentPanel.getNumAttachments();
					m_genPanel.setNumAttachments(Integer.toString(total));
				}
			}
		});

	}

	/**
	 * Called for subsequent items once the tabs exist
	 *
	 */
	public void updateTabs(Item item) {
		// Reuses the panels built by addTabs, in the same order, handing each one the new item.
		m_genPanel.setNewItem(item, SDKDisplayNames.getDisplayValue(item, "CreatedUserID"), SDKDisplayNames.getDisplayValue(item,
				"CreatedTime"), SDKDisplayNames.getDisplayValue(item, "ModifiedUserID"), SDKDisplayNames.getDisplayValue(item,
				"ModifiedTime"));
		m_genPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		m_respPanel.setNewItem(this, item);
		m_respPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		m_ambPanel.setNewItem(item);
		m_ambPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		m_estPanel.setNewItem(item);
		m_estPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		m_customPanel.setNewItem(item, this);
		m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		m_attachmentPanel.setNewItem(item);
		m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		m_commentPanel.setNewItem(item.getValue(item.getType().getProperties().find("Comment")));
		m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		int total = m_attachmentPanel.getNumAttachments();
		m_genPanel.setNumAttachments(Integer.toString(total));

	}

	public void setInitialValues() {

		// With no item, the initial values stay empty after setNewValues clears them.
		if (m_req == null)
			return;

		reqType = m_req.getType();

		// Comment starts as an empty string when the type has that property; otherwise nullObject
		// marks it as absent, and setChangedValue then skips it.
		if (ItemPropUtil.hasProperty(reqType, "Comment")) {
			m_initialValues.put("Comment", EMPTY);
		} else {
			m_initialValues.put("Comment", nullObject);
		}
	}

	public Hashtable getSetValues() {
		Hashtable setValues = new Hashtable();
		if (m_req == null)
			return setValues;

		// Only Comment is reported here; the other panels write their values during
		// doUpdateOfValues.
		setValues.put("Comment", m_commentPanel.getComment());

		return setValues;
	}

	protected void setNewValues(ViewMember item) {
		// -- item or NULL --> set m_req accordingly
		// -- reset all update flags
		// -- add the tabs (only once), otherwise update them
		m_req = (item instanceof Item) ? (Item) item : null;
		// Users are refreshed on the server before the tabs are built or updated for the new item.
		if (m_req != null)
			m_req.getServer().refreshUsers();
		m_generalUpdated = false;
		m_attachmentUpdated = false;
		m_customUpdated = false;
		m_responsibleUpdated = false;
		m_ambiguitiesUpdated = false;
		m_estimateUpdated = false;

		// Clearing first keeps the previous item's entries from surviving into the new item's
		// initial values.
		m_initialValues.clear();
		setInitialValues();

		if (item == null) {
			// A null item empties the pane, so the next non-null item goes through addTabs again.
			tab.removeAll();
		} else {
			// An empty pane means the panels were never built (or were removed), so they are
			// created; otherwise they are reused.
			if (tab.getComponentCount() == 0) {
				addTabs(m_req);
			} else {
				updateTabs(m_req);
			}
		}

		tab.revalidate();
		tab.repaint();
	}

	protected ViewMember getCurrentItem() {
		return m_req;
	}

	public void setChangedValue(Object key, Object value) {
		// Values equal to nullObject are not written; key must be a property name of the item's
		// type.
		if (!value.equals(nullObject)) {
			m_req.setValue(m_req.getType().getProperties().find((String) key), value);
		}
	}

	public boolean updateItem(boolean changed) {
		// Saves only when the caller or any panel reports a change, but it always returns true.
		if (changed || m_attachmentUpdated || m_customUpdated || m_generalUpdated || m_responsibleUpdated
				|| m_ambiguitiesUpdated || m_estimateUpdated) {
			m_req.update();
			m_currentItemChanged = true;
		}
		return true;
	}

	public boolean doUpdateOfValues(boolean doChange) {
		//Update general panel and get true if a general property was changed
		m_generalUpdated = m_genPanel.updateGeneral(doChange);

		//Update responsible panel, get true if a responsible object was changed
		m_responsibleUpdated = m_respPanel.updateResponsible(doChange);

		//Update ambiguity panel, get true if an ambiguity was changed
		m_ambiguitiesUpdated = m_ambPanel.updateAmbiguities(doChange);

		// Update estimate panel, gets true if a changed is made to estimate
		m_estimateUpdated = m_estPanel.updateEstimate(doChange);

		//Update attachments and get true if an attachment was changed
		m_attachmentUpdated = m_attachmentPanel.updateAttachments(doChange);

		//Update custom properties and get true if a property was changed
		m_customUpdated = m_customPanel.updateCustomProps(doChange);

		// Runs after every panel has applied its edits with the same doChange flag.
		return super.doUpdateOfValues(doChange);
	}

	public boolean isItemDirty() {
		// True when at least one panel flag is set.
		return ((!m_attachmentUpdated) && (!m_customUpdated) && (!m_generalUpdated) && (!m_responsibleUpdated)
				&& (!m_ambiguitiesUpdated) && (!m_estimateUpdated)) ? false : true;
	}

	public boolean verifyInput() {
		boolean proceed = true;

		// The name is checked first, and a failure selects tab 0 (general); the custom check runs
		// only if the name passes, and a failure selects tab 4, the custom panel as the fifth tab
		// added.
		proceed = m_genPanel.verifyName();
		if (!proceed)
			tab.setSelectedIndex(0);

		if (proceed) {
			proceed = m_customPanel.verifyRequired();
			if (!proceed)
				tab.setSelectedIndex(4);
		}
		return proceed;
	}
}
