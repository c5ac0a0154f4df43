/*
 * Edits the attachments of one item through a list backed by an AttachmentModel, with a column of
 * buttons to add files, add or edit text content in a nested dialog, remove an entry, and save an
 * entry to disk. A double-click writes the selected attachment to a temporary file and launches
 * it. After each add, edit or remove, the list data is rebuilt from the model, and any registered
 * custom control action is sent the new count under the "AttachmentCount" property. setNewItem
 * clears the panel and rebuilds the list and buttons for another item, resetting the disabled flag
 * that limits editing.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.AttachmentModel;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.swing.customlayout.CustomControlAction;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.ContentWidget;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.OpenFileChooser;
import com.caltalix.cylavan.gui.utility.SaveFileChooser;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Content;
import com.cylavan.Item;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides an editor for the attachments in a CylaVan item.
 */
public class ItemAttachmentPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Compared with the extracted extension and with the dialog's Name text to detect a missing
	 * value.
	 */
	private static final String	EMPTY							= "";
	private static final String	DOT								= ".";
	/**
	 * Used to pad a short temporary-file prefix up to three characters.
	 */
	private static final String ZERO							= "0";
	/**
	 * This and the next constant are the extensions appended when an attachment name has none.
	 */
	private static final String	TEXT_EXT						= ".txt";
	private static final String	HTML_EXT						= ".html";
	/**
	 * Files are added only when this is an Item. Its type also supplies the "AttachmentCount"
	 * property sent to the custom action.
	 */
	private ViewMember			m_item;
	private JList m_list;
	/**
	 * Set only by the overridden setEnabled(false) of the list built in the constructor, and
	 * cleared only by setNewItem. While true, a selection does not enable remove or edit.
	 */
	private boolean 			m_listDisabled					= false;
	private JButton				m_addButton;
	private JButton				m_removeButton;
	private JButton				m_saveButton;
	private JButton				m_addHtmlButton;
	private JButton				m_editHtmlButton;
	/**
	 * Null until addCustomControlAction is called; every change notification is skipped while it
	 * is null.
	 */
	private CustomControlAction	m_customAction					= null;
	/**
	 * Holds the attachment data; the list is always refilled from getAttachmentData after a
	 * change, not edited in place.
	 */
	private AttachmentModel		m_model							= new AttachmentModel();

	public ItemAttachmentPanel(ViewMember item) {
		super();
		m_item = item;
		setLayout(new BorderLayout());
		// The model must know the item before the list is built from its attachment data.
		m_model.setItem(item);

		// create list and look and feel
		m_list = new JList(m_model.getAttachmentData())
		{
			private static final long serialVersionUID = 1L;

			/* @inheritDoc */
			public void setEnabled(boolean bEnabled)
			{
				// Disabling only records the flag and still enables the list, so entries stay
				// selectable for saving and launching while the selection listener keeps remove
				// and edit off.
				if(!bEnabled)
				{
					m_listDisabled = true;
				}
				super.setEnabled(true);
			}
		};
		
		// Single selection lets each button act on the one value returned by getSelectedValue.
		m_list.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		JScrollPane pane = new JScrollPane(m_list);
		// Matches the viewport to the list background, so the empty area below the entries looks
		// like part of the list.
		pane.getViewport().setBackground(m_list.getBackground());
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		pane.setPreferredSize(new Dimension(300, 500));
		// Creates and assigns the button fields before any selection event can reach the listener
		// that enables them.
		JPanel buttons = createButtonPanel();

		// Create the list label and a panel to encapsulate it and the list.
		JLabel attLabel = ButtonFactory
				.createLabel(Res.getActionInfo(Res.ITEM_ATTACHMENTS_LABEL_ACTION));
		attLabel.setLabelFor(m_list);
		attLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(attLabel, BorderLayout.NORTH);
		leftPanel.add(pane, BorderLayout.CENTER);

		// handle selection changes
		m_list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// With no selection all three selection-bound buttons are off. With a selection,
				// save is always on, and remove and edit follow the disabled flag.
				if (m_list.getSelectedIndex() == -1) {
					m_removeButton.setEnabled(false);
					m_editHtmlButton.setEnabled(false);
					m_saveButton.setEnabled(false);
				} 
				else 
				{
					if(!m_listDisabled)
					{
						m_removeButton.setEnabled(true);
						m_editHtmlButton.setEnabled(true);
					}
					else
					{
						m_removeButton.setEnabled(false);
						m_editHtmlButton.setEnabled(false);
					}
					m_saveButton.setEnabled(true);
				}
			}
		});

		m_list.addMouseListener(new MouseAdapter() {
			/* @inheritDoc */
			public void mouseClicked(MouseEvent e) {
				// Only a double-click opens the attachment; single clicks just change the
				// selection.
				if (UIUtil.isDoubleClick(e))
					launchFile(e);
			}
		});

		add(leftPanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);

	}

	/**
     * Set the internal item for this panel.
     *
     * @param  item The ViewMember for this panel.
     */
    public void setInternalItem(ViewMember item)
    {
        // Delegates to the model without touching the list.
        m_model.setInternalItem(item);
    }
	
	/**
	 * Builds five buttons, assigns them to the fields and wires their handlers. Edit, remove and
	 * save start disabled until the selection listener turns them on; add and add-HTML stay
	 * enabled.
	 */
	public JPanel createButtonPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		m_addButton = ButtonFactory.createButton(Res
				.getActionInfo(Res.ITEM_ATTACHMENTS_ADD_BUTTON_ACTION), null);
		m_addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OpenFileChooser chooser = new OpenFileChooser();
				chooser.setMultiSelectionEnabled(true);
				chooser.setApproveButtonText(Res
						.getString(Res.FILE_CHOOSER_OPEN));
				chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_OPEN));

				int value = chooser
						.showDialog(ItemAttachmentPanel.this, Res.getString(Res.FILE_CHOOSER_OPEN));

				// A cancelled chooser, or an item that is not an Item, leaves the attachments
				// unchanged.
				if (value == JFileChooser.APPROVE_OPTION
						&& m_item instanceof Item) {
					try {
						// Remembers the folder of the first selected file for the next chooser.
						UIUtil.setFileChooserDir(chooser.getSelectedFile()
								.getParentFile());
						File[] files=chooser.getSelectedFiles();
						for(int i=0;i<files.length;i++)
						{
							File f = files[i];
							String name = f.getName();
							// Each file becomes Content named after the file, and the content's ID
							// is passed to addNewAttachment together with that name.
							Content attach = Content.fromFile(f);
							attach.setName(name);
							int len = attach.getID();
							m_model.addNewAttachment(name, len, attach);
							// The list and the count update once per file. For example, adding
							// three files to an item with two attachments reports 3, then 4, then
							// 5.
							m_list.setListData(m_model.getAttachmentData());
							m_list.revalidate();
							if (m_customAction != null && m_item != null) {
								m_customAction.propertyChanged(m_item.getType()
										.getProperties().find(
												"AttachmentCount"), new Integer(m_model.getAttachmentData().size()));
							}
						}
					} 
					catch (Exception ex) {
						// Any failure stops the loop; files added before it stay in the model.
						ErrorHandler.showError(ItemAttachmentPanel.this, ex);
					}
				}
			}
		});

		m_addHtmlButton = ButtonFactory.createButton(Res
				.getActionInfo(Res.ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION),
				null);
		m_addHtmlButton.setEnabled(true);
		m_addHtmlButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Null content opens the dialog with an empty name and an empty text editor.
				ViewContentDialog dial = createViewContentDialog(ItemAttachmentPanel.this, null);
				dial.setLocationRelativeTo(dial.getCustomOwner());
				dial.setVisible(true);

				// The dialog's validator keeps OK from closing it while the name is empty, so the
				// new attachment always has a non-empty name.
				if (dial.isOK()) {
					Content attach = dial.getContent();
					int len = attach.getID();
					String name = attach.getName();
					m_model.addNewAttachment(name, len, attach);
					m_list.setListData(m_model.getAttachmentData());
					m_list.revalidate();

					if (m_customAction != null && m_item != null) {
						m_customAction.propertyChanged(m_item.getType()
								.getProperties().find("AttachmentCount"),
								new Integer(m_model.getAttachmentData().size()));
					}
				}
			}
		});

		m_editHtmlButton = ButtonFactory.createButton(Res
				.getActionInfo(Res.ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION),
				null);
		m_editHtmlButton.setEnabled(false);
		m_editHtmlButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				Object selAttach = m_list.getSelectedValue();
				// Looks up the full content by the ID the model derives from the selected list
				// entry.
				Content content = m_model.getAttachmentByID(AttachmentModel.getAttachmentID(selAttach));
				ViewContentDialog dialog = createViewContentDialog(ItemAttachmentPanel.this, content);
				
				// The editor is null for non-text content; editing is refused with an error
				// instead of opening a dialog without an editor.
				if(dialog.isEditorDefined())
				{
					dialog.setLocationRelativeTo(dialog.getCustomOwner());
					dialog.setVisible(true);
	
					// The model is updated only when the user confirmed and either the text or the
					// name changed.
					if (dialog.isOK() && dialog.isModified()) {
						Content attach = dialog.getContent();
						m_model.updateAttachment(selAttach, attach);
						m_list.setListData(m_model.getAttachmentData());
						// Reselects the edited entry after the list data is replaced, so the
						// buttons remain enabled for it.
						m_list.setSelectedValue(selAttach, true);
						m_list.revalidate();
						
						if (m_customAction != null && m_item != null) {
							m_customAction.propertyChanged(m_item.getType()
									.getProperties().find("AttachmentCount"),
									new Integer(m_model.getAttachmentData().size()));
						}
					}
				}
				else
				{
					UserInput.showError(new ErrorHandlerImpl(ItemAttachmentPanel.this),Res.getString(Res.ITEM_ATTACHMENT_EDITOR_EDIT_ERROR));
				}
		
			}
		});

		m_removeButton = ButtonFactory
				.createButton(Res
						.getActionInfo(Res.ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION),
						null);
		m_removeButton.setEnabled(false);
		m_removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selAttach = m_list.getSelectedValue();
				if (selAttach != null) {
					m_model.removeAttachment(selAttach);
					m_list.setListData(m_model.getAttachmentData());
					m_list.revalidate();
					// Remove and save are turned off here directly, after the selected entry has
					// been taken out of the model.
					m_removeButton.setEnabled(false);
					m_saveButton.setEnabled(false);

					if (m_customAction != null && m_item != null) {
						m_customAction.propertyChanged(m_item.getType()
								.getProperties().find("AttachmentCount"),
								new Integer(m_model.getAttachmentData().size()));
					}
				}
			}
		});

		m_saveButton = ButtonFactory
				.createButton(Res
						.getActionInfo(Res.ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION),
						null);
		m_saveButton.setEnabled(false);
		m_saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object sel = m_list.getSelectedValue();
				if (sel != null) {
					SaveFileChooser chooser = new SaveFileChooser();
					String attachName = AttachmentModel.getAttachmentName(sel);
					String extension = FileUtils.getExtension(attachName);
					// A name without an extension gets ".html" when the content is missing or
					// HTML, and ".txt" otherwise. For example, plain-text "notes" is offered as
					// "notes.txt".
					if (extension.equals(EMPTY)) {
						Content content = AttachmentModel.getContent(sel);
						boolean isHtml = (content == null || content.getContentType().match(Content.Type.HTML_TEXT));
						attachName += isHtml ? HTML_EXT : TEXT_EXT;
					}

					chooser.setSelectedFileName(attachName);

					int value = chooser
							.showSaveDialog(ItemAttachmentPanel.this);

					if (value == JFileChooser.APPROVE_OPTION) {
						try {
							UIUtil.setFileChooserDir(chooser.getSelectedFile()
									.getParentFile());

							File file = chooser.getSelectedFile();

							// Nothing is written when the model has no content for the entry.
							if (file != null) {
								Content attachment = AttachmentModel
										.getContent(sel);

								if (attachment != null)
									attachment.toFile(file);
							}
						} catch (Exception ex) {
							ErrorHandler.showError(ItemAttachmentPanel.this,
									ex);
						}
					}
				}
			}
		});

		// set the styles of the buttons and add them to the panels.
		UIUtil.makeSameSize(new JComponent[] { m_addButton, m_removeButton,
				m_addHtmlButton, m_editHtmlButton, m_saveButton });
		// Buttons are stacked with 6-pixel gaps. Placing the box at NORTH keeps them at the top at
		// their shared size.
		Box vert = Box.createVerticalBox();
		vert.add(m_addButton);
		vert.add(Box.createVerticalStrut(6));
		vert.add(m_addHtmlButton);
		vert.add(Box.createVerticalStrut(6));
		vert.add(m_editHtmlButton);
		vert.add(Box.createVerticalStrut(6));
		vert.add(m_removeButton);
		vert.add(Box.createVerticalStrut(6));
		vert.add(m_saveButton);
		vert.add(Box.createVerticalGlue());
		panel.add(vert, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

		return panel;
	}

	/**
	 * Update the panel to display the attachments of a new item.
	 * 
	 * @param item
	 *            The item for which this panel displays attachments.
	 */
	public void setNewItem(ViewMember item) {
		// clear out the old components.
		removeAll();

		// Resets the flag because the new list is a plain JList, whose setEnabled does not set it.
		m_listDisabled = false;
		m_item = item;
		setLayout(new BorderLayout());
		m_model.setItem(item);

		// create list and look and feel
		m_list = new JList(m_model.getAttachmentData());
		m_list.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		JScrollPane pane = new JScrollPane(m_list);
		pane.getViewport().setBackground(m_list.getBackground());
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		JPanel buttons = createButtonPanel();

		// Create the list label and a panel to encapsulate it and the list.
		JLabel attLabel = ButtonFactory
				.createLabel(Res.getActionInfo(Res.ITEM_ATTACHMENTS_LABEL_ACTION));
		attLabel.setLabelFor(m_list);
		attLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(attLabel, BorderLayout.NORTH);
		leftPanel.add(pane, BorderLayout.CENTER);

		// handle selection changes
		m_list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (m_list.getSelectedIndex() == -1) {
					m_removeButton.setEnabled(false);
					m_editHtmlButton.setEnabled(false);
					m_saveButton.setEnabled(false);
				} 
				else 
				{
					if(!m_listDisabled)
					{
						m_editHtmlButton.setEnabled(true);
						m_removeButton.setEnabled(true);
					}
					else
					{
						m_removeButton.setEnabled(false);
					}
					m_saveButton.setEnabled(true);
				}
			}
		});

		m_list.addMouseListener(new MouseAdapter() {
			/* @inheritDoc */
			public void mouseClicked(MouseEvent e) {
				if (UIUtil.isDoubleClick(e))
					launchFile(e);
			}
		});

		add(leftPanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
	}

	/**
     * Applies the attachment changes through the model.
     *
     * @param doChange  Flag passed on to the model.
     * @return The model's result.
     */
    public boolean updateAttachments(boolean doChange)
    {
    	// Returns the model's result unchanged; this panel does no checking of its own.
    	return m_model.updateAttachments(doChange);
    }

	/**
	 * Answer the number of attachments.
	 * 
	 * @return The number of attachments.
	 */
	public int getNumAttachments() {
		return m_model.getAttachmentData().size();
	}

	/**
	 * Writes the selected attachment to a temporary file and launches it.
	 * 
	 * @param e
	 *            The MouseEvent after a click.
	 */
	public void launchFile(MouseEvent e) {
		// Returns quietly when nothing is selected.
		int row = m_list.getSelectedIndex();
		if (row == -1) {
			return;
		}

		Object sel = m_list.getSelectedValue();
		try {
			String name = AttachmentModel.getAttachmentName(sel);
			String extension = FileUtils.getExtension(name);
			// Uses the same extension rule as the save button, so the launched file opens by its
			// content type.
			if (extension.equals(EMPTY)) {
				Content content = AttachmentModel.getContent(sel);
				boolean isHtml = (content == null || content.getContentType().match(Content.Type.HTML_TEXT));
				name += isHtml ? HTML_EXT : TEXT_EXT;
			}
			// Split the name into the temp file prefix and its suffix.
			String prefix = name;
			String suffix = EMPTY;
			// Splits at the last dot, so "report.v2.pdf" gives prefix "report.v2" and suffix
			// ".pdf". A name with no dot becomes the whole prefix with an empty suffix.
			int suffixStart = name.lastIndexOf(DOT);
			if (suffixStart != -1) {
				prefix = name.substring(0, suffixStart);
				suffix = name.substring(suffixStart);
			}
			// Pads to at least three characters, so "ab" becomes "ab0", then cuts anything longer
			// than 50 characters.
			if (prefix.length() < 3) {
				int padding = 3 - prefix.length();
				for (int i = 0; i < padding; i++)
					prefix += ZERO;
			}
			if (prefix.length() > 50)
				prefix = prefix.substring(0, 50);
			// RuntimeEnvironment.createTempFile returns a path string, which is wrapped in a File.
			File file = new File(RuntimeEnvironment.createTempFile(prefix, suffix));

			Content attachment = AttachmentModel.getContent(sel);

			if (attachment != null)
				attachment.toFile(file);

			// The temporary copy is removed when the JVM exits, not when the launched program
			// closes.
			file.deleteOnExit();

			RuntimeEnvironment.launchFile(file, new ErrorHandlerImpl(this),this);

		} catch (Exception exc) {

		}
	}

    /**
     * Adds a custom control which handles actions
     *
     * @param action The custom control to call
     */
    public void addCustomControlAction(CustomControlAction action)
    {
        // Replaces any earlier action; only one is notified.
        m_customAction = action;
    }
    
    public ViewContentDialog createViewContentDialog(Component component,Content content)
	{
		// The dialog's owner is the enclosing Frame or Dialog. With no window, or another kind of
		// Window, it gets a null Frame owner.
		Window top = UIUtil.findWindow(component);
    	if(top == null)
    	{
    		return new ViewContentDialog((Frame)null, content); 
    	}
    	else if(top instanceof Frame)  
    	{
    		return new ViewContentDialog((Frame)top, content); 
    	}
    	else if(top instanceof Dialog)
    	{
    		return new ViewContentDialog((Dialog)top, content);
    	}
    	else
    	{
    		return new ViewContentDialog((Frame)null, content); 
    	}
	}
    
    
	/**
	 * Dialog for viewing and editing a text attachment.
	 */
	private class ViewContentDialog extends OkCancelDialog {
		/**
		 * Kept for centring the dialog; it is null when the dialog was built with a null Frame.
		 */
		private Window		m_customWindow;
		private Content			m_content;
		private JTextField m_name;
		/**
		 * Null unless the content is text; isEditorDefined and isModified depend on this.
		 */
		ContentWidget m_editor;
		/**
		 * Captured once at setup so isModified can detect a rename.
		 */
		private String m_originalName = null;
		
		public ViewContentDialog(Dialog owner, Content content) {
			super(owner,EMPTY);
			m_customWindow = owner;
			m_content = content;
			initViewContentDialog();
		}

		public ViewContentDialog(Frame owner, Content content) {
			super(owner,EMPTY);
			m_customWindow = owner;
			m_content = content;
			initViewContentDialog();
		}

		/**
		 * @return the content that is being viewed/edited.
		 */
		public Content getContent() {
			// Takes the editor's content and sets its name from the Name field, so a renamed
			// attachment carries the new name.
			Content c = m_editor.getContent();
			c.setName(getName());
			return c;
		}

		/**
		 * @return the name displayed in the Name field.
		 */
		public String getName() {
			// Overrides Component.getName, so anything asking this dialog for its name gets the
			// current Name field text.
			return m_name.getText();
		}

		/**
		 * @return the custom owner for this dialog.
		 */
		public Window getCustomOwner() {
			return m_customWindow;
		}

		/**
		 * @return true if any modifications are made to the content or name.
		 */
		public boolean isModified() {
			// Always false without an editor. Otherwise true if the text changed or the name
			// differs from the one shown at setup.
			return (m_editor != null && 
					(m_editor.hasChanges() || !getName().equals(m_originalName)));
		}

		/**
		 * Initialize the contents of this dialog.
		 */
		private void initViewContentDialog() {
			// Installs a validator that shows an error and returns false while the Name field is
			// empty.
			setInputValidator(new InputValidator() {
				public boolean isValidInput() {
					if (m_name.getText().equals(EMPTY)) {
						UserInput.showError(new ErrorHandlerImpl(ViewContentDialog.this),Res.getString(Res.ITEM_ATTACHMENT_EDITOR_NAME_ERROR));
						return false;
					} else {
						return true;
					}
				}
			});

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());

			Box box = Box.createHorizontalBox();
			JLabel label = ButtonFactory.createLabel(Res
					.getActionInfo(Res.ITEM_ATTACHMENTS_NAME_ACTION));

			m_name = new Length256Field();
			m_name.setText((m_content != null ? m_content.getName() : EMPTY));
			// Snapshot of the name as first shown, whether taken from the content or empty.
			m_originalName = m_name.getText();

			box.add(label);
			box.add(Box.createHorizontalStrut(12));
			box.add(m_name);
			box.add(Box.createHorizontalGlue());

			Box vbox = Box.createVerticalBox();

			vbox.add(box);
			vbox.add(Box.createVerticalStrut(6));

			panel.add(vbox, BorderLayout.NORTH);

			// Content counts as text when it is null, has no type, or matches ANY_TEXT. Only then
			// are an editor and a title added; otherwise the dialog shows just the Name field and
			// keeps an empty title.
			boolean isText = (m_content == null || m_content.getContentType() == null || m_content.getContentType().match(Content.Type.ANY_TEXT));
			if (isText) {
				m_editor = new ContentWidget();
				m_editor.setContent(m_content);
				panel.add(m_editor, BorderLayout.CENTER);
				setTitle(Res.getString(Res.ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE));
			}

			addCenterPanel(panel);
		}

		/**
		 * @return whether or not the editor was defined.  (to allow the usage of the "Edit" button to be limited/disabled 
		 * in certain cases). 
		 */
		public boolean isEditorDefined()
		{
			return (m_editor != null);
		}
	}
}
