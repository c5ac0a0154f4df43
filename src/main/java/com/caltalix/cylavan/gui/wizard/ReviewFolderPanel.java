/*
 * Builds a wizard step that shows a folder tree under a given root Folder, with two explanatory
 * notes in a narrow column to its right. The constructor and setRootFolder both set the root and
 * then load every child, so the tree is fully populated either way. Each call to initialize first
 * notifies the optional init listener and then moves focus to the tree. Callers can also watch
 * tree selection, read the selected folder, and insert a new folder node, which the panel
 * remembers for getNewNode. This step never blocks the wizard, because canProceed and
 * isSelectionEnabled both return true.
 */
package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
import javax.swing.tree.DefaultMutableTreeNode;

public class ReviewFolderPanel extends WizardPanel 
{   
    /**
     * Action command carried by the event sent to the init listener, so a listener shared with
     * other sources can tell this event apart.
     */
    private static final String INITIALIZE_COMMAND = "initialize";
    private static final String REVIEW_FOLDER = "Review Folder";

    private NewFolderTree m_tree;
    private JDialog m_parent;
    /**
     * Stays null until setInitializeListener is called, and initialize skips notification while it
     * is null; only one listener is held, so a later call replaces the earlier one.
     */
    private ActionListener m_initListener = null;
    /**
     * Remembers the node most recently passed to addNewFolder; it stays null until then and is not
     * cleared when the root changes.
     */
    private DefaultMutableTreeNode m_newNode;
    
    public ReviewFolderPanel(JDialog aParent, Folder root)
    {
        super(REVIEW_FOLDER);
        m_parent = aParent;
        // Enable input composition for multibyte input, except on the Mac.
        if (!RuntimeEnvironment.isMac())
        {
        	// The parent is dereferenced only on this branch, so aParent may be null on the Mac
        	// but must be non-null everywhere else.
        	m_parent.getInputContext().setCompositionEnabled(true);
        }

        m_tree = new NewFolderTree();
        m_tree.setShowNIVFolders(false);
        m_tree.setRootFolder(root);
        // Children are loaded right after the root is set, the same two steps that setRootFolder
        // repeats.
        m_tree.loadAllChildren();
       
        JScrollPane treePane = new JScrollPane(m_tree);

        // Adjust panel and borders and put it all together.
        JPanel treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());
        treePanel.add(treePane, BorderLayout.CENTER);
        // A 6-pixel empty border on the right only keeps the tree apart from the note column.
        treePanel.setBorder(BorderFactory.createEmptyBorder(0,0, 0, 6));
        treePane.setBorder(BorderFactory.createBevelBorder(
                                                BevelBorder.LOWERED
                                               ));
        // Text in the right panel
        JTextArea display = UIUtil.createWordWrap(Res.getString(Res.CYLAVAN_FOLDER_TREE_NOTE));
        // Giving the text areas the panel's background and font makes them read as plain labels
        // rather than input fields.
        display.setBackground(getBackground());
        display.setFont(getFont());
        JTextArea complete = UIUtil.createWordWrap(Res.getString(Res.CLICK_FINISH_NEW_FOLDERS_NOTE));
        complete.setBackground(getBackground());
        complete.setFont(getFont());
        
        // Glue it all together.
        Box rightBox = Box.createVerticalBox();
        rightBox.add(display);
        rightBox.add(Box.createVerticalStrut(12));
        rightBox.add(complete);
        // The glue absorbs the spare height, so both notes stay at the top of the column.
        rightBox.add(Box.createVerticalGlue());

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        // A preferred width of 200 keeps the note column narrow in EAST, and the tree in CENTER
        // takes the rest of the width.
        rightPanel.setPreferredSize(new Dimension(200, 300));
        rightPanel.add(rightBox, BorderLayout.NORTH);

        JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.CYLAVAN_FOLDER_TREE_LABEL_ACTION));
        // Linking the label to the tree lets the label's mnemonic move focus to the tree.
        label.setLabelFor(m_tree);
        JPanel bigPanel = new JPanel();
        bigPanel.setLayout(new BorderLayout());
        bigPanel.add(label, BorderLayout.NORTH);
        bigPanel.add(treePanel, BorderLayout.CENTER);

        JPanel finPanel = new JPanel();
        finPanel.setLayout(new BorderLayout());
        finPanel.add(bigPanel, BorderLayout.CENTER);
        
        finPanel.add(rightPanel, BorderLayout.EAST);
        add(finPanel, BorderLayout.CENTER);        
    }
    
    public Folder getSelectedFolder()
    { 
        return m_tree.getSelectedFolder();
    }
   
    public void setRootFolder(Folder folder)
    {       
        m_tree.setRootFolder(folder);
        m_tree.loadAllChildren();
    }
    
    @Override
    public void initialize()
    {
        if (m_initListener != null)
        {
            // The listener runs synchronously, with this panel as source and id 0, before the tree
            // asks for focus.
            m_initListener.actionPerformed(
                new ActionEvent(
                    this, 
                    0, 
                    INITIALIZE_COMMAND));
        }
        // Set focus to the tree.
        m_tree.requestFocus();
    }
    
    @Override
    public boolean isSelectionEnabled()
    {
        return true;
    }
    
    @Override
    public boolean canProceed()
    {
        return true;
    }
    
    /**
     * Add a TreeSelectionListener to the folder tree.
     */
    public void addTreeSelectionListener(TreeSelectionListener listener)
    {
        m_tree.addTreeSelectionListener(listener);
    }
    
    public JTree getTree()
    {
        return m_tree;
    }
    /**
     * The specified ActionListener will be notified every time this panel
     * is initialized.
     */
    public void setInitializeListener(ActionListener list)
    {
        m_initListener = list;
    }
    
    public void addNewFolder(DefaultMutableTreeNode newNode, Folder folder)
    {
        m_newNode = newNode;
        // The node is recorded before it is handed to the tree, so getNewNode returns it even if
        // the tree call throws.
        m_tree.addNewFolder(newNode, folder);
    }
    
    public DefaultMutableTreeNode getNewNode()
    {
        return m_newNode;
    }
}
