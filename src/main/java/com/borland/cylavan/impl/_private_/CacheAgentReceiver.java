/*
 * Receives the bytes of one checkout request from the cache agent in one of two modes chosen at
 * construction. Without file content, startFile creates an in-memory buffer, write appends to it,
 * and finish parses the buffer as property records, checks them against the item's class, object
 * ID, revision and modified time, stores them on the item's cached data and tells the server
 * whether the item was received or missed. With file content, startFile opens either the request's
 * own stream or a temp file beside the target, wrapped in MD5, EOL, keyword and content filters.
 * write pushes bytes through that chain, and finish renames or copies the temp file into place and
 * updates status. The calls run startFile, then write any number of times, then finish, and
 * abortTransfer closes the stream and deletes the temp file when a step fails.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckoutProgress;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.MD5Stream;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;

/**
 * The CacheAgentReceiver class is used by the CacheAgent Client to receive
 * incoming byte streams from the Cache Agent Server. 
 *
 */

class CacheAgentReceiver
{
  public CacheAgentCheckoutRequestList  m_requestList = null;
  public CacheAgentCheckoutRequest      m_request = null;
  
  /**
   * Lives in the resolved file's folder; set back to null once its content has been moved to the
   * target or it has been deleted by abortTransfer.
   */
  public File         m_tempFile    = null;
  /**
   * Outermost stream of the filter chain; every write goes here first and travels inward toward
   * the file.
   */
  public OutputStream m_outStrm     = null;
  /**
   * Sits directly above the file stream when conversion is on, so its digest covers the converted
   * bytes that reach disk.
   */
  public MD5Stream    m_md5Strm     = null;
  /**
   * True only when startFile installed EOL or keyword conversion; finish then takes the digest
   * from m_md5Strm instead of the raw checkout digest.
   */
  public boolean      m_bConverting = false;
  
  private CheckoutProgress.Statistics  m_statistics;
  /**
   * Selects the mode: false buffers property records in memory, true writes file content.
   */
  private boolean     m_fetchFileContent;
  /**
   * Created by startFile in property mode only; write and finish in that mode rely on it existing.
   */
  private ByteArrayOutputStream m_baos = null;
  /**
   * Construction time; finish subtracts it from the current time to report elapsed milliseconds to
   * the server.
   */
  private long         m_startedAt = new Date().getTime();
  /**
   * Starts with every cached property key; populateProperties removes each property it fills, so
   * what remains is reported as missed.
   */
  private Hashtable    m_missedProperties = new Hashtable();

  //
  // CacheAgentReceiver()
  //
  CacheAgentReceiver(CacheAgentCheckoutRequestList cacl, CacheAgentCheckoutRequest car, boolean fetchFileContent)
  {
    m_requestList = cacl;
    m_request = car;
    
    // Statistics are per thread and only exist when a checkout manager is attached; otherwise null
    // is handed to the statistics helpers.
    m_statistics = (m_requestList.m_COManager != null) ?
      m_requestList.m_COManager.getProgress().getStatisticsByThread(m_request.getThreadID()) : null;
      
    m_fetchFileContent = fetchFileContent;
    
    // Seeds the missed set with all cached properties of the request list before any data arrives.
    Enumeration e = m_requestList.m_CACachedProperties.keys();
    while (e.hasMoreElements()) {
      m_missedProperties.put(e.nextElement(), CacheAgentCheckoutRequestList.isTrue);
    }
  }


  //
  // write()
  //
  boolean write(byte[] data, int size)
  {
    // Property mode only buffers; no statistics are counted for these bytes.
    if (!m_fetchFileContent) {
      m_baos.write(data, 0, size);
      return true;
    }
  
    String caller = "FileCacheReceiver";
    String method = "write";
    
    validate(caller, method);

    try
    {
      m_outStrm.write(data, 0, size);
      
      // Counts bytes as received, before keyword or EOL conversion changes their length.
      _PrivateMethods_.incrementTotalBytesCheckedOut(m_statistics, size);

      return true;
    }
    catch (IOException e)
    {
      CacheAgentClient.log("CacheAgentReceiver.write(): " + e);
      // Closes the chain and deletes the temp file so a failed write leaves no partial file; false
      // tells the caller to stop sending.
      abortTransfer();
      
      return false;
    }
  }


