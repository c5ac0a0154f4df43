package com.cylavan;

import java.io.StringReader;
import java.io.StreamTokenizer;
import com.borland.cylavan.impl.util.SortCompare;
import com.borland.cylavan.impl.util.QuickSort;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.exceptions.ServerException;









import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Encoding;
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
  public static final Content
      VALUE_NOT_SET = null;

  public static final Type
      CONTENT_TYPE_UNKNOWN = Type.fromString("");

  public static Content fromFile(java.io.File file) throws FileNotFoundException, IOException {
    return fromFile(file, CONTENT_TYPE_UNKNOWN);
  }

  public static Content fromFile(java.io.File file, Type contentType) throws FileNotFoundException, IOException {
    if (file == null) {
      Assert.nullArgument("File");
    }

    if (!file.exists()) {
      throw new FileNotFoundException();
    }

    if (!file.isFile() || !file.canRead()) {
      throw new IOException();
    }

    Content content = new Content(new FileDataSource(file), contentType);
    // Initial size only. It is replaced by the byte count when the MD5 is computed.
    content.m_size = file.length();

    return content;
  }

  public static Content fromStream(InputStream stream) throws IOException {
    return fromStream(stream, CONTENT_TYPE_UNKNOWN);
  }

  public static Content fromStream(InputStream stream, Type contentType) throws IOException {
    if (stream == null) {
      Assert.nullArgument("InputStream");
    }

    // The whole stream is held in memory before the Content is built.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    StreamUtils.bufferedTransfer(stream, baos, 8192);

    return fromBytes(baos.toByteArray(), contentType);
  }

  public static Content fromBytes(byte[] bytes) {
    return fromBytes(bytes, CONTENT_TYPE_UNKNOWN);
  }

  /**
   * Content of the bytes that carries the name of its file (null for none).
   */
  public static Content fromBytes(byte[] bytes, Type contentType, String name) {
    Content c = fromBytes(bytes, contentType);
    c.m_name = name;
    return c;
  }

  /**
   * Content of the file that carries the given name (null for none).
   */
  public static Content fromFile(java.io.File file, Type contentType, String name) throws FileNotFoundException, IOException {
    Content c = fromFile(file, contentType);
    c.m_name = name;
    return c;
  }

  /**
   * The name of the file the content came from, or null.
   */
  public String getName() {
    return m_name;
  }

  private String m_name = null;

  /**
   * Content of the stream that carries the name of its file (null for none).
   */
  public static Content fromStream(InputStream stream, Type contentType, String name) throws IOException {
    Content c = fromStream(stream, contentType);
    c.m_name = name;
    return c;
  }

  /**
   * A query part on the property with the given ID; index is the relation's ID.
   */
  static QueryPart newQueryPart(int id, int index, Variant value, boolean ignoreTime, boolean ignoreCase) {
    return new QueryPart(id, QueryPart.Relation.fromID(index), value, ignoreTime, ignoreCase);
  }

  static int getPropertyID(QueryPart part) {
    return part.getPropertyID();
  }

  static void setPropertyID(QueryPart part, int id) {
    part.setPropertyID(id);
  }

  public void setName(String name) {
    m_name = name;
  }

  /**
   * Content of the text, encoded with the given encoding, which the content type's charset
   * parameter then names.
   */
  public static Content fromText(String text, Type contentType, Encoding encoding) {
    if (text == null) {
      Assert.nullArgument("String");
    }
    if (encoding == null) {
      Assert.nullArgument("Encoding");
    }
    try {
      return fromBytes(text.getBytes(encoding.getPlatformName()), contentType.setParameter("charset", encoding.getName()));
    } catch (java.io.UnsupportedEncodingException ex) {
      throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
    }
  }

  /**
   * True if the other content has the same content type and the same data (by MD5).
   */
  public boolean equalsEx(Content other) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      return true;
    }
    return String.valueOf(getContentType()).equals(String.valueOf(other.getContentType()))
        && getMD5().equals(other.getMD5());
  }

  /**
   * The ID of the attachment this content stands for, or -1 for content that is not attached.
   */
  public int getID() {
    return m_attachmentID;
  }

  /**
   * The view member whose attachment this content is, or null.
   */
  public ViewMember getAttachmentContainer() {
    return m_attachmentContainer;
  }

  /**
   * Binds this content to an attachment of a view member. Content without data of its own then
   * reads the attachment from the server.
   */
  void setAttachmentSource(ViewMember container, int attachmentID) {
    m_attachmentContainer = container;
    m_attachmentID = attachmentID;
    if (m_source == null) {
      m_source = new AttachmentDataSource(container, attachmentID);
    }
  }

  /**
   * A new stream on this content's data (through the getInputStream() hook), or null if it has
   * no data source.
   */
  InputStream getStreamFromDataSource() throws IOException {
    return m_source == null ? null : getInputStream(m_source.getData());
  }

  public Server getServer() {
    return m_server;
  }

  void setServer(Server server) {
    m_server = server;
  }

  private int m_attachmentID = -1;
  private ViewMember m_attachmentContainer = null;

  public static Content fromBytes(byte[] bytes, Type contentType) {
    if (bytes == null) {
      Assert.nullArgument("byte[]");
    }

    // Copied so that later changes to the caller's array cannot alter the hash or the uploaded
    // bytes.
    byte[] data = new byte[bytes.length];
    System.arraycopy(bytes, 0, data, 0, bytes.length);

    try {
      return new Content(new ByteArrayDataSource(data), contentType);
    } catch (IOException ex) {
      throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
    }
  }

  public Type getContentType() {
    return m_contentType;
  }

  /**
   * Calls getMD5() first because m_size stays -1 for byte-backed content until the MD5 pass counts
   * the bytes it reads. For file-backed content the file length is then replaced by that count.
   */
  public long getSize() {
    getMD5();
    return m_size;   // might have been set in getMD5()
  }

  /**
   * Computed at most once, under m_md5Sync. The hash and size cover the bytes after the
   * getInputStream() hook, not the raw source. Vault-only content must already carry its MD5,
   * since m_source is null there. An IOException becomes SDKRuntimeException.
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
            m_size = md5.computeStreamMD5(in);
          } finally {
            in.close();
          }
          m_md5 = md5;
        } catch (IOException ex) {
          throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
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
   * Reads the local source while there is one. After flush(), or for content built from a Variant,
   * it downloads from the vault. Output always passes through the getOutputStream() hook.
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

  public void toFile(java.io.File file) throws FileNotFoundException, IOException {
    OutputStream out = new FileOutputStream(file);
    try {
      toStream(out);
    } finally {
      out.close();
    }
  }

  public byte[] toBytes() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      toStream(out);
    } catch (IOException ex) {
      throw new ProtocolException.CommandExceptionEx().nwSDKRE(ex);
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

  private static Content fromVariant(Server server, Variant[] array) {
    if (array == null || array.length == 0) {
      return null;
    }

    // The Variant array must have exactly NPARTS entries, in the order of the *_PART indexes
    // below.
    if (array.length != NPARTS) {
      throw new ClassCastException(Res.formatKey("PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT", new Object[] { array.toString(), "Variant" + "[" + array.length + "]", Content.class.getName() }));
    }

    Type contentType = Type.fromString(array[TYPE_PART].getString());
    long size = array[SIZE_PART].getLong();
    MD5 md5 = new MD5(array[MD5_PART].getBytes());
    int hiveID = array[HIVEID_PART].getInt();
    int compressionLevel = array[COMPRESSION_PART].getInt();

    return new Content(server, contentType, size, md5, hiveID, compressionLevel);
  }

  static Variant toVariant(Content content) {
    if (content == null) {
      return Variant.NULL_STRUCT;
    }
    return content.toVariant();
  }

  /**
   * Only saved content can be encoded, because the Variant form has no data, just the vault
   * reference.
   */
  private Variant toVariant() {
    if (!isSaved()) {
      Assert.internalError("Content.toVariant()");
    }

    Variant[] array = new Variant[NPARTS];
    array[TYPE_PART] = new Variant(getContentType() == null ? "" : Type.toString(getContentType()));
    array[SIZE_PART] = new Variant(getSize());
    array[MD5_PART] = new Variant(getMD5().getData());
    array[HIVEID_PART] = new Variant(m_hiveID);
    array[COMPRESSION_PART] = new Variant(m_compressionLevel);

    return new Variant(array);
  }

  // Constructor
  protected Content(DataSource source, Type type) throws IOException {
    if (source == null) {
      Assert.internalError("Content(); source=null");
    }

    m_source = source;
    m_contentType = type;
  }

  protected Content(Server server, Type contentType, long size, MD5 md5, int hiveID, int compressionLevel) {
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

  static boolean save(Server server, CheckinManager mgr) {
    CheckinRequest[] requests = mgr.getCheckinRequestList().getRequestArray();
    Content[] contents = new Content[requests.length];
    for (int i = 0; i < requests.length; i++) {
      contents[i] = requests[i].getContent();
    }
    return save(server, mgr, requests, contents);
  }

  /**
   * Uploads unsaved contents in four steps. Returns false when the manager reports cancellation
   * and true otherwise, including when nothing needs uploading. Null entries in contents and
   * requests marked file-skipped are ignored.
   */
  static boolean save(Server server, CheckinManager mgr, CheckinRequest[] requests, Content[] contents) {
    CheckinRequestList crl = (mgr == null ? null : mgr.getCheckinRequestList());

    // 1. Simply set pointers
    Hashtable rquestsByContent = new Hashtable();
    if (mgr != null) {
      mgr.getProgress().setCheckinPhase(CheckinManager.Progress.Phase.UPLOADING_CONTENT, contents.length);
    }

    for (int i = 0; i < contents.length; i++) {
      if (requests[i].getOptions().isFileSkipped()) {
        continue;
      }

      if (mgr != null) {
        // Put failed result if item got cancelled
        if (crl != null && !mgr.setRequestStatus(crl, requests[i], FileRequest.REQUEST_STATUS_ONGOING, FileRequest.FAILURE_NONE, null)) {
          return false;
        }

        mgr.getProgress().setCurrentWorkingFile(requests[i].getResolvedFile());
        mgr.getProgress().incrementProgress(8);
      }

      if (contents[i] != null) {
        contents[i].m_manager = mgr;

        // Collect all unsaved contents
        if (!contents[i].isSaved()) {
          // Keyed by the Content object, so one Content shared by several requests is uploaded
          // once. The last request wins and is the one shown in progress.
          rquestsByContent.put(contents[i], requests[i]);
        }

        // Compute the MD5
        contents[i].getMD5();
      }
    }

    if (rquestsByContent.size() <= 0) {
      return true;
    }

    // 2. Convert the hash table  to an array
    Content[] allContents = new Content[rquestsByContent.size()];
    Enumeration contentKeys = rquestsByContent.keys();
    int contentIndex = 0;

    while (contentKeys.hasMoreElements()) {
      allContents[contentIndex++] = (Content)contentKeys.nextElement();
    }

    // 3. Check the vault for which files are already present
    Content.checkVault(server, allContents);

    if (mgr != null) {
      mgr.getProgress().setCheckinPhase(CheckinManager.Progress.Phase.UPLOADING_CONTENT, allContents.length);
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

      // Checked again because checkVault() may have marked this content as already present.
      if (!next.isSaved()) {
        if (mgr != null) {
          mgr.setCurrentRequest((CheckinRequest)rquestsByContent.get(next));
        }

        if (mgr != null && mgr.isCanceled()) {
          return false;
        }

        next.writeToVault(server);
      }
    }

    return true;
  }

  /**
   * Uploads the unsaved ones of the given contents, with one vault check for all of them. Null
   * entries and entries that are no Content are ignored; a content given twice is uploaded once.
   */
  static void save(Server server, Object[] contents) {
    Hashtable unsaved = new Hashtable();
    for (int i = 0; i < contents.length; i++) {
      if (contents[i] instanceof Content && !((Content)contents[i]).isSaved()) {
        ((Content)contents[i]).getMD5();
        unsaved.put(contents[i], contents[i]);
      }
    }
    if (unsaved.size() <= 0) {
      return;
    }

    Content[] allContents = (Content[])unsaved.keySet().toArray(new Content[unsaved.size()]);
    checkVault(server, allContents);
    for (int i = 0; i < allContents.length; i++) {
      // checkVault() may have marked a content as already present.
      if (!allContents[i].isSaved()) {
        allContents[i].writeToVault(server);
      }
    }
  }

  /**
   * Uploads one content unless the vault already holds its MD5. Null and already saved contents
   * are ignored.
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
   * Asks the server which MD5s it already holds, if the server supports feature "1.29". Otherwise
   * it does nothing and every content is uploaded. Each match gets this server and the returned
   * hive ID, which makes isSaved() true.
   */
  static void checkVault(Server server, Object[] values) {
    Content[] contents = new Content[values.length];
    for (int i = 0; i < values.length; i++) {
      contents[i] = (Content)values[i];
    }
    checkVault(server, contents);
  }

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
          // Two contents with equal MD5s share one key. Only the last one put here is marked saved
          // by pop(); the other is still uploaded.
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

  /**
   * Only valid once saved. Later reads come from the vault instead of the local data.
   */
  public void flush() {
    if (!isSaved()) {
      Assert.internalError("Content.flush()");
    }
    m_source = null;
  }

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
        final InputStream in = owner.getInputStream(new BufferedInputStream(owner.m_source.getData()));
        try {
          // The size sent is refreshed with the value writeFileStream() returns.
          owner.m_size = command.writeFileStream(in, owner.m_size, owner.m_manager);
        } finally {
          in.close();
        }
      }

      public void pop(Command command) throws IOException {
        MD5 md5 = command.readMD5();
        owner.m_hiveID = command.readInt();
        owner.m_compressionLevel = command.readInt();

        // The MD5 may already exist from getMD5(). If so it must equal the server's value.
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
    // A ServerException is dropped only when the manager reports cancellation. The content then
    // keeps its old hive ID and stays unsaved.
    try {
      command.execute();
    } catch (ServerException ex) {
      if (m_manager == null || !m_manager.isCanceled()) {
        throw ex; // If the user cancelled, just eat the exception
      }
    }
  }

  void readFromVault(final OutputStream stream) {
    // Needs a server, an MD5 and a valid hive ID. Only content built from a Variant or marked
    // saved by the vault has all three.
    if (m_server == null) {
      Assert.internalError("Content.readFromVault(); server=null");
    }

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

      // Storage type 1 is read as-is and 3 as GZIP; any other value is an internal error. The GZIP
      // flags are cleared even on failure, so the next read on this command starts clean.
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
          // The MD5 is taken on the bytes before the getOutputStream() hook. A mismatch is only
          // reported after the data has already been written to the caller's stream.
          StreamUtils.bufferedTransfer(in, owner.getOutputStream(savedStream), 8192, md5);
        } finally {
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
   * Hook for subclasses that transform the data. The MD5, size and upload all use the transformed
   * bytes.
   */
  protected InputStream getInputStream(InputStream in) {
    return in;
  }

  protected OutputStream getOutputStream(OutputStream out) {
    return out;
  }

  protected void copyFrom(Content other) {
    m_source = other.m_source;
    m_contentType = other.m_contentType;
    m_md5 = other.m_md5;
    // The lock object is shared so both objects synchronize MD5 computation on the same monitor.
    // m_manager is not copied.
    m_md5Sync = other.m_md5Sync;
    m_size = other.m_size;
    m_server = other.m_server;
    m_hiveID = other.m_hiveID;
    m_compressionLevel = other.m_compressionLevel;
  }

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

  static class AttachmentDataSource implements DataSource {
    private final ViewMember m_container;
    private final int m_attachmentID;

    AttachmentDataSource(ViewMember container, int attachmentID) {
      m_container = container;
      m_attachmentID = attachmentID;
    }

    public InputStream getData() throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      m_container.getAttachment(m_attachmentID, out, m_container.getServer());
      return new ByteArrayInputStream(out.toByteArray());
    }
  }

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
   * Content from extended content has no data of its own. It is saved via MD5 lookup, and its
   * vault properties are then cached on the file.
   */
  protected void savePreloadedContentProperties(CheckinRequest creq) {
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
      com.cylavan.Type type = creq.getFile().getType();
      creq.getFile().setCachedValue(type.getProperties().find("MD5"), getMD5());
      creq.getFile().setCachedValue(type.getProperties().find("Compression"), new Integer(getCompressionLevel()));
      creq.getFile().setCachedValue(type.getProperties().find("FileSize"), new Long(getSize()));
      creq.getFile().setCachedValue(type.getProperties().find("HiveID"), new Integer(getHiveID()));
      creq.getFile().setCachedValue(type.getProperties().find("Charset"), creq.getFile().getCharacterSet());
    }
  }

  protected void appendHistory(File.KeywordReader reader) {
    reader.setAppend(true);
  }

  protected DataSource m_source = null;
  private Type m_contentType = CONTENT_TYPE_UNKNOWN;

  private volatile MD5 m_md5 = null;
  private Object m_md5Sync = new Object();
  private long m_size = -1L;

  private static final int NPARTS = 5;
  private static final int TYPE_PART = 0;
  private static final int SIZE_PART = 1;
  private static final int MD5_PART = 2;
  private static final int HIVEID_PART = 3;
  private static final int COMPRESSION_PART = 4;

  /**
   * A content is saved exactly when m_hiveID differs from this value.
   */
  private static final int INVALID_HIVE_ID = -1;
  private Server m_server = null;
  private int m_hiveID = INVALID_HIVE_ID;
  private int m_compressionLevel = 0;
  private CheckinManager m_manager = null;

  /**
   * True if both hold the same type and the same bytes (compared by MD5).
   */
  public boolean isEqualTo(Content other) {
    if (other == this)
      return true;
    if (other == null)
      return false;
    return String.valueOf(getContentType()).equals(String.valueOf(other.getContentType()))
        && getSize() == other.getSize() && getMD5().equals(other.getMD5());
  }

  /**
   * Web cache proxy of a content value.
   */
  public static class WebCacheContent {
    final ArtifactCacheManager.Context m_cntxt;
    final Content m_content;

    WebCacheContent(ArtifactCacheManager.Context cntxt, Content content) {
      m_cntxt = cntxt;
      m_content = content;
    }

    Content getContent() {
      return m_content;
    }

    public Type getContentType() {
      return m_content.getContentType();
    }

    public long getSize() {
      return m_content.getSize();
    }

    public byte[] toBytes() {
      return m_content.toBytes();
    }

    public String toText() {
      return m_content.toText();
    }
  }

  /**
   * The <code>ContentType</code> class represents
   * the contents of a Multipurpose Internet Mail Extensions (<b>MIME</b>)
   * header.  Parameters are addressed based on their name by using
   * method {@link #getParameter}.  The types, subtypes, and the parameter
   * names are provided as <code>String</code> objects.
   */
  public static final class Type
  {

  	// PREDEFINED CONTENT TYPE CONSTANTS
  	final static public Type PLAIN_TEXT = Type.fromString("text/plain");
  	final static public Type HTML_TEXT = Type.fromString("text/html");
  	final static public Type ANY_TEXT = Type.fromString("text/*");
  	final static public Type BINARY = Type.fromString("application/octet-stream");
  	// GENERIC CONTENT TYPE SUBPARTS (primary and sub)
  	final static public String ANY_TYPE = "*";

  	private static final String EMPTY_STRING = "";
  	private Type.Parameters m_parameters = null;
  	private String m_sPrimaryType = EMPTY_STRING;
  	private String m_sSubType = EMPTY_STRING;
  	private final int SEPARATOR = ';';
  	private final int EQUAL_SIGN = '=';
  	private static final String STR_ATTRIBUTE = new String("Attribute");
  	private static final String STR_VALUE = new String("Value");
  	private static final String STR_UNKNOWN = new String("Unknown");
  	private static final String STR_EQUAL_SIGN = new String("=");
  	private static final String STR_SEPARATOR = new String(";");
  	private static final String STR_SPACE = new String(" ");

  	/**
  	* Class method
  	* The supplied string representing a <code>Type</code> object
  	* is parsed and returned as a <code>Type</code> structured object
  	*
  	* @return    <code>Type</code> structured object, or <code>null</code> if the
  	*            string is empty or cannot be parsed
  	*/
  	public static Type fromString(String str)
  	{
  		// A null argument throws NullPointerException here. Only the empty string returns null
  		// without parsing; whitespace-only input fails in the parser and also yields null.
  		if (str.equals(EMPTY_STRING))
  		{
  			return null;
  		}
  		Type cType = null;
  		// Any parse failure, including the IllegalArgumentException for bad syntax, is swallowed,
  		// so callers get null instead of an exception.
  		try
  		{
  			cType = new Type(str);
  		}
  		catch (Exception ex)
  		{
  		}
  		return cType;
  	}

  	private void setToken(StreamTokenizer tokenizer)
  	{
  		// Every printable ASCII character except these MIME special characters becomes a word
  		// character. The specials, and anything outside 32..126, stay ordinary after resetSyntax
  		// and come back as single-character tokens whose type is the character code.
  		char[] c_park = {'(', ')', '<', '>', '@', ',', ';', ':', '\\', '"', '/', '[', ']', '?', '=', '{', '}'};
  		boolean found;
  		for (int i_ii = 32; i_ii < 127; i_ii++)
  		{
  			found = false;
  			int i_left = 0;
  			while (found == false && i_left < c_park.length)
  			{
  				if (i_ii == c_park[i_left++])
  					found = true;
  			}
  			if (!found)
  				tokenizer.wordChars(i_ii, i_ii);
  		}
  	}

  	private Type(String strContentType) throws IllegalArgumentException
  	{
  		parse(strContentType);
  	}

  	private String nomalizeAsterisks(String i_tokString)
  	{
  		// Any run of asterisks collapses to one, so a subtype "**" or "***" becomes "*" and then
  		// matches as ANY_TYPE. A lone "*" and strings without '*' are returned unchanged.
  		if (i_tokString.length() > 1 && i_tokString.indexOf('*') > -1)
  		{
  			String s_ret = i_tokString;
  			int i_pos = s_ret.indexOf("**");
  			while (i_pos != -1)
  			{
  				s_ret = new StringBuffer(s_ret.substring(0, i_pos)).append("*").append(s_ret.substring(i_pos + 2)).toString();
  				i_pos = s_ret.indexOf("**");
  			}
  			return s_ret;
  		}
  		return i_tokString;
  	}

  	private void parse(String i_strContentType)
  	{
  		String s_org = i_strContentType.trim();
  		int i_tokToken;
  		// The tokenizer reads the untrimmed input because whitespace is skipped anyway. The
  		// trimmed copy appears only in error messages.
  		StreamTokenizer itokStreamTokenizer = new StreamTokenizer(new StringReader(i_strContentType));
  		itokStreamTokenizer.resetSyntax();
  		//
  		setToken(itokStreamTokenizer);
  		itokStreamTokenizer.quoteChar('"');
  		// These whitespace calls must come after setToken, which marks the space as a word
  		// character. If they came earlier, the space would keep its word bit and adjacent words
  		// would merge into one token.
  		itokStreamTokenizer.whitespaceChars(' ', ' ');
  		itokStreamTokenizer.whitespaceChars('\t', '\t');
  		itokStreamTokenizer.whitespaceChars('\r', '\r');
  		itokStreamTokenizer.whitespaceChars('\n', '\n');
  		try
  		{
  			i_tokToken = itokStreamTokenizer.nextToken();
  			if (i_tokToken == StreamTokenizer.TT_WORD)
  			{
  				m_sPrimaryType = nomalizeAsterisks(itokStreamTokenizer.sval);
  			}
  			else
  			{
  				throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT", new Object[]{s_org, "CONTENT_TYPE_PRIMARY"}));
  			}
  			i_tokToken = itokStreamTokenizer.nextToken();
  			// After setToken a '/' is an ordinary character, so ttype holds its character code.
  			i_tokToken = (i_tokToken == StreamTokenizer.TT_EOF) ? StreamTokenizer.TT_EOF : itokStreamTokenizer.ttype;
  			if (i_tokToken != '/')
  			{
  				throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT", new Object[]{s_org, "/"}));
  			}
  			i_tokToken = itokStreamTokenizer.nextToken();
  			if (i_tokToken == StreamTokenizer.TT_WORD)
  			{
  				m_sSubType = nomalizeAsterisks(itokStreamTokenizer.sval);
  			}
  			else
  			{
  				throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT", new Object[]{s_org, "CONTENT_TYPE_SUBTYPE"}));
  			}
  			i_tokToken = itokStreamTokenizer.nextToken();
  			i_tokToken = (i_tokToken == StreamTokenizer.TT_EOF) ? StreamTokenizer.TT_EOF : itokStreamTokenizer.ttype;
  			if (i_tokToken == SEPARATOR)
  			{
  				// Parameter text is cut from the raw string after the first ';'. Primary type and
  				// subtype are words and cannot hold ';', so that first ';' is the one just read.
  				String s_temp = i_strContentType.substring(i_strContentType.indexOf(SEPARATOR) + 1).trim();
  				m_parameters = new Type.Parameters(s_temp);
  			}
  			else if (i_tokToken != StreamTokenizer.TT_EOF)
  			{
  				// Anything after the subtype other than ';' or end of input is rejected;
  				// "text/plain extra" fails here.
  				throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR2_FMT", new Object[]{s_org, "EOF", ";"}));
  			}
  		}
  		catch (IOException ex)
  		{
  		}
  	}

  	/**
  	* Constructor which accepts as input a <code>primary</code> and a <code>sub</code> String
  	* type thus creating a <code>Type</code> object.
  	* @param primary, the primary type of this content type
  	* @param sub, the subtype of the content type corresponding to <code>primary</code>
  	* @param parameters, list of parameters associated with this content type
  	*
  	*/
  	public Type(String primary, String sub, Type.Parameters parameters)
  	{
  		m_sPrimaryType = primary;
  		m_sSubType = sub;
  		m_parameters = parameters;
  	}

  	/**
  	* Constructor which creates a <code>Type</code> object without parameters.
  	* @param primary, the primary type of this content type
  	* @param sub, the subtype of the content type corresponding to <code>primary</code>
  	*/
  	public Type(String primary, String sub)
  	{
  		this(primary, sub, null);
  	}

  	/**
  	* Of two Type objects, it returns true the parameter names & value are the same, only their CASE
  	* may differ. Of course the same assumption CAN NOT be made if two parameters with identical name
  	* BUT different values case fall in either <code>Type cType1</code> or <code>Type cType2</code>.
  	* No attempt is made to resolve the latter case.
  	*
  	* @return    boolean returns <true</b> if both objects are equal
  	* @return    boolean returns <false</b> if both objects are not equal
  	*/
  	protected boolean isEqualTo(Type cType1)
  	{
  		String otherBaseType = cType1.getBaseType().toLowerCase();
  		String thisBaseType = this.getBaseType().toLowerCase();
  		if (otherBaseType.compareTo(thisBaseType) != 0)
  		{
  			return false;
  		}
  		// Only if the above is OK look into the parameters
  		// Parameter comparison is not case sensitive
  		Type.Parameters p1 = this.getParameterList();
  		Type.Parameters p2 = cType1.getParameterList();
  		// A type without parameters equals only another without them. An empty Parameters object
  		// is not treated as null, so a type with an empty list differs from one with none.
  		if (p1 == null)
  		{
  			if (p2 == null)
  			{
  				return true;
  			}      // both contenttype params are nulls... they match

  			return false;                  // the first Type has a null parameter
  			// and the second does not

  		}
  		else
  		{
  			return (this.getParameterList().isEqualTo(p2));
  		}
  	}

  	/**
  	* Get string representing the primary and sub part of the content-type
  	*
  	* @return  <code>String</code>, primary/sub part of the content type
  	*
  	*/
  	public String getBaseType()
  	{
  		StringBuffer sBuff = new StringBuffer(100);
  		sBuff.append(m_sPrimaryType);
  		sBuff.append('/');
  		sBuff.append(m_sSubType);
  		return sBuff.toString();
  	}

  	/**
  	* Get parameter given its name
  	*
  	* @param name, the name of the paramater sought
  	*
  	* @return  <code>String</code>, parameter value
  	*
  	*/
  	public String getParameter(String name)
  	{
  		// Null comes back both when there are no parameters and when the name is absent.
  		if (m_parameters == null)
  		{
  			return null;
  		}
  		return m_parameters.get(name);
  	}

  	/**
  	* Get parameters
  	*
  	* @return <code>Type.Parameters</code>, list of parameters associated with this content type
  	*
  	*/
  	public Type.Parameters getParameterList()
  	{
  		return m_parameters;
  	}

  	/**
  	* Sets value of parameter
  	*
  	* @param name, parameter name
  	* @param value, parameter value
  	*
  	* @return <code>Type</code>, new instance of contenttype
  	*/
  	public Type setParameter(String name, String value)
  	{
  		Type.Parameters params;
  		if (m_parameters == null)
  		{
  			// Parameters.set copies the table, so this instance stays unchanged and the caller
  			// must use the returned Type.
  			params = new Type.Parameters().set(name, value);
  		}
  		else
  		{
  			params = m_parameters.set(name, value);
  		}
  		return new Type(this.getPrimaryType(), this.getSubType(), params);
  	}

  	/**
  	* Get primary type
  	*
  	* @return <code>String</code> primary type
  	*/
  	public String getPrimaryType()
  	{
  		return m_sPrimaryType;
  	}

  	/**
  	* Get sub type of primary type
  	*
  	* @return <code>String</code> subtype
  	*/
  	public String getSubType()
  	{
  		return m_sSubType;
  	}

  	/**
  	* Tests whether or not the specified content-type string matches the
  	* specified match string.
  	*
  	* @param  mime content type
  	*
  	* @return <true> if the string matches; <false> otherwise
  	*/
  	public boolean match(String content_type)
  	{
  		// Unlike fromString, this constructs directly, so a malformed string throws
  		// IllegalArgumentException instead of giving false.
  		return match(new Type(content_type));
  	}

  	/**
  	* Tests whether or not the specified content-type matches the
  	* specified match content.
  	*
  	* @param   mime content type
  	*
  	* @return <true> if the contenttype matches; <false> otherwise
  	*/
  	public boolean match(Type cType)
  	{

  		if (cType == null)
  		{
  			return false;
  		}

  		String primaryType = cType.getPrimaryType();
  		String subType = cType.getSubType();

  		boolean matchPrimary, matchSub = true;

  		matchPrimary = ((!primaryType.equals(ANY_TYPE) && !this.getPrimaryType().equals(ANY_TYPE)) ? primaryType.equalsIgnoreCase(this.getPrimaryType()) : true);

  		matchSub = ((!subType.equals(ANY_TYPE) && !this.getSubType().equals(ANY_TYPE)) ? subType.equalsIgnoreCase(this.getSubType()) : true);

  		return (matchPrimary && matchSub);
  	}

  	/**
  	 * The toString method implementation.
  	 *
  	 * @return    String representing object
  	 */
  	public String toString()
  	{
  		StringBuffer retval = new StringBuffer(100);
  		retval.append(getBaseType());
  		// The "; " separator and the parameters, in sorted name order, are written only when at
  		// least one parameter exists.
  		if (null != m_parameters && 0 < m_parameters.size())
  		{
  			retval.append(STR_SEPARATOR + STR_SPACE);
  			retval.append(m_parameters.toString());
  		}
  		return retval.toString();
  	}

  	public static String toString(Type cType)
  	{
  		// A null argument throws NullPointerException.
  		return cType.toString();
  	}

  	/**
  	 * The Type.Parameters class encapsulates a Set of parameter list
  	 * to form a &quot;parameter list&quot;. Following is an example of a
  	 * <code>Parameters</code> object.
  	 * <PRE>
  	 *
  	 *    Content-type: text/html; name1=value1; name2=value2
  	 *
  	 * </PRE>
  	 * @see           com.cylavan.Type
  	 */
  	public final class Parameters
  	{
  		/**
  		 * Keys are lowercase names when added through parse or set. Values keep the case and
  		 * quotes they were given.
  		 */
  		private Hashtable m_parameterValuePairs;

  		/**
  		 * The given table is used directly, without copying; set passes it a fresh clone.
  		 */
  		private Parameters(Hashtable i_ht)
  		{
  			m_parameterValuePairs = new Hashtable();
  			m_parameterValuePairs = i_ht;
  		}

  		public Parameters()
  		{
  			m_parameterValuePairs = new Hashtable();
  		}

  		/**
  		 * The expected-token state maps to message text: ';' and '=' as themselves, and a word as
  		 * Attribute after ';' or Value after '='.
  		 */
  		private String getExpectedString(int i_Current, int i_previous)
  		{
  			switch (i_Current)
  			{
  				// return STR_UNKNOWN if nothing else matches
  				default:
  					return STR_UNKNOWN;
  				case ';':
  					return STR_SEPARATOR;
  				case '=':
  					return STR_EQUAL_SIGN;
  				case StreamTokenizer.TT_WORD:
  					if (i_previous == ';')
  					{
  						return STR_ATTRIBUTE;
  					}
  					else if (i_previous == '=')
  					{
  						return STR_VALUE;
  					}
  					else
  					{
  						return STR_UNKNOWN;
  					}
  			}
  		}

  		/**
  		 * This is a state machine over attribute '=' value, repeated after each ';'. i_previous
  		 * starts as ';' so the first word is read as an attribute name.
  		 */
  		private void parse(String i_strParametersSource)
  		{
  			StreamTokenizer itokStreamTokenizer = null;
  			itokStreamTokenizer = new StreamTokenizer(new StringReader(i_strParametersSource));
  			itokStreamTokenizer.resetSyntax();
  			//
  			setToken(itokStreamTokenizer);
  			itokStreamTokenizer.quoteChar('"');
  			itokStreamTokenizer.whitespaceChars(' ', ' ');
  			itokStreamTokenizer.whitespaceChars('\t', '\t');
  			itokStreamTokenizer.whitespaceChars('\r', '\r');
  			itokStreamTokenizer.whitespaceChars('\n', '\n');
  			try
  			{
  				// i_current is the token type expected next, i_previous the token type last seen
  				int i_current = StreamTokenizer.TT_EOF;
  				// Empty or whitespace-only text leaves the table empty without error.
  				int i_result = itokStreamTokenizer.nextToken();
  				if (i_result == StreamTokenizer.TT_EOF)
  				{
  					return;
  				}
  				else
  				{
  					i_current = StreamTokenizer.TT_WORD;
  				}
  				int i_previous = SEPARATOR;
  				String s_attribute = null;
  				do
  				{
  					i_result = itokStreamTokenizer.ttype;
  					switch (i_result)
  					{
  						case StreamTokenizer.TT_WORD:
  						{
  							if (i_current == i_result)
  							{
  								if (i_previous == ';')
  								{
  									// Names are lowercased so get finds them in any case. A
  									// repeated name keeps the last value given.
  									s_attribute = itokStreamTokenizer.sval.toLowerCase();
  									i_current = '=';
  								}
  								else if (i_previous == '=')
  								{
  									m_parameterValuePairs.put(s_attribute, itokStreamTokenizer.sval);
  									i_current = ';';
  								}
  							}
  							else
  							{
  								throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT", new Object[]{new String(itokStreamTokenizer.sval), getExpectedString(i_current, i_previous)}));
  							}
  							break;
  						}
  						case '"':
  						{
  							if ((i_current == i_result) || (i_current == StreamTokenizer.TT_WORD))
  							{
  								// Quoted values keep their double quotes, which the tokenizer
  								// strips; name="a b" stores a value including both quote
  								// characters.
  								String s_theString = new StringBuffer("\"").append(itokStreamTokenizer.sval).append("\"").toString();
  								m_parameterValuePairs.put(s_attribute, s_theString);
  								i_current = ';';
  							}
  							else
  							{
  								throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT", new Object[]{new String(itokStreamTokenizer.sval), getExpectedString(i_current, i_previous)}));
  							}
  							break;
  						}
  						case '\'':
  						{
  							if ((i_current == i_result) || (i_current == StreamTokenizer.TT_WORD))
  							{
  								String s_theString = new StringBuffer("'").append(itokStreamTokenizer.sval).append("'").toString();
  								m_parameterValuePairs.put(s_attribute, s_theString);
  								i_current = ';';
  							}
  							else
  							{
  								throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT", new Object[]{new String(itokStreamTokenizer.sval), getExpectedString(i_current, i_previous)}));
  							}
  							break;
  						}
  						case '=':
  						{
  							if (i_current == i_result)
  							{
  								i_current = StreamTokenizer.TT_WORD;
  							}
  							else
  							{
  								throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT", new Object[]{STR_EQUAL_SIGN, getExpectedString(i_current, i_previous)}));
  							}
  							break;
  						}
  						case ';':
  						{
  							if (i_current == i_result)
  							{
  								i_current = StreamTokenizer.TT_WORD;
  							}
  							else
  							{
  								throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT", new Object[]{STR_SEPARATOR, getExpectedString(i_current, i_previous)}));
  							}
  							break;
  						}
  						case '\n':
  						{
  							break;
  						}
  						// Any other ordinary character, such as ',' or '/', or one outside
  						// printable ASCII, is rejected. The message shows its numeric character
  						// code.
  						default:
  						{
  							throw new IllegalArgumentException(Res.formatKey("CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT", new Object[]{new String(new StringBuffer().append("").append(i_result).toString()), getExpectedString(i_current, i_previous)}));
  						}
  					}
  					i_previous = i_result;
  				}
  				while ((i_result = itokStreamTokenizer.nextToken()) != StreamTokenizer.TT_EOF);
  			}
  			catch (IOException ex)
  			{
  			}
  		}

  		public Parameters(String s)
  		throws IllegalArgumentException
  		{
  			m_parameterValuePairs = new Hashtable();
  			parse(s);
  		}

  		/**
  		* Get parameter value corresponding to specified name
  		*
  		* @param name, parameter name
  		*
  		* @return <code>String</code>, parameter value
  		*/
  		public String get(String name)
  		{
  			// The name is lowercased to match the stored keys; a null name throws
  			// NullPointerException.
  			return (String) m_parameterValuePairs.get(name.toLowerCase());
  		}

  		public String[] getSortedNames()
  		{
  			int i_i = 0;
  			String[] s_sortedNames = new String[m_parameterValuePairs.size()];
  			for (Enumeration e = m_parameterValuePairs.keys(); e.hasMoreElements(); )
  			{
  				s_sortedNames[i_i++] = (String) e.nextElement();
  			}
  			// Names are sorted by String.compareTo, giving a fixed order for toString and for
  			// pairing names in isEqualTo, whatever the Hashtable order.
  			QuickSort.sortArray(s_sortedNames, new SortCompare()
  			{
  				public int compare(Object left, Object right)
  				{
  					return ((String) left).compareTo((String) right);
  				}
  			});
  			return s_sortedNames;
  		}

  		protected boolean isEqualTo(Type.Parameters p)
  		{
  			// Sizes must match first, so each sorted name can be paired with the one at the same
  			// index in p.
  			if (p != null && this.size() == p.size())
  			{
  				String[] thisOrdered = this.getSortedNames();
  				String[] pOrdered = p.getSortedNames();
  				for (int ii = 0; ii < thisOrdered.length; ii++)
  				{
  					// First comparison is not case sensitive
  					if (thisOrdered[ii].toLowerCase().compareTo(pOrdered[ii].toLowerCase()) != 0)
  					{
  						return false;
  					}
  					String thisValue, pValue;
  					// Both values are looked up by this object's name and compared ignoring case,
  					// quotes included.
  					thisValue = this.get(thisOrdered[ii]);
  					pValue = p.get(thisOrdered[ii]);
  					// Values are compared ignoring case
  					if (thisValue.toLowerCase().compareTo(pValue.toLowerCase()) != 0)
  					{
  						return false;
  					}
  				}
  				return true;
  			}
  			else
  			{
  				return false;
  			}
  		}

  		/**
  		* Sets value of parameter
  		*
  		* @param name, name of parameter
  		* @param value, value of parameter
  		*
  		* @return <code>Type.Parameters</code>, newly created instance of Parameters Class
  		*/
  		public Type.Parameters set(String name, String value)
  		{
  			// The table is copied so the receiver and any Type holding it stay unchanged;
  			// an existing name is replaced.
  			Hashtable newParams = (Hashtable) m_parameterValuePairs.clone();
  			newParams.put(name.toLowerCase(), value);
  			return new Type.Parameters(newParams);
  		}

  		/**
  		* Get number of  paramaters
  		*
  		* @return <code>int</code>, number of parameters
  		*/
  		public int size()
  		{
  			return m_parameterValuePairs.size();
  		}

  		/**
  		 * The toString method implementation.
  		 *
  		 * @return    String representing object
  		 */
  		public String toString()
  		{
  			StringBuffer retval = new StringBuffer(100);
  			String[] names = getSortedNames();
  			for (int i = 0; i < names.length; i++)
  			{
  				String name = names[i];
  				String value = (String) m_parameterValuePairs.get(name);
  				if (null != value)
  				{
  					if (0 < i)
  					{
  						retval.append(STR_SEPARATOR + STR_SPACE);
  					}
  					retval.append(name);
  					retval.append(STR_EQUAL_SIGN);
  					retval.append(value);
  				}
  			}
  			return retval.toString();
  		}

  	}

  }
}
