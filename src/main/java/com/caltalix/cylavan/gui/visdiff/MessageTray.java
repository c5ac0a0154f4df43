/*
 * Displays one small status label in plain font inside a horizontal box; setMessage replaces its
 * text.
 */
package com.caltalix.cylavan.gui.visdiff;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

// Horizontal strip showing a single small status message.
class MessageTray extends Box
{
    private static final String DIALOG_FONT_NAME = "Dialog";
    private static final String INITIAL_MESSAGE = ".";

    private JLabel m_label = new JLabel(INITIAL_MESSAGE);

    public MessageTray()
    {
        super(BoxLayout.X_AXIS);
        m_label.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
        m_label.setAlignmentY(JLabel.CENTER_ALIGNMENT);
        m_label.setFont(new Font(DIALOG_FONT_NAME, Font.PLAIN, 10));
        add(m_label);
        // The glue after the label takes up the remaining width, which keeps the label at the
        // leading edge.
        add(Box.createHorizontalGlue());
    }

    public void setMessage(String text)
    {
        m_label.setText(text);
    }
}
