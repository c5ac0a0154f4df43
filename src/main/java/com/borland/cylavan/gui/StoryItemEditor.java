package com.borland.cylavan.gui;

import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.CPCItemEditor;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.caltalix.cylavan.gui.dialogs.StoryPanel;
import com.cylavan.PropertyCollection;
import com.cylavan.Story;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * The <code>StoryItemEditor</code> class is used to edit Stories.  It
 * supports the following property pages:
 * <ul>
 *   <li><strong>Story</strong> Edit Story properties, except for
 *                               custom and attributes.</li>
 *   <li><strong>Custom</strong> Edit custom and attribute properties.</li>
 *   <li><strong>Attachments</strong> Edit Story attachments.</li>
 *   <li><strong>Comment</strong> Story check-in comments.</li>
 * </ul>
 * @see com.caltalix.cylavan.gui.dialogs.CPCItemEditor
 * @see com.borland.cylavan.gui.swing.ItemAttachmentPanel
 * @see com.caltalix.cylavan.gui.dialogs.ItemCommentPanel
 * @see com.caltalix.cylavan.gui.dialogs.ItemCustomPanel
 * @see com.caltalix.cylavan.gui.dialogs.StoryPanel
 */

public class StoryItemEditor extends CPCItemEditor
{
	private static final long serialVersionUID = 1L;

    private static final String EMPTY = "";
    //
    // Member data.
    //
    private Story          story;
    private Type           storyType;
    private JTabbedPane    tab;

    private boolean        storyUpdated = false;
    private boolean        attachmentUpdated = false;
    private boolean        customUpdated = false;


    //
    // Private GUI data.
    //

    private ItemCommentPanel    commentPanel;
    private ItemCustomPanel     customPanel;
    private ItemAttachmentPanel attachmentPanel;
    private StoryPanel          storyPanel;

    /**
     * Create a new <code>StoryItemEditor</code>.
     */
    public StoryItemEditor()
    {
        super();
        // The tab pane has to exist before setNewValues can call addTabs or updateTabs, so it is
        // built as soon as the superclass is set up.
        initStoryEditor();
    }

    /**
     * Initialize the gui.
     */
    private void initStoryEditor()
    {
        createTabPanel();
    }

