package com.cylavan;







import java.util.Hashtable;

/**
 * Holds information about an event handler, including the event handler's profiles.
 */
public final class EventHandlerInfo
{
    /**
     * The name of the CylaVanMPX Transmitter event handler.
     */
    public static final String MPX_TRANSMITTER = "CylaVanMPX Transmitter";


    /**
     * Profile name to description. It is null until getProfileNames() runs and is set back to null
     * after a profile is added or deleted.
     */
    Hashtable m_namedDescriptions = null;
    Server m_server = null;
    NamedPropertyValues m_pv = null;
    private volatile boolean m_bLoaded = false;

    /**
     * Passed to the property fetch in load().
     */
    private static String[] m_emptyPropertyNames = new String[0];


    EventHandlerInfo(Server server, String name, String description)
    {
        m_pv = new NamedPropertyValues(name, description);
        m_server = server;
    }

    Server getServer()
    {
        return m_server;
    }

    void load()
    {
        // Checked again inside the lock, so only one thread runs the fetch and the others see the
        // loaded values.
        if (!m_bLoaded)
        {
            synchronized (this)
            {
                if (!m_bLoaded)
                {
                    CmdGetEventHandlerProps cmd = new CmdGetEventHandlerProps(getServer(), getName(), m_emptyPropertyNames);
                    cmd.execute();
                    m_pv.setPropertyValues(cmd.getPropertyValues());
                    m_bLoaded = true;
                }
            }
        }
    }

    /**
     * Updates this event handler info in the CylaVan server.
     */
    public void update()
    {
        // Loads first, so the values sent include the ones fetched from the server and not just
        // local changes.
        load();
        CmdSetEventHandlerProps cmd = new CmdSetEventHandlerProps(getServer(), getName(), m_pv.getPropertyValues());
        cmd.execute();
    }

    /**
     * Returns the names of this event handler's configuration profiles.
     */
    public String[] getProfileNames()
    {
        CmdGetEventHandlerProfileNames cmd = new CmdGetEventHandlerProfileNames(getServer(), getName());
        cmd.execute();
        // Rebuilt on every call. Names and descriptions are paired by index, so both arrays must
        // be the same length.
        m_namedDescriptions = new Hashtable();
        String[] profileNames = cmd.getNames();
        String[] profileDescs = cmd.getDescriptions();
        for (int i = 0; i < profileNames.length; i++)
        {
            m_namedDescriptions.put(profileNames[i], profileDescs[i]);
        }
        return profileNames;
    }

    /**
     * Returns the {@link EventHandlerProfile} specified by the given name. If a
     * profile with the given name cannot be found, this method returns null.
     */
    public EventHandlerProfile getProfile(String profileName)
    {
        // The list is fetched once and reused. Server-side changes are seen only after
        // clearProfileList() resets it.
        if (m_namedDescriptions == null)
        {
            getProfileNames();
        }
        if (m_namedDescriptions.containsKey(profileName))
        {
            // A new, unloaded profile object on every call. Its properties are fetched when first
            // accessed.
            return new EventHandlerProfile(this, profileName, (String) m_namedDescriptions.get(profileName));
        }
        return null;
    }

    /**
     * Adds an event handler profile with the given information to the CylaVan
     * server.
     */
    public void addProfile(EventHandlerProfile prof)
    {
        // The profile must be attached to this handler before update(), which needs the handler to
        // reach the server. The cached list is then dropped so it includes the new profile.
        prof.setEventHandlerInfo(this);
        prof.update();
        clearProfileList();
    }

    /**
     * Deletes the given profile from the CylaVan server.
     */
    public void deleteProfile(EventHandlerProfile prof)
    {
        prof.remove();
        clearProfileList();
    }

    void clearProfileList()
    {
        m_namedDescriptions = null;
    }

    /**
     * Returns the event handler's name.
     */
    public String getName()
    {
        return m_pv.getName();
    }

    /**
     * Returns the event handler's description.
     */
    public String getDescription()
    {
        return m_pv.getDescription();
    }

    /**
     * Sets the event handler's description.
     */
    public void setDescription(String newDescription)
    {
        m_pv.setDescription(newDescription);
    }

    /**
     * Returns the names of this event handlers properties.
     */
    public String[] getPropertyNames()
    {
        load();
        return m_pv.getPropertyNames();
    }

    /**
     * Returns the property for the given name.
     */
    public Object getProperty(String name)
    {
        load();
        return m_pv.getProperty(name);
    }

    /**
     * Put an property with the given name and value.
     */
    public Object putProperty(String name, Object prop)
    {
        load();
        return m_pv.putProperty(name, prop);
    }

    /**
     * Removes the property with the given name.
     */
    public Object removeProperty(String name)
    {
        load();
        return m_pv.removeProperty(name);
    }

    /**
     * Returns a string representation of this event handler.
     */
    public String toString()
    {
        load();
        String ret = "Server: " + getServer().getAddress();
        ret += ", " + m_pv.toString();
        return ret;
    }
}
