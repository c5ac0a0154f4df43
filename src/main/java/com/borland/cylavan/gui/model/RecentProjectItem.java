/*
 * Holds one recent-project entry: the server host and port, the project and view IDs, and a view
 * configuration kind with its value. An entry is built either from a live View or from stored
 * fields, and toXMLString writes those fields as one RecentProject element. resolveToView finds
 * the server through a caller-supplied context, then the project and view by ID, and reapplies the
 * saved configuration. compareToView and equals decide whether an entry matches a view or another
 * entry.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.exceptions.DuplicateServerListEntryException;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.ISO8601;
import com.borland.cylavan.impl.util.XMLUtils;

import java.io.File;

/**
 * Recent Project Item
 */
public class RecentProjectItem
{
    private static final String EMPTY_STRING = "";
    private static final String COLON = ":";
    private static final String HYPHEN = "-";

    /**
     * Configuration kind codes kept in m_cfgType; each fixes what m_cfgObj holds: null for tip, an
     * Integer ID for label or promotion state, and an ISO 8601 time string for time.
     */
    public static final int TIP_CONFIGURATION = 0;
    public static final int LABEL_CONFIGURATION = 1;
    public static final int PROMOTION_CONFIGURATION = 2;
    public static final int TIME_CONFIGURATION = 3;


    private String m_display; // the display text
    private String m_host; // the Host name.
    private int m_port; // the port
    private int m_projectID;
    private int m_viewID;
    private int m_cfgType = TIP_CONFIGURATION; // configuration type
    private Object m_cfgObj = null;  // configuration settings.

    /**
     * Filled on the first toXMLString call and never cleared; no method here changes the fields it
     * is built from after construction.
     */
    private String m_cachedXMLString = null;

    /**
     * Create a new Recent project item
     * @param display The display string
     * @param host The Host name of the remote server
     * @param port The port in which the remote application server is listening on
     * @param projectID The ID of the project the view is in.
     * @param viewID the ID of the view
     */
    public RecentProjectItem(String display, String host, int port, int projectID, int viewID)
    {
        this(display, host, port, projectID, viewID, TIP_CONFIGURATION, null);
    }

    /**
     * Create a new Recent Project item but allow specifying the view configuration.
     */
    public RecentProjectItem(String display, String host, int port, int projectID, int viewID, int configuration, Object cfg)
    {
        super();
        m_display = display;
        m_host = host;


        m_port = port;
        m_projectID = projectID;
        m_viewID = viewID;
        m_cfgType = configuration;
        m_cfgObj = cfg;

        // The tip configuration takes any cfg without a check; label and promotion need an
        // Integer, and time needs a non-null value that parses.
        switch (configuration)
        {
            case LABEL_CONFIGURATION:
            case PROMOTION_CONFIGURATION:
                if (!(m_cfgObj instanceof Integer))
                    throw new IllegalArgumentException("Label/Promotion state configurations require an integer ID.");
                break;
            case TIME_CONFIGURATION:
                if (m_cfgObj == null)
                    throw new IllegalArgumentException("Date/Time string passed was null");
                // The parsed value is discarded; the call is there only to check the string before
                // it is kept.
                ISO8601.parse(m_cfgObj.toString());
        }

    }

    /**
     *  Construct from a view.
     */
    public RecentProjectItem(View view)
    {
        if (view == null)
            throw new IllegalArgumentException("View cannot be null");

        m_viewID = view.getID();

        ViewConfiguration cfg = view.getConfiguration();

        // Checked in the order time, label, promotion state; a configuration that is none of these
        // is stored as tip.
        if (cfg.isTimeBased())
        {
            m_cfgType = TIME_CONFIGURATION;
            // Kept as a GMT string so that compareToView, which formats the view's time the same
            // way, can compare the values with equals.
            m_cfgObj = ISO8601.toGMTString(cfg.getTime().toJavaMsec());
        }
        else if (cfg.isLabelBased())
        {
            m_cfgType = LABEL_CONFIGURATION;
            // Boxed so compareToView can compare it by equals against an Integer built from the
            // view's label ID.
            m_cfgObj = new Integer(cfg.getLabel().getID());
        }
        else if (cfg.isPromotionStateBased())
        {
            m_cfgType = PROMOTION_CONFIGURATION;
            m_cfgObj = new Integer(cfg.getPromotionState().getID());
        }
        else
        {
            m_cfgType = TIP_CONFIGURATION;
            m_cfgObj = null;
        }

        Server s = view.getServer();
        m_host = s.getAddress();
        m_port = s.getPort();

        Project p = view.getProject();
        m_projectID = p.getID();

        // For example, server address "srv", project "Proj" and view "Main" give "srv:Proj-Main";
        // a non-tip view also gets its configuration text in parentheses.
        m_display = s.getAddress() + COLON + p.getName() + HYPHEN + view.getName();

        if (! view.getConfiguration().isTip())
        {
            m_display += " (" + StatusBarModel.getViewConfigText(view) + ")";
        }
    }

