package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.CheckoutProgress;

import java.util.Hashtable;

/**
 * HTTP client that can send requests to the CylaVan Cache Agent
 *
 */
public class HTTPClient
{
    private final static String CRLF  = "\r\n";
    private final static String PREFIX  = "--";
	private final static String EMPTY	= "";

    static final String BOUNDARY 		= "boundary";
    static final String COMPRESSION 		= "compression";
    static final String CONTENT_MD5			= "content-md5";
    static final String CONTENT_TYPE		= "content-type";
    static final String CONTENT_LENGTH 		= "content-length";
    static final String HTTP11_VERSION 		= "HTTP/1.1";
	static final String MULTIPART 			= "multipart";

    // Cache Agent configuration settings
	private static final int BUFFER_SIZE	= 65536;
	private static final int SOCKET_TIMEOUT_MILLIS	= 5 * 60 * 1000;

	// Cache Agent address
	private String m_caAddress;
	private int	   m_port;

	// Connection
	private java.net.Socket 	  m_httpSocket;
	private java.io.InputStream   m_httpIn;
	private java.io.OutputStream  m_httpOut;
	private java.io.OutputStreamWriter m_outWriter;
	private boolean				  m_bEOF;
	private long   				  m_contentLength; // The count of bytes left in the Content-Length

	// Requests
	private CacheAgentCheckoutRequestList m_requestList = null; // List of all checkout requests and MD5s
	private java.util.Vector 	m_requests = null;			    // Checkout requests handled by this client

	// MD5s and GUIDs
	private String	m_publicMD5List = null;
    private String  m_serverGUID = null;           // GUID of this server

    // Buffer for the received data
    private byte[] m_buffer = new byte[BUFFER_SIZE];

	// Statistics
	private int			m_filesFetched;
	private int			m_bytesFetched;

    // Utility only
    private HTTPRequestStopper m_requestStopper = null;	// For responding to requests that have been cancelled
	private boolean m_preventMissForwarding = false;
	private int m_bytesInPing = 0;						// Count of bytes collected so far, used only on ping

	// Keys of the ping results
	public static final String PING_BYTES = "PingBytes";
	public static final String PING_MSEC = "PingTime";

    /**
     * Constructor
     *
     * @param serverGUID 	 the GUID OF this server
     */
    HTTPClient( String caAddress, int port, String serverGUID, HTTPRequestStopper stopper )
    {
		// Initialize parameters
		m_caAddress = caAddress;
		m_port = port;
		m_filesFetched = 0;
		m_bytesFetched = 0;

		// Retain the request stopper
        m_requestStopper = stopper;
        m_serverGUID = serverGUID;
    }

	void setPreventMissForwarding(boolean prevent) {
		m_preventMissForwarding = prevent;
	}
	
    /**
     * Close the socket
     */
    void closeConnection()
    {
		// If the socket is already closed...
		if ( m_httpSocket == null )
			return;

		// Try to close the socket
		try
		{
			m_httpSocket.close();
		}
		catch ( java.io.IOException ioe )
		{
			// If we get an error, assume it can't be recovered
		}

		// The socket is now closed
		m_httpSocket = null;
    }

	/**
	 * Initialize the checkout requests and set the threadID
	 */
	void initializeRequests( CacheAgentCheckoutRequestList requestList, String publicMD5List, int threadID )
	{
		// Retain the request list and the MD5 list
		m_requestList = requestList;
		m_publicMD5List = publicMD5List;

		// Calculate the number of MD5s
		int md5Count = m_publicMD5List.length() / 34;
		CacheAgentClient.log( "Fetching " + md5Count + " MD5s" );

		// Locate the requests for the specified MD5s
		m_requests = new java.util.Vector();
		// Entries are 34 characters and only the first 32 are the MD5, so a 68-character list
		// gives 2 MD5s and a trailing partial entry is ignored. MD5s with no requests in the list
		// are skipped.
		for ( int i = 0; i < md5Count; i++ )
		{
			// Each entry is 34 characters long, of which the first 32 are the MD5
			java.util.Vector md5s = m_requestList.getPublicMD5Vector(m_publicMD5List.substring( i * 34, (i * 34) + 32));

			// If we have requests to send for this MD5...
			if ( md5s != null )
			{
				// Assign the threadID to each request, and place them on a private queue
				for ( int j = 0; j < md5s.size(); j++ )
				{
					// Set the threadID
					CheckoutRequest request = (CheckoutRequest)md5s.elementAt(j);
					// The thread ID is what getStatistics later uses to find this thread's
					// progress statistics.
					request.setThreadID(threadID);

					// Place on private queue
					m_requests.addElement(request);
				}
			}
		}
	}

