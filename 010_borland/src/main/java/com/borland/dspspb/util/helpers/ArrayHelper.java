/*
 * Static helpers for Object arrays: null-tolerant checks, enumeration and iteration, conversion to
 * and from collections, searching, and growth and shrinkage by copying. Insertion and removal go
 * through expandOrReduce, which builds a new array of the same component type and shifts elements
 * around the change point; add, remove, merge, expand and reduce return that new array, so callers
 * must use the return value. Separate resize helpers pad or truncate primitive byte, char and int
 * arrays.
 */
package com.borland.dspspb.util.helpers;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class ArrayHelper {

public static final Object[] emptyArray = new Object[0];

public static boolean isEmpty(Object[] array) { return(array == null || array.length == 0); }

/**
 * True for null, zero length, or an array whose every slot is null; when isEmpty holds, the loop
 * is skipped and true is returned.
 */
public static boolean isEmptyElements(Object[] array) {
if (!isEmpty(array))

  for(int objects = 0; objects < array.length; objects++) {
      Object element = array[objects];
      if (element != null) return(false);
  }
  
  return(true);
}

/**
 * Element-wise equality with null matching only null; both arrays must be non-null, and a length
 * mismatch returns false before any element is checked.
 */
public static boolean equals(Object[] array1, Object[] array2) {
  if (array1.length != array2.length) return(false);
  for(int objects = 0; objects < array1.length; objects++) {
      if (array1[objects] == null ? array2[objects] != null : !array1[objects].equals(array2[objects])) return(false);
  }
  return(true);
}

  public static boolean allFalse(boolean[] array) {
    for(int i = 0; i < array.length; i++)
      if (array[i] == true) return(false);
    return(true);
  }

/**
 * Gives null for a null or empty array or an index outside 0..length-1, so a null result can also
 * mean the slot itself holds null.
 */
public static Object getSafely(Object[] array, int index) {
  return(isEmpty(array) || index < 0 || index >= array.length ? null : array[index]);
}
  
public static boolean isEqualLength(Object[] array1, Object[] array2) {
  return(array1 != null && array2 != null && array1.length == array2.length);
}

  /**
   * Unlike getSafely, a null array throws here.
   */
  public static boolean isIndexOk(int index, Object[] array) { return(index >= 0 && index < array.length); }
  public static Enumeration enumerate(Object[] array) { return(enumerate(array, 0)); };
  /**
   * Walks the live array from startIndex; a null array yields no elements, and nextElement returns
   * null past the end.
   */
  public static Enumeration enumerate(final Object[] array, final int startIndex) { return new Enumeration() {
      int index = startIndex;
      public boolean hasMoreElements() { return(array != null && index < array.length); }
      public Object nextElement() { return(hasMoreElements() ? array[index++] : null); }
    };
  };
  public static Iterator iterate(Object[] array) { return(iterate(array, 0)); };
  public static Iterator iterate(final Object[] array, final int startIndex) { return new Iterator() {
      int index = startIndex;
      public boolean hasNext() { return(array != null && index < array.length); }
      public Object next() { return(hasNext() ? array[index++] : null); }
      // Removal does nothing; the array keeps its elements.
      public void remove() { }
      };
    };
    
  /**
   * Drains the iterator into a Vector, then converts it through toArray(Collection, Class).
   */
  public static Object[] toArray(Iterator iterator, Class type) { 
    Vector accumulator =  new Vector();
	  while(iterator.hasNext()) accumulator.add(iterator.next());
	  return(toArray(accumulator, type));
  }
  public static Object[] toArray(Enumeration enumeration, Class type) { 
    Vector accumulator =  new Vector();
	  while(enumeration.hasMoreElements()) accumulator.add(enumeration.nextElement());
	  return(toArray(accumulator, type));
  }
    
  /**
   * Creates an array of component type type sized to the collection and fills it; if that fails,
   * for example with a null type or an element not assignable to type, a plain Object[] is
   * returned instead.
   */
  public static Object[] toArray(Collection collection, Class type) { 
    try {
      Object [] array = (Object [])java.lang.reflect.Array.newInstance(type, collection.size());
      return(collection.toArray(array));
    } catch(Exception e) { }
    return(collection.toArray());
  }
  
  /**
   * Exchanges two slots in place; indexes are not checked.
   */
  public static void swap(Object[] array, int firstIndex, int secondIndex) {
    Object swap            = array[firstIndex];
                           array[firstIndex] = array[secondIndex];
                           array[secondIndex] = swap;
  }

    
  /**
   * Collection class that add(Collection[], Object) and toCollection instantiate through its
   * no-argument constructor; it is public and assignable, so changing it affects both.
   */
  public static Class DEFAULT_COLLECTION = Vector.class;  

  /**
   * Adds item to collections[0]; for a null or empty array, a one-slot array holding a new
   * DEFAULT_COLLECTION instance is created first.
   */
  public static void add(Collection[] collections, Object item) {  
    if (isEmpty(collections)) {
      try {                             
        collections = (Collection[]) Array.newInstance(DEFAULT_COLLECTION, 1);                                  
        collections[0] = (Collection) DEFAULT_COLLECTION.newInstance();                         
      } catch(Exception exception) { }
    }
    collections[0].add(item);
  }  

  /**
   * Linear search from startIndex for the first slot matching key: two Strings compare ignoring
   * case, anything else by value.equals(key). Any exception, such as a null slot before a match, a
   * negative startIndex or a null array, ends the search with -1.
   */
  public static int findItemIndex(Object[] array, int startIndex, Object key) {
  try {
  for(int i = startIndex; i < array.length; i++) {
    Object value         = array[i];                
    if (value instanceof String && key instanceof String) {
    if (((String) value).equalsIgnoreCase((String) key)) return(i);
    } else {
    if (value.equals(key)) return(i);
    }
  }    
  return(-1);
  } catch(Throwable t) { }
  return(-1);
  }
    
    /**
     * Returns the first index at or after startIndex where the comparator reports 0 against key,
     * or -1 when nothing matches or the comparator throws.
     */
    public static int findItemIndex(Object[] array, int startIndex, final Comparator comparator, Object key) {
      try {
      for(int i = startIndex; i < array.length; i++) {
        if (comparator.compare(array[i], key) == 0) return(i);
      }    
      return(-1);
      } catch(Throwable t) { }
      return(-1);
    }
    
    /**
     * The comparator ignores key and returns 0 only for instances of itemClass, so null slots
     * never match because isInstance(null) is false.
     */
    public static int findItemIndex(Object[] array, int startIndex, final Class itemClass) {
      return(findItemIndex(array, startIndex, new Comparator() {
        public int compare(Object o1, Object o2) {
          return(itemClass.isInstance(o1) ? 0 : -1);
        }
      }, null));
    }

    /**
     * Looks up the no-argument method methodName on the array's declared component type, calls it
     * on each element, and matches the result like the String-aware search above; e.g. a "getName"
     * result of "Bob" matches key "bob". A missing method, a null element or a null result ends
     * with -1.
     */
    public static int findItemIndex(Object[] array, String methodName, Object key) {
      try {
      Class componentType = array.getClass().getComponentType();
      java.lang.reflect.Method queryMethod = componentType.getMethod(methodName, null);
      for(int i = 0; i < array.length; i++) {
      Object value       = queryMethod.invoke(array[i], null);
      if (value instanceof String && key instanceof String) {
      if (((String) value).equalsIgnoreCase((String) key)) return(i);
      } else if (value.equals(key)) 
        return(i);
      }
      return(-1);
      } catch(Throwable t) { }
      return(-1);
    }
    
  /**
   * Scans from the end, so with duplicates the last matching index wins; a null array or null item
   * gives -1.
   */
  public static int indexOf(Object[] array, Object item) {
    if (array == null || item == null) return(-1);
    for(int i = array.length - 1; i >= 0; i--)
      if (item.equals(array[i])) return(i);
    return(-1);
  }
  	
  /**
   * Returns the first element that is an instance of itemClass, or null.
   */
  public static Object findItem(Object[] array, Class itemClass) { 
    int itemIndex = findItemIndex(array, 0, itemClass);
	return(itemIndex != -1 ? array[itemIndex] : null);     
  }	  
  public static Object findItem(Object[] array, String methodName, Object key) { 
    int itemIndex = findItemIndex(array, methodName, key);
    return(itemIndex != -1 ? array[itemIndex] : null);     
  }
  public static boolean hasItems(Object[] array) { return(!isEmpty(array)); }
  public static Collection toCollection(Object[] array) { return(toCollection(array, DEFAULT_COLLECTION)); }
  /**
   * Instantiates collectionClass with its no-argument constructor and adds each element in order;
   * a null array gives an empty collection, and a failed instantiation gives null.
   */
  public static Collection toCollection(Object[] array, Class collectionClass) { 
    try {
      Collection collection = (Collection) collectionClass.newInstance();
      if (array != null)
        for(int i = 0; i < array.length; i++)
          collection.add(array[i]);
      return(collection);
    } catch(Exception e) { }
    return(null);
  }  
  /**
   * Swaps slot i with its mirror length-1-i for the first half; with an odd length the middle
   * element stays put.
   */
  public static void reverse(Object[] array) {
    for(int i = 0; i < array.length / 2; i++) {
      Object value = array[i];
      int index    = array.length - 1 - i;
      if (index > 0) {
        array[i] = array[index];
        array[index] = value;
      }
    }
  }
  /**
   * Builds a new array of count+howMany slots with the input's component type (Object for null),
   * after clamping index into 0..count. Positive howMany opens that many null slots at index:
   * [a,b] with index 1, howMany 1 gives [a,null,b]. Negative howMany drops that many elements from
   * index: [a,b,c,d] with index 1, howMany -2 copies a, then d from index 3, giving [a,d]. On any
   * exception, such as dropping more elements than exist, the stack trace is printed and the input
   * array is returned unchanged.
   */
  private static Object[] expandOrReduce(Object[] array, int index, int howMany) {   
    Class componentType = (array == null ? Object.class : array.getClass().getComponentType());
    int count           = (array == null ? 0 : array.length);  
    if (index < 0) index = 0;
    if (index > count) index = count;
    try {
      Object result [] = (Object[]) Array.newInstance(componentType, count + howMany);
      if (index > 0) System.arraycopy(array, 0, result, 0, index);
      if (howMany > 0) {
        if (count - index > 0) {     
          System.arraycopy(array, index, result, index + howMany, count - index);
        }     
      } else if (index - howMany < count)
        System.arraycopy(array, index - howMany, result, index, count - index + howMany);
      return(result);
    } catch(Exception e) {
      e.printStackTrace();
    }       
    return(array);
  }
  public static Object[] expand(Object[] array, int index, int howMany) {
    return(expandOrReduce(array, index, howMany));
  } 
  /**
   * Inserts one null slot at index.
   */
  public static Object[] expand(Object[] array, int index) {
    return(expand(array, index, 1));
  }
  /**
   * Appends one null slot; a null array becomes a one-slot Object array.
   */
  public static Object[] expand(Object[] array) {
    return(expand(array, (array == null ? 0 : array.length), 1));
  }
  public static Object[] reduce(Object[] array, Class componentType, int index, int howMany) {
    return(expandOrReduce(array, index, -howMany));
  }
  public static Object[] reduce(Object[] array, int index, int howMany) {
    return(expandOrReduce(array, index, -howMany));
  }
  public static Object[] reduce(Object[] array, int index) {
    return(reduce(array, index, 1));
  }
  /**
   * Drops the last element; a null array throws here.
   */
  public static Object[] reduce(Object[] array) {
    return(reduce(array, array.length - 1, 1));
  }
  /**
   * Appends item; a null array becomes a one-element Object array.
   */
  public static Object[] add(Object[] array, Object item) { return(add(array, item, (array == null ? 0 : array.length))); }
  /**
   * howMany is used as the position: one slot is opened at that index and item is stored in it.
   * expand clamps the index but this store does not, so an index above the current length throws.
   */
  public static Object[] add(Object[] array, Object item, int howMany) {
    Object[] array1 = expand(array, howMany);
    array1[howMany] = item;
    return(array1);
  }
  /**
   * Removes the single element at index howMany.
   */
  public static Object[] remove(Object[] array, int howMany) { return(reduce(array, howMany)); }
  /**
   * Removes the match indexOf finds, which is the last equal element; returns the same array when
   * item is absent or null.
   */
  public static Object[] remove(Object[] array, Object item) {
    int index        = indexOf(array, item);
    if (index != -1) return(reduce(array, index));
    return(array);
  }
  /**
   * Concatenates items after array into a new array typed like array; if either side is null, the
   * other is returned as is.
   */
  public static Object[] merge(Object[] array, Object[] items) {	
	if (array == null) return(items);
	if (items == null) return(array);		
    		Object[] array1 = expand(array, array.length, items.length);
    		System.arraycopy(items, 0, array1, array.length, items.length);
    		return(array1);
    	}  
    	
    /**
     * Returns the input itself, even null, when size is 0 or the length already matches; otherwise
     * a new array is truncated or zero-padded, e.g. [1,2,3] to size 5 gives [1,2,3,0,0] and to
     * size 2 gives [1,2].
     */
    public static final byte[] resize(byte[] array, int size) {
      if (size == 0 || (array != null && array.length == size))
        return(array);
      byte[] result              = new byte[size];
      if (array != null)       
        System.arraycopy(array, 0, result, 0, array.length >= size ? size : array.length);
      return(result);
    }
    
    /**
     * Same rules as the byte version, padding with zero chars.
     */
    public static final char[] resize(char[] array, int size) {
      if (size == 0 || (array != null && array.length == size))
        return(array);
      char[] result              = new char[size];
      if (array != null)       
        System.arraycopy(array, 0, result, 0, array.length >= size ? size : array.length);
      return(result);
    }
    
    /**
     * Grows with resize, then fills the new slots from the start of tail: 2 bytes grown to 5 take
     * tail[0..2] into positions 2..4. tail must hold at least size minus the old length bytes, and
     * a size below the old length gives a negative copy length, which System.arraycopy rejects.
     */
    public static final byte[] resize(byte[] array, byte[] tail, int size) {
      byte[] result        = resize(array, size);
      if (result != array)
        System.arraycopy(tail, 0, result, (array == null ? 0 : array.length), size - (array == null ? 0 : array.length));
      return(result);
    }

    /**
     * Same rules as the byte version.
     */
    public static final int[] resize(int[] array, int size) {
      if (size == 0 || (array != null && array.length == size))
        return(array);
      int[] result              = new int[size];
      if (array != null)
        System.arraycopy(array, 0, result, 0, array.length >= size ? size : array.length);
      return(result);
    }




}
