/*
 * Checks that ISO8601.parse applies a negative zone offset with minutes, and that
 * TimeSpanFormatter takes its decimal separator from the default locale.
 */
package com.borland.cylavan.impl.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Times and time spans as the SDK reads and shows them. */
class TimeFormatsTest
{
    @Test
    void negativeZoneOffsetWithMinutes()
    {
        // 12:00 at -03:30 is 15:30 UTC
        assertEquals(ISO8601.parse("2001-06-08T15:30:00.000+00:00"), ISO8601.parse("2001-06-08T12:00:00.000-03:30"));
    }

    @Test
    void timeSpanWithDecimalsInCommaLocale()
    {
        Locale saved = Locale.getDefault();
        // The default locale is JVM-wide; GERMANY makes the decimal separator a comma, and finally
        // restores the saved locale for other tests.
        Locale.setDefault(Locale.GERMANY);
        try
        {
            // The pattern is written with a dot, yet 1.5 hours comes out as "1,5", so the
            // separator is taken from the locale, not from the pattern.
            assertEquals("1,5", new TimeSpanFormatter("h.1").format(TimeSpan.fromHours(1.5)));
        }
        finally
        {
            Locale.setDefault(saved);
        }
    }
}
