/*
 * Reads server log files line by line and turns recognised lines into logon/logoff,
 * client-connection and error records, then folds them into per-user, per-workstation, per-client,
 * per-SDK, per-Java and per-OS maps and into public time arrays. The first line of each file must
 * carry the English boot-log banner; it selects the regex set and supplies the earliest start
 * date. A connection line raises a flag so the following line is read as its client-details line.
 * readEntries gathers records into local lists and only after reading calls the process methods,
 * which sort by time and fill the maps and arrays. The maps, arrays, counters and start/stop dates
 * are shared instance state, replaced by each readEntries run.
 */
package com.borland.cylavan.utilities.logparser;

import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.utilities.logparser.mapping.Client;
import com.borland.cylavan.utilities.logparser.mapping.ClientMap;
import com.borland.cylavan.utilities.logparser.mapping.Java;
import com.borland.cylavan.utilities.logparser.mapping.JavaMap;
import com.borland.cylavan.utilities.logparser.mapping.OS;
import com.borland.cylavan.utilities.logparser.mapping.OSMap;
import com.borland.cylavan.utilities.logparser.mapping.Sdk;
import com.borland.cylavan.utilities.logparser.mapping.SdkMap;
import com.borland.cylavan.utilities.logparser.mapping.ServerLogString;
import com.borland.cylavan.utilities.logparser.mapping.ServerLogString_PT;
import com.borland.cylavan.utilities.logparser.mapping.UserMap;
import com.borland.cylavan.utilities.logparser.mapping.Workstation;
import com.borland.cylavan.utilities.logparser.mapping.WorkstationMap;
import com.cylavan.Server;
import com.cylavan.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogParserLogic {

	protected final boolean DEBUG = false;
	/**
	 * Severity markers as they appear in a log line. Each is ten characters: a space, eight digits
	 * and a space. The digits carry the same codes as the Errors enum. RemoveLogNumbers searches
	 * for them to find where the timestamp starts.
	 */
	protected static final String NO_ERROR = " 00000001 ";
	protected static final String ADVISORY_ERROR = " 00000002 ";
	protected static final String WARNING_ERROR = " 00000004 ";
	protected static final String SEVERE_ERROR = " 00000008 ";
	/**
	 * Codes are powers of two matching the marker strings; ErrorEntry.getErrorType returns this
	 * code, and processErrorEntries uses it to break ties between entries with equal times.
	 */
	public static enum Errors { NO_ERROR (1), ADVISORY (2), WARNING(4), SEVERE(8); 
		private int code;
		
		private Errors(int c) {
			code = c;
		}
		public int getCode() {
			return code;
		}
	}
	/**
	 * Stored as both SDK and Java value when the details line matched only the non-Java client
	 * pattern, which has no groups for those fields.
	 */
	protected static final String WIN32 = "N/A - WIN32";
	private static final String NEWLINE = System.getProperty("line.separator"); //$NON-NLS-1$

	/**
	 * Aggregation maps filled by processlogonOffEntries and processConnectEntries; clear and the
	 * constructors replace them with empty maps.
	 */
	private UserMap users;
	private WorkstationMap workstations;
	private ClientMap clients;
	private SdkMap sdks;
	private JavaMap javas;
	private OSMap oss;
	/**
	 * Source of user accounts for license lookup; when null, LookupLicense returns an empty string
	 * and open sessions are not closed at the end of the log.
	 */
	private Server m_server = null;
	/**
	 * When true, sessions get the license text "nope" and logons still open at the end are counted
	 * but not recorded.
	 */
	private boolean m_ManualMode;
	/**
	 * Accounts fetched from the server on the first LookupLicense call and reused for every later
	 * lookup.
	 */
	private User[] m_userAccounts = null;
	
	/**
	 * Parallel arrays built by processCountEntries: darray[k] is the time of a logon/logoff event
	 * and larray[k] the running logged-on count recorded for it, ordered by time.
	 */
	public Date darray[];
	public int larray[];
	/**
	 * Times of advisory, warning and severe errors in ascending order, one array per severity,
	 * rebuilt by processErrorEntries.
	 */
	public Date advArray[];
	public Date warArray[];
	public Date sevArray[];
	/**
	 * Per-severity error counts, reset to zero at the start of each readEntries run.
	 */
	public int advCount;
	public int warCount;
	public int sevCount;
	/**
	 * Earliest boot-log timestamp seen on the first line of an accepted file; stopLogDate is the
	 * latest timestamp found on any parsed line and closes sessions still open at the end.
	 */
	public Date startLogDate;
	public Date stopLogDate;
	
	/**
	 * Regex set for the file being read; set to null by the multi-file readEntries while it skips
	 * a file whose first line lacks the English banner.
	 */
	ServerLogRegEx m_regexPatterns;
	
	/**
	 * First-line banners; group 1 captures the timestamp between the "001" field and the next
	 * double space. readEntries accepts a file only when the English form matches.
	 */
	private String StartingBootLog_EN =".*001  (.*)  .*Starting boot.*";
	private String StartingBootLog_PT =".*001  (.*)  .*Iniciando log de.*";
	private String StartingBootLog_FR =".*001  (.*)  .*D\u00e9but du journal*";
	
	// Formatter reused for dates read in in logfile.
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Builds empty maps but no regex set; readEntries creates the patterns before any line is
	 * parsed.
	 */
	public LogParserLogic( Server server, boolean ManualMode) {
		m_server = server;
		m_ManualMode = ManualMode;
		users = new UserMap();
		workstations = new WorkstationMap();
		clients = new ClientMap();
		sdks = new SdkMap();
		javas = new JavaMap();
		oss = new OSMap();
	}
	
	/**
	 * Leaves m_server null and m_ManualMode false, so license lookups yield an empty string and
	 * open sessions are left unclosed.
	 */
	public LogParserLogic( String absolutePath) {
		clear();
		// Use English as default.
		m_regexPatterns = new ServerLogRegEx("EN");
		
	}
	
	/**
	 * Resets only the six maps; the arrays, counters and start/stop dates keep their values until
	 * the next readEntries.
	 */
	public void clear() {
		users = new UserMap();
		workstations = new WorkstationMap();
		clients = new ClientMap();
		sdks = new SdkMap();
		javas = new JavaMap();
		oss = new OSMap();
	}
	
	/**
	 * Pairs the time of one logon/logoff event with the logged-on count computed right after that
	 * event in reading order.
	 */
	private static class TimeLogonOffEntry {
		// date (type Date)
		private Date date;
		// count (type int)
		private int kount;
		
		public Date getDate() {
			return date ;
		}
		
		public void setDate(Date date) {
			this.date = date;
		}
		
		public int getCount() { 
			return kount;
		}
		
		public void setCount (int kount) {
			this.kount = kount;
		}	
	}
	
	/**
	 * One parsed line from processLine: a logon or logoff, a dump, an inactivity logout or a
	 * server-shutdown logout. Only a logon line whose on/off word equals szOn has login set to
	 * true; readEntries and the comparator read that field directly.
	 */
	private static class LogonOffEntry {

		// SSID
		private String ssid;
		// name
		private String name;
		// login
		private boolean login;
		// workstation
		private String wstation;
		// time (type Date)
		private Date time;
		public String getSsid() {
			return ssid;
		}
		public void setSsid(String ssid) {
			this.ssid = ssid;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setLogin(boolean login) {
			this.login = login;
		}
		public String getWorkstation() {
			return wstation;
		}
		public void setWorkstation(String wstation) {
			this.wstation = wstation;
		}
		public Date getTime() {
			return time;
		}
		public void setTime(Date time) {
			this.time = time;
		}
		public String toString() {
			return "Entry [" + (login ? "login" : "logout") + "; " + time + "; CID:" + ssid + "; " + name + "; " + wstation + "; ]";
		}
	}
	
	/**
	 * A connection line combined with the client-details line that follows it; the time,
	 * workstation and id come from the connection line, the client, SDK, Java and OS from the
	 * details line.
	 */
	private static class ConnectEntry {

		private Date time;
		// SSID
		private String ssid;
		// client
		private String client;
		// sdk
		private String sdk;
		// os
		private String os;
		//java
		private String java;
		// workstation
		private String ws;

		
		public String getSsid() {
			return ssid;
		}
		public void setSsid(String ssid) {
			this.ssid = ssid;
		}
		public String getWorkstation() {
			return ws;
		}
		public void setWorkstation(String ws) {
			this.ws = ws;
		}
		public String getClient() {
			return client;
		}
		public void setClient(String client) {
			this.client = client;
		}
		public String getSDK() {
			return sdk;
		}
		public void setSDK(String sdk) {
			this.sdk = sdk;
		}
		public String getJava() {
			return java;
		}
		public void setJava(String java) {
			this.java = java;
		}		
		public String getOS() {
			return os;
		}
		public void setOS(String os) {
			this.os = os;
		}
		public Date getTime() {
			return time;
		}
		public void setTime(Date time) {
			this.time = time;
		}
		public String toString() {
			return "Client Entry [" + time + "; CID:" + ssid + "; " + ws + "; " + client + "; " + "]";
		}
	}
	
	/**
	 * Only the time, type and first message are filled in by processErrors.
	 */
	private static class ErrorEntry {
		// time (type Date)
		private Date time;
		// Type (Enum)
		private Errors errtype;
		private String errmsg1;
		private String errmsg2;
		private String errmsg3;
		private String errmsg4;
		private String errmsg5;
		
		public Date getTime() {
			return time;
		}
		public void setTime(Date time) {
			this.time = time;
		}
		/**
		 * Returns the numeric code of the type; processErrors always sets a type before returning
		 * an entry.
		 */
		public int getErrorType() {
			return errtype.getCode();
		}
		public void setErrorType(Errors errtype) {
			this.errtype = errtype;
		}
		public String getMessage1() {
			return errmsg1;
		}
		public void setMessage1(String errmsg1) {
			this.errmsg1 = errmsg1;
		}

		public String toString() {
			return "ERROR [" + errtype + ": " + errmsg1 + " @ " + time + "]";
		}
	}

	/**
	 * Compiles every log pattern from the strings of a ServerLogString for one language. "PT"
	 * selects the Portuguese strings, and any other value falls back to the default strings.
	 * Inner, non-static class because processLine also reads szOn and szDueTo through
	 * m_LogStrings.
	 */
	private class ServerLogRegEx {
		// Regex definitions
		private ServerLogString m_LogStrings = null;
		private Pattern regexStartShutdown;
		private Pattern regexShutdown;
		private Pattern regexLogOnOff;
		private Pattern regexLogOn;
		private Pattern regexLogOff;
		private Pattern regexInactive;
		public Pattern regexStartBootLog;
		private Pattern regexLogOffServerShutdown;
		private Pattern regexDumped;
		private Pattern regexConnection;
		private Pattern regexConnection12;
		private Pattern regexClientDetails;
		private Pattern regexClientDetails_NonJava;
		private Pattern regex002;
		private Pattern regex004;
		private Pattern regex008;
		private Pattern regexConfiguration;
		private Pattern regexConfiguration12;
		private Pattern regexDBConnPool;
		private Pattern regexDBDSN;
		private Pattern regexDBDSN12;
		private Pattern regexDBVersion12;
		private Pattern regexDBCollation12;
		private Pattern regexEndpoint;
		private Pattern regexLDAP;
		private Pattern regexTZ;
		private Pattern regexComponents;
		private Pattern regexFailedComponents;
		public Pattern regexNativeLicense;
		public Pattern regexNativeNamedCount;
		public Pattern regexEvalLicense;
		public Pattern regexFlexLicense;

		// Constructor
		ServerLogRegEx( String language ) {
			if (language == "EN" ) {
				{ m_LogStrings = new ServerLogString(); }
			}
			else if (language == "PT") {
				{ m_LogStrings = new ServerLogString_PT(language); }
			}
			else {
				m_LogStrings = new ServerLogString();
			}
			regexStartBootLog = Pattern.compile(m_LogStrings.szStartBootLog);
			regexStartShutdown = Pattern.compile(m_LogStrings.szStartShutdown);
			regexShutdown = Pattern.compile(m_LogStrings.szShutdown);
			regexLogOnOff = Pattern.compile(m_LogStrings.szLogOnOff);
			regexLogOn = Pattern.compile(m_LogStrings.szLogOn);
			regexLogOff = Pattern.compile(m_LogStrings.szLogOff);
			regexInactive = Pattern.compile(m_LogStrings.szInactive);
			regexLogOffServerShutdown = Pattern.compile(m_LogStrings.szLogOffServerShutdown);
			regexDumped = Pattern.compile(m_LogStrings.szDumped);
			regexConnection = Pattern.compile(m_LogStrings.szConnection);
			regexConnection12 = Pattern.compile(m_LogStrings.szConnection12);
			regexClientDetails = Pattern.compile(m_LogStrings.szClientDetails);
			regexClientDetails_NonJava = Pattern.compile(m_LogStrings.szClientDetails_NonJava);
			regex002 = Pattern.compile(m_LogStrings.sz002);
			regex004 = Pattern.compile(m_LogStrings.sz004);
			regex008 = Pattern.compile(m_LogStrings.sz008);
			regexConfiguration = Pattern.compile(m_LogStrings.szConfiguration);
			regexConfiguration12 = Pattern.compile(m_LogStrings.szConfiguration);
			regexDBConnPool = Pattern.compile(m_LogStrings.szDBConnPool);
			regexDBDSN = Pattern.compile(m_LogStrings.szDBDSN);
			regexDBDSN12 = Pattern.compile(m_LogStrings.szDBDSN12);
			regexDBVersion12 = Pattern.compile(m_LogStrings.szDBVersion12);
			regexDBCollation12 = Pattern.compile(m_LogStrings.szDBCollation12);
			regexEndpoint = Pattern.compile(m_LogStrings.szEndpoint);
			regexLDAP = Pattern.compile(m_LogStrings.szLDAP);
			regexTZ = Pattern.compile(m_LogStrings.szTZ);
			regexComponents = Pattern.compile(m_LogStrings.szComponents);
			regexFailedComponents = Pattern.compile(m_LogStrings.szFailedComponents);
			regexNativeLicense = Pattern.compile(m_LogStrings.szNativeLicense);
			regexNativeNamedCount = Pattern.compile(m_LogStrings.szNativeNamedCount);
			regexEvalLicense = Pattern.compile(m_LogStrings.szEvalLicense);
			regexFlexLicense = Pattern.compile(m_LogStrings.szFlexLicense);
		}
	};

	//Accessors for WorkstationMap 
	public List<Workstation> getWorkStationsSortedByTimeDec() {
		return workstations.getWorkStationsSortedByTimeDec();
	}
	public Workstation getWorkStation(String name) {
		return workstations.get(name);
	}

	//Accessors for UserMap

	public List<com.borland.cylavan.utilities.logparser.mapping.User> getUsersSortedByTimeDec() {
		return users.getUsersSortedByTimeDec();
	}
	public com.borland.cylavan.utilities.logparser.mapping.User getUser(String name) {
		return users.get(name);
	}


	//Accessors for ClientMap
	public List<Client> getClientsSortedByCount() {
		return clients.getClientsSortedByCount();
	}
	public Client getClient(String name) {
		return clients.get(name);
	}
	//Accessors for SDKMap
	public List<Sdk> getSDKSortedByCount() {
		return sdks.getSDKSortedByCount();
	}
	public Sdk getSDK(String name) {
		return sdks.get(name);
	}
	//Accessors for JavaMap
	public List<Java> getJavaSortedByCount() {
		return javas.getJavaSortedByCount();
	}
	public Java getJava(String name) {
		return javas.get(name);
	}
	//Accessors for OSMap
	public List<OS> getOSSortedByCount() {
		return oss.getOSSortedByCount();
	}
	public OS getOS(String name) {
		return oss.get(name);
	}

	/**
	 * Matches the first line of a file against the boot-log pattern, parses group 1 and keeps the
	 * earlier of that date and startLogDate. Non-matching lines and unparsable times leave
	 * startLogDate unchanged.
	 */
	private void FindEarliestStartDate(String line) {
		// Keeps the earliest boot log date seen so far
 		Matcher m = m_regexPatterns.regexStartBootLog.matcher(line);
 		Date tmpStartDate = null;

		if(!m.matches()) { return; }
		String time = "";
		if (m.matches() ) {
			time = m.group(1);
		} 
 		try {
			tmpStartDate = formatter.parse(time);	
		} catch (ParseException e) {
			System.err.println("Wrong time format: " + time + ":" + line);
			return;
		}
 		
 		// Check if any earlier dates
 		if (startLogDate == null & tmpStartDate != null ) {
 			startLogDate = tmpStartDate;
 			System.out.println("FindEarliestStartDate : Start date=" + tmpStartDate.toString());
			return;
 		}
 
		if (tmpStartDate.before(startLogDate)) {
			System.out.println("FindEarliestStartDate : earlier Start date=" + tmpStartDate.toString());
			startLogDate = tmpStartDate;
 		}
	}
	
	/**
	 * Extracts a line's timestamp: RemoveLogNumbers drops everything up to the severity marker,
	 * then the text before the first double space is parsed. For "<prefix> 00000004 T  message"
	 * this yields "T", parsed as yyyy-MM-dd HH:mm:ss. Returns null when there is no marker, no
	 * double space or no parsable time.
	 */
	private Date GetDateFromLogEntry(String line) {
		int cutTo;
		Date retDate = null;
		String temp = RemoveLogNumbers(line.trim()); 
		if ( temp != null) {
			cutTo = temp.indexOf("  ");
			if (cutTo == -1 ) { return null; }
			temp = temp.substring(0, cutTo);
			try {
				retDate = formatter.parse(temp);
			} catch (ParseException e) {
				System.err.println("Wrong time format: " + temp);
				return null;
			}
		} else { return null; }
		return retDate;
	}
	
	/**
	 * Returns null when none of the four markers is present. Otherwise it returns the trimmed text
	 * after the first marker found, testing the NO_ERROR marker first, then advisory, warning and
	 * severe, whatever their positions. The offset of 11 skips the 10-character marker plus one
	 * more character: a marker at index 20 keeps the text from index 31.
	 */
	private String RemoveLogNumbers (String inStr){
	    if ( !inStr.contains( NO_ERROR) && !inStr.contains( ADVISORY_ERROR) &&
	                 !inStr.contains( WARNING_ERROR) && !inStr.contains( SEVERE_ERROR)) return null;
		if( inStr.contains( NO_ERROR))
		        return inStr.substring(inStr.indexOf(NO_ERROR) + 11).trim();
		    else if(inStr.contains( ADVISORY_ERROR))
		        return inStr.substring(inStr.indexOf(ADVISORY_ERROR) + 11).trim();
		    else if(inStr.contains( WARNING_ERROR))
		        return inStr.substring(inStr.indexOf(WARNING_ERROR) + 11).trim();
		    else if(inStr.contains(SEVERE_ERROR))
		        return inStr.substring(inStr.indexOf(SEVERE_ERROR) + 11).trim();
		    return inStr;
	}

	// Returns the number of files whose log is not in English
	public int readEntries( File[] files, ProgressDialog progressDialog) {
		// Records from every accepted file go into these shared lists and are processed together
		// after the loop. A logon in one file can therefore pair with a logoff in another.
		BufferedReader in = null;
		ArrayList<LogonOffEntry> logonOffEntries = new ArrayList<LogonOffEntry>();
		ArrayList<ConnectEntry> connectEntries = new ArrayList<ConnectEntry>();
		ArrayList<TimeLogonOffEntry> timeVScount = new ArrayList<TimeLogonOffEntry>();
		ArrayList<ErrorEntry> advErrorEntries = new ArrayList<ErrorEntry>();
		ArrayList<ErrorEntry> warErrorEntries = new ArrayList<ErrorEntry>();
		ArrayList<ErrorEntry> sevErrorEntries = new ArrayList<ErrorEntry>();

		int loggedOnCount = 0;
		int i;
		long readLength;
		long totalLength;
		String line;
		Date dateOfLine = null;
		int nLanguageNotEnglish = 0;
		
		boolean bNeedNextLine=false;
		String client="";
		String sdk="";
		String java="";
		String os="";
		String workstation="";
		String clcid="";
		String connTime="";
		// Counters and date bounds start over on each call; the maps are not cleared here, so a
		// second call adds to what earlier calls recorded.
		advCount = 0;
		warCount = 0;
		sevCount = 0;
		startLogDate = null;
		stopLogDate = null;
		m_regexPatterns = new ServerLogRegEx("EN");
		
		for ( File file : files){
			try {
				in = new BufferedReader(new FileReader(file));
		        // Get length of file
				totalLength = file.length();
		        // Progress is 100 divided by the file size, times the characters read so far. For
		        // a 2000-byte file with 500 characters read, that is 0.05 * 500 = 25. Line
		        // terminators are not counted, so the bar reaches 100 only through the final
		        // adjustProgressBar call. For an empty file the loop body never runs.
		        double lengthPercent = 100.0 / totalLength;		        
		        readLength = 0;
		        i=0;
		        if ( progressDialog != null) {
			        progressDialog.setMessageText( file.getName(), true);		        	
			        progressDialog.adjustProgressBar( true, 0, 100);
			        progressDialog.repaint();
		        }
				// Log File to buffer
				while ((line = in.readLine()) != null) {
					readLength = readLength + line.length();
					i++;
					// Locate String to determine locale and feed entries to Regex patterns
					if ( i == 1){
						// Form regex from String
						Pattern start_EN = Pattern.compile(StartingBootLog_EN);
						Pattern start_PT = Pattern.compile(StartingBootLog_PT);
						Pattern start_FR = Pattern.compile(StartingBootLog_FR);
						
							if (start_EN.matcher( line).matches()) {
								m_regexPatterns = new ServerLogRegEx("EN");
								FindEarliestStartDate(line);
							}
							else {
								// A null regex set makes the check below skip every remaining line
								// of this file; the next file's first line sets the patterns
								// again.
								m_regexPatterns = null;
								nLanguageNotEnglish++;
								continue;
							}
					}
					if ( progressDialog != null) {
				        progressDialog.increaseProgress( true, (int)Math.round(lengthPercent * readLength));
				        progressDialog.repaint();
					}
					//Location ErrorCode/ Error Logging
					if( m_regexPatterns == null) { continue; }
					// stopLogDate only ever moves later, so after the loop it holds the latest
					// timestamp across all accepted files.
					dateOfLine = GetDateFromLogEntry(line);
					if (dateOfLine != null ) {
						if (stopLogDate == null & dateOfLine != null) { stopLogDate = dateOfLine; }
						if (stopLogDate != null & dateOfLine.after(stopLogDate)) {
							stopLogDate = dateOfLine;
						}
					}
					// The previous line was a connection line, so this line is read as its client
					// details. If neither details pattern matches, client, SDK, Java and OS keep
					// the values from the previous connection. An entry is still recorded, and it
					// has no time if connTime fails to parse.
					if (bNeedNextLine){
						Matcher o = m_regexPatterns.regexClientDetails.matcher(line);
						Matcher p = m_regexPatterns.regexClientDetails_NonJava.matcher(line);

						bNeedNextLine = false;
						if (o.matches())	{
							client = o.group(1);
							sdk = o.group(2);
							java = o.group(3);
							os = o.group(4);
						} else if (p.matches()) {
							client = p.group(1);
							sdk = WIN32;
							java = WIN32;
							os = p.group(2);
						}
						ConnectEntry clentry = new ConnectEntry();
						try {
							clentry.setTime(formatter.parse(connTime)); } catch (ParseException e) {
							System.err.println("Wrong time format: " + connTime);
						}
						clentry.setSsid(clcid);
						clentry.setWorkstation(workstation);
						clentry.setClient(client);
						clentry.setSDK(sdk);
						clentry.setJava(java);
						clentry.setOS(os);
						connectEntries.add(clentry);
					}
					// The two connection formats differ in which group holds the connection id:
					// group 3 for the first, group 5 for the second. A match raises the flag, so
					// the connection line itself skips logon and error parsing below.
					Matcher q = m_regexPatterns.regexConnection.matcher(line)
							, r = m_regexPatterns.regexConnection12.matcher(line);
					if (q.matches()){
						bNeedNextLine = true;
						connTime = q.group(1);
						workstation=q.group(2);
						clcid = q.group(3);
					} else if (r.matches()) {
						bNeedNextLine = true;
						connTime = r.group(1);
						workstation=r.group(2);
						clcid = r.group(5);
					} else if (!q.matches() && !r.matches()) { 
						bNeedNextLine = false; 
					}
					// Reached by every line that is not a connection line, including a details
					// line already consumed above. A logon raises the running count by one; any
					// other kind (logoff, dump, inactivity, shutdown) lowers it by one. Logon,
					// logon, logoff gives counts 1, 2, 1.
					if (!bNeedNextLine){
						LogonOffEntry entry = processLine(line);
						if (entry != null) {
							bNeedNextLine = false;
							TimeLogonOffEntry tloe = new TimeLogonOffEntry();
							logonOffEntries.add(entry);
							if (entry.login) {
								loggedOnCount++;
							} else {
								loggedOnCount--;
							}
							tloe.setDate(entry.time);
							tloe.setCount( loggedOnCount);
							timeVScount.add(tloe);
							continue;
						}
						bNeedNextLine = false;
						// Lines that are not session events are tried as errors. processErrors
						// never returns the NO_ERROR type, so every returned entry lands in one of
						// the three lists.
						ErrorEntry err = processErrors(line);
						if (err != null) {
							switch ( err.errtype){
							case ADVISORY: advErrorEntries.add(err); advCount++; break;
							case WARNING: warErrorEntries.add(err); warCount++; break;
							case SEVERE: sevErrorEntries.add(err); sevCount++; break;
							}
							continue;
						}
					}
				}
				// Shows the file as complete whatever the computed percentage reached.
				if ( progressDialog != null) {
					progressDialog.adjustProgressBar( true, 100, 100);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs once after all files, so sorting and session pairing work across the combined
		// records of every accepted file.
		processlogonOffEntries(logonOffEntries);
		processConnectEntries(connectEntries);
		processCountEntries( timeVScount);
	    processErrorEntries( advErrorEntries, Errors.ADVISORY);
	    processErrorEntries( warErrorEntries, Errors.WARNING);
	    processErrorEntries( sevErrorEntries, Errors.SEVERE);

		try {
			if (in != null) {
				in.close();
			}	} catch (IOException e) {
				e.printStackTrace();
			}
		return nLanguageNotEnglish;
	}

	/**
	 * Single-file variant. It returns 1 when the first line lacks the English banner, before any
	 * process method runs, so the maps and arrays keep their earlier contents. Otherwise it
	 * returns 0. Any exception during reading or processing is printed and the method still
	 * returns 0.
	 */
	public int readEntries( File file, ProgressDialog progressDialog) {
		String line;
		BufferedReader in = null;
		
		ArrayList<LogonOffEntry> logonOffEntries = new ArrayList<LogonOffEntry>();
		ArrayList<ConnectEntry> connectEntries = new ArrayList<ConnectEntry>();
		ArrayList<TimeLogonOffEntry> timeVScount = new ArrayList<TimeLogonOffEntry>();
		ArrayList<ErrorEntry> advErrorEntries = new ArrayList<ErrorEntry>();
		ArrayList<ErrorEntry> warErrorEntries = new ArrayList<ErrorEntry>();
		ArrayList<ErrorEntry> sevErrorEntries = new ArrayList<ErrorEntry>();
		ArrayList<ErrorEntry> errorEntries = new ArrayList<ErrorEntry>();
		
		int loggedOnCount = 0;
		int i;
		long readLength;
		long totalLength;
		Date dateOfLine = null;
		
		boolean bNeedNextLine=false;
		String client="";
		String sdk="";
		String java="";
		String os="";
		String workstation="";
		String clcid="";
		String connTime="";
		advCount = 0;
		warCount = 0;
		sevCount = 0;
		startLogDate = null;
		stopLogDate = null;
		
		try {
			in = new BufferedReader(new FileReader(file));
	        // Get length of file
			totalLength = file.length();
	        readLength = 0;
	        i=0;
			// Log File to buffer
	        while ((line = in.readLine()) != null) {
				readLength = readLength + line.length();
				// Same progress formula as the multi-file version, recomputed for every line.
				double lengthPercent = 100.0 / totalLength;
				i++;
				// Locate String to determine locale and feed entries to Regex patterns
				if ( i == 1){
					// Form regex from String
					Pattern start_EN = Pattern.compile(StartingBootLog_EN);
					if (start_EN.matcher( line).matches()) {
						m_regexPatterns = new ServerLogRegEx("EN");
						FindEarliestStartDate(line);
					}
					else {
						// Leaves with the counters and start/stop dates already reset by this
						// call.
						return 1; 
					}
				}
				if ( progressDialog != null) {
			        progressDialog.increaseProgress( true, (int)Math.round(lengthPercent * readLength));
			        progressDialog.repaint();
				}
				//Location ErrorCode/ Error Logging
				dateOfLine = GetDateFromLogEntry(line);
				if (dateOfLine != null ) {
					if (stopLogDate == null & dateOfLine != null) { stopLogDate = dateOfLine; }
					if (stopLogDate != null & dateOfLine.after(stopLogDate)) {
						stopLogDate = dateOfLine;
					}
				}
				if (bNeedNextLine){
					Matcher o = m_regexPatterns.regexClientDetails.matcher(line);
					Matcher p = m_regexPatterns.regexClientDetails_NonJava.matcher(line);
					
					bNeedNextLine = false;
					if (o.matches())	{
						client = o.group(1);
						sdk = o.group(2);
						java = o.group(3);
						os = o.group(4);
					} else if (p.matches()) {
						client = p.group(1);
						sdk = WIN32;
						java = WIN32;
						os = p.group(2);
					}
					ConnectEntry clentry = new ConnectEntry();
					try {
						clentry.setTime(formatter.parse(connTime)); } catch (ParseException e) {
						System.err.println("Wrong time format: " + connTime);
					}
					clentry.setSsid(clcid);
					clentry.setWorkstation(workstation);
					clentry.setClient(client);
					clentry.setSDK(sdk);
					clentry.setJava(java);
					clentry.setOS(os);
					connectEntries.add(clentry);
				}
				Matcher q = m_regexPatterns.regexConnection.matcher(line)
						, r = m_regexPatterns.regexConnection12.matcher(line);
				if (q.matches()){
					bNeedNextLine = true;
					connTime = q.group(1);
					workstation=q.group(2);
					clcid = q.group(3);
				} else if (r.matches()) {
					bNeedNextLine = true;
					connTime = r.group(1);
					workstation=r.group(2);
					clcid = r.group(5);
				} else if (!q.matches() && !r.matches()) { 
					bNeedNextLine = false; 
				}
				// Unlike the multi-file version, logon and error handling are split by else rather
				// than continue; errors also go into the combined errorEntries list.
				if (!bNeedNextLine){
					LogonOffEntry entry = processLine(line);
					if (entry != null) {
						bNeedNextLine = false;
						TimeLogonOffEntry tloe = new TimeLogonOffEntry();
						logonOffEntries.add(entry);
						if (entry.login) {
							loggedOnCount++;
						} else {
							loggedOnCount--;
						}
						tloe.setDate(entry.time);
						tloe.setCount( loggedOnCount);
						timeVScount.add(tloe);
					} else {
						bNeedNextLine = false;
						ErrorEntry err = processErrors(line);
						if (err != null) {
							errorEntries.add(err);
							switch ( err.errtype){
								case ADVISORY: advErrorEntries.add(err); advCount++; break;
								case WARNING: warErrorEntries.add(err); warCount++; break;
								case SEVERE: sevErrorEntries.add(err); sevCount++; break;
							}
						}
					}
				}
				if ( progressDialog != null) {
					progressDialog.adjustProgressBar( true, 100, 100);
				}
			}
			processlogonOffEntries(logonOffEntries);
			processConnectEntries(connectEntries);
			processCountEntries(timeVScount);
		    processErrorEntries( advErrorEntries, Errors.ADVISORY);
		    processErrorEntries( warErrorEntries, Errors.WARNING);
		    processErrorEntries( sevErrorEntries, Errors.SEVERE);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		try {
			if (in != null) {
				in.close();
			}	} catch (IOException e) {
				e.printStackTrace();
			}
		return(0);
}

	/**
	 * Tests the line against the logon/off, logoff, dump, inactivity and server-shutdown patterns,
	 * and returns null when none matches. The logoff pattern is matched twice, as l and mm. Fields
	 * come from the first applicable match in this priority: logon/off (unless shutdown also
	 * matched), dump, inactivity, shutdown. Returns null when the chosen time does not parse, so
	 * readEntries goes on to try the line as an error.
	 */
	private LogonOffEntry processLine(String line) {
		String time;
		boolean bLogonoff = false;
		boolean bDumped = false;
		boolean bInactive = false;
		boolean bShutdown = false;

		Matcher m = m_regexPatterns.regexLogOnOff.matcher(line),
				n = m_regexPatterns.regexDumped.matcher(line),
				o = m_regexPatterns.regexInactive.matcher(line),
				p = m_regexPatterns.regexLogOffServerShutdown.matcher(line),
				l = m_regexPatterns.regexLogOff.matcher(line),
				mm = m_regexPatterns.regexLogOff.matcher(line);

		bLogonoff = m.matches() | l.matches() | mm.matches();
		bDumped = n.matches();
		bInactive = o.matches();
		bShutdown = p.matches();
		
		if( !bLogonoff & !bDumped & !bInactive & !bShutdown) { return null; }
		
		LogonOffEntry entry = new LogonOffEntry();
		time = "";
		// The time is chosen by up to three blocks in turn. The block for l runs last and
		// overrides earlier choices whenever l, n, o or p matched.
		if (m.matches() || n.matches() || o.matches() || p.matches()) {
			time = ( ( bLogonoff & !bShutdown) ? m.group(1) : 
				     ( bDumped ? n.group(1) : 
				     ( bInactive ? o.group(1) : 
				     ( bShutdown ? p.group(1) : "?"))));
		}
		// Try and get english log strings patterns
		else if (mm.matches() || n.matches() || o.matches() || p.matches()) {
			time = ( ( bLogonoff & !bShutdown) ? mm.group(1) : 
				     ( bDumped ? n.group(1) : 
				     ( bInactive ? o.group(1) : 
				     ( bShutdown ? p.group(1) : "?"))));
		}
		if (l.matches() || n.matches() || o.matches() || p.matches()) {
			time = ( ( bLogonoff & !bShutdown) ? l.group(1) : 
				     ( bDumped ? n.group(1) : 
				     ( bInactive ? o.group(1) : 
				     ( bShutdown ? p.group(1) : "?"))));
		}
		try {
			entry.setTime(formatter.parse(time)); } catch (ParseException e) {
			System.err.println("Wrong time format: " + time); return null;
		}
		if (m.matches() || n.matches() || o.matches() || p.matches()) {
			entry.setName( 	( bLogonoff & !bShutdown) ? m.group(2) :
				     		( bDumped ? n.group(2) : 
				     		( bInactive ? o.group(2) :
				     		( bShutdown ? p.group(2) : "??"))));
			// Only the logon/off match can produce a logon; its group 3 is the on/off word,
			// compared with szOn ignoring case.
			entry.setLogin( ( bLogonoff & !bShutdown) ? m.group(3).equalsIgnoreCase(m_regexPatterns.m_LogStrings.szOn) 
					: false);
			String ws = ""; 
			// Group 4 may end with a reason introduced by szDueTo. The workstation keeps the text
			// before the last occurrence, minus one separating character. If szDueTo starts at
			// index 4 in "ABC " followed by the reason, the workstation is "ABC".
			if (bLogonoff) {
				String res = m.group(4).toString();
				if( res.lastIndexOf((m_regexPatterns.m_LogStrings.szDueTo)) != -1 ) {
					ws = res.substring(0, res.lastIndexOf((m_regexPatterns.m_LogStrings.szDueTo)) -1);
				} else {
					ws = m.group(4).toString();
				}
			}
			entry.setWorkstation(( bLogonoff & !bShutdown) ? ws : 
				     			( bDumped ? n.group(3) : 
				     			( bInactive ? o.group(3) : 
				     			( bShutdown ? p.group(3) : "???"))));
			entry.setSsid(( bLogonoff & !bShutdown) ? m.group(5) : 
				     		( bDumped ? n.group(4) : 
				     		( bInactive ? o.group(4) : 
				     		( bShutdown ? p.group(4) : "?????"))));
		}
		// Try to get English log patterns
		else if  (mm.matches() || n.matches() || o.matches() || p.matches()) {
			entry.setName( 	( bLogonoff & !bShutdown) ? mm.group(2) :
				     		( bDumped ? n.group(2) : 
				     		( bInactive ? o.group(2) :
				     		( bShutdown ? p.group(2) : "??"))));
			entry.setLogin( ( bLogonoff & !bShutdown) ? mm.group(3).equalsIgnoreCase(m_regexPatterns.m_LogStrings.szOn) 
					: false);
			entry.setWorkstation(( bLogonoff & !bShutdown) ? mm.group(3) : 
				     			( bDumped ? n.group(3) : 
				     			( bInactive ? o.group(3) : 
				     			( bShutdown ? p.group(3) : "???"))));
			entry.setSsid( 	( bLogonoff & !bShutdown) ? mm.group(4) : 
				     		( bDumped ? n.group(4) : 
				     		( bInactive ? o.group(4) : 
				     		( bShutdown ? p.group(4) : "?????"))));
		}

		return entry;
	}
	
	/**
	 * Matches the three severity patterns and takes the advisory match first, then warning, then
	 * severe. Group 1 gives the time and group 2 the message. Warning messages get an "Exception "
	 * prefix and severe ones an "Unexpected Condition: " prefix. Returns null when nothing matches
	 * or the time does not parse.
	 */
	private ErrorEntry processErrors(String line) {
		String time = null;
		Errors errorType = null;
   		Matcher o2 = m_regexPatterns.regex002.matcher(line),
   		 		o4 = m_regexPatterns.regex004.matcher(line),
   		 		o8 = m_regexPatterns.regex008.matcher(line);
   		
   		//Determine error codes
   		if(!o2.matches() & !o4.matches() & !o8.matches()) { return null; }
   		if(o2.matches()){ errorType = Errors.ADVISORY; } 
   		else if (o4.matches()) { errorType = Errors.WARNING; }
   		else if (o8.matches()) { errorType = Errors.SEVERE; }
   		else return null;

   		ErrorEntry entry = new ErrorEntry();
   		//Error match groups
		switch (errorType) {
			case ADVISORY: time = o2.group(1);
						   entry.setErrorType(Errors.ADVISORY);
						   entry.setMessage1(o2.group(2));
						   break;
			case WARNING: time = o4.group(1);
						  entry.setErrorType(Errors.WARNING);
						  entry.setMessage1("Exception " + o4.group(2));
						  break;
			case SEVERE: time = o8.group(1);
						 entry.setErrorType(Errors.SEVERE);
						 entry.setMessage1("Unexpected Condition: " + o8.group(2));
					 	 break;
		}
		//set error Entry
		try {
			entry.setTime( formatter.parse(time));
		} catch (ParseException e) {
			System.err.println("Wrong time format: " + time);
			return null;
		}
		return entry;
	}


	/**
	 * Sorts by time, then by type code, and copies the times into the array for bErrorType. The
	 * array is replaced on every call, so an empty list yields a zero-length array. readEntries
	 * passes only lists of a single type, so the type tie-break never reorders entries.
	 */
	private void processErrorEntries(ArrayList<ErrorEntry> errorEntries, Errors bErrorType) {
		Collections.sort( errorEntries, new Comparator<ErrorEntry>() {
			public int compare( ErrorEntry e1, ErrorEntry e2) {
				int tmp = e1.getTime().compareTo( e2.getTime());
				if (tmp != 0 ) return tmp;
				if (e1.getErrorType() < e2.getErrorType()){
					return -1;
				} else if (e1.getErrorType() > e2.getErrorType()){
					return 1;
				}
				return 0;
			}
		});
	
	
		switch (bErrorType){	
		case ADVISORY: advArray = new Date[errorEntries.size()]; break;
		case WARNING: warArray = new Date[errorEntries.size()]; break;
		case SEVERE: sevArray = new Date[errorEntries.size()]; break;
		}
		
		int ii = 0;
	
		for ( ErrorEntry entry : errorEntries) {
			Date time = entry.getTime();

				switch ( bErrorType){
				case ADVISORY:	advArray[ii] = time; 
								break;
				case WARNING:	warArray[ii] = time;
								break;
				case SEVERE:	sevArray[ii] = time;
								break;
				}
		ii = ii + 1;
	   	}
	}

	
	/**
	 * Sorts connect entries by time, then client, then id or workstation, and records each entry
	 * in the client, SDK, Java and OS maps through addSlot.
	 */
	private void processConnectEntries(ArrayList<ConnectEntry> connectEntries) {
		Collections.sort(connectEntries, new Comparator<ConnectEntry>() {
			public int compare(ConnectEntry e1, ConnectEntry e2) {
				int tmp = e1.getTime().compareTo( e2.getTime());
				if (tmp != 0 ) return tmp;
				tmp = e1.getClient().compareTo( e2.getClient());
				if (tmp != 0) return tmp;
				if (e1.ssid == e2.ssid) return e1.getSsid().compareTo( e2.getSsid());
				return e1.getWorkstation().compareTo( e2.getWorkstation());
			}
		});

		HashMap<String, HashMap<String, ConnectEntry>> cls = new HashMap<String, HashMap<String, ConnectEntry>>();

		int good = 0;
		for ( ConnectEntry entry : connectEntries) {
			String client = entry.getClient();
			String ssid = entry.getSsid();
			String ws = entry.getWorkstation();
			String sdk = entry.getSDK();
			String java = entry.getJava();
			String os = entry.getOS();

			if (!cls.containsKey( client)) { 
				cls.put( client, new HashMap<String, ConnectEntry>());
			}
			HashMap<String, ConnectEntry> map = cls.get( client);
			// Both branches make the same four addSlot calls, so every connect entry is recorded
			// once. The branch only decides whether this entry is the first one kept for its
			// client.
			if (map.containsKey( client)) {
				clients.addSlot( entry.getTime(), ws, ssid, client, sdk, java, os);
				sdks.addSlot( entry.getTime(), sdk, ssid);
				javas.addSlot( entry.getTime(), java, ssid);
				oss.addSlot( entry.getTime(), os, ssid);
			} else {
				//Add connect entry
				map.put( client, entry);
				clients.addSlot( entry.getTime(), ws, ssid, client, sdk, java, os);
				sdks.addSlot( entry.getTime(), sdk, ssid);
				javas.addSlot( entry.getTime(), java, ssid);
				oss.addSlot( entry.getTime(), os, ssid);
			}
			good++;
		}
	}

	
	
	/**
	 * Sorts session events by time, then name; at equal time and name a logon comes before a
	 * logoff, then ids decide. Events are then paired per user and connection id. A logon opens a
	 * session; the next non-logon event with the same id closes it into a user slot and a
	 * workstation slot. Example: logon id 7 at t1 and logoff id 7 at t2 give one slot from t1 to
	 * t2.
	 */
	private void processlogonOffEntries(ArrayList<LogonOffEntry> logonOffEntries) {
		Collections.sort(logonOffEntries, new Comparator<LogonOffEntry>() {
			public int compare(LogonOffEntry e1, LogonOffEntry e2) {
				int tmp = e1.getTime().compareTo( e2.getTime());
				if (tmp != 0 ) return tmp;
				tmp = e1.getName().compareTo( e2.getName());
				if (tmp != 0) return tmp;
				if (e1.login == e2.login) return e1.getSsid().compareTo( e2.getSsid());
				return e1.login ? -1 : 1;
			}
		});
		// <UserName> <SSID> <Time><Workstation>
		HashMap<String, HashMap<String, LogonOffEntry>> logons = new HashMap<String, HashMap<String, LogonOffEntry>>();

		int good = 0
		
		, duplicate = 0
		
		, without = 0
		
		, zero = 0;
		for ( LogonOffEntry entry : logonOffEntries) {
			String name = entry.getName();
			String ssid = entry.getSsid();
			String ws = entry.getWorkstation();

			if (!logons.containsKey( name)) { 
				logons.put( name, new HashMap<String, LogonOffEntry>());
			}
			HashMap<String, LogonOffEntry> map = logons.get( name);
			if (map.containsKey( ssid)) {
				LogonOffEntry stored = map.get( ssid);
				// A second logon with an id that is still open replaces the stored one; the
				// earlier logon is dropped without a slot.
				if( entry.login) {
					map.put( ssid, entry);
					duplicate++;
					continue;
				} else if( stored.getTime().compareTo( entry.getTime()) == 0) {
					zero++;
				} else {
					if( !m_ManualMode) {
						String license = LookupLicense(name);
						users.addSlot( name, license, stored.getTime(), entry.getTime(), ssid);
					} else {
						users.addSlot( name, "nope", stored.getTime(), entry.getTime(), ssid);
					}
					// The workstation slot uses the workstation read from the closing event, not
					// from the logon.
					workstations.addSlot( ws, stored.getTime(), entry.getTime(), ssid);
				}
				map.remove( ssid);
				good++;
			} else {
				// A close with no open logon for that user and id is counted and otherwise
				// ignored.
				if( entry.login) {
					map.put( ssid, entry);
				} else {
					without++;
				}
			}
		}
		int left = 0;

		// Logons never closed are closed at stopLogDate, but only with a server and outside manual
		// mode; otherwise they are only counted. The added closing entries are appended to the
		// already-sorted list after pairing is done.
		for ( HashMap<String, LogonOffEntry> map : logons.values()) {
			for ( LogonOffEntry entry : map.values()) {
				if( !m_ManualMode && m_server != null ) { 
					String license = LookupLicense(entry.getName());
					LogonOffEntry FakeEntry = new LogonOffEntry();

					FakeEntry.setName( entry.getName());
					FakeEntry.setSsid( entry.getSsid());
					FakeEntry.setWorkstation( entry.getWorkstation());
					FakeEntry.setTime( stopLogDate);
					FakeEntry.setLogin( false);
					logonOffEntries.add(FakeEntry);
					users.addSlot( entry.getName(), license, entry.getTime(), stopLogDate, entry.getSsid());
					workstations.addSlot( entry.getWorkstation(), entry.getTime(), stopLogDate, entry.getSsid());
				} else { 
					left++; 
				}				
			}
		}
	}

	/**
	 * Searches the cached accounts for an exact name match. Returns the named-license text for a
	 * fixed license, the concurrent text otherwise, and an empty string when no account matches,
	 * in manual mode or without a server.
	 */
	private String LookupLicense(String name) {
		String license = "";
		if (!m_ManualMode && m_server != null){
			if (m_userAccounts==null){
				m_userAccounts = m_server.getAdministration().getUsers();
			}
			for (User ua : m_userAccounts){
				if (ua.getName().equals(name)){
					if (ua.getHasFixedLicense()){
						license = Res.getString(Res.LOGPARSER_NAMED);
					} else {
						license = Res.getString(Res.LOGPARSER_CONCURRENT);
					}
					break; // User found, don't need to continue search
				}
			}
		}
		return(license);
		
	}
	/**
	 * Prints every account's name, license type and fixed-license flag to standard output,
	 * fetching the accounts anew instead of using the cache.
	 */
	private void TestUserLicense(){
		if (!m_ManualMode && m_server != null){
			User[] useracc = m_server.getAdministration().getUsers();
			for (User ua : useracc){
				System.out.println(" UA NAME: " + ua.getName() + " " + ua.getLicenseType() + " " + ua.getHasFixedLicense());
				if (ua.getHasFixedLicense()){
					System.out.println("\t\t<NAMED>");				
				}else{ System.out.println("\t\t<CONCURRENT>"); }
			}
		}
	}

	/**
	 * Sorts by time only. Collections.sort is stable, so events with equal times keep their
	 * reading order. The counts were computed in reading order before this sort. Both arrays are
	 * replaced with ones sized to the list: counts 1, 2, 1 give larray {1, 2, 1}.
	 */
	private void processCountEntries(ArrayList<TimeLogonOffEntry> timeVScount) {
		Collections.sort( timeVScount, new Comparator<TimeLogonOffEntry>() {
			public int compare( TimeLogonOffEntry e1, TimeLogonOffEntry e2) {
				int tmp = e1.getDate().compareTo( e2.getDate());
				if (tmp != 0 ) return tmp;
					return 0;
				}
			});
			
		int ii = 0;
		darray = new Date[timeVScount.size()];
		larray = new int[timeVScount.size()];
		
	
		for ( TimeLogonOffEntry entry : timeVScount) {
			Date time = entry.getDate();
			int kount = entry.getCount();

			darray[ii]= time;
			larray[ii] = kount;
			ii++;
			}		
	}

	/**
	 * Returns a new all-zero array as long as larray; larray is null until a readEntries run has
	 * reached processCountEntries, and then this call throws NullPointerException.
	 */
	public int[] trackLogonsTime() {
		int[] time = new int[larray.length];

		return(time);
	}
}
