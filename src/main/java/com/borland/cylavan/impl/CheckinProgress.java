package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.DateTime;

import java.util.Date;

/**
 * This class contains information related to how much work we have done (or are planning to do).
 * For example, did we checkin anything successfully? Skip any files? etc.
 */

public final class CheckinProgress
{


  /**
   * Default constructor
   */
  CheckinProgress()
  {

  }

  void init(int nTotalFilesForCheckin, CheckinPhase checkinPhase)
  {
      m_nTotalFilesForCheckin = nTotalFilesForCheckin;
      // The first phase counts files, so its units of work equal the total number of files.
      setCheckinPhase(checkinPhase, nTotalFilesForCheckin);

      m_lastError           = null;
      m_nTotalBytesCheckedIn              = 0;
      m_nTotalFilesFailed                 = 0;
      m_nTotalFilesCheckedIn              = 0;
      m_nTotalFilesRemaining              = nTotalFilesForCheckin;
      m_nTotalFilesSkipped                = 0;
      m_snapshotTime        = 0;
      // The total-time clock restarts on every init.
      m_startedAt           = new Date();
      m_clockStopped        = false;
  }

  /**
   * Return the number of files given for checkin.
   */
  public long getTotalFilesForCheckin()
  {
      return m_nTotalFilesForCheckin;
  }

  /**
   * Return the total number of files skipped so far.
   * See CheckinOptions.getForceCheckin().
   */
  public long getTotalFilesSkipped()
  {
      return m_nTotalFilesSkipped;
  }

  /**
   * Return the total number of files that have failed so far.
   */
  public long getTotalFilesFailed()
  {
      return m_nTotalFilesFailed;
  }

  /**
   * Number of units of work in the current phase, e.g.
   * the number of files we're going to upload.
   * @return the number of units of work
   */
  public long getCurrentPhaseUnitsOfWork()
  {
      return m_nCurrentPhaseUnitsOfWork;
  }

  /**
   * The number of units of work remaining for this
   * phase. Number of files left, links left to make, etc.
   */
  public long getCurrentPhaseUnitsOfWorkRemaining()
  {
      return m_nCurrentPhaseUnitsOfWorkRemaining;
  }
  /**
   * The number of units of work processed for the current phase.
   */
  public long getCurrentPhaseUnitsOfWorkProcessed()
  {
      return m_nCurrentPhaseUnitsOfWorkProcessed;
  }

  /**
   * Return the total number of files processed (either successfully or non-successfully).
   */
  public long getTotalFilesProcessed()
  {
      // Sums the three outcomes that incrementProgress records. Files counted under any other
      // state never appear here.
      return m_nTotalFilesCheckedIn + m_nTotalFilesFailed + m_nTotalFilesSkipped;
  }

  /**
   * How many bytes we've been able to actually checkin to the server.
   * This is intended for progress bar information reflecting content uploads to the
   * server.
   */
  public long getTotalBytesCheckedIn()
  {
      return m_nTotalBytesCheckedIn;
  }

  /**
   * Called (internally) during a read of the the bytes of a file so we can keep
   * track of the total number of bytes checked in.
   *
   * @param nDelta the size of the incremental file change
   */
  void incrementTotalBytesCheckinIn(long nDelta)
  {
      m_nTotalBytesCheckedIn += nDelta;
  }


  /**
   * How long have we been in execution?
   */
  public long getTotalTimeSpent()
  {
      // While the clock is running, elapsed time is measured up to now. After stopClock, or in a
      // clone, it stays frozen.
      if (!m_clockStopped)
          m_clock = new Date();

      return m_clock.getTime() - m_startedAt.getTime();
  }
  public Throwable getLastError()
  {
      return m_lastError;
  }

  void setLastError(Throwable t)
  {
      m_lastError = t;
  }


  /**
   * Return the current checkin phase.
   */
  public CheckinPhase getCheckinPhase()
  {
    // Before any phase has been set, this reports PRE_PROCESSING.
    if ( m_checkinPhase == null )
      return CheckinPhase.PRE_PROCESSING;
    else
      return m_checkinPhase;
  }

