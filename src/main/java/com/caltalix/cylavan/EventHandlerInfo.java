package com.caltalix.cylavan;

/**
 * Thin wrapper over the impl event handler info. Every public call delegates to the wrapped object
 * and passes any RuntimeException through Server.wrap, so callers see this package's exception
 * types rather than the impl ones.
 */
public class EventHandlerInfo
{
    /**
     * @netjava.off
     */
    protected com.borland.cylavan.impl.EventHandlerInfo m_wrap = null;

    /**
     * @attribute final
     */
    public static final String MPX_TRANSMITTER = "CaltalixMPX Transmitter";

    public com.borland.cylavan.impl.EventHandlerInfo unwrap()
    {
        // Returns the wrapped impl object itself; the property and profile methods below unwrap
        // and rewrap at this boundary.
        return m_wrap;
    }

    /**
     * @netjava.off
     */
    private EventHandlerInfo(com.borland.cylavan.impl.EventHandlerInfo info)
    {
        m_wrap = info;
    }

    /**
     * @netjava.off
     */
    public static EventHandlerInfo wrap(com.borland.cylavan.impl.EventHandlerInfo info)
    {
        try
        {
            // Null maps to null rather than to an empty wrapper. The constructor is private and
            // only reached from here, so m_wrap is never null in an instance.
            return info == null ? null : new EventHandlerInfo(info);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Applies the changes made to this event handler to the server.
     */
    public /**forced*/ void update()
    {
        try
        {
            unwrap().update();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Retrieves the names of all available profiles for this event handler.
     * @return an array of <code>String</code>
     */
    public String[] getProfileNames()
    {
        try
        {
            return unwrap().getProfileNames();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the {@link EventHandlerProfile} profile by name.
     * @param name   Profile name
     * @return the profile, or null if none
     */
    public EventHandlerProfile getProfile(String name)
    {
        try
        {
            // A missing profile comes back as null, because EventHandlerProfile.wrap maps null to
            // null.
            return EventHandlerProfile.wrap(unwrap().getProfile(name));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Adds a profile to this handler, using the contents of the passed profile
     * object.
     *
     * @param profile Profile to be added
     */
    public void /**forced*/ addProfile(EventHandlerProfile profile)
    {
        try
        {
            // The public profile is unwrapped before it reaches the impl; a null profile is passed
            // on as null.
            unwrap().addProfile(profile == null ? null : profile.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Deletes a profile.
     *
     * @param profile Profile to be deleted.
     */
    public void /**forced*/ deleteProfile(EventHandlerProfile profile)
    {
        try
        {
            // Same unwrapping as addProfile; null is passed on as null.
            unwrap().deleteProfile(profile == null ? null : profile.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

   /**
     * Returns the name of this object
     */
    public /**get*/ String getName()
    {
        try
        {
            return unwrap().getName();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the description of this object
     */
    public /**get*/ String getDescription()
    {
        try
        {
            return unwrap().getDescription();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

        /**
     * Sets the description of this item.  You must call update() to apply changes to the server.
     * @param d The new description for this item.
     */
    public /**set*/ void setDescription(String d)
    {
        try
        {
            unwrap().setDescription(d);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public String[] getPropertyNames()
    {
        try
        {
            return unwrap().getPropertyNames();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    public Object getProperty(String name)
    {
        try
        {
            return _PrivateMethods_.wrap(unwrap().getProperty(name));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    public Object putProperty(String name, Object value)
    {
        try
        {
            // The value is unwrapped on the way in and the previous value rewrapped on the way
            // out, so callers only see public types. A null value is passed through without
            // unwrapping.
            return _PrivateMethods_.wrap(unwrap().putProperty(name, value == null ? null : _PrivateMethods_.unwrap(value)));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
    public Object removeProperty(String name)
    {
        try
        {
            return _PrivateMethods_.wrap(unwrap().removeProperty(name));
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public /**get set*/ String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public boolean equals(Object o)
    {
        try
        {
            // A null or foreign argument yields false. Otherwise two wrappers are equal exactly
            // when their impl objects are, which keeps equals consistent with hashCode below.
            return !(o instanceof EventHandlerInfo) ? false : unwrap().equals(((EventHandlerInfo)o).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
}