  //
  // finish()
  //
  Exception finish()
  {
    if (!m_fetchFileContent) {
      // Returns false when nothing was buffered or any identity check fails; the item is then
      // reported as missed.
      boolean calledBack = populateProperties();

      long checkinTime = (new Date().getTime()) - m_startedAt;
      long startProcessing = (new Date()).getTime();

      if (calledBack) {
        // Holds the cached properties the records did not supply; for example, with three cached
        // properties of which two were filled, the array has one entry.
        Property[] props = new Property[m_missedProperties.keySet().size()];
        int idx = 0;
        Iterator itr = m_missedProperties.keySet().iterator();
        while (itr.hasNext()) {
          props[idx++] = (Property) itr.next();
        }
        m_request.m_item.getServer().onItemReceived(true, m_request.m_item, m_baos.size(), (int) checkinTime, props);
      }
      else {
        m_request.m_item.getServer().onItemMissed(true, m_request.m_item);
      }
      // Cleared on both the received and the missed path.
      m_request.m_isCacheMiss = false;

      long processingTime = (new Date()).getTime() - startProcessing;
      // Adds the buffered byte count and the time spent in this method, not the transfer time, to
      // the list totals.
      m_requestList.incrementTotals(m_baos.size(), processingTime);

      return null;
    }
    else {
      String caller = "FileCacheReceiver";
      String method = "finish";
      
      validate(caller, method);
      
      // Final destination; also read after the transfer for its length and timestamp.
      File resolvedFile = m_request.getResolvedFile();

      try
      {
        // Rename the temp file to the new file
        if (m_request.UseCheckoutToStream())
          return null;

        //
        // close the output stream in preparation for transferContent() below
        //
        m_outStrm.close();
        // Nulled so the abortTransfer inside transferContent does not close the stream a second
        // time.
        m_outStrm = null;
    //      a) Close output stream
    //      b) --if using temp file, transferContent and delete temp file
        if (!transferContent())
        {
          // transferContent has already aborted and logged; this builds the message returned to
          // the caller with the target's canonical path.
          String temp = Res.formatKey(Res.FAILED_TO_TRANSFER_CONTENT_FMT, new Object[] { resolvedFile.getCanonicalPath() });
          CacheAgentClient.log("CacheAgentReceiver.finish(): " + temp);
          abortTransfer();
          return (new IOException(temp));
        }
        
        //
        // assume no errors occurred.  update progress statistics
        //
        if (m_requestList.m_COManager != null)
          _PrivateMethods_.incrementProgress(m_requestList.m_COManager.getProgress(), m_request, 8);
      }
      catch (IOException e)
      {
        // Also catches a getCanonicalPath failure while building the transfer error message.
        CacheAgentClient.log("CacheAgentReceiver.finish(): Error renaming temp file: " + e);
        abortTransfer();
        return e;
      }

      // Update status info -- leave out if alternate
      if (getUpdateStatus() && !m_request.isAlternatePath())
      {
        MD5 md5 = new MD5();
        if (m_bConverting)
        {
          md5.setData(m_md5Strm.getMD5());                // EOL or keyword conversion -- use MD5 of the converted output
          // Conversion changes the length, so the byte count is taken from the file on disk rather
          // than from the received bytes.
          m_request.setBytesWritten(resolvedFile.length());
        }
        else
          md5.setData(m_request.getRawMD5().getData());   // No conversion -- use MD5 digest from checkout

        // Records the on-disk length, the file's modification time and the chosen digest for the
        // checked-out revision.
        m_request.getCheckoutRevision().updateStatus(resolvedFile.length(), new DateTime(resolvedFile.lastModified()), md5);
      }
      
      long checkinTime = (new Date().getTime()) - m_startedAt;
      // File mode passes the resolved file's length and no property array.
      m_request.m_item.getServer().onItemReceived(false, m_request.m_item, resolvedFile.length(), (int) checkinTime, null);

      return null;
    }
  }

  private void validate(String caller, String method)
  {
    // Both checks log and abort, but neither stops the caller from going on.
    if (!m_request.UseCheckoutToStream() && m_tempFile == null)
    {
      abortTransfer();
      CacheAgentClient.log(caller + "." + method + "()" + ", m_tempFile == null");
    }
    if (m_outStrm == null)
    {
      abortTransfer();
      CacheAgentClient.log(caller + "." + method + "()" + ", m_outStrm == null");
    }
  }


