/*
 * Declares a factory that creates items of a type for a view, reports its component GUID and sets
 * up client properties per type.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.GUID;

//---------------------------------------------------------------------------------------------------------------------
//Creates items of a given type for a view.
//

interface ItemFactory
  {
  GUID getComponentGUID();
  Item createItem(Type type, View view);
  void initClientProperties(Type type);
  }
