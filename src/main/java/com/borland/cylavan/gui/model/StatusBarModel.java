/*
 * Builds the status bar's display strings and tool tips for the server, the current view's
 * configuration, the default locale and the view's process item. getViewConfigText never lets an
 * exception escape. The three process item getters all go through cacheProcessItemName. It keeps
 * the last fetched item, with its IDs, name and tool tip, in static fields. It fetches again only
 * when the cache was cleared, the client options file's modification time changed, or the view
 * reports different item or class IDs. The cache is not keyed by view, so a call for one view
 * replaces what another view cached.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Catalog;
import com.cylavan.Item;
import com.cylavan.RecycleBin;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.exceptions.TypeNotFoundException;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class StatusBarModel
{
    public static String getFormattedServerRelease(Server server)
    {
        // A null server yields EMPTY, which is a single space rather than the empty string.
        if (server == null)
            return EMPTY;

        return Res.formatKey(Res.STATUS_BAR_SERVER_RELEASE_DISPLAY, new Object[]{server.getServerBuild()});
    }
    
    public static String getServerReleaseToolTip(Server server)
    {
        // For a missing server the tool tip is null, not a blank string as for the display text.
        if (server == null)
            return null;
        return server.getServerBuildDescription();
    }
    
    /**
     * Supplies the change stamp for the process item cache. It is the options file's last-modified
     * time, which File reports as 0 when the file does not exist, and it is also 0 when locating
     * the file throws IOException.
     */
    private static long getClientOptionsTimeStamp()
    {
        try
        {
            File clientOptionsFile = CylaVanClientOptions.getDefaultFile();
            return clientOptionsFile.lastModified();
        }
        catch (IOException ex)
        {
            return 0;
        }
        
    }

    /**
     * Chooses one resource message by the configuration's kind, tested in this order: tip,
     * time-based, label-based, promotion-state-based. Any other kind, and any Throwable thrown
     * while building the text, yields the server error message.
     */
    public static String getViewConfigText(View view)
    {
        if (view == null)
            return EMPTY;
        ViewConfiguration config = view.getConfiguration();
        try
        {
            // configuration type: live, asofTime, asofLabel, asofStatus
            if (config.isTip())
            {
                // Tip views that are read-only or a recycle bin get the read-only wording; other
                // tip views get the plain current wording.
                if (view.isReadOnly() || view instanceof RecycleBin)
                    return Res.getString(Res.STATUS_BAR_RO_VIEW_CURRENT);
                else
                    return Res.getString(Res.STATUS_BAR_VIEW_CURRENT);
            }
            else if (config.isTimeBased())
            {
                return Res.formatKey(Res.STATUS_BAR_RO_VIEW_AS_OF_DATE,
                        new Object[]
                {SDKDisplayNames.getTimeDisplay(config.getTime())});
            }
            else if (config.isLabelBased())
            {
                int labelID = config.getLabel().getID();
                Type type = view.getServer().getTypes().LABEL;
                Catalog cat = type.getCatalog();
                // Refreshes only this label's ID in the label catalog before SDKDisplayNames reads
                // the label name from that catalog.
                cat.refreshIDs(new int[]
                {labelID});
                String lname = SDKDisplayNames.getFromCatalog(labelID, type, false);
                return Res.formatKey(Res.STATUS_BAR_RO_VIEW_AS_OF_LABEL, new Object[]
                {lname});
            }
            else if (config.isPromotionStateBased())
            {
                int promID = config.getPromotionState().getID();
                Type type = view.getServer().getTypes().PROMOTION_STATE;
                Catalog cat = type.getCatalog();
                // Same refresh-then-read pattern as for labels, using the promotion state type's
                // catalog.
                cat.refreshIDs(new int[]
                {promID});
                String pname = SDKDisplayNames.getFromCatalog(promID, type, false);
                return Res.formatKey(Res.STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE, new Object[]
                {pname});
            }
            else
                return Res.getString(Res.STATUS_BAR_SERVER_ERROR);
        }
        catch (Throwable t)
        {
        } // never error out
        // Reached only when the try block threw, since every branch inside it returns.
        return Res.getString(Res.STATUS_BAR_SERVER_ERROR);
    }

    // Using ProcessItem method and the cached item name
    // to avoid hard disk access unless necessary.

    private static boolean m_processItemCached = false;
    /**
     * -1 in this field and the class ID field means no item is cached; both are compared with the
     * view's current IDs to detect a change.
     */
    private static int m_processItemID = -1;
    private static int m_processClassID = -1;
    private static String m_processItemName = StatusBarModel.EMPTY;
    private static String m_processToolTip = StatusBarModel.EMPTY_STRING;
    private static Item m_processItem = null;
    /**
     * Options file stamp taken at the last fetch; a different stamp on a later call forces a
     * refetch.
     */
    private static long m_clientOptionsTimeStamp = 0;

    public static String getProcessItemText(View view)
    {
        cacheProcessItemName(view);
        return m_processItemName;
    }

    public static String getProcessItemToolTip(View view)
    {
        cacheProcessItemName(view);
        return m_processToolTip;
    }

    public static Item getProcessItem(View view)
    {
        cacheProcessItemName(view);
        return m_processItem;
    }

    public static String getLocaleText()
    {
        Locale loc = Locale.getDefault();
        return loc.getLanguage().toUpperCase();
    }

    public static String getLocaleToolTip()
    {
        Locale loc = Locale.getDefault();
        return loc.getDisplayName();
    }


    /**
     * Only clears the flag; the old values stay readable until the next call with a non-null view
     * refetches them.
     */
    public static void clearProcessItemCache()
    {
        m_processItemCached = false;
    }

    public static void cacheProcessItemName(View view)
    {
        // A null view resets every cached field to the no-item state and leaves the cache marked
        // invalid.
        if (view == null)
        {
            m_processItemCached = false;
            m_processItemID = -1;
            m_processClassID = -1;
            m_processItemName = EMPTY;
            m_processToolTip = EMPTY_STRING;
            m_processItem = null;
        }
        else
        {
            boolean getitem = false;
            long clientOptionsTimeStamp = getClientOptionsTimeStamp();

            if( !m_processItemCached )
                getitem = true;
            else if( m_clientOptionsTimeStamp != clientOptionsTimeStamp )
                getitem = true;
            else
            {
                try
                {
                    // ok, get the item or class IDs...
                    int itemID = ProcessItem.getProcessItemID(view);
                    int classID = ProcessItem.getProcessClassID(view);

                    // Example: the cache holds item 12 with class 3 and the view now reports item
                    // 12 with class 4, so the class differs and the item is fetched again.
                    getitem = (itemID != m_processItemID) || (classID != m_processClassID);
                }
                catch( TypeNotFoundException ex )
                {
                    // getitem stays false when the IDs can't be read
                }
            }

            if( getitem )
            {
                Item item = null;

                try
                {
                    item = ProcessItem.getProcessItem(view);
                }
                catch( TypeNotFoundException ex )
                {
                    // m_processItem remains null.
                }

                // A null result is cached like any other: the flag is set and the IDs become -1. A
                // later call then refetches only if the view reports different IDs or the options
                // stamp changes.
                m_processItem = item;
                m_processItemCached = true;
                m_clientOptionsTimeStamp = clientOptionsTimeStamp;

                if( item == null )
                {
                    m_processItemID = -1;
                    m_processClassID = -1;
                    m_processItemName = EMPTY;
                    m_processToolTip = EMPTY_STRING;
                }
                else
                {
                    // These IDs are what the ID check above compares against on the next call.
                    m_processItemID = item.getItemID();
                    m_processClassID = item.getType().getClassID();
                    m_processItemName = ProcessItem.getProcessItemName(item);
                    m_processToolTip = ProcessItem.getProcessItemDisplay(item, view);

                }
            }
        }
    }

    private static final String EMPTY = " ";
    private static final String EMPTY_STRING = "";
}
