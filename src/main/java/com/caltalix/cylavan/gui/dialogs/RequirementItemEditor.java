/*
 * Edits a requirement item in a tabbed panel of general, responsibility, ambiguity, estimate,
 * custom, attachment and comment tabs. setNewValues stores the item, resets the per-panel update
 * flags, refreshes the server's users and either builds the panels or points the existing ones at
 * the new item with setNewItem. doUpdateOfValues asks every panel to update and records which ones
 * changed, and those flags drive isItemDirty and updateItem, so they reflect edits only after
 * doUpdateOfValues has run. Only the comment goes through the initial and set values maps.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Type;
import com.caltalix.cylavan.gui.ItemPropUtil;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * RequirementItemEditor is a metadata editor for a requirement.
 * @see Item
 * @see CPCItemEditor
 */
public class RequirementItemEditor extends CPCItemEditor
{
    /**
     * Initial Comment value recorded when the requirement's type has a Comment property.
     */
    private static final String EMPTY = "";

    /**
     * Requirement being edited; null after setNewValues(null), in which case setInitialValues and
     * getSetValues do nothing.
     */
    private Item                          m_req;
    private Type                          reqType;

    private JTabbedPane                   tab;
    /**
     * Each flag holds the last result of its panel's update in doUpdateOfValues and is cleared
     * whenever setNewValues switches items.
     */
    private boolean                       m_generalUpdated = false;
    private boolean                       m_attachmentUpdated = false;
    private boolean                       m_customUpdated = false;
    private boolean                       m_responsibleUpdated = false;
    private boolean                       m_ambiguitiesUpdated = false;
    private boolean                       m_estimateUpdated = false;

    // Tab panels
    private RequirementGeneralPanel       m_genPanel;
    private RequirementResponsibilityPanel m_respPanel;
    private RequirementAmbiguityPanel     m_ambPanel;
    private RequirementEstimatePanel      m_estPanel;
    private ItemCommentPanel              m_commentPanel;
    private ItemCustomPanel               m_customPanel;
    /**
     * Its attachment count is copied into the general panel.
     */
    private ItemAttachmentPanel           m_attachmentPanel;

    public RequirementItemEditor()
    {
        initRequirementEditor();
    }

    private void initRequirementEditor()
    {
        createTabPanel();
    }

    /**
     * item must be non-null; a new item gets the generic new-requirement title, while an existing
     * one has its RequirementNumber formatted into the title.
     */
    protected String getItemText(Item item)
    {
        String title = Res.getString(Res.NEW_REQUIREMENT_DIALOG_TITLE);
        if ( !item.isNew() )
        {
            Integer number = item.getIntegerValue("RequirementNumber");  //NOI18N
            title = Res.formatKey(Res.NONREADONLY_REQUIREMENT_DIALOG_TITLE, new Object[]{number});
        }
        return title;
    }


    /**
     * Create the panel to hold the tabs.
     */
    public void createTabPanel()
    {
        tab = new JTabbedPane();
        this.add(tab, "Center");
    }

