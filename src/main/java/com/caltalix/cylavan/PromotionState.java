/*
 * A public promotion-state object that holds an implementation promotion state and forwards its
 * getters, setters, ACL, ownership and permission calls to it, passing runtime failures through
 * Server.wrap. The public constructor creates a new state for a promotion model. The static wrap
 * turns an existing implementation state into a wrapper by giving its server, both classes and the
 * object to Server.cloak. Array helpers convert whole arrays in each direction, and dates come
 * back through OLEDate.wrap.
 */
package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * Wrapper over com.borland.cylavan.impl.PromotionState. Runtime failures are rethrown through
 * Server.wrap, as in Project.
 */
public class PromotionState extends SimpleTypedResource implements ISecurableObject

{
	/**
	 * Lazily filled cache of the public class, loaded by classForName on the first non-null wrap.
	 */
	static Class promotionStateClass = null;

	/**
	 * The same kind of cache for the implementation class.
	 */
	static Class implPromotionStateClass = null;

    /**
     * Casts the wrapped object to the implementation state; the forwarding methods below go
     * through it.
     */
    com.borland.cylavan.impl.PromotionState unwrapPrmtnStt()
    {
        return (com.borland.cylavan.impl.PromotionState) unwrap();
    }


    protected PromotionState(com.borland.cylavan.impl.PromotionState v)
    {
        super(v);
    }


    /* For internal use only.  */
    public static PromotionState wrap(com.borland.cylavan.impl.PromotionState wrappedState)
    {
        try
        {
            // Null maps to null. Otherwise the cached classes are filled on first use and
            // Server.cloak's result is cast to PromotionState. A class that fails to load raises
            // NoClassDefFoundError, which this handler does not catch.
            return wrappedState == null ?
			null :
			(PromotionState) Server.cloak(Server.wrap(wrappedState.getServer()),
			(promotionStateClass == null ?
			(promotionStateClass = classForName("com.caltalix.cylavan.PromotionState")) :
			promotionStateClass),
			(implPromotionStateClass == null ?
			(implPromotionStateClass = classForName("com.borland.cylavan.impl.PromotionState")) :
			implPromotionStateClass),
			wrappedState);
		}
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }


    /**
     * A null array gives null, and each element goes through the single-object wrap, so null
     * elements stay null.
     */
    static PromotionState[] wrap(com.borland.cylavan.impl.PromotionState[] wrappedStateArray)
    {
        if(wrappedStateArray == null)
        {
            return null;
        }
        PromotionState retval[] = new PromotionState[wrappedStateArray.length];
        for(int i = 0; i < wrappedStateArray.length; ++i)
        {
            retval[i] = wrap(wrappedStateArray[i]);
		}
        return retval;

}
    /**
     * Converts public states back to implementation states. Unlike wrap, there is no null check,
     * so a null array or null element causes a NullPointerException, which is not passed through
     * Server.wrap here.
     */
    static com.borland.cylavan.impl.PromotionState[] unwrap(PromotionState[] wrappedStateArray)
    {
        com.borland.cylavan.impl.PromotionState retval[] = new com.borland.cylavan.impl.PromotionState[wrappedStateArray.length];
        for(int i = 0; i < wrappedStateArray.length; ++i)
        {
            retval[i] = wrappedStateArray[i].unwrapPrmtnStt();
		}
        return retval;

}
    public PromotionState(PromotionModel pm)
    {
        try
        {
            // A null model is forwarded as null; otherwise its implementation model is passed. The
            // new implementation state becomes this wrapper's m_wrap.
            m_wrap = new com.borland.cylavan.impl.PromotionState(pm == null ? null :
                    pm.unwrapPrmtnMdl());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public PromotionModel getPromotionModel()
    {
        try
        {
            // PromotionModel.wrap converts the owning model back to its public form.
            return PromotionModel.wrap(unwrapPrmtnStt().getPromotionModel());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public int getObjectID()
    {
        try
        {
            return unwrapPrmtnStt().getObjectID();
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
            return unwrapPrmtnStt().getID();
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
            return unwrapPrmtnStt().getName();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
    public void setName(String n)
    {
        try
        {
            unwrapPrmtnStt().setName(n);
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
            return unwrapPrmtnStt().getDescription();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
    public void setDescription(String d)
    {
        try
        {
            unwrapPrmtnStt().setDescription(d);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public int getLabelID()
    {
        try
        {
            return unwrapPrmtnStt().getLabelID();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}

    /**
     * Set the id of the label to be assigned for this promotion state.
     */
    public void setLabelID(int id)
    {
        try
        {
            unwrapPrmtnStt().setLabelID(id);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
	}
	public OLEDate getCreatedOn()
    {
        try
        {
            // The implementation's creation time is converted by OLEDate.wrap.
            return OLEDate.wrap(unwrapPrmtnStt().getCreatedOn());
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
            return unwrapPrmtnStt().getCreatedBy();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public OLEDate getDeletedOn()
    {
        try
        {
            // The deletion time is converted the same way as the creation time.
            return OLEDate.wrap(unwrapPrmtnStt().getDeletedOn());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public int getDeletedBy()
    {
        try
        {
            return unwrapPrmtnStt().getDeletedBy();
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
            return AclEntry.wrap(unwrapPrmtnStt().getACL());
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
            // A null ACL array is passed as null; otherwise each entry is unwrapped.
            unwrapPrmtnStt().setACL(acl == null ? null :
                    AclEntry.unwrap(acl));
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public int getOwner()
    {
        try
        {
            return unwrapPrmtnStt().getOwner();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public void acquireOwnership()
    {
        try
        {
            unwrapPrmtnStt().acquireOwnership();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public ISecurableContainer getParentContainer()
    {
        try
        {
            // The implementation's parent container is converted by
            // _PrivateMethods_.wrapSecurableContainer.
            return _PrivateMethods_.wrapSecurableContainer(unwrapPrmtnStt().getParentContainer());
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public boolean hasPermission(int thePermission)
    {
        try
        {
            return unwrapPrmtnStt().hasPermission(thePermission);
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
}
	public boolean equals(Object o)
    {
        try
        {
            // instanceof is false for null, so equals(null) returns false.
            if(!(o instanceof PromotionState))
            {
                return false;
            }
            // Compares the wrapped implementation objects, so separate wrappers around equal
            // states are equal.
            return unwrap().equals(((PromotionState) o).unwrap());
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
            // Delegates to the wrapped object so that it agrees with equals.
            return unwrap().hashCode();
        }
        catch(RuntimeException re)
        {
            throw Server.wrap(re);
        }
	}

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so wrap needs no checked exception.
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
