package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.WaitGlassPane;
import com.caltalix.cylavan.gui.wizard.ServerSelectionPanel;
import com.caltalix.cylavan.gui.wizard.WizardPanel;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* A wizard to open a project and view.
*/
public class OpenProjectWizard extends WizardDialog
{
    /**
    * Command key for Initialize button.
    */
    private static final String INITIALIZE_COMMAND = "initialize";

    /**
     * Used as the initial title before the resource title is set, and to clear the note area.
     */
    private static final String EMPTY_STRING = "";
    
    /**
    * A string with a single blank space character.
    */
    private static final String EMPTY_ONE_SPACE_STRING = " ";
    
    /**
    * The server selection panel.
    */
    private ServerSelectionPanel m_serverPanel;
    
    /**
    * The view selection panel.
    */
    private ViewSelectionPanel m_viewPanel;

    /**
     * Stays null until Finish picks a view, and stays at its last value if the server panel has no
     * project selected.
     */
    private View m_selectedView = null;
    
    /**
    * Creates this wizard.
    */
    public OpenProjectWizard(Frame owner)
    {
        this(owner, null, null);
    }

    /**
    * Creates this wizard.
    */
    public OpenProjectWizard(Dialog owner)
    {
        this(owner, null, null);
    }

    /**
    * Creates this wizard.
    */
    public OpenProjectWizard(Frame owner, ServerInfoCollection list, ImageIcon icon)
    {
        // The superclass receives an empty title; the real one is set right after.
        super(owner, EMPTY_STRING, icon);
        setTitle(Res.getString(Res.OPEN_PROJECT_WIZARD_TITLE));
        initOpenProjectWizard(list, icon);
    }

    /**
    * Creates this wizard.
    */
    public OpenProjectWizard(Dialog owner, ServerInfoCollection list, ImageIcon icon)
    {
        super(owner, EMPTY_STRING, icon);
        setTitle(Res.getString(Res.OPEN_PROJECT_WIZARD_TITLE));
        initOpenProjectWizard(list, icon);
    }

    /**
     * Creates a new OpenProjectWizard window that could be shown on top of the
     * given component. This method figures out the proper Frame or Dialog
     * owner window to pass to its constructor.
     */
    public static OpenProjectWizard create(Component component, ServerInfoCollection list, ImageIcon icon)
    {
        // The owner type decides which constructor is used. A missing window, or one that is
        // neither a Frame nor a Dialog, gives an unowned wizard.
        Window top = UIUtil.findWindow(component);
        if (top == null)
        {
            return new OpenProjectWizard((Frame) null, list, icon);
        }
        else
        {
            if (top instanceof Frame)
            {
                return new OpenProjectWizard((Frame) top, list, icon);
            }
            else if (top instanceof Dialog)
            {
                return new OpenProjectWizard((Dialog) top, list, icon);
            }
        }
        
        // Default answer
        return new OpenProjectWizard((Frame) null, list, icon);
    }
    
    /**
    * Initializes the server/view wizard.
    */
    public void initOpenProjectWizard(ServerInfoCollection list, ImageIcon icon)
    {
        // Create server selection panel and add it to the wizard
        m_serverPanel = new ServerSelectionPanel(this, list);
        // The server panel is added first, so it is panel 0.
        m_serverPanel.addTreeSelectionListener(new ServerSelectionAction());
        m_serverPanel.addTreeSelectionMouseListener(new SelectionMouseAction(this));
        addNextPanel(m_serverPanel);        

        // Create view selection panel and add it to the wizard
        m_viewPanel = new ViewSelectionPanel(null);
        m_viewPanel.addTreeSelectionListener(new ViewSelectionAction());
        // True makes a double-click in the view tree press Finish instead of Next.
        m_viewPanel.addTreeSelectionMouseListener(new SelectionMouseAction(this, true));
        m_viewPanel.setInitializeListener(new ViewInitializeAction());
        // The view panel is added second, so it is the last panel, index 1.
        addNextPanel(m_viewPanel);
        
        // Install a glass pane that can overlay a wait cursor.
        setGlassPane(new WaitGlassPane(this));
    }
    
