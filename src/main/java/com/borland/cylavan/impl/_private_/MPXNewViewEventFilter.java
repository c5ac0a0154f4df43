/*
 * Holds back a View "New" event until the rest of that view's creation has arrived, then forwards
 * the group to the previous dispatcher in the order view, folder, folder hierarchy. A sequence
 * opens with each View New. It takes in a Folder New whose ViewID names the view, and a
 * folder-hierarchy Modify whose folder ID equals the view's RootMemberID. View Modify events merge
 * into the held view. Forwarding needs a RootMemberID other than -1 and, if a folder event is
 * held, a hierarchy event as well. Pending sequences live in m_sequences under its lock; all other
 * events pass straight through.
 */
package com.borland.cylavan.impl._private_;

import java.util.Enumeration;
import java.util.Vector;

public class MPXNewViewEventFilter implements MPXEventDispatcher
{
    /**
     * The pieces of one view's creation; the folder and hierarchy events are optional.
     */
    private class EventSequence
    {
        MPXObjectEvent m_createViewEvent = null;
        MPXObjectEvent m_createFolderEvent = null;
        MPXFolderHierarchyEvent m_folderHierarchyEvent = null;
    }

    private Server_CacheManager m_mgr = null;
    private final String TYPENAME_VIEW;
    private final String TYPENAME_FOLDER;
    private final String PROPNAME_VIEWID;
    private final String PROPNAME_FLAGS;
    private final String PROPNAME_ROOTFOLDER;

    private MPXEventDispatcher m_prev = null;
    private Vector m_sequences = new Vector();

