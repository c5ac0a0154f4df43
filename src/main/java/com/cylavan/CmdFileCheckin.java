/*
 * Turns the shared file update into a check-in: the parent writes the common fields, with folder
 * ID fixed at -1, and this class fills the type-specific slot with the check-in marker and three
 * check-in values.
 */
package com.cylavan;







import java.io.IOException;

public class CmdFileCheckin extends CmdFileUpdate
{
  private boolean         m_isForceCheckin = true;
  private FileRevisionID  m_syncRevisionID = null;
  private boolean         m_isLocallyModified = false;

  public CmdFileCheckin(Item file, boolean isForceCheckin,
    FileRevisionID syncRevisionID, boolean isLocallyModified, Property[] unsavedProperties,
      String reason, int lockStatus, int labelID, boolean getKeywords, Sender sender,
        CheckinManager manager)
  {
    super(file, -1, unsavedProperties, reason, lockStatus, labelID, getKeywords, sender, manager);

    m_isForceCheckin = isForceCheckin;
    m_syncRevisionID = syncRevisionID;
    m_isLocallyModified = isLocallyModified;
  }

  protected void writeParamsForUpdateType(Command cmd) throws IOException
  {
    cmd.writeInt(UPDATE_TYPE_CHECKIN);
    cmd.writeBoolean(m_isForceCheckin);
    // The sync revision must be non-null by the time push runs.
    m_syncRevisionID.writeGuts(cmd);
    cmd.writeBoolean(m_isLocallyModified);
  }
}