    /**
     * Create the Tab Panel.
     */
    public void createTabPanel()
    {
        tab = new JTabbedPane();
        add(tab, BorderLayout.CENTER);
    }
    /**
     * Add the tabs.
     */
    public void addTabs(Story story)
    {
        // verifyInput selects tabs by index, so the Story tab must stay at index 0 and the Custom
        // tab at index 1. Keep this order when adding tabs.
        storyPanel = new StoryPanel(story, story.getView().getProject().getAccessibleViews());
        storyPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.STORY_TAB_NAME), storyPanel);
        customPanel = new ItemCustomPanel(story, this);
        customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), customPanel);
        attachmentPanel = new ItemAttachmentPanel(story);
        attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), attachmentPanel);
        PropertyCollection pc = story.getType().getProperties();
        // The comment panel is seeded from the story's "Comment" property value.
        commentPanel = new ItemCommentPanel(story.getValue(pc.find("Comment")));
        commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), commentPanel);
    }

    /**
     * Update the tabs.
     */
    public void updateTabs(Story story)
    {
        // Reuses the panels made by addTabs and only rebinds them to the new story. setNewValues
        // calls this only when the tab pane already holds tabs.
        storyPanel.setNewItem(story);
        storyPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        customPanel.setNewItem(story, this);
        customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        attachmentPanel.setNewItem(story);
        attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        PropertyCollection pc = story.getType().getProperties();
        commentPanel.setNewItem(story.getValue(pc.find("Comment")));
        commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        
    }


    /**
     * Set the initial values.
     */
    public void setInitialValues()
    {
        // item can be null
        if (story == null)
            return;
        storyType = story.getType();
        PropertyCollection pc = storyType.getProperties();

        // Each property gets the story's value only when the type defines it and the value is
        // non-null. Otherwise nullObject marks it as having no initial value.
        if (ItemPropUtil.hasProperty(storyType, "Name")
                    && story.getValue(pc.find("Name")) != null)
            m_initialValues.put("Name", story.getValue(pc.find("Name")));
        else
            m_initialValues.put("Name", nullObject);

        // Unlike the other properties, EstimatedPoints falls back to 0.0 rather than nullObject.
        if (ItemPropUtil.hasProperty(storyType, "EstimatedPoints")
                    && story.getValue(pc.find("EstimatedPoints")) != null)
            m_initialValues.put("EstimatedPoints",  story.getValue(pc.find("EstimatedPoints")));
        else
            m_initialValues.put("EstimatedPoints", new Double(0));

        if (ItemPropUtil.hasProperty(storyType, "StoryType")
                    && story.getValue(pc.find("StoryType")) != null)
            m_initialValues.put("StoryType", story.getValue(pc.find("StoryType")));
        else
            m_initialValues.put("StoryType", nullObject);

        if (ItemPropUtil.hasProperty(storyType, "Sponsor")
                    && story.getValue(pc.find("Sponsor")) != null)
            m_initialValues.put("Sponsor", story.getValue(pc.find("Sponsor")));
        else
            m_initialValues.put("Sponsor", nullObject);

        if (ItemPropUtil.hasProperty(storyType, "Risk")
                    && story.getValue(pc.find("Risk")) != null)
            m_initialValues.put("Risk", story.getValue(pc.find("Risk")));
        else
            m_initialValues.put("Risk", nullObject);

        if (ItemPropUtil.hasProperty(storyType, "StoryValue")
                    && story.getValue(pc.find("StoryValue")) != null)
            m_initialValues.put("StoryValue", story.getValue(pc.find("StoryValue")));
        else
            m_initialValues.put("StoryValue", nullObject);
        
        if (ItemPropUtil.hasProperty(storyType, "TargetReleases")
                    && story.getValue(pc.find("TargetReleases")) != null)
            m_initialValues.put("TargetReleases", story.getValue(pc.find("TargetReleases")));
        else
            m_initialValues.put("TargetReleases", nullObject);

        // Comment - this is never from the initial item
        if (ItemPropUtil.hasProperty(storyType, "Comment"))
            m_initialValues.put("Comment", EMPTY);
        else
            m_initialValues.put("Comment", nullObject);
    }

    /**
     * Return the key/value pairs for all the components in the
     * property page that had their values "set".  These are set
     * directly by calling <code>setChangedValue()</code>.
     */
    public Hashtable getSetValues()
    {
        // With no story, an empty table is returned.
        Hashtable setValues = new Hashtable();
        // get the Comment - it is stored separately
        // item can be null
        if (story == null)
            return setValues;

        // Only the comment is reported here. Its text is read from the comment panel rather than
        // passed through setChangedValue.
        setValues.put("Comment", commentPanel.getComment());
        return setValues;
    }

    /**
     * Set new values to be changed in the item.  Property
     * values entered in the page will be used to change
     * the corresponding properties in the new item, when
     * the <code>save()</code> method is called.  If the
     * item is null, the item currently in progress will
     * be released and a new set of changed values will
     * be set up.
     */
    protected void setNewValues(ViewMember viewMember)
    {
        // viewMember must be a Story or null, or the cast throws ClassCastException.
        story = (Story)viewMember;
        if (story != null)
            story.getServer().refreshUsers();

        // The flags are reset so edits made to the previous item do not make the new one look
        // dirty.
        attachmentUpdated = false;
        storyUpdated =false;
        customUpdated =false;

        // The table is cleared first because setInitialValues returns early for a null story.
        // Without the clear, the old story's keys would survive.
        m_initialValues.clear();
        setInitialValues();
        if ( viewMember == null)
        {
            // A null item empties the tab pane. The next non-null item then sees a component count
            // of 0 and goes through addTabs again.
            tab.removeAll();
        }
        else if (tab.getComponentCount() == 0)
        {
            addTabs((Story)viewMember);
        }
        else
        {
            updateTabs((Story)viewMember);
        }
        tab.revalidate();
        tab.repaint();
    }

    /**
     * Set the internal item that the description panel works with.
     */
    // @todo: publicize? this is ridiculos... move to a superclass
    public void setInternalItem(ViewMember viewMember)
    {
        // addTabs must have run first, since the panels are used unchecked. The comment panel and
        // the update flags are left as they are.
        story = (Story)viewMember;
        customPanel.setInternalItem(story);
        attachmentPanel.setInternalItem(story);
        storyPanel.setInternalItem(story);
    }
 
    /**
     * Return the current "new item".  May be null.
     */
    protected ViewMember getCurrentItem()
    {
        return story;
    }

    /**
     * Set the value for a component (referred to by "key") once it has
     * been changed.  All change values collected here are applied when
     * save() is called.
     */
    public void setChangedValue(Object key, Object value)
    {
        // Values equal to the nullObject placeholder are never written to the story. The key must
        // be a property name String, and the value goes straight onto the story.
        if (!value.equals(nullObject))
        {
            PropertyCollection pc = story.getType().getProperties();
            story.setValue(pc.find((String)key), value);
        }
    }

    /**
     * Update the item, checking the changed flag for each of the
     * gui modes.  This method is called from ViewMemberEditor.
     * Called with the result of CPCItemEditor.save().
     *
     * @return true if the update was successful.
     */
    public boolean updateItem(boolean changed)
    {
        // The story is updated if the caller reports a change or any panel flagged one. True is
        // returned whether or not an update happened.
        if ((changed == true) || attachmentUpdated || storyUpdated ||
            customUpdated)
        {
            story.update();
            m_currentItemChanged = true;
        }
        return true;
    }

    /**
     * This method overrides the default CPCItemEditor code in
     * order to collect the updates from the story, attachment
     * and custom panels.
     */
    public boolean doUpdateOfValues(boolean doChange)
    {
        // this updates all the application fields.
        // @todo: this needs to throw exception
        // some apps check for validity by letting
        // an exception escape when setValue is
        // called.  It's too bad we aren't ready
        // for that.  Check scPropPage to see how
        // that error was handled for them.
        storyUpdated = storyPanel.updateStory(doChange);
        // These results feed updateItem and isItemDirty. All three panels are read before the
        // superclass applies its own values.
        attachmentUpdated = attachmentPanel.updateAttachments(doChange);
        customUpdated = customPanel.updateCustomProps(doChange);
        // @todo: since things can go wrong, doCancel needs a flag?
        return super.doUpdateOfValues(doChange);
    }
    
    /**
     * Verify that the values entered by the user are legal, (and
     * are not known to cause update errors).  This method checks
     * that the user-entered content of the Story meets that criteria.  It
     * might display dialogs, which is ok for unit test.
     * <p>
     * If a tab is found with a bad entry, put the user on that tab.
     * Multiple tabs might have a bad entry, but it is more user friendly
     * to put them on the first one.
     *
     * @return boolean true if verify is OK
     */
    public boolean verifyInput()
    {
        boolean proceed = true;
        // TODO: Refactor bad logic.
        if (proceed)
        {
            // Custom values are checked only after the Story tab passes, so the user lands on the
            // first failing tab.
            proceed = storyPanel.verifyValues();
            if (!proceed)
                tab.setSelectedIndex(0);
        }
        if (proceed)
        {
            proceed = customPanel.verifyRequired();
            if (!proceed)
                tab.setSelectedIndex(1);
        }

        return proceed;
    }
    
    /**
     * Only the three panel flags count here. A typed comment alone does not make the item dirty.
     */
    public boolean isItemDirty()
    {
    	if(attachmentUpdated || storyUpdated || customUpdated)
    		return true;
        return false;
    }
}
