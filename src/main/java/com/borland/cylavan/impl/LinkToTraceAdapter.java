/*
 * Presents a Link as a Trace by resolving both of its ends to view members and link values. The
 * constructor validates the link's view and parent, then finds the child and its project through a
 * chain of fallbacks. It then orders the two ends with compare, so the end ranked lower by type,
 * root object ID or VMID becomes the source. copy and isEqualTo rely on the retained link, and
 * copies reuse it without repeating the resolution.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;

public final class LinkToTraceAdapter extends Trace
{
	
	private final Link m_link;
	
	public LinkToTraceAdapter(Link link)
	{
		this((LinkToTraceCollection) null, link);
	}
	
	LinkToTraceAdapter(LinkToTraceCollection cache, Link link)
	{
		// The base class needs the view first, so the null check on the link runs inside the super
		// call.
		super(validateView(link));
		m_link = link;
		
		View view = validateView(link);
		ViewMember parent = validateParent(link);
		LinkValue pv = LinkValue.getInternalLinkTo(parent);
		LinkEndpoint ep = link.getChildEndpoint();
		ViewMember child = link.getChildForCreate();
		int projectID = -1;
		if (child != null)
		{
			if (cache != null)
			{
				cache.saveProjectID(child.getView());
			}
			// A child that is disembodied, or whose VMID differs from the endpoint's, is discarded
			// and later resolved from the endpoint; the cache has already recorded its view's
			// project.
			if (child.isDisembodied() || child.getVMID() != ep.getVMID())
			{
				child = null;
			}
		}
		// Project lookup falls back from the child, to the cache, to the link's own view when the
		// endpoint's view ID matches, and finally to a fresh collection.
		if (child != null)
		{
			projectID = child.getView().getProject().getID();
		}
		else if (cache != null)
		{
			projectID = cache.getProjectID(ep);
		}
		else if (ep.getViewID() == view.getID())
		{
			projectID = view.getProject().getID();
		}
		else
		{
			LinkToTraceCollection lttc = new LinkToTraceCollection();
			projectID = lttc.getProjectID(ep);
		}
		// -1 means no fallback found a project, and it is reported as missing access rights.
		if (projectID == -1)
		{
			throw new RuntimeException(Res.getString("NO_ACCESS_RIGHTS"));
		}
		if (child == null)
		{
			Project project = parent.getServer().getApplication().resolveProject(parent.getServer(),
					projectID);
			View branchView = parent.getServer().getApplication().resolveView(project, ep.getViewID());
			child = branchView.findViewMember(ep.getType(), ep.getVMID());
		}
		// If the branch view has no matching member, the endpoint supplies a disembodied revision.
		if (child == null)
		{
			child = ep.resolveToDisembodiedRevision();
		}
		LinkValue cv = LinkValue.forLinkEndpoint(projectID, ep, child);
		// For example, a Requirement parent (10) and a File child (60) give -50, so the parent
		// becomes the source; a tie also keeps the parent as source.
		int direction = compare(parent, child);
		setSource(direction > 0 ? cv : pv);
		setTarget(direction > 0 ? pv : cv);
		setDescription(link.getComment());
		initTraceType(direction > 0 ? child : parent, direction > 0 ? parent : child);
	}


	private static View validateView(Link link)
	{
		if (link == null)
		{
			Assert.nullArgument("Link");
		}
		return link.getView();
	}
	
	private static ViewMember validateParent(Link link)
	{
		View view = validateView(link); //to check for null and validate view
		
		ViewMember parent = link.getParentForCreate();
		if (parent == null)
		{
			Assert.internalError("LinkToTraceAdapter.validateParentItem(), parent=null");
		}
		if (parent.getView().getID() != view.getID())
		{
			Assert.internalError("LinkToTraceAdapter.validateParentItem(); id1=" + view.getID() + "id2=" + parent.getView().getID());
		}
		if (parent.isDisembodied())
		{
			Assert.internalError("LinkToTraceAdapter.validateParentItem(), parent.isDisembodied()");
		}
		
		return parent;
	}
	
	/**
	 * Used only by copy, so it skips all endpoint resolution.
	 */
	private LinkToTraceAdapter(View view, Link link)
	{
		super(view);
		m_link = link;
	}


	private static int compare(ViewMember a, ViewMember b)
	{
		int result = compare(a.getType(), b.getType());
		if (result != 0)
			return result;
		result = a.getRootObjectID() - b.getRootObjectID();
		if (result != 0)
			return result;
		result = a.getVMID() - b.getVMID();
		return result;
	}

	private static int compare(Type t1, Type t2)
	{
		return getSortOrder(t1) - getSortOrder(t2);
	}

	/**
	 * Type names not listed here rank last, at 70.
	 */
	private static int getSortOrder(Type t)
	{
		String s = t.getName();
		if (s.equals("File"))
			return 60;
		if (s.equals("ChangeRequest"))
			return 20;
		if (s.equals("Task"))
			return 30;
		if (s.equals("Requirement"))
			return 10;
		if (s.equals("Folder"))
			return 50;
		if (s.equals("Topic"))
			return 40;
		return 70;
	}

	private void initTraceType(ViewMember pItem, ViewMember cItem)
	{
	}

	
	/*
	 * Return the link at the root of this Trace.
	 */ 
	public Link getLink()
	{
		return m_link;
	}
	
	/*
	 * Create a shallow copy of this object.
	 */
	public ViewMember copy()
	{
		LinkToTraceAdapter adapter = new LinkToTraceAdapter(getView(), m_link);
		copyInto(adapter, 1);
		return adapter;
	}

	
	/*
	 * Return true if the properties of the argument are equal to 
	 * the properties of this object.
	 */
	public boolean isEqualTo(ViewMember other)
	{
		if (other instanceof LinkToTraceAdapter)
		{
			LinkToTraceAdapter that = (LinkToTraceAdapter) other;
			
			// Links with different IDs are unequal regardless of the base properties.
			if (this.m_link.getID() != that.m_link.getID())
			{
				return false;
			}
			return super.isEqualTo(other);
		}
		return false;
	}
	
	
}
