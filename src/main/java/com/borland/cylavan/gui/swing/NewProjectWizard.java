package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.NodeDescription;
import com.borland.cylavan.gui.model.ProjectModel;
import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.WaitGlassPane;
import com.caltalix.cylavan.gui.wizard.ChildFoldersPanel;
import com.caltalix.cylavan.gui.wizard.ProjectNamePanel;
import com.caltalix.cylavan.gui.wizard.ServerSelectionPanel;
import com.caltalix.cylavan.gui.wizard.WizardPanel;
import com.caltalix.cylavan.gui.wizard.WorkingFolderPanel;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.cylavan.View;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
* The NewProjectWizard class is the main controller of the WizardDialog that
* is used to create new CylaVan Projects.  When a successful new project dialog
* has been completed by the end user, the controller will be the creator of the
* new Project.
*/
public class NewProjectWizard extends WizardDialog
{
	//
	// Local constants used by this class
	//
	private static final String INITIALIZE_COMMAND = "initialize";
	private static final String EMPTY_STRING = "";

	//
    // Controllers that manage subpanels within the Wizard Dialog.
    //
    private ServerSelectionPanel m_serverPanel;
    private ProjectNamePanel m_namePanel;
    private WorkingFolderPanel m_folderPanel;
    private ChildFoldersPanel m_childPanel;

	//
	// Result reference.
	//
   	private View m_newView = null;

   	//
   	// Constructors
   	//

   	public NewProjectWizard( Frame owner )
   	{
   		this( owner, null, null );
   	}

   	public NewProjectWizard( Frame owner, ServerInfoCollection list, ImageIcon icon )
   	{
   		// The super call gets an empty title, and the real one is set just below;
   		// setButtonsEnabled later swaps it for each step.
   		super( owner, EMPTY_STRING, icon );
   		setTitle( Res.getString( Res.NEW_PROJECT_WIZARD_TITLE ) );
   		initNewProjectWizard( list, icon );
   	}

   	public NewProjectWizard( Dialog owner )
   	{
   		this( owner, null, null );
   	}

   	public NewProjectWizard( Dialog owner, ServerInfoCollection list, ImageIcon icon )
   	{
   		// Same title handling as the Frame constructor.
   		super( owner, EMPTY_STRING, icon );
   		setTitle( Res.getString( Res.NEW_PROJECT_WIZARD_TITLE ) );
   		initNewProjectWizard( list, icon );
   	}

	/**
	*	Pass in a component belonging to an application/dialog.  A reference to the
	*	application/dialog will be passed to the created NewProjectWizard.
	*
	*	@param component that belongs to an application or a dialog.
	*	@return The newly created NewProjectWizard.  If no dialog/frame could be
	*			found, the wizard is created without an owner.
	*/
	public static NewProjectWizard create(	Component component,
											ServerInfoCollection list,
											ImageIcon icon )
	{
		Window top = UIUtil.findWindow(component);
		if (top == null)
		{
			// The casts to Frame are needed because a bare null would match both the Frame and
			// Dialog constructors and not compile.
			return new NewProjectWizard((Frame)null, list, icon);
		}
		if (top instanceof Frame)
		{
			return new NewProjectWizard((Frame)top, list, icon);
		}
		else if (top instanceof Dialog)
		{
			return new NewProjectWizard((Dialog)top, list, icon);
		}
		else
		{
			return new NewProjectWizard((Frame)null, list, icon);
		}
	}

	private void initNewProjectWizard( ServerInfoCollection list,
									   ImageIcon icon )
	{

		//
		// First we must allow the user to select a Server.
		//
		m_serverPanel = new ServerSelectionPanel(this, list, false);
		m_serverPanel.addTreeSelectionListener( new ServerSelectionAction() );
		m_serverPanel.addTreeSelectionMouseListener( new ServerSelectionMouseAction(this) );
        addNextPanel(m_serverPanel);

		//
		// Second step of the process is to request a project name and human
		// description.
		//
        m_namePanel = new ProjectNamePanel( this );
        m_namePanel.addTextKeyListener( new NameKeyAction() );
        m_namePanel.setInitializeListener( new NameInitAction() );
        addNextPanel(m_namePanel);

        //
        // Third step is to choose the principal working folder.
        //
        m_folderPanel = new WorkingFolderPanel( this );
        addNextPanel(m_folderPanel);

        //
        // Fourth step is to choose the working folder structure.  Once path and
        // name are known, the next step is to determine the sub-folders
        // of the principal working folder.
        //
        m_childPanel = new ChildFoldersPanel();
        m_childPanel.setInitializeListener( new InitAction() );
        addNextPanel(m_childPanel);

        setGlassPane( new WaitGlassPane( this ) );
	}

