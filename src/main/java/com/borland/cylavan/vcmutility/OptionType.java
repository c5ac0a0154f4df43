package com.borland.cylavan.vcmutility;

import java.util.ArrayList;

/**
 * An OptionType object represents a single option and facilitates parsing
 * user input and putting option values into the associated UtilityOptions
 * object.
 */
abstract class OptionType
{
    //========================================================================
    // Instance data
    //========================================================================

    /** Option cat, never null */
    protected UtilityOptions.OptionCategory m_optCat = null;

    /** Names for this option, first one is the primary name used on help
     *  text and error messages, never null, never zero length.
     */
    protected String[] m_optNames = null;

    //========================================================================
    // Ctor
    //========================================================================

    /**
     * Create an option type that belongs to the specified category and that
     * is represented on the command line by one or more of the specified names.
     * The first name is the "primary" name that will be used on help text
     * and error messages.
     */
    OptionType(UtilityOptions.OptionCategory optCat, String[] optNames)
    {
        // Asserts run only when assertions are enabled. The array is stored by reference, not
        // copied, so later changes the caller makes to it change this option's names.
        assert optCat != null;
        assert optNames != null && optNames.length > 0;

        this.m_optCat = optCat;
        this.m_optNames = optNames;
    }

    //========================================================================
    // Public Interface
    //========================================================================

    /**
     * Returns the option category that this option belongs to.
     */
    UtilityOptions.OptionCategory getCategory() { return this.m_optCat; }

    /**
     * Returns an option name as a string suitable for including in
     * help text and error messages.
     */
    String getHelpText()
    {
        // Only the first name appears in help and error text; names {"x", "y"} give "-x".
        return "-" + this.m_optNames[0];
    }

    /**
     * Returns true if the given option name matches one of the set
     * of names for this option.  The comparison is case-insensitive.
     */
    boolean matchesOptionName(String optName)
    {
        // Every name is compared without regard to case, and the first match returns. Duplicate
        // names in the array are harmless.
        assert optName != null && optName.length() > 0;

        for (String name : this.m_optNames)
        {
            if (optName.equalsIgnoreCase(name))
            {
                return true;
            }
        }

        return false;
    }

    //========================================================================
    // Package Interface
    //========================================================================

    /**
     * Parses the value arguments given for this option.
     *
     * @return true for success.
     */
    abstract boolean parse(ArrayList<String> valArgs);

    /**
     * The implementation merges the newly parsed option values with
     * those in the specified UtilityOptions object.
     */
    abstract void merge(UtilityOptions opts);

    /**
     * Saves whatever state is necessary to allow the option values to be
     * restored later.
     */
    void save() { /* Nothing to do; subclasses override if they need to */ }

    /**
     * The implementation restores the previously saved state for the option.
     */
    void restore() { /* Nothing to do; subclasses override if they need to */ }

    //========================================================================
    // Protected Implementation Methods
    //========================================================================

    /**
     * Display the specified text to the log or std output as appropriate.
     */
    protected void display(String s)
    {
        VCMUtility.display(s);
    }

    /**
     * Only passes the message on; callers that also want the help tip must display it themselves.
     */
    protected void error(String s)
    {
        VCMUtility.error(s);
    }
}
