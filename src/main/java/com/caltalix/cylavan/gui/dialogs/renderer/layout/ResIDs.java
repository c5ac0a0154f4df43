package com.caltalix.cylavan.gui.dialogs.renderer.layout;

/**
 * String resource identifiers (these values are used with Res.getString)
 */
public class ResIDs {

} // end ResIDs
