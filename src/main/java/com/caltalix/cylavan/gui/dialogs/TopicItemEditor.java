package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Topic;
import com.borland.cylavan.impl.Type;
import com.caltalix.cylavan.gui.ItemPropUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * TopicItemEditor is an extension of CPCItemEditor that allows display and editing
 * of Topic fields.
 */
public class TopicItemEditor extends CPCItemEditor
{
    /** An empty string value */
    private static final String EMPTY = "";
    /** The current Topic being displayed */
    private Topic m_topic;
    /** The Type of the current Topic */
    private Type topicType;
    /** The JTabbedPane used to switch between tab panels */
    private JTabbedPane tab;

    /** true if an attachment has been changed for this topic */
    private boolean m_attachmentUpdated = false;
    /** true if an option has been changed for this topic */
    private boolean m_optionsUpdated = false;
    /** true if a custom property has been changed for this topic */
    private boolean m_customUpdated = false;

    /** The panel displaying topic title, creator and modifier information */
    private TopicGeneralPanel m_titlePanel;
    /** The panel displaying topic options */
    private TopicOptionsPanel m_optionsPanel;
    /** The panel displaying the topic comment field */
    private ItemCommentPanel m_commentPanel;
    /** The panel displaying custom properties */
    private ItemCustomPanel m_customPanel;
    /** The panel displaying topic attachments */
    private ItemAttachmentPanel m_attachmentPanel;

    /**
     * Constructs an TopicItemEditor
     */
    public TopicItemEditor()
    {
        super();
        // Runs after the superclass constructor, because the pane is added to this container's
        // center region.
        initTopicEditor();
    }

    /**
     * Performs all the initialization work required by the
     * TopicItemEditor context.
     */
    private void initTopicEditor()
    {
        createTabPanel();
    }

    protected String getItemText(Item item)
    {
        Topic topic = (Topic) item;

        // New topics have no number yet, so they get the generic title.
        String title = Res.getString(Res.NEW_TOPIC_DIALOG_TITLE);
        if (!item.isNew())
        {
            title = Res.formatKey(Res.TOPIC_NUMBER_DIALOG_TITLE,
                    new Object[]
                            { new Integer(topic.getNumber()) });
        }
        return title;
    } // end getItemText()

    /**
     * Creates the JTabbedPane that holds TopicItemEditor components.
     */
    public void createTabPanel()
    {
        tab = new JTabbedPane();
        add(tab, BorderLayout.CENTER);
    } // end createTabPanel


