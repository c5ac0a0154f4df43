/*
 * Fetches cached MD5 files from a Cache Agent over one kept-alive HTTP/1.1 socket and hands each
 * returned file to the requests that want it. sendRequest opens or reuses the connection, writes a
 * GET, and parses the status line and header fields. fetchMD5List then walks the multipart body
 * with processPart, which reads each part's header fields and passes its body to
 * storeMD5FromResponse for decryption, optional Gzip inflation and delivery to callback receivers.
 * All reads share the input stream, the m_bEOF flag and the m_contentLength counter, so calls must
 * not overlap, and one response must be fully read before the next request is sent. Any parse or
 * I/O failure sets m_bEOF, which stops the part loop and makes the next sendRequest reconnect.
 */
package com.borland.cylavan.cacheagent;

import com.borland.cylavan.gui.util.Hashtable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * This class encapsulates an HTTP client that fetches MD5 files
 * from a Cache Agent.
 *
 * This HTTP implementation uses a GET method with the following URI:
 * <DL>
 *    <DT><STRONG>/MD5LIST</STRONG></DT>
 *    <DD>Fetch the specified MD5 files in a single response,
 *        using <I>multipart</I> format.</DD>
 *
 *    <DT><STRONG>/PING</STRONG></DT>
 *    <DD>A no-op request that exists solely to test communication
 *        with the server.</DD>
 * </DL>
 *
 * In the <EM>/MD5LIST</EM> method, the MD5 list is specified in
 * the body of the request.  Each MD5 is exactly 34 bytes: 32 bytes
 * for hex MD5 and 2 bytes for CRLF.
 *
 * The response body is encoded with the MIME "multipart" media
 * type so each returned MD5 file body is given in its own
 * multipart part.  Each part has an MD5 header showing which MD5
 * should have this part, and a Compression header saying whether
 * this part is Gzip compressed.
 */
class HTTPClient
{
   // Headers encountered while parsing the body:
   static final String BOUNDARY = "boundary";
   /**
    * Header names are lower case because readEnvelopeFields lower-cases every field name before
    * storing it, so these strings serve directly as lookup keys.
    */
   static final String COMPRESSION = "compression";
   static final String CONTENT_MD5 = "content-md5";
   static final String CONTENT_TYPE = "content-type";
   static final String CONTENT_LENGTH = "content-length";
   /**
    * Used both to write the request line and to check the start of the response status line;
    * readResponseLine reads the status code from the three characters after it and one space.
    */
   static final String HTTP11_VERSION = "HTTP/1.1";
   /**
    * Compared without regard to case against only the start of Content-Type, so 'multipart/mixed'
    * and 'Multipart/related' both pass.
    */
   static final String MULTIPART = "multipart";

   /**
    * Size of m_buffer, which is the most decoded data storeMD5FromResponse gathers before writing
    * one chunk to each receiver.
    */
   private static final int BUFFER_SIZE = 64*1024;

   private String m_caAddress;
   private int m_port;

   /**
    * A null socket means no open connection, and sendRequest opens one on demand.
    */
   private Socket m_httpSocket;
   /**
    * Buffering keeps the one-byte-at-a-time reads in readLine and readLineMax cheap.
    */
   private InputStream m_httpIn;
   private OutputStream m_httpOut;
   private OutputStreamWriter m_outWriter;
   /**
    * Set by any read failure, end of stream, unreadable status line or markAllFailed, and cleared
    * only by openConnection. While it is set, readers return at once and sendRequest treats the
    * connection as dead.
    */
   private boolean m_bEOF;
   /**
    * Bytes left in the current body or part. readLineMax counts it down, and processPart reloads
    * it from each part's Content-Length.
    */
   private long m_contentLength;

   /**
    * Per-fetch state set by fetchMD5List and read by the mark and store helpers. markAllFailed
    * reads m_publicMD5List and m_requestList, so it can only run once a fetch has set them.
    */
   private CacheClientCallback m_clientCallback = null;
   private CacheRequestList m_requestList = null;
   private String m_publicMD5List = null;
   private String m_serverGUID = null;
   /**
    * Reused for every part, so no 64K array is allocated per file.
    */
   private byte[] m_buffer = new byte[BUFFER_SIZE];
   /**
    * Counted up once per part stored without a full abort, and reset only by the constructor.
    */
   private int m_filesFetched;
   private int m_bytesFetched;
   /**
    * May be null, in which case a fetch can't be cancelled.
    */
   private RequestStopper m_requestStopper = null;

