package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;

/**
 * Makes an item ignored when its parent folder's difference is ignored and the folder is missing
 * from, or deleted in, the target.
 */
class ParentFolderIgnoredImpl
{
  private final Session          m_session;
  private final DifferenceType   m_overlay;

  public ParentFolderIgnoredImpl(final Session session)
  {
    m_session = session;
    // make the match state used once for performance
    final MatchState ms = new MatchState();
    ms.setParentFolderIgnored(true);
    m_overlay = DifferenceType.lookup(ms);
  }

  /**
   * Returns a overlayed DifferenceType<br>
   * 
   * @param diff a ItemDifference object that represents the comparison of two items
   * @return      the relevant DifferenceType or null
   */
  public DifferenceType getOverlayedDifferenceType(final ItemDifference diff)
  {
    if (isOverlayRequired(diff))
    	return m_overlay;
    else
      return null;
  }

  public MergeAction getOverlayedAction(final ItemDifference diff)
  {
    if (isOverlayRequired(diff))
    	return MergeAction.IGNORE;
    else
      return null;
  }

  /**
   * True only if the item is itself a difference, its merged item has a parent folder with a
   * difference, and the folder's target is null or deleted. The folder's action must also be
   * IGNORE.
   */
  private boolean isOverlayRequired(final ItemDifference diff)
  {
  	if (!diff.getDifferenceTypeImpl().isDifference())
  		return false;

  	final Item targObj = diff.getInternalMergedItem();
  	if (targObj == null)
  		return false;

  	final Folder parentFolder = targObj.getParentFolder();
  	if (parentFolder == null)
  		return false;

  	// match to parent folder difference
  	final ItemDifference parentFolderDiff = m_session.getDifferencesForMergedItem(parentFolder);

  	if (parentFolderDiff == null)
  		return false;

  	// test unmerged
  	Item parentFolderTargObject = parentFolderDiff.getTargetItem();
  	// A parent folder that still exists, undeleted, in the target keeps its children mergeable
  	// even if the folder's own difference is ignored.
  	if (parentFolderTargObject != null && !parentFolderTargObject.isDeleted())
  		return false;

  	return parentFolderDiff.getAction().equals(MergeAction.IGNORE);
  }
}
