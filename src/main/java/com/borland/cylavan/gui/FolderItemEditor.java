/*
 * Edits a folder's properties in a tabbed pane, using the initial-value map and other state
 * inherited from the item editor base class. setNewValues stores the folder and copies its Name
 * and Description into the initial-value map. ExcludeFlags and ExcludeSpec are copied too, but
 * only for folders that are neither disembodied nor new. It then rebuilds the tabs from those
 * values, so setInitialValues must run before addTabs. The History and Link tabs get the folder
 * only when their tab is selected. verifyInput checks the name, and updateItem then saves
 * working-folder and visibility choices to the client options and commits the folder.
 */
package com.borland.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.CPCItemEditor;
import com.caltalix.cylavan.gui.dialogs.FolderExcludePanel;
import com.caltalix.cylavan.gui.dialogs.FolderFilesPanel;
import com.caltalix.cylavan.gui.dialogs.FolderHistoryPanel;
import com.caltalix.cylavan.gui.dialogs.FolderLinkPanel;
import com.caltalix.cylavan.gui.dialogs.FolderNamePanel;
import com.caltalix.cylavan.gui.dialogs.Res;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.PropertyCollection;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FolderItemEditor extends CPCItemEditor
{
    private final static long serialVersionUID = 1;

    private static Log m_logger = LogFactory.getLogger(FolderItemEditor.class);

    /**
     * Shown in the name panel in place of the creator or creation time when the folder's type has
     * no such property.
     */
    private final static String EMPTY = "";

    /**
     * The folder being edited; null after setNewValues(null), in which case setInitialValues and
     * getSetValues return early.
     */
    private Folder  m_folder;
    /**
     * Set by setInitialValues and read by addTabs to decide which creation details to show.
     */
    private Type folderType;

    private FolderNamePanel     m_namePanel;
    private FolderExcludePanel  m_excludePanel;
    private FolderFilesPanel    m_filesPanel;

    /**
     * Created by addTabs but filled only when the user selects their tab, through the listener in
     * addLoadDeferringListeners.
     */
    private FolderHistoryPanel  m_historyPanel;
    private FolderLinkPanel     m_linkPanel;

    private JTabbedPane         tab;

    /**
     * Only setInternalItem sets this; updateItem treats any difference from the current name as a
     * rename that needs a check-in.
     */
    private String              m_originalFolderName;

    /**
     * Snapshot taken in setInitialValues of whether the folder had an alternate path fragment and
     * what it was; updateWorkingDirs and isItemDirty compare the name panel's current choice
     * against it.
     */
    private boolean m_wasAltSpecified = false;
    private String  m_wasAltValue = null;

    public FolderItemEditor()
    {
        super();
        // Builds only the empty tab pane; the tabs themselves are added when setNewValues receives
        // a folder.
        initFolderEditor();
    }

    /**
     * Hands the folder to the existing name panel, so addTabs must already have created it; any
     * ViewMember that is not a Folder fails the cast.
     */
    public void setInternalItem(ViewMember item)
    {
        this.m_folder = (Folder)item;
        m_originalFolderName = this.m_folder.getName();
        m_namePanel.setInternalItem(m_folder);
    }

    private void initFolderEditor()
    {
        createTabPanel();
    }

    /**
     * Returns the same resource string whatever item is passed.
     */
    protected String getItemText(Item item)
    {
        return Res.getString(Res.FOLDER_PROPS_ITEM_NAME);
    }

    //
    // Tab Support
    //

    public void createTabPanel()
    {
        tab = new JTabbedPane();
        this.add( tab, BorderLayout.CENTER );
        // Adds the listener that loads the History and Link panels when their tab is selected.
        addLoadDeferringListeners(tab);
    }

    /**
     * The Name tab is always added. Exclude and History are added only for folders that are
     * neither disembodied nor new, and Link only when the view is also not a MergePreview. The
     * name panel takes Name and Description from the initial-value map.
     */
    public void addTabs(Folder folder)
    {
        m_namePanel = new FolderNamePanel(m_folder, m_initialValues.get("Name"),
                                          m_initialValues.get("Description"),
                                          ItemPropUtil.hasProperty(folderType, "CreatedUserID") ? SDKDisplayNames.getDisplayValue(m_folder, "CreatedUserID") : EMPTY,
                                          ItemPropUtil.hasProperty(folderType, "CreatedTime") ? SDKDisplayNames.getDisplayValue(m_folder, "CreatedTime") : EMPTY,
                                          true, false, "", "");
        m_namePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.NAME_TAB_NAME), m_namePanel);


        // Reset so getSetValues and setAllChildrenEnabled see no exclude panel for new or
        // disembodied folders.
        m_excludePanel = null;
        if (!m_folder.isDisembodied() && !m_folder.isNew())
        {
            // Exclude list inherited from the parent, shown for reference; stays empty for a
            // folder with no parent.
            String inherit = "";
            if(m_folder != null && m_folder.getParentFolder() != null )
            {
                inherit = m_folder.getParentFolder().getEffectiveExcludeList();
            }
            m_excludePanel=new FolderExcludePanel( m_initialValues.get("ExcludeFlags"),
            		                               m_initialValues.get("ExcludeSpec"), inherit);
            m_excludePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            tab.addTab(Res.getString(Res.EXCLUDE_TAB_NAME), m_excludePanel);
            // If building the History panel throws, that tab is left out and the Link tab is still
            // added.
            try
            {
                m_historyPanel = new FolderHistoryPanel();
                m_historyPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                tab.addTab(Res.getString(Res.HISTORY_TAB_NAME), m_historyPanel);
            } catch (Exception e) { }

            if (!(folder.getView() instanceof MergePreview))
            {
                m_linkPanel = new FolderLinkPanel();
                m_linkPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                tab.addTab(Res.getString(Res.LINK_TAB_NAME), m_linkPanel);
            }
        }
    }

    /**
     * Add panel load-deferring listeners as necessary.
     */
    private void addLoadDeferringListeners(final JTabbedPane tabs)
    {
        // On every selection change, the History or Link panel is given the current folder under a
        // wait cursor, so it loads again each time it is shown.
        tabs.addChangeListener(new ChangeListener()
                {
                    public void stateChanged(ChangeEvent e)
                    {
                            final Component newComponent = tabs.getSelectedComponent();
                            // Selection can be empty, for example while removeAll clears the tabs
                            // in setNewValues.
                            if (newComponent == null) {
                                return;
                            }
                            // show 'wait' cursor, in case something loads slowly
                            enableWaitCursor();
                            if (newComponent.equals(m_historyPanel))
                            {
                                m_historyPanel.setFolder(m_folder);
                            }
                            else if (newComponent.equals(m_linkPanel))
                            {
                                m_linkPanel.setFolder(m_folder);
                            }
                            disableWaitCursor();
                        }
                }
                );
    }

    /**
     * Cursor saved by enableWaitCursor; disableWaitCursor restores it only if one was saved.
     */
    Cursor standardCursor = null;
    private void enableWaitCursor()
    {
        standardCursor = this.getCursor();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    private void disableWaitCursor()
    {
        if (standardCursor != null) {
            this.setCursor(standardCursor);
        }
    }

    //
    // Selection Support
    //

    public void setInitialValues()
    {
        // With no folder the map stays as setNewValues cleared it.
        if (m_folder == null)
            return;

        m_wasAltSpecified = (m_folder.getAlternatePathFragment() != null);
        m_wasAltValue = m_folder.getAlternatePathFragment();
    	folderType = m_folder.getType();
    	PropertyCollection pc = folderType.getProperties();
    	// Each value is read through the type's property collection; a property the type lacks is
    	// stored as the inherited nullObject, which setChangedValue then skips.
    	if(ItemPropUtil.hasProperty(folderType, "Name"))
    		m_initialValues.put("Name", m_folder.getValue(pc.find("Name")));
    	else
    		m_initialValues.put("Name", nullObject);
    	if(ItemPropUtil.hasProperty(folderType, "Description"))
    		m_initialValues.put("Description", m_folder.getValue(pc.find("Description")));
    	else
    		m_initialValues.put("Description", nullObject);

        // Same condition as the Exclude tab in addTabs, so exclude values exist exactly when that
        // panel does.
        if (!m_folder.isDisembodied() && !m_folder.isNew())
        {
        	if(ItemPropUtil.hasProperty(folderType, "ExcludeFlags"))
        		m_initialValues.put("ExcludeFlags", m_folder.getValue(pc.find("ExcludeFlags")));
        	else
        		m_initialValues.put("ExcludeFlags", nullObject);
        	if(ItemPropUtil.hasProperty(folderType, "ExcludeSpec"))
        		m_initialValues.put("ExcludeSpec", m_folder.getValue(pc.find("ExcludeSpec")));
        	else
        		m_initialValues.put("ExcludeSpec", nullObject);
        }
    }

    /**
     * Current panel values under the same keys as the initial values; the exclude keys appear only
     * when an exclude panel exists.
     */
    public Hashtable getSetValues()
    {
        Hashtable setValues = new Hashtable();
        if (m_folder == null)
            return setValues;

        setValues.put("Name", m_namePanel.getSTName());
        setValues.put("Description", m_namePanel.getSTDescription());
        if (m_excludePanel != null)
        {
            setValues.put("ExcludeFlags", m_excludePanel.getFlag());
            setValues.put("ExcludeSpec", m_excludePanel.getLocal());
        }
        return setValues;
    }

    /**
     * Order matters: the folder is stored and the initial values refilled before the tabs are
     * built, because addTabs reads both. A null item removes every tab, the first folder adds
     * them, and a later folder rebuilds them.
     */
    protected void setNewValues(ViewMember item)
    {
        Folder folder = null;
        if (item != null)
            folder = (Folder)item;

        m_folder = folder;
        m_initialValues.clear();
        setInitialValues();

        if (folder == null)
        {
            tab.removeAll();
        }
        else if (tab.getComponentCount() == 0)
        {
            addTabs(folder);
        }
        else
        {
            updateTabs(folder);
        }
        // The tab set may have changed, so layout and painting are redone.
        tab.revalidate();
        tab.repaint();
    }

    private void updateTabs(Folder folder)
    {
        // Rebuilding creates new panel instances each time rather than reusing the old ones.
        tab.removeAll();
        addTabs(folder);
    }

    protected void setAllChildrenEnabled(boolean enabled)
    {
        // The name panel has its own enableChildren; the others use the inherited
        // setChildrenEnabled, and null checks skip panels never created.
        if (m_namePanel != null)
            m_namePanel.enableChildren(enabled);

        if (m_excludePanel != null)
            setChildrenEnabled(m_excludePanel, enabled);

        if (m_filesPanel != null)
            setChildrenEnabled(m_filesPanel, enabled);

        if (m_historyPanel != null)
            setChildrenEnabled(m_historyPanel, enabled);

        if (m_linkPanel != null)
            setChildrenEnabled(m_linkPanel, enabled);
    }

  protected ViewMember getCurrentItem() {
    return this.m_folder;
  }

    /**
     * The key must name a property of the folder's type; values equal to nullObject, stored for
     * properties the type lacks, are not written.
     */
    public void setChangedValue(Object key, Object value)
    {
        if (!value.equals(nullObject))
            m_folder.setValue(m_folder.getType().getProperties().find((String)key), value);
    }

    /**
     * Applies the user-visible flag first, then handles four cases: alternate kept with the same
     * value, alternate kept with a new value, alternate switched to default, and default kept.
     * Returns true only when the default path fragment changed. For example, changing an alternate
     * from "src" to "src2" calls setAlternate and returns false. A disembodied folder returns
     * false with nothing written.
     */
    private boolean updateWorkingDirs()
        throws IOException
    {
        if (m_folder.isDisembodied())
            return false;

        boolean changed = false;
        updateUserVisible();

        if (m_wasAltSpecified)
        {
            if (m_namePanel.isAlternateSelected())
            {
                String alternate = m_namePanel.getAlternate();
                if (!alternate.equals(m_wasAltValue))
                {
                    m_logger.debug("was alt, still alt but different: ", alternate, null);
                    setAlternate(alternate, true);
                }
            }
            else
            {
                m_logger.debug("was alt but now default");
                setAlternate(null, false);
                // After switching back to the default path, the default fragment is also updated
                // if the panel's differs.
                if (!m_folder.isDisembodied() && !m_folder.getDefaultPathFragment().equals(m_namePanel.getDefaultPath()))
                {
                    m_folder.setDefaultPathFragment(m_namePanel.getDefaultPath());
                    changed = true;
                }
            }
        }
        else
        {
            if (m_namePanel.isAlternateSelected())
            {
                String alternate = m_namePanel.getAlternate();
                m_logger.debug("was default, now alt: ",m_namePanel.getAlternate(), null);
                setAlternate(alternate, true);
            }
            else
            {
                m_logger.debug("was default, still default", null);
                String newdef = m_namePanel.getDefaultPath();
                if (!m_folder.isDisembodied() && !newdef.equals(m_folder.getDefaultPathFragment()))
                {
                   m_folder.setDefaultPathFragment(newdef);
                   changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * A folder with no parent stores its setting per view, any other folder per folder. When
     * disabling, only the enabled flag and the folder's fragment change; the stored path is left
     * as it was. Options are reloaded first and saved at the end.
     */
    private void setAlternate(String alternate, boolean enabled)
        throws IOException
    {
        CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
        wso.reloadIfNeeded();

      // The shared folderStates table is cleared whenever a path setting changes; updateItem does
      // the same after writing the folder.
      ItemPropertyIcons.folderStates.clear();

        if (m_folder.getParentFolder() == null)
        {
            wso.setViewAlternatePathEnabled(m_folder.getView(), enabled);
            if (enabled)
            {
            	m_folder.setAlternatePathFragment(alternate);
                wso.setViewAlternatePath(m_folder.getView(), alternate);
            }
            else
            {
            	m_folder.setAlternatePathFragment(null);
            }
        }
        else
        {
            wso.setFolderAlternatePathEnabled(m_folder, enabled);
            if (enabled)
            {
            	m_folder.setAlternatePathFragment(alternate);
            	wso.setFolderAlternatePath(m_folder, alternate);
            }
            else
            {
            	m_folder.setAlternatePathFragment(null);
            }
        }
        wso.save();
    }

    private void updateUserVisible()
        throws IOException
    {
        boolean newVisible = m_namePanel.getUserVisible();
        // Writes only when the panel's choice differs from the folder, updating both the folder
        // and the saved client options.
        if (m_folder.getUserVisible() != newVisible)
        {
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();
            m_folder.setUserVisible(newVisible);
            wso.setFolderUserVisible(m_folder, newVisible);
            wso.save();
        }
    }

    /**
     * Working-folder changes are applied first; the folder is then written if the caller reports a
     * change or the default path changed. IOExceptions become a RuntimeException carrying only the
     * message; otherwise the result is always true.
     */
    public boolean updateItem(boolean changed)
    {
    	try
		{
    		boolean dirchange = updateWorkingDirs();

            if (changed || dirchange)
            {
                boolean isRename = !m_folder.getName().equals(m_originalFolderName);

                if (isRename)
                {
                	View       view   = m_folder.getView();
                    Item       actualProcessItem = ProcessItem.getProcessItem(view);
                    // Renames go through a check-in manager with a rename reason; if building
                    // options from the client defaults throws, options from the view are used
                    // without that reason.
                    CheckinManager cim = view.createCheckinManager();
                    CheckinOptions opts;

                    try
                    {
                        opts = new CheckinOptions(CylaVanClientOptions.getDefault());
                        opts.setCheckinReason(Res.getString(Res.FOLDER_RENAME_COMMENT));
                    }
                    catch (Throwable exc)
                    {
                        opts = new CheckinOptions(view);
                    }
                    if(actualProcessItem != null)
                    	opts.setProcessItem(actualProcessItem);

                    cim.setOptions(opts);
                    Project        project = view.getProject();

                    // The project's process-item requirement is switched off only for this commit
                    // and restored in finally, even if update or commit throws.
                    boolean req = project.isProcessItemRequired();
                    try
                    {
                    	project.setProcessItemRequired(false);
                        cim.update(m_folder);
                        cim.commit();
                        ItemPropertyIcons.folderStates.clear();
                    }
                    finally
                    {
                    	project.setProcessItemRequired(req);
                    }
                }
                else
                {
                	// Without a rename the folder is updated directly, with no check-in.
                	m_folder.update();
                    ItemPropertyIcons.folderStates.clear();
                }
                // Inherited flag marking that the current item was written.
                m_currentItemChanged = true;
            }
            return true;
		}
		catch(IOException ioe)
		{
			throw new RuntimeException(ioe.getLocalizedMessage());
		}
    }

	/**
	 * Applies the same four-way comparison as updateWorkingDirs, plus the user-visible flag; name
	 * and description edits are not checked here.
	 */
	public boolean isItemDirty()
	{
        if (m_wasAltSpecified)
        {
            if (!m_namePanel.isAlternateSelected())
                return true;

            String alternate = m_namePanel.getAlternate();
            if (!alternate.equals(m_wasAltValue))
            	return true;
        }
        else
        {
            if (m_namePanel.isAlternateSelected())
            	return true;

            String newdef = m_namePanel.getDefaultPath();
            if (!m_folder.isDisembodied() && !newdef.equals(m_folder.getDefaultPathFragment()))
            	return true;
        }

        if (m_namePanel.getUserVisible() != m_folder.getUserVisible())
            return true;

		return false;
	}

    /**
     * Uses the folder's stored name and path fragment, before any panel edits are applied.
     */
    private boolean wasNameAndFragmentInSync()
    {
      return m_folder.getName().equals(m_folder.getPathFragment());
    }

    /**
     * Compares the edited name with whichever path the panel has selected. For example, renaming
     * "lib" to "lib2" while the default path stays "lib" returns false.
     */
    private boolean areNameAndWorkingFolderInSync()
    {
        String name = m_namePanel.getSTName().toString();
        String newPathFragment;
        if (m_namePanel.isAlternateSelected())
        {
            newPathFragment = m_namePanel.getAlternate();
        }
        else
        {
            newPathFragment = m_namePanel.getDefaultPath();
        }

        return newPathFragment.equals(name);
    }

    /**
     * The name check runs first; the mismatch question is asked only if that passes.
     */
    public boolean verifyInput()
    {
        boolean     proceed = true;
        proceed = m_namePanel.verifyName();

        if (proceed)
        {
            // The user is asked only when name and working folder matched before and the edit
            // breaks that.
            if (wasNameAndFragmentInSync() && !areNameAndWorkingFolderInSync())
            {
                proceed = JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(UIUtil.findOptionParent(this),
                                                             Res.getString(Res.VERIFY_NAME_PATH_MISMATCH_MSG),
                                                             AppName.getAppName(),
                                                             JOptionPane.YES_NO_OPTION,
                                                             JOptionPane.WARNING_MESSAGE);
            }
        }

        if (!proceed)
        {
            // On failure or a declined prompt, the Name tab, always added first, is brought
            // forward.
            tab.setSelectedIndex(0);
        }

        return proceed;
    }

}
