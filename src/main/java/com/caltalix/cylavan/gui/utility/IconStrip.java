package com.caltalix.cylavan.gui.utility;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Chunk an icon into individual Icons. Assume that its a generic rows by
 * columns layout.
 */
public class IconStrip
    extends ImageIcon
{
    /**
     * One tracker shared by all strips; MediaTracker needs a component, so an empty anonymous one
     * is used.
     */
    private static final MediaTracker MEDIA_TRACKER = new MediaTracker(new Component() {});

    Image m_image;
    private int m_rows = 1;
    private int m_columns = 1;

    private int m_x = 0;
    private int m_y = 0;
    private int m_cellW = 16;
    private int m_cellH = 16;
    private boolean imageLoaded = false;

    /** Instance used to load resources */
    private static IconStrip m_singleton = new IconStrip();

    // Private constructor
    private IconStrip()
    {
        super();
    }

    /**
     * Create an Icon Strip using a reference to the parent rows / columns layout
     * of the icon strip. The frameNumber field tells which number to use.
     * Horizontal = true means a row of icons.
     */
    public IconStrip(ImageIcon icon, int frameNumber, int totalFrames)
    {
        this(icon, frameNumber, totalFrames, true);
    }

    /**
     * Create an Icon Strip using a reference to the parent rows / columns layout
     * of the icon strip. The frameNumber field tells which number to use.
     * Horizontal = true means a row of icons.
     */
    public IconStrip(ImageIcon icon, int frameNumber, int totalFrames, boolean horizontal)
    {
        // Horizontal means 1 row of totalFrames columns, e.g. frame 2 of 4 gives rows 1, columns
        // 4, x 2, y 0.
        this(
            icon,
            horizontal ? 1 : totalFrames,
            horizontal ? totalFrames : 1,
            horizontal ? frameNumber : 0,
            horizontal ? 0 : frameNumber);
    }

    /**
     * Create an Icon Strip using a name, and rows and columns.
     */
    public IconStrip(String resource, int rows, int columns, int x, int y)
    {
        // loadResource returns null when the resource cannot be loaded, and the delegated
        // constructor then calls getImage on that null.
        this(loadResource(resource), rows, columns, x, y);
    }

    public IconStrip(ImageIcon icon, int rows, int columns, int x, int y)
    {
        super(icon.getImage());

        m_rows = rows;
        m_columns = columns;
        m_x = x;
        m_y = y;

        // Integer division, e.g. a 64x16 strip with 4 columns gives 16x16 cells; leftover pixels
        // are dropped and zero rows or columns throw ArithmeticException.
        m_cellW = icon.getIconWidth() / m_columns;
        m_cellH = icon.getIconHeight() / m_rows;
        // getIconWidth and getIconHeight already return the cell size here, so the cell sizes must
        // be set first and the buffer holds one cell.
        m_image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = m_image.getGraphics();
        g.clipRect(0, 0, m_cellW, m_cellH);
        // Shifts the whole strip so the chosen cell lands at the origin, e.g. x 2 with 16-pixel
        // cells draws at -32.
        super.paintIcon(null, g, 0 - (m_cellW * m_x), 0 - (m_cellH * m_y));
    }

    private static ImageIcon loadResource(String name)
    {
        try
        {
            return new ImageIcon(m_singleton.getClass().getResource(name));
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            return null;
        }
    }

    public int getIconWidth()
    {
        return m_cellW;
    }

    public int getIconHeight()
    {
        return m_cellH;
    }

    public Image getImage()
    {
        // Waits only on the first call; later calls return the image at once.
        if (!imageLoaded)
        {
            waitForImage(m_image);
            imageLoaded = true;
        }
        return m_image;
    }

    /**
     * Paints the appropriate part of the icon`
     *
     * @param c The component we're painting the icon for.
     * @param g The graphics context
     * @param x The X coordinate of the icon`s top-left corner
     * @param y The Y coordinate of the icon`s top-left corner
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        synchronized (this)
        {
            Rectangle clip = g.getClipBounds();
            try
            {
                // Restricts painting to one cell at (x, y) so neighbouring frames stay hidden.
                g.clipRect(x, y, m_cellW, m_cellH);
                super.paintIcon(c, g, x - (m_cellW * m_x), y - (m_cellH * m_y));
            }
            finally
            {
                // do this *outside* of the super statment, because if something fails
                // within the super, we don't want to keep a dangling clip set.
                if (clip != null && g != null)
                {
                    g.setClip(clip.x, clip.y, clip.width, clip.height);
                }
            }
        }
    }

    /** Waits until the given image is loaded. */
    public static synchronized void waitForImage(Image image)
    {
        // Every image uses ID 0; the static lock keeps callers from waiting on each other's
        // images.
        MEDIA_TRACKER.addImage(image, 0);
        try
        {
            // An interrupt ends the wait early, so the image may still be loading.
            MEDIA_TRACKER.waitForID(0);
        }
        catch (InterruptedException ex)
        {}
        finally
        {
            // Removed afterwards so the shared tracker holds no image.
            MEDIA_TRACKER.removeImage(image);
        }
    }
}
