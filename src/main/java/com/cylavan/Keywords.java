/*
 * Builds and holds the ordered list of keyword objects used to expand dollar-delimited keywords
 * such as $Author$ or $Log: ...$ in a file. setFrom clears the list and refills it from a
 * KeywordValues record, the file's properties and an array of revision records, resolving their
 * user and view IDs through name tables; getKeywords hands a copy of the list to the expander.
 * Each keyword matches its own name right after a '$' and expands to its text. The multi-line
 * kinds keep an optional "[n]" limit, parsed by matches, in instance fields that the next expand
 * reads, so matches must run before expand. LogLine and HistoryLine turn one revision into a
 * fixed-width row with a word-wrapped comment, formatting dates through two static formatters
 * shared by every instance.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DateTimeFormat;
import com.borland.cylavan.impl.util.XMLUtils;

import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The Keywords class encapsulates the keyword expansion algorithm.
 * A Keywords object is a list of keyword objects, such as SimpleKeyword
 * or LogKeyword.
 * @see SimpleKeyword
 * @see HistoryKeyword
 * @see LogKeyword
 *
 */
public class Keywords {

    /**
     * The constructor ends with initBlank, so a new object already lists every keyword name with
     * an empty value before any setFrom call.
     */
    public Keywords()
    {
        m_keywords = null;
        m_keywords = new java.util.Vector();
        initBlank();
    }

    /**
     * UTC output goes through java.util.Date and the static GMT formatter. Local output uses the
     * shared DateTimeFormat.
     */
    public static String formatDate(DateTime dt, boolean utc)
    {
        String ret = null;
        // The UTC pattern always yields 20 characters (4+1+2+1+2+1+2+1+2+1+2+1), which LogLine
        // pads to its UTC width of 21; the length of the local form depends on DateTimeFormat.
        if(utc)
            ret = UTC_FORMAT.format(new Date(dt.toJavaMsec()));
        else
            ret = LOCAL_FORMAT.format(dt);
        return ret;
    }

    /**
     * Array order is the order of the add calls, so NoKeywords is element 0 after initBlank or
     * setFrom.
     */
    public File.Keyword[] getKeywords()
    {
        // Returns a copy, so changes to the array do not affect m_keywords.
        File.Keyword[] ret = new File.Keyword[m_keywords.size()];
        m_keywords.copyInto(ret);
        return ret;
    }

    /**
     * Lists the same keyword names that setFrom produces, all with empty values, so expansion
     * finds every name even before real data is known.
     */
    public void initBlank()
    {
        // Clears first, so repeated calls leave exactly one blank set and never append a second
        // one.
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
        // Two log keywords follow, one with the flag false and one with it true; both start with
        // no lines.
        add(new LogKeyword(new LogLine[0], false));
        add(new LogKeyword(new LogLine[0], true));
        // The HistoryKeyword gets an empty HistoryLine here, whose date defaults to its creation
        // time, whereas setFrom may pass null.
        add(new HistoryKeyword(new HistoryLine()));
    }

    /**
     * Appends at the end with no check on the name, so adding a keyword whose name is already
     * present keeps both entries.
     */
    public void add(File.Keyword key)
    {
        m_keywords.addElement(key);
    }

    public void clear()
    {
        m_keywords.removeAllElements();
    }

    /**
     * Both formatters are static and shared by every Keywords and LogLine instance in the process.
     */
    private static DateTimeFormat LOCAL_FORMAT = DateTimeFormat.getLocalDateTimeInstance();
    private static DateFormat UTC_FORMAT;
    /**
     * A raw Vector of File.Keyword; because it is public, code outside this class can change the
     * list directly.
     */
    public Vector m_keywords;

    /**
     * Static initializers run in textual order, so LOCAL_FORMAT is set before this block and
     * UTC_FORMAT is ready before any formatDate call.
     */
    static 
    {
        // The offset is zero milliseconds, so the formatter applies no shift from UTC and no
        // daylight saving rule.
        SimpleTimeZone utcTimeZone = new SimpleTimeZone(0, "GMT");
        // Quoted literals give year-month-day hour:minute:second followed by a literal Z. The Z is
        // correct only because the zone is set to GMT below.
        UTC_FORMAT = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm':'ss'Z'");
        UTC_FORMAT.setTimeZone(utcTimeZone);
    }

  private static final String EMPTY_STRING = "";

  /**
   * Builds ID-to-name tables from the given views and users, then delegates to the table-based
   * setFrom.
   */
  public void setFrom(File file, KeywordValues kv, ItemRevisionEX[] vec, View[] views, User[] users) throws IOException {
    // Keys are Integer wrappers of the IDs. A repeated ID keeps the last name put, and because
    // Hashtable rejects null values, a view or user whose name is null throws NullPointerException
    // here.
    Hashtable viewNames = new Hashtable();
    Hashtable userNames = new Hashtable();

    for (int idx = 0; idx < views.length; idx++)
      viewNames.put(new Integer(views[idx].getViewID()), views[idx].getName());

    for (int idx = 0; idx < users.length; idx++) {
      User user = users[idx];
      userNames.put(new Integer(user.getID()), user.getName());
    }
    // The table overload takes userNames before viewNames, the reverse of the order in which the
    // tables are built here.
    setFrom(file, kv, vec, userNames, viewNames);
  }

  public void setFrom(File file, KeywordValues kv, ItemRevisionEX[] vec, View[] views) throws IOException {
    // Names are resolved against every user on the file's server.
    setFrom(file, kv, vec, views, file.getServer().getUsers());
  }


  private String getUserName(Server server, int userID) {
    // The name is the toString of the User catalog's primary descriptor for the ID; the type and
    // catalog are looked up again on every call.
    Catalog catalog = server.getTypes().find("User").getCatalog();

    // Returns "" when the User catalog has no primary descriptor for the ID.
    return (catalog.getPrimaryDescriptor(userID) != null) ? catalog.getPrimaryDescriptor(userID).toString() : "";
  }

