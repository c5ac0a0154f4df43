/*
 * Maps an Item.Type to a numeric code and a display name read from resources. A TreeItem.Type
 * gives Component_Types_TREECOMPONENT (0), and any other type, null included, gives
 * Component_Types_BRANCHABLE (1). getComponentTypeName then returns the resource text for that
 * code.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.CustomComponent.Res;
import com.cylavan.Item;
import com.cylavan.TreeItem;

public class ComponentEditorModel {

  public static int Component_Types_TREECOMPONENT = 0;

  public static int Component_Types_BRANCHABLE =  1;

  private static final String EMPTY = "";

  public static int getComponentTypeCode(Item.Type type) {
    int ret = -1;

    if (type instanceof TreeItem.Type) {
      ret = Component_Types_TREECOMPONENT;
    }
    else {
        ret = Component_Types_BRANCHABLE;
    }
    return ret;
  }

  public static void updateComponent( Item.Type type ) {


  }

  public static String getComponentTypeName(Item.Type type) {
    String ret = null;
    int typeCode = getComponentTypeCode(type);

    if (typeCode == Component_Types_TREECOMPONENT) {
      ret = Res.getString(Res.Component_Types_TREE_COMPONENT_TEXT);
    }
    else if (typeCode == Component_Types_BRANCHABLE) {
      ret = Res.getString(Res.Component_Types_BRANCHABLE_COMPONENT_TEXT);
    }

    return ret;
  }

}
