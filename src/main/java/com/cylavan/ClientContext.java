package com.cylavan;


import com.borland.cylavan.impl.util.GUID;
import com.cylavan.util.Platform;

import com.borland.cylavan.impl._private_.XMLConfigParser;
import com.borland.cylavan.impl.util.XMLUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * ClientContext is a configuration object that represents the
 * associated Client with state. Like a container of ints and
 * strings if you will.
 */
public final class ClientContext
{
	/**
	 * m_eol holds an integer code (0 = CR, 1 = LF, 2 = CRLF), not the line-ending string; -1 means
	 * the platform ending was not recognized.
	 */
	private GUID m_wsid;
	private int m_eol;
	private boolean m_case;
	private String m_fileDelim;
	private String m_hostName;

	/**
	 * The Directory object overrides by name.
	 */
	private DirectoryOverrides m_overrides;

	/**
	 * "\r\n"
	 */
	public static final String EOL_CRLF = "\r\n";

	/**
	 * "\n"
	 */
	public static final String EOL_LF = "\n";

	/**
	 * "\r"
	 */
	public static final String EOL_CR = "\r";

	/**
	 * "\r\n"
	 */
	public static final String EOL_WINDOWS = "\r\n";

	/**
	 * "\n"
	 */
	public static final String EOL_UNIX = "\n";

	/**
	 * "\r"
	 */
	public static final String EOL_MAC = "\r";

	/**
	 * 0 = CR, 1 = LF, 2 = CRLF; anything else is rejected.
	 */
	public static String toEOL(int i)
	{
		// Inverse of toIntegerEOLConstant for 0 to 2; its -1 result, or any other value, throws
		// here.
		if (i == 0)
			return EOL_MAC;
		else if (i == 1)
			return EOL_UNIX;
		else if (i == 2)
			return EOL_WINDOWS;
		else
			throw new IllegalArgumentException(Res.formatKey("UNSUPPORTED_EOL_FMT", new Object[]{new Integer(i)}));
	}

