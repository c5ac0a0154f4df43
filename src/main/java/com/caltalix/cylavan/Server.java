package com.caltalix.cylavan;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Public wrapper around a com.borland.cylavan.impl.Server. Every method delegates to the impl
 * server, and runtime exceptions of the impl layer reach callers as their public counterparts
 * (see wrap(RuntimeException)). A Server also keeps the public wrappers of the impl objects that
 * belong to it (see cloak), so one impl object has one public wrapper.
 */
public class Server
{
    /**
     * The wrapped impl server.
     * @exclude from public view
     */
    protected com.borland.cylavan.impl.Server m_wrap = null;

    /**
     * The public wrappers made by cloak, by impl object: each value holds the impl object itself and
     * its wrapper, since equal impl objects (an item's revisions) each have their own wrapper.
     */
    private final Map m_cloaks = new WeakHashMap();

    /**
     * The public wrappers of impl servers.
     */
    private static final Map s_servers = new WeakHashMap();

    /**
     * Get the underlying com.borland.cylavan.impl.Server.
     * @exclude from public view
     */
    public com.borland.cylavan.impl.Server unwrap()
    {
        return m_wrap;
    }

    /**
     * Wrap around a com.borland.cylavan.impl.Server instance.
     * @exclude from public view
     */
    protected Server(com.borland.cylavan.impl.Server wrap)
    {
        m_wrap = wrap;
    }

    /**
     * Get the public wrapper of an impl server; the same impl server always gives the same
     * wrapper. Null gives null.
     * @exclude from public view
     */
    public static Server wrap(com.borland.cylavan.impl.Server wrap)
    {
        if (wrap == null)
            return null;
        synchronized (s_servers)
        {
            java.lang.ref.WeakReference ref = (java.lang.ref.WeakReference) s_servers.get(wrap);
            Server server = (ref == null) ? null : (Server) ref.get();
            if (server == null)
            {
                server = new Server(wrap);
                s_servers.put(wrap, new java.lang.ref.WeakReference(server));
            }
            return server;
        }
    }

    /**
     * Turn a runtime exception of the impl layer into its public counterpart; any other
     * exception is returned unchanged.
     * @exclude from public view
     */
    public static RuntimeException wrap(RuntimeException e)
    {
        if (e instanceof com.borland.cylavan.impl.PasswordExpiredException)
            return PasswordExpiredException.wrap((com.borland.cylavan.impl.PasswordExpiredException) e);
        if (e instanceof com.borland.cylavan.impl.LogonException)
            return LogonException.wrap((com.borland.cylavan.impl.LogonException) e);
        if (e instanceof com.borland.cylavan.impl.ForeignPasswordException)
            return ForeignPasswordException.wrap((com.borland.cylavan.impl.ForeignPasswordException) e);
        if (e instanceof com.borland.cylavan.impl.ServerUnavailableException)
            return ServerUnavailableException.wrap((com.borland.cylavan.impl.ServerUnavailableException) e);
        if (e instanceof com.borland.cylavan.impl.CommandAbortedException)
            return CommandAbortedException.wrap((com.borland.cylavan.impl.CommandAbortedException) e);
        if (e instanceof com.borland.cylavan.impl.ItemNotFoundException)
            return ItemNotFoundException.wrap((com.borland.cylavan.impl.ItemNotFoundException) e);
        if (e instanceof com.borland.cylavan.impl.ServerException)
            return ServerException.wrap((com.borland.cylavan.impl.ServerException) e);
        if (e instanceof com.borland.cylavan.impl.SDKRuntimeException)
            return SDKRuntimeException.wrap((com.borland.cylavan.impl.SDKRuntimeException) e);
        if (e instanceof com.borland.cylavan.impl.NoSuchPropertyException)
            return NoSuchPropertyException.wrap((com.borland.cylavan.impl.NoSuchPropertyException) e);
        if (e instanceof com.borland.cylavan.impl.PropertyNotWritableException)
            return PropertyNotWritableException.wrap((com.borland.cylavan.impl.PropertyNotWritableException) e);
        if (e instanceof com.borland.cylavan.impl.TypeNotFoundException)
            return TypeNotFoundException.wrap((com.borland.cylavan.impl.TypeNotFoundException) e);
        if (e instanceof com.borland.cylavan.impl.DisembodiedException)
            return DisembodiedItemException.wrap((com.borland.cylavan.impl.DisembodiedException) e);
        return e;
    }

