package com.borland.cylavan.gui;

import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.CPCItemEditor;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.caltalix.cylavan.gui.dialogs.SprintPanel;
import com.cylavan.PropertyCollection;
import com.cylavan.Sprint;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * The edit item panel used to create a <code>Sprint</code>
 */
public class SprintItemEditor extends CPCItemEditor {
    private static final long serialVersionUID = 1L;
    private static final String EMPTY = "";
    private Sprint sprint;

    /**
     * The type of the sprint being edited
     */
    private Type sprintType;
    /**
     * The tab pane holding the editor panels
     */
    private JTabbedPane tab;

    private boolean sprintUpdated = false;
    private boolean attachmentUpdated = false;
    private boolean customUpdated = false;

    /**
     * Panels making up tabs.
     */
    private ItemCommentPanel commentPanel;
    private ItemCustomPanel customPanel;
    private ItemAttachmentPanel attachmentPanel;
    private SprintPanel sprintPanel;


    /*
        Constructor
      ======================================================================== */
    /**
     * Create a new <CODE>SprintItemEditor</CODE>.
     */
    public SprintItemEditor() {
        initSprintEditor();
    }

    /*
    Initialization
    ======================================================================== */

    /**
     * Initialize the <CODE>SprintItemEditor</CODE>.
     */
    private void initSprintEditor()
    {
        createTabPanel();
    }

    /**
     * Create the center <CODE>JTabbedPane</CODE>.
     */
    public void createTabPanel()
    {
        tab = new JTabbedPane();
        add(tab, BorderLayout.CENTER);
    }

