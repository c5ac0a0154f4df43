package com.cylavan.importexport;

import com.google.common.collect.Range;
import com.google.common.collect.TreeRangeMap;

import gnu.trove.map.TIntIntMap;
import gnu.trove.map.hash.TIntIntHashMap;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * This maps a list of all the source artifact IDs which are to be imported at the time of the import initialization
 * step onto an Optimized RangeMap datastructure.
 * IMPORTANT:You can only use this class when all the source artifact IDs are pre-determined and not when
 * the driver class is getting them over a blocking queue.
 * <p>
 * The idea here is to be able to handle a large amount of source-ID to target ID mappings.
 * The source IDs will often be consecutive integers from a user's cylavan source repository.
 * In such a case, we can exploit the following techniques:
 * (1) Create labeled ranges mapped to the index which ensures that the entire mapping scheme is persisted.
 * (2) This is a known scheme and can be used by the CylavanDataImporterInitializer thread to initialize
 *     its various collaborators.
 * Source IDs may also have gaps like 1, 2, 3, 6, 7, 9... and such.
 * While the range-map only accounts for the number of keys (and not servicing IDs from a given range scheme)
 * it still serves the purpose of being able to store this key-ranges in a serial manner.
 * Below the key limit a plain int-to-int hash map is used instead.
 *
 */
public final class OptimizedIDMap  implements Externalizable
{
    private boolean bIsRangeMap = false;

    int low  = -1;
    int high = -1;

    int mappedTgtIndex = 0;

    /**
     * With 50000 or more expected IDs the range map is used; below that, the hash map.
     */
    int MAX_NUM_KEYS_LIMIT = 50000;

    TreeRangeMap<Integer, Integer> idRangeMap = null;

    private int NO_ENTRY_KEY = -1;
    private TIntIntMap sourceTargetIDMap = null;
    private int numRangeMapElements = 0;

    public OptimizedIDMap( long count )
    {
        if ( count >= MAX_NUM_KEYS_LIMIT )
        {
             idRangeMap = TreeRangeMap.create();
             bIsRangeMap = true;
        }
        else
        {
            sourceTargetIDMap = new TIntIntHashMap();
        }
    }

    @Override
    public String toString()
    {
        // Prints nothing in range-map mode; printRangeMap logs the ranges instead.
        return ( sourceTargetIDMap != null ) ? sourceTargetIDMap.toString() : "";
    }

    /**
     * Public no-arg constructor required by Externalizable. readExternal then sets the mode from
     * the stream.
     */
    public OptimizedIDMap()
    {
         sourceTargetIDMap = new TIntIntHashMap( );
    }

    /**
     * Target IDs come from a running counter, 0, 1, 2..., in put order, the same as in the hash
     * branch. Consecutive IDs only widen the pending [low, high] range. A gap stores that range at
     * the first target index of its run and starts a new range. Example: put 5, 6, 7, 10 returns
     * 0, 1, 2, 3. At 10, [5,7] is stored with index 0, mappedTgtIndex becomes 3, and [10,10] stays
     * pending.
     */
    private int collectSourceID(int sourceID)
    {
        // -1 in low marks that no range is pending.
        if (low == -1)
        {
            high = sourceID;
            low = sourceID;
        }
        else
        {
            if (sourceID == (high + 1))
            {
                high = sourceID;
            }
            else
            {
                // insert the range
                Range<Integer> range;
                if (low == high)
                    range = Range.singleton(low);
                else
                    range = Range.closed(low, high);

                idRangeMap.put(range, mappedTgtIndex);
                // Advances by the run length; for example, [5,7] adds 3.
                mappedTgtIndex += range.upperEndpoint() - range.lowerEndpoint() + 1;

                high = sourceID;
                low = sourceID;
            }
        }

        return numRangeMapElements++;
    }

    public int getMappedTargetId(int sourceID)
    {
        // The pending range is not yet in idRangeMap, so it must be written first or its IDs would
        // not be found. A later consecutive put then starts a new range, and the mapping is still
        // the same.
        flushRanges(); // flush pending range, if any.
        Map.Entry<Range<Integer>, Integer> entry = idRangeMap.getEntry(sourceID);

        if (entry == null)
            return NO_ENTRY_KEY;

        Range<Integer> associatedRange = entry.getKey();
        Integer mappedTgtIndx = entry.getValue();

        // Offset within the run. With [5,7] at index 0, source 6 maps to 0 + (6 - 5) = 1, the
        // value put returned for 6.
        return (mappedTgtIndx + (sourceID - associatedRange.lowerEndpoint()));
    }

  public void printRangeMap( )
  {
      if (idRangeMap != null)
          ImportExportManager.getCurrentInstance().log( Level.FINE, idRangeMap.toString(), false );
  }
   /**
    * Returns true if the map holds a mapping for the given source ID.
    *
    * @param srcID Source ID which is used as key.
    * @return True if there is an associated key in the map; False otherwise.
    */
   public boolean containsKey( int srcID )
   {
       if (idRangeMap == null)
           return sourceTargetIDMap.containsKey(srcID);

       // The pending range is not yet in idRangeMap.
       if (low != -1 && srcID >= low && srcID <= high)
           return true;
       return  (idRangeMap.get(srcID) != null);
  }