   /**
    * Stores the address only; no socket is opened until the first sendRequest.
    */
   HTTPClient(String caAddress, short caPort, RequestStopper requestStopper)
   {
      m_caAddress = caAddress;
      m_port = caPort;
      m_filesFetched = 0;
      m_bytesFetched = 0;
      m_requestStopper = requestStopper;
   }

   /**
    * Closing the socket also closes its streams. A close error is ignored because the socket is
    * discarded either way, and m_bEOF is left as it is.
    */
   void closeConnection()
   {
      if (m_httpSocket == null)
         return;

      try {
         m_httpSocket.close();
      } catch (IOException ex) {
      }

      // A null socket is what tells sendRequest to open a fresh connection.
      m_httpSocket = null;
   }

   /**
    * Fetch a set of MD5 files from the Cache Agent.
    *
    * @param serverGUID the server GUID to send in the request;
    *        null or "" otherwise.
    * @param requestList the CacheRequestList that indicates all
    *        contexts in which an open file is interested in a
    *        returned MD5, plus additional info about each MD5.
    * @param clientCallback the callback object that receives
    *        each returned MD5 file.
    * @param publicMD5List The list of public MD5s to fetch, each
    *        32 hex characters followed by CRLF.
    */
   void fetchMD5List(String serverGUID, CacheRequestList requestList,
                     CacheClientCallback clientCallback, String publicMD5List)
   {
      // These fields must be set before any markAllFailed call below, because that method reads
      // the MD5 list and the request set.
      m_serverGUID = serverGUID;
      m_requestList = requestList;
      m_clientCallback = clientCallback;
      m_publicMD5List = publicMD5List;
      int numMD5s = (m_publicMD5List.length()/34);
      String reqHeaders = new String();

      // The header is sent only for a non-empty GUID; null and "" both send no Server-GUID line.
      if (m_serverGUID!=null && m_serverGUID.length()>0)
         reqHeaders = "Server-GUID: " + m_serverGUID + "\r\n";

      Hashtable respEnv = new Hashtable();

      // Now send the single request with all of the MD5s
      int respCode = sendRequest("/MD5LIST", reqHeaders,
                                 m_publicMD5List, respEnv);

      // If error occurred, say all requests failed and return
      if (respCode != 200)
      {
         CacheClient.log("Error response received for multi-MD5 GET: "
                         + respCode);
         // This branch also covers -1, so a failed connect, send or header read fails every
         // requested MD5.
         markAllFailed(3);
         return;
      }

      // Get the message Content-Length
      m_contentLength = 0;
      // A missing or non-numeric value leaves zero. The part loop doesn't depend on it, since
      // processPart reloads the counter from each part's own Content-Length.
      String value = (String)respEnv.get(CONTENT_LENGTH);
      if (value != null) {
         try {
            m_contentLength = Long.parseLong(value);
         }
         catch (NumberFormatException ex) {
            // Do nothing
         }
      }

      // Get the Content-Type header
      String contentType = (String)respEnv.get(CONTENT_TYPE);

      // Make sure we got the Content-Type header
      if (contentType == null) {
         CacheClient.log("GET response missing Content-Type");
         markAllFailed(3);
         return;
      }

      // Make sure it's the kind we expected
      if (!contentType.regionMatches(true, 0, MULTIPART, 0, MULTIPART.length()))
      {
         CacheClient.log("GET response expected '" + MULTIPART
                         + "' Content-Type but received: " + contentType);
         markAllFailed(3);
         return;
      }

      // Determine the boundary string in double quotes
      int boundaryStart = contentType.toLowerCase().indexOf(BOUNDARY);
      if (boundaryStart == -1) {
         CacheClient.log("GET response Content-Type missing '"
                         + BOUNDARY + "': " + contentType);
         markAllFailed(3);
         return;
      }
      // For 'multipart/mixed; boundary="abc"', 'boundary' starts at 17, so the value starts at
      // 17+8+2 = 27 and ends at the next quote, giving "abc". This needs the quoted form with no
      // spaces around '='.
      boundaryStart += BOUNDARY.length() + 2;  // include '="' chars
      int boundaryEnd = contentType.indexOf('"', boundaryStart);
      String boundary = contentType.substring(boundaryStart, boundaryEnd);

      // Parse the body parts, receiving each MD5 into its proper destination
      boolean bDone = false;
      // Each pass consumes one part. The loop ends at the closing delimiter, on any failure
      // (markAllFailed sets m_bEOF), or on cancellation.
      while (!m_bEOF && !bDone)
      {
         bDone = processPart(boundary);

         // If the request was cancelled, say all requests failed and return
         if (m_requestStopper!=null && m_requestStopper.isRequestCancelled())
         {
            // Requests already settled by earlier parts keep their status; only those still at
            // status 0 are failed.
            markAllFailed(3);
            bDone = true;
         }
      }
   }