    /**
     * Attempt to resolve this into an actual view that can be opened.
     * @param ctx An object capable of looking up an active, connected server matching the given server info.
     */
    public View resolveToView(RecentProjectContext ctx)
    {
        // Stays null when the context has no server for this entry, or when the project or view ID
        // is not found on it.
        View view = null;

        ServerInfo info = getServerInfo();
        Server s = null;        
            if (info != null)
            {
                // getServerInfo always returns an object, so the lookup depends only on what the
                // context finds for it.
                s = ctx.getServer(info);
            }        
        if (s != null)
        {
            Project p = findProject(s);
            if (p != null)
            {
                view = findView(p);
            }
        }
        
        return view;
    }
    
    
    /**
     * Compares the view ID, project ID, host, port, and then the configuration kind and value;
     * each test runs only while the previous ones matched, and a null view gives false.
     */
    public boolean compareToView(View view)
    {
    	boolean match = false;
        if (view != null)
        {        
	        Server s = view.getServer();
	        match = m_viewID == view.getViewID();
	        if (match)
	        {
	        	match = m_projectID == view.getProject().getID();     
	        	if (match)
	        	{
	        		match = m_host.equals(s.getAddress());
	        		if (match)
	        		{
	        			match = m_port == s.getPort();

	        			if (match)  // still matching?
	        			{
        					ViewConfiguration cfg = view.getConfiguration();
        					if (cfg.isTimeBased())
        					{
        						match = TIME_CONFIGURATION == m_cfgType;
        						if (match)
        						{
        							// A time-based view matches only if its time, formatted as a
        							// GMT string, equals the stored string exactly.
        							match = ISO8601.toGMTString(cfg.getTime().toJavaMsec()).equals(m_cfgObj);
        						}
        					}
        					else if (cfg.isLabelBased())
        					{
        						match = LABEL_CONFIGURATION == m_cfgType;
        						if (match)
        						{
        							match = new Integer(cfg.getLabel().getID()).equals(m_cfgObj);
        						}
        					}
        					else if (cfg.isPromotionStateBased())
        					{
        						match = PROMOTION_CONFIGURATION == m_cfgType;
        						if (match)
        						{
        							match = new Integer(cfg.getPromotionState().getID()).equals(m_cfgObj);
        						}
        					}
        					else
        					{
        						match = TIP_CONFIGURATION == m_cfgType;
        					}
	        			}
	        		}
	        	}
	        }
        }
        return match;
    }


    public String getDisplay()
    {
        return m_display;
    }

    /**
     * For example, host "srv", port 49201, project 3, view 5 and label 12 give attributes
     * host="srv" endpoint="49201" projectid="3" viewid="5" configlabel="12"; a tip entry writes no
     * config attribute.
     */
    public String toXMLString()
    {
        if (m_cachedXMLString == null)
        {
            String xmlRep = "<RecentProject name=" + "\"" + XMLUtils.escape(m_display) + "\""
                    + " host=" + "\"" + XMLUtils.escape(m_host) + "\""
                    + " endpoint=\"" + m_port + "\""
                    + " projectid=\"" + m_projectID + "\""
                    + " viewid=\"" + m_viewID + "\"";

            if (m_cfgType == LABEL_CONFIGURATION)
            {
                xmlRep += " configlabel=\"" + m_cfgObj.toString() + "\"";
            }
            else if (m_cfgType == PROMOTION_CONFIGURATION)
            {
                xmlRep += " configpromotion=\"" + m_cfgObj.toString() + "\"";
            }
            else if (m_cfgType == TIME_CONFIGURATION)
            {
                xmlRep += " configtime=\"" + m_cfgObj.toString() + "\"";
            }

            xmlRep += "/>";

            m_cachedXMLString = xmlRep;
        }

        return m_cachedXMLString;
    }

