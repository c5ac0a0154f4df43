/*
 * Stand-in for the style sheet of the HTML editor component (com.inet.html), which no registry
 * serves: a Swing style sheet (its name is not kept: nothing reads it).
 */
package com.inet.html.css;

import javax.swing.text.html.StyleSheet;

public class Styles extends StyleSheet
{
    public Styles(String name)
    {
    }
}
