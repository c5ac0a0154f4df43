package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Models the history of replays between ChangePackages.  The graph 
 * may be queried for the replay sources and targets of its ChangePackages
 * and for the replay path length between two of them.
 */
public class ReplayGraph
{
	private LinkCache m_links = new LinkCache();
	
	/** Map of Integer cpID -> ChangePackage */
	private Hashtable m_cpIDToCPMap = new Hashtable();
	
	/** Map of Integer viewID -> ChangePackageCollection */
	private Hashtable m_viewIDToCPMap = new Hashtable();
	
	/** Hashtable of PathKey -> Integer */
	private Hashtable m_pathLengths = new Hashtable();
	
	/**
	 * Creates the ReplayGraph for the given view.
	 * 
	 * @param view the view from which ChangePackages will be analyzed
	 * @see LinkCache
	 */
	public ReplayGraph(View view)
	{
		this(view.getChangePackages());
	}

	/**
	 * Creates the ReplayGraph for the given ChangePackage.
	 * 
	 * @param cp the ChangePackage that will be analyzed
	 */
	public ReplayGraph(ChangePackage cp)
	{
		this(new ChangePackageCollection(cp));
	}

	/**
	 * Creates the ReplayGraph from the given ChangePackages.
	 * 
	 * @param cps the ChangePackages that will be analyzed
	 */
	public ReplayGraph(ChangePackageCollection cps)
	{
		populate(cps);
	}
	
	private void populate(ChangePackageCollection cps) 
	{
		if (cps == null)
		{
			Assert.nullArgument("ChangePackageCollection");
		}
		
		boolean bStart = true;

		// Populate m_cpIDToCPMap, m_viewIDToCPMap, and m_links
		for(;;)
		{
			ChangePackageCollection newCPs = new ChangePackageCollection();
			
			for (Iterator itCP = cps.iterator(); itCP.hasNext(); )
			{
				ChangePackage cp = (ChangePackage) itCP.next();
				
				Integer cpID = new Integer(cp.getVMID());
				if (!m_cpIDToCPMap.containsKey(cpID))
				{
					newCPs.add(cp);
					m_cpIDToCPMap.put(cpID, cp);
	
					Integer viewID = new Integer(cp.getView().getID());
					
					ChangePackageCollection cpHash = (ChangePackageCollection) m_viewIDToCPMap.get(viewID);
					if (cpHash == null)
					{
						cpHash = new ChangePackageCollection();
						m_viewIDToCPMap.put(viewID, cpHash);
					}
					cpHash.add(cp);
				}
			}
			
			if (newCPs.size() <= 0)
			{
				break;
			}
					
			m_links.populate(newCPs);
	
			// newCPs now contains the set of ChangePackages that weren't in the graph before
			// and whose links were added during the population of the LinkCache.
			ChangePackageCollection newCPPrereqs = new ChangePackageCollection();

			for (Iterator jt = newCPs.iterator(); jt.hasNext(); )
			{
				ChangePackage cp = (ChangePackage) jt.next();

				// Only go back to the true prerequisites once
				if (bStart)
				{
					newCPPrereqs.addAll(this.getReplaySources(cp));
				}
				newCPPrereqs.addAll(this.getReplayTargets(cp));
			}
			
			// Process the newly found ChangePackages next
			cps = newCPPrereqs;

			bStart = false;
		}
	}
	
	/**
	 * Returns whether the given change package is contained within this replay graph.
	 * 
	 * @param cp the ChangePackage to check
	 * @return true if the change package is in the graph, false if not.
	 */
	public boolean contains(ChangePackage cp)
	{
		if (cp == null)
		{
			Assert.nullArgument("ChangePackage");
		}
		
		return m_cpIDToCPMap.containsKey(new Integer(cp.getVMID()));
	}
	
	/**
	 * Returns whether this graph contains any ChangePackages from the specified view.  
	 * 
	 * @param view the view to check
	 * @return true if the view may exist in the graph.
	 */
	public boolean containsAnyChangePackagesFromView(View view)
	{
		if (view == null)
		{
			Assert.nullArgument("View");
		}
			
		return m_viewIDToCPMap.containsKey(new Integer(view.getID()));
	}
	
	/**
	 * Returns the set of ChangePackages in the graph that are associated with the given view.
	 * 
	 * @param view the view whose ChangePackages are returned
	 * @return the ChangePackageCollection contained within the graph
	 */
	public ChangePackageCollection getChangePackagesFromView(View view)
	{
		if (view == null)
		{
			Assert.nullArgument("View");
		}
		
		ChangePackageCollection res = (ChangePackageCollection) m_viewIDToCPMap.get(new Integer(view.getID()));
		if (res == null)
			res = new ChangePackageCollection();
		return res;
	}
	