    /**
     * Creates the tab panels for the given requirement.
     */
    public void addTabs(Item item)
    {
        // Tab order matters: the general tab is index 0 and the custom tab index 4, the indexes
        // verifyInput and the change listener rely on.
        m_genPanel = new RequirementGeneralPanel(item,
            SDKDisplayNames.getDisplayValue(item, "CreatedUserID"),
            SDKDisplayNames.getDisplayValue(item, "CreatedTime"),
            SDKDisplayNames.getDisplayValue(item, "ModifiedUserID"),
            SDKDisplayNames.getDisplayValue(item, "ModifiedTime"));
        m_genPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.REQUIREMENT_TAB_NAME), m_genPanel);

        m_respPanel = new RequirementResponsibilityPanel(this, item);
        m_respPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.RESPONSIBILITY_TAB_NAME), m_respPanel);

        m_ambPanel = new RequirementAmbiguityPanel(item);
        m_ambPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.AMBIGUITY_REVIEW_TAB_NAME), m_ambPanel);

        m_estPanel = new RequirementEstimatePanel(item);
        m_estPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.ESTIMATE_TAB_NAME), m_estPanel);

        m_customPanel = new ItemCustomPanel(item, this);
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);

        m_attachmentPanel = new ItemAttachmentPanel(item);
        m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel);

        m_commentPanel = new ItemCommentPanel(item.getValue("Comment"));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);

        // Seeds the general panel with the attachment count at build time.
        int totalAtt = m_attachmentPanel.getNumAttachments();
        m_genPanel.setNumAttachments(Integer.toString(totalAtt));

        // Each time the general tab is selected the count is read again, so attachments added on
        // the attachments tab show up there.
        tab.addChangeListener(
            new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    int index = tab.getSelectedIndex();

                    if (index == 0)// The general panel shows the attachment count
                    {
                        int total = m_attachmentPanel.getNumAttachments();
                        m_genPanel.setNumAttachments(Integer.toString(total));
                    }
                }
            });
    }

    /**
     * Points the existing panels at the new item instead of rebuilding them, keeping tab order;
     * this requires addTabs to have run first.
     */
    public void updateTabs(Item item)
    {
        m_genPanel.setNewItem(item,
            SDKDisplayNames.getDisplayValue(item, "CreatedUserID"),
            SDKDisplayNames.getDisplayValue(item, "CreatedTime"),
            SDKDisplayNames.getDisplayValue(item, "ModifiedUserID"),
            SDKDisplayNames.getDisplayValue(item, "ModifiedTime"));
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

        m_commentPanel.setNewItem(item.getValue("Comment"));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        int total = m_attachmentPanel.getNumAttachments();
        m_genPanel.setNumAttachments(Integer.toString(total));
    }


    @Override
    public void setInitialValues()
    {
        if (m_req == null)
            return;
        reqType = m_req.getType();

        // The initial Comment is recorded as EMPTY rather than the item's stored comment, or as
        // nullObject when the type has no Comment property.
        if (ItemPropUtil.hasProperty(reqType, "Comment"))
            m_initialValues.put("Comment", EMPTY); //NOI18N
        else
            m_initialValues.put("Comment", nullObject); //NOI18N
    }

    @Override
    public Hashtable getSetValues()
    {
        Hashtable setValues = new Hashtable();
        // An empty map is returned when no requirement is set; otherwise only the comment panel's
        // text is reported.
        if (m_req == null)
            return setValues;
        setValues.put("Comment", m_commentPanel.getComment()); //NOI18N
        return setValues;
    }


    @Override
    protected void setNewValues(Item item)
    {
        m_req = item;
        // The server's user list is refreshed before the panels are built or updated for the new
        // item.
        if (m_req != null)
            m_req.getServer().refreshUsers();
        // Flags are reset so a dirty state left by the previous item does not carry over.
        m_generalUpdated = false;
        m_attachmentUpdated = false;
        m_customUpdated = false;
        m_responsibleUpdated = false;
        m_ambiguitiesUpdated = false;
        m_estimateUpdated = false;
        m_initialValues.clear();
        setInitialValues();

        // A null item clears the tabs, an empty tab pane gets its first build, and any other case
        // reuses the panels.
        if ( item == null )
        {
            tab.removeAll();
        }
        else if ( tab.getComponentCount() == 0 )
        {
            addTabs(item);
        }
        else
        {
            updateTabs(item);
        }

        tab.revalidate();
        tab.repaint();
    }

    @Override
    protected Item getCurrentItem()
    {
        return m_req;
    }

    @Override
    public void setChangedValue(Object key, Object value)
    {
        // nullObject marks a property the requirement's type lacks, so it is not written; value
        // must be non-null.
        if (!value.equals(nullObject))
            m_req.setValue((String)key, value);
    }

    @Override
    public boolean updateItem(boolean changed)
    {
        // The item is updated when the caller reports a change or any panel flag set by
        // doUpdateOfValues is true; the method always returns true.
        if (changed || m_attachmentUpdated || m_customUpdated || m_generalUpdated || m_responsibleUpdated
            || m_ambiguitiesUpdated || m_estimateUpdated )
        {
            m_req.update();
            m_currentItemChanged = true;
        }
        return true;
    }

    /**
     * Call the update method on each of the panels to store the
     * values.
     *
     * @param doUpdate if true update
     */
    @Override
    public boolean doUpdateOfValues(boolean doUpdate)
    {
        // Every panel is called, with no short-circuit, so each one both stores its values when
        // doUpdate is true and reports whether it changed; the base class then handles the map
        // values.
        m_generalUpdated = m_genPanel.updateGeneral(doUpdate);
        m_responsibleUpdated = m_respPanel.updateResponsible(doUpdate);
        m_ambiguitiesUpdated = m_ambPanel.updateAmbiguities(doUpdate);
        m_estimateUpdated = m_estPanel.updateEstimate(doUpdate);
        m_attachmentUpdated = m_attachmentPanel.updateAttachments(doUpdate);
        m_customUpdated = m_customPanel.updateCustomProps(doUpdate);

        return super.doUpdateOfValues(doUpdate);
    }


    @Override
    public boolean isItemDirty()
    {
        // Only the panel flags are consulted, so a comment edit alone does not count here.
        if (m_attachmentUpdated
            || m_customUpdated
            || m_generalUpdated
            || m_responsibleUpdated
            || m_ambiguitiesUpdated
            || m_estimateUpdated )
            return true;
        else
            return false;
    }

    @Override
    public boolean verifyInput()
    {
        boolean proceed = true;

        // The name is checked first and, on failure, the general tab is selected; required custom
        // properties are checked only after the name passes, selecting the custom tab at index 4
        // when they fail.
        proceed = m_genPanel.verifyName();
        if ( !proceed )
            tab.setSelectedIndex(0);

        if ( proceed )
        {
            proceed = m_customPanel.verifyRequired();
            if ( !proceed )
                tab.setSelectedIndex(4);
        }

       return proceed;
    }
}