  /**
     Sets up the keywords used to expand keywords into the given file.
   */
  public void setFrom(File file, KeywordValues kv, ItemRevisionEX[] vec, Hashtable userNames, Hashtable viewNames) throws IOException {
    // Any keywords from an earlier call are dropped, so each call starts a fresh list.
    clear();

    String fileName = file.getName();
    // kv.m_date is the double time value read by KeywordValues.read. The single DateTime built
    // from it feeds Date, DateUTC, Header, HeaderUTC and Id.
    double time = kv.m_date;
    DateTime modifiedTime = new DateTime(time);
    String author = kv.m_author;
    String locker = kv.m_locker;
    // An empty locker from kv falls back to the file's ExclusiveLocker property; -1 there means no
    // locker, and the empty value is kept.
    if (locker.length() == 0 && file.getIntegerValue(file.getType().getProperties().find("ExclusiveLocker")) != -1)
      locker = getUserName(file.getServer(), file.getIntegerValue(file.getType().getProperties().find("ExclusiveLocker")));
    // The revision is the cutoff for log and history entries, and it also selects the dot notation
    // used in Id.
    int revision = kv.m_revision;

    add(new NoKeywords()); // This forces the others to expand...

    add(new SimpleKeyword("Workfile", fileName));
    add(new SimpleKeyword("Subproject", file.getParentFolder().getName()));
    add(new SimpleKeyword("Folder", file.getParentFolder().getName())); // synonym for Subproject
    // Subproject and Folder both take the parent folder's name, while Project comes from the
    // file's view.
    add(new SimpleKeyword("Project", file.getView().getProject().getName()));
    add(new SimpleKeyword("Author", author));
    // kv.m_revision is used as given here, with no + 1 added.
    add(new SimpleKeyword("Revision", Integer.toString(revision)));
    add(new SimpleKeyword("Date", formatDate(modifiedTime, false)));
    // The same moment is formatted twice, local and UTC, so Date and DateUTC always describe one
    // instant.
    add(new SimpleKeyword("DateUTC", formatDate(modifiedTime, true)));
    add(new SimpleKeyword("Locker", locker));

    // Both vectors receive identical data in the same pass; only the first history entry is kept
    // later.
    Vector logVector = new Vector();
    Vector historyVector = new Vector();
    LogLine logLine;
    HistoryLine hl;
    ItemRevisionEX revisions;

    for (int id = 0; id < vec.length; id++) {
      revisions = vec[id];
      // Only revisions whose path revision is no later than the current revision enter the log and
      // history, kept in the order of vec.
      if (revision >= revisions.m_pathRevision) {
        logLine = new LogLine();
        logLine.setVersion(revisions.m_pathRevision);
        // Names come from the tables passed in; an ID missing from a table gives an empty string,
        // not null.
        logLine.setViewName(viewName(revisions.m_viewID, viewNames));
        logLine.setDotNotation(revisions.m_dotNotation);
        logLine.setDateTime(new DateTime(revisions.m_time));
        logLine.setAuthor(userName(revisions.m_userID, userNames));
        logLine.setComment(revisions.m_comment);
        logVector.addElement(logLine);

        // Takes the same fields as the LogLine above, but HistoryLine's own format always uses UTC
        // dates.
        hl = new HistoryLine();
        hl.setVersion(revisions.m_pathRevision);
        hl.setViewName(viewName(revisions.m_viewID, viewNames));
        hl.setDotNotation(revisions.m_dotNotation);
        hl.setDateTime(new DateTime(revisions.m_time));
        hl.setAuthor(userName(revisions.m_userID, userNames));
        hl.setComment(revisions.m_comment);
        historyVector.addElement(hl);
      }
    }

    LogLine[] logLines = new LogLine[logVector.size()];
    logVector.copyInto(logLines);
    // Both LogKeywords share the same array and differ only in the boolean argument.
    add(new LogKeyword(logLines, false));
    add(new LogKeyword(logLines, true));
    // History receives just the first qualifying line, or null when none qualify.
    add(new HistoryKeyword(historyVector.size() == 0 ? null : (HistoryLine) historyVector.get(0)));
    // Header reads "workfile, revision, local date, author". With file "a.txt", revision 3 and
    // author "bob" it is "a.txt, 3, " plus the local date plus ", bob". HeaderUTC differs only in
    // using the UTC date.
    add(new SimpleKeyword("Header",
        new StringBuffer().append(fileName).append(", ").append(revision).append(", ").append(formatDate(modifiedTime, false)).
        append(", ").append(author).toString()));
    add(new SimpleKeyword("HeaderUTC",
                          new StringBuffer().append(fileName).append(", ").append(revision).append(", ").append(formatDate(modifiedTime,
        true)).append(", ").append(author).toString()));

    String dotNotation = EMPTY_STRING;
    // Takes the dot notation of the last entry whose path revision equals the current revision; it
    // stays empty when none match.
    for (int id = 0; id < vec.length; id++) {
      revisions = vec[id];
      // With path revisions 1, 2, 2, 3 in vec and revision 2, both the second and third entries
      // match, and the third one's value is kept.
      if (revision == revisions.m_pathRevision) {
        dotNotation = revisions.m_dotNotation;
      }
    }
    // Id differs from HeaderUTC in two ways: ",v " follows the file name, and the dot notation
    // found above replaces the revision number. For file "a.txt" and author "bob" it reads
    // "a.txt,v " plus the dot notation, ", ", the UTC date and ", bob".
    add(new SimpleKeyword("Id",
        new StringBuffer().append(fileName).append(",v ").append(dotNotation).append(", ").
        append(formatDate(modifiedTime, true)).append(", ").append(author).
        toString()));
  }

