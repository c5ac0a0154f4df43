package com.borland.cylavan.gui.model.sort;

/**
 * Represents class of collection that can be sorted by MergeSort algorithm.
 */
public class MergeSort {
    /**
     * Interface defines object that can be sorted by MergeSort algorithm. 
     */
    public interface MergeSortCollection {
        /**
         * Returns size of collection.
         * @return Colleciton length.
         */
        public int length();

        /**
         * Swaps values of atom from index 'i' to position 'j'.
         * @param i Index of atom that should be swap, with atom on position 'j'. 
         * @param j The second index of swapping.
         */
        public void swap(int i, int j);

        /**
         * Copies element from 'src' array to the 'dest' array.
         * @param dest Position of slot in copied array, where value should be saved.
         * @param src Position of slot from  source array should be saved.
         */
        public void copy(int dest, int src);

        /**
         * Copies value from specified temp location to specified position in the collection.
         * @param temp Position in 'temp' array where atom is stored. 
         * @param dest Position in the collection where should be saved specified value.
         */
        public void setFrom(int temp, int dest  );

        /**
         * Copies value of atom with specified index in the collection to the temp buffer.
         * @param index Position of atom, stored in collection.
         * @param temp Postion in the temp buffer where value should be store.
         */
        public void saveScratch(int index, int temp);


        /**
         * Compare specified element in the collection with element in the temp buffer.
         * @param elementsOfCollection Element of colleciton.
         * @param elementOdScratch Element of value buffer.
         * @return Standard comparision value: -1, if value on left side less then value on right side,
         *  0, if values are equal, 1 if value on left side is greater then value on the right side.
         */
        public int compareScratch(int elementsOfCollection, int elementOdScratch);

        /**
         * Compare specified element in the collection with element in the collection.
         * @param index1 Index of left operand.
         * @param index2 Index of right operand.
         * @return Standard comparision value: -1, if value on left side less then value on right side,
         *  0, if values are equal, 1 if value on left side is greater then value on the right side.
         */
        public int compareDest(int index1, int index2);
    }

    /**
     * Sort specified collection by MergeSort algorithm.
     * @param coll Collection that should be sorted.
     */
    public static void sort(MergeSortCollection coll) {
        // An empty collection gives high = -1, and sort2 returns at once.
        sort2(coll, 0, coll.length() - 1);
    }

    /**
     * Top-down merge over the inclusive range [low, high]. Scratch slots use the same indexes as
     * the collection, so the scratch buffer must be at least length() long.
     */
    private static void sort2(MergeSortCollection coll, int low, int high) {
        if (low >= high) {
            return;
        }
  
        
        // For example, low 0 and high 5 give mid 2, so the halves are [0..2] and [3..5].
        final int mid = ((low + high) / 2);
        sort2(coll, low, mid);
        sort2(coll, mid + 1, high);

  
        int t_low = low;
        int t_high = mid + 1;
        int i = 0;

        // Copy source elements to scrach collection in sorted order.
        for (i = low; i <= high;  i++) {
            // The left element is taken only when it is strictly smaller. On a tie the right half
            // goes first, so equal elements do not keep their original order.
            if (t_low <= mid && (t_high > high || coll.compareDest(t_low, t_high) < 0)) {
                coll.saveScratch(t_low++, i);
            } else {
                coll.saveScratch(t_high++, i);
            }
        }

        // Copy from scrach collection to the source collection.
        for (i = low; i <= high; i++) {
            // Both halves are read fully before this copy-back, so writing over the range here
            // cannot lose any values.
            coll.setFrom(i, i);
        }
    }  

    private static void mergeSort(MergeSortCollection coll, int low, int high) {      
        final int length = high - low; 
  
        // Insertion sort on smallest arrays 
        if (length < 7) {  
                for (int i = low; i < high; i++) {  
                    for (int j = i; j > low && coll.compareDest(j - 1, j) > 0 ; j--) {  
                        coll.swap(j, j - 1);
                    }
                }
            return;  
        }

        // Recursively sort halves into temp buffer
        int mid = (low + high) / 2;  
        mergeSort(coll, low, mid);  
        mergeSort(coll, mid, high);  
  
        // If list is already sorted, no need to merge.  
        if (coll.compareScratch(mid - 1, mid) <= 0) {  
            coll.copy(low, length);  
            return;  
        }  
  
        // Merge sorted halves (now in src) into dest.  
        for(int p = low, q = mid, i = low; i < high; i++) {  
            if (q >= high || p < mid && coll.compareScratch(p, q) <= 0)  
                coll.setFrom(p++, i);  
            else
                coll.setFrom(q++, i);  
        }  
    }  

  }
