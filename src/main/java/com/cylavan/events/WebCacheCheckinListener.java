/*
 * Two callbacks for a web cache checkin: one when a file starts and one to report progress.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the progress of a web cache checkin.
 */
public interface WebCacheCheckinListener extends EventListener
{
    void startFile(WebCacheCheckinEvent event);

    void notifyProgress(WebCacheCheckinEvent event);
}
