/*
 * Maps objects to int values by class. declareFp records values by class name, and getFp finds one
 * for an object by walking up its class hierarchy. Each class checked is cached, either with its
 * value or with the NOT_MAPPED marker. initFp must be called before declareFp or getFp, because
 * both tables stay null until then.
 */
package com.caltalix.util;

import java.util.Hashtable;

class ComUtils {
    private static Hashtable m_classToFp;
    private static Hashtable m_classNameToFp;
    private static boolean   m_bFpTablesInitialized = false;

    // This object marks a class that has been checked and has no
    // mapping of its own. This is different than the case in which
    // the key class has not yet been checked.
    private static final Object NOT_MAPPED = new Object();


    static public void initFp(int size)
    {
        if(!m_bFpTablesInitialized)
        {
            // For example, initFp(5) gives tables of capacity 20 and initFp(50) gives 100. Later
            // calls change nothing once the flag is set.
            if(size < 10) size = 20;
            else size *= 2;

            m_classNameToFp = new Hashtable(size, 0.75f);
            m_classToFp     = new Hashtable(size, 0.75f);
            m_bFpTablesInitialized = true;
        }
    }

    static public void declareFp( String className, int fp )
    {
        // Declaring the same name twice keeps the last value. A class already cached in
        // m_classToFp keeps its earlier result.
        m_classNameToFp.put(className, new Integer(fp));
    }

    static public int getFp(Object o)
    {
       if( o == null )
		 return 0;
       Class cls = o.getClass();
       return getFpFromClass( cls, o );
    }

    private static int getFpFromClass( Class cls, Object o)
    {
        // This point is reached only after every class up the chain, ending with Object, was
        // NOT_MAPPED, so the object has no declared value anywhere in its hierarchy.
        if(cls == null)
            throw new RuntimeException(Res.formatKey("UNABLE_TO_FIND_WRAP_FMT", new Object[]{o.getClass().getName()}));

        Object fp = m_classToFp.get(cls);
        if(fp == null)
        {
            // After caching, the recursive call finds either the value or NOT_MAPPED. For example,
            // if B extends A and only A is declared, B is cached as NOT_MAPPED, the lookup moves
            // to A, and A's value is cached and returned.
            cache(cls);
            return getFpFromClass(cls, o);
        }
        if(fp == NOT_MAPPED)
        {
            // The walk continues with the superclass, so a subclass without its own declaration
            // inherits the nearest ancestor's value.
            return getFpFromClass(cls.getSuperclass(), o);
        }
        return ((Integer)fp).intValue();
    }

    static private void cache(Class cls)
    {
        String className = cls.getName();
        Object fp = m_classNameToFp.get(className);
        if(fp == null)
            m_classToFp.put(cls, NOT_MAPPED);
        else
            m_classToFp.put(cls, fp);
    }

    static public Object newLocalRef(Object o)
    {
        // does nothing
        return o;
    }

}
