/*
 * Keeps an ordered list of keyword objects and formats dates for them. The constructor fills the
 * list through initBlank, which clears the list first, so calling initBlank again resets the list
 * rather than appending to it. getKeywords returns a new array copied from the list, so changing
 * that array leaves the list unchanged. formatDate uses a shared GMT pattern for UTC output and
 * the local date-time format otherwise.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.HistoryKeyword;
import com.borland.cylavan.impl.HistoryLine;
import com.borland.cylavan.impl.Keyword;
import com.borland.cylavan.impl.LogKeyword;
import com.borland.cylavan.impl.LogLine;
import com.borland.cylavan.impl.NoKeywords;
import com.borland.cylavan.impl.SimpleKeyword;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DateTimeFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.Vector;

public class BaseKeywords
{

    public BaseKeywords()
    {
        m_keywords = null;
        m_keywords = new java.util.Vector();
        initBlank();
    }

    public static String formatDate(DateTime dt, boolean utc)
    {
        String ret = null;
        // For UTC output, dt's millisecond value is wrapped in a java Date. For local output, dt
        // goes straight to the local formatter.
        if(utc)
            ret = UTC_FORMAT.format(new Date(dt.toJavaMsec()));
        else
            ret = LOCAL_FORMAT.format(dt);
        return ret;
    }

    public Keyword[] getKeywords()
    {
        Keyword[] ret = new Keyword[m_keywords.size()];
        m_keywords.copyInto(ret);
        return ret;
    }

    public void initBlank()
    {
        clear();
        add(new NoKeywords());
        // Each simple keyword starts with an empty value, so a blank set holds names but no text.
        add(new SimpleKeyword("Workfile", ""));
        add(new SimpleKeyword("Subproject", ""));
        add(new SimpleKeyword("Folder", ""));
        add(new SimpleKeyword("Project", ""));
        add(new SimpleKeyword("Author", ""));
        add(new SimpleKeyword("Revision", ""));
        add(new SimpleKeyword("Date", ""));
        add(new SimpleKeyword("DateUTC", ""));
        add(new SimpleKeyword("Header", ""));
        add(new SimpleKeyword("HeaderUTC", ""));
        add(new SimpleKeyword("Locker", ""));
        add(new SimpleKeyword("Id", ""));
        // The two log keywords both start with no lines and differ only in their boolean flag.
        add(new com.borland.cylavan.impl.LogKeyword(new LogLine[0], false));
        add(new com.borland.cylavan.impl.LogKeyword(new LogLine[0], true));
        add(new HistoryKeyword(new HistoryLine()));
    }

    public void add(Keyword key)
    {
        m_keywords.addElement(key);
    }

    public void clear()
    {
        m_keywords.removeAllElements();
    }

    private static DateTimeFormat LOCAL_FORMAT = DateTimeFormat.getLocalDateTimeInstance();
    private static DateFormat UTC_FORMAT;
    public Vector m_keywords;

    /**
     * This block runs after LOCAL_FORMAT is assigned. It pins UTC_FORMAT to a zero-offset GMT
     * zone, so epoch millisecond 0 formats as 1970-01-01 00:00:00Z.
     */
    static 
    {
        SimpleTimeZone utcTimeZone = new SimpleTimeZone(0, "GMT");
        UTC_FORMAT = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'");
        UTC_FORMAT.setTimeZone(utcTimeZone);
    }
}