  Exception startFile() {
    if (!m_fetchFileContent) {
      // A fresh buffer per item, so finish sees only this item's records.
      m_baos = new ByteArrayOutputStream();
      return null;
    }
    
    try {
      _PrivateMethods_.setCurrentFile(m_statistics, m_request.getCheckoutRevision());

      if (m_request.UseCheckoutToStream()) {
        // Caller-supplied stream: no temp file and no EOL or keyword filters, only the optional
        // content filter below.
        m_outStrm = m_request.getCheckoutToStream();
      } else {
        if (m_request.getOptions().isFileSkipped()) {
          // Returns with m_outStrm still null, so no stream is opened for a skipped file.
          return null;
        }

        if (!createTempFile() )
          return new IOException(Res.getString(Res.FAILED_TO_CREATE_TEMPFILE));
        com.borland.cylavan.impl.File file = m_request.getCheckoutRevision(); // CylaVan File object
        if (file == null) {
          return new IOException(Res.getString(Res.SPECIFIED_VERSION_CANNOT_BE_FOUND));
        }
        // Opening the output stream is what creates the temp file on disk; createTempFile only
        // picks its name.
        m_outStrm = new BufferedOutputStream(new FileOutputStream(m_tempFile));
        
        // Filters if:
        //  a) keyword expansion is enabled AND the file uses keywords
        //  b) EOL conversion is enabled
        boolean convertKeywords = m_request.getOptions().getKeywordExpansionEnabled() && file.getUsesKeywords();
        boolean isBinary = file.isBinary();
        // Binary content never gets keyword or EOL conversion.
        if (isBinary)
          convertKeywords = false;
        String eolChars = getEOLChars();
        if (!isBinary) {
          // EOL conversion is on whenever the options give a non-null EOL string.
          boolean convertEOL = (eolChars != null);
          if (convertKeywords || convertEOL)
          { 
            m_bConverting = true;
            // The MD5 stream is installed before the other filters so it ends up innermost, just
            // above the file.
            m_outStrm = m_md5Strm = new MD5Stream(m_outStrm);  // be sure to use the MD5Stream as the outStrm also
          }
          if (convertEOL)
            m_outStrm = new EOLOutputStream(m_outStrm, eolChars);
          if (convertKeywords)
            m_outStrm = new KeywordExpanderStream(m_outStrm, file);
        }
      }

      // Wraps the whole chain, including a caller-supplied stream, so the filter sees bytes before
      // any conversion.
      if (m_request.getOptions().getContentFilter() != null)
        m_outStrm = m_request.getOptions().getContentFilter().getOutputStream(m_request.getCheckoutRevision(), m_outStrm);

      return null;
    }
    catch (IOException e)
    {
      CacheAgentClient.log("CacheAgentReceiver.startFile(): Error starting check-out: " + e);
      abortTransfer();
      // Any I/O failure while building the chain releases what was opened and returns the
      // exception instead of throwing it.
      return e;
    }
  }


  private String getEOLChars()
  {
    return m_request.getOptions().getEOLCharsString();
  }

  private boolean getUpdateStatus()
  {
    return m_request.getOptions().getUpdateStatus();
  }

  private boolean transferContent()
  {
    File resolvedFile = m_request.getResolvedFile();
    
    // On success the temp file has been renamed or copied, so its field is cleared and a later
    // abort will not touch it.
    boolean rslt = transferContent(m_tempFile, resolvedFile);
    if (rslt)
      m_tempFile = null;
    return rslt;
  }

