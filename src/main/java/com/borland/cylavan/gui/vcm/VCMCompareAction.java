package com.borland.cylavan.gui.vcm;

import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;

import java.text.MessageFormat;

/**
 *  VCMCompareAction determines if a ItemDifference item is included in the list
 *  of displayed items. The criteria for this is specified by the matches method.
 */
public class VCMCompareAction
{
    /** The match criteria associated with a particular action. */
    Compare m_test;

    /**
     * This pattern is formatted with a merge action's name by the Compare(MergeAction)
     * constructor.
     */
    private static final String SHOW_ITEMS = Res.getString(Res.VCM_COMPARE_SHOW_ITEMS);

    /**
     * Construct a VCMCompareAction with the specified match criteria.
     */
    VCMCompareAction(Compare test)
    {
        // Set the match criteria
        m_test = test;
    }

    /**  The toString method displays only the VCMCompareAction's name.     */
    public String toString()
    {
        // The filter's name is the text shown for this action.
        return m_test.m_name;
    }

    /**
     * The isIncluded method tests for particular criteria defined by
     * the appropriate Compare subclass passed as a parameter
     * to the VCMCompareAction constructor.
     *
     * @return  True if the ItemDifference matches the Compare criteria.
     *
     * @param   diff the ItemDifference to test against the Compare criteria.
     *
     */
    boolean isIncluded(ItemDifference diff)
    {
        return m_test.matches(diff);
    }

    /**
     * <code>Compare</code> is the base class for the match criteria.
     *
     * <p>Each subclass defines the match function which returns true if the ItemDifference
     * matches the criteria or false otherwise.</p>
     *
     */
    abstract static class Compare
    {
        String m_name;

        Compare(String name)
        {
            m_name = name;
        }

        Compare(MergeAction action)
        {
            // The action's name is filled into SHOW_ITEMS through MessageFormat.
            m_name = MessageFormat.format(SHOW_ITEMS, action.getName());
        }

        public abstract boolean matches(ItemDifference diff);
    }

    static class showAllItems extends Compare
    {
        showAllItems()
        {
            super(Res.getString(Res.VCM_COMPARE_SHOW_ALL_ITEMS));
        }

        public boolean matches(ItemDifference diff)
        {
            return true;
        }
    }

    static class showUnresolvedItems extends Compare
    {
        showUnresolvedItems()
        {
            super(Res.getString(Res.VCM_COMPARE_SHOW_UNRESOLVED_ITEMS));
        }

        public boolean matches(ItemDifference diff)
        {
            // A null diff never matches.
            return diff != null && diff.isUnresolved();
        }
    }

    static class showChangedItems extends Compare
    {
        showChangedItems()
        {
            super(Res.getString(Res.VCM_COMPARE_SHOW_CHANGED_ITEMS));
        }

        public boolean matches(ItemDifference diff)
        {
            return isChanged(diff);
        }

        private boolean isChanged(ItemDifference diff)
        {
            if (diff != null)
            {
                Item merged = diff.getMergedItem();
                if (merged != null)
                {
                    Property mergerStatus = merged.getType().getProperties().find("VCMMergeStatus");
                    EnumeratedValue[] eValues = merged.getEnumeratedValues(mergerStatus);
                    // Only the first enumerated value of the merge status is examined. Items
                    // without a merged item count as unchanged.
                    return eValues[0].getCode() != 1;
                }
            }
            return false;
        }
    }

    static class showUpdateItems extends Compare
    {
        showUpdateItems()
        {
            super(Res.getString(Res.VCM_COMPARE_SHOW_UPDATE_ITEMS));
        }

        public boolean matches(ItemDifference diff)
        {
            // A diff with no action counts as an update. Only IGNORE and NEEDS_REVIEW are left
            // out.
            return diff != null && (diff.getAction() == null ||
                    !(diff.getAction().equals(MergeAction.IGNORE) || diff.getAction().equals(MergeAction.NEEDS_REVIEW)));
        }
    }

    static class showIgnoredItems extends Compare
    {
        showIgnoredItems()
        {
            // The name is built from IGNORE's action name rather than from a fixed resource.
            super(MergeAction.IGNORE);
        }

        public boolean matches(ItemDifference diff)
        {
            return diff != null && diff.getAction() != null && diff.getAction().equals(MergeAction.IGNORE);
        }
    }

    static class showActionItems extends Compare
    {
        MergeAction m_action;

        showActionItems(MergeAction action)
        {
            super(action);
            m_action = action;
        }

        public boolean matches(ItemDifference diff)
        {
            // This uses includes rather than equals, so any action that includes m_action also
            // matches.
            return diff != null && diff.getAction() != null && diff.getAction().includes(m_action);
        }
    }
}