	/**
	 * Return the requests that were set with the initializeRequests method
	 */
	java.util.Vector getRequests()
	{
		// Return the requests
		return m_requests;
	}

    /**
     * Get the md5s for the initialized checkout requests, passing the content
     * of each incoming md5 to the callback
     *
     * @param callback receives the content of each md5
     * @param mgr checkout manager used to detect cancellation, may be null
     */
    void fetchMD5List( CacheAgentClientCallback callback, CheckoutManager mgr )
    {
		// Request a list of md5s
        String serverGUIDHeader = new String();
		// The Server-GUID header is sent only when miss forwarding is allowed and a non-empty GUID
		// is known. It carries its own CRLF because sendRequest inserts it just before the blank
		// line.
		if (!m_preventMissForwarding) {
			if ((m_serverGUID != null) && (m_serverGUID.length() > 0)) {
				serverGUIDHeader = "Server-GUID: " + m_serverGUID + CRLF;	// GUID of the server
			}
		}
		Hashtable responseHeaders = new Hashtable();
		int code = sendRequest( "/MD5LIST", serverGUIDHeader, m_publicMD5List, responseHeaders );

		// If we didn't get the GET response...
		if ( code != 200 )
		{
			// Mark all requests as failed
			markAllFailed( 128, unexpectedError("fetchMD5List(), code=" + code) );
			return;
		}

		// Initialize the length of data returned
		m_contentLength = 0;
		// A missing or non-numeric Content-Length leaves zero, since Long.parseLong throws
		// NumberFormatException for null as well.
		try
		{
            // Parse the content length
			m_contentLength = Long.parseLong((String)responseHeaders.get(CONTENT_LENGTH));
        }
		catch ( NumberFormatException nfe )
		{
			// Original content length is already zero
		}

		// Get the content type of the response
		String contentType = (String)responseHeaders.get(CONTENT_TYPE);
		if ( contentType == null )
		{
			// Mark all requests as failed
			markAllFailed( 128, unexpectedError("fetchMD5List(), contentType=null") );
			return;
		}

		// If it is the wrong type...
		if ( ! contentType.regionMatches(true, 0, MULTIPART, 0, MULTIPART.length()) )
		{
			// Mark all requests as failed
			markAllFailed( 128, unexpectedError("fetchMD5List(), contentType=\"" + contentType + "\"") );
			return;
		}

		// Locate the boundary field
		int i = contentType.toLowerCase().indexOf(BOUNDARY);
		// The boundary parameter name is matched case-insensitively. The value is taken from the
		// original string.
		if ( i == -1 )
		{
			// Mark all requests as failed
			markAllFailed( 128, unexpectedError("fetchMD5List(), boundary=null") );
			return;
		}

		// Locate the boundary value
		i += BOUNDARY.length() + 2;											// Adjust to eliminate the leading quotation mark
		// This skips "boundary" plus the '=' and the opening quote, so the value must be quoted.
		// For example, boundary="xyz" gives xyz.
		String boundary = contentType.substring(i, contentType.indexOf('\"', i) );

		// Process the multipart response body part by part
		boolean bDone = false;
		// The loop ends on end-of-stream, on the closing boundary, or on any failure, because
		// markAllFailed sets the EOF flag.
		while ( (m_bEOF == false) && (bDone == false) )
		{
			// If the caller wants to cancel the checkout...
			if ( (mgr != null) && mgr.isCanceled() )
				return;

			// Process the next part; true if we've reached the end of the response
			bDone = processPart( callback, boundary, mgr );

			// If the requests were cancelled...
			if ( (m_requestStopper != null) && m_requestStopper.isRequestCancelled() )
			{
				// Mark the checkout as failed to everyone
				markAllFailed( 128, new java.io.IOException(Res.getString(Res.MPX_FILE_CACHE_REQUESTS_CANCELLED)) );
				// Remaining parts are left unread. The EOF flag set by markAllFailed makes the
				// next request reopen the socket.
				bDone = true;
			}
		}
    }

	/** Free up storage, if applicable */
	void freeMemory()
	{
		// Free up storage
		m_requestList = null;
		m_publicMD5List = null;
	}

	/** Tell all of the callbacks that an error occurred */
	private void markAllFailed( int ccf, Exception e )
	{
		// If there is nothing left in the checkout request list, we are too late
		if ( m_requestList.m_COManager == null )
			return;

		// Mark each request that is still pending as failed
		for( int i = 0; i < m_requests.size(); i++ )
		{
			// If there is an error to report...
			CheckoutRequest request = (CheckoutRequest)m_requests.elementAt(i);
			// Only requests still NEW are failed. Requests that already finished keep
			// their result.
			if ( request.getStatus() == FileRequest.REQUEST_STATUS_NEW )
			{
				// Tell the callback that this checkout request failed
				markRequestFailed( request, ccf, e );
			}
		}

		// Since we're done, set the EOF flag
		m_bEOF = true;
	}

