package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.utility.Length256Area;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * This class is a library wizard panel which can set a name
 * and a description for a folder.
 * 
 *
 */
public class FolderNamePanel extends BannerWizardPanel
{
	private static final String INITIALIZE_COMMAND = "initialize";
	private static final String FOLDER_NAME = "Folder Name";
	private static final String EMPTY_STRING = "";

	private JDialog m_parent;
	private Length256Field m_name;
	private Length256Area m_description;
	private JTextField m_folder;
	
	private Folder m_parentFolder = null;
	
	private ActionListener m_initListener = null;

	/**
	 * Constructor for a folder name wizard panel.
	 * 
	 * @param aParent a reference to the JDialog parent panel.
	 */
	public FolderNamePanel(JDialog aParent)
	{
		super( FOLDER_NAME, Res.getString(Res.FOLDER_WIZARD_NAME_TITLE),
		      Res.getString(Res.PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE) );

		// A null parent is replaced by a new JDialog, so the input context call below always has a
		// window.
		if (aParent == null)
			m_parent = new JDialog();
		else
			m_parent = aParent;

		// Enable input method composition on platforms other than the Mac
		if ( !RuntimeEnvironment.isMac() )
		    m_parent.getInputContext().setCompositionEnabled( true );

		JLabel nameLabel = ButtonFactory.createLabel( Res.getActionInfo(
																																			Res.FOLDER_NAME_LABEL_ACTION) );
		// Pre-filled with a default name; initialize selects it all so the first keystroke
		// replaces it.
		m_name = new Length256Field(Res.getString(Res.NEW_FOLDER));

		m_name.setEditable(true);
		m_name.setFont(getFont());
		nameLabel.setLabelFor(m_name);

		Box nameBox = Box.createHorizontalBox();
		nameBox.add(nameLabel);
		nameBox.add(Box.createHorizontalStrut(6));
		nameBox.add(m_name);

		JLabel descLabel = ButtonFactory.createLabel( Res.getActionInfo(
																																							Res.FOLDER_DESCRIPTION_LABEL_ACTION) );

		Box descBox = Box.createHorizontalBox();
		descBox.add(descLabel);
		descBox.add(Box.createHorizontalGlue());

		m_description = new Length256Area();
		m_description.setLineWrap(true);
		m_description.setWrapStyleWord(true);
		m_description.setEditable(true);
		m_description.setFont(getFont());
		JScrollPane pane = new JScrollPane(m_description);
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		descLabel.setLabelFor(m_description);

		JTextArea exist = UIUtil.createWordWrap( Res.getString(
                                             Res.WORKING_FOLDER_NON_EXISTANT_NOTE) );
		exist.setBackground(getBackground());
		exist.setFont(getFont());
      
		JTextArea use = UIUtil.createWordWrap( Res.getString(
                                           Res.SELECT_FOLDER_AUTOMATICALLY_NOTE) );
		use.setBackground(getBackground());
		use.setFont(getFont());

		JLabel folderLabel = ButtonFactory.createLabel( Res.getActionInfo(
                                                    Res.WORKING_FOLDER_LABEL_ACTION) );

		Box folderBox = Box.createHorizontalBox();
		folderBox.add(folderLabel);
		folderBox.add(Box.createHorizontalGlue());

		m_folder = UIUtil.createTextField();
		m_folder.setEditable(true);
		m_folder.setFont(getFont());
		
		folderLabel.setLabelFor(m_folder);
      
		JButton browse = ButtonFactory.createButton( Res.getActionInfo(Res.BROWSE_BUTTON_ACTION),
                                                  null );
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser chooser;
				
				// The chooser starts in the typed folder if it is an existing directory. Otherwise
				// it starts in the parent folder's path, and failing that in the last remembered
				// chooser location.
				if (new File(m_folder.getText()).isDirectory())
				{
					chooser = new JFileChooser(m_folder.getText());
				}					
				else if (m_parentFolder != null)
				{
					chooser = new JFileChooser(m_parentFolder.getPath());					
				}
				else
				{
					chooser = new JFileChooser(UIUtil.getFileChooserPath());
				}

				// Directories only, so the approved selection is always a folder.
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				chooser.setApproveButtonText( Res.getString( Res.OK ) );
				chooser.setDialogTitle( Res.getString( Res.SELECT_DIRECTORY_TITLE ) );
				
				int value = chooser.showDialog(FolderNamePanel.this, Res.getString(Res.OK));
				
				if (value == JFileChooser.APPROVE_OPTION)
				{
					m_folder.setText(chooser.getSelectedFile().getPath());
					// The parent of the chosen folder becomes the next default location. For a
					// filesystem root, getParentFile returns null and that null is passed on.
					UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
				}
			}
		});
      
		Box browseBox = Box.createHorizontalBox();
		browseBox.add(Box.createHorizontalGlue());
		browseBox.add(browse);
      
		Box workingBox = Box.createVerticalBox();
		workingBox.add(folderBox);
		workingBox.add(m_folder);
		workingBox.add(Box.createVerticalStrut(6));
		workingBox.add(browseBox);

		Box descriptionBox = Box.createVerticalBox();
		descriptionBox.add(descBox);
		descriptionBox.add(pane);

		Box vert = Box.createVerticalBox();
		vert.add(Box.createVerticalStrut( 6 ));
		vert.add(nameBox);
		vert.add(Box.createVerticalStrut( 6 ));
		vert.add(use);
		vert.add(Box.createVerticalStrut( 12 ));
		vert.add(workingBox);
		vert.add(Box.createVerticalStrut( 6 ));
        
		JPanel all = new JPanel();
		all.setLayout(new BorderLayout());
		all.add(vert, BorderLayout.NORTH);
		// In BorderLayout the center takes the leftover height, so the description area is the
		// part that grows with the dialog.
		all.add(descriptionBox, BorderLayout.CENTER);
		all.add(exist, BorderLayout.SOUTH);

		addCenterPanel(all);
	}

	/**
	 * Sets the default folder name.
	 * 
	 * @param name The name to set to the text field.
	 */
	public void setFolderName(String name)
	{
		m_name.setText(name);
	}

	/**
	 * Returns the folder name that has been typed by the user.
	 * 
	 * @return The folder name.
	 */
	public String getFolderName()
	{
		return m_name.getText().trim();
	}

	/**
	 * Returns the description for the folder typed by the user.
	 * 
	 * @return the folder description or EMPTY_STRING if no description given.
	 */
	public String getFolderDescription()
	{
		return m_description.getText().trim();
	}
	
	/**
	 * Returns the desired working folder typed by the user.
	 * 
	 * @return the working folder typed by the user.
	 */
	public String getWorkingFolder()
	{
		return m_folder.getText().trim();
	}
	
	/**
	 * Sets the text of the working folder.
	 * 
	 * @param text to set the working folder to.
	 */
	public void setWorkingFolder(String text)
	{
		m_folder.setText(text);
	}
	
	public void setParentFolder(Folder parent)
	{
		m_parentFolder = parent;
	}
	
	/**
	 * Adds an initialize listener to this panel.
	 * 
	 * @param listener the ActionListener to send initialize commands to. 
	 */
	public void addInitializerListener(ActionListener listener)
	{
		// Only one listener is kept; a later call replaces the earlier one.
		m_initListener = listener;
	}

	/**
	 * Initialize method for this wizard panel.  Will send an "initialize"
	 * command from a set ActionListener.
	 */
   public void initialize()
   {
      if( m_initListener != null )
      {
         // Runs synchronously, before the focus request below is queued.
         m_initListener.actionPerformed(
            new ActionEvent( this, 0, INITIALIZE_COMMAND ));
      }

      // Deferred to the event queue so the focus request runs after the current event finishes.
      // Requested earlier, the focus could be lost while the panel is still being switched in.
      SwingUtilities.invokeLater( new Runnable()
      {
         public void run()
         {
            //Postpone focus until later
            m_name.requestFocus();
            m_name.selectAll();
         }
      } );
   }
	
	/**
	 * A name must be given for this panel to enable the next buttons.
	 * 
	 * @return true if a name has been entered, otherwise false.
	 */
	public boolean isSelectionEnabled()
	{
		// Whitespace-only text counts as no name, matching the trim in getFolderName.
		if (m_name.getText().trim().equals(EMPTY_STRING))
			return false;
			
		return true;
	}
	
	/**
	 * This panel can always proceed since a folder name and
	 * description are optional.
	 * 
	 * @return always returns true.
	 */
	public boolean canProceed()
	{
		return true;
	}
   
   public void addTextKeyListener( KeyListener listener )
   {
      // Attached to the name field only, so a caller can re-check isSelectionEnabled as the user
      // types.
      m_name.addKeyListener( listener );
   }
}
