package com.caltalix.cylavan.gui.utility;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.InternalFrameEvent;

/**
 * Utility methods wrapping various AWT and Swing calls.
 */
public class Workarounds
{
    /**
     * The private constructor stops other classes from creating instances; createLinkCursor still
     * makes one to reach getClass().
     */
    private Workarounds()
    {
    }

    public static JInternalFrame getInternalFrame(InternalFrameEvent e)
    {
        return e.getInternalFrame();
    }

    public static JInternalFrame getSelectedFrame(JDesktopPane desktop)
    {
        return desktop.getSelectedFrame();
    }

    public static void setAction(AbstractButton button, Action action)
    {
        button.setAction(action);
    }

    /**
     * The prefix must be at least three characters, or IllegalArgumentException is thrown. A null
     * suffix gives ".tmp".
     */
    public static File createTempFile(String prefix, String suffix) throws IOException
    {
        return File.createTempFile(prefix, suffix);
    }


    public static int getActualMaximum(Calendar calendar, int field)
    {
        // For example, DAY_OF_MONTH in a leap-year February gives 29.
        return calendar.getActualMaximum(field);
    }

    /**
     * Create a standard custom link cursor.
     *
     * @return Custom link cursor.
     */
    public static Cursor createLinkCursor()
    {
        // The image is looked up next to this class in its package.
        Image i = new ImageIcon(new Workarounds().getClass().getResource(
                        "LinkCursor.gif")).getImage();
        // The hotspot (0,0) makes the image's top-left pixel the click point.
        return Toolkit.getDefaultToolkit().createCustomCursor(i,
                        new Point(0, 0), "StLinkCusor");
    }

    public static int getStringWidth(String text, Font font)
    {
        // The width is measured with the font's transform, with no antialiasing and no fractional
        // metrics.
        Rectangle2D bounds = font.getStringBounds(text, new FontRenderContext(
                        font.getTransform(), false, false));
        // Fractions are truncated, so 57.8 becomes 57.
        return new Double(bounds.getWidth()).intValue();
    }

    /**
     * Keeps a double-click on a tree node from expanding or collapsing it.
     */
    public static void disableDoubleClickExpand(JTree tree)
    {
        // No real click sequence reaches 10000, so double clicks stay free for other actions.
        tree.setToggleClickCount(10000);
    }

    public static int getDNDCopy()
    {
        return DnDConstants.ACTION_COPY;
    }

    public static int getDNDMove()
    {
        return DnDConstants.ACTION_MOVE;
    }

    public static int getDNDCopyOrMove()
    {
        return DnDConstants.ACTION_COPY_OR_MOVE;
    }


    public static int getDNDLink()
    {
        return DnDConstants.ACTION_LINK;
    }
    
    /**
     * Gets a graphics context that displays lines
     * at the specified pixel thickness.
     * 
     * @param g Original graphics context.
     * @param width Width to display.
     * @return Graphics context for specified line width.
     */
    public static Graphics getStrokeGraphics(Graphics g, int width)
    {
        // A context that is not a Graphics2D throws ClassCastException.
        Graphics2D g2 = (Graphics2D)g;
        Stroke stke = new BasicStroke(width);
        
        // The same context is changed and returned, so the caller's g keeps this stroke and
        // antialiasing afterwards.
        g2.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

            g2.setStroke(stke);
            return g2;
    }
    
    /**
     * Decodes a url string in standard Java fashion.
     * 
     * @param s String to decode.
     * 
     * @return Decoded string.
     */
    public static String decode(String s)
    {
        // Uses the platform default encoding, and '+' becomes a space. A malformed % sequence
        // throws IllegalArgumentException.
        return URLDecoder.decode(s);
    }
    
    /**
     * Sets the tool tip text at the specified index.
     * @param pane Pane that the index exists in.
     * @param index The index of the tabbedPane to set.
     * @param value The value to set the tab to.
     * 
     */
    public static void setTabbedPaneToolTipAt(
        JTabbedPane pane,
        int index,
        String value)
    {
        // An index outside the tab range throws IndexOutOfBoundsException.
        pane.setToolTipTextAt(index,value);
    }
}