	/**
	 * Create a ClientContext initialized to the values of
	 * the current platform.
	 */
	public ClientContext()
	{
		// If the platform line ending is none of CR, LF or CRLF, the stored code is -1, which
		// toEOL later rejects.
		this(
				Platform.getWorkStationID(),
				Platform.getMachineName(),
				toIntegerEOLConstant(Platform.getEOL()),
				Platform.getCaseSensitiveFileNames(),
				Platform.getFilePathDelimiter(),
				new DirectoryOverrides());

		// Runs only after this(...) has set m_overrides, because getDirectoryOverrides reads that
		// field.
		try
		{
			getDirectoryOverrides().loadDefault();
		}
		catch (IOException e)
		{
			// A checked IOException becomes an unchecked SDKRuntimeException whose message names
			// the file that failed to load.
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_LOADING_INI_FILE_FMT",
					Res.formatKey("ERROR_LOADING_INI_FILE_FMT", new Object[]{getDirectoryOverrides().getSourceFile().getPath()}), e);
		}
	}

	/**
	 * Create a ClientContext initialized to the values of
	 * the current platform.
	 *
	 * @param guid The GUID of this Client, if NULL then
	 * the platform's workstation ID is used
	 */
	public ClientContext(GUID guid)
	{
		// Same as the no-argument constructor, except a non-null guid replaces the platform
		// workstation ID.
		this(
				guid == null ? Platform.getWorkStationID() : guid,
				Platform.getMachineName(),
				toIntegerEOLConstant(Platform.getEOL()),
				Platform.getCaseSensitiveFileNames(),
				Platform.getFilePathDelimiter(),
				new DirectoryOverrides());

		try
		{
			getDirectoryOverrides().loadDefault();
		}
		catch (IOException e)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_LOADING_INI_FILE_FMT",
					Res.formatKey("ERROR_LOADING_INI_FILE_FMT", new Object[]{getDirectoryOverrides().getSourceFile().getPath()}), e);
		}
	}

	/**
	 * Create a new ClientContext.
	 */
	public ClientContext(GUID wsid, String hostName, int eol, boolean caseSensitiveFileNames,
											 String pathDelimiter, DirectoryOverrides overrides)
	{
		// Nothing is checked: eol may be any int and overrides may be null, and loadDefault is not
		// called here.
		m_wsid = wsid;
		m_eol = eol;
		m_case = caseSensitiveFileNames;
		m_fileDelim = pathDelimiter;
		m_hostName = hostName;
		m_overrides = overrides;
	}

	public GUID getWorkStationID()
	{
		return m_wsid;
	}

	public String getHostName()
	{
		return m_hostName;
	}

	/**
	 * The line ending for text files (CR, LF or CRLF); UNKNOWN when none is set.
	 */
	public Platform.EOL getEOL()
	{
		for (int i = 0; i < Platform.EOL.ALL.length; i++)
			if (Platform.EOL.ALL[i].getID() == m_eol)
				return Platform.EOL.ALL[i];
		return Platform.EOL.UNKNOWN;
	}

	/**
	 * One of the EOL constants (0 = CR, 1 = LF, 2 = CRLF).
	 */
	public void setEOL(int eol)
	{
		// Not validated; a value outside 0 to 2 only fails once it reaches toEOL.
		m_eol = eol;
	}

	public void setEOL(Platform.EOL eol)
	{
		setEOL(eol.getID());
	}

	public boolean getCaseSensitiveFileNames()
	{
		return m_case;
	}

	public void setCaseSensitiveFileNames(boolean b)
	{
		m_case = b;
	}

	/**
	 * The path separator {@link Platform#getFilePathDelim()}.
	 */
	public String getFilePathDelimiter()
	{
		return m_fileDelim;
	}

	/**
	 * @see DirectoryOverrides
	 */
	public DirectoryOverrides getDirectoryOverrides()
	{
		return m_overrides;
	}

	/**
	 * 0 = CR<br/>
	 * 1 = LF<br/>
	 * 2 = CRLF<br/>
	 *
	 * If the value of otherEOL does not match
	 * one of these line endings
	 * then -1 is returned, which represents an
	 * invalid value for an EOL.
	 */
	static int toIntegerEOLConstant(String otherEOL)
	{
		// Exact string matches, so "\r\n" gives 2, not 1 or 0. A null argument throws
		// NullPointerException.
		if (otherEOL.equals(EOL_LF))
			return 1;
		else if (otherEOL.equals(EOL_CRLF))
			return 2;
		else if (otherEOL.equals(EOL_CR))
			return 0;
		else
			return -1;
	}

	/**
	 * The overrides the client configuration sets for one view or folder: working path, line
	 * ending, case sensitivity and visibility. A path, EOL or case override counts only while it
	 * is enabled.
	 */
	public static final class OverrideProperties
	{
		private String m_path = null;
		private boolean m_pathEnabled = false;
		private String m_eol = null;
		private boolean m_eolEnabled = false;
		private boolean m_caseSensitive = false;
		private boolean m_caseSensitiveEnabled = false;
		private boolean m_visible = true;

		OverrideProperties()
		{
		}

		public boolean getHasPathOverride()
		{
			return m_pathEnabled && m_path != null;
		}

		public String getPathOverride()
		{
			return getHasPathOverride() ? m_path : null;
		}

		public boolean getHasEOLOverride()
		{
			return m_eolEnabled && m_eol != null;
		}

		public String getEOLOverride()
		{
			return getHasEOLOverride() ? m_eol : null;
		}

		public boolean getHasCaseSensitivityOverride()
		{
			return m_caseSensitiveEnabled;
		}

		boolean getCaseSensitivityOverride()
		{
			return getHasCaseSensitivityOverride() ? m_caseSensitive : false;
		}

		public boolean getVisibleOverride()
		{
			return m_visible;
		}
	}

	/**
	 * The local path, end-of-line, case and visibility overrides of views and folders, read from
	 * the client configuration file (XML, or INI lines "Project Component::<prefix><server
	 * repository id>\<view or item id>\<option>=<value>").
	 */
	public static final class DirectoryOverrides
	{
		private static final String PROJECT_COMPONENT = "Project Component";
		private static final String VIEW_PREFIX = "ViewWorkingFolderOverrides\\";
		private static final String FOLDER_PREFIX = "WorkingFolderOverrides\\";
		private static final String FOLDER_EOL_PREFIX = "FolderEOLOverrides\\";
		private static final String FOLDER_CASE_PREFIX = "FolderCaseOverrides\\";
		private static final String FOLDER_VISIBLE_PREFIX = "FolderVisibleOverrides\\";
		private static final String[] PREFIXES = { FOLDER_PREFIX, FOLDER_EOL_PREFIX, FOLDER_CASE_PREFIX, FOLDER_VISIBLE_PREFIX };

		/** server repository id (lower case) -> Hashtable of id (Integer) -> OverrideProperties */
		private final Hashtable m_serverToViewMap = new Hashtable(100, 0.75f);
		private final Hashtable m_serverToFolderMap = new Hashtable(100, 0.75f);
		private java.io.File m_sourceFile = null;
		private long m_lastModified = 0;

		public java.io.File getSourceFile()
		{
			return m_sourceFile;
		}

		public void loadDefault() throws IOException
		{
			load(ConfigFiles.getCylaVanINI());
		}

		public void load(java.io.File sourceFile) throws IOException
		{
			// The file is recorded even when it does not exist yet, with timestamp 0, so
			// reloadIfNeeded picks it up once it appears.
			m_sourceFile = sourceFile;
			m_lastModified = 0;
			if (sourceFile == null || !sourceFile.exists())
				return;
			m_serverToViewMap.clear();
			m_serverToFolderMap.clear();
			m_lastModified = sourceFile.lastModified();
			if (XMLUtils.isXML(sourceFile)) {
				new XMLConfigParser() {
					public void handleOption(String component, String name, String value) {
						if (component.equals(PROJECT_COMPONENT))
							addOption(name, value);
					}
				}.load(sourceFile);
				return;
			}
			BufferedReader r = new BufferedReader(new FileReader(sourceFile));
			try {
				String key = PROJECT_COMPONENT + "::";
				for (String line = r.readLine(); line != null; line = r.readLine()) {
					int idx = line.indexOf('=');
					if (line.startsWith(key) && idx > key.length())
						addOption(line.substring(key.length(), idx), line.substring(idx + 1));
				}
			}
			finally {
				r.close();
			}
		}

		public void reload() throws IOException
		{
			if (m_sourceFile != null)
				load(m_sourceFile);
		}

		public void reloadIfNeeded() throws IOException
		{
			if (m_sourceFile != null && m_sourceFile.exists() && m_sourceFile.lastModified() != m_lastModified)
				reload();
		}

		public OverrideProperties getFolderOverrideProperties(Folder folder)
		{
			if (folder == null || folder.getServer() == null)
				return null;
			return find(m_serverToFolderMap, folder.getServer().getRepositoryID(), folder.getItemID());
		}

		public OverrideProperties getViewOverrideProperties(View view)
		{
			if (view == null || view.getServer() == null)
				return null;
			return find(m_serverToViewMap, view.getServer().getRepositoryID(), view.getID());
		}

		private static OverrideProperties find(Hashtable map, GUID serverRepoID, int id)
		{
			Hashtable ids = (Hashtable) map.get(serverRepoID.toString().toLowerCase());
			return ids == null ? null : (OverrideProperties) ids.get(Integer.valueOf(id));
		}

		/**
		 * name is "<prefix><server repository id>\<id>\<option>"; unknown prefixes, options and
		 * malformed keys are ignored.
		 */
		private void addOption(String name, String value)
		{
			int category;
			String key;
			if (name.startsWith(VIEW_PREFIX)) {
				category = -1;
				key = name.substring(VIEW_PREFIX.length());
			}
			else {
				for (category = 0; category < PREFIXES.length && !name.startsWith(PREFIXES[category]); category++)
					;
				if (category == PREFIXES.length)
					return;
				key = name.substring(PREFIXES[category].length());
			}
			StringTokenizer st = new StringTokenizer(key, "\\");
			if (st.countTokens() != 3)
				return;
			String server = st.nextToken().toLowerCase();
			int id;
			try {
				id = Integer.parseInt(st.nextToken());
			}
			catch (NumberFormatException nfe) {
				return;
			}
			String option = st.nextToken().toLowerCase();
			Hashtable map = (category == -1) ? m_serverToViewMap : m_serverToFolderMap;
			Hashtable ids = (Hashtable) map.get(server);
			if (ids == null) {
				ids = new Hashtable(200, 0.75f);
				map.put(server, ids);
			}
			OverrideProperties p = (OverrideProperties) ids.get(Integer.valueOf(id));
			if (p == null) {
				p = new OverrideProperties();
				ids.put(Integer.valueOf(id), p);
			}
			boolean enable = option.equals("enable");
			// Only "0" after trimming is false.
			boolean isTrue = !value.trim().equals("0");
			switch (category) {
			case -1:
			case 0:
				if (option.equals("path")) p.m_path = value;
				else if (enable) p.m_pathEnabled = isTrue;
				break;
			case 1:
				// "0" is CRLF, "1" LF, "2" CR; other values give no EOL.
				if (option.equals("eol")) p.m_eol = value.trim().equals("0") ? EOL_CRLF : value.trim().equals("1") ? EOL_LF : value.trim().equals("2") ? EOL_CR : null;
				else if (enable) p.m_eolEnabled = isTrue;
				break;
			case 2:
				if (option.equals("preserve")) p.m_caseSensitive = isTrue;
				else if (enable) p.m_caseSensitiveEnabled = isTrue;
				break;
			default:
				if (option.equals("visible")) p.m_visible = isTrue;
			}
		}
	}
}