  private boolean transferContent(File from, File to)
  {
    try
    {
      // Same-folder targets are renamed; otherwise the content is copied.
      if (renameOrCopyFile(from, to, false))
        return true;

      CacheAgentClient.log("CacheAgentReceiver.transferContent(): Failed to save to \"" + to.getCanonicalPath() + "\".");
      // Deletes the temp file after a failed save; the existing target may already have been
      // deleted by renameOrCopyFile.
      abortTransfer();
      return false;
    }
    catch (IOException e)
    {
      CacheAgentClient.log("CacheAgentReceiver.transferContent(): Error renaming temp file: " + e);
      abortTransfer();
      return false;
    }
  }

//--------------------------------------------------------
  private boolean createTempFile()
  {
    try
    {
      // The temp file goes in the target's folder so the usual path is a same-folder rename.
      String folder = m_request.getResolvedFile().getParent(); 
      File flder = new File(folder);
      // Makes up to ten mkdirs attempts; once the folder exists, the remaining iterations only
      // re-check that it exists.
      for (int i=0; i<10 && (flder.exists() || !flder.mkdirs()); ++i)
        ;

      if (!flder.exists())
      {
        // Reported on standard output as well as in the log.
        System.out.println("Folder does not exist: " + folder);
        CacheAgentClient.log("CacheAgentReceiver.createTempFile(): Could not create parent folders: " + folder);
        return false;
      }

      // Produces a name such as prefix plus counter plus ".tmp" in that folder.
      m_tempFile = createTempFile("~stmpxco", ".tmp", flder);
      if (m_tempFile == null)
      {
        CacheAgentClient.log("CacheAgentReceiver.createTempFile(): Could not create temp file.");
        return false;
      }

      return true;
    }
    catch(IOException e)
    {
      CacheAgentClient.log("CacheAgentReceiver.createTempFile(): " + e);
      return false;
    }
  }
//--------------------------------------------------------

  void abortTransfer()
  {
    // Close errors are ignored; the stream is dropped regardless.
    if (m_outStrm != null)
    {
      try
      {
        m_outStrm.close();
      }
      catch(IOException e) { }
      m_outStrm = null;
    }
    // Both fields end up null, so calling abortTransfer again does nothing.
    if (m_tempFile != null)
    {
      if (m_tempFile.exists())
        m_tempFile.delete();
      m_tempFile = null;
    }
  }

  /**
   * Shared by all receivers; -1 means not seeded yet.
   */
  private  static int                   m_nCounter      = -1;
  private  static final Object          m_counter_sync  = new Object();
  private File
    generateFile(String prefix, String suffix, File dir) throws IOException
  {
    int nCounter = 0;
    // The lock gives concurrent receivers distinct counter values.
    synchronized (m_counter_sync)
    {
      // the counter starts at a random value and then counts upwards
      if (m_nCounter == -1)
        m_nCounter = (new Random()).nextInt() & 0x0000FFFF;
      // Post-increment hands out the current value; a seed of 500 gives 500, then 501, and so on.
      nCounter = m_nCounter++;
    }
    // Only builds a path; no check is made that the name is unused and no file is created.
    return new File(dir, prefix + Integer.toString(nCounter) + suffix);
  }
  private  static final Object          tmpFileLock     = new Object();
  private File
    createTempFile(String prefix, String suffix, File directory) throws IOException
  {
    if (prefix == null)
      CacheAgentClient.log("FileClientReceiver.createTempFile(), prefix=null");
    
    if (directory == null)
      CacheAgentClient.log("FileClientReceiver.createTempFile(), directory=null");
    
    if (prefix.length() < 3)
      CacheAgentClient.log("FileClientReceiver.createTempFile(), prefix=\"" + prefix + "\".");
    
    if (suffix == null)
      suffix = ".tmp";

    File result;
    synchronized (tmpFileLock)
    {
      // generateFile always returns a new File object, so this loop body runs once.
      do {}
      while ((result = generateFile(prefix, suffix, directory)) == null);
      return result;
    }
  }


  //----------------------------------------------------------------------------------
  //
  //   Returns true if the file was moved or copied; false if an existing destination
  //   could not be deleted or the rename failed.
  //
  static boolean
    renameOrCopyFile(File source, File dest, boolean bForceCopy) throws IOException
  {
    // Same folder: replace the destination by renaming the source
    if (!bForceCopy && source.getParent().equals( dest.getParent()))
    {
      // The destination is removed first so the rename can take its place.
      if (dest.exists())
      {
        // A read-only destination is made writable so the delete can succeed.
        if ( !Platform.getFileWritable(dest) )
          Platform.setFileWritable(dest, true);
        if (!dest.delete())
        {
          CacheAgentClient.log("CacheAgentReceiver.renameOrCopyFile(): Could not delete file: " +
              dest.getCanonicalPath());
          return false;
        }
      }
      // Returns the rename result directly; false means the source is still in place.
      return source.renameTo(dest);
    }

    // The copy of the file to do is not within the same directory or else bForceCopy is true
    //   do an explicit, buffered file copy
    FileInputStream in = null;
    FileOutputStream out = null;
    boolean copied;
    try
    {
      in = new FileInputStream(source);
      // Copy path: creating the output stream truncates or creates the destination.
      out = new FileOutputStream(dest);
      // Copies in 2048-byte blocks; an exception here propagates after the input is closed.
      StreamUtils.bufferedTransfer(in, out, 2048);
      copied = true;
    } finally
    {
      try
      {
        if (in != null)
          in.close();
      }
      catch (IOException e)
      {
      }
    }
    try
    {
      if (out != null)
      {
        out.close();
        // The copy receives the source's modification time, as a rename would keep it.
        dest.setLastModified( source.lastModified() );
      }
    }
    catch (IOException e)
    {
    }
    return copied;
  }

