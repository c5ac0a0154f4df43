package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CheckoutProgressImpl;
import com.borland.cylavan.impl._private_.CheckoutProgressStatisticsImpl;
import com.borland.cylavan.impl._private_.CheckoutRequest;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

// ########################################################################
// TASK PROGRESS
// ########################################################################
/**
 * [INTERNAL] Represents the current progress of a recursive checkout
 * operation. Information is refreshed each time a file is completed.
 * Provides methods to estimate and calculate completion time. Provides a
 * deep copy.
 */
final public class CheckoutProgress extends CheckoutProgressImpl
{




	// Checkout Service thread statistics
	private Statistics[] m_statistics = new Statistics[0];
	/**
	 * Thread indexes 0 to count-1 address m_statistics; index count (see getServerThreadID)
	 * addresses these server statistics.
	 */
	private Statistics m_serverStatistics = null;
	private int m_nCacheAgentThreadCount = 0;

	private long m_snapshotTime = 0;

// Accessors
	// Multiplexed Cache Agent Threadcount
	public boolean isMPXCacheAgentThread(int threadIndex){
		// Any index at or above the count falls through to the server statistics in the accessors
		// below.
		return (threadIndex < m_nCacheAgentThreadCount);
	}
	public void initializeStatistics(int mpxThreadCount){
		m_nCacheAgentThreadCount = mpxThreadCount;
		// Replaces any earlier per-thread statistics. A count of zero leaves only the server
		// thread, at index 0.
		m_statistics = new Statistics[m_nCacheAgentThreadCount];
		for(int idx = 0; idx < m_nCacheAgentThreadCount; idx++)
			m_statistics[idx] = new Statistics();
	}

	// Task info
    private long m_nTotalFilesForCheckout = 0;

	// Clock
	private long m_currentPhaseStartedAt = 0;
 
	// Generalized progress info
	private long m_nCurrentPhaseUnitsOfWorkProcessed = 0;
	private long m_nCurrentPhaseUnitsOfWorkRemaining = 0;
	private long m_nCurrentPhaseUnitsOfWork = 0;

	private CheckoutPhase m_checkoutPhase = null;

	private java.util.Date m_clock = new java.util.Date();

    private java.io.File m_workingFile = null;

	private Throwable m_lastError = null;


	// ----------------------------------------------------------------------
	// CONSTRUCTORS
	// ----------------------------------------------------------------------
	/**
	 * ctor
	 */
	CheckoutProgress()
	{
		// server thread statistics
		m_serverStatistics = new Statistics();
	}


    /*package*/ void init(int totalFilesForCheckout, CheckoutPhase checkoutPhase){
		// Calling init again with the same phase adds to the current phase's work instead of
		// resetting it (see setCheckoutPhase).
		m_nTotalFilesForCheckout = totalFilesForCheckout;
		this.setCheckoutPhase(checkoutPhase, totalFilesForCheckout);
		// Clears every thread's current file and byte counts so a new pass starts with no stale
		// file.
		m_serverStatistics.setCurrentFile(null);
		for(int idx = 0; m_statistics != null && idx < m_statistics.length; idx++)
			m_statistics[idx].setCurrentFile(null);

		m_lastError = null;
		m_snapshotTime = 0;
    }




	// ----------------------------------------------------------------------
	// PUBLIC ACCESSORS
	// ----------------------------------------------------------------------

	/**
	 * The total number of files to be processed during the checkout operation.
	 * This includes files that have been older (or newer) or have not been processed.
	 */
	public long getTotalFilesForCheckout(){
        return m_nTotalFilesForCheckout;
	}

	/**
	 * Returns the total duration (in msec) for CheckoutProgress to run this checkout operation.
	 *
	 * @return long duration in msec
	 */
	public long getTotalTimeSpent(){
		long duration = 0;

		// Sums each thread's own duration, so concurrent threads add up to more than the
		// wall-clock time.
		for(int idx = 0; idx < m_nCacheAgentThreadCount; idx++)
			 duration += m_statistics[idx].getTotalTimeSpent();

		duration += m_serverStatistics.getTotalTimeSpent();

		return duration;
	}

