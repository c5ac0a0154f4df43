/*
 * Toolbar button split into a main part and a narrow arrow strip on the right. The strip opens a
 * popup menu of the compound action's child actions. A custom model adds an arrow-rollover flag.
 * While ignoreModelPaintFlag is set, the model reports the button as pressed and as not selected,
 * armed or rolled over, so the painter draws it held down. A press on the strip rebuilds and shows
 * the menu, and a one-shot release listener clears the flag. The arrow is painted over the normal
 * button.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class XPStylePopuppedButton extends XPStyleToolbarButton
{
    public XPStylePopuppedButton(CompoundAction compoundAction)
    {
        super(compoundAction);
        // Kept with its own type for getChildActions; the superclass sees it only as an Action.
        this.action = compoundAction;
        popup = new JPopupMenu();
        init();
    }

    public boolean isFocusPainted()
    {
        return false;
    }

    public Dimension getPreferredSize()
    {
        Dimension dim = super.getPreferredSize();
        // Adds the arrow strip width, 10 pixels by default, to the superclass width; for example
        // 24 becomes 34.
        dim.width += popupButtonWidth;
        return dim;
    }

    public Dimension getMinimumSize()
    {
        // Minimum and maximum both equal the preferred size, so a layout can't stretch or squeeze
        // the button and shift the arrow strip.
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    public int getHorizontalAlignment()
    {
        return LEADING;
    }

    //-------------------------------------------------------------------------

    protected void init()
    {
        addMouseListener(new ButtonMouseListener());
        MouseInputListener mouseInputListener = new RolloverStateMouseInputListener();
        addMouseMotionListener(mouseInputListener);
        addMouseListener(mouseInputListener);

        popup.addPopupMenuListener(new ButtonPopupMenuListener());
        // A change in the child list can switch the arrow between enabled and disabled colours, so
        // the button is laid out and painted again.
        action.addPropertyChangeListener("childActionsChange", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                revalidate();
                repaint();
            }
        });
    }

    protected class ButtonPopupMenuListener implements PopupMenuListener
    {
        public void popupMenuCanceled(PopupMenuEvent e)
        {
            popupButtonIsPressed = false;
            repaint();
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
            popupButtonIsPressed = false;
            repaint();
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
            popupButtonIsPressed = true;
            repaint();
        }
    }

    private class ButtonMouseListener extends MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            // A press while the menu is already showing also keeps the pressed look until the
            // mouse is released.
            if (popup.isShowing())
            {
                addMouseListener(getMouseListener());
                ignoreModelPaintFlag = true;
            }

            // Saved for isPopupButtonPressed, which compares this x against the arrow strip.
            lastPressedXCoordinate = e.getX();

            if (isPopupButtonPressed())
            {
                // When there are no child actions, no menu opens, but the press still keeps the
                // pressed look until release.
                if (isPopupEnabled()) showButtonPopup();
                addMouseListener(getMouseListener());
                ignoreModelPaintFlag = true;
            }
        }
    }

    private MouseListener mouseListener;
    /**
     * Built once and reused. It removes itself on the next release, so adding it in mousePressed
     * acts as a one-shot hook.
     */
    private MouseListener getMouseListener()
    {
        if (mouseListener == null)
        {
            mouseListener = new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    ignoreModelPaintFlag = false;
                    removeMouseListener(this);
                }
            };
        }
        return mouseListener;
    }

    private class RolloverStateMouseInputListener extends MouseInputAdapter
    {
        public void mouseMoved(MouseEvent e)
        {
            PopuppedButtonModel model = (PopuppedButtonModel)getModel();
            // Updated on every move; each update repaints.
            model.setArrowRollover(isOverPopupButton(e.getPoint()));
        }

        public void mouseExited(MouseEvent e)
        {
            PopuppedButtonModel model = (PopuppedButtonModel)getModel();
            model.setArrowRollover(false);
            // Both flags are cleared when the pointer leaves, so no hover look stays behind.
            model.setRollover(false);
        }
    }

    //-------------------------------------------------------------------------

    public void setModel(ButtonModel model)
    {
        // Whatever model is passed in is replaced with a new PopuppedButtonModel. JButton's
        // constructor also calls setModel, so the button runs with this model and the casts to it
        // elsewhere hold.
        super.setModel(new PopuppedButtonModel());
    }

    class PopuppedButtonModel extends DefaultButtonModel
    {
        public boolean isSelected()
        {
            return ignoreModelPaintFlag ? false : super.isSelected();
        }

        public boolean isPressed()
        {
            return ignoreModelPaintFlag ? true : super.isPressed();
        }

        public boolean isArmed()
        {
            return ignoreModelPaintFlag ? false : super.isArmed();
        }

        public boolean isRollover()
        {
            // The main part's rollover is hidden while the pointer is over the arrow strip. The
            // painter still draws the rollover look from the arrow flag.
            return ignoreModelPaintFlag ? false : isArrowRollover() ? false : super.isRollover();
        }

        public void setArrowRollover(boolean isArrowRollover)
        {
            this.isArrowRollover = isArrowRollover;
            repaint();
        }

        public boolean isArrowRollover()
        {
            return isArrowRollover;
        }

        //---------------------------------------------------------------------

        private boolean isArrowRollover = false;
    }

    //-------------------------------------------------------------------------

    private void showButtonPopup()
    {
        updatePopupActions();

        // Shown only when the menu isn't already visible and has at least one item. It opens at
        // the button's left edge, two pixels above the button's bottom.
        if (popup.isVisible() == false && popup.getComponentCount() > 0)
        {
            int X = 0;
            int Y = getSize().height -2;

            popup.show(this, X, Y);
        }
    }

    private void updatePopupActions()
    {
        // Cleared first so each opening shows the current child actions.
        popup.removeAll();

        Action[] actions = action.getChildActions();

        if (actions == null || actions.length == 0)
        {
            // nothing to do
            return;
        }

        // If the parent action holds any SelectedKey value, each child becomes a check box item
        // tied to its own SelectedKey. Otherwise the children are added as plain menu items.
        boolean toggled = action.getValue("SelectedKey") != null;
        for (int i = 0; i < actions.length; i++)
        {
            if (toggled)
                popup.add(new ToggleMenuItem(actions[i]));
            else
                popup.add(actions[i]);
        }
    }

    //-------------------------------------------------------------------------

    private boolean isPopupButtonPressed()
    {
        // The strip is the last popupButtonWidth pixels before the border's right inset. For
        // example, with width 40, right inset 4 and strip width 10, presses with x above 26 open
        // the menu.
        int buttonWidth = getWidth() - getXOffset();
        return lastPressedXCoordinate > buttonWidth - popupButtonWidth;
    }

    private boolean isOverPopupButton(Point p)
    {
        int buttonWidth = getWidth() - getXOffset();
        boolean isOver = p.x > buttonWidth - popupButtonWidth;

if (isOver)
{
    int kk = 0;
}
        return isOver;
    }

    //-------------------------------------------------------------------------

    public void paint(Graphics g)
    {
        // Painting the button in the default manner.
        super.paint(g);

        paintArrow(g);
    }

    private void paintSeparatorLine(Graphics g)
    {
        int buttonWidth = getWidth() - getXOffset();
        int buttonHeight = getHeight();
        Color color1 = UIManager.getDefaults().getColor("Button.light");
        Color color2 = UIManager.getDefaults().getColor("Button.shadow");

        g.setColor(color1);
        g.drawLine(buttonWidth - popupButtonWidth + 1, 3, buttonWidth - popupButtonWidth + 1, buttonHeight - 5);

        g.setColor(color2);
        g.drawLine(buttonWidth - popupButtonWidth, 3, buttonWidth - popupButtonWidth, buttonHeight - 5);
    }

    private boolean isPopupEnabled()
    {
        Action[] childActions = action.getChildActions();
        return childActions != null && childActions.length > 0;
    }

    private void paintArrow(Graphics g)
    {
        PopuppedButtonModel model = (PopuppedButtonModel)getModel();

        // Black when there are child actions, grey when there are none.
        Color color = isPopupEnabled() ? Color.black : Color.gray;
        paintArrow(g, color, 0, 0);
        if (!isPopupEnabled())
        {
            paintArrow(g, color, 0, 0);
        } else
        if (model.isPressed() || popup.isShowing())
        {
            paintArrow(g, color, 0, 0);
        } else
        if (model.isArrowRollover())
        {
            // On arrow hover the arrow is drawn twice: a shadow-coloured copy shifted one pixel
            // right and down, then a black copy one pixel left and up.
            color = UIManager.getDefaults().getColor("Button.shadow");
            paintArrow(g, color, -1, -1);
            color = Color.black;
            paintArrow(g, color, 1, 1);
        } else
        {
            paintArrow(g, color, 0, 0);
        }
    }

    private void paintArrow(Graphics g, Color color, int xOffset, int yOffset)
    {
        g.setColor(color);
        // x is the middle of the strip, left of the border inset, and y starts two pixels above
        // mid-height. The rows shrink from 8 pixels to 2 to form a downward triangle: row 0 spans
        // x-4 to x+3, row 3 spans x-1 to x.
        int xposition = getSize().width - popupButtonWidth/2 - getXOffset() - xOffset;
        int yposition = getSize().height/2 - 2 - yOffset;
        for (int i = 0; i < 4; i++)
        {
            g.drawLine(xposition - 4 + i, yposition + i,  xposition + 3 - i, yposition + i);
        }
    }

    private int getXOffset()
    {
        // Returns the border's right inset, or 0 with no border, so the strip lies inside the
        // border.
        Border border = getBorder();
        if (border != null)
        {
            Insets bi = border.getBorderInsets(this);
            return bi.right;
        }

        return 0;
    }

    private CompoundAction action;
    protected int lastPressedXCoordinate = 0;
    /**
     * Width in pixels of the arrow strip, used for sizing, hit tests and arrow placement.
     */
    protected int popupButtonWidth = 10;
    protected JPopupMenu popup;
    protected boolean popupButtonIsPressed = false;
    /**
     * Set when a press opens the menu or lands while it is open. The model then reports a pressed,
     * unselected button until release.
     */
    private boolean ignoreModelPaintFlag = false;
}
