/*
 * Specialises the shared file update command for adding a file: the base class writes the whole
 * request and calls writeParamsForUpdateType at its fixed point, where this class writes only the
 * add marker.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckinManager;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class CmdFileAdd extends CmdFileUpdate
{
  public CmdFileAdd(Item file, int folderID,
      Property[] unsavedProperties, String reason, int lockStatus,
      int labelID, boolean getKeywords, Sender sender, CheckinManager manager)
  {
    super(file, folderID, unsavedProperties, reason, lockStatus,
        labelID, getKeywords, sender, manager);
  }

  protected void writeParamsForUpdateType(Command cmd) throws IOException
  {
    cmd.writeInt(UPDATE_TYPE_ADD);
  }
}