   /**
    * Returns the target ID mapped to the source ID. If there is no mapping, returns -1 for a range map,
    * or the hash map's no-entry value otherwise.
    * @param srcID Source ID which is used as key.
    * @return Mapped target ID if a mapping was previously created for the specified source ID before
    *         by invoking the put(int srcID) method.
    */
   public int get( int srcID )
   {
       int tgtID;
       if (idRangeMap == null)
           tgtID = sourceTargetIDMap.get( srcID );
       else
           tgtID = getMappedTargetId(srcID);

       return tgtID;
   }

    /**
     * Copy all the entries from existing hashmap ID map into this collection.
     */
    public void putAll(OptimizedIDMap srcIDMap)
    {
        // Copies only in hash-map mode. In range-map mode nothing is copied, and the assert fails
        // only when assertions are enabled.
        if ( !bIsRangeMap )
            sourceTargetIDMap.putAll( srcIDMap.sourceTargetIDMap );
        else {
            assert false;
        }
    }

   /**
    * Method provides a mechanism responsible for generating a to-be-mapped target ID.
    * Target IDs are handed out sequentially in the order in which source IDs are put.
    *
    * Thus,the basic source-ID to target-ID mapping scheme will look something like:
    *
    * srcID       targetID
    * 39          3
    * 40          4
    * 9           5
    * 41          6
    * 42          7
    * 5           8
    * 2           9
    * 1           10
    *
    * and so on. As we assign new target IDs on a dynamic basis for each source Artifact ID, our key-mapping scheme depends on
    * the sequence in which the source artifact data get input.  In the above example, we are assigning source ID 39 to 3,
    * 40 to 4, 9 to 5, and so on.
    *
    * @param srcID Source ID on which new target ID is to be generated.
    * @return  New target ID that has been added to the map.
    *
    */
   public int put(int srcID){
       int tgtId;

       if (idRangeMap == null)
       {
            // The next target ID is the current entry count, so the first put returns 0.
            tgtId = sourceTargetIDMap.size();
            sourceTargetIDMap.put(srcID, tgtId);
       }
       else {
           tgtId = collectSourceID(srcID);
       }

       // Tracks the largest target ID handed out; -1 while empty.
       if (tgtId > maxTargetID)
                maxTargetID = tgtId;

       return tgtId;
    }

    public void put(int srcID, int tgtID){
       if (idRangeMap != null)
       {
            flushRanges(); // flush pending range, if any.
            Range<Integer> range = Range.singleton(srcID);
            idRangeMap.put(range, tgtID);
            mappedTgtIndex ++;
            numRangeMapElements ++;
       }
       else
            sourceTargetIDMap.put(srcID, tgtID);
    }

    int maxTargetID  = -1;

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Reads fields in exactly the order writeExternal writes them, so the two methods must
        // change together.
        bIsRangeMap = in.readBoolean();
        low = in.readInt();
        high = in.readInt();
        mappedTgtIndex = in.readInt();
        maxTargetID = in.readInt();

        if (bIsRangeMap)
        {
            numRangeMapElements = in.readInt();

            if (idRangeMap == null)
            {
                idRangeMap = TreeRangeMap.create();

                int numRanges = in.readInt();

                for (int i = 0; i < numRanges; ++i)
                {
                    // Each range is a serialized Guava Range followed by its int target index.
                    Range<Integer> range = (Range) in.readObject();
                    Integer value = in.readInt();

                    idRangeMap.put(range, value);
                }
            }
        }
        else
            sourceTargetIDMap = (TIntIntMap) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // low and high are written without flushing, so a reader restores the pending range as it
        // was.
        out.writeBoolean(bIsRangeMap);
        out.writeInt(low);
        out.writeInt(high);
        out.writeInt(mappedTgtIndex);
        out.writeInt(maxTargetID);
        if (idRangeMap != null)
        {
            out.writeInt(numRangeMapElements);
            final Map<Range<Integer>, Integer> mp = idRangeMap.asMapOfRanges();
            out.writeInt(mp.size());
            final Set<Map.Entry<Range<Integer>, Integer>> entries = mp.entrySet();
            for (Map.Entry<Range<Integer>, Integer> entry : entries)
            {
                out.writeObject(entry.getKey());
                out.writeInt(entry.getValue());
            }
        }
        else
            out.writeObject(sourceTargetIDMap);
    }

    private void flushRanges()
    {
        // Nothing to do in hash-map mode or when no range is pending.
        if (idRangeMap == null || low == -1)
            return;

        Range<Integer> range = null;

        if (low == high)
            range = Range.singleton(low);
        else
            range = Range.closed(low, high);

        idRangeMap.put(range, mappedTgtIndex);
        mappedTgtIndex += range.upperEndpoint() - range.lowerEndpoint() + 1;

        high = -1;
        low = -1;
    }
}