    /**
     * AddTabs -- adds all the tabs to the panel. Called once.
     */
    public void addTabs(Sprint sprint)
    {
        // Tab order is Sprint 0, Custom 1, Attachments 2, Comment 3. verifyInput selects tabs by
        // these indices.
        sprintPanel = new SprintPanel(sprint, sprint.getView().getProject().getAccessibleViews());
        sprintPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.SPRINT_TAB_NAME), sprintPanel);

        customPanel = new ItemCustomPanel(sprint, this);
        customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), customPanel);

        attachmentPanel = new ItemAttachmentPanel(sprint);
        attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), attachmentPanel);

        PropertyCollection pc = sprint.getType().getProperties();
        // The comment tab is built from the item's Comment property value.
        commentPanel = new ItemCommentPanel(sprint.getValue(pc.find("Comment")));
        commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), commentPanel);


    }

    /**
     * UpdateTabs -- this tells all the tabs to update their panels with the new item.
     */
    public void updateTabs(Sprint item)
    {
        sprintPanel.setNewItem(item);
        sprintPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        customPanel.setNewItem(item, this);
        customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        attachmentPanel.setNewItem(item);
        attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        PropertyCollection pc = item.getType().getProperties();
        commentPanel.setNewItem(item.getValue(pc.find("Comment")));
        commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    }

    /**
     * SetInitialValues creates default initial values
     */
    public void setInitialValues() {
        // Does nothing without a sprint; setNewValues clears the table before calling this.
        if (sprint == null)
            return;

        // Get all of the properties in the property collection of the Sprint

        sprintType = sprint.getType();
        PropertyCollection pc = sprintType.getProperties();

        // and set each property as necessary

        // Name
        if (ItemPropUtil.hasProperty(sprintType, "Name")) {
            if (sprint.getValue(pc.find("Name")) != null) {
                m_initialValues.put("Name", sprint.getValue(pc.find("Name")));
            } else {
                m_initialValues.put("Name", nullObject);
            }
        } else {
            m_initialValues.put("Name", nullObject);
        }

        // Description
        if (ItemPropUtil.hasProperty(sprintType, "Description")) {
            if (sprint.getValue(pc.find("Description")) != null) {
                m_initialValues.put("Description", sprint.getValue(pc.find("Description")));
            } else {
                m_initialValues.put("Description", nullObject);
            }
        } else {
            m_initialValues.put("Description", nullObject);
        }

        // StartDate
        if (ItemPropUtil.hasProperty(sprintType, "StartDate")) {
            // The date properties are tested with getDateValue but stored as their getValue
            // result.
            if (sprint.getDateValue(pc.find("StartDate")) != null) {
                m_initialValues.put("StartDate", sprint.getValue(pc.find("StartDate")));
            } else {
                m_initialValues.put("StartDate", nullObject);
            }
        } else {
            m_initialValues.put("StartDate", nullObject);
        }

        // EndDate
        if (ItemPropUtil.hasProperty(sprintType, "EndDate")) {
            if (sprint.getDateValue(pc.find("EndDate")) != null) {
                m_initialValues.put("EndDate", sprint.getValue(pc.find("EndDate")));
            } else {
                m_initialValues.put("EndDate", nullObject);
            }
        } else {
            m_initialValues.put("EndDate", nullObject);
        }

       //TargetReleases
        if (ItemPropUtil.hasProperty(sprintType, "TargetReleases")) {
            if (sprint.getValue(pc.find("TargetReleases")) != null) {
                m_initialValues.put("TargetReleases", sprint.getValue(pc.find("TargetReleases")));
            } else {
                m_initialValues.put("TargetReleases", nullObject);
            }
        } else {
            m_initialValues.put("TargetReleases", nullObject);
        }

        // Comment
        if (ItemPropUtil.hasProperty(sprintType, "Comment")) {
            // Comment always starts empty rather than with the item's current comment.
            m_initialValues.put("Comment", EMPTY);
        } else {
            m_initialValues.put("Comment", nullObject);
        }
    } // setInitialValues


    /**
     * GetSetValues -- returns only the item Comment; the other properties are
     * stored by their own panels.
     *
     * @see com.caltalix.cylavan.gui.dialogs.CPCItemEditor#getSetValues()
     */
    public Hashtable getSetValues() {
        // Only the Comment is returned; with no sprint the table is empty.
        Hashtable setValues = new Hashtable();
        if (sprint == null) {
            return setValues;
        }

        // Comment
        setValues.put("Comment", commentPanel.getComment());

        return setValues;
    }

    /**
     * Sets the sprint being edited and refreshes the tabs.
     */
    protected void setNewValues(ViewMember viewMember)
    {
        sprint = (Sprint) viewMember;

        if (sprint != null)
        {
            // Users are refreshed on the sprint's server before the tabs are built or updated.
            sprint.getServer().refreshUsers();		
        }

        // Flags from the previous item are cleared so updateItem and isItemDirty reflect only the
        // new one.
        attachmentUpdated = false;
        sprintUpdated = false;
        customUpdated = false;

        // Initial values are rebuilt for each item. With a null item, setInitialValues returns at
        // once and the table stays empty.
        m_initialValues.clear();
        setInitialValues();

        if (viewMember == null) {
            tab.removeAll();
        } else {
            // An empty tab pane means the panels were never built or were removed for a null item,
            // so they are created. Otherwise the existing panels are pointed at the new item.
            if (tab.getComponentCount() == 0) {
                addTabs(sprint);
            } else {
                updateTabs(sprint);
            }
        }
        tab.revalidate();
        tab.repaint(); // just in case the revalidate missed us....
    }

    public void setInternalItem(ViewMember item)
    {
        // The panels must already exist, so addTabs has to have run for an earlier item.
        sprint = (Sprint) item;
        customPanel.setInternalItem(sprint);
        attachmentPanel.setInternalItem(sprint);
        sprintPanel.setInternalItem(sprint);
    }

    /**
     * Get the current Item.
     */
    protected ViewMember getCurrentItem() { return sprint; }

    /**
     * SetChangedValue -- sets the value of the named property on the sprint.
     */
    public void setChangedValue(Object key, Object value) {
        // nullObject marks properties that are absent or unset, and these are skipped. value must
        // not be null, and key must be a property name String.
        if (!value.equals(nullObject)) {
            // Find the identified property

            PropertyCollection pc = sprint.getType().getProperties();

            // and set the value as necessary

            sprint.setValue(pc.find((String) key), value);
        }
    }

    /**
     * UpdateItem -- actually puts the changes the user has made to the Item properties
     * straight into the database.  The changed flag signifies someone changed a property
     * on a panel (as opposed to the comment, attachment or custom property panel, which
     * have their own update items.
     *
     * @see com.caltalix.cylavan.gui.dialogs.CPCItemEditor#updateItem(boolean)
     */
    public boolean updateItem(boolean changed)
    {
        // The item is written only when something changed; the result is always true.
        if (changed || attachmentUpdated || sprintUpdated || customUpdated) {
            sprint.update();
            m_currentItemChanged = true;
        }
        return true;
    }


    /**
     * DoUdpateOfValues -- stores the values from the fields and into the item
     * editor object -- called before the verify method.
     */
    public boolean doUpdateOfValues(boolean doChange) {

        // Each panel runs in its own statement, so all three update even when an earlier one
        // reports no change. updateItem and isItemDirty read these flags later.
        sprintUpdated = sprintPanel.updateSprint(doChange);

        attachmentUpdated = attachmentPanel.updateAttachments(doChange);

        customUpdated = customPanel.updateCustomProps(doChange);

        return super.doUpdateOfValues(doChange);
    }

    /**
     * VerifyInput -- checks the sprint and custom tabs and selects the first one with invalid values
     */
    public boolean verifyInput() {

        boolean proceed = true;

        // The sprint tab is checked first, and the custom tab only if the sprint tab passed. The
        // failing tab is selected by index, 0 for sprint and 1 for custom, as added in addTabs.
        proceed = sprintPanel.verifyValues();
        if (!proceed) {
            tab.setSelectedIndex(0);
        }

        if (proceed) {
            proceed = customPanel.verifyRequired();
            if (!proceed) {
                tab.setSelectedIndex(1);
            }
        }

        return proceed;
    }

    public boolean isItemDirty(){
        // Reflects only the panel flags from the last doUpdateOfValues; the comment is not
        // considered.
        if(!attachmentUpdated && !sprintUpdated && !customUpdated){
            return false;
        }else{
            return true;
        }

    }
    
}
