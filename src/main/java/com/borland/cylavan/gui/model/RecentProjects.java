package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.EncodingSupport;
import com.cylavan.ConfigFiles;
import com.cylavan.Project;
import com.cylavan.View;
import com.borland.cylavan.impl.util.ISO8601;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * Recent Projects XML file
 * Singleton class defining the location and format of the
 * Recent Projects XML file. This file consits of a list
 * of recently used projects within the tool.
 * Version 1.0
 */
public class RecentProjects
{
    private static final String EMPTY_STRING = "";

    private static final String RECENT_PROJECTS_FILE_NAME = "cylavan-recent-projects.xml";

    /**
     * The CRLF line ending written after each line of the file.
     */
    private static final String EOL = "\r\n";

    /**
     * Private object for synchronization.
     */
    private static Object m_sync = new Object();

    /**
     *  The singleton instance of this class.
     */
    private static RecentProjects m_singleton = null;

    /**
     * The file to load/save the contents of this file.
     */
    private File m_file = null;

    /**
     * Store the last reloaded timestamp value.
     */
    private File m_lastReloadedFile = null;
    private long m_timestamp = 0;

    /**
     * Vector of RecentProjectItem objects
     */
    private Vector m_recentProjectItems = new Vector();

    /**
     * Obtain the default recent projects list.
     */
    public static RecentProjects getDefault() throws IOException, XMLException
    {
        // Only the first caller creates and loads the list under m_sync. If loadDefault throws,
        // m_singleton is already assigned, so later calls return that instance without loading
        // again.
        if (m_singleton == null)
        {
            synchronized (m_sync)
            {
                if (m_singleton == null)
                {
                    m_singleton = new RecentProjects();
                    m_singleton.loadDefault();
                }
            }
        }

        return m_singleton;
    }

    /**
     * Provides access to the File that is, once loaded, the default Recent Projects file.
     */
    public static File getDefaultFile() throws IOException
    {
        // The file sits next to the server list file, e.g. "dir/servers.xml" gives
        // "dir/cylavan-recent-projects.xml". Returns null when either that file or its parent is
        // unknown.
        File cfg = ConfigFiles.getServerList();
        if (cfg != null)
        {
            String loc = cfg.getParent();
            if (loc != null)
            {
                return new File(loc, RECENT_PROJECTS_FILE_NAME);
            }
        }
        return null;
    }

    /**
     * Adds a recent project to the list.
     */
    public void addRecentProject(View view)
    {
        // Views with negative IDs are not recorded. An existing equal item is moved to the front;
        // otherwise the new item goes first and the list is cut back to max, e.g. max 5 with 6
        // entries drops index 5. Trimming happens only on insertion, and max 0 empties the list.
        final int max = ExtraPersonalOptions.getMaximumRecentProjects();
        if (view != null && view.getID() >= 0)
        {
            RecentProjectItem item = new RecentProjectItem(view);
            int idx = m_recentProjectItems.indexOf(item);
            if (idx >= 0)
            {
                // it previously existed.  Move the item to the top...
                m_recentProjectItems.removeElementAt(idx);
                m_recentProjectItems.insertElementAt(item, 0);
            }
            else
            {
                m_recentProjectItems.insertElementAt(new RecentProjectItem(view), 0);

                // limit the number of projects to retain
                while (m_recentProjectItems.size() > max)
                {
                    m_recentProjectItems.removeElementAt(max);
                }
            }
        }
    }

    public void removeRecentProject(Project project)
    {
    	// Matches are collected first and removed afterwards, so the index loop does not skip
    	// elements as the vector shrinks.
    	Vector itemsToRemove = new Vector();
    			
    	for (int i = 0; i < m_recentProjectItems.size(); ++i)
        {
    		RecentProjectItem item = (RecentProjectItem) m_recentProjectItems.elementAt(i);
    		if (item.isSameProject(project))
    		{
    			itemsToRemove.addElement(item);
    		}
        }
    	
    	for (int i = 0; i < itemsToRemove.size(); ++i)
    	{
    		RecentProjectItem item = (RecentProjectItem) itemsToRemove.get(i);
    		// remove drops the first element equal to this item.
    		m_recentProjectItems.remove(item);
    	}
    	
    }
        
    
    public void removeRecentProject(RecentProjectItem recentProject)
    {
    	m_recentProjectItems.remove(recentProject);
    }
    