	/**
	 * Total work in this phase. Zero if unknown.
	 */
	public long getCurrentPhaseUnitsOfWork(){
		return m_nCurrentPhaseUnitsOfWork;
	}

	/**
	 * Work remaining in this phase. Zero if unknown.
	 */
	public long getCurrentPhaseUnitsOfWorkRemaining(){
		return m_nCurrentPhaseUnitsOfWorkRemaining;
	}

	// Size of the file being processed 
	public long getCurrentPhaseBytesExpected(int threadIndex){
		// The server thread's index equals the count, so only indexes above it are rejected.
		if(threadIndex > m_nCacheAgentThreadCount)
			Assert.internalError("CheckoutProgress.getCurrentPhaseBytesExpected(), threadIndex > " + m_nCacheAgentThreadCount);

		if(isMPXCacheAgentThread(threadIndex))
			return m_statistics[threadIndex].getCurrentFileBytesExpected();
		else
			return m_serverStatistics.getCurrentFileBytesExpected();
	}

	// current file, for getting the name
	public File getCurrentPhaseFileBeingProcessed(int threadIndex){
		if(threadIndex > m_nCacheAgentThreadCount)
			Assert.internalError("CheckoutProgress.getCurrentPhaseFileBeingProcessed(), threadIndex > " + m_nCacheAgentThreadCount);

		if(isMPXCacheAgentThread(threadIndex))
			return m_statistics[threadIndex].m_currentFile;
		else
			return m_serverStatistics.m_currentFile;
	}


	// Number of bytes we've gotten so far. Zero if unknown.
	public long getCurrentPhaseBytesSoFar(int threadIndex){
		if(threadIndex > m_nCacheAgentThreadCount)
			Assert.internalError("CheckoutProgress.getCurrentPhaseBytesSoFar(), threadIndex > " + m_nCacheAgentThreadCount);

		if(isMPXCacheAgentThread(threadIndex))
			return m_statistics[threadIndex].getCurrentFileBytesCheckedOut();
		else
			return m_serverStatistics.getCurrentFileBytesCheckedOut();
	}

	// Last error recorded during the checkout
	public Throwable getLastError(){
		return m_lastError;
	}
	/*package*/ void setLastError(Throwable lastError){
		m_lastError = lastError;

	}

	// Overall checkout phase
	public CheckoutPhase getCheckoutPhase(){
		if(m_checkoutPhase == null)
			return CheckoutPhase.PRE_PROCESSING;
		else
			return m_checkoutPhase;
	}
	public void setCheckoutPhase(CheckoutPhase phase, int unitsOfWork){
		// Repeating the current phase accumulates work. Example: 10 units, 4 processed, then 5
		// more gives 15 units and 11 remaining, with the processed count and start time kept.
		if(m_checkoutPhase != null && m_checkoutPhase.equals(phase)){
			m_nCurrentPhaseUnitsOfWork += unitsOfWork;
			m_nCurrentPhaseUnitsOfWorkRemaining += unitsOfWork;

		}else{	// Got a new phase
			m_checkoutPhase = phase;

			m_nCurrentPhaseUnitsOfWorkProcessed = 0;
			m_nCurrentPhaseUnitsOfWork = unitsOfWork;

			m_nCurrentPhaseUnitsOfWorkRemaining = unitsOfWork;
            m_workingFile = null;

			// The phase clock restarts only on a phase change; the time estimate measures from
			// here.
			m_currentPhaseStartedAt = new java.util.Date().getTime();
		}
	}

