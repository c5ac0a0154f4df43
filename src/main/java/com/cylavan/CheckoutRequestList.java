package com.cylavan;

import com.cylavan.events.CheckoutEvent;
import com.cylavan.exceptions.ItemRevisionNotFoundException;

import java.io.IOException;
import java.util.Vector;

/**
 * Base for a list of checkout requests. It counts finished requests and sends checkout events to
 * the manager's listeners. Subclasses decide how addRequest stores each request.
 */
abstract class CheckoutRequestList {

    /**
     * Base constructor. Does little more than record the CheckoutManager this object works for.
     * @param manager     The CheckoutManager we work for.
     * @param needsBackup whether backups are needed
     */
    public CheckoutRequestList(CheckoutManager manager, boolean needsBackup) {
        m_COManager = manager;
        m_requestVector = new Vector(INITIAL_CAPACITY);
        m_reqsCompleted = 0;
        m_bNeedsBackup = needsBackup;
        if (manager != null) {
            // The force flag is read once here, so later changes to the manager's options are not
            // seen. A null manager is accepted here, but the event and status methods dereference
            // it.
            m_bForceCheckout = manager.getOptions().getForceCheckout();
        }
    }

    /**
     * Constructs a CheckoutRequestList containing the supplied requests.
     *
     * @param manager     		The CheckoutManager we work for.
     * @param reqs        		The checkout requests to add.
     * @param needsBackup whether backups are needed
     */
    public CheckoutRequestList(CheckoutManager manager,
    						   CheckoutRequest reqs[],
    						   boolean needsBackup) {
    	this(manager, needsBackup);
        
    	// reqs must not be null. addRequest is a subclass method running before the subclass
    	// constructor body, so subclass fields it uses are not yet initialised.
    	for (int i = 0; i < reqs.length; i++) {
            addRequest(reqs[i]);
        }
    }
    
    /**
     * Adds the supplied request to this list.
     *
     * @param req         The request to add.
     *
     * @return 			  The request held by this list.
     */
    public abstract CheckoutRequest addRequest(CheckoutRequest req);
    
    /** Returns the number of requests in this request list that have finished. */
    public int getRequestsComplete() {
        return m_reqsCompleted;
    }
    
    /**
     * Returns the entire request array.
     */
    public CheckoutRequest[] getRequestArray() {
        // Returns a new array. Changing it does not alter the list.
        return (CheckoutRequest[])m_requestVector.toArray(new CheckoutRequest[m_requestVector.size()]);
    }

    /**
     * Returns whether the checkout is forced.
     */
    public boolean getForceCheckout() {
    	return m_bForceCheckout;
    }

    /**
     * Returns the percentage of requests that are complete, from 0 to 100.
     */
    public int getPercentComplete() {
        // An empty list reports 0.
        if (m_requestVector.size() == 0) {
            return 0;
        }
        // Float division keeps the fraction. For example, 3 of 8 complete gives 0.375, which
        // becomes 37.5 and truncates to 37. Integer division would give 0.
        return (int)(100 * (m_reqsCompleted/(float)m_requestVector.size()));
    }

    /**
     * Returns the number of requests in this list.
     */
    public int getRequestCount() {
        return m_requestVector.size();
    }

    /**
     * Set the status of the supplied request object to the supplied status.
     */
    public boolean setRequestStatus(CheckoutRequest request, int status, int details, Exception e) {
        // The new status is stored before any event is sent or the counter changes.
        request.setStatus(status, details);
        boolean bShouldContinue = true;
        boolean bCancelNow = false;		// set when a listener asked to stop processing

        // Status 0 sends the start event, 1 the success event, 2 the failure event, 8 the on-going
        // event and 4 the cancel event. Other values only record the status.
        switch(status) {
            case 0:
                // Send notification of checkout start if appropriate
                bShouldContinue = sendStartCheckoutEvent(request);
                // The backup runs after the start event, so a listener that set the skip flag
                // prevents it.
                if (needsCheckout(request) && !request.getOptions().isFileSkipped()) {
                    request.backup();
                }
                // A false result from the start event cancels the request right away below.
                bCancelNow = !bShouldContinue;
                break;

            case 1:
                m_COManager.getProgress().incrementProgress(request, status);
                bShouldContinue = sendSuccessCheckoutEvent(request);
                // Increments happen under this list's monitor so concurrent status reports are not
                // lost.
                synchronized (this) {
                    ++m_reqsCompleted;
                }
                break;

            case 2:
                m_COManager.getProgress().incrementProgress(request, status);
                bShouldContinue = sendFailedCheckoutEvent(request, e);
                synchronized (this) {
                    ++m_reqsCompleted;
                }
                break;

            case 8:
                bShouldContinue = sendOnGoingCheckoutEvent(request);
                bCancelNow = !bShouldContinue;
                break;

            // The cancel event's result is ignored, so this status always returns true.
            case 4:
                m_COManager.getProgress().incrementProgress(request, status);
                synchronized (this) {
                    ++m_reqsCompleted;
                }
                sendCanceledCheckoutEvent(request);
                break;

            default:
                break;
        }

        // Cancel the request right away when a listener asked to stop
        if (bCancelNow) {
            synchronized (this) {
                ++m_reqsCompleted;
            }
            request.setStatus(FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE);
            sendCanceledCheckoutEvent(request);
        }

        return bShouldContinue;
    }

