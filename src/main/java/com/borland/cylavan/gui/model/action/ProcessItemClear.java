/*
 * Clears the process item of the context's view. It is enabled only when the context is an
 * IViewContext whose view has a process item ID other than -1. performAction brackets the clear
 * with the hook manager's pre and post hooks, passing an empty member list, and notifies the
 * context of the change before the post hooks run.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewContext;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.View;

public class ProcessItemClear extends Operation
{
  private View getView( Object context )
  {
    if( context instanceof IViewContext )
    return ( ( IViewContext )context ).getView();
    return null;
  }

  public boolean isEnabled( Object context, ErrorHandler h )
  {
    View v = getView( context );
    if( ( v != null ) && ( ProcessItem.getProcessItemID( v ) != -1 ) )
    return true;
    return false;
  }

  public void performAction( Object context, ErrorHandler h )
  {
    View view = getView( context );
    if( view == null )
    return;
    OperationListenerManager opManager= OperationListenerManager.getManager();
    ViewMemberList vil = new ViewMemberList();
    // Pre hooks run outer then sub and post hooks run sub then outer, so the sub hooks nest inside
    // the outer ones. On any Throwable, the sub post hook gets the list in its failed slot, the
    // outer post hook gets it in its success slot, and the error goes to m_context rather than to
    // h.
    try {
        opManager.preHookItems(new PreItemsOpEvent(context, vil, this) );
        opManager.preSubHookItems(new PreItemsOpEvent(context, vil, this) );
        ProcessItem.clearProcessItem( view );
        // getView returned non-null, which happens only for an IViewContext, so this cast cannot
        // throw here.
        IViewContext vc = ( IViewContext )context;
        vc.notifyProcessItemChanged( false );
        opManager.postSubHookItems(new PostItemsOpEvent(context, vil,null,null, this) );
        opManager.postHookItems(new PostItemsOpEvent(context, vil,null,null, this) );
    } catch (Throwable e) {
        opManager.postSubHookItems(new PostItemsOpEvent(context, null,vil,null, this) );
        opManager.postHookItems(new PostItemsOpEvent(context, vil,null,null, this) );
        m_context.showError( e );
    }
  }

  public String getID()
  {
    return OperationNames.ITEM_CLEAR_PROCESS_ITEM;
  }
}