  /**
   * Snapshot of the buffered records; parseProperty reads it by position.
   */
  private byte[] m_itemData = null;
  /**
   * Keys are record IDs as strings ("ClassID" or a decimal property ID); values are the parsed
   * objects.
   */
  private Hashtable m_propMap = new Hashtable();

  private boolean populateProperties() {
    if (m_baos.size() == 0) {
      return false;
    }

    //*** Parse all of the properties into a hashtable
    m_itemData = m_baos.toByteArray();

    int pos = 0;
    while (pos < m_itemData.length) {
      // Each call returns the start of the next record, so every record is visited once in order.
      pos = parseProperty(pos);
    }

    //*** Verify that the ClassID is correct
    Integer val = (Integer) m_propMap.get("ClassID");
    if (val == null) {
      CacheAgentClient.log("CSV file has no 'ClassID' line for item " + m_request.m_item.getID());
      return false;
    }
    int intendedClassID = m_request.m_item.getType().getClassID();
    if (val.intValue() != intendedClassID) {
      CacheAgentClient.log("Item " + m_request.m_item.getID() + " CSV file ClassID should be " + intendedClassID + " but is: " + val);
      return false;
    }
    int pidID = m_request.m_item.getType().propertyForName("ID").getID();
    // Property IDs are stored as decimal strings; an ID property with PID 5 is looked up under
    // "5".
    Integer propID = (Integer) m_propMap.get(Integer.toString(pidID));
    if (propID == null) {
      CacheAgentClient.log("CSV file has no 'ObjectID' element for item " + m_request.m_item.getID());
      return false;
    }
    int intendedObjectID = m_request.m_item.getObjectID();
    if (propID.intValue() != intendedObjectID) {
      CacheAgentClient.log("Item " + m_request.m_item.getID() + " CSV file ObjectID should be " + intendedObjectID + " but is: " + propID);
      return false;
    }

    int pidRev = m_request.m_item.getType().propertyForName("RevisionNumber").getID();
    // The revision number must also arrive as a long-type record to pass this cast.
    Integer actualRev = (Integer) m_propMap.get(Integer.toString(pidRev));
    if (actualRev == null) {
      CacheAgentClient.log("CSV file has no 'RevisionNumber' property for item " + m_request.m_item.getID());
      return false;
    }
    int intendedRev = m_request.m_item.getRevisionNumber();
    if (actualRev.intValue() != intendedRev) {
      CacheAgentClient.log("Item " + m_request.m_item.getID() + " CSV file RevisionNumber should be " + intendedRev + " but is: " + actualRev);
      return false;
    }

    int pidModTime = m_request.m_item.getType().propertyForName("ModifiedTime").getID();
    // Only a time-type record gives the DateTime this cast requires.
    DateTime actualModTime = (DateTime) m_propMap.get(Integer.toString(pidModTime));
    if (actualModTime == null) {
      CacheAgentClient.log("CSV file has no 'ModifiedTime' property for item " + m_request.m_item.getID());
      return false;
    }
    DateTime intendedModTime = m_request.m_item.getModifiedTime();
    // Any mismatch rejects the whole buffer, so a stale cached copy is treated as a miss.
    if (!actualModTime.equals(intendedModTime)) {
      CacheAgentClient.log("Item " + m_request.m_item.getID() + " CSV file ModifiedTime should be " + intendedModTime.toISO8601String() + " but is: " + actualModTime.toISO8601String());
      return false;
    }

    // Parsed values are written into the item's cached object, indexed by PID.
    Item_Data d = (Item_Data) m_request.m_item.getCachedObject();

    //*** Store the cached properties on the item, skipping the ClassID
    Enumeration e = m_propMap.keys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      if (key.equals("ClassID")) {
        // ClassID identifies the record set and is not a property, so it is not stored.
        continue;
      }
      try {
        // A non-numeric key throws NumberFormatException, caught below, so one bad key does not
        // stop the rest.
        int pid = (new Integer(key)).intValue();
        Property prop = m_request.m_item.getType().propertyForPID(pid);
        // Only properties the cache agent caches are stored, and only those leave the missed set.
        if (PopulateItems.isCACachedProperty(prop)) {
          Object newValue = prop.toValue(m_propMap.get(key));
          d.put(d.indexForPid(pid), newValue);
          m_missedProperties.remove(prop);      // mark as filled
        }
      }
      catch (RuntimeException ex) {
        CacheAgentClient.log(ex.getMessage());
      }
    }

