/*
 * Exposes a server-side project through a public API by holding an impl Project and forwarding
 * operations to it. Most methods take the impl object from unwrapPrjct and convert API wrapper
 * arguments (Server, Folder, Type, AclEntry, EnumeratedValue, property values) to their impl
 * forms. They then call the matching impl method, wrap any result back, and pass a
 * RuntimeException through Server.wrap before rethrowing. The static wrap factories build
 * instances through Server.cloak, using Class objects cached lazily in static fields. Each
 * instance keeps two maps from caller listeners to the adapter objects registered with the impl
 * project, so that removal can hand the impl the same adapter it was given.
 */
package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.ProjectListenerImpl;
import com.caltalix.cylavan._private_.notify.ViewListenerImpl;
import com.caltalix.util.OLEDate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * High level representation of a CylaVan Project.
 */
public class Project extends SimpleTypedResource
     implements ISecurableObject, ISecurableContainer
{
    /**
     * Casts the wrapped object to the impl Project type. Every delegating method below depends on
     * this cast, so m_wrap must always hold a com.borland.cylavan.impl.Project.
     */
    com.borland.cylavan.impl.Project unwrapPrjct()
    {
        return (com.borland.cylavan.impl.Project) unwrap();
    }

    /**
     * Constructor for use by HRM layer.  In well-layered applications,
     * developers should never have to use this constructor.
     */
    protected Project(com.borland.cylavan.impl.Project o)
    {
        // Hands the impl project to SimpleTypedResource; unwrapPrjct later casts what unwrap()
        // returns back to the impl Project type.
        super(o);
    }

    /**
     * Factory method for use by HRM layer.  In well-layered applications,
     * developers should never have to use this method.
     */
    public static Project wrap(com.borland.cylavan.impl.Project that)
    {
        try
         {
            // Returns null for a null impl project. Otherwise Server.cloak receives the Server
            // wrapper for the impl project's server, this API class and the impl class, and its
            // result is cast to Project. Each Class is looked up with loadClass only while its
            // static field is still null, and is reused after that.
            return (that == null)
                   ? null
                   : (Project) Server.cloak( Server.wrap((that.getServer())), projectClass != null ? projectClass :(projectClass = loadClass("com.caltalix.cylavan.Project")),implProjectClass != null ?  implProjectClass : (implProjectClass = loadClass("com.borland.cylavan.impl.Project")),that);
        }
        catch (RuntimeException e)
        {
            // A RuntimeException from the impl layer goes through Server.wrap, and the returned
            // exception is what gets thrown; the methods below repeat this conversion.
            throw Server.wrap(e);
        }
    }

    /**
     * Convenience method for use by the wrapping logic.  In
     * well-layered applications, developers should never have
     * to use this method.
     */
    static Project[] wrap(com.borland.cylavan.impl.Project[] that)
    {
        // A null input array yields an empty array rather than null, so callers can loop over the
        // result directly. A null element becomes a null entry, since wrap returns null for it.
        if (that == null)
            return new Project[0];
        Project newArr[] = new Project[that.length];
        for (int i = 0; i < that.length; i++)
            newArr[i] = wrap(that[i]);
        return newArr;
    }

    public Project(Server svr, String name, String desc, int projectType, int opBits,
                 boolean forceInit, String keywordExpandExt, int homeViewTypeTag,
                 String homeViewConfigPath, String homeViewWFIFPath, Folder rootFolder)
    {
        try
        {
            // Builds the impl project from the unwrapped server, the name, the keyword expansion
            // extensions and the unwrapped root folder; a null server or folder is passed on as
            // null.
            m_wrap = new com.borland.cylavan.impl.Project(svr == null ? null : svr.unwrap(), name, keywordExpandExt,
                    rootFolder == null ? null : rootFolder.unwrapFldr());
            // The description is set afterward through setDescription, which reaches the impl via
            // unwrapPrjct, so this call must follow the assignment of m_wrap above.
            setDescription(desc);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Project(Server svr, String name, String desc, int projectType, int opBits,
                 boolean forceInit, String keywordExpandExt, int homeViewTypeTag,
                 String homeViewName, String homeViewExPath, String homeViewWFPath)
    {
        try
        {
            // Hands every argument, with only the server unwrapped, straight to the matching impl
            // constructor.
            m_wrap = new com.borland.cylavan.impl.Project(svr == null ? null : svr.unwrap(), name, desc, projectType,
                    opBits, forceInit, keywordExpandExt, homeViewTypeTag, homeViewName, homeViewExPath, homeViewWFPath);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Project(Server svr, String name, String desc)
    {
        try
         {
            // Creates the impl project from the server, name and description, with null as the
            // fourth argument.
            this.m_wrap = new com.borland.cylavan.impl.Project(svr == null ? null : svr.unwrap(), name, desc, null);
         }
         catch (RuntimeException e) 
         {
             throw Server.wrap(e);
         }
    }

    public void populate()
    {
        try
        {
            unwrapPrjct().populate();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isRefreshRequired()
    {
        try
        {
            return unwrapPrjct().isRefreshRequired();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void refresh()
    {
        try
        {
            unwrapPrjct().refresh();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Project copy()
    {
        try
        {
            // The impl copy goes through the static factory, so a null copy yields null.
            return Project.wrap(unwrapPrjct().copy());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean isEqualTo(Project r)
    {
        try
        {
            // A null argument is forwarded as null; otherwise the other wrapper's impl project is
            // compared by the impl isEqualTo.
            return unwrapPrjct().isEqualTo(r == null ? null : r.unwrapPrjct());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public Object get(String propName) throws NoSuchPropertyException
    {
    	try
    	{
    		// Reads through the inherited lookup; this override only adds exception conversion.
    		return super.get(propName);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public Object put(String propName, Object propVal)
            throws NoSuchPropertyException, ClassCastException
    {
    	try
    	{
            // Resolves the property by name on this project's Type and unwraps the value into its
            // impl form, with null staying null. It then stores the value through the impl
            // setValue and wraps whatever setValue returns back into API form.
            return _PrivateMethods_.wrap(unwrapPrjct().setValue(getType().propertyForName(propName).unwrap(), propVal == null ? null : _PrivateMethods_.unwrap(propVal)));
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public Object putByPropertyID(int id, Object propVal) throws NoSuchPropertyException, ClassCastException
    {
    	try
    	{
    		// Works like put, but selects the property by numeric ID through the impl-side helper
    		// setByPropertyID instead of a name lookup on the Type.
    		return _PrivateMethods_.wrap(com.borland.cylavan.impl._private_._PrivateMethods_.setByPropertyID(unwrapPrjct(), id, propVal == null ? null : _PrivateMethods_.unwrap(propVal)));
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public boolean hasPermission(int accessLevel)
    {
        try
        {
            return unwrapPrjct().hasPermission(accessLevel);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean hasPermission(int accessLevel, String typeName)
    {
        try
        {
            // The type is given by name and resolved through the server's typeForName before the
            // impl check; the two container-level ACL methods below use the same name-to-type
            // lookup.
            return unwrapPrjct().hasPermission(accessLevel, getServer().typeForName(typeName).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public AclEntry[] getContainerLevelACL(String typeName)
    {
        try
        {
            return AclEntry.wrap(unwrapPrjct().getContainerLevelACL(getServer().typeForName(typeName).unwrap()));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setContainerLevelACL(AclEntry[] a, String typeName)
    {
        try
        {
            // A null ACL array is forwarded as null rather than converted.
            unwrapPrjct().setContainerLevelACL(a == null ? null : AclEntry.unwrap(a), getServer().typeForName(typeName).unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean equals(Object o)
    {
    	try
    	{
    		// Any object that is not a Project, null included, is unequal. Two wrappers are equal
    		// when their impl projects are equal, and hashCode below uses the impl hash so equal
    		// wrappers hash alike.
    		if (!(o instanceof Project))
    		{
    			return false;
    		}
    		return unwrapPrjct().equals(((Project) o).unwrapPrjct());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public int hashCode()
    {
    	try
    	{
    		return unwrapPrjct().hashCode();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void discard()
    {
    	try
    	{
    		unwrapPrjct().discard();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void update()
    {
    	try
    	{
    		unwrapPrjct().update();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void remove()
    {
    	try
    	{
    		unwrapPrjct().remove();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public boolean isDeleted()
    {
        try
        {
            return unwrapPrjct().isDeleted();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public String toString()
    {
    	try
    	{
    		return unwrapPrjct().toString();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public boolean isNew()
    {
    	try
    	{
    		return unwrapPrjct().isNew();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public View getDefaultView()
    {
    	// Takes the first element of getViews. If that array is empty, the access throws
    	// ArrayIndexOutOfBoundsException, and since this line is outside a try block that
    	// exception does not pass through Server.wrap.
    	return getViews()[0];
    }

    public void setDefaultItemTypes(Type[] types)
    {
        try
        {
            // A null array is passed on as null; otherwise each Type is unwrapped, in order, into
            // an impl array of the same length. A null element makes types[i].unwrap() throw
            // NullPointerException, which is then converted by Server.wrap.
            com.borland.cylavan.impl.Type[] implTypes = types == null ? null : new com.borland.cylavan.impl.Type[types.length];

            if (implTypes != null)
            {
                for (int i = 0; i < types.length; i++)
                {
                    implTypes[i] = types[i].unwrap();
                }
            }
            unwrapPrjct().setDefaultItemTypes(implTypes);
        }
        catch (RuntimeException e) 
        {
            throw Server.wrap(e);
        }
    }

    public Type[] getDefaultItemTypes()
    {
        // Unlike the setter, both a null and an empty impl array come back as null, never as an
        // empty array, so callers must check for null. This method has no try block, so impl
        // exceptions do not pass through Server.wrap.
        com.borland.cylavan.impl.Type[] implTypes = unwrapPrjct().getDefaultItemTypes();
        
        if (implTypes == null || implTypes.length == 0)
        {
            return null;
        }

        Type[] result = new Type[implTypes.length];

        for (int i = 0; i < implTypes.length; i++)
        {
            result[i] = Type.wrap(implTypes[i]);
        }
        return result;
    }

    public int getID()
    {
    	try
    	{
    		return unwrapPrjct().getID();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public String getDescription()
    {
    	try
    	{
    		return unwrapPrjct().getDescription();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void setDescription(String description)
    {
    	try
    	{
    		unwrapPrjct().setDescription(description);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public boolean isExpandKeywords()
    {
    	try
    	{
    		return unwrapPrjct().isExpandKeywords();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void setExpandKeywords(boolean expandKeywords)
    {
    	try
    	{
    		unwrapPrjct().setExpandKeywords(expandKeywords);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public boolean isRequireLockForCheckin()
    {
    	try
    	{
    		return unwrapPrjct().isRequireLockForCheckin();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void setRequireLockForCheckin(boolean requireLockForCheckin)
    {
    	try
    	{
    		unwrapPrjct().setRequireLockForCheckin(requireLockForCheckin);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public boolean isForceCheckinReason()
    {
    	try
    	{
    		return unwrapPrjct().isForceCheckinReason();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void setForceCheckinReason(boolean forceCheckinReason)
    {
    	try
    	{
    		unwrapPrjct().setForceCheckinReason(forceCheckinReason);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public String getConfigSource1()
    {
    	try
    	{
    		return unwrapPrjct().getConfigSource1();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public String getConfigSource2()
    {
    	try
    	{
    		return unwrapPrjct().getConfigSource2();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public OLEDate getCreatedTime()
    {
    	try
    	{
    		return OLEDate.wrap(unwrapPrjct().getCreatedTime());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public int getCreatedBy()
    {
    	try
    	{
    		return unwrapPrjct().getCreatedBy();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public Server getServer()
    {
    	try
    	{
    		// Wraps the impl project's server on each call; put, hasPermission and the
    		// container-level ACL methods depend on it for their type lookups.
    		return Server.wrap(unwrapPrjct().getServer());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public String getKeywordExpansionFileExtensions()
    {
    	try
    	{
    		return unwrapPrjct().getKeywordExpansionFileExtensions();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void setKeywordExpansionFileExtensions(String keywordExpansionFileExtensions)
    {
    	try
    	{
    		unwrapPrjct().setKeywordExpansionFileExtensions(keywordExpansionFileExtensions);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public int getProjectType()
    {
    	try
    	{
    		return unwrapPrjct().getProjectType();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void goNative()
    {
    	try
    	{
    		unwrapPrjct().goNative();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public boolean isMailUsed()
    {
    	try
    	{
    		return unwrapPrjct().isMailUsed();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public String getName()
    {
    	try
    	{
    		return unwrapPrjct().getName();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void setName(String name)
    {
    	try
    	{
    		unwrapPrjct().setName(name);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public View[] getViews()
    {
        try
        {
            // Obtains the views through the impl-side helper refreshAndCopyViews rather than a
            // plain getter, then wraps the array; getDefaultView and getAccessibleViews both build
            // on this.
            return View.wrap(com.borland.cylavan.impl._private_._PrivateMethods_.refreshAndCopyViews(unwrapPrjct()));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public View[] getAccessibleViews()
    {
        // Keeps only views whose isAccessible is true, in their original order. For example, three
        // views where only the second is inaccessible give a two-element array holding the first
        // and the third. When no view is accessible the result is an empty array.
        View viewList[] = getViews();
        Vector accessibleViews = new Vector();
        for (int i = 0; i < viewList.length; i++)
        {
            if (viewList[i].isAccessible())
            {
                accessibleViews.addElement(viewList[i]);
            }
        }
        viewList = new View[accessibleViews.size()];
        accessibleViews.copyInto(viewList);
        return viewList;
    }

    public AclEntry[] getACL()
    {
    	try
    	{
    		return AclEntry.wrap(unwrapPrjct().getACL());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void setACL(AclEntry[] acl)
    {
    	try
    	{
    		// A null ACL is forwarded as null; otherwise the entries are unwrapped by
    		// AclEntry.unwrap.
    		unwrapPrjct().setACL(acl == null ? null : AclEntry.unwrap(acl));
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void addProjectListener(ProjectListener l)
    {
    	try
    	{
    		// Registering the same listener again is ignored. Project listeners are kept in one
    		// map, keyed by the caller's listener object.
    		if (m_listeners.containsKey(l))
    		{
    			return;
    		}
    		// The adapter presents the caller's listener to the impl layer. It is stored before
    		// registration so that removeProjectListener can later find and pass on this exact
    		// object.
    		ProjectListenerImpl pLstnr = new ProjectListenerImpl(l);
    		m_listeners.put(l, pLstnr);
    		unwrapPrjct().addProjectListener(pLstnr);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void removeProjectListener(ProjectListener l)
    {
    	try
    	{
    		ProjectListenerImpl pLstnr = null;
    		// Looks up and removes the adapter created at registration. For a listener that was
    		// never added, pLstnr stays null and the impl remove receives null. A null listener
    		// makes Hashtable.containsKey throw NullPointerException, here and in
    		// addProjectListener, and Server.wrap converts it.
    		if (m_listeners.containsKey(l))
    		{
    			pLstnr = (ProjectListenerImpl) (m_listeners.remove(l));
    		}
    		unwrapPrjct().removeProjectListener(pLstnr);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void addViewListener(ViewListener l)
    {
    	try
    	{
    		// Duplicate registration is ignored here too. The check uses a map kept apart from
    		// project listeners.
    		if (m_viewListeners.containsKey(l))
    		{
    			return;
    		}
    		// Uses the same adapter scheme as project listeners, with ViewListenerImpl kept in
    		// m_viewListeners.
    		ViewListenerImpl vLstnr = new ViewListenerImpl(l);
    		m_viewListeners.put(l, vLstnr);
    		unwrapPrjct().addViewListener(vLstnr);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void removeViewListener(ViewListener l)
    {
    	try
    	{
    		ViewListenerImpl vLstnr = null;
    		// For an unregistered view listener, vLstnr stays null and null is what the impl
    		// removeViewListener receives.
    		if (m_viewListeners.containsKey(l))
    		{
    			vLstnr = (ViewListenerImpl) (m_viewListeners.remove(l));
    		}
    		unwrapPrjct().removeViewListener(vLstnr);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public int getOwner()
    {
    	try
    	{
    		return unwrapPrjct().getOwner();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public void acquireOwnership()
    {
    	try
    	{
    		unwrapPrjct().acquireOwnership();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    public ISecurableContainer getParentContainer()
    {
    	try
    	{
    		// A private helper converts the impl parent container into the matching API securable
    		// container type.
    		return _PrivateMethods_.wrapSecurableContainer(unwrapPrjct().getParentContainer());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }

    /**
     * Sets whether process items are required for this Project.
     */
    public void setProcessItemsRequired(boolean required)
    {
        try
        {
            unwrapPrjct().setProcessItemsRequired(required);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Checks whether process items are required for this Project.
     */
    public boolean isProcessItemsRequired()
    {
        try
        {
            return unwrapPrjct().isProcessItemsRequired();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /** 
     * Sets whether the specified Type is enabled for process items.
     */
    public void setProcessItemTypeEnabled(Type type, boolean enabled)
    {
        try
        {
            // A null Type is forwarded as null; the same holds for isProcessItemTypeEnabled below.
            unwrapPrjct().setProcessItemTypeEnabled(type != null ? type.unwrap() : null, enabled); 
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }
    /**
     * Checks whether the specified Type is enabled for process items.
     */
    public boolean isProcessItemTypeEnabled(Type type)
    {
        try
        {
            return unwrapPrjct().isProcessItemTypeEnabled((type != null) ? type.unwrap() : null); 
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }
    
    /**
     * Sets whether the specified state is an active process item state.
     */
    public void setActiveProcessItemStateEnabled(EnumeratedValue outputState, boolean enabled)
    {
        try
        {
            // A null state is forwarded as null; the same holds for
            // isActiveProcessItemStateEnabled below.
            unwrapPrjct().setActiveProcessItemStateEnabled((outputState != null)? outputState.unwrap(): null, enabled); 
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }
    /**
     * Checks whether the specified state is an active process item state.
     */
    public boolean isActiveProcessItemStateEnabled(EnumeratedValue state)
    {
        try
        {
            return unwrapPrjct().isActiveProcessItemStateEnabled((state != null) ? state.unwrap() : null); 
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }
    
    /**
     * Checks if enhanced process items support is enabled.
     *
     * @see #setEnhancedProcessItemsEnabled
     */
    public boolean isEnhancedProcessItemsEnabled()
    {
        try
        {
            return unwrapPrjct().isEnhancedProcessItemsEnabled();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Enables or disables enhanced process items support.
     *
     * @see #isEnhancedProcessItemsEnabled
     */
    public void setEnhancedProcessItemsEnabled(boolean value)
    {
        try
        {
            unwrapPrjct().setEnhancedProcessItemsEnabled(value);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }       
    }
    
    
    // ================================================================
    //  Implementation 
    // ================================================================
    
    Hashtable<Object, Object> m_listeners = new Hashtable<Object, Object>();
    /**
     * Maps each caller listener to its adapter: the map above holds project listeners and this one
     * holds view listeners. Both belong to this wrapper instance, so a listener must be removed
     * through the same Project object it was added through, or its adapter is not found.
     */
    Hashtable<Object, Object> m_viewListeners = new Hashtable<Object, Object>();
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error that the
     * RuntimeException handler in wrap does not catch, so it escapes unconverted.
     */
    static Class loadClass(String className)
    {
    	try
    	{
    		return Class.forName(className);
    	}
    	catch (ClassNotFoundException e)
    	{
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
    /**
     * Cached Class objects for this API class and its impl class, both filled on the first call to
     * wrap that needs them.
     */
    static Class projectClass;
    static Class implProjectClass;
}