    public boolean needsCheckout(CheckoutRequest request) {
        return m_COManager.needsCheckout(request);
    }

    /**
     * Send a checkout start event for the supplied request. Return true iff further processing should continue; false if processing needs to stop.
     */
    public boolean sendStartCheckoutEvent(CheckoutRequest request) {
        // If there are no checkout listeners don't bother with the event, just return the flag
        if (!m_COManager.hasCheckoutListeners()) {
            // With no listeners, the result depends only on whether the manager was canceled.
            return m_COManager.isCanceled() ? false : true;
        }

        CheckoutEvent event = null;

        // With no checkout revision, the exception from thrwIRNFE for the original revision is
        // attached to the event. If nothing is thrown, the event carries null.
        if (request.getCheckoutRevision() == null) {
        	ItemRevisionNotFoundException lException = null;
            try {
                new ProtocolException.CommandExceptionEx().thrwIRNFE(request.getOriginalRevision());
            } catch (ItemRevisionNotFoundException e) {
            	lException = e;
            }
            event = new NetMonitor.CommandProcessorPasswordEventEx().nwChktE(m_COManager,
                    request.getThreadID(),
                    m_COManager.getProgress().isMPXCacheAgentThread(request.getThreadID()),
                    request.getOriginalRevision(),
                    request.getCheckoutRevision(),
                    request.useCheckoutToStream() ? null : request.getResolvedFile(),
                    m_COManager.getProgress().getCurrentPhaseBytesExpected(request.getThreadID()),
                    m_COManager.getProgress().getCurrentPhaseBytesSoFar(request.getThreadID()),
                    false,
                    false,
                    m_COManager.isCanceled(),
                    null,
                    lException);
        } else {
            // Construct an event
            event = new NetMonitor.CommandProcessorPasswordEventEx().nwChktE(m_COManager,
                    request.getThreadID(),
                    m_COManager.getProgress().isMPXCacheAgentThread(request.getThreadID()),
                    request.getOriginalRevision(),
                    request.getCheckoutRevision(),
                    request.useCheckoutToStream() ? null : request.getResolvedFile(),
                    m_COManager.getProgress().getCurrentPhaseBytesExpected(request.getThreadID()),
                    m_COManager.getProgress().getCurrentPhaseBytesSoFar(request.getThreadID()),
                    false,
                    false,
                    m_COManager.isCanceled(),
                    null,
                    null);
        }

        // Options flow one way: a request's own options are pushed into the event, otherwise the
        // request adopts the event's options, so listener changes such as skipping reach it.
        if (request.hasOptions() == true) {
            request.getOptions().setOptions(event);	// the request's own options are applied to the event
        } else {
            request.setOptions(event.getOptions());	// otherwise the request takes the options from the event
        }

        boolean bContinue = request.sendCheckoutEvent(event);

        // A listener may have supplied a different working file
        java.io.File workingFile = event.getCurrentWorkingFile();
        if (workingFile != null) {
            request.setWorkingFile(workingFile);
       }

        return bContinue;
    }

    /**
     * Send an on-going checkout event for the supplied request. Return true iff further processing should continue; false if processing needs to stop.
     */
    public boolean sendOnGoingCheckoutEvent(CheckoutRequest request) {
        // If there are no checkout listeners don't bother with the event, just return the flag
        if (!m_COManager.hasCheckoutListeners()) {
            return m_COManager.isCanceled() ? false : true;
        }

        // Construct an event
        CheckoutEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwChktE(m_COManager,
                request.getThreadID(),
                m_COManager.getProgress().isMPXCacheAgentThread(request.getThreadID()),
                request.getOriginalRevision(),
                request.getCheckoutRevision(),
                request.useCheckoutToStream() ? null : request.getResolvedFile(),
                m_COManager.getProgress().getCurrentPhaseBytesExpected(request.getThreadID()),
                m_COManager.getProgress().getCurrentPhaseBytesSoFar(request.getThreadID()),
                false,
                false,
                m_COManager.isCanceled(),
                null,
                null);

        return request.sendCheckoutEvent(event);
    }