	/*package*/ void resetWork(long lostUnitsOfWork){
		// Ignored when more is lost than was processed, so the processed count never goes below
		// zero.
		if(m_nCurrentPhaseUnitsOfWorkProcessed < lostUnitsOfWork)
			return;

		// Example: 10 units, 7 processed, 3 remaining, lose 3 gives 7 units, 4 processed, 6
		// remaining.
		m_nCurrentPhaseUnitsOfWorkProcessed -= lostUnitsOfWork;
		m_nCurrentPhaseUnitsOfWork -= lostUnitsOfWork;
		m_nCurrentPhaseUnitsOfWorkRemaining += lostUnitsOfWork;
	}

	public long getCurrentPhaseUnitsOfWorkProcessed(){
		return m_nCurrentPhaseUnitsOfWorkProcessed;
	}

	public long getCurrentPhaseEstimatedTimeRemaining(){
		// Scales elapsed time by remaining/processed. Example: 10 processed in 5000 ms with 30
		// remaining gives 15000 ms. A processed count of 0 divides by 1.
		long msec_elapsed = new java.util.Date().getTime() - m_currentPhaseStartedAt;
		return (long) (
					(m_nCurrentPhaseUnitsOfWorkRemaining * msec_elapsed) /
					(double) (m_nCurrentPhaseUnitsOfWorkProcessed > 0 ? m_nCurrentPhaseUnitsOfWorkProcessed : 1)
					);
	}

	/**
	 * Description of this task, derived from the first file currently being processed.
	 */
	public String getDescription(){
	    // Get the current file we're working on. Scan left to right. Always
	    // process server thread last.
	    File file = null;
	    // One slot past the cache agent threads is the server thread, so it is checked last.
	    int len = m_nCacheAgentThreadCount + 1;
	    for(int idx = 0; idx < len; idx++){
	        file = getCurrentFile(idx);
	        if(file != null)
	            break;
	    }

	    // With no file in progress the description carries an empty name.
	    if (file == null)
		    return Res.formatKey(Res.CHECKOUT_PROGRESS_DESCRIPTION_FMT,
							 new Object[]{"", getCheckoutPhase().getName()});

		else
		    return Res.formatKey(Res.CHECKOUT_PROGRESS_DESCRIPTION_FMT,
							 new Object[]{file.getDisplayName(), getCheckoutPhase().getName()});
	}

    /**
     * The working file of the current phase, or null.
     */
    public java.io.File getCurrentWorkingFile(){
        return m_workingFile;
    }
    /*package*/void setCurrentWorkingFile(java.io.File file){
        m_workingFile = file;
    }
	// local files
    public File getCurrentFile(int threadIndex){
		// The server thread's index equals the count, so only indexes above it are rejected.
		if(threadIndex > m_nCacheAgentThreadCount)
			Assert.internalError("CheckoutProgress.getCurrentFile(), threadIndex > " + m_nCacheAgentThreadCount);

		if(isMPXCacheAgentThread(threadIndex))
        	return m_statistics[threadIndex].getCurrentFile();
		else
			return m_serverStatistics.getCurrentFile();
    }


	// Thread specific statistics
	public Statistics getStatisticsByThread(int threadIndex){
		if(threadIndex > m_nCacheAgentThreadCount)
			Assert.internalError("CheckoutProgress.getStatisticsByThread(), threadIndex > " + m_nCacheAgentThreadCount);

		if(isMPXCacheAgentThread(threadIndex))
			return m_statistics[threadIndex];
		else
			return m_serverStatistics;
	}
	// Returned information is for a pool of threads
	public Statistics getStatisticsForCacheAgentCheckout(){
		// Totals are built in a fresh object on each call, so changing them never alters a
		// thread's own statistics.
		Statistics totals = new Statistics();
		for(int idx = 0; idx < m_nCacheAgentThreadCount; idx++)
			totals.add(m_statistics[idx]);

		return totals;
	}
	public Statistics getStatisticsForCylaVanServerCheckout(){
			// Returns the live server statistics, not a copy.
			return m_serverStatistics;
	}
	// Checkout totals for all threads used
	public Statistics getSummaryStatistics(){
		// Adds the server totals to the fresh aggregate, leaving the per-thread objects unchanged.
		Statistics totals = getStatisticsForCacheAgentCheckout();
		totals.add(m_serverStatistics);
		return totals;
	}
	// array of thread ids used
	public int[] getCheckoutThreadIndices(){
		// Indexes 0 to count, the last being the server thread.
		int len = m_nCacheAgentThreadCount + 1;
		int[] threads = new int[len];

		for(int idx = 0; idx < len; idx++)
			threads[idx] = idx;

		return threads;
	}

