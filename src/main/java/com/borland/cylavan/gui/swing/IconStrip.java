/*
 * Cuts one cell out of a grid image and presents it as its own ImageIcon. The constructors record
 * the grid size and cell position, compute the cell size, and copy that cell into a private ARGB
 * buffer. createStrip builds one such icon per frame of a single-row or single-column strip.
 * Painting clips the whole source image to the cell, while getImage returns the copied cell after
 * waiting once for it to load.
 */
package com.borland.cylavan.gui.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 *  An image strip is a composite image, one or more rows x
 *  columns.  This class will only return the image at the
 *  given row and column.
 */
public class IconStrip extends ImageIcon
{
    /**
     * One tracker shared by all instances; every image is registered under ID 0, which is why
     * waitForImage is static synchronized.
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

    /**
     * Used only so loadResource can resolve names through this class's getResource.
     */
    private static IconStrip m_singleton = new IconStrip();

    private IconStrip()
    {
    }

    /**
     * Frames run along the longer side, and the count is the long side divided by the short side,
     * e.g. 48 x 16 gives three horizontal frames; a square image gives one frame.
     */
    public static ImageIcon[] createStrip(ImageIcon icon)
    {
    	int w = icon.getIconWidth();
    	int h = icon.getIconHeight();
    	boolean horiz = w > h;
    	int count = horiz ? (w / h) : (h / w);
    	ImageIcon[] result = new ImageIcon[count];
    	for(int i = 0; i < count; i++) {
    		result[i] = new IconStrip(icon, i, count, horiz);
    	}
    	return result;
    }
    
    public IconStrip(ImageIcon icon, int frameNumber, int totalFrames) {
    	this(icon, frameNumber, totalFrames, true);
    }

    public IconStrip(ImageIcon icon, int frameNumber, int totalFrames, boolean horizontal) {
    	// A horizontal strip becomes one row with a column per frame and the frame number as x; a
    	// vertical strip becomes one column with the frame number as y.
    	this(icon, horizontal ? 1 : totalFrames,
    			   horizontal ? totalFrames : 1,
    			   horizontal ? frameNumber : 0,
    			   horizontal ? 0 : frameNumber);
    }
    
    public IconStrip(
        String sourceIcon, int rows, int columns, int x, int y)
    {
        this(loadResource(sourceIcon), rows, columns, x, y);
    }

    public IconStrip(
        ImageIcon sourceIcon, int rows, int columns, int x, int y)
    {
        super(sourceIcon.getImage());

        m_rows = rows;
        m_columns = columns;
        m_x = x;
        m_y = y;

        // E.g. a 48 x 16 source with three columns and one row gives 16 x 16 cells.
        m_cellW = sourceIcon.getIconWidth() / m_columns;
        m_cellH = sourceIcon.getIconHeight() / m_rows;

        // getIconWidth and getIconHeight are overridden to return the cell size, so the buffer
        // holds exactly one cell.
        m_image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);

        Graphics g = m_image.getGraphics();
        g.clipRect(0, 0, m_cellW, m_cellH);

        // Drawing the source shifted left and up by the cell offset puts the chosen cell at 0,0,
        // e.g. x = 2 with 16-pixel cells draws at -32.
        super.paintIcon(null, g, 0 - (m_cellW * m_x), 0 - (m_cellH * m_y));
    }

    private static ImageIcon loadResource(String imageName)
    {
        try
        {
            return new ImageIcon(m_singleton.getClass().getResource(imageName));
        }
        catch (Throwable nnfe)
        {
            nnfe.printStackTrace();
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

    public java.awt.Image getImage() {
    	if(!imageLoaded) {
	        waitForImage(m_image);
    		imageLoaded = true;
    	}
        return m_image;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // synchronizing to make sure that the clip bounds
        // are set and reset atomically.
        synchronized(this)
        {
            Rectangle clip = g.getClipBounds();
            try
            {
                // The clip narrows to the cell at the target position, so only that cell of the
                // shifted source shows.
                g.clipRect(x, y, m_cellW, m_cellH);
                super.paintIcon(c, g, x - (m_cellW * m_x), y - (m_cellH * m_y));
            }
            finally
            {
                // restore the previous clip bounds no matter what happens.
                if (clip != null && g != null)
                {
                    g.setClip(
                        (int)clip.getX(),
                        (int)clip.getY(),
                        (int)clip.getWidth(),
                        (int)clip.getHeight());
                }
                else if (g != null)
                {
                    // there was no clip before, so remove the one set above
                    g.setClip(null);
                }
            }
        }
    }

    public static synchronized void waitForImage(Image img)
    {
        MEDIA_TRACKER.addImage(img, 0);
        try
        {
            MEDIA_TRACKER.waitForID(0);
        }
        catch (InterruptedException ie)
        {
            // On interrupt it stops waiting and returns; the finally block still unregisters the
            // image.
            return;
        }
        finally
        {
            MEDIA_TRACKER.removeImage(img);
        }
    }
}