    /**
    * Depending upon what is currently shown, the buttons can have different
    * states. Examine and adjust the settings for the buttons as well
    * as what options are presented.
    */
    public void setButtonsEnabled()
    {
        // By default, we can't go back on the first panel.
        if (m_currentPanel == 0)
        {
            m_back.setEnabled(false);
        }
        else
        {
            m_back.setEnabled(true);
        }
        
        // Card panel children follow the order panels were added, so the current index maps
        // straight to a WizardPanel.
        WizardPanel panel = (WizardPanel) m_cardPanel.getComponent(m_currentPanel);
        
        if (panel instanceof ServerSelectionPanel)
        {
            setTitle(Res.getString(Res.OPEN_PROJECT_WIZARD_TITLE));
        }
        else if (panel instanceof ViewSelectionPanel)
        {
            setTitle(Res.getString(Res.OPEN_PROJECT_WIZARD_SELECT_TITLE));
        }

        // Enable next/finish only if the panel has a usable selection.
        if (panel.isSelectionEnabled())
        {
            // The state of the selection affects the next/finish button
            m_next.setEnabled(true);
            // Finish is allowed on the server panel too; it then opens the project's default view.
            m_finish.setEnabled(true);
            getRootPane().setDefaultButton(m_next);
            if (panel instanceof ServerSelectionPanel)
            {
                m_area.setText(Res.getString(Res.CLICK_FINISH_OPEN_PROJECT_NOTE));
            }
            else if (panel instanceof ViewSelectionPanel)
            {
                m_area.setText(Res.getString(Res.CLICK_FINISH_OPEN_VIEW_NOTE));
            }
        }
        else
        {
            m_next.setEnabled(false);
            m_finish.setEnabled(false);
            m_area.setText(EMPTY_STRING);
        }
        
        ////
        // If we are at the end, or there is no panel, then go to the finish button
        ////
        if ((m_currentPanel == (m_totalPanels - 1)) || (m_totalPanels == 0))
        {
            // This block runs last so it overrides the Next state and the default button set
            // above. On the last panel Enter always targets Finish.
            m_next.setEnabled(false);
            getRootPane().setDefaultButton(m_finish);
        }
    }
    
    /**
    * These functions are for the controller to pull out wizard results once user presses Finish
    * and the wizard closes itself.
    */
    public String getServerName()
    {
        // Returns null when no server is selected.
        ServerInfo info = m_serverPanel.getTopParentServerInfoSelection();

        return (info == null) ? null : info.getDescription();
    }

    public View getSelectedView() 
    {
        return m_selectedView;
    }

    /**
     * Always returns true. The server panel yields the selected project's refreshed default view,
     * the view panel its explicitly selected view.
     */
    protected boolean validateAndOperate()
    {
        // Reload the active view frame if it is out of date.
        reloadActiveViewInternalFrame();

        // Do the op if the user selected a project or view.
        WizardPanel panel = (WizardPanel)m_cardPanel.getComponent(m_currentPanel);
        if (panel instanceof ServerSelectionPanel)
        {
            Project proj = m_serverPanel.getSelectedProject();
            if ( proj != null ) 
            {
                m_selectedView = SDKTypedResourceUtils.getRefreshedDefaultView(proj);
            }
        }
        else if (panel instanceof ViewSelectionPanel)
        {
            m_selectedView = m_viewPanel.getSelectedView();
        }

        return true;
    }

    protected void doCancelAction()
    {
        super.doCancelAction();

        // The active view frame is reloaded after cancelling as well, just as on Finish.
        reloadActiveViewInternalFrame();
    }

    private void reloadActiveViewInternalFrame()
    {
        // Do a manual reload of contents if one is displayed that needs it.
        CylaVanFrame mainFrame = CylaVanFrame.getActiveFrame();
        // Only the selected view frame is checked, and it is reloaded only if it reports needing
        // it.
        ViewInternalFrame activeVIF = mainFrame.getSelectedViewFrame();
        if ( activeVIF != null )
        {
            if ( activeVIF.needsReload() )
            {
                mainFrame.reloadOutOfDateFrame(activeVIF);
            }
        }

    }

    /**
    * Private class for responding to tree selection events in the server
    * panel. When a tree node is selected, the button state is updated.
    */
    private class ServerSelectionAction implements TreeSelectionListener
    {
        public ServerSelectionAction() {}
        
        public void valueChanged(TreeSelectionEvent e)
        {
            // Mirrors the server-panel branch of setButtonsEnabled so the buttons follow the
            // selection as it changes.
            if (m_serverPanel.isSelectionEnabled())
            {
                m_next.setEnabled(true);
                m_finish.setEnabled(true);
                getRootPane().setDefaultButton(m_next);
                m_area.setText(Res.getString(Res.CLICK_FINISH_OPEN_PROJECT_NOTE));
            }
            else
            {
                m_next.setEnabled(false);
                m_finish.setEnabled(false);
                m_area.setText(EMPTY_STRING);
            }
        }
    }
    
