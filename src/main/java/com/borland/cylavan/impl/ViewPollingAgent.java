package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.notify.RefreshEventSource;
import com.borland.cylavan.impl.util.DateTime;

/**
 * The <code>ViewPollingAgent</code> class simplifies the process of
 * continuously polling a <code>View</code> to detect when changes
 * occur (much like a "timer" does). This class is similar to the
 * {@link com.borland.cylavan.impl.ViewConfigurationDiffer},
 * but uses server timestamps, where available, to track the
 * latest known change.
 *
 * Use the <code>refresh</code> method to detect and generate
 * <code>FolderUpdateListener</code> and
 * <code>ItemUpdateListener</code> events.
 *
 * <b>Notes:</b><br>
 * Use
 * {@link #addRequiredProperty(com.borland.cylavan.impl.Type, com.borland.cylavan.impl.Property)
 * addRequiredProperty} or
 * {@link #addRequiredProperties(com.borland.cylavan.impl.Type, com.borland.cylavan.impl.Property[])
 * addRequiredProperties} to limit the properties that are queried.<p>
 *
 * The <code>ViewPollingAgent</code> will notify the client of folder/item changes
 * that occurred <b>after</b> the time associated with the <code>View</code>.
 * If the client calls <code>refresh</code> multiple times, the <code>ViewPollingAgent</code>
 * will continue to notify the client of changes that occurred after the "latest change" time for
 * the last <code>refresh</code> call.
 */
public final class ViewPollingAgent {

  // Private Data Members
  private View m_view;
  private RefreshEventSource m_impl;
  private boolean m_bInitialized;
  /**
   * This holds Java milliseconds. 0 means no change time is known yet, and refresh then sets no
   * upper event filter.
   */
  private long m_lastKnownLatest;

  /**
   * Build a third party refresh based on a View
   */
  public ViewPollingAgent(
    View view,
    DateTime startTime
    )
  {
    m_view = null;
    m_impl = null;
    m_bInitialized = false;
    m_lastKnownLatest = 0;

    // Start the view at the given time
    m_view = new View(view, ViewConfiguration.createFromTime(startTime));
                
    // Create the RefreshEventSource 
    m_impl = new RefreshEventSource(m_view);
    m_impl.setListenersEnabled(false);
    // Events at or before startTime are filtered out, because initialize reads that state only as
    // the baseline.
    m_impl.setEventFilterMinTime(startTime.toJavaMsec());
  }

  // Methods

  public synchronized void addFolderUpdateListener(FolderUpdateListener l)
  {
    m_impl.addFolderUpdateListener(l);
  }

  public synchronized void removeFolderUpdateListener(FolderUpdateListener l)
  {
    m_impl.removeFolderUpdateListener(l);
  }

  public synchronized void addItemUpdateListener(ItemUpdateListener l, Type t)
  {
    // Item listeners must be registered before the first refresh. After initialize this throws
    // IllegalStateException. Folder listeners have no such check.
    if (m_bInitialized)
    {
      String msg = Res.getString(ResIDs.VIEWPOLLINGAGENT_ALREADY_INITIALIZED);
      throw new IllegalStateException(msg);
    }
    m_impl.addItemUpdateListener(l, t);
  }

  public synchronized void removeItemUpdateListener(ItemUpdateListener l, Type t)
  {
    m_impl.removeItemUpdateListener(l,t);
  }

  public void addRequiredProperty(Type objectType, Property requiredProperty)
  {
    m_impl.addRequiredPropertyName(objectType, requiredProperty.getName());
  }

  public void addRequiredProperties(Type objectType, Property[] requiredProperties)
  {
    String[] names = new String[requiredProperties.length];
    for (int i = 0; i < requiredProperties.length; i++)
      names[i] = requiredProperties[i].getName();
    m_impl.addRequiredPropertyNames(objectType, names);
  }    

  public void setAllPropertiesRequired(Type objectType)
  {
    m_impl.setAllPropertyNamesRequired(objectType);
  }    