    /**
     * Send a checkout finished event indicating the supplied request failed for the given reason. Return true
     * iff further processing should continue; false if processing needs to stop.
     */
    public boolean sendFailedCheckoutEvent(CheckoutRequest request, String reason) {
        // If there are no checkout listeners don't bother with the event, just return the flag
        if (!m_COManager.hasCheckoutListeners()) {
            return m_COManager.isCanceled() ? false : true;
        }

        // The listener check is repeated here so no exception is built when nobody listens. The
        // reason is wrapped in an IOException.
        return sendFailedCheckoutEvent(request, new IOException(reason));
    }

    /**
     * Send a checkout finished event indicating the supplied request failed for reason e. Return true
     * iff further processing should continue; false if processing needs to stop.
     */
    public boolean sendFailedCheckoutEvent(CheckoutRequest request, Throwable e) {
        // If there are no checkout listeners don't bother with the event, just return the flag
        if (!m_COManager.hasCheckoutListeners()) {
            return m_COManager.isCanceled() ? false : true;
        }

        // Construct an event
        CheckoutEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwChktE(m_COManager,
                request.getThreadID(),
                m_COManager.getProgress().isMPXCacheAgentThread(request.getThreadID()),
                request.getOriginalRevision(),
                request.getCheckoutRevision(),
                request.useCheckoutToStream() ? null : request.getResolvedFile(),
                m_COManager.getProgress().getCurrentPhaseBytesExpected(request.getThreadID()),
                m_COManager.getProgress().getCurrentPhaseBytesSoFar(request.getThreadID()),
                true,
                false,
                m_COManager.isCanceled(),
                null,
                e);

        boolean bResult = request.sendCheckoutEvent(event);

        // If a listener skipped the file, the request takes over the event's options
        if (event.getOptions().isFileSkipped()) {
            request.setOptions(event.getOptions());
        }

        return bResult;
    }

    /**
     * Send a checkout finished event indicating the supplied request succeeded. Return true iff further processing should continue; false if processing needs to stop.
     */
    public boolean sendSuccessCheckoutEvent(CheckoutRequest request) {
        // If there are no checkout listeners don't bother with the event, just return the flag
        if (!m_COManager.hasCheckoutListeners()) {
            return m_COManager.isCanceled() ? false : true;
        }

        // Construct an event
        CheckoutEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwChktE(m_COManager,
                request.getThreadID(),
                m_COManager.getProgress().isMPXCacheAgentThread(request.getThreadID()),
                request.getOriginalRevision(),
                request.getCheckoutRevision(),
                request.useCheckoutToStream() ? null : request.getResolvedFile(),
                m_COManager.getProgress().getCurrentPhaseBytesExpected(request.getThreadID()),
                m_COManager.getProgress().getCurrentPhaseBytesSoFar(request.getThreadID()),
                true,
                true,
                m_COManager.isCanceled(),
                null,
                null);

        return request.sendCheckoutEvent(event);
    }

    /**
     * Send a checkout finished event indicating the supplied request was canceled. Return true iff further processing should continue; false if processing needs to stop.
     */
    public boolean sendCanceledCheckoutEvent(CheckoutRequest request) {
        // If there are no checkout listeners don't bother with the event, just return the flag
        if (!m_COManager.hasCheckoutListeners()) {
            return m_COManager.isCanceled() ? false : true;
        }

        // Construct an event
        CheckoutEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwChktE(m_COManager,
                request.getThreadID(),
                m_COManager.getProgress().isMPXCacheAgentThread(request.getThreadID()),
                request.getOriginalRevision(),
                request.getCheckoutRevision(),
                request.useCheckoutToStream() ? null : request.getResolvedFile(),
                m_COManager.getProgress().getCurrentPhaseBytesExpected(request.getThreadID()),
                m_COManager.getProgress().getCurrentPhaseBytesSoFar(request.getThreadID()),
                true,
                false,
                m_COManager.isCanceled(),
                null,
                null);

        return request.sendCheckoutEvent(event);
    }

    public CheckoutManager m_COManager;        // The CheckoutManager for which we are working
    public Vector      m_requestVector;     // List of CheckoutRequest objects comprising this list.
    public int         m_reqsCompleted;     // Number of requests in requestVector that have finished.
    public boolean	   m_bNeedsBackup;
    public boolean	   m_bForceCheckout;
    
    /**
     * This is only the starting size. The Vector grows as requests are added.
     */
    public static final int INITIAL_CAPACITY = 100;    // The initial capacity for requestVector.
}
