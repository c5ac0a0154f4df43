package com.cylavan.viewcomparemerge;

import com.cylavan.CheckoutManager;
import com.cylavan.ConfigFiles;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.ViewMemberCollection;
import com.cylavan.util.Assert;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Runs a merge tool to merge two files; optionally uses a third file as
 * a common ancestor.
 */
public abstract class FileMergeAdapter
{
	/**
	 * Replaced by a copy of the source file.
	 */
	public static final String PARAM_SOURCE_FILE = "$source";

	/**
	 * Replaced by a copy of the target file.
	 */
	public static final String PARAM_TARGET_FILE = "$target";

	/**
	 * Replaced by the source file's ancestor if there is one, otherwise by the
	 * target file's ancestor if there is one, otherwise by the source file.
	 */
	public static final String PARAM_COMMON_ANCESTOR = "$ancestor";

	/**
	 * Replaced by the source file's ancestor, or by the source file if it
	 * has no ancestor.
	 */
	public static final String PARAM_SOURCE_ANCESTOR = "$sourceAncestor";

	/**
	 * Replaced by the target file's ancestor, or by the target file if it
	 * has no ancestor.
	 */
	public static final String PARAM_TARGET_ANCESTOR = "$targetAncestor";

	/**
	 * Where the merge program should write the result of the merge operation.
	 */
	public static final String PARAM_OUTPUT_FILE = "$result";

	/**
	 * Alternative name for PARAM_SOURCE_FILE.
	 */
	protected static final String OPTION_PARAM_SOURCE_FILE = "$usertip";

	/**
	 * Alternative name for PARAM_TARGET_FILE.
	 */
	protected static final String OPTION_PARAM_TARGET_FILE = "$branchtip";

	/**
	 * Alternative name for PARAM_COMMON_ANCESTOR.
	 */
	protected static final String OPTION_PARAM_COMMON_ANCESTOR = "$basefile";

	/**
	 * Alternative name for PARAM_OUTPUT_FILE.
	 */
	protected static final String OPTION_PARAM_OUTPUT_FILE = "$resultfile";

	private final ItemDifference m_diff;
	private File m_temp = null;
	private File m_sourceFile = null;
	private File m_sourceAncestor = null;
	private File m_targetFile = null;
	private File m_targetAncestor = null;
	private File m_result = null;

	/**
	 * Creates an instance to run the program for the specified file.
	 */
	public FileMergeAdapter(ItemDifference d)
	{
		if (d == null) Assert.nullArgument("ItemDifference");
		Item srcItem = d.getSourceItem();
		Item tgtItem = d.getTargetItem();

		// Both items must be CylaVan File items. The casts in getSourceFile, getTargetFile and
		// getOutputFile rely on this check.
		if (srcItem == null
			|| !(srcItem instanceof com.cylavan.File)
			|| tgtItem == null
			|| !(tgtItem instanceof com.cylavan.File))
		{
			String msg = Res.getString(ResIDs.MERGE_REQUIRES_TWO_FILES);
			throw new IllegalArgumentException(msg);
		}

		m_diff = d;
	}

	/**
	 * Runs the merge tool and, if it succeeds, stores the merged content.
	 * Returns the status of the merge tool.
	 */
	public int merge()
		throws IOException
	{
		// The merged output is read by setMergedFileContent inside the try, before release() in
		// the finally deletes the temp folder. Keep that order, or the result file will be gone
		// before it is read. The finally also removes the folder when the tool fails or throws.
		try
		{
			// Populate the source and target properties.
			Property[] props = ((VCMCheckoutManager) m_diff.getSession().getMergePreview().
				createCheckoutManager()).getFilePropertiesForCheckout();

			Vector sourceTargetList = populate(props);
			// Folders are added to a copy, so sourceTargetList holds only the items from
			// populate().
			Vector exportableList = new Vector(sourceTargetList);

			// Populate the source and target folders.
			MergeData md = m_diff.getMergeData();
			addItem(exportableList, md.getSourceFolder());
			addItem(exportableList, md.getTargetFolder());
			VCMCheckoutManager.populateWorkingFolderProperty(exportableList.toArray());

			int status = runMergeTool();

			// Only exit status 0 stores the result. A nonzero status, including -1 from an
			// interrupted wait, leaves the merged content unchanged.
			if (status == 0)
				m_diff.setMergedFileContent(getOutputFile());

			return status;
		}
		finally
		{
			release();
		}
	}

