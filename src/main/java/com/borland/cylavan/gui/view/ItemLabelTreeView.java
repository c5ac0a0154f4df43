package com.borland.cylavan.gui.view;

import com.cylavan.Item;
import com.cylavan.Label;

/**
 *This class is a TreeNodeView for a Tree displaying the Labels on a
 * CylaVan item.
 */
public class ItemLabelTreeView implements TreeNodeView
{
  private static final String EMPTY_STRING = ""; //NON-NLS

  /**
   * new String gives instances distinct from any equal literal, so only these exact objects match
   * an identity comparison.
   */
  public static final Object ITEM_NODE = new String("item"); //NON-NLS
  public static final Object LABEL_NODE = new String("label"); //NON-NLS
  public static final Object FROZEN_LABEL_NODE = new String("frozen"); //NON-NLS

  /**
   * Get the String to be displayed on the node in the Tree
   */
  public String getText(Object userObject)
  {
    if (userObject == null)
    {
      return EMPTY_STRING;
    }
    // A label shows a kind word, revision label or view label, followed by its name. An item shows
    // its dot notation and modified time.
    if (userObject instanceof Label)
    {
      Label label = (Label)userObject;
      return Res.formatKey(Res.REVISION_LABEL_DISPLAY_STRING,
                           new Object[]{label.isRevisionLabel() ?
                                        Res.getString(Res.REVISION_LABEL_NAME_DISPLAY_STRING) :
                                        Res.getString(Res.VIEW_LABEL_NAME_DISPLAY_STRING), label.getName()});
    }
    if (userObject instanceof Item)
    {
      Item item = (Item)userObject;
      return Res.formatKey(Res.BRANCH_REVISION_DISPLAY_STRING,
                           new Object[]{item.getDotNotation(), item.getModifiedTime()});
    }
    // Any other object falls back to its own toString.
    return userObject.toString();
  }

  /**
   * Some item in the Tree view may want to be displayed in bold.  Typically
   * these are nodes we are interested in the tree view.
   */
  public boolean isBold(Object userObject)
  {
    return false;
  }

  /**
   * View instances may of multiple types.  Each node type can specify
   * a special attribute to be returned here.  Then during node display
   * an icon can be chosen depending on the node type.
   */
  public Object getNodeType(Object userObject)
  {
    if (userObject == null)
    {
      return null;
    }
    if (userObject instanceof Item)
    {
      return ITEM_NODE;
    }
    else if (userObject instanceof Label)
    {
      Label lbl = (Label)userObject;
      // Locked labels get a separate node type so the tree can draw them with a different icon.
      return (lbl.isLocked()) ? FROZEN_LABEL_NODE : LABEL_NODE;
    }
    // Unrecognized objects get no node type, the same as null input.
    return null;
  }
}
