/*
 * Sends a file item's id, a local MD5 and a compare size to the server, and reads back the
 * FileRevisionID it returns. The two constructors differ. One takes a Sender, which then decides
 * retry and is reset before a retry. The other supplies the MD5 and size and leaves the Sender
 * null, which makes the command always retryable. getFileRevisionID returns null until pop has
 * run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.FileRevisionID;
import com.borland.cylavan.impl.util.MD5;

import java.io.IOException;

public class CmdResyncFile extends CommandMacro {

  private Item m_fileItem = null;
  private String m_fileName = null;
  private Sender m_sender = null;
  private MD5 m_localMD5 = null;
  private long m_compareSize = 0;
  private FileRevisionID m_revisionID = null;

  private static final CommandRoute m_route =
    new CommandRoute(0x80000000, 0, 10121, "FILE_CMD_RESYNC_FILE"); // $NON-NLS-1$

  public CmdResyncFile(Item fileItem, String filePathFlaggedPassed, Sender sender) {
    m_fileItem = fileItem;
    m_fileName = filePathFlaggedPassed;
    m_sender = sender;
  }

  public CmdResyncFile(Item fileItem, String filePathFlaggedPassed, MD5 localMD5, long compareSize) {
    m_fileItem = fileItem;
    m_fileName = filePathFlaggedPassed;
    m_localMD5 = localMD5;
    m_compareSize = compareSize;
  }

  public boolean isRetrySupported() {

    if (m_sender != null)
      return m_sender.isRetrySupported();
    else
      return true;
  }

  public void prepareForRetry() {

    if (m_sender != null)
      m_sender.prepareForRetry();
  }

  public FileRevisionID getFileRevisionID() {
    return m_revisionID;
  }

  public void push(Command cmd) throws IOException {

    // item id
    cmd.writeInt(m_fileItem.getItemID());

    // local md5
    cmd.writeMD5(m_localMD5);

    // compareSize
    if (cmd.supports("1.31"))
      cmd.writeLong(m_compareSize);
    else {
      // Peers without 1.31 support take a 32-bit size. A size above Integer.MAX_VALUE, for example
      // 3,000,000,000 bytes, therefore raises FILE_TOO_LARGE here rather than reaching the
      // narrowing cast below.
      if (m_compareSize > Integer.MAX_VALUE)
        throw new SDKRuntimeException(Res.formatKey(Res.FILE_TOO_LARGE_FMT, new Object[]{new Long(m_compareSize)}));
      else
        cmd.writeInt((int) m_compareSize);
    }
  }

  public void pop(Command cmd) throws IOException {

    m_revisionID = FileRevisionID.read(cmd);
  }

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
