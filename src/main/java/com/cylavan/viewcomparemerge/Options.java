package com.cylavan.viewcomparemerge;

import com.cylavan.ChangeRequest;
import com.cylavan.CheckinOptions;
import com.cylavan.CheckoutOptions;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Requirement;
import com.cylavan.Task;
import com.cylavan.Topic;

import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * View comparison and merge options.
 */
public class Options
{
	/**
	 * Free-form string properties set by clients, saved Base64 encoded in the F section.
	 */
	private final Properties m_properties = new Properties();
	
	private static final String TRANSACTIONS_ENABLED = "TransactionsEnabled";
	private static final String AUTO_MERGE_FILES = "AutoMergeFiles";
	private static final String AUTO_MERGE_PROPERTIES = "AutoMergeProperties";
	private static final String BREAK_LOCKS_AUTOMATICALLY = "BreakLocksAutomatically";
	private static final String MATCH_FILES_BY_FILE_NAME = "MatchFilesByName";
	private static final String IGNORE_MERGE_POINTS = "IgnoreMergePoints";
	private static final String LOCK_SOURCE_FOR_DIFFERENCE = "LockSourceForDifference";
	private static final String LOCK_TARGET_FOR_DIFFERENCE = "LockTargetForDifference";
	private static final String TREAT_FILE_NAMES_AS_CASE_SENSITIVE = "TreatFileNamesAsCaseSensitive";
	private static final String VERBOSE_DIFFERENCES = "VerboseDifferences";
	private static final String FIX_FLOATING_CHILD_SHARES = "FixFloatingChildShares";
	private static final String VERBOSE_PROCESS_LINKS = "VerboseProcessLinks";
	private static final String CHECK_TARGET_FOLDERS_FOR_FLOATING_SHARES = "CheckTargetFoldersForFloatingShares";
	/**
	 * Written as the E attribute when an override has no action.
	 */
	private static final String EMPTY = "";
	private boolean m_bTransactionsEnabled = true;
	private boolean m_autoMergeFiles = true;
	private boolean m_autoMergeProperties = true;
	private boolean m_breakLocksAutomatically = false; 
	private boolean m_matchFilesByFileName = true;
	private boolean m_ignoreMergePoints = false;
	private boolean m_lockSourceForDifference = false;
	private boolean m_lockTargetForDifference = true;
	private boolean m_treatFileNamesAsCaseSensitive = false;
	/**
	 * Holds type names such as "File" whose differences are reported verbosely. No name appears
	 * twice.
	 */
	private Vector m_verboseDifferenceTypeNames = new Vector();
	private boolean m_bFixFloatingChildShares = false;
	private boolean m_bVerboseProcessLinks = true;
	private boolean m_bCheckTargetFoldersForFloatingShares = true;

	private static final String TRUE = "true";
	private static final String FALSE = "false";
	private static final String CATEGORY = "ViewCompareMerge::";
	private static final String OPTION_ELEMENT = "A";
	private static final String BOOLEAN_VALUED_ELEMENT = "B";
	private static final String ACTION_OVERRIDES_ELEMENT = "C";
	private static final String ACTION_OVERRIDE_ELEMENT = "D";
	private static final String MERGE_ACTION_ELEMENT = "E";
	private static final String APPLICATION_PROPERTIES_ELEMENT = "F";
	/**
	 * Tag of the match-state child inside each D element. It is package-visible.
	 */
	static final String matchState = "G";
	
	/**
	 * State overrides for item differences
	 */
	private final Vector m_actionOverrides = new Vector();
	private final Vector m_excludedFromMerge = new Vector();
	private boolean m_findNotInViewFolders = false;
	// Check-in and check-out options of the session's managers; null keeps the managers' own.
	private CheckinOptions m_checkinOptions = null;
	private CheckoutOptions m_checkoutOptions = null;

	/**
	 * Create a mutable instance of Options with default settings.
	 */
	public Options()
	{ }

	/**
	 * Create a mutable instance of Options with settings copied from <i>options</i>.
	 */
	public Options(Options options)
	{
		if (options == null)
			throw new IllegalArgumentException();
		m_bTransactionsEnabled = options.m_bTransactionsEnabled;
		m_autoMergeFiles = options.m_autoMergeFiles;
		m_autoMergeProperties = options.m_autoMergeProperties;
		m_breakLocksAutomatically = options.m_breakLocksAutomatically;
		m_matchFilesByFileName = options.m_matchFilesByFileName;
		m_ignoreMergePoints = options.m_ignoreMergePoints;
		m_lockSourceForDifference = options.m_lockSourceForDifference;
		m_lockTargetForDifference = options.m_lockTargetForDifference;
		m_treatFileNamesAsCaseSensitive = options.m_treatFileNamesAsCaseSensitive;
		m_bFixFloatingChildShares = options.m_bFixFloatingChildShares;
		m_bVerboseProcessLinks = options.m_bVerboseProcessLinks;
		m_bCheckTargetFoldersForFloatingShares = options.m_bCheckTargetFoldersForFloatingShares;
		for (Enumeration e=options.m_verboseDifferenceTypeNames.elements(); e.hasMoreElements();)
			m_verboseDifferenceTypeNames.addElement(e.nextElement());
		m_actionOverrides.addAll(options.m_actionOverrides);
		m_excludedFromMerge.addAll(options.m_excludedFromMerge);
		
		// Copying through setProperty fills this instance's own table, so later changes to either
		// object's properties do not affect the other.
		String[] names = options.getPropertyNames();
		for (int i = 0; i < names.length; i++)
			this.setProperty(names[i], options.getProperty(names[i]));
	}

