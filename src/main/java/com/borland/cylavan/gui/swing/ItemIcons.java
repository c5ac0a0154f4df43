package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.Item;
import com.cylavan.Property;

import javax.swing.Icon;

/**
 * The <code>ItemIcons</code> class looks up the icon for an item property.
 */
public class ItemIcons
{
  /**
   * The icon is chosen from the item and property; the column is not consulted.
   */
  public static Icon getItemIcon(Item item, Property p, int col)
  {
    IconInfo info = ItemPropertyIcons.getItemIcon(item, p);
    return  IconCache.getIcon( info );
  } // getItemIcon

} // ItemIcons
