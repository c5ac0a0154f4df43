/*
 * Wraps an ItemAttachmentPanel built for the given item and forwards the control calls to it.
 * Later item changes go to setNewItem, updates go to updateAttachments, and registered actions go
 * to the panel as well as to the superclass.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.cylavan.ViewMember;

/**
 * CustomAttachmentsControl wraps an ItemAttachmentPanel.
 * @see com.borland.cylavan.gui.swing.ItemAttachmentPanel
 */
public class CustomAttachmentsControl extends CustomControl
{
  
  /**
   * constructs a new attachments control based on the item passed in
   * @param item the item whose attachments are displayed
   */
  public CustomAttachmentsControl(ViewMember item) {
      m_component = new ItemAttachmentPanel(item);
  }
   
  /**
   * sets the value of the item attachments control
   * @param it the item 
   * @param init whether or not this is the initialization
   */
  public void setControlValue(ViewMember it, boolean init)
  {
      // On initialization the panel already shows the item given to the constructor, so a new item
      // is handed over only on later calls.
      if (!init){
          ((ItemAttachmentPanel)m_component).setNewItem(it);
      }
  }

  /**
   * updates the attachments of the panel.
   * @param it the item
   * @param doChange if true the changes are actually made; if false it is
   * only checked whether anything has changed.
   * @return whether any change in value occurred.
   */
  public boolean doUpdateOfValue(ViewMember it, boolean doChange)
  {
      // The item argument is not used; the panel decides from its own state whether attachments
      // changed and applies them only when doChange is true.
      return ((ItemAttachmentPanel)m_component).updateAttachments(doChange);
  }

  /**
   * sets the action to take when a change is detected
   * @param action the CustomControlAction
   */
  public void addControlAction(CustomControlAction action){
      super.addControlAction(action);
      ((ItemAttachmentPanel)m_component).addCustomControlAction(action);
  }
}
