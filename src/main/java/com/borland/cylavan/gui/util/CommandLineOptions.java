package com.borland.cylavan.gui.util;

import java.util.Hashtable;
import java.util.Vector;

public class CommandLineOptions
{
    public CommandLineOptions()
    {
        m_options = new Hashtable();
        m_args = new Vector();
    }

    /**
     * @return the option corresponding to optionName or null if the option is not present.
     */
    public String getOptionValue(String optionName)
    {
        Object o = m_options.get(optionName);
        // NULL_OBJECT marks an option given without a value, since Hashtable rejects null values.
        // hasOption is then true while this method returns null.
        if ((o == null) || (o == NULL_OBJECT)) {
            return null;
        }
        else {
            return (String) o;
        }
    }

    /**
     * @return true if the specified option is present in the command line, and false if not.
     */
    public boolean hasOption(String optionName)
    {
        return (m_options.get(optionName) != null);
    }

    /**
     * @return The non-option arguments as an array of strings.
     */
    public String[] getNonOptionArguments()
    {
        // Returns a fresh array, so callers may change it without touching the parsed state.
        String[] res = new String[m_args.size()];
        m_args.copyInto(res);
        return res;
    }

    /**
     * Parses a set of command-line arguments into options and data arguments.
     * Options are command-line elements that start with a '-' and include
     * at least one character after this character.  An option might occur bare
     * (i.e., without an argument, such as "-flag") or with an argument (e.g.
     * "-foo somebar").  If no argument is included in the command-line then NULL is returned.
     * Unrecognized flags are not parsed explicitly, since this class doesn't know about the
     * options that are currently active.
     */
    public void parseArgs(String[] args)
    {
        if (args == null) {
            return;
        }
        // Any exception, such as one from a null element in args, ends parsing silently and keeps
        // what was parsed up to that point.
        try {
            // Results of an earlier parse are discarded here. A null args returns above and leaves
            // them in place.
            m_options = new Hashtable();
            m_args = new Vector();
            for (int i = 0; i < args.length; i++) {
                // Gets the current argument and see if it's an option or just a regular filespec.
                String arg = args[i];
                if (!arg.startsWith(HYPHEN)) {
                    m_args.addElement(arg);
                }
                else {
                    // It's an optional value.  See if it has an argument.
                    if (arg.length() <= 1) {
                        m_args.addElement(arg);
                    }
                    else {
                        // "-foo bar" stores foo -> "bar". Repeating an option keeps only its last
                        // value.
                        String opt = arg.substring(HYPHEN.length());
                        if (i == (args.length-1)) {
                            // No argument -- this one is the last argument, so it must be an option.
                            m_options.put(opt, NULL_OBJECT);
                        }
                        else {
                            // There is at least one more argument after this one, so this one
                            // might (or might not) be an optional argument.  It's only an
                            // argument if it does not start with a hyphen character.
                            String next = args[i+1];
                            // A following token that starts with a hyphen is read as the next
                            // option, negative numbers included, so "-n -5" gives two bare
                            // options.
                            if (next.startsWith(HYPHEN)) {
                                m_options.put(opt, NULL_OBJECT);
                            }
                            else {
                                m_options.put(opt, next);
                                i += 1;
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable t) {
        }
    }

    private        Hashtable         m_options;
    private        Vector            m_args;

    private static final String      HYPHEN      = "-";
    private static final Object      NULL_OBJECT = new Object();
}
