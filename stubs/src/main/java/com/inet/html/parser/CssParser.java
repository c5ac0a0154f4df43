/*
 * Stand-in for the CSS parser of the HTML editor component (com.inet.html), which no registry
 * serves: parse adds the rules of the CSS text to the style sheet, through Swing's CSS parser.
 */
package com.inet.html.parser;

import com.inet.html.css.Styles;

import java.io.IOException;

public class CssParser
{
    private final String m_css;
    private final Styles m_styles;

    public CssParser(String css, Styles styles, Object base, boolean persistent, boolean important)
    {
        m_css = css;
        m_styles = styles;
    }

    public void parse() throws IOException
    {
        m_styles.addRule(m_css);
    }
}
