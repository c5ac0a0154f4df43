package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutEvent;
import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.ItemRevisionNotFoundException;

import java.io.IOException;
import java.util.Vector;

/**
 * Base class for batched checkout requests.
 * 
 */
public abstract class CheckoutRequestList
{
    /**
     * Default init-ing capacity for vector.
     */
    public static final int INITIAL_CAPACITY = 100;

    /**
     * Do we need to back files up before writing them.
     */
    public boolean m_bNeedsBackup = false;

    /**
     * CheckoutManager object.
     */
    public CheckoutManager m_COManager = null;
   
    /**
     * The list of checkout requests.
     */
    public Vector m_requestVector;

    /**
     * Number of request that have completed and no longer need to be 
     * worked on.
     */
    public int m_reqsCompleted;
    
    /**
     * Do we need to forcefully checkout these files even if we determine 
     * otherwise.
     */
    public boolean m_bForceCheckout = false;
    
    /**
     * Creates list with manager.  Subclasses will be build based on this.
     *
     */
    public CheckoutRequestList(CheckoutManager manager, boolean bNeedsBackup)
    {
        m_COManager = manager;
        m_requestVector = new Vector(INITIAL_CAPACITY);
        m_reqsCompleted = 0;
        m_bNeedsBackup = bNeedsBackup;
        
        if (m_COManager != null)
        {
            // With a null manager, force checkout stays false.
            m_bForceCheckout = m_COManager.getOptions().getForceCheckout();
        }
    }
    
    /**
     * Creates the request list with manager and request array.  Will add
     * requests into vector.
     *
     */
    public CheckoutRequestList(CheckoutManager manager, CheckoutRequest requests[], boolean bNeedsBackup)
    {
        // addRequest is the subclass override, and it runs here before the subclass's own field
        // initializers and constructor body have executed. A null array throws
        // NullPointerException.
        this(manager, bNeedsBackup);
        
        for (int i = 0; i < requests.length; i++)
        {
            this.addRequest(requests[i]);
        }
    }
    
    /**
     * Add individual request based on requirements.
     */
    public abstract CheckoutRequest addRequest(CheckoutRequest request);

    /**
     * Get number of requests completed
     * 
     */
    public int getRequestsComplete()
    {
        return m_reqsCompleted;
    }

    /**
     * Get how many requests are contained within this list.
     * 
     */
    public int getRequestCount()
    {
        return m_requestVector.size();
    }
    
    /**
     * Get Array of requests in this list.
     * 
     */
    public CheckoutRequest[] getRequestArray()
    {
        // This is a new array on each call. Changing it does not change the vector, although the
        // elements are the same request objects.
        CheckoutRequest returnArray[] = new CheckoutRequest[m_requestVector.size()];
        m_requestVector.copyInto(returnArray);

        return returnArray;
    }
  
    /**
     * Do we have force checkout request option set.
     * 
     */
    public boolean getForceCheckout()
    {
        return m_bForceCheckout;
    }

    /**
     * Get the percentage completed.
     * 
     */
    public int getPercentComplete()
    {
        // An empty list reports 0 so the division below never divides by zero.
        if (m_requestVector.size() == 0)
        {
            return 0;
        }
        else
        {
            // The float division keeps partial progress: 3 of 8 done gives 0.375 * 100 = 37.5,
            // which is truncated to 37. Integer division would stay at 0 until every request
            // finished.
            return (int) ((((float) m_reqsCompleted) / m_requestVector.size()) * 100);
        }
    }
    
    /**
     * Set the status of a request
     * 
     */
    public boolean setRequestStatus(CheckoutRequest request, int status, int state, Exception e)
    {
        boolean bReturnVal = true;
        boolean markFailedCanceled = false;

        // The status is stored on the request before any progress or event, so listeners see the
        // new status.
        request.setStatus(status, state);
        
        switch (status)
        {
            case FileRequest.REQUEST_STATUS_FAILED: // failed
                _PrivateMethods_.incrementProgress(m_COManager.getProgress(), request, status);
                bReturnVal = sendFailedCheckoutEvent(request, e);

                // Increment request completion counter after sending
                // Listeners OK.
                synchronized (this)
                {
                    m_reqsCompleted++;
                }

                break;

            case FileRequest.REQUEST_STATUS_COMPLETE: // success
                _PrivateMethods_.incrementProgress(m_COManager.getProgress(), request, status);
                bReturnVal = sendSuccessCheckoutEvent(request);

                // Increment request completion counter after sending
                // Listeners OK.
                synchronized (this)
                {
                    m_reqsCompleted++;
                }

                break;

            // A started request is not counted as complete and does not advance progress unless a
            // listener declines it.
            case FileRequest.REQUEST_STATUS_NEW: // started
                
                // Send out event to see if listeners want to override updating.
                bReturnVal = sendStartCheckoutEvent(request);

                // If so, we are already in canceled mode so do not 
                // proceed w/ request.
                markFailedCanceled = !bReturnVal;
                
                // Take care of any backup stuff now afrer possible change of update status above.
                if (needsCheckout(request) && !request.getOptions().isFileSkipped())
                {
                    // Backup the file if needed before checkout begins?
                    request.backup();
                }
                break;

            // Here the counter goes up before the event, unlike success and failure. The event's
            // result is ignored, so this case always returns true.
            case FileRequest.REQUEST_STATUS_CANCELED: // canceled
                _PrivateMethods_.incrementProgress(m_COManager.getProgress(), request, status);
                // Increment request completion counter after sending
                // Listeners OK.
                synchronized (this)
                {
                    m_reqsCompleted++;
                }

                // Send out event while in cancelation mode to listeners
                sendCanceledCheckoutEvent(request);
                break;

            // Ongoing updates leave the counter and progress alone unless a listener declines to
            // continue.
            case FileRequest.REQUEST_STATUS_ONGOING: // ongoing
                // Also send out an event about the current status.
                bReturnVal = sendOnGoingCheckoutEvent(request);
                
                // If so, we are already in canceled mode so do not 
                // proceed w/ request.
                markFailedCanceled = !bReturnVal;
                break;

            // Other status codes are only recorded on the request.
            default:
                break;
        }
        
        // Handle checkout failure, but in canceled mode w/ events sent.
        if (markFailedCanceled)
        {
            // Increment counter as we are now in cancel mode.
            synchronized (this)
            {
                m_reqsCompleted++;
            }
            request.setStatus(FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE);
            sendCanceledCheckoutEvent(request);
        }
        
        // True means the checkout should continue. False means a listener declined or the manager
        // was canceled.
        return bReturnVal;
    }

