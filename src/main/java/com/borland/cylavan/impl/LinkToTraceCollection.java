package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.TraceIndex;
import com.borland.cylavan.impl.util.GUID;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LinkToTraceCollection extends TraceCollection {
    private final Vector m_listeners = new Vector();

    private Hashtable m_projectIDs = new Hashtable();
    private LinkCache m_impl;

    // CONSTRUCTORS -----------------------------------------------------------
    /** Create a new collection with no content. */
    public LinkToTraceCollection() {super();}

    /** Create a new collection containing the same adapters as the specified collection. */
    public LinkToTraceCollection(LinkToTraceCollection src) {super(src);}

    /** Create a new collection containing a single adapter. */
    public LinkToTraceCollection(LinkToTraceAdapter t) {super(t);}

    /** Create a new collection containing an adapter for a single link. */
    public LinkToTraceCollection(Link l) {super(new LinkToTraceAdapter(l));}

    /** Create a new collection containing the specified adapters. */
    public LinkToTraceCollection(LinkToTraceAdapter[] values) {super(values);}

    /** Create a new collection containing the specified links. */
    public LinkToTraceCollection(Link[] values) {super(toLinkToTraceAdapterArray(values));}

    // METHODS ----------------------------------------------------------------
    /** Add an adapter or a link to the collection. */
    public boolean add(Object ref) {
        // Links are wrapped in a new adapter and adapters are stored as they are. Anything else,
        // including null, throws IllegalArgumentException.
        if (ref instanceof Link) {
            return super.add(new LinkToTraceAdapter((Link)ref));
        }
        else if (ref instanceof LinkToTraceAdapter) {
            return super.add(ref);
        }
        throw new IllegalArgumentException();
    }

    /** Add all of the elements of another array to this collection. */
    public boolean addAll(Object[] values) {
        // The test is on the array's runtime type, so an Object[] that happens to hold Links is
        // rejected.
        if (values instanceof Link[]) {
            return super.addAll(toLinkToTraceAdapterArray((Link[])values));
        }
        else if (values instanceof LinkToTraceAdapter[]) {
            return super.addAll(values);
        }
        throw new IllegalArgumentException();
    }

    /** Add all of the elements of another collection to this collection. */
    public boolean addAll(Collection coll) {
        // Only another LinkToTraceCollection is accepted, which keeps every element an adapter.
        if (coll instanceof LinkToTraceCollection) {
            return super.addAll(coll);
        }
        throw new IllegalArgumentException();
    }

    /** Sets the element as the specified index. */
    public void set(int index, Object ref) {
        if (ref instanceof Link) {
            super.set(index, new LinkToTraceAdapter((Link)ref));
            return;
        }
        else if (ref instanceof LinkToTraceAdapter) {
            super.set(index, ref);
            return;
        }
        throw new IllegalArgumentException();
    }

    /** Insert an adapter into the collection at the specified index, shifting any existing adapters after the index. */
    public void insert(int index, Object ref) {
        if (ref instanceof Link) {
            super.insert(index, new LinkToTraceAdapter((Link)ref));
            return;
        }
        else if (ref instanceof LinkToTraceAdapter) {
            super.insert(index, ref);
            return;
        }
        throw new IllegalArgumentException();
    }

    /** Populates the collection with all of the links in the specified view with the specified type. */
    public void populate(View v, Type type) {
        m_impl.populate(v, type);
    }

    /** Populates the collection with all of the links in the subtree of the specified folder with the specified type. */
    public void populate(Folder f, Type type, int depth) {
        m_impl.populate(f, type, depth);
    }

    /** Populates the collection with all of the links in the specified collection of items. */
    public void populate(Items items) {
        m_impl.populate(items);
    }

    /** Return true if the specified item has already been populated. */
    public boolean isPopulated(Item item) {
        return m_impl.isPopulated(item);
    }

    /** Refresh all links in the specified view with the specified type. */
    public void refresh(View v, Type type) {
        m_impl.refresh(v, type);
    }

    /** Refresh all links in the subfolder of the specified folder with the specified type. */
    public void refresh(Folder f, Type type, int depth) {
        m_impl.refresh(f, type, depth);
    }

    /** Refresh all links in the specified collection of items. */
    public void refresh(Items items) {
        m_impl.refresh(items);
    }

    /** Refresh the links of the specified item. */
    public void refresh(Item item) {
        m_impl.refresh(item);
    }

    /** Return a link factory over the link cache this collection is built on top of. */
    public LinkFactory getLinkFactory() {
        return new LinkFactory(m_impl);
    }
    
	public void addUpdateListener(ViewMemberUpdateListener listener) {
		synchronized (m_listeners) {
			m_listeners.addElement(listener);
		}
	}

	public void removeUpdateListener(ViewMemberUpdateListener listener) {
		synchronized (m_listeners) {
			m_listeners.removeElement(listener);
		}
	}

	/**
	 * Prints the localized header, then the exception's message and its stack trace, on standard
	 * output.
	 */
	private void onException(ViewMemberUpdateEvent ev, Exception e) {
		System.out
				.println(Res
						.getString("UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER"));
		System.out.println(e.getMessage());
		e.printStackTrace();
	}

    // INTERNALS --------------------------------------------------------------
    /**
     * Resolve the project ID of the endpoint's view, searching the views of
     * the current project first and then those of the other projects.
     */
    int getProjectID(LinkEndpoint endpoint) {
        View view = endpoint.getView();
        saveProjectID(view);
        ViewKey viewKey = new ViewKey(view.getServer(), endpoint.getViewID());
        int projectID = getProjectID(viewKey);
        if (projectID != -1) {
            return projectID;
        }
        
        Project project = view.getProject();
        View[] views = project.getAccessibleViews();
        for (int i=0; i<views.length; ++i) {
            saveProjectID(views[i]);
        }
        projectID = getProjectID(viewKey);
        if (projectID != -1) {
            return projectID;
        }
        
        Project[] projects = project.getServer().getProjects();
        for (int i=0; i<projects.length; ++i) {
            // The current project's views were already saved above, so it is skipped here. The
            // lookup below still runs for it, which only repeats the earlier miss.
            if (projects[i].getID() != project.getID()) {
                views = projects[i].getAccessibleViews();
                for (int j=0; j<views.length; ++j) {
                    saveProjectID(views[j]);
                }
            }
            projectID = getProjectID(viewKey);
            if (projectID != -1) {
                return projectID;
            }
        }
        
        return -1;
    }

    protected TraceIndex getTraceIndexInstance() {
        return new LinkToTraceIndexImpl();
    }

    protected void initTraces() {
        super.initTraces();
        // The populate and refresh methods and getLinkFactory all use m_impl, so they need this
        // method to have run first. Cache changes reach this collection only through the listener
        // registered on the next line.
        m_impl = new LinkCache();
        m_impl.addLinkUpdateListener(new MyListener());
    }

    void saveProjectID(View view) {
        m_projectIDs.put(new ViewKey(view), new Integer(view.getProject().getID()));
    }

    private int getProjectID(ViewKey viewKey) {
        Object projectID = m_projectIDs.get(viewKey);
        if (projectID != null) {
            return ((Integer)projectID).intValue();
        }
        return -1;
    }

    private static LinkToTraceAdapter[] toLinkToTraceAdapterArray(Link[] links) {
        LinkToTraceAdapter[] adapters = new LinkToTraceAdapter[links.length];
        for (int i = 0; i<links.length; ++i) {
            adapters[i] = new LinkToTraceAdapter(links[i]);
        }
        return adapters;
    }
    
    private static class LinkToTraceIndexImpl extends TraceIndex {
        protected LinkValue toLinkValue(ViewMember traceOrAdapter) {
            return LinkValue.getInternalLinkTo(traceOrAdapter);
        }

        /**
         * Left empty on purpose, so this index never loads anything on its own. Entries arrive
         * only through the onTrace callbacks.
         */
        protected void populate(String value, TraceDirection endpoint) {
            // DO NOTHING
        }
    };
    
    /**
     * Keys the project cache by view ID plus the server's repository ID, so equal view IDs on
     * different servers stay distinct. Example: view 5 hashes to 5 * 37 = 185 plus the GUID's
     * hash.
     */
    private static class ViewKey {
        private final int m_viewID;
        private final GUID m_serverGUID;
        
        public ViewKey(View view) {
            this(view.getServer(), view.getID());
        }
        
        public ViewKey(Server server, int viewID) {
            m_viewID = viewID;
            m_serverGUID = server.getRepositoryID();
        }
        
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof ViewKey)) return false;
            ViewKey key = (ViewKey)obj;
            return (m_viewID == key.m_viewID && m_serverGUID.equals(key.m_serverGUID));
        }
        
        public int hashCode() {
            return (m_viewID * 37) + m_serverGUID.hashCode();
        }
    }

    private class MyListener implements LinkUpdateListener {
    	private final LinkToTraceCollection owner;
    
        // CONSTRUCTORS -------------------------------------------------------
        /** Create a new listener bound to the enclosing collection. */
        private MyListener() {super(); owner = LinkToTraceCollection.this;}
    
        // LINKUPDATELISTENER -------------------------------------------------
		/** Called when a link has been added. */
		public void linkAdded(LinkUpdateEvent ev) {
			Link src = ev.getNewLink();
			LinkToTraceAdapter lta = new LinkToTraceAdapter(owner, src);
			// The trace index is updated before the collection itself, and both are updated before
			// any listener hears of the change.
			owner.tIndex.onTraceAdded(lta);
			owner.add(lta);
			// fire listeners' "added" method
			synchronized (owner.m_listeners) {
				if (owner.m_listeners.size() > 0) {
					// An add event carries no old value. The change and remove handlers below fill
					// old and new the same way: old and new for a change, and old only for a
					// removal.
					ViewMemberUpdateEvent vmue = new ViewMemberUpdateEvent(null,
							lta);
					for (Enumeration e = owner.m_listeners.elements(); e
							.hasMoreElements();) {
						ViewMemberUpdateListener l = (ViewMemberUpdateListener) e
								.nextElement();
						try {
							l.added(vmue);
						}
						catch (Exception ex) {
							owner.onException(vmue, ex);
						}
					}
				}
			}
		}

		/** Called when a link has been updated. */
		public void linkChanged(LinkUpdateEvent ev) {
			Link src = ev.getOldLink();
			LinkToTraceAdapter oldVal = new LinkToTraceAdapter(owner, src);
			src = ev.getNewLink();
			LinkToTraceAdapter newVal = new LinkToTraceAdapter(owner, src);
			owner.tIndex.onTraceChanged(oldVal, newVal);
			// oldVal is a fresh adapter built from the old link, not the stored element. Whether
			// it removes anything depends on how adapters compare.
			owner.remove(oldVal);
			owner.add(newVal);
			// fire listeners' "changed" method
			synchronized (owner.m_listeners) {
				if (owner.m_listeners.size() > 0) {
					ViewMemberUpdateEvent vmue = new ViewMemberUpdateEvent(
							oldVal, newVal);
					for (Enumeration e = owner.m_listeners.elements(); e
							.hasMoreElements();) {
						ViewMemberUpdateListener l = (ViewMemberUpdateListener) e
								.nextElement();
						try {
							l.changed(vmue);
						}
						catch (Exception ex) {
							owner.onException(vmue, ex);
						}
					}
				}
			}
		}

		/** Called when a link has been removed. */
		public void linkRemoved(LinkUpdateEvent ev) {
			Link src = ev.getOldLink();
			LinkToTraceAdapter lta = new LinkToTraceAdapter(owner, src);
			owner.tIndex.onTraceRemoved(lta);
			owner.remove(lta);
			// fire listeners' "removed" method
			synchronized (owner.m_listeners) {
				if (owner.m_listeners.size() > 0) {
					ViewMemberUpdateEvent vmue = new ViewMemberUpdateEvent(lta,
							null);
					for (Enumeration e = owner.m_listeners.elements(); e
							.hasMoreElements();) {
						ViewMemberUpdateListener l = (ViewMemberUpdateListener) e
								.nextElement();
						try {
							l.removed(vmue);
						}
						catch (Exception ex) {
							owner.onException(vmue, ex);
						}
					}
				}
			}
		}
    }
}
