package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.BinaryMergeComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.FileViewerComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.util.CommandLineUtils;
import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.diff.DiffException;
import com.cylavan.diff.CylaVanMerge;
import com.borland.cylavan.impl.util.Encoding;
import com.cylavan.util.Platform;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

class MergeUtils
{

 
 /**
  * message format pattern string used to identify the merge title of the remote file
  * when merging file contents with the local file.
  * <p>Example: <blockquote><pre>
  *      paramObjects = new Object[] {filename,Integer.toString(revisionnumber)}
  *      msgTitle = MessageFormat.format(pattern, paramObjects);
  * </pre></blockquote>
  * or <blockquote><pre>
  *      msgTitle = MessageFormat.format(MergeUtils.BRANCH_MF, new Object[]{filename,rev.getDotNotation()});
  * </pre></blockquote>
  * The above generates something like: "adfile.txt, Branch Revision: 2"
  */
  public static final String BRANCH_MF = "{0}, Branch Revision: {1}";

 /**
  * message format pattern string used to identify the merge title of the result file
  * when merging file contents with the local file. This is the what you will get out
  * of the merge process.
  * <p>Example: <blockquote><pre>
  *      paramObjects = new Object[] {filename,rev.getDotNotation()}
  *      msgTitle = MessageFormat.format(pattern, paramObjects);
  * </pre></blockquote>
  * or <blockquote><pre>
  *      msgTitle = MessageFormat.format(MergeUtils.RESULT_MF, new Object[]{filename,rev.getDotNotation()});
  * </pre></blockquote>
  * The above generates something like: "Merged results (derived from adfile.txt, Branch Revision: 2)"
  */
  public static final String RESULT_MF = "Merged results (derived from {0}, Branch Revision: {1})";

 /**
  * Message format pattern used to identify the local user's file version involved in a merge.
  */
  public static final String LOCAL_MF = "{0} (local)";

	/**
	 * returned as the extension of a file name that has none.
	 */
	private static final String EMPTY_STRING = ("");
	private static final String FILE_PREFIX = "star";
	private static final String PERSONAL_OPTIONS_TRUE = "1";

  // Internal Constants used to embed dynamic values in an admin configurable merge command line.
  private static final String BRANCHTIP = "$branchtip";
  private static final String BASEFILE = "$basefile";
  private static final String USERTIP = "$usertip";
  private static final String BRANCH_TITLE = "$branchtitle";
  private static final String BASE_TITLE = "$basetitle";
  private static final String USER_TITLE = "$usertitle";
  private static final String RESULTFILE = "$resultfile";
  private static final String RESULT_TITLE = "$resulttitle";

  static boolean doCheckoutMerge(
    CheckoutContext context,
    File original,
    File revisionToCheckout,
    ErrorHandler handler,
    Object owner)

