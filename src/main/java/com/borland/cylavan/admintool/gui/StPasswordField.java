/*
 * JPasswordField whose two constructors pass their arguments to the superclass and then call
 * setKeyMap.
 */
package com.borland.cylavan.admintool.gui;

import javax.swing.JPasswordField;
import javax.swing.text.Keymap;

public class StPasswordField extends JPasswordField
{
  private static Keymap m_keymap = null;

  public StPasswordField()
  {
    super();
    setKeyMap();
  }  
  public StPasswordField( String text, int cols )
  {
    super(text, cols);
    setKeyMap();
  }
  private void setKeyMap()
  {
  }
}