  /**
   * The log lines of the revisions whose path revision is no later than the given one, in the
   * order of vec, as setFrom builds them for the Log keyword.
   */
  static LogLine[] toLogLines(int revision, ItemRevisionEX[] vec, Hashtable userNames, Hashtable viewNames) throws IOException {
    // Uses the same filter, field copying and order as the log loop in setFrom, but builds only
    // log lines and adds nothing to this object's list.
    Vector logVector = new Vector();
    for (int id = 0; id < vec.length; id++) {
      ItemRevisionEX revisions = vec[id];
      if (revision >= revisions.m_pathRevision) {
        LogLine logLine = new LogLine();
        logLine.setVersion(revisions.m_pathRevision);
        logLine.setViewName(viewName(revisions.m_viewID, viewNames));
        logLine.setDotNotation(revisions.m_dotNotation);
        logLine.setDateTime(new DateTime(revisions.m_time));
        logLine.setAuthor(userName(revisions.m_userID, userNames));
        logLine.setComment(revisions.m_comment);
        logVector.addElement(logLine);
      }
    }
    LogLine[] logLines = new LogLine[logVector.size()];
    logVector.copyInto(logLines);
    return logLines;
  }

  private static String viewName(int viewID, Hashtable viewNames) throws IOException {
    // Unknown IDs give an empty string rather than null.
    String name = (String) viewNames.get(new Integer(viewID));
    // Mirrors userName below: both turn a missing entry into EMPTY_STRING, so the LogLine setters
    // never receive null from the tables.
    if (name == null)
      name = EMPTY_STRING;

    return name;
  }

  private static String userName(int userID, Hashtable userNames) throws IOException {
    String name = (String) userNames.get(new Integer(userID));
    if (name == null)
      name = EMPTY_STRING;

    return name;
  }

  /**
   * The defaults (empty strings, revision -1, date zero, empty arrays) let dump run on an instance
   * that has not been read.
   */
  public static class KeywordValues {
  	private static final String EMPTY = "";
    public String m_author = EMPTY;
    public String m_header = EMPTY;
    public String m_locker = EMPTY;
    public String m_workfile = EMPTY;
    public String m_project = EMPTY;
    public String m_folder = EMPTY;
    /**
     * A value of -1 marks a record that was never read; dump prints it as it is.
     */
    public int m_revision = -1;
    public double m_date = 0;
    public String[] m_log = new String[0];
    public String[] m_reason = new String[0];

    /**
     * Order is six strings from author to folder, then revision, date, and the two counted lists.
     */
    public static KeywordValues read(Command cmd) throws IOException {
      // Fields are read from cmd in this fixed order, so the order must match the order in which
      // the data was written.
      KeywordValues values = new KeywordValues();
      values.m_author = cmd.readString();
      values.m_header = cmd.readString();
      values.m_locker = cmd.readString();
      values.m_workfile = cmd.readString();
      values.m_project = cmd.readString();
      values.m_folder = cmd.readString();
      values.m_revision = cmd.readInt();
      values.m_date = cmd.readTime();

      // Log and reason lines each start with a count. A count of zero gives an empty array, and a
      // negative count throws NegativeArraySizeException.
      int count = cmd.readInt();
      values.m_log = new String[count];
      for (int ii = 0; ii < count; ii++)
        values.m_log[ii] = cmd.readString();

      // The second count reuses the variable and follows the last log string; the same zero and
      // negative rules apply to it.
      count = cmd.readInt();
      values.m_reason = new String[count];
      for (int ii = 0; ii < count; ii++)
        values.m_reason[ii] = cmd.readString();

      return values;
    }

    public void dump(PrintStream out) {
      // Each field goes on its own line between the two fixed banners; log and reason entries are
      // numbered from 0.
      out.println("===== Keyword Values =====");
      out.println("Author: " + m_author);
      out.println("Header: " + m_header);
      out.println("Locker: " + m_locker);
      out.println("WorkFile: " + m_workfile);
      out.println("Project: " + m_project);
      out.println("Folder: " + m_folder);
      out.println("Revision: " + m_revision);
      // The date is printed both as the raw value and through DateTime.
      out.println("Date: " + m_date + " " + new DateTime(m_date));
      for (int ii = 0; ii < m_log.length; ii++)
        out.println("Log [" + ii + "]: " + m_log[ii]);
      for (int ii = 0; ii < m_reason.length; ii++)
        out.println("Reason [" + ii + "]: " + m_reason[ii]);
      out.println("===== End Keyword Values =====");
    }
  }

  /**
   * Implements a basic keyword that can be expanded. The keyword name and value are set at construction.
   * 
   */
  public static class SimpleKeyword implements File.Keyword {
    private String m_name;
    /**
     * The "" default is always overwritten by the constructor, so m_value holds whatever value was
     * passed in.
     */
    private String m_value = "";

    public SimpleKeyword(String name, String value) {
      m_name = name;
      m_value = value;
    }

    public String getName() {
      return m_name;
    }

    public String getValue() {
      return m_value;
    }

    /**
     * SimpleKeyword never stops expansion; only NoKeywords overrides this to return true.
     */
    public boolean getStopExpanding() {
      return false;
    }

    /**
     * matches consults this when the colon form has no closing '$'. Here false rejects the match,
     * while MultiLineKeyword returns true.
     */
    public boolean getIsMultiLine() {
      return false;
    }

    /**
     * Determines if this keyword instance matches the extracted keyword string. Matches against the keyword name.
     */
    public boolean matches(String extracted, int beginning, int[] end) {
      // beginning is the index of the opening '$'. The name must start right after it and be
      // followed by '$' or ':'.
      String name = getName();
      int len = extracted.length() - beginning;
      int nameLen = name.length();
      // At least the '$', the name and one more character are needed. For "$Author$" at 0 with
      // "Author": len 8, nameLen + 2 = 8, so it passes.
      if (nameLen + 2 > len)
        return false; // couldn't possibly match
      // The four-argument regionMatches is case-sensitive, so "$author$" does not match the name
      // "Author".
      if (!extracted.regionMatches(beginning + 1, name, 0, nameLen))
        return false;
      int c = beginning + nameLen + 1;
      // For "$Author$", c = 7 and end[0] is set to 7.
      if (extracted.charAt(c) == '$') {
        end[0] = c;
        return true;
      }
      // Any other character after the name fails. This keeps "Date" from claiming "$DateUTC$":
      // there c is 5 and the character at 5 is 'U'.
      if (extracted.charAt(c) == ':') {
        // find the closing $ of the keyword.
        int dollar = extracted.indexOf('$', c);
        // For "$Author: bob$" at 0, c is 7 and the closing '$' is found at 12, which goes into
        // end[0].
        end[0] = dollar;
        // When there is no closing '$', end[0] is left at -1 before the return.
        if (dollar == -1)
          return getIsMultiLine(); // ok if this is a multi-line keyword.
        else
          return true;
      }
      return false;
    }

