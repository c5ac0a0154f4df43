package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdBulkPutLink;
import com.borland.cylavan.impl._private_.CmdPutLink;
import com.borland.cylavan.impl._private_.ServerComponentInfo;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to create a series of links. Using this class for this
 * operation instead of using {@link Link Link} object
 * directly can greatly improve performance. Each method that can alter the
 * persistent contents of a CylaVan project puts a network trip between the
 * client and remote processes involved in responding to the request. Use of
 * the <code>LinkFactory</code> class lets links be saved in bulk calls
 * instead of one network trip for each link.
 * <p>
 * The following example creates many links by first instantiating a
 * <code>LinkFactory</code> object, then mutating it many times. The
 * <code>updateAll()</code> method should be called on the factory periodically
 * to make sure the links are commited to the server.
 * <p>
 * <pre>
 * <code>
 * private void generateLinks(Requirement requirements[], Defect defects[])
 * {
 *     int i;
 *
 *     LinkFactory factory = new LinkFactory();
 *     boolean update_existing = false;
 *     for(i=0; i < 1000; i++)
 *     {
 *         factory.linkAndPin(requirements[i&7], defects[i&7], "Comment "+(i&7), update_existing);
 *         if(i%10 == 0)
 *             factory.updateAll();
 *     }
 *     factory.updateAll();
 * }
 * </code>
 * </pre>
 * <p>
 * The following example also creates links, but notice that the
 * <code>updateExisting</code> parameter is set to true. This means that
 * attempting to create a link like R1->D2 in the following case will have no
 * effect as this link already exists.
 * <p>
 * <pre>
 * <code>
 * private void generateLinks2(Requirement requirements[], Defect defects[])
 * {
 *     int i;
 *
 *     LinkFactory factory = new LinkFactory();
 *
 *     boolean update_existing = true;
 *     for(i=0; i < 1000; i++)
 *     {
 *         factory.linkAndPin(requirements[i&7], defects[(i+1)&7], "Comment "+(i&7), update_existing);
 *         if(i%10 == 0)
 *             factory.updateAll();
 *     }
 *     factory.updateAll();
 * }
 * </code>
 * </pre>
 *
 * @see Link
 */

public class LinkFactory
{
	/**
	 * Null unless built with a cache through the package constructor; every queued link gets this
	 * value in add(), null included.
	 */
	private LinkCache m_cache = null;
	private static final int gSetSize = 100; // number links to bulk create.
	private Vector m_bulk = new Vector(); // holds set of links that use new bulk save command.
	private Vector m_others = new Vector(); // holds set of links that are saved one at a time.
	/**
	 * Null whenever no listener is registered: addListener creates it and removeListener sets it
	 * back to null once it empties.
	 */
	Vector m_listeners = null;

	/**
	 * Constructs a new LinkFactory.
	 */
	public LinkFactory()
	{
	}

	/*package*/ LinkFactory(LinkCache cache)
	{
		m_cache = cache;
	}


	//
	// Public API Methods
	//
	/////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a new link with given parent and child. The link has not been
	 * assigned an objectID or entered into the repository.
	 *
	 * @param parent The parent of the new Link.
	 * @param child The child of the new Link.
	 */
	public Link createLink(Item parent, Item child)
	{
		Link link = new Link(parent, child);
		add(link);
		return link;
	}


	/**
	 * Creates a new link with given parent and child. The link has not been
	 * assigned an objectID or entered into the repository.
	 *
	 * @param parent The parent of the Link.
	 * @param parentRevNumber The revision number of the parent associated with this link
	 * @param child The child of the Link.
	 * @param childRevNumber The revision number of the child associated with this link
	 */
	public Link createLink(Item parent, int parentRevNumber, Item child, int childRevNumber)
	{
		Link link = new Link(parent, parentRevNumber, child, childRevNumber);
		add(link);
		return link;
	}


	/**
	 * Utility function to allow for creation of a link that is pinned on
	 * both ends.
	 *
	 * @param parent The parent of the Link.
	 * @param child The child of the Link.
	 * @param comment A comment string that is stored as a property of the link.
	 * @param updateExisting If true, then this new link replaces an existing link.
	 */
	public Link linkAndPin(Item parent, Item child, String comment, boolean updateExisting)
	{
		Link link = new Link(parent, child);
		// these calls only happen in memory
		link.pinParent(parent);
		link.pinChild(child);
		link.setComment(comment);
		link.setUpdateExistingLink(updateExisting);
		add(link);
		return link;
	}



