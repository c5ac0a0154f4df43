package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;
import com.caltalix.util.OLEDateFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.Vector;

class BaseKeywords {
    /**
     * One formatter is shared for local-time output; UTC output builds its own on each call.
     */
    private static OLEDateFormat LOCAL_FORMAT = OLEDateFormat.getLocalDateTimeInstance();
    protected Vector m_keywords = null;

    public BaseKeywords() {
        m_keywords = new Vector();
        // initBlank is overridable and runs from this constructor, so an override runs before the
        // subclass's field initialisers.
        initBlank();
    }

    /**
     * @return The given "blank" set of keywords (blank file, subproject, etc).
     */
    public Keyword[] getKeywords() {
        // Returns a copy of the array, so callers cannot add or remove entries; the Keyword
        // objects themselves are shared.
        Keyword[] kcopy = new Keyword[m_keywords.size()];
        m_keywords.copyInto(kcopy);
        return kcopy;
    }

    /**
     * @param kword the keyword to add
     */
    public void add(Keyword kword) {
        m_keywords.addElement(kword);
    }

    /**
     * Removes all elements from the list of keywords.
     */
    public void clear() {
        m_keywords.removeAllElements();
    }

    /**
     * Initialize keywords for blank files, subprojects, etc.
     */
    protected void initBlank() {
        // Clearing first makes repeated calls reset to the same blank set rather than append
        // duplicates.
        clear();
        add(new NoKeywords());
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
        add(new LogKeyword(new LogLine[0], false));
        add(new LogKeyword(new LogLine[0], true));
    }

    /**
     * Formats the given date into a datetime string.
     *
     * @param date The date to format
     * @param inUTC formatting option; if false, format in local timezone
     */
    static String formatDate(OLEDate date, boolean inUTC) {
        if (inUTC) {
            SimpleTimeZone utc = new SimpleTimeZone(0, "GMT");
            // The quoted Z prints as a literal letter, not an offset. With the fixed GMT zone,
            // output has the shape yyyy-MM-dd HH:mm:ss followed by Z.
            DateFormat fmt = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'");
            fmt.setTimeZone(utc);
            // Date(long) reads the value as milliseconds since the epoch.
            Date d = new Date(date.getLongValue());
            return fmt.format(d);
        } else {
            return LOCAL_FORMAT.format(date);
        }
    }
}
