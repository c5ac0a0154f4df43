/*
 * Shows a view's properties in a tabbed dialog with Name, Hierarchy and View Type tabs.
 * Construction refreshes the view, snapshots its name, description, share flags, usage and
 * alternate-path state, and then builds the tabs, seeding the name panel from that snapshot. When
 * the dialog is closed with OK, setVisible first validates the name and folder and keeps the
 * dialog open on failure. updateItem then applies the chosen status method and working-folder
 * settings through the client options and the view, and calls update on the view when something
 * changed. getSetValues and setChangedValue read and write the plain properties by key.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.PropertyCollection;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.StatusMethod;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ViewPropertiesDialog extends PropertiesDialog 
{

   private Log m_logger = LogFactory.getLogger(ViewPropertiesDialog.class);
   private static final String EMPTY = "";                                 //NON-NLS
   private View m_view;
   /**
    * Filled in setInitialValues and read in createTabPanel, so it has to be set before the tabs
    * are built.
    */
   private com.cylavan.Type viewType;
   private ViewNamePanel m_namePanel;
   private ViewHierarchyPanel m_viewPanel;
   private ViewTypePanel m_typePanel;
   private JTabbedPane tab;
   /**
    * Alternate-path state captured when the dialog opens; updateWorkingDirs compares the panel's
    * choices against it to pick one of four cases.
    */
   private boolean m_wasAltSpecified = false;
   private String m_wasAltValue = null;
   /**
    * Set whenever the status method, the alternate path or the default path is written; callers
    * read it through getViewPathChanged.
    */
   private boolean m_viewPathChanged = false;

	public ViewPropertiesDialog( Frame owner, String title, View view ) {
		super( owner, title );

      m_view = view;
      // setInitialValues must run before createTabPanel, because the name panel is built from
      // m_initialValues and viewType.
      m_view.refresh();
      setInitialValues();
      addCenterPanel( createTabPanel( view ) );

	}//end constructor

	public ViewPropertiesDialog( Dialog owner, String title, View view ) {
		super( owner, title );

      	m_view = view;
      	m_view.refresh();
    	setInitialValues();
    	addCenterPanel( createTabPanel( view ) );

	}//end constructor

	/**
	 * Picks the owner from the window that contains comp: a Frame or a Dialog becomes the owner,
	 * and no window or any other Window type gives an ownerless Frame-based dialog.
	 */
	public static ViewPropertiesDialog create( Component comp , String title, View view ) {
		Window top = UIUtil.findWindow( comp );
		if( top == null )
			return new ViewPropertiesDialog( (Frame)null, title, view );
		else if( top instanceof Frame )
			return new ViewPropertiesDialog( (Frame)top, title, view );
		else if( top instanceof Dialog )
			return new ViewPropertiesDialog( (Dialog)top, title, view );
		else
			return new ViewPropertiesDialog( (Frame)null, title, view );
	}
	
	public JPanel createTabPanel(View view){

		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );

		tab = new JTabbedPane();

		// The created-by and created-on texts are looked up only when the view type has those
		// properties; otherwise empty strings are passed.
		m_namePanel = new ViewNamePanel(view, m_initialValues.get("Name") , m_initialValues.get("Description"), m_initialValues.get("Type"), 				// NON-NLS
                (ItemPropUtil.hasProperty(viewType, "CreatedUserID"))?
                	SDKDisplayNames.getDisplayValue(m_view, "CreatedUserID"):"", 
                (ItemPropUtil.hasProperty(viewType, "CreatedTime"))?
                	SDKDisplayNames.getDisplayValue(m_view, "CreatedTime"):"", 
                m_initialValues.get("ShareFlags"));
		m_namePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.NAME_TAB_NAME), m_namePanel);

		m_viewPanel = new ViewHierarchyPanel(m_view);
		m_viewPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.HIERARCHY_TAB_NAME), m_viewPanel);

		m_typePanel = new ViewTypePanel(m_view);
		m_typePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		tab.addTab(Res.getString(Res.VIEW_TYPE_TAB_NAME), m_typePanel);

		panel.add(tab, BorderLayout.CENTER);
		return panel;
	}


	/**
	 * Name, Description or ShareFlags missing from the view type is stored as nullObject, which
	 * setChangedValue skips. Usage is the view type code on release twelve servers and -1
	 * otherwise.
	 */
	public void setInitialValues(){

   	m_wasAltSpecified = m_view.getAlternatePath() != null;
   	m_wasAltValue = m_view.getAlternatePath();
		PropertyCollection pc = m_view.getType().getProperties();
		viewType = m_view.getType();

		if(ItemPropUtil.hasProperty(viewType, "Name")){
    		m_initialValues.put("Name", m_view.getValue(pc.find("Name")));
		} else{
    		m_initialValues.put("Name", nullObject);
		}
		if(ItemPropUtil.hasProperty(viewType, "Description")){
			m_initialValues.put("Description", m_view.getValue(pc.find("Description")));
		} else{
    		m_initialValues.put("Description", nullObject);
		}
		if(ItemPropUtil.hasProperty(viewType, "ShareFlags")){
			m_initialValues.put("ShareFlags", m_view.getValue(pc.find("ShareFlags")));
		} else{
    		m_initialValues.put("ShareFlags", nullObject);
		}
		if(m_view.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()){
			m_initialValues.put("Type", m_view.getViewType().getCode());
		} else{
			m_initialValues.put("Type", new Integer(-1));
		}
	}//end setInitialValues


	/**
	 * Uses the same four keys as setInitialValues and takes each current value from the name
	 * panel.
	 */
	public Hashtable getSetValues(){
		Hashtable setValues = new Hashtable();
		setValues.put("Name", m_namePanel.getSTName());
		setValues.put("Description", m_namePanel.getSTDescription());
		setValues.put("ShareFlags", m_namePanel.getShared());
		setValues.put("Type", m_namePanel.getUsage());

		return setValues;
	}

	/**
	 * Values equal to nullObject are skipped, so a property the view type lacks is never written;
	 * the key is cast to String and looked up as a property name.
	 */
	public void setChangedValue(Object key, Object value){
   	if( value.equals(nullObject) == false){
      	m_view.setValue(m_view.getType().getProperties().find((String)key), value);
      }
	}

	/**
	 * Applies the status method first, then compares the alternate and default path with the state
	 * captured at open. It returns true only when a new default path was written to the view;
	 * alternate-path changes are saved through client options and flagged in m_viewPathChanged
	 * without setting the result.
	 */
	private boolean updateWorkingDirs() throws IOException {
      //if alt is selected
      //was not alt and is now alt set it and change the view path
      //was alt and still alt and changed set it and change the view path
      //was alt and is not alt unset the alt path and
      //change the view path if it changed
      //not was and now is alt set and change
      //not was and is not alt nothing
      //change the view path if it changed
      boolean changed = false;
      changeStatusMethod(m_namePanel.getStatusMethod());
		if (m_wasAltSpecified) {
			if (m_namePanel.isAlternateSelected()) {
				//was alt and is alt maybe changed
				String alternate = m_namePanel.getAlternate();
				if (!alternate.equals(m_wasAltValue)) {
                	m_logger.debug("was alt, still alt but different: ", alternate, null);
					setAlternate(alternate, true);
					m_viewPathChanged = true;
				}
			} else {
				//was alt but now default
            	m_logger.debug("was alt but now default");
				// Leaving the alternate path disables it in client options, and the panel's
				// default path is written only if it differs from the view's.
				setAlternate(null, false);
				m_viewPathChanged = true;
                if(m_view.getDefaultPath().equals(m_namePanel.getDefaultPath()) == false){
	   				m_view.setDefaultPath(m_namePanel.getDefaultPath());
                    changed = true;
                }
			}
		} else {
			if (m_namePanel.isAlternateSelected()) {
				//was default now alt
				String alternate = m_namePanel.getAlternate();
            	m_logger.debug("was default, now alt: ", m_namePanel.getAlternate(), null);
				setAlternate(alternate, true);
				m_viewPathChanged = true;
			} else {
				//was default still default
				m_logger.debug("was default, still default");
				String newdef = m_namePanel.getDefaultPath();
				if (!newdef.equals(m_view.getDefaultPath())) {
					m_logger.debug("modifing view path: ", newdef, null);
					m_view.setDefaultPath(newdef);
	                changed = true;
					m_viewPathChanged = true;
				}
			}
      }
      return changed;
	}

	/**
	 * The override is compared by reference. When it differs, it is saved to the default client
	 * options after reloadIfNeeded and then set on the view.
	 */
	private void changeStatusMethod(StatusMethod method) throws IOException {
		if(m_view.getStatusMethodOverride() != method) {
			CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
			wso.reloadIfNeeded();
			wso.setViewStatusMethodOverride(m_view, method);
			wso.save();
			m_viewPathChanged = true;
			m_view.setStatusMethodOverride(method);
		}
	}

	/**
	 * The enabled flag is always saved. The path goes to both the view and client options only
	 * when enabling, while disabling clears it on the view only.
	 */
	private void setAlternate(String alternate, boolean enabled) throws IOException {
		CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
		wso.reloadIfNeeded();
		wso.setViewAlternatePathEnabled(m_view, enabled);
		if (enabled) {
			m_view.setAlternatePath(alternate);
			wso.setViewAlternatePath(m_view, alternate);
		} else {
			m_view.setAlternatePath(null);
		}
		wso.save();
	}

	/**
	 * Any exception from the directory updates or from the view update is shown to the user and
	 * gives false; otherwise the result is true, even when nothing changed. m_view.update runs if
	 * the caller reports changes or the default path was rewritten.
	 */
	public boolean updateItem(boolean changed){
         try{
			boolean dirchanged = updateWorkingDirs();
           	if( changed || dirchanged ){
           		m_view.update();
           	}
           	return true;
         } catch(Exception ioe){
            ErrorHandler.showError(this, ioe);
            return false;
         }
   }

	public boolean isItemDirty(){
		return false;
	}

	public boolean getViewPathChanged()
	{
		return m_viewPathChanged;
	}

	/**
	 * Hiding a dialog that is already hidden does nothing. When hiding after OK, a failed name or
	 * folder check keeps the dialog open and switches to the first tab, which holds the name
	 * panel; showing, or hiding after any other outcome, passes straight through.
	 */
	public void setVisible( boolean value ) {
      boolean proceed = true;
		if( !value ) {
			if( isVisible() == false )
				return;
         if(isOK() == true){
	         proceed = m_namePanel.verifyNameAndFolder();
            if( proceed == false){
	         	tab.setSelectedIndex(0);
            }
         }

		}
      if(proceed == true){
   		super.setVisible( value );
      }
	}

}//end class ViewPropertiesDialog
