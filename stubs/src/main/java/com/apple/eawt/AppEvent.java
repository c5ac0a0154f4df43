/*
 * Stand-in for com.apple.eawt.AppEvent (macOS only): the two events the client's handlers take.
 */
package com.apple.eawt;

import java.io.File;
import java.net.URI;
import java.util.EventObject;
import java.util.List;

public abstract class AppEvent extends EventObject
{
    AppEvent()
    {
        super(Application.getApplication());
    }

    public static class OpenURIEvent extends AppEvent
    {
        private final URI m_uri;

        public OpenURIEvent(URI uri)
        {
            m_uri = uri;
        }

        public URI getURI()
        {
            return m_uri;
        }
    }

    public static class OpenFilesEvent extends AppEvent
    {
        private final List<File> m_files;

        public OpenFilesEvent(List<File> files)
        {
            m_files = files;
        }

        public List<File> getFiles()
        {
            return m_files;
        }
    }
}
