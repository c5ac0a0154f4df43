/*
 * Edits the properties of a folder, or of the root folder of a view, in a tabbed Swing panel.
 * setNewValues stores the folder, clears and refills m_initialValues through setInitialValues,
 * then builds the tabs with addTabs or rebuilds them through updateTabs. getSetValues reads the
 * name and exclude fields back. updateItem first applies path and visibility edits through
 * updateWorkingDirs, which writes them to the CylaVanClientOptions, then calls the folder's update
 * when anything changed. The alternate-path baseline captured in setInitialValues is what
 * isItemDirty and updateWorkingDirs compare the name panel against, so setInitialValues must run
 * before them.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.CylaVanClientOptions;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.viewcomparemerge.MergePreview;
import com.caltalix.cylavan.gui.ItemPropUtil;

import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * FolderItemEditor is a metadata editor for an existing folder or the top view within a project.
 * @see Folder
 * @see CPCItemEditor
 */
public class FolderItemEditor extends CPCItemEditor
{
    /**
     * Shared logger, written to only by the debug traces in updateWorkingDirs.
     */
    private static Log                    m_logger = LogFactory.getLogger( FolderItemEditor.class );
    /**
     * Passed to the name panel in place of the created user or time when the folder's type lacks
     * that property, and used as the inherited exclude list when the folder has no parent.
     */
    private static final String EMPTY = "";

    /**
     * Folder being edited; null after setNewValues(null), in which case setInitialValues and
     * getSetValues do nothing.
     */
    private Folder                        m_folder;
    /**
     * Type of m_folder, set in setInitialValues; addTabs reads it to decide which creation fields
     * to show, so it relies on setInitialValues having run first.
     */
    private Type                          folderType;

    // Tab panels
    private FolderNamePanel               m_namePanel;
    /**
     * Stays null for disembodied or new folders, and getSetValues then leaves out ExcludeFlags and
     * ExcludeSpec.
     */
    private FolderExcludePanel            m_excludePanel;
    private FolderFilesPanel              m_filesPanel;
    /**
     * Built only when reading the folder's history succeeds in addTabs.
     */
    private FolderHistoryPanel            m_historyPanel;
    private FolderLinkPanel               m_linkPanel;
    /**
     * Holds every tab panel; setNewValues uses a component count of zero to tell a first build
     * from a rebuild.
     */
    private JTabbedPane                   tab;

    //File system controls
    private boolean                       m_wasAltSpecified = false;              // Alt path specified
    /**
     * Alternate path fragment captured by setInitialValues, compared against the name panel's
     * alternate field when checking for edits.
     */
    private String                        m_wasAltValue = null;                   // Current alt path

    /**
     * Builds only the empty tab container; the tabs are added once an item arrives through
     * setNewValues.
     */
    public FolderItemEditor()
    {
        initFolderEditor();
    }

    private void initFolderEditor()
    {
        createTabPanel();
    }

    /**
     * Returns the same fixed resource string for every item.
     */
    protected String getItemText(Item item)
    {
        return Res.getString(Res.FOLDER_PROPS_ITEM_NAME);
    }


    /**
     * Create the panel to hold the tabs.
     */
    public void createTabPanel()
    {
        tab = new JTabbedPane();
        add(tab, "Center");
    }