	/**
	 * Return view compare and merge options from the local workstation.
	 * If the workstation settings cannot be read, default settings are returned.
	 */
	public static Options getWorkstationDefault()
	{
		Options options = new Options();
		// Passing null makes loadWorkstationSettings fetch the default client options itself.
		options.loadWorkstationSettings(null);
		return options;
	}

	private void loadWorkstationSettings(CylaVanClientOptions options)
	{
		if(options == null)
		{
			try
			{
				options = CylaVanClientOptions.getDefault();
			}
			catch(IOException error)
			{
				// If the workstation options cannot be read, every setting keeps its default.
				return;
			}
		}
		// The current field value is passed as the default, so a key absent from the workstation
		// keeps the built-in default. A stored value counts as true only if it equals "true"
		// exactly, so "TRUE" reads as false.
		m_bTransactionsEnabled = options.getOption(CATEGORY+TRANSACTIONS_ENABLED, m_bTransactionsEnabled?TRUE:FALSE).equals(TRUE);
		m_autoMergeFiles = options.getOption(CATEGORY+AUTO_MERGE_FILES, m_autoMergeFiles?TRUE:FALSE).equals(TRUE);
		m_autoMergeProperties = options.getOption(CATEGORY+AUTO_MERGE_PROPERTIES, m_autoMergeProperties?TRUE:FALSE).equals(TRUE);
		m_breakLocksAutomatically = options.getOption(CATEGORY+BREAK_LOCKS_AUTOMATICALLY, m_breakLocksAutomatically?TRUE:FALSE).equals(TRUE);
		m_matchFilesByFileName = options.getOption(CATEGORY+MATCH_FILES_BY_FILE_NAME, m_matchFilesByFileName?TRUE:FALSE).equals(TRUE);
		m_ignoreMergePoints = options.getOption(CATEGORY+IGNORE_MERGE_POINTS, m_ignoreMergePoints?TRUE:FALSE).equals(TRUE);
		m_lockSourceForDifference = options.getOption(CATEGORY+LOCK_SOURCE_FOR_DIFFERENCE, m_lockSourceForDifference?TRUE:FALSE).equals(TRUE);
		m_lockTargetForDifference = options.getOption(CATEGORY+LOCK_TARGET_FOR_DIFFERENCE, m_lockTargetForDifference?TRUE:FALSE).equals(TRUE);
		m_treatFileNamesAsCaseSensitive = options.getOption(CATEGORY+TREAT_FILE_NAMES_AS_CASE_SENSITIVE, m_treatFileNamesAsCaseSensitive?TRUE:FALSE).equals(TRUE);
		m_bFixFloatingChildShares = options.getOption(CATEGORY + FIX_FLOATING_CHILD_SHARES, m_bFixFloatingChildShares?TRUE:FALSE).equals(TRUE);
		m_bVerboseProcessLinks = options.getOption(CATEGORY + VERBOSE_PROCESS_LINKS, m_bVerboseProcessLinks?TRUE:FALSE).equals(TRUE);
		m_bCheckTargetFoldersForFloatingShares = options.getOption(CATEGORY + CHECK_TARGET_FOLDERS_FOR_FLOATING_SHARES,m_bCheckTargetFoldersForFloatingShares?TRUE:FALSE).equals(TRUE);

		// These six type names must match those in setWorkstationDefault, saveTo and restoreFrom.
		// A type listed in only some of them is lost on one of the round trips.
		readVerboseDifferencesOption("Folder", options);
		readVerboseDifferencesOption("File", options);
		readVerboseDifferencesOption("ChangeRequest", options);
		readVerboseDifferencesOption("Task", options);
		readVerboseDifferencesOption("Topic", options);
		readVerboseDifferencesOption("Requirement", options);
	}

