/*
 * Hosts a compare/merge session's merge preview in a desktop frame with compare, merge and test
 * perspectives, and holds the static steps that create, compare, show, restart and commit
 * sessions. Long session work runs through runWithProgress, which pairs a status wait with a
 * polling thread that reports progress and cancels the session on request. When a comparison hits
 * an ambiguous folder match, the user picks the matching folder in a tree dialog and the step is
 * retried. VCMSessionData attached to each session links it to its options and frame. setView
 * starts idle-time dirty tracking, and canFrameClose and dispose close the session and undo that
 * tracking.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.ContentComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.model.action.VCMOptions;
import com.borland.cylavan.gui.model.action.VCMSessionCloseOp;
import com.borland.cylavan.gui.model.action.VCMSessionData;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.swing.ViewInternalFrame;
import com.borland.cylavan.gui.util.IdleEventListener;
import com.borland.cylavan.gui.util.IdleEventManager;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.FolderTree;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeSession;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Server;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.AmbiguousMatchException;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Frame whose view must be a MergePreview, since setView rejects any other view; the session is
 * reached through that preview.
 */
public class VCMInternalFrame extends ViewInternalFrame implements FocusContainer
{
  private static final long serialVersionUID = 0L;

  /**
   * True while the commit report dialog is open, so canFrameClose skips the close operation and
   * dispose leaves the session open for the dialog.
   */
  private boolean        m_showingCommittedDialog;

  /**
   * Formatted into the title suffix to measure its fixed width with no path, in getViewTitle.
   */
  private static String  EMPTY              = "";

  /**
   * MessageFormat pattern that puts the root folder path in parentheses after the title, e.g. "
   * (C:\work)".
   */
  private static final String TEST_PERSPECTIVE_TITLE_EXTRA = " ({0})";

  /**
   * Prefix and extension of the temporary file that restartSession saves a session to when the
   * session has no file name of its own.
   */
  private static final String RESTART_TEMP_ROOT = "VCM_RestartForCylaVan";
  private static final String RESTART_TEMP_EXT  = "vmcs";

  /**
   * Created on the first setView call and removed in canFrameClose once closing is allowed.
   */
  private IdleEventListener m_dirtyStateUpdater;
  /**
   * Last dirty state seen by the idle listener, so title and toolbar refresh only when the state
   * flips.
   */
  private boolean m_wasDirty;

  public VCMInternalFrame()
  {
    addComponentListener(new ComponentAdapter()
    {
      @Override
      public void componentResized(ComponentEvent e)
      {
        // Only the test perspective's title depends on the frame width, so other perspectives skip
        // the recalculation.
        if ("VCMTest".equals(getShownPerspective()))
          refreshTitle();
      }
    });

    // Merge is the starting perspective; setView switches to compare when the session option asks
    // for it.
    showPerspective("VCMMerge");
  }

  /**
   * Returns null when the frame may close, else a message. The session close operation runs first
   * unless the commit dialog is showing; any exception it throws is discarded, leaving msg null so
   * the base check decides.
   */
  @Override
  protected String canFrameClose()
  {
    String msg = null;

    if (!m_showingCommittedDialog)
    {
      try
      {
        msg = VCMSessionCloseOp.close(this, new ErrorHandlerImpl(this), new DefaultOperationLoggingContext());
      }
      catch (Throwable ex)
      {
      }
    }

    if (msg == null)
    {
      msg = super.canFrameClose();

      // The dirty listener is removed only when both checks allow closing, so a refused close
      // keeps tracking.
      if ((msg == null) && (m_dirtyStateUpdater != null))
      {
        IdleEventManager.removeListener(m_dirtyStateUpdater);
        m_dirtyStateUpdater = null;
      }
    }

    return msg;
  }

  @Override
  protected void addDefaultComponents(boolean afterViewSet)
  {
    // Components are added only in the pass before the view is set; the later pass adds nothing.
    if (!afterViewSet)
    {
      addComponent(new VCMCompareComponent());
      addComponent(new VCMMergeComponent());
      addComponent(new VCMTestComponent());
    }
  }

