/*
 * Turns the elements produced by up to three content splitters into integer sequences in which
 * equal elements share one id, and keeps per-side occurrence counts for every id. splitContent
 * fills one side: each element is looked up in a shared map whose value is an int[4] holding the
 * id plus one count per side, and the side's array of ids is stored in holders. getContentProvider
 * then pairs two sides, optionally windowed, into an IntegerValuedDiffContentProvider whose
 * ValuesCounter reports how often an id occurs on each whole side. A side must be split before a
 * provider is requested for it, and all sides share one id space, so ids from different sides
 * compare directly.
 */
package com.borland.dspspb.diff.engine.rangediff;

import com.borland.dspspb.diff.engine.Notations;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class EquivalenceSetBuilder {
  
  /**
   * Provider handed to callers; it forwards everything to the real provider and also gives back
   * the builder whose id map produced its values.
   */
  public class Result extends IntegerValuedDiffContentProvider.Delegate {
    
    public Result(IntegerValuedDiffContentProvider realProvider) {
      super(realProvider);
    }
    
    public EquivalenceSetBuilder getBuilder() { return EquivalenceSetBuilder.this; }
  }
  
  public EquivalenceSetBuilder() {}
  
  public EquivalenceSetBuilder(ContentSplitter leftSplitter, ContentSplitter rightSplitter) {
    this(leftSplitter, rightSplitter, null);
  }
  
  /**
   * Sides 0 and 1 are filled first, then side 2 only when a third splitter is given; none of these
   * calls clears earlier results.
   */
  public EquivalenceSetBuilder(ContentSplitter leftSplitter, ContentSplitter rightSplitter,
    ContentSplitter centerSplitter
  ) {
    splitContent(0, leftSplitter, false);
    splitContent(1, rightSplitter, false);
    if (centerSplitter != null) splitContent(2, centerSplitter, false);
  }
  
  /**
   * Returns false without splitting when the side is outside 0..2 or the splitter is null; with
   * clearPreviousResults the side is cleared before the null check, so a null splitter still
   * empties it.
   */
  public boolean splitContent(int sideNumber, ContentSplitter splitter, boolean clearPreviousResults) {
    if (sideNumber < 0 || sideNumber > 2) return false;
    if (clearPreviousResults) clear(sideNumber);
    if (splitter == null) return false;
    getMap();
    // For random-access content the size is read up front and exactly that many elements are taken
    // with nextElement, without consulting hasMoreElements, filling the id array in place.
    if (splitter instanceof RandomAccessedContent) {
      int size = ((RandomAccessedContent)splitter).size();
      holders[sideNumber] = new int[size];
      for (int i = 0; i < size; i++) {
        Object next = splitter.nextElement();
        int[] counter = getCounter(next, sideNumber, i);
        holders[sideNumber][i] = counter[0];
      }
    }
    else {
      // Otherwise the length is unknown, so counters are collected in a Vector and turned into ids
      // afterwards by toArray.
      Vector accumulator = new Vector();
      for (int i = 0; splitter.hasMoreElements(); i++) {
        Object next = splitter.nextElement();
        int[] counter = getCounter(next, sideNumber, i);
        accumulator.add(counter);
      }
      holders[sideNumber] = toArray(accumulator, false);
    }
    return true;
  }
  
  /**
   * Ids start at 1 and follow insertion order, so id 0 never occurs and count arrays can be
   * indexed by id. Example: left yields a, b, a and right yields b, c; the map ends as
   * a=[1,2,0,0], b=[2,1,1,0], c=[3,0,1,0], left ids are {1,2,1} and right ids {2,3}. Elements are
   * matched by equals and hashCode, and a null element makes Hashtable throw NullPointerException.
   */
  protected int[] getCounter(Object object, int sideNumber, int index) {
    int[] counter = (int[]) getMap().get(object);
    if (counter == null) {
      counter = new int[4];
      counter[0] = map.size() + 1;
      map.put(object, counter);
    }
    counter[sideNumber + 1]++;
    return counter;
  }
  
  /**
   * Uses both sides in full: offset 0 with size -1, which the accessor treats as the whole array.
   */
  public Result getContentProvider(int leftNumber, int rightNumber) {
    return getContentProvider(leftNumber, 0, -1, rightNumber, 0, -1);
  }
  
  public Result getContentProvider(int leftNumber, int leftOffset, int leftSize,
    int rightNumber, int rightOffset, int rightSize
  ) {
    // Occurrence counts cover the whole side, not just the offset and size window. They are cached
    // per side until clear(side) or until new ids are added.
    IntegerValuedDiffContentProvider.ValuesCounter valuesCounter = createValuesCounter(leftNumber, rightNumber);
    IntegerValuedDiffContentAssets.IntArrayAccessor leftAccessor = IntegerValuedDiffContentAssets.makeIntArrayAccessor(
      holders[leftNumber], leftOffset, leftSize);
    IntegerValuedDiffContentAssets.IntArrayAccessor rightAccessor = IntegerValuedDiffContentAssets.makeIntArrayAccessor(
      holders[rightNumber], rightOffset, rightSize);
    // The provider keeps references to the current id and count arrays; re-splitting a side
    // installs new arrays, so an existing provider keeps reporting the old content.
    IntegerValuedDiffContentProvider provider = IntegerValuedDiffContentAssets.makeContentProvider(
      leftAccessor, rightAccessor, new IntegerValuedDiffContentAssets.ValuesCounterMaker() {
        // Hands back the counter built above, so the provider's lazy creation never recomputes
        // counts.
        public IntegerValuedDiffContentProvider.ValuesCounter createValuesCounter() {
          return valuesCounter;
        }
      }
    );
    return new Result(provider);
  }
  
  /**
   * Builds an array indexed by id holding how many times each id occurs on the given side, e.g.
   * [0,2,1,0] for the left side in the getCounter example. It is rebuilt only when its length no
   * longer equals map size + 1, that is after new ids were added.
   */
  private int[] getValueCounts(int index) { // index = sideNumber
    if (counts[index] == null || counts[index].length != getMap().size() + 1) {
      int countIdx = index + 1;
      int[] valueCounts = new int[getMap().size() + 1];
      for (Iterator i = map.values().iterator(); i.hasNext(); ) {
        int[] counter = (int[]) i.next();
        valueCounts[counter[0]] = counter[countIdx];
      }
      counts[index] = valueCounts;
    }
    return counts[index];
  }
  
  private IntegerValuedDiffContentProvider.ValuesCounter createValuesCounter(int leftNumber, int rightNumber) {
    // values[0] holds the left side's counts and values[1] the right's; entryValue must be an id
    // known when this counter was made.
    final int[][] values = new int[][] { getValueCounts(leftNumber), getValueCounts(rightNumber) };
    return new IntegerValuedDiffContentProvider.ValuesCounter() {
      public int getValueCounts(boolean right, int entryValue) {
        int idx = Notations.toSideNumber(right);
        return values[idx][entryValue];
      }
    };
  }
  
  /**
   * Copies slot 0, the id, of each collected counter into an int array, optionally in reverse
   * order, and nulls each Vector entry as it goes, using the old value that set returns.
   */
  private int[] toArray(Vector accumulator, boolean reverse) {
    int size = accumulator == null ? 0 : accumulator.size();
    int[] array = new int[size];
    for (int i = 0; i < size; i++) {
      int index = reverse ? size - 1 - i : i;
      int value = ((int[])accumulator.set(i, null))[0];
      array[index] = value;
    }
    return array;
  }
  
  /**
   * A valid side drops its id array and cached counts and zeroes its slot in every counter but
   * keeps the ids, so they stay stable for other sides. Any other number, such as -1, resets all
   * sides and discards the map, so ids restart at 1.
   */
  public void clear(int sideNumber) {
    if (isValidSide(sideNumber)) {
      holders[sideNumber] = null;
      counts[sideNumber] = null;
      if (map != null)
        for (Iterator i = map.values().iterator(); i.hasNext(); ) {
          int[] counter = (int[]) i.next();
          // slot 0 holds the value id, per-side counts follow it
          counter[sideNumber + 1] = 0;
        }
    } else {
      holders = new int[MAX_HOLDERS][];
      counts = new int[MAX_HOLDERS][];
      clearMap();
    }
  }
  
  private void clearMap() {
    map = null;
  }
  
  /**
   * Created lazily, so after a full clear the next split starts a fresh id space.
   */
  private Map getMap() {
    if (map == null) map = new Hashtable();
    return map;
  }
  
  private boolean isValidSide(int sideNumber) {
    return sideNumber >= 0 && sideNumber < MAX_HOLDERS;
  }
  
  private int[][] holders = new int[MAX_HOLDERS][];
  private int[][] counts = new int[MAX_HOLDERS][];
  
  private Map map;
  
  /**
   * One slot per side, left 0, right 1 and optional center 2, matching the three count slots after
   * the id in each map counter.
   */
  private static final int MAX_HOLDERS = 3;
  // main
  public static void main(String[] argv) {
    // Timing experiment independent of any builder. a holds 0..65534 and b holds 32767..98301, so
    // they share 32768 values and their union has 98302.
    int[] a = new int[65535];
    int[] b = new int[65535];    
    for (int i = 0; i < a.length; i++) {
      a[i] = i;
      b[i] = i + 32767; 
    }
    Map map = new Hashtable();
    long time = System.currentTimeMillis();
    for (int i = 0; i < a.length; i++) {
      Integer curVal = new Integer(a[i]);
      if (map.get(curVal) == null) {
        // Each new value gets the current map size as its id, so ids here start at 0.
        map.put(curVal, new Integer(map.size()));
      }
    }
    for (int i = 0; i < b.length; i++) {
      Integer curVal = new Integer(b[i]);
      if (map.get(curVal) == null) {
        map.put(curVal, new Integer(map.size()));
      }
    }
    
    System.out.println(" TIME1: " + (System.currentTimeMillis() - time));

    map = new LinkedHashMap();
    time = System.currentTimeMillis();
    Object handle = new Object();
    for (int i = 0; i < a.length; i++) {
      Integer curVal = new Integer(a[i]);
      if (map.get(curVal) == null) {
        map.put(curVal, handle);
      }
    }
    for (int i = 0; i < b.length; i++) {
      Integer curVal = new Integer(b[i]);
      if (map.get(curVal) == null) {
        map.put(curVal, handle);
      }
    }
    System.out.println(" TIME1: " + (System.currentTimeMillis() - time) + " SIZE " + map.size());

    // LinkedHashMap keeps insertion order, so keys print as all of a followed by the values of b
    // above 65534.
    for (Iterator keys = map.keySet().iterator(); keys.hasNext(); ) {
      System.out.println(" k = " + keys.next());
    }
    
    time = System.currentTimeMillis();
    Arrays.sort(a);
    Arrays.sort(b);
    System.out.println(" SORT TIME3: " + (System.currentTimeMillis() - time));
    time = System.currentTimeMillis();
    // Both arrays are sorted, so jj only moves forward, skipping b entries smaller than a[i]; the
    // whole walk is linear in a.length + b.length.
    int jj = 0;
    for (int i = 0; i < a.length; i++) {
      for (;jj < b.length && a[i] > b[jj]; jj++) {
      }
    }
    System.out.println(" TIME3: " + (System.currentTimeMillis() - time));
    
    time = System.currentTimeMillis();
    // Compares every pair, about 4.3 billion comparisons for two 65535-element arrays; the empty
    // body leaves only loop cost.
    for (int i = 0; i < a.length; i++) {
      for (int j = 0; j < b.length; j++) {
        if (a[i] == b[j]) {
        }
      }
    }
    System.out.println(" TIME2: " + (System.currentTimeMillis() - time));
  }  
}