	/**
	 * Set the default workstation values for merge options.
	 */
	public void setWorkstationDefault() throws IOException
	{
		CylaVanClientOptions options = CylaVanClientOptions.getDefault();
		options.setOption(CATEGORY+TRANSACTIONS_ENABLED,(m_bTransactionsEnabled?TRUE:FALSE));
		options.setOption(CATEGORY+AUTO_MERGE_FILES,(m_autoMergeFiles?TRUE:FALSE));
		options.setOption(CATEGORY+AUTO_MERGE_PROPERTIES,(m_autoMergeProperties?TRUE:FALSE));
		options.setOption(CATEGORY+BREAK_LOCKS_AUTOMATICALLY,(m_breakLocksAutomatically?TRUE:FALSE));
		options.setOption(CATEGORY+MATCH_FILES_BY_FILE_NAME,(m_matchFilesByFileName?TRUE:FALSE));
		options.setOption(CATEGORY+IGNORE_MERGE_POINTS,(m_ignoreMergePoints?TRUE:FALSE));
		options.setOption(CATEGORY+LOCK_SOURCE_FOR_DIFFERENCE,(m_lockSourceForDifference?TRUE:FALSE));
		options.setOption(CATEGORY+LOCK_TARGET_FOR_DIFFERENCE,(m_lockTargetForDifference?TRUE:FALSE));
		options.setOption(CATEGORY+TREAT_FILE_NAMES_AS_CASE_SENSITIVE,(m_treatFileNamesAsCaseSensitive?TRUE:FALSE));
		options.setOption(CATEGORY+FIX_FLOATING_CHILD_SHARES,(m_bFixFloatingChildShares?TRUE:FALSE));
		options.setOption(CATEGORY+VERBOSE_PROCESS_LINKS,(m_bVerboseProcessLinks?TRUE:FALSE));
		options.setOption(CATEGORY+CHECK_TARGET_FOLDERS_FOR_FLOATING_SHARES,(m_bCheckTargetFoldersForFloatingShares?TRUE:FALSE));

		writeVerboseDifferencesOption("Folder", options);
		writeVerboseDifferencesOption("File", options);
		writeVerboseDifferencesOption("ChangeRequest", options);
		writeVerboseDifferencesOption("Task", options);
		writeVerboseDifferencesOption("Topic", options);
		writeVerboseDifferencesOption("Requirement", options);

		// All keys are set before the single save. An IOException from getDefault or save reaches
		// the caller.
		options.save();
	}
	
	private void readVerboseDifferencesOption(String typeName, CylaVanClientOptions options)
	{
		// A type with no stored key is read as not verbose, which removes it from the list.
		boolean bVerbose = options.getOption(getVerboseDifferencesKey(typeName), FALSE).equals(TRUE);
		setVerboseDifferences(typeName, bVerbose);
	}
	
	private void writeVerboseDifferencesOption(String typeName, CylaVanClientOptions options)
	{
		boolean bVerbose = getVerboseDifferences(typeName);		
		options.setOption(getVerboseDifferencesKey(typeName), bVerbose ? TRUE : FALSE);
	}
	
	private static String getVerboseDifferencesKey(String typeName)
	{
		// Example: "File" gives "ViewCompareMerge::File::VerboseDifferences". saveTo and
		// restoreFrom use this same key as the option name in the XML.
		return new StringBuffer().append(CATEGORY).append(typeName).append("::").append(VERBOSE_DIFFERENCES).toString();
	}

