/*
 * A public project object that keeps an implementation project in m_wrap and forwards its
 * operations to it. Arguments are turned into their implementation form on the way in, and a null
 * argument is passed on as null. Results come back through wrap helpers for projects, views, ACL
 * entries, dates and servers. Each forwarding method catches RuntimeException and rethrows
 * whatever Server.wrap returns for it, so callers see the public exception form. A wrapper comes
 * either from a public constructor, which creates a new implementation object, or from the static
 * wrap, which hands an existing one to Server.cloak. Listener registration keeps a table from the
 * caller's listeners to adapter objects, so that removal can find the adapter that was given to
 * the implementation.
 */
package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.ProjectListenerImpl;
import com.caltalix.cylavan._private_.notify.ViewListenerImpl;
import com.caltalix.util.OLEDate;

import java.util.Hashtable;

/**
 * Thin wrapper over com.borland.cylavan.impl.Project, which is held in m_wrap. Each public method
 * forwards to that object and rethrows any RuntimeException in the form Server.wrap gives it, so
 * callers never see the impl exception directly.
 */
public class Project extends SimpleTypedResource implements ISecurableObject, ISecurableContainer
{
    /**
     * Casts the generic wrapped object from unwrap() to the implementation project. Every
     * forwarding method goes through here, so a wrapped object of another class fails with
     * ClassCastException, which each caller's catch block then passes to Server.wrap.
     */
    com.borland.cylavan.impl.Project unwrapPrjct()
    {
        return (com.borland.cylavan.impl.Project) unwrap();
    }


