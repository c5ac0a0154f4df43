/*
 * Stand-in for the HTML document of the HTML editor component (com.inet.html), which no registry
 * serves: the document property under which an editor keeps its base style sheet.
 */
package com.inet.html;

public class InetHtmlDocument
{
    public static final String PROPERTY_PERSISTENT_STYLES = "persistentStyles";

    private InetHtmlDocument()
    {
    }
}
