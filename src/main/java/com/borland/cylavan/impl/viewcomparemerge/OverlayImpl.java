package com.borland.cylavan.impl.viewcomparemerge;

/**
 * Applies the parent-folder and shared-child overlays to a difference, but only after comparison
 * and never in COMPARE mode.
 */
class OverlayImpl
{
  private final Session                   m_session;
  private final ParentFolderFailedImpl    m_row01Impl;
  private final ParentFolderIgnoredImpl   m_row01bImpl;
  private final FloatingChildSharesImpl   m_row02Impl;

  public OverlayImpl(final Session session)
  {
    m_session  = session;
    m_row01Impl = new ParentFolderFailedImpl(session);
    m_row01bImpl= new ParentFolderIgnoredImpl(session);
   	m_row02Impl= new FloatingChildSharesImpl(session);
  }

  /**
   * Returns a overlayed DifferenceType<br>
   * 
   * @param diff a ItemDifference object that represents the comparison of two items
   * @return      the relevant DifferenceType or null
   */
  public DifferenceType getOverlayedDifferenceType(final ItemDifference diff)
  {
    if (m_session.getMergeType().equals(MergeType.COMPARE))
    	return null; // no overlays in COMPARE mode

	  if (!m_session.getSessionState().equals(SessionState.COMPARED))
	  	return null; // no overlays when session isn't in COMPARED mode

    DifferenceType difType;

    // the first overlay that applies wins
    if ((difType = m_row01Impl.getOverlayedDifferenceType(diff)) != null)
      return difType;

    if ((difType = m_row01bImpl.getOverlayedDifferenceType(diff)) != null)
    	 return difType;

    if ((difType = m_row02Impl.getOverlayedDifferenceType(diff)) != null)
    	 return difType;

    return null;
  }

  /**
   * Returns a overlayed MergeAction<br>
   * 
   * @param diff a ItemDifference object that represents the comparison of two items
   * @return      the relevant MergeAction or null
   */
  public MergeAction getOverlayedAction(final ItemDifference diff)
  {
		final DifferenceType difType = getOverlayedDifferenceType(diff);
		return (difType == null) ? null : difType.getDefaultAction();
  }
} // end OverlayImpl class