  	//
  	// Functionality
  	//


    public void setButtonsEnabled()
    {
        if(m_currentPanel == 0)
        {
            m_back.setEnabled(false);
        }
        else
        {
            m_back.setEnabled(true);
        }
        // This assumes every card in m_cardPanel is a WizardPanel; any other component fails this
        // cast.
        WizardPanel panel = (WizardPanel) m_cardPanel.getComponent(m_currentPanel);

        if (panel instanceof ServerSelectionPanel )
        {
        	setTitle( Res.getString( Res.NEW_PROJECT_WIZARD_TITLE ) );
        }
        else if ( panel instanceof ProjectNamePanel )
        {
        	setTitle( Res.getString( Res.NEW_PROJECT_WIZARD_PROJECT_TITLE ) );
        }
        else if ( panel instanceof WorkingFolderPanel )
        {
        	setTitle( Res.getString( Res.NEW_PROJECT_WIZARD_WORKING_TITLE ) );
        }
        else if ( panel instanceof ChildFoldersPanel )
        {
        	setTitle( Res.getString( Res.NEW_PROJECT_WIZARD_CHILD_TITLE ) );
        }

        if (panel.isSelectionEnabled())
        {
            // On the last step, Finish takes the place of Next.
            if(m_currentPanel == m_totalPanels -1)
            {
                m_finish.setEnabled(true);
                m_next.setEnabled(false);
                getRootPane().setDefaultButton(m_finish);
            }
            else
            {
                m_next.setEnabled(true);
                m_finish.setEnabled(false);
                getRootPane().setDefaultButton(m_next);
            }
        }
        else
        {
            // When the current step has no valid selection, both Next and Finish are disabled and
            // the text area is cleared.
            m_next.setEnabled(false);
            m_finish.setEnabled(false);
            m_area.setText(EMPTY_STRING);
        }

        // This runs after the checks above, so the last step never offers Next and always makes
        // Finish the default button. The zero-panel case is handled too.
        if ( m_currentPanel == m_totalPanels-1 || m_totalPanels == 0 )
        {
            m_next.setEnabled(false);
            getRootPane().setDefaultButton(m_finish);
        }
    }


    /**
     * Get the server description of the selected topmost parent server.
     */
	public String getServerName()
	{
		ServerInfo info = m_serverPanel.getTopParentServerInfoSelection();
		// With no server selected, this returns an empty string, never null.
		return ( info == null )
			   ? EMPTY_STRING
			   : info.getDescription();
	}

	/**
	* Accessor method for the View created by this wizard.  Users should
	* expect that this value will be valid if the wizard has been dismissed
	* because of the "finish" button being pressed.  Otherwise the value
	* may be undefined.
	*/
	public View getNewView()
	{
		return m_newView;
	}

 	//
	// Functionality
	//

	/**
	*	Invoked after the user has clicked on the Finish button.  Creates the
	*	new project from the wizard's input and keeps its refreshed default view.
	*	On failure the error is reported and false is returned.
	*/
	protected boolean validateAndOperate()
	{
		try
		{
            Server server = m_serverPanel.getSelectedNodesServer();
			Project proj = ProjectModel.createNewProject(
							server,
							m_namePanel.getProjectName(),
           					m_namePanel.getProjectDescription(),
           					m_folderPanel.getWorkingFolder(),
           					createNodeDescription( m_childPanel.getCompleteTree() )
           					);
			// m_newView is only assigned here, after the project is created. If creation fails, it
			// keeps its previous value, which starts as null.
			m_newView = SDKTypedResourceUtils.getRefreshedDefaultView( proj );
			return true;
		}
		catch( Exception exc )
		{
			// Any exception from creation or refresh is reported here, with this wizard as the
			// parent, and false tells the caller the operation failed.
			ErrorHandlerImpl handle = new ErrorHandlerImpl( this );
			handle.handleError(	null,
								null,
								exc,
								this,
								null,
								0,
								0,
								1
								);
			return false;
		}
	}

	public void disconnectServers( Server[] servers )
	{
		m_serverPanel.disconnectServers( servers );
	}

    /**
     * The root description has a null parent and is named after the root tree node. The whole tree
     * is copied recursively, so recursion depth matches tree depth.
     */
    private NodeDescription createNodeDescription( DefaultMutableTreeNode node )
    {
        NodeDescription parent = new NodeDescription( null, node.toString(), node );
        buildDerivedNodes( node, parent );
        return parent;
    }

