/*
 * Lets the user choose, for one folder, between its default path fragment and an alternate working
 * path, and optionally shows the resolved complete path read-only below them. The constructor
 * builds the option panel (a radio pair, two path fields, each with a directory-browse button) and
 * seeds the fields from the folder and from the workstation client options. Radio changes and
 * every edit of either field call fixEnablement and updateCompletePath, which recompute what may
 * be edited and redraw the canonical path in red when it is not an existing directory.
 * isValidInput checks that the selected path is non-blank and absolute, then, if a model was set,
 * passes all values through it.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.sequoia.Log;
import com.borland.cylavan.gui.model.IWorkingFolderPanel;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;
import com.cylavan.CylaVanClientOptions;
import com.borland.cylavan.impl.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel to set working folder options.
 */
public class WorkingFolderPanel extends JPanel implements javax.swing.event.ChangeListener, IWorkingFolderPanel {
    /** log */
    private Log m_logger = com.borland.sequoia.LogFactory.getLogger(WorkingFolderPanel.class);
    /**
     * Only used to build a sample text field whose preferred height caps the height of both path
     * fields.
     */
    private static final String TEST_STRING = "test";
    /**
     * Passed to UI.horiz as the spacing between each path field and its browse button.
     */
    private static final String UI_SPACE_4 = "6";
    private static final String EMPTY = "";
    public JButton defBrowse;
    public JButton altBrowse;

    public JRadioButton m_defButton, m_altButton;
    public JTextField m_defPath;
    public JTextField m_altPath;
    public JTextField m_compPath;
    /**
     * createFolderPanel and getCompletePath call methods on this without a null check, so the
     * constructor needs a non-null folder.
     */
    private Folder m_folder = null;
    /**
     * Set through enableChildren; it can only take editability away from the default-path field
     * and its browse button, never from the alternate controls.
     */
    private boolean m_defEnabled = true;
    /**
     * Lets isPathEditable accept a folder that has no parent folder.
     */
    private boolean m_allowRootEdit = false;
    /**
     * Optional; while it is null, isValidInput only checks the typed text.
     */
    private ViewModel m_modelForUpdate;

