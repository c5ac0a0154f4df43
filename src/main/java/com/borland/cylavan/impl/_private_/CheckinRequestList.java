package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckinEvent;
import com.borland.cylavan.impl.CheckinManager;
import com.borland.cylavan.impl.File;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Maintains the state of the checkin process for all requests being
 * processed by the <code>CheckinManager</code>.
 */
public abstract class CheckinRequestList {
    // Initial capacity of list
    public static final int INITIAL_CAPACITY = 100;

    // The manager for this operation
    public CheckinManager m_manager = null;

    // The requests
    public Vector m_requestVector;

    /**
      Constructor for CheckinRequestList - used to
     construct an empty list of active CheckinRequest objects
     @param manager The manager for this operation
     */
    public CheckinRequestList(CheckinManager manager) {
        // 100 is only the starting capacity; the Vector grows past it.
        m_manager = manager;
        m_requestVector = new Vector(INITIAL_CAPACITY);
    }

    /**
     Constructor for CheckinRequestList
     @param manager The manager for this operation
     @param reqs Initialize a request list with the elements of the given request array
     */
    public CheckinRequestList(CheckinManager manager, CheckinRequest[] reqs) {
        // reqs must not be null. Each entry is rebuilt through addRequest, so the given request
        // objects themselves are not stored, and only their file, working file and stream carry
        // over.
        this(manager);

        for (int i = 0; i < reqs.length; i++) {
            CheckinRequest req = reqs[i];
            addRequest(req.getFile(), req.getWorkingFile(), req.getCheckinFromStream());
        }
    }

    /**
     Adds a CheckinRequest to the group of requests to check-in or add.
     @param stFile The File requested for checkin
     @param localFile The local working file
     @param inputStream The input stream to read from for the checkin contents
     @return the new CheckinRequest object
     */
    public abstract CheckinRequest addRequest(File stFile, java.io.File localFile, InputStream inputStream);

    /**
     Returns the set of active CheckinRequest objects as an array.
     @return the array of all active CheckinRequest objects
     */
    public CheckinRequest[] getRequestArray() {
        // Returns a snapshot; later changes to the list do not show up in the returned array.
        CheckinRequest[] checkInRequestArray = new CheckinRequest[m_requestVector.size()];
        m_requestVector.copyInto(checkInRequestArray);
        return checkInRequestArray;
    }

    /**
     Returns the set of File objects associated with this request list.
     @return the array of all File objects associated with this request list
     */
    public File[] getFilesForCheckin() {
        File[] files = new File[ m_requestVector.size() ];
        for( int i = 0; i < m_requestVector.size(); i++ ) {
            // Every element must be a CheckinRequest, or this cast throws.
            files[ i ] = ((CheckinRequest) m_requestVector.get( i )).getFile();
        }
        return files;
    }

    /**
     Gets the total number of requests in this list.
     @return the total number of requests in this list
     */
    public int getRequestCount() {
        return m_requestVector.size();
    }

    /**
     Sets the status for the specified <code>CheckinRequest</code>
     @param request The <code>CheckinRequest</code> whose status will be changed
     @param status The new custom status
     @param standardStatus The new standard status
     @param exception The <code>Exception</code> that caused this request to fail.
     @return <code>false</code> to abort processing the request operation
     */
    public boolean setRequestStatus(CheckinRequest request, int status, int standardStatus, Exception exception) {
        // The status is stored before any event is sent, and the previous value is kept for the
        // failure event. The switch tests the custom status, not standardStatus.
        int previousStatus = request.setStatus(status, standardStatus);

        switch (status) {
            case FileRequest.REQUEST_STATUS_NEW: // starting
                if (sendStartCheckinEvent(request)) {
                    return true;
                }
                break;
            case FileRequest.REQUEST_STATUS_COMPLETE: // finished

                if (sendSuccessCheckinEvent(request)) {
                    return true;
                }
                break;
            case FileRequest.REQUEST_STATUS_FAILED: // failed

                // Because exception is typed as Exception, this calls the Throwable overload, not
                // the String one.
                if (sendFailedCheckinEvent(request, exception, previousStatus)) {
                    return true;
                }
                break;
            case FileRequest.REQUEST_STATUS_ONGOING: // in progress
                if (sendOnGoingCheckinEvent(request)) {
                    return true;
                }
                break;
            case FileRequest.REQUEST_STATUS_CANCELED: // canceled
                sendCanceledCheckinEvent(request);
                // This is the only branch that does not recurse, so the recursion below ends after
                // one extra step.
                return false;
            default:
                // Unknown status
                break;
        }
        // Any status that did not continue cancels the request
        return setRequestStatus(request, FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE, null);
    }