  @Override
  protected String getViewTitle()
  {
    String title = super.getViewTitle();

    // In the test perspective the root folder path of the view is appended, shortened to fit the
    // title bar.
    if ((m_view != null) && "VCMTest".equals(getShownPerspective()))
    {
      // Relies on child 1 of the frame being the title bar, whose children 0 and 1 are the system
      // label and iconify button; the usable title width is the gap between them less 2 and 5
      // pixels of padding.
      Container titleBar = (Container)getComponent(1);

      Graphics g = titleBar.getGraphics();
      Font gf = g.getFont();

      Component systemLabel = titleBar.getComponent(0);
      Component iconifyButton = titleBar.getComponent(1);
      int titleX = systemLabel.getX() + systemLabel.getWidth() + 2;
      int titleW = iconifyButton.getX() - titleX - 5;

      // The title bar font is swapped into its Graphics for measuring and restored at the end.
      g.setFont(titleBar.getFont());

      String test = title + MessageFormat.format(TEST_PERSPECTIVE_TITLE_EXTRA, EMPTY);

      FontMetrics fm = g.getFontMetrics();
      // Space left for the path after title plus " ()". E.g. titleW 400 and a 250-pixel test
      // string leave 150, so a path is shown; 50 or less shows none.
      int testWidth = titleW - fm.stringWidth(test);

      if (testWidth > 50)
      {
        String path = m_view.getRootFolder().getPath();
        path = shortenPathToFit(path, testWidth, fm);

        title += MessageFormat.format(TEST_PERSPECTIVE_TITLE_EXTRA, path);
      }

      g.setFont(gf);
    }

    return title;
  }

  /**
   * Returns the path unchanged if it fits. Otherwise keeps a root prefix, replaces the leading
   * segments with "..." one at a time until the text fits, then puts back as much of the first
   * removed segment as fits in the remaining space.
   */
  private String shortenPathToFit(String path, int width, FontMetrics fm)
  {
    int wide = fm.stringWidth(path);
    if (wide > width)
    {
      String[] roots = RuntimeEnvironment.listRoots();
      int ignoreIdx = 0;

      // The prefix kept is the first listed root that starts the path.
      if (roots != null)
      {
        for (int i = 0; i < roots.length; i++)
        {
          String root = roots[i];
          if (path.startsWith(root))
          {
            ignoreIdx = root.length();
            break;
          }
        }
      }

      char separator = File.separatorChar;

      if (ignoreIdx == 0)
      {
        // For a path starting with two separators, such as \\server\share\rest, the prefix runs
        // through the separator after the second segment; if either separator is missing indexOf
        // gives -1, the index becomes 0 and the path is returned as is.
        if (path.length() > 2 && path.charAt(0) == separator && path.charAt(1) == separator)
        {
          ignoreIdx = path.indexOf(separator, 2) + 1;
          if (ignoreIdx > 0)
            ignoreIdx = path.indexOf(separator, ignoreIdx) + 1;
        }

        if (ignoreIdx <= 0)
          return path;
      }

      String firstSeg = null;
      String pathStart = path.substring(0, ignoreIdx) + "...";
      int skipIdx = ignoreIdx;

      // Each pass cuts up to the next separator after the kept prefix. E.g. C:\a\bb\ccc\f with
      // prefix C:\ becomes C:\...\bb\ccc\f, then C:\...\ccc\f.
      for (int idx = 0; (idx = path.indexOf(separator,  skipIdx)) > 0; skipIdx = idx+1)
      {
        int len = path.length();
        if (firstSeg == null)
          firstSeg = path.substring(ignoreIdx, idx);

        path = pathStart + path.substring(idx);
        // Moves idx by the change in length so it still marks the separator in the rebuilt string;
        // in the example above the string grows by 2 and idx goes from 4 to 6.
        idx += path.length() - len;

        wide = fm.stringWidth(path);
        if (wide <= width)
        {
          int segWidth = width - wide;

          // With more than 20 pixels spare, the longest leading piece of the first removed segment
          // narrower than the spare room is inserted before "...", e.g. C:\ab...\ccc\f; a
          // one-character segment is never put back.
          if ((segWidth > 20) && (firstSeg != null))
          {
            for (int ln = firstSeg.length() - 1; ln > 0; ln--)
            {
              wide = fm.stringWidth(firstSeg.substring(0, ln));
              if (wide < segWidth)
              {
                path = path.substring(0, ignoreIdx) + firstSeg.substring(0, ln) + path.substring(ignoreIdx);
                break;
              }
            }
          }

          break;
        }
      }
    }

    return path;
  }