    /**
     * Locate an existing RecentProjectItem, if any, that will correspond
     * to the given view.
     */
    public RecentProjectItem findRecentProjectForView(View view)
    {
        // Searches from the front, so the most recently added match wins.
        for (int i = 0; i < m_recentProjectItems.size(); ++i)
        {
            RecentProjectItem item = (RecentProjectItem) m_recentProjectItems.elementAt(i);
            if (item.compareToView(view))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Return all the recent projects as an array.
     */
    public RecentProjectItem[] getRecentProjects()
    {
        // The returned array is a copy; changing it does not change the list.
        RecentProjectItem[] items = new RecentProjectItem[m_recentProjectItems.size()];
        m_recentProjectItems.copyInto(items);
        return items;
    }

    /**
     * Loads the default recent projects file.
     */
    public void loadDefault() throws IOException, XMLException
    {
        load(getDefaultFile());
    }

    /**
     * Loads a different file.
     */
    public void load(File file) throws IOException, XMLException
    {
        m_file = file;
        reload();
    }

    public void reload() throws IOException, XMLException
    {
        // The list is cleared and the file and timestamp recorded before parsing, so a parse
        // failure leaves the list empty or holding only the items read before the error.
        m_recentProjectItems = new Vector();
        if (m_file != null)
        {
            m_lastReloadedFile = m_file;
            m_timestamp = m_file.lastModified();
            parseFile();
        }
        else
        {
            m_lastReloadedFile = null;
            m_timestamp = 0;
        }

    }

    public void reloadIfNeeded() throws IOException, XMLException
    {
        // Reloads when nothing was loaded yet, the file was switched, or its modification time
        // differs from the one recorded at the last reload. With no file this reloads every time.
        if (m_lastReloadedFile == null
                || !m_lastReloadedFile.equals(m_file)
                || (m_file != null && m_timestamp != m_file.lastModified())
                )
        {
            reload();
        }

    }

    /**
     * Replaces a recent project with a new one.  Does nothing if newView is null
     * or oldView is null
     *
     * @param oldView the old view, whose name we will use for comparison.
     * @param newView the new view, which will replace the old one.
     */
    public void replaceRecentProject(View oldView, View newView)
    {
        // The old item is removed by index and the new view goes to the front through
        // addRecentProject; if no item matches oldView, nothing changes.
        if (newView != null && oldView != null)
        {
            RecentProjectItem oldItem = findRecentProjectForView(oldView);
            if (oldItem != null)
            {
                int idx = m_recentProjectItems.indexOf(oldItem);
                if (idx >= 0 && idx < m_recentProjectItems.size())
                {
                    m_recentProjectItems.removeElementAt(idx);
                    addRecentProject(newView);
                }
            }
        }
    }

    /**
     * Saves the recent projects list to the perviously specified file.
     */
    public void save() throws IOException
    {
        saveTo(m_file);
    }

    /**
     * Saves the list of recent projects to the given file.  This will
     * create/overwrite whatever file already exists.
     */
    public void saveTo(File file) throws IOException
    {
        // Writes UTF-8 with CRLF line endings and skips items whose XML is null or empty. A null
        // file makes FileOutputStream throw, which save hits when no default location was found.
        BufferedWriter out = null;
        try
        {
            out = new BufferedWriter(
                    new OutputStreamWriter(
                            new FileOutputStream(file),
                            EncodingSupport.getUTF8()));

            // Output shape: the declaration, <RecentProjects version="1.0">, one indented
            // RecentProject line per item, then the closing tag with no final CRLF.
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + EOL);
            out.write("<RecentProjects version=\"1.0\">" + EOL);

            for (int i = 0; i < m_recentProjectItems.size(); ++i)
            {
                RecentProjectItem item = (RecentProjectItem) m_recentProjectItems.elementAt(i);
                String xml = item.toXMLString();
                if (xml != null && !xml.equals(EMPTY_STRING))
                {
                    out.write("    " + xml + EOL);
                }
            }
            out.write("</" + "RecentProjects" + ">");
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }


    /**
     * Parses out the file and loads the contents into memory.
     */
    private void parseFile() throws IOException, XMLException
    {
        // A missing file leaves the list empty; a path that exists but is not a regular file
        // throws IOException.
        if (m_file.isFile() && m_file.exists() && !m_file.isDirectory())
        {
            FileInputStream stream = null;
            try
            {
                stream = new FileInputStream(m_file);
                parseStream(stream);
            }
            finally
            {
                if (stream != null)
                {
                    stream.close();
                }
            }
        }
        else if (m_file.exists())
        {
            throw new IOException("bad file");
        }
    }

    /**
     * Parse out an input stream into Recent projects items.
     */
    private void parseStream(InputStream stream) throws IOException, XMLException
    {
        // Only the first max child elements are parsed and the rest are ignored. A missing
        // version, or any version other than "1.0", fails the whole load.
        final int max = ExtraPersonalOptions.getMaximumRecentProjects();
        XMLDocument document = XMLDocument.build(stream, true);
        XMLElement root = document.getRootElement();
        if (root != null && root.getName().equals("RecentProjects"))
        {
            String ver = root.getAttributeValue("version");
            if (ver == null)
            {
                throw new IOException(Res.formatKey(Res.RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG, new Object[]{"version", "<" + "RecentProjects" + ">"}));
            }
            else if (!ver.equals("1.0"))
            {
                throw new IOException(Res.formatKey(Res.RECENT_PROJECTS_VERSION_UNSUPPORTED_ERROR_MSG, new Object[]{ver}));
            }
            XMLElement[] list = root.getChildren();
            for (int i = 0; i < list.length && i < max; ++i)
            {
                parseProject(list[i]);
            }
        }
        else
        {
            throw new IOException(
                    Res.formatKey(Res.RECENT_PROJECTS_TAG_UNDEFINED_ERROR_MSG, new Object[]{"<" + "RecentProjects" + ">", root == null ? null : root.getName()}));
        }
    }

    /**
     * Convert the RecentProject XML element into a RecentProject object.
     */
    private void parseProject(XMLElement project) throws IOException
    {
        // Each child must be a RecentProject element with name, host, endpoint, projectid and
        // viewid; a missing or non-integer value fails the load.
        if (!project.getName().equals("RecentProject"))
        {
            throw new IOException(
                    Res.formatKey(Res.RECENT_PROJECTS_TAG_UNDEFINED_ERROR_MSG, new Object[]{"<" + "RecentProject" + ">", project.getName()}));
        }

        String name = project.getAttributeValue("name");
        if (name == null)
        {
            throw new IOException(
                    Res.formatKey(Res.RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG, new Object[]{"name", "<" + "RecentProject" + ">"}));
        }

        String host = project.getAttributeValue("host");
        int port = -1;
        if (host == null)
        {
            throw new IOException(
                    Res.formatKey(Res.RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG, new Object[]{"host", "<" + "RecentProject" + ">"}));
        }

        String endpoint = project.getAttributeValue("endpoint");
        if (endpoint == null)
        {
            throw new IOException(
                    Res.formatKey(Res.RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG, new Object[]{"endpoint", "<" + "RecentProject" + ">"}));
        }
        else
        {
            try
            {
                port = Integer.parseInt(endpoint);
            }
            catch (NumberFormatException e)
            {
                throw new IOException(
                        Res.formatKey(Res.RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG, new Object[]{"endpoint", endpoint}));
            }
        }

        String sProjID = project.getAttributeValue("projectid");
        int projID = -1;
        if (sProjID == null)
        {
            throw new IOException(
                    Res.formatKey(Res.RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG, new Object[]{"projectid", "<" + "RecentProject" + ">"}));
        }
        else
        {
            try
            {
                projID = Integer.parseInt(sProjID);
            }
            catch (NumberFormatException e)
            {
                throw new IOException(
                        Res.formatKey(Res.RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG, new Object[]{"projectid", sProjID}));
            }
        }

        String sViewID = project.getAttributeValue("viewid");
        int viewID = -1;
        if (sViewID == null)
        {
            throw new IOException(
                    Res.formatKey(Res.RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG, new Object[]{"viewid", "<" + "RecentProject" + ">"}));
        }
        else
        {
            try
            {
                viewID = Integer.parseInt(sViewID);
            }
            catch (NumberFormatException e)
            {
                throw new IOException(
                        Res.formatKey(Res.RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG, new Object[]{"viewid", sViewID}));
            }
        }

        String cfgLabel = project.getAttributeValue("configlabel");
        String cfgPromo = project.getAttributeValue("configpromotion");
        String cfgTime = project.getAttributeValue("configtime");

        Object cfgObj = null;
        int cfgType = RecentProjectItem.TIP_CONFIGURATION;

        // Only one configuration attribute is used, checked in the order label, promotion, time;
        // the others are ignored. With none of them the item is tip.
        if (cfgLabel != null)
        {
            try
            {
                int lblID = Integer.parseInt(cfgLabel);
                cfgType = RecentProjectItem.LABEL_CONFIGURATION;
                cfgObj = new Integer(lblID);
            }
            catch (NumberFormatException e)
            {
                throw new IOException(
                        Res.formatKey(Res.RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG, new Object[]{"configlabel", cfgLabel}));
            }
        }
        else if (cfgPromo != null)
        {
            try
            {
                int promoID = Integer.parseInt(cfgPromo);
                cfgType = RecentProjectItem.PROMOTION_CONFIGURATION;
                cfgObj = new Integer(promoID);
            }
            catch (NumberFormatException e)
            {
                throw new IOException(
                        Res.formatKey(Res.RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG, new Object[]{"configpromotion", cfgPromo}));
            }
        }
        else if (cfgTime != null)
        {
            try
            {
                // Parsing only validates the time; the original string is kept as the
                // configuration object.
                ISO8601.parse(cfgTime);
                cfgType = RecentProjectItem.TIME_CONFIGURATION;
                cfgObj = cfgTime;
            }
            catch (Throwable t)
            {
                throw new IOException(
                        Res.formatKey(Res.RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG, new Object[]{"configtime", cfgTime}));
            }
        }

        RecentProjectItem item = new RecentProjectItem(name, host, port, projID, viewID, cfgType, cfgObj);

        // Items are appended in file order, and saveTo writes them in list order, so the front of
        // the list stays the most recent.
        m_recentProjectItems.addElement(item);
    }

}