    private void buildDerivedNodes( DefaultMutableTreeNode node,
                                    NodeDescription parent )
    {

        // A node with no children adds nothing, so leaf folders end the recursion.
        for( int i = 0; i < node.getChildCount(); i++ )
        {
            String nodeName = node.getChildAt( i ).toString();
            NodeDescription nd =
                new NodeDescription( parent, nodeName, (DefaultMutableTreeNode) node.getChildAt( i ) );
            parent.addChild( nd );
            buildDerivedNodes( (DefaultMutableTreeNode) node.getChildAt( i ),
                               nd );
        }
    }

	//
	// Action listeners for the various panels that can activate the Next/Finish.
	//
    private class NameKeyAction extends KeyAdapter
    {
        public NameKeyAction()
        {

        }

        /**
         * Invoked when a key has been typed.
         * See the class description for {@link KeyEvent} for a definition of
         * a key typed event.
         */
        public void keyTyped(KeyEvent e)
        {
			// The same check runs on typed, pressed and released events, so Next follows the name
			// field before and after the text changes.
			if (m_namePanel.isSelectionEnabled())
			{
   	            m_next.setEnabled(true);
				getRootPane().setDefaultButton(m_next);
			}
   	        else
       	    {
           	    m_next.setEnabled(false);
           	 }

        }

        /**
         * Invoked when a key has been pressed.
         * See the class description for {@link KeyEvent} for a definition of
         * a key pressed event.
         */
        public void keyPressed(KeyEvent e)
        {
			if (m_namePanel.isSelectionEnabled())
			{
   	            m_next.setEnabled(true);
				getRootPane().setDefaultButton(m_next);
			}
   	        else
       	    {
           	    m_next.setEnabled(false);
           	}

		}

        /**
         * Invoked when a key has been released.
         * See the class description for {@link KeyEvent} for a definition of
         * a key released event.
         */
        public void keyReleased(KeyEvent e)
        {
        	if (m_namePanel.isSelectionEnabled())
        	{
        		m_next.setEnabled(true);
				getRootPane().setDefaultButton(m_next);
        	}
        	else
        	{
        		m_next.setEnabled(false);
			}
		}
    }

    private class ServerSelectionAction implements TreeSelectionListener
    {
        public ServerSelectionAction()
        {
        }

        /**
         * Called whenever the value of the selection changes.
         * @param e the event that characterizes the change.
         */
        public void valueChanged(TreeSelectionEvent e)
        {
       	    // The server step is never the last one, so Finish stays disabled whether or not a
       	    // server is selected.
       	    if (m_serverPanel.isSelectionEnabled())
       	    {
       	    	m_next.setEnabled(true);
       	    	m_finish.setEnabled(false);
				getRootPane().setDefaultButton(m_next);
       	    }
       	    else
       	    {
       	    	m_next.setEnabled(false);
       	    	m_finish.setEnabled(false);
       	    	m_area.setText(EMPTY_STRING);
           }
		}
    }

    private class InitAction extends AbstractAction
    {
    	public InitAction()
    	{
  			super( INITIALIZE_COMMAND );
       	}

    	/**
    	* Fills the child folder panel from the chosen working folder and
    	* project name.
    	*/
    	public void actionPerformed( ActionEvent e )
    	{
    		String folder = m_folderPanel.getWorkingFolder();
    		String name = m_namePanel.getProjectName();
    		// The child folder list is rebuilt each time this step initializes, from the current
    		// working folder and project name.
    		m_childPanel.updateChildFoldersList( null, name, folder );
    	}
	}

    private class NameInitAction extends AbstractAction
    {
    	public NameInitAction()
    	{
  			super( INITIALIZE_COMMAND );
       	}

    	public void actionPerformed( ActionEvent e )
    	{
    		Server server = m_serverPanel.getSelectedNodesServer();
   			// With no server selected, the name panel keeps whatever server it was given before.
   			if (server != null)
   			{
       			m_namePanel.setServer(server);
       		}
    	}
	}

	private class ServerSelectionMouseAction extends MouseAdapter
	{
		/**
		 * This holds the wizard that registered the listener; the only caller passes the enclosing
		 * wizard.
		 */
		private NewProjectWizard m_actor = null;

		public ServerSelectionMouseAction( NewProjectWizard actor )
		{
			m_actor = actor;
		}
		public void mouseClicked(MouseEvent e)
		{
			if ( UIUtil.isDoubleClick(e) )
			{
				// doClick goes through the button model, so a double-click does nothing while Next
				// is disabled. It acts as Next only once the selection has been accepted.
				m_actor.getNextButton().doClick();
			}
		}
	}
}