    /**
     * The display text is compared too, so two entries for the same view and configuration but
     * with different display text are not equal; configuration values match when both are null or
     * equal.
     */
    public boolean equals(Object b)
    {
        if (b != null &&
                b instanceof RecentProjectItem)
        {
            RecentProjectItem item = (RecentProjectItem) b;
            return
                    item.getDisplay().equals(getDisplay()) &&
                    item.m_host.equals(m_host) &&
                    item.m_port == m_port &&
                    (item.m_projectID == m_projectID) &&
                    (item.m_viewID == m_viewID) &&
                    (item.m_cfgType == m_cfgType) &&
                    ((item.m_cfgObj == m_cfgObj) || (item.m_cfgObj != null && item.m_cfgObj.equals(m_cfgObj)));
        }
        return false;
    }

    /**
     * Ignores the view and the configuration, so every entry for any view of the project matches.
     */
    public boolean isSameProject(Project project)
    {
		Server s = project.getServer();
		String host = s.getAddress();
		int port = s.getPort();
    	int projectID= project.getID();
    	return m_host.equals(host) && m_port == port && m_projectID == projectID; 
    }
    
    public String toString()
    {
        return m_display;
    }

    /**
     *  This routine finds a server info object from the collection.  
     *  If none is found, a temporary one is created and returned. 
     */
    private ServerInfo getServerInfo()
    {
        ServerInfo[] servers = getServerInfoList();
        ServerInfo info = null;
        if (servers != null && servers.length > 0)
        {
            for (int i = 0; i < servers.length; i++)
            {
                ServerInfo s = servers[i];
                if (s.getHost().equals(m_host) && s.getPort() == m_port && s.getConnectionType() == 6)
                {
                    info = s;
                    break;
                }
            }
        }

        if (info == null)
        {
            info = new ServerInfo();
            // The description is the host followed directly by the port, e.g. "srv" and 49201 give
            // "srv49201"; a DuplicateServerListEntryException is ignored.
            try { info.setDescription(m_host + m_port); }
            catch (DuplicateServerListEntryException e) { }
            info.setHost(m_host);
            info.setPort(m_port);
            info.setConnectionType(6);
            info.setCompression(false);
            info.setEncryption(Server.EncryptionAlgorithm.NULL);
        }

        return info;
    }

    /**
     * Finds a project given the server object.
     */
    private Project findProject(Server s)
    {
        Project[] projects = SDKTypedResourceUtils.getRefreshedProjects(s);
        for (int i = 0; i < projects.length; i++)
        {
            if (projects[i].getID() == m_projectID)
            {
                return projects[i];
            }
        }
        return null;
    }

    /**
     *  Finds the appropriate view inside the list of views / subviews
     */
    private View findView(Project p)
    {
        // After the view is found by ID, a label, promotion state or time configuration is
        // reapplied by wrapping it in a new View; a tip entry returns the view as found.
        View[] views = SDKTypedResourceUtils.getRefreshedViews(p);
        View view = null;
        for (int i = 0; i < views.length; ++i)
        {
            if (views[i].getID() == m_viewID)
            {
                view = views[i];
                break;
            }
        }

        if (view != null)
        {
            if (m_cfgType == LABEL_CONFIGURATION)
            {
                int lblID = ((Integer) m_cfgObj).intValue();
                ViewConfiguration vc = ViewConfiguration.createFrom(view.findLabel(lblID));
                view = new View(view, vc);
            }
            else if (m_cfgType == PROMOTION_CONFIGURATION)
            {
                int promoID = ((Integer) m_cfgObj).intValue();
                ViewConfiguration vc = ViewConfiguration.createFrom(view.getPromotionModel().findPromotionState(promoID));
                view = new View(view, vc);
            }
            else if (m_cfgType == TIME_CONFIGURATION)
            {
                // Turns the stored ISO 8601 string back into milliseconds for the DateTime that
                // the configuration is made from.
                long time = ISO8601.parse(m_cfgObj.toString());
                com.borland.cylavan.impl.util.DateTime date = new com.borland.cylavan.impl.util.DateTime(time);
                ViewConfiguration vc = ViewConfiguration.createFrom(date);
                view = new View(view, vc);
            }
        }

        return view;
    }

    /**
     * Supplies a connected server for a ServerInfo; a null result makes resolveToView return null.
     */
    public interface RecentProjectContext
    {
        public Server getServer(ServerInfo info);
    }

    /**
     * Reads the default server list file; any Throwable gives null, which getServerInfo treats
     * like an empty list.
     */
    private static ServerInfo[] getServerInfoList()
    {
        ServerInfoCollection list = null;
        try
        {
            File file = ServerInfoCollection.getDefaultFile();
            list = new ServerInfoCollection(file);
        }
        catch (Throwable t)
        { // return null if the server list can't be read
            return null;
        }

        return (ServerInfo[]) list.toArray(new ServerInfo[0]);
    }
}
