package com.borland.cylavan.gui.util;

import java.util.Vector;

public class CommandLineUtils
{
    // API

    public static String substitute(String source, String patt, String value)
    {
        // Continues scanning after each inserted value, so every occurrence is replaced:
        // substitute("a%Xb%X", "%X", "1") gives "a1b%X", then "a1b1".
        String result = source;
        int idx = result.indexOf(patt);
        while(idx != -1)
        {
            // A match that starts at the very last character can only come from a one-character
            // patt. It ends the loop and stays unreplaced.
            if(idx == 0)
            {
                // Hit the beginning of string
                if(result.length() <= patt.length())
                {
                    // Substitution covers everything
                    return value;
                }
                result = value + result.substring(patt.length());
            }
            else if(idx == result.length() - 1)
            {
                // Hit the end of the string!  ok
                return result;
            }
            else
            {
                result = result.substring(0, idx) + value + result.substring(idx + patt.length());
            }

            // Find patt in the new string, after the inserted value
            idx = result.indexOf(patt, idx + String.valueOf(value).length());
        }
        return result;
    }

    /**
     * Parse a commandline.  Takes WS separated args (spaces, tabs and newlines).  Args can be
     * enclosed in double quote ("s) to prevent the quoted text from being split into multiple
     * args at the WS.  Quotes and spaces can be included in an arg by escaping them with a
     * backslash (\).  Any other backslash is kept as it is.
     *
     * The concept is similar to a shell command line.
     */
    public static String[] parseCommandline(String s)
    {
        // Example: a "b c" d\ e \"x parses to [a] [b c] [d e] ["x]. Quote marks are dropped and do
        // not split text, so x"y z" gives the single argument xy z.
        final char QUOTE = '\"';
        final char ESCAPE = '\\';

        Vector args = new Vector();
        StringBuffer current = null;
        boolean inquotes = false;

        // A null s throws NullPointerException.
        int len = s.length();
        for(int i = 0; i < len; i++)
        {
            char ch = s.charAt(i);
            // Two backslashes before a quote give a backslash followed by a literal quote. The
            // first backslash is kept as an odd escape, and the second one escapes the quote.
            if(ch == ESCAPE)
            {
                // Possible escape char
                if(i != len - 1)
                {
                    // Not the last char so it is an escape
                    ch = s.charAt(i + 1);
                    if(ch == QUOTE)
                    {
                        // Escaped quote
                        i += 1;
                        if(current == null)
                        {
                            current = new StringBuffer();
                        }
                        current.append(ch);
                    }
                    else if(ch == ' ')
                    {
                        // Escaped space
                        i += 1;
                        if(current == null)
                        {
                            current = new StringBuffer();
                        }
                        current.append(ch);
                    }
                    else
                    {
                        // Odd escape seq., just pass it along
                        if(current == null)
                        {
                            current = new StringBuffer();
                        }
                        current.append('\\');
                    }
                }
                else
                {
                    // It's the last char in the string and it is an escape so just use it
                    if(current == null)
                    {
                        current = new StringBuffer();
                    }
                    current.append(ch);
                }
            }
            else if(ch == QUOTE)
            {
                // Quote char, toggle state
                if(inquotes)
                {
                    // A quote never creates the buffer, so an empty pair of quotes adds no
                    // argument. An unclosed quote keeps the rest of the line in one argument.
                    inquotes = false;
                }
                else
                {
                    inquotes = true;
                }
            }
            else if(isWS(ch))
            {
                // WS char
                if(inquotes)
                {
                    // It's ok, in a quote
                    if(current == null)
                    {
                        current = new StringBuffer();
                    }
                    current.append(ch);
                }
                else
                {
                    // Runs of whitespace collapse, so leading, trailing or repeated separators
                    // never produce empty arguments.
                    if(current != null)
                    {
                        // Got another one
                        args.addElement(current.toString());
                        current = null;
                    }
                }
            }
            else
            {
                if(current == null)
                {
                    current = new StringBuffer();
                }
                current.append(ch);
            }
        }

        if(current != null)
        {
            // Got the last one
            args.addElement(current.toString());
        }

        String[] result = new String[args.size()];
        args.copyInto(result);

        return result;
    }

    // Internal

    private static boolean isWS(char ch) {
        // Only space, CR, LF and tab split arguments. Other whitespace, such as a form feed, stays
        // inside an argument.
        return  ((ch == ' ') || (ch == '\r') || (ch == '\n') || (ch == '\t'));
    }
}
