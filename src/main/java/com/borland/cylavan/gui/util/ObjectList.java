/*
 * A growable object array in which size counts the used leading slots of array. indexOf, contains
 * and remove match by equals, while positionOf matches by ==.
 */
package com.borland.cylavan.gui.util;

/**
 * Defines a simple list of Object instances.
 */
public class ObjectList
{
    public ObjectList()
    {
        this(10);
    }

    public ObjectList(int initialCapacity)
    {
        array = new Object[initialCapacity];
    }

    public void setSize( int newSize )
    {
        if( newSize <= size )
        {
            while( size > newSize )
            {
                array[--size] = null;
            }
        }
        else
        {
            // Growing makes room for the new slots and moves size up; the slots it exposes are not
            // written here.
            assureCapacity(newSize - size);
            size = newSize;
        }
    }

    private void assureCapacity( int capacity )
    {
        if( size + capacity > array.length )
        {
            // New capacity is the larger of what is needed and twice the current length. With
            // length 10 and size 10, adding one gives 20, while addAll of 25 items gives 35. A
            // list built with capacity 0 still grows, because the needed size wins.
            Object[] temp = new Object[Math.max(size + capacity, array.length * 2)];
            System.arraycopy(array, 0, temp, 0, size);
            array = temp;
        }
    }

    public void add( Object obj )
    {
        // Null is skipped by add, though insert, set and addAll can store nulls.
        if( obj != null )
        {
            assureCapacity(1);
            array[size++] = obj;
        }
    }

    public void addAll( Object[] arr )
    {
        if( arr != null )
        {
            assureCapacity(arr.length);
            System.arraycopy(arr, 0, array, size, arr.length);
            size += arr.length;
        }
    }

    public Object get( int index )
    {
        return array[index];
    }

    public Object set( Object obj, int index )
    {
        Object ret = array[index];
        array[index] = obj;
        return ret;
    }

    public void insert( Object obj, int index )
    {
        assureCapacity(1);
        // Shifts the tail right by one before writing; index is expected in 0..size, and index ==
        // size appends.
        if( index < size )
        {
            System.arraycopy(array, index, array, index + 1, size - index);
        }
        array[index] = obj;
        ++size;
    }

    public int indexOf( Object obj )
    {
        if( obj != null )
        {
            for( int index = 0; index < size; ++index )
            {
                if( obj.equals(array[index]) )
                {
                    return index;
                }
            }
        }
        return -1;
    }

    public boolean contains( Object obj )
    {
        return indexOf(obj) >= 0;
    }

    /**
     * Identity search, unlike indexOf: it can find a null slot and ignores equals overrides.
     */
    public int positionOf( Object obj )
    {
        for( int index = 0; index < size; ++index )
        {
            if( obj == array[index] )
            {
                return index;
            }
        }
        return -1;
    }

    public Object remove( Object obj )
    {
        int index = indexOf(obj);
        return index >= 0 ? removeAt(index) : null;
    }

    public Object removeAt( int index )
    {
        Object obj = array[index];
        // Size is decremented first, so size - index counts the elements after the removed one.
        // Removing index 1 of 4 moves 2 elements and then clears the old last slot.
        if( index < --size )
        {
            System.arraycopy(array, index + 1, array, index, size - index);
        }
        array[size] = null;
        return obj;
    }

    public void clear()
    {
        while( size > 0 )
        {
            array[--size] = null;
        }
    }

    public int size()
    {
        return size;
    }

    public void toArray( Object[] arr )
    {
        if( arr != null )
        {
            // Copies at most arr.length elements, so a shorter array gets only the first ones, and
            // a longer one keeps its extra slots untouched.
            System.arraycopy(array, 0, arr, 0, Math.min(size, arr.length));
        }
    }

    public ObjectIterator iterator()
    {
        // The iterator reads the live array and size, so adds or removals during iteration change
        // what it returns.
        return new ObjectIterator() {
            public boolean hasNext()
            {
                return index < size;
            }

            public Object next()
            {
                return array[index++];
            }

            int index = 0;
        };
    }

    private Object[] array;
    private int      size;
}