    /**
     * If this folder is new -- that is, it has been created but not added to the server -- only add the Name panel
     * @param folder the folder whose tabs are to be added.
     */
    public void addTabs(Folder folder)
    {
        folder.isNew();

        // The Name tab is always added first, at index 0, which verifyInput selects when the name
        // is rejected; created user and time are shown only when the folder's type defines those
        // properties.
        m_namePanel = new FolderNamePanel(m_folder, m_initialValues.get("Name"),
                                            m_initialValues.get("Description"),
                                            ItemPropUtil.hasProperty(folderType, "CreatedUserID") ? SDKDisplayNames.getDisplayValue(m_folder, "CreatedUserID") : EMPTY,
                                            ItemPropUtil.hasProperty(folderType, "CreatedTime") ? SDKDisplayNames.getDisplayValue(m_folder, "CreatedTime") : EMPTY,
                                          true, false, EMPTY, EMPTY );
        m_namePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.NAME_TAB_NAME), m_namePanel);

        m_excludePanel = null;
        // The exclude, history and link tabs are added only for a folder that is neither
        // disembodied nor new, so a new folder gets just the Name tab.
        if ( !m_folder.isDisembodied() && !m_folder.isNew() )
        {
            // The inherited exclude list comes from the parent's effective list; a root folder has
            // no parent and keeps EMPTY.
            String inherit = EMPTY;
            if( m_folder != null && m_folder.getParentFolder() != null )
                inherit = m_folder.getParentFolder().getEffectiveExcludeList();

            m_excludePanel = new FolderExcludePanel( m_initialValues.get("ExcludeFlags"),
                m_initialValues.get("ExcludeSpec"), inherit);
            m_excludePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            tab.addTab(Res.getString(Res.EXCLUDE_TAB_NAME), m_excludePanel);

            try
            {
                // Fetching the history first means a failure throws here, before the panel is
                // built, and the catch drops only the history tab.
                folder.getHistory();
                m_historyPanel = new FolderHistoryPanel(folder, (NestedDialog) null);
                m_historyPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                tab.addTab(Res.getString(Res.HISTORY_TAB_NAME), m_historyPanel);
            }
            catch (Exception e)
            {
                // If there is no history for this folder, don't add the history panel.
            }

            // The link tab is left out when the folder belongs to a MergePreview view.
            if (!(folder.getView() instanceof MergePreview))
            {
                m_linkPanel = new FolderLinkPanel(folder, (NestedDialog) null);
                m_linkPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                tab.addTab(Res.getString(Res.LINK_TAB_NAME), m_linkPanel);
            }
        }
    }



    @Override
    public void setInitialValues()
    {
        // With no folder, the map stays as setNewValues cleared it.
        if (m_folder == null)
            return;
        // A null fragment means the folder uses its default path; both values are the baseline for
        // isItemDirty and updateWorkingDirs.
        m_wasAltSpecified = m_folder.getAlternatePathFragment() != null;
        m_wasAltValue = m_folder.getAlternatePathFragment();
        // For each property the type lacks, nullObject is stored instead of a value;
        // setChangedValue never writes nullObject values to the folder.
        folderType = m_folder.getType();

        // Name

        if (ItemPropUtil.hasProperty(folderType, "Name"))
            m_initialValues.put("Name", m_folder.getValue("Name"));
        else
            m_initialValues.put("Name", nullObject);

         // Description

        if (ItemPropUtil.hasProperty(folderType, "Description"))
            m_initialValues.put("Description", m_folder.getValue("Description"));
        else
            m_initialValues.put("Description", nullObject);

        // Exclude values are read only for folders that are not disembodied, the only ones for
        // which addTabs can build the exclude tab.
        if (!m_folder.isDisembodied())
        {
             // ExcludeFlags

            if (ItemPropUtil.hasProperty(folderType, "ExcludeFlags"))
                m_initialValues.put("ExcludeFlags", m_folder.getValue("ExcludeFlags"));
            else
                m_initialValues.put("ExcludeFlags", nullObject);

             // ExcludeSpec

            if (ItemPropUtil.hasProperty(folderType, "ExcludeSpec"))
                m_initialValues.put("ExcludeSpec", m_folder.getValue("ExcludeSpec"));
            else
                m_initialValues.put("ExcludeSpec", nullObject);
        }
    }

    @Override
    public Hashtable getSetValues()
    {
        Hashtable setValues = new Hashtable();

        // An empty map is returned when no folder is set; otherwise the keys match the ones
        // setInitialValues fills, except that the exclude keys are present only when the exclude
        // tab exists.
        if (m_folder == null)
            return setValues;

        setValues.put("Name", m_namePanel.getSTName());
        setValues.put("Description", m_namePanel.getSTDescription());

        if( m_excludePanel != null )
        {
            setValues.put("ExcludeFlags", m_excludePanel.getFlag());
            setValues.put("ExcludeSpec", m_excludePanel.getLocal());
        }

        return setValues;
    }

    @Override
    protected void setNewValues(Item item)
    {
        // A non-null item must be a Folder, or the cast throws ClassCastException.
        Folder folder = null;
        if(item != null)
            folder = (Folder) item;

		// The folder is stored before setInitialValues runs, because that method reads m_folder.
		m_folder = folder;
        m_initialValues.clear();
        setInitialValues();

        // A null item clears the tabs, an empty tab pane gets its first build, and any other case
        // rebuilds the tabs for the new folder.
        if ( folder == null )
        {
            tab.removeAll();
        }

        else if ( tab.getComponentCount() == 0 )
        {
            addTabs(folder);
        }

        else
        {
            updateTabs(folder);
        }

        // Revalidate and repaint so Swing lays out and draws the changed set of tabs.
        tab.revalidate();
        tab.repaint();
    }

    /**
     * Update the tabs with a new folder.
     */
    private void updateTabs(Folder folder)
    {
        // Every panel is discarded and created again for the new folder rather than reused.
        tab.removeAll();
        addTabs(folder);
    }

    /**
     * Deal with the view being read only.
     */
    @Override
    protected void setAllChildrenEnabled(boolean enabled)
    {
        // Each panel is null-checked because tabs may not be built yet or may have been skipped by
        // addTabs; the name panel disables its own children, the rest go through
        // setChildrenEnabled.
        if( m_namePanel != null)
            m_namePanel.enableChildren(enabled);
        if( m_excludePanel != null )
            setChildrenEnabled(m_excludePanel, enabled);
        if( m_filesPanel != null )
            setChildrenEnabled(m_filesPanel, enabled);
        if (m_historyPanel !=null )
            setChildrenEnabled(m_historyPanel, enabled);
        if (m_linkPanel !=null )
            setChildrenEnabled(m_linkPanel, enabled);
    }

    @Override
    protected Item getCurrentItem()
    {
        return m_folder;
    }

    @Override
    public void setChangedValue(Object key, Object value)
    {
        // nullObject marks a property the folder's type lacks, so it is not written; value must be
        // non-null, or equals throws NullPointerException.
        if (!value.equals(nullObject))
            m_folder.setValue((String)key, value);
    }

    /**
     * Updates the alternate paths of a folder.
     */
    private boolean updateWorkingDirs() throws IOException
    {
        // Disembodied folders have no working directories, so nothing is written, visibility
        // included.
        if(m_folder.isDisembodied())
            return false;

        // Becomes true only when the default path fragment changes; alternate path and visibility
        // edits are saved to the client options at once and do not set it. For example, default
        // "src" switched to alternate "build" calls setAlternate and returns false.
        boolean changed = false;
        // Visibility is applied before any path change.
        updateUserVisible();

        if (m_wasAltSpecified)
        {
            // if field was originally alternate
            if (m_namePanel.isAlternateSelected())   // and is still alt, see if it changed

            {
                String alternate = m_namePanel.getAlternate();
                if (!alternate.equals(m_wasAltValue))
                {
                    m_logger.debug( "was alt, still alt but different: ", alternate, null);
                    setAlternate(alternate, true );
                }
            }
            else                                    // else it changed from alt to default, do it
            {
                m_logger.debug( "was alt but now default");
                setAlternate(null, false );
                // When switching back to the default path, the default fragment is also compared;
                // stored "src" with the panel showing "source" sets the new fragment and marks the
                // folder changed.
                if( !m_folder.isDisembodied() && !m_folder.getDefaultPathFragment().equals(m_namePanel.getDefaultPath()) )
                {
                    m_folder.setDefaultPathFragment(m_namePanel.getDefaultPath());
                    changed = true;
                }
            }
        }
        else
        {
            // else not originally specified
            if (m_namePanel.isAlternateSelected())      // but if now alt, then changed
            {
                String alternate = m_namePanel.getAlternate();
                m_logger.debug( "was default, now alt: ", m_namePanel.getAlternate(), null);
                setAlternate(alternate, true);
            }
            else
            {
                m_logger.debug( "was default, still default", null);
                String newdef = m_namePanel.getDefaultPath();
                if( !m_folder.isDisembodied() && !newdef.equals(m_folder.getDefaultPathFragment()) )
                {
                    m_folder.setDefaultPathFragment(newdef);
                    changed = true;
                }
            }
        }

        return changed;
    }

    private void setAlternate(String alternate, boolean enabled) throws IOException
    {
        // Options are reloaded before being changed and saved at the end, so each call persists
        // its own edit on top of the latest stored options.
        CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
        wso.reloadIfNeeded();

        // A folder with no parent is the root of its view, so the setting is stored against the
        // view rather than the folder.
        if( m_folder.getParentFolder() == null)
        {
            // Disabling only clears the fragment on the folder and sets the enabled flag to false;
            // the stored alternate path in the options is left as it was.
            wso.setViewAlternatePathEnabled(m_folder.getView(), enabled);
            if( enabled )
            {
                m_folder.setAlternatePathFragment(alternate);
                wso.setViewAlternatePath(m_folder.getView(), alternate);
            }
            else
                m_folder.setAlternatePathFragment(null);
        }
        else
        {
            wso.setFolderAlternatePathEnabled(m_folder, enabled);
            if( enabled )
            {
                m_folder.setAlternatePathFragment(alternate);
                wso.setFolderAlternatePath(m_folder, alternate);
            }
            else
                m_folder.setAlternatePathFragment(null);
        }
        wso.save();
    }

    private void updateUserVisible() throws IOException
    {
        // Options are touched only when the panel's flag differs from the folder's current one.
        boolean newVisible = m_namePanel.getUserVisible();

        if( m_folder.getUserVisible() != newVisible )
        {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            m_folder.setUserVisible(newVisible);
            wso.setFolderUserVisible(m_folder, newVisible);
            wso.save();
        }
    }

    @Override
    public boolean updateItem(boolean changed)
    {
        try
        {
            // Working directories are updated first, and the folder is then updated if the caller
            // reported changes or a default path changed.
            boolean dirchange = updateWorkingDirs();
            if( changed || dirchange )
            {
                m_folder.update();
                m_currentItemChanged = true;
            }
            // Returns true whenever no IOException occurs.
            return true;
        }
        catch(IOException ioe)
        {
            // The IOException is wrapped in an unchecked RuntimeException that carries only its
            // message.
            throw new RuntimeException(ioe.getLocalizedMessage());
        }
    }

    @Override
    public boolean isItemDirty()
    {
        // Repeats the comparisons of updateWorkingDirs without writing anything; it reports only
        // alternate path, default path and visibility differences. For example, originally
        // alternate "out" with the panel still showing "out" falls through to the visibility
        // check.
        if ( m_wasAltSpecified )
        {
            if ( !m_namePanel.isAlternateSelected() )   // Specified before and no longer
                return true;

            String alternate = m_namePanel.getAlternate();
            if (!alternate.equals(m_wasAltValue))
                return true;
        }
        else
        {
            if (m_namePanel.isAlternateSelected())      // specified now when wasn't before
                return true;

            String newdef = m_namePanel.getDefaultPath();
            if( !m_folder.isDisembodied() && !newdef.equals(m_folder.getDefaultPathFragment()) )
                return true;
        }

        if( m_namePanel.getUserVisible() != m_folder.getUserVisible() )
            return true;
        else
        return false;
    }

    @Override
    public boolean verifyInput()
    {
        // Only the name is checked; on failure the Name tab, index 0, is selected so the user sees
        // the problem.
        boolean proceed = true;

        proceed = m_namePanel.verifyName();
        if ( !proceed )
            tab.setSelectedIndex(0);

        return proceed;
    }
}
