/*
 * Saves the current filter of an IFilteredItems source. The action is enabled for any such source,
 * but it saves only when a filter is currently set.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.cylavan.Filter;

/**
 * SaveSettings saves filtered view settings <BR>
 *
 */
public class SaveSettingsOp extends Operation
{
  /**
   * Return the ID of the operation's command
   *
   * @return ID string
   */
  public String   getID()
  {
    return ( "cylavan.itemlist.savefilter" );
  }

  public void performAction( Object source, ErrorHandler handler )
  {
    if ( source == null )
      return;

    if ( source instanceof IFilteredItems )
    {
      IFilteredItems items = (IFilteredItems) source;
      Filter filter = items.getFilter();

      // With no current filter, the action ends silently.
      if ( filter != null )
        items.saveCurrentFilter();
    }
  }

  /**
   * Enablement ignores whether a filter is set, so the action can be enabled yet save nothing.
   */
  public boolean isEnabled( Object source, ErrorHandler handler )
  {
    if ( source == null )
      return ( false );

    return ( source instanceof IFilteredItems );
  }
}