    /**
     * Returns the keyword name, followed by ": " and the value if isKnown is set, and the closing '$'.
     */
    public String expand(String theValue, String theFormat, boolean isKnown) {
      // The capacity covers the name, the value, ": " and '$'.
      StringBuffer out = new StringBuffer(m_name.length() + m_value.length() + 3);

      // for keywords not yet expanded, just return the name
      out.append(m_name);
      // With name "Author" and value "bob", isKnown true gives "Author: bob$" and false gives
      // "Author$"; no leading '$' is written.
      if (isKnown) {
        String val = m_value;
        out.append(": ");
        out.append(val);
      }
      out.append('$');

      return out.toString();
    }

    public String getXMLString() {
      // For name "Author" and value "bob" the result is <keyword name="Author" value="bob"/>.
      StringBuffer sbStr = new StringBuffer();

      sbStr.append("<keyword ");
      sbStr.append("name=\"");
      // The name and value are escaped because they are written inside double-quoted XML attributes.
      XMLUtils.writeEscaped(getName(), sbStr);
      sbStr.append("\"");
      sbStr.append(" value=\"");
      XMLUtils.writeEscaped(getValue(), sbStr);
      sbStr.append("\"");
      sbStr.append("/>");

      return sbStr.toString();
    }

  }

  public static abstract class MultiLineKeyword extends SimpleKeyword
  {
  	/**
  	 * m_hasMax and m_max are per instance and are rewritten by every matches call, so the most
  	 * recent match decides whether the next expand prints a "[n]" limit.
  	 */
  	protected boolean m_hasMax = false;
  	protected int m_max = -1;


  	/**
  	 * The first argument becomes the keyword name and the second its value.
  	 */
  	public MultiLineKeyword(String type, String name)
  	{
  		super(type, name);
  	}


  	/**
  	 * Always true for this keyword family; the value can span several lines.
  	 */
  	public boolean getIsMultiLine()
  	{
  		return true;
  	}


  	/**
  	 * Subclasses fill buf from the reader. LogKeyword leaves it empty, and HistoryKeyword copies
  	 * the reader's multi-line content into it.
  	 */
  	protected abstract void append(File.KeywordReader reader, StringBuffer buf, boolean expand) throws IOException;


  	/**
  	 * Expects the opening delimiter at loc, then the name. Example: "$Log$" at loc 0 with name
  	 * "Log" finds no colon, finds '$' at 4 and returns endLoc 4. "$Log[80]:...$" yields a maximum
  	 * of 80.
  	 */
  	public boolean matches(String text, int loc, int[] endLoc)
  	{
  		// Reset so a failed match never leaves a maximum from an earlier call.
  		m_hasMax = false;
  		m_max = -1;

  		String name = getName();

  		int remainingTextLength = text.length() - loc;
  		int nameLength = name.length();
  		// Needs room for the delimiter, the name and at least one more character.
  		if (nameLength + 2 > remainingTextLength)
  			return false;

  		// The name test is case-sensitive, as in SimpleKeyword.matches.
  		if (false == text.regionMatches(loc + 1, name, 0, nameLength))
  			return false;

  		// The colon search is not bounded by '$'. A colon after the closing '$' makes the spec
  		// invalid, and the dollar branch below is tried instead.
  		int colonLoc = text.indexOf(':', loc + 1 + name.length());
  		// For "$Log: text$" the spec between the name and the colon is empty, so this branch
  		// accepts it and endLoc gets the index of the closing '$'. The same test keeps "Log" from
  		// matching "$LogUTC: ...$", because "UTC" is not a valid spec.
  		if (colonLoc != -1 && isValidLength(text.substring(loc + name.length() + 1, colonLoc)))
  		{
  			// If no '$' follows the colon, endLoc becomes -1 and the match still succeeds, which
  			// suits a value that spans several lines.
  			endLoc[0] = text.indexOf('$', colonLoc);
  			return true;
  		}

  		int dollarLoc = text.indexOf('$', loc + name.length() + 1);
  		// For "$Log[80]$" at 0 the spec is "[80]", so m_max becomes 80 and endLoc is 8.
  		if (dollarLoc != -1 && isValidLength(text.substring(loc + name.length() + 1, dollarLoc)))
  		{
  			endLoc[0] = dollarLoc;
  			return true;
  		}

  		return false;
  	}


  	// Accepts an empty spec or a bracketed maximum such as "[80]".
  	private boolean isValidLength(String lengthSpec)
  	{
  		// The reset happens on each call because matches may test two specs in turn; only the spec
  		// that is accepted leaves its maximum behind.
  		m_hasMax = false;
  		m_max = -1;

  		// Only the outer spec is trimmed. "[ 80 ]" fails because parseInt rejects the inner
  		// spaces. "[]" is rejected by the length check.
  		lengthSpec = lengthSpec.trim();
  		if (lengthSpec.length() == 0)
  			return true;

  		if (lengthSpec.startsWith("["))
  		{
  			// "[]" is exactly 2 characters long and is rejected here, while "[80]" is stripped to
  			// "80".
  			if (lengthSpec.endsWith("]") && lengthSpec.length() > 2)
  				lengthSpec = lengthSpec.substring(1, lengthSpec.length() - 1);
  			else
  				return false;
  		}
  		else
  			return false;

  		try
  		{
  			// parseInt accepts a sign, so "[-5]" parses as -5.
  			int maxParsed = Integer.parseInt(lengthSpec);
  			m_hasMax = true;
  			m_max = maxParsed;
  		}
  		catch (NumberFormatException ex)
  		{
  			// A non-numeric spec such as "[ab]" fails the match, and m_hasMax stays false because
  			// it is set only after a successful parse.
  			return false;
  		}

  		return true;
  	}


  }

