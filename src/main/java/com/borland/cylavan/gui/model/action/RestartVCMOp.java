/*
 * Restarts either a view-compare-merge session found through the source's merge-preview view, or a
 * change package that is the single selected item of an item container. The session path is tried
 * first, and the change package is tried only when no restartable session is found. A restarted
 * change package yields a ChangeSession that DialogUtils opens as a new view. performAction does
 * nothing if no desktop can be obtained from the source.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemLockingModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeSession;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

public class RestartVCMOp extends Operation
{

  public RestartVCMOp()
  {
  }

  /**
   * @return ID string
   */
  public String   getID()
  {
    return ( "cylavan.vcmsession.restart" );
  }

  public void performAction( Object src, ErrorHandler h )
  {
    CylaVanDesktop top = DialogUtils.getDesktop(src);
    if ( top != null )
    {
      // Null here means there is no session or it fails isRestartable(Session); either way the
      // change-package path is tried.
      Session s = getRestartableSession( src );

      if ( s != null )
        DialogUtils.restartVCMSession( s, top, h );
      else
      {
        ChangePackage cp = getRestartableCP( src );
        if ( cp != null )
        {
          ChangeSession cs = cp.restart();
          DialogUtils.createVCMView( cs, top, h );
        }
      }
    }
  }

  /**
   * When the session carries a change package, enablement follows the package rules (not new, not
   * committed, not locked by another user), not the session's own state.
   */
  public boolean isEnabled( Object src, ErrorHandler h )
  {
    Session s = getSession( src );
    if ( s != null )
    {
      ChangePackage cp = s.getChangePackage();
      if ( cp != null )
        return ( isRestartable( cp ) );
      return ( isRestartable( s ) );
    }
    return ( isRestartable( getChangePackage( src ) ) );
  }

  private Session getSession( Object src )
  {
    Session result;
    MergePreview mp = DialogUtils.getVCMView( src );
    if ( mp != null )
      result = mp.getSession();
    else
      result = null;
    return ( result );
  }

  private boolean isRestartable( Session s )
  {
    // Restartable means uncommitted and having a frame recorded in its VCMSessionData.
    return ( s != null && !s.isCommitted() && VCMSessionData.getData(s).m_frame != null );
  }

  private Session getRestartableSession( Object src )
  {
    Session result = getSession( src );
    if ( !isRestartable(result) )
      result = null;
    return ( result );
  }

  private ChangePackage getChangePackage( Object src )
  {
    ChangePackage result = null;
    if ( src instanceof ItemContainer )
    {
      ItemContainer ic = (ItemContainer)src;
      IViewMembers items = ic.getSelectedItems();
      // Exactly one selection is required, so two selected change packages give null.
      if ( items.size() == 1 )
      {
        ViewMember vm = items.getAt(0);
        if ( vm instanceof ChangePackage )
          result = (ChangePackage)vm;
      }
    }
    return ( result );
  }

  private boolean isRestartable( ChangePackage cp )
  {
    boolean result;

    // A new, committed or other-user-locked package, or a null one, is never restartable.
    if ( cp != null && !cp.isNew() && !cp.isCommitted() && !ItemLockingModel.isLockedByAnotherUser(cp) )
      result = true;
    else
      result = false;
    return ( result );
  }

  private ChangePackage getRestartableCP( Object src )
  {
    ChangePackage result = getChangePackage( src );
    if ( !isRestartable(result) )
      result = null;
    return ( result );
  }
}
