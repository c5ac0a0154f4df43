/*
 * Decides which traces tied to the items being merged should be shared into the target view, then
 * creates and rewires those shares. preCommit gathers the traces of every non-ignored difference
 * into m_traceInfo, keyed by trace VMID. It then settles each entry's isShared flag in stages: an
 * unchanged end in the source view, then a trace in the target with the same RootObjectID, then an
 * existing share in the target view. For PROMOTE merges it also records each shared trace's Share
 * and behavior in m_refs and m_behaviors. commit reads all three maps, so it only acts on what an
 * earlier preCommit stored.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.LinkValue;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Share;
import com.borland.cylavan.impl.Trace;
import com.borland.cylavan.impl.TraceCollection;
import com.borland.cylavan.impl.TraceDirection;
import com.borland.cylavan.impl.TracePinType;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMemberBehavior;
import com.borland.cylavan.impl._private_.ViewMember_Data;
import com.borland.cylavan.impl._private_._PrivateMethods_;

import java.util.Hashtable;
import java.util.Iterator;

class TraceMerger
{
	private final Session m_session;
	/**
	 * True only for PROMOTE merges; it makes commit use reverseShareToImpl instead of shareImpl
	 * and makes preCommit save shares and behaviors.
	 */
	private final boolean m_isReverseShare;

	/**
	 * Trace VMID (Integer) to TraceInfo. A trace reached through both of its ends finds its
	 * existing entry on the second visit, so it still gets one entry with both diffs filled in.
	 */
	private Hashtable m_traceInfo = new Hashtable();
	private Hashtable m_behaviors = new Hashtable();
	/**
	 * Trace VMID to Share, filled by hasShareInView and saveShare and read by commit.
	 */
	private Hashtable m_refs = new Hashtable();

	public TraceMerger(Session session)
	{
		m_session = session;
		m_isReverseShare = (MergeType.PROMOTE.equals(session.getMergeType()));
	}

	/**
	 * Does nothing when the server has no Trace type or when the session is a plain COMPARE.
	 */
	public void preCommit()
	{
		final Server server = m_session.getServer();
		if (server.isTypeSupported("Trace"))
		{
			if (!MergeType.COMPARE.equals(m_session.getMergeType()))
			{
				final View sourceView = m_session.getSourceViewForCompare();
				final View targetView = m_session.getTargetTipConfig();

				TraceCollection allSourceTraces = sourceView.getTraces();

				if (allSourceTraces.size() > 0)
				{
					Type traceType = server.typeForName("Trace");
					// ShareState is read later as an integer, where 1 marks a trace as already
					// shared. It goes into props so populate loads it together with both ends and
					// RootObjectID before the loops below read them.
					EnumeratedProperty shareState = (EnumeratedProperty)traceType.propertyForName("ShareState");
					Property[] props = new Property[]{
						traceType.propertyForName("Source"),
						traceType.propertyForName("Target"),
						traceType.propertyForName("RootObjectID"),
						shareState
					};
					allSourceTraces.getCache().populate(props);
					final TraceCollection sourceTraces = new TraceCollection();
					for (int i = 0; i < allSourceTraces.size(); ++i)
					{
						Trace trace = (Trace)allSourceTraces.get(i);
						boolean includeTrace = true;
						// Skip traces with a missing end and traces whose
						// source is a change package.
						if (trace.getSource() == null || trace.getTarget() == null)
						{
							includeTrace = false;
						}
						else if (trace.getSource().isInternalLink() &&
							trace.getSource().getType().getName().equals("ChangePackage"))
						{
							includeTrace = false;
						}
						if (includeTrace)
						{
							sourceTraces.add(trace);
						}
					}

					// Collect all of the traces in source
					DifferenceIterator diffs = m_session.getDifferences();
					while (diffs.hasMoreDifferences())
					{
						// Each matching trace, whichever its direction, is attached to the
						// difference for whichever of its ends is this source item.
						ItemDifference diff = diffs.nextDifference();
						if (!MergeAction.IGNORE.equals(diff.getAction()))
						{
							Item sourceItem = diff.getSourceItem();
							if (sourceItem != null)
							{
								TraceCollection itemTraces = sourceTraces.getTraces(sourceItem, TraceDirection.ANY, TracePinType.HISTORY);
								for (Iterator iter = itemTraces.iterator(); iter.hasNext();)
								{
									Trace trace = (Trace)iter.next();
									Integer key = new Integer(trace.getVMID());
									TraceInfo info = (TraceInfo)m_traceInfo.get(key);
									if (info == null)
									{
										info = new TraceInfo();
										info.trace = trace;
										m_traceInfo.put(key, info);
										// isShared starts as TRUE only from ShareState on
										// creation; otherwise it stays null, meaning undetermined.
										if (trace.getIntegerValue(shareState) == 1)
										{
											info.isShared = Boolean.TRUE;
										}
									}
									LinkValue source = trace.getSource();
									if (source.isInternalLink() &&
										source.getVMID() == sourceItem.getItemID())
									{
										info.sourceDiff = diff;
									}
									LinkValue target = trace.getTarget();
									if (target.isInternalLink() &&
										target.getVMID() == sourceItem.getItemID())
									{
										info.targetDiff = diff;
									}
								}
							}
						}
					}

					// Go through each trace
					int needTarget = 0;
					// The two FALSE branches override a TRUE taken from ShareState. needTarget
					// counts only the entries that are still null afterwards.
					for (Iterator iter = m_traceInfo.values().iterator(); iter.hasNext();)
					{
						TraceInfo info = (TraceInfo)iter.next();

						// If either end of the trace is in source and unchanged,
						// then, for purposes of merging, it is not shared.
						if (info.trace.getSource().isInternalTo(sourceView) && info.sourceDiff == null)
						{
							info.isShared = Boolean.FALSE;
						}
						else if (info.trace.getTarget().isInternalTo(sourceView) && info.targetDiff == null)
						{
							info.isShared = Boolean.FALSE;
						}
						// Still undetermined: the equivalent traces
						// have to be looked up in target.
						else if (info.isShared == null)
						{
							++needTarget;
						}
					}

					// The target view's traces are loaded only if some entry is still
					// undetermined.
					if (needTarget > 0)
					{
						TraceCollection allTargetTraces = targetView.getTraces();
						allTargetTraces.getCache().populate(props);
						final TraceCollection targetTraces = new TraceCollection();
						for (int i = 0; i < allTargetTraces.size(); ++i)
						{
							Trace trace = (Trace)allTargetTraces.get(i);
							boolean includeTrace = true;
							// Skip traces with a missing end and traces whose
							// source is a change package.
							if (trace.getSource() == null || trace.getTarget() == null)
							{
								includeTrace = false;
							}
							else if (trace.getSource().isInternalLink() &&
								trace.getSource().getType().getName().equals("ChangePackage"))
							{
								includeTrace = false;
							}
							if (includeTrace)
							{
								targetTraces.add(trace);
							}
						}
						// Make a HT of targetTrace by RootObjectID,
						// then scan source trace for any that match
						Hashtable traceMap = new Hashtable();
						// Only the presence of a RootObjectID matters, so a later trace with the
						// same id simply replaces an earlier one.
						for (Iterator iter = targetTraces.iterator(); iter.hasNext();)
						{
							final Trace trace = (Trace)iter.next();
							traceMap.put(new Integer(trace.getRootObjectID()), trace);
						}
						for (Iterator iter = m_traceInfo.values().iterator(); iter.hasNext();)
						{
							final TraceInfo info = (TraceInfo)iter.next();
							Trace targetTrace = (Trace)traceMap.get(new Integer(info.trace.getRootObjectID()));
							if (targetTrace != null)
							{
								// Decrements only for null entries, so needTarget stays equal to
								// the number still undetermined. For example, 3 undetermined with
								// 2 matched leaves 1 for the next step. An entry already TRUE is
								// also forced to FALSE when it is matched.
								if (info.isShared == null)
								{
									--needTarget;
								}
								info.isShared = Boolean.FALSE;
							}
						}
					}

					// Handle any remaining un-determined traces
					if (needTarget > 0)
					{
						for (Iterator iter = m_traceInfo.values().iterator(); iter.hasNext();)
						{
							TraceInfo info = (TraceInfo)iter.next();
							if (info.isShared == null)
							{
								// A trace with any share whose view id equals the target view's is
								// treated as present there (FALSE); otherwise it is marked TRUE.
								info.isShared = (hasShareInView(info.trace, targetView) ? Boolean.FALSE : Boolean.TRUE);
							}
						}
					}

					if (m_isReverseShare)
					{
						// Now save Share and behavior for any that are shared
						for (Iterator iter = m_traceInfo.values().iterator(); iter.hasNext();)
						{
							TraceInfo info = (TraceInfo)iter.next();
							if (Boolean.TRUE.equals(info.isShared))
							{
								saveShare(info.trace);
								saveBehavior(info.trace);
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Each TRUE entry is shared into the target root folder. For PROMOTE the trace is taken from
	 * the first key of reverseShareToImpl's result, using the saved behavior and share.
	 */
	public void commit()
	{
		final View targetView = m_session.getTargetTipConfig();

		for (Iterator iter = m_traceInfo.values().iterator(); iter.hasNext();)
		{
			TraceInfo info = (TraceInfo)iter.next();
			if (Boolean.TRUE.equals(info.isShared))
			{
				Trace sourceTrace = info.trace;
				Trace targetTrace = null;

				if (!m_isReverseShare)
				{
					targetTrace = (Trace)_PrivateMethods_.shareImpl(
						sourceTrace, targetView.getRootFolder());
				}
				else
				{
					ViewMemberBehavior behavior = getBehavior(sourceTrace);
					Share share = getShare(sourceTrace);
					targetTrace =
						(Trace)_PrivateMethods_.reverseShareToImpl(
							sourceTrace,
							targetView.getRootFolder(),
							m_session.getSourceTipConfig(),
							behavior,
							share).keys().nextElement();
				}

				ViewMember_Data vmData = ((MergePreview)m_session.getMergePreview()).getCachedObject(targetTrace);
				// Source and Target are cleared on the new trace's cached data before each end is
				// set again below.
				vmData.putByName("Source", null);
				vmData.putByName("Target", null);

				LinkValue source = sourceTrace.getSource();
				// An end is moved to the target item of its difference when the merge paired one;
				// otherwise it keeps the source trace's own link.
				if (info.sourceDiff != null && info.sourceDiff.getTargetItem() != null)
				{
					source = LinkValue.getInternalLinkTo(info.sourceDiff.getTargetItem());
				}
				targetTrace.setSource(source);

				LinkValue target = sourceTrace.getTarget();
				if (info.targetDiff != null && info.targetDiff.getTargetItem() != null)
				{
					target = LinkValue.getInternalLinkTo(info.targetDiff.getTargetItem());
				}
				targetTrace.setTarget(target);

				targetTrace.update();
			}
		}
	}

	/**
	 * Besides checking for a share in view, it stores any share whose VMID equals the trace's own.
	 * saveShare(trace) then keeps that share instead of calling getShare.
	 */
	private boolean hasShareInView(Trace trace, View view)
	{
		boolean retVal = false;
		Share[] shares = trace.getAllShares();
		for (int i = 0; i < shares.length; ++i)
		{
			if (shares[i].getVMID() == trace.getVMID())
			{
				saveShare(trace, shares[i]);
			}
			if (shares[i].getViewID() == view.getViewID())
			{
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Stores trace.getShare() only when nothing is saved yet, so an earlier entry from
	 * hasShareInView wins.
	 */
	private void saveShare(Trace trace)
	{
		if (getShare(trace) == null)
		{
			saveShare(trace, trace.getShare());
		}
	}

	private void saveShare(Trace trace, Share share)
	{
		m_refs.put(new Integer(trace.getVMID()), share);
	}

	private Share getShare(Trace trace)
	{
		return (Share)m_refs.get(new Integer(trace.getVMID()));
	}

	/**
	 * Like saveShare: the first behavior stored for a VMID is kept.
	 */
	private void saveBehavior(Trace trace)
	{
		if (getBehavior(trace) == null)
		{
			saveBehavior(trace, trace.getViewMemberBehavior());
		}
	}

	private void saveBehavior(Trace trace, ViewMemberBehavior behavior)
	{
		m_behaviors.put(new Integer(trace.getVMID()), behavior);
	}

	private ViewMemberBehavior getBehavior(Trace trace)
	{
		return (ViewMemberBehavior)m_behaviors.get(new Integer(trace.getVMID()));
	}

	/**
	 * isShared null means undetermined. sourceDiff and targetDiff are the differences whose source
	 * item is the trace's source or target end, and each is null when that end belongs to no
	 * difference.
	 */
	private static class TraceInfo
	{
		public Trace trace;
		public Boolean isShared;
		public ItemDifference sourceDiff;
		public ItemDifference targetDiff;

		private TraceInfo()
		{
			trace = null;
			isShared = null;
			sourceDiff = null;
			targetDiff = null;
		}
	}
}