	/**
	 * Creates and populates a list of Items for the merge adapter.
	 */
	Vector populate(Property[] props)
	{
		Vector l = new Vector();

		MergeData md = m_diff.getMergeData();
		addItem(l, md.getSource());
		addItem(l, md.getTarget());
		addItem(l, md.getSourceAscendant());
		addItem(l, md.getTargetAscendant());

		new ViewMemberCollection((Item[]) l.toArray(new Item[0])).getCache().populate(new PropertyCollection(props));
		return l;
	}

	/**
	 * Adds the item unless it is null or already listed.
	 */
	private static void addItem(Vector l, Item item)
	{
		if (item != null && !l.contains(item))
			l.add(item);
	}

	/**
	 * The default application to run against.
	 */
	protected abstract String getApplication();

	/**
	 * By default, returns <code>false</code>.  Subclasses should return
	 * <code>true</code> if the tool directly supports a 4-way merge.
	 */
	protected boolean supports4WayMerge()
	{
		return false;
	}

	/**
	 * Runs the four-way merge command line.
	 */
	protected int run4WayMerge()
		throws IOException
	{
		return runCommandLine(getApplication(), get4WayMergeCommandLine());
	}

	/**
	 * If you subclass this adapter, then subclass this method to provide a
	 * client-site override for the 4-way merge command line.
	 */
	protected String get4WayMergeCommandLine()
	{
		throw new UnsupportedOperationException("FileMergeAdapter.get4WayMergeCommandLine()");
	}

	/**
	 * Subclasses should return true if the tool directly supports three-way merges.
	 */
	protected boolean supports3WayMerge()
	{
		return false;
	}

	/**
	 * Runs the three-way merge command line.
	 */
	protected int run3WayMerge()
		throws IOException
	{
		return runCommandLine(getApplication(), get3WayMergeCommandLine());
	}

	/**
	 * If you subclass this adapter, then subclass this method to provide a
	 * client-site override for the 3-way merge command line.
	 */
	protected String get3WayMergeCommandLine()
	{
		throw new UnsupportedOperationException("FileMergeAdapter.get3WayMergeCommandLine()");
	}

	/**
	 * Subclasses should return true if the tool directly supports a two-way merges.
	 */
	protected boolean supports2WayMerge()
	{
		return false;
	}

	/**
	 * Runs the two-way merge command line.
	 */
	protected int run2WayMerge()
		throws IOException
	{
		return runCommandLine(getApplication(), get2WayMergeCommandLine());
	}

	/**
	 * If you subclass this adapter, then subclass this method to provide a
	 * client-site override for the 2-way merge command line.
	 */
	protected String get2WayMergeCommandLine()
	{
		throw new UnsupportedOperationException("FileMergeAdapter.get2WayMergeCommandLine()");
	}

	/**
	 * Runs the command line using the best available merges.
	 */
	protected int runMergeTool()
		throws IOException
	{
		// The richest mode that both the item situation and the tool support wins. With no
		// ancestors and no 2-way support, the 3-way command still runs; $ancestor then becomes the
		// source copy.
		if (is4WayMerge() && supports4WayMerge())
			return run4WayMerge();

		if (is3WayMerge() && supports3WayMerge())
			return run3WayMerge();

		if (is2WayMerge() && supports2WayMerge())
			return run2WayMerge();

		// Reached when neither ancestor exists and the tool lacks 2-way support, or when 3-way was
		// skipped above.
		if (supports3WayMerge())
			return run3WayMerge();

		if (supports2WayMerge())
			return run2WayMerge();

		String msg = Res.getString(ResIDs.MERGE_NOT_SUPPORTED_BY_TOOL);
		throw new UnsupportedOperationException(msg);
	}

