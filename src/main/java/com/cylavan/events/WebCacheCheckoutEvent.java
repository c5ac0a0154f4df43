/*
 * Wraps a checkout event so that web cache listeners see its progress through web cache proxies.
 * The manager becomes the event source, and the options and the original and checkout revisions
 * are stored as given. The working file and the finished, successful, canceled and error queries
 * forward to the wrapped event, so they report its state when called.
 */
package com.cylavan.events;

import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;

import java.util.EventObject;

/**
 * The web cache form of a CheckoutEvent: the same progress, with the proxies of the manager,
 * options and revisions.
 */
public class WebCacheCheckoutEvent extends EventObject
{
    /**
     * Must not be null, since the working file getter and every status getter read it.
     */
    private final CheckoutEvent m_event;
    private final CheckoutOptions.WebCacheCheckoutOptions m_options;
    private final com.cylavan.File.WebCacheFile m_original;
    private final com.cylavan.File.WebCacheFile m_revision;

    WebCacheCheckoutEvent(CheckoutEvent event, CheckoutManager.WebCacheCheckoutManager manager,
            CheckoutOptions.WebCacheCheckoutOptions options, com.cylavan.File.WebCacheFile original,
            com.cylavan.File.WebCacheFile revision)
    {
        super(manager);
        m_event = event;
        m_options = options;
        m_original = original;
        m_revision = revision;
    }

    public CheckoutManager.WebCacheCheckoutManager getCheckoutManager()
    {
        // The cast always holds because the constructor passes the manager to the superclass as
        // the source.
        return (CheckoutManager.WebCacheCheckoutManager) getSource();
    }

    public CheckoutOptions.WebCacheCheckoutOptions getOptions()
    {
        return m_options;
    }

    public com.cylavan.File.WebCacheFile getOriginalRevision()
    {
        return m_original;
    }

    public com.cylavan.File.WebCacheFile getCheckoutRevision()
    {
        return m_revision;
    }

    public java.io.File getCurrentWorkingFile()
    {
        return m_event.getCurrentWorkingFile();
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
