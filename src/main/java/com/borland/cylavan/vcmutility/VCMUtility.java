/*
 * Command-line driver that runs CylaVan View Compare/Merge sessions and turns their outcome into a
 * process exit code. main builds the single VCMUtility, parses command-line and options-file
 * settings into UtilityOptions, then dispatches to help, delete, or the session state machine in
 * performVCMSession. That machine connects and logs on, then opens or restores the views and a
 * Session. It then runs compare, manual merges, reports, preview checkout and commit in a fixed
 * order, each phase gated by the session state and the options. The static display, verbose, warn
 * and error helpers reach the instance through g_VCMApp, so console output is mirrored to the
 * session log file.
 */
package com.borland.cylavan.vcmutility;

import com.cylavan.Application;
import com.cylavan.BuildNumber;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeRequest;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.EventHandlerInfo;
import com.cylavan.EventHandlerProfile;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.FolderListManager;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.NetMonitor;
import com.cylavan.Project;
import com.cylavan.PromotionState;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.CheckoutEvent;
import com.cylavan.events.CheckoutListener;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.exceptions.MPXException;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.viewcomparemerge.AmbiguousMatchException;
import com.cylavan.viewcomparemerge.AnyScope;
import com.cylavan.viewcomparemerge.FolderScope;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.ItemListScope;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Options;
import com.cylavan.viewcomparemerge.ProcessItemScope;
import com.cylavan.viewcomparemerge.Progress;
import com.cylavan.viewcomparemerge.RevisionLabelScope;
import com.cylavan.viewcomparemerge.Session;
import com.cylavan.viewcomparemerge.WorkstationDefaultMergeAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;

/**
*
* <PRE>
*
* Utility for starting or resuming CylaVan View Compare/Merge (VCM)
* sessions from the command line.  See the VCMUtility help overview for
* usage details.
* </PRE>
*/

