/*
 * Wraps an impl visual merge adapter as a FileMergeAdapter, storing it in the inherited m_wrap.
 * Either wrap, which maps null to null, or the ItemDifference constructor creates the impl object.
 * Each flag getter and setter casts unwrap() to the impl VisMergeAdapter and delegates; the flags
 * control merging of non-conflicting lines and whether whitespace is ignored.
 */
package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

public class VisMergeAdapter
	extends FileMergeAdapter
{
  protected VisMergeAdapter(com.borland.cylavan.impl.viewcomparemerge.VisMergeAdapter wrap)
  {
    m_wrap = wrap;
  }

  /** Gets a wrapped com.caltalix.cylavan.viewcomparemerge.VisMergeAdapter for a
    * com.borland.cylavan.impl.viewcomparemerge.VisMergeAdapter
    *
    * @param	raw com.borland.cylavan.impl.viewcomparemerge.VisMergeAdapter to wrap
    * @return	a wrapped com.caltalix.cylavan.viewcomparemerge.VisMergeAdapter
    */
  public static VisMergeAdapter wrap(com.borland.cylavan.impl.viewcomparemerge.VisMergeAdapter raw)
  {
    VisMergeAdapter wrapped = null;
    try
    {
      wrapped = (raw == null) ? null : new VisMergeAdapter(raw);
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

  public VisMergeAdapter(ItemDifference diff)
  {
    try
    {
      // A null difference reaches the impl constructor as null; any RuntimeException is converted
      // by _PrivateMethods_.wrap.
      m_wrap=new com.borland.cylavan.impl.viewcomparemerge.VisMergeAdapter((diff == null) ? null : diff.unwrap());
    }
    catch(RuntimeException e)
    {
      throw _PrivateMethods_.wrap(e);
    }
  }

  /*
   * Methods
   */

  public boolean getAutoMergeLinesWithNoConflicts()
  {
    // The cast holds because both constructors store an impl VisMergeAdapter in m_wrap.
    return ((com.borland.cylavan.impl.viewcomparemerge.VisMergeAdapter)unwrap()).getAutoMergeLinesWithNoConflicts();
  }

  public void setAutoMergeLinesWithNoConflicts(boolean autoMerge)
  {
    ((com.borland.cylavan.impl.viewcomparemerge.VisMergeAdapter)unwrap()).setAutoMergeLinesWithNoConflicts(autoMerge);
  }

  public boolean getIgnoreWhiteSpace()
  {
    // Like the auto-merge flag, this is read from the impl adapter on every call and not cached in
    // the wrapper.
    return ((com.borland.cylavan.impl.viewcomparemerge.VisMergeAdapter)unwrap()).getIgnoreWhiteSpace();
  }

  public void setIgnoreWhiteSpace(boolean ignore)
  {
    ((com.borland.cylavan.impl.viewcomparemerge.VisMergeAdapter)unwrap()).setIgnoreWhiteSpace(ignore);
  }
}