    /**
     * Get the public wrapper of an impl object of this server: the one made before, or a new one
     * built by the wrapper class's constructor that takes the impl class.
     * @exclude from public view
     */
    public static Object cloak(Server server, Class wrapperClass, Class implClass, Object impl)
    {
        if (impl == null)
            return null;
        Map cloaks = (server == null) ? null : server.m_cloaks;
        if (cloaks != null)
        {
            synchronized (cloaks)
            {
                java.lang.ref.WeakReference[] refs = (java.lang.ref.WeakReference[]) cloaks.get(impl);
                Object wrapper = (refs == null || refs[0].get() != impl) ? null : refs[1].get();
                if (wrapper != null && wrapperClass.isInstance(wrapper))
                    return wrapper;
            }
        }
        Object wrapper;
        try
        {
            Constructor c = wrapperClass.getDeclaredConstructor(new Class[] { implClass });
            c.setAccessible(true);
            wrapper = c.newInstance(new Object[] { impl });
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new SDKRuntimeException(e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new SDKRuntimeException(e);
        }
        if (cloaks != null)
        {
            synchronized (cloaks)
            {
                cloaks.put(impl, new java.lang.ref.WeakReference[] { new java.lang.ref.WeakReference(impl), new java.lang.ref.WeakReference(wrapper) });
            }
        }
        return wrapper;
    }

    public Server(String address, int port)
    {
        try
        {
            m_wrap = new com.borland.cylavan.impl.Server(address, port);
            register();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    /**
     * Makes this the wrapper that wrap() gives for the new impl server.
     */
    private void register()
    {
        synchronized (s_servers)
        {
            s_servers.put(m_wrap, new java.lang.ref.WeakReference(this));
        }
    }

    public void connect()
    {
        try
        {
            unwrap().connect();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public void disconnect()
    {
        try
        {
            unwrap().disconnect();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public boolean isConnected()
    {
        try
        {
            return unwrap().isConnected();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public boolean isLoggedOn()
    {
        try
        {
            return unwrap().isLoggedOn();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public int logOn(String logOnName, String password)
    {
        try
        {
            return unwrap().logOn(logOnName, password);
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public String getAddress()
    {
        try
        {
            return unwrap().getAddress();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public int getPort()
    {
        try
        {
            return unwrap().getPort();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public ClientContext getClientContext()
    {
        try
        {
            return ClientContext.wrap(unwrap().getClientContext());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public Type typeForName(String typeName)
    {
        try
        {
            return Type.wrap(unwrap().typeForName(typeName));
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public TypeNames getTypeNames()
    {
        try
        {
            return new TypeNames();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public PropertyNames getPropertyNames()
    {
        try
        {
            return new PropertyNames();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public User getUser(int userID)
    {
        try
        {
            return User.wrap(unwrap().getUser(userID));
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public MyUserAccount getMyUserAccount()
    {
        try
        {
            return MyUserAccount.wrap(unwrap().getMyUserAccount());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public ServerAdministration getAdministration()
    {
        try
        {
            return ServerAdministration.wrap(unwrap().getAdministration());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public Project[] getProjects()
    {
        try
        {
            return Project.wrap(unwrap().getProjects());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public SupportedFeatures getSupportedFeatures()
    {
        try
        {
            return SupportedFeatures.wrap(unwrap().getSupportedFeatures());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public com.caltalix.util.GUID getRepositoryID()
    {
        try
        {
            return com.caltalix.util.GUID.wrap(unwrap().getRepositoryID());
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public boolean hasProductCode(int productCode)
    {
        try
        {
            return unwrap().hasProductCode(productCode);
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }

    public boolean equals(Object obj)
    {
        return obj instanceof Server && unwrap().equals(((Server) obj).unwrap());
    }

    public int hashCode()
    {
        return unwrap().hashCode();
    }

    public String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException e)
        {
            throw wrap(e);
        }
    }
}
