/*
 * Walks the command-line arguments with one shared cursor. parseCmdLine takes a leading non-dash
 * argument as the options file name. It then calls parseCmdLineOption repeatedly to collect a
 * dash-prefixed name and the non-dash words after it, and passes each pair to
 * UtilityOptions.evaluateOption. The first failure shows the help tip and stops with false, and no
 * arguments at all selects the help command.
 */
package com.borland.cylavan.vcmutility;

import java.util.ArrayList;

/**
 * Utility class for parsing command line arguments.
 */
class CommandLineParser
{
    private String[] m_cmdLineArgs;
    private UtilityOptions m_opts;


    /**
     * Index of the next unread argument. parseCmdLineOption moves it past the option and its
     * parameters, so parseCmdLine must reset it before the first call.
     */
    private int m_argInx;


    /**
     * Parses one option on the command line (starting with m_argInx), sets
     * strOptName and strOptParams appropriately.
     */
    boolean parseCmdLineOption(StringBuilder strOptName, ArrayList<String> strOptParams)
    {
        assert strOptName != null;
        assert strOptParams != null;
        assert m_argInx < m_cmdLineArgs.length;

        strOptName.setLength(0);
        strOptParams.clear();

        if (m_cmdLineArgs[m_argInx].charAt(0) != '-')
        {
            error("Option names must start with '-': " + m_cmdLineArgs[m_argInx]);
            return false;
        }

        // The dash is dropped and the cursor has already moved on, even if the name turns out
        // empty.
        strOptName.append(m_cmdLineArgs[m_argInx++].substring(1).trim());
        if (strOptName.length() == 0)
        {
            error("The parameter '-' by itself is not a valid option.");
            return false;
        }

        // Parameters end at the next argument starting with '-', so a parameter can never begin
        // with a dash; for -a x y -b, option a gets [x, y].
        while (m_argInx < m_cmdLineArgs.length && m_cmdLineArgs[m_argInx].charAt(0) != '-')
            strOptParams.add(m_cmdLineArgs[m_argInx++]);

        return true;
    }

    CommandLineParser(String[] args, UtilityOptions opts)
    {
        assert args != null;
        assert opts != null;

        m_cmdLineArgs = args;
        m_opts = opts;
    }

    boolean parseCmdLine()
    {
        if (m_cmdLineArgs.length == 0)
        {
            m_opts.setCommandType(UtilityOptions.CommandType.DisplayHelp);
            return true;
        }

        m_argInx = 0;

        if (m_cmdLineArgs[m_argInx].charAt(0) != '-') // a leading non-option argument is the options file
            m_opts.setOptionsFilename(m_cmdLineArgs[m_argInx++]);

        StringBuilder strOptName = new StringBuilder();
        // The same builder and list are cleared and refilled for each option, so evaluateOption
        // must not keep references to them.
        ArrayList<String> strOptParams = new ArrayList<String>();
        while (m_argInx < m_cmdLineArgs.length)
        {
            if (parseCmdLineOption(strOptName, strOptParams))
            {
                if (m_opts.evaluateOption(strOptName, strOptParams))
                    continue;
            }

            m_opts.displayHelpTip();
            return false;
        }

        return true;
    }


    private void error(String errorMessage)
    {
        VCMUtility.error(errorMessage);
    }
}
