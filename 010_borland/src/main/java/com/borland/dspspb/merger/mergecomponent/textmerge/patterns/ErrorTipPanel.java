package com.borland.dspspb.merger.mergecomponent.textmerge.patterns;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

/**
 * Draws a small caret in the foreground color, set to red here, under the column of a JTextField
 * where an error lies. The caret's x position comes from modelToView on the error offset. A
 * listener on the field's horizontal visibility recomputes it after scrolling, and clear hides the
 * caret.
 */
class ErrorTipPanel extends JPanel implements ChangeListener {
    private int myErrorPosition;
    private int myVisualErrorPosition;
    private boolean myError;
    private JTextField myTextField;

    public ErrorTipPanel(JTextField textField) {
        super();
        myTextField = textField;
        myTextField.getHorizontalVisibility().addChangeListener(this);
        setForeground(Color.red);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!myError) return;
        // Draws a caret 6 pixels wide and 5 tall with its peak at the error x. Translating back
        // restores the graphics origin for later painting.
        g.translate(myVisualErrorPosition, 0);
        g.drawLine(-3, 5, 0, 0);
        g.drawLine(0, 0, 3, 5);
        g.translate(-myVisualErrorPosition, 0);
    }

    public void setErrorPosition(int position) {
        boolean forceRepaint = false;
        // A repaint is forced only when the caret was hidden. Otherwise updateVisualErrorPosition
        // repaints only if x moved.
        if (!myError) forceRepaint = true;
        myError = true;
        myErrorPosition = position;
        updateVisualErrorPosition();
        if (forceRepaint) repaint();
    }

    public void clear() {
        myError = false;
        repaint();
    }

    private void updateVisualErrorPosition() {
        if (!myError) return;
        try {
            int position = myTextField.modelToView(myErrorPosition).x;
            if (position != myVisualErrorPosition) {
                myVisualErrorPosition = position;
                repaint();
            }
        } catch (BadLocationException x) {
        }
    }

    public void stateChanged(ChangeEvent e) {
        // The x value is recomputed on a later pass of the Swing event thread, not inside the
        // change notification.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateVisualErrorPosition();
            }
        });
    }
}