    /**
     Sends a starting checkin event to all listeners.
     @param request The starting <code>CheckinRequest</code>.
     @return <code>false</code> to cause the operation to abort
     */
    public boolean sendStartCheckinEvent(CheckinRequest request) {
        // With no listeners, no event is built, the request's options are left alone, and only the
        // manager's cancel state decides the result.
        if (!m_manager.hasCheckinListeners()) {
            return !m_manager.isCanceled();
        }
        CheckinEvent checkinevent =
                m_manager.getView().getServer().newCheckinEvent(m_manager,
                        request, false, false, m_manager.isCanceled(), null, null);

        // A request that already has its own options applies them to the event. Otherwise the
        // request takes the event's options.
        if (request.hasOptions()) {
            request.getOptions().setOptions(checkinevent);

        } else {
            request.setOptions(checkinevent.getOptions());
        }

        return request.sendCheckinEvent(checkinevent);
    }

    /**
     * Sends an in progress event to all listeners.
     * @param request The in-progress <code>CheckinRequest</code>.
     * @return <code>false</code> to cause the operation to abort
     */
    public boolean sendOnGoingCheckinEvent(CheckinRequest request) {
        if (!m_manager.hasCheckinListeners()) {
            return !m_manager.isCanceled();
        }
        return request.sendOngoingCheckinEvent(m_manager.getView().getServer().newCheckinEvent(m_manager,
                request, false, false, m_manager.isCanceled(), null, null));
    }

    /**
     * Sends an checkin failure event to all listeners.
     * @param request The <code>CheckinRequest</code> that has failed.
     * @param errorMessage The <code>String</code> containing more details about why it has failed.
     * @param previousStatus The status of the request before it failed.
     * @return <code>false</code> to cause the operation to abort
     */
    public boolean sendFailedCheckinEvent(CheckinRequest request, String errorMessage, int previousStatus) {
        if (!m_manager.hasCheckinListeners()) {
            return !m_manager.isCanceled();
        }
        // The no-listener check comes first, so no IOException is created when nobody would
        // receive it.
        return sendFailedCheckinEvent(request, new IOException(errorMessage), previousStatus);
    }

    /**
     * Sends an checkin failure event to all listeners.
     * @param request The <code>CheckinRequest</code> that has failed.
     * @param t The <code>Throwable</code> that caused the exception condition.
     * @param previousStatus The status of the request before it failed.
     * @return <code>false</code> to cause the operation to abort
     */
    public boolean sendFailedCheckinEvent(CheckinRequest request, Throwable t, int previousStatus) {
        if (!m_manager.hasCheckinListeners()) {
            return !m_manager.isCanceled();
        }
        // If the previous status was 0, the event is not finished, so sendCheckinEvent routes the
        // failure to onCheckinStart instead of onCheckinError.
        return request.sendCheckinEvent(m_manager.getView().getServer().newCheckinEvent(m_manager, request,
                previousStatus != 0, false,
                m_manager.isCanceled(), null, t));
    }

    /**
     * Sends a successful checkin issue event to all listeners.
     * @param request The <code>CheckinRequest</code> that has successfully completed.
     * @return <code>false</code> to cause the operation to abort
     */
    public boolean sendSuccessCheckinEvent(CheckinRequest request) {
        if (!m_manager.hasCheckinListeners()) {
            return !m_manager.isCanceled();
        }
        // Only this event carries the CheckInResult, so the result must be set before the finished
        // status is reported.
        return request.sendCheckinEvent(m_manager.getView().getServer().newCheckinEvent(m_manager,
                request, true, true, m_manager.isCanceled(), request.getCheckInResult(), null));
    }

    /**
     * Sends an checkin canceled event to all listeners.
     * @param request The <code>CheckinRequest</code> that has canceled the operation in progress.
     * @return <code>false</code> to cause the operation to abort
     */
    public boolean sendCanceledCheckinEvent(CheckinRequest request) {
        if (!m_manager.hasCheckinListeners()) {
            return !m_manager.isCanceled();
        }
        // Finished but unsuccessful, so listeners receive it through onCheckinError.
        // setRequestStatus ignores the return value.
        return request.sendCheckinEvent(m_manager.getView().getServer().newCheckinEvent(m_manager,
                request, true, false, m_manager.isCanceled(), null, null));
    }
}
