/*
 * Border for toolbar buttons, drawn from the button model's state. Under the mouse it draws a
 * white top-left and gray bottom-right frame. While the button is pressed and armed, or selected,
 * the colours are swapped. In every other state it draws nothing.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * Border of a toolbar button: nothing while the button rests, a raised frame under the mouse and
 * a lowered frame while it is pressed or selected.
 */
public class ToolbarButtonBorder extends AbstractBorder
{
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // Non-buttons and disabled buttons get no frame, though the insets still apply.
        if (!(c instanceof AbstractButton)) return;
        AbstractButton button = (AbstractButton)c;
        ButtonModel model = button.getModel();
        if (!button.isEnabled()) return;

        Color light = Color.white;
        Color dark = Color.gray;
        // && binds tighter than ||, so a selected button always looks pressed; a press that is no
        // longer armed falls through to the rollover test.
        if (model.isPressed() && model.isArmed() || model.isSelected())
        {
            light = Color.gray;
            dark = Color.white;
        }
        else if (!model.isRollover())
        {
            return;
        }
        g.setColor(light);
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(dark);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    public Insets getBorderInsets(Component c)
    {
        // Three pixels on each side, so the one-pixel frame leaves a two-pixel gap around the
        // content.
        return new Insets(3, 3, 3, 3);
    }
}