  /**
   * Returns true when the user chose a folder, so the caller retries, and false on cancel.
   * Non-folder items rethrow the exception. The match is recorded with the source-view item first,
   * whichever view the reported item came from; the persistent hint is saved only when both views
   * are at tip and writable.
   */
  private static boolean handleAmbiguousFolderMatch(
    final AmbiguousMatchException e,
    Session session,
    CylaVanDesktop desktop)
  {
    Item item = e.getItem();
    if (!(item instanceof Folder))
      throw e;

    Folder match = getUserSelectedMatchedFolder(session, desktop, e);

    if (match != null)
    {
      boolean isItemViewRolledBack = !item.getView().getConfiguration().isTip();
      boolean isMatchViewRolledBack = !match.getView().getConfiguration().isTip();
      boolean areViewsReadOnly = item.getView().isReadOnly() || match.getView().isReadOnly();

      if (e.isItemFromSourceView())
      {
        if (!isItemViewRolledBack && !isMatchViewRolledBack && !areViewsReadOnly)
          Session.setMatchHint(item, match);

        session.setMatch(item, match);
      }
      else
      {
        if (!isItemViewRolledBack && !isMatchViewRolledBack && !areViewsReadOnly)
          Session.setMatchHint(match, item);

        session.setMatch(match, item);
      }

      return true;
    }

    return false;
  }

  /**
   * With a change package that is not new, the package restart yields a new session shown in a new
   * frame after this frame is disposed. Otherwise the session is saved to its file or a temp file,
   * closed, restored and restarted on the same server, then shown reusing this frame.
   */
  public void restartSession(Session session, CylaVanDesktop desktop, ErrorHandler handler)
  {
    // Options are read first because they live in the data attached to the old session, which is
    // closed below.
    VCMOptions options = VCMSessionData.getData(session).m_vcmOptions;

    Session s = session;
    ChangePackage cp = session.getChangePackage();

    if (cp != null && !cp.isNew())
    {
      ChangeSession cs = cp.restart();

      s = (Session)cs;

      dispose();

      compareSession(s, options, desktop, handler);
      showSession(s, null, desktop, handler);
    }
    else
    {
      File sessionFile = null;

      try
      {
        String fileName = VCMSessionData.getData(session).m_filename;
        if (fileName != null)
          sessionFile = new File(fileName);
        else if (!Session.State.CLOSED.equals(session.getSessionState()))
        {
          sessionFile = Workarounds.createTempFile(RESTART_TEMP_ROOT, RESTART_TEMP_EXT);
          session.saveTo(sessionFile, false);
        }

        Server server = session.getServer();
        session.close();

        if (sessionFile != null)
        {
          s = Session.restoreFrom(sessionFile);
          s.restart(server);
        }

        compareSession(s, options, desktop, handler);
        showSession(s, this, desktop, handler);
      }
      catch (IOException e)
      {
        // Any IOException from saving, restoring or the temp file is reported through the handler.
        handler.handleError(null, null, e, null, null, 0, 0, 1);
      }
    }
  }