   /**
    * Mark all pending requests for all MD5s in m_publicMD5List as
    * FAILED with the specified error code.  This is used when HTTP
    * or multipart parse errors occur during retrieval of a list of
    * MD5 files, but no particular MD5 could be specifically said to fail.
    *
    * Also used in case user tells us to stop.
    */
   private void markAllFailed(int failReason)
   {
      // Mark all requests as failed because we couldn't manage
      // to get the requested file.
      int numMD5s = (m_publicMD5List.length()/34);
      // Walks the list in fixed 34-byte steps and takes the first 32 characters of each step,
      // which skips the CRLF. For a 102-character list, 102/34 gives three MD5s, and a trailing
      // partial entry is dropped by the integer division.
      for (int md5Num=0; md5Num<numMD5s; md5Num++)
      {
         String publicMD5 = m_publicMD5List.substring(md5Num*34,
                                                      md5Num*34+32);
         // A null vector means no request wants this MD5, so it is skipped.
         Vector publicMD5Vector = m_requestList.getPublicMD5Vector(publicMD5);

         if (publicMD5Vector != null)
         {
            for (int inx=0; inx<publicMD5Vector.size(); inx++)
            {
               CacheRequest request = (CacheRequest)publicMD5Vector.elementAt(inx);

               // Only requests at status 0 change, so results already set by storeMD5FromResponse
               // stay. Failed requests get status 2 with the given reason.
               if (request.getStatus() == 0)
                  m_requestList.setRequestStatus(request, 2,
                                                 failReason);
            }
         }
      }

      // Set the "EOF" indicator, just to make sure subsequent attempts
      // to read from the multipart response do nothing.
      m_bEOF = true;
   }

   /**
    * Mark all pending requests for the specified publicMD5 as failed
    * for the specified reason.  This is used when the Cache Agent
    * returns an empty part for the MD5.
    */
   private void markMD5Failed(String publicMD5, int failReason)
   {
      // Unlike markAllFailed, this leaves m_bEOF alone, so the part loop goes on to the next part.
      Vector publicMD5Vector = m_requestList.getPublicMD5Vector(publicMD5);

      if (publicMD5Vector == null)
         return;

      for (int inx=0; inx<publicMD5Vector.size(); inx++)
      {
         CacheRequest request = (CacheRequest)publicMD5Vector.elementAt(inx);

         if (request.getStatus() == 0)
            m_requestList.setRequestStatus(request, 2,
                                           failReason);
      }
   }

   /**
    * Mark a request as failed with the specified reason.
    *
    * @param request the CacheRequest to mark as failed.
    * @param failReason the reason for the failure.
    */
   private void markRequestFailed(CacheRequest request, int failReason)
   {
      // Sets status 2 whatever the current status is, unlike the bulk helpers, which only change
      // requests at status 0.
      m_requestList.setRequestStatus(request, 2,failReason);
   }

   /**
    * Mark a request as succeeded.
    *
    * @param request the CacheRequest to mark as succeeded.
    * @param nTotalBytes the number of bytes received for this
    *        MD5 file (not used).
    */
   private void markRequestSuccess(CacheRequest request, long nTotalBytes)
   {
      // Status 1 with reason 0.
      m_requestList.setRequestStatus(request, 1,0);
   }

