package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.CheckinFileComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangePackage;
import com.cylavan.Label;
import com.cylavan.TextProperty;
import com.cylavan.Type;
import com.cylavan.View;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Indices 0 to 3, the label constants, address m_labels, m_labelChkbxs, m_labelRes and
 * m_labelErrorRes in parallel, so all four must keep the same order.
 */
public class ChangePackageCommitPanel extends JPanel implements InputValidator
{
    static final long serialVersionUID = 0L;
    
    protected static final String EMPTY = "";
    
    /**
     * Comment text area
     */
    protected CheckinFileComponent.CommentPanel m_commentPanel;

    /**
     * ChangePackage object to commit
     */
    private ChangePackage m_changePackage;

    /**
     * View to which the changes will be checked in and labelled
     */
    protected View m_view;

    /**
     * Index constant for pre-commit revision label
     */
    public static final int PRE_COMMIT_REVISION_LABEL  = 0;

    /**
     * Index constant for post-commit revision label
     */
    public static final int POST_COMMIT_REVISION_LABEL = 1;

    /**
     * Index constant for pre-commit view label
     */
    public static final int PRE_COMMIT_VIEW_LABEL      = 2;

    /**
     * Index constant for post-commit view label
     */
    public static final int POST_COMMIT_VIEW_LABEL     = 3;

    // Total supported number of labels
    private static final int NUM_LABELS                = 4;
    
    /**
     * Array of label name text fields, to be of size NUM_LABELS
     */
    protected JTextField[]  m_labels = new JTextField[NUM_LABELS];

    /**
     * Label name checkboxes
     */
    protected JCheckBox[]   m_labelChkbxs = new JCheckBox[NUM_LABELS];

    /**
     * Order must match the index constants, for example POST_COMMIT_VIEW_LABEL is 3.
     */
    private String[] m_labelRes = new String[] { com.borland.cylavan.gui.vcm.Res.LABEL_ACTION_REVISION_PRE_COMMIT,
                                                 com.borland.cylavan.gui.vcm.Res.LABEL_ACTION_REVISION_POST_COMMIT,
                                                 com.borland.cylavan.gui.vcm.Res.LABEL_ACTION_VIEW_PRE_COMMIT,
                                                 com.borland.cylavan.gui.vcm.Res.LABEL_ACTION_VIEW_POST_COMMIT,
                                               };


    private String[] m_labelErrorRes = new String[] { com.borland.cylavan.gui.vcm.Res.LABEL_ERROR_REVISION_PRE_COMMIT,
                                                      com.borland.cylavan.gui.vcm.Res.LABEL_ERROR_REVISION_POST_COMMIT,
                                                      com.borland.cylavan.gui.vcm.Res.LABEL_ERROR_VIEW_PRE_COMMIT,
                                                      com.borland.cylavan.gui.vcm.Res.LABEL_ERROR_VIEW_POST_COMMIT,
                                                    };
    
    /**
     * Boolean flag set to true if a commit will include file checkins
     */
    protected boolean hasFileCheckins;

    /**
     * Boolean flag for whether the comment can be used
     */
    protected boolean canUseComment;

    /**
     * Error handler
     */
    private ErrorHandler m_handler = new ErrorHandlerImpl(this);

