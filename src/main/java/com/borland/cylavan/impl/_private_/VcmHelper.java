package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CheckinManager;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.SupportedFeatures;
import com.borland.cylavan.impl.viewcomparemerge.Options;

/**
 * Small helpers for view compare/merge that depend on the server's supported features.
 */
public class VcmHelper
{
  public boolean hasPreloadedContentCheckIn(SupportedFeatures supportedFeatures)
  {
    return supportedFeatures.hasPreloadedContentCheckIn();
  }

  public void checkinContents(CheckinManager checkinManager, ItemList contentItems)
  {
    checkinManager.checkinContents( checkinManager.getCheckinRequestList(contentItems) );
  }

  /**
   * Determine whether a Commit operation should be transacted.  The presumption is that a commit /should/ be
   * transacted.  That is, all changes are backed out should one change fail.  This is the default behavior but
   * is countered by a particular server's restrictions and by a client-side VCM Options setting.
   *
   * @param features
   * @param vcmOptions
   * @return true if the commit should be transacted
   */
  public boolean isCommitTransacted(SupportedFeatures features, Options vcmOptions)
  {
    // If the server is unable to support updates transactionally, then neither will we
    int atomicBehavior = features.getAtomicBehavior();
    // The bits are tested in order. Bit 1 or bit 4 returns false whatever the options say, so a
    // value of 5 stops here.
    if( ( (atomicBehavior & 1) != 0 ) )
    {
      return false;
    }

    // Servers that do not buffer entire requests - no transacting
    if( ( (atomicBehavior & 4) != 0 ) )
    {
      return false;
    }

    // If a general transacted commit is not acceptable, then the client-side setting decides
    if( ( (atomicBehavior & 8) != 0 ) )
    {
      // With bit 8 set, options with transactions disabled give false. Null options fall through
      // to true.
      if( vcmOptions != null )
      {
        return vcmOptions.getTransactionsEnabled();
      }
    }
    return true;
  }

}
