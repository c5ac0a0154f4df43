package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.action.FileUtils;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.Session;

/**
 * Commit panel that reads and stores its settings in a view compare/merge session.
 */
public class SessionCommitPanel extends ChangePackageCommitPanel
{
	/**
	 * The Session object.
	 */
	private Session m_session;
	
	/**
	 * Constructor.
	 */
	public SessionCommitPanel(Session session)
	{
		// The parent receives the session's change package and merge preview, so the session must
		// be non-null here.
		super(session.getChangePackage(), session.getMergePreview());
		m_session = session;
	}
	
    /**
     * Initialize the defaults with which this dialog will appear.
     */
    protected void initDefaults()
    {
    	ItemDifference[] diffs = m_session.getDifferences();
    	// The scan stops as soon as both flags are true. A file check-in sets both flags, while a
    	// property merge sets only canUseComment. With no differences, both flags keep their prior
    	// values.
    	for (int i = 0; (i < diffs.length) && (!hasFileCheckins || !canUseComment); ++i)
    	{
    		ItemDifference diff = diffs[i];
			if (!hasFileCheckins && diff.isFileCheckin())
			{
				hasFileCheckins = true;
				canUseComment = true;
			}
			else if (!canUseComment && diff.isPropertyMerge())
			{
				canUseComment = true;
			}
    	}

    	if (canUseComment)
    	{
	        // Set the default comment selection
			String cmt = (m_session != null
				? m_session.getDefaultComment()
				: "");
			setReason(cmt);
    	}
    	else
    	{
			// Disabling the panel also makes applySettings skip the comment, so this placeholder
			// text is never stored in the session.
			m_commentPanel.setEnabled(false);
    		setReason(com.borland.cylavan.gui.vcm.Res.getString(com.borland.cylavan.gui.vcm.Res.COMMENT_NOT_NEEDED));
    	}
		
		// Set the default label selections
		for (int i = 0; i < m_labels.length; ++i)
		{
			// Indexes 0 to 3 are pre-commit revision, post-commit revision, pre-commit view and
			// post-commit view labels.
			setLabelName(getSessionLabelName(i), i);
			setLabelEnabled(isSessionLabelEnabled(i), i);
		}
		// This runs after the values are loaded, so each label field follows its checkbox state.
		enableLabels();
    }

    /**
     * Takes the current user-choosen settings and applies them to the current 
     * session.
     */
    public void applySettings()
    {
    	if(m_commentPanel.isEnabled() && m_session != null)
    	{
	        // Save the current default comment
	        String cmt = getReason();
	        m_session.setDefaultComment(cmt);
    	}
		
        // Save the current default label names
		for (int i = 0; i < m_labels.length; ++i)
		{
			boolean enabled = isLabelEnabled(i);
			// A disabled label's name is not copied, so the session keeps its earlier name. The
			// enabled flag is always stored.
			if (enabled)
			{
				setSessionLabelName(getLabelName(i), i);
			}
			setSessionLabelEnabled(enabled, i);
		}
    }
	
	/**
	 * Stores the given label index in Session. 
	 * This method switches and calls the appropriate Session method.
	 */
	public void setSessionLabelName(String labelName, int index)
	{
		// Indexes outside 0 to 3 are ignored.
		switch (index)
		{
			case 0:
				m_session.setPreCommitRevisionLabelName(labelName);
				break;
			case 1:
				m_session.setPostCommitRevisionLabelName(labelName);
				break;
			case 2:
				m_session.setPreCommitViewLabelName(labelName);
				break;
			case 3:
				m_session.setPostCommitViewLabelName(labelName);
				break;
		}
	}

	/**
	 * Retrieves the label name corresponding to given index from Session. 
	 * This method switches and calls the appropriate Session method.
	 */
	public String getSessionLabelName(int index)
	{
		// An index outside 0 to 3 yields null.
		String labelName = null;
		switch (index)
		{
			case 0:
				labelName = m_session.getPreCommitRevisionLabelName();
				break;
			case 1:
				labelName = m_session.getPostCommitRevisionLabelName();
				break;
			case 2:
				labelName = m_session.getPreCommitViewLabelName();
				break;
			case 3:
				labelName = m_session.getPostCommitViewLabelName();
				break;
		}
		return labelName;
	}
	
	/**
	 * Sets the given label enableState into Session corresponding to label index.
	 * This method switches and calls the appropriate Session method.
	 */
	public void setSessionLabelEnabled(boolean enabled, int index)
	{
		switch (index)
		{
			case 0:
				m_session.setPreCommitRevisionLabelEnabled(enabled);
				break;
			case 1:
				m_session.setPostCommitRevisionLabelEnabled(enabled);
				break;
			case 2:
				m_session.setPreCommitViewLabelEnabled(enabled);
				break;
			case 3:
				m_session.setPostCommitViewLabelEnabled(enabled);
				break;
		}
	}
	
	/**
	 * Retrieves the label enableState corresponding to given index from Session. 
	 * This method switches and calls the appropriate Session method.
	 */
	public boolean isSessionLabelEnabled(int index)
	{
		// An index outside 0 to 3 yields false.
		boolean enabled = false;
		switch (index)
		{
			case 0:
				enabled = m_session.isPreCommitRevisionLabelEnabled();
				break;
			case 1:
				enabled = m_session.isPostCommitRevisionLabelEnabled();
				break;
			case 2:
				enabled = m_session.isPreCommitViewLabelEnabled();
				break;
			case 3:
				enabled = m_session.isPostCommitViewLabelEnabled();
				break;
		}
		return enabled;
	}

	/**
	 * Manages the labels' enableState; all are disabled when the session is already committed.
	 */
	protected void enableLabels()
	{
		// Once the session is committed, both the checkboxes and the fields are locked.
		if (m_session.isCommitted()) 
		{
			for (int i = 0; i < m_labelChkbxs.length; ++i)
			{
				m_labelChkbxs[i].setEnabled(false);
				m_labels[i].setEnabled(false);
			}
		}
		else
		{
			// manage labels
			for (int i = 0; i < m_labelChkbxs.length; ++i)
			{
				m_labels[i].setEnabled(m_labelChkbxs[i].isSelected());
			}
		}
	}
	
    /**
     * Validates the comment and labels against their criteria.
     *
     * @return null if the comment and labels match their criteria, or comment/label
     * specific error message otherwise.
     */
    protected String isValidInputMessage()
    {
        String msg = null;

        // Validate comment 
        // Check the comment if and only if at least one file will be checked-in 
        // and the current project requires checkin comment.
        boolean requiresComment = hasFileCheckins && FileUtils.requiresCheckinComment(m_view.getProject());
        // A comment is required only when at least one file check-in exists and the project
        // demands one.
        msg = m_commentPanel.isValidMessage(requiresComment, false);
        // Validate labels
        if (msg == null)
        {
        	// Labels are checked only when the comment passes, so just the first error is
        	// returned.
        	msg = checkExistingLabels();
        }
        return msg;
    }	
}