	/**
	 * Called to determine if the merge is a 4-way merge.
	 *
	 * @see #supports4WayMerge()
	 * @see #is3WayMerge()
	 * @see #is2WayMerge()
	 */
	private boolean is4WayMerge()
	{
		Item sa = m_diff.getSourceAncestor();
		Item ta = m_diff.getTargetAncestor();
		// When both ancestors are the same object at the same revision, this is a 3-way merge, not
		// a 4-way one.
		return sa != null && ta != null && isDifferentRevisions(sa, ta);
	}

	/**
	 * Returns <code>true</code> if the items are different objects or revisions.
	 */
	private static boolean isDifferentRevisions(Item i1, Item i2)
	{
		return i1.getObjectID() != i2.getObjectID()
			|| i1.getRevisionNumber() != i2.getRevisionNumber();
	}

	/**
	 * Called to determine if the merge is a 3-way merge.
	 *
	 * @see #supports3WayMerge()
	 * @see #is4WayMerge()
	 * @see #is2WayMerge()
	 */
	private boolean is3WayMerge()
	{
		Item sa = m_diff.getSourceAncestor();
		Item ta = m_diff.getTargetAncestor();
		return sa != null || ta != null;
	}

	/**
	 * Called to determine if the merge is a 2-way merge.
	 *
	 * @see #supports2WayMerge()
	 */
	private boolean is2WayMerge()
	{
		return true;
	}

	/**
	 * Runs the command line for the specified application.  The specified parameters are
	 * filtered through {@link #substParam(String)}.
	 *
	 * @param app the application executable to run.
	 * @param params the command line parameters.
	 * @exception IllegalArgumentException <code>app</code> or <code>params</code>
	 * was <code>null</code>.
	 */
	private int runCommandLine(String app, String params)
		throws IOException
	{
		if (app == null) Assert.nullArgument("String", "application");
		if (params == null) Assert.nullArgument("String", "commandLine");

		Vector v = new Vector();

		v.addElement(app);
		// Tokens are split on spaces and tabs, with no quoting. A placeholder must stand alone as
		// a token to be replaced. A substituted path is added as one argument, so spaces inside
		// the path are kept.
		StringTokenizer st = new StringTokenizer(params, " \t", false);

		while (st.hasMoreTokens())
			v.addElement(substParam(st.nextToken()));

		return runTool(v);
	}

	/**
	 * Returns the input value, or a replacement value, for <code>param</code>.
	 *
	 * @see #PARAM_SOURCE_FILE
	 * @see #PARAM_TARGET_FILE
	 * @see #PARAM_SOURCE_ANCESTOR
	 * @see #PARAM_TARGET_ANCESTOR
	 * @see #PARAM_COMMON_ANCESTOR
	 * @see #PARAM_OUTPUT_FILE
	 * @see #OPTION_PARAM_SOURCE_FILE
	 * @see #OPTION_PARAM_TARGET_FILE
	 * @see #OPTION_PARAM_COMMON_ANCESTOR
	 * @see #OPTION_PARAM_OUTPUT_FILE
	 */
	protected String substParam(String param)
	{
		// Matching is case-insensitive and on the whole token. "$SOURCE" matches, "-f$source" does
		// not, and "$source" never matches "$sourceAncestor".
		if (param.compareToIgnoreCase(PARAM_SOURCE_FILE) == 0)
			return getFileArg(getSourceFile());

		if (param.compareToIgnoreCase(PARAM_TARGET_FILE) == 0)
			return getFileArg(getTargetFile());

		if (param.compareToIgnoreCase(PARAM_SOURCE_ANCESTOR) == 0)
			return getFileArg(getSourceAncestor());

		if (param.compareToIgnoreCase(PARAM_TARGET_ANCESTOR) == 0)
			return getFileArg(getTargetAncestor());

		if (param.compareToIgnoreCase(PARAM_COMMON_ANCESTOR) == 0)
			return getFileArg(getCommonAncestor());

		if (param.compareToIgnoreCase(PARAM_OUTPUT_FILE) == 0)
			return getFileArg(getOutputFile());

		if (param.compareToIgnoreCase(OPTION_PARAM_SOURCE_FILE) == 0)
			return getFileArg(getSourceFile());

		if (param.compareToIgnoreCase(OPTION_PARAM_TARGET_FILE) == 0)
			return getFileArg(getTargetFile());

		if (param.compareToIgnoreCase(OPTION_PARAM_COMMON_ANCESTOR) == 0)
			return getFileArg(getCommonAncestor());

		// Each placeholder checks out its file on first reference. Files not named on the command
		// line are never fetched.
		if (param.compareToIgnoreCase(OPTION_PARAM_OUTPUT_FILE) == 0)
			return getFileArg(getOutputFile());

		// Unknown tokens are passed through unchanged.
		return param;
	}

