/*
 * Keeps an identity-based set of objects of one element class in a set order, backed by two stores
 * that must hold the same objects: a Hashtable of IdentityKey entries for membership and size, and
 * a Vector for order and index access. Every add, set, insert and removal updates both stores, and
 * all removals funnel through removeElementAt. Mutators throw IllegalStateException while the
 * read-only flag is set, and m_isModified records changes until iterator() clears it. Null
 * elements are never stored.
 */
package com.cylavan;


import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public abstract class CylaVanCollection implements Collection {

    /**
     * Key and value are the same IdentityKey, so two equal but distinct objects count as two
     * members.
     */
    private Hashtable m_members = new Hashtable();
    /**
     * Index-based methods (get, set, insert, removeAt) and iteration refer to this vector.
     */
    private STCVector m_membersToo = new STCVector();
    private boolean m_isReadOnly = false;
    /**
     * Set by mutators and cleared only by iterator(); in-place reverse and sort leave it
     * unchanged.
     */
    private boolean m_isModified = false;
    private Class m_class = null;


    public boolean add(Object element)
    {
        if (m_isReadOnly) throw new IllegalStateException();
        return add(element, true);
    }


    /**
     * Hashtable.put returns the earlier entry when the same object is already present; in that
     * case the vector is not appended and false is returned. This overload does not check the
     * read-only flag itself.
     */
    protected boolean add(Object element, boolean performCheck)
    {
        if (element != null)
        {

            if (performCheck)
            {
                if (!m_class.isAssignableFrom(element.getClass()))
                    throw new IllegalArgumentException();
            }


            IdentityKey newKey = new IdentityKey(element);

            if (m_members.put(newKey, newKey) == null)
            {
                m_membersToo.add(element);
                m_isModified = true;
                return true;
            }
        }

        return false;
    }


    public boolean addAll(Collection elements)
    {

        if (elements == null)
            throw new IllegalArgumentException();

        if (m_isReadOnly)
            throw new IllegalStateException();

        // Into an empty collection both stores are replaced with ones presized to the input, for
        // example 500 slots for 500 elements.
        if (m_members.isEmpty())
        {
            m_members = new Hashtable(elements.size());
            m_membersToo = new STCVector(elements.size());
        }

        boolean rc = false;
        for (Iterator i = elements.iterator(); i.hasNext();)
        {
            if (add(i.next(), true))
                rc = true;
        }
        return rc;
    }


    /**
     * performCheck false skips the type test of each element, for callers that have already
     * proved the type.
     */
    protected boolean addAll(Object[] elements, boolean performCheck)
    {
        // Unlike the public overloads, this one skips the read-only check and the presizing.
        if (elements == null)
            throw new IllegalArgumentException();
        boolean rc = false;
        for (int i = 0; i < elements.length; i++)
            if (add(elements[i], performCheck))
                rc = true;
        return rc;
    }


    protected boolean addAll(Collection elements, boolean performCheck)
    {
        if (elements == null)
            throw new IllegalArgumentException();
        boolean rc = false;
        for (Iterator i = elements.iterator(); i.hasNext();)
            if (add(i.next(), performCheck))
                rc = true;
        return rc;
    }


    public boolean addAll(Object[] elements)
    {

        if (elements == null)
            throw new IllegalArgumentException();

        if (m_isReadOnly)
            throw new IllegalStateException();

        if (m_members.isEmpty())
        {
            m_members = new Hashtable(elements.length);
            m_membersToo = new STCVector(elements.length);
        }

        boolean rc = false;
        // When the array's component type is assignable to the element class, every element
        // already passes, so the per-element test is skipped; an Object[] of valid elements still
        // goes through the checked loop.
        if (m_class.isAssignableFrom(elements.getClass().getComponentType()))
        {
            for (int i = 0; i < elements.length; i++)
                if (add(elements[i], false))
                    rc = true;
        }
        else
        {
            for (int i = 0; i < elements.length; i++)
                if (add(elements[i], true))
                    rc = true;
        }
        return rc;
    }


    public void clear()
    {
        if (m_isReadOnly)
            throw new IllegalStateException();
        m_members.clear();
        m_membersToo.clear();
        m_isModified = true;
    }


    public boolean contains(Object element)
    {
        if (element == null)
            return false;
        // Lookup is by reference, so an equal but different object returns false.
        return m_members.containsKey(new IdentityKey(element));
    }


    public boolean containsAll(Collection elements)
    {
        if (elements == null)
            throw new IllegalArgumentException();

        Object element;
        Iterator i = elements.iterator();
        while (i.hasNext())
        {
            element = i.next();
            // A null entry in the argument yields false, because null is never stored.
            if (!m_members.containsKey(new IdentityKey(element)))
                return false;
        }

        return true;
    }


    public boolean isEmpty()
    {
        return m_members.isEmpty();
    }


    public Iterator iterator()
    {

        // Clearing the flag here lets isModified report changes made after this call.
        m_isModified = false;

        // The Iterator walks the underlying vector by position; if the collection is changed
        // other than through this Iterator while it is in use, the results are undefined.

        return new Iterator() {

            Object next;
            int cursor;

            {
                next = null;
                cursor = 0;
            }

            public boolean hasNext()
            {
                // The live size is read on each call, so adds during iteration extend the walk.
                return cursor < m_membersToo.size();
            }

            // This method reads the underlying Vector at the current position.
            public Object next()
            {
                if (cursor >= m_membersToo.size())
                    throw new java.util.NoSuchElementException();
                return next = m_membersToo.elementAt(cursor++);
            }


            public void remove()
            {
                if (isReadOnly())
                    throw new IllegalStateException();

                // next is cleared after each remove, so remove needs a fresh next() each time.
                if (next == null)
                    throw new IllegalStateException();

                int index = positionOf(next);
                removeAt(index);
                // Example: after next() returns slot 2, cursor is 3; removing slot 2 shifts the
                // following element into slot 2, so cursor drops to 2 and that element comes next.
                if (index < cursor)
                    cursor--;
                next = null;
            }
        };
    }


    public boolean remove(Object element)
    {

        if (m_isReadOnly)
            throw new IllegalStateException();

        if (element != null)
        {
            IdentityKey key = new IdentityKey(element);

            if (m_members.containsKey(key))
            {
                // Removal goes by reference position, and through removeAt so that subclass
                // overrides of removeElementAt run.
                removeAt(positionOf(element));
                return true;
            }
        }

        return false;
    }


    public boolean removeAll(Collection elements)
    {

        if (m_isReadOnly)
            throw new IllegalStateException();

        if (elements == null)
            throw new IllegalArgumentException();

        boolean rc = false;
        for (Iterator i = elements.iterator(); i.hasNext();)
            if (remove(i.next()))
                rc = true;

        return rc;
    }


    public boolean retainAll(Collection elements)
    {
        if (m_isReadOnly)
            throw new IllegalStateException();

        if (elements == null)
            throw new IllegalArgumentException();

        boolean rc = false;
        Object[] data = toArray(); // a copy, so removing does not skip elements
        for (int i = 0; i < data.length; i++)
        {
            Object o = data[i];
            // The argument's own contains is used here, so it may compare by equals instead of
            // identity.
            if (!elements.contains(o))
                rc = remove(o);
        }

        return rc;
    }


    public int size()
    {
        return m_members.size();
    }


    public Object[] toArray()
    {
        return m_membersToo.toArray();
    }


    public Object[] toArray(Object[] a)
    {
        return m_membersToo.toArray(a);
    }



    /**
     * Only returns this object; no locking happens in this class.
     */
    public Object getSyncRoot()
    {
        return this;
    }



    public boolean isReadOnly()
    {
        return m_isReadOnly;
    }


    public void detach(Object element)
    {
        remove(element);
    }


    public int attach(Object element)
    {
        // Returns the new size, which is the one-based position of the appended element: adding to
        // three elements gives 4, and a null or already-present element gives -1.
        if (add(element))
            return size();
        else
            return -1;
    }


    public Object get(int index)
    {
        if (index < 0 || index >= m_membersToo.size())
            throw new IllegalArgumentException();
        return m_membersToo.elementAt(index);
    }


    public void set(int index, Object element)
    {

        // A null element is ignored before the read-only check, so it never throws.
        if (element == null)
            return;

        if (m_isReadOnly)
            throw new IllegalStateException();

        if (index < 0 || index >= m_membersToo.size())
            throw new IllegalArgumentException();

        if (!m_class.isAssignableFrom(element.getClass()))
            throw new IllegalArgumentException();


        IdentityKey newKey = new IdentityKey(element);

        // put runs before any change, so an element already present anywhere, even at this index,
        // leaves both stores untouched.
        if (m_members.put(newKey, newKey) != null)
            return; // the element is already here!

        Object oldElement = m_membersToo.elementAt(index);
        m_membersToo.setElementAt(element, index);
        // The old element's key is removed only after the vector slot is replaced, keeping both
        // stores equal in size.
        m_members.remove(new IdentityKey(oldElement));
        m_isModified = true;
    }


    public int indexOf(Object element)
    {
        if (element == null)
            return -1;
        // Vector.indexOf compares with equals, unlike positionOf, which compares references, so
        // the two can differ for objects that override equals.
        return (m_membersToo.indexOf(element));
    }


    public int positionOf(Object element)
    {
        if (element == null)
            return -1;
        // Scans the backing array directly; slots past the size hold no element equal to a
        // non-null argument.
        Object[] data = m_membersToo.getElementData();
        for (int i = 0; i < data.length; i++)
            if (data[i] == element)
                return i;
        return -1;
    }


    public void insert(int index, Object element)
    {
        if (element == null)
            return;

        if (m_isReadOnly)
            throw new IllegalStateException();

        // index may equal the size, which appends.
        if (index < 0 || index > m_membersToo.size())
            throw new IllegalArgumentException();

        if (!m_class.isAssignableFrom(element.getClass()))
            throw new IllegalArgumentException();


        IdentityKey newKey = new IdentityKey(element);

        if (!m_members.containsKey(newKey))
            m_members.put(newKey, newKey);
        else
        {
            // A present element is moved: on [a,b,c], insert(3, a) removes a to give [b,c], clamps
            // index to min(3,2)=2, and yields [b,c,a].
            m_membersToo.removeElementAt(positionOf(element));
            index = Math.min(index, m_membersToo.size());
        }

        m_membersToo.insertElementAt(element, index);
        m_isModified = true;
    }


    public void removeAt(int index)
    {
        removeElementAt(index);
    }


    /**
     * Removes and returns the element at the index; every removal goes through here, so a
     * subclass that keeps its own indexes overrides this one.
     */
    protected Object removeElementAt(int index)
    {

        if (m_isReadOnly)
            throw new IllegalStateException();

        if (index < 0 || index >= m_membersToo.size())
            throw new IllegalArgumentException();

        Object element = m_membersToo.elementAt(index);
        // The element is read before the vector shrinks so that its key can be dropped too.
        m_members.remove(new IdentityKey(element));
        m_membersToo.removeElementAt(index);
        m_isModified = true;
        return element;
    }


    public boolean isModified()
    {
        return m_isModified;
    }


    protected void setReadOnly(boolean readOnly)
    {
        m_isReadOnly = readOnly;
    }


    protected CylaVanCollection(Class elementType)
    {
        m_class = elementType;
    }


    /**
     * if argument is null (or this collection) then reverse the current collection
     * else fill the given collection with the elements in reverse order
     * and return it
     */
    protected CylaVanCollection reverse(CylaVanCollection newList)
    {
        // In place, only the vector is rewritten, since the hashtable holds the same members;
        // [a,b,c] becomes [c,b,a]. For another list, its stores are replaced and filled through
        // its public add, so its read-only flag and element type check apply.
        Object[] data = toArray(); // returns a copy
        if (newList == null || newList == this)
        {
            m_membersToo.clear();
            for (int i = data.length - 1; i >= 0; i--)
                m_membersToo.add(data[i]);
            return this;
        }
        else
        {
            newList.m_members = new Hashtable(size());
            newList.m_membersToo = new STCVector(size());

            for (int i = data.length - 1; i >= 0; i--)
                newList.add(data[i]);
            return newList;
        }
    }


    /**
     * if argument is null (or this collection) then sort the current collection
     * else fill the given collection with the elements in sorted order
     * and return it
     */
    protected CylaVanCollection sort(SortCompare comparator, CylaVanCollection newList)
    {
        Object[] data = toArray(); // returns a copy
        // Sorts the snapshot, so the stores are untouched until the copy is back in place.
        QuickSort.sortArray(data, comparator);

        if (newList == null || newList == this)
        {
            m_membersToo.clear();
            for (int i = 0; i < data.length; i++)
                m_membersToo.add(data[i]);
            return this;
        }
        else
        {
            newList.m_members = new Hashtable(size());
            newList.m_membersToo = new STCVector(size());

            for (int i = 0; i < data.length; i++)
                newList.add(data[i]);
            return newList;
        }
    }


    /**
     * Exposes Vector's protected backing array, which can be longer than the size, for
     * positionOf's reference scan.
     */
    private static class STCVector extends Vector {

        private static final long serialVersionUID = 4865898819671642945L;

        public STCVector()
        {
            super();
        }


        public STCVector(int cap)
        {
            super(cap);
        }


        public Object[] getElementData()
        {
            return elementData;
        }
    }

    /**
     * Hashtable key that compares the wrapped object by reference and hashes it with
     * System.identityHashCode.
     */
    static final class IdentityKey
    {
        final Object m_obj;

        IdentityKey(Object obj)
        {
            m_obj = obj;
        }

        public boolean equals(Object o)
        {
            return (o instanceof IdentityKey) && ((IdentityKey) o).m_obj == m_obj;
        }

        public int hashCode()
        {
            return System.identityHashCode(m_obj);
        }
    }
}
