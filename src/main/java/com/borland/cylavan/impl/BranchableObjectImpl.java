package com.borland.cylavan.impl;

/**
 * Implementation of BranchableObject
 */
class BranchableObjectImpl implements BranchableObject
{

  /**
   * Ctor, inits this instance
   * @param impl the ViewMember to wrap
   */
  public BranchableObjectImpl(ViewMember impl)
  {
    m_impl = impl;
  }

  /**
   * Implementation of BranchableObject.getRootObjectID();
   * @see BranchableObject#getRootObjectID
   */
  public int getRootObjectID()
  {
    return getRootObjectID(m_impl);
  }

  /**
   * Specialized accessor to get the root object ID for Branchable objects.
   * @param vmember the view member to fetch the value from
   * @return the value of the "RootObjectID" property.
   */
  static int getRootObjectID(ViewMember vmember)
  {
    return vmember.getIntegerValue("RootObjectID");
  }

  /**
   * Implementation of BranchableObject.getViewVersion
   * @see BranchableObject#getViewVersion
   */
  public int getViewVersion()
  {
    return getViewVersion(m_impl);
  }

  /**
   * Computes the view version of the given view member as
   *  parent revision + revision number + 1
   * where the revision number is taken as zero if the member's type has no
   * "RevisionNumber" property.
   *
   * @param vmember the View Member to find the view version for
   * @return the view version
   */
  static int getViewVersion(ViewMember vmember)
  {
    // Example: parent revision 4 and revision number 2 give 4 + 2 + 1 = 7; a type without
    // "RevisionNumber" gives 4 + 0 + 1 = 5.
    int pathRevision = vmember.getParentRevision();
    int objectRevision = 0;
    
    //its possible that the view member may not have a revision number property.
    //So this test allows us to short-circuit and defaults the revision number
    //to zero.
    if(vmember.getType().hasPropertyForName("RevisionNumber"))
      objectRevision = vmember.getRevisionNumber();
    
    //we add 1 for this revision.
    return (pathRevision + objectRevision + 1);
  }
    
    /**
     * Gets the parent revision of the wrapped object.
     * @return the "PathRevision" value, or zero if it is not set
     */
    public int getParentRevision()
    {
      return getParentRevision(m_impl);
    }
    
    static int getParentRevision(ViewMember impl)
    {
    	Object valori = impl.getValue("PathRevision");
      // An unset "PathRevision" counts as 0, so the view version then rests on the revision number
      // alone. Any value that is not an Integer throws ClassCastException here.
      return valori != null ? (Integer)valori : 0;
    }

  /** the wrapped object */
  private final ViewMember m_impl;
}