    throws IOException
  {
    Vector tempfiles = new Vector();

    boolean eol = context.getEOL() != null;

    try
      {
      File base = revisionToCheckout.getMergeVersion();
      // Without a recorded merge version, the last element of the history serves as the base. An
      // empty history makes the index -1 and throws.
      if (base == null)
        {
        Item[] hist = (Item[])revisionToCheckout.getHistory().toArray(new Item[0]);
        base = (File)hist[hist.length - 1];
        }

      // Checkout the base and branch versions of the file
      java.io.File userLocalFile = new java.io.File(original.getFullName());

      java.io.File baseLocal =
        FileDiffUtils.checkoutToTempFile(base, eol, false);

      // Each temp file is registered right after it is created, so the finally block deletes it
      // even when a later step throws.
      tempfiles.addElement(baseLocal);

      java.io.File branchFile =
        FileDiffUtils.checkoutToTempFile(
          revisionToCheckout,
          eol,
          false);

      tempfiles.addElement(branchFile);

      java.io.File userTmp = createTempFileFor(userLocalFile.getName());
      tempfiles.addElement(userTmp);
      // Create a empty file for use as the result.
      java.io.File resultFile = createTempFileFor(original.getName());
      tempfiles.addElement(resultFile);

      boolean useKW = original.getUsesKeywords();
      String eolSequence =
        eol ? context.getEOL() : Platform.getEOL();

      // the local working file itself takes part in the merge
      userTmp = userLocalFile;

      String fp =
        original.getFullName();

      // The base title reuses BRANCH_MF: for path "C:\w\a.txt" and revision 1.2 it reads
      // "C:\w\a.txt, Branch Revision: 1.2". The result title is built from the base revision.
      boolean didCheckout =
        merge(
          original.getName(),
          userTmp,
          MessageFormat.format(LOCAL_MF, new Object[]{fp}),
          branchFile,
          MessageFormat.format(
            BRANCH_MF,
            new Object[]{fp, revisionToCheckout.getDotNotation()}),
          revisionToCheckout.getDotNotation().toString(),
          baseLocal,
          MessageFormat.format(
            BRANCH_MF,
            new Object[]{fp, base.getDotNotation()}),
          base.getDotNotation().toString(),
          resultFile,
          MessageFormat.format(
            MergeUtils.RESULT_MF,
            new Object[]{fp, base.getDotNotation()}),
          eolSequence,
          context.getDefaultMergeEncoding(),
          context.getPromptForMergeEncoding(),
          handler,
          owner);

      if (didCheckout)
        {
        if (useKW)
          copy(resultFile, userLocalFile);
        else
          copy(resultFile, userLocalFile);
        // The status is refreshed only after the merged content has replaced the working file.
        original.updateStatusAfterMerge();

        // The lock, and the read-only fix that depends on it, change only when the context asks
        // for something other than UNCHANGED.
        if (context.getLockStatus()
          != ViewMember.LockType.UNCHANGED.getID())
          {
          original.putLock(
            ViewMember.LockType.fromID(context.getLockStatus()),
            false);
          if (context.getMarkUnlockedFilesReadOnly())
            FileUtils.fixReadOnlyForCurrentFile(
              original,
              context.getLockStatus());
          }
        }
      return didCheckout;
      }
    finally
      {
      deleteTempFiles(tempfiles);
      }
    }

  /**
   * check the file for a BOM
   * (byte order mark) which might specify a particular
   * encoding variant for this file.
   */
  private static String checkForBOM(
    java.io.File file,
    String encoding)
    throws IOException
    {
    Encoding BOMencoding =
      com.borland.cylavan.impl.util.FileUtils.getEncoding(file);
    if ((BOMencoding == null)
      || (BOMencoding == Encoding.US_ASCII))
      {
      return encoding;
      }

    return BOMencoding.getRegisteredName();
    }

  /**
   * Returns true only when the merge finishes without conflicts. A DiffException is shown and
   * reported as false, so the caller can try another means.
   */
  private static boolean mergeForConflicts(
    java.io.File userTip,
    String userTipTitle,
    String localEncoding,
    java.io.File branchTip,
    String branchTipTitle,
    String tipEncoding,
    java.io.File baseFile,
    String baseFileTitle,
    String baseEncoding,
    java.io.File resultFile,
    String outputEncoding,
    String eol,
    ErrorHandler handler,
    Object owner)
    throws IOException
    {
    try
      {
      CylaVanMerge stMerge = new CylaVanMerge();
      stMerge.setEOL(File.EOLFormat.fromEOL(eol));
      // The argument order is user, base, branch, then result.
      boolean conflicts =
        stMerge.merge(
          new CylaVanMerge.FileDetails(
            userTip, (Encoding.forName(localEncoding))),
          new CylaVanMerge.FileDetails(
            baseFile, (Encoding.forName(baseEncoding))),
          new CylaVanMerge.FileDetails(
            branchTip, (Encoding.forName(tipEncoding))),
          new CylaVanMerge.FileDetails(
            resultFile, (Encoding.forName(outputEncoding))));

      if (!conflicts)
        return true;

      return false;
      }
    catch (DiffException de)
      {
      UserInput.showError(handler, de);
      return false;
      }
    }

