package com.borland.cylavan.vcmutility;

import com.cylavan.ChangeRequest;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.PromotionState;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.viewcomparemerge.MatchState;
import com.cylavan.viewcomparemerge.MergeAction;

/**
 * ReportUtils is a collection of utilities used in diagnostic reports for
 * CylaVan VCM Utility.  It just contains static methods.
 */
public class ReportUtils
{
    //========================================================================
    // Package Interface
    //========================================================================

    /**
     * Append a single condition to the given report StringBuilder.  A condition
     * is formatted as "name=value, ".  This method applies the
     * common formatting required to make report messages look similar.
     *
     * @param report Report buffer to receive the condition, never null.
     * @param conditionValue Raw condition value, may be null if the condition
     *      does not have a value
     * @param conditionName Printed name of the condition, comes before the
     *      equals sign on the formatted output, never null, never zero length.
     */
    static void addCondition(
        StringBuilder report,
        Boolean conditionValue,
        String conditionName)
    {
        if (conditionValue == null)
        {
            return;
        }

        // Each condition ends in ", ". getOverrideDescription cuts the final two characters once
        // all conditions are added.
        report.append(conditionName + "=" + conditionValue + ", ");
    }

    /**
     * Find the specified label in the view, null if not found.
     *
     * @param view View to search, never null.
     * @param labelID Item ID of the label to find.
     */
    static Label findLabelByID(View view, int labelID)
    {
        // Only active labels are searched, so a label that exists but is not active returns null.
        assert view != null;

        // Search the list of active labels.

        for (Label lb : view.getActiveLabels())
        {
            if (lb.getID() == labelID)
            {
                return lb;
            }
        }

        // The label is not present.

        return null;
    }

    //========================================================================
    // Public Interface
    //========================================================================

    /**
     * Return a string describing the configuration of the view.
     */
    public static String getConfigDescription(View view)
    {
        assert view != null;

        ViewConfiguration config = view.getConfiguration();

        if (config.isLabelBased())
        {
            Label base = config.getLabel();
            // A label-based configuration without a Label object falls back to the configuration's
            // own string in angle brackets. The promotion-state branch below does the same.
            return base == null ? "<" + config.toString() + ">" : "Label '" + base.getName() + "'";
        }
        else if (config.isPromotionStateBased())
        {
            PromotionState base = config.getPromotionState();
            return base == null ? "<" + config.toString () + ">" : "Promotion state '" + base.getName() + "'";
        }
        else if (config.isTimeBased())
        {
            // The time is shown in local time.
            return "Timestamp " + config.getTime().toLocalString();
        }
        else if (config.isTip())
        {
            return "Tip";
        }
        else
        {
            // An unrecognized configuration throws instead of returning a generic description.
            throw new RuntimeException("Unknown view configuration type: " + config);
        }
    }

    /**
     * Return a meaningful string to identify the item with.
     */
    public static String getItemIdentity(Item item)
    {
        assert item != null;

        StringBuilder ricDesc = new StringBuilder();

        // Folders and files are identified by name alone. Every other item gets its type's display
        // name first.
        if (item instanceof Folder)
        {
            ricDesc.append(((Folder) item).getName());
        }
        else if (item instanceof File)
        {
            ricDesc.append(((File) item).getName());
        }
        else if (item instanceof ChangeRequest)
        {
            ricDesc.append(item.getType().getDisplayName() + " "); //$NON-NLS-1$
            ricDesc.append(((ChangeRequest) item).getNumber());
        }
        else if (item instanceof Task)
        {
            ricDesc.append(item.getType().getDisplayName() + " "); //$NON-NLS-1$
            ricDesc.append(((Task) item).getNumber());
        }
        else if (item instanceof Topic)
        {
            ricDesc.append(item.getType().getDisplayName() + " "); //$NON-NLS-1$
            ricDesc.append(((Topic) item).getNumber());
        }
        else if (item.getType().getName().equalsIgnoreCase("Requirement")) //$NON-NLS-1$
        {
            // Requirement is a special case; there isn't a class in the API for it.

            ricDesc.append(item.getType().getDisplayName() + " "); //$NON-NLS-1$
            ricDesc.append(item.getValue(item.getType().getProperties().find("RequirementNumber"))); //$NON-NLS-1$
        }
        else
        {
            ricDesc.append(item.getType().getDisplayName() + " "); //$NON-NLS-1$
            ricDesc.append(item.toString());
        }

        // Every identity ends with the item's dot notation in parentheses, for example "Task 42
        // (1.3)".
        ricDesc.append(" (" + item.getDotNotation() + ")");
        return ricDesc.toString();
    }

    //================================================================
    // getOverrideDescription
    //================================================================

    /**
     * Returns a descriptive string from the specified MatchState object
     * values.  Only values that matter for override are included.
     *
     * @param matchState Source of values, never null.
     *
     * @param action Merge action for override that is being handled, never null.
     *
     * @param ouItemType Type of the item in the OU.  May be null which excludes
     *      the OU item type from the description.
     *
     * @return A report string describing the conditions that are relevant
     *      when overriding.  The string is 1 line long.
     */
    public static String getOverrideDescription(
        MatchState matchState,
        MergeAction action,
        String ouItemType)
    {
        StringBuilder result = new StringBuilder();

        // A null merge type is left out of the report.
        if (matchState.getMergeType() != null)
        {
            result.append("Merge type: " + matchState.getMergeType().getName() + "; ");
        }

        // If the ouItemType is null just omit it from report.

        if (ouItemType != null)
        {
            result.append("Item type: " + ouItemType + "; ");
        }

        // Other conditions.

        result.append("Conditions: ");

        // Conditions are listed in this fixed order, and null ones are skipped. If source.present
        // alone is set, this gives "Conditions: source.present=true, ".
        ReportUtils.addCondition(result, matchState.getItemIsBinaryFile(), "items.binaryfile"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemsInDifferentBranches(), "items.branched"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemsHaveSameContent(), "items.samecontent"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getSourceChildShareOfTarget(), "source.childshare"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemDeletedInSource(), "source.deleted"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getSourceIsFloating(), "source.floating"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemModifiedInSource(), "source.modified"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemMovedInSource(), "source.moved"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemPresentInSource(), "source.present"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getSourceItemOnRootBranch(), "source.rootbranch"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getTargetChildShareOfSource(), "target.childshare"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemDeletedInTarget(), "target.deleted"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getTargetIsFloating(), "target.floating"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemModifiedInTarget(), "target.modified"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemMovedInTarget(), "target.moved"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getItemPresentInTarget(), "target.present"); //$NON-NLS-1$
        ReportUtils.addCondition(result, matchState.getTargetItemOnRootBranch(), "target.rootbranch"); //$NON-NLS-1$

        // This trims ", " to give "Conditions: source.present=true; Action: ...". If every
        // condition is null, it trims ": " instead and gives "Conditions; Action: ...".
        result.setLength(result.length() - 2);  // Remove trailing comma and blank.
        result.append("; Action: " + action.toString()); //$NON-NLS-1$

        return result.toString();
    }

    /**
     * This method replaces \ with /.
     */
    public static String slasher(String value)
    {
        // Only backslashes change; "a\b/c" gives "a/b/c". No other path normalization is done.
        assert value != null;

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < value.length(); ++i)
        {
            if (value.charAt(i) == '\\')
            {
                result.append('/');
            }
            else
            {
                result.append(value.charAt(i));
            }
        }

        return result.toString();
    }
}
