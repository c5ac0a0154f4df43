/*
 * Drives a four-step modal wizard that creates a folder, optionally with a tree of child folders,
 * under a chosen parent: pick the parent, enter the name and working folder, define the children,
 * then review. initNewFolderWizard builds the panels and gives each later panel an initializer
 * action that pulls state from the earlier ones. The parent selection feeds the name panel, the
 * name and parent feed the child panel, and the child tree feeds the review panel. The resolved
 * working folder is kept in m_workingFolder between the child step and validateAndOperate, which
 * hands everything to FolderModel.createNewFolder and keeps the result for getNewFolder. Button
 * enablement and window titles follow each panel's isSelectionEnabled state.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.FolderModel;
import com.borland.cylavan.gui.model.NodeDescription;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.WizardDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.WaitGlassPane;
import com.caltalix.cylavan.gui.wizard.FolderNamePanel;
import com.caltalix.cylavan.gui.wizard.NewChildFoldersPanel;
import com.caltalix.cylavan.gui.wizard.ParentFolderPanel;
import com.caltalix.cylavan.gui.wizard.ReviewFolderPanel;
import com.caltalix.cylavan.gui.wizard.WizardPanel;
import com.cylavan.Folder;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* The Wizard to create the new folder hierarchy.
*
* This Wizard will create a new Wizard Dialog with the specified owner.
*/
public class NewFolderWizard extends WizardDialog
{

    // Constants
    private static final String INITIALIZE_COMMAND      = "initialize";   //NON-NLS
    private static final String FILE_SEPARATOR          = "file.separator";   //NON-NLS
    private static final String EMPTY_STRING            = "";  //NON-NLS


    // Private Attributes 
    private Folder              m_folder        = null;
    private ParentFolderPanel   m_parentPanel   = null;
    private FolderNamePanel     m_namePanel     = null;
    private NewChildFoldersPanel m_childPanel   = null;
    private ReviewFolderPanel   m_reviewPanel   = null;
    /**
     * Absolute path resolved by ChildInitAction from the name panel and the selected parent; null
     * until that action runs, and passed unchanged to createNewFolder.
     */
    private String              m_workingFolder = null;
    /**
     * Result of the last successful validateAndOperate; stays null if creation failed or never
     * ran.
     */
    private Folder              m_newFolder     = null;


    /**
    * Create a simple Wizard Dialog with the specified owner.
    */
    private NewFolderWizard(Frame owner) 
    {
        this(owner, null, null);
    }


    /**
    * Create a Wizard Dialog with the specified owner.
    */
    private NewFolderWizard(Frame owner, Folder root, Folder current) 
    {
        super(owner, "", null); //NON-NLS
        setTitle(Res.getString(Res.CREATE_NEW_FOLDER_WIZARD_TITLE));

        // Without a root no panels are built, so the panel fields stay null and methods that use
        // them, such as setDefaultFolderName, need a non-null root.
        if (root != null)
        {
            initNewFolderWizard(root, current);
        }
    }


    /**
     * Constructs a simple Wizard Dialog with the specified owner.
     */
    private NewFolderWizard(Dialog owner) 
    {
        this(owner, null, null);
    }


    /**
    * Constructs a Wizard Dialog with the specified owner.
    */
    private NewFolderWizard(Dialog owner, Folder root, Folder current) 
    {
        super(owner, "", null); //NON-NLS
        setTitle(Res.getString(Res.CREATE_NEW_FOLDER_WIZARD_TITLE));

        if (root != null)
        {
            initNewFolderWizard(root, current);
        }
    }

    
    /**
    * Create a Wizard Dialog with the specified owner
    * 
    * @param owner - the component to set the parent of this dialog to.
    */
    public static NewFolderWizard create(Object owner, Folder root, Folder current) 
    {
        // A Frame or Dialog found for owner becomes the dialog's parent; null or any other Window
        // kind falls back to a null Frame owner.
        Window top = UIUtil.findWindow(owner);

        if (top == null)
        {
            return new NewFolderWizard((Frame)null, root, current);
        }
        else if (top instanceof Frame)
        {
            return new NewFolderWizard((Frame)top, root, current);
        }
        else if (top instanceof Dialog)
        {
            return new NewFolderWizard((Dialog)top, root, current);
        }
        else
        {
            return new NewFolderWizard((Frame)null, root, current);
        }
    }


    /**
    * This displays the Wizard Dialog (modal).
    *
    * @return  Returns true if the user pressed finished, false if they pressed
    * Cancel or the window manager closed the dialog's frame (the 'x').
    */
    public boolean showWizard()
    {
        Window top = getOwner();

        if (top != null)
        {
            setLocationRelativeTo(top);
        }
        // show blocks until the modal dialog closes; dispose then releases the window, and
        // isFinished reports whether Finish ended it.
        show();


        // After show returns...
        dispose();

        return isFinished();
    }

    
    /**
     * Get the no access rights error string
     */
    public static String getNoRightsMsg() 
    {
        return Res.getString( Res.NO_ACCESS_RIGHTS_ERROR_MSG );
    }