  private static boolean internalMerge(
    java.io.File userTip,
    String userTipTitle,
    String localEncoding,
    java.io.File branchTip,
    String branchTipTitle,
    String tipEncoding,
    java.io.File baseFile,
    String baseFileTitle,
    String baseEncoding,
    java.io.File resultFile,
    String outputEncoding,
    String eol,
    ErrorHandler handler,
    Object owner)
    throws IOException
    {
    try
      {
      // create CylaVanMerge object and request the merge
      CylaVanMerge stMerge = new CylaVanMerge();
      stMerge.setEOL(File.EOLFormat.fromEOL(eol));
      boolean conflicts =
        stMerge.merge(
          new CylaVanMerge.FileDetails(
            userTip, (Encoding.forName(localEncoding))),
          new CylaVanMerge.FileDetails(
            baseFile, (Encoding.forName(baseEncoding))),
          new CylaVanMerge.FileDetails(
            branchTip, (Encoding.forName(tipEncoding))),
          new CylaVanMerge.FileDetails(
            resultFile, (Encoding.forName(outputEncoding))));

      CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
      opts.reloadIfNeeded();
      boolean alwaysShow = opts.getFilePopupVisMergeAlways();
      // The result is shown only when there are conflicts or the always-show option is set.
      if (alwaysShow == false && (!conflicts))
        {
        return true;
        }

      String msg =
        conflicts
          ? Res.getString(Res.FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG)
          : Res.getString(Res.FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG);

      if (conflicts)
        {
        UserInput.showInformation(handler, msg);
        }
      else
        {
        UserInput.showWarning(handler, msg);
        }

      final FileViewerComponent fv = new FileViewerComponent();
      fv.setFile(resultFile, EncodingSupport.getLocalEncoding());
      DialogUtils.showOKCancel(fv, owner, "");

      // A missing or empty result never counts as merged. Otherwise the user must confirm saving
      // it.
      if (resultFile.exists() && resultFile.length() > 0)
        return UserInput.yesNoWarn(
          handler,
          Res.getString(Res.FILE_METHOD_SAVE_MERGED_FILE_CONFIRM_MSG),
          Res.getString(Res.VISUAL_MERGE_TITLE));
      return false;
      }
    catch (DiffException de)
      {
      UserInput.showError(handler, de);
      return false;
      }
    }

