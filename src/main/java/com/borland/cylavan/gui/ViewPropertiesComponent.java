/*
 * Builds a tabbed editor for one View, with a name tab for name, description, sharing and usage
 * type, plus hierarchy and view-type tabs, and writes accepted changes back to the View. The
 * constructor refreshes the View, binds a ViewModel to it, records the current property values in
 * a PropertiesManager and only then builds the tabs, because the name tab is filled from those
 * recorded values. isValidInput checks the name tab, may ask before the view is made private, and
 * lets the ViewModel check workstation settings. doUpdateOfValues and update then apply the
 * changes, and the workstation and view path go through the ViewModel rather than the manager.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.IWorkingFolderPanel;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.PropertiesManager;
import com.borland.cylavan.gui.model.PropertiesOwner;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewModel;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.ViewHierarchyPanel;
import com.caltalix.cylavan.gui.dialogs.ViewNamePanel;
import com.caltalix.cylavan.gui.dialogs.ViewTypePanel;
import com.caltalix.cylavan.gui.dialogs.WorkingFolderPanel;
import com.cylavan.Folder;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A component used for editing View Properties.
 * The component consists of a <code>JTabbedPane<code> with multiple tabs.
 * Tabs include <code>ViewNamePanel<code>, <code>ViewHierarchyPanel<code>,
 * and <code>ViewTypePanel<code>. The PropertiesManager owned by this class 
 * manages initial values and setting the View's properties.
 */
public class ViewPropertiesComponent extends JPanel implements PropertiesOwner, InputValidator
{
    /**
     * Shown in the name tab in place of the creator or creation time when the View's type lacks
     * that property.
     */
    private static final String EMPTY = ""; //$NON-NLS-1$

    /**
     * Sentinel stored as the initial value of a property the View's type does not have;
     * setPropertyValue skips any value equal to it, so such properties are never written to the
     * View.
     */
    private static final Object nullObject = new Object();

    /**
     * Holds the initial values under the keys "Name", "Description", "ShareFlags" and "Type", and
     * is given this component as its PropertiesOwner.
     */
    private PropertiesManager m_manager;
    private View              m_view;
    private ViewModel         m_model;
    private Type              m_viewType;

    private ViewNamePanel      m_namePanel;
    private ViewHierarchyPanel m_viewPanel;
    private ViewTypePanel      m_typePanel;
    
    private JTabbedPane        tab;
    /**
     * Set by update and read through viewUpdated; nothing in this class resets it to false.
     */
    private boolean            m_viewUpdated = false;