	// ##################################################################
	// Cloneable METHODS
	// ##################################################################
	/**
	 * [INTERNAL]
	 * Returns a deep copy of this CheckoutProgress.
	 * @return A deep copy of this CheckoutProgress.
	 */
	public Object clone(){
		// Locks so the copy matches incrementProgress, which holds the same monitor.
		synchronized(this){
 			CheckoutProgress newProgress = new CheckoutProgress();

			// basic
			newProgress.m_nCurrentPhaseUnitsOfWork = m_nCurrentPhaseUnitsOfWork;
			newProgress.m_nCurrentPhaseUnitsOfWorkProcessed =
					m_nCurrentPhaseUnitsOfWorkProcessed;
			newProgress.m_nCurrentPhaseUnitsOfWorkRemaining =
					m_nCurrentPhaseUnitsOfWorkRemaining;
			newProgress.m_checkoutPhase = m_checkoutPhase;
			newProgress.m_lastError = m_lastError;

			newProgress.m_nTotalFilesForCheckout = m_nTotalFilesForCheckout;
			newProgress.m_currentPhaseStartedAt = m_currentPhaseStartedAt;

			// The copy keeps the previous snapshot time; only this object records the new one
			// below.
			newProgress.m_snapshotTime = m_snapshotTime;

			duplicateStatistics(newProgress);



			newProgress.m_clock = new java.util.Date();
			// The next clone will report this moment as its snapshot time.
			m_snapshotTime = newProgress.m_clock.getTime();

			return newProgress;
		}
	}
	private void duplicateStatistics(CheckoutProgress duprogress){
			duprogress.m_nCacheAgentThreadCount = m_nCacheAgentThreadCount;

			// Each thread's statistics are duplicated, so later progress here does not change the
			// copy.
			duprogress.m_statistics = new Statistics[m_nCacheAgentThreadCount];
			for(int idx = 0; idx < m_nCacheAgentThreadCount; idx++)
				duprogress.m_statistics[idx] = m_statistics[idx].duplicate();

			duprogress.m_serverStatistics = m_serverStatistics.duplicate();
	}


	// Time at which a snapshot was last taken
	public DateTime getSnapshotTime(){
		return DateTime.fromJavaMsec(m_snapshotTime);
	}


	/**
	 * Runs under the same lock as clone so a snapshot never sees a half-applied update.
	 */
	public void incrementProgress(CheckoutRequest progress, int disposition){
	    synchronized(this){
 			// The request's thread ID selects a cache agent's statistics or, at the count, the
 			// server's.
 			Statistics statistics = getStatisticsByThread(progress.getThreadID());

			// Skips (disposition 4) advance phase work only after a cancel. Every other
			// disposition always does.
			if(getCheckoutPhase() == CheckoutPhase.CANCELED ||
			   disposition != 4){
				// Skipped files count as work only when canceled
	            m_nCurrentPhaseUnitsOfWorkProcessed++;
	            m_nCurrentPhaseUnitsOfWorkRemaining--;
			}





	        // 1 counts a checkout, 2 a failure and 4 a skip. Any other value changes only the
	        // phase counts above.
	        switch(disposition){
	            case 1:
					statistics.incrementTotalFilesCheckedOut();
	                break;






	            case 2:
					statistics.incrementTotalFilesFailed();
	                break;

	            case 4:
					statistics.incrementTotalFilesSkipped();
	                break;
	        }
	    }
	}



    // ----------------------------------------------------------------------
    // NESTED CLASSES
    // ----------------------------------------------------------------------


