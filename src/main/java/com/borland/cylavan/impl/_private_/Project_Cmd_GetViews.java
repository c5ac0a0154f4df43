/*
 * Fetches a project's view tree from the server and merges it into a view reference collection.
 * The static execute builds the command, runs it on the server's connection under the session ID,
 * then calls apply. push sends only the project ID, and pop reads four parallel arrays that list
 * the views depth-first, each view followed by its descendants. apply derives slash-joined full
 * names and wraps each entry in a HierarchyNode. It then updates views already recorded, adds the
 * rest, and, when updating the cache, links each parent view to its children.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Project_Cmd_GetViews extends CommandMacro
{
	public static void execute(Server server, Project project, View_CacheRefCollection refsCollection, boolean updateCache)
	{
		Project_Cmd_GetViews cmd = new Project_Cmd_GetViews(project, updateCache);
		cmd.execute(server.useConnection(), server.getSession().getID(), 0, 0);
		// apply dereferences the arrays that pop fills, so it can only run after execute has
		// received the reply.
		cmd.apply(refsCollection);
	}

	private static final String DELIMITER = "/";
	private static final CommandRoute m_route = new CommandRoute(1073741824, 0,
	                                                             1002,
	                                                             "SRVR_CMD_GET_PROJECT_VIEWS");
	private int m_projectID = -1;
	private boolean m_bUpdateCache = false;
	private HierarchyNode[] m_hierarchyNodes = null;
	private int[] m_ids = null;
	private String[] m_names = null;
	private String[] m_descriptions = null;
	private int[] m_childCounts = null;
	/**
	 * Parallel to m_names: entry i holds the full path of view i.
	 */
	private String[] m_fullnames;
	/**
	 * Shared cursor for the buildFullNames recursion; it points at the next entry still to be
	 * named.
	 */
	private int m_index;

	public Project_Cmd_GetViews(Project project, boolean updateCache)
	{
		super();
		m_projectID = project.getID();
		m_bUpdateCache = updateCache;
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_projectID);
	}

	public void pop(Command cmd) throws IOException
	{
		// The four arrays are read in this order and are parallel, so index i describes one view
		// across all of them.
		m_ids = cmd.readIntArray();
		m_names = cmd.readStringArray();
		m_descriptions = cmd.readStringArray();
		m_childCounts = cmd.readIntArray();
	}

	/**
	** Records the views returned by the server in the reference
	**  collection and, when updating the cache, rebuilds the
	**  view hierarchy.
	**/
	void apply(View_CacheRefCollection refsCollection)
	{
		// We now have the list of views.
		if (m_names.length <= 0)
			Assert.internalError("Project_Cmd_GetViews.pop(), m_names.length="+m_names.length);

		// Build full names like Root/Child/Grandchild from the
		// depth-first list of names and child counts.
		m_fullnames = new String[m_names.length];
		// The root is entry 0 and its full name is just its own name.
		m_fullnames[0] = m_names[0];
		m_index = 1;
		// Example: names [A,B,C,D] with child counts [2,1,0,0] yield A, A/B, A/B/C, A/D. If the
		// counts claim more entries than were sent, the walk runs past the array end.
		buildFullNames(m_fullnames[0], m_childCounts[0]);

		int len = m_ids.length;
		m_hierarchyNodes = new HierarchyNode[len];
		for (int i=0; i<len; i++)
			m_hierarchyNodes[i] = new HierarchyNode(m_ids[i], m_names[i], m_descriptions[i], m_childCounts[i], m_fullnames[i]);

		Vector refs = refsCollection.getRefs();
		
		// Update data if might possibly exist
		if (m_bUpdateCache)
		{
			View_Cache.resolveReferencesToIDs(refs, m_ids, null);
			// Entries that the collection already records get their name and description refreshed
			// in place.
			for (int i=0; i<len; i++)
				if (refsCollection.isViewRecorded(m_hierarchyNodes[i].m_nID, m_hierarchyNodes[i].m_sFullName))
				{
					HierarchyNode hNode = m_hierarchyNodes[i];
					refsCollection.updateView(hNode.m_nID, hNode.m_sName, hNode.m_sDescription);
				}
		}

		// Add data that does not exist.
		for (int i=0; i<m_ids.length; i++)
			if (!refsCollection.isViewRecorded(m_hierarchyNodes[i].m_nID, m_hierarchyNodes[i].m_sFullName))
			{
				HierarchyNode hNode = m_hierarchyNodes[i];
				refsCollection.addView(hNode.m_nID, hNode.m_sName, hNode.m_sDescription, hNode.m_sFullName, m_bUpdateCache);
			}

		// Update the cache
		if (m_bUpdateCache)
		{
			View[] views = refsCollection.toArray();
			// Views are keyed by ID and full name, the same key HierarchyNode.getKey builds, so
			// tree nodes can be matched to views.
			Hashtable hashtable = new Hashtable();
			for (int i=0; i<views.length; i++)
				hashtable.put(View_CacheRefCollection.getKey(views[i].getID(), views[i].getFullName()), (Object)views[i]);

			// Linking starts at the root entry 0 and descends through the whole depth-first list.
			buildViewHierarchy(0, hashtable, refsCollection);
		}
	}

	private void buildFullNames(String baseName, int nChildren)
	{
		for (int i=0; i<nChildren; i++)
		{
			m_fullnames[m_index] = baseName + DELIMITER + m_names[m_index];
			String sBase = m_fullnames[m_index];
			int nNumChildren = m_childCounts[m_index];
			m_index++;
			buildFullNames(sBase, nNumChildren);
		}
	}

	/**
	** Iterate recursively and return the next free index.
	**/
	private int buildViewHierarchy(int nStartIndex, Hashtable hashtable, View_CacheRefCollection refsCollection)
	{
		HierarchyNode rNode = m_hierarchyNodes[nStartIndex];
		View parentView = (View)hashtable.get(rNode.getKey());
		if (parentView == null)
			return nStartIndex;
		View[] views = new View[rNode.m_nChildCount];

		// set child views, etc
		int i=0;
		int nIndex = nStartIndex + 1;
		// Each recursive call skips the child's whole subtree. With counts [2,1,0,0], the root's
		// first child is at 1, recursion returns 3, and the second child is at 3.
		while (i < rNode.m_nChildCount)
		{
			HierarchyNode hNode = m_hierarchyNodes[nIndex];
			View v = (View)hashtable.get(hNode.getKey());
			v.setParentView(parentView);
			// Entries with ID -1 get a parent but no full name or cached object.
			if (hNode.m_nID != -1)
			{
				v.setFullName(hNode.m_sFullName);
				v.setCachedObject(refsCollection.m_cache.getCached(hNode.m_nID));
			}

			// set this, and recurse
			views[i] = v;
			nIndex = buildViewHierarchy(nIndex, hashtable, refsCollection);
			i++;
		}

		// all derived views set.
		parentView.setDerivedViews(views);
		return nIndex;
	}

	/**
	 * One server-reported view entry: ID, name, description, child count, and the derived full
	 * name.
	 */
	private class HierarchyNode
	{
		HierarchyNode(int nID, String sName, String sDescription, int nChildCount, String sFullName)
		{
			m_nID = nID;
			m_sName = sName;
			m_sDescription = sDescription;
			m_nChildCount = nChildCount;
			m_sFullName = sFullName;
		}

		Object getKey()
		{
			return View_CacheRefCollection.getKey(m_nID, m_sFullName);
		}

		int m_nID;
		String m_sName;
		String m_sDescription;
		int m_nChildCount;
		String m_sFullName;
	}
}
