/*
 * Stand-in for the macOS application hooks (com.apple.eawt), which exist only in Apple's JDKs.
 * Only the members that the client calls; the handlers are handed on to java.awt.Desktop where
 * the platform supports opening files and URIs.
 */
package com.apple.eawt;

import java.awt.Desktop;

public class Application
{
    private static Application s_application;

    private Application()
    {
    }

    public static synchronized Application getApplication()
    {
        if (s_application == null)
        {
            s_application = new Application();
        }
        return s_application;
    }

    public void setOpenURIHandler(final OpenURIHandler handler)
    {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_URI))
        {
            Desktop.getDesktop().setOpenURIHandler(e -> handler.openURI(new AppEvent.OpenURIEvent(e.getURI())));
        }
    }

    public void setOpenFileHandler(final OpenFilesHandler handler)
    {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_FILE))
        {
            Desktop.getDesktop().setOpenFileHandler(e -> handler.openFiles(new AppEvent.OpenFilesEvent(e.getFiles())));
        }
    }
}