    /**
     * <p>This method tells the third party poller
     * to go out and query for any new changes.  If changes
     * are detected, the listeners will be notified
     * before this method returns.
     *
     * <p>This method is meant to be called continuously
     * in order to keep the client up to date on the
     * state of the project.
     *
     * <p>Required properties can be set by calling
     * {@link #addRequiredProperty(com.borland.cylavan.impl.Type, com.borland.cylavan.impl.Property)
     * addRequiredProperty} or
     * {@link #addRequiredProperties(com.borland.cylavan.impl.Type, com.borland.cylavan.impl.Property[])
     * addRequiredProperties} before starting the polling.
     *
     * @return DateTime The latest known change time, which becomes
     * the new "latest change" time.
     */
  public synchronized DateTime refresh()
  {
    // Do one time initialization of view config and polling agent
    initialize();

    // If MPX is enabled, allow sometime for the MPX messages to get here
    waitForMPX();

    long latest = 0;

    // Query the current time (note: if MPX is enabled, this is done AFTER MPX processing)
    Server server = m_view.getServer();
    boolean hasCurrentTime = server.getSupportedFeatures().hasCurrentTime();
    // With server time this loop runs one refresh. Otherwise it stops when the root folder's
    // snapshot time is newer than the last mark, or when no event is newer than it. Any other case
    // repeats the refresh. Example: mark 1000, latest event 1500 gives mark 1500 and a second
    // refresh. If that refresh again reports 1500, then 1500 <= 1500 ends the loop.
    while (true)
    {
      if (hasCurrentTime)
      {
        // The server time is taken before the refresh, so it bounds the events this call fires
        // through setEventFilterMaxTime below.
        m_lastKnownLatest = server.getCurrentTime().toJavaMsec();
      }

      // Attempt the refresh.
      m_impl.refresh();

      // If we have a server time, we're done!
      if (hasCurrentTime)
        break;

      // If the folder's snapshot time is newer than what we used last time, use it
      latest = m_view.getRootFolder().getSnapshotTime().toJavaMsec();
      if (latest > m_lastKnownLatest)
      {
        m_lastKnownLatest = latest;
        break;
      }

      // If we know about newer changes via normal processing, use the most recent time
      latest = m_impl.getLatestEventTime();
      if (latest <= m_lastKnownLatest)
        break;

      // We have good data, use the "latest change" and refresh again
      m_lastKnownLatest = latest;
    }

    // With 0 no change time is known, so no upper bound is applied.
    if (m_lastKnownLatest > 0)
      m_impl.setEventFilterMaxTime(m_lastKnownLatest);

    // Fire all the events.
    m_impl.fireEvents();

    return new DateTime(m_lastKnownLatest);
  }

  /**
   * The first refresh, with listeners off, records the state at startTime as the baseline.
   * Switching to tip afterwards makes later refreshes report changes since then. The flag is set
   * last, so if the refresh throws, the next refresh call repeats the whole setup.
   */
  private void initialize()
  {
    // If already setup, abort.
    if (m_bInitialized)
      return;

    // Disable listeners
    m_impl.setListenersEnabled(false);

    // Do the initial discovery
    m_impl.refresh();

    // Set the config to tip so we'll detect changes going forward
    m_view.setConfiguration(ViewConfiguration.createTip());

    // Enable listeners again
    m_impl.setListenersEnabled(true);

    // If we make it here, we successfully initialized
    m_bInitialized = true;
  }

  /**
   * This waits at most 20 sleeps of 100 ms, about 2 seconds. It returns as soon as the message
   * count is unchanged across one 100 ms interval. An interrupt only cuts that sleep short.
   */
  private void waitForMPX()
  {
    Server server = m_view.getServer();
    if (server.isMPXEnabled())
    {
      int iter = 0;
      int oldCount = 0;

      oldCount = server.getMPXMessageCount();

      // Wait until the MPX message count stops changing, up to 20 times 100ms
      while (iter++ < 20)
      {
        try{Thread.currentThread().sleep(100);}catch(InterruptedException e){/*ignore*/};
        int count = server.getMPXMessageCount();
        if (count == oldCount)
          return;
        oldCount = count;
      }
    }
  }

  /**
   * Releases the folders and items of the view this object keeps for itself.
   */
  public void close()
  {
    m_view.close();
  }
}
