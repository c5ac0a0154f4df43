/*
 * A button that shows a solid color swatch instead of text and lets the user pick a new color.
 * Clicking it opens a modal JColorChooser dialog placed relative to the given component and preset
 * to the current color. On OK the button stores the picked color first and then forwards the event
 * to the OK listener. Cancel goes straight to the cancel listener. The swatch is painted inside
 * the button with fixed padding, and a focus rectangle is drawn over it when the button has focus.
 */
package com.borland.dspspb.merger.options.optionPages;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

class ColorChooser extends JButton
{

    public ColorChooser( Color initColor, JComponent ankor, ActionListener okListener, ActionListener cancelListener )
    {
        setColor( initColor );
        
        JLabel fakeLabel = new JLabel("falke");
        // The size comes from a label's preferred height: a 16 px label gives a height of 22 and a
        // width of 44.
        Dimension dim = new Dimension( fakeLabel.getPreferredSize() );
        dim.height += 6;
        dim.width = 2 * dim.height;

        setPreferredSize( dim ); 
        
        // Making the minimum and maximum equal to the preferred size keeps layouts from stretching
        // or shrinking the swatch.
        setMinimumSize( dim );
        setMaximumSize( dim );

        setFocusPainted( true );

        addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                final JColorChooser colorChooser = new JColorChooser( getColor() );
                JDialog dialog = JColorChooser.createDialog(
                    ankor,
                    ResourceHelper.getString("ui_i18n", "colorPreferences.selectColorDialogTitleId", "Select Color"),
                    true,  //modal
                    colorChooser,
                    new ActionListener() {
                            public void actionPerformed(ActionEvent event)
                            {
                                // The color is stored before the OK listener runs, so that
                                // listener can read the new value through getColor().
                                setColor(colorChooser.getColor());
                                if ( okListener != null )
                                    okListener.actionPerformed( event );
                            }
                    },
                    cancelListener
                    );
                dialog.pack();
                dialog.show();
            }
        });

    }

    /**
     * protect from incorrect use
     */
    public void setText( String t )
    {
    }

    /**
     * protect from incorrect use
     */
    public String getText()
    {
        return null;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor( Color color )
    {
        // This compares references, so an equal but distinct Color object still triggers a
        // repaint.
        if ( this.color == color )
            return;
            
        this.color = color;
        revalidate();
        repaint();
    }

    protected void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        
        Rectangle clipRect = g.getClipBounds();
        Color oldColor = g.getColor();
        g.setColor( color );
        // The fill is the clip bounds inset by paddingX on each side, paddingY at the top and
        // paddingY+1 at the bottom. A 44x22 clip gives a rectangle at (6,4) of size 32x13.
        g.fillRect( clipRect.x + paddingX, clipRect.y + paddingY,
                    clipRect.width -2*paddingX, clipRect.height - 2*paddingY-1 );
                    
        // The previous Graphics color is restored so the border and focus painting that follow are
        // not tinted.
        g.setColor( oldColor );
        if ( isFocusPainted() && hasFocus() )
        {
            paintFocus( g );
        }
    } //paintComponent()
    
    private void paintFocus( Graphics g )
    {
        // The focus color comes from the current look and feel defaults, so it matches the focus
        // color of other buttons.
        Color color = UIManager.getDefaults().getColor("Button.focus");
        Color oldColor = g.getColor();
        g.setColor( color );
        Rectangle clipRect = g.getClipBounds();
        g.drawRect( clipRect.x + paddingX, clipRect.y + paddingY,
                    clipRect.width - 2*paddingX, clipRect.height - 2*paddingY-1);
        g.setColor( oldColor );
    }
    
    private Color color;
    private final int paddingX = 6;
    private final int paddingY = 4;
} //class ColorChooser
