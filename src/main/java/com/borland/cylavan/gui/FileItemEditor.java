/*
 * Edits the properties of one versioned file item in a tabbed dialog. setNewValues drives each
 * load: it stores the item, refills m_initialValues from the item's properties, and then either
 * builds the four panels or refreshes them in place. getSetValues reads the same keys back from
 * the panels, setChangedValue writes single values onto the item, and updateItem commits through
 * FileUtils when anything changed. The custom-properties and comment tabs are shown only for files
 * that are not new, but their panels always exist so that validation and updates can call them.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.action.FileDiffUtils;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.CPCItemEditor;
import com.caltalix.cylavan.gui.dialogs.FileGeneralPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.caltalix.cylavan.gui.dialogs.WorkingFilePanel;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * Editor dialog for file items, showing general, working file, custom
 * property and comment tabs.
 */
public class FileItemEditor extends CPCItemEditor {
	private static final String EMPTY = ""; //$NON-NLS-1$
	/**
	 * Set by setNewValues or setInternalItem. Null means no item is loaded, which makes
	 * setInitialValues and getSetValues return early.
	 */
	private File m_file = null; // current working item
	/**
	 * Captured by setInitialValues and reused by getSetValues, so getSetValues relies on an
	 * earlier load.
	 */
	private Type fileType;
	private JTabbedPane tab;
	
	/**
	 * Name taken when the item was loaded and kept across edits, so updateItem can pass the name
	 * from before editing. A null item leaves the previous value in place.
	 */
	private String m_fileName;
	/**
	 * True when the custom panel reported a property update in doUpdateOfValues; reset on every
	 * load.
	 */
	private boolean m_customUpdated = false;

	private FileGeneralPanel m_generalPanel;
	private WorkingFilePanel m_workingPanel;
	private ItemCustomPanel m_customPanel;
	private ItemCommentPanel m_commentPanel;

	public FileItemEditor() {
		initFileEditor();
	}

	public void setInternalItem(ViewMember item) {
		// Throws ClassCastException for members that are not File, and does not refill the initial
		// values or the tabs.
		m_file = (File) item;
	}

	private void initFileEditor() {
		createTabPanel();
	}

	protected String getItemText(Item item) {
		File file = (File) item;
		return Res.formatKey(Res.FILE_DIALOG_TITLE, new Object[] { file.getName() });
	}

	public void createTabPanel() {
		tab = new JTabbedPane();
		add(tab, BorderLayout.CENTER);
	}

	public void addTabs(File file) {
		// Reads m_initialValues, so setInitialValues must already have run. setNewValues ensures
		// this and passes the same object that m_file holds.
		PropertyCollection pc = m_file.getType().getProperties();
		
		// General tab
		m_generalPanel = new FileGeneralPanel(m_initialValues.get("Name"),
			m_initialValues.get("Description"),
			SDKDisplayNames.getDisplayValue(m_file, "Status"),
			SDKDisplayNames.getDisplayValue(m_file, "FileSize"),
			SDKDisplayNames.getDisplayValue(m_file, "ModifiedUserID"),
			SDKDisplayNames.getDisplayValue(m_file, "ModifiedTime"),
			SDKDisplayNames.getDisplayValue(m_file, "Modified"),
			SDKDisplayNames.getDisplayValue(m_file, "ExclusiveLocker"),
			SDKDisplayNames.getDisplayValue(m_file, "NonExclusiveLockers"),
			true,
			m_file.getBooleanValue(pc.find("Executable")),
			m_initialValues.get("EOL"),
			m_initialValues.get("Charset"), file);
		m_generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tab.addTab(Res.getString(Res.GENERAL_TAB_NAME), m_generalPanel);

		// Working File tab
		if (file.isDisembodied()) {
			// A disembodied file has no working path, so path and existence are shown empty while
			// size, timestamp and executable flag are still queried.
			m_workingPanel = new WorkingFilePanel(
					"", "", //$NON-NLS-1$ //$NON-NLS-2$
					SDKDisplayNames.getDisplayValue(m_file, "LocalSize"),
					SDKDisplayNames.getDisplayValue(m_file, "LocalTimeStamp"),
					SDKDisplayNames.getDisplayValue(m_file, "WorkingFileExecutable"));
		} else {
			m_workingPanel = new WorkingFilePanel(
					getFullPath(SDKDisplayNames.getDisplayValue(m_file, "Path")),
					SDKDisplayNames.getDisplayValue(m_file, "LocalFileExists"),
					SDKDisplayNames.getDisplayValue(m_file, "LocalSize"),
					SDKDisplayNames.getDisplayValue(m_file, "LocalTimeStamp"),
					SDKDisplayNames.getDisplayValue(m_file, "WorkingFileExecutable"));
		}
		m_workingPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tab.addTab(Res.getString(Res.WORKING_FILE_TAB_NAME), m_workingPanel);

		// Custom Properties tab
		m_customPanel = new ItemCustomPanel(file, this);
		// The panel is built for every file so that later calls always find it, but its tab is
		// only shown for files that are not new.
		m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		if (!file.isNew()) {
			tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);
		}