	/**
	 * Called to get a command line argument for <code>file</code>.
	 */
	protected String getFileArg(File file)
	{
		// An absolute path keeps the tool independent of its working directory.
		return file.getAbsolutePath();
	}

	/**
	 * Runs the third party tool, forwarding the specified command
	 * line arguments.  Returns the status of the command line
	 * program, or -1 if waiting for it is interrupted.
	 *
	 * @see #runCommandLine(String, String)
	 */
	private int runTool(Vector cmdLine)
		throws IOException
	{
		// Element 0 is the executable and the rest are its arguments.
		if (cmdLine.size() == 0)
			Assert.internalError("FileMergeAdapter.runTool(), args.length=0");

		String[] args = new String[cmdLine.size()];
		cmdLine.copyInto(args);

		Process p = null;

		try
		{
			// The array form starts the program without a shell. Its output is discarded, so the tool
			// never blocks writing it. A start failure is reported below as
			// UnsupportedOperationException naming args[0].
			p = new ProcessBuilder(args).redirectOutput(ProcessBuilder.Redirect.DISCARD)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		}
		catch (IOException e)
		{
			// Just catch this case; we'll handle it below.
		}

		if (p == null)
		{
			String msg = Res.formatKey(ResIDs.CANT_RUN_MERGE_TOOL_FMT,
									   new Object[] { args[0] });

			throw new UnsupportedOperationException(msg);
		}

		try
		{
			// There is no timeout. destroy() in the finally also runs when the wait is
			// interrupted.
			p.waitFor();
			return p.exitValue();
		}
		catch (InterruptedException e)
		{
			// A tool that itself exits with -1 looks the same to callers.
			return -1; // interrupted
		}
		finally
		{
			p.destroy();
		}
	}

	/**
	 * Returns a copy of the source file for the specified merge context.
	 */
	protected File getSourceFile()
	{
		if (m_sourceFile == null) // lazy
		{
			m_sourceFile = getTempFile((com.cylavan.File) m_diff.getSourceItem(),
									   Res.getString(ResIDs.VIEW_SOURCE));
		}

		return m_sourceFile;
	}

	/**
	 * Returns a copy of the ancestor of the source file.  If
	 * there is no such file, then returns the source file.
	 */
	protected File getSourceAncestor()
	{
		// With no ancestor the field stays null. The difference is queried again on each call, and
		// the source copy is returned.
		if (m_sourceAncestor == null) // lazy
		{
			com.cylavan.File ancestor =
				(com.cylavan.File) m_diff.getSourceAncestor();

			if (ancestor != null)
				m_sourceAncestor = getTempFile(ancestor, null);
		}

		return m_sourceAncestor != null
			? m_sourceAncestor
			: getSourceFile();
	}

	/**
	 * Returns a copy of the target file for the specified merge context.
	 */
	protected File getTargetFile()
	{
		if (m_targetFile == null) // lazy
		{
			m_targetFile = getTempFile((com.cylavan.File) m_diff.getTargetItem(),
									   Res.getString(ResIDs.VIEW_TARGET));
		}

		return m_targetFile;
	}