    /**
     * Enabled state flag
     */
    private boolean m_enabled = true;
    
    
    /**
     * Constructs a panel for committing a ChangePackage to its target View.
     */
    public ChangePackageCommitPanel(ChangePackage changePackage)
    {
        // A null change package gives a null view. Most methods dereference both, so a real panel
        // needs a non-null change package.
        this(changePackage, (changePackage != null) ? changePackage.getTargetView() : null);
    }

    
    /**
     * Constructs a panel for committing a ChangePackage to the given View.
     */
    public ChangePackageCommitPanel(ChangePackage changePackage, View view)
    {
        m_changePackage = changePackage;
        m_view = view;
    }

    
    /**
     * Initialize the panel.
     * Note: Not initialized at construction.
     */
    public void init()
    {
        // Child components exist only after this call. Other methods that touch the fields need
        // init to have run, and init itself needs m_view for the server lookup below.
        m_commentPanel =
            new CheckinFileComponent.CommentPanel(null);
        m_commentPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEmptyBorder(),
                com.borland.cylavan.gui.Res.getString(com.borland.cylavan.gui.Res.CHANGEPACKAGE_NEW_ITEM_REVISIONS_COMMENT_BORDER),
                TitledBorder.LEFT,
                TitledBorder.TOP));

        // Bottom panel with checkboxes/labels
        Box all = Box.createVerticalBox();
        all.add(Box.createVerticalStrut(6));
        
        // Action listener for checkboxes to enable/disable labels
        ActionListener chkbxListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                enableLabels();
            }
        };
        
        JComponent[] checkBoxes = new JComponent[m_labels.length];
        for(int i = 0; i < m_labels.length; i++)
        {
            // Checkbox/label vertical panel
            Box row = Box.createVerticalBox();

            // Create a new horizontal panel on each row and add components
            Box row2 = Box.createHorizontalBox();
            row2.add(Box.createHorizontalStrut(4));

            // Add checkbox - text field will be enabled/disabled by checkbox state
            JCheckBox checkBox = ButtonFactory.createCheckBox(com.borland.cylavan.gui.vcm.Res.getActionInfo(m_labelRes[i]), null);
            checkBoxes[i] = checkBox;
            
            // Add listener to toggle the enabled state of corresponding text field
            checkBox.addActionListener(chkbxListener);
            
            // Remember checkbox in class array
            m_labelChkbxs[i] = checkBox;
            
            // Add button to panel
            row2.add(m_labelChkbxs[i]);
            
            // Create empty text field
            row2.add(Box.createHorizontalStrut(6));
            // Limit the number of characters per the label property length
            TextProperty labelNameProp =
                    (TextProperty)m_view.getServer().getTypes().LABEL.getProperties().find("Name");
            JTextField tf = new LengthLimitField(EMPTY, labelNameProp.getMaxLength());
            // Capping the maximum height at the preferred height stops the vertical Box from
            // stretching the field. The width can still grow.
            tf.setMaximumSize(new Dimension(tf.getMaximumSize().width, tf.getPreferredSize().height));
            m_labels[i] = tf;
            row2.add(m_labels[i]);
            
            // Add row panel to vertical stack
            row.add(row2);
            all.add(row);
            all.add(Box.createVerticalStrut(12));
        }
        // Equal checkbox sizes make the four text fields start at the same x position.
        UIUtil.makeSameSize(checkBoxes);
        
        // Add panels to outer container
        setLayout(new BorderLayout());
        add(m_commentPanel, BorderLayout.CENTER);
        add(all, BorderLayout.SOUTH);

        // Runs last because it writes into the checkboxes and fields created above.
        initDefaults();
    }

    
    /**
     * Initialize the panel with the change package's session labels
     */
    protected void initDefaults() 
   {
       // A row starts checked only if the change package already has that label, and its field
       // shows that label's display name or stays empty.
       for (int i = 0; i < m_labels.length; i++)
       {
           setLabelName(getSessionLabelName(i), i);
           setLabelEnabled(isSessionLabelEnabled(i), i);
       }

        // Calling setSelected from code fires no listener, so the field enabled states are synced
        // explicitly.
        enableLabels();
    }
    

    /**
     * Apply the panel settings
     */
    public void applySettings()
    {
        // Committed change packages are left untouched. Unchecked rows do not rename their
        // existing label.
        if(!m_changePackage.isCommitted())
        {
            for (int i = 0; i < m_labels.length; i++)
            {
                boolean enabled = isLabelEnabled(i);
                
                if(enabled)
                    setSessionLabelName(getLabelName(i), i);
                
                setSessionLabelEnabled(enabled, i);
            }
        }
    }

    
    /**
     * Check if the user made state changes
     *
     * @return boolean indicating dirty state
     */
    public boolean isDirty()
    {
        // Dirty means not committed and at least one row checked. It does not compare with the
        // initial state; the loop stops at the first checked row.
        boolean enabled = false;
        
        if (!m_changePackage.isCommitted())
        {
            for (int i = 0; !enabled && (i < m_labels.length); i++)
            {
                enabled = isLabelEnabled(i);
            }
        }
        return enabled;
    }

    
    /**
     * Returns the title for committing changes to the view.
     */
    public String getTitle()
    {
        return com.borland.cylavan.gui.vcm.Res.formatKey(com.borland.cylavan.gui.vcm.Res.VCM_TITLE_COMMIT_CHANGES,
                             new Object[]
                             {
                                 m_view.getDisplayName()
                             });
    }

    
    /**
     * Gets the value of the comment from the comment panel
     *
     * @return String containing the comment text
     */
    public String getReason()
    {
        return m_commentPanel.getReason();
    }

    
    /**
     * Sets the value of the comment in the comment panel
     *
     * @param reason String containing the comment text
     */
    public void setReason(String reason)
    {
        m_commentPanel.setReason(reason);
    }

    
    /**
     * Sets the label value
     * @param labelName - String containing the label name
     * @param index - int containing the label index
     * @see #PRE_COMMIT_REVISION_LABEL
     * @see #POST_COMMIT_REVISION_LABEL
     * @see #PRE_COMMIT_VIEW_LABEL
     * @see #POST_COMMIT_VIEW_LABEL
     */
    public void setSessionLabelName(String labelName, int index)
    {
        // Uses the change package's target view, which can differ from m_view when the
        // two-argument constructor was used.
        View targetView = m_changePackage.getTargetView();
        setSessionLabelName(targetView, labelName, index);
    }

    
    /**
     * Sets the label value
     * @param targetView Target view
     * @param labelName - String containing the label name
     * @param index - int containing the label index
     * @see #PRE_COMMIT_REVISION_LABEL
     * @see #POST_COMMIT_REVISION_LABEL
     * @see #PRE_COMMIT_VIEW_LABEL
     * @see #POST_COMMIT_VIEW_LABEL
     */
    protected void setSessionLabelName(View targetView, String labelName, int index)
    {
        // An index outside 0 to 3 matches no case and is ignored.
        switch(index)
        {
            // Revision Labels
            case PRE_COMMIT_REVISION_LABEL:
                setSessionLabelName(labelName, targetView, m_changePackage.getPreCommitRevisionLabel(), false, "PreCommitRevisionLabel");
                break;

            case POST_COMMIT_REVISION_LABEL:
                setSessionLabelName(labelName, targetView, m_changePackage.getPostCommitRevisionLabel(), false, "PostCommitRevisionLabel");
                break;

            // View Labels
            case PRE_COMMIT_VIEW_LABEL:
                setSessionLabelName(labelName, targetView, m_changePackage.getPreCommitViewLabel(), true, "PreCommitViewLabel");
                break;

            case POST_COMMIT_VIEW_LABEL:
                setSessionLabelName(labelName, targetView, m_changePackage.getPostCommitViewLabel(), true, "PostCommitViewLabel");
                break;
        }
    }

    
    /**
     * Helper method to set the label properties of the change package session label
     *
     * @param labelName String containing the label name
     * @param targetView Target view
     * @param label Label to set
     * @param isViewLabel Boolean flag specifying if creating a view (true) or a revision (false) label
     * @param propertyName Name of the change package property that takes a new label's ID
     */
    protected void setSessionLabelName(String labelName, View targetView, Label label, boolean isViewLabel, String propertyName)
    {
        // With no label yet, a new label is created in the target view and attached; otherwise the
        // existing label is only renamed.
        if (label == null)
        {
            if (isViewLabel)
            {
                // A view label is created with a zero DateTime and both trailing flags false.
                label = targetView.createViewLabel(labelName, EMPTY, new DateTime(0.0), false, false);
            }
            else
            {
                label = targetView.createRevisionLabel(labelName, EMPTY, false);
            }
            label.attachTo(m_changePackage);
            
            m_changePackage.setIntegerValue(m_changePackage.getType().getProperties().find(propertyName), label.getID());
        }
        else
        {
            label.setName(labelName);
        }
    }

    
    /**
     * Convenience method to get the label name.
     *
     * @param index Label index
     * @return String containing the session label name
     * @see #PRE_COMMIT_REVISION_LABEL
     * @see #POST_COMMIT_REVISION_LABEL
     * @see #PRE_COMMIT_VIEW_LABEL
     * @see #POST_COMMIT_VIEW_LABEL
     */
    public String getSessionLabelName(int index)
    {
        Label label = getSessionLabel(index);
        // A missing label yields an empty name rather than null.
        return (label != null) ? label.getDisplayName() : EMPTY;
    }

    
    /**
     * Set whether the given session label is enabled; does nothing here.
     *
     * @param set Boolean indicating enabled state
     * @param index Label index
     * @see #PRE_COMMIT_REVISION_LABEL
     * @see #POST_COMMIT_REVISION_LABEL
     * @see #PRE_COMMIT_VIEW_LABEL
     * @see #POST_COMMIT_VIEW_LABEL
     */
    public void setSessionLabelEnabled(boolean set, int index)
    {
    }

    
    public boolean isSessionLabelEnabled(int index)
    {
        // A row counts as enabled exactly when the change package already has that label.
        return (getSessionLabel(index) != null);
    }

    
    /**
     * Helper method to get the session label
     *
     * @param index Label index
     * @return Label
     */
    private Label getSessionLabel(int index)
    {
        // Each label getter is called only when the change package type defines the matching
        // property; otherwise the result is null.
        Type type = m_changePackage.getType();
        Label label = null;
        switch (index)
        {
            case PRE_COMMIT_REVISION_LABEL:
                if (type.getProperties().find("PreCommitRevisionLabel") != null)
                {
                    label = m_changePackage.getPreCommitRevisionLabel();
                }
                break;

            case POST_COMMIT_REVISION_LABEL:
                if (type.getProperties().find("PostCommitRevisionLabel") != null)
                {
                    label = m_changePackage.getPostCommitRevisionLabel();
                }
                break;

            case PRE_COMMIT_VIEW_LABEL:
                if (type.getProperties().find("PreCommitViewLabel") != null)
                {
                    label = m_changePackage.getPreCommitViewLabel();
                }
                break;
                    
            case POST_COMMIT_VIEW_LABEL:
                if (type.getProperties().find("PostCommitViewLabel") != null)
                {
                    label = m_changePackage.getPostCommitViewLabel();
                }
                break;
        }
        return label;
    }

    
    /**
     * Set the label name
     *
     * @param labelName Label text
     * @param index Label index
     * @see #PRE_COMMIT_REVISION_LABEL
     * @see #POST_COMMIT_REVISION_LABEL
     * @see #PRE_COMMIT_VIEW_LABEL
     * @see #POST_COMMIT_VIEW_LABEL
     */
    public void setLabelName(String labelName, int index)
    {
        m_labels[index].setText(labelName);
    }

    
    /**
     * Get the label name
     *
     * @param index Label index
     * @return String containing the label name
     * @see #PRE_COMMIT_REVISION_LABEL
     * @see #POST_COMMIT_REVISION_LABEL
     * @see #PRE_COMMIT_VIEW_LABEL
     * @see #POST_COMMIT_VIEW_LABEL
     */
    public String getLabelName(int index)
    {
        String text = m_labels[index].getText();
        // Null or empty text both come back as an empty string. Whitespace is not trimmed.
        return (text != null && text.length() != 0) ? text : "";
    }


    /**
     * Set whether the given label is enabled
     *
     * @param set Boolean indicating enabled state
     * @param index Label index
     * @see #PRE_COMMIT_REVISION_LABEL
     * @see #POST_COMMIT_REVISION_LABEL
     * @see #PRE_COMMIT_VIEW_LABEL
     * @see #POST_COMMIT_VIEW_LABEL
     */
    public void setLabelEnabled(boolean set, int index)
    {
        m_labelChkbxs[index].setSelected(set);
    }


    /**
     * Tests if the given label is enabled
     *
     * @param index Label index
     * @return Boolean indicating enabled state
     * @see #PRE_COMMIT_REVISION_LABEL
     * @see #POST_COMMIT_REVISION_LABEL
     * @see #PRE_COMMIT_VIEW_LABEL
     * @see #POST_COMMIT_VIEW_LABEL
     */
    public boolean isLabelEnabled(int index)
    {
        return m_labelChkbxs[index].isSelected();
    }

    
    /**
     * Helper method to disable label text when not selected in checks box before
     * showing dialog, and enable label text when label is selected
     */
    protected void enableLabels()
    {
        // Disable for committed ChangePackage objects
        if (m_changePackage.isCommitted())
        {
            // For a committed package everything is locked. Otherwise only the text fields follow
            // their checkboxes, and the checkboxes keep their current enabled state.
            for (int i = 0; i < m_labelChkbxs.length; i++)
            {
                m_labelChkbxs[i].setEnabled(false);
                m_labels[i].setEnabled(false);
            }
        }
        else
        {
            for (int i = 0; i < m_labelChkbxs.length; i++)
            {
                m_labels[i].setEnabled(m_labelChkbxs[i].isSelected());
            }
        }
     }

    
    /**
     * Implements <code>InputValidator.isValidInput()</code>
     */
    public boolean isValidInput()
    {
        // A null message means valid. A message goes to the handler as a notice, and any exception
        // is reported as an error; both cases return false.
        try
        {
            String msg = isValidInputMessage();
            if (msg == null)
            {
                return true;
            }
            else
            {
                m_handler.handleMessage(null, msg, null, 0, 0, 0);
                return false;
            }
        }
        catch (Exception e)
        {
            m_handler.handleError(null, null, e, null, null, 0, 0, 1);
            return false;
        }
    }

    
    /**
     * Check if any of the session labels to be applied is the same as an existing view label
     * or another selected session label.
     * Returns an error message on error, null otherwise.
     *
     * @return String
     */
    protected String checkExistingLabels()
    {
        String msg = null;
        // Names of the view's active labels and of rows already accepted share one set, so a
        // duplicate is caught either way.
        Label[] labels = m_view.getActiveLabels();
        HashSet<String> hs = new HashSet<String>(); 
        for(Label label : labels)
            hs.add(label.getName());
        
        for (int i = 0; i < m_labels.length; i++)
        {
            if (m_labelChkbxs[i].isSelected())
            {
                String labelName = getLabelName(i);
                // Checked rows with an empty name are skipped rather than reported.
                if (!"".equals(labelName))
                {
                    // Matching is exact and case-sensitive, and only the first conflict is
                    // reported. For example, if rows 0 and 2 both hold "Build1", the error for row
                    // 2, the pre-commit view label, is returned.
                    if(hs.contains(labelName))
                    {
                        msg = com.borland.cylavan.gui.vcm.Res.getString(m_labelErrorRes[i]);
                        break;
                    }
                    else
                        hs.add(labelName);
                }
            }
        }
        return msg;
    }

    
    /**
     * Validate the comment and the session labels to be applied.
     * Returns a message on error, null if its all okay.
     *
     * @return String
     */
    protected String isValidInputMessage()
    {
        String msg = null;
        
        // Is a comment required?
        boolean requiresComment = hasFileCheckins && FileUtils.requiresCheckinComment(m_view.getProject());
        
        // Let the comment panel perform its own verification
        msg = m_commentPanel.isValidMessage(requiresComment, false);
        
        // Continue checking, if comment is okay
        if (msg == null && !m_changePackage.isCommitted())
        {
            msg = checkExistingLabels();
        }
        return msg;
    }


    /**
     * Enable/disable the child components
     */
    public void enableChildren(boolean enable)
    {
        // Enables or disables every field and checkbox alike, overriding the per-row state that
        // enableLabels sets until enableLabels runs again.
        m_commentPanel.setEnabled(enable);    
        for (int i = 0; i < m_labels.length; i++)
        {
            m_labels[i].setEnabled(enable);    
            m_labelChkbxs[i].setEnabled(enable);    
        }
    }

}