    /** 
     * Creates a new WorkingFolderPanel, which alows editing of a folder's
     * working folder options.
     * <p>
     *
     * @param f the folder being edited
     * @param includeComp whether to include the complete path display
     * @param allowRootEdit whether to allow root folders to be edited
     */
    public WorkingFolderPanel(Folder f, boolean includeComp, boolean allowRootEdit) {
        // Both fields are assigned before createFolderPanel runs, because it reads m_folder and
        // its fixEnablement call reads m_allowRootEdit.
        m_allowRootEdit = allowRootEdit;
        m_folder = f;
        setLayout(new java.awt.BorderLayout());
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Res.getString(Res.WORKING_FOLDER_TITLE_BORDER)), BorderFactory.createEmptyBorder(6, 6, 6, 6)));
        Box box = Box.createVerticalBox();
        // The updateCompletePath call inside createFolderPanel does nothing at this point, since
        // m_compPath is only created afterwards.
        box.add(createFolderPanel());
        if (includeComp) {
            box.add(Box.createVerticalStrut(12));
            box.add(createCompletePanel());
        }
        add(box, java.awt.BorderLayout.CENTER);
        // Fills the complete-path field now that it exists; when includeComp is false, m_compPath
        // stays null and this call does nothing.
        updateCompletePath();
    }

    /**
     * Enables or disables child panel components. 
     */
    public void enableChildren(boolean defaultEnableValue) {
        m_defEnabled = defaultEnableValue;
        fixEnablement();
    }

    /**
     * Updates the Enabled state of sub-components depending on the current 
     * state of the radio buttons, and the editability of the root view and
     * historical status of the current folder.
     */
    private void fixEnablement() {
        // Example: an editable folder with the alternate radio on and m_defEnabled true gives des
        // false and aes true, so only the alternate field and its browse button accept input.
        boolean editableView = isPathEditable();
        boolean altSelected = isAlternateSelected();
        boolean des = editableView && !altSelected && m_defEnabled;
        boolean aes = editableView && altSelected;
        // A historical folder overrides everything, including the radio buttons, so none of its
        // path options can be changed.
        if (m_folder.isFromHistory()) {
            aes = false;
            des = false;
            altSelected = false;
            editableView = false;
        }
        // The fields are left enabled but made non-editable, so their text stays readable; the
        // white versus panel-coloured background is the visual cue.
        m_defPath.setEnabled(true);
        m_defPath.setEditable(des);
        m_defPath.setBackground(des ? java.awt.Color.white : getBackground());
        defBrowse.setEnabled(des);
        m_defButton.setEnabled(editableView);
        m_altButton.setEnabled(editableView);
        m_altPath.setEnabled(true);
        m_altPath.setEditable(aes);
        m_altPath.setBackground(aes ? java.awt.Color.white : getBackground());
        altBrowse.setEnabled(aes);
    }

    /**
     * Has no effect.
     */
    public void setFolder(Folder f) {

    }

    /**
     * Indicates whether the specified folder's custom path property can be
     * changed.
     * @return <code>true</code> if the specified folder's custom path property
     * can be changed; <code>false</code> otherwise.
     */
    private boolean isPathEditable() {
        // Example: a root folder with no parent is editable only when allowRootEdit was passed as
        // true; a new or disembodied folder never is.
        return m_folder != null && ! m_folder.isNew() && ! m_folder.isDisembodied() && (m_allowRootEdit || m_folder.getParentFolder() != null);
    }

    /**
     * A factory method to create a folder option panel.
     */
    public JPanel createFolderPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        m_defButton = ButtonFactory.createRadioButton(Res.getActionInfo(Res.WORKING_FOLDER_DEFAULT_RADIO_ACTION), null);
        m_defButton.setFocusPainted(false);
        m_defButton.addChangeListener(this);
        javax.swing.Box defBox = javax.swing.Box.createHorizontalBox();
        defBox.add(m_defButton);
        defBox.add(javax.swing.Box.createHorizontalGlue());

        m_defPath = new Length256Field("");
        m_defPath.setEditable(true);
        // Every insert or removal recomputes the complete path, so the display follows typing as
        // it happens.
        m_defPath.getDocument().addDocumentListener(
             new DocumentListener() {
                public void changedUpdate(DocumentEvent e) { updateCompletePath(); }
                public void insertUpdate(DocumentEvent e) { updateCompletePath(); }
                public void removeUpdate(DocumentEvent e) { updateCompletePath(); }
            }
        );

        defBrowse = ButtonFactory.createButton(Res.getActionInfo(Res.WORKING_FOLDER_BROWSE_DEFAULT_BUTTON_ACTION), null);
        defBrowse.setFocusPainted(false);
        defBrowse.addActionListener(new java.awt.event.ActionListener() {
		        public void actionPerformed(java.awt.event.ActionEvent e) {
                // Starts from the resolved complete path rather than the raw fragment, which may
                // be relative; this button is enabled only while the default radio is selected, so
                // that path is built from the default fragment.
                String aPath = getCompletePath();
                // if we don't have a valid path just go to last common path
                // or current directory
                JFileChooser chooser = null;
                // The unknown-folder string or a path that does not exist fails this test and
                // falls back to the shared last-used chooser directory.
                if ( (new File(aPath)).isDirectory()) {
                    chooser = new JFileChooser(aPath);
                }
                else {
                    chooser = new JFileChooser(UIUtil.getFileChooserPath());
                }
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK));
                chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_SELECT_DIRECTORY));
                int value = chooser.showDialog(WorkingFolderPanel.this, Res.getString(Res.FILE_CHOOSER_OK));
                if (value == JFileChooser.APPROVE_OPTION) {
                  // Setting the text fires the document listener, which refreshes the complete
                  // path.
                  m_defPath.setText(chooser.getSelectedFile().getPath());
                  // save the last directory used for the next file chooser
                  UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
                }
            }
        });

        Container defCont = UI.horiz(m_defPath, UI_SPACE_4, defBrowse);

        m_altButton = ButtonFactory.createRadioButton(Res.getActionInfo(Res.WORKING_FOLDER_ALTERNATE_RADIO_ACTION), null);
        m_altButton.setFocusPainted(false);
        m_altButton.addChangeListener(this);
        javax.swing.Box altBox = javax.swing.Box.createHorizontalBox();
        altBox.add(m_altButton);
        altBox.add(javax.swing.Box.createHorizontalGlue());

        m_altPath = new Length256Field("");
        m_altPath.setEditable(true);
        m_altPath.getDocument().addDocumentListener(
            new DocumentListener() {
                public void changedUpdate(DocumentEvent e) { updateCompletePath(); }
                public void insertUpdate(DocumentEvent e) { updateCompletePath(); }
                public void removeUpdate(DocumentEvent e) { updateCompletePath(); }
            }
        );

        altBrowse = ButtonFactory.createButton(Res.getActionInfo(Res.WORKING_FOLDER_BROWSE_ALTERNATE_BUTTON_ACTION), null);
        altBrowse.setFocusPainted(false);
        altBrowse.addActionListener(new java.awt.event.ActionListener() {
		        public void actionPerformed(java.awt.event.ActionEvent e) {
                // if we don't have a valid path just go to last common path
                // or current directory
                JFileChooser chooser = null;
                // The alternate text is used directly, so a relative entry here is resolved by
                // java.io.File against the process working directory.
                if ( (new File(m_altPath.getText())).isDirectory()) {
                    chooser = new JFileChooser(m_altPath.getText());
                }
                else {
                    chooser = new JFileChooser(UIUtil.getFileChooserPath());
                }
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK));
                chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_SELECT_DIRECTORY));
                int value = chooser.showDialog(WorkingFolderPanel.this, Res.getString(Res.FILE_CHOOSER_OK));
                if (value == JFileChooser.APPROVE_OPTION) {
                  m_altPath.setText(chooser.getSelectedFile().getPath());
                  // save the last directory used for the next file chooser
                  UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
                }
            }
        });
        Container altCont = UI.horiz(m_altPath, UI_SPACE_4, altBrowse);

        JTextField field = UIUtil.createTextField(TEST_STRING);
        // Only the height is capped, to one line of the sample field, so the vertical Box cannot
        // stretch the fields; the width limit is kept.
        m_defPath.setMaximumSize(new Dimension(m_defPath.getMaximumSize().width, field.getPreferredSize().height));
        m_altPath.setMaximumSize(new Dimension(m_altPath.getMaximumSize().width, field.getPreferredSize().height));
        Box vert = Box.createVerticalBox();
        vert.add(defBox);
        vert.add(defCont);
        vert.add(Box.createVerticalStrut(6));
        vert.add(altBox);
        vert.add(altCont);
        // The group makes the two radios exclusive, so exactly one of the setSelected calls below
        // stays in effect.
        ButtonGroup group = new ButtonGroup();
        group.add(m_defButton);
        group.add(m_altButton);
        // A stored alternate fragment decides the initial radio; without one, the alternate field
        // is still filled from workstation options so switching to it shows a suggestion.
        boolean usingAlt = m_folder.getAlternatePathFragment() != null;
        m_defButton.setSelected(!usingAlt);
        m_altButton.setSelected(usingAlt);
        if (usingAlt) {
            m_altPath.setText(m_folder.getAlternatePathFragment());
        }
        else {
            try {
                if (!m_folder.isDisembodied()) {
                    CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
                    // Reloads the options first so the values read below are current.
                    wso.reloadIfNeeded();
                    String val = EMPTY;
                    // A root folder reads the view-level alternate path and any other folder reads
                    // the folder-level one; a null result is shown as empty text.
                    if (m_folder.getParentFolder() == null) {
                        val = wso.getViewAlternatePath(m_folder.getView());
                    }
                    else {
                        val = wso.getFolderAlternatePath(m_folder);
                    }
                    m_logger.debug("FROM WSO: ", val, null);
                    m_altPath.setText(val != null ? val : EMPTY);
                }
                else {
                    m_altPath.setText(EMPTY);
                }
            }
            catch (java.io.IOException ioe) {
                // The failure is only logged, and the alternate field keeps the empty text it was
                // created with.
                m_logger.error("problem with workstation options", ioe);
            }
        }
        
        // The default fragment is filled in even when the alternate radio is selected, so it is
        // visible if the user switches back.
        if (!m_folder.isDisembodied())
            m_defPath.setText(m_folder.getDefaultPathFragment());
        else
            m_defPath.setText(EMPTY);
        updateCompletePath();
        // Needs every button and field created above, since it sets the state of all of them.
        fixEnablement();
        panel.add(vert, java.awt.BorderLayout.CENTER);
        return panel;
    }

    /**
     * A factory method to create a complete working folder path panel.
     * @return JPanel the completed panel
     */
    public JPanel createCompletePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.WORKING_FOLDER_COMPLETE_PATH_LABEL_ACTION));
        Box box = Box.createHorizontalBox();
        box.add(label);
        box.add(Box.createHorizontalGlue());
        m_compPath = UIUtil.createTextField();
        // Read-only and coloured like the panel, matching the non-editable path fields.
        m_compPath.setEditable(false);
        m_compPath.setBackground(getBackground());
        Box vert = Box.createVerticalBox();
        vert.add(box);
        vert.add(m_compPath);
        panel.add(vert, java.awt.BorderLayout.CENTER);
        return panel;
    }

    /**
     * Respond to changes in this panel's radio buttons
     */
    public void stateChanged(javax.swing.event.ChangeEvent e) {
        // A button ChangeListener fires on any change of the button model, not only on selection;
        // both calls only reset state from the current values, so repeated calls are harmless.
        fixEnablement();
        updateCompletePath();
    }

    /**
     * Get the folder's complete working path, built from the selected path
     * fragment and the parent folder's path or the view's path.
     */
    private String getCompletePath() {
        // Example: the fragment "src" under a parent whose path is "C:\proj" gives the canonical
        // form of "C:\proj\src", while an absolute fragment is used as it stands; a root folder
        // with a relative fragment ignores the fragment and uses the view's canonical path.
        if (!m_folder.isDisembodied()) {
            java.io.File path = null;
            Folder parent = m_folder.getParentFolder();
            String fragment = m_defButton.isSelected() ? m_defPath.getText() : m_altPath.getText();
            if (FileUtils.isAbsolute(fragment)) {
                path = new java.io.File(fragment);
            }
            else if (parent != null) {
                path = new java.io.File(parent.getPath(), fragment);
            }
            else {
                String viewPath = ItemPropUtil.getViewCanonicalPath(m_folder.getView());
                if (viewPath != null)
                    path = new java.io.File(viewPath);
            }

            // Stays the unknown-folder string only when a root folder's view has no canonical
            // path.
            String value = Res.getString(Res.UNKNOWN_FOLDER_STRING);
            if (path != null) {
                try {
                    value = path.getCanonicalPath();
                }
                catch (java.io.IOException ioe) {
                    // If canonicalisation fails, the uncanonicalised path is shown instead.
                    value = path.getPath();
                }
            }
            return value;
        }
        return EMPTY;
    }

    /**
     * Update the complete path text
     */
    private void updateCompletePath() {
        if (m_compPath != null) {
            if (!m_folder.isDisembodied()) {
                String value = getCompletePath();
                java.io.File path = null;
                // The unknown-folder string is never treated as a file path, so it leaves path
                // null and is drawn in red.
                if (!value.equals(Res.getString(Res.UNKNOWN_FOLDER_STRING)))
                    path = new java.io.File(value);
                m_compPath.setText(value);
                boolean good = (path != null && path.exists() && path.isDirectory());
                // Black only when the resolved path exists and is a directory; any other result is
                // drawn in red.
                m_compPath.setForeground(good ? java.awt.Color.black : java.awt.Color.red);
            }
            else {
                m_compPath.setText(EMPTY);
            }
        }
    }
  
  public boolean isAlternateSelected() {
    return m_altButton.isSelected();
  }
  
  public String getAlternate() {
    return m_altPath.getText();
  }

  public String getDefaultPath() {
    return m_defPath.getText();
  }

  public void setModelForUpdate(ViewModel model) {
    m_modelForUpdate = model;
  }

  public boolean isValidInput() {
    boolean proceed = true;

    // Only the field of the selected radio is validated; the other may hold any text.
    String folder = isAlternateSelected() ? getAlternate() : getDefaultPath();

    if (folder.trim().equals("")) {
      JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
                                  Res.getString(Res.WORKING_FOLDER_WARNING_MESSAGE),
                                  AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
        proceed = false;
    }
    else {
      // Trimming is only for this check; the model below receives the untrimmed text. Example: "
      // data/work " trims to a relative path and is rejected.
      File dir = new File(folder.trim());
      if (!dir.isAbsolute()) {
        JOptionPane.showMessageDialog(UIUtil.findOptionParent(this),
              Res.getString(Res.WORKING_FOLDER_ABS_PATH_WARNING_MESSAGE),
              AppName.getAppName(), JOptionPane.WARNING_MESSAGE);
        proceed = false;
      }
    }
    // The model is consulted only once the text checks pass; a non-null Exception from it is shown
    // to the user and makes the input invalid.
    if (proceed && m_modelForUpdate != null) {
      Exception error = m_modelForUpdate.updateOrRestoreValues(null, isAlternateSelected(), getAlternate(), getDefaultPath(), null);
      if (error != null) {
        UserInput.showError(new ErrorHandlerImpl(this), error);
        proceed = false;
      }
    }
    return proceed;
  }
}
