/*
 * A compact button for one merge-range action that paints at 60% opacity except while rolled over,
 * using its own basic button UI and border. The action can drive rollover: setting its "rollover"
 * value turns the button's rollover on or off. While that value is true and the button is enabled,
 * any model change forces rollover back on.
 */
package com.borland.dspspb.merger.mergecomponent.handler;

import com.borland.dspspb.merger.mergecomponent.MergeRange;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicButtonUI;

public class HandlerButton extends JButton {
    
    private static final Composite BUTTON_COMPOSITE = AlphaComposite.getInstance(
            AlphaComposite.SRC_OVER, 0.6f);
    
    private ButtonUI _buttonUI = new BasicButtonUI();
    
    private Border _border = BasicBorders.getButtonBorder();
    
    private MergeRange _range;
    
    public HandlerButton(final Action action, MergeRange mr) {
        super(action);
        _range = mr;
        
        setRolloverEnabled(true);
        setOpaque(true);
        setFocusable(false);
        setMargin(new Insets(0, 0, 0, 0));
        
        action.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("rollover".equals(evt.getPropertyName())) {
                    Boolean newRollover = (Boolean) evt.getNewValue();
                    if (newRollover == null) {
                        return;
                    }
                    getModel().setRollover(newRollover.booleanValue());
                }
            }
        });
        
        getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (isEnabled()) {
                    Boolean rollover = (Boolean) action.getValue("rollover");
                    if (rollover != null && rollover.booleanValue()) {
                        // The default button model fires only when the flag actually changes, so
                        // setting it true again inside this listener does not recurse.
                        getModel().setRollover(true);
                    }
                }
            }
        });
    }
    
    public MergeRange getMergeRange() {
        return _range;
    }
    
    public void paintComponent(Graphics g) {
        // Opaque only while painting, so the UI's update fills the background under the
        // translucent composite; it is then cleared so Swing still paints what lies behind the
        // button.
        setOpaque(true);
        
        try {
            if (getModel().isRollover()) {
                super.paintComponent(g);
            } else {
                // The composite is applied to a copy, which is then disposed, so the alpha does
                // not carry into the caller's Graphics.
                final Graphics2D g2 = (Graphics2D) g.create();
                try {
                    g2.setComposite(BUTTON_COMPOSITE);
                    
                    super.paintComponent(g2);
                } finally {
                    g2.dispose();
                }
            }
        } finally {
            setOpaque(false);
        }
    }
    
    public void paintBorder(Graphics g) {
        if (getModel().isRollover()) {
            super.paintBorder(g);
        } else {
            final Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setComposite(BUTTON_COMPOSITE);
                
                super.paintBorder(g2);
            } finally {
                g2.dispose();
            }
        }
    }
    
    /**
     * Always reports the basic UI and basic border held by this button, whatever the look and feel
     * installs.
     */
    public ButtonUI getUI() {
        return _buttonUI;
    }
    
    public Border getBorder() {
        return _border;
    }
    
    public boolean isContentAreaFilled() {
        return false;
    }
    
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    /**
     * Trims 3 px from each dimension of the normal size, e.g. 22 x 22 becomes 19 x 19; minimum and
     * maximum return the same size, so layouts that honour them keep it fixed.
     */
    public Dimension getPreferredSize() {
        final Dimension dim = super.getPreferredSize();
        dim.width -= 3;
        dim.height -= 3;
        return dim;
    }
    
}
