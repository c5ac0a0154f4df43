package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Link;
import com.caltalix.cylavan.MergePoint;
import com.caltalix.cylavan.Property;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan._PrivateMethods_;

import java.io.File;

/**
 *  An ItemDifference describes the changes on an item between a source and
 *  a target view, i.e. on its properties or on the file content of a file.
 */
public final class ItemDifference
{
	/**
	 * Internal InitAPI wrapped object
	 */
    private com.borland.cylavan.impl.viewcomparemerge.ItemDifference m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.ItemDifference unwrap() 
		{ return m_wrap; }
	/**
	 * Constructor to be used from the wrap(...) method in order to wrap the
	 * internal InitAPI object. 
	 * <p>
	 * This constructor is only for package internal use.  Please call the wrap(...) 
	 * method to obtain a CylaVan wrapper object.
	 *
	 * @exclude 
	 */
	protected ItemDifference(com.borland.cylavan.impl.viewcomparemerge.ItemDifference wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static ItemDifference wrap(com.borland.cylavan.impl.viewcomparemerge.ItemDifference obj)
    {
    	try
    	{
    		// Each call makes a new wrapper. This final class overrides only toString, so equals
    		// is identity; compare differences through their items or types instead.
    		return (obj == null) ? null : new ItemDifference(obj); 
    	}
 		catch(java.lang.RuntimeException ex) 
 		{ 
 			throw _PrivateMethods_.wrap(ex); 
 		}
    }
	
    /**
     * Method to wrap an array of the internal InitAPI objects.  Note that this
     * method is only for package internal use.
     *
     * @exclude
     */
    static ItemDifference[] wrap(com.borland.cylavan.impl.viewcomparemerge.ItemDifference[] obj)
    {
    	// A null array yields an empty array, never null. Null entries stay null at their index.
    	if (obj==null) return new ItemDifference[0];
		ItemDifference[] ret = new ItemDifference[obj.length];
		for (int i=0; i<obj.length; i++)
			ret[i] = wrap(obj[i]);
		return ret;
    }
          
    /**
     * This is the item type of the difference.
     *
     * @return The type for this difference.
     */
    public Type getType()
    { 
    	// None of these accessors uses a try block, so exceptions from the wrapped difference
    	// reach callers unconverted.
    	return Type.wrap(unwrap().getType()); 
    }

    /**
     * This is the merged item of this difference.
     *
     * @return The merged item.
     */
    public Item getMergedItem()
    { 
    	return Item.wrap(unwrap().getMergedItem()); 
    }

    /**
     * This is the session object of this difference.
     *
     * @return The session of this difference.
     */
    public Session getSession()
    { 
    	return Session.wrap(unwrap().getSession()); 
    }

    /**
     * Describes what the difference is about.
     *
     * @return A descriptive string describing the difference in text format.
     */
    public String getDescription()
    { 
    	return unwrap().getDescription(); 
    }

    /**
     * A string form of this difference.
     */
    public String toString()
    { 
    	// The text comes entirely from the wrapped difference.
    	return unwrap().toString(); 
    }

    /**
     * Determine the default action for this difference.
     *
     * @return The default merge action related to this item.
     */
    public MergeAction getDefaultAction()
    { 
    	return MergeAction.wrap(unwrap().getDefaultAction()); 
    }

    /**
     * Return the set of legal actions for this difference.
     *
     * @return Array of legal actions for this difference.
     */
    public MergeAction[] getLegalActions()
    { 
    	return MergeAction.wrap(unwrap().getLegalActions()); 
    }

    /**
     * Look up all differences which are affected by the specified action.
     *
     * @param action The merge action.
     * 
     * @return Array of affected differences.
     */
    public ItemDifference[] getAffectedDifferences(MergeAction action)
    { 
    	// A null action is passed on as null. The result is never null, because a null internal
    	// array becomes an empty one.
    	return ItemDifference.wrap(unwrap().getAffectedDifferences((action == null) ? null : action.unwrap())); 
    }

    /**
     * Retrieve the action applied to this item.
     *
     * @return Merge action for this item.
     */
    public MergeAction getAction()
    { 
    	return MergeAction.wrap(unwrap().getAction()); 
    }

    /**
     * Set the merge action for this difference.
     *
     * @param action Merge action to apply to items.
     */
    public void setAction(MergeAction action)
    { 
    	// No check against getLegalActions() happens here, and a null action is passed on as null.
    	unwrap().setAction((action == null) ? null : action.unwrap()); 
    }

    /**
     * Indicates whether a conflict was detected for this difference.
     *
     * @return True if a conflict was detected.
     */
    public boolean isConflictDetected()
    { 
    	return unwrap().isConflictDetected(); 
    }

    /**
     * Returns whether a file merge can be executed on this item
     * difference.
     *
     * @return Whether a merge is applicable for this file.
     */
    public boolean isFileMerge()
    { 
    	return unwrap().isFileMerge(); 
    }

    /**
     * Returns whether a file check-in can be executed on this item
     * difference.
     *
     * @return Whether a check-in is applicable for this file.
     */
    public boolean isFileCheckin()
    { 
    	return unwrap().isFileCheckin(); 
    }

    /**
     * Return whether this is an unresolved file merge.
     *
     * @return Whether the file merge is unresolved.
     */
    public boolean isUnresolvedFileMerge()
    { 
    	return unwrap().isUnresolvedFileMerge(); 
    }

    /**
     * Determines whether this difference is the non tip state of a reverse
     * share.
     *
     * @return True if the difference is a non tip reverse share.
     */
    public boolean isNonTipReverseShare()
    { 
    	return unwrap().isNonTipReverseShare(); 
    }

    /**
     * Returns a file containing the merged file content.
     *
     * @return Merged file content.
     */
    public File getMergedFileContent()
    { 
    	// The File is returned as the wrapped object gives it, with no wrapping, unlike the item
    	// getters.
    	return unwrap().getMergedFileContent(); 
    }

    /**
     * Sets the file with the merged file content.
     *
     * @param content Path to the newly merged file.
     */
    public void setMergedFileContent(File content)
    { 
    	// The file is passed on as given, including null.
    	unwrap().setMergedFileContent(content); 
    }

    /**
     * Sets the file item that holds the merged file content.
     *
     * @param fileItem File item with the result of the merge.
     */
    public void setMergedFileContentItem(com.caltalix.cylavan.File fileItem)
    { 
    	// A null item is passed on as null. The cast requires the internal File type, and a
    	// ClassCastException reaches the caller unconverted.
    	unwrap().setMergedFileContentItem((fileItem == null) ? null : (com.borland.cylavan.impl.File)fileItem.unwrap()); 
    }

    /**
     * Retrieves the file item that holds the merged file content.
     *
     * @return File item with the result of the merge.
     */
    public com.caltalix.cylavan.File getMergedFileContentItem()
    { 
    	return com.caltalix.cylavan.File.wrap(unwrap().getMergedFileContentItem()); 
    }

    /**
     * Sets the merged value for the specified property.
     *
     * @param property The property to set the value for.
     * 
     * @param value The new value of the property.
     * 
     * @return The value returned by the wrapped object.
     */
    public Object setMergedPropertyValue(Property property, Object value)
    { 
    	// The value goes through _PrivateMethods_.unwrap and the result through
    	// _PrivateMethods_.wrap, so callers exchange public-API objects only. A null value is
    	// passed on as null.
    	return _PrivateMethods_.wrap(unwrap().setMergedPropertyValue((property == null) ? null : property.unwrap(), (value == null) ? null : _PrivateMethods_.unwrap(value))); 
    }

    /**
     * Getter for the source item of this difference.
     *
     * @return Source item of this difference.
     */
    public Item getSourceItem()
    { 
    	return Item.wrap(unwrap().getSourceItem()); 
    }

    /**
     * Getter for the ancestor of the source item.
     *
     * @return The ancestor of the source item.
     */
    public Item getSourceAncestor()
    { 
    	return Item.wrap(unwrap().getSourceAncestor()); 
    }

    /**
     * Getter for the target item of this difference.
     *
     * @return Target item of this difference.
     */
    public Item getTargetItem()
    { 
    	return Item.wrap(unwrap().getTargetItem()); 
    }

    /**
     * Getter for the ancestor of the target item.
     *
     * @return The ancestor of the target item.
     */
    public Item getTargetAncestor()
    { 
    	return Item.wrap(unwrap().getTargetAncestor()); 
    }

    /**
     * Check whether this is an unresolved difference.
     *
     * @return True if this difference is unresolved.
     */
    public boolean isUnresolved()
    { 
    	return unwrap().isUnresolved(); 
    }

    /**
     * Indicates whether the item difference is a property merge.
     *
     * @return True if this is a property merge.
     */
    public boolean isPropertyMerge()
    { 
    	return unwrap().isPropertyMerge(); 
    }

    /**
     * Indicates whether the item difference is an unresolved property merge.
     *
     * @return True if this is an unresolved property merge.
     */
    public boolean isUnresolvedPropertyMerge()
    { 
    	return unwrap().isUnresolvedPropertyMerge(); 
    }

    /**
     * Query whether there is a merge for a single property.
     *
     * @param property Property to query difference for.
     * 
     * @return Whether this property has a merge.
     */
    public boolean isPropertyMergeFor(Property property)
    { 
    	return unwrap().isPropertyMergeFor((property == null) ? null : property.unwrap()); 
    }

    /**
     * Query for an unresolved merge in a single property.
     *
     * @param property Property to query for unresolved difference.
     * 
     * @return Result of the property merge query for this property.
     */
    public boolean isUnresolvedPropertyMergeFor(Property property)
    { 
    	return unwrap().isUnresolvedPropertyMergeFor((property == null) ? null : property.unwrap()); 
    }

    /**
     * Get the process link of this difference.
     *
     * @return The process link.
     */
    public Link getProcessLink()
    { 
    	return Link.wrap(unwrap().getProcessLink()); 
    }

    /**
     * Check whether this difference has been committed.
     *
     * @return True if the difference has been committed.
     */
    public boolean isCommitted()
    { 
    	return unwrap().isCommitted(); 
    }

    /**
     * Return the difference type of this difference.
     *
     * @return The difference type.
     */
    public DifferenceType getDifferenceType()
    { 
    	// Each call returns a new DifferenceType wrapper, so compare the results with getID().
    	return DifferenceType.wrap(unwrap().getDifferenceType()); 
    }

    /**
     * Retrieve the merge point of this difference.
     *
     * @return Merge point for this difference.
     */
    public MergePoint getMergePoint()
    { 
    	return MergePoint.wrap(unwrap().getMergePoint()); 
    }

    /**
     * The target item to be used for compare.
     *
     * @return Target item for compare.
     */
    public Item getTargetItemForCompare()
    { 
    	return Item.wrap(unwrap().getTargetItemForCompare()); 
    }

    /**
     * The source item to be used for compare.
     *
     * @return Source item for compare.
     */
    public Item getSourceItemForCompare()
    { 
    	return Item.wrap(unwrap().getSourceItemForCompare()); 
    }
}
