package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Type;

import java.io.Writer;

/**
 * An interface for a scope object. A scope object is used to determine what items in a type should be merged.
 */
public interface Scope 
{
	// ---- Administrative Methods
	
    /**
     * True if all items of the type are in scope. 
     */
    public boolean isFullScope(Type type);

	/**
	 * Refresh the scope against the session.
	 */
	public void refresh(Session session);
	
	/**
	 * Populate the scope against the current session.
	 */
	public void populate(Session session);
	
    /**
     * Get a list of types.
     */
    public Type[] getItemTypes();

    /**
     * The process items in scope.
     * For full-scope processing it is sufficient to return an empty list.
     */
    public Item[] getProcessItemsInScope();
         
    /** 
     * A list of Label(s), Change Request(s), or workspace(s). For full-scope processing any
     * object that works for the session base will suffice.
     */
    public Object getTypesInScope(Session session);    
    
    // ---- Scope Working Methods

    /**
     * If item is included in-scope, return the scope tip, null otherwise.
     */
    public Item getIncludedRevision(Item item);
         
    /**
     * True if the item is in-scope and has no other revision in scope.
     */
    public boolean isUnambiguouslyInScope(Item item);

    /**
     * True means that there are Items in the session-target that do not have
     * the same name as any Item in scope.
     */
    public boolean areUnmatchedTargetsInScope();

    /**
     * Streams the scope out to an XML writer.
     */
    public void saveTo(Writer writer);
}
