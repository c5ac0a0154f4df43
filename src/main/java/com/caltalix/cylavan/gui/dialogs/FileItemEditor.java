package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Type;
import com.caltalix.cylavan.gui.ItemPropUtil;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * File Item Editor - This is the editor that allow a user to make changes
 * to File Items (ArchiveItems).
 */
public class FileItemEditor extends CPCItemEditor {

    /**
     * Baseline for Comment on existing files, in place of the stored comment.
     */
    private static final String EMPTY = "";

    //The File Item (ArchiveItem) to be edited
    private File m_file = null;
    
    //The type of item
    private Type fileType;

    //The pane for the tabs to be added to
    private JTabbedPane tab;
    
    /**
     * Name captured when the item was selected. It is passed to doFileUpdate along with the file.
     */
    private String m_fileName;
    
    /**
     * Set by doUpdateOfValues from the custom panel. It forces an update even when no standard
     * property changed.
     */
    private boolean m_customUpdated = false;
    
    //panels for the tabs
    private FileGeneralPanel m_generalPanel;
    private WorkingFilePanel m_workingPanel;
    private FileArchivePanel m_archivePanel;
    private ItemCustomPanel m_customPanel;
    private ItemCommentPanel m_commentPanel;


    public FileItemEditor() {
        super();
        initFileEditor();
    }

    /**
     * Initializes the general editor panel
     */
    private void initFileEditor() {
        //add JComponents to panel
        createTabPanel();
    }

    /**
     * Reutrns the ItemText to be displayed in the Dialog
     * @param item The item being Edited/Created
     */
    protected String getItemText(Item item) {
        // item must be a File, otherwise the cast throws ClassCastException.
        File file = (File) item;
        String title = Res.formatKey(Res.FILE_DIALOG_TITLE, new Object[]{file.getName()});
        return title;
    }

    /**
     * Creates the tab pane.
     */
    public void createTabPanel() {
        tab = new JTabbedPane();
        this.add(tab, BorderLayout.CENTER);
    }

    /**
     * Creates the tab panels for the given file.
     * @param file The file being edited
     */
    public void addTabs(File file) {
        //Create the various panels that will be used in the tabs

    	boolean showExecutable = file.getServer().getSupportedFeatures().hasFileExecutablePermission();

        //General tab
        m_generalPanel = new FileGeneralPanel(
                m_initialValues.get("Name"),
                m_initialValues.get("Description"),
                SDKDisplayNames.getDisplayValue(m_file, "Status"),
                SDKDisplayNames.getDisplayValue(m_file, "FileSize"),
                SDKDisplayNames.getDisplayValue(m_file, "ModifiedUserID"),
                SDKDisplayNames.getDisplayValue(m_file, "ModifiedTime"),
                SDKDisplayNames.getDisplayValue(m_file, "Modified"),
                SDKDisplayNames.getDisplayValue(m_file, "ExclusiveLocker"),
                SDKDisplayNames.getDisplayValue(m_file, "NonExclusiveLockers"),
                showExecutable,
                showExecutable ? m_file.getBooleanValue("Executable") : false
        );
        m_generalPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        // Tab order is fixed: General 0, Working File 1, Archive 2, Custom 3, Comment 4.
        // updateTabs and verifyInput depend on these positions.
        tab.addTab(Res.getString(Res.GENERAL_TAB_NAME), m_generalPanel);

        //Working File tab
        if ( file.isDisembodied() ) {
            // A disembodied file has no local path or existence flag to show, so those two fields
            // are blank.
            m_workingPanel = new WorkingFilePanel(
                    "",
                    "",
                    SDKDisplayNames.getDisplayValue(m_file, "LocalSize"),
                    SDKDisplayNames.getDisplayValue(m_file, "LocalTimeStamp"),
                    SDKDisplayNames.getDisplayValue(m_file, "WorkingFileExecutable")
            );
        } else {
            m_workingPanel = new WorkingFilePanel(
                    getFullPath(SDKDisplayNames.getDisplayValue(m_file, "Path")),
                    SDKDisplayNames.getDisplayValue(m_file, "LocalFileExists"),
                    SDKDisplayNames.getDisplayValue(m_file, "LocalSize"),
                    SDKDisplayNames.getDisplayValue(m_file, "LocalTimeStamp"),
                    SDKDisplayNames.getDisplayValue(m_file, "WorkingFileExecutable")
            );
        }
        m_workingPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        tab.addTab(Res.getString(Res.WORKING_FILE_TAB_NAME), m_workingPanel);

        //Archive Panel
        m_archivePanel = new FileArchivePanel(
                SDKDisplayNames.getDisplayValue(m_file, "Type"),
                SDKDisplayNames.getDisplayValue(m_file, "ArchivePath"),
                m_initialValues.get("Compression"),
                m_initialValues.get("StorageType"),
                m_file
        );
        m_archivePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        // New files get only the first two tabs. The other panels are still built so updateTabs
        // can refresh and add them later.
        if ( !file.isNew() ) {
            tab.addTab(Res.getString(Res.ARCHIVE_TAB_NAME), m_archivePanel);
        }

        //Custom property panel
        m_customPanel = new ItemCustomPanel(file, this);
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        if ( !file.isNew() ) {
            tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);
        }