    /**
    * Private class for responding to tree selection events in the view
    * panel. When a tree node is selected, the button state is updated.
    */
    private class ViewSelectionAction implements TreeSelectionListener
    {
        public ViewSelectionAction() {}

        public void valueChanged(TreeSelectionEvent e)
        {
            TreeSelectionModel model = m_viewPanel.getTree().getSelectionModel();
            TreePath path = model.getSelectionPath();
            // An empty selection is undone by restoring the previous lead path. Setting it fires
            // this listener again with a non-null path.
            if (path == null)
            {
                // Restore the last selection so the user always has one here.
                model.setSelectionPath(e.getOldLeadSelectionPath());
                return;
            }
            
            if (m_viewPanel.isSelectionEnabled())
            {
                // Next is left alone here because the view panel is the last one, where
                // setButtonsEnabled keeps Next disabled.
                m_finish.setEnabled(true);
                getRootPane().setDefaultButton(m_finish);
                m_area.setText(Res.getString(Res.CLICK_FINISH_OPEN_VIEW_NOTE));                
                // The panel fields are reset on every valid selection change as well as on an
                // invalid one.
                m_viewPanel.resetFields();
            }
            else
            {
                m_next.setEnabled(false);
                m_finish.setEnabled(false);
                m_area.setText(EMPTY_STRING);
                m_viewPanel.resetFields();
            }
        }
    }

    /**
    * Private class for responding to view initalize button.
    */
    private class ViewInitializeAction extends AbstractAction
    {
        public ViewInitializeAction() 
        { 
            // INITIALIZE_COMMAND becomes the action's name.
            super(INITIALIZE_COMMAND);
        }

        public void actionPerformed(ActionEvent e)
        {
            // Fills the view list from the default view of the project picked on the server panel.
            // With no project or no default view the list is left unchanged.
            Project proj = m_serverPanel.getSelectedProject();
            if ( proj != null ) 
            {
                View def = SDKTypedResourceUtils.getRefreshedDefaultView(proj);
                if ( def != null )
                {
                    m_viewPanel.updateViewList( def );
                }
            }
        }
    }

    public static void warnNoAccessRights(Component comp)
    {
        ErrorHandlerImpl h = new ErrorHandlerImpl(comp);
        // Static so callers can report missing access rights without a wizard instance; the
        // handler is parented to comp.
        h.handleMessage(null, Res.getString(Res.NO_ACCESS_RIGHTS_ERROR_MSG), null, 0, 0, 0);
    }

    public void disconnectServers(Server[] servers)
    {
        m_serverPanel.disconnectServers(servers);
    }

    /**
    * Private class for implementing mouse listeners on the server and view selection panels.
    * A double-click in the server selection tree mimics the "Next" button; a double-click
    * in the view selection tree mimics the "Finish" button.
    */
    private class SelectionMouseAction extends MouseAdapter
    {
        /**
         * The wizard whose Next or Finish button a double-click presses.
         */
        private OpenProjectWizard m_actor = null;
        
        // distinguishes between server / view panels
        private boolean isView = false;

        /**
        * Create a new instance with a reference to the wizard so it 
        * can cause state transitions on it as necessary.
        */
        public SelectionMouseAction(OpenProjectWizard actor)
        {
            m_actor = actor;
        }
        
        /**
         * Create a new instance that, when is_view is true, performs the
         * Finish action on a double-click instead of Next.
         * @param actor OpenProjectWizard
         * @param is_view boolean
         */
        public SelectionMouseAction(OpenProjectWizard actor, boolean is_view)
        {
        	m_actor = actor;
        	isView = is_view;
        }

        /**
        * Progress the wizard when a double-click occurs.
        */
         public void mouseClicked(MouseEvent e)
        {
            // doClick does nothing on a disabled button, so a double-click without a usable
            // selection does not advance the wizard.
            if (UIUtil.isDoubleClick(e))    // Make sure we got a double click to act on.
            {
                // Have the wizard click Next or Finish, depending on where the click came from.
                if (isView)
                {
                	m_actor.getFinishButton().doClick();
                }
                else
                {
                	m_actor.getNextButton().doClick();
                }                
            }
        }
    }
}
