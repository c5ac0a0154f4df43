/*
 * Exposes a promotion model held in an impl object, forwarding reads and writes of its name,
 * description, promotion states and owning view to that object. Each method casts the inherited
 * wrapped object with unwrapPrmtnMdl and converts results into API wrappers such as View,
 * PromotionState and OLEDate. Any RuntimeException is passed through Server.wrap before being
 * rethrown. Instances come from the static wrap factory, which gives Server.cloak Class objects
 * cached lazily in two static fields. update forwards to the impl update.
 */
package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * Wrapper class for a promotion model.
 */
public class PromotionModel extends SimpleTypedResource
{
    /** Returns the debug string of the wrapped promotion model. */
    public String toDebugString()
    {
    	try
    	{
    		return unwrapPrmtnMdl().getDebugString();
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
    		// Objects that are not a PromotionModel, and null, are unequal. Otherwise the
    		// inherited unwrap() results are compared, matching hashCode below, which also uses
    		// the wrapped object's hash.
    		if (!(o instanceof PromotionModel))
    		{
    			return false;
    		}
    		return unwrap().equals(((PromotionModel) o).unwrap());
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
    		return unwrap().hashCode();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
	//***************************************************************************
	// Implementation
	//***************************************************************************
    
    com.borland.cylavan.impl.PromotionModel unwrapPrmtnMdl()
    {
    	// Every delegating method depends on this cast, so the wrapped object must be an impl
    	// PromotionModel.
    	return (com.borland.cylavan.impl.PromotionModel) unwrap();
    }
    
    protected PromotionModel(com.borland.cylavan.impl.PromotionModel o)
    {
		super(o);
    }
    
    public static PromotionModel wrap(com.borland.cylavan.impl.PromotionModel that)
    {
    	try
    	{
    		// Returns null for null. Otherwise Server.cloak receives the wrapped server, this
    		// class and the impl class, each Class loaded once and then reused from the static
    		// fields, and the result is cast back.
    		return (that == null)
    		? null
    		: (PromotionModel) Server.cloak( Server.wrap(that.getServer()), promotionModelClass != null ? promotionModelClass :( promotionModelClass = loadClass("com.caltalix.cylavan.PromotionModel")),implPromotionModelClass != null ? implPromotionModelClass :(implPromotionModelClass = loadClass("com.borland.cylavan.impl.PromotionModel")), that);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    static Class loadClass(String className)
    {
    	try
    	{
    		// Converts ClassNotFoundException into NoClassDefFoundError, which the
    		// RuntimeException handler in wrap does not catch.
    		return Class.forName(className);
    	}
    	catch (ClassNotFoundException e)
    	{
    		throw new NoClassDefFoundError(e.getMessage());
    	}
    }
    /**
     * Stay null until the first wrap call loads them.
     */
    static Class promotionModelClass;
    static Class implPromotionModelClass;
    
    public PromotionState[] getPromotionStates()
    {
    	try
    	{
    		return PromotionState.wrap(unwrapPrmtnMdl().getPromotionStates());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public void setPromotionStates(PromotionState[] psList)
    {
    	try
    	{
    		// A null list is forwarded as null; otherwise the states are unwrapped by
    		// PromotionState.unwrap.
    		unwrapPrmtnMdl().setPromotionStates(psList == null ? null : PromotionState.unwrap(psList));
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    /**
     * Gets the View this PromotionModel belongs to.
     */
  	public View getView()
  	{
      	try
    	{
       		// Wraps the impl model's view into an API View on each call.
       		return View.wrap(unwrapPrmtnMdl().getView());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public int getObjectID()
    {
    	try
    	{
    		return unwrapPrmtnMdl().getObjectID();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
  	}
  
    public int getID()
    {
      	try
    	{
      		return unwrapPrmtnMdl().getID();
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
    		return unwrapPrmtnMdl().getName();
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
    		unwrapPrmtnMdl().setName(name);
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
    		return unwrapPrmtnMdl().getDescription();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public void setDescription(String desc)
    {
    	try
    	{
    		unwrapPrmtnMdl().setDescription(desc);
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public OLEDate getCreatedOn()
    {
    	try
    	{
    		// Converts the impl creation time into an OLEDate; getDeletedOn below does the same
    		// for the deletion time.
    		return OLEDate.wrap(unwrapPrmtnMdl().getCreatedOn());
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
    		return unwrapPrmtnMdl().getCreatedBy();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public OLEDate getDeletedOn()
    {
    	try
    	{
    		return OLEDate.wrap(unwrapPrmtnMdl().getDeletedOn());
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}
    }
    
    public int getDeletedBy()
    {
    	try
    	{
    		return unwrapPrmtnMdl().getDeletedBy();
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
    		unwrapPrmtnMdl().update();
    	}
    	catch (RuntimeException e)
    	{
    		throw Server.wrap(e);
    	}      
    }
}
