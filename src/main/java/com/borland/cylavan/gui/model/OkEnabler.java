/*
 * Declares how listeners are added and removed to be told whether OK is enabled.
 */
package com.borland.cylavan.gui.model;

public interface OkEnabler {

    public void addOkEnablerListener(OkEnablerListener l);

    public void removeOkEnablerListener(OkEnablerListener l);
}