	//
	// Non-Public Methods
	//
	/////////////////////////////////////////////////////////////////////////
	// private add function that places links into correct vector
	private void add(Link link)
	{
		boolean bulkCreateLinks = false;
		// Parent and child servers are compared by reference. A link whose ends are on different
		// servers, or whose server lacks bulk create, goes to m_others and is saved one call at a
		// time.
		Server server = link.getParentItem().getServer();
		// sanity test that both parent and child are on the same server.
		// if not queue onto others list
		if(server == link.getChildItem().getServer())
		{
			// if parent and child are on the same server
			// look at supported features to see if parent
			// server does bulk create links and add either to bulk list or others list.
			SupportedFeatures features = server.getSupportedFeatures();
			if(features.hasBulkCreateLinks())
				bulkCreateLinks = true;
		}

		if(bulkCreateLinks)
			m_bulk.addElement(link);
		else
			m_others.addElement(link);
		link.setCache(m_cache);
	}


	// persist the creation of all the links in the factory.
	// this method handles links that use the bulk save command.
	// then handles the remaining links individually.
	public void updateAll()
	{
		// attempt to use bulk save command
		bulkSave(m_bulk);
		// Both lists are cleared even if a listener stopped a save early, so links not yet saved
		// leave the factory. Individual saves still run after a stopped bulk pass.
		m_bulk.removeAllElements();
		individualSave(m_others);
		m_others.removeAllElements();
	}


	// individualSave() private helper for updateAll() method
	private void individualSave(Vector list)
	{
		Enumeration e = list.elements();
		while(e.hasMoreElements())
		{
			Link link = (Link)e.nextElement();
			// An ID of -1 marks a link not yet saved. Links that already have an ID are skipped,
			// so calling updateAll again does not save them twice.
			if(link.getID() == -1)
			{
				Server server = link.getServer();
				CmdPutLink cmd = new CmdPutLink(link);
				cmd.execute( server.useConnection(),
							 server.getSession().getID(),
							 server.getViewSession(link.getChildItem().getView()).getID(),
							 server.getComponentID(ServerComponentInfo.PROJECT) );
				if(m_cache != null)
					m_cache.notifyLinkAdded(link);
				// A listener returning false stops the remaining individual saves.
				if(!fireEvents(link))
					return;
			}
		}
	}


	// bulkSave() private helper for updateAll() method
	private void bulkSave(Vector list)
	{
		// algorithm can take the remainder of the vector of links on subsequent iterations
		// use this variable to hold reference to remainder
		Vector remaining = list;
		// while there are still links to process
		while(remaining.size() > 0)
		{
			// to maximize the effectiveness of the bulk save we need to
			// get a set of links to save that use only one viewsession.
			// create a hashtable that stores how often each of the viewsession
			// get used within the current set of links and save the viewsession
			// id with the most usage.
			Hashtable table = new Hashtable();
			// Counting pass. A link whose parent and child share a view session counts once for
			// that session, not twice.
			Enumeration e = remaining.elements();
			// init table with count of times each view is involved.
			while(e.hasMoreElements())
			{
				Link link = (Link)e.nextElement();
				if(link.getID() == -1)
				{
					Server server = link.getServer();
					int childViewID = server.getViewSession(link.getChildItem().getView()).getID();
					addCount(table, childViewID);
					int parentViewID = server.getViewSession(link.getParentItem().getView()).getID();
					if(parentViewID != childViewID)
						addCount(table, parentViewID);
				}
			}
			// Example: unsaved links A(child 5, parent 5), B(child 5, parent 7), C(child 9, parent
			// 9) give counts 5->2, 7->1, 9->1, so best is 5. A and B are saved in this round and C
			// in the next.
			int best = getBest(table);
			// save all links that use the "best" view session. they
			// will be able to be persited in a "single" bulk call
			// putting all the "other" links in the "leftOver" Vector
			// so they can be bulk saved as part of *their* viewsession
			// set in the next round of the while loop.
			// links that already have an ID are dropped.
			Vector leftOver =  new Vector();
			// the current set of links to process is stored in
			// a temporary vector named subset
			Vector subset =  new Vector();
			e = remaining.elements();
			while(e.hasMoreElements())
			{
				Link link = (Link)e.nextElement();
				if(link.getID() == -1)
				{
					Server server = link.getServer();
					int childViewID = server.getViewSession(link.getChildItem().getView()).getID();
					int parentViewID = server.getViewSession(link.getParentItem().getView()).getID();

					// A link joins the subset if either end uses the best session. Links with an
					// ID fall into neither vector and are dropped.
					if( (childViewID == best)
					||  (parentViewID == best))
						subset.addElement(link);
					else
						leftOver.addElement(link);
				}
			}
			// Best always comes from a link in remaining, so each round takes at least one link
			// and the loop ends.
			remaining = leftOver;

			Vector temp = new Vector();
			while(subset.size() > 0)
			{
				temp.add(subset.remove(0));
				// make one or more bulk calls if necessary
				if( (temp.size() == gSetSize) || (subset.size() == 0) )
				{
					Link[] links = new Link[temp.size()];
					temp.copyInto(links);
					Server server = links[0].getServer();
					CmdBulkPutLink cmd = new CmdBulkPutLink(best,links);
					cmd.execute( server.useConnection(),
								 server.getSession().getID(),
								 best,
								 server.getComponentID(ServerComponentInfo.PROJECT) );
					temp.removeAllElements();
					temp = new Vector();
					if(m_cache != null)
					{
						m_cache.notifyLinksAdded(links);
					}
					// Listeners hear once per batch, about its last link only. False ends all
					// further batches and rounds.
					if(!fireEvents(links[links.length-1]))
						return;
				}
			}
		}
	}


