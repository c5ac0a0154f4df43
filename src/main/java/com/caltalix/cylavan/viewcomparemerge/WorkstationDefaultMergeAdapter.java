/*
 * Wraps the impl workstation default merge adapter as a FileMergeAdapter, keeping it in the
 * inherited m_wrap. The static wrap maps null to null, and the public constructor builds the impl
 * adapter from an unwrapped ItemDifference. Both convert runtime failures through
 * _PrivateMethods_.wrap, and merge then delegates to the stored impl object.
 */
package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

import java.io.IOException;

public class WorkstationDefaultMergeAdapter
	extends FileMergeAdapter
{
  protected WorkstationDefaultMergeAdapter(com.borland.cylavan.impl.viewcomparemerge.WorkstationDefaultMergeAdapter wrap)
  {
    m_wrap = wrap;
  }

  /** Gets a wrapped com.caltalix.cylavan.viewcomparemerge.WorkstationDefaultMergeAdapter for a
    * com.borland.cylavan.impl.viewcomparemerge.WorkstationDefaultMergeAdapter
    *
    * @param	raw com.borland.cylavan.impl.viewcomparemerge.WorkstationDefaultMergeAdapter to wrap
    * @return	a wrapped com.caltalix.cylavan.viewcomparemerge.WorkstationDefaultMergeAdapter
    */
  public static WorkstationDefaultMergeAdapter wrap(com.borland.cylavan.impl.viewcomparemerge.WorkstationDefaultMergeAdapter raw)
  {
    WorkstationDefaultMergeAdapter wrapped = null;
    try
    {
      wrapped = (raw == null) ? null : new WorkstationDefaultMergeAdapter(raw);
      return wrapped;
    }
    catch(RuntimeException e)
    {
      throw _PrivateMethods_.wrap(e);
    }
  }

  /*
   * Constructors
   */

  public WorkstationDefaultMergeAdapter(ItemDifference diff)
  {
    try
    {
      // A null difference is passed to the impl constructor as null rather than rejected here.
      m_wrap=new com.borland.cylavan.impl.viewcomparemerge.WorkstationDefaultMergeAdapter((diff == null) ? null : diff.unwrap());
    }
    catch(RuntimeException e)
    {
      throw _PrivateMethods_.wrap(e);
    }
  }

  /*
   * Methods
   */

  public int merge() throws IOException
  {
    // No cast is used, so merge is reached through the type unwrap() declares; the int result and
    // any IOException pass through unchanged, since no try block is present.
    return unwrap().merge();
  }
}