  /**
   * Run the visual merge utility to merge the common and branch files into the
   * resultFile file.
   *
   * @param userTip java.io.File is the user's local version to be merged.
   * @param userTipTitle String the title of the userTip file.
   * @param branchTip java.io.File is the remote version to be merged with the local user's version. (local branch)
   * @param branchTipTitle String the title of the branchTip file.
   * @param baseFile java.io.File is the common file revision after which the two versions diverged.
   * @param resultFile java.io.File is the result of the merge. This may be the same file, or a combination of them.
   * @param resultTitle String The string to display in the title bar of the merge utility for the result file.
   * @param eol String is the end of line string to use when writting merge results. This implementation assumes
   * that all files specified to this method have already had their eol sequence modified if necessary.
   *
   * @return true if we believe that the user performed the merge to resulttile, false we don't know.
   */
  private static boolean merge(
    String fileName,
    java.io.File userTip,
    String userTipTitle,
    java.io.File branchTip,
    String branchTipTitle,
    String branchTipRevision,
    java.io.File baseFile,
    String baseFileTitle,
    String baseFileRevision,
    java.io.File resultFile,
    String resultTitle,
    String eol,
    String defaultMergeEncoding,
    boolean promptForMergeEncoding,
    ErrorHandler handler,
    Object owner)
    throws IOException
    {

    // Binary files get a special case for merging.
    if (com.borland.cylavan.impl.util.FileUtils.isBinary(userTip)
      || com.borland.cylavan.impl.util.FileUtils.isBinary(branchTip)
      || com.borland.cylavan.impl.util.FileUtils.isBinary(baseFile))
      {
      // If any of the three files is binary, the user picks one whole version instead of merging
      // text.
      return binaryMerge(
        userTip,
        userTipTitle,
        branchTip,
        branchTipTitle,
        baseFile,
        baseFileTitle,
        resultFile,
        handler,
        owner);
      }

    // get current merge options
    CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
    opts.reloadIfNeeded();
    String mergePath = null;
    
    // The configured path is taken only when the alternate-merge option is on. A null mergePath
    // selects the built-in routes below.
    if (opts.getFileUseAlternateMerge())
      {
      mergePath = opts.getFileMergePath();
      }

    String defaultEncoding =
      defaultMergeEncoding
        == null ? EncodingSupport.getLocalEncoding() : defaultMergeEncoding;

    // All reads and the write use one encoding: the supplied default, or the local encoding when
    // none is given.
    String localReadEncoding = defaultEncoding;
    String localWriteEncoding = defaultEncoding;
    String tipReadEncoding = defaultEncoding;
    String commonReadEncoding = defaultEncoding;

    boolean alwaysShow = opts.getFilePopupVisMergeAlways();
    // Use the internal mergeForConflicts if the FilePopupVisMergeAlways option is not set.
    try
      {
      // The quick merge runs only when the always-show option is off. Conflicts, or any exception,
      // fall through to the interactive means below.
      if (alwaysShow == false)
        {
        boolean noConflicts =
          mergeForConflicts(
            userTip,
            userTipTitle,
            localReadEncoding,
            branchTip,
            branchTipTitle,
            tipReadEncoding,
            baseFile,
            baseFileTitle,
            commonReadEncoding,
            resultFile,
            localWriteEncoding,
            eol,
            handler,
            owner);

        if (noConflicts)
          return true;
        }
      }
    catch (Exception ioe)
      {
      // This exception is caught here, so that if mergeForConflicts
      // fails somehow, we will fall to the alternate means of doing the merge.
      }

    // With no alternate tool, the visual merge dialog is tried first. A code of -2 means it is
    // unavailable; any other code is final, and 0 is success.
    if (mergePath == null)
      {
      // See if visual diff / merge is installed...
      int code =
        DialogUtils.showDeltaMerge(
          branchTip,
          branchTipTitle,
          userTip,
          userTipTitle,
          baseFile,
          baseFileTitle,
          resultFile,
          resultTitle,
          handler,
          owner);
    
      // -2 means the visual merge is not available
      if (code != -2)
        {
        return code == 0;
        }

      String diffMergeExe = FileDiffUtils.getDiffMergeExe();
      if (diffMergeExe != null)
        {
        java.io.File mergeappFile = new java.io.File(diffMergeExe);

        if ((mergeappFile != null) && mergeappFile.exists())
          {
          mergePath = mergeappFile.getAbsolutePath();
          // Each file argument joins the path and its title with '?'. The result file carries no
          // title.
          String[] args =
            {
              mergePath,
              "-automerge",
              branchTip.getCanonicalPath() + "?" + branchTipTitle,
              userTip.getCanonicalPath() + "?" + userTipTitle,
              "-base",
            baseFile.getCanonicalPath() + "?" + baseFileTitle,
              "-result",
              resultFile.getCanonicalPath() };

          // Inserts the flag right after the executable and shifts the rest by one, so {exe,
          // -automerge, ...} becomes {exe, -popup-if-conflicts, -automerge, ...}.
          if (!alwaysShow)
            {
            String newArgs[] = new String[args.length + 1];
            newArgs[0] = mergePath;
            newArgs[1] = "-popup-if-conflicts";
            System.arraycopy(args, 1, newArgs, 2, args.length - 1);
            args = newArgs;
            }
          code = RuntimeEnvironment.syncExec(args);
          return code == 0;
          }
        }
      }

    // Reached when there is no alternate tool and no external merge executable.
    if (mergePath == null)
      {
      return internalMerge(
        userTip,
        userTipTitle,
        localReadEncoding,
        branchTip,
        branchTipTitle,
        tipReadEncoding,
        baseFile,
        baseFileTitle,
        commonReadEncoding,
        resultFile,
        localWriteEncoding,
        eol,
        handler,
        owner);
      }

    // Reached only with an alternate merge tool configured. Placeholders are matched
    // case-insensitively. A whole-argument match is replaced by a path or title. Titles also match
    // as a suffix, so "-t=$usertitle" with title "a b" becomes -t=""a b"". File placeholders must
    // stand alone to be replaced.
    String raw = opts.getFileMergeOptions();

    // If we're there here, we have an admin configured merge utility (either personal or in
    // the main set of options).  We need to process this input to make sure it is OK.
    String[] args = CommandLineUtils.parseCommandline(raw);

    for (int i = 0; i < args.length; i++)
      {
      String s = args[i].toLowerCase();
      int argLen = s.length();
      if (s.equals(BRANCHTIP))
        {
        args[i] = branchTip.getCanonicalPath();
        }
      else if (s.equals(USERTIP))
        {
        args[i] = userTip.getCanonicalPath();
        }
      else if (s.equals(BASEFILE))
        {
        args[i] = baseFile.getCanonicalPath();
        }
      else if (s.equals(RESULTFILE))
        {
        args[i] = resultFile.getCanonicalPath();
        }
      else if (s.equals(RESULT_TITLE))
        {
        args[i] = resultTitle;
        }
      else if (s.equals(BASE_TITLE))
        {
        args[i] = baseFileTitle;
        }
      else if (s.equals(USER_TITLE))
        {
        args[i] = userTipTitle;
        }
      else if (s.equals(BRANCH_TITLE))
        {
        args[i] = branchTipTitle;
        }
      else if (s.endsWith(RESULT_TITLE))
        {
        args[i] =
          args[i].substring(0, argLen - RESULT_TITLE.length())
            + quoteValue(resultTitle);
        }
      else if (args[i].toLowerCase().endsWith(BASE_TITLE))
        {
        args[i] =
          args[i].substring(0, argLen - BASE_TITLE.length())
            + quoteValue(baseFileTitle);
        }
      else if (args[i].toLowerCase().endsWith(USER_TITLE))
        {
        args[i] =
          args[i].substring(0, argLen - USER_TITLE.length())
            + quoteValue(userTipTitle);
        }
      else if (args[i].toLowerCase().endsWith(BRANCH_TITLE))
        {
        args[i] =
          args[i].substring(0, argLen - BRANCH_TITLE.length())
            + quoteValue(branchTipTitle);
        }
      }

    // The configured executable goes in front as element 0, ahead of the processed arguments.
    String[] execargs = new String[args.length + 1];
    execargs[0] = mergePath;
    for (int i = 0; i < args.length; i++)
      {
      execargs[i + 1] = args[i];
      }

    int code = RuntimeEnvironment.syncExec(execargs);
    //
    // Now see if the merge app. actually did anything.
    // Unfortunately there is no way to be sure the user
    // really did the merge. We have to assume the app.
    // cares only if it blows up and/or fails to create
    // a result file.  Empty result files are ignored, since
    // they will not destroy an existing merge result file.
    //
    if (resultFile.exists() && resultFile.length() != 0)
      {
      // The exit code alone does not decide. The user confirms, and the code is shown in the
      // message.
      return UserInput.yesNoWarn(
        handler,
        Res.formatKey(
          Res.FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG,
          new Object[] { mergePath, new Integer(code)}),
        Res.formatKey(
          Res.FILE_METHOD_MERGE_FROM_TITLE,
          new Object[] { mergePath }));
      }
    return false;
  }
  /**
   * Only values that contain a space are wrapped, with two double-quote characters on each side.
   */
  private static String quoteValue(String s)
    {
    if (-1 != s.indexOf(" "))
      return ("\"\"") + s + ("\"\"");
    return s;
    }

