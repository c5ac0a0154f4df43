/*
 * Content wraps a blob of bytes. The bytes are either held locally, from a file or a copied byte
 * array, or stored in a server vault and identified by MD5, hive ID and compression level. Local
 * content computes its MD5 and size lazily from its DataSource. Saving first asks the vault which
 * MD5s it already holds (checkVault) and then uploads the rest (writeToVault); either step sets a
 * valid hive ID, which is what marks the content saved. Saved content is serialized to a five-part
 * Variant and rebuilt by fromVariant. Once no local source remains, reading streams the bytes back
 * from the vault and verifies the MD5.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CheckinRequest;
import com.borland.cylavan.impl._private_.CheckinRequestList;
import com.borland.cylavan.impl._private_.CmdMacroGlobalServiceCommand;
import com.borland.cylavan.impl._private_.Coerce;
import com.borland.cylavan.impl._private_.ContentBase;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

public class Content extends ContentBase {
  /**
   * Being null, comparisons against VALUE_NOT_SET are plain null checks, and an unset value
   * converts to and from an empty or null Variant.
   */
  public static final Content
      VALUE_NOT_SET = null;

  /**
   * Used whenever a factory caller gives no type, and as the initial value of m_contentType.
   */
  public static final ContentType
      CONTENT_TYPE_UNKNOWN = ContentType.fromString("");

  public static Content fromFile(java.io.File file) throws FileNotFoundException, IOException {
    return fromFile(file, CONTENT_TYPE_UNKNOWN);
  }

  /**
   * The file is only checked here, not read: a missing file gives FileNotFoundException, and a
   * directory or unreadable file gives IOException. The size is taken from the file length up
   * front, and the MD5 is computed later on demand.
   */
  public static Content fromFile(java.io.File file, ContentType contentType) throws FileNotFoundException, IOException {
    if (file == null) {
      Assert.nullArgument("File");
    }

    if (!file.exists()) {
      throw new FileNotFoundException();
    }

    if (!file.isFile() || !file.canRead()) {
      throw new IOException();
    }

    // FileDataSource opens a new FileInputStream on every getData call, so the file is reread each
    // time the content is hashed, uploaded or streamed.
    Content content = new Content(new FileDataSource(file), contentType);
    content.m_size = file.length();

    return content;
  }

  public static Content fromStream(InputStream stream) throws IOException {
    return fromStream(stream, CONTENT_TYPE_UNKNOWN);
  }

  /**
   * The whole stream is buffered in memory in 8192-byte chunks and then copied once more by
   * fromBytes.
   */
  public static Content fromStream(InputStream stream, ContentType contentType) throws IOException {
    if (stream == null) {
      Assert.nullArgument("InputStream");
    }

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    StreamUtils.bufferedTransfer(stream, baos, 8192);

    return fromBytes(baos.toByteArray(), contentType);
  }

  public static Content fromBytes(byte[] bytes) {
    return fromBytes(bytes, CONTENT_TYPE_UNKNOWN);
  }

  /**
   * The defensive copy means later changes to the caller's array do not affect this content.
   * m_size stays -1 until getMD5 hashes the data.
   */
  public static Content fromBytes(byte[] bytes, ContentType contentType) {
    if (bytes == null) {
      Assert.nullArgument("byte[]");
    }

    byte[] data = new byte[bytes.length];
    System.arraycopy(bytes, 0, data, 0, bytes.length);

    // The constructor declares IOException, so it is rethrown here as the unchecked
    // SDKRuntimeException.
    try {
      return new Content(new ByteArrayDataSource(data), contentType);
    } catch (IOException ex) {
      throw new SDKRuntimeException(ex);
    }
  }

  public ContentType getContentType() {
    return m_contentType;
  }

  /**
   * Byte-array and stream content start with size -1, and only hashing fills it in, so getMD5 is
   * forced first. Vault content already has its MD5, so that call returns at once.
   */
  public long getSize() {
    getMD5();
    return m_size;   // might have been set in getMD5()
  }

  /**
   * Double-checked lazy init: the volatile m_md5 is read without locking, and only a miss takes
   * m_md5Sync. copyFrom shares that lock object with copies. Hashing reads through getInputStream,
   * so a subclass transform changes both the MD5 and the size.
   */
  public MD5 getMD5() {
    if (m_md5 != null) {
      return m_md5;
    }
    if (m_source == null) {
      Assert.internalError("Content.getMD5(), source=null");
    }

    synchronized (m_md5Sync) {
      if (m_md5 == null) {
        try {
          MD5 md5 = new MD5();
          InputStream in = new BufferedInputStream(m_source.getData());
          in = getInputStream(in);
          try {
            // computeStreamMD5 returns the number of bytes hashed, which replaces any earlier size
            // such as the file length.
            m_size = md5.computeStreamMD5(in);
          } finally {
            in.close();
          }
          // m_md5 is assigned only after hashing succeeds, so an IOException leaves it null and
          // the next call tries again.
          m_md5 = md5;
        } catch (IOException ex) {
          throw new SDKRuntimeException(ex);
        }
      }
    }
    return m_md5;
  }

  protected int getCompressionLevel() {
    return m_compressionLevel;
  }

  protected int getHiveID() {
    return m_hiveID;
  }

  /**
   * The local source is used while it exists; after flush(), or for content built from a Variant,
   * the bytes come from the vault instead. The caller's stream is wrapped by getOutputStream and
   * is not closed here.
   */
  public void toStream(OutputStream stream) throws IOException {
    if (m_source != null) {
      InputStream in = m_source.getData();
      in = getInputStream(in);
      try {
        StreamUtils.bufferedTransfer(in, getOutputStream(stream), 8192);
      } finally {
        in.close();
      }
    } else {
      readFromVault(stream);
    }
  }

  /**
   * The file is created or truncated, and it is closed even if streaming fails.
   */
  public void toFile(java.io.File file) throws FileNotFoundException, IOException {
    OutputStream out = new FileOutputStream(file);
    try {
      toStream(out);
    } finally {
      out.close();
    }
  }

  /**
   * Buffers the whole content in memory and wraps any IOException as SDKRuntimeException.
   */
  public byte[] toBytes() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      toStream(out);
    } catch (IOException ex) {
      throw new SDKRuntimeException(ex);
    }
    return out.toByteArray();
  }

  public String toText() {
    return Coerce.toString(this);
  }

  // Content <-> Variant
  static Content fromVariant(Server server, Variant value) {
    if (value == null) {
      return null;
    } else {
      return fromVariant(server, value.getVariantArray());
    }
  }

  /**
   * An empty array also means unset. Otherwise the array must have exactly NPARTS entries in the
   * order type, size, MD5, hive ID, compression; a 4-element array, for example, raises
   * ClassCastException.
   */
  private static Content fromVariant(Server server, Variant[] array) {
    if (array == null || array.length == 0) {
      return null;
    }

    if (array.length != NPARTS) {
      throw new ClassCastException(Res.formatKey(Res.PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT, new Object[] { array.toString(), "Variant" + "[" + array.length + "]", Content.class.getName() }));
    }

    ContentType contentType = ContentType.fromString(array[TYPE_PART].getString());
    long size = array[SIZE_PART].getLong();
    MD5 md5 = new MD5(array[MD5_PART].getBytes());
    int hiveID = array[HIVEID_PART].getInt();
    int compressionLevel = array[COMPRESSION_PART].getInt();

    // The result has no local source, so toStream on it always reads from the vault.
    return new Content(server, contentType, size, md5, hiveID, compressionLevel);
  }

  /**
   * Mirrors fromVariant: null becomes NULL_STRUCT, which fromVariant turns back into null.
   */
  static Variant toVariant(Content content) {
    if (content == null) {
      return Variant.NULL_STRUCT;
    }
    return content.toVariant();
  }

  /**
   * Only saved content can be serialized, because the hive ID slot must hold a valid ID. A null
   * content type is written as an empty string, and getSize/getMD5 may hash the local source if
   * that has not happened yet.
   */
  private Variant toVariant() {
    if (!isSaved()) {
      Assert.internalError("Content.toVariant()");
    }

    Variant[] array = new Variant[NPARTS];
    array[TYPE_PART] = new Variant(getContentType() == null ? "" : ContentType.toString(getContentType()));
    array[SIZE_PART] = new Variant(getSize());
    array[MD5_PART] = new Variant(getMD5().getData());
    array[HIVEID_PART] = new Variant(m_hiveID);
    array[COMPRESSION_PART] = new Variant(m_compressionLevel);

    return new Variant(array);
  }

  // Constructor
  protected Content(DataSource source, ContentType type) throws IOException {
    if (source == null) {
      Assert.internalError("Content(); source=null");
    }

    m_source = source;
    m_contentType = type;
  }

  /**
   * Rejects a negative size and an invalid hive ID, so content built this way is saved from the
   * start and has no local source.
   */
  protected Content(Server server, ContentType contentType, long size, MD5 md5, int hiveID, int compressionLevel) {
    if (server == null) {
      Assert.internalError("Content(); server=null");
    }
    if (size < 0L) {
      Assert.internalError("Content(); size=" + size);
    }
    if (hiveID == INVALID_HIVE_ID) {
      Assert.internalError("Content(); hiveID=" + hiveID);
    }

    m_server = server;
    m_md5 = md5;
    m_contentType = contentType;
    m_size = size;
    m_source = null;
    m_hiveID = hiveID;
    m_compressionLevel = compressionLevel;
  }

  /**
   * Builds contents[i] from requests[i] so that the two arrays stay index-aligned, as the other
   * save overload requires.
   */
  static boolean save(Server server, CheckinManager mgr) {
    CheckinRequest[] requests = mgr.getCheckinRequestList().getRequestArray();
    Content[] contents = new Content[requests.length];
    for (int i = 0; i < requests.length; i++) {
      contents[i] = requests[i].getContent();
    }
    return save(server, mgr, requests, contents);
  }

  /**
   * Returns false as soon as the manager reports cancellation and true otherwise. The manager and
   * its list may be null, in which case no progress or cancellation checks run. A Content that
   * appears in several requests is stored under one key, mapped to the last such request, and
   * uploaded once.
   */
  static boolean save(Server server, CheckinManager mgr, CheckinRequest[] requests, Content[] contents) {
    CheckinRequestList crl = (mgr == null ? null : mgr.getCheckinRequestList());

    // 1. Simply set pointers
    Hashtable rquestsByContent = new Hashtable();
    if (mgr != null) {
      mgr.getProgress().setCheckinPhase(CheckinPhase.UPLOADING_CONTENT, contents.length);
    }

    for (int i = 0; i < contents.length; i++) {
      // Skipped files are neither hashed nor uploaded, and they get no progress update.
      if (requests[i].getOptions().isFileSkipped()) {
        continue;
      }

      if (mgr != null) {
        // Put failed result if item got cancelled
        if (crl != null && !mgr.setRequestStatus(crl, requests[i], 8, 16, null)) {
          return false;
        }

        mgr.getProgress().setCurrentWorkingFile(requests[i].getResolvedFile());
        mgr.getProgress().incrementProgress(8);
      }

      if (contents[i] != null) {
        contents[i].m_manager = mgr;

        // Collect all unsaved contents
        if (!contents[i].isSaved()) {
          rquestsByContent.put(contents[i], requests[i]);
        }

        // Compute the MD5
        contents[i].getMD5();
      }
    }

    // If nothing is unsaved, the method returns without any server call.
    if (rquestsByContent.size() <= 0) {
      return true;
    }

    // 2. Convert the hash table  to an array
    Content[] allContents = new Content[rquestsByContent.size()];
    Enumeration enumeration = rquestsByContent.keys();
    int contentIndex = 0;

    while (enumeration.hasMoreElements()) {
      allContents[contentIndex++] = (Content)enumeration.nextElement();
    }

    // 3. Check the vault for which files are already present
    Content.checkVault(server, allContents);

    if (mgr != null) {
      // Progress restarts for the second pass and counts only the distinct unsaved contents.
      mgr.getProgress().setCheckinPhase(CheckinPhase.UPLOADING_CONTENT, allContents.length);
    }

    // 4. Upload all the contents that are not already present
    for (int i = 0; i < allContents.length; i++) {
      Content next = allContents[i];

      if (mgr != null) {
        // Check if item got cancelled
        if (crl != null && mgr.isCanceled()) {
          return false;
        }

        mgr.getProgress().setCurrentWorkingFile(((CheckinRequest)rquestsByContent.get(next)).getResolvedFile());
        mgr.getProgress().incrementProgress(8);
      }

      if (!next.isSaved()) {
        if (mgr != null) {
          // The current request is set before the upload so that the manager attributes transfer
          // progress to the right request.
          mgr.setCurrentRequest((CheckinRequest)rquestsByContent.get(next));
        }

        if (mgr != null && mgr.isCanceled()) {
          return false;
        }

        // On success this assigns the hive ID. If the manager was cancelled, a ServerException is
        // swallowed and the content stays unsaved.
        next.writeToVault(server);
      }
    }

    return true;
  }

  /**
   * Single-item version of the batch save, with no progress or cancellation. Null or already-saved
   * content is a no-op.
   */
  static void save(Server server, Content content) {
    if (content == null || content.isSaved()) {
      return;
    }

    // Compute the MD5
    content.getMD5();

    // Check if the content is already in the vault
    Content[] singleContent = new Content[] { content };
    checkVault(server, singleContent);

    // Write the content if it isn't there
    if (!content.isSaved()) {
      content.writeToVault(server);
    }
  }

  /**
   * Sends the MD5 of every value and reads back entries of MD5, hive ID and compression level for
   * the archives the server reports. Each reported content gets the server, hive ID and
   * compression level, which makes it saved. Contents with the same MD5 share one table slot, so
   * only the last one put is updated.
   */
  private static void checkVault(Server server, Content[] values) {
    if (!server.getSupportedFeatures().supports("1.29")) {
      return;
    }

    CmdMacroGlobalServiceCommand command = new CmdMacroGlobalServiceCommand(server, 65535) {
      private final Content[] savedValues;
      private final Server savedServer;
      private Hashtable m_table;

      {
        savedValues = values;
        savedServer = server;
        m_table = new Hashtable();
      }

      public boolean isRetrySupported() {
        return true;
      }

      public void push(Command command) throws IOException {
        int count = savedValues.length;
        command.writeInt(count);
        for (int i = 0; i < count; i++) {
          Content next = savedValues[i];
          MD5 md5 = next.getMD5();
          // The table is filled during push so that pop can map replies back; a repeated push
          // re-puts the same entries.
          m_table.put(md5, next);
          command.writeMD5(md5);
        }
      }

      public void pop(Command command) throws IOException {
        int count = command.readInt();
        for (int i = 0; i < count; i++) {
          MD5 md5 = command.readMD5();
          int hiveID = command.readInt();
          int compressionLevel = command.readInt();
          // A reply whose MD5 is not in the table is ignored.
          Content next = (Content)m_table.get(md5);
          if (next != null) {
            if (!md5.equals(next.getMD5())) {
              Assert.internalError("Content.checkVault(); md5=" + next.getMD5() + "; expected " + md5);
            }
            next.m_server = savedServer;
            next.m_hiveID = hiveID;
            next.m_compressionLevel = compressionLevel;
            if (!next.isSaved()) {
              Assert.internalError("Content.checkVault(); isSaved=false");
            }
          }
        }
      }

      public CommandRoute getCommandRoute() {
        return new CommandRoute(
            16777216,
            917504,
            3,
            "SRVR_CMD_VAULT_ARCHIVES_EXIST"
        );
      }
    };
    command.execute();
  }

  public boolean isSaved() {
    return (m_hiveID != INVALID_HIVE_ID);
  }

  public void flush() {
    if (!isSaved()) {
      Assert.internalError("Content.flush()");
    }
    m_source = null;
  }

  /**
   * Requires a local source, an unsaved state and a server with the "1.28" feature. m_server is
   * set before the upload so that later vault reads have a server.
   */
  void writeToVault(Server server) {
    if (m_source == null) {
      Assert.internalError("Content.writeToVault(); source=null");
    }
    if (isSaved()) {
      Assert.internalError("Content.writeToVault(); saved=true");
    }
    if (!server.getSupportedFeatures().supports("1.28")) {
      Assert.internalError("Content.writeToVault()");
    }

    m_server = server;

    CmdMacroGlobalServiceCommand command = new CmdMacroGlobalServiceCommand(server, 65535) {
      private final Content owner;

      {
        owner = Content.this;
      }

      public boolean isRetrySupported() {
        return true;
      }

      public void push(Command command) throws IOException {
        // Reading through getInputStream means the uploaded bytes are the same bytes that were
        // hashed. writeFileStream's returned byte count replaces m_size.
        final InputStream in = owner.getInputStream(new BufferedInputStream(owner.m_source.getData()));
        try {
          owner.m_size = command.writeFileStream(in, owner.m_size, owner.m_manager);
        } finally {
          in.close();
        }
      }

      // Setting the hive ID from the reply is what marks the content saved. The server's MD5 must
      // match any MD5 already computed.
      public void pop(Command command) throws IOException {
        MD5 md5 = command.readMD5();
        owner.m_hiveID = command.readInt();
        owner.m_compressionLevel = command.readInt();

        if (owner.m_md5 == null) { // value might have been set while we were uploading
          owner.m_md5 = md5;
        } else if (!md5.equals(owner.m_md5)) {
          Assert.internalError("Content.writeToVault(): IN=" + owner.m_md5 + "; OUT=" + md5);
        }
      }

      public CommandRoute getCommandRoute() {
        return new CommandRoute(
            16777216,
            917504,
            1,
            "SRVR_CMD_VAULT_PUT");
      }
    };
    // A ServerException is rethrown unless a manager exists and reports cancellation.
    try {
      command.execute();
    } catch (ServerException ex) {
      if (m_manager == null || !m_manager.isCanceled()) {
        throw ex; // If the user cancelled, just eat the exception
      }
    }
  }

  /**
   * Requires a server, an MD5, a valid hive ID and the "1.28" feature. Storage type 1 is read as a
   * plain chunk stream and type 3 through GZIPInputStream; any other type is an internal error.
   * The bytes are hashed as they are transferred into the wrapped stream, and a hash that differs
   * from the stored MD5 raises an internal error.
   */
  void readFromVault(final OutputStream stream) {
    if (m_server == null) {
      Assert.internalError("Content.readFromVault(); server=null");
    }

    // Copied to a final local so that the anonymous command below can capture it.
    final MD5 myMD5 = m_md5;
    if (myMD5 == null) {
      Assert.internalError("Content.readFromVault(); md5=null");
    }

    if (m_hiveID == INVALID_HIVE_ID) {
      Assert.internalError("Content.readFromVault(); hiveID=" + m_hiveID);
    }

    if (!m_server.getSupportedFeatures().supports("1.28")) {
      Assert.internalError("Content.readFromVault()");
    }

    CmdMacroGlobalServiceCommand command = new CmdMacroGlobalServiceCommand(m_server, 65535) {
      private final Content owner;
      private final MD5 savedMD5;
      private final OutputStream savedStream;

      {
        owner = Content.this;
        savedMD5 = myMD5;
        savedStream = stream;
      }

      public boolean isRetrySupported() {
        return true;
      }

      public void push(Command command) throws IOException {
        command.writeMD5(savedMD5);
        command.writeInt(owner.m_hiveID);
        command.writeInt(owner.m_compressionLevel);
      }

      public void pop(Command command) throws IOException {
        InputStream in = null;
        final MD5 md5 = new MD5();

        try {
          int storageType = command.readInt();
          if (storageType == 1) {
            in = command.getChunkStream();
          } else if (storageType == 3) {
            command.setHasGZIPContents(true);
            in = new GZIPInputStream(command.getChunkStream());
          } else {
            Assert.internalError("Content.readFromVault(): storageType=" + storageType);
          }
          StreamUtils.bufferedTransfer(in, owner.getOutputStream(savedStream), 8192, md5);
        } finally {
          // The GZIP flags are reset whatever happens, so the Command does not stay in GZIP mode
          // for later reads.
          command.setHasGZIPContents(false);
          command.setReadingGZIPContents(false);
        }

        if (!savedMD5.equals(md5)) {
          Assert.internalError("Content.readFromVault(); MD5=" + savedMD5 + "; Received=" + md5);
        }
      }

      public CommandRoute getCommandRoute() {
        return new CommandRoute(
            16777216,
            917504,
            2,
            "SRVR_CMD_VAULT_GET");
      }
    };

    command.execute();
  }

  /**
   * Identity hooks for subclasses. The input hook affects hashing, uploading and local streaming;
   * the output hook affects both local and vault output.
   */
  protected InputStream getInputStream(InputStream in) {
    return in;
  }

  protected OutputStream getOutputStream(OutputStream out) {
    return out;
  }

  /**
   * Shares the source and the MD5 lock with the other instance; m_manager is not copied.
   */
  protected void copyFrom(Content other) {
    m_source = other.m_source;
    m_contentType = other.m_contentType;
    m_md5 = other.m_md5;
    m_md5Sync = other.m_md5Sync;
    m_size = other.m_size;
    m_server = other.m_server;
    m_hiveID = other.m_hiveID;
    m_compressionLevel = other.m_compressionLevel;
  }

  /**
   * Callers close the stream after every use, so each call must return a fresh stream.
   */
  interface DataSource {
    InputStream getData() throws IOException;
  }

  static class FileDataSource implements DataSource {
    private final java.io.File m_file;

    public FileDataSource(java.io.File file) {
      m_file = file;
    }

    public InputStream getData() throws IOException {
      return new FileInputStream(m_file);
    }
  }

  /**
   * The array is kept as given, not copied; fromBytes copies it before building this.
   */
  static class ByteArrayDataSource implements DataSource {
    private final byte[] m_data;

    public ByteArrayDataSource(byte[] data) {
      m_data = data;
    }

    public InputStream getData() throws IOException {
      return new ByteArrayInputStream(m_data);
    }
  }

  // Used when extended content is being loaded; the file content is not read.
  protected Content() {
  }

  /**
   * If the content is unsaved, it is saved through the single-content path on the file's server.
   * Only if it is saved afterwards are MD5, compression, size, hive ID and charset cached on the
   * file under those property names.
   */
  public void savePreloadedContentProperties(CheckinRequest creq) {
    // This method is called if the Content was created from extended content. In this case the Content is already checked in,
    // but we need to save its properties so that the file will appear to be checked in.

    // Keep track of the manager
    m_manager = creq.getManager();

    // Make sure it's saved
    if (!isSaved()) {
      save(creq.getFile().getServer(), this);
    }

    if (isSaved()) {
      // Update the working file's content properties
      Type type = creq.getFile().getType();
      creq.getFile().setCachedValue(type.propertyForName("MD5"), getMD5());
      creq.getFile().setCachedValue(type.propertyForName("Compression"), new Integer(getCompressionLevel()));
      creq.getFile().setCachedValue(type.propertyForName("FileSize"), new Long(getSize()));
      creq.getFile().setCachedValue(type.propertyForName("HiveID"), new Integer(getHiveID()));
      creq.getFile().setCachedValue(type.propertyForName("Charset"), new Integer(creq.getFile().getCharset()));
    }
  }

  protected void appendHistory(KeywordReader reader) {
    reader.setAppend(true);
  }

  /**
   * Null for vault-built or flushed content; toStream picks local or vault reading on this.
   */
  private DataSource m_source = null;
  private ContentType m_contentType = CONTENT_TYPE_UNKNOWN;

  /**
   * Volatile so that getMD5's unlocked first read sees a fully published value.
   */
  private volatile MD5 m_md5 = null;
  /**
   * Not final, because copyFrom replaces it so that copies lock on the same object.
   */
  private Object m_md5Sync = new Object();
  /**
   * -1 means unknown until the file length or hashing sets it.
   */
  private long m_size = -1L;

  /**
   * The index layout is shared by toVariant and fromVariant, so the two must change together.
   */
  private static final int NPARTS = 5;
  private static final int TYPE_PART = 0;
  private static final int SIZE_PART = 1;
  private static final int MD5_PART = 2;
  private static final int HIVEID_PART = 3;
  private static final int COMPRESSION_PART = 4;

  /**
   * Sentinel for an unsaved hive ID; isSaved compares against it.
   */
  private static final int INVALID_HIVE_ID = -1;
  private Server m_server = null;
  private int m_hiveID = INVALID_HIVE_ID;
  private int m_compressionLevel = 0;
  /**
   * Set during save and savePreloadedContentProperties. It supplies upload progress and decides
   * whether a ServerException during upload is swallowed.
   */
  private CheckinManager m_manager = null;
}
