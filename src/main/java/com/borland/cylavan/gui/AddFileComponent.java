/*
 * Builds the Swing panel that gathers the options used when files are added to a view:
 * description, lock status, working-file deletion, process item linking, end-of-line format,
 * character set, revision label, encoding and change package name. The constructor reads limits
 * and choices from the view's server, creates every control, wires listeners that keep dependent
 * controls enabled or cleared, and lays the advanced options into a separate panel that is shown
 * in a modal dialog. It ends by calling initDefaults, which loads the project's process rules and
 * current process item. Callers read the user's choices through the AddFileContext getters.
 * isValidInput must run before getRevisionLabel, because only a successful validation creates the
 * label.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.action.AddFileContext;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ProcessItemComponent;
import com.caltalix.cylavan.gui.EliteUtils;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.EncodingChooser;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.StateTransmitter;
import com.caltalix.cylavan.gui.utility.UI;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.TextProperty;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Encoding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AddFileComponent extends JPanel implements AddFileContext,InputValidator
{
	private static final String EMPTY_STRING = "";
	private static final String EOL_LF = "\n";

	/**
	 * Starts true and is set true again by initDefaults; this class has no control that changes
	 * it, only setUpdateStatus.
	 */
	private boolean m_updateStatus = true;
	/**
	 * Stays false if the project setting cannot be read in the constructor.
	 */
	private boolean m_markUnlockedFilesRO = false;
	private JCheckBox m_promptForReason, m_deleteWorking;
	private JCheckBox m_linkProcess,m_markFixed,m_showEditor;
	private JCheckBox m_addAutoEOL;
	private ComboPropertyEditor m_eolCharacterCombo;
	private JCheckBox m_useCharacterSet;
	private ComboPropertyEditor m_characterSetCombo;

	/**
	 * Set only for requirement-type process items; while true, setChildrenEnabled keeps the
	 * mark-finished and show-editor boxes disabled.
	 */
	private boolean m_processRO;
	private IViewMembers m_items = null;
	private JRadioButton m_unlocked, m_exclusive, m_nonexclusive;
	private JTextField m_procField;
	private JTextArea m_reason;
	private Server m_server = null;
	private View m_view = null;
	private Item m_processItem = null;
	private JPanel m_descPanel;
	/**
	 * Cleared by removeDescriptionPanel; when false, getDescription returns null and isValidInput
	 * skips the comment check.
	 */
	private boolean m_descShowing = true;
	/**
	 * Index i here matches index i + 1 in the label combo, whose first entry is the empty string.
	 */
	private Label[] m_nonFrozenRevisionLabels;
	/**
	 * Stays null until isValidInput succeeds, then holds whatever FileUtils.createRevisionLabel
	 * built from the combo text.
	 */
	private Label m_revisionLabel = null;
	private JComboBox m_labels;
	private boolean m_processRules = false;
	private boolean m_requiresComment = false;
	private EncodingChooser m_fileEncoding;
	
	/**
	 * Shows validation messages for this panel; passed to FileUtils.verifyProcessItem so that its
	 * messages use the same handler.
	 */
	private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);
	
	private JCheckBox changePackageNameCheckbox;
	private Length256Field changePackageNameField;
	
	public AddFileComponent(View view)
	{
		try
		{
			// Any failure while reading the project setting is swallowed, so unlocked files then
			// default to not read-only.
			m_markUnlockedFilesRO = FileUtils.getMarkUnlockedFilesReadOnly(view.getProject());
		}
		catch (Exception ignore)
		{
			//do nothing
		}
		m_view = view;
		m_server = view.getServer();
		// The link checkbox text depends on whether the server can create check-in change
		// packages; the same test later decides whether the change package row is shown.
		if(m_server.canCreateCheckinChangePackages())
		{
			m_linkProcess = ButtonFactory.createCheckBox
		      (Res.getActionInfo(Res.ADDFILE_CONTEXT_LINK_AND_PIN_PROCESS_CHECKBOX_ACTION), null);
		}
		else
		{
			m_linkProcess = ButtonFactory.createCheckBox
			(Res.getActionInfo(Res.ADDFILE_CONTEXT_LINK_AND_PIN_FILES_CHECKBOX_ACTION), null);
		}
		// m_processRules is still false here, so the box starts unchecked until initDefaults calls
		// setProcessRules.
		m_linkProcess.setSelected(m_processRules);
		m_markFixed = ButtonFactory.createCheckBox
	      (Res.getActionInfo(Res.ADDFILE_CONTEXT_MARK_PROCESS_FINISHED_CHECKBOX_ACTION), null);
		m_markFixed.setSelected(false);
		m_showEditor = ButtonFactory.createCheckBox
	      (Res.getActionInfo(Res.CHECKIN_CONTEXT_SHOW_PROPERTIES_CHECKBOX_ACTION), null);
		m_showEditor.setSelected(false);
		m_processRO = false;
		m_promptForReason = ButtonFactory.createCheckBox
	      (Res.getActionInfo(Res.ADDFILE_CONTEXT_PROMPT_FOR_DESCRIPTION_CHECKBOX_ACTION), null);
		m_promptForReason.setSelected(false);
		m_deleteWorking = ButtonFactory.createCheckBox
			(Res.getActionInfo(Res.ADDFILE_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION), null);
		m_deleteWorking.setSelected(false);
		// limit the description to the server's maximum length for the property
		TextProperty desc = (TextProperty)m_server.getTypes().FILE.getProperties().find("Description");
		int limit = desc.getMaxLength();
		// A text area 3 rows by 50 columns that caps input at the server's maximum description
		// length.
		m_reason = new LengthLimitArea(3,50,limit);
		m_reason.setLineWrap(true);
		m_reason.setWrapStyleWord(true);
		// Must run after m_reason exists, because initLabelInfo sizes the label combo to the text
		// area's preferred width.
		initLabelInfo();
		m_unlocked = ButtonFactory.createRadioButton
	      (Res.getActionInfo(Res.ADDFILE_CONTEXT_UNLOCKED_RADIO_ACTION), null);
		m_unlocked.setSelected(true);
		m_exclusive = ButtonFactory.createRadioButton
	      (Res.getActionInfo(Res.ADDFILE_CONTEXT_EXCLUSIVE_RADIO_ACTION), null);
		m_nonexclusive = ButtonFactory.createRadioButton
	      (Res.getActionInfo(Res.ADDFILE_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION), null);

		m_addAutoEOL = ButtonFactory.createCheckBox
		  (Res.getActionInfo(Res.ADDFILE_CONTEXT_EOL_CHARACTER_CHECKBOX_ACTION), null);
		// The combo field is assigned below, but the listener only reads it when clicked, after
		// construction has finished.
		m_addAutoEOL.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_eolCharacterCombo.setEnabled(m_addAutoEOL.isSelected());
			}
		});
		Type fileType = m_server.getTypes().FILE;
		Property property = fileType.getProperties().find("EOL");
		// The EOL combo lists the server's EOL property values and starts on fixed CRLF; it stays
		// disabled until the auto-EOL box is checked.
		m_eolCharacterCombo = new ComboPropertyEditor(
		  new EnumPropertyEditorModel(property, File.EOLFormat.FIXED_CRLF.getID()));
		m_eolCharacterCombo.setEnabled(false);
		m_eolCharacterCombo.setPreferredSize(new Dimension(128,
		  m_eolCharacterCombo.getPreferredSize().height));

		m_useCharacterSet = ButtonFactory.createCheckBox
		  (Res.getActionInfo(Res.SET_FILE_TYPE_ACTION), null);
		m_useCharacterSet.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_characterSetCombo.setEnabled(m_useCharacterSet.isSelected());
				// The combo keeps its last value even while disabled, so turning the box on with
				// binary already chosen disables auto-EOL at once.
				int selectedValue = m_characterSetCombo.getSelectedValue();
				boolean isBinary = (selectedValue == File.CharacterSet.BINARY.getID());
				boolean changingCharSet = m_useCharacterSet.isSelected();
				if (changingCharSet)
				{
					// addAutoEOL should be disabled for binary files
					m_addAutoEOL.setEnabled(!isBinary);
				}
				else
				{
					// don't care what set it is - autoEOL should always be enabled
					m_addAutoEOL.setEnabled(true);
				}
			}
		});

		property = fileType.getProperties().find("Charset");
		// The charset combo starts on ASCII, so when the box is first checked auto-EOL stays
		// enabled.
		m_characterSetCombo = new ComboPropertyEditor(
		  new EnumPropertyEditorModel(property, File.CharacterSet.ASCII.getID()));
		m_characterSetCombo.setEnabled(false);
		m_characterSetCombo.setPreferredSize(new Dimension(128,
		  m_characterSetCombo.getPreferredSize().height));
		// Any charset selection updates auto-EOL: choosing binary disables it, and any other value
		// enables it again.
		m_characterSetCombo.getCombo().addActionListener(new ActionListener()
		{
				public void actionPerformed(ActionEvent e)
				{
					int selectedValue = m_characterSetCombo.getSelectedValue();
					boolean isBinary = (selectedValue == File.CharacterSet.BINARY.getID());

					// addAutoEOL should be disabled for binary files
					m_addAutoEOL.setEnabled(!isBinary);
				}
		});
		Box all = Box.createVerticalBox();
		Box row = null;
		Box row2 = null;
		JPanel p = null;

		JPanel allAdvanced = new JPanel();
		allAdvanced.setLayout(new BorderLayout());
		// Top part of reason panel
		row = Box.createVerticalBox();
		JScrollPane sp = new JScrollPane(m_reason);
		sp.setBorder(new BevelBorder(BevelBorder.LOWERED));
		row.add(sp);
		row2 = Box.createHorizontalBox();
		row2.add(m_promptForReason);
		row2.add (Box.createHorizontalGlue());
		row.add(row2);
		changePackageNameCheckbox = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHANGE_PACKAGE_NAME), null);
		changePackageNameCheckbox.setSelected(false);
		// Each toggle empties the field, so a name typed and then unchecked is dropped and
		// getChangePackageName returns the empty string.
		changePackageNameCheckbox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					changePackageNameField.setText("");
					changePackageNameField.setEnabled(changePackageNameCheckbox.isSelected());
				}
			});

		changePackageNameField = new Length256Field("");
		changePackageNameField.setEnabled(changePackageNameCheckbox.isSelected());

		// The checkbox and field are always created; on servers without check-in change packages
		// they are just not placed in the panel.
		if(m_server.canCreateCheckinChangePackages())
		{
			row2 = Box.createHorizontalBox();
			row2.add(UI.left(changePackageNameCheckbox));
			row2.add(Box.createHorizontalStrut(12));
			row2.add(changePackageNameField);
			row.add(Box.createVerticalStrut(6));
			row.add(row2);
			all.add(Box.createVerticalStrut(6));
		}

		// Whole reason panel
		Box contextPanel = Box.createVerticalBox();
		Box descBox = Box.createHorizontalBox();
		JLabel descLbl = ButtonFactory.createLabel
	      (Res.getActionInfo(Res.ADDFILE_CONTEXT_FILE_DESCRIPTION_BORDER));
		descLbl.setLabelFor(m_reason);
		m_reason.setFont(descLbl.getFont());
		descBox.add(descLbl);
		descBox.add(Box.createHorizontalGlue());
		contextPanel.add(descBox);
		contextPanel.add(Box.createVerticalStrut(6));
		// getInnerPanel indents the description controls 12 pixels from the left.
		contextPanel.add(getInnerPanel(row));
		m_descPanel = new JPanel();
		m_descPanel.setLayout(new BorderLayout());
		m_descPanel.add(contextPanel, BorderLayout.CENTER);
		// Rest of panel
		all.add(Box.createVerticalStrut(6));
		// Lock status panel
		row = Box.createHorizontalBox();
		row.add(m_unlocked);
		row.add(m_exclusive);
		row.add(m_nonexclusive);
		p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(getInnerPanel(row), BorderLayout.CENTER);
		p.setBorder
		  (BorderFactory.createTitledBorder
	      (BorderFactory.createEmptyBorder(), Res.getString(Res.ADDFILE_CONTEXT_MY_LOCK_STATUS_BORDER),
	      TitledBorder.LEFT, TitledBorder.TOP));
		all.add(p);
		// Finished lock status panel
		all.add(Box.createVerticalStrut(6));
		// specify working files
		row = Box.createHorizontalBox();
			row.add(m_deleteWorking);
			row.add(Box.createHorizontalGlue());
		all.add(row);
		all.add(Box.createVerticalStrut(12));
		// process items
		ProcessPanel procPanel = new ProcessPanel(m_linkProcess);
		all.add(procPanel);
		all.add(Box.createVerticalStrut(12));
		// special panel for advanced options
		Box adVert = Box.createVerticalBox();
			row = Box.createHorizontalBox();
				row.add(m_addAutoEOL);
				row.add(Box.createHorizontalStrut(6));
				row.add(m_eolCharacterCombo);
				row.add(Box.createHorizontalGlue());
			adVert.add(row);
			adVert.add(Box.createVerticalStrut(12));
			row = Box.createHorizontalBox();
				row.add(m_useCharacterSet);
				row.add(Box.createHorizontalStrut(6));
				row.add(m_characterSetCombo);
				row.add(Box.createHorizontalGlue());
			adVert.add(row);
			adVert.add(Box.createVerticalStrut(12));
			JLabel revLbl = ButtonFactory.createLabel
		      (Res.getActionInfo(Res.ADVANCED_REVISION_LABEL_ACTION));
			revLbl.setLabelFor(m_labels);
			row = Box.createHorizontalBox();
			row.add(revLbl);
			row.add(Box.createHorizontalStrut(6));
			row.add(m_labels);
			// The revision label row is added to the main box, not to the advanced panel.
			all.add(row);
			all.add(Box.createVerticalStrut(12));

			m_fileEncoding = new EncodingChooser();
			m_fileEncoding.setEncodings(Encoding.getSupportedEncodings());
			m_fileEncoding.setSelectedEncoding(Encoding.getDefaultCylaVanEncoding());

			Box encb = Box.createHorizontalBox();
			JLabel encLbl = ButtonFactory.createLabel
		     (Res.getActionInfo(Res.CHECKOUT_FILE_ENCODING_LABEL));
			encLbl.setLabelFor(m_fileEncoding);
			encb.add(encLbl);
			encb.add(Box.createHorizontalStrut(6));
			encb.add(m_fileEncoding);
			encb.add(Box.createHorizontalGlue());
			adVert.add(Box.createVerticalStrut(6));
			adVert.add(encb);
			adVert.add(Box.createVerticalStrut(12));

			allAdvanced.add(adVert);
		// Finish advanced box
		JButton advButton = ButtonFactory.createButton
	      (Res.getActionInfo(Res.ADVANCED_BUTTON_ACTION), null);
		// Only the auto-EOL checkbox is read before the dialog opens and put back on cancel; other
		// edits made in the advanced panel are kept.
		advButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				boolean addEOL = m_addAutoEOL.isSelected();
				OkCancelDialog apps = OkCancelDialog.create
			      (AddFileComponent.this, Res.getString(Res.ADVANCED_OPTIONS_DIALOG_TITLE), true);
				apps.addCenterPanel(allAdvanced);
				apps.setVisible(true);
				if (!apps.isOK())
				{
					m_addAutoEOL.setSelected(addEOL);
				}
			}
		});
		Box advBox = Box.createHorizontalBox();
		advBox.add(advButton);
		advBox.add(Box.createHorizontalGlue());
		all.add(advBox);
		// Finished all parts of panel
		setLayout(new BorderLayout());
		add(m_descPanel, BorderLayout.CENTER);
		add(all, BorderLayout.SOUTH);
		// Grouping makes the three lock radios exclusive; unlocked was selected earlier, so one is
		// always chosen at start.
		ButtonGroup grp = new ButtonGroup();
		grp.add(m_unlocked);
		grp.add(m_exclusive);
		grp.add(m_nonexclusive);

		// When prompting is chosen the typed text is disabled and getDescription returns null
		// instead of it.
		m_promptForReason.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(m_promptForReason.isSelected())
				{
					m_reason.setEnabled(false);
				}
				else
				{
					m_reason.setEnabled(true);
				}
			}
		});
		// Runs last because it needs the process field, link checkbox and dependent boxes that the
		// code above creates.
		initDefaults();
	}

	/**
	 * Loads whether the project requires process rules and the view's current process item, and
	 * applies both. Any error is swallowed, leaving the defaults set by the constructor.
	 */
	private void initDefaults()
	{
		try
		{
			Project project = m_view.getProject();

			boolean processRules = ProcessItem.requiresProcessRules(project);
			Item processItem = ProcessItem.getProcessItem(m_view);

			// The item is set before the rules because setProcessRules reads getProcessItem when
			// it decides the link and dependent checkbox states.
			setProcessItem(processItem);
			setProcessRules(processRules);
			setUpdateStatus(true);
		}
		catch (Throwable th)
		{
			//do nothing
		}
	}

	/**
	 * Hides the description controls; afterwards getDescription always returns null and
	 * isValidInput skips the required-comment check.
	 */
	public void removeDescriptionPanel()
	{
		m_descShowing = false;
		remove(m_descPanel);
		revalidate();
	}

	/**
	 * Stores the item and shows its display text and tooltip in the read-only field. For
	 * requirement items m_processRO is set from whether the requirement is disabled, and if so the
	 * mark-finished and show-editor boxes are disabled; other items leave m_processRO unchanged.
	 */
	public void setProcessItem(Item processItem)
	{
		m_processItem = processItem;
		if (processItem != null && EliteUtils.isRequirementsComponent(processItem.getType()))
		{
			m_processRO = EliteUtils.isRequirementDisabled(processItem);
			if (m_processRO)
			{
				m_markFixed.setEnabled(false);
				m_showEditor.setEnabled(false);
			}
		}
		m_procField.setText(ProcessItem.getProcessItemDisplay(processItem, m_view));
		m_procField.setToolTipText(ProcessItem.getFullProcessToolTip(m_processItem,true));
	}

	public void setItems(IViewMembers items)
	{
		m_items = items;
	}

	public IViewMembers getItems()
	{
		return m_items;
	}

	/**
	 * The link box ends up checked if rules are required or an item exists; the two dependent
	 * boxes are enabled only if the link is checked and an item exists. For example, with rules
	 * false and no item the link box is unchecked and both boxes are disabled. Changing the link
	 * box fires its change listener, so ProcessPanel.setChildrenEnabled also runs.
	 */
	public void setProcessRules(boolean processRules)
	{
		m_processRules = processRules;
		m_linkProcess.setSelected(processRules || getProcessItem() != null);
	 m_markFixed.setEnabled(m_linkProcess.isSelected() && getProcessItem() != null);
		m_showEditor.setEnabled(m_linkProcess.isSelected() && getProcessItem() != null);
	}

	public boolean getProcessRules()
	{
		return m_processRules;
	}

	public void setRequiresComment(boolean required)
	{
		m_requiresComment = required;
	}

	public boolean getRequiresComment()
	{
		return m_requiresComment;
	}

	public void setUpdateStatus(boolean updateStatus)
	{
		m_updateStatus = updateStatus;
	}

	/**
	 * Returns the description entered for the added files.
	 *
	 * @return the description, or null if the user is to be prompted
	 * or the description panel has been removed
	 */
	public String getDescription()
	{
		if (m_descShowing)
		{
			if (m_promptForReason.isSelected())
			{
				return null;
			}
			else
			{
				return m_reason.getText();
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * No reason is collected by this component.
	 *
	 * @return always null
	 */
	public String getReason()
	{
		return null;
	}

	/**
	 * Returns the lock status to apply to the added files.
	 *
	 * @return int must be  one of the values in {@link com.cylavan.ViewMember.LockType}
	 */
	public int getLockStatus()
	{
		// Tests the radios in order; UNCHANGED is returned only if none is selected, which the
		// group's start state does not allow through the UI.
		if (m_unlocked.isSelected())
		{
			return ViewMember.LockType.UNLOCKED.getID();
		}
		if (m_exclusive.isSelected())
		{
			return ViewMember.LockType.EXCLUSIVE.getID();
		}
		if (m_nonexclusive.isSelected())
		{
			return ViewMember.LockType.NON_EXCLUSIVE.getID();
		}
		return ViewMember.LockType.UNCHANGED.getID();
	}

	/**
	 * Returns the revision label to attach to the added files.
	 *
	 * @return the revision label created on successful validation
	 */
	public Label getRevisionLabel()
	{
		return m_revisionLabel;
	}

	/**
	 * Returns true if the working files should be deleted after successfully add.
	 * @return true if the working files should be deleted after successfully add.
	 */
	public boolean getDeleteWorkingFiles()
	{
		return m_deleteWorking.isSelected();
	}

	  /**
	   * Returns the <code>EOLFormat</code> to use when adding
	   * files to the repository.
	   *
	   * @return null if no EOL format was chosen, otherwise one of the following values:
	   *  EOLFormat.CLIENT_DEFINED, EOLFormat.FIXED_CR, EOLFormat.FIXED_LF, or EOLFormat.FIXED_CRLF.
	   */
	public File.EOLFormat getEOLFormat()
	{
	  // Returns null whenever auto-EOL is unchecked, whatever the combo shows.
	  if (!m_addAutoEOL.isSelected())
	  {
		return null;
	  }
	  // Maps the combo's numeric ID back to the enum: an ID equal to FIXED_LF gives FIXED_LF, and
	  // any ID that matches none of the three fixed formats falls through to CLIENT_DEFINED.
	  int selectedValue = m_eolCharacterCombo.getSelectedValue();
	  File.EOLFormat eolFormat = null;
	  if (selectedValue == File.EOLFormat.FIXED_CR.getID())
	  {
		 eolFormat = File.EOLFormat.FIXED_CR;
	  }
	  else if (selectedValue == File.EOLFormat.FIXED_CRLF.getID())
	  {
		  eolFormat = File.EOLFormat.FIXED_CRLF;
	  }
	  else if (selectedValue == File.EOLFormat.FIXED_LF.getID())
	  {
		  eolFormat = File.EOLFormat.FIXED_LF;
	  }
	  else
	  {
		  eolFormat = File.EOLFormat.CLIENT_DEFINED;
	  }
	return eolFormat;
	}

	/**
	 * Based on the flags set by the user this method returns either the character set
	 * selected by the user or null if the user has not indicated a file type selection.
	 *
	 * @return one of the CharacterSets or null if the user has not changed the selection
	 * from the default.
	 */
	public File.CharacterSet getCharacterSet()
	{
		if(!m_useCharacterSet.isSelected())
		{
			return null;
		}
		// An ID outside binary, ASCII and Unicode gives null, so null can come back even when the
		// box is checked.
		int selectedValue = m_characterSetCombo.getSelectedValue();
	  File.CharacterSet cSet;
		if (selectedValue == File.CharacterSet.BINARY.getID()) {
				cSet = File.CharacterSet.BINARY;
		} else if (selectedValue == File.CharacterSet.ASCII.getID()) {
			cSet = File.CharacterSet.ASCII;
		} else if (selectedValue == File.CharacterSet.UNICODE.getID()) {
			cSet = File.CharacterSet.UNICODE;
		} else {
			cSet = null;
		}
		return cSet;
	}

	/**
	 * Returns the update status flag.
	 *
	 * @return the update status flag
	 */
	public boolean getUpdateStatus()
	{
		return m_updateStatus;
	}
	
	/**
	  * Returns the Process item associated with this component.
	 */
	public Item getProcessItem()
	{
		return m_processItem;
	}
	/**
	 * Returns the value of the Link To Process Checkbox
	 * @return true if the user wants it checked
	 */
	public boolean getLinkProcessItem()
	{
		return m_linkProcess.isSelected();
	}

	/**
	 * Returns true if the process item is to be marked finished.
	 */
	public boolean getMarkProcessItemFixed()
	{
		return m_markFixed.isSelected();
	}

	/**
	 * Returns true if the user is to be shown the editor UI
	 */
	public boolean getShowEditor()
	{
		return m_showEditor.isSelected();
	}

	public Encoding getFileEncoding()
	{
		return m_fileEncoding.getSelectedEncoding();
	}

	/**
	 * Fills the label combo with an empty first entry followed by the names of the view's
	 * non-frozen revision labels. The combo is editable, so the user may type a name that is not
	 * in the list; isValidInput passes whatever text is selected to FileUtils.createRevisionLabel.
	 */
	private void initLabelInfo()
	{
		m_nonFrozenRevisionLabels = FileUtils.getNonFrozenRevisionLabels(m_view);
		String[] names = new String[m_nonFrozenRevisionLabels.length + 1];
		names[0] = EMPTY_STRING;
		for (int i=0;i<m_nonFrozenRevisionLabels.length;i++)
		{
			names[i+1] = m_nonFrozenRevisionLabels[i].getName();
		}
		m_labels = new JComboBox<String>(names);
		m_labels.setEditable(true);
		// Limit the label editor to 64 characters and cut input at the first line break
		if (m_labels.getEditor().getEditorComponent() instanceof JTextField)
		{
			JTextField m_labelsEditor = (JTextField) m_labels.getEditor().getEditorComponent();
			m_labelsEditor.setDocument(new PlainDocument()
			{
				private static final int MAX_LENGTH = 64;

				@Override
				public void insertString(int offs, String str, AttributeSet a)
                                     throws BadLocationException
				{
					if (str == null)
					{
						return;
					}
					// Room left under the cap. For example, with 60 characters already present and
					// "abcdef" pasted, 4 characters fit and "abcd" is inserted.
					int charsAvailable = MAX_LENGTH - getLength();
					// With no room left, the insertion is dropped without any error.
					if (charsAvailable > 0)
					{
						if (charsAvailable >= str.length())
						{
							// Text is cut at its first line feed, so pasting "ab\ncd" into an
							// empty editor inserts only "ab".
							if (str.indexOf(EOL_LF) != -1)
							{
								str = str.substring(0, str.indexOf(EOL_LF));
							}
							super.insertString(offs, str, a);
						}
						else
						{
						  // Text is cut to the room left before the line feed check, so a line
						  // feed beyond the cap has no effect.
						  str = str.substring(0, charsAvailable);
							if (str.indexOf(EOL_LF) != -1)
							{
							  str = str.substring(0, str.indexOf(EOL_LF));
							}
							super.insertString(offs, str, a);
						}
					}
				}
			});
		}
		m_labels.setPreferredSize(new Dimension
		  (m_reason.getPreferredSize().width, m_labels.getPreferredSize().height));
	  // Selecting the empty entry means no label is chosen by default.
	  m_labels.setSelectedItem(EMPTY_STRING);
	}

	/**
	 * Wraps a component in a panel with a 12-pixel left border, giving the indentation used for
	 * the description and lock rows.
	 */
	private JPanel getInnerPanel(Component c)
	{
	  JPanel inner = new JPanel();
		inner.setLayout(new BorderLayout());
		inner.setBorder(BorderFactory.createEmptyBorder(0,12,0,0));
		inner.add(c);
		return inner;
	}

	/**
	 * Holds the link checkbox, the read-only process field, the select button and the two
	 * dependent checkboxes. It listens to the link checkbox so that the select button and
	 * dependent boxes follow its state.
	 */
	private class ProcessPanel extends JPanel implements StateTransmitter
	{
		private JButton m_select;

		private ProcessPanel(final JCheckBox check)
		{
			setLayout(new BorderLayout());
			m_select = ButtonFactory.createButton(Res.getActionInfo
		      (Res.ADDFILE_CONTEXT_SELECT_BUTTON_ACTION), null);
			// The link box is still unchecked at this point, so the button starts disabled until
			// setProcessRules or the user checks the box.
			m_select.setEnabled(m_linkProcess.isSelected());
			m_select.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Opens a modal picker that uses the same server and view members as this
					// panel; the picker validates its own input before OK closes it.
					OkCancelDialog dlg = OkCancelDialog.create
					(ProcessPanel.this, Res.getString(Res.SELECT_PROCESS_ITEM_TITLE), true);
					ProcessItemComponent proccomp = new ProcessItemComponent(m_view.getProject());
					proccomp.setServer(m_server);
					proccomp.setItems(m_items);
					proccomp.setAllowLinkItems(false);
					dlg.addCenterPanelNoCenterBorder(proccomp);
					dlg.setInputValidator(proccomp);
					dlg.setVisible(true);
					if (dlg.isOK())
					{
						try
						{
							// On OK the chosen item is passed to ProcessItem.setProcessItem with
							// the view, then stored here and shown with its tooltip.
							Item item = proccomp.getProcessItem();
							ProcessItem.setProcessItem(item,m_view);
							m_processItem = item;
							m_procField.setText(ProcessItem.getProcessItemDisplay(m_processItem, m_view));
							// show the start of the text
							m_procField.getCaret().setDot(0);
							m_procField.setToolTipText(ProcessItem.getFullProcessToolTip(m_processItem,true));
						 // After a selection the dependent boxes are enabled only by whether an
						 // item was chosen; the link box state and m_processRO are not checked
						 // here.
						 m_markFixed.setEnabled(getProcessItem() != null);
							m_showEditor.setEnabled(getProcessItem() != null);
						}
						catch (Throwable ex)
						{
							// Any failure while applying the selection is reported in an error
							// dialog and the panel keeps its previous item.
							ErrorHandler.showError(ProcessPanel.this, ex);
						}
					}
				}
			});

			m_procField = new JTextField();
			m_procField.setEditable(false);
			// The field is not editable and takes the panel's background, so it reads as a label
			// that can still show long text and a tooltip.
			m_procField.setBackground(getBackground());
			m_procField.setText(ProcessItem.getProcessItemDisplay(m_processItem, m_view));
			// show the start of the text
			m_procField.getCaret().setDot(0);
			m_procField.setToolTipText(ProcessItem.getFullProcessToolTip(m_processItem,true));
			Box vbox = Box.createVerticalBox();
			vbox.add(UI.left(check));
			vbox.add(Box.createVerticalStrut(6));
			Box box = Box.createHorizontalBox();
			box.add(Box.createHorizontalStrut(12));
			box.add(m_procField);
			box.add(Box.createHorizontalStrut(6));
			box.add(m_select);
			box.add(Box.createHorizontalGlue());
			vbox.add(box);
			vbox.add(Box.createVerticalStrut(6));
			box = Box.createHorizontalBox();
			vbox.add(UI.horiz
			  (Box.createHorizontalStrut(12), m_markFixed, Box.createHorizontalGlue()));
			vbox.add(Box.createVerticalStrut(3));
			vbox.add(UI.horiz
			  (Box.createHorizontalStrut(12), m_showEditor, Box.createHorizontalGlue()));
			add(vbox, BorderLayout.NORTH);
			// A change listener, not an action listener, so programmatic setSelected calls such as
			// in setProcessRules also update the children.
			check.addChangeListener(new ChangeListener()
		 {
			public void stateChanged(ChangeEvent e)
			{
				setChildrenEnabled(check.isSelected());
			}
		 });
	  }

		/**
		 * The dependent boxes are enabled only when linking is on, the item is not read-only and
		 * an item exists. A box that becomes disabled is also unchecked, so its getter never
		 * reports a choice the user can no longer see.
		 */
		public void setChildrenEnabled(boolean enable)
		{
			m_select.setEnabled(enable);
		 m_markFixed.setEnabled(enable && !m_processRO && getProcessItem() != null);
			if (!m_markFixed.isEnabled())
				m_markFixed.setSelected(false);
			m_showEditor.setEnabled(enable && !m_processRO && getProcessItem() != null);
			if (!m_showEditor.isEnabled())
				m_showEditor.setSelected(false);
		}
	}

	// see interface declaration for JavaDoc
	public boolean getMarkUnlockedFilesReadOnly()
	{
		return m_markUnlockedFilesRO;
	}

	// from InputValidator
	public boolean isValidInput()
	{
		// Only the empty string fails: when prompting is chosen getDescription returns null and
		// the check passes.
		if (m_descShowing && m_requiresComment)
		{
			String cmt = getDescription();
			if (cmt != null && cmt.length() == 0)
			{
				m_handler.handleMessage
				(null, Res.getString(Res.CHECKIN_CONTEXT_REASON_REQUIRED_WARNING_MSG), null, 0, 0, 0);
				return false;
			}
		}
		Item actualProcessItem = getProcessItem();
		// the process item is only verified when process rules apply or linking is requested
		if ((m_processRules || getLinkProcessItem()) && !FileUtils.verifyProcessItem
		  (actualProcessItem, m_view.getProject(), getLinkProcessItem(), m_processRules, m_handler))
		{
			return false;
		}
		// Runs only after every check has passed, so a failed validation leaves the previous label
		// in place.
		m_revisionLabel = FileUtils.createRevisionLabel
	      ((String)m_labels.getSelectedItem(), m_view);
		return true;
	}

	/**
	 * Returns the field text even on servers where the field is not shown; it is empty unless the
	 * user typed a name while the checkbox was checked.
	 */
	public String getChangePackageName()
	{
		return changePackageNameField.getText();
	}
}