    /**
     * Do we need files checked out.
     * 
     */
    public boolean needsCheckout(CheckoutRequest request)
    {
        return request.needsCheckout();
    }

    /**
     * Send the checkout start event.
     * 
     */
    public boolean sendStartCheckoutEvent(CheckoutRequest request)
    {
        // With no listeners, the manager's cancel flag is the only signal to stop.
        if (!m_COManager.hasCheckoutListeners())
        {
            // No one to send to so just check 
            // for cancel.
            return !m_COManager.isCanceled();
        }

        CheckoutEvent events = null;
        
        // With no resolvable revision, the start event carries an ItemRevisionNotFoundException
        // built from the original revision.
        if (request.getCheckoutRevision() == null)
        {
            // Cannot do checkout since we cannot determine
            // revision being checked out, send ItemRevisionNotFoundException.
            ItemRevisionNotFoundException noRevExcept = new ItemRevisionNotFoundException(request.getOriginalRevision());
            events = m_COManager.getView().getServer().newCheckoutEvent(
                                                                        m_COManager,
                                                                        request,
                                                                        false,
                                                                        false,
                                                                        m_COManager.isCanceled(),
                                                                        null, 
                                                                        noRevExcept);
        }
        else
        {
            events = m_COManager.getView().getServer().newCheckoutEvent(
                                                              m_COManager,
                                                              request,
                                                              false,
                                                              false,
                                                              m_COManager.isCanceled(),
                                                              null,
                                                              null);
        }
        
        // Set options on request so we can see if skipped.
        if (request.hasOptions())
        {
            request.getOptions().setOptions(events);
        }
        else
        {
            // Set options on request so we can see if skipped.
            request.setOptions(events.getOptions());
        }
        
        // The request's options are taken from the event before it is sent. The started case in
        // setRequestStatus then reads isFileSkipped from them.
        return request.sendCheckoutEvent(events);
    }

    /**
     * Send the checkout success event.
     * 
     */
    public boolean sendSuccessCheckoutEvent(CheckoutRequest request)
    {
        if (!m_COManager.hasCheckoutListeners())
        {
            // No one to send to so just check 
            // for cancel.
            return !m_COManager.isCanceled();
        }

        return request.sendCheckoutEvent(m_COManager.getView().getServer().newCheckoutEvent(
                                                          m_COManager,
                                                          request,
                                                          true,
                                                          true,
                                                          m_COManager.isCanceled(),
                                                          null, 
                                                          null));
    }

    /**
     * Send the checkout ongoing event.
     * 
     */
    public boolean sendOnGoingCheckoutEvent(CheckoutRequest request)
    {
        if (!m_COManager.hasCheckoutListeners())
        {
            // No one to send to so just check 
            // for cancel.
            return !m_COManager.isCanceled();
        }
        return request.sendCheckoutEvent(m_COManager.getView().getServer().newCheckoutEvent(
                                                                      m_COManager,
                                                                      request,
                                                                      false,
                                                                      false,
                                                                      m_COManager.isCanceled(),
                                                                      null, null));
    }

    /**
     * Send the checkout failed event based on a string error
     * 
     */
    public boolean sendFailedCheckoutEvent(CheckoutRequest request, String error)
    {
        if (!m_COManager.hasCheckoutListeners())
        {
            // No one to send to so just check 
            // for cancel.
            return !m_COManager.isCanceled();
        }
        // The text is wrapped in an IOException. The overload repeats the listener check.
        return sendFailedCheckoutEvent(request, new IOException(error));
    }

    /**
     * Send the checkout failed event with exception
     * 
     */
    public boolean sendFailedCheckoutEvent(CheckoutRequest request, Throwable e)
    {
        if (!m_COManager.hasCheckoutListeners())
        {
            // No one to send to so just check 
            // for cancel.
            return !m_COManager.isCanceled();
        }

        CheckoutEvent events = m_COManager.getView().getServer().newCheckoutEvent(
                                                               m_COManager,
                                                               request,
                                                               true,
                                                               false,
                                                               m_COManager.isCanceled(),
                                                               null, e);

        boolean shouldContinue = request.sendCheckoutEvent(events);

        // Set options on request so we can see if skipped.
        if (events.getOptions().isFileSkipped())
        {
            request.setOptions(events.getOptions());
        }

        return shouldContinue;
    }

    /**
     * Send the checkout canceled event.
     * 
     */
    public boolean sendCanceledCheckoutEvent(CheckoutRequest request)
    {

        // Without listeners this returns the negated cancel flag, which setRequestStatus ignores.
        if (!m_COManager.hasCheckoutListeners())
        {
            return !m_COManager.isCanceled();
        }

        return request.sendCheckoutEvent(m_COManager.getView().getServer().newCheckoutEvent(
                                                             m_COManager,
                                                             request,
                                                             true,
                                                             false,
                                                             m_COManager.isCanceled(),
                                                             null, null));
    }

}