   /**
    * Open a socket connection to the HTTP server.
    * Returns true if the connection was opened, false otherwise.
    */
   private boolean openConnection()
   {
      // Cleared first so that a failed Socket constructor leaves no earlier socket behind for
      // closeConnection.
      m_httpSocket = null;

      try {
         m_httpSocket = new Socket(m_caAddress, m_port);
         m_httpIn = new BufferedInputStream(m_httpSocket.getInputStream());
         m_httpOut = new BufferedOutputStream(m_httpSocket.getOutputStream());
         // The writer uses the platform default charset to turn the request text and body into
         // bytes.
         m_outWriter = new OutputStreamWriter(m_httpOut);
         // A new connection starts with a clear flag; this is the only place m_bEOF is reset.
         m_bEOF = false;
         return true;
      } catch (IOException ex) {
      }

      // If the Socket constructor threw, there is nothing to close; if a later stream call threw,
      // the open socket is closed here.
      closeConnection();
      return false;
   }

   /**
    * Ping the Cache Agent to see if we can communicate with it.
    * Returned is the list of environment-like fields in the
    * response body, or null on failure.
    */
   Hashtable pingCacheAgent()
   {
      // No extra headers and an empty body, so the request carries Content-Length: 0.
      Hashtable respEnv = new Hashtable();
      int respCode = sendRequest("/PING", "", "", respEnv);

      // Return error if appropriate
      if (respCode != 200) {
         // Marks the connection dead so the next sendRequest reconnects.
         m_bEOF = true;
         return null;
      }

      // Get the message Content-Length
      m_contentLength = 0;
      // Here the value bounds the body read: readBodyFields stops when it reaches zero, so a
      // missing or bad Content-Length gives an empty field set.
      String value = (String)respEnv.get(CONTENT_LENGTH);
      if (value != null) {
         try {
            m_contentLength = Long.parseLong(value);
         }
         catch (NumberFormatException ex) {
            // Do nothing
         }
      }

      // Read all body fields
      Hashtable bodyFields = new Hashtable();
      // readBodyFields returns true when the stream ended before the counted bytes were read.
      if (readBodyFields(bodyFields)) {
         m_bEOF = true;
         return null;
      }
      else
      {
         return bodyFields;
      }
   }

   /**
    * Read one HTTP body part and process it.
    * The request must properly parse.
    *
    * Returned:
    * <UL>
    *    <LI>false if all okay, true to stop reading multipart
    *        body parts (EOF or problem).
    * </UL>
    */
   private boolean processPart(String boundary)
   {
      // Read the first line of the part, assumed to be its delimiter line
      String line = readLine();
      // End of stream where a delimiter line was expected ends the part loop.
      if (m_bEOF)
         return true;

      // First line is not a delimiter line
      if (!line.startsWith("--") || line.length() < boundary.length()+2
          || (!line.substring(2, boundary.length()+2).equals(boundary))
          || (!line.substring(line.length()-2).equals("\r\n")))
      {
         CacheClient.log("Multipart 'part' didn't begin with a delimiter line: " + line);
         markAllFailed(3);
         return true;
      }

      // Is it the "end" delimiter?
      if (line.substring(boundary.length()+2, boundary.length()+4).equals("--"))
         return true;

      // Read this part's HTTP envelope fields
      Hashtable envFields = new Hashtable();
      // True means the stream ended before the blank line that closes the part header.
      if (readEnvelopeFields(envFields))
      {
         markAllFailed(3);
         return true;
      }

      // Get Content-Length header
      String fieldValue = (String)envFields.get(CONTENT_LENGTH);
      if (fieldValue == null)
      {
         CacheClient.log("Multipart 'part' didn't have a Content-Length");
         markAllFailed(3);
         return true;
      }
      // Reloaded for every part. A non-numeric value leaves 0, which is then handled like an empty
      // part below.
      m_contentLength = 0;
      try {
         m_contentLength = Long.parseLong(fieldValue);
      }
      catch (NumberFormatException ex) { }

      // Get MD5 header
      // The MD5 is in public format, hex.
      String publicMD5 = (String)envFields.get(CONTENT_MD5);
      if (publicMD5 == null)
      {
         CacheClient.log("Multipart 'part' didn't have a Content-MD5");
         markAllFailed(3);
         return true;
      }
      // Only the length is checked here. The value must also match a requested MD5, or
      // storeMD5FromResponse fails the whole fetch.
      if (publicMD5.length() != 32)
      {
         CacheClient.log("Content-MD5 header has bad MD5 value");
         markAllFailed(3);
         return true;
      }

      // Get Compression header
      int compression = 0;
      fieldValue = (String)envFields.get(COMPRESSION);
      if (fieldValue != null)
      {
         try {
            compression = Integer.parseInt(fieldValue);
         }
         catch (NumberFormatException ex) { }
      }

      // A zero Content-Length means the Cache Agent couldn't supply
      // this MD5 file, so all pending requests for it fail.
      // Otherwise read the part's body and store it.
      if (m_contentLength == 0)
      {
         markMD5Failed(publicMD5, 1);
      }
      else
      {
         storeMD5FromResponse(m_contentLength, publicMD5, compression);
         // storeMD5FromResponse ends in markAllFailed on an unexpected MD5 or a read or decode
         // failure, and that call sets m_bEOF.
         if (m_bEOF)
            return true;
      }

      // The part's body must be followed by a CRLF alone on its own line.
      line = readLine();
      if (m_bEOF || !line.equals("\r\n"))
      {
         CacheClient.log("Body part wasn't followed by CRLF: " + line);
         markAllFailed(3);
         return true;
      }

      // More parts may follow.
      return false;
   }

