package com.cylavan;










import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

/**
 * Shared base for adding and checking in a file. Subclasses supply only the update-type fields,
 * which push writes in the middle of the request.
 */
public abstract class CmdFileUpdate extends CommandMacro
{
  private Item        m_fileItem = null;
  private int         m_folderID = -1;
  private Property[]  m_unsavedProperties = null;
  private String      m_reason = null;
  private int         m_LockStatus = 0;
  private int         m_labelID = -1;
  private boolean     m_bGetKeywords = true;
  private Sender      m_sender = null;
  private CheckinManager m_manager = null;

  TypedResource_Marshaler m_marshaler = new TypedResource_Marshaler();

  private Keywords.KeywordValues m_keywordValues = null;
  private ItemRevisionEX[] m_history = null;
  // The file's data before the update, set by the creator of a command that runs later
  Cacheable m_oldCache = null;

  /**
   * Wire markers written first by writeParamsForUpdateType.
   */
  protected static final int UPDATE_TYPE_ADD = 101;
  protected static final int UPDATE_TYPE_CHECKIN = 102;
  private static final CommandRoute m_route =
      new CommandRoute(Integer.MIN_VALUE, 524288, 2004, "PROJ_CMD_UPDATE_ITEM");

  protected CmdFileUpdate(Item file, int folderID,
      Property[] unsavedProperties, String reason, int lockStatus,
      int labelID, boolean getKeywords, Sender sender, CheckinManager manager)
  {
    m_fileItem          = file;
    m_folderID          = folderID;
    m_unsavedProperties = unsavedProperties;
    m_reason            = reason;
    m_LockStatus        = lockStatus;
    m_labelID           = labelID;
    m_bGetKeywords      = getKeywords;
    m_sender            = sender;
    m_manager           = manager;
  }

  //for subclasses
  protected CmdFileUpdate()
  {
  }

  public Keywords.KeywordValues getKeywordValues()
  {
    return m_keywordValues;
  }

  public ItemRevisionEX[] getHistory()
  {
    return m_history;
  }

  /**
   * The edit-command rule must allow retry first. After that a sender can still refuse; with no
   * sender, retry is allowed.
   */
  public boolean isRetrySupported()
  {
    if (!isRetrySupportedForEditCommand())
      return false;
    return (m_sender == null) ? true : m_sender.isRetrySupported();
  }

  public void prepareForRetry()
  {
    if (m_sender != null)
      m_sender.prepareForRetry();
  }

  public void push(Command cmd) throws IOException
  {
    if (m_fileItem == null)
      Assert.internalError("CmdFileUpdate.push(), file=null");

    // Field order must match the reply format the server expects. The update-type fields go
    // between the snapshot time and the lock status.
    cmd.writeInt(0);
    cmd.writeInt(m_fileItem.getCommandVMID());
    cmd.writeInt(m_folderID);
    m_marshaler.writeItemProperties(m_fileItem, m_unsavedProperties, cmd);
    cmd.writeString(m_reason);
    cmd.writeTime(m_fileItem.getSnapshotTime().toOATime());
    writeParamsForUpdateType(cmd);
    cmd.writeInt(m_LockStatus);
    cmd.writeInt(m_labelID);
    cmd.writeBoolean(m_bGetKeywords);

    //flag telling whether file content follows, sent from protocol 1.34 on
    if (cmd.supports("1.34"))
    {
      if (m_sender == null)
        cmd.writeInt(1);
      else
        cmd.writeInt(0);
    }
    else if (m_sender == null)
      Assert.internalError("CmdFileUpdate.push(), sender=null");

    // File content, when there is a sender, always goes last, after every fixed field.
    if (m_sender != null)
      cmd.writeFileStream(m_sender.getStream(), m_sender.getEstimatedSize(), m_manager);
  }

  protected abstract void writeParamsForUpdateType(Command cmd) throws IOException;

  public void pop(Command cmd) throws IOException
  {
    if (m_fileItem == null)
      Assert.internalError("CmdFileUpdate.pop(), file=null");

    Item file = m_fileItem;
    // The new ID is always read to keep the reply in step, even when the item already has one.
    int newVMID = cmd.readInt();
    // Only a new item (sent as ID -1) takes the server's ID; an existing item keeps its own.
    if (m_fileItem.getCommandVMID() == -1)
      file.setVMID(newVMID);
    double oaTime = cmd.readTime();
    DateTime dt = new DateTime(oaTime);
    file.setSnapshotTime(dt);
    file.markDeleted(false, false);

    m_marshaler.readItem(m_fileItem, cmd);

    //keyword values and revision history
    if (m_bGetKeywords)
    {
      Keywords.KeywordValues keywordValues = Keywords.KeywordValues.read(cmd);
      m_keywordValues = keywordValues;

      int historyCount = cmd.readInt();
      ItemRevisionEX[] history = new ItemRevisionEX[historyCount];
      for (int i = 0; i < historyCount; i++)
        history[i] = ItemRevisionEX.read(cmd);
      m_history = history;
    }

    // The trailing delta (file flags and EOL, the changes of five ints each, the modified lines)
    // is read so the whole reply is consumed; its contents are not kept.
    cmd.readInt();
    cmd.readShort();
    int changesCount = cmd.readInt();
    for (int i = 0; i < changesCount * 5; i++)
      cmd.readInt();
    cmd.readBlob();
  }

  /**
   * The file of this update.
   */
  public File getFile()
  {
    return (File) m_fileItem;
  }

  /**
   * Notifies the item listeners of the file's change by this update, once its reply is read.
   */
  void fireChangedEvent()
  {
    if (m_fileItem != null && m_oldCache != null)
      m_fileItem.fireChangedEvent(m_oldCache);
  }

  /**
   * Closes the sender at most once. Later calls do nothing because the field is cleared.
   */
  public void close()
  {
    if (m_sender != null)
    {
      m_sender.close();
      m_sender = null;
    }
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
