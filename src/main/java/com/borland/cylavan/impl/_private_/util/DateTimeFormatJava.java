/*
 * Formats DateTime values through a java.text.DateFormat chosen by one of three static factories,
 * which take the DateFormat style constants and use the default locale. The constructor leaves the
 * formatter unset, so format works only on instances from those factories. format converts the
 * value with toJavaDate before formatting it.
 */
package com.borland.cylavan.impl._private_.util;

import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DateTimeFormat;

import java.text.DateFormat;

public class DateTimeFormatJava extends DateTimeFormat
{
    //
    // private data members
    //
    private DateFormat m_df = null;


    /**
     * Empty Constructor for the DateTimeFormatJava class
     */
    protected DateTimeFormatJava()
    {
        // default constructor
    }

    public static DateTimeFormatJava getTimeInstanceJava(int style)
    {
        DateTimeFormatJava formatter = new DateTimeFormatJava();
        formatter.m_df = java.text.DateFormat.getTimeInstance(style);
        return formatter;
    }

    public static DateTimeFormatJava getDateInstanceJava(int style)
    {
        DateTimeFormatJava formatter = new DateTimeFormatJava();
        formatter.m_df = java.text.DateFormat.getDateInstance(style);
        return formatter;
    }

    public static DateTimeFormatJava getDateTimeInstanceJava(int dateStyle, int timeStyle)
    {
        DateTimeFormatJava formatter = new DateTimeFormatJava();
        formatter.m_df = java.text.DateFormat.getDateTimeInstance(dateStyle, timeStyle);
        return formatter;
    }

    public String format(DateTime dateTime)
    {
        return m_df.format(dateTime.toJavaDate());
    }
}
