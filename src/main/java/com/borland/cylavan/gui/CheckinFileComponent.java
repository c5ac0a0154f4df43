/*
 * Builds the check-in options panel and reports the user's choices through the CheckinContext
 * getters: the comment, lock status, force and delete flags, EOL and character set overrides, file
 * encoding, revision label, process item and change requests to mark fixed. The constructor builds
 * every widget, wires the listeners that keep dependent controls enabled or disabled, and ends
 * with initDefaults, which loads project defaults. setItems must be called before the compare
 * button, validation, the process item dialog or the change request list are used, because they
 * all read m_items. isValidInput runs isValidInputMessage, which on success also creates the
 * revision label, so getRevisionLabel stays null until validation has passed. The nested
 * CommentPanel holds the comment text and ProcessPanel holds the process item selection.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.CheckinFileModel;
import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.ProcessItemInfo;
import com.borland.cylavan.gui.model.action.CheckinContext;
import com.borland.cylavan.gui.model.action.FileDiffUtils;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ProcessItemComponent;
import com.caltalix.cylavan.gui.EliteUtils;
import com.caltalix.cylavan.gui.LinkedItemListComponent;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.EncodingChooser;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.StateTransmitter;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangeRequest;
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
import com.cylavan.viewcomparemerge.MergePreview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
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

/**
 * The getters read widget state at the moment they are called, so the values they return reflect
 * the dialog as the user left it.
 */
public class CheckinFileComponent extends JPanel implements CheckinContext, InputValidator
{
  private static final long serialVersionUID = 1L;

  /**
   * Has no widget; it is set only through setUpdateStatus, and initDefaults sets it to true.
   */
  private boolean m_updateStatus = true;

  /**
   * Read from a project setting in the constructor; it stays false if that lookup throws.
   */
  private boolean m_markUnlockedFilesRO = false;

  private JCheckBox m_forceBtn;

  private JCheckBox m_promptForReason;

  private JCheckBox m_deleteWorking;

  /**
   * Starts ticked but disabled; fixMoveEnablement enables it only while the label combo names an
   * existing non-frozen label.
   */
  private JCheckBox m_moveLabel;

  private JCheckBox m_checkinAutoEOL;
  private ComboPropertyEditor m_eolCharacterCombo;

  private JCheckBox m_useCharacterSet;
  private ComboPropertyEditor m_characterSetCombo;

  private CheckinFileComponent.ProcessPanel m_processPanel;

  private JRadioButton m_unlocked;

  private JRadioButton m_exclusive;

  private JRadioButton m_nonexclusive;

  private JRadioButton m_current;

  /**
   * Vertical box holding the lower half of the main panel, placed at BorderLayout.SOUTH under the
   * comment panel.
   */
  private Box all;

  /**
   * Contents of the Advanced dialog; allAdvanced wraps it and is handed to a new OkCancelDialog on
   * each press of the Advanced button.
   */
  private Box adVert;

  private JPanel allAdvanced;

  private CommentPanel m_commentPanel;

  private Server m_server;

  /**
   * Entry i of this array corresponds to entry i + 1 of m_labels, because entry 0 of the combo is
   * the empty "no label" choice.
   */
  private Label[] m_nonFrozenRevisionLabels;

  /**
   * Stays null until createRevisionLabel runs, which happens only when isValidInputMessage finds
   * no problem.
   */
  private Label m_revisionLabel = null;

  private JComboBox<String> m_labels;

  private JButton m_crBtn;

  /**
   * True means the next press of m_crBtn shows the change request list; each press flips it.
   */
  private boolean m_showCRs;

  /**
   * Built on the first show and then reused, so the user's selection in it survives hiding and
   * showing again.
   */
  private Component m_crComponent = null;

  private LinkedItemListComponent m_crListComponent;

  /**
   * Null until createCRComponent runs, which is why every reader checks for null first.
   */
  private JCheckBox m_markCrsFixed;

  private boolean m_requiresComment = false;

  // the result of getMarkAsFixed() is an array,
  // while LinkedItemListComponent.getSelectedItems()
  // is an IViewMembers.

  private ChangeRequest[] m_fixedCRs = null;

  /**
   * Enabled by setItems only when exactly one item is being checked in.
   */
  private JButton m_compareBtn;

  /**
   * The CR button's wrapper is kept so that removeCRButton can take it out of adVert.
   */
  private Container m_tempCRContainer;

  /**
   * Errors and messages are reported with this panel as their parent component.
   */
  private ErrorHandler m_handler = new ErrorHandlerImpl(this);

  /**
   * Set to false by removeCommentPanel, so a comment that can no longer be entered is never
   * demanded.
   */
  private boolean m_checkCommentRequirement = true;

  private EncodingChooser m_fileEncoding;

  private JCheckBox changePackageNameCheckbox;
  private Length256Field changePackageNameField;

