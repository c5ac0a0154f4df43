package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 * Read-only snapshot: there are no setters, and outside this package instances come only from
 * wrap.
 */
public final class Progress
{
   private com.borland.cylavan.impl.viewcomparemerge.Progress m_wrap = null;
   /**
    * Provides access to the underlying wrapped object.
    *
    * @return The wrapper object
    */
   public com.borland.cylavan.impl.viewcomparemerge.Progress unwrap ()
   {
       return m_wrap;
   }
   protected Progress( com.borland.cylavan.impl.viewcomparemerge.Progress wrap )
   {
       m_wrap = wrap;
   }
   public static Progress wrap( com.borland.cylavan.impl.viewcomparemerge.Progress wrap )
   {
       try
       {
          return ((wrap == null) ? null : new Progress( wrap));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
        
   }
       
   /**
	 * Returns the total number of units of work completed.
	 * 
	 * @return The total number of units of work completed.
	 */
   public int getTotalUnitsOfWorkCompleted()
   {
      // Unit counts are int while the time values below are long milliseconds. Percent complete
      // cannot be read directly from these two counts, because it is based on time remaining.
      return unwrap().getTotalUnitsOfWorkCompleted();
   }

	/**
	 * Returns the total number of units of work remaining.
	 * 
	 * @return The total number of units of work remaining.
	 */
   public int getRemainingUnitsOfWork()
   {
      return unwrap().getRemainingUnitsOfWork();
   }

	/**
	 * Returns the total time spent performing the current operation.
	 * 
	 * @return The total time spent performing the current operation in milliseconds.
	 */
   public long getTotalTimeSpent()
   {
      return unwrap().getTotalTimeSpent();
   }

	/**
	 * Returns the estimated time remaining for the current operation.
	 * 
	 * @return The estimated time remaining for the current operation in milliseconds.
	 */
   public long getEstimatedTimeRemaining()
   {
      return unwrap().getEstimatedTimeRemaining();
   }

	/**
	 * Returns the percent complete based on work completed vs. estimated time remaining.
	 * 
	 * @return The estimated percent completed for the current operation.
	 */
   public int getEstimatedPercentComplete()
   {
      // Computed by the impl from work done against estimated time, so it need not match completed
      // / (completed + remaining).
      return unwrap().getEstimatedPercentComplete();
   }

	/**
	 * Returns a description of the operation being monitored.
	 * 
	 * @return The description of the operation being monitored.
	 */
   public String getDescription()
   {
      return unwrap().getDescription();
   }

}
