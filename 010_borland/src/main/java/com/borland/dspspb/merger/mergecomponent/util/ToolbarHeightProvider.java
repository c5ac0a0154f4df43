package com.borland.dspspb.merger.mergecomponent.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * This class could be used by merge components that can contain toolbars at main and divider panes of
 * the merge component.
 * To allow merge components to appear near each other they are to have the same toolbar height. This
 * class presents access to the list of ToolbarComponent container components on which clients
 * could place toolbars. getPreferredHeight() reports the maximal preferred height of these containers,
 * and registered InvalidateListeners are notified whenever one of the containers is invalidated.
 */
public class ToolbarHeightProvider
{
    public ToolbarHeightProvider(int mergeComponentType)
    {
        // An invalid type throws IllegalArgumentException here. Otherwise one container is created
        // per merge component.
        _mergeComponentCount = MergeComponentHelper.getMergeComponentCount(mergeComponentType);
        _toolbarComponents = new ToolbarComponent[_mergeComponentCount];
        for (int i = 0; i < _mergeComponentCount; i++)
            _toolbarComponents[i] = new ToolbarComponentImpl();
    }

    public ToolbarComponent[] getToolbarComponents()
    {
        // This returns the internal array itself, so any change made through it affects this
        // provider.
        return _toolbarComponents;
    }

    public Component[] getComponents()
    {
        Component[] components = new Component[_toolbarComponents.length];
        for (int i = 0; i < _toolbarComponents.length; i++)
            components[i] = _toolbarComponents[i].getComponent();
        return components;
    }

    public int getPreferredHeight()
    {
        int height = 0;
        for(int i = 0; i < _mergeComponentCount; i++)
            height = Math.max(height, _toolbarComponents[i].getToolbarComponent().getPreferredSize().height);
        return(height);
    }

    public void addInvalidateListener(InvalidateListener l)
    {
        _listenerList.add(InvalidateListener.class, l);
    }

    public void removeInvalidateListener(InvalidateListener l)
    {
        _listenerList.remove(InvalidateListener.class, l);
    }

    private void fireInvalidateEvent() {
        Object[] listeners = _listenerList.getListenerList();
        // EventListenerList stores (class, listener) pairs, so the loop steps by 2 and notifies
        // the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == InvalidateListener.class) {
                ((InvalidateListener)listeners[i + 1]).invalidateEvent();
            }
        }
    }

    private class ToolbarComponentImpl extends JPanel implements ToolbarComponent
    {
        public ToolbarComponentImpl()
        {
            setLayout(new BorderLayout());
        }

        public Component getToolbarComponent()
        {
            return(this);
        }

        public void setComponent(Component component)
        {
            // Setting the same component again does nothing, which skips the removeAll/add below.
            if(_component == component)
                return;
            removeAll();
            _component = component;
            if(_component != null)
                add(_component, BorderLayout.CENTER);
        }

        public Component getComponent()
        {
            return(_component);
        }

        public Dimension getPreferredSize()
        {
            if (_component == null)
                return(new Dimension(0, 0));
            // The container reports its child's preferred size directly and ignores its own
            // insets.
            Dimension size = _component.getPreferredSize();
            return(size);
        }

        public void invalidate()
        {
            // Listeners hear about every invalidation of any container, so merge components can
            // re-align their toolbar heights.
            super.invalidate();
            fireInvalidateEvent();
        }

        private Component _component;
    }

    private ToolbarComponent[] _toolbarComponents;
    private EventListenerList _listenerList = new EventListenerList();
    private int _mergeComponentCount;
}
