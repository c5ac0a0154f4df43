package com.borland.cylavan.impl.util;

import java.util.Vector;

public class LocaleChangeSupport
{
    /**
     * The list of registered listeners.
     */
    private Vector m_listeners = new Vector();

    /**
     * Add a particular locale change listener object.  If <code>l</code> 
     * is already registered, nothing happens.
     *
     * @param l The locale change listener object.
     */
    public synchronized void addLocaleChangeListener(LocaleChangeListener l)
    {
        // Adds to a copy and swaps it in, so a snapshot already taken by fireLocaleChange is
        // unchanged. Duplicates are ignored.
        Vector v = (m_listeners == null)
            ? new Vector(2)
            : (Vector)m_listeners.clone();

        if (!v.contains(l))
        {
            v.addElement(l);
            m_listeners = v;
        }
    }

    /**
     * Remove a particular locale change listener object.  If <code>l</code> 
     * is not registered, nothing happens.
     *
     * @param l The locale change listener object.
     */
    public synchronized void removeLocaleChangeListener(LocaleChangeListener l)
    {
        if (m_listeners != null)
            m_listeners.removeElement(l);
    }

    /**
     * Notify all registered listeners that the locale has changed.
     */
    public void fireLocaleChange(LocaleChangeEvent e)
    {
        Vector v;
        // Listeners run on a copy outside the lock, so a listener may add or remove listeners
        // without affecting this round.
        synchronized (this)
        {
            v = (m_listeners == null)
                ? null
                : (Vector)m_listeners.clone();

            if (v == null)
                return;
        }
        for (int i=0; i < v.size(); i++)
            ((LocaleChangeListener)v.elementAt(i)).localeChanged(e);
    }

}
