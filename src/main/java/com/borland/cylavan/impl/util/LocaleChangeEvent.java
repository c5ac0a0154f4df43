/*
 * An event with a source object and a Locale; the one-argument constructor leaves the locale null,
 * as does deserialization, since the field is transient.
 */
package com.borland.cylavan.impl.util;

import java.util.EventObject;
import java.util.Locale;

public class LocaleChangeEvent
    extends EventObject
{
    private transient Locale m_locale;

    public LocaleChangeEvent(Object s)
    {
        super(s);
    }

    public LocaleChangeEvent(Object s, Locale locale)
    {
        super(s);
        m_locale = locale;
    }

    public Locale getLocale()
    {
        return m_locale;
    }

}