	/** Tell all of the callbacks for a given MD5 that an error occurred */
	private void markMD5Failed( String md5, int ccf, Exception e )
	{
		// If there is nothing left in the checkout request list, we are too late
		if ( m_requestList.m_COManager == null )
			return;

		// Locate the set of requests for this MD5
		java.util.Vector md5s = m_requestList.getPublicMD5Vector(md5);
		// An MD5 with no requests in the list has nobody to notify.
		if ( md5s == null )
			return;

		// Mark each request that is still pending as failed
		for( int i = 0; i < md5s.size(); i++ )
		{
			// If there is an error to report...
			CheckoutRequest request = (CheckoutRequest)md5s.elementAt(i);
			if ( request.getStatus() == FileRequest.REQUEST_STATUS_NEW )
			{
				// Tell the callback that this checkout request failed
				markRequestFailed( request, ccf, e );
			}
		}
	}

	/** Tell the callback that this particular checkout request failed */
	private boolean markRequestFailed( CheckoutRequest request, int ccf, Exception e )
	{
		// If we can't find the CheckoutRequestList, we can't continue
		if ( m_requestList.m_COManager == null )
			return true;

		// Mark that we're done with this request, and we failed
		return m_requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_FAILED, ccf, e);
	}

	/** Tell the callback that this particular checkout request succeeded */
	private boolean markRequestSuccess( CheckoutRequest request, long byteCount )
	{
		// If we can't find the CheckoutRequestList, we can't continue
		if ( m_requestList.m_COManager == null )
			return true;

		// Indicate that we're done, and we succeeded
		return m_requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_ONGOING, FileRequest.FAILURE_NONE, null);
	}

	/** Tell the callback that this particular checkout request was skipped */
	private boolean markRequestSkipped( CheckoutRequest request )
	{
		// If we can't find the CheckoutRequestList, we can't continue
		if ( m_requestList.m_COManager == null )
			return true;

		// Indicate that we're done, and the request was skipped
		return m_requestList.setRequestStatus(request, FileRequest.REQUEST_STATUS_CANCELED, FileRequest.FAILURE_NONE, null);
	}

    /**
     * Open the HTTP connection to the Cache Agent
     *
     * @return true if the connection was opened, false if there was an error
     */
    private boolean openConnection()
    {
		// Connect to the cacheAgent
		m_httpSocket = null;
		// The socket is reset first so that closeConnection in the catch only closes a socket
		// created here.
		try
		{
			// Open the connection
			m_httpSocket = new java.net.Socket( m_caAddress, m_port );

			// Set the socket timeout
			m_httpSocket.setSoTimeout(SOCKET_TIMEOUT_MILLIS);

            // Get the server streams
			m_httpIn  = new java.io.BufferedInputStream( m_httpSocket.getInputStream() );
			// Output is buffered, so every request must be flushed before its response is read.
			m_httpOut = new java.io.BufferedOutputStream( m_httpSocket.getOutputStream() );
			// The writer uses the platform default charset to encode the headers and body.
			m_outWriter = new java.io.OutputStreamWriter(m_httpOut);

			// Initialize the EOF flag
			m_bEOF = false;

			// Success
			return true;
		}
		catch ( java.io.IOException ioe )
		{
			// Close the connection
			closeConnection();

			// The connect failed
			return false;
		}
    }

    /**
     * Ping the Cache Agent to determine the total round trip time,
     * as well as the amount of bytes required by the protocol.
     *
     * @return a Hashtable of results
     */
	Hashtable pingCacheAgent()
    {
		// Get the starting time
		java.util.Date startTime = new java.util.Date();

		// Send the PING request
		Hashtable responseHeaders = new Hashtable();
		int code = sendRequest( "/PING", EMPTY, EMPTY, responseHeaders );

		// If we didn't get the GET response...
		if ( code != 200 )
		{
			// Signal EOF and quit
			m_bEOF = true;
			return null;
		}

		// Initialize the length of data returned
		m_contentLength = 0;
		try
		{
            // Parse the content length
			m_contentLength = Long.parseLong((String)responseHeaders.get(CONTENT_LENGTH));
        }
		catch ( NumberFormatException nfe )
		{
			// Original content length is already zero
		}

        // Get the attributes in the body
        Hashtable responseAttributes = new Hashtable();
        // The body is read as name/value lines, limited by the Content-Length parsed above.
        if (readBodyFields(responseAttributes))
        {
			// Signal EOF and quit
			m_bEOF = true;
			return null;
        }

		// Get the ending time
		java.util.Date endTime = new java.util.Date();
        // The elapsed time includes opening the socket when sendRequest had to connect.
        long msec = endTime.getTime() - startTime.getTime();
        // This is the count of every byte read by readLine and readLineMax since this client was
        // created, not just this response.
        responseAttributes.put(PING_BYTES, new Long(m_bytesInPing));
        responseAttributes.put(PING_MSEC, new Long(msec));

        return responseAttributes;
    }

	/** Process one part of the multipart response */
    private boolean processPart( CacheAgentClientCallback callback, String boundary, CheckoutManager mgr )
    {
		String b;

		// Get the boundary line
		b = readLine();
		// End-of-stream before a boundary line ends the response processing.
		if ( m_bEOF )
			return true;

		// If the line we just read wasn't a boundary line...
		if ( (b.startsWith(PREFIX) == false) ||
			    (b.length() < (boundary.length() + PREFIX.length()) ) ||
			    (b.substring(PREFIX.length(), (PREFIX.length() + boundary.length())).equals(boundary) == false) ||
			    (b.substring(b.length() - CRLF.length()).equals(CRLF) == false) )
		{
			// Mark all requests as failed
			markAllFailed( 128, unexpectedError("processPart(), line=\"" + b + "\"") );
			return true;
		}

		// If this is the end boundary...
		b = b.substring(PREFIX.length() + boundary.length(), PREFIX.length() + boundary.length() + PREFIX.length());
		// After "--" and the boundary, the next two characters are "--" only on the closing
		// delimiter. For example, "--xyz--\r\n" ends the response, while "--xyz\r\n" starts a
		// part.
		if ( b.equals(PREFIX) )
			return true;

		// Get the parameters that identify the body
		Hashtable fields = new Hashtable();
		// The part's envelope headers run up to a bare CRLF line. End-of-stream there fails every
		// request.
		if ( readEnvelopeFields( fields ) ){
			markAllFailed( 128, unexpectedError("processPart(), eof") );
			return true;
		}

		// Get the length of the data
		String contentLength = (String)fields.get( CONTENT_LENGTH );
		if ( contentLength == null )
		{
			// No content length - no way to know how much to consume
			markAllFailed( 128, unexpectedError("processPart(), ContentLength=null") );
			return true;
		}

		// Initialize the length of data returned
		m_contentLength = 0;
		try
		{
            // Parse the content length
			m_contentLength = Long.parseLong(contentLength);
        }
		catch ( NumberFormatException nfe )
		{
			// Original content length is already zero
		}

		// Get the MD5
		String md5 = (String)fields.get( CONTENT_MD5 );
		if ( md5 == null )
		{
			// No MD5 - no way to know where to send it
			markAllFailed( 128, unexpectedError("processPart(), ContentMD5=null") );
			return true;
		}

		// If the MD5 is not 32 characters
		if ( md5.length() != 32 )
		{
			// Invalid MD5
			markAllFailed( 128, unexpectedError("processPart(), MD5.length=" + md5.length()) );
			return true;
		}

		// Get the compression bit
		String c = (String)fields.get( COMPRESSION );
		// An absent or non-numeric compression field means the content is read uncompressed.
		int compression = 0;
        if (c != null)
        {
            try
            {
                // Parse the compression field
                compression = Integer.parseInt(c);
            }
            catch (NumberFormatException nfe)
            {
                // Compression is already zero
            }
        }

		// If the Content-Length is zero...
		if ( m_contentLength == 0 )
		{
			// If there is nothing left in the checkout request list, we are too late
			if ( m_requestList.m_COManager != null )
			{
				// Mark this particular MD5 as failed
				markMD5Failed( md5, 32, new java.io.IOException(Res.getString(Res.MPX_FILE_CACHE_MISSING_MD5)) );
			}
		}
		else
		{
			// Store the MD5 from the response
			storeMD5FromResponse( callback, m_contentLength,  md5, compression, mgr );

			// If we reached the end-of-file when storing file destinations...
			if ( m_bEOF )
				return true;
		}

		// Get the ending CRLF
		b = readLine();
		// Every part ends with a bare CRLF, including a zero-length part, which fails only its own
		// MD5's requests. Anything else means the stream position is lost, so all requests fail.
		if ( m_bEOF || (b.equals(CRLF) == false) )
		{
			markAllFailed( 128, unexpectedError("processPart(), crlf=null") );
			return true;
		}

		// We're successfully done with the part
		return false;
    }

    /**
     * Read lines for the current request's mime header into the given table.
     * Continuation lines are folded into the lines from which they are continuations
     *
     * @return true if the end of the stream was reached
     */
    private boolean readEnvelopeFields( Hashtable fields )
    {
        // A repeated field name replaces the earlier value.
        fields.clear(); // reinitialize

        // Get the first line
		String line = readLine();
        // Lines still include their CRLF, which is why names and values are trimmed and the blank
        // line compares equal to CRLF.
        while( (m_bEOF == false) && line.equals(CRLF) == false )
        {
            // Determine the field name and value for this line
            int colon = line.indexOf(':', 0);
            String name;
            String value;
            // A line without a colon becomes a name with an empty value.
            if (colon == -1)
            {
                name = line.toLowerCase().trim();
                value = EMPTY;
            }
            else
            {
                name = line.substring(0, colon).toLowerCase().trim();
				value = line.substring(colon + 1).trim();
            }

            // Gobble up the remaining full line
            for ( line = readLine(); (m_bEOF == false) && (line.length() > 0); line = readLine() )
            {
                // If the next character isn't a continuation character...
                char c = line.charAt(0);
                // Continuation lines start with a space or tab and are appended trimmed, with no
                // separator. The first line that is not a continuation stays in line and is tested by
                // the outer loop.
                if ((c != ' ') && (c != '\t'))
                    break;

                // Else, it is a continuation character - add to the current line
                value = value + line.trim();
            }

            // Set the field name and value in the hashtable
            fields.put( name, value );
        }

        // Return whether the end of the stream was reached
        return m_bEOF;
    }

    /**
     * Read the name/value lines of the response body into the given table,
     * consuming no more than the remaining Content-Length
     *
     * @return true if the end of the stream was reached
     */
    private boolean readBodyFields( Hashtable fields )
    {
        fields.clear(); // reinitialize

        // Gobble up the body attributes
        while( (m_bEOF == false) && (m_contentLength > 0) )
        {
			// Get the next body line, without consuming more characters than are supposed to be there
			String line = readLineMax();

            // Determine the field name and value for this line
            int colon = line.indexOf(':', 0);
            String name;
            String value;
            // This has the same name/value rule as the envelope fields, but each read stops at the
            // remaining Content-Length.
            if (colon == -1)
            {
                name = line.toLowerCase().trim();
                value = EMPTY;
            }
            else
            {
                name = line.substring(0, colon).toLowerCase().trim();
				value = line.substring(colon + 1).trim();
            }

            // Set the field name and value in the hashtable
            fields.put( name, value );
        }

        // Return whether the end of the stream was reached
        return m_bEOF;
    }

	/**
	 * This method returns a String from the socket inputstream containing
	 * all bytes up to and including the first endline character
	 */
	private String readLine()
	{
	    StringBuffer buf = new StringBuffer();
		int data = 0;

		do
		{
			try
			{
				// Each byte is cast straight to a char, so the line is an 8-bit identity mapping
				// with no charset.
				data =  m_httpIn.read();
				m_bytesInPing++;			// Track bytes for ping
				// The byte counter is incremented even for the -1 read at end-of-stream.
				if ( data == -1 )
					m_bEOF = true;
			}
			catch ( java.io.IOException ioe )
			{
				// Set the End-of-file flag
				m_bEOF = true;
			}

			// If we didn't reach end-of-file...
			if ( m_bEOF == false )
				buf.append((char)data);
		}
		while ( (m_bEOF == false) && (data != '\n') );

		// Return the string
		return buf.toString();
	}

	/**
	 * This method returns a String from the socket inputstream containing
	 * all bytes up to and including the first endline character, or to the maximum
	 * length of the Content-Length remaining for the body, whichever comes first
	 */
	private String readLineMax()
	{
	    StringBuffer buf = new StringBuffer();
		int data = 0;

		// We need to stop when we have read enough bytes
		while ( (m_bEOF == false) && (m_contentLength > 0) && (data != '\n') )
		{
			try
			{
				data =  m_httpIn.read();
				m_bytesInPing++;			// Track bytes for ping
				if ( data == -1 )
					m_bEOF = true;
			}
			catch ( java.io.IOException ioe )
			{
				// Set the End-of-file flag
				m_bEOF = true;
			}

			// If we didn't reach end-of-file...
			if ( m_bEOF == false )
			{
				buf.append((char)data);
				// Counting down the Content-Length keeps the body read from consuming bytes of the
				// next response.
				m_contentLength--;
			}
		}

		// Return the string
		return buf.toString();
	}

	/** Read the status line of the response and return its result code */
    private int readResponseLine()
    {
		// Read the result line from the server
		String line = readLine();
		if ( m_bEOF )
			return -1;

        // Verify that the server supports the correct version
		if ( line.startsWith(HTTP11_VERSION) == false )
		{
			// Log the error and mark EOF
            CacheAgentClient.log( "Unrecognizable response status line: " + line );
			// Setting the EOF flag makes the next sendRequest close and reopen the socket.
			m_bEOF = true;
			return -1;
		}

		// Convert and return the result code
		line = line.substring(HTTP11_VERSION.length() + 1, HTTP11_VERSION.length() + 4);
		int resultCode;
		// The code is the three characters after "HTTP/1.1 ". For example, "HTTP/1.1 200 OK\r\n"
		// gives "200". A non-numeric code yields -1.
		try
		{
			// Parse the response code
			resultCode = Integer.parseInt( line );
		}
		catch ( NumberFormatException nfe )
		{
			// No good response
			resultCode = -1;
		}

		// Return the response code
		return resultCode;
    }

	/** Send an HTTP get request to the Cache Agent, retrying once on a reused connection.
		Returns the status code of the response, or -1 if an error occurred. */
	private int sendRequest( String httpObject, String firstHeaderLine, String body, Hashtable responseHeaders )
    {
		// If we already have a socket, but we've reached end-of-file...
		if ( (m_httpSocket != null) && m_bEOF )
		{
			// Close and forget about the previous socket
			closeConnection();
		}

		// If we need to open the socket
		boolean needATry = false;
		// When needATry is true, the connection was just opened, so a failure is final. Only a
		// reused keep-alive socket gets one reopen and resend.
		if ( m_httpSocket == null )
		{
			// If the open failed...
			if ( openConnection() == false )
				return -1;

			// This is a new connection, so a failure is not retried
			needATry = true;
		}

		// Append the HTTP get request
		StringBuffer buf = new StringBuffer();
		buf.append( "GET " + httpObject + " " + HTTP11_VERSION + CRLF );
		buf.append( "Host: " + m_caAddress + ":" + m_port + CRLF );
		buf.append( "Connection: Keep-Alive" + CRLF );
		// This is a character count. It equals the byte count only while the body encodes to one
		// byte per character.
		buf.append( "Content-Length: " + body.length() + CRLF );
		// This must be empty or end with CRLF, or the blank line below would not end the headers.
		buf.append(firstHeaderLine);		// Additional header lines, followed by CRLF
		buf.append( CRLF );
		try
		{
			// Write the header and the request, and flush it out
			m_outWriter.write(buf.toString());
            if (body.length() > 0)
                m_outWriter.write(body);
			// Without a flush, the request stays in the buffered stream and the read below waits
			// until the socket timeout.
			m_outWriter.flush();
		}
		catch ( java.io.IOException ioe )
		{
			// Log the error and mark EOF
			CacheAgentClient.log( "Socket write failed: " + ioe + " (attempting retry)");
			m_bEOF = true;
		}

		// Read the results of the GET request
		int resultCode = -1;
		if ( m_bEOF == false )
			resultCode = readResponseLine();

		// If we failed, for any reason...
		if ( m_bEOF && (needATry == false) )
		{
			// Close and open the connection
			closeConnection();
			// The retry resends the same header and body on a fresh socket. A second failure
			// returns -1 without another attempt.
			if ( openConnection() == false )
				return -1;

			// Try again
			try
			{
				// Write the header and the request, and flush it out
				m_outWriter.write(buf.toString());
                if (body.length() > 0)
                    m_outWriter.write(body);
				m_outWriter.flush();
			}
			catch ( java.io.IOException ioe )
			{
				// Log the error
				CacheAgentClient.log( "Socket write failed: " + ioe );
				m_bEOF = true;
				return -1;
			}

			// Read the results of the GET request
			resultCode = readResponseLine();
		}

		// Get the response parameters that identify the body
		if ( (resultCode == -1) || readEnvelopeFields(responseHeaders) )
		{
			// Mark EOF and report the error
			m_bEOF = true;
			// EOF is set so the half-read connection is dropped before the next request.
			return -1;
		}

		// Return the result code
		return resultCode;
	}

	/** Store the content received for the MD5 to all of its file destinations */
	private void storeMD5FromResponse( CacheAgentClientCallback callback, long contentLength, String md5, int compression, CheckoutManager mgr )
	{
		CacheAgentClient.log( "Storing MD5=" + md5 + ", length=" + contentLength + ", compression=" + compression );

		// Locate the vector of checkout requests for this MD5
		java.util.Vector md5s = m_requestList.getPublicMD5Vector(md5);
		if ( md5s == null )
		{
			// Mark all requests as failed
			markAllFailed( 128, unexpectedError("storeMD5FromResponse(), MD5=" + md5) );
			return;
		}

		// For each requested file destination for the vector of destinations for this MD5
		CacheAgentReceiver receiver[] = new CacheAgentReceiver[md5s.size()];
		boolean bSuccess = true;
		// After the loop, this holds the last request in the vector. Its raw MD5 keys the decrypt
		// stream below.
		CacheAgentCheckoutRequest request = null;
		for( int i = 0; i < md5s.size(); i++ )
		{
			// Get the next entry
			request = (CacheAgentCheckoutRequest)md5s.elementAt(i);

			// If the file is skipped, leave it without a receiver
			if ( request.getCheckoutManager() != null )
            {
                // Skipped files and requests already CANCELED get no receiver. Null receivers
                // are passed over when writing and finishing.
                if ( request.getOptions().isFileSkipped() || (request.getStatus() == FileRequest.REQUEST_STATUS_CANCELED) )
                    continue;
                else
                    setCurrentRequest(request);
            }
			// Get the checkout receiver for this entry
			receiver[i] = callback.startRequest(request);
			// A false result from the status update ends the method before any content is read.
			if ( receiver[i] == null )
			{
				// If something wrong happened, mark the request as failed
				bSuccess &= markRequestFailed( request, 128, unexpectedError("storeMD5FromResponse(), receiver[" + i + "]=null") );
			}
		}


		// If the callback did not want us to continue after a failed start request, stop
		if ( bSuccess == false )
			return;
			
		// Set up the decrypt stream so that it cuts off at the end of the
		// receive of the decrypted data, we don't want to continue reading into
		// the next request
		EncryptedChunkStream md5Stream = new EncryptedChunkStream(m_httpIn, request.getRawMD5().getData(), contentLength);

		// Get the stream to read data from
		java.io.InputStream is = md5Stream;
		// The GZIPInputStream constructor reads the gzip header immediately, which is why the
		// IOException is caught here.
		if (compression > 0){
			try
			{
				// Create a gunzip decompresser
                CacheAgentClient.log("Creating GZIPInputStream");
				is = new java.util.zip.GZIPInputStream(md5Stream);
			}
			catch ( java.io.IOException ioe )
			{
				// Log the error
				CacheAgentClient.log( "Error receiving content for MD5 '" + md5 + "': " + ioe );
				bSuccess = false;
			}
		} else {
            CacheAgentClient.log("Not using compression");
        }
		
		// Read and write buffers until we consume all data from this md5
		boolean bDone = false;
		long offset = 0;
		// Each outer pass fills up to the 64 KB buffer, then writes it to every receiver.
		while ( (bDone == false) && (bSuccess != false) )
		{
			// Read as much data as we can
			int bytesRead = 0;
			int bufSize = m_buffer.length;
			try
			{
				// The cancel check runs before each read, so cancelling aborts the receivers
				// and leaves the part unread.
				while ((bDone == false) && (bufSize > 0))
				{
					// If the caller wants to cancel the checkout...
					if ( (mgr != null) && mgr.isCanceled() )
					{
						closeQuietly( is );
						abortReceivers( receiver );
						return;
					}

					// Read the current buffer full of data
					int len = is.read(m_buffer, bytesRead, bufSize);
                    CacheAgentClient.log("Read " + len + " from md5Stream");
					// A read of zero or fewer bytes is treated as the end of this MD5's content.
					if (len > 0)
					{
						// Consume the bytes read and loop again
						bufSize -= len;
						bytesRead += len;
					}
					else
					{
						// We must be done reading data
						bDone = true;
						// Bytes still available in the decrypt stream after the decompressor stops
						// mean the part was not fully consumed.
						if ( md5Stream.available() > 0 )
                        {
							// The compresser didn't consume all of our incoming raw data
                            CacheAgentClient.log("Compresser malfunction; aborting requests");
							bSuccess = false;
                        }
					}
				}
			}
			catch ( java.io.IOException ioe )
			{
				// The checkout failed
				bSuccess = false;
			}

			// If we read some data...
			if ( (bSuccess != false) && (bytesRead > 0) )
			{
				// Write the buffer that we read to all of the file destinations
				CacheAgentClient.log("Writing " + bytesRead + " to callback");
				for( int i = 0; i < md5s.size(); i++ )
				{
					// If the checkout of this file failed previously, assume we don't want to keep it
					if (receiver[i] != null)
					{
						if 	( receiver[i].write(m_buffer, bytesRead) == false )
						{
							// The checkout failed - remember to delete the file
							receiver[i].abortTransfer();
							// Nulling the receiver makes later writes, the abort loop and the
							// finish loop skip it.
							receiver[i] = null;

							// Mark the individual request as failed
							boolean stopFurtherRequests = !markRequestFailed( (CacheAgentCheckoutRequest)md5s.elementAt(i), 128, unexpectedError("storeMD5FromResponse(), MD5=" + md5 + ", write=false") );
							
							// And if the callback did not want us to continue after this error...
							if (stopFurtherRequests){
								// A false result from the status update stops writes to the
								// remaining destinations and fails the whole MD5.
								bSuccess = false;
								
								// break from the loop of requests so we don't try
								// to write to any further file destinations
								break;
							}
						}
					}
				}

				// Increment the offset that we've read from the source file
				offset += bytesRead;
			}
		}

		// Close the compresser
		// Closing the outer stream also closes the decrypt stream it wraps.
		closeQuietly( is );


		// If we failed to store the new entry...
		if ( bSuccess == false )
		{
            // Don't normally fail - log the error
            CacheAgentClient.log("Unexpected EOF receiving content for MD5: " + md5);

            // Abort all remaining transfers
            abortReceivers( receiver );
			// Mark the checkouts as failed to everyone
			markAllFailed( 128, unexpectedError("storeMD5FromResponse(), MD5=" + md5 + ", eof") );
			return;
		}

		// Update the count of files and bytes fetched
		m_filesFetched++;
		// The compound assignment narrows the long content length to int.
		m_bytesFetched += contentLength;

		// Finish all of the destinations
		for( int i = 0; i < md5s.size(); i++ )
		{
			// If this request has a receiver...
			Exception e = null;
			// Requests without a receiver were skipped or already failed, so they get no final
			// status here.
			if ( receiver[i] != null )
			{
				request = (CacheAgentCheckoutRequest)md5s.elementAt(i);

				// If the request was skipped, skip it
				if ((request.getCheckoutManager() != null) &&  request.getOptions().isFileSkipped())
					markRequestSkipped ( request );
				else if (request.getStatus() == FileRequest.REQUEST_STATUS_CANCELED){
					// it was already skipped, leave it alone
				}
				else{
					// Finish up with this file destination
					e = receiver[i].finish();

					// If we fail to locate a checkout manager, we can't continue
					if ( request.getCheckoutManager() != null )
					{
						// If we failed...
						if ( e != null )
						{
							// Mark that we're done with this request, but there was an error
							markRequestFailed( request, 64, e );
						}
						else
						{
							// Indicate that we're done, and we succeeded
							markRequestSuccess( request, contentLength );
						}
					}
                }
			}
		}
	}


	/** Close the content stream, ignoring errors on close */
	private static void closeQuietly( java.io.InputStream is )
	{
		try
		{
			is.close();
		}
		catch (java.io.IOException ioe)
		{
			// Ignore errors on close
		}
	}

	/** Abort every receiver that is still open */
	private void abortReceivers( CacheAgentReceiver receiver[] )
	{
		for (int i = 0; i < receiver.length; i++)
		{
			if (receiver[i] != null)
			{
				receiver[i].abortTransfer();
				receiver[i] = null;
			}
		}
	}

	private void setCurrentRequest(CacheAgentCheckoutRequest request)
    {
        // This is only called when the request has a checkout manager, so the statistics lookup
        // has a manager to query.
        CheckoutProgress.Statistics curStats = getStatistics(request);
        // The checkout revision is the current file of the progress statistics.
        com.borland.cylavan.impl.File file = request.getCheckoutRevision();
        _PrivateMethods_.setCurrentFile(curStats, file);

    }
	/** Format the unexpected exception with a message specific to this class and method */
	private java.io.IOException unexpectedError( String s )
	{
		// The method name is prefixed with the class name inside the formatted message.
		s = Res.formatKey(ResIDs.MPX_FILE_CACHE_UNEXPECTED_ERROR_FMT, new Object[]{"HTTPClient." + s} );
		CacheAgentClient.log(s);
		return new java.io.IOException(s);
	}

    private CheckoutProgress.Statistics getStatistics(CheckoutRequest request)
    {
        CheckoutManager coMgr = request.getCheckoutManager();
        // Requests without a checkout manager have no progress statistics.
        if (coMgr == null)
            return null;
        CheckoutProgress		progressObj = coMgr.getProgress();
        return progressObj.getStatisticsByThread(request.getThreadID());
    }

}