  private static boolean binaryMerge(
    java.io.File userTip,
    String userTipTitle,
    java.io.File branchTip,
    String branchTipTitle,
    java.io.File baseFile,
    String baseFileTitle,
    java.io.File resultFile,
    ErrorHandler handler,
    Object owner)
    throws IOException
    {

    // Both flags start as changed. A version counts as unchanged only when its length equals the
    // base's and cmp returns -1, and the length check skips the byte comparison when sizes differ.
    boolean sourceChanged = true;
    boolean targetChanged = true;

    // Check to see if either of the two versions differ from the original;
    // the user then chooses which version is kept.
    //
    if (userTip.length() == baseFile.length()
      && com.borland.cylavan.impl.util.FileUtils.cmp(userTip, baseFile) == -1)
      targetChanged = false;
    if (branchTip.length() == baseFile.length()
      && com.borland.cylavan.impl.util.FileUtils.cmp(branchTip, baseFile) == -1)
      sourceChanged = false;

    BinaryMergeComponent bm = new BinaryMergeComponent();
    bm.setChangedInfo(sourceChanged, targetChanged);
    bm.setSourceFileTitle(branchTipTitle);
    bm.setTargetFileTitle(userTipTitle);
    if (DialogUtils.showOKCancel(
      bm,
      owner,
      Res.getString(Res.FILE_METHOD_MERGED_RESULTS_TITLE)))
      {
      // Source is the branch tip and target is the user's file, matching the titles set above.
      java.io.File copyFrom = bm.keepSourceFile() ? branchTip : userTip;
      copy(copyFrom, resultFile);
      return true;
      }

    return false;
  }