   /**
    * Read in a set of HTTP environment-like fields, as would
    * occur in an HTTP envelope.  The syntax for this set is the
    * same for both the HTTP enveloped all by itself, and the
    * envelope at the head of a multipart part.
    *
    * Returned:
    * <UL>
    *    <LI>false if all okay, true if there's
    *        been a problem reading the fields (stop reading
    *        multipart body parts).
    * </UL>
    */
   private boolean readEnvelopeFields(Hashtable fieldMap)
   {
      // Start with a fresh field set
      fieldMap.clear();

      // Read the fields
      String line = readLine();
      // The blank line that closes the header reads as "\r\n" because readLine keeps the line
      // ending; trim later removes the CR and LF from names and values.
      while (!m_bEOF && !line.equals("\r\n"))
      {
         int inx = line.indexOf(':',0);
         String fieldName; String fieldValue;
         // A line with no colon is stored as a name with an empty value.
         if (inx == -1) {
            fieldName = line.toLowerCase().trim();
            fieldValue = "";
         }
         else {
            fieldName = line.substring(0, inx).toLowerCase().trim();
            fieldValue = line.substring(inx + 1).trim();
         }

         // Consume all continuation lines.  See if there's
         // any such line.
         while (!m_bEOF && (line = readLine()).length() > 0
                && (line.charAt(0) == ' ' || line.charAt(0) == '\t'))
            fieldValue += line.trim();

         // Internally, we always put the field name in lower case
         // to ease lookups.
         fieldMap.put(fieldName, fieldValue);
      }

      // True when the stream ended before the blank line, even if some fields were stored.
      return m_bEOF;
   }

   /**
    * Read an HTTP body's worth of field lines until the content
    * length is exhausted.
    *
    * Returned:
    * <UL>
    *    <LI>False if all okay, true if there's
    *        been a problem reading (no more lines).
    * </UL>
    */
   private boolean readBodyFields(Hashtable fieldMap)
   {
      // Start with a fresh field set
      fieldMap.clear();

      // Read the fields until the body content is exhausted
      while (!m_bEOF && m_contentLength > 0) {
         // Lines come from readLineMax, so a last line without LF still counts, and the loop stops
         // once the length runs out. For example, Content-Length 10 with 'a: 1\r\nb: 2' gives a
         // 6-byte line and then the remaining 4 bytes.
         String line = readLineMax();
         int inx = line.indexOf(':',0);
         String fieldName; String fieldValue;
         if (inx == -1) {
            fieldName = line.toLowerCase().trim();
            fieldValue = "";
         }
         else {
            fieldName = line.substring(0, inx).toLowerCase().trim();
            fieldValue = line.substring(inx + 1).trim();
         }

         // Internally, we always put the field name in lower case
         // to ease lookups.
         fieldMap.put(fieldName, fieldValue);
      }

      // True if the stream ended before the counted bytes were read.
      return m_bEOF;
   }

   /**
    * Read one full text line from the socket and return it.
    * Sets the m_bEOF indicator if a read failure occurs
    * (either an I/O error or lack of error but EOF).
    * The "contentLength" type counter is not decremented.
    *
    * Returned: the read line, which ends in LF unless EOF
    *           occurred (m_bEOF will then be set to true).
    */
   private String readLine()
   {
      // Reads one byte at a time so that nothing past the LF is consumed, which leaves the next
      // part or body in the stream. Each byte becomes one char of the same value, with no charset
      // decoding.
      StringBuffer buffer = new StringBuffer();
      int aChar = 0;

      do
      {
         try {
            aChar = m_httpIn.read();
            if (aChar == -1)
               m_bEOF = true;
         } catch (IOException ex) {
            m_bEOF = true;
         }

         // The -1 end marker is never appended; at end of stream, whatever was read so far is
         // returned.
         if (!m_bEOF)
            buffer.append((char)aChar);
      } while (!m_bEOF && aChar != '\n');

      return buffer.toString();
   }