	// helper for bulkSave(). set count for the id to one or increment it.
	private void addCount(Hashtable table, int id)
	{
		Integer slot = new Integer(id);

		Integer x = (Integer)table.get(slot);
		if(x == null)
			table.put(slot, new Integer(1));
		else
			table.put(slot, new Integer(x.intValue()+1) );
	}


	// helper for bulkSave(). returns view id to elect for use first in bulksave.
	private int getBest(Hashtable table)
	{
		// A count only wins if strictly higher, so ties go to the id enumerated first. An empty
		// table returns -1.
		int hivalue = 0;
		int hiid = -1;
		Enumeration keys = table.keys();
		while(keys.hasMoreElements())
		{
			Integer slot = (Integer)keys.nextElement();
			Integer x = (Integer)table.get(slot);
			if(x.intValue() > hivalue)
			{
				hivalue = x.intValue();
				hiid = slot.intValue();
			}
		}
		return hiid;
	}

	/* packagelocal */ int getApproximateUnitsOfWorks()
	{
		// A rough estimate: 250 bulk links give 250/100+1 = 3, and exactly 200 also give 3. A
		// split into several view session rounds is not counted.
		int bulkLoops = m_bulk.size() > 0 ? (m_bulk.size()/gSetSize)+1 : 0;
		return m_others.size()+bulkLoops;
	}

	//
	// LinkCreateListener stuff
	//

	///////////////////////////////////////////////////////////////////////////////
	/* package */ final class LinkCreatedEvent extends EventObject
	{
		Link m_link = null;

		public LinkCreatedEvent(Link link)
		{
			super(link);
			m_link = link;
		}

		public Link getLink()
		{
			return m_link;
		}
	}

	/* package */ interface LinkCreatedListener extends EventListener
	{
		/**
		 * Invoked to notify the listener of the creation of a new link.
		 * Return False if the processing of new links is to be aborted.
		 **/
		public boolean linkCreated(LinkCreatedEvent e);
	}

	/* package */ void addListener(LinkCreatedListener listener)
	{
		if(m_listeners == null)
		{
			m_listeners = new Vector();
		}
		m_listeners.add(listener);
	}

	/* package */ void removeListener(LinkCreatedListener listener)
	{
		if(m_listeners == null) return;
		// Locks the vector itself; addListener takes no such lock.
		synchronized(m_listeners)
		{
			m_listeners.remove(listener);
			if(m_listeners.size()==0)
				m_listeners = null;
		}
	}

	/**
	 * Returns false as soon as one listener declines; later listeners are not called. No listeners
	 * means true.
	 */
	private boolean fireEvents(Link link)
	{
		if(m_listeners == null) return true;
		synchronized(m_listeners)
		{
			Enumeration i = m_listeners.elements();
			LinkCreatedEvent e  = new LinkCreatedEvent(link);
			while( i.hasMoreElements() )
			{
				LinkCreatedListener listener = (LinkCreatedListener)i.nextElement();
				if(!listener.linkCreated(e))
					return false;
			}
			return true;
		}
	}

}