  /**
   * We are now in a new phase. Reinitialize all variables accordingly.
   * @param phase the new phase
   * @param nUnitsOfWork the number of units of work to perform
   */
  void setCheckinPhase(CheckinPhase phase, int nUnitsOfWork)
  {
    m_checkinPhase                      = phase;
    m_nCurrentPhaseUnitsOfWorkProcessed = 0;
    m_nCurrentPhaseUnitsOfWork          = nUnitsOfWork;
    m_nCurrentPhaseUnitsOfWorkRemaining = nUnitsOfWork;
    // Entering a new phase clears the current item and working file.
    m_cylavanItem             = null;
    m_workingFile             = null;

    m_currentPhaseStartedAt = (new Date()).getTime();
  }

  /**
   * Return the total number of files checked in (so far)
   */
  public long getTotalFilesCheckedIn()
  {
      return m_nTotalFilesCheckedIn;
  }

  /**
   * Return the total number of files remaining (to check in)
   */
  public long getTotalFilesRemaining()
  {
      return m_nTotalFilesRemaining;
  }

  /**
   * Return the estimated amount of time remaining for this phase
   */
  public long getCurrentPhaseEstimatedTimeRemaining()
  {
    long nTimeSpentOnCurrentPhase   = (new Date()).getTime() - m_currentPhaseStartedAt;
    // guarantee a non-zero divisor
    double d = (double)(m_nCurrentPhaseUnitsOfWorkRemaining * nTimeSpentOnCurrentPhase) / (double)((m_nCurrentPhaseUnitsOfWorkProcessed > 0 ? m_nCurrentPhaseUnitsOfWorkProcessed : 1));
    return (long) d;
  }





  /**
   * Return a description of the current phase of the checkin operation.
   */
  public String getDescription()
  {
    final String sStringFormat = Res.CHECKIN_PROGRESS_DESCRIPTION_FMT;
    Object args[] = null;
    // With no current item, an empty string is used in place of its name.
    if ( this.getCurrentCylavanItem() == null )
    {
      Object rg[] = { "", getCheckinPhase().getName() };
      args = rg;
    }
    else
    {
      Object rg[] = { this.getCurrentCylavanItem().getDisplayName(), getCheckinPhase().getName() };
      args = rg;
    }
    return Res.formatKey(sStringFormat, args);
  }



  /**
   * Return the name and path of the working file corresponding to the file which is currently
   * being checked in.
   */
  public java.io.File getCurrentWorkingFile()
  {
      return m_workingFile;
  }


  void setCurrentWorkingFile(java.io.File workingFile)
  {
    m_workingFile = workingFile;
  }

  /**
   * Return a reference to the current CylaVan item being
   * checked in, if any. It will be NULL if no item is
   * currently being checked in.
   *
   * @return the current item being checked in, if any.
   */
  public Item getCurrentCylavanItem()
  {
      return m_cylavanItem;
  }

  void setCurrentCylaVanItem(Item item)
  {
    m_cylavanItem = item;
  }

  public Object clone()
  {
    // Holds the same lock as incrementProgressImpl, so the counters are copied as one consistent
    // set.
    synchronized(this)
    {
      CheckinProgress cp = new CheckinProgress();

      cp.m_nCurrentPhaseUnitsOfWork                   = this.m_nCurrentPhaseUnitsOfWork;
      cp.m_nCurrentPhaseUnitsOfWorkProcessed          = this.m_nCurrentPhaseUnitsOfWorkProcessed;
      cp.m_nCurrentPhaseUnitsOfWorkRemaining          = this.m_nCurrentPhaseUnitsOfWorkRemaining;
      cp.m_checkinPhase                               = this.m_checkinPhase;
      cp.m_currentPhaseStartedAt                      = this.m_currentPhaseStartedAt;
      cp.m_lastError                                  = this.m_lastError;
      cp.m_nTotalBytesCheckedIn                           = this.m_nTotalBytesCheckedIn;
      cp.m_nTotalFilesForCheckin                          = this.m_nTotalFilesForCheckin;
      cp.m_nTotalFilesFailed                              = this.m_nTotalFilesFailed;
      cp.m_nTotalFilesCheckedIn                           = this.m_nTotalFilesCheckedIn;
      cp.m_nTotalFilesRemaining                           = this.m_nTotalFilesRemaining;
      cp.m_nTotalFilesSkipped                             = this.m_nTotalFilesSkipped;

      // m_snapshotTime gets bumped immediately.
      cp.m_snapshotTime                               = this.m_snapshotTime;
      // The clone shares the same start Date object.
      cp.m_startedAt                                  = this.m_startedAt;

      // The clone is a frozen snapshot: its total time is fixed at the moment of cloning.
      cp.m_clockStopped = true;
      cp.m_clock        = new Date();

      // The original records this clone's time, while the clone carries the previous snapshot
      // time.
      this.m_snapshotTime = cp.m_clock.getTime();
      return cp;
    }
  }