	/**
	 * Returns a copy of the ancestor of the target file.  If
	 * there is no such file, then returns the target file.
	 */
	protected File getTargetAncestor()
	{
		if (m_targetAncestor == null) // lazy
		{
			com.cylavan.File ancestor =
				(com.cylavan.File) m_diff.getTargetAncestor();

			if (ancestor != null)
				m_targetAncestor = getTempFile(ancestor, null);
		}

		return m_targetAncestor != null
			? m_targetAncestor
			: getTargetFile();
	}

	/**
	 * Returns the common ancestor of the source and target files, for the
	 * specified merge context.
	 */
	protected File getCommonAncestor()
	{
		// Prefer the source's ancestor, then the target's ancestor.
		if (m_diff.getSourceAncestor() != null)
		{
			return getSourceAncestor();
		}
		else if (m_diff.getTargetAncestor() != null)
		{
			return getTargetAncestor();
		}

		// Otherwise return the "source's ancestor", which is the source.
		return getSourceAncestor();
	}

	/**
	 * Returns where the receiver should write the result of a merge operation.
	 */
	protected File getOutputFile()
	{
		if (m_result == null)
		{
			com.cylavan.File tgt = (com.cylavan.File)m_diff.getTargetItem();
			String name = tgt.getName();
			com.cylavan.File mrg = (com.cylavan.File)m_diff.getMergedItem();

			if (mrg != null)
			{
				// The result file takes the merged item's name, unless the Name property merge is
				// unresolved; then it takes the target's name.
				Property nameProp = mrg.getType().getProperties().find("Name");

				if (!m_diff.isUnresolvedPropertyMergeFor(nameProp))
					name = mrg.getName();
			}

			// For example, target "Main.java" with merged suffix S gives "MainS.java" in the temp
			// folder.
			m_result = getTempFileName(name, Res.getString(ResIDs.MERGED_FILE_SUFFIX));
		}

		return m_result;
	}

	/**
	 * Returns a copy of the file in the temporary folder, using a temp name.
	 * If a copy does not exist, then it is fetched, otherwise, the existing
	 * file is used.
	 */
	private File getTempFile(com.cylavan.File file, String alias)
	{
		File tempFile = getTempFileName(file, alias);

		// An existing copy is reused. The name encodes the dot notation, and ancestors get no
		// alias. So when both ancestors are the same revision of the same file name, they share
		// one checked-out copy.
		if (!tempFile.exists())
		{
			CheckoutManager ckm = file.getView().createCheckoutManager();
			ckm.getOptions().setForceCheckout(true);
			// The IOExceptions of the check-out and of deleteFileSyncInfo are rethrown unchecked.
			// This method is reached from substParam, which declares no checked exceptions.
			try
			{
				ckm.checkoutTo(file, tempFile);
				ckm.commit();

				// Drop the sync info recorded for the temporary copy.
				file.getView().getFileStatusManager().
					deleteStatusInformation(tempFile, true);
			}
			catch (IOException e)
			{
				throw m_diff.getSession().nwSDKRE(null, e.getMessage(), e);
			}
		}

		return tempFile;
	}

	/**
	 * Creates the temp file name for the specified file, with the specified
	 * alias name.
	 *
	 * @param file the file to copy.
	 * @param suffix differentiates the local copies of the various
	 * versions.  If null, only the version's dot notation is used.
	 * @return the copy of the file in the temporary folder.
	 */
	protected File getTempFileName(com.cylavan.File file, String suffix)
	{
		if (suffix == null)
		{
			suffix = Res.formatKey(ResIDs.FILE_VERSION_SUFFIX_FMT,
										 new Object[] { file.getDotNotation() });
		}
		else
		{
			suffix = Res.formatKey(ResIDs.FILE_VERSION_SUFFIX_QUALIFIED_FMT,
										 new Object[] { file.getDotNotation(), suffix });
		}

		return getTempFileName(file.getName(), suffix);
	}

