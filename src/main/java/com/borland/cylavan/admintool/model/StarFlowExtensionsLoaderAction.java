/*
 * Toolbar action that loads the StarFlow Extensions project onto a local CylaVan configuration.
 * isEnabled decides enablement and, when the component is an AdminServerToolbarButton, sets its
 * tooltip to explain the state: configuration not running, log-on required, project already
 * present, or ready. performAction gets confirmation, stores the admin server, connection and
 * frame in fields, and shows a modal ProgressDialog with this object as its listener. The dialog
 * calls onInitPaint, which starts CreateStarFlowExtensionProject on a separate thread using those
 * fields, so performAction must set them first.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ProgressStatusListener;
import com.borland.cylavan.admintool.configtools.ServerSessionConfigList;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminServerToolbarButton;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.cylavan.Catalog;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.User;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class StarFlowExtensionsLoaderAction extends ToolbarAction implements ProgressStatusListener
{

    // ------------------------------------------------------------------------
    // Instance Data(private)  
    // ------------------------------------------------------------------------
	private ProgressDialog 	m_progressDlg;
	
	/**
	 * Owner of the confirmation and progress dialogs, and the frame handed to the worker thread.
	 */
	private AdminFrame 		m_parent;
	
	/**
	 * Connection obtained in performAction and passed to the worker thread in onInitPaint.
	 */
	private Server 			m_server;
	
    private AdminServer     m_adminServer;
    
    /**
     * Compared case-insensitively with existing project names, so a project called "starflow
     * extensions" also counts as present.
     */
    final static String STARFLOW_EXTN_PROJECT_NAME = "StarFlow Extensions";
    
    private static final String EMPTY_STRING = "";
    
    // ------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------
	
	/**
	 * StarFlowExtensionsLoaderAction.
	 */
	public StarFlowExtensionsLoaderAction(ActionInfo info, Icon enabled)
	{
		super(info, enabled);
	}

	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------
	/**
	 * Detemine whether this action is applicable to the currently selected project
	 * configuration and CylaVan server as well as the current operating environment.
	 *
	 * @param	comp	the parent component from which the action was fired
	 * @param	server	the currently selected server
	 * @return	boolean
	 */
	public boolean isEnabled(Component comp, AdminServer server)
	{
		if(server instanceof CylaVanConfiguration){
			CylaVanConfiguration  config = (CylaVanConfiguration)server;
			boolean hasStarFlowExtensionProject = false;
			boolean loggedIn = false;
			boolean result = false;
		    // Only a local, enabled, running configuration is eligible; any other gets the
		    // running-configuration-required tooltip and stays disabled.
		    boolean eligible = config.isLocalServer(null) && !config.isDisabled()  && config.isRunning();
		    if (eligible){
				try {
					// With a null component nothing is queried, so loggedIn stays false and the
					// action stays disabled.
					if(comp != null){
						Object serverObject = config.getServerObject();
						ServerInfo si = (ServerInfo)serverObject;
						if(si != null){
							ServerConnectionsModel scm = ServerConnectionsModel.getDefault();
							Server svr =  scm.findActiveServer(si);
							if(svr != null){
								User usr =  svr.getLoggedInUser();
								// Only a user with a non-empty name counts as logged in; a missing
								// user or an empty name leaves loggedIn false.
								if(usr != null && !usr.getName().isEmpty()){
									loggedIn  = true;
									hasStarFlowExtensionProject = findIfStFlowExtProjectExists(svr);
								}
							}
						}
					}
				}catch(Throwable th){
					// Any failure, such as a null user name or a failing catalog lookup, counts as
					// not logged in and as project present, so the action is disabled and the
					// log-on-required tooltip is set.
					hasStarFlowExtensionProject = true;
					loggedIn = false;
				}finally
				{
					// if tool tip is being called more than once after log on, set it to the corret status
					if(loggedIn){
						if(hasStarFlowExtensionProject){
							if (comp instanceof AdminServerToolbarButton){
								AdminServerToolbarButton sb = (AdminServerToolbarButton)comp;
								sb.setToolTipText(Res.getString(Res.LOAD_STARFLOW_EXTN_TOOLTIP_PROJECT_ALREADY_EXISTS));
							}						
						}
					}
					else{
						if (comp instanceof AdminServerToolbarButton){
							AdminServerToolbarButton sb = (AdminServerToolbarButton)comp;
							sb.setToolTipText(Res.getString(Res.LOAD_STARFLOW_EXTENSION_BUTTON_TOOLTIP_LOGIN_REQUIRED));
						}
					}
				}
		    }
		    else{
		    	if (comp instanceof AdminServerToolbarButton){
		    		AdminServerToolbarButton sb = (AdminServerToolbarButton)comp;
		    		sb.setToolTipText(Res.getString(Res.LOAD_STARFLOW_EXTN_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED));
		    	}
		    }
			// Enable the button only for a running local configuration with a
			// logged-on user and no StarFlow Extensions project yet
			result = eligible && !hasStarFlowExtensionProject && loggedIn;
			// The ready tooltip replaces the others only when eligibility, log-on and absence of
			// the project all hold.
			if(result){
				if (comp instanceof AdminServerToolbarButton){
					AdminServerToolbarButton sb = (AdminServerToolbarButton)comp;
					sb.setToolTipText(Res.getString(Res.LOAD_STARFLOW_EXTN_TOOLTIP_READY));
				}
			}			
			return result;
			
		} else {
			return false;
		}
	}

	private boolean findIfStFlowExtProjectExists(Server svr)
	{
		Catalog catalog =  svr.getTypes().PROJECT.getCatalog();
		// The catalog is refreshed first so the name check sees projects added since it was last
		// read.
		catalog.refresh();
		int[] IDs = catalog.getAllIDs();
		for(int n = 0; n < IDs.length; n++){
			int ID = IDs[n];
			// loop thru all entries and see if the name has already been used
			try{
				String projectName = (String)catalog.getPrimaryDescriptor(ID);
				if(projectName.equalsIgnoreCase(STARFLOW_EXTN_PROJECT_NAME)){
					return true;
				}
			}catch (Exception e){
				// An error reading any descriptor ends the search with no project found, even if
				// later entries would match.
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Perform this action for the specified server.
	 */
	public boolean performAction(Component comp, AdminServer server)
	{
        Window w = UI.findWindow(comp);
        if (w instanceof AdminFrame) {
            m_parent = (AdminFrame)w;
        } 
        
        // Local copy of the window test, so the error handler and refreshEnablement use the frame
        // found by this call.
        AdminFrame parent = (w instanceof AdminFrame) ? (AdminFrame)w : null;        
        try{
			
			// Any answer but OK returns false before the server is touched.
			if (StDialog.showConfirmDialog(
					m_parent,
					null,
                	Res.getString(Res.WARNING_LOADING_STARFLOW_EXTN)) != JOptionPane.OK_OPTION) {
                	return false;
			}
        	m_adminServer = server;
        	m_server = server.getServer(comp);
        	m_parent = parent;
        	
			// put up progress dialog
			m_progressDlg = new ProgressDialog(m_parent, true, 2);
			m_progressDlg.setTitle(Res.getString(Res.TITLE_LOADING_STARFLOW_EXTN));
			m_progressDlg.setMessageText(EMPTY_STRING, true);
			m_progressDlg.addStatusListener(this);
			m_progressDlg.setVisible(true);
		}catch(Throwable e){
            ErrorHandler.showError(parent, e);
            return false;
		}
        if (parent != null){
        	// Toolbar enablement is re-evaluated so the buttons reflect whether the project now
        	// exists.
        	parent.refreshEnablement();
        }
        return true;
	}
	
	public void onInitPaint()
	{
    	String configPath = ServerSessionConfigList.getConfigFilePath();

		try{
			// Do this on a separate thread because the progress dialog is modal
			m_progressDlg.reset();
	    	// Every argument except the config path comes from fields set in performAction.
	    	CreateStarFlowExtensionProject aThread = new CreateStarFlowExtensionProject(this, m_parent, m_progressDlg, m_server, configPath, m_adminServer);
	    	aThread.start();
		}
		catch(Throwable e)
		{
			// A failure to start the worker is shown over the progress dialog.
			ErrorHandler.showError(m_progressDlg, e);				
		}
	}	
	
	/**
	 * Cancelling does nothing here; the worker thread is not stopped by this listener.
	 */
	public void onCancel(){}
}