	/**
	 * Retrieves the set of ChangePackages that the given one is a target for--namely the target's
	 * source(s).
	 * 
	 * @param cp the ChangePackage for which parents will be retrieved
	 * @return the ChangePackages that cp must be replayed onto
	 */
	public ChangePackageCollection getReplaySources(ChangePackage cp)
	{
		if (cp == null)
		{
			Assert.nullArgument("ChangePackage");
		}
		
		ChangePackageCollection cps = ChangePackage.getReplays(m_links.getLinks(cp), true, false);
		return cps;
	}
	
	/**
	 * Retrieves the set of ChangePackages that the given one is a source for--namely the source's
	 * target(s).
	 * 
	 * @param cp the ChangePackage for which targets will be retrieved
	 * @return the ChangePackages that must be replayed onto cp
	 */
	public ChangePackageCollection getReplayTargets(ChangePackage cp)
	{
		if (cp == null)
		{
			Assert.nullArgument("ChangePackage");
		}
		
		ChangePackageCollection cps = ChangePackage.getReplays(m_links.getLinks(cp), false, true);
		return cps;
	}

	private static class PathKey {
		private final int m_source;
		private final int m_target;
		
		public PathKey(ChangePackage source, ChangePackage target)
		{
			m_source = source.getVMID();
			m_target = target.getVMID();

			// Keys are only built with the source below the target, so (a,b) and (b,a) never both
			// occur.
			if (m_source >= m_target)
			{
				Assert.internalError("PathKey(" + m_source + ", " + m_target + ")");
			}
		}
		
		public boolean equals(Object obj)
		{
			if (obj instanceof PathKey)
			{
				PathKey k = (PathKey) obj;
				return (m_source == k.m_source && m_target == k.m_target);
			}
			return false;
		}
		
		public int hashCode()
		{
			// Evaluated as (source * 37) ^ target. Source 2 and target 5 give 74 ^ 5 = 79.
			return m_source * 37 ^ m_target;
		}
	}
	
	/**
	 * Returns the count of replay operations required to move from the source to 
	 * the target. If the source comes after the target, the negated count from the
	 * target to the source is returned. If either ChangePackage is not in the graph
	 * or there is no dependence then 0 is returned. 
	 * 
	 * @param source the source (prerequisite) ChangePackage
	 * @param target the target (dependent) ChangePackage
	 * @return the number of replay operations required to satisfy the target
	 */
	public int getReplayPathLength(ChangePackage source, ChangePackage target)
	{
		if (source == null)
		{
			Assert.nullArgument("ChangePackage", "source");
		}
		
		if (target == null)
		{
			Assert.nullArgument("ChangePackage", "target");
		}
		
		if (contains(source) == false || contains(target) == false)
		{
			return 0;
		}
		
		// Lengths are always computed from the lower VMID to the higher, matching the PathKey
		// rule. The reversed call returns the negated count.
		if (source.getVMID() > target.getVMID())
		{
			return -getReplayPathLength(target, source);
		}

		return getPathLength(source, target);
	}

	/**
	 * Recursively (and memoizing) determine the path between a prerequisite and target ChangePackages.
	 */
	private int getPathLength(ChangePackage prereq, ChangePackage target)
	{
		// A target whose VMID is not above the prerequisite's counts as unreachable, which also
		// ends the recursion. Results, including 0, are memoized per pair.
		if (prereq.getVMID() >= target.getVMID())
		{
			return 0;
		}
		
		PathKey key = new PathKey(prereq, target);
		Integer res = (Integer) m_pathLengths.get(key);
		if (res != null)
		{
			return res.intValue();
		}

		int pathLength = 0;
		
		ChangePackageCollection targets = this.getReplayTargets(prereq);
		// This is depth-first and keeps the first path found in target order, not necessarily the
		// shortest. Example: if A(1) targets B(3) and B targets C(7), length(A,C) = 1 +
		// length(B,C) = 2, and getReplayPathLength(C, A) returns -2.
		for (Iterator it = targets.iterator(); it.hasNext(); )
		{
			ChangePackage cpTarget = (ChangePackage) it.next();
			if (cpTarget.getVMID() == target.getVMID())
			{
				pathLength = 1;
				break;
			}

			int npl = getPathLength(cpTarget, target);
			if (npl > 0)
			{
				pathLength = 1 + npl;
				break;
			}
		}
		
		m_pathLengths.put(key, new Integer(pathLength));
		return pathLength;
	}
}