	/**
	 * Returns a renamed copy of the specified name.
	 *
	 * @param name the name of the tempFile to create.
	 * @param suffix differentiates the local copies of the various
	 * versions.
	 * @return the file in the temporary folder.
	 */
	protected File getTempFileName(String name, String suffix)
	{
		// Only the last dot counts. Target "a.tar.gz" with suffix S gives "a.tarS.gz". ".profile"
		// gives "S.profile", because index 0 is still >= 0.
		int index = name.lastIndexOf(".");

		if (index >= 0) // 0-based!
		{
			// Insert the suffix before the extension so the file keeps
			// its association with its program.
			name = new StringBuffer().
				append(name.substring(0, index)).
				append(suffix).
				append(name.substring(index)).
				toString();
		}
		else
		{
			// Just append the suffix
			name = new StringBuffer().
				append(name).
				append(suffix).
				toString();
		}

		// The name is not made unique. The same name and suffix map to the same file.
		return new File(getTempDir(), name);
	}

	/**
	 * Returns the temporary folder, creating it on first use.
	 */
	protected File getTempDir()
	{
		// One temp folder per adapter, kept until release().
		if (m_temp == null) // lazy
			m_temp = createTempFolder(getTempRootPath());

		return m_temp;
	}

	private static File getTempRootPath()
	{
		// The fallbacks are java.io.tmpdir, then the folder of the CylaVan INI file, then
		// user.home, then the current directory.
		String name = System.getProperty("java.io.tmpdir");

		if (name == null)
		{
			try
			{
				name = ConfigFiles.getCylaVanINI().getParent();
			}
			catch (IOException e)
			{
				// Just catch this case.
			}
		}

		if (name == null)
		{
			name = System.getProperty("user.home");
		}

		if (name == null)
		{
			name = ".";
		}

		return new File(name);
	}

	private static final String DIR_PREFIX = "VCM";

	/**
	 * Creates a new temporary Folder under the specified directory.
	 *
	 * @see #DIR_PREFIX
	 */
	private static synchronized File createTempFolder(File tmpDir)
	{
		// The folder name is DIR_PREFIX followed by the current time in hex. It is incremented
		// until the name is unused. This is synchronized so two adapters in this JVM cannot pick
		// the same name between exists() and mkdirs().
		long num = System.currentTimeMillis();

		// Attempt to create an initially non-existent folder in this directory:
		while (true)
		{
			StringBuffer buf = new StringBuffer();
			buf.append(DIR_PREFIX).append(Long.toHexString(num));
			String folderName = buf.toString();
			File dir = new File(tmpDir, folderName);

			if (!dir.exists())
			{
				dir.mkdirs();
				return dir;
			}

			// This folder already exists. Try again.
			num++;
		}
	}

	/**
	 * Called in the event the UI is torn-down or after a merge attempt
	 * to allow temporary files to be cleaned-up.  The temporary folder
	 * is deleted.
	 */
	protected void release()
	{
		if (m_temp != null)
		{
			// Only delete the folder if its path contains the prefix.
			String path = m_temp.getAbsolutePath();

			// Deletion happens only for paths containing DIR_PREFIX, which every folder from
			// createTempFolder has.
			if (path.indexOf(DIR_PREFIX) >= 0)
			{
				try
				{
					deleteAll(m_temp);
				}
				catch (RuntimeException e)
				{
					// Client probably still has files open.
				}
			}

			// Ditch these references whether or not they get cleaned-up.
			m_temp = null;
			m_sourceFile = null;
			m_sourceAncestor = null;
			m_targetFile = null;
			m_targetAncestor = null;
			m_result = null;
		}
	}

	/**
	 * Deletes the temp folder and all of its contents
	 */
	private static void deleteAll(File tempFolder)
	{
		if (tempFolder != null)
		{
			if (tempFolder.isDirectory()) // delete everything under the folder
			{
				// Only direct children are removed, which matches the flat layout getTempFileName
				// produces. A failed File.delete returns false and is not reported.
				String[] fileNames = tempFolder.list();

				for (int i = 0; i < fileNames.length; i++)
					(new File(tempFolder, fileNames[i])).delete();
			}

			tempFolder.delete();
		}
	}
}
