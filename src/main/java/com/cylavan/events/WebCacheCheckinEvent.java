/*
 * Wraps a checkin event so that web cache listeners see its progress through web cache proxies.
 * The manager becomes the event source, and the options and revision are stored as given. The
 * finished, successful, canceled and error queries all forward to the wrapped event, so they
 * report its state at the moment they are called.
 */
package com.cylavan.events;

import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;

import java.util.EventObject;

/**
 * The web cache form of a CheckinEvent: the same progress, with the proxies of the manager,
 * options and revision.
 */
public class WebCacheCheckinEvent extends EventObject
{
    /**
     * Must not be null, since every status getter calls it.
     */
    private final CheckinEvent m_event;
    private final CheckinOptions.WebCacheCheckinOptions m_options;
    private final com.cylavan.File.WebCacheFile m_revision;

    WebCacheCheckinEvent(CheckinEvent event, CheckinManager.WebCacheCheckinManager manager,
            CheckinOptions.WebCacheCheckinOptions options, com.cylavan.File.WebCacheFile revision)
    {
        super(manager);
        m_event = event;
        m_options = options;
        m_revision = revision;
    }

    public com.cylavan.File.WebCacheFile getRevision()
    {
        return m_revision;
    }

    public CheckinManager.WebCacheCheckinManager getCheckinManager()
    {
        // The cast always holds because the constructor passes the manager to the superclass as
        // the source.
        return (CheckinManager.WebCacheCheckinManager) getSource();
    }

    public CheckinOptions.WebCacheCheckinOptions getOptions()
    {
        return m_options;
    }

    public boolean isFinished()
    {
        return m_event.isFinished();
    }

    public boolean isSuccessful()
    {
        return m_event.isSuccessful();
    }

    public boolean isCanceled()
    {
        return m_event.isCanceled();
    }

    public Throwable getError()
    {
        return m_event.getError();
    }
}
