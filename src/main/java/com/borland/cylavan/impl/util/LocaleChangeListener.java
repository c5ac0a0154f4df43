/*
 * A single-method callback that receives a LocaleChangeEvent when a locale change is reported.
 */
package com.borland.cylavan.impl.util;

public interface LocaleChangeListener
{
    public void localeChanged(LocaleChangeEvent e);
}