  /**
   * Returns null for null options or when scope finding is canceled. Only the first target view
   * goes into the session.
   */
  public static Session createSession(VCMOptions options, final CylaVanDesktop desktop)
  {
    Session s = null;

    if (options != null)
    {
      s = new Session(
        options.type,
        options.source,
        options.targets[0],
        options.sdkOptions);

      if (options.isTargetScope())
      {
        // we want to find the source scope that matches the target scope, and use that as a filter in the VCM session

        final Session session = s;
        final VCMOptions sessionOptions = options;
        final String progressTitle = Res.getString(Res.FINDING_SCOPE_PROGRESS);
        final CylaVanDesktop progressDesktop = desktop;

        // Retries the scope conversion after each ambiguous folder the user resolves; a cancelled
        // dialog ends the loop as canceled.
        ProgressRunnable runner = new ProgressRunnable()
        {
          public void run()
          {
            boolean compareComplete = false;

            while (!compareComplete && !canceled)
            {
              try
              {
                sessionOptions.convertTargetToSourceScope(session);
                compareComplete = true;
              }
              catch (AmbiguousMatchException e)
              {
                if (!handleAmbiguousFolderMatch(e, session, progressDesktop))
                  canceled = true;
              }
            }

            finished = !canceled;
          }
        };

        // runWithProgress also returns false when the desktop is not a CylaVanFrame, so such a
        // target-scope session is closed and null returned.
        if (!runWithProgress(null, session, desktop, runner, progressTitle))
        {
          session.close();
          return null;
        }
      }

      // The scope is built on the source view's server.
      options.createScope(options.source.getServer(), s);
    }

    return s;
  }

  /**
   * A null session, as createSession returns on cancel, is ignored.
   */
  public static void createViewFrame(Session session, VCMOptions options, CylaVanDesktop desktop, ErrorHandler handler)
  {
    if (session != null)
    {
      compareSession(session, options, desktop, handler);
      showSession(session, null, desktop, handler);
    }
  }

  /**
   * Stores options and desktop in the session data before comparing; setView later replaces the
   * frame entry. Comparison runs only on a connected session, and a cancelled comparison closes
   * the session with a lock check.
   */
  private static void compareSession(final Session session, final VCMOptions options, final CylaVanDesktop desktop, ErrorHandler handler)
  {
    session.setVerbosePreview(true);

    VCMSessionData.getData(session).m_vcmOptions = options;
    VCMSessionData.getData(session).m_frame = desktop;

    if (Session.State.CONNECTED.equals(session.getSessionState()))
    {
      String progressTitle = Res.getString(Res.COMPARING_VIEWS_PROGRESS);
      final CylaVanDesktop progressDesktop = desktop;

      ProgressRunnable runner = new ProgressRunnable()
      {
        public void run()
        {
          boolean compareComplete = false;

          while (!compareComplete && !canceled)
          {
            try
            {
              session.compare();
              compareComplete = true;
            }
            catch (AmbiguousMatchException e)
            {
              if (!handleAmbiguousFolderMatch(e, session, progressDesktop))
                canceled = true;
            }
          }

          finished = !canceled;
        }
      };

      if (!runWithProgress(null, session, desktop, runner, progressTitle))
        VCMSessionCloseOp.closeAndCheckLocks(session, handler, false, true);
    }
  }

  private static void showSession(Session session, VCMInternalFrame useFrame, CylaVanDesktop desktop, ErrorHandler handler)
  {
    // Only a compared or committed session has a merge preview to show. An existing frame is
    // reused only when the desktop is a CylaVanFrame.
    if (Session.State.COMPARED.equals(session.getSessionState()) || Session.State.COMMITTED.equals(session.getSessionState()))
    {
      View view = session.getMergePreview();
      if (view != null)
      {
        // An existing frame is reused only through CylaVanFrame; otherwise the desktop opens a new
        // frame.
        if ((useFrame != null) && (desktop instanceof CylaVanFrame))
          ((CylaVanFrame)desktop).showView(view, true, useFrame);
        else
          desktop.showView(view);
      }
    }
  }