    public MPXNewViewEventFilter(Server_CacheManager cacheManager, MPXEventDispatcher prev)
    {
        m_prev = prev;
        m_mgr = cacheManager;

        TYPENAME_VIEW = "View";
        TYPENAME_FOLDER = "Folder";
        PROPNAME_VIEWID = "ViewID";
        PROPNAME_FLAGS = "Flags";
        PROPNAME_ROOTFOLDER = "RootMemberID";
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
            // Routing is by type name from the cache manager; only View and Folder object events
            // can be held.
            String typeName = m_mgr.toTypeName(moe.getClassID());
            if (TYPENAME_VIEW.equals(typeName))
            {
                handleMPXViewEvent(moe);
            }
            else if (TYPENAME_FOLDER.equals(typeName))
            {
                handleMPXFolderEvent(moe);
            }
            // Pass other object events on
            else
            {
                m_prev.dispatchMPXEvent(e);
            }
        }
        // Dive into folder hierarchy events
        else if (e instanceof MPXFolderHierarchyEvent)
        {
            // Folder hierarchy events are not object events, so they are matched by folder ID
            // rather than by class.
            handleMPXFolderHierarchyEvent((MPXFolderHierarchyEvent)e);
        }
        // Dispatch the rest
        else
        {
            m_prev.dispatchMPXEvent(e);
        }
    }

    /*
     Event handler for View events.
    */
    private void handleMPXViewEvent(MPXObjectEvent moe)
    {
        // Review if handler should run
        String verb = moe.getEventVerb();
        // Each View New opens a sequence and is checked at once. A view that already has a
        // RootMemberID and no folder event is forwarded immediately.
        if (verb.equals("New"))
        {
            // Prepare for handling
            EventSequence es = newEventSequence();
            es.m_createViewEvent = moe;

            // Run
            checkSequence(es);
        }
        else if (verb.equals("Modify"))
        {
            // Prepare for handling
            EventSequence es = findEventSequenceForView(moe.getObjectID());

            // Review if handler should run
            if (es != null)
            {
                // Stage
                es.m_createViewEvent.setProperties(moe);

                // Run
                checkSequence(es);
                // This is exactly the case checkSequence just left incomplete. For a blank view, a
                // hierarchy event for the root folder is built and sent through this filter's own
                // dispatchMPXEvent, which routes it to handleMPXFolderHierarchyEvent to finish the
                // sequence.
                if (es.m_createFolderEvent != null && es.m_folderHierarchyEvent == null)
                {
                    if (isBlankView(moe))
                    {
                        // A blank view still waits for its folder hierarchy event;
                        // synthesize one for the root folder.
                        int rootFolderID = (Integer)moe.getValue(PROPNAME_ROOTFOLDER);
                        // -1 means no root folder is known yet, so there is nothing to build an
                        // event for.
                        if (rootFolderID != -1)
                            dispatchMPXEvent(new MPXFolderHierarchyEvent(rootFolderID));
                    }
                }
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
     * A view is blank when Flags is 0 or has the NON_DERIVED bit (0x8) set. For example, 0x9
     * (REFERENCE with NON_DERIVED) is blank, while 0x2 (ROOT alone) is not.
     */
    private boolean isBlankView(MPXObjectEvent moe)
    {
        final int NOT_STORED = 0;
        int flags = (Integer)moe.getValue(PROPNAME_FLAGS);
        // Views without any flags count as blank
        if (flags == NOT_STORED)
            return true;
        // Otherwise the non-derived flag marks a blank view
        else if ((flags & ViewFlags.NON_DERIVED) == ViewFlags.NON_DERIVED)
            return true;
        else
            return false;
    }

    /*
     Event handler for folder events.
     */
    private void handleMPXFolderEvent(MPXObjectEvent moe)
    {
        // Review if handler should run
        String verb = moe.getEventVerb();
        // A Folder New is held only when its ViewID names a held view; otherwise it is forwarded.
        if (verb.equals("New"))
        {
            // Prepare for handling
            EventSequence es = findEventSequenceForView((Integer)moe.getValue(PROPNAME_VIEWID));

            // Review if handler should run
            if (es != null)
            {
                // Stage
                es.m_createFolderEvent = moe;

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

    /*
     Event handler for folder hierarchy events.
     */
    private void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent mfhe)
    {
        // Review if handler should run
        String verb = mfhe.getEventVerb();
        // Only a Modify whose folder is the root of a held view is held; it is marked with
        // setIsCreateViewEvent before it is staged.
        if (verb.equals("Modify"))
        {
            // Prepare for handling
            EventSequence es = findEventSequenceForFolder(mfhe.getFolderID());

            // Review if handler should run
            if (es != null)
            {
                // Stage
                mfhe.setIsCreateViewEvent();
                es.m_folderHierarchyEvent = mfhe;

                // Run
                checkSequence(es);
            }
            else
            {
                m_prev.dispatchMPXEvent(mfhe);
            }
        }
        else
        {
            m_prev.dispatchMPXEvent(mfhe);
        }
    }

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
     * Returns the first held view whose object ID matches, or null if there is none.
     */
    private EventSequence findEventSequenceForView(int viewID)
    {
        synchronized (m_sequences)
        {
            // Look for CreateView MPXEvent matching ViewID
            Enumeration e = m_sequences.elements();
            while (e.hasMoreElements())
            {
                EventSequence es = (EventSequence)e.nextElement();
                if (es.m_createViewEvent != null)
                {
                    if (es.m_createViewEvent.getObjectID() == viewID)
                        return es;
                }
            }
        }
        return null;
    }

    /**
     * -1 is skipped because getRootFolderID returns -1 for every view without a known root, so it
     * would match those views.
     */
    private EventSequence findEventSequenceForFolder(int folderID)
    {
        if (folderID != -1)
        {
            synchronized (m_sequences)
            {
                // Look for CreateView MPXEvent whose root folder matches FolderID
                Enumeration e = m_sequences.elements();
                while (e.hasMoreElements())
                {
                    EventSequence es = (EventSequence)e.nextElement();
                    if (folderID == getRootFolderID(es))
                        return es;
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 when no view event is held or it has no RootMemberID value.
     */
    private int getRootFolderID(EventSequence es)
    {
        if (es.m_createViewEvent != null)
        {
            Integer rootFolderID = (Integer)es.m_createViewEvent.getValue(PROPNAME_ROOTFOLDER);
            if (rootFolderID != null)
                return rootFolderID.intValue();
        }
        return -1;
    }

    /**
     * Example: a view New with RootMemberID -1 waits, and a Folder New for it is staged. A Modify
     * then sets RootMemberID to 40, but the sequence is still incomplete because no hierarchy
     * event is held. A hierarchy Modify for folder 40 then forwards the view, folder and hierarchy
     * events, and the sequence is dropped.
     */
    private void checkSequence(EventSequence es)
    {
        // Review if handler should run
        if (getRootFolderID(es) != -1)
        {
            // It is time to check for completion
            if (es.m_createFolderEvent != null && es.m_folderHierarchyEvent == null)
            {
                // incomplete
            }
            else
            {
                // Dispatch
                m_prev.dispatchMPXEvent(es.m_createViewEvent);
                // The folder and hierarchy events are optional; a view whose root is known and
                // that got no folder event goes out alone.
                if (es.m_createFolderEvent != null)
                    m_prev.dispatchMPXEvent(es.m_createFolderEvent);
                if (es.m_folderHierarchyEvent != null)
                    m_prev.dispatchMPXEvent(es.m_folderHierarchyEvent);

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

    /**
     * Bit masks for a view's Flags value; this filter tests only NON_DERIVED.
     */
    public interface ViewFlags
    {
        int REFERENCE      = 0x00000001;
        int ROOT           = 0x00000002;
        int BRANCH         = 0x00000004;
        int NON_DERIVED    = 0x00000008;
        int BRANCH_ALL     = 0x00010000;
        int BRANCH_NONE    = 0x00020000;
        int READ_ONLY      = 0x10000000;
    }
}
