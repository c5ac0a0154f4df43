package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Wizard panel that shows the child folders to be created in a tree and
 * provides buttons to exclude the selected folder, exclude all folders or
 * reset the folder list.
 */
public class NewChildFoldersPanel extends BannerWizardPanel
{
    //Constants
    private static final String INITIALIZE_COMMAND = "initialize";
    /**
     * Internal panel name passed to the superclass. It is separate from the localized title and
     * subtitle that follow.
     */
    private static final String CHILD_FOLDERS = "Child Folders";

    //Private instance data
    private ChildFoldersTree m_tree;

    //Dialog in which this display is nested.
    private JDialog m_parent; 

    //Button to exclude the selected folder
    private JButton m_exclude; 

    //Prepare to get instructions from client code
    private ActionListener m_initListener = null;

    /**
     * aParent is dereferenced below on every platform but Mac, so it must be non-null there.
     */
    public NewChildFoldersPanel(JDialog aParent)
    {
        super(CHILD_FOLDERS, Res
                .getString(Res.FOLDER_WIZARD_CHILD_FOLDERS_TITLE), Res
                .getString(Res.FOLDER_WIZARD_CHILD_FOLDERS_SUBTITLE));

        m_parent = aParent;

        //Enable input method composition for the parent dialog when not
        //running on a Mac.
        if (!RuntimeEnvironment.isMac())
        {
            // This turns on composition for the whole parent dialog, not just this panel, so the
            // other wizard pages share the setting.
            m_parent.getInputContext().setCompositionEnabled(true);
        }

        //Create a tree to hold the possible child folders
        m_tree = new ChildFoldersTree();
        // Registered first, so the exclude button follows the selection. Client listeners added
        // later through addTreeSelectionListener share the same tree.
        m_tree.addTreeSelectionListener(new SelectionAction());

        JScrollPane treePane = new JScrollPane(m_tree);
        JPanel treePanel = new JPanel();

        treePanel.setLayout(new BorderLayout());
        treePanel.add(treePane, BorderLayout.CENTER);
        treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        //Add the exclude button so the user can remove a folder from the tree
        m_exclude = ButtonFactory.createButton(Res
                .getActionInfo(Res.EXCLUDE_E_BUTTON_ACTION), null);
        m_exclude.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Acts on whatever is selected now. The selection listener keeps this button
                // disabled when nothing, or the top child folder, is selected.
                m_tree.removeSelectedFolder();
            }
        });

        //Add the button to exclude all folders from newly created child tree
        JButton all = ButtonFactory.createButton(Res
                .getActionInfo(Res.EXCLUDE_ALL_BUTTON_ACTION), null);
        all.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_tree.removeAllFolders();
            }
        });

        //Add a button to redisplay the excluded child folders
        JButton reset = ButtonFactory.createButton(Res
                .getActionInfo(Res.RESET_FOLDERS_BUTTON_ACTION), null);
        reset.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_tree.resetFolders();
            }
        });

        //Add spacing and pack these horizontally in their own panel
        Box resetBox = Box.createHorizontalBox();
        resetBox.add(reset);
        resetBox.add(Box.createHorizontalGlue());

        // Only the two buttons in buttonBox are sized alike. Reset sits alone in its own box on
        // the right.
        UIUtil.makeSameSize(new JComponent[]
        { m_exclude, all });

        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(m_exclude);
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(all);

        //Now pack these into a panel that holds the buttons below the tree
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(buttonBox, BorderLayout.NORTH);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

        //Add right side instructions on adding child folders.
        JTextArea child = UIUtil.createWordWrap(Res
                .getString(Res.CHILD_FOLDERS_CAN_BE_ADDED_NOTE));
        // The wrapped text areas take the panel's background and font, so they read as labels
        // rather than edit fields.
        child.setBackground(getBackground());
        child.setFont(getFont());

        //Add right side instructions on redisplaying the excluded folders.
        JTextArea re = UIUtil.createWordWrap(Res
                .getString(Res.REDISPLAY_EXCLUDED_FOLDERS_NOTE));
        re.setBackground(getBackground());
        re.setFont(getFont());

        //Tree label
        JLabel treeLabel = ButtonFactory.createLabel(Res
                .getActionInfo(Res.FOLDER_CHILD_FOLDERS_LABEL_ACTION));

        //Left panel holds the tree, its label and the buttons
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        leftPanel.add(treeLabel, BorderLayout.NORTH);
        leftPanel.add(treePanel, BorderLayout.CENTER);
        leftPanel.add(buttonPanel, BorderLayout.SOUTH);

        //Right panel holds the notes and the reset button
        Box rightVert = Box.createVerticalBox();
        rightVert.add(child);
        rightVert.add(Box.createVerticalStrut(30));
        rightVert.add(re);
        rightVert.add(Box.createVerticalStrut(6));
        rightVert.add(resetBox);
        rightVert.add(Box.createVerticalStrut(12));

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        // BorderLayout.EAST honours the preferred width, so 200 pixels fixes the notes column. The
        // tree area gets the rest.
        rightPanel.setPreferredSize(new Dimension(200, 300));
        rightPanel.add(rightVert, BorderLayout.NORTH);

        //Final display: tree on the left and text on the right
        JPanel full = new JPanel();
        full.setLayout(new BorderLayout());
        full.add(leftPanel, BorderLayout.CENTER);
        full.add(rightPanel, BorderLayout.EAST);
        addCenterPanel(full);
    }

    /**
     * Returns the selected child folder.
     *  
     * @return The selected child folder.
     */
    public ChildFoldersTreeNode getSelectedFolder()
    {
        return m_tree.getSelectedFolder();
    }

    /**
     * Returns the complete folder hierarchy.
     * 
     * @return The top child folder node, or null if the tree is empty.
     */
    public ChildFoldersTreeNode getCompleteTree()
    {
        //The root of the fake tree. It does not show in the tree.
        ChildFoldersTreeNode root = m_tree.getRootNode();
        // The model root is hidden and holds at most one meaningful child, the top child folder.
        // Any further children are ignored here.
        if (root.getChildCount() > 0)
            return (ChildFoldersTreeNode) root.getChildAt(0);
        else
            return null;
    }

    /**
     * Updates the ChildFolder tree using the specified folder
     * hierarchy.
     *  
     * @param f Parent folder.
     * @param proj Parent project name.
     * @param def Default name for the child folder.
     */
    public void updateChildFoldersList(Folder f, String proj, String def)
    {
        m_tree.updateChildFoldersList(f, proj, def);
    }

    /**
     * Sets a listener that can initialize this panel.
     */
    public void setInitializeListener(ActionListener l)
    {
        m_initListener = l;
    }

    // WizardPanel overrides
    /**
     * Initializes this panel.
     */
    @Override
    public void initialize()
    {
        // The client listener runs before focus moves to the tree, so it can repopulate the tree
        // first. The event carries id 0 and the "initialize" command.
        if (m_initListener != null)
            m_initListener
                    .actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));

        m_tree.requestFocus();
    }

    /**
     * Returns true to indicate whether the selection should be enabled by
     * the dialog or container in which this tree is located.  Always
     * returns true.
     * 
     * @return true
     */
    @Override
    public boolean isSelectionEnabled()
    {
        // The panel never disables selection, whatever the tree holds.
        return true;
    }

    /**
     * Returns true to indicate whether the current state of the panel
     * allows the user to proceed.
     *  
     * @return true
     */
    @Override
    public boolean canProceed()
    {
        // Excluding every folder still lets the user proceed.
        return true;
    }

    //Interface to allow clients to add a tree selection listener so they
    //know if the user has elected to use a child folder or not.
    public void addTreeSelectionListener(TreeSelectionListener listener)
    {
        m_tree.addTreeSelectionListener(listener);
    }

    //Interface to allow clients to retrieve this tree.  They'll invoke this
    //method if the other interfaces do not provide the required features.
    public JTree getTree()
    {
        // This is the live tree, not a copy. Changes made through it affect this panel directly.
        return m_tree;
    }

    /**
     * Selects the child folder representing the specified local
     * working folder.
     * 
     * @param file The local working folder.
     */
    public void selectFile(File file)
    {
        m_tree.selectFolder(file);
    }

    //Listens for changes in selection of child tree so that we can enable
    //the exclusion button only when appropriate
    private class SelectionAction implements TreeSelectionListener
    {
        public SelectionAction()
        {
        }

        /**
         * Invoked when the selection changes.
         */
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            // The top child folder is compared by identity with getCompleteTree(), so it can only
            // be dropped through exclude all, never singly.
            if (m_tree.getSelectedFolder() == null
                    || m_tree.getSelectedFolder() == getCompleteTree())
                m_exclude.setEnabled(false);
            else
                m_exclude.setEnabled(true);
        }
    }
}
