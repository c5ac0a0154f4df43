package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.CheckinFileComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.LengthLimitField;
import com.cylavan.Label;
import com.cylavan.TextProperty;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.Session;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>VCMCommitComponent</code> displays a panel of components that
 * will commit file changes using the session object.
 *
 */
public class VCMCommitComponent extends JPanel implements InputValidator
{
    /**
     * The class is serializable through JPanel, so it declares an explicit version id.
     */
    static final long serialVersionUID = 0L;
    // ******************************************************************************
    // Constants
    // ******************************************************************************
    private static final String EMPTY = "";

    // ******************************************************************************
    // Instance Data
    // ******************************************************************************

    // the comment panel
    private CheckinFileComponent.CommentPanel m_commentPanel;

    // the session object
    private Session m_session;

    // the target view
    private View m_view;

    // label types
    public static final int PRE_COMMIT_REVISION_LABEL = 0;
    public static final int POST_COMMIT_REVISION_LABEL = 1;
    public static final int PRE_COMMIT_VIEW_LABEL = 2;
    public static final int POST_COMMIT_VIEW_LABEL = 3;
    /**
     * The four label-type constants 0..3 index m_labels, m_labelChkbxs, m_labelRes and
     * m_labelErrorRes. NUM_LABELS and both resource arrays must stay in step with them.
     */
    private static final int NUM_LABELS = 4;
    // a text field to edit the label name
    private JTextField m_labels[] = new JTextField[NUM_LABELS];
    // checkboxes that enable the input fields
    private JCheckBox m_labelChkbxs[] = new JCheckBox[NUM_LABELS];
    // string resources for accelerators and label names
    private String m_labelRes[] =
    {
        Res.LABEL_ACTION_REVISION_PRE_COMMIT,
        Res.LABEL_ACTION_REVISION_POST_COMMIT,
        Res.LABEL_ACTION_VIEW_PRE_COMMIT,
        Res.LABEL_ACTION_VIEW_POST_COMMIT
    };
    private String m_labelErrorRes[] =
    {
        Res.LABEL_ERROR_REVISION_PRE_COMMIT,
        Res.LABEL_ERROR_REVISION_POST_COMMIT,
        Res.LABEL_ERROR_VIEW_PRE_COMMIT,
        Res.LABEL_ERROR_VIEW_POST_COMMIT
    };
    // data used to check if we can use the comment panel
    private boolean hasFileCheckins;
    /**
     * This is set whenever hasFileCheckins is set, and also by property merges alone. Only
     * hasFileCheckins can make a comment mandatory.
     */
    private boolean canUseComment;

    // used to display any error messages
    private ErrorHandler m_handler = new ErrorHandlerImpl(this);