  /**
   * Offers folders from the view opposite the one the ambiguous item came from, after refreshing
   * its folders. The stored match hint is preselected if it is a folder, else the root. Returns
   * the chosen folder on OK and null on cancel or for a non-folder item.
   */
  private static Folder getUserSelectedMatchedFolder(final Session session, CylaVanDesktop desktop, final AmbiguousMatchException ambiguousMatchException)
  {
    Item source = ambiguousMatchException.getItem();
    if ((source == null) || !(source instanceof Folder))
      return null;

    View v = ambiguousMatchException.isItemFromSourceView() ? session.getTargetView() : session.getSourceView();
    v.refreshFolders();

    final Folder root = v.getRootFolder();
    Item hint = Session.getMatchHint(source, v);

    final OkCancelDialog dlg = OkCancelDialog.create((Component)desktop, Res.getString(Res.AMBIGUOUS_FOLDER_DIALOG_TITLE), true);

    final FolderTree tree = new FolderTree();
    tree.setShowNIVFolders(false);
    tree.setPopupEnabled(false);
    tree.setRootFolder(root);
    tree.loadAllChildren();

    if ((hint != null) && (hint instanceof Folder))
      tree.setSelectedFolder((Folder)hint);
    else
      tree.setSelectedFolder(root);

    JScrollPane pane = new JScrollPane(tree);
    pane.getViewport().setPreferredSize(new Dimension(300, 300));

    JTextArea area = UIUtil.createWordWrap(ambiguousMatchException.getMessage());
    area.setFont(dlg.getFont());
    area.setBackground(dlg.getBackground());
    Box vert = Box.createVerticalBox();
    vert.add(Box.createVerticalStrut(6));
    vert.add(pane);

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(area, BorderLayout.NORTH);
    panel.add(vert, BorderLayout.CENTER);

    dlg.addCenterPanel(panel);
    // OK with nothing selected shows an error and keeps the dialog open.
    dlg.setInputValidator(new InputValidator()
    {
      public boolean isValidInput()
      {
        if (tree.getSelectedFolder() == null)
        {
          ErrorHandlerImpl h = new ErrorHandlerImpl(dlg);
          String msg = Res.getString(Res.NO_FOLDER_SELECTED_ERROR_MSG);
          h.handleMessage(null, msg, null, -1, -1, 1);

          return false;
        }

        return true;
      }
    });

    dlg.setVisible(true);
    if (dlg.isOK())
      return tree.getSelectedFolder();

    return null;
  }

  /**
   * Before committing, gathers target items of non-ignored differences whose type has a lock
   * state, fetches their exclusive lockers in one batch, and asks before unlocking each item
   * locked by another user. Yes unlocks that item, Yes All unlocks the rest without asking, No
   * stops the commit though earlier items stay unlocked.
   */
  public void commitChanges(Session session, CylaVanDesktop desktop, ErrorHandler handler)
  {
    ViewMemberList list = new ViewMemberList();
    ItemDifference[] diffs = session.getDifferences();
    View targetView = session.getTargetView();

    for (int i = 0; i < diffs.length; i++)
    {
      ItemDifference id = diffs[i];
      Item item = id.getTargetItem();

      if ((item != null))
        if (!id.getAction().equals(MergeAction.IGNORE) && SDKTypeUtils.hasLock(item.getType())) // skip items without lock state
          list.add(targetView.findItem(id.getType(), item.getItemID()));
    }

    int size = list.size();
    if (size > 0)
    {
      ErrorHandlerOption option = ErrorHandlerOption.YES;
      list.populate(new String[] { "ExclusiveLocker" });

      User me = session.getServer().getLoggedInUser();

      for (int i = 0; i < size; i++)
      {
        Item item = (Item)list.getAt(i);
        User locker = item.getLocker();

        if ((locker != null) && !locker.equals(me))
        {
          if (!option.equals(ErrorHandlerOption.YES_ALL))
          {
            String msg = Res.formatKey(Res.COMMIT_LOCK_EXISTS, new Object[] {locker.getName(), item.getDisplayName()});
            ErrorHandlerOption[] buttons = { ErrorHandlerOption.YES, ErrorHandlerOption.YES_ALL, ErrorHandlerOption.NO };
            option = handler.handleMessage(null, msg, buttons, 0, 2, 3);

            if (option.equals(ErrorHandlerOption.NO))
              return;
          }

          item.putLock(ViewMember.LockType.UNLOCKED, true);
        }
      }
    }

    // Array lets the background runner hand its exception back to this thread.
    final Throwable[] error = new Throwable[1];
    final String progressTitle = Res.formatKey(Res.VCM_COMMITTING_CHANGES, new Object[] { session.getTargetView().getDisplayName() });

    ProgressRunnable runner = new ProgressRunnable()
    {
      public void run()
      {
        try
        {
          // clear any alternate path fragment on the preview's root folder before committing
          View v = session.getMergePreview();
          if (v != null)
          {
            Folder rootFolder = v.getRootFolder();
            rootFolder.setAlternatePathFragment(null);
          }

          session.commit();

          finished = !canceled;
        }
        catch (Throwable ex)
        {
          error[0] = ex;
        }
      }
    };

    // On success the flag keeps the session open while this frame closes, the server stays
    // registered in the connections model until the session is closed, and views on the source and
    // targets are refreshed afterwards.
    if (runWithProgress(m_viewComponent, session, desktop, runner, progressTitle))
    {
      // While the commit report dialog is showing, closing this frame must not
      // close the session, since the dialog still uses it.

      m_showingCommittedDialog = true;

      // Options are read before the session is closed, since they are attached to it.
      VCMOptions options = VCMSessionData.getData(session).m_vcmOptions;
      closeViewsIfUnused(session, desktop);

      ServerConnectionsModel model = null;
      Server server = session.getServer();
      if (server != null)
      {
        model = ServerConnectionsModel.getDefault();
        model.register(server, session);
      }

      desktop.closeActiveView();

      VCMCommitReportDialog merge = new VCMCommitReportDialog(session, handler);
      merge.showDialog((Component)desktop);

      m_showingCommittedDialog = false;

      session.close();

      refreshViewsIfUsed(options, desktop);

      if (model != null)
        model.release(server, session);
    }
    else if (error[0] != null)
    {
      ErrorHandlerImpl h = new ErrorHandlerImpl((Component)desktop);
      String title = Res.getString(Res.VCM_COMMIT_ERROR_TITLE);
      String msg = Res.getString(Res.VCM_COMMIT_ERROR_PROMPT);
      ErrorHandlerOption[] btns = { ErrorHandlerOption.YES, ErrorHandlerOption.NO };

      ErrorHandlerOption option = h.handleError(title, msg, error[0], null, btns, 1, 1, 3);

      if (option != ErrorHandlerOption.CANCEL)
      {
        if (option == ErrorHandlerOption.YES)
          restartSession(session, desktop, handler);
        else
        {
          closeViewsIfUnused(session, desktop);
          desktop.closeActiveView();
        }
      }
      else
      {
        VCMCompareComponent compareComponent = (VCMCompareComponent)getViewComponent("VCMCompare");
        if (compareComponent != null)
        {
          compareComponent.setPopulateNeeded(true);

          if ("VCMCompare".equals(getShownPerspective()))
            compareComponent.fullRefresh(true);
        }
      }
    }
  }

