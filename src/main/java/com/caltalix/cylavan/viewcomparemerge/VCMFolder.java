/*
 * Wraps an impl-layer compare/merge folder as a Folder subclass, keeping the impl object in the
 * m_wrap field it inherits. wrap maps null to null. unwrapFldr hands the impl folder back out to
 * _PrivateMthds_.unwrapVCMFolder, and getPreviewState casts unwrap() to the impl VCMFolder before
 * it delegates.
 */
package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan._PrivateMethods_;

public final class VCMFolder
	extends Folder
{
  protected VCMFolder()
  {

  }
  
  protected VCMFolder(com.borland.cylavan.impl.viewcomparemerge.VCMFolder wrap)
  {
    m_wrap = wrap;
  }
  
  /** Gets a wrapped com.caltalix.cylavan.viewcomparemerge.VCMFolder for a
	* com.borland.cylavan.impl.viewcomparemerge.VCMFolder
	*
	* @param	raw com.borland.cylavan.impl.viewcomparemerge.VCMFolder to wrap
	* @return	a wrapped com.caltalix.cylavan.viewcomparemerge.VCMFolder
	*/
  public static VCMFolder wrap(com.borland.cylavan.impl.viewcomparemerge.VCMFolder raw)
  {
    VCMFolder wrapped = null;
    try
    {
      wrapped = (raw == null) ? null : new VCMFolder(raw);
      return wrapped;
    }
    catch(RuntimeException e) 
    {
      throw _PrivateMethods_.wrap(e);
    }
  }
    
   protected com.borland.cylavan.impl.Folder unwrapFldr()
   {
	  // The cast needs m_wrap to hold an impl VCMFolder, as the wrapping constructor sets it; the
	  // no-argument constructor sets nothing.
	  return (com.borland.cylavan.impl.viewcomparemerge.VCMFolder)unwrap();
   }
  
  /*
   * Methods
   */
  
  public PreviewState getPreviewState(Type t)
  {
	  return PreviewState.wrap(((com.borland.cylavan.impl.viewcomparemerge.VCMFolder)unwrap()).getPreviewState((t == null) ? null : t.unwrap()));
  }
}