    /**
    * Sets the Default Folder Name
    *
    * Will set the name inside the text field
    */
    public void setDefaultFolderName(String name)
    {
        // Needs a wizard built with a root, since m_namePanel is created only by
        // initNewFolderWizard.
        m_namePanel.setFolderName(name);
    }


    /**
    * Initialize the Wizard Items
    */
    private void initNewFolderWizard(Folder root, Folder current)
    {
        m_folder = root;

        // Parent Panel
        m_parentPanel = new ParentFolderPanel(this, root);
        // The listener is registered before the initial folder is selected, so that first
        // selection can pass through the same checks as later ones.
        m_parentPanel.addTreeSelectionListener(new ParentSelectionAction());
        m_parentPanel.setSelectedFolder(current);
        // Panels are added in wizard order; setButtonsEnabled treats the last one added, the
        // review panel, as the Finish step.
        addNextPanel(m_parentPanel);


        // Name Panel
        m_namePanel = new FolderNamePanel(this);
        // On initialization the name panel receives the parent currently chosen on the first step.
        m_namePanel.addInitializerListener(new WorkingInitAction());
        m_namePanel.addTextKeyListener(new NameKeyAction());
        addNextPanel(m_namePanel);

        // Child Panel 
        m_childPanel = new NewChildFoldersPanel(this);
        // The child panel's initializer resolves the working folder and refreshes the child folder
        // list from the name step's values.
        m_childPanel.setInitializeListener(new ChildInitAction());
        addNextPanel(m_childPanel);

        // Review Panel 
        m_reviewPanel = new ReviewFolderPanel(this, root);
        m_reviewPanel.setInitializeListener(new ReviewInitAction());
        addNextPanel(m_reviewPanel);

        setGlassPane(new WaitGlassPane( this ));
    }


    /**
    * Enable / Disable the Wizard Buttons
    */
    public void setButtonsEnabled()
    {

        // Back is disabled only on the first panel, index 0.
        if (m_currentPanel == 0)
        {
            m_back.setEnabled(false);
        }
        else
        {
            m_back.setEnabled(true);
        }


        // Assumes every card in m_cardPanel is a WizardPanel; the title then names the step being
        // shown.
        WizardPanel panel = (WizardPanel)m_cardPanel.getComponent(m_currentPanel);

        if (panel instanceof ParentFolderPanel)
        {
            setTitle(Res.getString(Res.NEW_FOLDER_WIZARD_TITLE));
        }
        else if (panel instanceof FolderNamePanel)
        {
            setTitle(Res.getString(Res.NEW_FOLDER_WIZARD_NAME_TITLE));
        }
        else if (panel instanceof NewChildFoldersPanel)
        {
            setTitle(Res.getString(Res.NEW_FOLDER_WIZARD_CHILD_TITLE));
        }
        else if (panel instanceof ReviewFolderPanel)
        {
            setTitle(Res.getString(Res.NEW_FOLDER_WIZARD_CYLAVAN_TITLE));
        }

        // A panel that rejects its current input blocks both Next and Finish and clears the
        // message area. Otherwise Finish is offered only on the last panel and Next everywhere
        // else, and the offered button becomes the Enter default.
        if (panel.isSelectionEnabled())
        {

            if (m_currentPanel == m_totalPanels - 1)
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
            m_next.setEnabled(false);
            m_finish.setEnabled(false);
            m_area.setText(EMPTY_STRING); 
        }


        // On the last panel Next is always off and Finish stays the default button, even when the
        // panel disabled selection and Finish is therefore disabled.
        if (m_currentPanel == m_totalPanels - 1 || m_totalPanels == 0)
        {
            m_next.setEnabled(false);
            getRootPane().setDefaultButton(m_finish);
        }
    }


    /**
    * Get the new folder.
    */
    public  Folder getNewFolder()
    {
        return m_newFolder;
    }


    /**
     * Creates the folder tree from the values of all four panels and returns true on success. On
     * any exception it reports through an ErrorHandlerImpl owned by this dialog and returns false,
     * leaving m_newFolder unchanged.
     */
    protected boolean validateAndOperate()
    {
        boolean create = true;

        try
        {
            m_newFolder = FolderModel.createNewFolder(m_parentPanel.getSelectedFolder(),
                                                      m_namePanel.getFolderName(),
                                                      m_namePanel.getFolderDescription(),
                                                      m_workingFolder, 
                                                      createNodeDescription(m_reviewPanel.getNewNode()));
        }
        catch (Exception exc)
        {
            ErrorHandlerImpl handle = new ErrorHandlerImpl(this);

            handle.handleError(null, null, exc, this, null,
                               0, 0, 1);
            create = false;
        }

        return create;
    }


    /**
    * Create a Node Description the will describe the folder structure
    */
    private NodeDescription createNodeDescription(DefaultMutableTreeNode node)
    {
        // The root description has no parent and takes its name from the tree node's toString.
        NodeDescription parent = new NodeDescription(null, node.toString(), node);

        buildDerivedNodes(node, parent);

        return parent;
    }