    public Project(Server cylaVanServer, String projectName, String projectPath,
                   int projectOptions, int createPKTable, boolean provideComments,
                   String viewPath, int viewConfig, String rootFolder,String projectDescription, Folder parentFolder)
    {
        try
        {
            // Builds the implementation project from the server, name, view path and parent
            // folder. A null server or folder is passed on as null rather than dereferenced.
            m_wrap = new com.borland.cylavan.impl.Project(cylaVanServer == null ? null : cylaVanServer.unwrap(),
                projectName,
                viewPath,
                parentFolder == null ? null : parentFolder.unwrapFldr());

            // This must run after m_wrap is assigned, because setDescription reaches the
            // implementation through unwrapPrjct. The description is applied as a separate step
            // because it is not among the constructor arguments above.
            setDescription(projectDescription);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public Project(Server cylaVanServer, String projectName, String projectPath,
                   int projectOptions, int createPKTable, boolean provideComments,
                   String viewPath, int viewConfig, String rootFolder, String parentFolderObjName, String projectDescription)
    {
        try
        {
            // Every argument is passed through unchanged except the server, which is unwrapped
            // when non-null. Here the parent folder is given by object name rather than as a
            // Folder.
            m_wrap = new com.borland.cylavan.impl.Project(cylaVanServer == null ? null : cylaVanServer.unwrap(),
                projectName,
                projectPath,
                projectOptions,
                createPKTable,
                provideComments,
                viewPath,
                viewConfig,
                rootFolder,
                parentFolderObjName,
                projectDescription);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public Project(Server s, String projectName, String projectDescription)
    {
        try
        {
            // Uses the four-argument implementation constructor with the description as its third
            // argument and null as its last. A null server becomes null.
            m_wrap = new com.borland.cylavan.impl.Project(s == null ? null : s.unwrap(),
                projectName,
                projectDescription,
                null);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void populate()
    {
        try
        {
            // Forwards directly, with nothing to convert in or out.
            unwrapPrjct().populate();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isRefreshRequired()
    {
        try
        {
            return unwrapPrjct().isRefreshRequired();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void refresh()
    {
        try
        {
            unwrapPrjct().refresh();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public Project copy()
    {
        try
        {
            // The implementation returns a new implementation project, and wrap turns it into a
            // public wrapper; a null result stays null.
            return wrap(unwrapPrjct().copy());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isEqualTo(Project p)
    {
        try
        {
            // A null argument is forwarded as null instead of being unwrapped, so the
            // implementation's comparison decides how null is treated.
            return unwrapPrjct().isEqualTo(p == null ? null : p.unwrapPrjct());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public Object get(String propName) throws NoSuchPropertyException
    {
        try
        {
            // Property reads go through the superclass, unlike put below, which calls the
            // implementation directly. The try block still sends runtime failures through
            // Server.wrap.
            return super.get(propName);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public Object put(String propName, Object propValue)
	    throws NoSuchPropertyException, ClassCastException
    {
        try
        {
            // Resolves the name to a property of this object's type and converts the value to its
            // implementation form, skipping that step for null. It then stores the value and
            // converts what setValue returns back to the public form.
            return _PrivateMethods_.wrap(unwrapPrjct().setValue(getType().propertyForName(propName).unwrap(),
                                                                propValue == null ? null :
                        _PrivateMethods_.unwrap(propValue)));
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public Object putByPropertyID(int propId, Object propValue)
	    throws NoSuchPropertyException, ClassCastException
    {
        try
        {
            // Sets the value by numeric property ID through the implementation's internal helper,
            // so no name lookup on getType happens. The value is converted the same way as in put.
            return _PrivateMethods_.wrap(com.borland.cylavan.impl._private_._PrivateMethods_.setByPropertyID(unwrapPrjct(),
                                                                     propId,
                                                                     propValue == null ? null :
                    _PrivateMethods_.unwrap(propValue)));
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean hasPermission(int permissionType)
    {
        try
        {
            return unwrapPrjct().hasPermission(permissionType);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean hasPermission(int permissionType, String objectName)
    {
        try
        {
            // The object name becomes a type through the server's typeForName, and the permission
            // is checked against that type within this project. Each call also fetches and wraps
            // the server again.
            return unwrapPrjct().hasPermission(permissionType, getServer().typeForName(objectName).unwrap());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public AclEntry[] getContainerLevelACL(String objectName)
    {
        try
        {
            // Uses the same name-to-type lookup as hasPermission, and AclEntry.wrap converts the
            // returned entries.
            return AclEntry.wrap(unwrapPrjct().getContainerLevelACL(getServer().typeForName(objectName).unwrap()));
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setContainerLevelACL(AclEntry acl[], String objectName)
    {
        try
        {
            // A null ACL array is passed as null; otherwise each entry is unwrapped before being
            // stored for the named type.
            unwrapPrjct().setContainerLevelACL(acl == null ? null :
                    AclEntry.unwrap(acl),
                getServer().typeForName(objectName).unwrap());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean equals(Object other)
    {
        try
        {
            // instanceof is false for null, so equals(null) returns false without touching the
            // implementation.
            if(!(other instanceof Project))
            {
                return false;
            }

            // Equality is that of the implementation objects, so two distinct wrappers around
            // equal implementation projects compare equal.
            return unwrapPrjct().equals(((Project) other).unwrapPrjct());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public int hashCode()
    {
        try
        {
            // Taken from the implementation object so that it agrees with equals above.
            return unwrapPrjct().hashCode();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void discard()
    {
        try
        {
            unwrapPrjct().discard();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void update()
    {
        try
        {
            unwrapPrjct().update();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void remove()
    {
        try
        {
            unwrapPrjct().remove();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isDeleted()
    {
        try
        {
            return unwrapPrjct().isDeleted();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public String toString()
    {
        try
        {
            return unwrapPrjct().toString();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isNew()
    {
        try
        {
            return unwrapPrjct().isNew();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public View getDefaultView()
    {
        try
        {
            // The implementation's default view is converted by View.wrap.
            return View.wrap(unwrapPrjct().getDefaultView());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public int getID()
    {
        try
        {
            return unwrapPrjct().getID();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public String getDescription()
    {
        try
        {
            return unwrapPrjct().getDescription();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setDescription(String description)
    {
        try
        {
            unwrapPrjct().setDescription(description);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isExpandKeywords()
    {
        try
        {
            return unwrapPrjct().isExpandKeywords();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setExpandKeywords(boolean expandKeywords)
    {
        try
        {
            unwrapPrjct().setExpandKeywords(expandKeywords);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isRequireLockForCheckin()
    {
        try
        {
            return unwrapPrjct().isRequireLockForCheckin();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setRequireLockForCheckin(boolean requireLockForCheckin)
    {
        try
        {
            unwrapPrjct().setRequireLockForCheckin(requireLockForCheckin);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isForceCheckinReason()
    {
        try
        {
            return unwrapPrjct().isForceCheckinReason();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setForceCheckinReason(boolean forceCheckinReason)
    {
        try
        {
            unwrapPrjct().setForceCheckinReason(forceCheckinReason);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public String getConfigSource1()
    {
        try
        {
            return unwrapPrjct().getConfigSource1();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public String getConfigSource2()
    {
        try
        {
            return unwrapPrjct().getConfigSource2();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public OLEDate getCreatedTime()
    {
        try
        {
            // The implementation's creation time is converted by OLEDate.wrap.
            return OLEDate.wrap(unwrapPrjct().getCreatedTime());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public int getCreatedBy()
    {
        try
        {
            return unwrapPrjct().getCreatedBy();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public Server getServer()
    {
        try
        {
            // Wraps the implementation's server. hasPermission(int, String) and the container ACL
            // methods call this to resolve type names.
            return Server.wrap(unwrapPrjct().getServer());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public String getKeywordExpansionFileExtensions()
    {
        try
        {
            return unwrapPrjct().getKeywordExpansionFileExtensions();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setKeywordExpansionFileExtensions(String keywordExpansionFileExtensions)
    {
        try
        {
            unwrapPrjct().setKeywordExpansionFileExtensions(keywordExpansionFileExtensions);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public int getProjectType()
    {
        try
        {
            return unwrapPrjct().getProjectType();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void goNative()
    {
        try
        {
            unwrapPrjct().goNative();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isMailUsed()
    {
        try
        {
            return unwrapPrjct().isMailUsed();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public String getName()
    {
        try
        {
            return unwrapPrjct().getName();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setName(String name)
    {
        try
        {
            unwrapPrjct().setName(name);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public View[] getViews()
    {
        try
        {
            // The array form of View.wrap converts the views.
            return View.wrap(unwrapPrjct().getViews());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public View[] getAccessibleViews()
    {
        try
        {
            return View.wrap(unwrapPrjct().getAccessibleViews());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public AclEntry[] getACL()
    {
        try
        {
            return AclEntry.wrap(unwrapPrjct().getACL());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setACL(AclEntry acl[])
    {
        try
        {
            unwrapPrjct().setACL(acl == null ? null :
                    AclEntry.unwrap(acl));
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Maps each registered caller listener to the adapter given to the implementation. One table
     * holds both project and view listeners, keyed by the caller's object. Hashtable rejects null
     * keys, so a null listener passed to any of the four listener methods causes a
     * NullPointerException, which is rethrown through Server.wrap.
     */
    Hashtable m_listeners = new Hashtable();

    public void addProjectListener(ProjectListener prjcLstnr)
    {
        try
        {
            // A listener already in the table is ignored, so adding the same object twice
            // registers only one adapter.
            if(m_listeners.containsKey(prjcLstnr))
            {
                return;
            }

            ProjectListenerImpl impl = new ProjectListenerImpl(prjcLstnr);

            // The adapter is recorded before it is registered, so the table already holds it if
            // the implementation's addProjectListener fails.
            m_listeners.put(prjcLstnr, impl);

            unwrapPrjct().addProjectListener(impl);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void removeProjectListener(ProjectListener prjcLstnr)
    {
        try
        {
            ProjectListenerImpl impl = null;

            // For a listener that was never added, impl stays null, and null is then passed to the
            // implementation's remove call.
            if(m_listeners.containsKey(prjcLstnr))
            {
                impl = (ProjectListenerImpl) m_listeners.remove(prjcLstnr);
            }

            unwrapPrjct().removeProjectListener(impl);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void addViewListener(ViewListener viewLstnr)
    {
        try
        {
            // Runs the same duplicate check as addProjectListener against the shared table.
            if(m_listeners.containsKey(viewLstnr))
            {
                return;
            }

            ViewListenerImpl impl = new ViewListenerImpl(viewLstnr);

            m_listeners.put(viewLstnr, impl);

            unwrapPrjct().addViewListener(impl);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void removeViewListener(ViewListener viewLstnr)
    {
        try
        {
            ViewListenerImpl impl = null;

            if(m_listeners.containsKey(viewLstnr))
            {
                // The cast expects the stored entry to be the ViewListenerImpl that
                // addViewListener put there.
                impl = (ViewListenerImpl) m_listeners.remove(viewLstnr);
            }

            unwrapPrjct().removeViewListener(impl);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    /**
     * For internal use only. Construct a wrapper object around the
     * wrapped project.
     */
    protected Project(com.borland.cylavan.impl.Project wrappedPrjct)
    {
        super(wrappedPrjct);
    }


    /**
     * Class objects are cached on first use by wrap. Both stay null until the first non-null
     * project is wrapped, and each is looked up by a fixed class name.
     */
    static Class projectClass = null;
    static Class implProjectClass = null;

    /* For internal use only. */
    public static Project wrap(com.borland.cylavan.impl.Project wrappedPrjct)
    {
        try
        {
            // A null implementation project yields null. Otherwise Server.cloak receives the
            // project's wrapped server, the public class, the implementation class and the object,
            // and its result is cast to Project. If a class cannot be loaded, classForName throws
            // NoClassDefFoundError, an Error that passes the RuntimeException handler.
            return wrappedPrjct == null ?
			null :
			(Project) Server.cloak(Server.wrap(wrappedPrjct.getServer()),
			(projectClass == null ?
			(projectClass = classForName("com.caltalix.cylavan.Project")) :
			projectClass),
			(implProjectClass == null ?
			(implProjectClass = classForName("com.borland.cylavan.impl.Project")) :
			implProjectClass),
			wrappedPrjct);
		}
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    /* For internal use only. */
    static Project[] wrap(com.borland.cylavan.impl.Project wrappedArray[])
    {
        // A null array maps to null. Each element of a non-null array goes through the
        // single-object wrap, so null elements stay null: {a, null, b} becomes {wrap(a), null,
        // wrap(b)}.
        if(wrappedArray == null)
        {
            return null;
        }

        Project retval[] = new Project[wrappedArray.length];

        for(int i = 0; i < wrappedArray.length; ++i)
        {
            retval[i] = wrap(wrappedArray[i]);
        }

        return retval;
    }



    /**
     * Get the owner user ID for this object.
     *
     * @return Current owner user ID.
     */
    public int getOwner()
    {
        try
        {
            return unwrapPrjct().getOwner();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Acquire ownership of this object.  The connected user must have the
     * SET_OWNER permission for this object.
     */
    public void acquireOwnership()
    {
        try
        {
            unwrapPrjct().acquireOwnership();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Gets the ISecurableContainer of this ISecurableObject.
     *
     * @return An ISecurableContainer that represents the container one level
     *         up in the tree hierarchy of the security model.
     *
     * @see com.caltalix.cylavan.ISecurableContainer
     */
    public ISecurableContainer getParentContainer()
    {
        try
        {
            // The implementation's parent container is converted by
            // _PrivateMethods_.wrapSecurableContainer.
            return _PrivateMethods_.wrapSecurableContainer(unwrapPrjct().getParentContainer());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setProcessItemsRequired(boolean required)
    {
        try
        {
            unwrapPrjct().setProcessItemsRequired(required);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isProcessItemsRequired()
    {
        try
        {
            return unwrapPrjct().isProcessItemsRequired();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setProcessItemTypeEnabled(Type type, boolean enabled)
    {
        try
        {
            // A null type is forwarded as null rather than unwrapped, and isProcessItemTypeEnabled
            // below does the same.
            unwrapPrjct().setProcessItemTypeEnabled(type != null ? type.unwrap() : null, enabled);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isProcessItemTypeEnabled(Type type)
    {
        try
        {
            return unwrapPrjct().isProcessItemTypeEnabled(type != null ? type.unwrap() : null);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setActiveProcessItemStateEnabled(EnumeratedValue enumeratedValue, boolean enabled)
    {
        try
        {
            // A null enumerated value is forwarded as null, as in the matching query below.
            unwrapPrjct().setActiveProcessItemStateEnabled(enumeratedValue != null ? enumeratedValue.unwrap() : null, enabled);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isActiveProcessItemStateEnabled(EnumeratedValue enumeratedValue)
    {
        try
        {
            return unwrapPrjct().isActiveProcessItemStateEnabled(enumeratedValue != null ? enumeratedValue.unwrap() : null);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public boolean isEnhancedProcessItemsEnabled()
    {
        try
        {
            return unwrapPrjct().isEnhancedProcessItemsEnabled();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    public void setEnhancedProcessItemsEnabled(boolean enhancedProcessItemsEnabled)
    {
        try
        {
            unwrapPrjct().setEnhancedProcessItemsEnabled(enhancedProcessItemsEnabled);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Loads a class by its fully qualified name and turns the checked ClassNotFoundException into
     * NoClassDefFoundError, so wrap need not declare it. Being an Error, it escapes the
     * RuntimeException handlers.
     */
    static Class classForName(String className)
	{ 
		try
		{ 
			return Class.forName(className); 
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage()); 
		}
	 }

}