    // ******************************************************************************
    // Constructor
    // ******************************************************************************
    /**
     * Constructor for the committer panel
     *
     * @param session the session object that commits the changes
     */
    public VCMCommitComponent(Session session)
    {
        // remember the session object
        m_session = session;
        // and grab the target view (for informational purposes)
        m_view = m_session.getTargetView();
        // this is the comment panel
        m_commentPanel = new CheckinFileComponent.CommentPanel(null);

        // the labels component
        Box all = Box.createVerticalBox();
        all.add(Box.createVerticalStrut(6));
        // All checkboxes share one listener. Any click re-syncs every text field with its
        // checkbox.
        ActionListener chkbxListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                enableLabels();
            }
        };
        // create all of the labels
        for( int i = 0; i < m_labels.length; i++ )
        {
            // the container of the checkbox and text fields
            Box row = Box.createVerticalBox();
            Box row2 = Box.createHorizontalBox();

            // some padding
            row2.add(Box.createHorizontalStrut(4));

            // create the checkbox, using the label, label name, and accelator character
            JCheckBox checkBox = ButtonFactory.createCheckBox(Res.getActionInfo(m_labelRes[i]), null);
            // add a listener to enable/disable the text fields
            checkBox.addActionListener(chkbxListener);
            m_labelChkbxs[i] = checkBox;
            row2.add(checkBox);

            // a little padding between the checkbox and text field
            row2.add(Box.createHorizontalStrut(6));

            // check what the server length is for label names
            TextProperty labelNameProp = (TextProperty) m_view.getServer().getTypes().LABEL.getProperties().find("Name");
            // The field is sized from the server's maximum length for the label "Name" property.
            // It is looked up again on every pass of the loop.
            JTextField tf = new LengthLimitField(EMPTY, labelNameProp.getMaxLength());
            // This pins the maximum height to the preferred height so the vertical Box does not
            // stretch the field when the dialog grows.
            tf.setMaximumSize(new Dimension(tf.getMaximumSize().width, tf.getPreferredSize().height));
            
            // save the text field so we can enable/disable upon user interaction
            m_labels[i] = tf;
            row2.add(m_labels[i]);
            row.add(row2);
            // put this text field and checkbox in the column
            all.add(row);
            // padding between all of the labels
            all.add(Box.createVerticalStrut(12));
        }
        // set the layout of the component
        setLayout(new BorderLayout());
        // add all of hte components
        add(m_commentPanel, BorderLayout.CENTER);
        // The comment panel takes CENTER so it gets the extra space. The label rows keep their
        // preferred height at the bottom.
        add(all, BorderLayout.SOUTH);
        // init the panel according to the session settings
        initDefaults();
    }

    // ******************************************************************************
    // Private Instance methods
    // ******************************************************************************
    /**
     * Called at construction to initialize all of the settings from the session object.
     */
    private void initDefaults()
    {
        // get all of the differences
        ItemDifference[] diffs = m_session.getDifferences();
        // loop through them all, we need to check if we have a diff that can be committed
        for( int i = 0; i < diffs.length && (!hasFileCheckins || !canUseComment); i++ )
        {
            // The loop stops once both flags are true. A file checkin sets both, so one is enough
            // to end it.
            ItemDifference diff = diffs[i];
            if( !hasFileCheckins && diff.isFileCheckin() )
            {
                // turn off the entire comment panel if there are no diffs that can accept comments
                hasFileCheckins = true;
                // A file checkin allows a comment and may later require one (see
                // isValidInputMessage).
                canUseComment = true;
            }
            else if( !canUseComment && diff.isPropertyMerge() )
                canUseComment = true;
        }
        if( canUseComment )
        {
            // show the default comment, comment handling in the merger is automatic
            String cmt = m_session.getDefaultComment();
            // An editable comment starts from the session's default comment.
            setReason(cmt);
        }
        else
        {
            // display the not needed message, comment handling in the merger is automatic
            m_commentPanel.setEnabled(false);
            // The panel is disabled before the text is set. applySettings then skips it, so this
            // message is never saved as the session comment.
            setReason(Res.getString(Res.COMMENT_NOT_NEEDED));
        }
        // init all of the label names and on/off state
        for( int i = 0; i < m_labels.length; i++ )
        {
            // setSelected does not fire ActionEvents, so the listener is not called here. The
            // fields are enabled explicitly by enableLabels afterwards.
            setLabelName(getSessionLabelName(i), i);
            setLabelEnabled(isSessionLabelEnabled(i), i);
        }
        enableLabels();
    }

    /**
     * Called from the user presses OK to begin the commit, this method sets all
     * of the session state according to the user's choice.
     */
    public void applySettings()
    {
        // if the comment panel is enabled, then some diff was committable
        if( m_commentPanel.isEnabled() )
        {
            // This is reached only when initDefaults left the panel enabled, i.e. some diff is a
            // file checkin or a property merge.
            String cmt = getReason();
            // save the default comment in the session object
            m_session.setDefaultComment(cmt);
        }
        // update the labels - the user may have changed them
        for( int i = 0; i < m_labels.length; i++ )
        {
            // A disabled label's text is not copied back, so the session keeps its previous name
            // for it. Only its enabled flag is cleared.
            boolean enabled = isLabelEnabled(i);
            if( enabled )
            {
                // update the session label name
                setSessionLabelName(getLabelName(i), i);
            }
            // set whether the session should use the label
            setSessionLabelEnabled(enabled, i);
        }
    }

    // ******************************************************************************
    // Public instance methods
    // ******************************************************************************
    /**
     * get the title of the dialog that hosts this panel
     *
     * @return String a title of the dialog that will contain this panel.
     */
    public String getTitle()
    {
        // The dialog title includes the target view's display name.
        return Res.formatKey(Res.VCM_TITLE_COMMIT_CHANGES, new Object[] { m_view.getDisplayName() });
    }

    /**
     * Retrieve the reason (comment) the user typed in to the comment panel
     */
    public String getReason()
    {
        return m_commentPanel.getReason();
    }

    /**
     * Set the reason (comment) for the comment panel
     */
    public void setReason(String reason)
    {
        m_commentPanel.setReason(reason);
    }

    /**
     * set the session label name for the given label type
     *
     * @param labelName the label name to set.
     * @param index the label type (PRE, POST, REVISION, VIEW)
     */
    public void setSessionLabelName(String labelName, int index)
    {
        // set the label name on the session object according to index
        switch( index )
        {
        // An index outside 0..3 matches no case and changes nothing.
        case PRE_COMMIT_REVISION_LABEL:
            m_session.setPreCommitRevisionLabelName(labelName);
            break;
        case POST_COMMIT_REVISION_LABEL:
            m_session.setPostCommitRevisionLabelName(labelName);
            break;
        case PRE_COMMIT_VIEW_LABEL:
            m_session.setPreCommitViewLabelName(labelName);
            break;
        case POST_COMMIT_VIEW_LABEL:
            m_session.setPostCommitViewLabelName(labelName);
            break;
        }
    }

    /**
     * get the session label name for the given label type
     *
     * @return String the label name.
     * @param index the label type (PRE, POST, REVISION, VIEW)
     */
    public String getSessionLabelName(int index)
    {
        // get the label name from the session object according to index
        String labelName = null;
        // An index outside 0..3 returns null.
        switch( index )
        {
        case PRE_COMMIT_REVISION_LABEL:
            labelName = m_session.getPreCommitRevisionLabelName();
            break;
        case POST_COMMIT_REVISION_LABEL:
            labelName = m_session.getPostCommitRevisionLabelName();
            break;
        case PRE_COMMIT_VIEW_LABEL:
            labelName = m_session.getPreCommitViewLabelName();
            break;
        case POST_COMMIT_VIEW_LABEL:
            labelName = m_session.getPostCommitViewLabelName();
            break;
        }
        return labelName;
    }

    /**
     * set the session label enabled (on/off) for the given label type
     *
     * @param enabled the enabled state to set.
     * @param index the label type (PRE, POST, REVISION, VIEW)
     */
    public void setSessionLabelEnabled(boolean enabled, int index)
    {
        // set the enabled state in the session object for a given label type
        switch( index )
        {
        case PRE_COMMIT_REVISION_LABEL:
            m_session.setPreCommitRevisionLabelEnabled(enabled);
            break;
        case POST_COMMIT_REVISION_LABEL:
            m_session.setPostCommitRevisionLabelEnabled(enabled);
            break;
        case PRE_COMMIT_VIEW_LABEL:
            m_session.setPreCommitViewLabelEnabled(enabled);
            break;
        case POST_COMMIT_VIEW_LABEL:
            m_session.setPostCommitViewLabelEnabled(enabled);
            break;
        }
    }

    /**
     * get the session label enabled (on/off) for the given label type
     *
     * @return boolean return true if the label is used by the merged and false otherwise
     * @param index the label type (PRE, POST, REVISION, VIEW)
     */
    public boolean isSessionLabelEnabled(int index)
    {
        // get whether the label is enabled in the session object according to the label type
        boolean enabled = false;
        // An index outside 0..3 returns false.
        switch( index )
        {
        case PRE_COMMIT_REVISION_LABEL:
            enabled = m_session.isPreCommitRevisionLabelEnabled();
            break;
        case POST_COMMIT_REVISION_LABEL:
            enabled = m_session.isPostCommitRevisionLabelEnabled();
            break;
        case PRE_COMMIT_VIEW_LABEL:
            enabled = m_session.isPreCommitViewLabelEnabled();
            break;
        case POST_COMMIT_VIEW_LABEL:
            enabled = m_session.isPostCommitViewLabelEnabled();
            break;
        }
        return enabled;
    }

    /**
     * set the label name string for the give label type
     *
     * @param labelName the label name to set
     * @param index the label type (PRE, POST, REVISION, VIEW)
     */
    public void setLabelName(String labelName, int index)
    {
        // set the text field with the label name, from the session object according to label type
        m_labels[index].setText(labelName);
    }

    /**
     * get the label name string for the give label type
     *
     * @return String the label name
     * @param index the label type (PRE, POST, REVISION, VIEW)
     */
    public String getLabelName(int index)
    {
        // get the label from the text field according to label type
        String text = m_labels[index].getText();
        // The result is never null: an empty or null field gives EMPTY. Callers compare against
        // EMPTY.
        return (text == null || text.length() == 0 ? EMPTY : text);
    }

    /**
     * set the label name enabled for the give label type
     *
     * @param enabled the enabled state to set
     * @param index the label type (PRE, POST, REVISION, VIEW)
     */
    public void setLabelEnabled(boolean enabled, int index)
    {
        // set the enabled state of the checkbox according to the label type
        m_labelChkbxs[index].setSelected(enabled);
    }

    /**
     * get the label name enabled state for the give label type
     *
     * @return boolean label enabled state (true if the label will be used in the merge, false otherwise)
     * @param index the label type (PRE, POST, REVISION, VIEW)
     */
    public boolean isLabelEnabled(int index)
    {
        // return the state of the checkbox for the given label type
        return m_labelChkbxs[index].isSelected();
    }

    /**
     * Enable all of the text fields that correspond to enabled checkboxes
     */
    private void enableLabels()
    {
        // loop through all checkbox state and ensure the text fields are properly enabled
        for( int i = 0; i < m_labelChkbxs.length; i++ )
            m_labels[i].setEnabled(m_labelChkbxs[i].isSelected());
    }

    /**
     * Tests if this component has valid data before the OK button is pressed.
     * For example, if this component contains a text field, and the string in the
     * text field must be not null, then this method should check the text field
     * for null.  This action is placed in an error handler so it should display a
     * message if the data is not valid.  This method is used by the OkEnabler
     * class.
     *
     * @return boolean return if all the data in this component is valid
     */
    public boolean isValidInput()
    {
        // Any exception raised while validating is reported through the handler and counts as
        // invalid input.
        try
        {
            // grab the invalid message
            String msg = isValidInputMessage();
            // if there is no message, it is valid
            if( msg == null )
                return true;
            // handle the message
            m_handler.handleMessage(null, msg, null, 0, 0, 0);
            // it was NOT a valid message
            return false;
        }
        catch( Exception e )
        {
            m_handler.handleError(null, null, e, null, null, 0, 0, 1);
            return false;
        }
    }

    /**
     * Checks that no enabled label name is already used in the view or by another enabled label.
     *
     * @return String an error message, or null if all label names are free
     */
    private String checkExistingLabels()
    {
        String msg = null;
        // The set starts with the names of the view's active labels. Enabled names are then added
        // as they are checked, so two enabled fields with the same name also fail. Example: the
        // view has "B1", fields 0 and 1 are both "R2", so field 1 reports its own error.
        Label[] labels = m_view.getActiveLabels();
        HashSet hs = new HashSet();
        for(Label label: labels)
        {
          hs.add(label.getName());
        }
        for( int i = 0; i < m_labels.length; i++ )
        {
            if( m_labelChkbxs[i].isSelected() )
            {
                String labelName = getLabelName(i);
                // Enabled labels with an empty name are not checked here.
                if( !EMPTY.equals(labelName) )
                {
                    if( hs.contains(labelName) )
                    {
                        msg = Res.getString(m_labelErrorRes[i]);
                        // Only the first conflict is reported, with the error text for that label
                        // type.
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
     * Checks to see if the comment and labels are correct.
     *
     * @return String returns an error message or null if all of the input is correct.
     */
    private String isValidInputMessage()
    {
        String msg = null;
        // A comment is mandatory only for file checkins in a project that requires checkin
        // comments. Property merges alone never require one.
        boolean requiresComment = hasFileCheckins && FileUtils.requiresCheckinComment(m_view.getProject());
        // Label names are checked only when the comment is valid, so at most one message is shown.
        msg = m_commentPanel.isValidMessage(requiresComment, false);
        if( msg == null )
        {
            // make sure no labels in use
            msg = checkExistingLabels();
        }
        return msg;
    }
}
