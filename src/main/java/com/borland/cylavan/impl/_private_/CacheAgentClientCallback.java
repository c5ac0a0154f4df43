package com.borland.cylavan.impl._private_;

/**
    Starts a CacheAgentReceiver for each request fetched from the
    Cache Agent. An instance is constructed by the main thread and
    passed to the worker thread.

    @see CacheAgentClientThread
*/
class CacheAgentClientCallback {

    /** The request list for the current CheckoutManager. */
    private CacheAgentCheckoutRequestList m_requestList = null;

    /** Flag indicating whether file contents should be fetched along with the metadata */
    private boolean m_fetchFileContent = true;

    /**
        Construct a CacheAgentClientCallback instance.
    */
    public CacheAgentClientCallback(CacheAgentCheckoutRequestList requestList, boolean fetchfileContent) {
        m_requestList = requestList;
        m_fetchFileContent = fetchfileContent;
    }

    /**
        Construct and start a CacheAgentReceiver for the request.
        Returns null and marks the request as failed if the receiver
        cannot be started.
    */
    public CacheAgentReceiver startRequest(CacheAgentCheckoutRequest request) {

        // Constructs and starts one receiver per fetched request.
        CacheAgentReceiver receiver = new CacheAgentReceiver(m_requestList, request, m_fetchFileContent);

        Exception e = receiver.startFile();

        if (e == null) {
	    return receiver;
        } else {
            // On failure the request status is recorded here, before null is returned to the
            // caller.
            m_requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, FileRequest.FAILURE_IO_ERROR, e);
        }

        return null;
    }

}
