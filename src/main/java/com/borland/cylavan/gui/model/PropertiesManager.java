package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;

import java.util.Enumeration;

/**
 * General properties manager. This class has functionality to
 * compare the contents of the page with the server values, and handles
 * updating. It cooperates with its owner to do this. Users of this
 * class must call clearInitialValues and addInitialValue for all property
 * pairs, before doUpdateOfValues can be called!
 */

public class PropertiesManager
{
private static final String          EMPTY            = ""; // Empty string
/**
 * The owner of the properties.
 */
private PropertiesOwner m_owner = null;                   // The owner of the properties
/**
 * The initial property values.
 */
protected Hashtable m_initialValues = new Hashtable();        // Initial values when the page was created



/**
 * Compares values in the UI with their values in the server and updates them if
 * they have changed.
 */
public boolean doUpdateOfValues(boolean doChange)
{
    // The owner must be set through setPropertiesOwner first. Until then nothing is compared and
    // the result is false.
    if (m_owner == null)
    {
        return false;        // Hasn't been initialized properly
    }

    String comment = EMPTY, setComment = EMPTY;
    boolean changed = false;

    Hashtable setValues = m_owner.getSetValues();

    // Only keys registered with addInitialValue are compared. Extra keys in the owner's set values
    // are ignored.
    for (Enumeration e = m_initialValues.keys(); e.hasMoreElements(); )
    {
        Object key = e.nextElement();
        Object setVal = setValues.get(key), init;
        boolean eq = true;
        if (setVal instanceof String && (init = m_initialValues.get(key)) instanceof String)
        {
            // UI Window string values use LF and all others use CRLF
            // So we will treat LF and CRLF strings as equals
            eq = SDKDisplayNames.isCRLFEqual((String)setVal, (String)init);
        }
        else
        {
            // The initial value must not be null; the set value may be null.
            eq = m_initialValues.get(key).equals(setVal);
        }

        if (!eq)
        {
            // Take out comment for update last
            if (key.equals("Comment"))
            {
                // The comment is held back and written last, and only when another property
                // changed or the owner reports a modification.
                comment = (String)m_initialValues.get(key);
                setComment = (String)setVal;
            }
            else
            {
                // set the change
                if (doChange)
                {
                    m_owner.setPropertyValue(key, setVal);
                }
                // A difference only in the comment never counts as a change. With no other change
                // and an unmodified owner, a dry run returns false.
                changed = true;
            }
        }
    }

    boolean result = false;
    // With doChange false this is a dry run: it reports whether anything would change and writes
    // nothing.
    if (doChange)
    {
        // if something changed, see if the item's comment changed
        if ((changed || m_owner.isModified()) && !comment.equals(setComment))
        {
            m_owner.setPropertyValue("Comment", setComment);
        }

        // now update and return the result
        result = m_owner.update(changed);
    }
    else
    {
        // otherwise determine if this item was modified
        if (changed || m_owner.isModified())
        {
            result = true;
        }
        else
        {
            result = false;
        }
    }

    return result;
}

/**
 * Set the properties owner.
 * @param owner the owner of the properties
 */
public void setPropertiesOwner(PropertiesOwner owner)
{
    m_owner = owner;
}

/**
 * Adds the initial values of a property to the hashtable of these created values.
 * @param key the name of the property
 * @param value the value of the property
 */
public void addInitialValue(Object key, Object value)
{
    m_initialValues.put(key, value);
}

/**
 * Get the initial values for the given key.
 * @param key the key in the hashtable
 * @return the value or null
 */
public Object getInitialValue(Object key)
{
    return m_initialValues.get(key);
}

/**
 * Clear the initial values that were saved
 */
public void clearInitialValues()
{
    m_initialValues.clear();
}
}