  public static final class NoKeywords extends SimpleKeyword
  {
  	public NoKeywords()
  	{
  		// Name and type are fixed here.
  		super("NoKeywords", "");
  	}


  	/**
  	 * Expansion stops once this keyword is reached.
  	 */
  	public boolean getStopExpanding()
  	{
  		return true;
  	}


  	public String expand(String text, String format, boolean caseSensitive)
  	{
  		// Ignores text, format and case flag; the result is always the name followed by '$'.
  		return getName() + "$";
  	}


  }

  /**
   * A multi-line keyword that expands to a list of log lines.
   */
  public static final class LogKeyword extends MultiLineKeyword
  {
  	/**
  	 * setFrom hands the same array to both LogKeyword instances, so a change to one LogLine shows
  	 * up in both.
  	 */
  	private LogLine m_loglines[] = null;
  	/**
  	 * Passed to every LogLine.format call, and never changed after construction.
  	 */
  	private boolean m_utcDates = false;

  	/**
  	 * Create a LogKeyword Object from one or more LogLine objects.<br>
  	 * dates are displayed in local time.
  	 */
  	public LogKeyword(LogLine[] loglines)
  	{
  		this(loglines, false);
  	}

  	/**
  	 * Create a LogKeyword Object from one or more LogLine objects.<br>
  	 * allows for setting the way the date is displayed: UTC  or local
  	 */
  	public LogKeyword(LogLine[] loglines, boolean useUTCDateFormat)
  	{
  		// The keyword name records the date mode, "LogUTC" or "Log". The value is empty because
  		// expand builds the text from the log lines.
  		super(useUTCDateFormat ? "LogUTC" : "Log", "");
  		// The array is stored as given, without making a copy.
  		m_loglines = loglines;
  		m_utcDates = useUTCDateFormat;
  	}

  	/**
  	 * Does nothing; the value is built from the log lines in expand().
  	 */
  	protected void append(File.KeywordReader kwr, StringBuffer sb, boolean expand) throws IOException
  	{
  	}

  	/**
  	 * Format the entire keyword into an String.
  	 *
  	 * @param prefix   prefix string for the expanded parameter
  	 * @param terminator terminator string for the expanded parameter
  	 * @param bExpanded used for single and multi line jeywords to create the keyword raw image
  	 * @return the string representation
  	 */
  	public String expand(String prefix, String terminator, boolean bExpanded)
  	{
  		StringBuffer sb = new StringBuffer(100);
  		sb.append(getName());

  		// The limit shows in the name even when not expanded. For example, a limit of 5 without
  		// expansion gives "Log[5]$".
  		if (m_hasMax)
  			sb.append("[" + m_max + "]");

  		// Without expansion the result is only the name, any limit and '$', for example "LogUTC$".
  		if (bExpanded)
  		{
  			// The terminator after ':' puts the first entry on a new line. Each LogLine.format
  			// result begins with the prefix and ends with the terminator.
  			sb.append(":" + terminator);
  			int nCount = m_loglines.length;
  			// With m_max 2 and five lines, only the first two are printed, in the order in which
  			// setFrom collected them.
  			for (int i = 0; i < nCount; i++)
  				if (!m_hasMax || i < m_max)
  					sb.append(m_loglines[i].format(prefix, terminator, m_utcDates));

  			// The closing line holds only the prefix, so "$" ends up on its own line after the
  			// entries.
  			sb.append(prefix);
  		}

  		sb.append("$");
  		return sb.toString();
  	}

  	/**
  	 * Format the entire keyword into an XML fragment.
  	 *
  	 * @return the XML representation
  	 */
  	public String getXMLString()
  	{
  		StringBuffer xml = new StringBuffer();
  		String terminator = "\n";
  		String prefix = "    ";
  		// Each log line's XML goes on its own line, indented by four spaces; the UTC flag plays no
  		// part here.
  		xml.append("<logkeyword>" + terminator);
  		// Null log lines produce an empty element.
  		if(m_loglines != null)
  		{
  			for(int i = 0; i < m_loglines.length; i++)
  			{
  				xml.append(prefix);
  				xml.append(m_loglines[i].getXMLString());
  				xml.append(terminator);
  			}
  		}
  		xml.append("</logkeyword>");
  		return xml.toString();
  	}	
  }

  /**
   * HistoryKeyword defines the keyword "$HISTORY".
   */
  public static final class HistoryKeyword extends MultiLineKeyword
  {
  	///////////////////////////////////////////////////////////////////////////
  	//
  	// Members
  	//
  	///////////////////////////////////////////////////////////////////////////

  	protected HistoryLine m_HistoryLine = null;

  	///////////////////////////////////////////////////////////////////////////
  	//
  	// Public methods
  	//
  	///////////////////////////////////////////////////////////////////////////

  	/**
  	 * Constructor
  	 * @param historyLine HistoryLine to get history line info from
  	 */
  	public HistoryKeyword(HistoryLine historyLine)
  	{
  		super("History", "");

  		// setFrom passes null when no revision qualifies; both expand and getXMLString check for
  		// that case.
  		m_HistoryLine = historyLine;
  	}

