package com.borland.cylavan.impl.util;

/**
Quicksort routines for Sortable collections, object arrays and int arrays.
*/
public final class QuickSort {
  //=========================
  // P U B L I C  M E T H O D S


  /**
  Sort a collection of objects.
  The elements in the array will be swapped eventually.
  */
  public static void sort(Sortable list) {
    int start = 0;
    // An empty list gives finish -1, and sortRange returns at once when right <= left. The array
    // overloads behave the same way.
    int finish = list.getSize() - 1;
    // One slot holds the pivot for the whole recursion. Each call finishes partitioning before it
    // recurses, so callees overwriting rem[0] does no harm.
    Object[] rem = new Object[1];
    sortRange(list, start, finish, rem);
  }


  /**
  Sort an array of objects, using the specified SortCompare instance.
  Because this algorithm is not stable, the order of the elements that are
  equal may not be the same after the sort as it was before. The elements
  in the array will be swapped eventually.
  @param array The array of objects to be sorted
  @param comp  The SortCompare instance to use
  */
  public static void sortArray(Object[] array, SortCompare comp) {
    sortRange(array, 0, array.length - 1, comp);
  }


  /**
  Sort an array of strings into a default sort order.
  */
  public static void sortStrings(String[] array) {
    sortRange(array, 0, array.length - 1, new StringCompare());
  }


  /**
  Sort an array of ints, from low to high
  */
  public static void sortInts(int[] array) {
    sortRange(array, 0, array.length - 1);
  }


  //===========================
  // P R I V A T E   M E T H O D S


  private static void sortRange(Sortable list, int left, int right, Object[] rem) {
    int l = left;
    int r = right;
    if (right <= left)
      return;

    // Get the item to use as the point where selection occurs
    rem[0] = list.get((left+right) / 2);

    do {
      // Loop until both the following pairs of indexes match:
      //   l moves to the right until it matches r (Leftmost index)
      //   r moves to the left until it matches l  (Rightmost index)
      while (l <= r) {
        // Move the left index to the right until it hits the point, or the rightmost index
        for (; l < right && list.compare(list.get(l), rem[0]) < 0; ++l) { }
        // Move the right index to the left until it hits the point, or the leftmost index
        for (; r > left && list.compare(list.get(r), rem[0]) > 0; --r) { }

        // Elements equal to the pivot stop both scans and are swapped. Each pass therefore moves l
        // and r, and runs of equal keys split across both sides.
        if (l <= r) {
          swap(list, l, r);
          l++;
          r--;
        }
      }

      // Quicksort the lower partition, in the range left ... r
      if (left < r) {
        // Here r < l. The range left..r holds items not greater than the pivot, and l..right holds
        // items not less than it.
        sortRange(list, left, r, rem);
      }

      // Quicksort the upper partition, in the range l..right
      if (l < right) {
        sortRange(list, l, right, rem);
      }

    } while (false);
    
    return;
  }


  private static void swap(Sortable list, int i, int j) {
    Object temp;
    temp = list.get(j);
    list.set(j, list.get(i));
    list.set(i, temp);
    return;
  }


  /**
   * The pivot is taken by value at the middle index; for example, left 0 and right 5 give index 2.
   * Later swaps that move that element therefore do not change what is compared against.
   */
  private static void sortRange(Object[] a, int left, int right, SortCompare comp) {
    int l = left;
    int r = right;
    if (right <= left)
      return;

    // Get the item to use as the point where selection occurs
    Object rem = a[(left + right) / 2];

    do {
      // Loop until both the following pairs of indexes match:
      //   l moves to the right until it matches r (Leftmost index)
      //   r moves to the left until it matches l  (Rightmost index)
      do {
        // Move the left index to the right until it hits the point, or the rightmost index
        for (; l < right && comp.compare(a[l], rem) < 0; ++l) { }
        // Move the right index to the left until it hits the point, or the leftmost index
        for (; r > left && comp.compare(a[r], rem) > 0; --r) { }

        if (l <= r) {
          swap(a, l, r);
          l++;
          r--;
        }
      } while (l <= r);

      // Quicksort the lower partition, in the range left ... r
      if (left < r) {
        sortRange(a, left, r, comp);
      }

      // Quicksort the upper partition, in the range l..right
      if (l < right) {
        sortRange(a, l, right, comp);
      }

    } while (false);
    
    return;
  }


  private static void sortRange(int[] ints, int left, int right) {
    int l = left;
    int r = right;
    if (right <= left)
      return;

    // Get the item to use as the point where selection occurs
    int rem = ints[(left+right) / 2];

    do {
      // Loop until both the following pairs of indexes match:
      //   l moves to the right until it matches r (Leftmost index)
      //   r moves to the left until it matches l  (Rightmost index)
      while (l <= r) {
        // Move the left index to the right until it hits the point, or the rightmost index
        for (; l < right && ints[l] < rem; ++l) { }
        // Move the right index to the left until it hits the point, or the leftmost index
        for (; r > left && ints[r] > rem; --r) { }

        if (l <= r) {
          swap(ints, l, r);
          l++;
          r--;
        }
      }

      // Quicksort the lower partition, in the range left ... r
      if (left < r) {
        sortRange(ints, left, r);
      }

      // Quicksort the upper partition, in the range l..right
      if (l < right) {
        sortRange(ints, l, right);
      }
      
      return;
      
    } while (false);
  }


  private static void swap(Object a[], int i, int j) {
    Object temp;
    temp = a[j];
    a[j] = a[i];
    a[i] = temp;
    return;
  }


  private static void swap(int a[], int i, int j) {
    int temp;
    temp = a[j];
    a[j] = a[i];
    a[i] = temp;
    return;
  }
}
