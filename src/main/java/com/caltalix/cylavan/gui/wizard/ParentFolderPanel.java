package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.FolderTree;
import com.caltalix.cylavan.gui.FolderTreeNode;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Panel that displays a folder tree to the user and allows selection of
 * a parent folder.
 */
public class ParentFolderPanel extends WizardPanel
{
    //The internally maintained tree of server folders
    private FolderTree m_tree;

    //Dialog in which this display is nested.
    private JDialog m_parent;

    /**
     * Constant representing the name of this panel.
     */
    private static final String FOLDER_SELECTION = "Folder Selection";

    /**
     * Creates a new instance of ParentFolderPanel.
     * 
     * @param aParent The dialog in which this panel is nested.
     * @param root The root folder whose children are to be displayed.
     */
    public ParentFolderPanel(JDialog aParent, Folder root)
    {
        // Panel name only. This page has no banner title.
        super(FOLDER_SELECTION);

        m_parent = aParent;

        //Enable input method composition for the parent dialog when not
        //running on a Mac.
        if (!RuntimeEnvironment.isMac())
        {
            // aParent is dereferenced here, so a null parent fails on every platform but Mac.
            m_parent.getInputContext().setCompositionEnabled(true);
        }

        //Create the tree holding server folder names.
        m_tree = new FolderTree();
        // These settings must be in place before the root is set and the children are loaded.
        m_tree.setShowNIVFolders(false);
        m_tree.setPopupEnabled(false);
        m_tree.setRootFolder(root);
        // Loads the whole hierarchy up front, after the root is set. Loading first would fill in
        // the previous root.
        m_tree.loadAllChildren();

        //Pack the tree inside a scroll pane and panel
        JScrollPane treePane = new JScrollPane(m_tree);
        JPanel treePanel = new JPanel();

        treePanel.setLayout(new BorderLayout());
        treePanel.add(treePane, BorderLayout.CENTER);
        treePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

        // A 205 by 205 minimum preference keeps the tree usable even with long notes above it.
        treePane.setPreferredSize(new Dimension(205, 205));
        treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        //Add the general instructions to the panel in several pieces
        JTextArea use = UIUtil.createWordWrap(Res
                .getString(Res.WELCOME_TO_FOLDER_WIZARD_NOTE));
        use.setBackground(this.getBackground());
        use.setFont(this.getFont());

        JTextArea select = UIUtil.createWordWrap(Res
                .getString(Res.CHILD_FOLDER_CREATE_NOTE));
        select.setBackground(this.getBackground());
        select.setFont(this.getFont());

        //Add a label for the tree
        JLabel label = ButtonFactory.createLabel(Res
                .getActionInfo(Res.CURRENT_VIEW_FOLDERS_LABEL_ACTION));
        // The label's mnemonic moves focus to the tree.
        label.setLabelFor(m_tree);

        //Combine the tree label and the tree panel
        JPanel bigPanel = new JPanel();
        bigPanel.setLayout(new BorderLayout());
        bigPanel.add(label, BorderLayout.NORTH);
        bigPanel.add(treePanel, BorderLayout.CENTER);

        //Pack the following in the finished display: general info, tree 
        //select info, tree
        Box box = Box.createVerticalBox();
        box.add(use);
        box.add(Box.createVerticalStrut(12));
        box.add(select);
        box.add(Box.createVerticalStrut(12));
        box.add(bigPanel);

        //Add the box with all of its items
        JPanel finPanel = new JPanel();
        finPanel.setLayout(new BorderLayout());

        finPanel.add(box, BorderLayout.CENTER);

        add(finPanel, BorderLayout.CENTER);
    }

    /**
     * Returns the selected folder or null if not selected.
     */
    public Folder getSelectedFolder()
    {
        return m_tree.getSelectedFolder();
    }

    /**
     * Relocates the display to the specified folder.
     */
    public void setSelectedFolder(Folder folder)
    {
        //Select the folder's path and scroll it into view.
        TreePath path = m_tree.getPathFor(folder);
        // If getPathFor yields null, the selection is cleared and the scroll call does nothing.
        m_tree.setSelectionPath(path);
        m_tree.scrollPathToVisible(path);
    }

    /**
     * Resets the tree to be rooted at the specified folder and refreshes its
     * display.
     */
    public void setRootFolder(Folder folder)
    {
        m_tree.setRootFolder(folder);
        // Re-rooting alone does not reload, so the children are fetched again here.
        m_tree.loadAllChildren();
    }

    /**
     * Initializes this panel by requesting focus on the tree.
     */
    @Override
    public void initialize()
    {
        m_tree.requestFocus();
    }

    /**
     * Returns true to indicate whether the selection should be enabled by
     * the dialog or container in which this tree is located.  Returns true
     * if user picked an existing folder rather than a root node label.
     * 
     * @return true if selected a FolderTreeNode rather than something else.
     */
    @Override
    public boolean isSelectionEnabled()
    {
        Object selectedNode = m_tree.getLastSelectedPathComponent();

        // An empty selection or a non-folder node, such as a label row, disables selection.
        if (selectedNode instanceof FolderTreeNode)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true to indicate whether the current state of the panel
     * allows the user to proceed.
     */
    @Override
    public boolean canProceed()
    {
        return true;
    }

    //Interface to allow clients to add a tree selection listener so they
    //know when user provided the root location.
    public void addTreeSelectionListener(TreeSelectionListener listener)
    {
        m_tree.addTreeSelectionListener(listener);
    }

    //Interface to allow clients to retrieve this tree.  They'll invoke this
    //method if the other interfaces do not provide the required features.
    public JTree getTree()
    {
        return m_tree;
    }
}