  public DateTime getSnapshotTime()
  {
    return DateTime.fromJavaMsec(m_snapshotTime);
  }


  void incrementProgress(int nState)
  {
    incrementProgressImpl(nState);
  }

  private void incrementProgressImpl(int nState)
  {
    synchronized(this)
    {
      // Phase counters advance on every call, whatever the state.
      m_nCurrentPhaseUnitsOfWorkProcessed++;
      m_nCurrentPhaseUnitsOfWorkRemaining--;

      // Only states 1, 2 and 4 update the file totals. Any other value leaves them unchanged.
      switch(nState)
      {
        case 1: // checked in
          m_nTotalFilesCheckedIn++;
          m_nTotalFilesRemaining--;
          break;
        case 2: // failed
          m_nTotalFilesFailed++;
          m_nTotalFilesRemaining--;
          break;
        case 4: // skipped
          m_nTotalFilesSkipped++;
          m_nTotalFilesRemaining--;
          break;
      }
    }
  }

  void stopClock()
  {
    m_clock       = new Date();
    m_clockStopped = true;
  }


  public String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append("\tCheckinProgress:");

    s.append("\n\t\tCheckinPhase:        " + this.getCheckinPhase().getName());
    s.append("\n\t\t\tUnitsofWork: " + this.getCurrentPhaseUnitsOfWork());
    s.append("\n\t\t\tEstimatedTimeRemaining: " + this.getCurrentPhaseEstimatedTimeRemaining());
    s.append("\n\t\t\tUnitsOfWorkProcessed:   " + this.getCurrentPhaseUnitsOfWorkProcessed());

    s.append("\n\t\tDescription: " + getDescription());
    s.append("\n\t\tSnapshotTime: " + getSnapshotTime());
    s.append("\n\t\tTotalBytesCheckedIn: " + this.getTotalBytesCheckedIn());
    s.append("\n\t\tTotalFilesForCheckin: " + this.getTotalFilesForCheckin());

    s.append("\n\t\tTotalTimeSpent: " + this.getTotalTimeSpent());

    s.append("\n\t\tTotalFilesProcessed: " + this.getTotalFilesProcessed());
    s.append("\n\t\tTotalFilesFailed: " + this.getTotalFilesFailed());
    s.append("\n\t\tTotalFilesCheckedIn: " + this.getTotalFilesCheckedIn());
    s.append("\n\t\tTotalFilesRemaining: " + this.getTotalFilesRemaining());

    s.append("\n\t\tUnitsOfWorkRemaining: " + this.getCurrentPhaseUnitsOfWorkRemaining());
    s.append("\n\t\tTotalFilesSkipped: " + this.getTotalFilesSkipped());

    // The division is in double, so a zero elapsed time yields Infinity rather than an exception.
    if ( this.getTotalFilesForCheckin() > 0)
      s.append("\n\t\tSpeed:                    " + ((this.getTotalBytesCheckedIn() * 1000.0) / ((double) this.getTotalTimeSpent())) + " bytes/sec.\n");

    return s.toString();
  }

  private Date m_startedAt                  = new Date();
  private long m_snapshotTime               = 0;       // last time a clone was taken of this object.

  private long m_currentPhaseStartedAt      = 0;

  private long m_nCurrentPhaseUnitsOfWorkProcessed  = 0;
  private long m_nCurrentPhaseUnitsOfWorkRemaining  = 0;
  private long m_nCurrentPhaseUnitsOfWork           = 0;

  private CheckinPhase m_checkinPhase                       = null;

  private long m_nTotalFilesForCheckin              = 0;
  private long m_nTotalBytesCheckedIn               = 0;
  private long m_nTotalFilesSkipped                 = 0;
  private long m_nTotalFilesFailed                  = 0;
  private long m_nTotalFilesRemaining               = 0;
  private long m_nTotalFilesCheckedIn               = 0;

  private java.io.File m_workingFile       = null;
  private Item m_cylavanItem                = null;

  private Date m_clock                      = new Date();
  private boolean m_clockStopped            = false;
  private Throwable      m_lastError        = null;
}
