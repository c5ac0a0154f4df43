/*
 * Builds a Swing form for creating or editing a label: name, description and frozen flag, plus
 * either a view configuration and build-label flag for view labels or an optional
 * copy-from-revision-label source for new revision labels. The constructor and each of setLabel,
 * setView and setIsRevisionLabel update the mode fields and then call redisplayContents, which
 * throws away and recreates the child widgets. createNewLabel and updateLabel read whatever
 * widgets are current and pass their values to LabelEditorModel. Failures and missing input are
 * reported through ErrorHandlerImpl. RevisionPanel asks for the copy source in a dialog and stores
 * the chosen label in m_srcRevLabel.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.LabelEditorModel;
import com.borland.cylavan.gui.model.ViewConfigModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.CopyRevisionLabelComponent;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.CompTitledBorder;
import com.caltalix.cylavan.gui.utility.CompTitledPane;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.caltalix.cylavan.gui.utility.StateTransmitter;
import com.cylavan.Label;
import com.cylavan.TextProperty;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** GUI component for editing View labels, or creating new ones. */

public class LabelEditorComponent extends JPanel
{
   /** Used to clear the label name textfield */
   private static final String EMPTY_STRING = ""; //$NON-NLS-1$
   
   /** Whether we're editing an existing label */
   private boolean m_isEditing = false;
   /** View these labels come from. */
   private View m_view = null;
   /** The label we're editing; null to create a new label. */
   private Label m_label = null;
   /** Whether this is a revision label or view label. */
   private boolean m_isRevision = false;
   
   /**
    * These widgets are replaced on every redisplayContents call, so hold no references to them
    * across a call to setLabel, setView or setIsRevisionLabel.
    */
   private JTextField m_name;
   private JTextArea m_description;
   private JCheckBox m_frozen;
   private JCheckBox m_build;
   private ViewConfigComponent m_config;
   /**
    * Assigned only when the layout is for a new revision label; redisplayContents does not clear
    * them in the other modes.
    */
   private JCheckBox m_copyRev;
   private RevisionPanel m_revPanel;
   