	// Statistical information for single 'thread'.
	public final class Statistics extends CheckoutProgressStatisticsImpl
	{
		/**
		 * Set by any count or byte update. From then on setCheckoutPhase accumulates totals
		 * instead of clearing them.
		 */
		private boolean m_bUsed = false;

		// Totals
		private long m_nTotalFilesForCheckout = 0;
		private long m_nTotalBytesCheckedOut = 0;
		private long m_nTotalFilesSkipped = 0;
		private long m_nTotalFilesFailed = 0;
		private long m_nTotalFilesRemaining = 0;
		private long m_nTotalFilesCheckedOut = 0;


		// current file we are checking out, just for getting name, bytes
		private long m_nCurrentFileBytesExpected =  0;
		private long m_nCurrentFileBytesCheckedOut =  0;
		private File m_currentFile = null;

		// Clock
		private boolean m_clockStopped = false;
		private java.util.Date m_clock = null;
		private java.util.Date m_startedAt = null;
		/**
		 * Cached result of getTotalTimeSpent. It is the only source of time once m_startedAt is
		 * null.
		 */
		private transient long m_nTotalTimeSpent = 0;


	// ----------------------------------------------------------------------
	// CONSTRUCTORS
	// ----------------------------------------------------------------------
		Statistics(){
			super();

			m_clock = new java.util.Date();
		}

		// Freeze clock to make it useful
		public void stopClock(){
			// Only the first call freezes the end time, so later calls keep it.
			if(m_clockStopped)
				return;

			m_clock = new java.util.Date();
			m_clockStopped = true;
		}

	// ----------------------------------------------------------------------
	// ACCESSORS
	// ----------------------------------------------------------------------

		// current file, for getting the name
		public File getCurrentFile(){

			return m_currentFile;
		}

		// Set current file and reset its byte counts
		public void setCurrentFile(File currentFile){

			m_currentFile = currentFile;
			// Expected bytes come from the file's local size. Null resets them to 0.
			if(m_currentFile != null)
				m_nCurrentFileBytesExpected = m_currentFile.getLocalSize();
			else
				m_nCurrentFileBytesExpected = 0;

			m_nCurrentFileBytesCheckedOut = 0;
		}

		// Number of bytes we've gotten so far. Zero if unknown.
		public long getTotalBytesCheckedOut(){
			return m_nTotalBytesCheckedOut;
		}

		// Size of the file being processed
		long getCurrentFileBytesExpected(){
			return m_nCurrentFileBytesExpected;
		}
		// Number of bytes we've gotten so far. Zero if unknown.
		long getCurrentFileBytesCheckedOut(){
			return m_nCurrentFileBytesCheckedOut;
		}

		// the number files checked out (Total)
		public long getTotalFilesCheckedOut(){
			 return m_nTotalFilesCheckedOut;
		}
		// the number files skipped (Total)
		public long getTotalFilesSkipped(){
			 return m_nTotalFilesSkipped;
		}
		// the number files failed (Total)
		public long getTotalFilesFailed(){
			 return m_nTotalFilesFailed;
		}
		// the number files remaining (Total)
		public long getTotalFilesRemaining(){
			 return m_nTotalFilesRemaining;
		}
		// the number files processed (Total)
		public long getTotalFilesProcessed(){
			 // retry moves a count from failed to skipped, so this sum is unchanged by it.
			 return m_nTotalFilesCheckedOut + m_nTotalFilesFailed + m_nTotalFilesSkipped;
		}

		public long getTotalTimeSpent(){
			// Without a start time, either before CHECKING_OUT began or in an aggregate built by
			// add, the stored total is returned.
			if(m_startedAt == null)
				return m_nTotalTimeSpent;

			// A running clock reads now. A stopped clock keeps its frozen end time.
			if(!m_clockStopped)
				m_clock = new java.util.Date();

			m_nTotalTimeSpent = m_clock.getTime() - m_startedAt.getTime();
			return m_nTotalTimeSpent;
		}