    /**
    * Build a Node Description hierarchy that will describe the folder structure
    */
    private void buildDerivedNodes(DefaultMutableTreeNode node, NodeDescription parent)
    {
        // Depth-first copy in child order: for a tree A with children B (which has child C) and D,
        // A gets B and then D, and C is added under B before D is visited. Each description links
        // to its parent and its tree node, and recursion depth equals tree depth.
        for (int i = 0; i < node.getChildCount(); ++i)
        {
            String nodeName = node.getChildAt(i).toString();

            NodeDescription nd  = new NodeDescription(parent, nodeName, (DefaultMutableTreeNode)node.getChildAt(i));

            parent.addChild(nd);

            buildDerivedNodes((DefaultMutableTreeNode)node.getChildAt(i), nd);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    //
    //  Inner Classes
    //
    ////////////////////////////////////////////////////////////////////////////


    /**
    * Responds to the parent panel listener.
    */
    private class ParentSelectionAction implements TreeSelectionListener
    {
        /**
        * Constructs the ParentSelectionAction.
        */
        public ParentSelectionAction()
        {
            // Empty constructor
        }


        /**
         * A cleared selection is undone by restoring the previous lead path, so the first step
         * always has a parent chosen. For a real selection, Next follows the panel's
         * isSelectionEnabled check, and Finish stays off because this is not the last step.
         */
        public void valueChanged(TreeSelectionEvent e) 
        {

            TreeSelectionModel model = m_parentPanel.getTree().getSelectionModel();
            TreePath path = model.getSelectionPath();

            if (path == null)
            {
                model.setSelectionPath(e.getOldLeadSelectionPath());
                return;
            }


            if (m_parentPanel.isSelectionEnabled())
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


    /**
    * Responds to the key listener default action command
    */
    private class NameKeyAction extends KeyAdapter
    {

        /**
        * Constructs the NameKeyAction
        */
        public NameKeyAction()
        {
            // empty constructor
        }


        /**
         * All three key callbacks run the same check, so Next and the default button follow the
         * name panel's state on every key event.
         */
        public void keyTyped(KeyEvent e)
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


    /**
    * Responds to child panel listener
    */
    private class ChildInitAction extends AbstractAction
    {

        /**
        * Constructs the ChildInitAction
        */
        public ChildInitAction()
        {
            super(INITIALIZE_COMMAND); // Folder Init Command
        }


        public void actionPerformed(ActionEvent e)
        {
            // Prefers an explicit working folder and falls back to the folder name when it is
            // blank.
            String folder = m_namePanel.getWorkingFolder();
            if (folder.trim().equals(EMPTY_STRING))
            {
                folder = m_namePanel.getFolderName();
            }

            // A blank result skips resolution and is stored as is. A relative value is appended to
            // the selected parent's path: parent C:\proj with value docs gives C:\proj\docs, and a
            // value that already starts with the separator, such as \docs, is joined without
            // adding another.
            if (!folder.trim().equals(EMPTY_STRING))
            {
                File file = new File(folder);

                if (!file.isAbsolute())
                {
                    Folder parent = m_parentPanel.getSelectedFolder();

                    if (parent != null)
                    {
                        String sep = System.getProperty(FILE_SEPARATOR);

                        if (folder.startsWith(sep))
                        {
                            folder = parent.getPath() + folder;
                        }
                        else
                        {
                            folder = parent.getPath() + sep + folder;
                        }
                    }
                }
            }

            // this is the full folder (not just a relative path) of the default working folder
            m_workingFolder = folder;

            String name = m_namePanel.getFolderName();
            // The child list is rebuilt from the root, the folder name and the resolved path each
            // time this step initializes.
            m_childPanel.updateChildFoldersList(m_folder, name, folder);            
        }

    }


    /**
    * Responds to the FolderNamePanel listener
    */
    private class WorkingInitAction extends AbstractAction
    {

        /**
        * Constructs the WorkingInitAction
        */
        public WorkingInitAction()
        {
            super(INITIALIZE_COMMAND); // Folder Init Command
        }

        public void actionPerformed(ActionEvent e)
        {
            // Passes the parent chosen on step one, which may be null, to the name panel each time
            // it initializes.
            Folder parent = m_parentPanel.getSelectedFolder();

            m_namePanel.setParentFolder(parent);
        }

    }


    /**
    * Responds to the review panel initialize listener
    */
    private class ReviewInitAction extends AbstractAction
    {

        /**
        * Constructs the ReviewInitAction
        */
        public ReviewInitAction()
        {
            super(INITIALIZE_COMMAND); 
        }

        public void actionPerformed(ActionEvent e)
        {
            // Resets the review panel to the root first, then adds the child panel's complete tree
            // under the selected parent; nothing is added when either is null.
            m_reviewPanel.setRootFolder(m_folder);

            Folder folder = m_parentPanel.getSelectedFolder();

            if (folder != null)
            {
                DefaultMutableTreeNode node = m_childPanel.getCompleteTree();

                if (node != null)
                {
                    m_reviewPanel.addNewFolder(node, folder); 
                }
            }
        }

    }

}
