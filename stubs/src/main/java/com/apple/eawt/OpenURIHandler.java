/*
 * Stand-in for com.apple.eawt.OpenURIHandler (macOS only).
 */
package com.apple.eawt;

public interface OpenURIHandler
{
    void openURI(AppEvent.OpenURIEvent event);
}
