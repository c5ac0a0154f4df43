package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.CPCItemEditor;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.caltalix.cylavan.gui.dialogs.TopicGeneralPanel;
import com.caltalix.cylavan.gui.dialogs.TopicOptionsPanel;
import com.cylavan.Item;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Topic item editor. Provides tabs and specific controls for editing topic items,
 * based on the CPCItemEditor.
 */
public class TopicItemEditor extends CPCItemEditor {

	private static final long serialVersionUID = 1L;
	private final static String EMPTY = "";

	private Topic m_topic;
	private Type topicType;
	private JTabbedPane tab;
	// Track whether the panels changed the item, so updateItem() knows
	// whether the item needs to be updated.
	private boolean m_attachmentUpdated = false;
	private boolean m_optionsUpdated = false;
	private boolean m_customUpdated = false;

	/* Contains the title, description and the created/modified information.
	 */
	private TopicGeneralPanel m_titlePanel;
	/* Contains the topic options.
	 */
	private TopicOptionsPanel m_optionsPanel;
	private ItemCommentPanel m_commentPanel;
	private ItemCustomPanel m_customPanel;
	private ItemAttachmentPanel m_attachmentPanel;

	/**
	* Creates an empty topic editor.
	*/
	public TopicItemEditor(){
		// Only the empty tab pane is created here. The tabs are added when the first non-null item
		// arrives in setNewValues.
		initTopicEditor();
	}

	public void setInternalItem(ViewMember item){
		// The item must be a Topic, and addTabs must already have run, or the panels are null. The
		// comment panel is not updated here.
		m_topic = (Topic)item;
		m_titlePanel.setInternalItem(m_topic);
		m_optionsPanel.setInternalItem(m_topic);
		m_customPanel.setInternalItem(m_topic);
		m_attachmentPanel.setInternalItem(m_topic);
	}

	/**
	* Initializes the topic editor.
	*/
	private void initTopicEditor(){
		createTabPanel();
	}

	/**
	* Returns the title text
	*/
	protected String getItemText(Item item){
		Topic topic = (Topic)item;

		String title = Res.getString(Res.NEW_TOPIC_DIALOG_TITLE);
		if (!item.isNew()){
			// Existing topics show their number in the title; new ones show a generic title.
			title = Res.formatKey(Res.TOPIC_NUMBER_DIALOG_TITLE, new Object[]{new Integer(topic.getNumber()) });
		}
		return title;
	}

	/**
	* Creates the dialog's panel of tabs and adds it.
	*/
	public void createTabPanel(){
		tab = new JTabbedPane();
		add(tab, BorderLayout.CENTER);
	}

