/*
 * Stand-in for the style sheet of the HTML editor component (com.inet.html), which no registry
 * serves: a named Swing style sheet.
 */
package com.inet.html.css;

import javax.swing.text.html.StyleSheet;

public class Styles extends StyleSheet
{
    private final String m_name;

    public Styles(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }
}