  // constructor
  public CheckinFileComponent(View view)
  {
    // A failure to read the project setting is ignored and leaves m_markUnlockedFilesRO false.
    try
    {
      m_markUnlockedFilesRO = FileUtils.getMarkUnlockedFilesReadOnly(view.getProject());
    }
    catch (Exception ignored)
    {
    }
    // m_view must be assigned before initLabelInfo, which reads the view's non-frozen labels.
    m_view = view;
    m_server = view.getServer();

    // The comment panel must exist before initLabelInfo, which copies the preferred width of its
    // text area onto the label combo.
    m_commentPanel = new CommentPanel(m_server);
    initLabelInfo();

    m_forceBtn = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_FORCE_CHECKBOX_ACTION), null);
    m_forceBtn.setSelected(false);

    m_promptForReason = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_PROMPT_FOR_COMMENT_CHECKBOX_ACTION), null);
    m_promptForReason.setSelected(false);

    m_deleteWorking = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_DELETE_WORKING_FILES_CHECKBOX_ACTION), null);
    m_deleteWorking.setSelected(false);

    m_moveLabel = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_MOVE_LABEL_CHECKBOX_ACTION), null);
    m_moveLabel.setSelected(true);
    m_moveLabel.setEnabled(false);

    m_compareBtn = ButtonFactory.createButton(Res.getActionInfo(Res.CHECKIN_CONTEXT_COMPARE_BUTTON_ACTION), null);
    m_compareBtn.setEnabled(false);

    // Acts only when exactly one item is set and treats it as a File; a missing working file gets
    // a warning, otherwise the local file is diffed against the server copy, with the last
    // argument true when a client auto-EOL setting exists.
    m_compareBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if (m_items.size() == 1)
        {
          try
          {
            File src = (File)m_items.getAt(0);
            if (src.getStatus().getID() != File.Status.MISSING.getID())
            {
              FileDiffUtils.diffLocalRemote(CheckinFileComponent.this, m_handler, new java.io.File(src.getFullName()),
                  src, FileUtils.getClientAutoEOL() != null);
            }
            else
            {
              m_handler.handleMessage(null, Res.getString(Res.CHECKIN_CONTEXT_FILE_STATUS_MISSING_WARNING_MSG), null,
                  0, 0, 0);
            }
          }
          catch (Throwable t)
          {
            m_handler.handleError(null, null, t, null, null, 0, 0, 1);
          }
        }
      }
    });

    m_unlocked = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKIN_CONTEXT_UNLOCK_RADIO_ACTION), null);
    m_exclusive = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKIN_CONTEXT_EXCLUSIVE_RADIO_ACTION), null);
    m_nonexclusive = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKIN_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION), null);
    m_current = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKIN_CONTEXT_KEEP_CURRENT_RADIO_ACTION), null);

    m_crBtn = ButtonFactory.createButton(Res.getActionInfo(Res.CHECKIN_CONTEXT_SHOW_CRS_BUTTON_ACTION), null);
    // True so that the first press shows the change request list.
    m_showCRs = true;

    m_checkinAutoEOL = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_EOL_CHARACTER_CHECKBOX_ACTION), null);
    // The EOL format combo is usable only while this checkbox is ticked.
    m_checkinAutoEOL.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        m_eolCharacterCombo.setEnabled(m_checkinAutoEOL.isSelected());
      }
    });

    // Both combos are built from the file type's own enumerated properties; EOL defaults to the
    // FIXED_CRLF id and character set to ASCII.
    Type fileType = m_server.getTypes().FILE;
    Property property = fileType.getProperties().find("EOL");
    m_eolCharacterCombo = new ComboPropertyEditor(new EnumPropertyEditorModel(property, File.EOLFormat.FIXED_CRLF.getID()));
    m_eolCharacterCombo.setEnabled(false);
    m_eolCharacterCombo.setPreferredSize(new Dimension(128, m_eolCharacterCombo.getPreferredSize().height));

    m_useCharacterSet = ButtonFactory.createCheckBox(Res.getActionInfo(Res.SET_FILE_TYPE_ACTION), null);
    // While the character set override is ticked, choosing BINARY disables the EOL checkbox;
    // unticking re-enables it. Example: combo on BINARY, tick it and EOL is disabled, untick it
    // and EOL is enabled again.
    m_useCharacterSet.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        m_characterSetCombo.setEnabled(m_useCharacterSet.isSelected());

        int selectedValue = m_characterSetCombo.getSelectedValue();
        boolean isBinary = selectedValue == File.CharacterSet.BINARY.getID();

        boolean changingCharSet = m_useCharacterSet.isSelected();
        if (changingCharSet)
          m_checkinAutoEOL.setEnabled(! isBinary);
        else
          m_checkinAutoEOL.setEnabled(true);
      }
    });

    property = fileType.getProperties().find("Charset");
    m_characterSetCombo = new ComboPropertyEditor(new EnumPropertyEditorModel(property, File.CharacterSet.ASCII.getID()));
    m_characterSetCombo.setEnabled(false);
    m_characterSetCombo.setPreferredSize(new Dimension(128, m_characterSetCombo.getPreferredSize().height));
    // Any change of the selected character set re-evaluates the EOL checkbox, disabling it for
    // BINARY and enabling it for every other value.
    m_characterSetCombo.getCombo().addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        int selectedValue = m_characterSetCombo.getSelectedValue();
        boolean isBinary = (selectedValue == File.CharacterSet.BINARY.getID());
        m_checkinAutoEOL.setEnabled(! isBinary);
      }
    });

    all = Box.createVerticalBox();

    // row is reused for several horizontal rows in turn; each is added to its container before
    // being replaced.
    Box row = null;
    Box row2 = null;
    Box row3 = null;
    JPanel lockPanel = null;

    allAdvanced = new JPanel();
    allAdvanced.setLayout(new BorderLayout());

    adVert = Box.createVerticalBox();

    row2 = Box.createHorizontalBox();
    row2.add(m_promptForReason);
    row2.add(Box.createHorizontalGlue());
    row2.add(m_compareBtn);

    // Adds the prompt-for-reason row to the comment panel's own box, so it appears directly under
    // the comment text.
    row = m_commentPanel.getRow();
    row.add(Box.createVerticalStrut(6));
    row.add(row2);

    // Each toggle clears the name field and makes its enabled state follow the checkbox.
    changePackageNameCheckbox = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHANGE_PACKAGE_NAME), null);
    changePackageNameCheckbox.setSelected(false);
    changePackageNameCheckbox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        changePackageNameField.setText("");
        changePackageNameField.setEnabled(changePackageNameCheckbox.isSelected());
      }
    });
    changePackageNameField = new Length256Field("");
    changePackageNameField.setEnabled(changePackageNameCheckbox.isSelected());
    // The change package row is shown only when the server can create check-in change packages;
    // otherwise the field stays empty and hidden.
    if (m_server.canCreateCheckinChangePackages())
    {
      row3 = Box.createHorizontalBox();
      row3.add(UI.left(changePackageNameCheckbox));
      row3.add(Box.createHorizontalStrut(12));
      row3.add(changePackageNameField);

      row.add(Box.createVerticalStrut(6));
      row.add(row3);
      all.add(Box.createVerticalStrut(6));
    }

    // create the top row with lock type options
    row = Box.createHorizontalBox();
    row.add(m_unlocked);
    row.add(m_exclusive);
    row.add(m_nonexclusive);
    row.add(m_current);

    // create a lock panel with lock options.
    lockPanel = new JPanel();
    lockPanel.setLayout(new BorderLayout());
    lockPanel.add(getInnerPanel(row), BorderLayout.CENTER);
    lockPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), Res.getString(Res.CHECKIN_CONTEXT_MY_LOCK_STATUS_BORDER), TitledBorder.LEFT,
      TitledBorder.TOP));
    all.add(lockPanel);

    all.add(Box.createVerticalStrut(6));

    row = Box.createHorizontalBox();
    row.add(m_forceBtn);
    row.add(Box.createHorizontalStrut(12));
    row.add(m_deleteWorking);
    row.add(Box.createHorizontalGlue());

    all.add(row);
    all.add(Box.createVerticalStrut(12));

    // The EOL and character set rows go into adVert, so they appear only in the Advanced dialog.
    row = Box.createHorizontalBox();
    row.add(m_checkinAutoEOL);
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

    // The fixed option is always requested here; the last argument is true only when the view is a
    // MergePreview.
    m_processPanel = new CheckinFileComponent.ProcessPanel(m_view, m_handler, true, view instanceof MergePreview);
    m_processPanel.setView(m_view);
    all.add(m_processPanel);
    all.add(Box.createVerticalStrut(12));

    JButton advButton = ButtonFactory.createButton(Res.getActionInfo(Res.ADVANCED_BUTTON_ACTION), null);
    // Remembers the mark-CRs-fixed state before showing the modal dialog and restores it if the
    // dialog is cancelled; only that checkbox is rolled back on cancel.
    advButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent ev)
      {
        boolean markFixed = false;
        if (m_markCrsFixed != null)
          markFixed = m_markCrsFixed.isSelected();
        OkCancelDialog apps = OkCancelDialog.create(CheckinFileComponent.this, Res
            .getString(Res.ADVANCED_OPTIONS_DIALOG_TITLE), true);
        apps.addCenterPanel(allAdvanced);
        apps.setVisible(true);
        if (!apps.isOK() && m_markCrsFixed != null)
          m_markCrsFixed.setSelected(markFixed);
      }
    });

    JLabel revLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ADVANCED_REVISION_LABEL_ACTION));
    revLbl.setLabelFor(m_labels);

    Box advBox = Box.createHorizontalBox();
    advBox.add(advButton);
    advBox.add(Box.createHorizontalGlue());
    all.add(advBox);

    // Offers every supported encoding and preselects the default one; getFileEncoding returns
    // whatever is selected.
    m_fileEncoding = new EncodingChooser();
    m_fileEncoding.setEncodings(Encoding.getSupportedEncodings());
    m_fileEncoding.setSelectedEncoding(Encoding.getDefaultCylaVanEncoding());
    Box encb = Box.createHorizontalBox();
    JLabel encLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.CHECKOUT_FILE_ENCODING_LABEL));
    encLbl.setLabelFor(m_fileEncoding);

    encb.add(encLbl);
    encb.add(Box.createHorizontalStrut(6));
    encb.add(m_fileEncoding);
    encb.add(Box.createHorizontalGlue());

    adVert.add(Box.createVerticalStrut(6));
    adVert.add(encb);
    adVert.add(Box.createVerticalStrut(12));

    m_tempCRContainer = UI.left(m_crBtn);
    adVert.add(m_tempCRContainer);

    allAdvanced.add(adVert);

    // The comment panel takes the center so it grows with the dialog, while the options keep their
    // size at the bottom.
    setLayout(new BorderLayout());
    add(m_commentPanel, BorderLayout.CENTER);
    add(all, BorderLayout.SOUTH);

    // Grouping makes the four radios mutually exclusive; "keep current" is the default until
    // initDefaults applies the configured lock.
    ButtonGroup grp = new ButtonGroup();
    grp.add(m_unlocked);
    grp.add(m_exclusive);
    grp.add(m_nonexclusive);
    grp.add(m_current);
    m_current.setSelected(true);

    // Shows or hides the change request list inside adVert, building it on first show, then
    // repacks the enclosing dialog when one is open so its size follows the content.
    m_crBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if (m_showCRs)
        {
          ButtonFactory.configureButton(m_crBtn, Res.getActionInfo(Res.CHECKIN_CONTEXT_HIDE_CRS_BUTTON_ACTION));
          if (m_crComponent == null)
            m_crComponent = createCRComponent();
          adVert.add(m_crComponent);
        }
        else
        {
          ButtonFactory.configureButton(m_crBtn, Res.getActionInfo(Res.CHECKIN_CONTEXT_SHOW_CRS_BUTTON_ACTION));
          adVert.remove(m_crComponent);
        }
        m_showCRs = !m_showCRs;
        if (allAdvanced.getTopLevelAncestor() instanceof JDialog)
        {
          JDialog dlg = (JDialog)allAdvanced.getTopLevelAncestor();
          dlg.pack();
        }
      }
    });

    // With prompt-for-reason ticked the comment text is disabled, getReason returns null and the
    // comment is not validated.
    m_promptForReason.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        m_commentPanel.setEnabled(!m_promptForReason.isSelected());
      }
    });

    changePackageNameCheckbox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {

        changePackageNameField.setText("");
        changePackageNameField.setEnabled(changePackageNameCheckbox.isSelected());
      }
    });

    // Runs last because it needs the process panel and the lock radios to exist.
    initDefaults();
  }

  /**
   * All defaults are looked up before any setter runs, so a throw from a lookup leaves every
   * constructor default in place; the exception is discarded.
   */
  private void initDefaults()
  {
    try
    {
      int lockStatus = FileUtils.getDefaultCheckinLock();
      boolean updateStatus = true;
      Project project = m_view.getProject();
      boolean processRules = ProcessItem.requiresProcessRules(project);
      boolean requiresComment = FileUtils.requiresCheckinComment(project);
      Item processItem = ProcessItem.getProcessItem(m_view);

      // setProcessItem must come before setProcessRules, which decides whether to tick the link
      // checkbox by whether a process item is present.
      setProcessItem(processItem);
      setUpdateStatus(true);
      setLockStatus(lockStatus);
      setProcessRules(processRules);
      setRequiresComment(requiresComment);

    }
    catch (Throwable th)
    {
    }
  }

  public void setProcessItem(Item processItem)
  {
    m_processPanel.setProcessItem(processItem);
  }

  private IViewMembers m_items = null;

  /**
   * m_items must not be null or empty for the compare button, validation or the process dialog;
   * the list model gets the new items only once it has been built.
   */
  public void setItems(IViewMembers items)
  {
    m_items = items;
    m_processPanel.setItems(items);
    m_compareBtn.setEnabled(m_items.size() == 1);
    if (m_model != null)
    {
      m_model.setItems(m_items);
    }
  }

  public IViewMembers getItems()
  {
    return m_items;
  }

  public void setProcessRules(boolean processRules)
  {
    m_processPanel.setProcessRules(processRules);
  }

  public boolean getProcessRules()
  {
    return m_processPanel.getProcessRules();
  }

  public void setUpdateStatus(boolean updateStatus)
  {
    m_updateStatus = updateStatus;
  }

  public void setRequiresComment(boolean required)
  {
    m_requiresComment = required;
  }

  public boolean getRequiresComment()
  {
    return m_requiresComment;
  }

  public void enableEOLOptions(boolean enabled)
  {
    m_checkinAutoEOL.setEnabled(enabled);
  }

  /**
   * Maps a lock type id to its radio button; any id not listed falls back to "keep current".
   */
  public void setLockStatus(int lockStatus)
  {
    if (lockStatus == ViewMember.LockType.UNLOCKED.getID())
      m_unlocked.setSelected(true);
    else if (lockStatus == ViewMember.LockType.EXCLUSIVE.getID())
      m_exclusive.setSelected(true);
    else if (lockStatus == ViewMember.LockType.NON_EXCLUSIVE.getID())
      m_nonexclusive.setSelected(true);
    else if (lockStatus == ViewMember.LockType.UNCHANGED.getID())
      m_current.setSelected(true);
    else
      m_current.setSelected(true);
  }

  /**
   * Also turns off the comment requirement check so validation does not ask for a comment that can
   * no longer be entered.
   */
  public void removeCommentPanel()
  {
    m_checkCommentRequirement = false;
    remove(m_commentPanel);
    revalidate();
  }

  public void setPromptForReason(boolean promptReason)
  {
    m_promptForReason.setSelected(promptReason);
  }

  /**
   * Revalidates the advanced panel so its layout closes the gap left by the button.
   */
  public void removeCRButton()
  {
    adVert.remove(m_tempCRContainer);
    allAdvanced.revalidate();
  }

  /**
   * Wraps a component with a 12 pixel left indent under its titled border.
   */
  private JPanel getInnerPanel(Component c)
  {
    JPanel inner = new JPanel();
    inner.setLayout(new BorderLayout());
    inner.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
    inner.add(c);
    return inner;
  }

  /**
   * Returns null while prompt-for-reason is ticked; otherwise it returns the comment text, which
   * may be empty.
   */
  public String getReason()
  {
    return (m_promptForReason.isSelected()) ? null : m_commentPanel.getReason();
  }

  /**
   * The field is cleared on each toggle of its checkbox and disabled while the box is unticked, so
   * with the box unticked this returns an empty string.
   */
  @Override
  public String getChangePackageName()
  {
    return changePackageNameField.getText();
  }

  /**
   * Reads the radios in a fixed order and falls back to UNCHANGED when "keep current" is selected.
   */
  public int getLockStatus()
  {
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

  public boolean getForceCheckin()
  {
    return m_forceBtn.isSelected();
  }

  public boolean getDeleteWorkingFiles()
  {
    return m_deleteWorking.isSelected();
  }

  /**
   * Null until a successful isValidInputMessage has called createRevisionLabel.
   */
  public Label getRevisionLabel()
  {
    return m_revisionLabel;
  }

  public boolean getMoveLabelIfAssigned()
  {
    return m_moveLabel.isSelected();
  }

  /**
   * Null means no EOL override; a selected id that matches none of the three fixed formats is
   * reported as CLIENT_DEFINED.
   */
  @Override
  public File.EOLFormat getEOLFormat()
  {
    if (m_checkinAutoEOL.isSelected() == false)
      return null;

    int selectedValue = m_eolCharacterCombo.getSelectedValue();

    File.EOLFormat eolFormat = File.EOLFormat.CLIENT_DEFINED;
    if (selectedValue == File.EOLFormat.FIXED_CR.getID())
      eolFormat = File.EOLFormat.FIXED_CR;
    else if (selectedValue == File.EOLFormat.FIXED_CRLF.getID())
      eolFormat = File.EOLFormat.FIXED_CRLF;
    else if (selectedValue == File.EOLFormat.FIXED_LF.getID())
      eolFormat = File.EOLFormat.FIXED_LF;

    return eolFormat;
  }

  /**
   * Null means no character set override, and it is also null for an id other than BINARY, ASCII
   * or UNICODE.
   */
  @Override
  public File.CharacterSet getCharacterSet()
  {
    if (m_useCharacterSet.isSelected() == false)
      return null;

    File.CharacterSet cSet = null;

    int selectedValue = m_characterSetCombo.getSelectedValue();

    if (selectedValue == File.CharacterSet.BINARY.getID())
      cSet = File.CharacterSet.BINARY;
    else if (selectedValue == File.CharacterSet.ASCII.getID())
      cSet = File.CharacterSet.ASCII;
    else if (selectedValue == File.CharacterSet.UNICODE.getID())
      cSet = File.CharacterSet.UNICODE;

    return cSet;
  }

  public boolean getUpdateStatus()
  {
    return m_updateStatus;
  }

  /**
   * Copies the list's current selection into a new array on every call and keeps it in m_fixedCRs;
   * the result is null when the list was never shown or the box is unticked, and empty when
   * nothing is selected.
   */
  public ChangeRequest[] getMarkAsFixed()
  {
    if (m_markCrsFixed != null && m_markCrsFixed.isSelected())
    {
      IViewMembers list = m_crListComponent.getSelectedItems();
      m_fixedCRs = new ChangeRequest[list.size()];
      for (int i = 0; i < list.size(); i++)
      {
        m_fixedCRs[i] = (ChangeRequest)list.getAt(i);
      }
      return m_fixedCRs;
    }
    return null;
  }

  public Item getProcessItem()
  {
    return m_processPanel.getProcessItem();
  }

  /**
   * Reads the process panel's public checkbox directly rather than through a getter.
   */
  public boolean getLinkProcessItem()
  {
    return m_processPanel.m_linkProcess.isSelected();
  }

  /**
   * ProcessPanel is always built here with the fixed option, but the null check keeps this safe if
   * that changes.
   */
  public boolean getMarkProcessItemFixed()
  {
    if (m_processPanel.m_markFixed != null)
      return m_processPanel.m_markFixed.isSelected();
    else
      return false;
  }

  public boolean getShowEditor()
  {
    if (m_processPanel.m_showEditor != null)
      return m_processPanel.m_showEditor.isSelected();
    else
      return false;
  }

  /**
   * Builds the mark-fixed checkbox, a list model fed with the current items, and a multi-select
   * list of change requests linked to those items (not those assigned), listing the items returned
   * by info.getLinkedItems().
   */
  private Box createCRComponent()
  {
    Box box = Box.createVerticalBox();

    m_markCrsFixed = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_MARK_CRS_FIXED_CHECKBOX_ACTION), null);
    m_markCrsFixed.setSelected(false);

    JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.CHECKIN_CONTEXT_CRS_LINKED_LABEL_ACTION));

    // m_model becomes non-null here, which is what lets later setItems calls forward new items to
    // it.
    m_model = new CheckinFileModel();
    m_model.initFromServer(m_server);
    m_model.setItems(m_items);

    ProcessItemInfo info = new ProcessItemInfo(m_view.getProject());
    info.initFromType(m_server.getTypes().CHANGE_REQUEST);
    info.setItems(m_items);
    info.setLinked(true);
    info.setAssigned(false);

    m_crListComponent = new LinkedItemListComponent();
    m_crListComponent.setInfo(info);
    m_crListComponent.setMultiSelect(true);
    m_crListComponent.setColumnInfo(info.getColumns());
    m_crListComponent.setLinkedValues(info.getLinkedInfo());
    m_crListComponent.setItemList(info.getLinkedItems());
    m_crListComponent.setPreferredSize(new Dimension(350, 150));

    label.setLabelFor(m_crListComponent);
    box.add(Box.createVerticalStrut(6));
    box.add(UI.left(m_markCrsFixed));
    box.add(Box.createVerticalStrut(6));
    box.add(UI.left(label));
    box.add(Box.createVerticalStrut(6));
    box.add(m_crListComponent);

    return box;
  }

  /** Initializes information on all non frozen revision labels for the View. */
  private void initLabelInfo()
  {
    m_nonFrozenRevisionLabels = FileUtils.getNonFrozenRevisionLabels(m_view);

    // One extra slot for the leading empty choice. Example: labels "A" and "B" give the entries
    // "", "A", "B".
    String names[] = new String[m_nonFrozenRevisionLabels.length + 1];
    names[0] = "";
    for (int i = 0; i < m_nonFrozenRevisionLabels.length; i++)
    {
      names[i + 1] = m_nonFrozenRevisionLabels[i].getName();
    }

    m_labels = new JComboBox<String>(names);
    m_labels.setEditable(true);

    // Give the combo's text field a limited document, so it accepts
    // at most 64 characters of a single line.

    if (m_labels.getEditor().getEditorComponent() instanceof JTextField)
    {
      JTextField field = (JTextField)m_labels.getEditor().getEditorComponent();
      field.setDocument(new PlainDocument()
      {
        private static final long serialVersionUID = 1L;

        private static final int MAX_LENGTH = 64;

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {
          if (str == null)
          {
            return;
          }
          int charsAvailable = MAX_LENGTH - getLength();
          if (charsAvailable > 0)
          {
            if (charsAvailable >= str.length())
            {
              if (str.indexOf("\n") != -1) { //$NON-NLS-1$
                str = str.substring(0, str.indexOf("\n")); //$NON-NLS-1$
              }
              super.insertString(offs, str, a);
            }
            else
            {
              str = str.substring(0, charsAvailable);
              if (str.indexOf("\n") != -1) { //$NON-NLS-1$
                str = str.substring(0, str.indexOf("\n")); //$NON-NLS-1$
              }
              super.insertString(offs, str, a);
            }
          }
        }
      });
    }

    m_labels.setSelectedItem(""); //$NON-NLS-1$
    // Width matches the comment text area, and the maximum height is pinned to the preferred
    // height so a box layout cannot stretch it vertically.
    m_labels.setPreferredSize(new Dimension(m_commentPanel.getTextArea().getPreferredSize().width,
      m_labels.getPreferredSize().height));
    m_labels.setMaximumSize(new Dimension(m_labels.getMaximumSize().width, m_labels.getPreferredSize().height));
    // A selection change re-evaluates whether the selected label can be moved.
    m_labels.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        fixMoveEnablement(false);
      }
    });

    // Every key event re-checks the editor text, because the combo's selected item only updates
    // when focus leaves the editor.
    m_labels.getEditor().getEditorComponent().addKeyListener(new KeyListener()
    {
      @Override
      public void keyPressed(KeyEvent e)
      {
        fixMoveEnablement(true);
      }

      @Override
      public void keyTyped(KeyEvent e)
      {
        fixMoveEnablement(true);
      }

      @Override
      public void keyReleased(KeyEvent e)
      {
        fixMoveEnablement(true);
      }
    });
  }

  /**
   * Enables Move Label only when the text equals a non-frozen label name exactly, case included;
   * empty text disables it. Example: with label "Beta", typing "Bet" disables it and "Beta"
   * enables it.
   */
  private void fixMoveEnablement(boolean editing)
  {
    String sel = m_labels.getSelectedItem().toString();

    // When editing, we can't count on the JcomboBox selected
    // item to change until the user changes focus
    if (editing)
    {
      sel = m_labels.getEditor().getItem().toString();
    }
    boolean enabled = false;
    if (sel.length() > 0)
    {
      for (int i = 0; i < m_nonFrozenRevisionLabels.length; i++)
      {
        if (m_nonFrozenRevisionLabels[i].getName().equals(sel))
        {
          enabled = true;
          break;
        }
      }
    }
    m_moveLabel.setEnabled(enabled);
  }

  public boolean getMarkUnlockedFilesReadOnly()
  {
    return m_markUnlockedFilesRO;
  }

  /**
   * Shows the first problem found as a message and returns false; an exception thrown during the
   * checks is shown as an error and also returns false.
   */
  @Override
  public boolean isValidInput()
  {
    try
    {
      String msg = isValidInputMessage();
      if (msg == null)
      {
        return true;
      }
      m_handler.handleMessage(null, msg, null, 0, 0, 0);
      return false;
    }
    catch (Exception e)
    {
      m_handler.handleError(null, null, e, null, null, 0, 0, 1);
      return false;
    }
  }

  /**
   * Uses the selected item, which for this editable combo can be a name the user typed rather than
   * an existing label.
   */
  public void createRevisionLabel()
  {
    m_revisionLabel = FileUtils.createRevisionLabel((String)m_labels.getSelectedItem(), m_view);
  }

  /**
   * Runs the checks in order (comment, process item, locks) and the first failure skips the rest;
   * only when all pass is the revision label created, so calling this has a side effect.
   */
  public String isValidInputMessage()
  {
    String msg = null;

    if (!m_promptForReason.isSelected())
    {
      // The comment is required only while the comment panel is still present and the project
      // demands one; new files additionally trigger the length check inside CommentPanel.
      msg = m_commentPanel.isValidMessage(m_checkCommentRequirement && m_requiresComment, hasNewFiles());
    }

    // if checked, verify the process item
    if (msg == null && (getProcessRules() || getLinkProcessItem()))
    {
      msg = FileUtils.verifyProcessItemMessage(getProcessItem(), m_view.getProject(), getLinkProcessItem(),
        getProcessRules());
    }

    // If locks are required for check-in,
    // verify that all items are locked by the current user.
    if (msg == null)
    {
      // Any item not locked by the current user sets the warning; the loop keeps checking the
      // remaining items, but the message is the same.
      if (FileUtils.checkinRequiresLock(m_view.getProject()))
      {
        for (int i = 0; i < m_items.size(); i++)
        {
          if (!ItemLockingModel.isMyLock(m_items.getAt(i)))
          {
            msg = com.borland.cylavan.gui.model.action.Res
                .getString(com.borland.cylavan.gui.model.action.ResIDs.FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG);
          }
        }
      }
    }
    // create the revision label from the selected name
    if (msg == null)
    {
      createRevisionLabel();
    }
    return msg;
  }

  /**
   * True as soon as one item reports isNew; an empty item list gives false.
   */
  private boolean hasNewFiles()
  {
    for (int i = 0; i < m_items.size(); i++)
    {
      if (m_items.getAt(i).isNew())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Holds the comment text area inside a vertical box that getRow exposes, so the outer panel can
   * add its own rows under the text.
   */
  public static class CommentPanel extends JPanel
  {
    private static final long serialVersionUID = 1L;

    private JTextArea m_reason;

    Server m_server;

    Box m_row;

    public CommentPanel(Server server)
    {
      m_server = server;
      m_reason = new LengthLimitArea(3, 50, 0);
      m_reason.setLineWrap(true);
      m_reason.setWrapStyleWord(true);
      m_row = Box.createVerticalBox();
      JScrollPane sp = new JScrollPane(m_reason);
      sp.setBorder(new BevelBorder(BevelBorder.LOWERED));
      m_row.add(sp);
      setLayout(new BorderLayout());
      add(getInnerPanel(m_row), BorderLayout.CENTER);
      setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), Res.getString(Res.CHECKIN_CONTEXT_COMMENT_BORDER), TitledBorder.LEFT,
        TitledBorder.TOP));
    }

    /**
     * Only the text area is enabled or disabled, so rows added through getRow, such as the
     * prompt-for-reason checkbox that must stay usable to untick it, are unaffected.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
      m_reason.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled()
    {
      return m_reason.isEnabled();
    }

    public JTextArea getTextArea()
    {
      return m_reason;
    }

    public Box getRow()
    {
      return m_row;
    }

    public String getReason()
    {
      return m_reason.getText();
    }

    public void setReason(String reason)
    {
      m_reason.setText(reason);
    }

    /**
     * Reports a missing comment when one is required; otherwise, when new files are present,
     * compares the comment length with the file type's Description maximum, skipping the check for
     * a limit of zero or less. Example: limit 255 and a 300-character comment give the too-long
     * message with 255.
     */
    public String isValidMessage(boolean required, boolean hasNewFiles)
    {
      String msg = null;
      String cmt = getReason();
      if (required && (cmt == null || cmt.length() == 0))
      {
        msg = Res.getString(Res.CHECKIN_CONTEXT_REASON_REQUIRED_WARNING_MSG);
      }
      if (msg == null && hasNewFiles && cmt != null && m_server != null)
      {
        Property desc = m_server.getTypes().FILE.getProperties().find("Description");
        int limit = ((TextProperty)desc).getMaxLength();
        if (limit > 0 && cmt.length() > limit)
        {
          msg = Res.formatKey(Res.CHECKIN_CONTEXT_REASON_TOO_LONG_WARNING_MSG, new Object[] { new Integer(limit) });
        }
      }
      return msg;
    }

    /**
     * Static twin of the outer getInnerPanel, needed because this nested class is static.
     */
    private static JPanel getInnerPanel(Component c)
    {
      JPanel inner = new JPanel();
      inner.setLayout(new BorderLayout());
      inner.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
      inner.add(c);
      return inner;
    }
  }

  /**
   * A link checkbox drives, through a change listener, the enabling of the select button, the
   * read-only process field and the optional mark-fixed and show-editor checkboxes.
   */
  private static class ProcessPanel extends JPanel implements StateTransmitter
  {
    private static final long serialVersionUID = 1L;

    private JButton m_select;

    private JTextField m_procField;

    private IViewMembers m_items;

    Item m_processItem;

    public JCheckBox m_markFixed;

    public JCheckBox m_linkProcess;

    public JCheckBox m_showEditor;

    /**
     * True when the process item is a disabled requirement; it keeps mark-fixed and show-editor
     * off.
     */
    private boolean m_processRO;

    private boolean m_processRules;

    private View m_procView = null;

    private ProcessPanel(final View view, final ErrorHandler handler, final boolean bFixedOption, final boolean bVCM)
    {
      super();

      setLayout(new BorderLayout());
      final Server server = view.getServer();
      // Only the checkbox caption depends on whether the server can create check-in change
      // packages; its behaviour is the same.
      if (server.canCreateCheckinChangePackages())
        m_linkProcess = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_LINK_PROCESS_CHECKBOX_ACTION), null);
      else
        m_linkProcess = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_LINK_FILES_CHECKBOX_ACTION), null);
      m_linkProcess.setSelected(false);
      m_select = ButtonFactory.createButton(Res.getActionInfo(Res.CHECKIN_CONTEXT_SELECT_BUTTON_ACTION), null);
      m_select.setEnabled(false);
      // Opens a process item chooser for the first item's project; m_items must hold at least one
      // item. On OK the item is stored for the view through ProcessItem.setProcessItem and the
      // field, tooltip and dependent checkboxes are refreshed; a failure there is reported through
      // the handler.
      m_select.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          Runnable runner = new Runnable()
          {
            @Override
            public void run()
            {
              OkCancelDialog dlg = OkCancelDialog.create(ProcessPanel.this,
                  Res.getString(Res.SELECT_PROCESS_ITEM_TITLE), true);
              View view = ((ViewMember)m_items.get(0)).getView();
              ProcessItemComponent proccomp = new ProcessItemComponent(view.getProject(), bVCM);
              proccomp.setServer(server);
              proccomp.setItems(m_items);
              proccomp.setAllowLinkItems(true);
              dlg.addCenterPanelNoCenterBorder(proccomp);
              dlg.setInputValidator(proccomp);
              dlg.setVisible(true);

              if (dlg.isOK())
              {
                try
                {
                  Item item = proccomp.getProcessItem();

                  ProcessItem.setProcessItem(item, view);

                  m_processItem = item;
                  m_procField.setText(ProcessItem.getProcessItemDisplay(m_processItem, m_procView));
                  // Moves the caret to the start so the beginning of a long display text is
                  // visible.
                  m_procField.getCaret().setDot(0);
                  m_procField.setToolTipText(ProcessItem.getFullProcessToolTip(m_processItem, true));
                  if (m_markFixed != null)
                    m_markFixed.setEnabled(getProcessItem() != null);
                  if (m_showEditor != null)
                    m_showEditor.setEnabled(getProcessItem() != null);
                }
                catch (Throwable ex)
                {
                  handler.handleError(null, null, ex, null, null, 0, 0, 1);
                }
              }
            }
          };
          UIUtil.runAlways(ProcessPanel.this, runner, m_select);
        }
      });

      // The process field is read-only.
      m_procField = new JTextField();
      // The field only displays the chosen item; the select button is the way to change it, and
      // matching the panel background makes it look like a label.
      m_procField.setEditable(false);
      m_procField.setBackground(getBackground());
      // At construction both m_processItem and m_procView are still null; the real text arrives
      // with setProcessItem.
      m_procField.setText(ProcessItem.getProcessItemDisplay(m_processItem, m_procView));
      m_procField.getCaret().setDot(0);
      m_procField.setToolTipText(ProcessItem.getFullProcessToolTip(m_processItem, true));

      // Both extra checkboxes exist only with the fixed option and start disabled, since the link
      // box is unticked.
      if (bFixedOption)
      {
        m_markFixed = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_MARK_PROCESS_FIXED_CHECKBOX_ACTION), null);
        m_markFixed.setSelected(false);
        m_markFixed.setEnabled(m_linkProcess.isSelected() && (getProcessItem() != null));

        m_showEditor = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_SHOW_PROPERTIES_CHECKBOX_ACTION), null);
        m_showEditor.setSelected(false);
        m_showEditor.setEnabled(m_linkProcess.isSelected() && (getProcessItem() != null));
      }
      m_processRO = false;

      Box vbox = Box.createVerticalBox();
      vbox.add(UI.left(m_linkProcess));

      Box box = Box.createHorizontalBox();
      box.add(Box.createHorizontalStrut(12));
      box.add(m_procField);
      box.add(Box.createHorizontalStrut(6));
      box.add(m_select);
      box.add(Box.createHorizontalGlue());

      vbox.add(box);
      if (m_markFixed != null)
      {
        vbox.add(Box.createVerticalStrut(6));
        vbox.add(UI.horiz(Box.createHorizontalStrut(12), m_markFixed, Box.createHorizontalGlue()));
      }

      if (m_showEditor != null)
      {
        vbox.add(Box.createVerticalStrut(3));
        vbox.add(UI.horiz(Box.createHorizontalStrut(12), m_showEditor, Box.createHorizontalGlue()));
      }

      add(vbox, BorderLayout.NORTH);

      // Any change to the link checkbox model re-runs setChildrenEnabled with its selected state.
      m_linkProcess.addChangeListener(new ChangeListener()
      {
        @Override
        public void stateChanged(ChangeEvent e)
        {
          setChildrenEnabled(m_linkProcess.isSelected());
        }
      });
    }

    public void setView(View view)
    {
      m_procView = view;
    }

    public void setItems(IViewMembers items)
    {
      m_items = items;
    }

    /**
     * For a requirement item that is disabled, marks the panel read-only and turns off both
     * optional checkboxes; for any item the display text and tooltip are refreshed.
     */
    public void setProcessItem(Item processItem)
    {
      m_processItem = processItem;
      if (processItem != null)
      {
        if (EliteUtils.isRequirementsComponent(processItem.getType()))
        {
          m_processRO = EliteUtils.isRequirementDisabled(processItem);
          if (m_processRO && m_markFixed != null)
          {
            m_markFixed.setEnabled(false);
          }
          if (m_processRO && m_showEditor != null)
          {
            m_showEditor.setEnabled(false);
          }
        }
      }
      m_procField.setText(ProcessItem.getProcessItemDisplay(processItem, m_procView));
      m_procField.setToolTipText(ProcessItem.getFullProcessToolTip(m_processItem, true));
    }

    /**
     * Mandatory rules force the link box ticked and lock it; otherwise it is ticked only when a
     * process item exists and stays editable. Example: rules true gives ticked and disabled.
     */
    public void setProcessRules(boolean processRules)
    {
      m_processRules = processRules;
      m_linkProcess.setSelected(processRules || getProcessItem() != null);
      m_linkProcess.setEnabled(!processRules);
      if (m_markFixed != null)
        m_markFixed.setEnabled(m_linkProcess.isSelected() && getProcessItem() != null);
      if (m_showEditor != null)
        m_showEditor.setEnabled(m_linkProcess.isSelected() && getProcessItem() != null);
    }

    public boolean getProcessRules()
    {
      return m_processRules;
    }

    /**
     * Acts only on a real change; disabling also unticks the link box, which through the change
     * listener disables and unticks the dependent checkboxes.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
      if (enabled != isEnabled())
      {
        if (!enabled)
        {
          m_linkProcess.setSelected(false);
        }
        m_linkProcess.setEnabled(enabled);
      }
    }

    @Override
    public boolean isEnabled()
    {
      return m_linkProcess.isEnabled();
    }

    public Item getProcessItem()
    {
      return m_processItem;
    }

    /**
     * A dependent checkbox that ends up disabled is also unticked, so its getter never reports a
     * choice the user can no longer see or change.
     */
    @Override
    public void setChildrenEnabled(boolean enable)
    {
      m_select.setEnabled(enable);
      if (m_markFixed != null)
      {
        m_markFixed.setEnabled(enable && !m_processRO && (getProcessItem() != null));
        if (!m_markFixed.isEnabled())
        {
          m_markFixed.setSelected(false);
        }
      }

      if (m_showEditor != null)
      {
        m_showEditor.setEnabled(enable && !m_processRO && (getProcessItem() != null));
        if (!m_showEditor.isEnabled())
        {
          m_showEditor.setSelected(false);
        }
      }
    }
  }

  /**
   * Null until the change request list is first shown; setItems forwards items only when it
   * exists.
   */
  private CheckinFileModel m_model;

  private View m_view;

  private static final String EMPTY_STRING = "";

  private static final String EOL_LF = "\n";

  /**
   * Returns the encoding chosen in the Advanced dialog, or the default one set in the constructor.
   */
  @Override
  public Encoding getFileEncoding()
  {
    return m_fileEncoding.getSelectedEncoding();
  }
}