   /**
    * Read one full text line from the socket and return it.  The line is
    * bounded by the m_contentLength counter, so that a read from a header
    * doesn't take any bytes from the body.  The Content-Length type
    * counter is decremented for each read byte.
    *
    * At most "contentLength" bytes are read.  If the last line
    * in an HTTP body doesn't terminate in LF, the last line will
    * be returned from this method.
    *
    * Returned: the read line, which ends in LF unless the
    *           content length ran out or EOF occurred (m_bEOF
    *           will then be set to true).
    */
   private String readLineMax()
   {
      StringBuffer buffer = new StringBuffer();
      int aChar = 0;

      // Stops at whichever comes first: an LF, the counter reaching zero, or end of stream. A zero
      // counter on entry returns "" without reading anything.
      while (!m_bEOF && m_contentLength > 0 && aChar != '\n')
      {
         try {
            aChar = m_httpIn.read();
            if (aChar == -1)
               m_bEOF = true;
         } catch (IOException ex) {
            m_bEOF = true;
         }

         if (!m_bEOF) {
            buffer.append((char)aChar);
            // Only bytes actually read count down, so the counter always equals the unread body
            // length.
            m_contentLength--;
         }
      }

      return buffer.toString();
   }

   /**
    * Read the response status line from an HTTP request and
    * return the status code.
    *
    * Return: the status code, or -1 if I/O error (EOF or garbage).
    *         Sets m_bEOF appropriately if EOF occurs.
    */
   private int readResponseLine()
   {
      String line = readLine();

      if (m_bEOF)
         return -1;
      else if (!line.startsWith(HTTP11_VERSION))
      {
         CacheClient.log("Unrecognizable response status line: " + line);
         m_bEOF = true;
         return -1;
      }
      else
      {
         // For 'HTTP/1.1 200 OK\r\n', this takes characters 9 to 11, which is '200'.
         String responseCode = line.substring(HTTP11_VERSION.length()+1,
                                              HTTP11_VERSION.length()+4);
         int statusCode = -1;

         try {
            // A non-numeric code returns -1 without setting m_bEOF; sendRequest then skips the
            // header read and fails.
            statusCode = Integer.parseInt(responseCode);
         }
         catch (NumberFormatException ex) { }

         return statusCode;
      }
   }

