/*
 * Sits in a chain of event dispatchers and holds back a Project "New" event until a View "New"
 * event naming that project has arrived and the project's DefaultViewID is not -1. It then
 * forwards both to the previous dispatcher, project first. Pending pairs live in m_sequences,
 * which is touched only under its own lock. Project "Modify" events for a held project are merged
 * into the held create event instead of being passed on. All other events go straight to m_prev.
 */
package com.borland.cylavan.impl._private_;

import java.util.Enumeration;
import java.util.Vector;

public class MPXNewProjectEventFilter implements MPXEventDispatcher
{
    /**
     * One pending creation: the held project event and, once seen, the view event whose ProjectID
     * names it.
     */
    private class EventSequence
    {
        MPXObjectEvent m_createProjectEvent = null;
        MPXObjectEvent m_createViewEvent = null;
    }

    private Server_CacheManager m_mgr = null;
    /**
     * Compared against the type names the cache manager returns and used as keys into event
     * values.
     */
    private final String TYPENAME_PROJECT;
    private final String TYPENAME_VIEW;
    private final String PROPNAME_PROJECTID;
    private final String PROPNAME_VIEWID;

    private MPXEventDispatcher m_prev = null;
    private Vector m_sequences = new Vector();

    /**
     * prev receives every event this filter lets through; cacheManager turns class IDs into type
     * names.
     */
    public MPXNewProjectEventFilter(Server_CacheManager cacheManager, MPXEventDispatcher prev)
    {
        m_prev = prev;
        m_mgr = cacheManager;

        TYPENAME_PROJECT = "Project";
        TYPENAME_VIEW = "View";
        PROPNAME_PROJECTID = "ProjectID";
        PROPNAME_VIEWID = "DefaultViewID";
    }

    /*
     Implementation of MPXEventDispatcher interface.
    */
    public void dispatchMPXEvent(MPXEvent e)
    {
        // Unpack type, dispatch to type methods.
        if (e instanceof MPXObjectEvent)
        {
            MPXObjectEvent moe = (MPXObjectEvent)e;
            // Routing is by type name, so only events whose class maps to "Project" or "View" can
            // be held.
            String typeName = m_mgr.toTypeName(moe.getClassID());
            if (TYPENAME_PROJECT.equals(typeName))
            {
                handleMPXProjectEvent(moe);
            }
            else if (TYPENAME_VIEW.equals(typeName))
            {
                handleMPXViewEvent(moe);
            }
            else
            {
                m_prev.dispatchMPXEvent(e);
            }
        }
        // Dispatch the rest
        else
        {
            m_prev.dispatchMPXEvent(e);
        }
    }

    /*
     Event handler for Project events.
    */
    private void handleMPXProjectEvent(MPXObjectEvent moe)
    {
        // Review if handler should run
        String verb = moe.getEventVerb();
        // Every project "New" opens a sequence; checkSequence does nothing until the view half
        // also arrives.
        if (verb.equals("New"))
        {
            // Prepare for handling
            EventSequence es = newEventSequence();
            // The held event is the one later forwarded, so Modify merges into it must land on
            // this same object.
            es.m_createProjectEvent = moe;

            // Run
            checkSequence(es);
        }
        else if (verb.equals("Modify"))
        {
            // Prepare for handling
            EventSequence es = findEventSequence(moe.getObjectID());

            // Review if handler should run
            if (es != null)
            {
                // Stage
                es.m_createProjectEvent.setProperties(moe);

                // Run
                checkSequence(es);
            }
            else
            {
                // Only a Modify for a project that is not held is forwarded. A Modify for a held
                // project is merged with setProperties and checked again, so the project is
                // forwarded with the later values and the Modify itself is never passed on.
                m_prev.dispatchMPXEvent(moe);
            }
        }
        else
        {
            m_prev.dispatchMPXEvent(moe);
        }
    }

    private void handleMPXViewEvent(MPXObjectEvent moe)
    {
        // Review if handler should run
        String verb = moe.getEventVerb();
        // A View "New" is held only when its ProjectID value names a held project; otherwise it
        // goes on at once.
        if (verb.equals("New"))
        {
            // Prepare for handling
            EventSequence es = findEventSequence((Integer)moe.getValue(PROPNAME_PROJECTID));

            // Review if handler should run
            if (es != null)
            {
                // Stage
                es.m_createViewEvent = moe;

                // Run
                checkSequence(es);
            }
            else
            {
                m_prev.dispatchMPXEvent(moe);
            }
        }
        else
        {
            m_prev.dispatchMPXEvent(moe);
        }
    }

    /**
     * Adds under the m_sequences lock, the same lock that find and remove take.
     */
    private EventSequence newEventSequence()
    {
        // Make sequence
        EventSequence es = new EventSequence();

        synchronized (m_sequences)
        {
            // Stash for later reference
            m_sequences.addElement(es);
        }
        return es;
    }

    /**
     * Scans in insertion order and returns the first held project whose object ID matches, or null
     * if there is none.
     */
    private EventSequence findEventSequence(int projectID)
    {
        synchronized (m_sequences)
        {
            // Look for CreateProject MPXEvent matching ProjectID
            Enumeration e = m_sequences.elements();
            while (e.hasMoreElements())
            {
                EventSequence es = (EventSequence)e.nextElement();
                if (es.m_createProjectEvent != null)
                {
                    if (es.m_createProjectEvent.getObjectID() == projectID)
                        return es;
                }
            }
        }
        return null;
    }

    /**
     * Forwards only when both events are held and DefaultViewID is not -1. For example, a project
     * New with DefaultViewID -1 and its view New both wait; a later Modify setting DefaultViewID
     * to 12 triggers dispatch. Once forwarded, the pair is dropped, so later events for that
     * project pass straight through.
     */
    private void checkSequence(EventSequence es)
    {
        // Review if handler should run
        if (es.m_createProjectEvent != null && es.m_createViewEvent != null)
        {
            // The project is complete once its default view is known
            if ((Integer)es.m_createProjectEvent.getValue(PROPNAME_VIEWID) != -1)
            {
                // Dispatch
                m_prev.dispatchMPXEvent(es.m_createProjectEvent);
                // The view goes after its project, so later dispatchers see the project before the
                // view that belongs to it.
                m_prev.dispatchMPXEvent(es.m_createViewEvent);

                // Stop tracking
                removeEventSequence(es);
            }
        }
    }

    private void removeEventSequence(EventSequence es)
    {
        synchronized (m_sequences)
        {
            m_sequences.removeElement(es);
        }
    }
}