        //Comment Panel tab
        m_commentPanel = new ItemCommentPanel(file.getValue("Comment"));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        if ( !file.isNew() ) {
            tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);
        }
    }
    
    /**
     * Refreshes the existing tab panels for the given file.
     * @param file The file being edited
     */
    public void updateTabs(File file) {
    	// Reuses the panels built by addTabs and only adds or removes the last three tabs as the
    	// file changes between new and existing.
    	boolean hasexec = file.getServer().getSupportedFeatures().hasFileExecutablePermission();
        //General tab
        m_generalPanel.setNewItem(
    		m_initialValues.get("Name"),
            m_initialValues.get("Description"),
            SDKDisplayNames.getDisplayValue(m_file, "Status"),
            SDKDisplayNames.getDisplayValue(m_file, "FileSize"),
            SDKDisplayNames.getDisplayValue(m_file, "ModifiedUserID"),
            SDKDisplayNames.getDisplayValue(m_file, "ModifiedTime"),
            SDKDisplayNames.getDisplayValue(m_file, "Modified"),
            SDKDisplayNames.getDisplayValue(m_file, "ExclusiveLocker"),
            SDKDisplayNames.getDisplayValue(m_file, "NonExclusiveLockers"),
            hasexec,
            hasexec ? m_file.getBooleanValue("Executable") : false
        );
        m_generalPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

        //Working File tab
        m_workingPanel.setNewItem(
    		file.isDisembodied() ? "" : getFullPath(SDKDisplayNames.getDisplayValue(m_file, "Path")),
            file.isDisembodied() ? "" : SDKDisplayNames.getDisplayValue(m_file, "LocalFileExists"),
            SDKDisplayNames.getDisplayValue(m_file, "LocalSize"),
            SDKDisplayNames.getDisplayValue(m_file, "LocalTimeStamp"),
            SDKDisplayNames.getDisplayValue(m_file, "WorkingFileExecutable")
        );
        m_workingPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

        //Archive Panel
        m_archivePanel.setNewItem(
            SDKDisplayNames.getDisplayValue(m_file, "Type"),
            SDKDisplayNames.getDisplayValue(m_file, "ArchivePath"),
            m_initialValues.get("Compression"),
            m_initialValues.get("StorageType"),
            m_file
        );
        m_archivePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        if ( !file.isNew() ) {
            // Fewer than 3 tabs means only General and Working File are present, so adding here
            // puts Archive back at index 2. The checks against 4 and 5 below work the same way for
            // Custom and Comment.
            if ( tab.getTabCount() < 3 )
                tab.addTab(Res.getString(Res.ARCHIVE_TAB_NAME), m_archivePanel);
        } else {
            tab.remove(m_archivePanel);
        }

        //Custom property panel
        m_customPanel.setNewItem(file, this);
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        if ( !file.isNew() ) {
            if ( tab.getTabCount() < 4 )
                tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);
        } else {
            tab.remove(m_customPanel);
        }

        //Comment Panel tab
        m_commentPanel.setNewItem(file.getValue("Comment"));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        if ( !file.isNew() ) {
        	if ( tab.getTabCount() < 5 ) {
        		tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);
        	}
        } else {
            tab.remove(m_commentPanel);
        }
    }

    /**
     * Overridden from the superclass.
     * Sets the initial values of most of the properties, taken from a particular
     * File item. These values are used to detect if a change was made when the
     * user pressed 'Apply'. These are stored in the Hashtable m_initialValues.
     */
    public void setInitialValues() {
        // With no file nothing is recorded, and getSetValues also returns an empty table.
        if ( m_file == null ) {
            return;
        }

        fileType = m_file.getType();

        if ( ItemPropUtil.hasProperty(fileType, "Name") ) {
            m_initialValues.put("Name", m_file.getValue("Name"));
        } else {
            // nullObject marks a property the type lacks. setChangedValue never writes it back.
            m_initialValues.put("Name", nullObject);
        }

        if ( ItemPropUtil.hasProperty(fileType, "Executable") ) {
        	// Executable gets no placeholder, so it is absent from the baseline when the type
        	// lacks it.
        	m_initialValues.put("Executable", new Integer(m_file.getIntegerValue("Executable")));
        }

        if ( ItemPropUtil.hasProperty(fileType, "Description") ) {
            m_initialValues.put("Description", m_file.getValue("Description"));
        } else {
            m_initialValues.put("Description", nullObject);
        }

        // Compression and StorageType are recorded only for existing files, matching the archive
        // values getSetValues reads.
        if ( !m_file.isNew() ) {
        	if ( ItemPropUtil.hasProperty(fileType, "Compression") ) {
        		m_initialValues.put("Compression", m_file.getValue("Compression"));
        	} else {
        		m_initialValues.put("Compression", nullObject);
        	}
        	if ( ItemPropUtil.hasProperty(fileType, "StorageType") ) {
                m_initialValues.put("StorageType", m_file.getValue("StorageType"));
            } else {
                m_initialValues.put("StorageType", nullObject);
            }
        }
        
        if ( !m_file.isNew() ) {
            if ( ItemPropUtil.hasProperty(fileType, "Comment") ) {
        		m_initialValues.put("Comment", EMPTY);
            } else {
                m_initialValues.put("Comment", nullObject);
            }
        }
    }

    /**
     * A method to return a Hashtable which is used in the update Item
     * function. These values are the ones that were modified by the user.
     * This occurs when the user pressed 'OK'.
     * @return Hashtable m_setValues of the changed Properties
     */
    public Hashtable getSetValues() {
        // A fresh table on each call. Keys mirror the baseline in setInitialValues.
        Hashtable setValues = new Hashtable();
        if ( m_file == null ) {
            return setValues;
        }
        setValues.put("Name", m_generalPanel.getFileName());
        setValues.put("Description", m_generalPanel.getFileDescription());
        // The same server check that decides whether the General tab shows the Executable control.
        if ( m_file.getServer().getSupportedFeatures().hasFileExecutablePermission() ) {
        	setValues.put("Executable", m_generalPanel.getExecutable());
        }
        if ( !m_file.isNew() ) {
        	setValues.put("Compression", m_archivePanel.getCompression());
        	setValues.put("StorageType", m_archivePanel.getStoreAsDelta());
        }
        if ( !m_file.isNew() ) {
	        setValues.put("Comment", m_commentPanel.getComment());
        }
        return setValues;
    }

    /**
     * Overridden from the superclass.
     * When a different Item is selected, the Editor fills in the
     * different values that are specific to that Item.
     * @param item The Item that will be edited
     */
    protected void setNewValues(Item item) {
    	File file = null;
        if ( item != null ) {
        	file = (File)item;
        	m_fileName = file.getName();
        }
        // m_file and the baseline must be set before the tabs, because addTabs and updateTabs read
        // m_file and m_initialValues.
        m_file = file;
        m_customUpdated = false;
		m_initialValues.clear();
		setInitialValues();
		if (m_file == null) {
			tab.removeAll();
		} else if (tab.getComponentCount() == 0) {
			addTabs(file);
		} else {
			updateTabs(file);
		}
		
		if ( m_file != null ) {
			// Any failure while reading the status is ignored, and the not-in-view flag keeps its
			// previous state.
			try {
				// status 4: the file is not in the view
				m_generalPanel.setNotInViewFile( m_file.getStatus() == 4 );
			} catch (Exception exc) {}
		}
		// Tabs may have been added or removed, so layout and painting are redone.
		tab.revalidate();
		tab.repaint();
    }
    
    /**
     * Overridden from the superclass.
     * @return The current Item being edited.
     */
    protected Item getCurrentItem() {
        return m_file;
    }

    public void setChangedValue(Object key, Object value) {
        // Placeholder values for properties the type lacks are skipped, so they never reach the
        // file.
        if ( !value.equals( nullObject ) ) {
            m_file.setValue((String)key, value);
        }
    }

    public boolean updateItem(boolean changed) {
        // Custom property changes alone are enough to trigger the update.
        if ( changed || m_customUpdated ) {
        	FileUtils.doFileUpdate(m_file, m_fileName);
        }
        return true;
    }
    
    /**
     * Only custom property changes are tracked here.
     */
    public boolean isItemDirty() {
    	if ( m_customUpdated ) {
    		return true;
    	}
    	return false;
    }
    
    public boolean doUpdateOfValues(boolean doChange) {
    	// The custom panel is processed first, so m_customUpdated is current before the superclass
    	// step runs.
    	m_customUpdated = m_customPanel.updateCustomProps(doChange);
    	return super.doUpdateOfValues(doChange);
    }
    
    /**
     * The name is checked first. On failure the tab that holds the bad input is selected, 0 for
     * General and 3 for Custom.
     */
    public boolean verifyInput() {
    	boolean proceed = true;
    	
    	proceed = m_generalPanel.verifyName();
    	if ( !proceed ) {
    		tab.setSelectedIndex(0);
    	}
    	
    	if ( proceed ) {
    		proceed = m_customPanel.verifyRequired();
    		if ( !proceed ) {
    			tab.setSelectedIndex(3);
    		}
    	}
    	
    	return proceed;
    }
    
    /**
     * Returns the canonical form of path, or path unchanged if resolving it throws IOException.
     */
    private String getFullPath(String path) {
        try {
            return new java.io.File(path).getCanonicalPath();
        } catch (IOException ioe) {
        	return path;
        }
    }
}
