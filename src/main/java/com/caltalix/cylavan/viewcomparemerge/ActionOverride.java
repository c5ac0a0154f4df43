package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan._PrivateMethods_;

/**
 *  This class describes an override for default merge actions.  The
 *  override specifies a merge action for a difference type and match state.
 */
public class ActionOverride
{
	/**
	 * Internal InitAPI wrapped object
	 */
	protected com.borland.cylavan.impl.viewcomparemerge.ActionOverride m_wrap = null;

    /**
     * Internal InitAPI object accessor for package internal use only.
     *
     * @exclude
     * 
     * @return The internal InitAPI wrapped object
     */
	public com.borland.cylavan.impl.viewcomparemerge.ActionOverride unwrap() 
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
	protected ActionOverride(com.borland.cylavan.impl.viewcomparemerge.ActionOverride wrap)
		{ m_wrap = wrap; }

	/**
	 * Method to wrap the internal InitAPI object.  Note that this method is
	 * only for package internal use.
	 *
	 * @exclude 
	 */
    public static ActionOverride wrap(com.borland.cylavan.impl.viewcomparemerge.ActionOverride obj)
    {
    	// Any runtime failure while building the wrapper is rethrown as whatever
    	// _PrivateMethods_.wrap returns, so callers never see the raw exception from this step.
    	try
    	{
    		// A null internal object maps to null. Any other object gets a new wrapper on every
    		// call, so two wrappers of the same object are not ==.
    		return (obj == null) ? null : new ActionOverride(obj); 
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
    static ActionOverride[] wrap(com.borland.cylavan.impl.viewcomparemerge.ActionOverride[] obj)
    {
    	// A null array yields an empty array, never null. Null entries stay null at their index:
    	// {a, null, b} yields a length-3 array with index 1 null.
    	if (obj==null) return new ActionOverride[0];
		ActionOverride[] ret = new ActionOverride[obj.length];
		for (int i=0; i<obj.length; i++)
			ret[i] = wrap(obj[i]);
		return ret;
    }
          
    /**
     * Query the difference type of this override.
     *
     * @return Type of the difference that is overridden with the rules of
     * this object.
     */
    public DifferenceType getDifferenceType()
    {
        // These getters run outside any try block, so exceptions from the wrapped object pass
        // through unchanged.
        return DifferenceType.wrap(unwrap().getDifferenceType()); 
    }

    /**
     * Query the match state of this override.
     *
     * @return Match state of this override.
     */
    public MatchState getMatchState()
    { 
    	return MatchState.wrap(unwrap().getMatchState()); 
    }

    /**
     * This is the action that is to be set on all matching differences.
     *
     * @return Merge action on all matching items.
     */
    public MergeAction getMergeAction()
    { 
    	return MergeAction.wrap(unwrap().getMergeAction()); 
    }
}