  /**
   * Fully refreshes every open frame showing the source or a target view, so they reflect the
   * commit.
   */
  private static void refreshViewsIfUsed(VCMOptions options, CylaVanDesktop desktop)
  {
    if (options != null)
    {
      refreshViewIfUsed(options.source, desktop);

      for (View v : options.targets)
        refreshViewIfUsed(v, desktop);
    }
  }

  private static void refreshViewIfUsed(View view, CylaVanDesktop desktop)
  {
    if ((view != null) && (desktop instanceof CylaVanFrame))
    {
      CylaVanFrame frame = (CylaVanFrame)desktop;
      ViewInternalFrame[] vfs = frame.getViewFrames();

      for (ViewInternalFrame vf : vfs)
      {
        if (view.equals(vf.getView()))
        {
          ViewComponent vc = vf.getViewComponent();
          if (vc != null)
            vc.fullRefresh(true);
        }
      }
    }
  }

  /**
   * Uses the options in the session data; for each of the source and target views, the
   * CylaVanFrame decides through shouldCloseView whether it is closed.
   */
  private static void closeViewsIfUnused(Session session, CylaVanDesktop desktop)
  {
    Object appObject = session.getApplicationObject();
    if (appObject instanceof VCMSessionData)
    {
      VCMSessionData sd = (VCMSessionData)appObject;
      if (sd.m_vcmOptions != null)
      {
        closeViewIfUnused(sd.m_vcmOptions.source, desktop);

        for (View v : sd.m_vcmOptions.targets)
          closeViewIfUnused(v, desktop);
      }
    }
  }

  private static void closeViewIfUnused(View view, CylaVanDesktop desktop)
  {
    if ((view != null) && (desktop instanceof CylaVanFrame))
    {
      CylaVanFrame frame = (CylaVanFrame)desktop;
      if (frame.shouldCloseView(view))
        view.close();
    }
  }

