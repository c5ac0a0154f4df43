package com.borland.cylavan.impl.diff;

/**
 * Objects that equalObjects treats as equal should hash alike; a matching hash alone does not
 * prove equality.
 */
public interface DiffCompare
{
    /**
     * Gets an integer hash key code that represents the contents of
     * a particular object.
     * 
     * <p>The returned integer ideally should represent a 1:1 relationship
     * to the object's contents (n.b. contents only, not memory location),
     * but not all cases can these be guaranteed.
     */
    public int hashObject (Object obj);


    /**
     * Determines if two input objects are equal relative to an 
     * implementation dependent comparison routine.
     */
    public boolean equalObjects (Object obj1, Object obj2);
}