  	/**
  	 * Expands the keyword, optionally with its maximum and the formatted history line.
  	 * @param eol end of line marker
  	 * @param lineDelimiter the line delimiter
  	 * @param detailRequested whether the history detail is included
  	 * @return the expanded form of the keyword
  	 */
  	public String expand(String eol, String lineDelimiter, boolean detailRequested)
  	{
  		StringBuffer str = new StringBuffer(100);
  		str.append(super.getName());

  		if (m_hasMax)
  		{
  			str.append("[" + m_max + "]");
  		}

  		if (detailRequested)
  		{
  			// As in LogKeyword, the delimiter after ':' starts the detail on a new line.
  			str.append(":" + lineDelimiter);

  			if (m_HistoryLine != null)
  			{
  				// HistoryLine.format passes eol as LogLine's prefix and lineDelimiter as its
  				// terminator, and it always asks for UTC dates.
  				str.append(this.m_HistoryLine.format(eol, lineDelimiter));
  			}

  			// eol closes the block before '$', in the same way that the trailing prefix does in
  			// LogKeyword.
  			str.append(eol);
  		}

  		str.append('$');
  		return str.toString();
  	}

  	/**
  	 * Render the entire keyword as XML.
  	 */
  	public String getXMLString()
  	{
  		StringBuffer xml = new StringBuffer();
  		String eol = "\n";
  		String tab = "    ";
  		xml.append("<historykeyword>" + eol);
  		if (m_HistoryLine != null)
  		{
  			xml.append(tab);
  			xml.append(m_HistoryLine.getXMLString());
  			xml.append(eol);
  		}

  		xml.append("</historykeyword>");
  		return xml.toString();
  	}

  	/**
  	 * Works only when the reader reports append mode. contents[1] is cast to Integer and passed to
  	 * getEOLString, and the strings at indexes 2, 4, 6 and so on are each written followed by that
  	 * end-of-line string. An empty array writes nothing.
  	 */
  	protected void append(File.KeywordReader expander, StringBuffer buf, boolean expand) throws IOException {
  		// get keyword info and contents
  		Object[] contents = expander.getMultiLineContent();

  		if (contents.length == 0) return;
  		if (expander.getAppend()) {
  			String eol = expander.getEOLString((Integer) contents[1]);
  			expander.expandToBuffer(eol, buf);
  			// loop starts at 2 to skip the leading entries
  			for (int i = 2; i < contents.length; i+=2) {
  				// expand contents into buffer
  				String val = (String) contents[i];
  				expander.expandToBuffer(val, buf);
  				// add eol marker
  				expander.expandToBuffer(eol, buf);
  			}
  		}
  	}

  }

  /**
   * A single entry of a log keyword.
   */
  public static class LogLine
  {
  	private int m_Version;
  	private String m_ViewName = ""; // default value
  	/**
  	 * This field is package-private, unlike the other fields.
  	 */
  	String m_Dot = "";      // default value
  	/**
  	 * The date defaults to the time this object was created.
  	 */
  	private DateTime m_Date = DateTime.now();
  	private String m_Author = "";   // default value
  	private String m_Comment = ""; // default value

  	private static final String EMPTY_STRING = "";
  	private static final String TAB = "\t";
  	private static final String SPACE = " ";
  	private static final String CR = "\r";
  	private static final String LF = "\n";
  	/**
  	 * These are the tokenizer delimiters in commentString: space, tab, CR and LF.
  	 */
  	private static final String WHITE = " \t\r\n";

  	/**
  	 * Field widths are in characters. The comment widths below are recomputed on every format
  	 * call.
  	 */
  	private int m_nMaxColumnWidth = 80;
  	private int m_nVersionWidth = 5;
  	private int m_nViewWidth = 10;
  	private int m_nDotWidth = 12;
  	/**
  	 * Set at the start of each format call to one of the two widths below.
  	 */
  	private int m_nDateWidth;
  	/**
  	 * A width of 21 leaves one space after the 20-character UTC date from formatDate.
  	 */
  	private int  UTC_DATE_WIDTH = 21;
  	private int  LOCAL_DATE_WIDTH = 23;
  	private int m_nAuthorWidth = 15;

  	/**
  	 * Written by format and read by insertWord whenever a line break resets the width.
  	 */
  	private int m_firstCommentWidth = 0;
  	private int m_restCommentWidth = 0;

  	/**
  	 * Retrieve the revision version number associated with this logged event.
  	 *
  	 * @return the integer version number.
  	 */

  	public int getVersion()
  	{
  		return m_Version;
  	}

  	/**
  	 * Set the logged event version number.
  	 *
  	 * @param value  is the version (i.e. revision) number to associate with
  	 *             this logged event.
  	 */
  	public void setVersion(int value)
  	{
  		m_Version = value;
  	}

  	/**
  	 * Retrieve the view name.
  	 *
  	 * @return The  view name associated with this logged attribute.
  	 */
  	public String getViewName()
  	{
  		return m_ViewName;
  	}

  	/**
  	 * Set the view name associated with this logged attribute.
  	 *
  	 * @param value  is a view name.
  	 */
  	public void setViewName(String value)
  	{
  		m_ViewName = value;
  	}

  	/**
  	 * Retrieve the dot notation associated with this logged event.
  	 *
  	 * @return the folder's dot notation associated with this logged event.
  	 */
  	public String getDotNotation()
  	{
  		return m_Dot;
  	}

  	/**
  	 * Set the dot notation associated with this logged event.
  	 *
  	 * @param value      is folder's dot notation associated with this logged attribute
  	 */
  	public void setDotNotation(String value)
  	{
  		m_Dot = value;
  	}

  	/**
  	 * Get the DateTime object associated with this log event.
  	 *
  	 * @return the DateTime associated with this log event.
  	 */
  	public DateTime getDateTime()
  	{
  		return m_Date;
  	}

  	/**
  	 * Set the contained DateTime object to the supplied value.
  	 *
  	 * @param value      is the date and time to associated with this logged event.
  	 */
  	public void setDateTime(DateTime value)
  	{
  		m_Date = value;
  	}

  	/**
  	 * Set the author associated with this logged event.
  	 *
  	 * @param value is the author key to associate with this logged event.
  	 */
  	public void setAuthor(String value)
  	{
  		m_Author = value;
  	}

