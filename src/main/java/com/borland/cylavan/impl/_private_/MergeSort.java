package com.borland.cylavan.impl._private_;

/**
 * MergeSort
 *
 * A merge sort that takes as input a MergeSort.MergeSortCollection rather
 * than the usual array, so any collection of sortable objects can be sorted
 * in a generic fashion.
 */
public class MergeSort
{
    /**
     * The MergeSortCollection interface needs to be implemented by the
     * object which wants to be sorted by MergeSort. The implementer is
     * responsible for comparing, moving and buffering its elements in the
     * way described by each method.
     */
    interface MergeSortCollection
    {
        /** Return the length of the collection **/
        int length();

        /**
         * Does a swap of the elements indexed by a and b. This is used
         * only when merge sorting a really small set of elements.
         */
        void swap(  int a, int b );

        /**
         * This must copy the sequence of length len starting at the given
         * index from the collection to the scratchpad.
         */
        void copySequence( int index, int len );

        /**
         * Retrieve the contents of the scratch pad at the given index and
         * save then back into the collection.
         */
        void setFromScratchpad( int scrpadIndex, int colIndex);

        /**
         * Copy data from the collection at the given index into the
         * scratchpad.
         */
        void saveToScratchpad(  int colIndex, int scrpadIndex );

        /**
         * Compares two scratchpad elements (this means implementations
         * should copy the data indexed by the passed indices from the
         * scratchpad). This function should return less than, equal to,
         * or greater than zero if the first element is less than,
         * equal to or greater than the second element.
         */
        int compareScratchpad(  int a, int b );

        /**
         * This method should extract the data from the given index (a)
         * and from index (b) and compare the data from the two objects.
         * It should return less than, equal to, or greater than zero
         * if the first element is less than, equal to or greater than the
         *  second element.
         */
        int compare( int i, int j);
    }


    /**
     * Sort a collection of Objects which have implemented the
     * MergeSortCollection interface.
     * @param mergeCollection The collection of items to be sorted
     */
    public static void sort(MergeSortCollection mergeCollection)
    {
        // An empty collection gives high = -1 and a single element gives high = 0. Either way
        // sort2 returns at once.
        sort2(mergeCollection, 0, mergeCollection.length()-1 );
    }

    /**
     * Sort mergeCollection from low to high inclusive.
     */
    private static void sort2( MergeSortCollection mergeCollection, int low, int high )
    {
        // Ranges of zero or one element are already sorted.
        if( low >= high )
            return;
        // mid rounds down, so the left half takes the extra element. For example, low 0 and high 4
        // give halves 0..2 and 3..4.
        int mid = (low+high)/2;
        sort2(mergeCollection, low, mid);
        sort2(mergeCollection, mid+1, high);
        // l and h are the next unread positions in the left half (low..mid) and the right half
        // (mid+1..high).
        int l = low;
        int h = mid+1;

        //Merge the two halves into the scratchpad
        int index;
        // Scratchpad slots use the same indexes as the collection, so the scratchpad must hold
        // length() entries.
        for( index = low; index <= high; index++ )
        {
            // On a tie the right-half element is taken first, so equal elements do not keep their
            // original relative order.
            if( (l <= mid) && (h >  high || mergeCollection.compare(l,h) < 0))
            {
                // saveToScratchpad takes the collection index first, while setFromScratchpad takes
                // the scratchpad index first.
                mergeCollection.saveToScratchpad(l++,index);
            }
            else
            {
                mergeCollection.saveToScratchpad(h++,index);
            }
        }
        //Refill input array with elements from the scratchpad
        for( index = low; index <= high; index++ )
            mergeCollection.setFromScratchpad(index, index );
        return;
    }

    /**
     * Merge sort of the range from low (inclusive) to high (exclusive),
     * merging through the scratchpad.
     */
    private static void mergeSort(MergeSortCollection mergeCollection,
                                  int low, int high)
    {
        int len = high-low;
        // Insertion sort on the smallest ranges
        if (len<7)
        {
            for (int i=low; i<high; i++)
                for (int j=i; j>low && mergeCollection.compare(j-1,j)>0; j--)
                    mergeCollection.swap(j, j-1);
            return;
        }

        // Recursively sort halves of incoming collection of objects
        int mid = (low+high)/2;
        mergeSort(mergeCollection, low, mid);
        mergeSort(mergeCollection, mid, high);

        // If list is already sorted, just copy from input to scratchpad
        if( mergeCollection.compareScratchpad(mid-1,mid) <= 0 )
        {
            mergeCollection.copySequence(low, len );
            return;
        }

        // Merge sorted halves (now in input array) into mergeCollection
        int p = low;
        int q = mid;
        for(int index=low;index <high; index++)
        {
            if ((q >= high)  ||
                (p < mid && mergeCollection.compareScratchpad(p,q) <=0))
            {
                // If the first element in the p column is not greater than
                // the first element in the q column (or the q column has
                // run out), save the p column object in column position
                // index of the final array
                mergeCollection.setFromScratchpad(p++,index);
            }
            else
            {
                mergeCollection.setFromScratchpad(q++,index);
            }
        }
    }
}
