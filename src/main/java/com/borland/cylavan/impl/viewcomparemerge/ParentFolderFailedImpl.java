package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;

/**
 * Marks an item for review when the difference for its parent folder needs review.
 */
class ParentFolderFailedImpl
{
  private final Session          m_session;
  private final DifferenceType   m_overlay;

  public ParentFolderFailedImpl(final Session session)
  {
    m_session = session;
    // make the match state used once for performance
    final MatchState ms = new MatchState();
    ms.setParentFolderFailed(true);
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

  public MergeAction getOverlayedAction(ItemDifference diff)
  {
    if (isOverlayRequired(diff))
    	return MergeAction.NEEDS_REVIEW;
    else
      return null;
  }

  /**
   * True only if the item's own action is neither NEEDS_REVIEW nor IGNORE, it has a merged item
   * with a parent folder, and that folder's difference has the NEEDS_REVIEW action.
   */
  private boolean isOverlayRequired(ItemDifference diff)
  {
    final MergeAction action = diff.getActionImpl();

    // Nothing to trap if this item already needs review or is ignored.
    if ((MergeAction.NEEDS_REVIEW.equals(action)) || (MergeAction.IGNORE.equals(action)))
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

    // test needsReview state of the parent folder
    return parentFolderDiff.getAction().equals(MergeAction.NEEDS_REVIEW);
  }
}
