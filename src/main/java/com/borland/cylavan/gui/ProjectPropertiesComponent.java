package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.PropertiesManager;
import com.borland.cylavan.gui.model.PropertiesOwner;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.NamePropertiesPanel;
import com.caltalix.cylavan.gui.dialogs.ProjectDefaultTypesPanel;
import com.caltalix.cylavan.gui.dialogs.ProjectEditorsPanel;
import com.caltalix.cylavan.gui.dialogs.ProjectOptionsPanel;
import com.caltalix.cylavan.gui.dialogs.ProjectProcessRulesPanel;
import com.cylavan.Project;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.TypeCollection;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A <code>JPanel</code> that displays the properties of a project object.
 * @see com.cylavan.Project
 * @see com.borland.cylavan.gui.model.PropertiesManager
 */
public class ProjectPropertiesComponent extends JPanel implements
                                                       PropertiesOwner,
                                                       InputValidator
{
    private final static String EMPTY = "";     //$NON-NLS-1$
    /**
     * Marker stored as the initial value of any property the project type lacks. setPropertyValue
     * compares against it and skips the write, so absent properties are never set on the project.
     * Object.equals is identity, so only this instance matches.
     */
    private static final Object nullObject = new Object();

    /** Properties data manager */
    private PropertiesManager m_manager;
    /** The project being modified */
    private Project m_project;
    /** The project type, for determining field applicability */
    private Type m_projType;
    /** Various input component panels */
    private NamePropertiesPanel m_namePanel;
    private ProjectProcessRulesPanel m_rulesPanel;
    private ProjectOptionsPanel m_optionsPanel;
    private ProjectEditorsPanel m_editorsPanel;
    private ProjectDefaultTypesPanel m_itemTypesPanel;
    /** Property tabs */
    private JTabbedPane m_tab;
    /** Indicates whether requirements have changed */
    private boolean m_isReqUpdated = false;
    /** Identifies if the project hierarchy needs to be reloaded */
    private boolean m_projectUpdated = false;
    /** Error handler used to report update errors */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);


    /** Create new ProjectPropertiesComponent
     * @param project
     */
    public ProjectPropertiesComponent(Project project)
    {
        // save project & type
        m_project = project;
        // Refresh before reading the type and values, so the originals recorded below reflect the
        // project's current state.
        m_project.refresh();
        m_projType = m_project.getType();

        // create properties data manager
        m_manager = new PropertiesManager();
        // The owner is registered before any initial values are added.
        m_manager.setPropertiesOwner(this);
        // Must run before createTabPanel, because the Name and Options panels are built from the
        // initial values recorded here.
        setInitialValues();

        // configure panel
        add(createTabPanel(project));
    }


    /**
        Create the tabbed panel that displays the properties of the project.
    */
    public JPanel createTabPanel(Project project)
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        m_tab = new JTabbedPane();

        // "Name" panel...
        m_namePanel = new NamePropertiesPanel(
            m_manager.getInitialValue("Name"), //$NON-NLS-1$
            m_manager.getInitialValue("Description"), //$NON-NLS-1$
            ItemPropUtil.hasProperty(m_projType, "CreatedUserID") ? //$NON-NLS-1$
            SDKDisplayNames.getDisplayValue(m_project, "CreatedUserID") : EMPTY, //$NON-NLS-1$
            ItemPropUtil.hasProperty(m_projType, "CreatedTime") ? //$NON-NLS-1$
            SDKDisplayNames.getDisplayValue(m_project, "CreatedTime") : EMPTY); //$NON-NLS-1$
        m_namePanel.setBorder( BorderFactory.createEmptyBorder(6, 6, 6, 6) );
        m_tab.addTab( Res.getString(Res.NAME_TAB_NAME), m_namePanel);

        // "Options" panel
        m_optionsPanel = new ProjectOptionsPanel(
            m_manager.getInitialValue("UseKeywords"), //$NON-NLS-1$
            m_manager.getInitialValue("KWFileExt"), //$NON-NLS-1$
            m_manager.getInitialValue("ForceCheckinReason"), //$NON-NLS-1$
            m_manager.getInitialValue("RequireLockForCheckin"), //$NON-NLS-1$
            m_manager.getInitialValue("MarkUnlockedFilesReadOnly") ); //$NON-NLS-1$
        m_optionsPanel.setBorder( BorderFactory.createEmptyBorder(6, 6, 6, 6) );
        m_tab.addTab( Res.getString(Res.OPTIONS_TAB_NAME), m_optionsPanel);

        // "Default Types" panel
        m_itemTypesPanel = new ProjectDefaultTypesPanel(project,
            (Type[])project.getDefaultItemTypes().toArray(new Type[0]),
            SDKTypeUtils.getSupportedTypeComponents(project.getServer(), true) );
        m_itemTypesPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab( Res.getString(Res.DEFAULT_TYPES_TAB_NAME), m_itemTypesPanel);

        // "Process Rules" panel
        m_rulesPanel = new ProjectProcessRulesPanel(m_project);
        m_rulesPanel.setBorder( BorderFactory.createEmptyBorder(6, 6, 6, 6) );
        m_tab.addTab( Res.getString(Res.PROCESS_RULES_TAB_NAME), m_rulesPanel);

        // extend options panel to match process rules panel preferrred width
        m_optionsPanel.setPreferredSize( new Dimension(
            m_rulesPanel.getPreferredSize().width, 380) );

        // "Editors" panel
        m_editorsPanel = new ProjectEditorsPanel(m_project);
        m_editorsPanel.setBorder( BorderFactory.createEmptyBorder(6, 6, 6, 6) );
        m_tab.addTab( Res.getString(Res.EDITORS_TAB_NAME), m_editorsPanel);

        // configure panel
        panel.add(m_tab, BorderLayout.CENTER);
        return panel;
    }


    /**
        Fill init data. This is used to set m_manager's internals for
        storage of "originals."
    */
    public void setInitialValues()
    {
        // Drops earlier originals, so a repeated call re-snapshots from the current project
        // instead of mixing old and new entries.
        m_manager.clearInitialValues();
        // find is only called after hasProperty confirms the property exists on the type.
        PropertyCollection pc = m_project.getType().getProperties();

        // Name...
        if(ItemPropUtil.hasProperty(m_projType, "Name")) //$NON-NLS-1$
            m_manager.addInitialValue("Name", m_project.getValue(pc.find("Name"))); //$NON-NLS-1$ //$NON-NLS-2$
        else
            m_manager.addInitialValue("Name", nullObject); //$NON-NLS-1$

        // Description...
        if(ItemPropUtil.hasProperty(m_projType, "Description")) //$NON-NLS-1$
            m_manager.addInitialValue("Description", m_project.getValue(pc.find("Description"))); //$NON-NLS-1$ //$NON-NLS-2$
        else
            m_manager.addInitialValue("Description", nullObject); //$NON-NLS-1$

        // UseKeywords...
        if(ItemPropUtil.hasProperty(m_projType, "UseKeywords")) //$NON-NLS-1$
            m_manager.addInitialValue("UseKeywords", m_project.getValue(pc.find("UseKeywords"))); //$NON-NLS-1$ //$NON-NLS-2$
        else
            m_manager.addInitialValue("UseKeywords", nullObject); //$NON-NLS-1$

        // KWFileExt...
        if(ItemPropUtil.hasProperty(m_projType, "KWFileExt")) //$NON-NLS-1$
            m_manager.addInitialValue("KWFileExt", m_project.getValue(pc.find("KWFileExt"))); //$NON-NLS-1$ //$NON-NLS-2$
        else
            m_manager.addInitialValue("KWFileExt", nullObject); //$NON-NLS-1$

        // ForceCheckinReason...
        if(ItemPropUtil.hasProperty(m_projType, "ForceCheckinReason")) //$NON-NLS-1$
            m_manager.addInitialValue("ForceCheckinReason", m_project.getValue(pc.find("ForceCheckinReason"))); //$NON-NLS-1$ //$NON-NLS-2$
        else
            m_manager.addInitialValue("ForceCheckinReason", nullObject); //$NON-NLS-1$

        // RequireLockForCheckin...
        if(ItemPropUtil.hasProperty(m_projType, "RequireLockForCheckin")) //$NON-NLS-1$
            m_manager.addInitialValue("RequireLockForCheckin", m_project.getValue(pc.find("RequireLockForCheckin"))); //$NON-NLS-1$ //$NON-NLS-2$
        else
            m_manager.addInitialValue("RequireLockForCheckin", nullObject); //$NON-NLS-1$

        // MarkUnlockedFilesReadOnly...
        if(ItemPropUtil.hasProperty(m_projType, "MarkUnlockedFilesReadOnly")) //$NON-NLS-1$
            m_manager.addInitialValue( "MarkUnlockedFilesReadOnly", m_project.getValue( //$NON-NLS-1$
                pc.find("MarkUnlockedFilesReadOnly") ) ); //$NON-NLS-1$
        else
            m_manager.addInitialValue("MarkUnlockedFilesReadOnly", nullObject); //$NON-NLS-1$
    }


    /**
        Populate the object with values set from this dialog.. in this case
        a hashtable with values that have been changed for each property.
    */
    @Override
    public Hashtable getSetValues()
    {
        // All seven keys are put on every call, whether changed or not. They match the keys
        // recorded in setInitialValues.
        Hashtable setValues = new Hashtable();

        // Name
        setValues.put("Name", m_namePanel.getSTName()); //$NON-NLS-1$
        // Description
        setValues.put("Description", m_namePanel.getSTDescription()); //$NON-NLS-1$
        // UseKeywords
        setValues.put( "UseKeywords", m_optionsPanel.getKeyword() ); //$NON-NLS-1$
        // KWFileExt
        setValues.put( "KWFileExt", m_optionsPanel.getExtensions() ); //$NON-NLS-1$
        // ForceCheckinReason
        setValues.put( "ForceCheckinReason", m_optionsPanel.getRevision() ); //$NON-NLS-1$
        // RequireLockForCheckin
        setValues.put( "RequireLockForCheckin", m_optionsPanel.getLock() ); //$NON-NLS-1$
        // MarkUnlockedFilesReadOnly
        setValues.put( "MarkUnlockedFilesReadOnly", m_optionsPanel.getMark() ); //$NON-NLS-1$

        return setValues;
    }


    /**
        Set the associated object's property with the specified value. Use the
        associated object rather than the internal hashtable here.
    */
    @Override
    public void setPropertyValue(Object key, Object value)
    {
        // The key must be a String property name of the project type. The lookup goes through the
        // project's current type rather than m_projType.
        if( !value.equals(nullObject) )
            m_project.setValue(m_project.getType().getProperties().find((String)key), value);
    }


    /**
        Update changes to the passed object. This is needed because some properties
        are most easily updated by the panel methods. These property changes must
        be updated first if anything was actually changed and then the entire object
        updated next.
    */
    @Override
    public boolean update(boolean changed)
    {
        // if changes made....
        if (changed || m_isReqUpdated || m_rulesPanel.isDirty())
            m_project.update();

        // in any case return true since nothing really needs to be done here
        return true;
    }


    /**
        Synchronizes the dialog state into the actual SDK objects.
    */
    public boolean doUpdateOfValues(boolean doChange)
    {
        // With doChange false, default types and process rules are left untouched, but the manager
        // is still called with false.
        if (doChange)
        {
            // update default item types...
            m_project.setDefaultItemTypes( new TypeCollection(
                m_itemTypesPanel.getSelectedTypes() ) );

            // update process rules...
            m_rulesPanel.doUpdateOfValues();
        }
        return m_manager.doUpdateOfValues(doChange);
    }


    /**
     * Returns true if dialog made <u>any</u> modifications to the underlying
     * SDK item.
     * @return True if dialog modified the underlying SDK item, otherwise false
     */
    @Override
    public boolean isModified()
    {
        // Only the requirements flag, the project's dirty state and the rules panel are consulted.
        // Edits still held in other panels do not count until written to the project.
        if( !(m_isReqUpdated ||
              m_project.isDirty() ||
              m_rulesPanel.isDirty()) )
            return false;
        else
            return true;
    }


    /**
     * Validates that the user input in this dialog is complete and valid, then
     * applies the new field values to the project.
     * @return True if input successfully verified, false otherwise
     */
    @Override
    public boolean isValidInput()
    {
        boolean proceed = true;
        proceed = m_namePanel.verifyProjectName();
        // Tab indices follow the addTab order in createTabPanel: 0 Name, 3 Process Rules, 4
        // Editors. Reordering or inserting tabs there requires changing these numbers.
        if( !proceed ) m_tab.setSelectedIndex(0);

        // Checks run in the order name, editors, rules. The first failure skips the rest and
        // leaves its own tab selected.
        if(proceed)
        {
            // Editors are verified before rules, although the Editors tab comes after Process
            // Rules.
            proceed = m_editorsPanel.verifyEditors();
            if( !proceed ) m_tab.setSelectedIndex(4);
        }

        if(proceed)
        {
            proceed = m_rulesPanel.verifyRules();
            if( !proceed ) m_tab.setSelectedIndex(3);
        }

        // try setting the new field values into SDK object and
        //  if it doesn't work, warn and discard the changes
        if(proceed)
        {
            try
            {
                // Writes default item types and process rules, then the manager's field values.
                // The result becomes the hierarchy-reload flag.
                m_projectUpdated = doUpdateOfValues(true);

                // for some oddball properties, must call update here
                if(m_project.isDirty()){
                  // Some values only reach the server through an explicit update. Any dirty state
                  // left after the manager pass is pushed here, and that counts as a project
                  // change.
                  m_project.update();
                  m_projectUpdated = true;
                }
            }
            catch (Exception exc)
            {
                // Any failure while applying values is reported, the pending project changes are
                // discarded, and the input is rejected.
                UserInput.showError(m_handler, exc);
                m_project.discard();
                proceed = false;
            }
        }

        // return whether the input was accepted
        return proceed;
    }


    /** Returns <code>true</code> if the project hierarchy needs to be reloaded */
    public boolean projectUpdated()
    { return m_projectUpdated; }

}
