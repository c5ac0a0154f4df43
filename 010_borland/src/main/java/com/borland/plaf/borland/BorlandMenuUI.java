/*
 * A menu delegate that paints menus as tabs joined to their popups. Before each paint and each
 * size query it resets the gap between text and icon. For a top-level menu it paints a darkened
 * rollover fill with a dark gray frame, or a selected frame left open toward the popup, and the
 * popup gets a border left open where it meets the menu. getPopupMenuOrigin works out which side
 * of the menu the popup lies on, and both of these borders use it. One static mouse listener
 * tracks rollover for every menu, and two static colors are read from UIManager once and shared by
 * all instances.
 */
package com.borland.plaf.borland;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class BorlandMenuUI extends BasicMenuUI {

    private static final Color borderColor = Color.darkGray;

    /**
     * Both caches are filled on first use and then kept for every instance, so later changes to
     * "MenuItem.background" are not seen.
     */
    private static Color menuItemBackground;
    private static Color rolloverBackground;

    public static ComponentUI createUI(JComponent c) {
        return new BorlandMenuUI();
    }

    public void paint(Graphics g, JComponent c) {
        updateIconGap();
        super.paint(g, c);
    }

    public Dimension getPreferredSize(JComponent c) {
        updateIconGap();
        return super.getPreferredSize(c);
    }

    /**
     * Sets the inherited defaultTextIconGap used in layout. A top-level menu gets 4. Any other
     * menu gets 7 when the icon for its current state is present and 9 when it is absent. That
     * icon is the disabled icon when the model is disabled, the pressed icon (or the plain icon)
     * when it is pressed and armed, and the plain icon otherwise.
     */
    private void updateIconGap() {
        if (menuItem instanceof JMenu && ((JMenu)menuItem).isTopLevelMenu()) {
            defaultTextIconGap = 4;
            return;
        }

        JMenuItem b = menuItem;
        ButtonModel model = b.getModel();

        Icon tmpIcon = null;
        if (b.getIcon() != null) {
            if (!model.isEnabled()) {
                tmpIcon = b.getDisabledIcon();
            }
            else if (model.isPressed() && model.isArmed()) {
                tmpIcon = b.getPressedIcon();
                if (tmpIcon == null) {
                    // Use default icon
                    tmpIcon = b.getIcon();
                }
            }
            else {
                tmpIcon = b.getIcon();
            }
        }
        defaultTextIconGap = (tmpIcon != null) ? 7 : 9;

    }

    protected void installDefaults() {
        super.installDefaults();
        menuItem.setBorderPainted(false);
    }

    /**
     * Each delegate has its own border; as an inner class it reads this delegate's menuItem, so it
     * belongs only on this menu's popup.
     */
    private Border popupBorder = new PopupBorder();

    /**
     * This menuItem is a private field separate from the inherited one. It is set before
     * super.installUI because that call runs the overridden installDefaults and installListeners,
     * which use it.
     */
    public void installUI(JComponent c) {
        this.menuItem = (JMenuItem)c;

        if (c instanceof JMenu) {
            ((JMenu)c).getPopupMenu().setBorder(popupBorder);
        }

        super.installUI(c);
    }

    /**
     * Takes off the popup border that installUI set, before the superclass uninstalls the rest.
     */
    public void uninstallUI(JComponent c) {
        if (c instanceof JMenu) {
            ((JMenu)c).getPopupMenu().setBorder(null);
        }

        super.uninstallUI(c);
    }

    private JMenuItem menuItem;

    private class PopupBorder implements Border {

        /**
         * Draws a one-pixel frame only while the popup is showing. For a top-level menu, the
         * quadrant from getPopupMenuOrigin decides which edge keeps a gap as wide as the menu.
         * With a 40-pixel menu and a 200-pixel popup opening down and to the right, the top line
         * runs from x 40 to 199; opening down and to the left, it runs from 0 to 159; opening
         * upward, the bottom edge gets the gap. Submenu popups get a closed frame.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            if (!((JMenu)menuItem).getPopupMenu().isShowing()) {
                return;
            }

            boolean isTopLevel = ((JMenu)menuItem).isTopLevelMenu();
            int width = c.getSize().width;
            int height = c.getSize().height;
            int iWidth = menuItem.getSize().width;

            if (isTopLevel) {
                Point pOrigin = getPopupMenuOrigin();

                if (pOrigin.getX() >= 0d && pOrigin.getY() >= 0d) {
                    g.drawLine(iWidth, 0, width - 1, 0);
                    g.drawLine(width  - 1, 0, width  - 1, height - 1);
                    g.drawLine(width  - 1, height - 1, 0, height - 1);
                    g.drawLine(0, height - 1, 0, 0);
                }
                else if (pOrigin.getX() < 0d && pOrigin.getY() >= 0d) {
                    g.drawLine(0, 0, width - 1 - iWidth, 0);
                    g.drawLine(width  - 1, 0, width  - 1, height - 1);
                    g.drawLine(width  - 1, height - 1, 0, height - 1);
                    g.drawLine(0, height - 1, 0, 0);
                }
                else if (pOrigin.getX() >= 0d && pOrigin.getY() < 0d) {
                    g.drawLine(0, 0, width - 1, 0);
                    g.drawLine(width  - 1, 0, width  - 1, height - 1);
                    g.drawLine(width  - 1, height - 1, iWidth, height - 1);
                    g.drawLine(0, height - 1, 0, 0);
                }
                else if (pOrigin.getX() < 0d && pOrigin.getY() < 0d) {
                    g.drawLine(0, 0, width - 1, 0);
                    g.drawLine(width  - 1, 0, width  - 1, height - 1);
                    g.drawLine(width  - 1 - iWidth, height - 1, 0, height - 1);
                    g.drawLine(0, height - 1, 0, 0);
                }
            }
            else {
                g.drawLine(0, 0, width - 1, 0);
                g.drawLine(width  - 1, 0, width  - 1, height - 1);
                g.drawLine(width  - 1, height - 1, 0, height - 1);
                g.drawLine(0, height - 1, 0, 0);
            }
        }

        /**
         * One pixel on each side matches the single-pixel lines drawn by paintBorder.
         */
        public Insets getBorderInsets(Component c) {
            return new Insets(1, 1, 1, 1);
        }

        public boolean isBorderOpaque() {
            return false;
        }
    }

    /**
     * The shared rollover listener is added alongside Basic's listeners and removed again in
     * uninstallListeners.
     */
    protected void installListeners() {
        super.installListeners();
        menuItem.addMouseListener(rolloverListener);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        menuItem.removeMouseListener(rolloverListener);
    }

    private Color getMenuItemBackground() {
        if (menuItemBackground == null) {
            menuItemBackground = javax.swing.UIManager.getColor("MenuItem.background");
        }
        return menuItemBackground;
    }

    /**
     * Each channel is darkened by 50, stopping at 0; for example, 220,220,220 becomes 170,170,170.
     */
    private Color getRolloverBackground() {
        if (rolloverBackground == null) {
            Color c = javax.swing.UIManager.getColor("MenuItem.background");
            rolloverBackground = new ColorUIResource(Math.max(0, c.getRed() - 50), Math.max(0, c.getGreen() - 50), Math.max(0, c.getBlue() - 50));
        }
        return rolloverBackground;
    }

    /**
     * Top-level menus are handed to paintTopLevelBackground, and non-opaque items paint nothing
     * here. Other opaque items are filled with the menu item background. When an item is armed, or
     * is a submenu that is selected, a bgColor highlight with a darker outline is drawn over that
     * fill, inset 2 pixels at the left and 1 at the top. For a 100 by 20 item, the highlight sits
     * at 2,1 and is 95 by 17. The graphics color is restored afterwards.
     */
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        ButtonModel model = menuItem.getModel();
        Color oldColor = g.getColor();
        int menuWidth = menuItem.getWidth();
        int menuHeight = menuItem.getHeight();

        if (menuItem instanceof JMenu && ((JMenu)menuItem).isTopLevelMenu()) {
            paintTopLevelBackground(g, menuItem, bgColor);
            return;
        }

        if (menuItem.isOpaque()) {
            if (!model.isArmed() && !(menuItem instanceof JMenu && model.isSelected())) {
                // Paint background
                g.setColor(getMenuItemBackground());
                g.fillRect(0, 0, menuWidth, menuHeight);
            }
            else {
                // Paint background
                g.setColor(getMenuItemBackground());
                g.fillRect(0, 0, menuWidth, menuHeight);

                // Paint highlight and its border
                g.setColor(bgColor);
                g.fillRect(2, 1, menuWidth - 5, menuHeight - 3);
                g.setColor(bgColor.darker());
                g.drawRect(2, 1, menuWidth - 5, menuHeight - 3);
            }
            g.setColor(oldColor);
        }
    }

    /**
     * There are three cases. Rollover while not selected gets the darkened fill and a full dark
     * gray frame. Selected gets the plain menu item fill and a frame open toward the popup.
     * Anything else leaves the background to Basic.
     */
    protected void paintTopLevelBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        ButtonModel model = menuItem.getModel();
        Color oldColor = g.getColor();
        int menuWidth = menuItem.getWidth();
        int menuHeight = menuItem.getHeight();

        if (model.isRollover() && !model.isSelected()) {
            g.setColor(getRolloverBackground());
            g.fillRect(0, 0, menuWidth, menuHeight);
            g.setColor(borderColor);
            g.drawRect(0, 0, menuWidth - 1, menuHeight - 1);
            g.setColor(oldColor);
        }
        else if (model.isSelected()) {
            // fills with proper background
            g.setColor(getMenuItemBackground());
            g.fillRect(0, 0, menuWidth, menuHeight);
            // paint border
            g.setColor(borderColor);
            paintTopLevelSelectedBorder(g, menuItem);
            g.setColor(oldColor);
        }
        else {
            super.paintBackground(g, menuItem, bgColor);
        }
    }

    // Paint the "active" border, leaving open the side facing the popup
    private void paintTopLevelSelectedBorder(Graphics g, JMenuItem menuItem) {
        Point pOrigin = getPopupMenuOrigin();
        int iWidth = menuItem.getWidth();
        int iHeight = menuItem.getHeight();

        // A non-negative y means the popup opens below, so the bottom edge is left undrawn;
        // otherwise the top edge is left undrawn.
        if (pOrigin.getY() >= 0d) {
            // bottom
            g.drawLine(0, 0, iWidth - 1, 0);
            g.drawLine(iWidth - 1, 0, iWidth - 1, iHeight - 1);
            g.drawLine(0, 0, 0, iWidth - 1);
        }
        else {
            // top
            g.drawLine(iWidth - 1, 0, iWidth - 1, iHeight - 1);
            g.drawLine(0, 0, 0, iWidth - 1);
            g.drawLine(iWidth - 1, iHeight - 1, 0, iHeight - 1);
        }
    }

    /**
     * Works out where the popup sits relative to the menu's top-left corner. A submenu opens to
     * the right, and a top-level menu opens below. Either one flips to the other side when it
     * would reach the screen edge and the gap on the far side is larger. For example, take a
     * 768-pixel-high screen, a 20-pixel menu at y 740, a 200-pixel popup and zero offsets. Here y
     * starts at 20; 960 reaches 768 and 748 is less than 1480, so y becomes -200.
     * getLocationOnScreen needs the menu to be showing.
     */
    protected Point getPopupMenuOrigin() {
        int x = 0;
        int y = 0;

        JMenu menuSource = (JMenu) menuItem;
        JPopupMenu pm = menuSource.getPopupMenu();
        Dimension s = menuSource.getSize();
        Dimension pmSize = pm.getSize();
        // Fall back to the preferred size when the popup has not been sized yet.
        if (pmSize.width==0){
           pmSize = pm.getPreferredSize();
        }

        Point mLoc = menuSource.getLocationOnScreen();
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension scrnSize = tk.getScreenSize();

        if (menuSource.getParent() instanceof JPopupMenu) {
                int iXPosOffset = UIManager.getInt("Menu.submenuPopupOffsetX");
                int iYPosOffset = UIManager.getInt("Menu.submenuPopupOffsetY");

            // First determine x:
            x = s.width + iXPosOffset;
            if (mLoc.x + x + pmSize.width >= scrnSize.width &&
                scrnSize.width - s.width < 2 * mLoc.x) {
                x = 0 - iXPosOffset - pmSize.width;
            }

            // Then Y:
            y = iYPosOffset;
            if (mLoc.y + y + pmSize.height >= scrnSize.height &&
                scrnSize.height - s.height < 2 * mLoc.y) {
                y = s.height - iYPosOffset - pmSize.height;
            }
        } else {
            int iXPosOffset = UIManager.getInt("Menu.menuPopupOffsetX");
            int iYPosOffset = UIManager.getInt("Menu.menuPopupOffsetY");

            // First determine x:
            x = iXPosOffset;
            if (mLoc.x + x + pmSize.width >= scrnSize.width &&
                scrnSize.width - s.width < 2 * mLoc.x) {
                x = s.width - iXPosOffset - pmSize.width;
            }

            // Then Y:
            y = s.height + iYPosOffset;
            if (mLoc.y + y + pmSize.height >= scrnSize.height &&
                scrnSize.height - s.height < 2 * mLoc.y) {
                y = 0 - iYPosOffset - pmSize.height;
            }
        }
        return new Point(x,y);
    }

    /**
     * One stateless listener serves every menu. It casts the event source to JMenu, so it is added
     * only by this menu delegate's installListeners.
     */
    private static MouseListener rolloverListener = new RolloverMouseListener();

    private static class RolloverMouseListener extends MouseAdapter {
        public void mouseEntered(MouseEvent e) {
            JMenu menu = (JMenu) e.getSource();
            menu.getModel().setRollover(true);
        }

        public void mouseExited(MouseEvent e) {
            JMenu menu = (JMenu) e.getSource();
            menu.getModel().setRollover(false);
        }
    }
}
