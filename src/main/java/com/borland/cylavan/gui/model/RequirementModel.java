package com.borland.cylavan.gui.model;

import com.cylavan.Item;

public class RequirementModel
{
  // Value Constants
  public static final int    REQ_DISABLED_YES            = 1;
  /**
   * Integer values stored in the Disabled property.
   */
  public static final int    REQ_DISABLED_NO             = 0;

  // Property Names
  public static final String REQ_DISABLED                = "Disabled";  //$NON-NLS-1$
  public static final String REQ_LOCK_ITEM_ON_EDIT       = "Requirement Component::Lock Item On Edit"; //$NON-NLS-1$
  public static final String REQ_CLEAR_ITEM_LOCK_AFTER_EDIT = "Requirement Component::Clear Item Lock After Edit"; //$NON-NLS-1$

  public static final String  REQ_NUMBER  = "RequirementNumber"; //$NON-NLS-1$  

  /**
   * Checks if the lifecycle property for disabled
   * @param item
   * @return true if the requirement has been disabled 
   */
  public static boolean isRequirementDisabled(Item item)
  {
    // Any stored value other than REQ_DISABLED_YES (1) counts as not disabled.
    int value = item.getIntegerValue(item.getType().getProperties().find(REQ_DISABLED));
    return value == REQ_DISABLED_YES; 
  }
  
}
