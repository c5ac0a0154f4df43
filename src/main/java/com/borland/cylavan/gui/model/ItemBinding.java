/*
 * Contract linking one named property of a ViewMember to UI controls, in both directions.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ViewMember;

public interface ItemBinding  {
    public String getPropertyName();
    public boolean updateItem(ViewMember item);
    public void updateUI(ViewMember item);
    public boolean same(ViewMember item);
    public void enableUI(boolean enabled);
}
