/*
 * Builds IntegerValuedDiffContentProvider instances over int arrays and supplies the pieces used
 * around them: windowed array accessors, per-value occurrence counters and a discarder. A provider
 * pairs a left and right accessor and creates its ValuesCounter lazily through a
 * ValuesCounterMaker, at most once. BlockValuesCounter counts how often each value appears on each
 * side, and StraightDiscarder uses those counts to drop elements whose value never appears on the
 * other side, yielding a smaller provider plus a mapping back to the original indexes.
 */
package com.borland.dspspb.diff.engine.rangediff;

import com.borland.dspspb.diff.engine.Notations;
import com.borland.dspspb.diff.engine.rangediff.binary.BinaryBlock;
import com.borland.dspspb.util.helpers.ArrayHelper;

public class IntegerValuedDiffContentAssets {
  
  /**
   * Read-only view of a run of ints; index 0 is the start of the window.
   */
  static public interface IntArrayAccessor {
    int get(int index);
    int size();
  }
  
  /**
   * Lets a provider defer building its counter until getValueCounter is first called.
   */
  public static interface ValuesCounterMaker {
    IntegerValuedDiffContentProvider.ValuesCounter createValuesCounter();
  }
  
  private IntegerValuedDiffContentAssets() {}
  
  public static IntegerValuedDiffContentProvider makeContentProvider(final int[] left, final int[] right) {
    return makeContentProvider(left, right, 0);
  }
  
  /**
   * A negative maxValue yields a provider without a counter; otherwise counts cover the whole
   * arrays, starting from a table of at least 16 slots. The two-argument form passes 0.
   */
  public static IntegerValuedDiffContentProvider makeContentProvider(final int[] left, final int[] right,
    final int maxValue
  ) {
    return makeContentProvider(left, right, maxValue >= 0 ? new ValuesCounterMaker() {
      public IntegerValuedDiffContentProvider.ValuesCounter createValuesCounter() {
        return new BlockValuesCounter(makeBinaryBlock(left), makeBinaryBlock(right), maxValue);
      }
    } : null);
  }
  
  /**
   * get(i) reads array[offset + i] with only the array's own bounds checks; a negative size means
   * array.length.
   */
  public static IntArrayAccessor makeIntArrayAccessor(final int[] array, final int offset, final int size) {
    return new IntArrayAccessor() {
      
      int[] _array = array;
      int _offset = offset;
      int _size = size >= 0 ? size : _array.length;
      
      public int get(int index) {
        return _array[_offset + index];
      }
      
      public int size() {
        return _size;
      }
    };
  }
  
  /**
   * Uses each whole array as one side.
   */
  public static IntegerValuedDiffContentProvider makeContentProvider(int[] left, int[] right, ValuesCounterMaker maker) {
    return makeContentProvider(makeIntArrayAccessor(left,0,-1),makeIntArrayAccessor(right,0,-1), maker);
  }
  
  public static IntegerValuedDiffContentProvider makeContentProvider(final IntArrayAccessor left, final IntArrayAccessor right,
    final ValuesCounterMaker maker
  ) {
    final IntArrayAccessor[] accessors = new IntArrayAccessor[]  { left, right };
    return new IntegerValuedDiffContentProvider() {
      
      private IntegerValuedDiffContentProvider.ValuesCounter myCounter;
      
      public int size(boolean right) {
        return accessors[Notations.toSideNumber(right)].size();
      }
      
      public int get(boolean right, int index) {
        return accessors[Notations.toSideNumber(right)].get(index);
      }
      
      // Built on the first call and reused afterwards; with no maker every call returns null,
      // which StraightDiscarder treats as nothing to discard.
      public IntegerValuedDiffContentProvider.ValuesCounter getValueCounter() {
        if (myCounter == null && maker != null) {
          myCounter = maker.createValuesCounter();
        }
        return myCounter;
      }
    };
  }
  
  /**
   * Only asInteger and size carry data; asString gives an empty string for every index.
   */
  public static BinaryBlock makeBinaryBlock(final int[] numbers) {
    return new BinaryBlock() {
      public int asInteger(int index) { return numbers[index]; }
      public int size() { return numbers.length; }
      public String asString(int index, int radix) { return ""; }
    };
  }
  
  //##########################################################################
  
  public static class BlockValuesCounter implements IntegerValuedDiffContentProvider.ValuesCounter {
    
    /**
     * Left values are counted first, then right, each into its own table.
     */
    public BlockValuesCounter(BinaryBlock left, BinaryBlock right, int maxValue) {
      count(false, left, maxValue);
      count(true, right, maxValue);
    }
    
    /**
     * The table starts at max(maxValue, 15) + 1 slots. A value past the end grows it to value + 16
     * slots, e.g. 40 in a 16-slot table gives 56; a value above 65535 is not counted and only
     * marks the side as incomplete.
     */
    public void count(boolean right, BinaryBlock values, int maxValue) {
      int index = Notations.toSideNumber(right);
      int[] counts = new int[Math.max(maxValue, 15) + 1];
      for (int i = 0; i < values.size(); i++) {
        int value = values.asInteger(i);
        if (value >= counts.length) {
          if (value > MAX_VALUE) {
            notAllValuesHolded[index] = true;
            continue;
          }
          counts = ArrayHelper.resize(counts, value + COUNTS_ARRAY_INCREMENT_VALUE);
        }
        counts[value]++;
      }
      this.counts[index] = counts;
    }
    