		/**
		 * Copies totals, clock references and the stopped state, but not the current file, its
		 * byte counts or the used flag.
		 */
		Statistics duplicate(){
			Statistics statistics;
			synchronized(this){
				statistics = new Statistics();
				statistics.m_nTotalFilesCheckedOut = m_nTotalFilesCheckedOut;
				statistics.m_nTotalBytesCheckedOut = m_nTotalBytesCheckedOut;
				statistics.m_nTotalFilesFailed = m_nTotalFilesFailed;
				statistics.m_nTotalFilesRemaining = m_nTotalFilesRemaining;
				statistics.m_nTotalFilesSkipped = m_nTotalFilesSkipped;

				statistics.m_nTotalFilesForCheckout = m_nTotalFilesForCheckout;

				statistics.m_startedAt = m_startedAt;
				statistics.m_clock = m_clock;
				statistics.m_clockStopped = m_clockStopped;
			}

			return statistics;
		}




		public void setCheckoutPhase(CheckoutPhase phase, int unitsOfWork){
			// Start the clock when the checkout itself begins
			if(phase.equals(CheckoutPhase.CHECKING_OUT))
				m_startedAt = new java.util.Date();



			// Once counts exist, new work is added so totals from an earlier call survive
			// re-entry.
			if(m_bUsed){
				 m_nTotalFilesForCheckout += unitsOfWork;

			    // Could have re-entry. Do not reset
			    m_nTotalFilesRemaining += unitsOfWork;

			}else{
			    // clear tally for this iteration
			    m_nTotalFilesCheckedOut = 0;
			    m_nTotalFilesForCheckout = unitsOfWork;
			    m_nTotalBytesCheckedOut = 0;
			    m_nTotalFilesFailed = 0;
			    m_nTotalFilesRemaining = unitsOfWork;
			    m_nTotalFilesSkipped = 0;
			}

			// A phase change clears the current file and its byte counts.
			setCurrentFile(null);
		}

		public void incrementTotalFilesCheckedOut(){
			m_bUsed = true;
			m_nTotalFilesCheckedOut++;
			m_nTotalFilesRemaining--;
		}

		public void incrementTotalFilesFailed(){
			m_bUsed = true;
			m_nTotalFilesFailed++;
			m_nTotalFilesRemaining--;
		}

		public void incrementTotalFilesSkipped(){
			m_bUsed = true;
			m_nTotalFilesSkipped++;
			m_nTotalFilesRemaining--;
		}

		// A failed file is retried; it is recounted as skipped
		protected void retry(){
			m_bUsed = true;
			m_nTotalFilesSkipped++;
			m_nTotalFilesFailed--;
		}

		public void incrementTotalBytesCheckedOut(long bytes){
			m_bUsed = true;
			m_nTotalBytesCheckedOut += bytes;


			// Also feeds the current file's progress, which setCurrentFile resets.
			m_nCurrentFileBytesCheckedOut += bytes;
		}

		/**
		 * Total files for checkout is not summed.
		 */
		void add(Statistics that){

			this.m_nTotalBytesCheckedOut += that.m_nTotalBytesCheckedOut;
			this.m_nTotalFilesSkipped += that.m_nTotalFilesSkipped;
			this.m_nTotalFilesFailed += that.m_nTotalFilesFailed;
			this.m_nTotalFilesRemaining += that.m_nTotalFilesRemaining;
			this.m_nTotalFilesCheckedOut += that.m_nTotalFilesCheckedOut;

			// Switches this aggregate to the accumulated m_nTotalTimeSpent, since one start time
			// cannot span several threads.
			this.m_startedAt = null;
			// Calling getTotalTimeSpent refreshes the other object's clock if it is still running.
			this.m_nTotalTimeSpent += that.getTotalTimeSpent();
		}



