/*
 * Stand-in for the HTML editor component (com.inet.editor), which no registry serves. The editor
 * of this stand-in (BaseEditor, on Swing's HTML kit) keeps its styles in the HTML it writes, so
 * its HTML is stored as it is.
 */
package com.inet.editor;

public class HtmlConverter
{
    private HtmlConverter()
    {
    }

    public static String html2inlinedHtml(String html)
    {
        return html;
    }
}
