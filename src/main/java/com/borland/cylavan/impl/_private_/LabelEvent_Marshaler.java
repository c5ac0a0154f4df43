package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.LabelEvent;
import com.borland.cylavan.impl.LabelListener;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewAdapter;
import com.borland.cylavan.impl.ViewEvent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Passes MPX label events for a View on to its LabelListener objects.
 */
public class LabelEvent_Marshaler extends MPXEventMarshalerImpl implements MPXLabelEvent_Marshaler {

    /** The handle to the View on whose behalf the listeners are being serviced */
    private View m_view = null;

    /** The source of the event data that this marshaler drives */
    private MPXLabelEvent_Source m_source = null;

    /** The listeners stored as a Vector so we can distinguish emptiness */
    private java.util.Vector m_listeners = new Vector();

    /** Creates a new instance of LabelEvent_Marshaler. */
    public LabelEvent_Marshaler(View view) {
        super(view.getServer());
        // Setup the core interaction objects...
        m_view =  view;
        m_source = m_view.getViewConfigCacheManager().getViewCacheManager().getLabelCache();

        // Drop all LabelListener objects when the view is deleted.
        m_view.addViewListener(new ViewAdapter() {
            public void viewDeleted(ViewEvent evt) {
                removeAll();
            }
        });
    }

    /**
     * The first listener registers with the label cache and starts the event queue. A listener
     * added twice is held twice.
     */
    public synchronized void addListener(LabelListener listener) {
        m_listeners.addElement(listener);
        if (m_listeners.size() == 1) {
            m_source.addMPXLabelEventMarshaler(this);
            getEventQueue().start();
        }
    }

    /**
     * A null listener removes nothing but still runs the teardown when the list is empty. Removal
     * takes out one occurrence of the listener.
     */
    public synchronized void removeListener(LabelListener listener) {
        if (m_listeners.size() == 0)
            return;

        if (listener != null)
            m_listeners.removeElement(listener);

        if (m_listeners.size() == 0) {
            getEventQueue().stop();
            m_source.removeMPXLabelEventMarshaler(this);
        }
    }

    private synchronized void removeAll() {
        // Clears the list, then stops the queue and removes the source registration that the
        // first listener made.
        if (m_listeners.size() == 0)
            return;
        m_listeners.setSize(0);
        getEventQueue().stop();
        m_source.removeMPXLabelEventMarshaler(this);  // Clean up the source listeners...
    }

    public synchronized void handleMPXLabelEvent(MPXObjectEvent srcEvt, Label_Data labelData) {
        // Events that arrive after disconnecting or with no listeners are dropped.
        if (!m_view.getServer().isConnected() || m_listeners.size() == 0)
            return;  // No longer connected, so don't pass on the events...

        // Wrap the event data in a Label for the API listeners.
        Label lab = m_view.getServer().newLabel(m_view, labelData);
        // One Label and one LabelEvent are built per event and passed to every listener; verbs
        // other than New, Modify and Delete reach no listener.
        LabelEvent evt = m_view.getServer().newLabelEvent(lab);
        String eventVerb = srcEvt.getEventVerb();
        LabelListener lstn = null;
        for (Enumeration e = m_listeners.elements(); e.hasMoreElements();) {
            lstn = (LabelListener) e.nextElement();
            if (eventVerb.equals("New"))
                lstn.labelAdded(evt);
            else if (eventVerb.equals("Modify"))
                lstn.labelChanged(evt);
            else if (eventVerb.equals("Delete"))
                lstn.labelDeleted(evt);
        }
    }
}
