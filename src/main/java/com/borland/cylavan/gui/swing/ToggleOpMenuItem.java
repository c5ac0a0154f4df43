/*
 * Provides a checkbox menu item that runs a ToggleOperation against a stored context object and
 * error handler when clicked, and mirrors the operation's enabled and checked state on request.
 * The constructors chain down to the text-based one, which stores the operation, context and
 * handler, sets the label, mnemonic and accelerator, and then registers the click listener. The
 * owner must call refreshEnablement to bring the enabled and checked state up to date.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.MnemonicText;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.model.action.ToggleOperation;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * The ToggleOpMenuItem class is a menu item that knows how to perform
 * the action of a ToggleOperation using a context. It can also refresh its
 * enablement based on the context (w/o having to know anything about the
 * ToggleOperation or context).
 * @see ToggleOperation
 */
public class ToggleOpMenuItem extends JCheckBoxMenuItem
{
   /**
    * Set once by the constructor and passed unchanged to every performAction, isEnabled and
    * isToggleOn call.
    */
   private ToggleOperation m_op = null;
   private Object m_context = null;
   private ErrorHandler m_handler = null;

   public ToggleOpMenuItem(ActionInfo info, ToggleOperation op,
                           Object context, ErrorHandler h)
   {
      // Delegates with a null shortcut, which is then passed on to
      // ButtonFactory.shortcutToKeyStroke for the accelerator.
      this(info, null, op, context, h);
   }

   public ToggleOpMenuItem(ActionInfo info, Shortcut shortcut,
                           ToggleOperation op, Object context,
                           ErrorHandler h)
   {
      this(info.getText(), shortcut, op, context, h);
   }

   public ToggleOpMenuItem(String text, Shortcut shortcut,
                           ToggleOperation op, Object context,
                           ErrorHandler h)
   {
      m_op = op;
      m_context = context;
      m_handler = h;

      configureLook(text, shortcut);

      addActionListener(new ActionListener()
                        {
                           public void actionPerformed(ActionEvent e)
                           {
                              // Wraps the operation in a Runnable so UIUtil.runIfPossible decides
                              // how and whether to run it; a null operation makes the click do
                              // nothing.
                              Runnable runner = new Runnable()
                              {
                                 public void run()
                                 {
                                    if (m_op != null)
                                    {
                                       m_op.performAction(m_context, m_handler, new DefaultOperationLoggingContext());
                                    }
                                 }
                              };
                              // Only a Component context is handed to runIfPossible; any other
                              // context object, or null, passes null instead.
                              Component context = null;
                              if (m_context instanceof Component)
                              {
                                 context = (Component)m_context;
                              }
                              UIUtil.runIfPossible(context, runner);
                           }
                        });
   }

   public void refreshEnablement()
   {
      boolean newsetting = false;
      try
      {
         // Any Throwable from the check disables the item instead of propagating, including a
         // NullPointerException when m_op is null.
         newsetting = m_op.isEnabled(m_context, m_handler);
      }
      catch (Throwable t)
      {
         newsetting = false;
      }
      this.setEnabled(newsetting);
      // The checked state is refreshed only when an operation exists, and exceptions from
      // isToggleOn are not caught here.
      if (m_op != null) this.setSelected(m_op.isToggleOn(m_context, m_handler));
   }

   private void configureLook(String text, Shortcut shortcut)
   {
      // MnemonicText yields the display text, the mnemonic key and its index; setting the index
      // places the underline on that exact position.
      MnemonicText mn = new MnemonicText(text);
      this.setText(mn.getText());
      this.setMnemonic(mn.getMnemonic());
      this.setDisplayedMnemonicIndex(mn.getMnemonicIndex());
      this.setAccelerator(
         ButtonFactory.shortcutToKeyStroke(shortcut));
   }
}