   /**
    * Send an HTTP request to the Cache Agent, wait for (and parse)
    * its response.
    *
    * Input:
    * <UL>
    *    <LI><B>reqURI</B> -- an HTTP URI such as <CODE>/MD5LIST</CODE>.
    *        It is assumed that the URI is well-formed.</LI>
    *    <LI><B>reqHeaders</B> -- Dynamically-formatted list of envelope
    *        fields for the request; if empty, use "".  Each field
    *        is of the form "Blah: blahblah\r\n".</LI>
    *    <LI><B>reqBody</B> -- the request body, or "" if empty (warning:
    *        this is not null).</LI>
    *    <LI><B>respHeaders</B> is cleared and filled with all of
    *        the response header fields.</LI>
    * </UL>
    *
    * Output:
    * <UL>
    *    <LI><B>Return value</B> is the following:
    *        <UL>
    *           <LI>-1 if an I/O error occurred sending the request
    *               or reading the response envelope.</LI>
    *           <LI>Otherwise the HTTP response code.</LI>
    *        </UL>
    *    </LI>
    *
    *    <LI><B>respHeaders</B> -- these are the raw response envelope
    *        fields upon return.  The response body is not read
    *        or preparsed in any way.</LI>
    * </UL>
    */
   int sendRequest(String reqURI, String reqHeaders, String reqBody,
                   Hashtable respHeaders)
   {
      // Auto-detect CacheAgent shutdown/restart and reopen
      // as needed.
      if (m_httpSocket != null && m_bEOF)
         closeConnection();

      // Open a connection, if there isn't one.
      boolean bJustOpened = false;
      // bJustOpened records whether the retry below can help; a failure on a fresh connection is
      // not retried.
      if (m_httpSocket == null) {
         if (!openConnection())
            return -1;
         bJustOpened = true;
      }

      // Assemble the request so we can write it all at once.
      StringBuffer request = new StringBuffer();
      // The whole header is built first so that it goes out in one write and flush.
      request.append("GET " + reqURI + " " + HTTP11_VERSION + "\r\n");
      request.append("Host: " + m_caAddress + ":" + m_port + "\r\n");
      request.append("Connection: Keep-Alive\r\n");
      request.append("Content-Length: " + reqBody.length() + "\r\n");

      // Each field in reqHeaders must end in CRLF; the CRLF added next is the blank line that ends
      // the header block.
      request.append(reqHeaders);   // client-supplied
      request.append("\r\n");

      // Send the request header
      try {
         m_outWriter.write(request.toString());

         if (reqBody.length() > 0)
            m_outWriter.write(reqBody);

         m_outWriter.flush();
      }
      catch (IOException ex) {
         // A write failure is treated like a dead connection and leads to the retry below.
         m_bEOF = true;
      }

      // Parse the response code
      int respCode = -1;
      if (!m_bEOF)
         respCode = readResponseLine();

      // If the request failed on a reused connection, the server
      // may have been restarted; reopen the connection and retry once.
      if (m_bEOF && !bJustOpened)
      {
         // The other side may have closed a reused keep-alive socket, so the same request text is
         // sent once more on a fresh socket. If that also fails, -1 is returned with no further
         // retry.
         closeConnection();
         if (!openConnection())
            return -1;

         try {
            m_outWriter.write(request.toString());

            if (reqBody.length() > 0)
               m_outWriter.write(reqBody);

            m_outWriter.flush();
         }
         catch (IOException ex) {
            CacheClient.log("Socket write failed: " + ex);
            m_bEOF = true;
            return -1;
         }

         respCode = readResponseLine();
      }

      // Parse the response fields
      if (respCode != -1 && !readEnvelopeFields(respHeaders))
         return respCode;

      // Reached on a -1 status or a header cut off by end of stream. Marking EOF makes the next
      // sendRequest close and reopen, since the stream position is unknown; a complete header with
      // any status was already returned above.
      m_bEOF = true;
      return -1;
   }

