package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.CheckoutFileComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.IDiskWatchSupport;
import com.borland.cylavan.gui.model.IViewContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.events.CheckoutEvent;
import com.cylavan.events.CheckoutListener;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Operation for checking out files.
 */
public class FileCheckoutOp extends MultiItemsOperation implements CheckoutListener
{
  /**
   * Compared with equals to tell whether a stats string was built.
   */
  private static final String EMPTY = "";
  ///////////////////////////////////////////////////////////////////////////
  // Fields
  protected CheckoutContext m_checkoutContext = null;
  private CheckoutManager m_manager;
  private CheckoutOptions m_options;
  /**
   * manager to handle events pertaining to this operation.
   */
  private OperationListenerManager m_olManager = OperationListenerManager.getManager();
  private ItemContainer m_itemContainer;
  private File m_origFile;
  private ViewMemberList m_skipped;
  private ViewMemberList m_succeded;
  private ViewMemberList m_failed;
  private IViewMembers m_items = null;
  // Set when the user aborts at the unresolved merge warning
  private boolean m_aborted   = false;
  protected boolean m_prompt    = true;
  private boolean m_isEnabledForROView = true;
  protected int m_lockType = ViewMember.LockType.UNCHANGED.getID();

  private ErrorHandler m_defaultHandler;

  private OperationControl m_control    = null;
  private boolean          m_useConfig  = true;
  private boolean          m_reportCacheAgent = true;

  ///////////////////////////////////////////////////////////////////////////
  // Constructors

  public FileCheckoutOp()
  {
  }

  /**
   * Creates a new FileCheckoutOperation that can handle prompting. When
   * prompting is disabled the default settings specified by the
   * lockType argument will be used.
   *
   * @param prompt when true, prompt the user for all options,false use default
   * @param lockType the type of lock to use when prompt is false.
   */
  public FileCheckoutOp (boolean prompt, int lockType)
  {
    m_prompt   = prompt;
    m_lockType = lockType;
  }

  /**
   * Creates a new FileCheckoutOperation to handle different kinds of RO views.
   *
   * @param prompt when true, prompt the user for all options,false use default
   * @param lockType the type of lock to use when prompt is false.
   * @param is_Enabled_For_RO_View whether this operation is enabled for read-only views
   */
  public FileCheckoutOp(boolean prompt, int lockType, boolean is_Enabled_For_RO_View)
  {
	  m_prompt   = prompt;
	  m_lockType = lockType;
    m_isEnabledForROView = is_Enabled_For_RO_View;
  }

  /**
   * Prompting is off and the given context is used. The lock type stays UNCHANGED.
   */
  public FileCheckoutOp(CheckoutContext context)
  {
    m_prompt = false;
    m_checkoutContext = context;
  }

  /**
   * Only used when prompting, where it is passed to the CheckoutFileComponent.
   */
  public void showViewConfiguration(boolean val)
  {
    m_useConfig = val;
  }

  /**
   * Invoked after after the operation is complete.  It should perform any
   * cleanup, such as freeing resources.
   */
  protected void cleanup()
  {
    // Removes the listener so the manager no longer calls back into this finished operation.
    super.cleanup();
    m_checkoutContext = null;
    m_control         = null;
    if (m_manager != null)
    {
      m_manager.removeCheckoutListener(this);
      m_manager = null;
    }
    m_options = null;
  }

  /**
   * Returns this operation's unique ID
   */
  public String getID()
  {
    return "cylavan.file.checkout";
  }

  ///////////////////////////////////////////////////////////////////////////
  // Overridden methods that deal with UI

  /**
   * Return a message that is to be shown after the progress meter goes
   * away.  A parameter of {0} will be replaced with the number of
   * items skipped during the operation.
   *
   * @return UI message explaining skipped items.
   */
  protected String getSkippedMessage()
  {
    return null;
  }

  /**
   * Return the name of this operation.  This is used in window title bars,
   * in menus and in column headers.  Ex: "import file"
   *
   * @return Plain English name of this operation.
   */
  public String getOperationDisplayName()
  {
    return Res.getString(Res.CHECKOUT_OPERATION_NAME);
  }

  /**
   * Return the sub-title that should be used in progress meters while
   * an action is performed on 'item'.
   *
   * @param item the item currently being processed.
   * @return  String describing the current operation.
   */
  public String getItemDisplayName(ViewMember item)
  {
    // Casts to File, so it throws ClassCastException for any other member type.
    return ((File)item).getName();
  }

