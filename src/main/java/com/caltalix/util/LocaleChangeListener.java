package com.caltalix.util;

import java.util.EventListener;

/**
 * A listener for locale changes, the public counterpart of
 * com.borland.cylavan.impl.util.LocaleChangeListener (LocaleChangeSupport relays between them).
 */
public interface LocaleChangeListener extends EventListener
{
    /**
     * Called when the locale has changed.
     */
    public void localeChanged(LocaleChangeEvent e);
}