  	/**
  	 * Retrieve the comment associated with this logged event.
  	 *
  	 * @return the comment associated with this logged event.
  	 */
  	public String getComment()
  	{
  		return m_Comment;
  	}

  	/**
  	 * Set the comment associated with this logged event.
  	 *
  	 * @param value      is the comment to associate with this logged event.
  	 */
  	public void setComment(String value)
  	{
  		m_Comment = value;
  	}

  	// Return the number of spaces to pad for a wrapped line.
  	// Wrapped comment lines must be padded over to line up below
  	// the first comment line.
  	private int commentIndent()
  	{
  		// With the default version width this is 1 + 5 = 6 spaces.
  		return 1 + m_nVersionWidth;
  	}

  	/**
  	 * Example with useUTC true: the header row is 5 + 10 + 1 + 12 + 21 + 15 + 1 = 65 characters
  	 * when no value overflows its column. With prefix " * ", the comment therefore starts at
  	 * column 65 with 76 - 65 = 11 columns left on the first line.
  	 */
  	String format(String prefix, String terminator, boolean useUTC)
  	{
  		// Example with prefix " * " (length 3): the first line gets 80 - 4 = 76 columns and later
  		// lines get 80 - (1 + 3 + 6) = 70. Very long prefixes clamp both to 0.
  		m_nDateWidth = (useUTC == true) ? UTC_DATE_WIDTH : LOCAL_DATE_WIDTH;
  		// Get the maximum comment width of a line
  		m_firstCommentWidth = m_nMaxColumnWidth - (prefix.length() + 1);
  		if (m_firstCommentWidth < 0)
  			m_firstCommentWidth = 0;
  		m_restCommentWidth = m_nMaxColumnWidth - (1 + prefix.length() + commentIndent());
  		if (m_restCommentWidth < 0)
  			m_restCommentWidth = 0;

  		int nPrefixLength = prefix.length();

  		StringBuffer sb = new StringBuffer(m_nMaxColumnWidth);
  		// Create the first nPrefixLength part of the string
  		sb.append(pad(Integer.toString(m_Version), m_nVersionWidth));
  		sb.append(pad(m_ViewName, m_nViewWidth));
  		sb.append(SPACE);
  		sb.append(pad(m_Dot, m_nDotWidth));
  		sb.append(dateString(useUTC));
  		sb.append(pad(m_Author, m_nAuthorWidth));
  		sb.append(SPACE);

  		StringBuffer result = new StringBuffer(m_nMaxColumnWidth);
  		// The prefix and one space come first, which matches the 1 added to the prefix length in
  		// the width calculation.
  		result.append(prefix);
  		result.append(SPACE);
  		// The header goes in as commentString's prefix, so it counts against the first line's
  		// width. The line prefix goes in as commentString's pad.
  		result.append(commentString(sb.toString(), nPrefixLength, prefix, terminator));
  		result.append(terminator);
  		return result.toString();
  	}

  	private String dateString(boolean useUTC)
  	{
  		// Dates go through the static formatters, so the local or UTC form here matches
  		// Keywords.formatDate exactly.
  		String date = Keywords.formatDate(m_Date, useUTC);
  		return pad(date, m_nDateWidth);
  	}

  	private void addEOL(StringBuffer sbEOL, int indent, String prefix, String terminator)
  	{
  		// Trailing spaces are removed before the terminator. The new line then starts with the
  		// prefix and indent spaces, which is why m_restCommentWidth subtracts the indent.
  		trim(sbEOL);
  		sbEOL.append(terminator);
  		sbEOL.append(prefix);
  		for (int i = 0; i < indent; i++)
  			sbEOL.append(SPACE);
  	}

  	// trim from end of line
  	private void trim(StringBuffer sb)
  	{
  		if (sb.length() == 0)
  			return;
  		char space = ' ';
  		// Only ' ' is removed; tabs never reach this point because insertWord turns them into
  		// spaces.
  		while (sb.charAt(sb.length() - 1) == space)
  			sb.setLength(sb.length() - 1);

  	}

  	private String commentString(String prefix, int prefixLength, String pad, String terminator)
  	{
  		// The header and the comment are wrapped as one text, so the comment continues on the
  		// header's line.
  		String full = prefix + m_Comment;
  		// Delimiters are returned as tokens, each one character long. CR, LF, tab and space
  		// therefore reach insertWord one by one.
  		StringTokenizer st = new StringTokenizer(full, WHITE, true);
  		StringBuffer result = new StringBuffer(full.length());

  		int indent = commentIndent();
  		int[] first = null;
  		// One-element arrays let insertWord update the column and width across calls.
  		int[] width = new int[1];
  		width[0] = m_firstCommentWidth;
  		int[] column = new int[1];
  		column[0] = 0;
  		// last holds the previous token, so insertWord can treat CR followed by LF as a single
  		// break.
  		String last = null;
  		String next = null;
  		while (st.hasMoreTokens())
  		{
  			last = next;
  			next = st.nextToken();
  			insertWord(result, next, last, pad, indent, terminator, column, width);

  		}

  		return result.toString();
  	}

