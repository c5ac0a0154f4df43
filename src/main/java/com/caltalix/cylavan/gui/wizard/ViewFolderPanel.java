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

/**
 * Provides the first panel displayed which is requires the selection of the folder which will
 * be the root folder for the views folder hierarchy tree.
 */
public class ViewFolderPanel extends BannerWizardPanel
{
	private static final String FOLDER_SELECTION = "Folder Selection"; //$NON-NLS-1$

	private FolderTree m_tree;
	private JDialog m_parent;

	/**
	 * Constructs a folder selection wizard panel.
	 * <p>
	 * @param aParent the dialog containing this panel.
	 * @param root the root folder of the displayed folder tree.
	 */
	public ViewFolderPanel(JDialog aParent, Folder root)
	{
		super(FOLDER_SELECTION,Res.getString(Res.VIEW_WIZARD_ROOT_FOLDER_TITLE),
				Res.getString(Res.VIEW_WIZARD_ROOT_FOLDER_SUBTITLE));

		// Unlike ViewBaseConfigPanel, a null parent is not replaced, and the input-context call
		// below fails on platforms other than Mac.
		m_parent = aParent;

		if( !RuntimeEnvironment.isMac())
			m_parent.getInputContext().setCompositionEnabled( true );

		m_tree = new FolderTree();
		m_tree.setShowNIVFolders( false ); // hide NIV folders
		m_tree.setRootFolder( root );
		m_tree.setPopupEnabled( false ); // no folder popup menu

		JScrollPane treePane = new JScrollPane(m_tree);
		JPanel treePanel  = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.add(treePane, BorderLayout.CENTER);
		// Leaves a 6-pixel gap between the tree and the note column.
		treePanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,6));
		treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		JTextArea current = UIUtil.createWordWrap( Res.getString(Res.CURRENT_VIEW_FOLDERS_NOTE) );
		current.setBackground( getBackground() );
		current.setFont( getFont() );

		Box rightBox = Box.createVerticalBox();
		rightBox.add( current );
		rightBox.add( Box.createVerticalGlue() );

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout( new BorderLayout() );
		// In the EAST slot only the 200-pixel width counts; the height follows the center panel.
		rightPanel.setPreferredSize(new Dimension( 200, 300 ));
		rightPanel.add(rightBox, BorderLayout.NORTH );

		JLabel label = ButtonFactory.createLabel( Res.getActionInfo( Res.VIEW_FOLDERS_LABEL_ACTION ) );
		// Ties the label to the tree, so the label's mnemonic moves focus into the tree.
		label.setLabelFor( m_tree );

		JPanel bigPanel = new JPanel();
		bigPanel.setLayout( new BorderLayout() );
		bigPanel.add( treePanel, BorderLayout.CENTER );

		JPanel finPanel = new JPanel();
		finPanel.setLayout( new BorderLayout() );
		finPanel.add( label, BorderLayout.NORTH );
		finPanel.add( bigPanel, BorderLayout.CENTER );
		finPanel.add( rightPanel, BorderLayout.EAST );

		addCenterPanel( finPanel );
	}

	/**
	 * Returns the root folder that was selected as the root of the view hierarchy.
	 * @return The folder object which indicates where to attach the view root folder.
	 */
	public Folder getSelectedFolder()
	{
		return m_tree.getSelectedFolder();
	}

	/**
	 * Sets the initial Root Folder selection.
	 * @param folder the folder to get selected.
	 */
	public void setSelectedFolder( Folder folder )
	{
		m_tree.setSelectionPath( m_tree.getPathFor( folder ) );
	}

	/**
	 * Set the root folder of the tree.
	 *
	 * @param folder
	 */
	public void setRootFolder( Folder folder )
	{
		m_tree.setRootFolder( folder );
	}

	/**
	 * Called when the panel is initially displayed to the user. Gives focus to the tree.
	 */
	public void initialize()
	{
		m_tree.requestFocus();
	}

	/**
	 * Indicates whether a valid selection has been made from this panel that would allow
	 * it to continue.
	 *
	 * @return true if a valid folder is selected.
	 */
	public boolean isSelectionEnabled()
	{
		// Only a folder node counts; no selection, or any other node, blocks proceeding.
		Object selectedNode = m_tree.getLastSelectedPathComponent();
		if( selectedNode instanceof FolderTreeNode )
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Indicates that the end result is not complete until all of the wizard pages have been completed. This is not a finish panel.
	 *
	 * @return true always.
	 */
	public boolean canProceed()
	{
		return true;
	}

	/**
	 * Listeners are attached to the inner tree, so they are told about changes to the folder
	 * selection.
	 */
	public void addTreeSelectionListener(TreeSelectionListener listener) {
		m_tree.addTreeSelectionListener(listener);
	}
	public JTree getTree() {
		return m_tree;
	}
}
