/*
 * Caches view-to-project mappings, keyed by server identity and view ID and filled as views are
 * seen, so an endpoint's project can be found without repeated server queries. getProjectID checks
 * the cache first. It then loads every accessible view of the endpoint's own project, then those
 * of each other project on the server, stopping as soon as the key appears. LinkToTraceAdapter
 * also calls saveProjectID directly to seed the cache before lookups.
 */
package com.cylavan;

import java.util.Hashtable;

/**
 * Remembers the project of each view met while links are turned into traces, so that the project
 * of a link endpoint's view is looked up on the server only once.
 */
final class LinkToTraceCollection
{
    /**
     * Maps ViewKey to the project ID boxed as an Integer. Entries are never removed, so every
     * mapping lives as long as this collection.
     */
    private final Hashtable m_projectIDs = new Hashtable();

    /**
     * Resolve the project ID of the endpoint's view, searching the views of the current project
     * first and then those of the other projects. -1 if no accessible view matches.
     */
    int getProjectID(Link.Endpoint endpoint) {
        View view = endpoint.getView();
        // The endpoint's own view is saved first, so an endpoint that points back into that view
        // hits the cache at once.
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
            // The current project's views were already saved above.
            if (projects[i].getID() != project.getID()) {
                views = projects[i].getAccessibleViews();
                for (int j=0; j<views.length; ++j) {
                    saveProjectID(views[j]);
                }
                projectID = getProjectID(viewKey);
                if (projectID != -1) {
                    return projectID;
                }
            }
        }

        return -1;
    }

    void saveProjectID(View view) {
        // A later save for the same server and view ID replaces the earlier entry.
        m_projectIDs.put(new ViewKey(view.getServer(), view.getID()), new Integer(view.getProject().getID()));
    }

    private int getProjectID(ViewKey viewKey) {
        Object projectID = m_projectIDs.get(viewKey);
        if (projectID != null) {
            return ((Integer)projectID).intValue();
        }
        return -1;
    }

    /**
     * A view by server and view ID.
     */
    private static final class ViewKey {
        private final Server m_server;
        private final int m_viewID;

        ViewKey(Server server, int viewID) {
            m_server = server;
            m_viewID = viewID;
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof ViewKey))
                return false;
            ViewKey other = (ViewKey)obj;
            // Servers are compared by identity, not by equals, so two distinct Server objects give
            // distinct keys even for the same view ID.
            return m_viewID == other.m_viewID && m_server == other.m_server;
        }

        public int hashCode() {
            // The hash ignores the server. Keys with the same view ID on different servers share a
            // bucket and are told apart by equals.
            return m_viewID;
        }
    }
}
