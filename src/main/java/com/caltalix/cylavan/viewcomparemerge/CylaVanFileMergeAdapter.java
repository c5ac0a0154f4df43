package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 * m_wrap is inherited from FileMergeAdapter and typed there, so the methods below cast it to the
 * impl CylaVanFileMergeAdapter.
 */
public class CylaVanFileMergeAdapter
	extends FileMergeAdapter
{
  protected CylaVanFileMergeAdapter(com.borland.cylavan.impl.viewcomparemerge.CylaVanFileMergeAdapter wrap)
  {
    m_wrap = wrap;
  }

  /** Gets a wrapped com.caltalix.cylavan.viewcomparemerge.CylaVanFileMergeAdapter for a
    * com.borland.cylavan.impl.viewcomparemerge.CylaVanFileMergeAdapter
    *
    * @param	raw com.borland.cylavan.impl.viewcomparemerge.CylaVanFileMergeAdapter to wrap
    * @return	a wrapped com.caltalix.cylavan.viewcomparemerge.CylaVanFileMergeAdapter
    */
  public static CylaVanFileMergeAdapter wrap(com.borland.cylavan.impl.viewcomparemerge.CylaVanFileMergeAdapter raw)
  {
    CylaVanFileMergeAdapter wrapped = null;
    try
    {
      wrapped = (raw == null) ? null : new CylaVanFileMergeAdapter(raw);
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

  public CylaVanFileMergeAdapter(ItemDifference diff)
  {
    try
    {
      // A null diff reaches the impl constructor as null, and its runtime exceptions are
      // converted.
      m_wrap=new com.borland.cylavan.impl.viewcomparemerge.CylaVanFileMergeAdapter((diff == null) ? null : diff.unwrap());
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
    // Both constructors store an impl CylaVanFileMergeAdapter, which is what keeps this cast from
    // throwing ClassCastException.
    return ((com.borland.cylavan.impl.viewcomparemerge.CylaVanFileMergeAdapter)unwrap()).getAutoMergeLinesWithNoConflicts();
  }

  public void setAutoMergeLinesWithNoConflicts(boolean autoMerge)
  {
    ((com.borland.cylavan.impl.viewcomparemerge.CylaVanFileMergeAdapter)unwrap()).setAutoMergeLinesWithNoConflicts(autoMerge);
  }
}