public class VCMUtility
    implements ServerCommandListener
{
  // Internal:

  enum ReturnCode
  {
    /**
     * Exit status 0, and also the continue signal inside performVCMSession, where any other value
     * stops the state machine.
     */
    Success(0),
    /**
     * Exit status 1; main starts from this value, so a failed parse leaves the process reporting
     * failure.
     */
    Failure(1),
    /**
     * Exit status 2; set only in the commit phase when differences remain that block a commit.
     */
    Partial(2);

    /**
     * Numeric process exit status that main passes to System.exit.
     */
    int m_value;

    ReturnCode(int value)
    {
      m_value = value;
    }

    int getValue()
    {
      return m_value;
    }
  }

  /**
   * Joined with the version string and registered as the SDK application default name in
   * openServer.
   */
  static final String VCM_UTILITY_APPNAME = "VCM Utility";

  /**
   * Set by the constructor to the single instance so the static reporting helpers can reach the
   * log stream and verbose flag; while it is null those helpers fall back to plain System.out.
   */
  private static VCMUtility g_VCMApp = null;

  /**
   * Opened per session by startLogFile with auto-flush; null until then, which makes log() write
   * nothing.
   */
  private PrintStream m_logStream;
  /**
   * Writes the timestamp prefix into m_logStream ahead of each logged message.
   */
  private Formatter m_logFormatter;

  private String m_versionStr;
  /**
   * Working options; openVCMSession and resumeVCMSession replace this object with one rebuilt from
   * the stored session, so a reference taken before those phases goes stale.
   */
  private UtilityOptions m_opts;

  /**
   * Connection created by openServer; cleanUp disconnects it only when it is still connected.
   */
  private Server m_stServer;
  private Project m_stProject;
  /**
   * openViews may replace either view with a copy configured by label, time or promotion state,
   * and session restore, rebase and promote can fill one in from the session or a parent view.
   */
  private View m_srcView;
  private View m_tgtView;

  /**
   * Set by whichever start, open, replay or resume step gets far enough; once non-null,
   * performVCMSession hands it to saveSession even if a later step failed.
   */
  private Session m_vcmSession;
  /**
   * Created at the end of openServer; every lookup of change packages, items and folders goes
   * through it, so it must exist before views are scoped or matched.
   */
  private ItemFinder m_itemFinder;

  /**
   * Captured at construction, so the timing reported by doCommand covers parsing, logon and every
   * phase.
   */
  private Date m_appStartStamp = new Date();

  public static void main(String[] args)
  {
    // Stays Failure when parsing fails, so a bad command line exits with 1 without running any
    // command.
    ReturnCode returnCode = ReturnCode.Failure;

    try
    {
      VCMUtility app = new VCMUtility();
      if (app.parseCommandLine(args))
      {
        returnCode = app.doCommand();
      }
    }
    catch (Throwable t)
    {
      // Any uncaught throwable, including the RuntimeException thrown when the log file cannot be
      // created, ends here with exit status 1 and skips the return-code message below.
      System.out.println("Fatal error: Exception occurred: " + t.getMessage());
      t.printStackTrace();
      System.exit(1);
    }

    // Printed only when the verbose option is set, since g_VCMApp and its options exist once the
    // constructor has run.
    verbose("Return code: " + returnCode.getValue() + " (" + returnCode + ")");

    // Success, Failure and Partial map to exit statuses 0, 1 and 2.
    System.exit(returnCode.getValue());
  }

  /**
   * Constructs the single application object; g_VCMApp is assigned first because display, called
   * below, routes through it.
   */
  VCMUtility()
  {
    // Save a reference to our application object so that we can access
    // Console and Log File display methods from static context.

    g_VCMApp = this;

    // Create default options-object in case a non-VCM command is requested
    // (such as help)

    m_versionStr = Utils.getVersionString();

    // m_logStream is still null here, so emit writes this banner to the console only.
    display("CylaVan View Compare/Merge Utility version " + m_versionStr + " (SDK " + BuildNumber.getBuildString() + ")");
    display("Copyright (C) 2011 Example Works Ltd. All Rights Reserved. Portions. Copyright (C) 1998 - 2009 Acme Tools Inc. (an Example Works company)");
    display("");

    // Built from workstation defaults so that help and delete, which never load a session, still
    // have a complete options object.
    m_opts = new UtilityOptions(Options.getWorkstationDefault());
  }

  /**
  *
  * <PRE>
  *
  * Parse caller's command line or args from a file specified on the
  * command line.
  *
  * Return true on success else false.
  * </PRE>
  */

  private boolean parseCommandLine(final String[] args)
  {
    // Fills m_opts directly; a false result means the parser has already reported the problem.
    CommandLineParser clParser = new CommandLineParser(args, m_opts);
    if (!clParser.parseCmdLine())
    {
      return false;
    }

    // If an args file is specified, parse it and integrate the values
    // into the working options.

    if (m_opts.getOptionsFilename() != null)
    {
      // Options-file values are parsed into a separate default-based object so they can be merged
      // into the command-line values instead of replacing them outright.
      UtilityOptions newOpts = new UtilityOptions(Options.getWorkstationDefault());
      OptionsFileParser ofParser = new OptionsFileParser(m_opts.getOptionsFilename(), newOpts);
      if (!ofParser.parseOptionsFile())
      {
        return false;
      }

      // A failed merge of the two sources is treated like a parse failure.
      if (!m_opts.mergeAllOptions(newOpts))
      {
        return false;
      }
    }

    // Semantic checks run only after both sources are combined, so a rule that depends on several
    // options sees the final set of values.
    if (!m_opts.checkSemantics())
    {
      m_opts.displayHelpTip();
      return false;
    }

    return true;
  }

  /**
  *
  * <PRE>
  *
  * Perform the command selected by the caller.
  * </PRE>
  */

  private ReturnCode doCommand()
  {
    // Parsing is expected to have set a command; this is checked only when assertions are enabled.
    assert (m_opts.getCommandType() != null);

    ReturnCode ret = ReturnCode.Failure;

    switch (m_opts.getCommandType())
    {
      case DisplayHelp:
        m_opts.displayHelp();
        ret = ReturnCode.Success;
        break;

      // All five session commands share one state machine, which branches on the command type
      // internally.
      case ImportSession:
      case OpenSession:
      case NewSession:
      case ReplaySession:
      case ResumeSession:
        ret = performVCMSession();
        break;

      case DeleteSession:
        ret = deleteVCMSession();
        break;

      default:
        error("performVCMCommand NYI for: " + m_opts.getCommandType());
        ret = ReturnCode.Failure;
        break;
    }

    if (m_opts.getTimings())
    {
      Date now = new Date();
      // Milliseconds to seconds; for example 12345 ms elapsed becomes 12.345 seconds.
      float elapsedSeconds = (now.getTime() - m_appStartStamp.getTime()) / 1000.0F;
      display("Application took " + elapsedSeconds + " seconds");
    }

    return ret;
  }

  /**
  *
  * <PRE>
  *
  * Start VCM session.
  * </PRE>
  */

  private ReturnCode performVCMSession()
  {
    // Start log file for the session.

    startLogFile();

    // Each phase below replaces ret, and the loop runs only while it stays Success, so the first
    // Failure or Partial skips the remaining phases but still reaches saveSession and cleanUp.
    ReturnCode ret = ReturnCode.Success;

    // Local constants whose values only need to be distinct; STATE_END ends the loop.
    final int STATE_BEGIN = 1;
    final int STATE_SETUP_TARGET_VIEW = 2;
    final int STATE_VCM_NEW_SESSION = 3;
    final int STATE_VCM_EXISTING_SESSION = 4;
    final int STATE_VCM_REPLAY_SESSION = 5;
    final int STATE_VCM_RESUME_SESSION = 6;
    final int STATE_VCM_COMPARE = 7;
    final int STATE_VCM_RESOLVE_MERGES = 8;
    final int STATE_VCM_DIFF_REPORT = 9;
    final int STATE_VCM_PREVIEW = 10;
    final int STATE_VCM_COMMIT = 11;
    final int STATE_VCM_UPDATE_REPORT = 12;
    final int STATE_END = 99;

    // States only move forward: BEGIN, then target-view setup or resume, then one session-creation
    // state, then COMPARE, RESOLVE_MERGES, DIFF_REPORT, PREVIEW, COMMIT, optionally UPDATE_REPORT,
    // then END.
    int nState = STATE_BEGIN;
    // Previous state; 0 matches no state, so the first iteration passes the repeat check.
    int nLast = 0;

    // Run the state machine...

    while ((ret == ReturnCode.Success) && (nState != STATE_END))
    {
      // Sanity check to avoid loop-forever in case it is possible to
      // set the next state to the same state.

      if (nState == nLast)
      {
        // Each case must choose a different next state; landing on the same state twice in a row
        // is treated as a coding error.
        throw new RuntimeException("State machine loop on state: " + nState);
      }

      nLast = nState;

      switch (nState)
      {
        case STATE_BEGIN:
        {
          // The next state is chosen even when connecting or logging on fails, but the loop
          // condition then stops on the Failure result.
          ret = openServer();
          // Resume and import take their views from the session file, so they bypass openViews
          // entirely.
          if ((m_opts.getCommandType() == UtilityOptions.CommandType.ResumeSession) ||
              (m_opts.getCommandType() == UtilityOptions.CommandType.ImportSession))
          {
            // Skip creating a new VCM compare session -- resume session from file.

            nState = STATE_VCM_RESUME_SESSION;
          }
          else
          {
            // Defer to the target view setup.

            nState = STATE_SETUP_TARGET_VIEW;
          }
          break;
        }

        case STATE_SETUP_TARGET_VIEW:
        {
          // Opens the project and the views named in the options and applies any label, time or
          // promotion-state configuration.
          ret = openViews();

          if (m_opts.getCommandType() == UtilityOptions.CommandType.NewSession)
          {
            // Create new VCM session from views.

            nState = STATE_VCM_NEW_SESSION;
          }
          else if (m_opts.getCommandType() == UtilityOptions.CommandType.OpenSession)
          {
            // Create VCM session from open change package

            nState = STATE_VCM_EXISTING_SESSION;
          }
          else if (m_opts.getCommandType() == UtilityOptions.CommandType.ReplaySession)
          {
            // Create VCM session by replaying committed change package

            nState = STATE_VCM_REPLAY_SESSION;
          }
          else
          {
            // Only NewSession, OpenSession and ReplaySession are routed here from STATE_BEGIN;
            // reaching this branch means that routing changed without this switch being updated.
            throw new RuntimeException("Unexpected command for this state: " + nState);
          }
          break;
        }

        case STATE_VCM_NEW_SESSION:
        {
          // Every session-creation state continues to COMPARE, where the CONNECTED check decides
          // whether a compare actually runs.
          ret = startNewVCMSession();
          nState = STATE_VCM_COMPARE;
          break;
        }

        case STATE_VCM_EXISTING_SESSION:
        {
          ret = openVCMSession();
          nState = STATE_VCM_COMPARE;
          break;
        }

        case STATE_VCM_REPLAY_SESSION:
        {
          // "Replay" existing change package

          ret = startReplayVCMSession();
          nState = STATE_VCM_COMPARE;
          break;
        }

        case STATE_VCM_RESUME_SESSION:
        {
          ret = resumeVCMSession();
          // Proceed to the compare phase.
          nState = STATE_VCM_COMPARE;
          break;
        }

        case STATE_VCM_COMPARE:
        {
          // Only a freshly connected session is compared; an opened or resumed session already in
          // COMPARED or COMMITTED state goes on with its stored results.
          if (m_vcmSession.getSessionState().equals(Session.State.CONNECTED))
          {
            ret = performCompare();
          }
          nState = STATE_VCM_RESOLVE_MERGES;
          break;
        }

        case STATE_VCM_RESOLVE_MERGES:
        {
          if (m_vcmSession.getSessionState().equals(Session.State.COMPARED))
          {
            // Manual merges need a writable session and the ManualMergeFiles option; read-only
            // sessions only report.
            if (!m_vcmSession.isReadOnly() && m_opts.getManualMergeFiles())
            {
              ret = resolveFileMerges();
            }
          }
          nState = STATE_VCM_DIFF_REPORT;
          break;
        }

        case STATE_VCM_DIFF_REPORT:
        {
          if (m_opts.getGenDiffReport())
          {
            if (m_vcmSession.hasDifferences())
            {
              // The difference report is produced only for compared sessions with differences; a
              // resumed COMMITTED session gets the update report instead.
              if (m_vcmSession.getSessionState().equals(Session.State.COMPARED))
              {
                ret = generateDifferenceReport(m_opts.getDifferenceReportFileName());
              }
            }
          }
          nState = STATE_VCM_PREVIEW;
          break;
        }

        case STATE_VCM_PREVIEW:
        {
          // Preview options are present only when a preview checkout was requested.
          if (m_opts.getPreviewOptions() != null)
          {
            if (m_vcmSession.getSessionState().equals(Session.State.COMPARED))
            {
              ret = checkoutPreview();
            }
          }
          nState = STATE_VCM_COMMIT;
          break;
        }

        case STATE_VCM_COMMIT:
        {
          // Commit requires a writable session and the commit option; otherwise the machine ends
          // after the preview state.
          if (!m_vcmSession.isReadOnly() && m_opts.getCommitMerge())
          {
            if (m_vcmSession.hasDifferences())
            {
              // A resumed session that was already committed is not committed again, but can still
              // produce its update report.
              if (m_vcmSession.getSessionState().equals(Session.State.COMMITTED))
              {
                // If a commit was previously performed for this session, proceed
                // to the update report if requested.

                nState = STATE_VCM_UPDATE_REPORT;
                break;
              }
              else if (!m_vcmSession.canCommit())
              {
                // Generate more information about any non-committable differences ...

                boolean nonCommittableDiffs = true;
                // Starts by assuming every difference is merely ignored; the loop clears that as
                // soon as one difference is unresolved, conflicted or has a non-IGNORE action, and
                // sets Partial. Example: one conflicted difference among ten ignored ones gives
                // Partial and the unresolved-conflicts message; ten ignored ones leave ret at
                // Success with the no-committable-differences message.
                boolean unresolvedDiffs = false;

                ItemDifference[] diffs = m_vcmSession.getDifferences();
                for (int iDiff = 0 ; iDiff < diffs.length ; ++iDiff)
                {
                  if ((diffs[iDiff].isUnresolved()) ||
                      (diffs[iDiff].isConflictDetected()) ||
                      (!MergeAction.IGNORE.equals(diffs[iDiff].getAction())))
                  {
                    unresolvedDiffs = true;
                    nonCommittableDiffs = false;
                    ret = ReturnCode.Partial;
                    break;
                  }
                }

                if (nonCommittableDiffs)
                  display("Session has no committable differences -- exiting");
                else if (unresolvedDiffs)
                  display("Session has unresolved conflicts -- cannot commit");

                // Nothing is committed on either path; Partial would also stop the loop by itself,
                // because ret is then no longer Success.
                nState = STATE_END;
                break;
              }

              // Else, commit the current (COMPARED) session...

              ret = performCommit();
            }
            else
            {
              // Session has no differences to commit.

              display("Session has no differences -- exiting");
              // No differences means there is nothing to commit or report, so the update report is
              // skipped as well.
              nState = STATE_END;
              break;
            }
            // Whether a commit was done for the current or earlier session,
            // proceed to the update report.
            nState = STATE_VCM_UPDATE_REPORT;
            break;
          }

          // Reached when the session is read-only or commit was not requested.
          nState = STATE_END;
          break;
        }

        case STATE_VCM_UPDATE_REPORT:
        {
          if (m_opts.getGenUpdateReport())
          {
            if (m_vcmSession.hasDifferences())
            {
              // The update report needs a COMMITTED session, from a commit in this run or from a
              // resumed session that was already committed.
              if (m_vcmSession.getSessionState().equals(Session.State.COMMITTED))
              {
                ret = generateUpdateReport(m_opts.getUpdateReportFileName());
              }
            }
          }
          nState = STATE_END;
          break;
        }

        default:
        {
          // Application coding error (i.e., unexpected or unhandled state).

          throw new RuntimeException("Unknown state machine state: " + nState);
        }
      }
    }

    // Runs even after a failed phase, so the work done so far is exported, saved or closed before
    // disconnecting.
    if (m_vcmSession != null)
    {
      saveSession();
    }

    // Disconnecting comes after saveSession, which may still need the server to save a change
    // package.
    cleanUp();

    return ret;
  }

  /**
  *
  * <PRE>
  *
  * Perform checkout preview: check out files from the merge preview
  * view as configured by the preview options.
  * </PRE>
  */

  private ReturnCode checkoutPreview()
  {
    // Only called from the PREVIEW state, which checks this first.
    assert (m_opts.getPreviewOptions() != null);

    ReturnCode ret = ReturnCode.Success;

    ViewMemberCollection vmcFileList = new ViewMemberCollection();

    // Checking out a preview with uncommittable differences is refused; a session with no
    // differences passes this check.
    if (m_vcmSession.hasDifferences() && (!m_vcmSession.canCommit()))
    {
      error("'CheckoutPreview': merge conflicts exist; cannot check-out");
      return ReturnCode.Failure;
    }

    // Files are checked out from the session's merge-preview view rather than from the target
    // view.
    View binView = m_vcmSession.getMergePreview();

    verbose("Beginning check-out from merge preview: " + binView.getName());

    Folder binRootFolder = binView.getRootFolder();

    PreviewOptions previewOpts = m_opts.getPreviewOptions();

    // Set context of view to alternate path.

    if (previewOpts.getBasePath() != null)
    {
      // Roots the preview's working folders at the caller's base path; checkOutFiles prints the
      // view's alternate path as the base working folder.
      binRootFolder.setAlternatePathFragment(previewOpts.getBasePath());
    }

    // Complete the selection list for this preview operation.

    for (FileSpec fSpec : previewOpts.getFileList())
    {
      // Each spec adds its filtered matches to the shared vmcFileList, so all specs are checked
      // out by a single call at the end.
      verbose("Finding check-out file(s): " + fSpec);

      // The first spec that matches nothing aborts the whole preview before any file is checked
      // out.
      if (!addCheckoutFiles(binView, fSpec, vmcFileList))
      {
        // An error occurred (already reported).

        return ReturnCode.Failure;
      }

      // Make sure working folders exist, even if no file is initially in
      // one of them.

      if (previewOpts.getCreateWorkingFolders())
      {
        // Working folders are created per spec, so folders that hold no checked-out file still
        // appear on disk.
        if (!m_itemFinder.createWorkingFolders(binView, fSpec))
        {
          // An error occurred (already reported).

          return ReturnCode.Failure;
        }
      }
    }

    int nFiles = vmcFileList.size();

    // Zero files is not an error, because the status filters may exclude every match.
    if (nFiles == 0)
    {
      display("'CheckoutPreview': No files to check-out.");
    }
    else
    {
      ret = checkOutFiles(binView, vmcFileList);
    }

    return ret;
  }

  /**
  *
  * <PRE>
  *
  * Add matching files to the caller's supplied file list for
  * the next check-out command we issue.
  *
  * Return true on success else false.
  * </PRE>
  */

  private boolean addCheckoutFiles(final View binView, final FileSpec fileSpec,
                                   ViewMemberCollection vmcFileList)
  {
    // Find files matching the caller's file spec in the merge-preview.

    ViewMemberCollection vmcCandidateFiles = new ViewMemberCollection();
    // Matches go into a private candidate list first, so only files passing the status filters
    // reach the caller's list.
    if (!m_itemFinder.findFilesBySpec(binView, fileSpec, vmcCandidateFiles))
    {
      error("'CheckoutPreview': no files found for file(s): " + fileSpec);
      return false;
    }

    PreviewOptions previewOpts = m_opts.getPreviewOptions();

    // Filter the candidate file list by status.

    for (Iterator iter = vmcCandidateFiles.iterator() ; iter.hasNext() ; )
    {
      // The candidates returned by findFilesBySpec are used as File objects.
      File binFile = (File)iter.next();
      File.Status fileStatus;
      try
      {
        // An I/O failure while reading the status skips only this file, with a warning.
        fileStatus = binFile.getSmartStatus();
      }
      catch (IOException ioe)
      {
        fileStatus = null;
      }

      String pathName = binFile.getFullName();

      if (fileStatus == null)
      {
        warn("'CheckoutPreview': Skipping file '" + pathName + "': I/O error getting status.");
      }
      else
      {
        // Missing and out-of-date files need only their filter flag; current, merge, modified and
        // unknown files also need the override flag, and new files are never added. Example: a
        // modified file with FilterModified set but no override is skipped with a warning.
        if (fileStatus == File.Status.MISSING)
        {
          if (previewOpts.getFilterMissing())
          {
            vmcFileList.add(binFile);
          }
        }
        else if (fileStatus == File.Status.OUT_OF_DATE)
        {
          if (previewOpts.getFilterOutOfDate())
          {
            vmcFileList.add(binFile);
          }
        }
        else if (fileStatus == File.Status.CURRENT)
        {
          // A current file with its filter set but no override is only mentioned in verbose
          // output, not warned about.
          if (previewOpts.getFilterCurrent())
          {
            if (previewOpts.getOverride())
              vmcFileList.add(binFile);
            else
              verbose("'CheckoutPreview': File is already 'current': " + pathName);
          }
        }
        else if (fileStatus == File.Status.NEW)
        {
          // New files are never included.
        }
        else if (fileStatus == File.Status.MERGE)
        {
          if (previewOpts.getFilterMerge())
          {
            if (previewOpts.getOverride())
              vmcFileList.add(binFile);
            else
              warn("'CheckoutPreview': Skipping status=merge file: " + pathName);
          }
        }
        else if (fileStatus == File.Status.MODIFIED)
        {
          if (previewOpts.getFilterModified())
          {
            if (previewOpts.getOverride())
              vmcFileList.add(binFile);
            else
              warn("'CheckoutPreview': Skipping status=modified file: " + pathName);
          }
        }
        else if (fileStatus == File.Status.UNKNOWN)
        {
          if (previewOpts.getFilterUnknown())
          {
            if (previewOpts.getOverride())
              vmcFileList.add(binFile);
            else
              warn("'CheckoutPreview': Skipping status=unknown file: " + pathName);
          }
        }
        else
        {
          // Covers any status value not handled above; the file is skipped.
          warn("Skipping file \"" + pathName + "\"; unexpected status value: " + fileStatus + ".");
        }
      }
    }

    // Returns true even when every candidate was filtered out; only a failed lookup counts as an
    // error.
    return true;
  }

  /**
  *
  * <PRE>
  *
  * Perform check-out as configured and set up by caller.
  *
  * Return:
  * - ReturnCode.Success when the check-out completes;
  * - ReturnCode.Failure if the check-out was canceled or failed.
  * </PRE>
  */

  private ReturnCode checkOutFiles(final View binView, ViewMemberCollection vmcFileList)
  {
    PreviewOptions previewOpts = m_opts.getPreviewOptions();

    // Pick up any default settings...

    CylaVanClientOptions defaultStcoOpts = null;
    try
    {
      // Failure to read the client defaults only warns; the checkout options then come from the
      // preview view instead.
      defaultStcoOpts = CylaVanClientOptions.getDefault();
    }
    catch (IOException ioe)
    {
      warn("Could not get default CylaVan client options: " + ioe.getMessage());
    }

    CheckoutOptions checkoutOpts = new CheckoutOptions(defaultStcoOpts);

    // Options are built from the client defaults when they were read, otherwise from the preview
    // view.
    checkoutOpts = (defaultStcoOpts == null) ? new CheckoutOptions(binView) : new CheckoutOptions(defaultStcoOpts);
    // Forced checkout is always requested; addCheckoutFiles may have admitted modified, merge or
    // unknown files under the override flag.
    checkoutOpts.setForceCheckout(true);

    // ConvertEOL is a three-state Boolean: null keeps the default EOL setting, true applies the
    // format whose ID is given by the EOL option, and false sets no format.
    if (previewOpts.getConvertEOL() != null)
    {
      if (previewOpts.getConvertEOL())
        checkoutOpts.setEOLFormat(File.EOLFormat.fromID(previewOpts.getEOL()));
      else
        checkoutOpts.setEOLFormat(null);
    }

    // Only switches the marking on; with the option off the default setting stays.
    if (previewOpts.getReadOnly())
    {
      checkoutOpts.setMarkUnlockedFilesReadOnly(true);
    }

    display("Merge preview base working folder: " + binView.getAlternatePath());

    // Declared final so the anonymous watcher and listener below can use it.
    final CheckoutManager checkoutManager = binView.createCheckoutManager(checkoutOpts);

    // Create a progress watcher to check for our external abort signal and
    // report preliminary progress.

    TaskWatcher watcher =
      new TaskWatcher("Checkout watcher", 10000)
        {
          // Called by the watcher during checkout; besides logging progress it treats any byte
          // waiting on standard input as a request to abort.
          void report()
          {
            boolean escape = false;

            CheckoutManager.Progress cmProgress = checkoutManager.getProgress();
            CheckoutManager.Progress.Statistics stats = cmProgress.getSummaryStatistics();

            float bytesPerSec = 0;
            // Guarded so a zero time reports 0 rather than an infinite rate; for example 50000
            // bytes over a time of 25 gives 2000.
            if (stats.getTotalTimeSpent() > 0)
              bytesPerSec = ((float)stats.getTotalBytesCheckedOut() / stats.getTotalTimeSpent());

            VCMUtility.verbose("...Checked-out: " + stats.getTotalFilesCheckedOut() + " files, " +
                    stats.getTotalBytesCheckedOut() + " bytes (" + bytesPerSec + " bytes/sec), " +
                    stats.getTotalFilesRemaining() + " files remaining");

            try
            {
              // available() does not block, so the check never stalls the progress report.
              if (System.in.available() > 0)
                escape = true;
            }
            catch (IOException ioe)
            {
              // ignore
            }

            if (escape)
            {
              VCMUtility.display("***Aborting check-out.");
              // Stops the watcher and flags the manager; the main thread detects the cancel
              // through isCanceled after the checkout call returns.
              cancel();
              checkoutManager.setCanceled();
            }
          }
        };

    // Create a listener to get informative details about completed file
    // check-outs, including abort and failure conditions.

    checkoutManager.addCheckoutListener(
      new CheckoutListener()
      {
        // Logs each file as its checkout begins, by the full name of the original revision.
        public void startFile(CheckoutEvent event)
        {
          final String pathName = event.getOriginalRevision().getFullName();
          VCMUtility.verbose("Checking-out: " + pathName);
        }
        // Only finished events are reported, and only when canceled or unsuccessful; successful
        // completions stay silent.
        public void notifyProgress(CheckoutEvent event)
        {
          final String pathName = event.getOriginalRevision().getFullName();
          if (event.isFinished())
          {
              if (event.isCanceled())
              {
                VCMUtility.display("Check-out canceled for: " + pathName);
              }
              else if (!event.isSuccessful())
              {
                VCMUtility.display("Check-out failed for: " + pathName);
              }
          }
        }
      });

    int nFiles = vmcFileList.size();

    // Now finally, check out the calculated file list.

    try
    {
      Date start = new Date();
      // Pending input is discarded first, because the watcher treats any byte already waiting on
      // standard input as an abort.
      Utils.clearStdin();
      display("*****Checking-out merge preview (press any key to cancel)");
      verbose("Checking-out " + nFiles + " files");

      // The watcher runs alongside the blocking checkout call below.
      watcher.start();

      // toArray is given a typed array so the result can be passed as File[].
      checkoutManager.checkout((File[])vmcFileList.toArray(new File[0]));
      // Cancellation is tested only after both checkout and commit have returned.
      checkoutManager.commit();

      // Stopped here so progress reports end with the checkout; the finally block stops it again
      // on every exit path, including exceptions.
      watcher.shutDown();

      if (checkoutManager.isCanceled())
      {
        display("Check-out aborted.");
        return ReturnCode.Failure;
      }

      verbose("Check-out complete");

      if (m_opts.getTimings())
      {
        Date now = new Date();
        float elapsedSeconds = (now.getTime() - start.getTime()) / 1000.0F;
        display("Check-out took " + elapsedSeconds + " seconds");
      }

      CheckoutManager.Progress cmProgress = checkoutManager.getProgress();
      CheckoutManager.Progress.Statistics stats = cmProgress.getSummaryStatistics();
      // Fewer checked-out files than requested only warns; for example 10 requested and 8 checked
      // out still returns Success.
      if (stats.getTotalFilesCheckedOut() < nFiles)
      {
        warn("'CheckoutPreview': not all files were checked-out (" + stats.getTotalFilesCheckedOut() + ")");
      }
    }
    catch (RuntimeException runtimeX)
    {
      // Only runtime failures are caught; the finally block still shuts the watcher down.
      error("Compare phase failed: " + runtimeX.getMessage());
      runtimeX.printStackTrace();
      return ReturnCode.Failure;
    }
    finally
    {
      watcher.shutDown();
    }

    return ReturnCode.Success;
  }

  /**
   * Releases the server connection and, when network monitoring was on, stops the monitor started
   * in openServer.
   */
  private void cleanUp()
  {
    if ((m_stServer != null) && m_stServer.isConnected())
    {
      m_stServer.disconnect();
    }

    if (m_opts.getNetMon())
    {
      NetMonitor.kill();
    }
  }

  private ReturnCode deleteVCMSession()
  {
    java.io.File sessionFile = new java.io.File(m_opts.getDeleteFilename());

    // Rejects missing paths and directories before calling the SDK.
    if (!sessionFile.isFile())
    {
      error("'Delete' session file is not available: " + m_opts.getDeleteFilename());
      return ReturnCode.Failure;
    }

    try
    {
      display("Deleting session: " + m_opts.getDeleteFilename());

      // The SDK removes the session first; the file itself is deleted afterwards only if it is
      // still there.
      Session.remove(sessionFile);

      // Delete the file if it still exists.

      if (sessionFile.exists())
      {
        sessionFile.delete();
      }

      verbose("Session file deleted: " + sessionFile.getAbsolutePath());
    }
    catch (RuntimeException runtimeX)
    {
      error("Error deleting session file '" + sessionFile.getAbsolutePath() + "': " + runtimeX.getMessage());
      runtimeX.printStackTrace();
      return ReturnCode.Failure;
    }

    return ReturnCode.Success;
  }

  private ReturnCode generateDifferenceReport(final String reportFileName)
  {
    ReturnCode ret = ReturnCode.Success;

    try
    {
      Date start = new Date();

      java.io.File htmlFile = null;

      // Without a report name, Utils supplies a unique file with prefix VCMDiffReport and
      // extension .html.
      if (reportFileName != null)
        htmlFile = new java.io.File(reportFileName);
      else
        htmlFile = Utils.uniqueUserFile("VCMDiffReport", ".html");

      display("Generating difference report: " + htmlFile.getAbsolutePath());

      // Any exception from report generation is caught below and becomes Failure instead of
      // escaping the state machine.
      m_vcmSession.generateDifferenceReport(htmlFile);

      verbose("Report complete");

      if (m_opts.getTimings())
      {
        Date now = new Date();
        float elapsedSeconds = (now.getTime() - start.getTime()) / 1000.0F;
        display("Report took " + elapsedSeconds + " seconds");
      }
    }
    catch (Exception ex)
    {
      error("Exception generating difference report: " + ex.getMessage());
      ex.printStackTrace();
      ret = ReturnCode.Failure;
    }

    return ret;
  }

  /**
   * Same flow as generateDifferenceReport, but for the post-commit update report, with
   * VCMUpdateReport as the default file prefix.
   */
  private ReturnCode generateUpdateReport(final String reportFileName)
  {
    ReturnCode ret = ReturnCode.Success;

    try
    {
      Date start = new Date();

      java.io.File htmlFile = null;

      if (reportFileName != null)
        htmlFile = new java.io.File(reportFileName);
      else
        htmlFile = Utils.uniqueUserFile("VCMUpdateReport", ".html");

      display("Generating update report: " + htmlFile.getAbsolutePath());

      m_vcmSession.generateUpdateReport(htmlFile);

      verbose("Report complete");

      if (m_opts.getTimings())
      {
        Date now = new Date();
        float elapsedSeconds = (now.getTime() - start.getTime()) / 1000.0F;
        display("Report took " + elapsedSeconds + " seconds");
      }
    }
    catch (Exception ex)
    {
      error("Exception generating update report: " + ex.getMessage());
      ex.printStackTrace();
      ret = ReturnCode.Failure;
    }

    return ret;
  }

  // Methods interfacing to CylaVan system:

  private ReturnCode openServer()
  {
    // With network monitoring on, the monitor is started on the console and this object is
    // registered for server command events, which arrive through start, end and error at the
    // bottom of the class.
    if (m_opts.getNetMon())
    {
      NetMonitor.onConsole();
      NetMonitor.addServerCommandListener(this);
    }

    // For example, the name becomes 'VCM Utility' followed by a space and the version string.
    Application.setDefaultName(VCM_UTILITY_APPNAME + " " + m_versionStr);

    try
    {
      display("Connecting to CylaVan server");
      // Only runtime exceptions from construction or connect are caught; a failed connection ends
      // the session with Failure.
      m_stServer = new Server(m_opts.getServerInfo());
      m_stServer.connect();
    }
    catch (RuntimeException stException)
    {
      error("Cannot connect to CylaVan server: " + stException.getMessage());
      return ReturnCode.Failure;
    }

    // Logon with provided or cached credentials...

    if (m_opts.getPwdFile() != null)
    {
      // A password file takes precedence over AutoLogon: the flag is cleared with a warning so the
      // explicit credentials are used.
      if (m_opts.getAutoLogon())
      {
        warn("'PwdFile' option negates 'AutoLogon' option.");
        m_opts.setAutoLogon(false);
      }

      // Try to load the password from the password file first.

      String cachedPwd = null;
      try
      {
        java.io.File f = new java.io.File(m_opts.getPwdFile());
        // The password file is first read through Utils.load; when that yields null or throws,
        // Utils.readPasswordFile is tried below.
        cachedPwd = Utils.load(f, true);
        if (cachedPwd != null)
        {
          m_opts.setPassword(cachedPwd);
        }
      }
      catch (IOException ioe)
      {
        // Ignore I/O errors here; the file is read below instead.
      }

      if (cachedPwd == null)
      {
        // Read in the password from the caller's file...

        StringBuilder sbUserPwd = new StringBuilder();

        // The reader fills the builder; a false result means the file could not be used and logon
        // is abandoned.
        if (!Utils.readPasswordFile(m_opts.getPwdFile(), sbUserPwd))
        {
          error("'PwdFile' file is not accessible: " + m_opts.getPwdFile());
          return ReturnCode.Failure;
        }

        m_opts.setPassword(sbUserPwd.toString());
      }
    }

    // An explicit user name also disables AutoLogon; this check follows the password-file one, so
    // either can clear the flag.
    if (m_opts.getAutoLogon() && (m_opts.getUserName() != null))
    {
      warn("Explicit userid negates '-autologon' option.");
      m_opts.setAutoLogon(false);
    }

    // AutoLogon needs credential caching both available and enabled on this host; otherwise the
    // run fails instead of falling back to a prompt.
    if (m_opts.getAutoLogon() && (!Server.isCredentialCachingAvailable() || !Server.isCredentialCachingEnabled()))
    {
      error("'AutoLogon': Credential caching is not enabled on this host; cannot " +
            "log on");
      return ReturnCode.Failure;
    }

    if (m_opts.getAutoLogon())
    {
      verbose("Attempting auto-logon with default credentials.");

      try
      {
        m_stServer.autoLogOn();
      }
      catch (RuntimeException x)
      {
        error("'Autologon': Could not logon with cached credentials");
        return ReturnCode.Failure;
      }

      // The logged-on name is copied back into the options so later code sees the actual user
      // name.
      m_opts.setUserName(m_stServer.getLoggedInUser().getLogOnName());
      verbose("Auto-logged on as user: " + m_opts.getUserName());
    }
    else
    {
      if (m_opts.getUserName() == null)
      {
        // With no user name and no AutoLogon, the default user name Administrator is used.
        m_opts.setUserName("Administrator");
      }

      if (m_opts.getPassword() == null)
      {
        // Prompts interactively only when neither the command line nor a password file supplied a
        // password.
        String password = Utils.promptForPassword("Enter password for user: " + m_opts.getUserName());
        m_opts.setPassword(password.toString());
      }

      try
      {
        m_stServer.logOn(m_opts.getUserName(), m_opts.getPassword());
        verbose("Logged-on as user: " + m_stServer.getLoggedInUser().getLogOnName());
      }
      catch (RuntimeException x)
      {
        error("CylaVan logon failed: " + x.getMessage());
        return ReturnCode.Failure;
      }
    }

    // Now that we are logged-on...

    if (m_stServer.isMPXAvailable())
    {
      // MPX is enabled only when the server offers it and it is not already on; failing to enable
      // it only warns, and the run continues without it.
      if (!m_stServer.isMPXEnabled())
      {
        verbose("Enabling MPX");

        // Report the server's default client MPX profile, if any.

        EventHandlerInfo ehInfo = m_stServer.getEventHandlerInfo(m_stServer.getMPXTransmitterName());
        if (ehInfo == null)
        {
          warn("Unable to retrieve default client MPX profile for server.");
        }
        else
        {
          // The event handler info names the default client profile in its ClientDefault property;
          // a missing name or profile only produces a warning.
          String profileName = (String)ehInfo.getProperty("ClientDefault");
          EventHandlerProfile ehProfile = null;
          if (profileName != null)
            ehProfile = ehInfo.getProfile(profileName);

          if (ehProfile == null)
            warn("Unable to retrieve default client MPX profile for server.");
          else
            verbose("Using default MPX profile: " + ehProfile.getName());
        }

        try
        {
          m_stServer.enableMPX();
        }
        catch (MPXException mpxX)
        {
          warn("Could not enable MPX: " + mpxX.getMessage());
        }
      }
    }

    if (m_opts.getUseCA())
    {
      // The address in the options' server info is used only for the message; the settings below
      // go to the connected server's own ServerInfo.
      String mpxAgentIP = m_opts.getServerInfo().getMPXCacheAgentAddress();
      if ((mpxAgentIP == null) || (mpxAgentIP.length() == 0))
      {
        verbose("Enabling Cache Agent (auto-located)");
      }
      else
      {
        verbose("Enabling Cache Agent (" + mpxAgentIP + ":" + m_opts.getServerInfo().getMPXCacheAgentPort() + ")");
      }

      ServerInfo serverInfo = m_stServer.getServerInfo();
      serverInfo.setEnableCacheAgentForFileContent(true);
      serverInfo.setEnableCacheAgentForObjectProperties(true);

      // Auto-location is switched on only when the connected server's info has no cache agent
      // address.
      if ((serverInfo.getMPXCacheAgentAddress() == null) || (serverInfo.getMPXCacheAgentAddress().length() == 0))
        serverInfo.setAutoLocateCacheAgent(true);
    }

    // Set generic server related settings:

    m_itemFinder = new ItemFinder(m_opts.getTreatFileNamesAsCaseSensitive(),
                                  m_opts.getTreatFileNamesAsCaseSensitive());

    // The item finder created just above exists only after a successful logon; every later lookup
    // phase relies on it.
    return ReturnCode.Success;
  }

  private ReturnCode openVCMSession()
  {
    // Reached only for OpenSession after openViews; the source view and merge type come from the
    // change package, not from the options.
    assert (this.m_opts.getCommandType() == UtilityOptions.CommandType.OpenSession);
    assert (m_tgtView != null);
    assert (m_srcView == null);
    assert (this.m_opts.getMergeType() == null);
    assert (this.m_opts.getOpenName().length() > 0);

    final String CP_NAME = this.m_opts.getOpenName();

    verbose("Searching target view for active Change Package '" + CP_NAME + "'");

    // Only an active change package in the target view can be reopened as a session.
    ChangePackage cp = m_itemFinder.findActiveCPByName(m_tgtView, CP_NAME);

    if (cp == null)
    {
      error("Target view '" + m_tgtView.getName() + "' does not have an " +
            "active Change Package '" + CP_NAME + "'");
      return ReturnCode.Failure;
    }

    try
    {
      // The opened change package is used as the VCM session.
      m_vcmSession = (Session)cp.open();

      display("Change package '" + CP_NAME + "' opened");

      // Pick-off some of the commit options below but keep a copy of
      // what we got from the command line, if any is presently established...

      m_srcView = m_vcmSession.getSourceView();
      // The session's merge type is written into the command options before they are set aside, so
      // the set-aside copy carries it.
      this.m_opts.setMergeType(m_vcmSession.getMergeType());

      // Keeps the parsed command-line options so they can be layered over the session's stored
      // options.
      UtilityOptions commandOptions = this.m_opts;

      // Preserve the option settings stored with the change package.

      Options sessOpts = m_vcmSession.getOptions();
      // From here m_opts is built from the options stored with the session; restore runs on the
      // new object before the set-aside command options are merged into it.
      this.m_opts = new UtilityOptions(sessOpts);

      this.m_opts.restore();
      this.m_opts.mergeResumeOptions(commandOptions);

      // Compare sessions skip the commit options; merge sessions take them from the command-line
      // options, and a label name clash fails the open.
      if (m_vcmSession.getMergeType().equals(MergeType.COMPARE) || applyCommitOptions(commandOptions))
      {
        ;
      }
      else
      {
        return ReturnCode.Failure;
      }
    }
    catch (RuntimeException stException)
    {
      error("Attempt to open change package '" + CP_NAME + "' failed: " + stException.getMessage());
      stException.printStackTrace();
      return ReturnCode.Failure;
    }

    return ReturnCode.Success;
  }

  private ReturnCode openViews()
  {
    assert (m_opts.getProjectName() != null);

    verbose("Opening project: " + m_opts.getProjectName());

    // Utils.openProject returns null for an unknown project, which ends the run with Failure.
    m_stProject = Utils.openProject(m_stServer, m_opts.getProjectName());
    if (m_stProject == null)
    {
      error("Project '" + m_opts.getProjectName() + "' not found.");
      return ReturnCode.Failure;
    }

    // Either view may be absent here; rebase and promote can fill in the missing one in
    // startNewVCMSession.
    if (m_opts.getSrcViewName() != null)
    {
      verbose("Opening view: " + m_opts.getSrcViewName());

      m_srcView = Utils.openView(m_stProject, m_opts.getSrcViewName());
      if (m_srcView == null)
      {
        error("View not found: " + m_opts.getSrcViewName());
        return ReturnCode.Failure;
      }
    }

    if (m_opts.getTgtViewName() != null)
    {
      verbose("Opening view: " + m_opts.getTgtViewName());

      m_tgtView = Utils.openView(m_stProject, m_opts.getTgtViewName());
      if (m_tgtView == null)
      {
        error("View not found: " + m_opts.getTgtViewName());
        return ReturnCode.Failure;
      }
    }

    // Handle view configuration by view label, timestamp or promotion state:
    //
    // - Configure source view with desired view label, promotion state,
    //   or timestamp.
    //
    // - Configure target view with desired view label, promotion state,
    //   or timestamp under compare mode.
    //
    // NB: Rebase and Replicate modes do not currently support target view
    // configuration by label or timestamp.

    if ((m_opts.getSrcViewLabel() != null) || (m_opts.getSrcViewTime() != null) || (m_opts.getSrcViewPromState() != null))
    {
      assert (m_srcView != null);
    }

    // Label, time and promotion state are alternatives tried in that order, and only the first one
    // set is applied. Example: with both a label and a time given, the view is configured by the
    // label and the time is ignored.
    if (m_opts.getSrcViewLabel() != null)
    {
      Label viewLabel = Utils.findViewLabelByName(m_srcView, m_opts.getSrcViewLabel());
      if (viewLabel == null)
      {
        error("Label '" + m_opts.getSrcViewLabel() +
                                "' not found in source view '" +
                                 m_srcView.getName() + "'");
        return ReturnCode.Failure;
      }

      // Reassign source view configured by the caller's label...

      try
      {
        verbose("Switching source view configuration to view label: " + viewLabel);
        ViewConfiguration labelConfig = ViewConfiguration.createFrom(viewLabel);
        // The configured view replaces the field, so every later phase works against the labelled
        // configuration.
        m_srcView = new View(m_srcView, labelConfig);
      }
      catch (RuntimeException runtimeX)
      {
        error("Error switching source view to label '" + m_opts.getSrcViewLabel() + "': " +
              runtimeX.getMessage());
        return ReturnCode.Failure;
      }
    }
    else if ((m_opts.getSrcViewTime() != null) && (!(m_opts.getSrcViewTime().equalsIgnoreCase("Now"))))
    {
      // A time of 'Now' in any letter case keeps the current configuration; any other text must
      // parse through Utils.verifyViewDate, whose null result is reported as invalid.
      Date pitDate = Utils.verifyViewDate(m_opts.getSrcViewTime());
      if (pitDate == null)
      {
        error("Invalid 'SourceTime' value: " + m_opts.getSrcViewTime());
        return ReturnCode.Failure;
      }
      DateTime pit = new DateTime(pitDate);

      // Reassign source view configured by the caller's timestamp...

      try
      {
        verbose("Switching source view configuration to timestamp: " + pit.toLocalString());
        ViewConfiguration pitConfig = ViewConfiguration.createFrom(pit);
        m_srcView = new View(m_srcView, pitConfig);

        // Load the view now so that any validity errors are reported here.

        m_srcView.getRootFolder();
      }
      catch (RuntimeException runtimeX)
      {
        error("Error switching source view to timestamp '" + m_opts.getSrcViewTime() + "': " +
              runtimeX.getMessage());
        return ReturnCode.Failure;
      }
    }
    else if (m_opts.getSrcViewPromState() != null)
    {
      // The promotion-state name is resolved in the source view before its configuration is
      // switched.
      PromotionState promotionState = Utils.findPromotionStateByName(m_srcView, m_opts.getSrcViewPromState());
      if (promotionState == null)
      {
        error("Promotion state '" + m_opts.getSrcViewPromState() +
                                "' not found in source view '" +
                                 m_srcView.getName() + "'");

        return ReturnCode.Failure;
      }

      // Reassign source view configured by the caller's promotion state...

      try
      {
        verbose("Switching source view configuration to promotion state: " + promotionState.getName());

        ViewConfiguration promotionStateConfig = ViewConfiguration.createFrom(promotionState);
        m_srcView = new View(m_srcView, promotionStateConfig);
      }
      catch (RuntimeException runtimeX)
      {
        error("Error switching source view to promotion state '" + m_opts.getSrcViewPromState() + "': " +
              runtimeX.getMessage());

        return ReturnCode.Failure;
      }
    }

    if ((m_opts.getTgtViewLabel() != null) || (m_opts.getTgtViewTime() != null) || (m_opts.getTgtViewPromState() != null))
    {
      assert (m_tgtView != null);
    }

    if (m_opts.getTgtViewLabel() != null)
    {
      // Target configuration is meant for COMPARE sessions only; this is checked only with
      // assertions enabled.
      assert (m_opts.getMergeType() == MergeType.COMPARE);

      Label viewLabel = Utils.findViewLabelByName(m_tgtView, m_opts.getTgtViewLabel());
      if (viewLabel == null)
      {
        error("Label '" + m_opts.getTgtViewLabel() +
                                "' not found in target view '" +
                                 m_tgtView.getName() + "'");
        return ReturnCode.Failure;
      }

      // Reassign target view configured by the caller's label...

      try
      {
        verbose("Switching target view configuration to view label: " + viewLabel);
        ViewConfiguration labelConfig = ViewConfiguration.createFrom(viewLabel);
        // Same replacement as for the source view, applied to the target.
        m_tgtView = new View(m_tgtView, labelConfig);
      }
      catch (RuntimeException sdkX)
      {
        error("Error switching target view to label '" + m_opts.getTgtViewLabel() + "': " + sdkX.getMessage());
        return ReturnCode.Failure;
      }
    }
    else if ((m_opts.getTgtViewTime() != null) && (!m_opts.getTgtViewTime().equalsIgnoreCase("Now")))
    {
      assert (m_opts.getMergeType() == MergeType.COMPARE);

      Date pitDate = Utils.verifyViewDate(m_opts.getTgtViewTime());
      if (pitDate == null)
      {
        error("Invalid 'SourceTime' value: " + m_opts.getTgtViewTime());
        return ReturnCode.Failure;
      }
      DateTime pit = new DateTime(pitDate);

      // Reassign target view configured by the caller's timestamp...

      try
      {
        verbose("Switching target view configuration to timestamp: " + pit.toLocalString());
        ViewConfiguration pitConfig = ViewConfiguration.createFrom(pit);
        m_tgtView = new View(m_tgtView, pitConfig);

        // Load the view now so that any validity errors are reported here.

        m_tgtView.getRootFolder();
      }
      catch (RuntimeException runtimeX)
      {
        error("Error switching target view to timestamp '" + m_opts.getTgtViewTime() + "': " +
              runtimeX.getMessage());
        return ReturnCode.Failure;
      }
    }
    else if (m_opts.getTgtViewPromState() != null)
    {
      assert (m_opts.getMergeType() == MergeType.COMPARE);

      // Reassign target view configured by the caller's promotion state...

      PromotionState promotionState = Utils.findPromotionStateByName(m_tgtView, m_opts.getTgtViewPromState());
      if (promotionState == null)
      {
        error("Promotion state '" + m_opts.getTgtViewPromState() +
                                "' not found in target view '" +
                                 m_tgtView.getName() + "'");

        return ReturnCode.Failure;
      }

      try
      {
        verbose("Switching target view configuration to promotion state: " + promotionState.getName());

        ViewConfiguration promotionStateConfig = ViewConfiguration.createFrom(promotionState);
        m_tgtView = new View(m_tgtView, promotionStateConfig);
      }
      catch (RuntimeException runtimeX)
      {
        error("Error switching target view to promotion state '" + m_opts.getTgtViewPromState() + "': " +
              runtimeX.getMessage());

        return ReturnCode.Failure;
      }
    }

    return ReturnCode.Success;
  }

  /**
  *
  * <PRE>
  *
  * Peform commit phase.
  * Return:
  * - ReturnCode.Success if the commit phase was performed;
  * - ReturnCode.Failure if an error occurred during commit.
  * </PRE>
  */

  private ReturnCode performCommit()
  {
    ReturnCode ret = ReturnCode.Success;

    try
    {
      Date start = new Date();

      display("*****Performing commit phase");

      // The commit runs with the settings applied earlier by applyCommitOptions, such as name,
      // comments and labels.
      m_vcmSession.commit();

      verbose("Commit complete");

      if (m_opts.getTimings())
      {
        Date now = new Date();
        float elapsedSeconds = (now.getTime() - start.getTime()) / 1000.0F;
        display("Commit took " + elapsedSeconds + " seconds");
      }
    }
    catch (RuntimeException runtimeX)
    {
      error("Commit failed: " + runtimeX.getMessage());
      runtimeX.printStackTrace();
      ret = ReturnCode.Failure;
    }

    return ret;
  }

  /**
  *
  * <PRE>
  *
  * Peform compare phase.
  * </PRE>
  */

  private ReturnCode performCompare()
  {
    ReturnCode ret = ReturnCode.Success;

    // Create a progress watcher to check for our external abort signal and
    // report preliminary progress.

    TaskWatcher compareWatcher =
      new TaskWatcher("Compare watcher", 10000)
        {
          // Called by the watcher during compare: logs the estimated percent complete and cancels
          // both the watcher and the session when input is waiting on standard input.
          void report()
          {
            boolean escape = false;

            Progress progress = m_vcmSession.getProgress();
            VCMUtility.verbose("Estimated compare complete: " + progress.getEstimatedPercentComplete() + "%");

            try
            {
              if (System.in.available() > 0)
                escape = true;
            }
            catch (IOException ioe)
            {
              // ignore
            }

            if (escape)
            {
              VCMUtility.display("Aborting compare.");
              cancel();
              m_vcmSession.cancel();
            }
          }
        };

    try
    {
      // Set up the session compare-scope and other optional filters, if any...

      if (!setSourceScope())
      {
        // Scope errors have already been reported, and the compare is not started.
        return ReturnCode.Failure;
      }

      Date start = new Date();

      // Cleared so keystrokes typed before this point do not abort the compare at once.
      Utils.clearStdin();
      display("*****Performing compare phase (press any key to abort)");
      compareWatcher.start();
      // Blocks until the compare ends or the watcher cancels the session.
      m_vcmSession.compare();
      compareWatcher.shutDown();

      // A canceled compare returns Failure, which stops the state machine, though the session is
      // still saved afterwards.
      if (compareWatcher.isCanceled())
      {
        display("Compare aborted.");
        return ReturnCode.Failure;
      }

      verbose("Compare complete");

      if (m_opts.getTimings())
      {
        Date now = new Date();
        float elapsedSeconds = (now.getTime() - start.getTime()) / 1000.0F;
        display("Compare took " + elapsedSeconds + " seconds");
      }

      // Differences in a writable session that cannot commit get no summary here; the commit phase
      // reports them later.
      if (!m_vcmSession.hasDifferences())
      {
        display("No differences found");
      }
      else if (m_vcmSession.isReadOnly())
      {
        display("Differences found");
      }
      else if (m_vcmSession.canCommit())
      {
        display("Differences found -- no unresolved conflicts.");
      }
    }
    catch (AmbiguousMatchException ame)
    {
      error("An ambiguous match condition was detected: " + ame.getMessage());

      // The exception carries the item that could not be matched uniquely; its shown path is the
      // parent folder path plus the item identity, passed through ReportUtils.slasher.
      Item item = ame.getItem();
      StringBuilder sbName = new StringBuilder();
      sbName.append(item.getParentFolderPath() + "/" + ReportUtils.getItemIdentity(item));
      // The hint depends on which side the item came from; a Match pairs one source folder with
      // one target folder, as applyMatchOptions shows.
      if (ame.isItemFromSourceView())
      {
        display("   Ambiguous source view item: " + ReportUtils.slasher(sbName.toString()));
        display("Use the 'Match' option to match this item to its counterpart in the target view.");
      }
      else
      {
        display("   Ambiguous target view item: " + ReportUtils.slasher(sbName.toString()));
        display("Use the 'Match' option to match the counterpart source view item to this item.");
      }

      ret = ReturnCode.Failure;
    }
    catch (RuntimeException runtimeX)
    {
      error("Compare phase failed: " + runtimeX.getMessage());
      runtimeX.printStackTrace();
      ret = ReturnCode.Failure;
    }
    finally
    {
      compareWatcher.shutDown();
    }

    return ret;
  }

  private ReturnCode resolveFileMerges()
  {
    verbose("Checking for unresolved file merges");

    boolean startedMerging = false;
    boolean userAbort = false;
    // Index of the next difference to examine; it advances before each examination.
    int nDiffs = 0;
    boolean errorOccurred = false;

    ItemDifference[] itemDiffs = m_vcmSession.getDifferences();

    // Process any unresolved manual merges...

    while (!userAbort && (nDiffs < itemDiffs.length))
    {
      ItemDifference itemDiff = itemDiffs[nDiffs++];

      // Only differences needing a manual file merge are handled; all others are passed over.
      if (itemDiff.isUnresolvedFileMerge())
      {
        if (!startedMerging)
        {
          display("*****Starting manual file merges (press any key to abort)");
          startedMerging = true;
        }

        // A failed merge is noted but does not stop the loop, so the remaining merges are still
        // attempted.
        if (!resolveFileMerge(itemDiff))
        {
          // Error already reported.

          errorOccurred = true;
        }

        try
        {
          // Polled after each merge; waiting input stops the loop before the next merge and leaves
          // the rest unresolved, while an I/O error counts as no abort.
          userAbort = (System.in.available() > 0);
        }
        catch (IOException ioe)
        {
          userAbort = false;
        }
      }
    }

    if (userAbort)
      display("Manual file merging aborted");

    if (errorOccurred)
      display("At least one manual file merge failed");

    // Returns Success even after errors or an abort, so the later phases still run.
    return ReturnCode.Success;
  }

  private boolean resolveFileMerge(final ItemDifference itemDiff)
  {
    // The adapter is built around this single difference.
    WorkstationDefaultMergeAdapter wdmAdapter = new WorkstationDefaultMergeAdapter(itemDiff);

    display("Performing file merge for source='" + ReportUtils.getItemIdentity(itemDiff.getSourceItem()) +
            "', target='" + ReportUtils.getItemIdentity(itemDiff.getTargetItem()) + "'");

    boolean retval = false;

    try
    {
      // A merge result of 0 is taken as success; any other value is reported as a failed merge.
      retval = wdmAdapter.merge() == 0;
    }
    catch (IOException ioe)
    {
      error("File merge failed: " + ioe.getMessage());
      return false;
    }

    if (retval)
      display("File merge successful.");
    else
      display("File merge failed.");

    return retval;
  }

  private ReturnCode resumeVCMSession()
  {
    // Runs straight after openServer; the views and project come from the session file, not from
    // the options.
    assert (m_vcmSession == null);
    assert (m_stServer != null);
    assert (m_stServer.isConnected());
    assert ((m_opts.getCommandType() == UtilityOptions.CommandType.ResumeSession &&
             m_opts.getResumeFilename() != null) ||
           ((m_opts.getCommandType() == UtilityOptions.CommandType.ImportSession &&
              m_opts.getImportFilename() != null)));

    ReturnCode ret = ReturnCode.Success;

    java.io.File sessionFile = null;

    // Resume and import differ only in which option names the file and in the error text.
    if (m_opts.getCommandType() == UtilityOptions.CommandType.ResumeSession)
    {
      final String RESUME_FILE = m_opts.getResumeFilename();
      sessionFile = new java.io.File(RESUME_FILE);

      if (!sessionFile.isFile())
      {
        error("'Resume' session file is not available: " + m_opts.getResumeFilename());
        return ReturnCode.Failure;
      }
    }
    else
    {
      final String IMPORT_FILE = m_opts.getImportFilename();
      sessionFile = new java.io.File(IMPORT_FILE);

      if (!sessionFile.isFile())
      {
        error("'Import' file is not available: " + m_opts.getImportFilename());
        return ReturnCode.Failure;
      }
    }

    // Now resume it into the current context.

    try
    {
      // Restores the session from the file, connects it to the already logged-on server, then
      // takes both views and the project from it.
      m_vcmSession = Session.restoreFrom(sessionFile);
      m_vcmSession.connect(m_stServer);

      m_srcView = m_vcmSession.getSourceView();
      m_tgtView = m_vcmSession.getTargetView();
      m_stProject = m_srcView.getProject();
    }
    catch (IOException ioe)
    {
      error("Error resuming session file '" + m_opts.getResumeFilename() + "': " + ioe.getMessage());
      ioe.printStackTrace();
      return ReturnCode.Failure;
    }
    catch (RuntimeException runtimeX)
    {
      error("Error resuming session file '" + m_opts.getResumeFilename() + "': " + runtimeX.getMessage());
      runtimeX.printStackTrace();
      return ReturnCode.Failure;
    }

    // Restore the commit options as they were saved in the session file.

    UtilityOptions commandOptions = this.m_opts;

    // Preserve the option settings stored with the session.

    Options sessOpts = m_vcmSession.getOptions();
    // As in openVCMSession, the working options are rebuilt from those stored in the session and
    // the command-line options are merged into them.
    this.m_opts = new UtilityOptions(sessOpts);

    this.m_opts.restore();
    this.m_opts.mergeResumeOptions(commandOptions);

    // Commit options from the command line apply to merge sessions only; a label name clash fails
    // the resume.
    if (m_vcmSession.getMergeType().equals(MergeType.COMPARE) || applyCommitOptions(commandOptions))
    {
      ;
    }
    else
    {
      return ReturnCode.Failure;
    }

    return ret;
  }

  /**
  *
  * <PRE>
  *
  * Dispose of the session: export it if requested, close it if committed,
  * otherwise save it as an active change package or to a session file.
  * </PRE>
  */

  private void saveSession()
  {
    // Called only with a session; the checks run in a fixed order: export, committed session,
    // reopened change package, active change package, then session file.
    assert (m_vcmSession != null);

    // Export the active session, if requested...

    if (m_opts.getExportFilename() != null)
    {
      try
      {
        java.io.File sessionFile = new java.io.File(m_opts.getExportFilename());
        // Export happens first and in every session state, apart from the saving below; an export
        // failure is reported but does not stop it.
        m_vcmSession.saveTo(sessionFile, true);
        display("Session exported to: " + sessionFile.getAbsolutePath());
      }
      catch (IOException ioe)
      {
        error("Cannot 'export' to file '" + m_opts.getExportFilename() + "': " + ioe.getMessage());
        ioe.printStackTrace();
      }
    }

    // Handle the COMMITTED session cases here...

    if (m_vcmSession.getSessionState().equals(Session.State.COMMITTED))
    {
      // A committed session is closed rather than saved again, and any file named by the Save
      // option is deleted.
      m_vcmSession.close();

      // If there is a state file for this session, delete it.

      if (m_opts.getSaveFilename() != null)
      {
        java.io.File saveFile = new java.io.File(m_opts.getSaveFilename());
        if (saveFile.isFile())
        {
          if (!saveFile.delete())
            warn("Unable to delete session file: " + m_opts.getSaveFilename());
        }
      }

      return;
    }

    // Now, handle the special case of an opened change package being
    // saved back into the same change package:

    if (m_opts.getCommandType() == UtilityOptions.CommandType.OpenSession)
    {
      // For a reopened change package without an explicit save file, a changed session is saved
      // back and closed, while an unchanged one is left as it is; a failed save falls through to
      // the file save below.
      if (!m_opts.getSaveSpecified() || (m_opts.getSaveFilename() == null))
      {
        if (m_vcmSession.isDirty())
        {
          verbose("Saving VCM session in the same change package");

          try
          {
            ChangePackage savedCp = m_vcmSession.save();
            display("VCM session saved as change package '" + savedCp.getName() +
                    "' in view '" + savedCp.getView().getName() + "'");
            m_vcmSession.close();
            return;
          }
          catch (RuntimeException runtimeX)
          {
            error("Save as active change package failed: " + runtimeX.getMessage());
            // Fall through to other options.
          }
        }
        else
        {
          // The session hasn't changed since it was opened, so do not save it.

          verbose("No changes to be saved.");
          return;
        }
      }
    }

    java.io.File sessionFile = null;

    // With Save given but no file name, an active session is saved as a change package only when
    // shouldSaveSession agrees, and is closed either way.
    if ((m_opts.getSaveSpecified()) && (m_opts.getSaveFilename() == null) && (m_vcmSession.isActive()))
    {
      try
      {
        if (shouldSaveSession())
        {
          verbose("Saving VCM session as an active change package");
          ChangePackage savedCp = m_vcmSession.save();
          display("VCM session saved as change package '" + savedCp.getName() +
                  "' in view '" + savedCp.getView().getName() + "'");
        }

        m_vcmSession.close();
        return;
      }
      catch (RuntimeException runtimeX)
      {
        error("Save as active change package failed: " + runtimeX.getMessage());
        // Fall through to other options.
      }
    }

    // Failing an earlier change package save, let's now pick a file name to save to...

    if (m_opts.getSaveFilename() == null)
    {
      // Last resort: the named save file, or a unique VCMSession file with extension .vcms when no
      // name was given.
      sessionFile = Utils.uniqueUserFile("VCMSession", ".vcms");
    }
    else
    {
      sessionFile = new java.io.File(m_opts.getSaveFilename());
    }

    // Now finally, save the session to a file.

    try
    {
      // A save failure is only reported; this method returns nothing, so the run's exit code is
      // unaffected.
      m_vcmSession.saveTo(sessionFile, false);
      display("Session saved to file: " + sessionFile.getAbsolutePath());
    }
    catch (IOException ioe)
    {
      error("Cannot save to file '" + sessionFile.getAbsolutePath() + "': " + ioe.getMessage());
      ioe.printStackTrace();
    }
  }

  /**
   * Yes if the session can commit; otherwise only if some difference is unresolved, conflicted or
   * has an action other than IGNORE. Example: three differences all set to IGNORE with no
   * conflicts give false.
   */
  private boolean shouldSaveSession()
  {
    if (m_vcmSession.canCommit())
    {
      return true;
    }

    // Same per-difference test as the commit state in performVCMSession.
    boolean nonCommittableDiffs = true;
    ItemDifference[] diffs = m_vcmSession.getDifferences();
    for (int iDiff = 0 ; iDiff < diffs.length ; ++iDiff)
    {
      if ((diffs[iDiff].isUnresolved()) ||
          (diffs[iDiff].isConflictDetected()) ||
          (!MergeAction.IGNORE.equals(diffs[iDiff].getAction())))
      {
        nonCommittableDiffs = false;
        break;
      }
    }

    // Save only when some difference still needs attention.

    return !nonCommittableDiffs;
  }

  /**
   * Turns the include and exclude options into SDK scope objects on the source view and sets their
   * union on the session; returns false, with the error reported, when any named item, folder,
   * label or view cannot be found.
   */
  private boolean setSourceScope()
  {
    assert (m_itemFinder != null);

    // Individually named items: CRs here, and further down requirements, tasks and topics too, all
    // collect in this one list.
    ViewMemberCollection vmcCRs = new ViewMemberCollection();
    ViewMemberCollection vmcFiles = new ViewMemberCollection();
    // One folder list per SDK item type; includes and excludes for the same type edit the same
    // manager.
    HashMap<Type, FolderListManager> hmFolders = new HashMap<Type, FolderListManager>();

    ArrayList<Label> alRevisionLabels = new ArrayList<Label>();
    ViewMemberCollection vmcProcessItems = new ViewMemberCollection();

    // Build the scope objects from the caller's current argument list...

    verbose("Applying 'include' options to source scope");

    // Used as the depth together with the root folder, so 'all CRs' becomes a folder include of
    // the whole tree for the CR type.
    final int ALL_CRS = -1;

    // An 'all' request wins over any listed numbers, which are used only when 'all' is not set.
    if (m_opts.getIncludeCRList().isAllItems())
    {
      verbose("Converting 'ALL CRs' to '/ +all CRs'");
      addFolderInclude(hmFolders, UtilityOptions.ItemType.CR, m_srcView.getRootFolder(), ALL_CRS);
    }
    else if (m_opts.getIncludeCRList().size() > 0)
    {
      Iterator iter = m_opts.getIncludeCRList().iterator();

      while (iter.hasNext())
      {
        int crNum = ((Integer)iter.next()).intValue();
        verbose("Finding CR: " + crNum);

        // The first number that cannot be found aborts scope setup, and the compare does not run.
        ChangeRequest cr = m_itemFinder.findCRByNumber(m_srcView, crNum);
        if (cr != null)
        {
          vmcCRs.add(cr);
          verbose("Added Change Request to 'include' scope: " + cr.getNumber());
        }
        else
        {
          error("Could not find CR for 'include': " + crNum);
          return false;
        }
      }
    }

    if (m_opts.getIncludeFileList().size() > 0)
    {
      ViewMemberCollection vmcMatchingFiles = new ViewMemberCollection();

      // All file specs add into one match collection, which is then copied into vmcFiles; a spec
      // with no match fails the whole setup.
      for (FileSpec fileSpec : m_opts.getIncludeFileList())
      {
        verbose("Finding file(s): " + fileSpec);
        if (!m_itemFinder.findFilesBySpec(m_srcView, fileSpec, vmcMatchingFiles))
        {
          error("Could not find file(s) for 'include': " + fileSpec);
          return false;
        }
      }

      Iterator iter = vmcMatchingFiles.iterator();

      while (iter.hasNext())
      {
        Item item = (Item)iter.next();
        vmcFiles.add(item);
        File file = (File)item;
        verbose("Added file to 'include' scope: " + ReportUtils.slasher(file.getParentFolderHierarchy() + file.getName()));
      }
    }

    if (m_opts.getIncludeFolderList().size() > 0)
    {
      Folder folder = null;

      for (FolderSpec folderSpec : m_opts.getIncludeFolderList())
      {
        verbose("Finding folder path: " + folderSpec);

        folder = m_itemFinder.findFolderByPath(m_srcView, folderSpec.getPathName());
        if (folder != null)
        {
          // A folder spec with no item types defaults to files.
          if (folderSpec.getItemTypes() == null)
          {
            addFolderInclude(hmFolders, UtilityOptions.ItemType.File, folder, folderSpec.getDepth());
          }
          else
          {
            for (UtilityOptions.ItemType type : folderSpec.getItemTypes())
            {
              addFolderInclude(hmFolders, type, folder, folderSpec.getDepth());
            }
          }

          verbose("Added folder to 'include' scope: " + folderSpec);
        }
        else
        {
          error("Could not find folder path for 'include': " + folderSpec);
          return false;
        }
      }
    }

    if (m_opts.getIncludeProcessItemList().size() > 0)
    {
      for (ProcessItemSpec procItemSpec : m_opts.getIncludeProcessItemList())
      {
        // Each process item is looked up in its named view when one is given, otherwise in the
        // source view.
        View piView = m_srcView;
        if (procItemSpec.m_viewName != null)
        {
          piView = Utils.openView(m_stProject, procItemSpec.m_viewName);
          if (piView == null)
          {
            error("Could not find view for 'Process Item' include: " + procItemSpec.m_viewName);
            return false;
          }
        }

        Item procItem = null;
        if (procItemSpec.m_piType == UtilityOptions.ItemType.CR)
        {
          verbose("Finding Process Item: " + procItemSpec);
          procItem = m_itemFinder.findCRByNumber(piView, procItemSpec.m_piID);
        }
        else if (procItemSpec.m_piType == UtilityOptions.ItemType.Requirement)
        {
          verbose("Finding Process Item: " + procItemSpec);
          procItem = (Item)m_itemFinder.findReqByNumber(piView, procItemSpec.m_piID);
        }
        else if (procItemSpec.m_piType == UtilityOptions.ItemType.Task)
        {
          verbose("Finding Process Item: " + procItemSpec);
          procItem = (Item)m_itemFinder.findTaskByNumber(piView, procItemSpec.m_piID);
        }
        else
        {
          // Only CR, requirement and task process items are handled; any other type is treated as
          // a coding error.
          throw new RuntimeException("Unknown process item type: " + procItemSpec.m_piType);
        }
        if (procItem != null)
        {
          vmcProcessItems.add(procItem);
          verbose("Added Process Item to 'include' scope: " + procItemSpec);
        }
        else
        {
          error("Could not find Process Item for 'include': " + procItemSpec);
          return false;
        }
      }
    }

    final int ALL_REQUIREMENTS = -1;

    if (m_opts.getIncludeReqList().isAllItems())
    {
      verbose("Converting 'ALL Reqs' to '/ +all Reqs'");
      addFolderInclude(hmFolders, UtilityOptions.ItemType.Requirement, m_srcView.getRootFolder(), ALL_REQUIREMENTS);
    }
    else if (m_opts.getIncludeReqList().size() > 0)
    {
      Iterator iter = m_opts.getIncludeReqList().iterator();

      while (iter.hasNext())
      {
        Item reqItem = null;
        int reqNum = ((Integer)iter.next()).intValue();
        verbose("Finding Requirement: " + reqNum);

        reqItem = (Item)m_itemFinder.findReqByNumber(m_srcView, reqNum);
        if (reqItem != null)
        {
          // Requirements share the CR list, so they end up in the same item-list scope.
          vmcCRs.add(reqItem);
          verbose("Added Requirement to 'include' scope: " +
                  reqItem.getIntegerValue(reqItem.getType().getProperties().find("RevisionNumber")));
        }
        else
        {
          error("Could not find Requirement for 'include': " + reqNum);
          return false;
        }
      }
    }

    if (m_opts.getIncludeRevLabelList().size() > 0)
    {
      Iterator iter = m_opts.getIncludeRevLabelList().iterator();

      while (iter.hasNext())
      {
        String labelName = (String)iter.next();
        verbose("Finding Revision Label: " + labelName);

        // Revision labels are looked up in the source view, and each becomes its own scope.
        Label revLabel = Utils.findRevLabelByName(m_srcView, labelName);
        if (revLabel != null)
        {
          alRevisionLabels.add(revLabel);
          verbose("Added Revision Label to 'include' scope: " + labelName);
        }
        else
        {
          error("Could not find Revision Label for 'include': " + labelName);
          return false;
        }
      }
    }

    final int ALL_TASKS = -1;

    if (m_opts.getIncludeTaskList().isAllItems())
    {
      verbose("Converting 'ALL Tasks' to '/ +all Tasks'");
      addFolderInclude(hmFolders, UtilityOptions.ItemType.Task, m_srcView.getRootFolder(), ALL_TASKS);
    }
    else if (m_opts.getIncludeTaskList().size() > 0)
    {
      Iterator iter = m_opts.getIncludeTaskList().iterator();

      while (iter.hasNext())
      {
        int taskNum = ((Integer)iter.next()).intValue();
        verbose("Finding Task: " + taskNum);

        Task task = m_itemFinder.findTaskByNumber(m_srcView, taskNum);
        if (task != null)
        {
          vmcCRs.add(task);
          verbose("Added Task to 'include' scope: " + task.getNumber());
        }
        else
        {
          error("Could not find Task for 'include': " + taskNum);
          return false;
        }
      }
    }

    final int ALL_TOPICS = -1;

    if (m_opts.getIncludeTopicList().isAllItems())
    {
      verbose("Converting 'ALL Topics' to '/ +all Topics'");
      addFolderInclude(hmFolders, UtilityOptions.ItemType.Topic, m_srcView.getRootFolder(), ALL_TOPICS);
    }
    else if (m_opts.getIncludeTopicList().size() > 0)
    {
      Iterator iter = m_opts.getIncludeTopicList().iterator();

      while (iter.hasNext())
      {
        int topicNum = ((Integer)iter.next()).intValue();
        verbose("Finding Topic: " + topicNum);

        Topic topic = m_itemFinder.findTopicByNumber(m_srcView, topicNum);
        if (topic != null)
        {
          vmcCRs.add(topic);
          verbose("Added Topic to 'include' scope: " + topic.getNumber());
        }
        else
        {
          error("Could not find Topic for 'include': " + topicNum);
          return false;
        }
      }
    }

    // Excludes run after all includes, so they can subtract from the folders and files included
    // above.
    verbose("Applying 'exclude' options to source scope");

    if (m_opts.getExcludeFolderList().size() > 0)
    {
      Folder folder = null;

      for (FolderSpec folderSpec : m_opts.getExcludeFolderList())
      {
        verbose("Finding folder path: " + folderSpec);

        folder = m_itemFinder.findFolderByPath(m_srcView, folderSpec.getPathName());
        if (folder != null)
        {
          boolean goForFiles = false;

          if (folderSpec.getItemTypes() == null)
          {
            // Untyped exclude specs act on files, like untyped include specs.
            addFolderExclude(hmFolders, UtilityOptions.ItemType.File, folder, folderSpec.getDepth());
            goForFiles = true;
          }
          else
          {
            for (UtilityOptions.ItemType type : folderSpec.getItemTypes())
            {
              addFolderExclude(hmFolders, type, folder, folderSpec.getDepth());
              if (type == UtilityOptions.ItemType.File)
              {
                goForFiles = true;
              }
            }
          }

          // If the exclude asked for files, remove the individually included
          // files that lie in the excluded folders.

          if (goForFiles)
          {
            // The folder list manager tells which folders the exclude covers.

            FolderListManager flMgr = new FolderListManager(m_srcView);
            // A separate manager marks the excluded subtree, so each individually included file
            // can be tested by its parent folder.
            flMgr.includeFolders(folder, folderSpec.getDepth());

            // Iterates over a snapshot array, because files are removed from vmcFiles inside the
            // loop.
            Iterator iter = Arrays.asList(vmcFiles.toArray(new Item[0])).iterator();
            while (iter.hasNext())
            {
              Item fileItem = (Item)iter.next();
              Folder parentFolder = fileItem.getParentFolder();
              if ((flMgr.isFolderIncluded(parentFolder)))
              {
                vmcFiles.remove(fileItem);
                File file = (File)fileItem;
                verbose("Excluded file: " + ReportUtils.slasher(file.getParentFolderHierarchy() + file.getName()));
              }
            }
          }

          verbose("Applied folder to 'exclude' scope: " + folderSpec);
        }
        else
        {
          error("Could not find folder path for 'exclude': " + folderSpec);
          return false;
        }
      }
    }

    // Now apply the scopes set up above.

    AnyScope scope = new AnyScope();
    // Every collected scope is added to one AnyScope; if nothing was collected, the session keeps
    // the scope it already has.
    boolean scopeDefined = false;

    if (vmcCRs.size() > 0)
    {
      scope.add(new ItemListScope(vmcCRs));
      scopeDefined = true;
    }
    if (vmcFiles.size() > 0)
    {
      scope.add(new ItemListScope(vmcFiles));
      scopeDefined = true;
    }

    // Each item type with folder settings becomes its own folder scope.
    for (Type type : hmFolders.keySet())
    {
      FolderListManager flMgr = hmFolders.get(type);
      scope.add(new FolderScope(flMgr, type));
      scopeDefined = true;
    }

    if (alRevisionLabels.size() > 0)
    {
      for (Label revLabel : alRevisionLabels)
      {
        scope.add(new RevisionLabelScope(revLabel));
        scopeDefined = true;
      }
    }

    if (vmcProcessItems.size() > 0)
    {
      Item procItem = null;
      Iterator iter = vmcProcessItems.iterator();

      while (iter.hasNext())
      {
        procItem = (Item)iter.next();
        scope.add(new ProcessItemScope(procItem));
        scopeDefined = true;
      }
    }

    if (scopeDefined)
    {
      // The combined scope is set only when at least one part exists.
      m_vcmSession.setScope(scope);
    }
    else
    {
      verbose("No scope settings applied");
    }

    return true;
  }

  private ReturnCode startNewVCMSession()
  {
    // Checks or completes the view pair for the merge type before the session is built.
    if (this.m_opts.getMergeType().equals(MergeType.COMPARE))
    {
      assert (m_srcView != null);
      assert (m_tgtView != null);
    }
    else if (this.m_opts.getMergeType().equals(MergeType.REBASE))
    {
      assert (m_tgtView != null);

      // Rebase: the source defaults to the target's parent view, and a named source must be that
      // parent; a target with no parent cannot be rebased.
      View parentView = m_tgtView.getParentView();
      if (parentView != null)
      {
        if (this.m_opts.getSrcViewName() == null)
        {
          m_srcView = parentView;
          this.m_opts.setSrcViewName(m_srcView.getName());
          display("Source view is: " + this.m_opts.getSrcViewName());
        }
        else
        {
          if (!m_srcView.equals(parentView))
          {
            error("Source view of a Rebase merge must be the parent of the target view");
            return ReturnCode.Failure;
          }
        }
      }
      else
      {
        error("The main view cannot be the target of a Rebase merge");
        return ReturnCode.Failure;
      }
    }
    else if (this.m_opts.getMergeType().equals(MergeType.PROMOTE))
    {
      assert (m_srcView != null);

      // Promote mirrors rebase: the target defaults to the source's parent, and a named target
      // must be that parent.
      View parentView = m_srcView.getParentView();
      if (parentView != null)
      {
        if (this.m_opts.getTgtViewName() == null)
        {
          m_tgtView = parentView;
          this.m_opts.setTgtViewName(m_tgtView.getName());
          display("Target view is: " + this.m_opts.getTgtViewName());
        }
        else
        {
          if (!m_tgtView.equals(parentView))
          {
            error("Target view of a Promote merge must be the parent of the source view");
            return ReturnCode.Failure;
          }
        }
      }
      else
      {
        error("The main view cannot be the source of a Promote merge");
        return ReturnCode.Failure;
      }
    }
    else if (this.m_opts.getMergeType().equals(MergeType.REPLICATE))
    {
      assert (m_srcView != null);
      assert (m_tgtView != null);

      // Replicate needs two different views.
      if (m_srcView.equals(m_tgtView))
      {
        error("Source and target views must be different");
        return ReturnCode.Failure;
      }
    }
    else
    {
      // Any other merge type is a coding error; the assertion fails when enabled, otherwise
      // Failure is returned.
      assert (false);
      error("Unknown merge type: " + this.m_opts.getMergeType());
      return ReturnCode.Failure;
    }

    try
    {
      Options compareOpts = this.m_opts;

      // A non-empty custom merge name replaces the options with named custom options from the
      // server; a null result is reported as an invalid definition.
      if (this.m_opts.getCustomMergeName() != null && !this.m_opts.getCustomMergeName().isEmpty())
        compareOpts = Options.getCustomOptions(m_stServer, this.m_opts.getCustomMergeName());

      if (compareOpts != null)
      {
        m_vcmSession = new Session(this.m_opts.getMergeType(), m_srcView, m_tgtView,
                                    compareOpts);

        display("Starting VCM session: " + this.m_opts.getMergeType() + " source '" + m_srcView.getName() +
                "' (" + ReportUtils.getConfigDescription(m_srcView) + ") to target '" + m_tgtView.getName() +
                "' (" + ReportUtils.getConfigDescription(m_tgtView) + ")");

        // Save command option state in the session.

        this.m_opts.save();

        // Commit options and then match options are applied, with COMPARE skipping the commit
        // options; a failure in either leaves the session created but returns Failure.
        if (this.m_opts.getMergeType().equals(MergeType.COMPARE) || applyCommitOptions(this.m_opts))
        {
          if (applyMatchOptions())
          {
            return ReturnCode.Success;
          }
        }
      }
      else
      {
        error("New VCM session creation failed: invalid custom difference types definiton");
      }
    }
    catch (RuntimeException x)
    {
      // Runtime failures while building or configuring the session are reported and fall through
      // to Failure.
      error("New VCM session creation failed: " + x.getMessage());
      x.printStackTrace();
      // Fall through to the failure case.
    }

    return ReturnCode.Failure;
  }

  private ReturnCode startReplayVCMSession()
  {
    // Replays a committed change package from the source view; the target view may be missing only
    // for a promote.
    assert (this.m_opts.getCommandType() == UtilityOptions.CommandType.ReplaySession);
    assert (m_srcView != null);
    assert (this.m_opts.getReplayName().length() > 0);
    assert ((m_tgtView != null) || (this.m_opts.getMergeType() == MergeType.PROMOTE));

    // Find and 'replay' the committed change package in the source view...

    final String CP_NAME = this.m_opts.getReplayName();

    verbose("Searching source view for committed Change Package '" + CP_NAME + "'");

    // Only committed change packages in the source view can be replayed.
    ChangePackage cp = m_itemFinder.findCommittedCPByName(m_srcView, CP_NAME);

    if (cp == null)
    {
      error("Source view '" + m_srcView.getName() + "' does not have the " +
            "committed Change Package '" + CP_NAME + "'");
      return ReturnCode.Failure;
    }

    try
    {
      if (m_tgtView != null)
      {
        // With a target view, the session's merge type is copied into the options; without one, a
        // promote session is built and its target view adopted.
        m_vcmSession = Session.forReplay(cp, m_tgtView);
        m_opts.setMergeType(m_vcmSession.getMergeType());
      }
      else
      {
        m_vcmSession = Session.forPromote(cp);
        m_tgtView = m_vcmSession.getTargetView();
      }

      display("Replaying change package '" + CP_NAME + "' from source '" +
              m_srcView.getName() + "' to target '" + m_tgtView.getName() + "'");

      m_opts.save();

      // Unlike new and reopened sessions, commit options are applied whatever the merge type.
      if (applyCommitOptions(this.m_opts))
      {
        if (applyMatchOptions())
        {
          return ReturnCode.Success;
        }
      }
    }
    catch (RuntimeException ex)
    {
      error("Attempt to replay change package '" + CP_NAME + "' failed: " + ex.getMessage());
      ex.printStackTrace();
    }

    return ReturnCode.Failure;
  }

  /**
   * Adds a folder subtree to the include list of one item type, creating that type's manager on
   * first use; depth must be at least -1, and the 'all' includes pass -1 with the root folder.
   */
  private void addFolderInclude(HashMap<Type, FolderListManager> hmFolders,
                                UtilityOptions.ItemType type,
                                Folder folder, int depth)
  {
    assert (hmFolders != null);
    assert (type != null);
    assert (folder != null);
    assert (depth >= -1);

    // Option item types are mapped to SDK types on the folder's server, and the map is keyed by
    // the SDK type.
    Type stType = Utils.getSDKTypeFromItemType(folder.getServer(), type);

    FolderListManager flMgr = hmFolders.get(stType);
    if (flMgr == null)
    {
      flMgr = new FolderListManager(folder.getView());
      hmFolders.put(stType, flMgr);
    }

    flMgr.includeFolders(folder, depth);
  }

  /**
   * Subtracts a folder subtree for one item type; when the type has no list yet, it starts from
   * the whole view, so an exclude alone means everything except that subtree.
   */
  private void addFolderExclude(HashMap<Type, FolderListManager> hmFolders,
                                UtilityOptions.ItemType type,
                                Folder folder, int depth)
  {
    assert (hmFolders != null);
    assert (type != null);
    assert (folder != null);
    assert (depth >= -1);

    Type stType = Utils.getSDKTypeFromItemType(folder.getServer(), type);

    // When an include for this type already exists, the exclude is subtracted from that include
    // rather than from the whole tree.
    FolderListManager flMgr = hmFolders.get(stType);
    if (flMgr == null)
    {
      flMgr = new FolderListManager(folder.getView());

      // Initialize the list to include ALL FOLDERS for the type.
      // The exclude subtraction will be done against this list.
      flMgr.includeFolders(folder.getView().getRootFolder(), -1);

      hmFolders.put(stType, flMgr);
    }

    flMgr.excludeFolders(folder, depth);
  }

  /**
   * Copies comment, description, name and label settings onto the session; returns false at the
   * first label name already present in the target view, leaving earlier settings applied.
   */
  private boolean applyCommitOptions(UtilityOptions cmdOpts)
  {
    // Each setting is applied only when given, so unspecified options keep the session's current
    // values.
    if (cmdOpts.getDefComment() != null)
    {
      m_vcmSession.setDefaultComment(cmdOpts.getDefComment());
    }

    if (cmdOpts.getDescription() != null)
    {
      m_vcmSession.setDescription(cmdOpts.getDescription());
    }

    // Set the session name...

    if (cmdOpts.getName() != null)
    {
      assert (cmdOpts.getName().length() > 0);
      m_vcmSession.setName(cmdOpts.getName());
    }

    // Pre-commit view label...

    if (cmdOpts.getPreCommitLabel() != null)
    {
      // For each label option, a blank value disables that label and a non-blank one enables it
      // under that name after a clash check. Example: a PreCommitLabel of a single space disables
      // the pre-commit view label.
      if (cmdOpts.getPreCommitLabel().trim().length() == 0)
      {
        m_vcmSession.setPreCommitViewLabelEnabled(false);
      }
      else
      {
        final String VL_PRECOMMIT_NAME = cmdOpts.getPreCommitLabel();

        // Filter up front, since the SDK doesn't promise a specific exception
        // condition:

        if (Utils.findViewLabelByName(m_tgtView, VL_PRECOMMIT_NAME) != null)
        {
          error("'PreCommitLabel' label already exists in target view: " + VL_PRECOMMIT_NAME);
          return false;
        }

        m_vcmSession.setPreCommitViewLabelEnabled(true);
        m_vcmSession.setPreCommitViewLabelName(VL_PRECOMMIT_NAME);
      }
    }

    // Pre-commit revision label...

    if (cmdOpts.getPreCommitRevLabel() != null)
    {
      if (cmdOpts.getPreCommitRevLabel().trim().length() == 0)
      {
        m_vcmSession.setPreCommitRevisionLabelEnabled(false);
      }
      else
      {
        final String VL_RLBL_PRECOMMIT_NAME = cmdOpts.getPreCommitRevLabel();

        // Filter up front, since the SDK doesn't promise a specific exception
        // condition:

        if (Utils.findViewLabelByName(m_tgtView, VL_RLBL_PRECOMMIT_NAME) != null)
        {
          error("'PreCommitRevLabel' label already exists in target view: " + VL_RLBL_PRECOMMIT_NAME);
          return false;
        }

        m_vcmSession.setPreCommitRevisionLabelEnabled(true);
        m_vcmSession.setPreCommitRevisionLabelName(VL_RLBL_PRECOMMIT_NAME);
      }
    }

    // Post-commit view label...

    if (cmdOpts.getPostCommitLabel() != null)
    {
      if (cmdOpts.getPostCommitLabel().trim().length() == 0)
      {
        m_vcmSession.setPostCommitViewLabelEnabled(false);
      }
      else
      {
        final String VL_POSTCOMMIT_NAME = cmdOpts.getPostCommitLabel();

        // Filter up front, since the SDK doesn't promise a specific exception
        // condition:

        if (Utils.findViewLabelByName(m_tgtView, VL_POSTCOMMIT_NAME) != null)
        {
          error("'PostCommitLabel' label already exists in target view: " + VL_POSTCOMMIT_NAME);
          return false;
        }

        m_vcmSession.setPostCommitViewLabelEnabled(true);
        m_vcmSession.setPostCommitViewLabelName(VL_POSTCOMMIT_NAME);
      }
    }

    // Post-commit revision label...

    if (cmdOpts.getPostCommitRevLabel() != null)
    {
      if (cmdOpts.getPostCommitRevLabel().trim().length() == 0)
      {
        m_vcmSession.setPostCommitRevisionLabelEnabled(false);
      }
      else
      {
        final String VL_RLBL_POSTCOMMIT_NAME = cmdOpts.getPostCommitRevLabel();

        // Filter up front, since the SDK doesn't promise a specific exception
        // condition:

        if (Utils.findViewLabelByName(m_tgtView, VL_RLBL_POSTCOMMIT_NAME) != null)
        {
          error("'PostCommitRevLabel' label already exists in target view: " + VL_RLBL_POSTCOMMIT_NAME);
          return false;
        }

        m_vcmSession.setPostCommitRevisionLabelEnabled(true);
        m_vcmSession.setPostCommitRevisionLabelName(VL_RLBL_POSTCOMMIT_NAME);
      }
    }

    return true;
  }

  private boolean applyMatchOptions()
  {
    // A null list means no Match option was given.
    ArrayList<FolderMatch> folderMatches = m_opts.getFolderMatchList();

    if (folderMatches == null)
    {
      return true;
    }

    for (FolderMatch folderMatch : folderMatches)
    {
      String folderPath = folderMatch.getSourceFolderPath();
      // Source paths are resolved in the source view and target paths in the target view; the
      // first failed lookup stops processing and returns false.
      Folder sourceFolder = m_itemFinder.findFolderByPath(m_srcView, folderPath);

      if (sourceFolder == null)
      {
        error("'Match' option: cannot locate source view folder: " + folderPath);
        return false;
      }

      folderPath = folderMatch.getTargetFolderPath();
      Folder targetFolder = m_itemFinder.findFolderByPath(m_tgtView, folderPath);

      if (targetFolder == null)
      {
        error("'Match' option: cannot locate target view folder: " + folderPath);
        return false;
      }

      // Pairs the two folders in the session, which is what the ambiguous-match hint in
      // performCompare asks the user to do.
      m_vcmSession.setMatch(sourceFolder, targetFolder);
    }

    return true;
  }

  private void startLogFile()
  {
    // A stream left from an earlier call is closed before a new file is started.
    if (m_logStream != null)
    {
      m_logStream.close();
      m_logStream = null;
    }

    try
    {
      // A new uniquely named VCMUtility .log file per session; auto-flush keeps the file current
      // even if the process exits abruptly.
      java.io.File logFile = Utils.uniqueUserFile("VCMUtility", ".log");
      logFile.createNewFile();
      m_logStream = new PrintStream(new FileOutputStream(logFile), true);
      // Printed straight to the console rather than through display, because log() relies on
      // m_logFormatter, which is created only below.
      System.out.println("Log file started: " + logFile.getAbsolutePath());
    }
    catch (IOException ioe)
    {
      // Failing to create the log is fatal; the exception reaches main's catch and exits with
      // status 1.
      throw new RuntimeException("Could not create new log file: ", ioe);
    }

    m_logFormatter = new Formatter(m_logStream);

    // The log gets its own banner because the constructor's banner was printed before any log
    // existed.
    log("CylaVan View Compare/Merge Utility version " + m_versionStr + " (SDK " + BuildNumber.getBuildString() + ")");
    log("Copyright (c) 2006-2009 Acme Tools Inc. All rights reserved.");
    log("");
  }

  // Generic report (display and logging) methods:

  private void emit(final String message)
  {
    // Every reporting helper ends up here: the console always gets the line, the log only once
    // startLogFile has run.
    System.out.println(message);
    log(message);
  }

  private void log(final String message)
  {
    if (m_logStream != null)
    {
      // Show a time stamp for the logged message.

      m_logFormatter.format("%1$tF %1$tT ", Calendar.getInstance());
      // The formatter wrote the date and 24-hour time into this same stream without a newline, so
      // timestamp and message share one line.
      m_logStream.printf("%s\n", message);
    }
  }

  static void display(String message)
  {
    // Falls back to the console when no instance exists, so it works even before construction.
    if (g_VCMApp != null)
      g_VCMApp.emit(message);
    else
      System.out.println(message);
  }

  static void error(String message)
  {
    if (g_VCMApp != null)
      g_VCMApp.emit("Error: " + message);
    else
      System.out.println("Error: " + message);
  }

  /**
   * Variant that also writes the stack trace to the log stream when an instance exists, or to the
   * console otherwise.
   */
  static void error(String message, Throwable t)
  {
    if (g_VCMApp != null)
    {
      g_VCMApp.emit("Error: " + message + ": " + t);
      t.printStackTrace(g_VCMApp.m_logStream);
    }
    else
    {
      System.out.println("Error: " + message + ": " + t);
      t.printStackTrace(System.out);
    }
  }

  static void verbose(String message)
  {
    // Before options exist every verbose message is printed; afterwards only when the verbose
    // option is set.
    if (g_VCMApp == null || g_VCMApp.m_opts == null)
    {
      System.out.println(message);
    }
    else
    {
      if (g_VCMApp.m_opts.getVerbose())
        g_VCMApp.emit(message);
    }
  }

  static void warn(String message)
  {
    if (g_VCMApp != null)
      g_VCMApp.emit("Warning: " + message);
    else
      System.out.println("Warning: " + message);
  }

  // Server events for all commands:

  public void start(ServerCommandEvent cmd)
  {
    // Server command events arrive here only after openServer has registered this object with
    // NetMonitor.
    cmd.getCommandName();
  }

  /**
   * End and error events are accepted but not acted on.
   */
  public void end(ServerCommandEvent cmd)
  {
  }

  public void error(ServerCommandEvent cmd)
  {
  }
}
