package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * An <code>AdminMenuItem</code> implemented by an <code>Action</code>.
 */
public class AdminActionMenuItem extends AdminMenuItem
{
   /** The action to perform when this <code>AdminMenuItem</code> is activated. */
   private Action   m_action;

   /**
    * Creates a new <code>AdminActionMenuItem</code> using the specified
    * <code>ActionInfo</code> and <code>Action</code>.
    *
    * @param info the text and mnemonic settings to use.
    * @param action the action to use.
    */
   public AdminActionMenuItem(ActionInfo info, Action action)
   {
      super(info);
      m_action = action;
   }

   /*
    * @see AdminMenuItem#isMenuEnabled()
    */
   @Override public boolean isMenuEnabled()
   {
      // Enablement mirrors the action's. If this call throws, refreshEnablement() catches it and
      // disables the item.
      return m_action.isEnabled();
   }

   /** Performs the action. */
   @Override public void performMenuAction(ActionEvent ev)
   {
      // The menu event is passed to the action unchanged.
      m_action.actionPerformed(ev);
   }
}