   /**
    * Set only when the copy-source dialog ends with OK. createNewLabel passes it unless this is a
    * revision label whose copy checkbox is cleared.
    */
   private Label m_srcRevLabel = null;
   private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);
   
   
   /**
    * Creates an empty editor.
    */
   
   public LabelEditorComponent()
   {
      // No view yet, so the fields are built without the view type's length limits.
      redisplayContents();
   }
   
   
   /**
    * Sets up the editor to edit an existing label.
    */
   
   public void setLabel(Label label)
   {
      // The label must be non-null. Its view and its revision/view kind replace whatever was set
      // before.
      m_label = label;
      m_view = label.getView();
      m_isRevision = label.isRevisionLabel();
      m_isEditing = true;
      
      redisplayContents();
   }
   
   
   /**
    * @return The label being edited, or null to create a new one.
    */
   
   public Label getLabel()
   {
      return m_label;
   }
   
   
   /**
    * Sets the view to use. This will reset the Label being edited.
    */
   
   public void setView(View view)
   {
      m_view = view;
      
      // Switching views while editing drops the label and returns to creating a new view label.
      // When not editing, the current revision flag is kept.
      if (m_isEditing)
      {
         m_label = null;
         m_isEditing = m_isRevision = false;
      }
      
      redisplayContents();
   }
   
   
   /**
    * @return The View being used.
    */
   
   public View getView()
   {
      return m_view;
   }
   
   
   /**
    * Sets whether we're to edit a revision label.
    */
   
   public void setIsRevisionLabel(boolean isRevision)
   {
      m_isRevision = isRevision;
      
      // While editing, this also clears the view, because the view came from the label being
      // dropped.
      if (m_isEditing)
      {
         m_label = null;
         m_view = null;
         m_isEditing = false;
      }
      
      redisplayContents();
   }
   
   
   /**
    * @return Whether this is a revision label.
    */
   
   public boolean isRevisionLabel()
   {
      return m_isRevision;
   }
   
   
   /**
    * Disables all of the components.
    */
   
   public void disable()
   {
      m_name.setEditable(false);
      m_description.setEditable(false);
      // Gives the non-editable description the panel's colour so it reads as inactive.
      m_description.setBackground(getBackground());
      m_frozen.setEnabled(false);
      m_build.setEnabled(false);
      
      // m_config is null until a view-label layout has been built.
      if (m_config != null)
         m_config.setEnabled(false);
   }
   
   
   /**
    * Enables or disables the view configuration component.
    */
   
   public void enableConfig(boolean enable)
   {
      if (m_config != null)
         m_config.setEnabled(enable);
   }
   
   
   /**
    * Redisplays the contents.
    */
   
   private void redisplayContents()
   {
      removeAll();
      
      if (m_view != null)
      {
         // Each length limit comes from the view type's "Name" or "Description" property, which
         // the cast requires to be a TextProperty.
         m_name = new LengthLimitField(EMPTY_STRING,
            ((TextProperty)m_view.getType().getProperties().find("Name"))
            .getMaxLength());
         
         m_description = new LengthLimitArea(3, 50,
            ((TextProperty)m_view.getType().getProperties().find("Description"))
            .getMaxLength());
      }
      else
      {
         m_name = new LengthLimitField();
         m_name.setText(EMPTY_STRING);
         m_description = new LengthLimitArea(3, 50, 0);
      }
      
      // Caps the height at the preferred height so the vertical box cannot stretch the one-line
      // field; width stays unbounded.
      m_name.setMaximumSize(new Dimension(m_name.getMaximumSize().width,
         m_name.getPreferredSize().height));
      
      m_description.setLineWrap(true);
      m_description.setWrapStyleWord(true);
      m_description.setFont(getFont());
      
      m_frozen = ButtonFactory.createCheckBox(
         Res.getActionInfo(Res.LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION), null);
      m_build = ButtonFactory.createCheckBox(
         Res.getActionInfo(Res.LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION), null);
      
      // New labels default to build labels; an existing label's own flag overrides this a few
      // lines below.
      m_build.setSelected(true);
      
      if (m_label != null)
      {
         m_name.setText(m_label.getName());
         m_description.setText(m_label.getDescription());
         m_frozen.setSelected(m_label.isLocked());
         m_build.setSelected(m_label.isBuildLabel());
      }
      
      Box b = Box.createVerticalBox();
      Box row = null;
      
      // Name and description
      
      row = Box.createHorizontalBox();
      JLabel nameLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.LABEL_EDITOR_LABEL_NAME_LABEL_ACTION));
      nameLabel.setLabelFor(m_name);
      row.add(nameLabel);
      row.add(Box.createHorizontalGlue());
      b.add(row);
      b.add(m_name);
      
      row = Box.createHorizontalBox();
      JLabel descLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION));
      descLabel.setLabelFor(m_description);
      row.add(descLabel);
      row.add(Box.createHorizontalGlue());
      b.add(row);
      
      JScrollPane descPane = new JScrollPane(m_description);
      descPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      b.add(descPane);
      
      // For revision labels, we just allow choosing the copy-source
      
      if (!m_isRevision)
      {
         ViewConfiguration labelConfig = null;
         
         // For an existing label, the configuration is taken from the label's time; a new label
         // passes null to the model.
         if (m_label != null)
            labelConfig = ViewConfiguration.createFrom(m_label.getTime());
         
         m_config = new ViewConfigComponent();
         m_config.setMaximumSize(new Dimension(m_config.getMaximumSize().width,
            m_config.getPreferredSize().height));
         
         ViewConfigModel model = m_config.getModel();
         model.setIncludeRevisions(false);
         model.setView(m_view);
         model.setViewConfiguration(labelConfig);
         
         m_config.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            Res.getString(Res.CONFIGURATION_TITLE_BORDER)));
         
         b.add(m_config);
         
         // The build-label checkbox appears only for view labels.
         row = Box.createHorizontalBox();
         row.add(m_build);
         row.add(Box.createHorizontalGlue());
         b.add(row);
         
         // Can't change the build label flag of an existing label
         
         if (m_label != null)
            m_build.setEnabled(false);
      }
      else if (m_label == null)
      {
         // Only a new revision label gets a copy source; editing an existing revision label shows
         // just name, description and frozen.
         m_copyRev = ButtonFactory.createCheckBox(Res
            .getActionInfo(Res.LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION),
            null);
         m_copyRev.setFocusPainted(false);
         
         final CompTitledPane titlePane = new CompTitledPane(m_copyRev);
         titlePane.setBorder(new CompTitledBorder(m_copyRev));
         
         // Checking or clearing the copy box enables or disables the titled pane that holds the
         // source picker.
         m_copyRev.addChangeListener(new ChangeListener()
         {
            public void stateChanged(ChangeEvent e)
            {
               titlePane.setEnabled(m_copyRev.isSelected());
            }
         });
         
         // RevisionPanel is the pane's StateTransmitter; its setChildrenEnabled is what toggles
         // the Select button.
         titlePane.setTransmittingAllowed(true);
         m_revPanel = new RevisionPanel();
         titlePane.setTransmitter(m_revPanel);
         titlePane.addCenterPanel(m_revPanel);
         
         titlePane.setMaximumSize(
            new Dimension(titlePane.getMaximumSize().width, titlePane.getPreferredSize().height));
         
         b.add(titlePane);
      }
      
      // Whether frozen
      row = Box.createHorizontalBox();
      row.add(m_frozen);
      row.add(Box.createHorizontalGlue());
      b.add(row);
      
      setLayout(new BorderLayout());
      add(b, BorderLayout.CENTER);
   }
   
   
   /**
    * Creates a new label using label field contents.
    * 
    * @return true if the label editor component was successful; 
    */
   
   public boolean createNewLabel()
   {
      // A revision label with "copy" checked but no source chosen is rejected before anything is
      // created.
      if (m_isRevision && !isCopyRevOK())
      {
         m_handler.handleMessage(null, Res.getString(Res.SELECT_REVISION_LABEL_CLONE_ERROR_MSG),
            null, 0, 0, 1);
         return false;
      }
      
      try
      {
         // The source label is null for a revision label with copy cleared; in every other case
         // m_srcRevLabel is passed as it stands. Name, description and the two flags come straight
         // from the current widgets.
         LabelEditorModel.createNewLabel(m_view,
            (m_isRevision && !m_copyRev.isSelected()) ? null : m_srcRevLabel, m_config.getModel()
            .getViewConfiguration(), m_isRevision, m_name.getText(), m_description.getText(), m_build
            .isSelected(), m_frozen.isSelected());
         return true;
      }
      catch (Exception e)
      {
         // Any exception from the model is shown to the user and turned into a false result
         // instead of propagating.
         m_handler.handleError(null, null, e, null, null,
            0, 0, 1);
         return false;
      }
   }
   
   
   /** Updates an existing label. */
   
   public boolean updateLabel()
   {
      // Passes only name, description and frozen state to the model; the build flag and
      // configuration are not updated. Returns false when no label is loaded.
      if (m_label != null)
         return LabelEditorModel.updateLabel(m_label, m_name.getText(), m_description
            .getText(), m_frozen.isSelected());
      return false;
   }
   
   
   /**
    * @return Whether the state of "copy-revision" is valid, or if it is disabled.
    */
   
   public boolean isCopyRevOK()
   {
      // Valid when the copy box is cleared, or when the path field is non-empty. The field is
      // filled only after a confirmed dialog.
      if (m_copyRev.isSelected())
         return !m_revPanel.getCopyRevisionName().equals(EMPTY_STRING);
      return true;
   }
   
   /**
    * Private class used to show a copy-revision label.
    */
   private class RevisionPanel extends JPanel implements StateTransmitter
   {
      private JButton m_select;
      private JTextField m_labelField;
      
      
      public RevisionPanel()
      {
         setLayout(new BorderLayout());
         
         m_select = ButtonFactory.createButton(Res
            .getActionInfo(Res.LABEL_EDITOR_SELECT_BUTTON_ACTION), null);
         // Starts disabled and is turned on only through setChildrenEnabled when the copy box is
         // checked.
         m_select.setEnabled(false);
         
         m_select.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  CopyRevisionLabelComponent revComp = new CopyRevisionLabelComponent();
                  revComp.setView(m_view);
                  // The dialog's OK button starts disabled; the revision component enables it
                  // through the listener registered just below.
                  OkCancelDialog dlg =
                     OkCancelDialog.create(LabelEditorComponent.this,
                           Res.getString(Res.COPY_REVISION_LABEL_DIALOG_TITLE),
                           true);
                  
                  dlg.addCenterPanel(revComp);
                  revComp.addOkEnablerListener(dlg);
                  dlg.setOKEnabled(false);
                  dlg.show();
                  
                  // On cancel, both the shown path and m_srcRevLabel keep their previous choice.
                  if (dlg.isOK())
                  {
                     m_labelField.setText(revComp.getLabelPath());
                     m_srcRevLabel = revComp.getSelectedLabel();
                  }
               }
            });
         
         m_labelField = new JTextField();
         m_labelField.setEnabled(false);
         m_labelField.setEditable(false);
         // Matches the name field's height, which relies on redisplayContents creating m_name
         // before this panel.
         m_labelField.setMaximumSize(
            new Dimension(m_labelField.getMaximumSize().width, m_name.getPreferredSize().height));
         m_labelField.setBackground(getBackground());
         
         Box box = Box.createHorizontalBox();
         
         box.add(m_labelField);
         box.add(Box.createHorizontalStrut(6));
         box.add(m_select);
         
         add(box, BorderLayout.NORTH);
         setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      }
      
      // StateTransmitter
      
      public void setChildrenEnabled(boolean enable)
      {
         m_select.setEnabled(enable);
      }
      
      public String getCopyRevisionName()
      {
         // Returns the displayed path, not the label itself; isCopyRevOK uses an empty result to
         // mean nothing has been chosen.
         return m_labelField.getText();
      }
   }
}