  /**
   * Test if this operation is enabled for selected Read-Only view
   *
   * @return true if enabled, otherwise false
   */
  protected boolean isEnabledForROView()
  {
    return m_isEnabledForROView;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Base class overrides
  /**
   * Return true when the given ViewMember object can have the action perform
   * on it.  For example, a checkin operation would only return true when
   * the ViewMember is a File object that has a status of Modified.
   *
   * @param item the item to be tested.
   * @return true if the operation can be performed on 'item', false if not.
   */
  protected boolean isItemEnabled(ViewMember item)
  {
    // New items have nothing to check out, and in a merge preview, files with unresolved merges
    // are excluded.
    if (item.isNew())
    {
      return false;
    }
    if (!(item instanceof File))
    {
      return false;
    }
    // Files with an unresolved merge in a merge preview can't be checked out
    if (item.getView() instanceof MergePreview)
    {
      Session session = ((MergePreview)item.getView()).getSession();
      ItemDifference diff = session.getDifferencesForMergedItem((File)item);
      if (diff != null && diff.isUnresolvedFileMerge())
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Return true iff this operation should use a progress dialog when being
   * performed
   *
   * @return true if a progress dialog should be used.
   */
  protected boolean useProgressDialog()
  {
    return true;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Main methods that perform work.

  protected boolean actionStarted(ItemContainer c, ErrorHandler h)
  {
    try
    {
      setIgnoreList(new ObjectList());
      // With an empty selection nothing below runs, and the method returns true without preparing
      // a checkout context.
      m_items = c.getSelectedItems();
      if (m_items.size() > 0)
      {
        View view = m_items.getAt(0).getView();

        if (view instanceof MergePreview)
        {
          ViewMemberList items = new ViewMemberList(m_items);
          Session session = ((MergePreview)view).getSession();
          boolean bContinueWithUnresolved = false;
          // Walks backwards so that removeAt(i) never shifts an index that has not been visited
          // yet.
          for (int i = items.size() - 1; i >= 0; --i)
          {
            ViewMember item = items.getAt(i);
            if (item.isDeleted())
            {
              items.removeAt(i);   // we don't want the ones that are to be deleted to be shown up
            } 
            else
            {
              ItemDifference diff = session.getDifferencesForMergedItem((com.cylavan.Item)item);
              if (diff != null && diff.isUnresolvedFileMerge())
              {
                // The unresolved-merge warning is shown at most once per run. After OK, every
                // unresolved item is dropped silently. Cancel sets m_aborted, which suppresses the
                // post hook in performItemsAction.
                if (!bContinueWithUnresolved)
                {
                  if (!m_context.okCancelWarn(Res.getString(Res.CHECKOUT_FILESTATUS_UNRESOLVED_MERGE)))
                  {
                    m_aborted = true;
                    return false;
                  }
                  bContinueWithUnresolved = true;
                }
                items.removeAt(i);
              }
            }
          }
          // m_items will not be used in doItemAction
          m_items = items;
        }

        // Notify the pre operation listeners.
        m_olManager.preHookItems(new PreItemsOpEvent(c, m_items, this));
        Item processItem = ProcessItem.getProcessItem(view);

        // Now verify the operation should go on based on the condition of the user (the context)
        if (!m_prompt && (m_checkoutContext != null))
        {
          if (m_checkoutContext instanceof CheckoutFileComponent)
          {
            boolean override = ((CheckoutFileComponent)m_checkoutContext).isOverride();
            if (override)
            {
              java.io.File newloc = m_checkoutContext.getAlternateLocation();
              // we need to validate alternate location.
              // 1) if it is null, cancel checkout.
              if (newloc == null)
              {
                m_context.showError(Res.getString(Res.CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG));
                return false;
              }
              if (newloc.exists())
              {
                if (!newloc.isDirectory())
                {
                  m_context.showError(Res.getString(Res.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG));
                  return false;
                }
                // if it already exists and is a directory, we don't need to do anything.
              }// 2) And if it doesn't exist, we need to try to make it.
              else
              {
                // mkdirs returns false when the directories cannot be created, and that cancels
                // the checkout.
                boolean created = newloc.mkdirs();
                // 3) If we can't create the path, cancel checkout.
                if (!created)
                {
                  m_context.showError(Res.getString(Res.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG));
                  return false;
                }
              }
            }
          }
        }
        else
        {
          int defaultLock    = FileUtils.getDefaultCheckoutLock();
          String  eol        = FileUtils.getClientAutoEOL();
          boolean tsn        = FileUtils.getClientTimestampNow();
          boolean markRO     = FileUtils.getMarkUnlockedFilesReadOnly(view.getProject());
          if (m_prompt)  // prompt is turned on
          {
            CheckoutFileComponent context = new CheckoutFileComponent(view, m_useConfig, false);
            m_checkoutContext = context;
            context.setProcessItem(processItem);
            context.setItems(m_items);
            context.setTimeStampNow(tsn);
            context.setUpdateStatus(true);
            context.setEOL(eol);
            context.enableEOLOptions(!CAEUpdateStatusOp.isAvailable());
            context.setLockStatus(defaultLock);
            // A false result means the user cancelled the dialog. Returning false with m_aborted
            // unset still fires the post hook, with empty success and failure lists.
            if (!m_context.showOKCancel(context, c, getOperationDisplayName(), context))
            {
              // It's alright, show told us what to do.
              return false;
            }
            // Check alternate location again.
          	boolean override = ((CheckoutFileComponent)m_checkoutContext).isOverride();
						if (override)
						{
							java.io.File newloc = m_checkoutContext.getAlternateLocation();
							// we need to validate alternate location.
              // 1) if it is null, cancel checkout.
							if (newloc == null)
							{
								m_context.showError(Res.getString(Res.CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG));
								return false;
							}
							if (newloc.exists())
							{
								if (!newloc.isDirectory())
								{
									m_context.showError(Res.getString(Res.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG));
									return false;
								}
                // if it already exists and is a directory, we don't need to do anything.
							}// 2) And if it doesn't exist, we need to try to make it.
							else
							{
								boolean created = newloc.mkdirs();
                // 3) If we can't create the path, cancel checkout.
								if (!created)
								{
									m_context.showError(Res.getString(Res.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG));
									return false;
								}
							}
						}
          }
          else // no prompting
          {
            defaultLock = m_lockType;
            m_checkoutContext = FileUtils.createDefaultCheckoutContext(defaultLock, tsn, eol, markRO);
          }
        }
  			// Whichever context was chosen above is wrapped last, so every later read goes through
  			// a cached context.
  			if (FileUtils.verifyCheckoutProcess())
  	    {
  				if (m_checkoutContext instanceof CheckoutProcessContext)
  					m_checkoutContext = new CachedCheckoutProcessContext((CheckoutProcessContext)m_checkoutContext);
  				else
          	m_checkoutContext = new CachedCheckoutProcessContext(m_checkoutContext, processItem, false, false, null, false);
        }
        else
        {
          m_checkoutContext = new CachedCheckoutContext(m_checkoutContext);
        }
      }
    }
    catch (IOException ioe)
    { // Need to wrap ioexceptions
      throw new NestedException(ioe);
    }
    return true;
  }

  /**
   * The process item is updated only for a CheckoutProcessContext. Listeners are told it changed,
   * with true when it was marked open.
   */
  protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h)
  {
    if (m_checkoutContext instanceof CheckoutProcessContext)
    {
      CheckoutProcessContext ctx = (CheckoutProcessContext)m_checkoutContext;
      //  update the process item IFF at least one of the items that succeeded was linked
      //  to the item
      IViewMembers succeeded = event.getSuccess();
      FileUtils.updateCheckoutProcessItem(ctx.getProcessItem(), c.getSelectedItems().size(), succeeded,
                                          ctx.getMarkProcessItemOpen(), ctx.getLinkProcessItem());
      if (ctx.getMarkProcessItemOpen() && (c instanceof IViewContext))
        ((IViewContext)c).notifyProcessItemChanged(true);
      else if ((ctx.getProcessItem() != null) && (c instanceof IViewContext))
        ((IViewContext)c).notifyProcessItemChanged(false);
    }
    c.refreshProperties(event.getSuccess());
  }

  protected void performItemsAction(final ItemContainer container, final ErrorHandler h)
  {
    final IViewMembers items = container.getSelectedItems();
    // Reset on each run so an abort from an earlier run cannot suppress this run's post hook.
    m_aborted = false;
    if (!actionStarted(container, h))
    {
      // Apart from a merge-warning abort, listeners always get a post event, with the selected
      // items reported as skipped.
      if (!m_aborted)
      {
        PostItemsOpEvent event = new PostItemsOpEvent(container, new ViewMemberList(),
                                                      new ViewMemberList(), m_items, this);
        m_olManager.postHookItems(event);
      }
      return;
    }

    // Create and start perform on a different thread event queue
    if (useProgressDialog())
    {
      m_progress = DialogUtils.createProgressMeter(container);
      final OperationControl d = m_progress;

      Runnable runner = new Runnable()
      {
        public void run()
        {
          try
          {
            doItemAction(d, container, m_progress.getErrorHandler(), h);
          }
          catch (Throwable t)
          {
            m_context.showError(m_progress.getErrorHandler(), t);
          }
          finally
          {
            // Sets m_progress to null only after done(), so this runs once per progress run.
            if (m_progress != null)
            {
              OperationControl ctrl = m_progress;
              if (ctrl != null)
              {
                ctrl.done();
              }
              m_progress = null;
            }
          }
        }
      };
      // Set up and show the m_progress meter
      m_progress.setSubTitle(Res.getString(Res.CHECKOUT_SUBTITLE));
      m_progress.start(getOperationDisplayName(), items.size(), runner);
    }
    else
    {
      // Without a progress dialog the work runs on the calling thread, and the same handler serves
      // both roles.
      doItemAction(null, container, h, h);
    }

  }

  protected void doItemAction(OperationControl progress, final ItemContainer container,
                              ErrorHandler progressHandler,
                              ErrorHandler defaultHandler)
  {
    m_succeded = new ViewMemberList();
    m_failed   = new ViewMemberList();
    m_skipped  = new ViewMemberList();

    // remove the invalid items
    ViewMemberList items = new ViewMemberList(container.getSelectedItems());
    // Walks backwards so removal keeps indexes valid. Disabled items are recorded as skipped, not
    // failed.
    for (int i = items.size() - 1; i >= 0; --i)
    {
      ViewMember item = items.getAt(i);
      if (!isItemEnabled(item))
      {
        items.removeAt(i);
        m_skipped.add(item);
      }
    }
    // The checkout listeners read m_control, m_defaultHandler and m_itemContainer, so these must
    // be set before the manager starts.
    m_control  = progress;

    m_defaultHandler = defaultHandler;
    m_itemContainer  = container;

    // stop the directory scanning
    if (m_itemContainer instanceof IDiskWatchSupport)
      ((IDiskWatchSupport)m_itemContainer).pauseDiskWatch();

    // Detaches the listener from a previous run's manager so this object gets no events from it.
    if (m_manager != null)
    {
      m_manager.removeCheckoutListener(this);
      m_manager = null;
    }
    if (items.size() > 0)
    {
      // create CheckoutManager
      m_manager = items.getAt(0).getView().createCheckoutManager();
      m_manager.addCheckoutListener(this);
      m_reportCacheAgent = true;

      try
      {
        // Falls back to the view's options when the client defaults cannot be loaded.
        m_options = new CheckoutOptions(CylaVanClientOptions.getDefault());
      }
      catch (Exception exc)
      {
        m_options = new CheckoutOptions(items.getAt(0).getView());
      }
      // Must come after m_options is created and before setOptions hands the options to the
      // manager.
      transferContext();     
      m_manager.setOptions(m_options);
    }
    else if (m_skipped.size() > 0)
    {
      // No enabled items remain, but a manager is still needed for the statistics below.
      m_manager = m_skipped.getAt(0).getView().createCheckoutManager();
      m_manager.addCheckoutListener(this);
    }
    boolean showStats = m_checkoutContext.showStatistics();

    String cacheString = "";
    String sdkString   = "";
    if (progress != null) progress.waitForVisible();
    try
    {
      File[] files = (File[])items.toBorlandItems().toArray(new File[0]);
      if (files.length > 0)
      {
        m_manager.checkout(files);
        m_manager.commit();
      }
      // The cached folder states are cleared so folder icons are recomputed after checkout.
      ItemPropertyIcons.folderStates.clear();  // refresh folder icons
    }
    catch (Exception e)
    {
      ErrorHandler valid = getValidHandler(progress, defaultHandler);
      m_context.showError(valid, e);
    }
    finally
    {
      if (m_itemContainer instanceof IDiskWatchSupport)
        ((IDiskWatchSupport)m_itemContainer).resumeDiskWatch();
    }
    boolean userCanceled = false;
    if (progress != null && progress.isCanceled())
    {
      userCanceled = true;
    }
    // Report the cancel, or on skipped if there were any
    if (progress != null)
    {
      if (userCanceled)
      {
        String msg = Res.getString(Res.OPERATION_CANCELED_INFO_MSG);
        m_context.showInformation(getValidHandler(progress, defaultHandler), msg);
      }
      else
      {
        String skippedMsg = getSkippedMessage();
        // The skipped count comes from the manager's summary, not from m_skipped.
        // getSkippedMessage returns null here, so nothing is reported unless a subclass supplies a
        // message.
        int totalSkipped  = (int)m_manager.getProgress().getSummaryStatistics().getTotalFilesSkipped();
        if (skippedMsg != null && totalSkipped > 0)
        {
          MessageFormat fmt = new MessageFormat(skippedMsg);
          // The count replaces {0} in the skipped message.
          m_context.reportNotDone(progress, fmt.format(new Object[]{new Integer(totalSkipped)}));
        }
      }
    }
    // Report to the ItemContainer certain statistics and perform certain actions
    // Also fire the operationEnded event.
    PostItemsOpEvent event = new PostItemsOpEvent(container, m_succeded, m_failed, m_skipped, this);
    // Process item and property updates happen before listeners get the post event.
    actionEnded(container, event, getValidHandler(progress, defaultHandler));
    m_olManager.postHookItems(event);

    if (userCanceled)
    {
      // Release any UI blocks presented to the user.
      progress.userCancled();
    }

    // Display statistics, but only if there is a progress handler and
    // context has showStatistics set.  Calculate this information even
    // if these don't apply
    //
    CheckoutManager.Progress cp = m_manager.getProgress();
    long sdkMSeconds   = cp.getStatisticsForCylaVanServerCheckout().getTotalTimeSpent();
    long cacheMSeconds = cp.getStatisticsForCacheAgentCheckout().getTotalTimeSpent();
    // Milliseconds to seconds. For example, 2500 ms gives 2.5 s, and 1,000,000 bytes over 2.5 s
    // give 400000 bytes per second.
    float sdkSeconds   = ((float)sdkMSeconds) / 1000.0f;
    float cacheSeconds = ((float)cacheMSeconds) / 1000.0f;
    int sdkFiles       = (int)cp.getStatisticsForCylaVanServerCheckout().getTotalFilesCheckedOut();
    int cacheFiles     = (int)cp.getStatisticsForCacheAgentCheckout().getTotalFilesCheckedOut();
    long sdkBytes      = cp.getStatisticsForCylaVanServerCheckout().getTotalBytesCheckedOut();
    long cacheBytes    = cp.getStatisticsForCacheAgentCheckout().getTotalBytesCheckedOut();
    float sdkBPS       = 0.0f;
    float cacheBPS     = 0.0f;

    // Guards the division. A zero time leaves the rate at 0 and the matching stats string empty.
    if (sdkSeconds != 0.0)
      sdkBPS = ((float)sdkBytes) / sdkSeconds;

    if (cacheSeconds != 0.0)
      cacheBPS = ((float)cacheBytes) /  cacheSeconds;

    if (sdkSeconds != 0.0)
    {
      sdkString = Res.formatKey(Res.CHECKOUT_STATS_FORMAT, new Object[]{new
                                                                        Float(sdkSeconds),
                                                                        new Integer(sdkFiles),
                                                                        new Long(sdkBytes),
                                                                        new Float(sdkBPS)});
    }
    if (cacheSeconds != 0.0)
    {
      cacheString = Res.formatKey(Res.CHECKOUT_STATS_FORMAT, new Object[]{new
                                                                          Float(
          cacheSeconds),
                                                                          new Integer(
          cacheFiles),
                                                                          new Long(
          cacheBytes),
                                                                          new Float(
          cacheBPS)});
    }

    if (showStats && progressHandler != null)
    {
      String allOutput = EMPTY;
      // If no cache agent time was recorded, only the server header is used, even when its string
      // is empty as well.
      if (cacheString.equals(EMPTY))
      {
        allOutput = Res.formatKey(Res.CHECKOUT_STATS_SDK_HEADER, new Object[]{sdkString});
      }
      else if (sdkString.equals(EMPTY))
      {
        allOutput = Res.formatKey(Res.CHECKOUT_STATS_CACHE_HEADER, new Object[]{cacheString});
      }
      else
      {
        allOutput = Res.formatKey(Res.CHECKOUT_STATS_HEADERS, new Object[]{cacheString, sdkString});
      }
      // The failed count comes from the manager's summary, while the skipped count is m_skipped,
      // which includes disabled items and files skipped in startFile.
      String allStats = Res.formatKey(Res.CHECKOUT_STATS_ALL_FOOTER, new Object[]{allOutput,
                                      new Integer(
          (int)cp.getSummaryStatistics().getTotalFilesFailed()),
                                      new Integer(
          m_skipped.size())});
      ErrorHandler valid = getValidHandler(progress, defaultHandler);
      m_context.showInformation(valid, Res.getString(Res.CHECKOUT_STATS_DIALOG_TITLE),
                                allStats);
    }
  }

  /**
   * Configuration precedence is label, then time, then tip, then promotion state. Only the first
   * that matches is applied.
   */
  private void transferContext()
  {
    if (m_checkoutContext != null)
    {
      // Set ViewConfiguration knob.
      ViewConfiguration config = m_checkoutContext.getViewConfiguration();
      if (config != null)
      {
        if (config.isLabelBased())
          m_options.setCheckoutByLabel(config.getLabel());
        else if (config.isTimeBased())
          m_options.setCheckoutByDate(config.getTime());
        else if (config.isTip())
          m_options.setCheckoutTip();
        else if (config.isPromotionStateBased())
          m_options.setCheckoutByPromotionState(config.getPromotionState());
      }
      // Set EOLFormat
      String eol = m_checkoutContext.getEOL();
      if (eol != null)
      {
        // Only these three strings set a fixed format. Any other non-null string leaves the format
        // unchanged.
        if (eol.equals("\n"))
          m_options.setEOLFormat(File.EOLFormat.FIXED_LF);
        else if (eol.equals("\r"))
          m_options.setEOLFormat(File.EOLFormat.FIXED_CR);
        else if (eol.equals("\r\n"))
          m_options.setEOLFormat(File.EOLFormat.FIXED_CRLF);
      }
      else
      {
        m_options.setEOLFormat(null);  // Let project determine
      }
      m_options.setForceCheckout(m_checkoutContext.isForceCheckout());
      m_options.setLockType(ViewMember.LockType.fromID(m_checkoutContext.getLockStatus()));
      // Restoring the file on error and keyword expansion are always on, whatever the context
      // holds.
      m_options.setRestoreFileOnError(true);
      m_options.setTimeStampNow(m_checkoutContext.getTimeStampNow());
      m_options.setUpdateStatus(m_checkoutContext.getUpdateStatus());
      m_options.setFileEncoding(m_checkoutContext.getFileEncoding());
      m_options.setMarkUnlockedFilesReadOnly(m_checkoutContext.getMarkUnlockedFilesReadOnly());
      m_options.setKeywordExpansionEnabled(true);
    }
  }

  // Returns 0 on success, 1 for an item that is not a file, 2 when skipped
  protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container,
              OperationControl progress, ErrorHandler h)
  {
    if ((item == null) || !(item instanceof File))
    {
      return 1;
    }
    try
    {
      return FileUtils.checkout(m_checkoutContext,
                                (File)item,
                                m_origFile,
                                getProgressMeter(),
                                h, true) ? 0 : 2;
    }
    catch (IOException ioe)
    {
      throw new NestedException(ioe);
    }
  }

  /**
   * Cancellation is checked first. Once the manager is cancelled, nothing else in this event is
   * handled.
   */
  public void notifyProgress(CheckoutEvent event)
  {
    if (m_control != null)
    {
      if (m_control.isCanceled())
      {
        m_manager.setCanceled();
        return;
      }

      CheckoutManager.Progress prog = event.getCheckoutManager().getProgress();
      if (event.isMPXCacheAgentThread())
      {
        m_control.setSubTitle(Res.formatKey(Res.CA_CHECKOUT_SUBTITLE, new Object[]{prog.getCurrentPhase().getName()}));
      }
      else
      {
        m_control.setSubTitle(Res.formatKey(Res.CYLAVAN_CHECKOUT_SUBTITLE, new Object[]{prog.getCurrentPhase().getName()}));
      }
      // The progress maximum is processed plus remaining for the current phase. For example, 30
      // processed and 70 remaining show 30 of 100.
      m_control.updateProgress(getItemDisplayName(event.getOriginalRevision()),
                               (int)prog.getCurrentPhaseUnitsOfWorkProcessed(),
                               (int)prog.getCurrentPhaseUnitsOfWorkProcessed() +
                               (int)prog.getCurrentPhaseUnitsOfWorkRemaining());
    }
    if (event.getError() != null)
    {
      if (isIgnored(event.getError()))
      {
        event.getOptions().setFileSkipped(true);
        return;
      }
      // The last argument is true when no files remain, which marks this as the final error of the
      // run.
      ErrorHandlerOption keepgoing = m_context.ignoreError(getValidHandler(m_control,
              m_defaultHandler),
          event.getError(),
          event.getCheckoutManager().getProgress().getSummaryStatistics().getTotalFilesRemaining() == 0);
      // CANCEL stops the manager. IGNORE_ALL also adds the error to the ignore list, so later
      // matching errors are skipped without asking. Any other answer skips just this file.
      if (keepgoing.equals(ErrorHandlerOption.CANCEL))
      {
        if (m_control != null)
        {
          m_control.userCancled();
        }
        m_manager.setCanceled();
        return;
      }
      else if (keepgoing.equals(ErrorHandlerOption.IGNORE_ALL))
      {
        addIgnoreList(event.getError());
        event.getOptions().setFileSkipped(true);
      }
      else
        event.getOptions().setFileSkipped(true);
    }
    // Update our status.
    if (event.isFinished() && !event.getOptions().isFileSkipped())
    {
      File origFile = event.getOriginalRevision();
      ViewMemberList vil = new ViewMemberList(origFile);
      if (event.isSuccessful())
      {
        File coFile = event.getCheckoutRevision();

        if (m_checkoutContext instanceof CheckoutProcessContext)
        {
          CheckoutProcessContext procCtx = (CheckoutProcessContext)m_checkoutContext;
          Label rev = procCtx.getRevisionLabel();
          if (rev != null)
          {
            // Unless the label is to be moved, it is attached only when no attached label has the
            // same ID. This avoids attaching it twice.
            if (!procCtx.getMoveLabelIfAssigned())
            {
              // If the file was already linked, then do nothing
              Label[] attached = coFile.getAttachedLabels();
              boolean haveit = false;
              for (int i = 0; i < attached.length; i++)
              {
                if (attached[i].getID() == rev.getID())
                {
                  haveit = true;
                  break;
                }
              }
              if (!haveit)
                rev.attachTo(coFile);
            }
            else
              rev.moveItem(coFile);
          }
        }
        m_succeded.add(origFile);
        m_olManager.postSubHookItems(new PostItemsOpEvent(m_itemContainer, vil, null, null, this));
      }
      else
      {
        m_failed.add(origFile);
        m_olManager.postSubHookItems(new PostItemsOpEvent(m_olManager, null, vil, null, this));
      }
    }
  }

  public void startFile(CheckoutEvent event)
  {
    // Logs the cache agent address only once per run, because doItemAction sets this flag to true
    // just before checkout starts.
    if (m_reportCacheAgent)
    {
      CylaVanLogger                     logger = CylaVanLogger.getDefaultLogger();
      com.cylavan.ServerInfo             info = m_manager.getView().getServer().getServerInfo();
      if (info.getEnableCacheAgentForFileContent() && (info.getMPXCacheAgentAddress() != null))
        logger.logMessage("Using a cache agent at " + info.getMPXCacheAgentAddress() + ":" + info.getMPXCacheAgentPort());

      m_reportCacheAgent = false;
    }
    if (m_control != null)
    {
      if (m_control.isCanceled())
      {
        m_manager.setCanceled();
        return;
      }
    }

    File coFile = event.getCheckoutRevision();
    // performSingleItemAction reads m_origFile, so it must be set before the status branch below
    // runs.
    m_origFile = event.getOriginalRevision();

    if (m_control != null)
    {
      CheckoutManager.Progress prog = event.getCheckoutManager().getProgress();

      if (event.isMPXCacheAgentThread())
      {
        m_control.setSubTitle(Res.formatKey(Res.CA_CHECKOUT_SUBTITLE, new Object[]{prog.getCurrentPhase().getName()}));
      }
      else
      {
        m_control.setSubTitle(Res.formatKey(Res.CYLAVAN_CHECKOUT_SUBTITLE, new Object[]{prog.getCurrentPhase().getName()}));
      }

      m_control.updateProgress(getItemDisplayName(m_origFile),
                               (int)prog.getCurrentPhaseUnitsOfWorkProcessed(),
                               (int)prog.getCurrentPhaseUnitsOfWorkProcessed() +
                               (int)prog.getCurrentPhaseUnitsOfWorkRemaining());
    }
    // No revision exists for the chosen configuration, so a warning is raised and the manager is
    // told to skip the file.
    if (coFile == null)
    {
      try
      {
        m_control.warn("VERSION_NOT_FOUND", FileUtils.getFullPath(m_origFile),
                       Res.getString(Res.FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG));
      }
      catch (IOException ioe)
      {
        // Ignore this exception because we just want to avoid reporting errors
      }
      event.getOptions().setFileSkipped(true);  // sanity check
      return;
    }
    if (event.getError() != null)
    {
      if (isIgnored(event.getError()))
      {
        event.getOptions().setFileSkipped(true);
        return;
      }
      ErrorHandlerOption keepgoing = m_context.ignoreError(getValidHandler(m_control,
              m_defaultHandler),
          event.getError(),
          event.getCheckoutManager().getProgress().getSummaryStatistics().getTotalFilesRemaining() == 0);
      if (keepgoing.equals(ErrorHandlerOption.CANCEL))
      {
        if (m_control != null)
        {
          m_control.userCancled();
        }
        m_manager.setCanceled();
        return;
      }
      else if (keepgoing.equals(ErrorHandlerOption.IGNORE_ALL))
      {
        addIgnoreList(event.getError());
        event.getOptions().setFileSkipped(true);
      }
      else
        event.getOptions().setFileSkipped(true);
    }
    ViewMemberList vil = new ViewMemberList(m_origFile);
    m_olManager.preSubHookItems(new PreItemsOpEvent(m_itemContainer, vil, this));

    // With an alternate location, each file's working file becomes that directory plus the file
    // name only, so files from different folders land side by side. For example, a location of out
    // and a file A.java give out/A.java.
    boolean isAlternate = m_checkoutContext.getAlternateLocation() != null;
    if (isAlternate)
    {
      java.io.File file = new java.io.File(m_checkoutContext.getAlternateLocation(), coFile.getName());
      event.setCurrentWorkingFile(file);
    }
    // Without force checkout, files whose status is MERGE, MODIFIED, UNKNOWN or NEW are checked
    // out here through FileUtils and then marked skipped for the manager. Every other status
    // returns early and is left to the manager.
    if (!m_checkoutContext.isForceCheckout())
    {
      try
      {
        int status = coFile.getStatus().getID();
        if (!(status == File.Status.MERGE.getID()) && !(status == File.Status.MODIFIED.getID())
            && !(status == File.Status.UNKNOWN.getID()) && !(status == File.Status.NEW.getID()))
        {
          return;
        }

        // Files in these states are checked out here and skipped by the checkout manager
        int suc = 1;
        try
        {
           suc = performSingleItemAction(coFile,
                                        event.getCheckoutManager().getProgress().getSummaryStatistics().
                                        getTotalFilesRemaining() == 0,
                                        m_itemContainer, m_control,
                                        getValidHandler(m_control, m_defaultHandler));
        }
        catch (Exception ce)
        {
          boolean keepgoing = m_context.continueError(getValidHandler(m_control, m_defaultHandler), ce,
                                                      event.getCheckoutManager().getProgress().getSummaryStatistics().
                                                      getTotalFilesRemaining() == 0);
          if (!keepgoing)
          {
            if (m_control != null)
            {
              m_control.userCancled();
            }
            m_manager.setCanceled();
            return;
          }
        }

        switch (suc)
        {
          case 0:
            m_succeded.add(m_origFile);
            m_olManager.postSubHookItems(new PostItemsOpEvent(m_itemContainer, vil, null, null, this));
            break;
          case 1:
            m_failed.add(m_origFile);
            m_olManager.postSubHookItems(new PostItemsOpEvent(m_olManager, null, vil, null, this));
            break;
          case 2:
            m_skipped.add(m_origFile);
            m_olManager.postSubHookItems(new PostItemsOpEvent(m_itemContainer, null, null, vil, this));
            break;
        }
        // The file was already handled above, so the manager must not check it out a second time.
        event.getOptions().setFileSkipped(true);
      }
      catch (Exception exc)
      {
        return;
      }
    }
  }
}
