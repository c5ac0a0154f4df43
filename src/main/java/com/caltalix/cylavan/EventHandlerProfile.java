package com.caltalix.cylavan;

/**
 * Wrapper over the impl profile. Each call delegates and routes RuntimeExceptions through
 * Server.wrap. A profile is either wrapped from an existing impl object or created with the public
 * constructor.
 */
public class EventHandlerProfile
{
    /**
     * @netjava.off
     */
    protected com.borland.cylavan.impl.EventHandlerProfile m_wrap = null;

    /**
     * @netjava.off
     */
    public com.borland.cylavan.impl.EventHandlerProfile unwrap()
    {
        return m_wrap;
    }

    /**
     * @netjava.off
     */
    private EventHandlerProfile(com.borland.cylavan.impl.EventHandlerProfile profile)
    {
        m_wrap = profile;
    }

    /**
     * @netjava.off
     */
    public static EventHandlerProfile wrap(com.borland.cylavan.impl.EventHandlerProfile profile)
    {
        try
        {
            // Null maps to null, so any profile obtained through wrap holds a non-null impl
            // object.
            return profile == null ? null : new EventHandlerProfile(profile);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Creates a new event handler profile object to be added to the event handler.
     *
     * @param name   The name of the new profile.
     * @param description The description of the new profile.
     */
    public EventHandlerProfile(String name, String description)
    {
        try
        {
            // A failure in the impl constructor is translated like any other call, and no wrapper
            // without an impl object escapes.
            m_wrap = new com.borland.cylavan.impl.EventHandlerProfile(name, description);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Creates an unstored copy of this profile.  Changes to this copy will not
     * affect the server until you call the update() method.
     *
     * @return a copy of this profile
     */
    public EventHandlerProfile copy()
    {
        try
        {
            // The copy is rewrapped through wrap, so a null result from the impl stays null.
            return wrap(unwrap().copy());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Compares this EventHandlerProfile with the specified one.
     * @param profile
     * @return true if all fields are equal, false otherwise
     */
    public boolean isEqualTo(EventHandlerProfile profile)
    {
        try
        {
            // Unlike equals, which delegates to the impl's equals, this compares field contents as
            // its contract states. A null argument is passed on as null.
            return unwrap().isEqualTo(profile == null ? null : profile.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Creates a new profile with the given name and description.
     * @return a new profile with given name and description
     */
    public EventHandlerProfile duplicate(String name, String description)
    {
        try
        {
            EventHandlerProfile result = new EventHandlerProfile(name, description);
            String[] names = getPropertyNames();
            if (names != null)
            {
                for (int i = 0; i < names.length; i++)
                {
                    result.putProperty(names[i], getProperty(names[i]));
                }
            }
            return result;
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Applies the changes made to this profile to the server.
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
     * Returns the name of the profile.
     * @return The name of the profile.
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
     * Returns the description of the profile.
     * @return The description of the profile.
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
     * Sets the description of this profile.  You must call update() to apply changes to the server.
     * @param d The new description for this profile.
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
            // The value is unwrapped going in and the old value rewrapped coming out; null passes
            // through without unwrapping.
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
            // A null or foreign argument yields false; otherwise equality follows the impl
            // objects, matching hashCode.
            return !(o instanceof EventHandlerProfile) ? false : unwrap().equals(((EventHandlerProfile)o).unwrap());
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
