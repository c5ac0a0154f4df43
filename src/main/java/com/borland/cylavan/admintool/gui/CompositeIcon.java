/*
 * Paints several icons as one Icon whose size the constructors compute from the chosen layout;
 * paintIcon uses that size to centre each icon on the axes it does not lay out. Layout, gap and
 * the border state of each icon are all fixed at construction. findHit asks only the icons that
 * implement IconClickTarget, in array order.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Render an array of icons stacked on top of each other, or as a
 * horizontal or vertical sequence.
 * Allows clicks to be mapped to icons that implement IconClickTarget.
 * <p>
 * Each icon keeps a state (up, flat or down) that decides whether
 * a simple raised or lowered border is drawn around it.
 */
public class CompositeIcon implements Icon {
    /**
     * Starts in stacked mode, where the size is the largest width and the largest height of any
     * icon.
     */
    public CompositeIcon(Icon[] icons) {
    this.icons = icons;
    this.orientation = STACKED;
    this.state = new int[icons.length];
    for (int i=0; i<icons.length; i++) {
        iconWidth = Math.max(iconWidth, icons[i].getIconWidth());
        iconHeight = Math.max(iconHeight, icons[i].getIconHeight());
        state[i] = icons[i] instanceof IconClickTarget ? UP : FLAT;
    }
    }
    /**
     * Switches layout only with two or more icons and a positive gap; otherwise the icons stay
     * stacked and orientation is never checked. Horizontal width sums the widths plus one gap
     * between neighbours: widths 16, 20 and 16 with gap 4 give 60, while height keeps the stacked
     * maximum. Vertical does the same with heights.
     */
    public CompositeIcon(Icon[] icons, int separation, int orientation) {
    this(icons);
    if (icons.length > 1 && separation > 0) {
        this.separation = separation;
        this.orientation = orientation;
        for (int i=0; i<icons.length; i++) {
        switch(orientation) {
          case HORIZONTAL:
            // Discards the maximum set by the stacked constructor before summing.
            if (i == 0) {
            iconWidth = 0;
            }
            iconWidth += icons[i].getIconWidth();
            if ((icons.length-1) > i){
            iconWidth+= separation;
            }
            break;
          case VERTICAL:
            if (i == 0) {
            iconHeight = 0;
            }
            iconHeight += icons[i].getIconHeight();
            if ((icons.length-1) > i){
            iconHeight+= separation;
            }
            break;
          default:
            throw new IllegalArgumentException();
        }
        }
    }
    }
    /**
     * Returns the first hit's target, or null when no icon reports a hit.
     */
    public Icon findHit(Point pt){
    for (int i=0; i<icons.length; i++) {
        Icon icon = icons[i];
        if (icon instanceof IconClickTarget) {
        IconClickTarget target = (IconClickTarget)icon;
        boolean hit = target.isHit(pt); 
        if (hit) {
            return target.getTarget();
        }
        }
    }
    return null;
    }
    /**
     * A raised border lightens the top and left edges and darkens the bottom and right; a lowered
     * one swaps them. The -1 keeps each line on the rectangle's last pixel.
     */
    private void drawBorder(Graphics g, Rectangle r, boolean up) {
        g.getColor();
        Color bg = UIManager.getColor("Panel.background");
        Color leftAndTop = bg;
        Color rightAndBottom = bg;
        if (up) {
        leftAndTop = bg.brighter();
        rightAndBottom = bg.darker();
        }
        else {
        leftAndTop = bg.darker();
        rightAndBottom = bg.brighter();
        }
        g.setColor(leftAndTop);
        g.drawLine(r.x,r.y,r.x,r.y+r.height-1);
        g.drawLine(r.x, r.y, r.x+r.width-1, r.y);
        g.setColor(rightAndBottom);
        g.drawLine(r.x+r.width-1,r.y,r.x+r.width-1,r.y+r.height-1);
        g.drawLine(r.x, r.y+r.height-1, r.x+r.width-1, r.y+r.height-1);
    }
    public void paintIcon(Component c,Graphics g,int x,int y) {
        int xOffset = 0;
        int yOffset = 0;
    for (int i=0; i<icons.length; i++){
        Icon icon = icons[i];
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
            // Each icon is first centred in the composite box; for example, a 16-high icon in a
            // 20-high composite sits 2 pixels down. A row or column layout then replaces only the
            // coordinate it lays out.
            int tempX = x + (iconWidth - w) / 2; // we're centered
            int tempY = y + (iconHeight - h) / 2;
            switch(orientation) {
              case HORIZONTAL:
                tempX = x + xOffset;
                xOffset += w + separation;
                break;
              case VERTICAL:
                tempY = y + yOffset;
                yOffset += h + separation;
                break;
              // Stacked icons keep both centred coordinates, so later icons paint over earlier
              // ones.
              default:
            }
        Rectangle r;
        switch(state[i]) {
        case UP:
        icon.paintIcon(c,g,tempX,tempY);
        r = new Rectangle(tempX, tempY, w, h);
        drawBorder(g,r,true);
        break;
        case FLAT:
        icon.paintIcon(c,g,tempX,tempY);
        break;
        // Lowered icons shift one pixel right and down, border included, so they look pressed.
        case DOWN:
        tempX++;
        tempY++;
        r = new Rectangle(tempX,tempY,w,h);
        icon.paintIcon(c,g,tempX,tempY);
        drawBorder(g,r,false);
        break;
        }
    }
    }
    public int getIconWidth(){ return iconWidth; }
    public int getIconHeight(){ return iconHeight; }
    private Icon[] icons;
    private int iconWidth;
    private int iconHeight;
    private int separation;
    private int orientation;
    private int[] state;
    private static final int STACKED = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private static final int UP = 0;
    private static final int FLAT = 1;
    private static final int DOWN = 2;
}