		// ----------------------------------------------------------------------
		// OVERRIDDEN METHODS
		// ----------------------------------------------------------------------
		public String toString(){
			StringBuffer buf = new StringBuffer();
			buf.append("\tCheckoutProgress.Statistic:")
			   .append("\n\t\tm_nTotalBytesCheckedOut: ").append(m_nTotalBytesCheckedOut)
			   .append("\n\t\tm_nTotalFilesSkipped: ").append(m_nTotalFilesSkipped)
			   .append("\n\t\tm_nTotalFilesFailed: ").append(m_nTotalFilesFailed)
			   .append("\n\t\tm_nTotalFilesRemaining: ").append(m_nTotalFilesRemaining)
			   .append("\n\t\tm_nTotalFilesCheckedOut: ").append(m_nTotalFilesCheckedOut)
			   .append("\n\t\tm_nTotalTimeSpent: ").append(getTotalTimeSpent())
			   ;

			return buf.toString();
		}
 	}



	// ##################################################################
	// PRIVATE
	// ##################################################################

	private String getStatisticString(String name, Statistics statistics){
		StringBuffer buf = new StringBuffer();
		buf.append("\n\t\tStatistics " + name + ": ");

		buf.append("\n\t\t\tTotalBytesCheckedOut: ").append(statistics.getTotalBytesCheckedOut());
		buf.append("\n\t\t\tTotalTimeSpent: ").append(statistics.getTotalTimeSpent());

		buf.append("\n\t\t\tTotalFilesProcessed: ").append(statistics.getTotalFilesProcessed());
		buf.append("\n\t\t\tTotalFilesFailed: ").append(statistics.getTotalFilesFailed());
		buf.append("\n\t\t\tTotalFilesCheckedOut: ").append(statistics.getTotalFilesCheckedOut());
		buf.append("\n\t\t\tTotalFilesRemaining: ").append(statistics.getTotalFilesRemaining());
		buf.append("\n\t\t\tTotalFilesSkipped: ").append(statistics.getTotalFilesSkipped());

		return buf.toString();
	}
	// ----------------------------------------------------------------------
	// OVERRIDDEN METHODS
	// ----------------------------------------------------------------------
	public String toString(){
		StringBuffer buf = new StringBuffer();

		buf.append("\tCheckoutProgress:")
		   .append("\n\t\tCheckoutPhase:        ").append(getCheckoutPhase().getName())
		   .append("\n\t\t\tUnitsofWork: ").append(this.getCurrentPhaseUnitsOfWork())
		   .append("\n\t\t\tEstimatedTimeRemaining: ").append(getCurrentPhaseEstimatedTimeRemaining())
		   .append("\n\t\t\tUnitsOfWorkProcessed:   ").append(getCurrentPhaseUnitsOfWorkProcessed())
		   .append("\n\t\t\tUnitsOfWorkRemaining:   ").append(getCurrentPhaseUnitsOfWorkRemaining())

		   .append("\n\t\tDescription: ").append(getDescription())
		   .append("\n\t\tSnapshotTime: ").append(getSnapshotTime())
		   .append(getStatisticString("CacheAgentCheckout", getStatisticsForCacheAgentCheckout()))
		   .append(getStatisticString("CylaVanServerCheckout", getStatisticsForCylaVanServerCheckout()))
		   .append("\n\t\tTotalFilesForCheckout: ").append(getTotalFilesForCheckout())
		   .append("\n\t\tTotalTimeSpent: ").append(getTotalTimeSpent())


		   ;

		// Guarded only by the file count. Division in double gives Infinity or NaN on zero time
		// rather than throwing. Example: 2,000,000 bytes in 4000 ms gives 500000.0 bytes/sec.
		if(getTotalFilesForCheckout() > 0){
			Statistics summary = this.getSummaryStatistics();
			buf.append("\n\t\tSpeed:                    ").append(summary.getTotalBytesCheckedOut() * 1000.0 /summary.getTotalTimeSpent() + " bytes/sec.\n");
		}
		return buf.toString();
	}

	/**
	 * One past the last cache agent index, matching the slot the accessors map to the server
	 * statistics.
	 */
	protected int getServerThreadID(){
		return m_nCacheAgentThreadCount;
	}



}
