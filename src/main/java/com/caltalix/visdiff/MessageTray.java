package com.caltalix.visdiff;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * <p>The MessageTray class is a GUI component
 * that provides a status bar on the bottom of
 * the main swing window. It displays a status message.
 * </p>
 * 
 */


class MessageTray extends Box
  {
    /**
     * Non-empty starting text gives the label a height before any message is set.
     */
    private JLabel m_label = new JLabel(".");
  /**
   * Creates and initializes the message tray
   */
  public MessageTray()
    {
      super(BoxLayout.X_AXIS);
      m_label.setAlignmentX(Component.RIGHT_ALIGNMENT);
      m_label.setAlignmentY(Component.CENTER_ALIGNMENT);
      m_label.setFont(new Font("Dialog",Font.PLAIN,10));
      add(m_label);
      // The glue takes up the spare width, so the label stays at the left edge.
      add(Box.createHorizontalGlue());
      

    }
   /**
   * Sets the message displayed in the tray
   *
   * @param message the message to display
   */
  public void setMessage(String message)
    {
      m_label.setText(message);
    }
  }