    /**
     * Used both for the make-private confirmation and for showing validation errors from the
     * ViewModel.
     */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);

    /**
     * The order of the steps matters: m_view must be assigned before setModel, and m_viewType and
     * m_manager before setInitialValues, which tests properties on m_viewType. createTabPanel
     * comes last because it reads the manager's initial values.
     */
    public ViewPropertiesComponent(View view)
    {
        m_view = view;
        // Refreshed before any value is read, so the recorded initial values and the tab contents
        // come from the same state of the View.
        m_view.refresh();
	setModel(new ViewModel());
        m_viewType  = m_view.getType();
        m_manager = new PropertiesManager();
        m_manager.setPropertiesOwner(this);
        setInitialValues();

        add(createTabPanel(view));
    }
    
    /**
     * Set the ViewModel for this ViewPropertiesComponent.
     */
    public void setModel(ViewModel model){
        // Binds the model to whatever m_view holds at call time, so a model set before m_view is
        // assigned is bound to null.
        m_model = model;
        m_model.setView(m_view);
    }

    public ViewModel getModel(){
        return m_model;
    }
    
    /** 
     * Creates the tabbed panel which contains the name panel,
     * hierarchy panel, and view type panel.
     */
    public JPanel createTabPanel(View view)
    {
        // Assigns tab and the three panel fields, which getSetValues, doUpdateOfValues and
        // isValidInput use, so those fail if this has not run. The name tab is added first, giving
        // it index 0, which isValidInput selects on a failed name check.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        tab = new JTabbedPane();

        m_namePanel = new ViewNamePanel(view,
          m_manager.getInitialValue("Name"), //$NON-NLS-1$
          m_manager.getInitialValue("Description"), //$NON-NLS-1$
          m_manager.getInitialValue("Type"), //$NON-NLS-1$
          ItemPropUtil.hasProperty(m_viewType, "CreatedUserID") ? //$NON-NLS-1$
            SDKDisplayNames.getDisplayValue(m_view, "CreatedUserID") : EMPTY, //$NON-NLS-1$
          ItemPropUtil.hasProperty(m_viewType, "CreatedTime") ?   //$NON-NLS-1$
            SDKDisplayNames.getDisplayValue(m_view, "CreatedTime") : EMPTY, //$NON-NLS-1$
          m_manager.getInitialValue("ShareFlags") //$NON-NLS-1$
        );
    
        m_namePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        tab.addTab(Res.getString(Res.NAME_TAB_NAME), m_namePanel);

        // The hierarchy and view-type tabs take only the View and contribute nothing to
        // getSetValues.
        m_viewPanel = new ViewHierarchyPanel(m_view);
        m_viewPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.HIERARCHY_TAB_NAME), m_viewPanel);

        m_typePanel = new ViewTypePanel(m_view);
        m_typePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        tab.addTab(Res.getString(Res.VIEW_TYPE_TAB_NAME), m_typePanel);

        panel.add(tab, BorderLayout.CENTER);  
        return panel;
    }

    /**
     * Set the initial values for properties managed by this
     * component.
     */
    public void setInitialValues()
    {
        // Cleared first so that calling this again replaces every entry instead of keeping stale
        // ones.
        m_manager.clearInitialValues();
        
        // The property collection comes from a fresh getType call, while the presence checks below
        // use the type cached in the constructor.
        PropertyCollection pc = m_view.getType().getProperties();
        if(ItemPropUtil.hasProperty(m_viewType, "Name")) { //$NON-NLS-1$
           // Each of Name, Description and ShareFlags gets the View's current value if the type
           // has that property, otherwise the nullObject sentinel.
           m_manager.addInitialValue("Name", m_view.getValue(pc.find("Name"))); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
           m_manager.addInitialValue("Name", nullObject); //$NON-NLS-1$
        }

        if(ItemPropUtil.hasProperty(m_viewType, "Description")) { //$NON-NLS-1$
            m_manager.addInitialValue("Description", m_view.getValue(pc.find("Description"))); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            m_manager.addInitialValue("Description", nullObject); //$NON-NLS-1$
        }

        if(ItemPropUtil.hasProperty(m_viewType, "ShareFlags")) { //$NON-NLS-1$
            m_manager.addInitialValue("ShareFlags", m_view.getValue(pc.find("ShareFlags"))); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            m_manager.addInitialValue("ShareFlags", nullObject); //$NON-NLS-1$
        }

        // Type holds the view type code only when the server reports support for that feature set;
        // otherwise it holds Integer -1, for example on a server without that support.
        if(m_view.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
        {
            m_manager.addInitialValue("Type", m_view.getViewType().getCode()); //$NON-NLS-1$
        }
        else
        {
            m_manager.addInitialValue("Type", new Integer( -1 )); //$NON-NLS-1$
        }
    }

    /**
     * Get the properties which have been set by this component
     * @return list of set properties and values
     */
    public Hashtable getSetValues()
    {
        // Reads the name tab's current values under the same four keys that setInitialValues uses,
        // so each edited value can be paired with its recorded initial value.
        Hashtable setValues = new Hashtable();
        setValues.put("Name", m_namePanel.getSTName()); //$NON-NLS-1$
        setValues.put("Description", m_namePanel.getSTDescription()); //$NON-NLS-1$
        setValues.put("ShareFlags", m_namePanel.getShared()); //$NON-NLS-1$
        setValues.put("Type", m_namePanel.getUsage()); //$NON-NLS-1$ //$NON-NLS-2$
        return setValues;
    }

    public void setPropertyValue(Object key, Object value)
    {
        // The key is cast to String and looked up in the View type's property collection. Values
        // equal to the sentinel are ignored, so properties missing from the type are left alone.
        if(!value.equals(nullObject))
        {
            m_view.setValue( m_view.getType().getProperties().find( ( String )key ), value );
        }
    }

    /**
     * Update the values of the properties on this component.
     * @param doChange if true, perform the update. If false, simply return the value
     * of whether or not a change will occur.
     */
    public boolean doUpdateOfValues(boolean doChange) throws IOException
    {
	// When doChange is true, the workstation settings are applied through the model, with the
	// final argument true, before the manager applies property changes. When false, only the
	// manager's answer is returned. An IOException from the model escapes before the manager runs.
	if(doChange){
	    //update workstation including working folder
	    m_model.updateViewWorkstation(m_namePanel.getStatusMethod(), m_namePanel.isAlternateSelected(),
		m_namePanel.getAlternate(), m_namePanel.getDefaultPath(), true);
	}
	return m_manager.doUpdateOfValues(doChange);
    }

    /**
     * Update the modifications on this component. If the properties or the view path
     * changed, the view is updated. Always returns true.
     */
    public boolean update(boolean changed)
    {
        // A property change or a changed view path saves the View and sets the flag. A
        // workstation-only change sets the flag without calling View.update, and with neither
        // change the flag keeps its previous value.
        if(changed || m_model.getViewPathChanged())
        {
	    m_view.update();
            m_viewUpdated = true;
        }
        //workstation changes is handled by the parent component.
        else if(m_model.getWorkstationChanged())
        {
            m_viewUpdated = true;
        }
        return true;
    }

    public boolean viewUpdated()
    {
        return m_viewUpdated;
    } 

    /**
     * Checks whether this component has received modifications.
     * Always returns false.
     */
    public boolean isModified()
    {
        return false;
    }

    /**
     * Verify input of modified properties and offer a choice
     * to return to the edit screen and correct the improper 
     * input.
     */
    public boolean isValidInput()
    {
        // do validation of tab fields here
        // -- tab 1
        boolean proceed = true;

        // validate name and description
        proceed = m_namePanel.verifyNameAndFolder();
        // A failed name or folder check brings the name tab to the front so the user sees the
        // field to correct.
        if (!proceed)
        {
            tab.setSelectedIndex(0);
        }
        
        //verify shareflag
	if (proceed)
	{
	    // The share-flag prompt runs only after the name check passes, so the user is not asked
	    // about sharing while other input is still invalid.
	    proceed = promptOnViewShareFlag();
	}    
            
	// Last, the model checks the workstation values and either applies or restores them using the
	// manager; a returned exception is shown to the user and rejects the input.
	if(proceed){
	    //verify operating system specific preconditions
	    //e.g. no illegal chars, etc.
	    Exception error = m_model.updateOrRestoreValues(m_namePanel.getStatusMethod(), 
		m_namePanel.isAlternateSelected(),
		m_namePanel.getAlternate(), m_namePanel.getDefaultPath(),
		m_manager);
	    if(error != null){
		UserInput.showError(m_handler, error);
		proceed = false;
	    }
	}

        // -- end of tab validation

        return proceed;
    }

    /**
     * Create the WorkingFolderPanel for this ViewModel. This requires a Folder as input
     * which is not known to the ViewModel, hence this method exists in the controller.
     * The WorkingFolderPanel is the ViewComponent delegate for manipulating the View's working folder.
     */
    public static IWorkingFolderPanel createWorkingFolderPanel(Folder folder, boolean includeComp){
	// Returns the panel with its preferred width raised to at least 700 while keeping its height;
	// for example, 520 becomes 700 and 800 is kept.
	WorkingFolderPanel wfp = new WorkingFolderPanel(folder, includeComp, true);
	Dimension d = wfp.getPreferredSize();
	if(d.width < 700){
	    d.width = 700;
	    wfp.setPreferredSize(d);
	}
	return wfp;
    }

    /**
     * When the view is being made private and the share flag or the view's workstation
     * settings change, prompts the user with a question dialog to confirm the change.
     * Returns false if the user chooses NO; otherwise returns true.
     */
    private boolean promptOnViewShareFlag(){
        // Nothing is asked unless the share value read from the name tab equals Integer 0; every
        // other value, including null, goes straight to true.
        if(new Integer(0).equals(m_namePanel.getShared()))
        {
	    //if context is shared (on already) update workstation.
	    boolean prompt = m_manager.doUpdateOfValues(false);//get shareflags setting
	    //if sharedflag setting isn't on, get workstation settings
	    if(!prompt){
		try{
		    // Called with false as the last argument, and the model's getViewPathChanged is then
		    // read back to decide whether to ask.
		    m_model.updateViewWorkstation(m_namePanel.getStatusMethod(), m_namePanel.isAlternateSelected(),
			    m_namePanel.getAlternate(), m_namePanel.getDefaultPath(), false);
		    //if workstation settings change, prompt
		    prompt = m_model.getViewPathChanged();
		}
		catch(IOException e){
		    // If the workstation settings cannot be evaluated, this counts as a change, so the
		    // user is still asked.
		    prompt = true;
		}
	    }
	    //if sharedflag or workstation is changing, prompt.
	    if(prompt)
            {
		// A YES/NO question; only an explicit NO returns false, and any other answer lets
		// validation continue.
		ErrorHandlerOption yesFromUser = m_handler.handleMessage(
			null, Res.getString(Res.VIEW_PROPERTIES_SHARE_FLAG_UNCHECKED_WARNING_MSG),
			new ErrorHandlerOption[] {ErrorHandlerOption.YES, ErrorHandlerOption.NO},
			1, 1, 0);
		if(yesFromUser.equals(ErrorHandlerOption.NO)){
		    return false;
		}
	    }
        }
	return true;
    }
}
