package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;
import com.caltalix.util.OLEDateFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Provides the initialization behavior for various keyword
 * containers.
 */
class BaseKeywords {
    private static OLEDateFormat LOCAL_FORMAT = OLEDateFormat.getLocalDateTimeInstance();
    private static DateFormat UTC_FORMAT;

    static {
	TimeZone gmt = new SimpleTimeZone(0, "GMT");
	// Quoted literals give output such as "2001-02-03 04:05:06Z". Setting GMT makes the text UTC
	// whatever the JVM default zone is.
	UTC_FORMAT = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'");
	UTC_FORMAT.setTimeZone(gmt);
    }

    protected Vector m_keywords = null;

    /**
     * Every new instance starts with the default keyword set.
     */
    public BaseKeywords() {
	m_keywords = new Vector();
	initBlank();
    }

    /**
     * Returns the current set of keywords.
     * @return the array of keywords
     */
    public Keyword[] getKeywords() {
	// Returns a fresh array, so changing it does not change the stored set.
	Keyword[] out = new Keyword[m_keywords.size()];
	m_keywords.copyInto(out);
	return out;
    }

    /**
     * Adds a keyword to the set.
     */
    public void add(Keyword newKey) {
	// No duplicate check is made. Adding an existing keyword stores it twice.
	m_keywords.addElement(newKey);
    }

    public void clear() {
	m_keywords.removeAllElements();
    }

    protected void initBlank() {
	// Clearing first means a second call resets the set instead of appending another copy.
	clear();
	add(new NoKeywords());
	// Plain Keywords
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
	// Log Keywords
	add(new LogKeyword(new LogLine[0], false));
	add(new LogKeyword(new LogLine[0], true));
    }

    /**
     * Formats a date according to the preference for local or UTC
     * time.
     * @param date the OLEDate to format
     * @param utcForm true if the date should be formatted as UTC
     * @return the string representing the formatted date
     */
    static String formatDate(OLEDate date, boolean utcForm) {
	String ret;
	if (utcForm) {
	    // The UTC path goes through java.util.Date from the long value, while the local path
	    // formats the OLEDate directly.
	    ret = UTC_FORMAT.format(new Date(date.getLongValue()));
	} else {
	    ret = LOCAL_FORMAT.format(date);
	}
	return ret;
    }
}
