package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemBehavior;
import com.borland.cylavan.impl.ItemReference;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The reason for this class is to identify when a target Folder
 * has floating shares that would be broken by merging.  If the folder
 * has no such floating share, then merging proceeds; otherwise the
 * suggested action becomes a failure.
 */
class FloatingChildSharesImpl
{
	private final Session m_session;
	private final DifferenceType m_overlay;
	// The key is an Integer item ID; the value is a Boolean where
	// TRUE means floating shares exist in the source view and FALSE
	// means no floating shares exist.
	private Hashtable m_table = new Hashtable();

	public FloatingChildSharesImpl(Session s)
	{
		m_session = s;

		MatchState ms = new MatchState();
		ms.setTargetFolderHasFloatingShares(true);
		// The overlay type is looked up once. MyDifferenceType copies every field from it except
		// the legal actions.
		m_overlay = DifferenceType.lookup(ms);
	}

	/**
	 * Null means no overlay; the difference keeps its own type.
	 */
	public DifferenceType getOverlayedDifferenceType(ItemDifference diff)
	{
		if (isOverlayRequired(diff))
			return new MyDifferenceType(diff);

		return null;
	}

	public MergeAction getOverlayedAction(ItemDifference diff)
	{
		if (isOverlayRequired(diff))
			return MergeAction.FAIL;

		return null;
	}

	/**
	 * Cheap checks run first. The reference lookup below is cached and happens only for moves or
	 * shares into an existing, live target folder.
	 */
	private boolean isOverlayRequired(ItemDifference diff)
	{
		// If configured not to check for floating shares,
		// then keep the default difference type.
		if (!m_session.getOptions().getCheckTargetFoldersForFloatingShares())
			return false;

		// Can't perform this check for compare-only.
		if (m_session.getMergeType().equals(MergeType.COMPARE))
			return false;

		// Not compared yet.
		if (!m_session.getSessionState().equals(SessionState.COMPARED))
			return false;

		// The suggested action is not a move or share.
		if (!isOverlayRequired(diff.getActionImpl()))
			return false;

		// If there is no existing target folder, then OK; else check
		// if the folder has floating shares.
		Folder fol = diff.getTargetFolder();

		// A missing, new or deleted target folder has no existing shares to check.
		if (fol == null || fol.isNew() || fol.isDeleted())
			return false;

		return hasFloatingSharesInSourceView(fol);
	}

	private boolean isOverlayRequired(MergeAction action)
	{
		return action.includes(MergeAction.MOVE)
			|| action.includes(MergeAction.SHARE)
			|| action.includes(MergeAction.REVERSE_SHARE);
	}

	/**
	 * Returns true if the specified item has floating shares within the
	 * source view; the result is cached per item ID.
	 */
	private boolean hasFloatingSharesInSourceView(Item i)
	{
		// Check for a cached result
		Integer key = new Integer(i.getItemID());
		// FALSE results are cached too, so each folder ID is checked at most once per instance.
		// The cache is never cleared.
		Boolean result = (Boolean)m_table.get(key);

		if (result == null)
		{
			ItemReference ref = null;

			try
			{
				// A ServerException leaves ref null, which counts as having no floating shares.
				ref = i.getReference();
			}
			catch (ServerException ignore)
			{
				// Treated as having no reference.
			}

			boolean isFloatingSharesInView = false;

			if (ref != null)
			{
				isFloatingSharesInView = hasFloatingParentShare(i, ref)
					|| hasFloatingChildShares(i, ref);
			}

			// Cache and use the determination.
			result = isFloatingSharesInView ? Boolean.TRUE : Boolean.FALSE;
			m_table.put(key, result);
		}

		return result.booleanValue();
	}

	private boolean hasFloatingParentShare(Item i, ItemReference ref)
	{
		ItemReference parentRef = null;

		try
		{
			parentRef = ref.getParent();
		}
		catch (IllegalStateException e)
		{
			// Treated as having no parent reference.
		}

		if (parentRef == null)
			return false;

		// If the parent is a different object than i, then no floating parent share.
		if (parentRef.getObjectID() != i.getObjectID())
			return false;

		// If the parent is deleted, or if the parent view is not the source view,
		// then there's no floating parent share
		if (parentRef.isDeleted() || parentRef.isViewDeleted())
			return false;

		View v = m_session.getSourceViewForCompare();

		if (parentRef.getViewID() != v.getViewID())
			return false;

		// Floating parent share exists, so now check if we can break the branch
		ItemBehavior b = i.getBehavior();
		// The share counts only when the folder neither has a fixed configuration nor branches on
		// change.
		return !b.getFixConfig() && !b.getBranchOnChange();
	}

	private boolean hasFloatingChildShares(Item i, ItemReference parent)
	{
		View v = m_session.getSourceViewForCompare();

		Type t = i.getType();

		// Look for the child item in the view
		try
		{
			ItemReference[] childRefs = parent.getChildren();

			for (int j = 0; j < childRefs.length; j++)
			{
				ItemReference child = childRefs[j];

				if (child.getObjectID() != i.getObjectID() // not an interesting child share
					|| child.isDeleted()
					|| child.isViewDeleted() // not in the interesting view
					|| child.getViewID() != v.getViewID())
				{
					continue;
				}

				// The compare view is checked first, then the session's source view.
				Item child2 = v.findItem(t, child.getItemID());

				// Not found in the compare view; look in the source view.
				if (child2 == null)
				{
					child2 = m_session.getSourceView().findItem(t, child.getItemID());
				}

				if (child2 != null)
				{
					ItemBehavior b = child2.getBehavior();
					if (!b.getFixConfig())
						return true;
				}
			}
		}
		catch (IllegalStateException e)
		{
			// Treated as having no child shares.
		}

		return false;
	}

	private class MyDifferenceType extends DifferenceType
	{
		private final ItemDifference m_diff;
		MyDifferenceType(ItemDifference diff)
		{
			super(m_overlay.getID(),
				  m_overlay.getMatchState(),
				  m_overlay.getDescription(),
				  m_overlay.isDifference(),
				  m_overlay.getDefaultAction(),
				  m_overlay.getLegalActions());

			m_diff = diff;
		}

		public MergeAction[] getLegalActions()
		{
			// FAIL is always first and appears once. Actions of the same kind as the suggested one
			// are dropped. For example, suggested MOVE with legal {MOVE, SHARE, FAIL} gives {FAIL,
			// SHARE}.
			Vector v = new Vector();
			v.addElement(MergeAction.FAIL);

			MergeAction[] superActions = m_diff.getLegalActionsImpl();
			MergeAction action = m_diff.getActionImpl();

			for (int i = 0; i < superActions.length; i++)
			{
				MergeAction a = superActions[i];

				if (a.equals(MergeAction.FAIL))
					continue;

				// If the suggested action is a move, skip other moves;
				// otherwise, if it is a share of some kind, skip other shares.
				if (action.includes(MergeAction.MOVE)
					? a.includes(MergeAction.MOVE)
					: (action.includes(MergeAction.SHARE) || action.includes(MergeAction.REVERSE_SHARE))
						 && (a.includes(MergeAction.SHARE) || a.includes(MergeAction.REVERSE_SHARE)))
				{
					continue;
				}

				v.addElement(a);
			}

			MergeAction[] legalActions = new MergeAction[v.size()];
			v.copyInto(legalActions);
			return legalActions;
		}
	}
}
