package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.Images;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

/**
 * This class is used to retrieve cached <code>javax.swing.Icon</code> objects from the resource folder
 * (through {@link Images}), from local files, or from the file system for file icons.
 * (<i>Returns null for non-available icons.</i>)
 *
 */
public class IconCache
{

    // Maintained icon info
    private static FileSystemView FILE_SYSTEM_VIEW = FileSystemView.getFileSystemView();



    /**
     * System file icons cached by extension alone, so all files with one extension share one icon.
     */
    private static Map<String, Icon> _extensionIconMap = new HashMap<String, Icon>();

    /**
     * Paints nothing and only reserves space; the default size is 16 x 16.
     */
    public static class EmptyIcon implements Icon
    {
        private int m_width = 16;
        private int m_height = 16;

        public EmptyIcon()
        {
        }
        public EmptyIcon(int w, int h)
        {
            m_width = w;
            m_height = h;
        }

        @Override
        public int getIconHeight()
        {
            return m_height;
        }
        @Override
        public int getIconWidth()
        {
            return m_width;
        }
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
        }
    }

    // Maintained ImageIcon objects.
    private static ObjectMap m_icons = new ObjectMap();

    /**
     * File icons and local icons are checked before the resource cache, and local icons are loaded
     * again on every call. An index of -1 returns an icon only when the cached array holds one
     * icon; an index out of range gives null.
     */
    public static Icon getIcon(IconInfo iconInfo)
    {
        if (iconInfo == null)
        {
            return null;
        }
        if (iconInfo.isFile())
        {
            return getFileIcon(iconInfo);
        }
        if (iconInfo.isLocal())
        {
            return getLocalIcon(iconInfo.getName());
        }
        // The cache is keyed by name only, so the index of the first request decides whether the
        // image is stored sliced or whole.
        Icon[] icons = (Icon[])m_icons.get(iconInfo.getName());
        if(icons == null) {
            icons = cacheIcons(iconInfo);
        }
        if (icons == null)
        {
            return null;
        }
        int idx = iconInfo.getIndex();
        if (idx == -1 && icons.length == 1)
        {
            return icons[0]; // just return the single icon for this guy.
        }

        if ((idx >= 0) && (idx < icons.length))
        {
            return icons[iconInfo.getIndex()];
        }

        return null;
    }

    /**
     * This method retrieves the {@link java.awt.Image} for the given {@link IconInfo}.
     *
     * @param iconInfo - This should contain the String used to retrieve the appropriate image.
     *
     * @return {@link java.awt.Image} - This is the retrieved {@link java.awt.Image},
     * or null if no icon was found.
     */
    public static java.awt.Image getImage(IconInfo iconInfo)
    {
        ImageIcon r = getImageIcon(iconInfo);
        if (r != null)
            return r.getImage();
        else
            return null;
    }

    /**
     * If <code>iconInfo.isLocal()</code> is true the icon is loaded from the local path,
     * otherwise it is looked up through {@link Images}.
     *
     * @param iconInfo - This should contain the String used to retrieve the appropriate image.
     *
     * @return {@link javax.swing.ImageIcon} - This is the retrieved {@link javax.swing.ImageIcon},
     * or null if none is found.
     */
    public static ImageIcon getImageIcon(IconInfo iconInfo)
    {
        if (iconInfo.isLocal())
            return getLocalIcon(iconInfo.getName());
        ImageIcon r = Images.getIcon(iconInfo.getName());
        if (r != null)
            return r;
        else
            return null;
    }

    private static Icon[] cacheIcons(IconInfo iconInfo)
    {
    	ImageIcon img = Images.getIcon(iconInfo.getName());
    	ImageIcon[] result;
        if (iconInfo.getIndex() != -1) // * If the index is -1, we are using the whole thing, otherwise, we slice the image into a collection of images.
            result = IconStrip.createStrip(img);
        else
            result = new ImageIcon[] { img };
        m_icons.put(iconInfo.getName(), result);
        return result;
    }

    /**
     * Any failure while loading yields null instead of an exception.
     */
    private static ImageIcon getLocalIcon(String iconSourceString)
    {
        try
        {
            return new ImageIcon(iconSourceString);
        }
        catch (Exception ioe)
        {
            // ignore and return null.
            return null;
        }
    }
    
	/**
	 * With an extension the icon comes from the per-extension cache. Otherwise directories get an
	 * empty icon and other files ask the file system each time.
	 */
	public static Icon getFileIcon(IconInfo iconInfo)
    {
		if(iconInfo.getFileExtension() != null) {
			return getCachedFileIcon(iconInfo.getName(), iconInfo.getFileExtension());
		}
		final File file = new File(iconInfo.getName());
		if (file.isDirectory()) return new EmptyIcon(); // directories get an empty icon
        return getFileIcon(file);
    }

	private static Icon getCachedFileIcon(final String iconName, final String fileExtension) {
		// System icons are cached per file extension.
		Icon icon = _extensionIconMap.get(fileExtension);
		// A null icon is stored but reads as missing, so the lookup is repeated on later calls.
		if(icon == null) {
			// Get the icon for the extension, which is not yet in our cache
			final File localFile = new File(iconName);
			if(localFile.exists()) {
				icon = getFileIcon(localFile);
			}
			else {
				// A temporary file with the extension lets the file system supply that extension's
				// icon when the named file does not exist; the file is deleted right after.
				final File tmpFile = getTempFileForExtension(fileExtension);
				icon = getFileIcon(tmpFile);
				tmpFile.delete();
			}
			_extensionIconMap.put(fileExtension, icon);
		}
		return icon;
	}

	private static Icon getFileIcon(final File file) {
		return FILE_SYSTEM_VIEW.getSystemIcon(file);
	}
    
	private static File getTempFileForExtension(final String extension) {
		final String fileName = "foricon";
		final String extensionWithDot = "." + extension;
		// Failure to create the temporary file is rethrown unchecked.
		try {
			return new File(RuntimeEnvironment.createTempFile(fileName, extensionWithDot));
		} catch (IOException ex) {
			final String format = "Could not create temportary file: %s.%s";
			throw new RuntimeException(String.format(format, fileName, extension), ex);
		}
	}
}
