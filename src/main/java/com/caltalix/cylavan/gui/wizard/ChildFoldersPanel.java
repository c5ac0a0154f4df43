package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * This class constructs a panel containing a file system tree,
 * a reset button, and an exclude button.
 */
public class ChildFoldersPanel extends WizardPanel
{
	private static final String INITIALIZE_COMMAND = "initialize";
	private static final String ADD_CHILD_FOLDERS = "Add Child Folders";
	
	private ChildFoldersTree m_tree;
    private JFrame m_parent;
    private JButton m_exclude;
    /**
     * Holds at most one listener; a later setInitializeListener call replaces the earlier one.
     */
    private ActionListener m_initListener = null;

	/**
	 * Builds the folder tree, the exclude and reset buttons and
	 * the explanatory note.
	 */
	public ChildFoldersPanel()
	{
		super( ADD_CHILD_FOLDERS );
		
		m_tree = new ChildFoldersTree();
        m_tree.addTreeSelectionListener(new SelectionAction());
		JScrollPane treePane = new JScrollPane(m_tree);
		
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout()); 
		treePanel.add(treePane, BorderLayout.CENTER);
		treePanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,6));
        
		treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
		m_exclude = ButtonFactory.createButton( Res.getActionInfo(Res.EXCLUDE_BUTTON_ACTION), null );
        m_exclude.addActionListener( new ActionListener()
        {
           public void actionPerformed( ActionEvent e )
           {
              // Does nothing when row 0, the top folder, is selected; the tree enforces this
              // itself.
              m_tree.removeSelectedFolder();
           }
        });
		
        JButton reset = ButtonFactory.createButton( Res.getActionInfo(Res.RESET_BUTTON_ACTION), null );
        reset.addActionListener( new ActionListener()
        {
           public void actionPerformed( ActionEvent e )
           {
              m_tree.resetFolders();
           }
        });
		
        UIUtil.makeSameSize(new JComponent[] { reset, m_exclude } );
        
        JTextArea area = new EOLTextArea(Res.getString( Res.CHILD_FOLDERS_EXCLUDE_NOTE));
        area.setBorder(BorderFactory.createEmptyBorder(0,0,6,0));
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setEditable(false);
        area.setForeground(Color.black);
        // Matches the panel background so the read-only note reads as plain text, not an input
        // box.
        area.setBackground(getBackground());
        area.setFont(getFont());
        
        JLabel label = ButtonFactory.createLabel( Res.getActionInfo(
                                   Res.CYLAVAN_FOLDERS_LABEL_ACTION) );
        
		Box vert = Box.createVerticalBox();
		vert.add(area);
		vert.add(Box.createVerticalStrut(6));
		vert.add(UI.left(label));
		
		Box vertButtons = Box.createVerticalBox();
		vertButtons.add(m_exclude);
		vertButtons.add(Box.createVerticalStrut(6));
		vertButtons.add(reset);
		vertButtons.add(Box.createVerticalGlue());
		
		JPanel bigPanel = new JPanel();
		bigPanel.setLayout(new BorderLayout());
		bigPanel.add(vert, BorderLayout.NORTH);
		bigPanel.add(treePanel, BorderLayout.CENTER);
		bigPanel.add(vertButtons, BorderLayout.EAST);
		
		add(bigPanel, BorderLayout.CENTER);
	}

	public ChildFoldersTreeNode getSelectedFolder()
	{
		return m_tree.getSelectedFolder();
	}
	
	/**
	 * The hidden root holds a single child, the top folder node added by updateChildFoldersList.
	 * Returns null while the tree has no children, such as before the first update.
	 */
	public ChildFoldersTreeNode getCompleteTree()
	{
		ChildFoldersTreeNode root = m_tree.getRootNode();
		
		if (root.getChildCount() > 0)
			return (ChildFoldersTreeNode)root.getChildAt(0);
		
		return null;
	}
	
	public void updateChildFoldersList(Folder parent, String proj, String def)
	{
		m_tree.updateChildFoldersList(parent, proj, def);
	}
	
	/**
	 * Adds an initialize listener to this panel.
	 * 
	 * @param listener the ActionListener to send initialize commands to. 
	 */
	public void setInitializeListener(ActionListener listener)
	{
		m_initListener = listener;
	}

	/**
	 * Initialize method for this wizard panel.  Will send an "initialize"
	 * command from a set ActionListener.
	 */
	public void initialize()
	{
		if (m_initListener != null)
		{
			// The listener runs synchronously, so anything it does to the tree is finished before
			// focus is requested.
			m_initListener.actionPerformed(
				new ActionEvent(this, 0, INITIALIZE_COMMAND));
		}
		
        m_tree.requestFocus();
	}
	
	/**
	 * Always returns true, as this panel is used to exclude child folders.
	 * A user can choose not to select anything.
	 * 
	 * @return true
	 */
	public boolean isSelectionEnabled()
	{
		return true;
	}
	
	/**
	 * Always returns true, as this panel is used to exclude child folders.
	 * A user can choose not to select anything.
	 * 
	 * @return true
	 */
	public boolean canProceed()
	{
		return true;
	}
	
	/**
	 * Adds a TreeSelectionListener to the contained ChildFoldersTree.
	 * 
	 * @param listener the TreeSelectionListener to add.
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener)
	{
		m_tree.addTreeSelectionListener(listener);
	}
	
	/**
	 * Returns the ChildFoldersTree in this panel.  This tree is used to track selected
	 * files.
	 * 
	 * @return the ChildFoldersTree.
	 */
	public JTree getTree()
	{
		return m_tree;
	}
	
	public void selectFile(File file)
	{
		m_tree.selectFolder(file);
	}
	
	/**
	 * This class is used to track if the exclude button should be enabled
	 * based on the current selected tree object.
	 */
	private class SelectionAction implements TreeSelectionListener
	{
		public SelectionAction()
		{}
		
		public void valueChanged(TreeSelectionEvent e)
		{
			// Compared by identity: Exclude is enabled only when some folder other than the top
			// node is selected. This matches removeSelectedFolder refusing row 0.
			if (m_tree.getSelectedFolder() != null &&
				m_tree.getSelectedFolder() != getCompleteTree())
			{
				m_exclude.setEnabled(true);
			}
			else
				m_exclude.setEnabled(false);
		}
	}
}