   /**
    * Store the MD5 file fetched from the Cache Agent response
    * through each request interested in the public MD5.  If a
    * receiver can't be started or fails to write, its request is
    * marked as failed.  If there's a failure while receiving data,
    * all pending requests are marked as failed.  If the data was
    * received properly, the remaining requests are marked as
    * SUCCEEDED.
    *
    * @param contentLength the number of bytes in the raw
    *        (encrypted) part body.
    * @param publicMD5 the public MD5 supplied in a multipart
    *        Content-MD5 part header
    * @param compression 0 for none, >0 for Gzip compression (from
    *        Compression part header)
    */
   private void storeMD5FromResponse(long contentLength, String publicMD5,
                                    int compression)
   {
      // Get the set of requests interested in this MD5 file.
      // Each request must be signalled as failed or succeeded
      // once we're done here.

      Vector publicMD5Vector = m_requestList.getPublicMD5Vector(publicMD5);

      // An MD5 that no request asked for can't be delivered and its body would stay in the stream,
      // so the whole fetch is failed.
      if (publicMD5Vector == null) {
         CacheClient.log("Unexpected MD5 received: " + publicMD5);
         markAllFailed(3);
         return;
      }

      // Start each request for this MD5.  If a request can't
      // be started, it is marked as failed.
      int reqsForMD5 = publicMD5Vector.size();
      // Indexes match publicMD5Vector. A null entry marks a request that failed to start or failed
      // mid-stream, and it gets no more data.
      CacheClientReceiver[] clientReceivers = new CacheClientReceiver[reqsForMD5];
      CacheRequest request = null;

      for (int inx=0; inx<reqsForMD5; inx++)
      {
         // Signal to callback that we're starting to receive data.
         request = (CacheRequest)publicMD5Vector.elementAt(inx);

         clientReceivers[inx] = m_clientCallback.startRequest(request);
         if (clientReceivers[inx] == null)
            markRequestFailed(request, 3);
      }

      // Create a decrypting stream over the part body, keyed
      // with the request's raw MD5 data.
      EncryptedChunkStream decrypterStream =
         new EncryptedChunkStream(m_httpIn, request.getRawMD5().getData(),
                                  contentLength);

      // Get an uncompressing stream over the decrypted data, as
      // needed.
      InputStream md5Stream = decrypterStream;
      // Set on any read or decode failure. It skips all further writes, and after the loop it
      // aborts every live receiver and fails the whole fetch.
      boolean bAbortAll = false;

      // GZIPInputStream reads the Gzip header in its constructor, so a short or bad header fails
      // here, before any data is read.
      if (compression > 0)
      {
         try {
            md5Stream = new GZIPInputStream(decrypterStream);
         }
         catch (IOException ex)
         {
            CacheClient.log("Unexpected EOF receiving content for MD5: " + publicMD5);
            bAbortAll = true;
         }
      }

      // Read the data in 64K chunks.  As each chunk is read,
      // write it to every requesting context.  If one context
      // fails mid-stream, we stop writing to it.
      boolean bDone = false;
      // Each outer pass fills m_buffer up to 64K and then writes that chunk to every live
      // receiver.
      while (!bDone && !bAbortAll)
      {
         int bufInx = 0;
         int nBytesLeft = m_buffer.length;
         int nBytesRead = 0;

         // Read until we've got a full buffer of data or we've
         // run out.
         try {
            // read may return fewer bytes than asked, so it is called until the buffer is full or
            // the stream ends; a return of 0 or -1 both count as the end.
            while (!bDone && nBytesLeft > 0)
            {
               nBytesRead = md5Stream.read(m_buffer, bufInx, nBytesLeft);

               if (nBytesRead > 0)
               {
                  nBytesLeft -= nBytesRead;
                  bufInx += nBytesRead;
               }
               else
               {
                  bDone = true;

                  // The stream has ended; if part body data is still
                  // left unread, the decompressor stopped early.
                  if (decrypterStream.available() > 0)
                  {
                     CacheClient.log("Compresser malfunction; aborting requests");
                     bAbortAll = true;
                  }
               }
            }
         } catch (IOException ex) {
            bAbortAll = true;
         }

         // Read off a page?  If so, dump this chunk to each context
         // interested in this MD5 file.
         if (!bAbortAll && bufInx > 0)
         {
            // The last, shorter chunk is still written when the stream ended with data in the
            // buffer.
            for (int inx=0; inx<reqsForMD5; inx++)
            {
               // If this context has failed, just ignore it from now on.
               if (clientReceivers[inx] != null
                   && !clientReceivers[inx].write(m_buffer, bufInx))
               {
                  // Signal to callback that we're done with this request.
                  // abort() is used on a failure.
                  clientReceivers[inx].abort();
                  // Cleared so that later chunks skip this receiver, and the finishing loop
                  // neither finishes it nor marks it a success.
                  clientReceivers[inx] = null;

                  request = (CacheRequest)publicMD5Vector.elementAt(inx);
                  markRequestFailed(request, 3);
               }
            }
         }
      }

      // Close the data stream.
      try { md5Stream.close(); } catch (IOException ex) { }

      // If the entire operation failed (unexpected EOF), abort each receiver.
      // If not, finish each one off.
      if (bAbortAll)
      {
         CacheClient.log("Unexpected EOF receiving content for MD5: " + publicMD5);
         // Receivers already aborted mid-stream are null and are skipped.
         for (int inx=0; inx<reqsForMD5; inx++)
         {
            if (clientReceivers[inx] != null)
            {
               clientReceivers[inx].abort();
               clientReceivers[inx] = null;
            }
         }

         // Requests that failed to start or failed mid-stream already have status 2 and keep it;
         // the rest of this MD5 and every other listed MD5 are failed. This also sets m_bEOF,
         // which ends the part loop.
         markAllFailed(3);
         return;
      }

      // Finish every receiver that got this data and mark its
      // request as succeeded.

      m_filesFetched++;
      // Adds the raw part length, not the decompressed size.
      m_bytesFetched += contentLength;

      // Only receivers still live are finished; the others were failed above.
      for (int inx=0; inx<reqsForMD5; inx++)
      {
         if (clientReceivers[inx] != null)
         {
            // Signal to callback that we're done with this request.
            clientReceivers[inx].finish();

            request = (CacheRequest)publicMD5Vector.elementAt(inx);
            markRequestSuccess(request, contentLength);
         }
      }
   }
}
