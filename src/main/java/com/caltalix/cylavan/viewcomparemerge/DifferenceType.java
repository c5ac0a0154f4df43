package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 *  This is the type of an item difference.  It is associated with a match
 *  state and determines the default and legal merge actions.
 */
public class DifferenceType
{
	/**
	 * Internal InitAPI wrapped object
	 */
	protected com.borland.cylavan.impl.viewcomparemerge.DifferenceType m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.DifferenceType unwrap() 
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
	protected DifferenceType(com.borland.cylavan.impl.viewcomparemerge.DifferenceType wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static DifferenceType wrap(com.borland.cylavan.impl.viewcomparemerge.DifferenceType obj)
    {
    	try
    	{
    		// Each call makes a new wrapper, and this class does not override equals. Compare
    		// difference types by getID(), not by == or equals.
    		return (obj == null) ? null : new DifferenceType(obj); 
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
    static DifferenceType[] wrap(com.borland.cylavan.impl.viewcomparemerge.DifferenceType[] obj)
    {
    	// A null array yields an empty array, never null. Null entries stay null at their index.
    	if (obj==null) return new DifferenceType[0];
		DifferenceType[] ret = new DifferenceType[obj.length];
		for (int i=0; i<obj.length; i++)
			ret[i] = wrap(obj[i]);
		return ret;
    }
          
    /**
     * Method to get the difference type for an item match state.
     *
     * @param matchState The match state on which to match the returned
     * difference type.
     * 
     * @return Type for the match state.
     */
    public static DifferenceType lookup(MatchState matchState)
    {
        // A null match state is passed to the internal lookup as null. A null result comes back as
        // null.
        return DifferenceType.wrap(com.borland.cylavan.impl.viewcomparemerge.DifferenceType.lookup((matchState == null) ? null : matchState.unwrap()));
    }

    /**
     * Returns an array of all incarnations.
     *
     * @return Array of all incarnations of this type.
     */
    public static DifferenceType[] getAll()
    { 
    	// If the internal list is null, the result is an empty array.
    	return DifferenceType.wrap(com.borland.cylavan.impl.viewcomparemerge.DifferenceType.getAll()); 
    }

    /**
     * Return the integer ID of this difference type.
     *
     * @return Integer value that identifies this type.
     */
    public int getID()
    { 
    	return unwrap().getID(); 
    }

    /**
     * Get a human readable description for this type.
     *
     * @return This type's descriptive text.
     */
    public String getDescription()
    { 
    	return unwrap().getDescription(); 
    }

    /**
     * Query the match state that this difference type is registered for.
     *
     * @return Match state of registration.
     */
    public MatchState getMatchState()
    { 
    	return MatchState.wrap(unwrap().getMatchState()); 
    }

    /**
     * Returns the default merge action for this type.
     *
     * @return The configured default action.
     */
    public MergeAction getDefaultAction()
    { 
    	return MergeAction.wrap(unwrap().getDefaultAction()); 
    }

    /**
     * Retrieve the set of all legal merge actions for this type.
     *
     * @return Array of legal actions.
     */
    public MergeAction[] getLegalActions()
    { 
    	return MergeAction.wrap(unwrap().getLegalActions()); 
    }

    /**
     * Check whether a certain action is a legal one for this type.
     *
     * @param action The action to be queried.
     * 
     * @return True if the specified action is a legal one for this
     * type.
     */
    public boolean isLegalAction(MergeAction action)
    { 
    	// The action must not be null. It is unwrapped directly, and no try block converts the
    	// resulting NullPointerException.
    	return unwrap().isLegalAction(action.unwrap()); 
    }

    /**
     * Whether this type describes an actual difference.
     *
     * @return True if this type is a difference.
     */
    public boolean isDifference()
    { 
    	return unwrap().isDifference(); 
    }
}
