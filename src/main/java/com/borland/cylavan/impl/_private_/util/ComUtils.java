/*
 * Maps classes to integer fp values. declareFp registers a value under a class name, and getFp
 * finds the value for an object's class or its nearest superclass that has one, caching each class
 * it looks up. initFp must run before declareFp or getFp, since it creates both tables.
 */
package com.borland.cylavan.impl._private_.util;

import java.util.Hashtable;

public class ComUtils
{
	private static Hashtable m_classToFp;
	private static Hashtable m_classNameToFp;
	private static boolean m_bFpTablesInitialized = false;
	private static final Object NOT_MAPPED = new Object();

	public static void initFp(int size)
	{
		if (!m_bFpTablesInitialized)
		{
			// Sizes under 10 become 10, and the size is then doubled: initFp(4) gives capacity 20.
			// Only the first call builds the tables.
			if (size < 10) size = 10;
			size *= 2;
			m_classNameToFp = new Hashtable(size, 0.75f);
			m_classToFp = new Hashtable(size, 0.75f);
			m_bFpTablesInitialized = true;
		}
	}

	public static void declareFp(String strClass, int fp)
	{
	    m_classNameToFp.put(strClass, new Integer(fp));
	}

	public static int getFp(Object obj)
	{
		if (obj == null) return 0;
		Class cls = obj.getClass();
		return getFpFromClass(cls, obj);
	}

	// Walks up the class hierarchy until a class with a declared fp is found.
	private static int getFpFromClass(Class cls, Object obj)
	{
		if (cls == null)
			throw new RuntimeException(Res.formatKey(Res.UNABLE_TO_FIND_WRAP_FMT, new Object[] { obj.getClass().getName() }));
		Object o = m_classToFp.get(cls);
		if (o == null)
		{
			// The class is cached as its declared value or as NOT_MAPPED, then looked up again;
			// later declareFp calls do not change a class that is already cached.
			cache(cls);
			return getFpFromClass(cls, obj);
		}
		else if (o == NOT_MAPPED)
			return getFpFromClass(cls.getSuperclass(), obj);
		else
		{
			return ((Integer)o).intValue();
		}
	}

	private static void cache(Class cls)
	{
		String clsName = cls.getName();
		Object o = m_classNameToFp.get(clsName);
		if (o == null)
			m_classToFp.put(cls, NOT_MAPPED);
		else
			m_classToFp.put(cls, o);
	}

	public static Object newLocalRef(Object obj)
	{
		return obj;
	}
}
