package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.customlayout.RendererUtils;
import com.borland.cylavan.gui.util.ObjectMap;
import com.cylavan.Type;

import java.io.File;

/**
 * Contains the information necessary to lookup and display an icon.
 * Icons may be located inside a "jar file" or they may me located at
 * a particular file location. The same IconInfo class supports both
 * because both IconInfo types produce the same ImageIcon display
 * support.
 */
public class IconInfo
{
    /**
     * Defaults apply when a constructor leaves a field unset. The one-argument constructor uses
     * index -1; the others use 0 or a given index.
     */
    private String m_name = "";        // File name for this icon.
    private String m_fileExtension = "";
    private int m_index = 0;           // Index to the icon inside of m_name file.

    private boolean m_isFileType = false;   // icon is from a file type or registry
    private boolean m_isLocal    = false;   // icon is from a local path


    // default icons for types without a custom icon
    private static final String DEFAULT_TREE_ICON = "DefaultTreeComponent.gif";
    private static final String DEFAULT_LIST_ICON = "DefaultListComponent.gif";

    /**
     * Holds custom-type icons for the whole process. Entries are keyed by repository and type name
     * and are never removed.
     */
    private static ObjectMap m_typeToIconInfo = new ObjectMap();
    private static IconInfo m_defaultList = new IconInfo(DEFAULT_LIST_ICON);
    private static IconInfo m_defaultTree = new IconInfo(DEFAULT_TREE_ICON);

    private static String getCustomIconKey(Type type, boolean unread)
    {
        // The key joins an optional "Unread" prefix, the repository ID and the type name. The same
        // type name on two repositories gets separate entries.
        return (unread ? "Unread" : "") + type.getServer().getRepositoryID() + type.getName();
    }

    /**
     * Construct an IconInfo from a name and index. This is the construction
     * used when fetching the IconInfo's object from a jar file. The name is
     * the name of the jar file the icon resides in and the index is the index
     * to the icon in that jar file. m_isFileType will be false meaning that it
     * comes from a jar file, not a path or registry.
     *
     * @param name - name of the file where the icon is located.
     * @param index - index to this icon
     */
    public IconInfo(String name, int index)
    {
        m_name = name;
        m_index = index;
    }

    /**
     * Construct an IconInfo from a name and extension. This is the construction
     * used when fetching the IconInfo's object from a file. The name is the
     * name of the file and the extension is the extension of the icon.
     * m_isFileType will be true meaning that it comes from a file type.
     *
     * @param name - name of the file where the icon is located.
     * @param extension - extension value for this file type (.bmp, .gif, etc).
     */
    public IconInfo(String name, String extension)
    {
        m_name = name;
        m_fileExtension = extension;
        m_index = 0;            // Must always be 0.
        m_isFileType = true;    // tells the association of an icon.
    }

    /**
     * Used for absolute paths on disk. The index is always 0 and no extension is kept.
     */
    public IconInfo(String name, boolean isFile, boolean isLocal)
    {
        m_name = name;
        m_index = 0;
        m_isFileType = isFile;
        m_isLocal = isLocal;
    }

    /**
     * Construct an IconInfo from a name, with no index.
     *
     * @param name - name of the icon file.
     */
    public IconInfo(String name)
    {
        m_name = name;
        // Index -1 marks a whole-image file rather than a cell inside an icon strip.
        m_index = -1;
    }



    /**
     * Returns the cached icon for a type. On a miss it fills both the read and unread entries at
     * once.
     */
    public static IconInfo getCustomTypeIconInfo(Type type, boolean unread)
    {
        String key = getCustomIconKey(type, unread);
        IconInfo ii = (IconInfo)m_typeToIconInfo.get(key);
        if (ii == null)
        {   // not found so get again, by location.
            File[] iconFiles = RendererUtils.getIconFiles(type);
            // The code reads iconFiles[1], so a non-null array must have at least two elements.
            // Element 0 is the normal icon and element 1 is the unread icon, which may be null.
            if (iconFiles != null && iconFiles[0] != null)
            {
                ii = new IconInfo(iconFiles[0].getPath(),false,true);
                key = getCustomIconKey(type, false);
                m_typeToIconInfo.put(key, ii);
                key = getCustomIconKey(type, true);
                if (iconFiles[1] != null)
                {
                    ii = new IconInfo(iconFiles[1].getPath(),false,true);
                }
                // When no unread file exists, the unread key reuses the normal icon.
                m_typeToIconInfo.put(key, ii);
                key = getCustomIconKey(type, unread);
                // Both keys are now filled, so the requested variant is read back from the cache.
                ii = (IconInfo)m_typeToIconInfo.get(key);
            }
            else
            {   // IconInfo is missing or unknown so get a default
                // Types without a custom icon fall back to the shared tree or list default.
                if( SDKTypeUtils.isTreeType(type) )
                {
                    ii = m_defaultTree;
                }
                else
                {
                    ii = m_defaultList;
                }
                m_typeToIconInfo.put(key, ii);
                // The default is stored under both keys so the other variant also avoids a second
                // lookup.
                m_typeToIconInfo.put(getCustomIconKey(type, !unread), ii);
            }
        }
        return ii;
    }

    /**
     * Get the name for the file where this IconInfo resides.
     *
     * @return name for the file where this IconInfo resides.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Get the index to this IconInfo inside the name file.
     *
     * @return index to this IconInfo inside the name file.
     */
    public int getIndex()
    {
        return m_index;
    }

    /**
     * Get the file extension associated with this IconInfo.
     *
     * @return file extension associated with this IconInfo.
     */
    public String getFileExtension()
    {
        return m_fileExtension;
    }

    /**
     * Get whether this IconInfo comes from a file
     * extension, true, or from a jar file.
     *
     * @return true if this Iconinfo is from a file extension.
     */
    public boolean isFile()
    {
        return m_isFileType;
    }

    public boolean isLocal()
    {
        return m_isLocal;
    }
}
