/*
 * A profile of an event handler: a named set of property values that, once bound to an
 * EventHandlerInfo, is fetched from the server on first access and written back by update(). The
 * public constructor makes an unbound profile already marked loaded with empty values, which
 * addProfile on the info then binds and sends. load() checks the flag again under the instance
 * lock, so the fetch runs at most once per profile.
 */
package com.cylavan;







import com.cylavan.util.Assert;

public final class EventHandlerProfile
{

    EventHandlerInfo m_eventHandlerInfo = null;
    NamedPropertyValues m_pv = null;
    private boolean m_bLoaded = false;


    EventHandlerProfile(EventHandlerInfo info, String name, String description)
    {
        m_pv = new NamedPropertyValues(name, description);
        m_eventHandlerInfo = info;
    }

    public EventHandlerProfile(String name, String description)
    {
        m_pv = new NamedPropertyValues(name, description);
        m_pv.setPropertyValues(new PropertyValues());
        // Marking it loaded keeps load() from contacting the server, since an unbound profile has
        // no info to reach it through.
        m_bLoaded = true;
    }

    public EventHandlerProfile copy()
    {
        EventHandlerProfile newProf = new EventHandlerProfile(getName(), getDescription());
        copyInto(newProf);
        return newProf;
    }

    void copyInto(EventHandlerProfile other)
    {
        load();
        // This is the lock the target's load() takes, so a fetch into it cannot interleave with
        // the copy; setting its flag afterwards stops a later fetch from replacing the copied
        // values.
        synchronized (other)
        {
            m_pv.copyInto(other.m_pv);
            other.m_bLoaded = true;
        }
    }


    public boolean isEqualTo(EventHandlerProfile other)
    {
        if (other == null)
        {
            return false;
        }
        // Both sides are loaded first, so the comparison covers the server's values rather than
        // unfetched ones.
        load();
        other.load();
        return m_pv.isEqualTo(other.m_pv);
    }


    void setEventHandlerInfo(EventHandlerInfo info)
    {
        // A profile may be bound only once; remove() clears the binding, so a deleted profile can
        // be added again.
        if (m_eventHandlerInfo != null)
        {
            Assert.internalError("EventHandlerProfile.setEventHandlerInfo()");
        }
        m_eventHandlerInfo = info;
    }

    public void update()
    {
        if (m_eventHandlerInfo == null)
        {
            Assert.internalError("EventHandlerProfile.update(), m_eventHandlerInfo=null");
        }
        load();
        CmdSetEventHandlerProfile cmd = new CmdSetEventHandlerProfile(m_eventHandlerInfo.getServer(), m_eventHandlerInfo.getName(), getName(), getDescription(), m_pv.getPropertyValues());
        cmd.execute();
    }

    void load()
    {
        if (!m_bLoaded)
        {
            synchronized (this)
            {
                if (!m_bLoaded)
                {
                    CmdGetEventHandlerProfile cmdGetEventHandlerProfile = new CmdGetEventHandlerProfile(
                            m_eventHandlerInfo.getServer(),
                            m_eventHandlerInfo.getName(),
                            getName());
                    cmdGetEventHandlerProfile.execute();
                    // The server's description replaces any set locally before the first load.
                    setDescription(cmdGetEventHandlerProfile.getDescription());
                    m_pv.setPropertyValues(cmdGetEventHandlerProfile.getPropertyValues());
                    m_bLoaded = true;
                }
            }
        }
    }

    void remove()
    {
        // Fetching first keeps the values readable after the binding is cleared below, when load()
        // could no longer reach the server.
        load();
        CmdDeleteEventHandlerProfile cmd = new CmdDeleteEventHandlerProfile(
                m_eventHandlerInfo.getServer(),
                m_eventHandlerInfo.getName(),
                getName());
        cmd.execute();
        m_eventHandlerInfo = null;
    }

    public String getName()
    {
        return m_pv.getName();
    }

    public String getDescription()
    {
        return m_pv.getDescription();
    }

    public void setDescription(String newDescription)
    {
        m_pv.setDescription(newDescription);
    }

    public String[] getPropertyNames()
    {
        load();
        return m_pv.getPropertyNames();
    }

    public Object getProperty(String name)
    {
        load();
        return m_pv.getProperty(name);
    }

    public Object putProperty(String name, Object prop)
    {
        load();
        return m_pv.putProperty(name, prop);
    }

    public Object removeProperty(String name)
    {
        load();
        return m_pv.removeProperty(name);
    }

    public String toString()
    {
        load();
        return m_pv.toString();
    }
}
