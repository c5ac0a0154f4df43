/*
 * Offers the same content as plain text and as HTML, adding only the forms that are non-null.
 */
package com.borland.cylavan.gui.util;

public class HTMLTransferable
    extends TextTransferable
{
    public HTMLTransferable(String plain, String html)
    {
        if(plain != null)
        {
            addRepresentation(plain, "plain");
        }
        if(html != null)
        {
            addRepresentation(html, "html");
        }
    }
}
