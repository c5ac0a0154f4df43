/*
 * Opens a fixed URL through OpenURLOp without asking for one, passing false for the item-editing
 * flag.
 */
package com.borland.cylavan.gui.model.action;

/**
 * Opens a CylaVan URL that a link in the desktop names, as OpenURLOp does with a given URL; the
 * desktop shows it in the window the "open URL in new window" option picks.
 */
public class OpenURLInWindowOp extends OpenURLOp
{
    public OpenURLInWindowOp(String url)
    {
        super(url, false);
    }
}