  /**
   * The temp file keeps the extension of name: "a.txt" gives a ".txt" temp file. deleteOnExit is a
   * fallback in case the explicit delete never runs.
   */
  private static java.io.File createTempFileFor(String name)
    throws IOException
  {
	java.io.File tempFile = new java.io.File(RuntimeEnvironment.createTempFile(
										FILE_PREFIX, getExtension(name)));
	tempFile.deleteOnExit();
	return tempFile;
  }

  /**
   * "a.b.txt" gives ".txt". "README" and "a." both give the empty string.
   */
  private static String getExtension(String name)
{
	int index = name.lastIndexOf('.');
	if (index == -1 ||
		index == name.length() - 1)
		return EMPTY_STRING;
	return name.substring(index);
  }

  private static void copy(java.io.File source, java.io.File target)
    throws IOException
  {
	InputStream in = null;
	OutputStream out = null;
	try
	  {
	  in = new FileInputStream(source);
	  // Opening the output truncates target, so it is overwritten and not appended.
	  out = new FileOutputStream(target);
	  bufferedTransfer(in, out, 1024);
	  }
	finally
	  {
	  if (in != null)
		in.close();

	  if (out != null)
		out.close();
	  }
  }

  /**
   * Entries that are not files are skipped, and delete failures are ignored, so cleanup never
   * replaces the merge result or exception.
   */
  private static void deleteTempFiles(Vector tempFiles)
  {
	Enumeration enums = tempFiles.elements();
	while (enums.hasMoreElements())
	  {
	  Object o = enums.nextElement();
	  if (o instanceof java.io.File)
		{
		try
		  {
		  java.io.File file = (java.io.File)o;
		  file.delete();
		  }
		catch (Throwable e) {}
		}
	  }
  }

  private static int bufferedTransfer(InputStream from,
							   OutputStream to,
							   int buffSize)
	   throws IOException
  {
	int got;
	int sent = 0;
	// A non-positive buffSize falls back to 2048.
	final int size = buffSize <= 0 ? 2048 : buffSize;
	BufferedInputStream buffin = new BufferedInputStream(from,size);
	BufferedOutputStream buffout = null;
	// A null output stream only counts the bytes that are read.
	if (to != null)
	  buffout = new BufferedOutputStream(to,size);
	byte[] temp = new byte[size];
	got = 0;
	while (got != -1)
	  {
	  got = buffin.read(temp,0,size);
	  if (got != -1)
		{
		sent += got;
		if (buffout != null)
		  buffout.write(temp,0,got);
		}
	  }
	// The flush is required because the buffered wrapper is never closed. Closing only the
	// underlying stream would drop the bytes still held in the buffer.
	if (buffout != null)
	  buffout.flush();
	return sent;
  }
}
