/*
 * Stand-in for the HTML editor component (com.inet.editor), which no registry serves: the
 * handler a BaseEditor hands its hyperlink events to; each method answers whether it handled the
 * event.
 */
package com.inet.editor.handler;

import javax.swing.event.HyperlinkEvent;

public interface HyperlinkHandler
{
    boolean processActivated(HyperlinkEvent e);

    boolean processEntered(HyperlinkEvent e);

    boolean processExited(HyperlinkEvent e);
}