  /**
   * run sets finished when the work ends without cancel; canceled is set by run or by the polling
   * thread.
   */
  private static abstract class ProgressRunnable implements Runnable
  {
    boolean    finished = false;
    boolean    canceled = false;
  }

  /**
   * Resets the status control, starts a thread that polls every 200 ms to copy progress text and
   * percent into it, and runs the work under a status wait. On a user cancel or a failed status
   * update the thread sets canceled and calls session.cancel. Returns runner.finished.
   */
  private static boolean runWithProgress(ViewComponent vc, final Session session, CylaVanDesktop desktop, final ProgressRunnable runner, final String progressTitle)
  {
    if ((session != null) && (desktop instanceof CylaVanFrame))
    {
      CylaVanFrame frame = (CylaVanFrame)desktop;
      final IStatusControl statusDialog = frame.getStatusControl();

      statusDialog.setCanceled(false);
      statusDialog.setSubDisplay("");
      statusDialog.setText("");

      Thread progressChecker = new Thread()
      {
        public void run()
        {
          while (!runner.finished)
          {
            try
            {
              synchronized(runner) { runner.wait(200L); }

              // Work that ended during the wait needs no status update, and the loop then exits.
              if (runner.finished)
                continue;

              if (statusDialog.isCanceled())
                runner.canceled = true;

              if (!runner.canceled)
              {
                int count = session.getProgress().getEstimatedPercentComplete();
                try
                {
                  statusDialog.setText(session.getProgress().getDescription());
                  statusDialog.setCount(count);
                }
                catch (Exception exc)
                {
                  runner.canceled = true;
                }
              }

              if (!runner.canceled)
                continue;

              session.cancel();
            }
            catch (InterruptedException ex)
            {
            }

            // Reached only after cancelling the session or on interrupt, ending the poll.
            break;
          }
        }
      };

      progressChecker.start();

      // A content component suspends itself during the wait; other cases use the plain status
      // wait.
      if (vc instanceof ContentComponent)
      {
        ContentComponent cc = (ContentComponent)vc;
        cc.repaint(); // prevent old folder tree from showing over ProgressDialog
        cc.suspendAndDoStatusWait(frame,
            runner,
            statusDialog,
            progressTitle,
            100,
            true,
            null);
      }
      else
        UIUtil.doStatusWait(frame,
            runner,
            statusDialog,
            progressTitle,
            100,
            true,
            null);

      // A poller still running after an unfinished wait is interrupted while holding the runner's
      // lock, which it also takes to wait.
      if (!runner.finished && progressChecker.isAlive())
      {
        synchronized(runner) { progressChecker.interrupt(); }
      }
    }

    // If there is no session or the desktop is not a CylaVanFrame, nothing runs and this is
    // false, which callers treat as canceled.
    return runner.finished;
  }

  /**
   * Components are taken before the base dispose so the compare components can be disposed after
   * the frame.
   */
  public void disposeOnceDisconnected()
  {
    ViewComponent[] viewComponents = getViewComponents();

    super.dispose();

    // Dispose the compare components explicitly.
    for(ViewComponent vc : viewComponents)
      if (vc instanceof VCMCompareComponent)
        ((VCMCompareComponent)vc).dispose();
  }

  /**
   * Closes the session with a lock check unless it is already closed or the commit dialog still
   * needs it, detaches the session data so getInstance no longer maps the preview here, and closes
   * unused views before disposing the frame.
   */
  @Override
  public void dispose()
  {
    View view = getView();

    if (view instanceof MergePreview)
    {
      Session session = ((MergePreview)view).getSession();
      if ((session.getSessionState() != Session.State.CLOSED) && !m_showingCommittedDialog)
        VCMSessionCloseOp.closeAndCheckLocks(session, new ErrorHandlerImpl(this), false, true);

      session.setApplicationObject(null);
      closeViewsIfUnused(session, DialogUtils.getDesktop(this));
    }

    disposeOnceDisconnected();
  }

