/*
 * Receives a boolean telling whether an OK action should be enabled.
 */
package com.borland.cylavan.gui.model;

public interface OkEnablerListener {
    public void setOKEnabled(boolean value);
}
