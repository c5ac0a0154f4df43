/*
 * Implements the command-line command that creates a label in the project's view, optionally
 * copying an existing label. execute starts from the shared CreateOptions spec, adds the label
 * options, drops the options that do not apply, and passes the arguments to processArguments.
 * createLabel reads the parsed options through the private getters. It resolves an optional source
 * label, either by name or through a promotion state. It then calls one of four view methods,
 * clone or create and revision or view label, and prints a summary.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.PromotionState;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;

class CreateLabel extends Command2
{
	String getDescription() { return Messages.getMessage("CREATE_LABEL_DESCRIPTION"); }
	String getTypeName() { return "label"; }

	boolean usesDefaultFileSpec() { return false; }
	boolean isFileOnly() { return false; }
	boolean isOutputRequired() { return false; }
	boolean isProjectRequired() { return true; }

	/**
	 * Options built on the same group object, such as labelCreationGroup or revisionMethodGroup,
	 * go to the Option constructor as its exclusive group. Each new Object() is distinct, so only
	 * the object's identity groups the options.
	 */
	int execute(String[] args, Hashtable options)
	  throws IOException
	{
		CreateOptions opts = new CreateOptions(false, false);
		Object revisionMethodGroup = new Object();
		Object labelCreationGroup = new Object();
		opts.addOption(new Option("NewLabel", true));

		opts.addOption(new DateOption("LabelDate", false, labelCreationGroup));
		opts.addOption(new Option("LabelPromotion", false, labelCreationGroup));
		opts.addOption(new Option("VersionLabel", false, labelCreationGroup));
		opts.addOption(new Option("LabelDesc", false));
		opts.addOption(new Option("LabelWorkFlow", false, revisionMethodGroup));
		opts.addOption(new Option("LabelRevision", false, revisionMethodGroup));
		opts.addOption(new Option("LabelFrozen", false));

		// Removes options that CreateOptions adds but that do not apply to label creation. reset
		// then drops the three view-selection options as well.
		opts.removeOption("Recurse");
		opts.removeOption("Rootpath");
		opts.removeOption("Folderpath");
		opts.removeOption("CaseSensitiveFolders");
		opts.removeOption("StatusFilter");

		opts.reset();
		setOptions(opts);

		return processArguments(args);
	}


	private String getNewLabelName()
	{
		return getOptionValue("NewLabel");
	}


	/**
	 * An absent LabelDesc becomes "", so the view calls and the printed description never receive
	 * null.
	 */
	private String getLabelDescription()
	{
		String label = getOptionValue("LabelDesc");
		if (label == null) { label = ""; }

		return label;
	}


	private boolean isWorkFlowLabel()
	{
		return isOptionSet("LabelWorkFlow");
	}


	private boolean isRevisionRequested()
	{
		return isOptionSet("LabelRevision");
	}


	private boolean isFrozen()
	{
		return isOptionSet("LabelFrozen");
	}


	/**
	 * An OLEDate of 0.0 stands for "as of now". It is used when LabelDate is absent or parses to
	 * null. Otherwise the date is built from the Java date's epoch milliseconds.
	 */
	private OLEDate getLabelDate()
	{
		OLEDate result = null;

		if (isOptionSet("LabelDate"))
		{
			Date javaDate = getDateOptionValue("LabelDate");
			if (javaDate == null)
			{
				result = new OLEDate(0.0); // As of Now
			}
			else
			{
				result = new OLEDate(javaDate.getTime());
			}
		}
		else
		{
			result = new OLEDate(0.0); // As of Now
		}

		return result;
	}


	/**
	 * Matches the state name case-insensitively and stops at the first match. The sentinel -2
	 * means no state matched and raises an IOException. A label ID of -1 returns null, so
	 * createLabel creates a fresh label instead of cloning. Any other ID must match a label from
	 * fetchAllLabels, or an IOException is raised.
	 */
	private Label findPromotionStateLabel(String promotionState)
	  throws IOException
	{
		PromotionState[] promotionStates = getView().getPromotionModel().getPromotionStates();

		// -2: state not found, -1: state has no label
		int labelID = -2;
		for (int i = 0; i < promotionStates.length; i++)
		{
			if (promotionStates[i].getName().equalsIgnoreCase(promotionState))
			{
				labelID = promotionStates[i].getLabelID();
				break;
			}
		}

		if (labelID == -2)
		{
			throw new IOException(Messages.getMessage("CREATE_LABEL_PROMOTION_STATE_MISSING_ERROR_MSG", new Object[] {promotionState}));
		}

		if (labelID == -1)
		{
			return null;
		}

		Label result = null;
		Label[] labels = getView().fetchAllLabels();
		for (int i = 0; i < labels.length; i++)
		{
			if (labels[i].getID() == labelID)
			{
				result = labels[i];
				break;
			}
		}

		if (result == null)
		{
			throw new IOException(Messages.getMessage("CREATE_LABEL_PROMOTION_STATE_LABEL_MISSING_ERROR_MSG"));
		}

		return result;
	}


	/**
	 * Matches the name case-insensitively and keeps the first match. It never returns null,
	 * because a missing name raises an IOException.
	 */
	private Label findLabelByName(String labelName)
	  throws IOException
	{
		Label result = null;
		Label[] labels = getView().fetchAllLabels();
		for (int i = 0; i < labels.length; i++)
		{
			if (labels[i].getName().equalsIgnoreCase(labelName))
			{
				result = labels[i];
				break;
			}
		}

		if (result == null)
		{
			throw new IOException(Messages.getMessage("CREATE_LABEL_LABEL_MISSING_ERROR_MSG", new Object[] {labelName}));
		}

		return result;
	}


	/**
	 * VersionLabel is checked before LabelPromotion. The result is null when neither option is
	 * set, or when the promotion state has no label.
	 */
	private Label getSourceLabel()
	  throws IOException
	{
		Label result = null;
		if (isOptionSet("VersionLabel"))
		{
			result = findLabelByName(getOptionValue("VersionLabel"));
		}
		else if (isOptionSet("LabelPromotion"))
		{
			result = findPromotionStateLabel(getOptionValue("LabelPromotion"));
		}

		return result;
	}


	/**
	 * Label creation acts on the project as a whole, so both per-file hooks report an internal
	 * error if they are reached.
	 */
	void processLocalFile(Folder folder, String path)
	  throws IOException
	{
	  Assert.internalError("CreateLabel.processLocalFile()"); //$NON-NLS-1$
	}


	void processOneFile(Folder folder, File file)
	  throws IOException
	{
	  Assert.internalError("CreateLabel.processOneFile()"); //$NON-NLS-1$
	}


	/**
	 * With LabelRevision set, a source label must be a revision label. The label date and workflow
	 * flag are not passed. Without LabelRevision, a source label must be a view label. Cloning
	 * ignores the label date, and only createViewLabel uses it. For example, passing VersionLabel
	 * with a view label together with LabelRevision raises the not-revision error.
	 */
	void createLabel()
	  throws IOException
	{
		Label newLabel = null;
		Label sourceLabel = null;
		String newLabelName = getNewLabelName();
		String labelDescription = getLabelDescription();
		OLEDate labelDate = getLabelDate();

		sourceLabel = getSourceLabel();

		if (isRevisionRequested())
		{
			if (sourceLabel != null)
			{
				if( ! sourceLabel.isRevisionLabel())
				{
					throw new IOException(Messages.getMessage("CREATE_LABEL_SOURCE_LABEL_NOT_REVISION_ERROR_MSG", new Object[] { sourceLabel.getName() })); //$NON-NLS-1$
				}

				newLabel = getView().cloneRevisionLabel(sourceLabel, newLabelName, labelDescription, isFrozen());
			}
			else
			{
				newLabel = getView().createRevisionLabel(newLabelName, labelDescription, isFrozen());
			}
		}
		else
		{
			if (sourceLabel != null)
			{
				if( ! sourceLabel.isViewLabel())
				{
					throw new IOException(Messages.getMessage("CREATE_LABEL_SOURCE_LABEL_NOT_VIEW_ERROR_MSG", new Object[] { sourceLabel.getName() })); //$NON-NLS-1$
				}

				newLabel = getView().cloneViewLabel(sourceLabel, newLabelName, labelDescription, isWorkFlowLabel(), isFrozen());
			}
			else
			{
				newLabel = getView().createViewLabel(newLabelName, labelDescription, labelDate, isWorkFlowLabel(), isFrozen());
			}
		}

		// update is called on the new label before the summary is printed.
		newLabel.update();

		String asOfDate = ""; //$NON-NLS-1$
		// A zero date prints the "current server time" message instead of a formatted local date.
		if (labelDate.getDoubleValue() == 0)
		{
			asOfDate = Messages.getMessage("CREATE_LABEL_CURRENT_SERVER_TIME"); //$NON-NLS-1$
		}
		else
		{
			asOfDate = labelDate.localString(3, 1);
		}

		printMessage(Messages.getMessage("CREATE_LABEL_CREATED_MSG", new Object[] { newLabelName })); //$NON-NLS-1$
		printMessage(Messages.getMessage("CREATE_LABEL_AS_OF_DATE_MSG", new Object[] { asOfDate })); //$NON-NLS-1$
		printMessage(Messages.getMessage("CREATE_LABEL_DESCRIPTION_MSG", new Object[] { labelDescription })); //$NON-NLS-1$
	}


}
