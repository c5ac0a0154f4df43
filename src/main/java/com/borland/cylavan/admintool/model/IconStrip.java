package com.borland.cylavan.admintool.model;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Provides a mechanism for springing multiple icon 
 * images from a single icon (resource).
 * Makes use is made of just two dimensions,
 * which must be an 'M x N' grid.
 * This class is probably not very efficient, as
 * it uses a full image capable of retaining all
 * of the individual icons.
 *
 */

public class IconStrip extends ImageIcon
{
	/**
	 * One tracker is shared by all strips; waitForImage is static synchronized so callers using ID
	 * 0 do not overlap.
	 */
	private static final MediaTracker MEDIA_TRACKER =
		new MediaTracker(new Component(){});
	private int m_rows = 1;
	private int m_columns = 1;
	private int m_x = 0;
	private int m_y = 0;
	private int m_cellW = 16;
	private int m_cellH = 16;
	// the image used to service this icon
	Image m_image;
	// whether the image is loaded
	private boolean imageLoaded = false;
	// instance used to resolve resources
	private static IconStrip m_singleton = new IconStrip();
	/**
	 * Default constructor
	 */
	private IconStrip()
	{
	}
	/**
	 * Main constructor for producing a facade
	 * icon as a piece of a whole.
	 * The orientation of the strip is presumed
	 * to be horizontal, and it is also presumed
	 * that the index is within (0, totalFrames-1)
	 * @param frameNumber the index of the icon in the strip
	 * @param totalFrames the total frames overall
	 */
	public IconStrip(ImageIcon icon, int frameNumber, int totalFrames)
	{
		this(icon, frameNumber, totalFrames, true);
	}
	/**
	 * Main constructor for producing a facade
	 * icon as a piece of a whole.
	 * If the strip is vertical, the totalFrames
	 * parameter is interpreted as an indication
	 * of the total number of rows
	 * @param frameNumber the index of the icon in the strip
	 * @param totalFrames the total frames overall
	 * @param horizontal the orientation
	 */
	public IconStrip(ImageIcon icon, int frameNumber, int totalFrames, boolean horizontal)
	{
		// A horizontal strip is one row with the frame as column index, so frame 2 of 5 gives 1
		// row, 5 columns, x 2 and y 0.
		this(icon,
			(horizontal ? 1 : totalFrames),
			(horizontal ? totalFrames : 1),
			(horizontal ? frameNumber : 0),
			(horizontal ? 0 : frameNumber));
	}
	/**
	 * Constructor which by-passes any calculations for
	 * obtaining the frames number
	 * @param resource the parent icon
	 * @param rows the number of rows in the strip
	 * @param columns the number of columns in the strip
	 * @param x the column index
	 * @param y the row index
	 */
	public IconStrip(String resource, int rows, int columns, int x, int y)
	{
		// loadResource returns null on failure, and the next constructor then throws when it reads
		// the icon.
		this(loadResource(resource), rows, columns, x, y);
	}
	/**
	 * Constructor which by-passes any calculations for
	 * obtaining the frames number
	 * @param icon the parent icon
	 * @param rows the number of rows in the strip
	 * @param columns the number of columns in the strip
	 * @param x the column index
	 * @param y the row index
	 */
	public IconStrip(ImageIcon icon, int rows, int columns, int x, int y)
	{
		// ImageIcon has to be given an image first
		super(icon.getImage());
		m_rows = rows;
		m_columns = columns;
		m_x = x;
		m_y = y;
		// Cell size comes from integer division, so an 80 by 16 image with 5 columns gives 16 by
		// 16 cells and spare pixels are dropped.
		m_cellW = icon.getIconWidth() / m_columns;
		m_cellH = icon.getIconHeight() / m_rows;
		// produce a memory image
		m_image = new BufferedImage(getIconWidth(), getIconHeight(),  BufferedImage.TYPE_INT_ARGB);
		Graphics g = m_image.getGraphics();
		g.clipRect(0, 0, m_cellW, m_cellH);
		// The whole strip is drawn shifted so the chosen cell lands at the origin; with x 2 and
		// 16-pixel cells it starts at -32.
		super.paintIcon(null, g,-(m_cellW * m_x), -(m_cellH * m_y));
	}
	/**
	 * Attempts to load a resource from a path 
	 * @param name of the resource
	 * @return an instance or null
	 */
	private static ImageIcon loadResource(String name)
	{
		try
		{
			return new ImageIcon(m_singleton.getClass().getResource(name));
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			return null;
		}
	}
	// ImageIcon override
	/**
	 * Gives back the icon width
	 */
	public int getIconWidth()
	{
		return m_cellW;
	}
	// ImageIcon override
	/**
	 * Gives back the icon height
	 */
	public int getIconHeight()
	{
		return m_cellH;
	}
	// ImageIcon override
	/**
	 * Gives back the important memory image
	 */
	public Image getImage()
	{
		// The wait happens only on the first call; later calls return the image directly.
		if (!imageLoaded)
		{
			waitForImage(m_image);
			imageLoaded = true;
		}
		return m_image;
	}
	// ImageIcon override
	/**
	 * Paints the strip
	 */
	public synchronized void paintIcon(Component c, Graphics g,int x,int y)
	{
		// clip the image
		Rectangle clip = g.getClipBounds();
		try
		{
			// The caller's clip is saved above and restored in finally, so the narrowing to one
			// cell does not leak.
			g.clipRect(x,y,m_cellW, m_cellH);
			// The full strip is drawn offset so the chosen cell falls on (x, y), and the clip
			// hides the rest.
			super.paintIcon(c,g,x-(m_cellW * m_x),y-(m_cellH * m_y));
		}
		finally
		{
			if (clip != null && g != null)g.setClip(clip.x, clip.y, clip.width, clip.height);
		}
	}
	/**
	 * Waits for the given image to be fully loaded
	 * @param image the image to wait for
	 */
	public synchronized static void waitForImage(Image image)
	{
		MEDIA_TRACKER.addImage(image, 0);
		try
		{
			// An interrupt ends the wait early without being reported, and the image is still
			// removed from the tracker.
			MEDIA_TRACKER.waitForID(0);
		}
		catch(InterruptedException ex)
		{
			// ignored
		}
		finally
		{
			MEDIA_TRACKER.removeImage(image);
		}
	}
}