    /**
     * Inside the table the stored count is returned; beyond it the answer is 0 when every value
     * was counted, or Integer.MAX_VALUE when some value above 65535 was skipped, so an uncounted
     * value is never reported as absent.
     */
    public int getValueCounts(boolean right, int entryValue) {
      int index = right ? 1 : 0;
      if (entryValue < counts[index].length) {
        return counts[index][entryValue];
      } else if (notAllValuesHolded[index]) {
        return Integer.MAX_VALUE;
      } else {
        return 0;
      }
    }
    
    public static final int COUNTS_ARRAY_INCREMENT_VALUE = 16;
    public static final int MAX_VALUE = 65535;
    private boolean[] notAllValuesHolded = new boolean[2];
    private int[][] counts = new int[2][0];
  }
  
  //##########################################################################
  
  public static interface Discarder {
    
    /**
     * Returns a provider without the dropped elements and reports each source index to the
     * recorder.
     */
    IntegerValuedDiffContentProvider discard(IntegerValuedDiffContentProvider source, DiscardRecorder discardRecorder);
    
    /**
     * Maps an index in the reduced provider back to the source index.
     */
    int getRealIndex(boolean right, int indexNumberInDiscarded);
  }
  
  public static abstract class DiscardRecorder {
    
    /**
     * Called once per source element of a side, in index order, telling whether it was dropped.
     */
    public abstract void handle(boolean right, int indexNumberInUndiscarded, boolean discarded);
  }
  
  //##########################################################################
  
  public static class StraightDiscarder implements Discarder {
    
    public IntegerValuedDiffContentProvider discard(final IntegerValuedDiffContentProvider provider,
      final DiscardRecorder recorder
    ) {
      IntegerValuedDiffContentProvider.ValuesCounter counter = provider.getValueCounter();
      // Without a counter nothing can be judged, so the source comes back as is and the recorder
      // gets no calls.
      if (counter == null) return provider;
      // Forwards every decision to the caller's recorder and, for kept elements, appends the value
      // and its source index to that side's compact arrays.
      DiscardRecorder innerRecorder = new DiscardRecorder() {
        
        public void handle(boolean right, int index, boolean discarded) {
          recorder.handle(right, index, discarded);
          if (!discarded) {
            int sideIndex = Notations.toSideNumber(right);
            int currentIndex = undiscardedSize[sideIndex]++;
            dataForCompare[sideIndex][currentIndex] = provider.get(right, index);
            realIndexes[sideIndex][currentIndex] = index;
          }
        }
      };
      // Arrays are sized to the full side length because every element may be kept;
      // undiscardedSize tracks how much is used. The left side is processed before the right.
      int length = provider.size(false);
      dataForCompare[0] = new int[length];
      realIndexes[0] = new int[length];
      discard(provider, false, innerRecorder);
      length = provider.size(true);
      dataForCompare[1] = new int[length];
      realIndexes[1] = new int[length];
      discard(provider, true, innerRecorder);
      
      // Reads the compact arrays and has no counter of its own. Example: left {1,2,3} and right
      // {2,4} keep only value 2 on each side, at source index 1 on the left and 0 on the right.
      return new IntegerValuedDiffContentProvider() {

        public int get(boolean right, int index) {
          return dataForCompare[Notations.toSideNumber(right)][index];
        }

        public int size(boolean right) {
          return undiscardedSize[Notations.toSideNumber(right)];
        }
      };
    }
    
    /**
     * Indexes past the last kept element continue one-to-one from its source index, and -1 stays
     * -1. Example: with kept source indexes {0,4,7}, index 1 gives 4 and index 5 gives 7 + 3 = 10;
     * with nothing kept, index 2 gives -1 + 3 = 2.
     */
    public int getRealIndex(boolean right, int index) {
      int sideIndex = Notations.toSideNumber(right);
      int outside = undiscardedSize[sideIndex] - 1 - index;
      if (outside < 0) {
        index = undiscardedSize[sideIndex] - 1;
      } else {
        outside = 0;
      }
      int realIndex = (index < 0 ? -1 : realIndexes[sideIndex][index])
                      + -outside;
      return realIndex;
    }
    
    /**
     * An element is dropped exactly when its value has a count of 0 on the opposite side.
     */
    protected void discard(IntegerValuedDiffContentProvider provider, boolean right, DiscardRecorder recorder) {
      int dataLength = provider.size(right);
      IntegerValuedDiffContentProvider.ValuesCounter counter = provider.getValueCounter();
      for (int i = 0; i < dataLength; i++) {
        int value = provider.get(right, i);
        int nMatch = counter.getValueCounts(!right, value);
        recorder.handle(right, i, nMatch == 0);
      }
    }
    
    /**
     * Filled by discard and read by getRealIndex, so getRealIndex is only meaningful after discard
     * has run on this instance.
     */
    int[][] dataForCompare = new int[2][];
    int[] undiscardedSize = new int[2];
    int[][] realIndexes = new int[2][];
  }
}
