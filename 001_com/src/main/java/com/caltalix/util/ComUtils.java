package com.caltalix.util;

import java.util.Hashtable;

/**
 * FOR INTERNAL USE ONLY, NOT FOR USE BY CUSTOMERS!
 * (Used to define support class for the MS WIN32 specific wrapping of
 * various Java classes.)
 */
class ComUtils
{
	// ================================================================
	// Private Varialbes.
	// ================================================================

	/**
	 * Lookup table for COM Native Interface Fingerprints given a Java Class
	 */
	private static Hashtable m_classToFp;

	/**
	 * Lookup table for COM Native Interface Fingerprints given a fully-qualified
	 * Java Class Name
	 */
	private static Hashtable m_classNameToFp;

	/**
	 * Whether the lookup tables have been initialized.
	 */
	private static boolean   m_bFpTablesInitialized = false;

	/**
	 * Hashtable cannot hold null values, so this marker records "looked up, no mapping" and keeps
	 * it apart from a class never looked up, for which get returns null.
	 */
	private static final Object NOT_MAPPED = new Object();

	// ================================================================
	// Standard Methods
	// ================================================================

    /**
     * Creates a "local" reference to the object (does not actually
     * create a new instance of the object); returns the given object.
     */
    public static Object newLocalRef(Object obj)
	{
		// Returns the same reference; no copy is made.
		return obj;
	}

	/**
	 * Initializes the Fingerprint Lookup Tables.
	 * @param size Indicates the initial approximate capacity of the lookup tables.
	 */
	public static void initFp(int size)
	{
        // Only the first call builds the tables; later calls keep them and ignore size.
        if (!m_bFpTablesInitialized) {
            int tableSize;
            // small sizes get a fixed minimum capacity
			if (size < 10)
			{
				// For example, size 4 gives capacity 20 and size 50 gives 100.
				tableSize = 20;
			}
			else
			{
				tableSize = size * 2;
			}
			m_classNameToFp = new Hashtable(tableSize, 0.75f);
            m_classToFp = new Hashtable(tableSize, 0.75f);
            m_bFpTablesInitialized = true;
        }
	}

	/**
	 * Declares a class-name to Fingerprint mapping.
	 */
	public static void declareFp(String pFullClassName, int pFp)
	{
		// initFp must run first or the table is null. A later declaration replaces an earlier one
		// for the same name, but classes already cached keep their old result.
		m_classNameToFp.put(pFullClassName, new Integer(pFp));
	}

	/**
	 * Returns the fingerprint for this Java Object.
	 * @param obj Java Object
	 */
	public static int getFp(Object obj)
	{
		// A null object has fingerprint 0 and needs no mapping.
		if (obj == null)
		{
			return 0;
		}
		else
		{
			return getFpFromClass(obj.getClass(), obj);
		}
	}

	/**
	 * Assumes that there is a mapping in some superclass.
	 */
	private static int getFpFromClass(Class clazz, Object obj)
	{
		// Reached once the walk passes java.lang.Object without finding a mapping; the message
		// names the object's own class, not the class reached.
		if (clazz == null)
		{
			throw new RuntimeException(Res.formatKey(Res.UNABLE_TO_FIND_WRAP_FMT, new Object[] { obj.getClass().getName() }));
		}
		else
		{
			// check the local class-to-fingerprint table
			Object fp = m_classToFp.get(clazz);
			// First lookup of this class: cache it, then recurse once to read the entry just
			// stored.
			if (fp == null)
			{
				// add the class
				cache(clazz);
				// get the fingerprint for this class
				return getFpFromClass(clazz, obj);
			}
			else
			{
				// Only the superclass chain is searched, so the nearest declared ancestor wins and
				// interfaces are never checked.
				if (fp == NOT_MAPPED)
				{
					// try the superclass
					return getFpFromClass(clazz.getSuperclass(), obj);
				}
				else
				{
					return ((Integer)fp).intValue();
				}
			}
		}
	}
	
	/**
	 * Matches on Class.getName(), so names given to declareFp must be in that form. Both outcomes
	 * are stored so each class is resolved once.
	 */
	private static void cache(Class clazz)
	{
		Object fp = m_classNameToFp.get(clazz.getName());
		if (fp == null)
		{
			m_classToFp.put(clazz, NOT_MAPPED);
		}
		else
		{
			m_classToFp.put(clazz, fp);
		}
	}
}
