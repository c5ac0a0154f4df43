/*
 * Drives a multi-page dialog that collects the settings for a new child of an existing view and
 * then creates it. Pages are built once in initNewViewWizard, and the view type picked on the
 * first page adds or removes the folder, type-selection and configuration pages through
 * updateCardPanel. Listeners on the name field and the folder tree keep the Next and Finish
 * buttons in step with each page. On finish, validateAndOperate runs doItemAction under a progress
 * meter; that method reads every page, builds the view and stores it for getNewView. When no view
 * is passed in, no pages are created.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.action.OperationControl;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.WaitGlassPane;
import com.caltalix.cylavan.gui.wizard.ViewBaseConfigPanel;
import com.caltalix.cylavan.gui.wizard.ViewFolderPanel;
import com.caltalix.cylavan.gui.wizard.ViewTypePanel;
import com.caltalix.cylavan.gui.wizard.ViewWorkingFolderPanel;
import com.caltalix.cylavan.gui.wizard.WizardPanel;
import com.cylavan.Folder;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** Implements the New View Wizard.  */
public class NewViewWizard
    extends WizardDialog
{
    /**
     * Action command name given to FolderInitAction.
     */
    static private final String  INITIALIZE_COMMAND  = "initialize"; //$NON-NLS-1$
    static private final String  EMPTY_STRING        = ""; //$NON-NLS-1$

    /**
     * Parent view the new view is derived from; it is set only when a non-null view reaches a
     * constructor.
     */
    private View                 m_view;
    private ViewTypePanel        m_typePanel;
    private ViewFolderPanel      m_folderPanel;
    private ViewWorkingFolderPanel  m_workingPanel;
    private VarianceViewPanel    m_variancePanel;
    private ViewBaseConfigPanel  m_configPanel;
    /**
     * Stays null until doItemAction finishes without an exception, so callers can tell whether a
     * view was made.
     */
    private View                 m_newView = null;


    public NewViewWizard( Frame parent )
    {
        this( parent, null );
    }


    public NewViewWizard( Frame parent, View view )
    {
        super( parent, EMPTY_STRING, null );
        // The super call gets an empty title; the localized title is set here and later replaced
        // per page by setButtonsEnabled.
        setTitle( Res.getString( Res.NEW_VIEW_WIZARD_TITLE ) );

        // With a null view no pages are built, so the wizard has nothing to show.
        if ( view != null )
            initNewViewWizard( view );
    }


    public NewViewWizard( Dialog parent )
    {
        this( parent, null );
    }


    public NewViewWizard( Dialog parent, View view )
    {
        super( parent, EMPTY_STRING, null );
        setTitle( Res.getString( Res.NEW_VIEW_WIZARD_TITLE ) );

        if ( view != null )
            initNewViewWizard( view );
    }


    /**
     * Picks the constructor that matches the window holding parent, so the wizard is owned by that
     * Frame or Dialog; with no window, or a window of another kind, it gets no owner.
     */
    public static NewViewWizard create( Component parent, View view )
    {
        Window window = UIUtil.findWindow( parent );

        if ( window == null )
            return new NewViewWizard( (Frame)null, view );
        else if ( window instanceof Frame )
            return new NewViewWizard( (Frame)window, view );
        else if ( window instanceof Dialog )
            return new NewViewWizard( (Dialog)window, view );
        else
            return new NewViewWizard( (Frame)null, view );
    }


    private void initNewViewWizard( View view )
    {
        m_view = view;

        // Servers with the newer feature set get a taller page area, 475 instead of 450 pixels.
        if ( m_view.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
            m_cardPanel.setPreferredSize( new Dimension( 400, 475 ) );
        else
            m_cardPanel.setPreferredSize( new Dimension( 400, 450 ) );

        // Pages are added in the order type (0), folder (1), working folder (2), type selection
        // (3), configuration (4); updateCardPanel relies on these positions when it puts pages
        // back.
        m_typePanel = new ViewTypePanel( this );
        m_typePanel.setParentView( m_view );
        m_typePanel.addTextKeyListener( new NameKeyAction() );
        // The same handler serves both type changes and the panel's initialization, so the page
        // set already matches the first type shown.
        m_typePanel.addActionListener( new ViewTypeChangedAction() );
        m_typePanel.setInitializeListener( new ViewTypeChangedAction() );
        addNextPanel( m_typePanel );

        Folder rootFolder = m_view.getRootFolder();
        m_folderPanel = new ViewFolderPanel( this, rootFolder );
        m_folderPanel.addTreeSelectionListener( new FolderSelectionAction() );
        // The tree starts on the root so that a selection exists; FolderSelectionAction then stops
        // it from becoming empty.
        m_folderPanel.setSelectedFolder( rootFolder );
        addNextPanel( m_folderPanel );

        m_workingPanel = new ViewWorkingFolderPanel( this, m_view );
        // Fills the working-folder page from whatever folder the previous page has selected.
        m_workingPanel.setInitializeListener( new FolderInitAction() );
        addNextPanel( m_workingPanel );

        m_variancePanel = new VarianceViewPanel( m_view );
        addNextPanel( m_variancePanel );

        m_configPanel = new ViewBaseConfigPanel( this, m_view );
        // Choosing a configuration is offered only when the parent view is writable and its
        // configuration is at tip.
        m_configPanel.setConfigEnabled( !m_view.isReadOnly() && m_view.getConfiguration().isTip() );
        addNextPanel( m_configPanel );

        setGlassPane( new WaitGlassPane( this ) );
    }


    /**
     * Called for the current page to set the title and the Back, Next and Finish buttons; the
     * page's isSelectionEnabled decides whether moving on is allowed.
     */
    public void setButtonsEnabled()
    {
        if ( m_currentPanel == 0 )
            m_back.setEnabled( false );
        else
            m_back.setEnabled( true );

        WizardPanel panel = (WizardPanel)m_cardPanel.getComponent( m_currentPanel );
        if ( panel instanceof ViewTypePanel )
            setTitle( Res.getString( Res.NEW_VIEW_WIZARD_TITLE ) );
        else if ( panel instanceof ViewFolderPanel )
            setTitle( Res.getString( Res.NEW_VIEW_WIZARD_FOLDER_TITLE ) );
        else if ( panel instanceof ViewWorkingFolderPanel )
            setTitle( Res.getString( Res.NEW_VIEW_WIZARD_WORKING_TITLE ) );
        else if ( panel instanceof VarianceViewPanel )
            setTitle( Res.getString( Res.NEW_VIEW_WIZARD_SELECT_TYPES_TITLE ) );
        else if ( panel instanceof ViewBaseConfigPanel )
            setTitle( Res.getString( Res.NEW_VIEW_WIZARD_CONFIGURATION_TITLE ) );

        // For example, with 5 pages and the current page at index 4 and selection enabled, Finish
        // becomes active and default while Next is disabled; with selection disabled both stay off
        // and the text area is cleared.
        if ( panel.isSelectionEnabled() )
        {
            if ( m_currentPanel == m_totalPanels -1 )
            {
                m_finish.setEnabled( true );
                m_next.setEnabled( false );
                getRootPane().setDefaultButton( m_finish );
            }
            else
            {
                m_next.setEnabled( true );
                m_finish.setEnabled( false );
                getRootPane().setDefaultButton( m_next );
            }
        }
        else
        {
            m_next.setEnabled( false );
            m_finish.setEnabled( false );
            m_area.setText( EMPTY_STRING );
        }

        // Whatever the branch above did, Next is never left enabled on the last page or when there
        // are no pages.
        if ( (m_currentPanel == m_totalPanels -1) || (m_totalPanels == 0) )
        {
            m_next.setEnabled( false );
            getRootPane().setDefaultButton( m_finish );
        }
    }


    /**
     * Brings the page set in line with the chosen type. For example, NON_DERIVED removes the
     * folder, type-selection and configuration pages, leaving the type and working-folder pages;
     * BRANCH_ALL keeps all five. The has-flags are read once before any change, which is fine
     * because each page is handled on its own.
     */
    private void updateCardPanel()
    {
        boolean hasFolderPanel = cardPanelContains( m_folderPanel );
        boolean hasConfigPanel = cardPanelContains( m_configPanel );
        boolean hasVariantPanel= cardPanelContains( m_variancePanel );

        if ( m_typePanel.getViewType() == ViewTypePanel.NON_DERIVED )
        {
            if ( hasFolderPanel )
                removeCardPanel( m_folderPanel );
        }
        else
        {
            // This is reinserted at index 1, before the type-selection page goes in at 3; that
            // page is only added for types that also keep the folder page, so index 3 counts the
            // folder page.
            if ( !hasFolderPanel )
                addCardPanel( m_folderPanel, 1 );
        }

        if ( selectionSupportsLimitedTypeViews() )
        {
            if ( !hasVariantPanel )
                addCardPanel( m_variancePanel, 3 ); // Just after the working folder panel
        }
        else
        {
            if ( hasVariantPanel )
                removeCardPanel( m_variancePanel );
        }

        if ( (m_typePanel.getViewType() == ViewTypePanel.READ_ONLY) ||
             (m_typePanel.getViewType() == ViewTypePanel.BRANCH_ALL) ||
             (m_typePanel.getViewType() == ViewTypePanel.BRANCH_NONE) )
        {
            // Appended, so the configuration page always ends up last.
            if ( !hasConfigPanel )
                addNextPanel( m_configPanel );

            // With BRANCH_ALL the tip option on the configuration page is turned off; READ_ONLY
            // and BRANCH_NONE keep it.
            m_configPanel.setTipConfigEnabled( m_typePanel.getViewType() != ViewTypePanel.BRANCH_ALL );
        }
        else
        {
            if ( hasConfigPanel )
                removeCardPanel( m_configPanel );
        }
    }


    public View getNewView()
    {
        return m_newView;
    }


    /**
     * True for every type except READ_ONLY, NON_DERIVED and REFERENCE; the true types get the
     * type-selection page and create the view through the share-items calls.
     */
    private boolean selectionSupportsLimitedTypeViews()
    {
        return (m_typePanel.getViewType() != ViewTypePanel.READ_ONLY) &&
               (m_typePanel.getViewType() != ViewTypePanel.NON_DERIVED) &&
               (m_typePanel.getViewType() != ViewTypePanel.REFERENCE);
    }


    /**
     * Creates a progress meter over the focused component and passes it the runner that calls
     * doItemAction, then returns what the runner stored in validateAndOperateResult.
     */
    protected boolean validateAndOperate()
    {
        Component parent = getFocusOwner(); 
        m_progress = DialogUtils.createProgressMeter( parent, false );
        Runnable runner = new Runnable()
                                {

                                    public void run()
                                    {
                                        try
                                        {
                                            // The outcome goes through a field because an
                                            // anonymous Runnable cannot return a value.
                                            validateAndOperateResult = doItemAction();
                                        }
                                        catch( Throwable t )
                                        {
                                            ErrorHandlerImpl errorHandler = new ErrorHandlerImpl( NewViewWizard.this );
                                            errorHandler.handleError( null, null, t, null, null, 0, 0, 1 );
                                        }
                                        finally
                                        {
                                            // The meter is closed and cleared whether the action
                                            // succeeded or threw, so the next call starts with a
                                            // new one.
                                            if( m_progress != null )
                                            {
                                                final OperationControl control = m_progress;
                                                if( control != null )
                                                {
                                                    control.done();

                                                }
                                                m_progress = null;
                                            }
                                        }
                                    }

                                };

        m_progress.setSubTitle( Res.getString( Res.CREATING_NEW_VIEW ) );
        m_progress.start( Res.getString( Res.CREATING_NEW_VIEW ), -1, runner );

        return validateAndOperateResult;
    }

    /**
     * Reads every page, builds the new view, commits it with update and records it in m_newView;
     * any exception is reported in a dialog owned by the wizard, and false is returned.
     */
    private boolean doItemAction()
    {
        try
        {
            String name = m_typePanel.getViewName();
            String description = m_typePanel.getViewDescription();
            Folder rootFolder = null;
            if( m_typePanel.getViewType() != ViewTypePanel.NON_DERIVED )
            {
                rootFolder = m_folderPanel.getSelectedFolder();
            }
            else
            {
                // A NON_DERIVED view has no folder page, so a new Folder on the parent's server is
                // used as the root.
                rootFolder = new Folder( m_view.getServer() );
            }

            String wf = m_workingPanel.getWorkingFolder();

            ViewConfiguration configuration;
            // These are the same three types that keep the configuration page in updateCardPanel;
            // all other types get a tip configuration.
            if( (m_typePanel.getViewType() == ViewTypePanel.READ_ONLY) || (m_typePanel.getViewType() == ViewTypePanel.BRANCH_ALL)
                    || (m_typePanel.getViewType() == ViewTypePanel.BRANCH_NONE) )
            {
                configuration = m_configPanel.getViewConfiguration();
            }
            else
            {
                configuration = ViewConfiguration.createTip();
            }

            // Automatic merging is asked for only by the two BRANCH_ALL types.
            boolean autoMerge = (m_typePanel.getViewType() == ViewTypePanel.BRANCH_ALL)
                                || (m_typePanel.getViewType() == ViewTypePanel.BRANCH_ALL_FLOAT);

            View v = null;
            if( selectionSupportsLimitedTypeViews() )
            {
                com.cylavan.Type[] types = m_variancePanel.getSelectedTypes();
                // With an empty selection the view is made to share no items instead of being
                // given an empty collection.
                if( types.length > 0 )
                {
                    v = m_view.createChildViewShareTheseItems( name, description, rootFolder, wf,
                                                               configuration, autoMerge, new TypeCollection( types ) );
                }
                else
                {
                    v = m_view.createChildViewShareNoItems( name, description, rootFolder, wf, configuration, autoMerge );
                }
            }
            else
            {
                // Only READ_ONLY, NON_DERIVED and REFERENCE reach this branch: NON_DERIVED gives
                // isVariant true, READ_ONLY gives isReadOnly true, and REFERENCE gives both false.
                boolean isVariant = m_typePanel.getViewType() == ViewTypePanel.NON_DERIVED
                                    || m_typePanel.getViewType() == ViewTypePanel.BRANCH_ALL
                                    || m_typePanel.getViewType() == ViewTypePanel.BRANCH_ALL_FLOAT
                                    || m_typePanel.getViewType() == ViewTypePanel.BRANCH_NONE;
                boolean isReadOnly = m_typePanel.getViewType() == ViewTypePanel.READ_ONLY;
                v = new View( m_view, isVariant, isReadOnly, name, description, rootFolder, wf, configuration, autoMerge );
            }

            // A null usage code leaves the view's type as it was created.
            View.ViewType usage = m_typePanel.getViewUsageCode();
            if( usage != null )
            {
                v.setViewType( usage );
            }

            // The usage type is set before update so that update sees it; m_newView is assigned
            // only when update returns without throwing.
            v.update();

            m_newView = v;

            return true;
        }
        catch( Throwable t )
        {
            // On failure m_newView keeps its earlier value, so getNewView does not return a
            // half-built view.
            ErrorHandlerImpl errorHandler = new ErrorHandlerImpl( NewViewWizard.this );
            errorHandler.handleError( null, null, t, null, null, 0, 0, 1 );
            return false;
        }
    }


    /** The View View action used to process the view type change */
    private class ViewTypeChangedAction implements ActionListener
    {
        /**
         * Runs each time the type panel reports a change, so the page list always follows the
         * current type.
         */
        public void actionPerformed( ActionEvent e )
        {
            updateCardPanel();
        }
    }

    /**
     * Progress meter for the running create step; validateAndOperate and its runner share it, and
     * the runner clears it when done.
     */
    private OperationControl m_progress        = null;
    /**
     * Result written by the runner and returned by validateAndOperate; it starts as false.
     */
    private boolean          validateAndOperateResult     = false;

    /** Action for processing the selection of folders in the folder tree. */
    private class FolderSelectionAction implements TreeSelectionListener
    {
        public void valueChanged( TreeSelectionEvent e )
        {
            // Do not permit the tree selection to be cleared.
            TreeSelectionModel model = m_folderPanel.getTree().getSelectionModel();
            TreePath selectionPath = model.getSelectionPath();

            // An empty selection is undone by selecting the previous lead path again; the buttons
            // are left alone because that selection fires this listener again with a non-null
            // path.
            if ( selectionPath == null )
            {
                model.setSelectionPath( e.getOldLeadSelectionPath() );
                return;
            }

            // The buttons are set by the same rule as setButtonsEnabled, but Finish always stays
            // off because the folder page is never the last one.
            if ( m_folderPanel.isSelectionEnabled() )
            {
                m_next.setEnabled( true );
                m_finish.setEnabled( false );
                getRootPane().setDefaultButton( m_next );
            }
            else
            {
                m_next.setEnabled( false );
                m_finish.setEnabled( false );
                m_area.setText( "" ); //$NON-NLS-1$
            }
        }
    }

    /** Action for handling key events in the name field. */
    private class NameKeyAction extends KeyAdapter
    {
        /**
         * All three key handlers run the same check, so after every press, type and release Next
         * reflects whether the type panel now allows moving on.
         */
        public void keyTyped( KeyEvent e )
        {
            if ( m_typePanel.isSelectionEnabled() )
            {
                m_next.setEnabled( true );
                getRootPane().setDefaultButton( m_next );
            }
            else
            {
                m_next.setEnabled( false );
            }
        }

        public void keyPressed( KeyEvent e )
        {
            if ( m_typePanel.isSelectionEnabled() )
            {
                m_next.setEnabled( true );
                getRootPane().setDefaultButton( m_next );
            }
            else
            {
                m_next.setEnabled( false );
            }
        }

        public void keyReleased( KeyEvent e )
        {
            if ( m_typePanel.isSelectionEnabled() )
            {
                m_next.setEnabled( true );
                getRootPane().setDefaultButton( m_next );
            }
            else
            {
                m_next.setEnabled( false );
            }
        }
    }

    /** Action for initializing the working folder panel from the selected folder. */
    private class FolderInitAction extends AbstractAction
    {
        public FolderInitAction()
        {
            super( INITIALIZE_COMMAND );
        }

        /**
         * Copies the selected folder's path and the folder itself into the working-folder page,
         * and makes that page read-only when the type is READ_ONLY.
         */
        public void actionPerformed( ActionEvent e )
        {
            Folder selected = m_folderPanel.getSelectedFolder();

            m_workingPanel.setWorkingPath( selected.getPath() );
            m_workingPanel.setParentFolder( selected );
            m_workingPanel.setReadOnly( m_typePanel.getViewType() == ViewTypePanel.READ_ONLY );
        }
    }
}
