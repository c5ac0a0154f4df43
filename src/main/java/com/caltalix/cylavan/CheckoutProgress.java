package com.caltalix.cylavan;

/**
 * View of a checkout operation's progress, backed by the impl CheckoutProgress in m_wrap. Nothing
 * is cached here; each getter asks the delegate again on every call.
 */
public class CheckoutProgress
{

  protected com.borland.cylavan.impl.CheckoutProgress m_wrap = null;
  
  public com.borland.cylavan.impl.CheckoutProgress unwrap()
  { return m_wrap; }

  private CheckoutProgress(com.borland.cylavan.impl.CheckoutProgress delegate)
  { m_wrap = delegate; }

  /**
   * Null delegate gives null, as in the other wrappers.
   */
  public static CheckoutProgress wrap(com.borland.cylavan.impl.CheckoutProgress delegate)
  {
    try
    {
      return delegate == null ? null : new CheckoutProgress(delegate);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }





  /** Returns the total number of files checked out successfully by the operation so far.
   */
  public int getTotalFilesCheckedOut(  )
  {
    try
    {

      // The summary count is narrowed to int by the cast, so a count past Integer.MAX_VALUE would
      // not come back intact. Byte totals stay long.
      return (int) this.unwrap().getSummaryStatistics().getTotalFilesCheckedOut();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the total number of files skipped during this operation.
   */
  public int getTotalFilesSkipped(  )
  {
    try
    {
      return (int) this.unwrap().getSummaryStatistics().getTotalFilesSkipped();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the total number of files that encountered an error during this operation.
   */
  public int getTotalFilesFailed(  )
  {
    try
    {
      return (int) this.unwrap().getSummaryStatistics().getTotalFilesFailed();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the expected number of files remaining.
   */
  public int getTotalFilesRemaining(  )
  {
    try
    {
      return (int) this.unwrap().getSummaryStatistics().getTotalFilesRemaining();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the total number of bytes checked out during this operation so far.
   */
  public long getTotalBytesCheckedOut(  )
  {
    try
    {
      return this.unwrap().getSummaryStatistics().getTotalBytesCheckedOut();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the total time spent on the operation so far.
   * @see #getTotalCommandTimeByMPXCacheAgent()
   */
  public long getTotalCommandTime(  )
  {
    try
    {
      // The name differs from the delegate's: this is the summary statistics' getTotalTimeSpent.
      return this.unwrap().getSummaryStatistics().getTotalTimeSpent();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the total time spent checking out files by the MPX Cache Agent.
   */
  public long getTotalCommandTimeByMPXCacheAgent(  )
  {
    try
    {
      // MPX Cache Agent figures come from a separate statistics object. Nothing here adds them to
      // or subtracts them from the summary totals.
      return this.unwrap().getStatisticsForCacheAgentCheckout().getTotalTimeSpent();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /**
   * Returns the total number of files checked out by the MPX Cache Agent.
   * @see #getTotalFilesCheckedOut(int)
   */
  public int getTotalFilesCheckedOutByMPXCacheAgent()
  {
    try
    {
      return (int) this.unwrap().getStatisticsForCacheAgentCheckout().getTotalFilesCheckedOut();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the total number of files skipped by the MPX Cache Agent.
   */
  public int getTotalFilesSkippedByMPXCacheAgent()
  {
    try
    {
      return (int) this.unwrap().getStatisticsForCacheAgentCheckout().getTotalFilesSkipped();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the total number of bytes checked out by the MPX Cache Agent.
   */
  public long getTotalBytesCheckedOutByMPXCacheAgent(  )
  {
    try
    {
      return this.unwrap().getStatisticsForCacheAgentCheckout().getTotalBytesCheckedOut();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** This method is used to retrieve the number of checkout threads for the operation.
   * @see #getCurrentFile(int)
   * @see #getCurrentBytesExpected(int)
   * @see #getCurrentBytesSoFar(int)
   * @see #getTotalFilesCheckedOut(int)
   * @see #getTotalBytesCheckedOut(int)
   */
  public int getNumCheckoutThreads()
  {
    try
    {
      // Returns only how many entries the delegate's thread-index array has, not the index values
      // themselves.
      return this.unwrap().getCheckoutThreadIndices().length;
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /**
   * Returns <code>true</code> if the specified thread is an MPX Cache Agent thread.
   */
  public boolean isMPXCacheAgentThread( int threadIndex )
  {
    try
    {
      return com.borland.cylavan.impl._private_._PrivateMethods_.isMPXCacheAgentThread( this.unwrap() , threadIndex);
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the file on which the specified command thread is currently working. 
   * @see #getCurrentBytesExpected(int)
   * @see #getCurrentBytesSoFar(int)
   */
  public File getCurrentFile( int threadIndex )
  {
    try
    {
      // The thread index goes straight to the delegate. An index the delegate rejects surfaces as
      // whatever Server.wrap makes of its RuntimeException.
      return File.wrap( this.unwrap().getCurrentFile( threadIndex ) );
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the expected number of bytes for the current phase of the specified command thread.
   * @see com.caltalix.cylavan.File
   */
  public long getCurrentBytesExpected( int iThreadIndexIn )
  {
    try
    {
      // Pair this with getCurrentBytesSoFar for the same thread index to get that thread's
      // progress. For example, 4096 expected and 1024 so far is one quarter of the current phase
      // done.
      return com.borland.cylavan.impl._private_._PrivateMethods_.getCurrentPhaseBytesExpected( this.unwrap(), iThreadIndexIn );
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the number of bytes transferred so far in the current phase of the specified command thread.
   * @see com.caltalix.cylavan.File
   */
  public long getCurrentBytesSoFar( int threadIndex )
  {
    try
    {
      return com.borland.cylavan.impl._private_._PrivateMethods_.getCurrentPhaseBytesSoFar( this.unwrap() , threadIndex );
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the total number of files checked out so far by the specified thread.
   */
  public int getTotalFilesCheckedOut( int iThreadIndexIn )
  {
    try
    {
      // The per-thread file count is narrowed to int, like the summary counts.
      return (int) this.unwrap().getStatisticsByThread( iThreadIndexIn ).getTotalFilesCheckedOut();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /** Returns the total number of bytes checked out so far by the specified thread.
   */
  public long getTotalBytesCheckedOut( int iThreadIndexIn )
  {
    try
    {
      return this.unwrap().getStatisticsByThread( iThreadIndexIn ).getTotalBytesCheckedOut();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }




  /**Returns the last error encountered by the operation. 
   */
  public java.lang.Throwable getLastError()
  {
    try
    {
      // Returned as is, without Server.wrap, since it is a value to inspect rather than an
      // exception thrown here.
      return this.unwrap().getLastError();
    }
    catch ( RuntimeException e )
    {

      throw Server.wrap(e);

    }
  }


  /**
   * Equality and hash both follow the delegate, as in CheckoutOptions.
   */
  public boolean equals(Object other)
  {
    try
    {
      if ( !(other instanceof CheckoutProgress) ) return false;
      return this.unwrap().equals( ((CheckoutProgress)other).unwrap() );
    }
    catch ( RuntimeException e )
    {
      throw Server.wrap(e);
    }
  }
  
  public int hashCode()
  {
    try { return this.unwrap().hashCode(); }
    catch ( RuntimeException e )
    { throw Server.wrap(e); }
  }

}