		// Comments tab
		m_commentPanel = new ItemCommentPanel(file.getValue(pc.find("Comment")));
		m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		if (!file.isNew()) {
			tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);
		}
	}

	public void updateTabs(File file) {
		// Refreshes the panels that addTabs already built instead of recreating them, so the tab
		// pane keeps its components.
		PropertyCollection pc = file.getType().getProperties();
		// General tab
		m_generalPanel.setNewItem(m_initialValues.get("Name"),
			m_initialValues.get("Description"),
			SDKDisplayNames.getDisplayValue(m_file, "Status"),
			SDKDisplayNames.getDisplayValue(m_file, "FileSize"),
			SDKDisplayNames.getDisplayValue(m_file, "ModifiedUserID"),
			SDKDisplayNames.getDisplayValue(m_file, "ModifiedTime"),
			SDKDisplayNames.getDisplayValue(m_file, "Modified"),
			SDKDisplayNames.getDisplayValue(m_file, "ExclusiveLocker"),
			SDKDisplayNames.getDisplayValue(m_file, "NonExclusiveLockers"),
			true,
			m_file.getBooleanValue(pc.find("Executable")),
			m_initialValues.get("EOL"),
			m_initialValues.get("Charset"), file);
		m_generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		// Working File tab
		m_workingPanel.setNewItem(
				file.isDisembodied() ? "" : getFullPath(SDKDisplayNames.getDisplayValue(m_file, "Path")),
				file.isDisembodied() ? "" : SDKDisplayNames.getDisplayValue(m_file, "LocalFileExists"),
				SDKDisplayNames.getDisplayValue(m_file, "LocalSize"),
				SDKDisplayNames.getDisplayValue(m_file, "LocalTimeStamp"),
				SDKDisplayNames.getDisplayValue(m_file, "WorkingFileExecutable"));
		m_workingPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		// Custom Properties tab
		m_customPanel.setNewItem(file, this);
		m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		if (!file.isNew()) {
			// The General and Working File tabs are always present, so fewer than three tabs means
			// the custom tab is missing. For example, moving from a new file (2 tabs) to an
			// existing one adds custom (3) and then comment (4).
			if (tab.getTabCount() < 3) tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);
		} else {
			// For a new file the tab is dropped; remove does nothing if the panel is not in the
			// pane.
			tab.remove(m_customPanel);
		}

		// Comments tab
		m_commentPanel.setNewItem(file.getValue(pc.find("Comment")));
		m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		if (!file.isNew()) {
			if (tab.getTabCount() < 4) tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);
		} else {
			tab.remove(m_commentPanel);
		}
	}

	public void setInitialValues() {
	    // With no item nothing is recorded, and the map stays as setNewValues cleared it.
	    if (m_file == null)
	        return;

	    fileType = m_file.getType();
	    PropertyCollection pc = fileType.getProperties();

	    if (ItemPropUtil.hasProperty(fileType, "Name"))
	    	m_initialValues.put("Name", m_file.getValue(pc.find("Name")));
	    else
	    	m_initialValues.put("Name", nullObject);
	    // Unlike the other keys, Executable gets no nullObject entry when the property is absent.
	    if (ItemPropUtil.hasProperty(fileType, "Executable"))
	    	m_initialValues.put("Executable", new Integer(m_file.getIntegerValue(pc.find("Executable"))));
	    // Binary files never carry an EOL value.
	    if (!FileDiffUtils.isBinary(m_file)) {
		    if (ItemPropUtil.hasProperty(fileType, "EOL")) {
		    	int integerValue = m_file.getIntegerValue(pc.find("EOL"));
		    	// IDs below CLIENT_DEFINED are stored as nullObject, so only that format and
		    	// higher IDs become Integer values.
		    	m_initialValues.put("EOL", (integerValue < File.EOLFormat.CLIENT_DEFINED.getID()) ? nullObject : new Integer(integerValue));
		    } else {
		    	m_initialValues.put("EOL", nullObject);
		    }
		} else {
			m_initialValues.put("EOL", nullObject);
		}
	    if (ItemPropUtil.hasProperty(fileType, "Charset")) {
	    	int integerValue = m_file.getIntegerValue(pc.find("Charset"));
	    	m_initialValues.put("Charset", new Integer(integerValue));
	    } else {
	    	m_initialValues.put("Charset", nullObject);	    	
	    }
	    if (ItemPropUtil.hasProperty(fileType, "Description"))
	    	m_initialValues.put("Description", m_file.getValue(pc.find("Description")));
	    else
	    	m_initialValues.put("Description", nullObject);
	    // New files record no Comment key. Existing ones start from EMPTY rather than the stored
	    // Comment value that the panel shows.
	    if (!m_file.isNew()) {
		    if (ItemPropUtil.hasProperty(fileType, "Comment"))
		    	m_initialValues.put("Comment", EMPTY);
		    else
		    	m_initialValues.put("Comment", nullObject);
	    }
	}

	public Hashtable getSetValues() {
        Hashtable setValues = new Hashtable();

        // With no item an empty table is returned.
        if (m_file == null) {
            return setValues;
        }

        setValues.put("Name", m_generalPanel.getFileName());
        setValues.put("Description", m_generalPanel.getFileDescription());
        setValues.put("Charset", m_generalPanel.getFileEncoding());
        setValues.put("Executable", m_generalPanel.getExecutable());
        // Uses the same binary and property test as setInitialValues, so EOL maps to nullObject in
        // the same cases.
        if (!FileDiffUtils.isBinary(m_file) && ItemPropUtil.hasProperty(fileType, "EOL")) {
        	setValues.put("EOL", m_generalPanel.getEOLCharacter());
        } else {
            setValues.put("EOL", nullObject);
        }
        // Comment is read only for existing files, which matches the keys that setInitialValues
        // records.
        if (!m_file.isNew()) {
        	setValues.put("Comment", m_commentPanel.getComment());
        }
        return setValues;
    }

	protected void setNewValues(ViewMember item) {
		File file = null;
		if (item != null) {
			file = (File) item;
			m_fileName = file.getName();
		}
		
		m_file = file;

        // Reset before refilling so no values from the previous item remain. This must come before
        // the tab step because addTabs and updateTabs read m_initialValues.
        m_customUpdated = false;
		m_initialValues.clear();
		setInitialValues();
		
		// A null item empties the pane, an empty pane gets a full build, and otherwise the
		// existing panels are refreshed.
		if (file == null) {
			tab.removeAll();
		} else if (tab.getComponentCount() == 0) {
			addTabs(file);
		} else {
			updateTabs(file);
		}

        if (m_file != null) {
            try {
                // Marks the general panel when the status ID equals NEW's. Any exception from the
                // status lookup is ignored and the flag keeps its previous value.
                m_generalPanel.setNotInViewFile(m_file.getStatus().getID() == File.Status.NEW.getID());
            } catch (Exception exc) {
            }
        }

		// Revalidate and repaint so that added or removed tabs are laid out and drawn.
		tab.revalidate();
		tab.repaint();
	}

	protected ViewMember getCurrentItem() {
		return m_file;
	}

	public void setChangedValue(Object key, Object value) {
        // Null and nullObject values are skipped, so placeholder entries never reach the item. The
        // key is used as a property name.
        if (value == null || value.equals(nullObject))
            return;

        PropertyCollection pc = m_file.getType().getProperties();
        m_file.setValue(pc.find((String) key), value);
	}

	public boolean updateItem(boolean changed) {
		// Commits when the caller reports changes or the custom properties were updated, passing
		// the name captured at load. Always returns true.
		if (changed || m_customUpdated)
			FileUtils.doFileUpdate(m_file, m_fileName);
		return true;
	}

	public boolean isItemDirty() {
		// Only the custom-properties flag counts here; other field changes are not checked.
		if (m_customUpdated)
			return true;
		return false;
	}

	public boolean doUpdateOfValues(boolean doChange) {
		// Custom properties go first so that m_customUpdated is set before the base class runs its
		// update.
		m_customUpdated = m_customPanel.updateCustomProps(doChange);
		return super.doUpdateOfValues(doChange);
	}

	public boolean verifyInput() {
		boolean proceed = true;
		
		// The name is checked first. On failure the General tab at index 0 is selected and the
		// custom check is skipped.
		proceed = m_generalPanel.verifyName();
		if (!proceed)
			tab.setSelectedIndex(0);
		
		if (proceed) {
			proceed = m_customPanel.verifyRequired();
			if (!proceed) {
				// indexOfComponent returns -1 when the custom tab is hidden for a new file, and
				// the selection is then left alone.
				int customIndex = tab.indexOfComponent(m_customPanel);
				if (customIndex >= 0)
					tab.setSelectedIndex(customIndex);
			}
		}
	
		return proceed;
	}
	
	/**
	 * Resolves the path to its canonical form. If that throws IOException, the given path is shown
	 * unchanged.
	 */
	private String getFullPath(String path) {
		try {
			return new java.io.File(path).getCanonicalPath();
		} catch (IOException ioe) {
			return path;
		}
	}

	private static final long serialVersionUID = 1L;
}
