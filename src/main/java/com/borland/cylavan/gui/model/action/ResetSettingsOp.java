package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.cylavan.Filter;

/**
 * ResetSettings resets the current filter of the filtered items, after the user confirms.
 */
public class ResetSettingsOp extends Operation
{
  /**
   * Return the ID of the operation's command
   *
   * @return ID string
   */
  public String   getID()
  {
    return ( "cylavan.itemlist.resetfilter" );
  }

  public void performAction( Object source, ErrorHandler handler )
  {
    if ( source == null )
      return;

    // Sources that are not IFilteredItems are ignored without a message.
    if ( source instanceof IFilteredItems )
    {
      IFilteredItems items = (IFilteredItems) source;
      Filter filter = items.getFilter();

      // With no current filter there is nothing to reset, so no prompt is shown.
      if ( filter != null )
      {
        String msg = Res.formatKey( Res.RESET_FILTER_CONFIRM_MSG, new Object[] { filter.getName() } );

        // The filter is reset only after the user confirms the warning that names it.
        if ( m_context.okCancelWarn( msg ) )
          items.resetCurrentFilter();
      }
    }
  }

  public boolean isEnabled( Object source, ErrorHandler h )
  {
    if ( source == null )
      return ( false );

    return ( source instanceof IFilteredItems );
  }
}
