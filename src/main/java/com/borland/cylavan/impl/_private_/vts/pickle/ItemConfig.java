package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

/**
 * ItemConfig configuration base class.  Defaults to the "current" type; the
 * other types are selected with the setters and written by writeGuts.
 */
public class ItemConfig {
  public final static int CURRENT = 0;
  public final static int TIME = 1;
  public final static int REVISION = 2;
  public final static int LABEL = 3;
  public final static int PROMOTION = 4;

  /**
   * m_ID, m_time and m_version keep their old values when the type changes. writeGuts writes only
   * the fields the current type needs.
   */
  public int m_type = CURRENT;
  public int m_ID = -1;
  public double m_time = 0;
  public int m_version = -1;

  public ItemConfig() {
    m_type = CURRENT;
  }

  public void setCurrent() {
    m_type = CURRENT;
  }

  public void setLabel(int labelID) {
    m_type = LABEL;
    m_ID = labelID;
  }

  public void setTime(double tm) {
    m_type = TIME;
    m_time = tm;
  }

  public void setRevision(int revisionID, int version) {
    m_type = REVISION;
    m_ID = revisionID;
    m_version = version;
  }

  public void setPromotion(int promotionID) {
    m_type = PROMOTION;
    m_ID = promotionID;
  }

  /**
   * Configs are only ever written. Reading one is reported as an internal error.
   */
  public void readGuts(Command cmd) throws IOException {
    Assert.internalError("ItemConfig.readGuts()");
  }

  /**
   * Layout is the type, then nothing for CURRENT, the time for TIME, ID and version for REVISION,
   * or the ID for LABEL and PROMOTION. A new type needs a case here and one in
   * supportsDeletedItems.
   */
  public void writeGuts(Command cmd) throws IOException {
    cmd.writeInt(m_type);

    switch (m_type) {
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
        cmd.writeInt(m_ID);
        break;
      case PROMOTION:
        cmd.writeInt(m_ID);
        break;
      default:
        Assert.internalError("ItemConfig.writeGuts(), m_type=" + m_type);
    }
  }

  /**
   * Does this type of config support deleted items?  Certain types of configs
   * (labels and promotion states), don't support the notion of a deleted item.
   * @return true if this type of config supports deleted items
   */
  public boolean supportsDeletedItems() {
    // LABEL, PROMOTION and any unknown type return false.
    switch (m_type) {
      case CURRENT:
      case TIME:
      case REVISION:
        return true;
      default:
        return false;
    }
  }
}