    public void addTabs(final Topic topic)
    {
        // Title panel reads m_topic and the initial values, so setNewValues must assign m_topic
        // and fill m_initialValues before calling this; the other panels use the topic parameter.
        m_titlePanel = new TopicGeneralPanel(m_topic,
                m_initialValues.get("Title"),
                m_initialValues.get("Description"),
                SDKDisplayNames.getDisplayValue(m_topic, "CreatedUserID"),
                SDKDisplayNames.getDisplayValue(m_topic, "CreatedTime"),
                SDKDisplayNames.getDisplayValue(m_topic, "ModifiedUserID"),
                SDKDisplayNames.getDisplayValue(m_topic, "ModifiedTime"));
        m_titlePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.TOPIC_TAB_NAME), m_titlePanel);

        // Options Tab
        m_optionsPanel = new TopicOptionsPanel(this, topic);
        m_optionsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.OPTIONS_TAB_NAME), m_optionsPanel);

        // Custom Panel
        m_customPanel = new ItemCustomPanel(topic, this);
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);

        // Attachment Panel
        m_attachmentPanel = new ItemAttachmentPanel(topic);
        m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel);

        // Comment Tab
        m_commentPanel = new ItemCommentPanel(topic.getValue("Comment"));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);

        // Count is taken after the attachment panel is built for this topic, so the Topic tab
        // opens with it filled in.
        int totalAtt = ((ItemAttachmentPanel) m_attachmentPanel)
                .getNumAttachments();
        m_titlePanel.setNumAttachments(Integer.toString(totalAtt));
        tab.addChangeListener(new javax.swing.event.ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    int index = tab.getSelectedIndex();
                    // Index 0 is the Topic tab, whose attachment count is refreshed on return
                    // because attachments may have changed on the Attachments tab.
                    if (index == 0)
                    {
                        int total = ((ItemAttachmentPanel) m_attachmentPanel)
                                .getNumAttachments();
                        m_titlePanel.setNumAttachments(Integer.toString(total));
                    }

                }
            });
    } // end addTabs()


    public void updateTabs(final Topic topic)
    {
        m_titlePanel.setNewItem(m_topic, m_initialValues.get("Title"),
                m_initialValues.get("Description"),
                SDKDisplayNames.getDisplayValue(m_topic, "CreatedUserID"),
                SDKDisplayNames.getDisplayValue(m_topic, "CreatedTime"),
                SDKDisplayNames.getDisplayValue(m_topic, "ModifiedUserID"),
                SDKDisplayNames.getDisplayValue(m_topic, "ModifiedTime"));
        m_titlePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Options Tab
        m_optionsPanel.setNewItem(this, topic);
        m_optionsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Custom Panel
        m_customPanel.setNewItem(topic, this);
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Attachment Panel
        m_attachmentPanel.setNewItem(topic);
        m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Comment Tab
        m_commentPanel.setNewItem(topic.getValue("Comment"));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        int total = ((ItemAttachmentPanel) m_attachmentPanel)
                .getNumAttachments();
        // Reloaded panels need the count for the new topic, because the change listener fires only
        // on tab switches.
        m_titlePanel.setNumAttachments(Integer.toString(total));
 
    } // end updateTabs()

    /**
     * Saves the values specified when setNewValues(Item item) is called.
     */
    public void setInitialValues()
    {
        // With no topic, m_initialValues stays empty after setNewValues clears it.
        if (m_topic == null) { return; }

        topicType = m_topic.getType();

        if (ItemPropUtil.hasProperty(topicType, "Title"))
        {
            m_initialValues.put("Title", m_topic.getValue("Title"));
        }
        else
        {
            // Placeholder for a property the type lacks; setChangedValue never writes values equal
            // to nullObject.
            m_initialValues.put("Title", nullObject);
        }

        if (ItemPropUtil.hasProperty(topicType, "Description"))
        {
            m_initialValues.put("Description", m_topic.getValue("Description"));
        }
        else
        {
            m_initialValues.put("Description", nullObject);
        }
        if (ItemPropUtil.hasProperty(topicType, "Comment"))
        {
            // Recorded as EMPTY rather than the stored comment, although the comment panel is
            // filled from the topic's Comment value.
            m_initialValues.put("Comment", EMPTY);
        }
        else
        {
            m_initialValues.put("Comment", nullObject);
        }
    } // end setInitialValues()

    /**
     * Retrieves a cumulative table containing all the values for the fields
     * that were actually set by the ItemEditor.
     *
     * @return Hashtable containing table of all values set.
     */
    public Hashtable getSetValues()
    {
        Hashtable setValues = new Hashtable();
        // If no item, then we're not gonna bother
        if (m_topic == null) { return setValues; }

        // Panels exist whenever m_topic is non-null, because setNewValues builds or reloads them
        // for every non-null topic.
        setValues.put("Title", m_titlePanel.getTitle());
        setValues.put("Description", m_titlePanel.getContent());
        setValues.put("Comment", m_commentPanel.getComment());
        return setValues;
    } // end getSetValues()


    protected void setNewValues(Item item)
    {
        Topic topic = null;

        if (item != null)
        {
            // Refresh the server's user list before showing the topic.
            topic = (Topic) item;
            topic.getServer().refreshUsers();
        }

        // The three update flags belong to the previous topic and are cleared for the new one.
        m_topic = topic;
        m_attachmentUpdated = false;
        m_optionsUpdated = false;
        m_customUpdated = false;

        // Reset initial values. Used later to determine if
        // values have changed.
        m_initialValues.clear();
        // Runs after m_topic is set and the table is cleared, and before addTabs or updateTabs,
        // which read the Title and Description values stored here.
        setInitialValues();

        if (topic == null)
        {
            // No item selected. Remove all tabs.
            tab.removeAll();
        }
        else
        {
            // enable as required
            if (tab.getComponentCount() == 0)
            {
                // Panels are built only when the pane is empty, on the first topic or after a null
                // item removed every tab. Otherwise the existing panels are reloaded.
                addTabs(topic);
            }
            else
            {
                updateTabs(topic);
            }

        }
        tab.revalidate();
        tab.repaint();
    } // end setNewValues()


    protected Item getCurrentItem()
    {
        return m_topic;
    }

    /**
     * Makes specified change to the the current item. Called while updating.
     * Override for more complex setting.
     *
     * @param key   Object key of change to be made
     * @param value value of change to be made
     */
    public void setChangedValue(Object key, Object value)
    {
        // always set a value we don't have wildcard for.
        if (!value.equals(nullObject))
            m_topic.setValue((String) key, value);
    } // end setChangedValue()

    /**
     * Updates the current item.
     *
     * @return true if update was successful; false otherwise.
     */
    public boolean updateItem(boolean changed)
    {
        // Attachments, options and custom properties are updated separately.
        if (changed || m_attachmentUpdated || m_optionsUpdated
                || m_customUpdated)
        {
            // Saves only when a field or a side panel reported a change; true is returned either
            // way.
            m_topic.update();
            m_currentItemChanged = true;
        }
        return true;
    } // end updateItem()

    /**
     * Updates attachments, options and custom properties, then the
     * remaining values.
     *
     * @return true if update was successful; false otherwise.
     */
    public boolean doUpdateOfValues(boolean doChange)
    {
        // All three panels are always called, with no short-circuit. Their results set the flags
        // that updateItem and isItemDirty read.
        m_attachmentUpdated = m_attachmentPanel.updateAttachments(doChange);
        m_optionsUpdated = m_optionsPanel.updateOptions(doChange);
        m_customUpdated = m_customPanel.updateCustomProps(doChange);
        return super.doUpdateOfValues(doChange);
    } // end doUpdateOfValues()


    public boolean isItemDirty()
    {
        // Only attachment, option and custom changes count here, not title, description or comment
        // edits.
        if (!m_attachmentUpdated && !m_optionsUpdated && !m_customUpdated)
        {
            return false;
        }
        return true;
    } // end isItemDirty()

    /**
     * Verify that input in the ItemEditor context is valid.
     *
     * @return true if all input is valid; false otherwise.
     */
    public boolean verifyInput()
    {
        boolean proceed = true;
        // Ensure that a Title has been entered.
        proceed = m_titlePanel.verifyTitle();
        if (!proceed)
        {
            // Index 0 is the Topic tab, because it is added first in addTabs.
            tab.setSelectedIndex(0);
        }
        if (proceed)
        {
            // Validate the custom properties
            proceed = m_customPanel.verifyRequired();
            if (!proceed)
            {
                // Index 2 is the Custom tab, because it is added third in addTabs (Topic, Options,
                // Custom, Attachments, Comment). Reordering the tabs breaks these indexes.
                tab.setSelectedIndex(2);
            }
        }

        return proceed;
    }
}
