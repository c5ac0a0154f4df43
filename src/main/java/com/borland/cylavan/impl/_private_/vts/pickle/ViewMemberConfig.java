/*
 * Picks which version of a view's members to use: current, a point in time, a view revision, a
 * label or a promotion. Each setter changes the type and fills only the fields that type uses,
 * leaving the others as they were. writeGuts sends the type code followed by just those fields.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class ViewMemberConfig
{
  public static final int CURRENT   = 0;
  public static final int TIME      = 1;
  public static final int REVISION  = 2;
  public static final int LABEL     = 3;
  public static final int PROMOTION = 4;

  public int m_type = CURRENT;
  /**
   * Holds a label, view or promotion id, depending on m_type; -1 until a setter assigns it.
   */
  public int m_ID = -1;
  public double m_time = 0;
  public int m_version = -1;

  public ViewMemberConfig()
  {
    m_type = CURRENT;
  }

  public void setCurrent()
  {
    m_type = CURRENT;
  }

  public void setLabel(int labelID)
  {
    m_type = LABEL;
    m_ID = labelID;
  }

  public void setTime(double time)
  {
    m_type = TIME;
    m_time = time;
  }

  public void setRevision(int viewID, int version)
  {
    m_type = REVISION;
    m_ID = viewID;
    m_version = version;
  }

  public void setPromotion(int promID)
  {
    m_type = PROMOTION;
    m_ID = promID;
  }

  public void readGuts(Command cmd) throws IOException
  {
    Assert.internalError("ItemConfig.readGuts()");    // We should never get here
  }

  public void writeGuts(Command cmd) throws IOException
  {
    // The type code goes first so the receiver knows which fields follow; for example, REVISION
    // writes 2, then the view id, then the version.
    cmd.writeInt(m_type);

    switch(m_type)
    {
    case CURRENT:
      break;
    case TIME:
      cmd.writeTime(m_time);
      break;
    case REVISION:
      cmd.writeInt(m_ID);
      cmd.writeInt(m_version);
      break;
    case LABEL:
    case PROMOTION:
      cmd.writeInt(m_ID);
      break;
    default:
      Assert.internalError("ItemConfig.writeGuts(), m_type=" + m_type);    // We should never get here
    }
  }

  public boolean supportsDeletedItems()
  {
    // Any unknown type falls to the default and answers false.
    switch(m_type)
    {
    case CURRENT:
    case TIME:
    case REVISION:
      return true;
    case LABEL:
    case PROMOTION:      
    default:
      return false;
    }
  }
}