  /**
   * Only the first call registers this frame in the session data, picks the start perspective and
   * starts dirty tracking; later calls just replace the view and refresh tab icons.
   */
  @Override
  public void setView(View aView)
  {
    if (!(aView instanceof MergePreview))
      throw new IllegalArgumentException();

    boolean firstCall = (m_view == null);

    if (firstCall)
    {
      Session session = ((MergePreview)aView).getSession();
      VCMSessionData.getData(session).m_frame = this;

      if ("no".equals(session.getOptions().getProperty("startMergePerspective")))
        showPerspective("VCMCompare");

      m_dirtyStateUpdater = new IdleEventListener()
      {
        public void idleEvent()
        {
          if (m_view != null)
          {
            Session session = ((MergePreview)m_view).getSession();

            if (m_wasDirty != session.isDirty())
            {
              m_wasDirty = session.isDirty();

              CylaVanFrame frame = CylaVanFrame.findFrame(VCMInternalFrame.this);
              if (frame != null)
              {
                frame.refreshActiveTitle();
                frame.refreshItemToolbar();
              }
            }
          }
        }
      };

      m_wasDirty = session.isDirty();
      IdleEventManager.addListener(m_dirtyStateUpdater);
    }

    super.setView(aView);

    refreshTabIcons();
  }

  /**
   * Called after an action was performed that changed enablement within this view frame.
   * Specify whether the folder tree need to be refreshed as well.
   */
  public static void refreshEnablement(Object obj, boolean refreshFolderTree)
  {
    // Items and merge previews resolve through the session data; frames that are not VCM frames
    // are ignored.
    ViewInternalFrame viewFrame = getInstance(obj);

    if (viewFrame instanceof VCMInternalFrame)
    {
      VCMInternalFrame vcmIFrame = (VCMInternalFrame)viewFrame;

      CylaVanFrame frame = CylaVanFrame.findFrame(vcmIFrame);
      if (frame != null)
      {
        frame.refreshItemToolbar();
        frame.refreshMenuEnablement();
      }

      ViewComponent vc = vcmIFrame.getViewComponent();
      if (vc instanceof ContentComponent)
      {
        ContentComponent cc = (ContentComponent)vc;

        // A full folder component refresh is requested; otherwise a repaint of the folder tree is
        // enough.
        if (refreshFolderTree)
          cc.folderComponentRefresh();
        else
        {
          FolderTree ft = cc.getFolderTree();
          if (ft != null)
            ft.repaint();
        }

        cc.refreshDetailsPane();
      }

      vcmIFrame.refreshTabIcons();
    }
  }

  private void refreshTabIcons()
  {
    VCMMergeComponent mc = (VCMMergeComponent)getViewComponent("VCMMerge");
    if (mc != null)
      mc.refreshTabIcons();
  }

  /**
   * Find the view frame that matches the given object. Items are mapped to their view;
   * for a merge preview, the frame stored in the session data is returned, or null if
   * there is none. Other objects are resolved by ViewInternalFrame.getInstance.
   */
  public static ViewInternalFrame getInstance(Object obj)
  {
    if (obj != null)
    {
      if (obj instanceof Item)
        obj = ((Item)obj).getView();

      if (obj instanceof MergePreview)
      {
        MergePreview view = (MergePreview)obj;

        Session session = view.getSession();
        obj = session.getApplicationObject();

        if (obj instanceof VCMSessionData)
        {
          VCMSessionData sd = (VCMSessionData)obj;
          if (sd.m_frame instanceof ViewInternalFrame)
            return (ViewInternalFrame)sd.m_frame;
        }

        // A merge preview with no frame in its session data gives null instead of the generic
        // lookup.
        return null;
      }
    }

    return ViewInternalFrame.getInstance(obj);
  }

  /**
   * Two-line HTML tooltip of title and session name, e.g. <html><body>Title<br>Name</body></html>;
   * without a merge preview session it is just the title.
   */
  public String getVCMTitleTooltip()
  {
    String title = getTitle();

    View view = (m_viewComponent != null) ? m_viewComponent.getView() : null;
    if ((view instanceof MergePreview))
    {
      Session session = ((MergePreview)view).getSession();
      if (session != null)
        title = MessageFormat.format("<html><body>{0}<br>{1}</body></html>", title, session.getName());
    }

    return title;
  }
}