    return true;
  }

  // Type codes of the property records in the cached object data.
  private static final int eLong        = 1;
  private static final int eDouble      = 2;
  private static final int eTime        = 3;
  private static final int eText        = 4;
  private static final int eBlob        = 5;
  private static final int eIDArray     = 6;
  private static final int eInt64       = 8;
  private static final int eStruct      = 9;

  // Parses the property record starting at pos into m_propMap and returns the
  // position of the next record.
  private int parseProperty(int pos) {
    // A record is the ID digits, separator characters, the type code digits, an optional comma,
    // the value, then a newline.
    int idAt = pos;
    Object value = null;

    // the first record starts with the 7-character ClassID key
    if (pos == 0) {
      // The first record's ID is taken as the first seven bytes, the length of "ClassID".
      pos = 7;
    } else {
      while (pos < m_itemData.length && Character.isDigit((char) m_itemData[pos])) {
        pos++;
      }
    }

    String id = new String(m_itemData, idAt, pos - idAt);

    // advance to next digit for typecode
    while (pos < m_itemData.length && !Character.isDigit((char) m_itemData[pos])) {
      pos++;
    }

    // parse type code
    idAt = pos;
    while (pos < m_itemData.length && Character.isDigit((char) m_itemData[pos])) {
      pos++;
    }

    // Code 4 selects text; a record such as 12,4,5,hello followed by a newline yields ID "12",
    // code 4, length 5 and the value hello.
    int code = Integer.parseInt(new String(m_itemData, idAt, pos - idAt));

    // skip the optional comma before the property value
    if (pos < m_itemData.length && m_itemData[pos] == ',') {
      pos++;
    }

    switch (code) {
      case eText:
        {
          idAt = pos;
          // grab int length
          while (pos < m_itemData.length && Character.isDigit((char) m_itemData[pos])) {
            pos++;
          }

          String stringLength = new String(m_itemData, idAt, pos - idAt);

          try {
          int len = Integer.parseInt(stringLength);
          // The length counts UTF-8 bytes after one separator, so the value may contain commas or
          // newlines.
          pos++;                    // skip the separator char
          try {
            value = (new String(m_itemData, pos, len, "UTF-8"));
            // A length beyond the end of the data throws before this line, leaving pos at the
            // value and the value null.
            pos = pos + len;
          }
          catch (UnsupportedEncodingException e) {
            CacheAgentClient.log(e.getMessage());
          }
          } catch (Exception ex) {
            CacheAgentClient.log(ex.getMessage());
            value = null;
          }
          break;
        }

      case eInt64:
        {
          idAt = pos;
          if (pos < m_itemData.length && m_itemData[pos] == '-') {
            pos++;
          }

          while (pos < m_itemData.length && Character.isDigit((char) m_itemData[pos])) {
            pos++;
          }

          try {
            String stringVal = new String(m_itemData, idAt, pos - idAt);
            // An empty digit run gives null rather than a parse error.
            value = ((stringVal.length() == 0) ? null : new Long(stringVal));
          }
          catch (Exception ex) {
            CacheAgentClient.log(ex.getMessage());
            value = null;
          }
          break;
        }

      case eLong:
        {
          idAt = pos;
          if (pos < m_itemData.length && m_itemData[pos] == '-') {
            pos++;
          }

          while (pos < m_itemData.length && Character.isDigit((char) m_itemData[pos])) {
            pos++;
          }

          try {
            String stringVal = new String(m_itemData, idAt, pos - idAt);
            // Values outside int range fail to parse and end as null.
            value = ((stringVal.length() == 0) ? null : new Integer(stringVal));
          }
          catch (Exception ex) {
            CacheAgentClient.log(ex.getMessage());
            value = null;
          }
          break;
        }

      case eIDArray:
        {
          idAt = pos;
          // ID arrays, times, doubles and blobs all run to the end of the line.
          while(pos < m_itemData.length && m_itemData[pos] != '\n') {
            pos++;
          }

          try {
            String stringVal = new String(m_itemData, idAt, pos - idAt);
            int indx = 0;     // the first element holds the array length

            if (stringVal.length() != 0) {
              String  arr[] = MPXClient.split(stringVal, ",");
              // The first element is the count, so 3,10,20,30 gives the array 10, 20, 30.
              int     len = (new Integer(arr[indx])).intValue();
              // A count larger than the element count is rejected here; a smaller one overruns the
              // array in the loop and also ends as null.
              if (len < 0 || len > arr.length - 1) {
                throw new IllegalArgumentException("ID array length " + len + " does not match " + (arr.length - 1) + " elements");
              }
              value = new int[len];
              for (indx = 1; indx < arr.length; indx++) {
                int vsub = (new Integer(arr[indx])).intValue();
                ((int[])value)[indx-1] = vsub;
              }
            }
          }
          catch (Exception ex) {
            CacheAgentClient.log(ex.getMessage());
            value = null;
          }
          break;
        }

      case eTime:
        {
          idAt = pos;
          while(pos < m_itemData.length && m_itemData[pos] != '\n') {
            pos++;
          }

          try {
            // The value is Base64 of eight little-endian bytes holding the bits of a double,
            // handed to DateTime.
            byte[] vdata = Base64.decode(new String(m_itemData, idAt, pos - idAt));
            long vlong = readLong(vdata, 0);
            double vdbl = Double.longBitsToDouble(vlong);
            value = new DateTime(vdbl);
          }
          catch (Exception ex) {
            CacheAgentClient.log(ex.getMessage());
            value = null;
          }
          break;
        }

      case eDouble:
        {
          idAt = pos;
          while(pos < m_itemData.length && m_itemData[pos] != '\n') {
            pos++;
          }

          try {
            byte[] vdata = Base64.decode(new String(m_itemData, idAt, pos - idAt));
            long vlong = readLong(vdata, 0);
            double vdbl = Double.longBitsToDouble(vlong);
            value = new Double(vdbl);
          }
          catch (Exception ex) {
            CacheAgentClient.log(ex.getMessage());
            value = null;
          }
          break;
        }

      case eBlob:
        {
          idAt = pos;
          while(pos < m_itemData.length && m_itemData[pos] != '\n') {
            pos++;
          }

          try {
            // Blobs keep the decoded bytes as they are.
            value = Base64.decode(new String(m_itemData, idAt, pos - idAt));
          } catch (Exception ex) {
            CacheAgentClient.log(ex.getMessage());
            value = null;
          }
          break;
        }

      default:
        {
          // unknown type. ignore this one
          CacheAgentClient.log("Skipping property ID " + id + " with unknown typecode: " + code);
          // The value stays null, so the null-value message below is logged for this record as
          // well.
          while(pos < m_itemData.length && m_itemData[pos] != '\n') {
            pos++;
          }
          break;
        }
    }

    // Records that failed to parse are left out of the map, so their properties stay in the missed
    // set.
    if (value != null) {
      m_propMap.put(id, value);
    } else {
      CacheAgentClient.log("Skipping property ID " + id + " with missing/null value: ");
    }

    // Skips whatever follows the parsed value up to the line end.
    while(pos < m_itemData.length && m_itemData[pos] != '\n') {
      pos++;
    }

    // skip the newline and return
    return pos + 1;
  }

  private static long readLong(byte[] data, int at)
  {
    // Little-endian: the byte at at is lowest, so 01 02 followed by six zero bytes gives 0x0201,
    // which is 513. Fewer than eight bytes throw, which the callers catch.
    return
          ((data[at++] & 0xFFL) << (Byte.SIZE * 0))
        + ((data[at++] & 0xFFL) << (Byte.SIZE * 1))
        + ((data[at++] & 0xFFL) << (Byte.SIZE * 2))
        + ((data[at++] & 0xFFL) << (Byte.SIZE * 3))
        + ((data[at++] & 0xFFL) << (Byte.SIZE * 4))
        + ((data[at++] & 0xFFL) << (Byte.SIZE * 5))
        + ((data[at++] & 0xFFL) << (Byte.SIZE * 6))
        + ((data[at++] & 0xFFL) << (Byte.SIZE * 7));
  }

}