	/**
	 * Save options in File <i>file</i>.
	 */
	public void saveTo(File file) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(file);
		// The file is always written as UTF-8, independent of the platform default.
		String platformName = Encoding.UTF_8.getPlatformName();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos, platformName));
		saveTo(writer);
		// Closing fos does not flush the BufferedWriter, so the flush must come first or the
		// buffered output is lost.
		writer.flush();
		fos.close();
	}
	
	/**
	 * Save options in Writer <i>writer</i>.
	 */
	/**
	 * Saves the options of a session on the server; restoreFrom reads them back with the same
	 * server.
	 */
	void saveTo(Writer writer, Server server)
	{
		saveTo(writer);
	}

	void saveTo(Writer writer)
	{
		try {
			// The element names written here must equal the constants restoreFrom looks up: B, C,
			// D, the E attribute and F. Each option inside B is read back by its f name and j
			// value, whatever its tag.
			writer.write("<o>");
			writer.write("<B>");
			// MessageFormat renders each Boolean as "true" or "false", which restoreFrom parses
			// back with new Boolean. The option keys contain no quote or brace, so the pattern
			// needs no escaping.
			MessageFormat format = new MessageFormat("<A f=\"{0}\" j=\"{1}\" />");
			writer.write(format.format(new Object[] {TRANSACTIONS_ENABLED, new Boolean(m_bTransactionsEnabled)}));
			writer.write(format.format(new Object[] {AUTO_MERGE_FILES, new Boolean(m_autoMergeFiles)}));
			writer.write(format.format(new Object[] {AUTO_MERGE_PROPERTIES, new Boolean(m_autoMergeProperties)}));
			writer.write(format.format(new Object[] {BREAK_LOCKS_AUTOMATICALLY, new Boolean(m_breakLocksAutomatically)}));
			writer.write(format.format(new Object[] {LOCK_SOURCE_FOR_DIFFERENCE, new Boolean(m_lockSourceForDifference)}));
			writer.write(format.format(new Object[] {LOCK_TARGET_FOR_DIFFERENCE, new Boolean(m_lockTargetForDifference)}));
			writer.write(format.format(new Object[] {IGNORE_MERGE_POINTS, new Boolean(m_ignoreMergePoints)}));
			writer.write(format.format(new Object[] {MATCH_FILES_BY_FILE_NAME, new Boolean(m_matchFilesByFileName)}));
			writer.write(format.format(new Object[] {TREAT_FILE_NAMES_AS_CASE_SENSITIVE, new Boolean(m_treatFileNamesAsCaseSensitive)}));
			writer.write(format.format(new Object[] {FIX_FLOATING_CHILD_SHARES, new Boolean(m_bFixFloatingChildShares)}));
			writer.write(format.format(new Object[] {VERBOSE_PROCESS_LINKS, new Boolean(m_bVerboseProcessLinks)}));
			writer.write(format.format(new Object[] {CHECK_TARGET_FOLDERS_FOR_FLOATING_SHARES, new Boolean(m_bCheckTargetFoldersForFloatingShares)}));
			// Verbose flags are stored under the full workstation key, for example
			// "ViewCompareMerge::File::VerboseDifferences", and restoreFrom matches on that same
			// key.
			writer.write(format.format(new Object[] {getVerboseDifferencesKey("Folder"), new Boolean(getVerboseDifferences("Folder"))}));
			writer.write(format.format(new Object[] {getVerboseDifferencesKey("File"), new Boolean(getVerboseDifferences("File"))}));
			writer.write(format.format(new Object[] {getVerboseDifferencesKey("ChangeRequest"), new Boolean(getVerboseDifferences("ChangeRequest"))}));
			writer.write(format.format(new Object[] {getVerboseDifferencesKey("Task"), new Boolean(getVerboseDifferences("Task"))}));
			writer.write(format.format(new Object[] {getVerboseDifferencesKey("Topic"), new Boolean(getVerboseDifferences("Topic"))}));
			writer.write(format.format(new Object[] {getVerboseDifferencesKey("Requirement"), new Boolean(getVerboseDifferences("Requirement"))}));
			writer.write("</B>");
			writer.write("<C>");
			// Overrides are written in list order, newest first. restoreFrom appends them in
			// document order, so their precedence survives a save and restore.
			for (int i=0; i<m_actionOverrides.size(); i++)
			{
				ActionOverride override = (ActionOverride)m_actionOverrides.get(i);
				// An override of a type without a match state is kept for this session only.
				if (override.m_state == null)
					continue;
				// A null action is written as an empty E attribute.
				String actionString = override.m_action==null?EMPTY:override.m_action.toSerializedString();
				writer.write(MessageFormat.format("<D E=\"{0}\" >", new Object[] {actionString}));
				// restoreFrom reads the state back from the child named by matchState ("G"), so
				// this output must be that element.
				override.m_state.saveTo(writer);
				writer.write(MessageFormat.format("</D>", new Object[] {actionString}));
			}
			writer.write("</C>");
			writer.write("<F>");
			String[] propertyNames = getPropertyNames();
			for (int i = 0; i < propertyNames.length; i++)
			{
				// Names and values are Base64 encoded so any character in them survives inside the
				// quoted attributes. getBytes uses the platform default charset, as does the
				// decoding in restoreFrom, so non-ASCII text round-trips only when both sides
				// share that charset.
				String encodedName = Base64.encode(propertyNames[i].getBytes());
				String encodedValue = Base64.encode(getProperty(propertyNames[i]).getBytes());
				writer.write(MessageFormat.format("<g f=\"{0}\" j=\"{1}\" />",
					 new Object[] {encodedName,encodedValue}));
			}
			writer.write("</F>");
			writer.write("</o>");
		}
		catch (IOException e)
		{
			// Wrapping the IOException lets this method declare no checked exception.
			throw new Session().nwSDKRE(null, e.getMessage(), e);
		}
	}
	
	/**
	 * Return Options stored in File <i>file</i>.
	 */
	public static Options restoreFrom(File file) throws IOException
	{
		FileInputStream fis = new FileInputStream(file);
		Options options = restoreFrom(fis);
		fis.close();
		return options;
	}
	
	/**
	 * Return Options stored in input stream <i>stream</i>.
	 */
	static Options restoreFrom(InputStream stream) throws IOException
	{
		try
		{
			XMLDocument doc = XMLDocument.build(stream, false);
			return restoreFrom(doc.getRootElement(), null);
		} 
		catch (XMLException e)
		{
			throw new Session().nwSDKRE(null, e.getMessage(), e);
		}
	}
	
	/**
	 * Return Options stored in XMLElement <i>rootElement</i>.
	 */
	static Options restoreFrom(XMLElement rootElement, Server server)
	{
		// Starting from a new instance means options absent from the document keep their defaults,
		// and unknown f names are ignored.
		Options options = new Options();
		XMLElement[] elements = rootElement.getChild(BOOLEAN_VALUED_ELEMENT).getChildren();
		for (int i=0; i<elements.length; i++)
		{
			// new Boolean(String) is true only for "true" in any case; every other value gives
			// false.
			boolean value = new Boolean(elements[i].getAttributeValue("j")).booleanValue();
			if (elements[i].getAttributeValue("f").equals(TRANSACTIONS_ENABLED))
				options.m_bTransactionsEnabled = value;
			else if (elements[i].getAttributeValue("f").equals(AUTO_MERGE_FILES))
				options.m_autoMergeFiles = value;
			else if (elements[i].getAttributeValue("f").equals(AUTO_MERGE_PROPERTIES))
				options.m_autoMergeProperties = value;
			else if (elements[i].getAttributeValue("f").equals(BREAK_LOCKS_AUTOMATICALLY))
				options.m_breakLocksAutomatically = value;
			else if (elements[i].getAttributeValue("f").equals(LOCK_SOURCE_FOR_DIFFERENCE))
				options.m_lockSourceForDifference = value;
			else if (elements[i].getAttributeValue("f").equals(LOCK_TARGET_FOR_DIFFERENCE))
				options.m_lockTargetForDifference = value;
			else if (elements[i].getAttributeValue("f").equals(IGNORE_MERGE_POINTS))
				options.m_ignoreMergePoints = value;
			else if (elements[i].getAttributeValue("f").equals(MATCH_FILES_BY_FILE_NAME))
				options.m_matchFilesByFileName = value;
			else if (elements[i].getAttributeValue("f").equals(TREAT_FILE_NAMES_AS_CASE_SENSITIVE))
				options.m_treatFileNamesAsCaseSensitive = value;
			else if (elements[i].getAttributeValue("f").equals(FIX_FLOATING_CHILD_SHARES))
				options.m_bFixFloatingChildShares = value;
			else if (elements[i].getAttributeValue("f").equals(VERBOSE_PROCESS_LINKS))
				options.m_bVerboseProcessLinks = value;
			else if (elements[i].getAttributeValue("f").equals(CHECK_TARGET_FOLDERS_FOR_FLOATING_SHARES))
				options.m_bCheckTargetFoldersForFloatingShares = value;
			else if (elements[i].getAttributeValue("f").equals( getVerboseDifferencesKey("Folder")))
				options.setVerboseDifferences("Folder", value);
			else if (elements[i].getAttributeValue("f").equals( getVerboseDifferencesKey("File")))
				options.setVerboseDifferences("File", value);
			else if (elements[i].getAttributeValue("f").equals( getVerboseDifferencesKey("ChangeRequest")))
				options.setVerboseDifferences("ChangeRequest", value);
			else if (elements[i].getAttributeValue("f").equals( getVerboseDifferencesKey("Task")))
				options.setVerboseDifferences("Task", value);
			else if (elements[i].getAttributeValue("f").equals( getVerboseDifferencesKey("Topic")))
				options.setVerboseDifferences("Topic", value);
			else if (elements[i].getAttributeValue("f").equals( getVerboseDifferencesKey("Requirement")))
				options.setVerboseDifferences("Requirement", value);
		}
		
		// Appending in document order rebuilds the newest-first list that saveTo wrote.
		XMLElement[] overrideElements = rootElement.getChild(ACTION_OVERRIDES_ELEMENT).getChildren();
		for (int i = 0; i < overrideElements.length; i++)
		{
			MergeAction action = MergeAction.fromSerializedString(overrideElements[i].getAttributeValue(MERGE_ACTION_ELEMENT));
			MatchState state = MatchState.restoreFrom(overrideElements[i].getChild(matchState), server);
			ActionOverride override = options.createActionOverride(state, action);
			options.m_actionOverrides.add(override);
		}
		
		XMLElement[] propertyElements = rootElement.getChild(APPLICATION_PROPERTIES_ELEMENT).getChildren();
		for (int i = 0; i < propertyElements.length; i++)
		{
			// Decoded with the platform default charset, matching the encoding in saveTo.
			String name = new String(Base64.decode(propertyElements[i].getAttributeValue("f")));
			String value = new String(Base64.decode(propertyElements[i].getAttributeValue("j")));
			options.setProperty(name, value);
		}
		return options;
	}
	
	private ActionOverride createActionOverride(MatchState state, MergeAction action)
	 { return new ActionOverride(state, action); }

	/**
	 * Return the options of the custom merge type <i>name</i> defined in custom.vcm.xml, the file
	 * in the Projects folder of the "StarFlow Extensions" project's default view: its vcmOptions
	 * and its difference type actions. Null when the file or the type is absent.
	 */
	public static Options getCustomOptions(Server server, String name)
	{
		com.cylavan.Project project = server.findProject("StarFlow Extensions");
		Folder[] folders = project == null ? new Folder[0] : project.getDefaultView().getRootFolder().getSubFolders();
		for (int i = 0; i < folders.length; i++)
		{
			if (!folders[i].getName().equals("Projects"))
				continue;
			com.cylavan.File[] items = (com.cylavan.File[])folders[i].getItems(server.getTypes().FILE).toArray(new com.cylavan.File[0]);
			for (int j = 0; j < items.length; j++)
			{
				if (!items[j].getName().equalsIgnoreCase("custom.vcm.xml"))
					continue;
				java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
				com.cylavan.CheckoutManager cm = items[j].getView().createCheckoutManager();
				cm.checkoutTo(items[j], content);
				cm.commit();
				XMLElement types;
				try
				{
					types = XMLDocument.build(content.toByteArray(), false).getRootElement().getChild("definedCustomTypes");
				}
				catch (Exception e)
				{
					throw new Session().nwSDKRE(null, e.getMessage(), e);
				}
				XMLElement[] custom = types == null ? new XMLElement[0] : types.getChildren("customVCMType");
				for (int k = 0; k < custom.length; k++)
					if (name.equals(custom[k].getAttributeValue("name")))
						return fromCustomType(custom[k]);
			}
		}
		return null;
	}

	private static Options fromCustomType(XMLElement customType)
	{
		Options options = new Options();
		XMLElement section = customType.getChild("vcmOptions");
		XMLElement[] elements = section == null ? new XMLElement[0] : section.getChildren();
		for (int i = 0; i < elements.length; i++)
		{
			String f = elements[i].getAttributeValue("name");
			boolean value = Boolean.valueOf(elements[i].getAttributeValue("value")).booleanValue();
			if (AUTO_MERGE_FILES.equals(f)) options.m_autoMergeFiles = value;
			else if (AUTO_MERGE_PROPERTIES.equals(f)) options.m_autoMergeProperties = value;
			else if (BREAK_LOCKS_AUTOMATICALLY.equals(f)) options.m_breakLocksAutomatically = value;
			else if (LOCK_SOURCE_FOR_DIFFERENCE.equals(f)) options.m_lockSourceForDifference = value;
			else if (LOCK_TARGET_FOR_DIFFERENCE.equals(f)) options.m_lockTargetForDifference = value;
			else if (IGNORE_MERGE_POINTS.equals(f)) options.m_ignoreMergePoints = value;
			else if (MATCH_FILES_BY_FILE_NAME.equals(f)) options.m_matchFilesByFileName = value;
			else if (TREAT_FILE_NAMES_AS_CASE_SENSITIVE.equals(f)) options.m_treatFileNamesAsCaseSensitive = value;
			else if (FIX_FLOATING_CHILD_SHARES.equals(f)) options.m_bFixFloatingChildShares = value;
		}
		section = customType.getChild("allDifferenceTypes");
		elements = section == null ? new XMLElement[0] : section.getChildren();
		for (int i = 0; i < elements.length; i++)
		{
			String action = elements[i].getAttributeValue("mergeActionID");
			DifferenceType diffType = DifferenceType.fromID(Integer.parseInt(elements[i].getAttributeValue("id")));
			if (action != null && diffType != null)
				options.setDefaultAction(diffType, MergeAction.fromID(Integer.parseInt(action)));
		}
		return options;
	}
	
	/**
	 * Set whether matched elements include two that have the same 
	 * name and parent folder names (default is true).
	 */
	public void setMatchFilesByFileName(boolean matchFilesByFileName)
	{
		this.m_matchFilesByFileName = matchFilesByFileName;
	}

	/**
	 * Return whether matched elements include two that have the same 
	 * name and parent folder names (default is true).
	 */
	public boolean getMatchFilesByFileName()
	{
		return this.m_matchFilesByFileName;
	}

	/**
	 * Set whether File name matches require identical case (default is false).
	 */
	public void setTreatFileNamesAsCaseSensitive(boolean caseSensitive)
	{
		this.m_treatFileNamesAsCaseSensitive = caseSensitive;
	}

	/**
	 * Return whether File name matches require identical case (default is false).
	 */
	public boolean getTreatFileNamesAsCaseSensitive()
	{
		return this.m_treatFileNamesAsCaseSensitive;
	}

	/**
	 * Set whether merge points are ignored (default is false).
	 */
	public void setIgnoreMergePoints(boolean ignoreMergePoints)
	{
		this.m_ignoreMergePoints = ignoreMergePoints;
	}

	/**
	 * Return whether merge points are ignored (default is false).
	 */
	public boolean getIgnoreMergePoints()
	{
		return this.m_ignoreMergePoints;
	}

	/**
	 * Set whether files are merged automatically (default is true).
	 */
	public void setAutoMergeFiles(boolean autoMergeFiles)
	{
		this.m_autoMergeFiles = autoMergeFiles;
	}

	/**
	 * Return whether files are merged automatically (default is true).
	 */
	public boolean getAutoMergeFiles()
	{
		return this.m_autoMergeFiles;
	}

	/**
	 * Set whether properties are merged automatically (default is true).
	 */
	public void setAutoMergeProperties(boolean autoMergeProperties)
	{
		this.m_autoMergeProperties = autoMergeProperties;
	}

	/**
	 * Return whether properties are merged automatically (default is true).
	 */
	public boolean getAutoMergeProperties()
	{
		return this.m_autoMergeProperties;
	}

	/**
	 * Set whether locks are broken as part of the merge automatically
	 * (default is false).
	 */
	public void setBreakLocksAutomatically(boolean breakLocksAutomatically)
	{
		this.m_breakLocksAutomatically = breakLocksAutomatically;
	}

	/**
	 * Return whether locks are broken as part of the merge automatically
	 * (default is false).
	 */
	public boolean getBreakLocksAutomatically()
	{
		return this.m_breakLocksAutomatically;
	}

	/**
	 * Set whether source is locked for a difference (default is false).
	 */
	public void setLockSourceForDifference(boolean lockSource)
	{
		m_lockSourceForDifference = lockSource;
	}

	/**
	 * Returns whether source is locked for a difference (default is false).
	 */
	public boolean getLockSourceForDifference()
		{ return m_lockSourceForDifference; }

	/**
	 * Set whether target is locked for a difference (default is true).
	 */
	public void setLockTargetForDifference(boolean lockTarget)
		{ m_lockTargetForDifference = lockTarget; }

	/**
	 * Return whether target is locked for a difference (default is true).
	 */
	public boolean getLockTargetForDifference()
		{ return m_lockTargetForDifference; }

	/**
	 * Set whether floating child shares are fixed (default is false).
	 */
	public void setFixFloatingChildShares(boolean fixFloatingChildShares)
	{
		m_bFixFloatingChildShares = fixFloatingChildShares;
	}
	
	/**
	 * Return whether floating child shares are fixed (default is false).
	 */
	public boolean getFixFloatingChildShares()
	{
		return m_bFixFloatingChildShares;
	}

	/**
	 * Set whether differences of <i>differenceType</i> are reported verbosely.
	 */
	public void setVerboseDifferences(Type differenceType, boolean verbose)
	{
		if (differenceType==null)
			Assert.nullArgument("Type");
		setVerboseDifferences(differenceType.getName(), verbose);
	}
	
	private void setVerboseDifferences(String typeName, boolean bVerbose)
	{
		if(bVerbose)
		{
			// The list never holds duplicates, so one removeElement is enough to clear a type.
			if(!m_verboseDifferenceTypeNames.contains(typeName))
				m_verboseDifferenceTypeNames.addElement(typeName);
		}
		else
		{
			if(m_verboseDifferenceTypeNames.contains(typeName))
				m_verboseDifferenceTypeNames.removeElement(typeName);
		}
	}

	/**
	 * Return whether differences of <i>differenceType</i> are reported verbosely.
	 */
	public boolean getVerboseDifferences(Type differenceType)
	{
		if (differenceType==null)
			Assert.nullArgument("Type");
		return getVerboseDifferences(differenceType.getName());
	}
	
	private boolean getVerboseDifferences(String typeName)
	{
		return m_verboseDifferenceTypeNames.contains(typeName);
	}

	/**
	 * Return whether view compare and merge are performed within transaction
	 * (default is true).
	 */
	public boolean getTransactionsEnabled()
	{
		return this.m_bTransactionsEnabled;
	}

	/**
	 * Set whether view compare and merge are performed within transaction
	 * (default is true).  
	 */
	public void setTransactionsEnabled(boolean enabled)
	{
		this.m_bTransactionsEnabled = enabled;
	}

	/**
	 * Return whether process links are reported verbosely (default is true).
	 */
	public boolean getVerboseProcessLinks()
	{
		return this.m_bVerboseProcessLinks;
	}

	/**
	 * Set whether process links are reported verbosely (default is true).
	 */
	public void setVerboseProcessLinks(boolean verbose)
	{
		this.m_bVerboseProcessLinks = verbose;
	}

	/**
	 * Return whether target folders are checked for floating shares (default is true).
	 */
	public boolean getCheckTargetFoldersForFloatingShares()
	{
		return m_bCheckTargetFoldersForFloatingShares;
	}

	/**
	 * Set whether target folders are checked for floating shares (default is true).
	 */
	public void setCheckTargetFoldersForFloatingShares(boolean check)
	{
		m_bCheckTargetFoldersForFloatingShares = check;
	}
	
	/**
	 * Return action overrides set by clients of the Options objects.  The returned array
	 * is in the order the overrides were added, so the latest override is the last one in
	 * the array.  Overrides are evaluated in the reverse of this order.
	 *
	 * @return An array of state overrides for differences.
	 * @see ActionOverride
	 */
	public ActionOverride[] getActionOverrides()
	{
		ActionOverride[] overrides = new ActionOverride[m_actionOverrides.size()];
		for (int i=0; i<overrides.length; i++)
			overrides[i] = (ActionOverride)m_actionOverrides.get(i);
		// The internal list is newest first, so it is reversed here to return oldest first.
		// Example: setDefaultAction(s, a1) then setDefaultAction(s, a2) stores [a2, a1] and
		// returns [a1, a2].
		ActionOverride[] sortedOverrides = new ActionOverride[overrides.length];
		int last = overrides.length-1;
		for (int i=0; i < overrides.length; i++)
		{
			sortedOverrides[i] = overrides[last];
			last--;
		}
		return sortedOverrides;
	}

	/**
	 * Add an action override to the Options configuration.  The latest overrides will be
	 * placed first in the list and evaluated first when applying overrides to ItemDifferences.
	 * Setting <i>action</i> to null will restore normal behavior,
	 * using default merge action (if any) associated with item difference.
	 *
	 * @see getActionOverrides
	 * @see ActionOverride
	 */
	public void setDefaultAction(MatchState matchState, MergeAction action)
	{
		if (matchState==null)
			Assert.nullArgument("MatchState");
		// Inserting at index 0 keeps the list newest first, which is the order applyActionOverride
		// scans, so the latest override for a state wins. Earlier overrides for the same state
		// stay in the list but are shadowed.
		m_actionOverrides.insertElementAt(new ActionOverride(matchState, action), 0);
	}

	/**
	 * Apply the most recent matching override for the <i>itemDifference</i> and
	 * <i>matchState</i> passed in.
	 *
	 * @return The action of the matching override for the <i>matchState</i>, or the
	 * default action of <i>itemDifference</i> if no override applies or the matching
	 * override has no action.
	 * @throws IllegalStateException if an override action is set that is illegal for the <i>itemDifference</i>.
	 */
	/**
	 * Applies the overrides to the match state that derived the difference type of
	 * <i>mergeData</i>.
	 */
	MergeAction applyActionOverride(MergeData mergeData, ItemDifference itemDifference)
	{
		return applyActionOverride(mergeData.getMatchState(), itemDifference);
	}

	/**
	 * Add an action override for every difference of <i>diffType</i>.
	 */
	public void setDefaultAction(DifferenceType diffType, MergeAction action)
	{
		if (diffType==null)
			Assert.nullArgument("DifferenceType");
		m_actionOverrides.insertElementAt(new ActionOverride(diffType, action), 0);
	}

	/**
	 * Return whether an override, rather than the difference type, set the default action of
	 * <i>diff</i>.
	 */
	boolean isActionOverridden(ItemDifference diff)
	{
		// The state that derived the difference type, or the type's own while it is not kept.
		MatchState state = diff.getMergeData().getMatchState();
		if (state == null)
			state = diff.getDifferenceTypeImpl().getMatchState();
		for (Enumeration e=m_actionOverrides.elements(); e.hasMoreElements(); )
		{
			ActionOverride actionOverride = (ActionOverride)e.nextElement();
			if (actionOverride.appliesTo(state, diff.getDifferenceTypeImpl()))
				return actionOverride.m_action != null;
		}
		return false;
	}

	/**
	 * Return whether the compare walks the whole source tree for not-in-view folders
	 * (default is false).
	 */
	public boolean getFindNotInViewFolders()
	{
		return m_findNotInViewFolders;
	}

	public CheckinOptions getCheckinOptions()
	{
		return m_checkinOptions;
	}

	public CheckoutOptions getCheckoutOptions()
	{
		return m_checkoutOptions;
	}

	/**
	 * Return the properties whose changes the merge leaves alone.
	 */
	public PropertyCollection getPropertiesExcludedForMerge()
	{
		return new PropertyCollection((Property[])m_excludedFromMerge.toArray(new Property[0]));
	}

	public void excludePropertyFromMerge(Property p)
	{
		setExcludePropertyFromMerge(p, true);
	}

	public void setExcludePropertyFromMerge(Property p, boolean exclude)
	{
		if (p == null)
			Assert.nullArgument("Property");
		m_excludedFromMerge.remove(p);
		if (exclude)
			m_excludedFromMerge.add(p);
	}

	public boolean isExcludedFromMerge(Property p)
	{
		return m_excludedFromMerge.contains(p);
	}

	/**
	 * Return the properties of <i>type</i> that the merge can exclude: the mergeable ones.
	 */
	public static PropertyCollection getExcludablePropertiesForMerge(Item.Type type)
	{
		Vector list = new Vector();
		Object[] props = type.getProperties().toArray();
		for (int i = 0; i < props.length; i++)
			if (((Property)props[i]).isUserModifiable() || isAttachmentProperty((Property)props[i]))
				list.add(props[i]);
		return new PropertyCollection((Property[])list.toArray(new Property[0]));
	}

	/**
	 * A property is merged if users can modify it or it holds attachments, and it is not
	 * excluded from merge.
	 */
	public boolean isMergeable(Property p)
	{
		return !isExcludedFromMerge(p) && (p.isUserModifiable() || isAttachmentProperty(p));
	}

	static boolean isAttachmentProperty(Property p)
	{
		return p.getName().equals("AttachmentIDs") || p.getName().equals("AttachmentNames")
			|| p.getName().equals("AttachmentCount");
	}

	MergeAction applyActionOverride(MatchState matchState, ItemDifference itemDifference)
	{
		{
			// The first matching override decides and the scan stops there. An override with a
			// null action therefore ends the search and falls back to the default action, hiding
			// any older override for the same state.
			for (Enumeration e=m_actionOverrides.elements(); e.hasMoreElements(); )
			{
				ActionOverride actionOverride = (ActionOverride)e.nextElement();
				if (actionOverride.appliesTo(matchState, itemDifference.getDifferenceTypeImpl()))
				{
					if (actionOverride.m_action!=null)
					{
						// An action the difference type does not accept raises an exception
						// instead of falling back to the default action.
						if (itemDifference.getDifferenceTypeImpl().isLegalAction(actionOverride.m_action))
							return actionOverride.m_action;
						else
						{
							String unsupportedActionName = actionOverride.m_action.getName();
							String differenceTypeName = itemDifference.getDifferenceTypeImpl().getDescription();
							String res = Res.formatKey(ResIDs.ILLEGAL_ACTION_OVERRIDE_FMT, new Object[] {unsupportedActionName, differenceTypeName});
							throw new IllegalStateException(res);
						}
					}
					break;
				}
			}
		}
		// Reached when matchState is null, nothing matches, or the match has no action: the
		// difference type's own default (the public getDefaultAction answers null in a compare).
		// itemDifference must be non-null on every path.
		return itemDifference.getDifferenceTypeImpl().getDefaultAction();
	}

	public String getProperty(String key) {
		// Null when the key was never set.
		return m_properties.getProperty(key);
	}

	public Object setProperty(String key, String value) {
		// Returns the previous value, or null if the key was new. Properties rejects a null key or
		// value with NullPointerException.
		return m_properties.setProperty(key, value);
	}

	public String[] getPropertyNames()
	{	
		Enumeration names = m_properties.propertyNames();
		// The array is sized by size(), which counts only entries in this table, while
		// propertyNames() would also list defaults. m_properties is built with no defaults, so the
		// two agree. The order follows the hash table, not insertion.
		String[] namesList = new String[m_properties.size()];
		int count = 0;
		while(names.hasMoreElements())
			namesList[count++] = (String)names.nextElement();

		return namesList;
	}
}