  	// add a word to the result buffer
  	private void insertWord(StringBuffer result, String word, String last, String pad, int indent, String terminator, int[] column, int[] width)
  	{
  		// A CR always breaks the line and switches to the narrower width used for continuation
  		// lines.
  		if (word.equals(CR))
  		{
  			addEOL(result, indent, pad, terminator);
  			width[0] = m_restCommentWidth;
  			column[0] = 0;
  		}
  		else if (word.equals(LF))
  		{
  			// CR followed by LF makes a single line break; a lone LF also breaks.
  			if (!CR.equals(last))
  			{
  				addEOL(result, indent, pad, terminator);
  				width[0] = m_restCommentWidth;
  				column[0] = 0;
  			}
  		}
  		else
  		{
  			// A tab counts as one space.
  			if (TAB.equals(word))
  				word = SPACE;
  			// if word is starting with a space
  			// but we are at beginning of line, ignore
  			if (column[0] != 0 || !SPACE.equals(word))
  			{
  				String string   = word;
  				String leftover = EMPTY_STRING;
  				String[] split = new String[2];
  				while (string.length() > 0)
  				{
  					// This is the room left on the current line; for example, width 76 and column
  					// 70 leave 6.
  					int possible = width[0] - column[0];
  					if (possible < 0)
  						possible = 0;
  					// With 6 left and width 76, a 7-character word fails the strict test but is
  					// not long enough to break (7 - 6 = 1 and 7 are both within 76). So fit is
  					// empty, and the else branch moves the word whole to the next line with column
  					// 7.
  					split(string, possible, width[0], split);
  					String fit = split[0];
  					leftover = split[1];
  					// Trace of a 100-character word with 6 left, width 76 and continuation width
  					// 70: 5 characters fit, then 69 more go on a new line, and the last 26 fit on
  					// a third line.
  					if (fit.length() > 0)
  					{
  						result.append(fit);
  						column[0] += fit.length();
  						if (leftover.length() > 0)
  						{
  							// split, add new line
  							addEOL(result, indent, pad, terminator);
  							width[0] = m_restCommentWidth;
  							column[0] = 0;
  						}
  						string = leftover;
  					}
  					else
  					{
  						// A word that does not fit goes whole onto a fresh line, even if longer
  						// than the width. The column becomes its length.
  						addEOL(result, indent, pad, terminator);
  						width[0] = m_restCommentWidth;
  						// doesn't fit in empty line
  						result.append(leftover);
  						// The column becomes the word's length, so the next token's room is
  						// measured from after it.
  						column[0] = leftover.length();
  						string = EMPTY_STRING;
  					}
  				}
  			}
  		}
  	}

  	private void split(String string, int firstSegment, int secondSegment, String[] split)
  	{
  		int length = string.length();
  		// The test is strict: a word exactly as long as the room left is not placed here. Room 10
  		// with a 10-character word falls to the branches below.
  		if (length < firstSegment)
  		{
  			// can fit in the first segment
  			split[0] = string;
  			split[1] = EMPTY_STRING;
  		}
  		else if (firstSegment != 0 && ((length - firstSegment) > secondSegment || length > secondSegment))
  		{
  			// too long for a new line too, break the word here
  			split[0] = string.substring(0, firstSegment - 1);
  			// Breaking one short of the room leaves the last column of the line unused.
  			split[1] = string.substring(firstSegment - 1);
  		}
  		else
  		{
  			// can't fit, start new line
  			split[0] = EMPTY_STRING;
  			// This branch is also reached when firstSegment is 0, so nothing is ever placed on a
  			// line that has no room.
  			split[1] = string;
  		}
  	}

  	/**
  	 * Example: pad("12", 5) gives "12   ". When len is at most the text's length, the text comes
  	 * back unchanged.
  	 */
  	private String pad(String inS, int len)
  	{
  		int size = inS.length();
  		StringBuffer result = new StringBuffer(inS);
  		for (int i = 0; i < len - size; i++)
  			result.append(SPACE);
  		return result.toString();
  	}


  	//====== XML methods ======

  	public String getXMLString()
  	{
  		String terminator = "\n";
  		StringBuffer xml = new StringBuffer();
  		xml.append("<logline>" + terminator);
  		xml.append(getXmlBody(terminator));
  		xml.append("</logline>");
  		return xml.toString();
  	}

  	/**
  	 * Shared with HistoryLine, which wraps the same six elements in its own tag; each element sits
  	 * on its own line, indented by eight spaces.
  	 */
  	protected String getXmlBody(String terminator)
  	{
  		String prefix = "        ";
  		StringBuffer xml = new StringBuffer();

  		xml.append(prefix);
  		xml.append("<version>");
  		xml.append(Integer.toString(m_Version));
  		xml.append("</version>" + terminator);

  		xml.append(prefix);
  		xml.append("<view>");
  		// Text fields are escaped, while the version is written as a plain number.
  		XMLUtils.writeEscaped(m_ViewName, xml);
  		xml.append("</view>" + terminator);

  		xml.append(prefix);
  		xml.append("<dotnotation>");
  		XMLUtils.writeEscaped(m_Dot, xml);
  		xml.append("</dotnotation>" + terminator);

  		xml.append(prefix);
  		xml.append("<date>");
  		// The XML date is always ISO 8601, whatever the UTC setting used for formatting.
  		XMLUtils.writeEscaped(m_Date.toISO8601String(), xml);
  		xml.append("</date>" + terminator);

  		xml.append(prefix);
  		xml.append("<author>");
  		XMLUtils.writeEscaped(m_Author, xml);
  		xml.append("</author>" + terminator);

  		xml.append(prefix);
  		xml.append("<comment>");
  		XMLUtils.writeEscaped(m_Comment, xml);
  		xml.append("</comment>" + terminator);

  		return xml.toString();
  	}

  }

  /**
   * A line of the history keyword, formatted like a log line.
   */
  public static final class HistoryLine extends LogLine
  {
  	///////////////////////////////////////////////////////////////////////////
  	//
  	// Public methods
  	//
  	///////////////////////////////////////////////////////////////////////////

  	public String format(String cut, String alt)
  	{
  		// cut becomes LogLine's prefix and alt its terminator. useUTC is fixed to true, so history
  		// dates are always UTC.
  		return super.format(cut, alt, true);
  	}

  	/**
  	 * Render the entire keyword as XML.
  	 */
  	public String getXMLString()
  	{
  		StringBuffer xml = new StringBuffer();
  		String eol = "\n";
  		// Begin the line element.
  		xml.append("<historyline>" + eol);
  		// Append the common components between log and history lines.
  		xml.append(this.getXmlBody(eol));
  		// End the line element.
  		xml.append("</historyline>");
  		return xml.toString();
  	}

  }
}
