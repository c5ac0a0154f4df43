package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl.GroupAccount;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
 * Converts GroupAccount objects to and from a Command stream. Each implementation decides the
 * field layout.
 */
public interface GroupMarshaller {

  public GroupAccount readGroupAccount ( Command cmd ) throws IOException;

  public void writeGroupAccount ( Command cmd, GroupAccount obj ) throws IOException;

  /**
   * Set the group ID in acc.
   *
   * @param id the group ID
   * @param acc the object to be updated
   */
  public void setGroupID ( int id, GroupAccount acc );

}