	/**
	* Adds all of the tabs to the panel of tabs for the given topic.
	*/
	public void addTabs(Topic topic){
		// Add each tab in order where they are to be viewed
		m_titlePanel = new TopicGeneralPanel(m_topic,
											m_initialValues.get("Title"),
											m_initialValues.get("Description"),
											SDKDisplayNames.getDisplayValue(m_topic, "CreatedUserID"),
											SDKDisplayNames.getDisplayValue(m_topic, "CreatedTime"),
											SDKDisplayNames.getDisplayValue(m_topic, "ModifiedUserID"),
											SDKDisplayNames.getDisplayValue(m_topic, "ModifiedTime"));

		m_titlePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		// Tab order is relied on elsewhere: index 0 is this general tab and index 2 is the custom
		// tab (see the change listener and verifyInput).
		tab.addTab(Res.getString(Res.TOPIC_TAB_NAME), m_titlePanel);

		m_optionsPanel = new TopicOptionsPanel(this, topic);
		m_optionsPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.OPTIONS_TAB_NAME), m_optionsPanel);

		m_customPanel = new ItemCustomPanel(topic, this);
		m_customPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);

		m_attachmentPanel = new ItemAttachmentPanel(topic);
		m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel);
		m_commentPanel = new ItemCommentPanel(topic.getValue(topic.getType().getProperties().find("Comment")));
		m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);

		// Set once here because the change listener runs only when the selected tab changes.
		int totalAtt = m_attachmentPanel.getNumAttachments();
		m_titlePanel.setNumAttachments(Integer.toString(totalAtt));

		// Whenever the title tab is shown we must update the attachment count
		tab.addChangeListener(new ChangeListener() { // anonymous inner class
			public void stateChanged(ChangeEvent e) {
				int index = tab.getSelectedIndex();
				// if TitlePanel, update the attachment count
				if (index == 0){
					int total = m_attachmentPanel.getNumAttachments();
					m_titlePanel.setNumAttachments(Integer.toString(total));
				}
			}
		});
	}


	/**
	* Updates all of the tabs to show new values.
	*/
	public void updateTabs(Topic topic){

		// Panels are reused for each new item instead of being rebuilt.
		m_titlePanel.setNewItem(m_topic,
								m_initialValues.get("Title"),
								m_initialValues.get("Description"),
								SDKDisplayNames.getDisplayValue(m_topic, "CreatedUserID"),
								SDKDisplayNames.getDisplayValue(m_topic, "CreatedTime"),
								SDKDisplayNames.getDisplayValue(m_topic, "ModifiedUserID"),
								SDKDisplayNames.getDisplayValue(m_topic, "ModifiedTime"));
		m_titlePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

		m_optionsPanel.setNewItem(this, topic);
		m_optionsPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

		m_customPanel.setNewItem(topic, this);
		m_customPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

		m_attachmentPanel.setNewItem(topic);
		m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

		m_commentPanel.setNewItem(topic.getValue(topic.getType().getProperties().find("Comment")));
		m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

		int total = m_attachmentPanel.getNumAttachments();
		m_titlePanel.setNumAttachments(Integer.toString(total));
	}



	/**
	* Sets the initial values of the topic editor.
	*/
	public void setInitialValues(){
		// With no topic, m_initialValues is left as the caller had it.
		if (m_topic == null){
			return;
		}

		topicType = m_topic.getType();
		// init the general panel values
		if (ItemPropUtil.hasProperty(topicType, "Title")){
			m_initialValues.put("Title", m_topic.getValue(m_topic.getType().getProperties().find("Title")));
		} else {
			// nullObject marks a property the type lacks. setChangedValue skips any value equal to
			// it.
			m_initialValues.put("Title", nullObject);
		}
		if (ItemPropUtil.hasProperty(topicType, "Description")){
			m_initialValues.put("Description", m_topic.getValue(m_topic.getType().getProperties().find("Description")));
		} else {
			m_initialValues.put("Description", nullObject);
		}
		if (ItemPropUtil.hasProperty(topicType, "Comment")){
			m_initialValues.put("Comment", EMPTY);
		} else {
			m_initialValues.put("Comment", nullObject);
		}
	}

	/**
	* Gets the values of the topic editor, including the comment.
	*/
	public Hashtable getSetValues(){
		// Without a topic an empty table is returned.
		Hashtable setValues = new Hashtable();
		if(m_topic == null)
			return setValues;

		// get the title, description, comment property instances
		setValues.put("Title", m_titlePanel.getTitle());
		setValues.put("Description", m_titlePanel.getContent());
		setValues.put("Comment", m_commentPanel.getComment());

		return setValues;
	}


	/**
	* Sets values from a new Topic to show.
	*/
	protected void setNewValues(ViewMember item){
		// Get Topic of the added item dialog. null if item
		// has been removed

		Topic topic = null;
		if(item != null){
			topic = (Topic)item;
			// Refresh the cached user list
			topic.getServer().refreshUsers();
		}
		m_topic = topic;

		// Reset so changes made on the previous item cannot trigger an update of this one.
		m_attachmentUpdated = false;
		m_optionsUpdated = false;
		m_customUpdated = false;

		// if the item to be updated is not there
		// we need to clear out the tabs that were there
		// or else we would be showing stale information.
		m_initialValues.clear();
		// Clearing must come first: setInitialValues returns early for a null topic and would
		// otherwise leave the old item's values.
		setInitialValues();
		if(topic == null){
			tab.removeAll();
		} else {
			// Tabs are built for the first item, and again after a null item removed them.
			// Otherwise they are refilled in place.
			if(tab.getComponentCount() == 0){
				addTabs(topic);
			} else {
				updateTabs(topic);
			}
		}
		tab.revalidate();
		tab.repaint();
	}

	/**
	* Returns the current topic we are viewing.
	*/
	protected ViewMember getCurrentItem(){
		return m_topic;
	}

	/**
	* Sets the changed value for the item.
	*/
	public void setChangedValue(Object key, Object value){
		// check to see if the key (property) has been set.
		if (!value.equals(nullObject)){
			// value must not be null, and key must be a String property name.
			m_topic.setValue(m_topic.getType().getProperties().find( (String)key), value);
		}
	}

	/**
	* Updates the changed values for the item.
	*/
	public boolean updateItem(boolean changed){
		// only update the item if something changed
		if (changed || m_attachmentUpdated || m_optionsUpdated || m_customUpdated){
			m_topic.update();
			m_currentItemChanged = true;
		}
		return true;
	}

	public boolean doUpdateOfValues(boolean doChange){
		// we need to update the panels as well
		m_attachmentUpdated = m_attachmentPanel.updateAttachments(doChange);
		m_optionsUpdated = m_optionsPanel.updateOptions(doChange);
		m_customUpdated = m_customPanel.updateCustomProps(doChange);
		// call the base class after we have handled all of the specific panels
		return super.doUpdateOfValues(doChange);
	}

	public boolean isItemDirty(){
		// Reports only the attachment, option and custom panels, not title, description or comment
		// edits.
		if (m_attachmentUpdated || m_optionsUpdated || m_customUpdated){
			return true;
		} else {
			return false;
		}
	}

	/**
	* Verifies the title and the required custom properties.
	*/
	public boolean verifyInput(){
		boolean proceed = true;

		// Check the title textfield
		proceed = m_titlePanel.verifyTitle();
		if (!proceed){
			// switch to the topic tab
			tab.setSelectedIndex(0);
		}

		// now check custom properties
		if (proceed){
			proceed =  m_customPanel.verifyRequired();
			// switch to the custom properties tab
			if(!proceed){
				tab.setSelectedIndex(2);
			}
		}
		return proceed;
	}
}
