package com.borland.cylavan.impl.diff;

/**
 * Byte-for-byte comparator for ByteSequence objects. It uses the same position-weighted hash
 * scheme as BasicCompare.
 */
public final class BinaryCompare
    implements DiffCompare
{
    //------------------------------------------------------------------------
    // BEGIN STATIC MEMBERS
    //------------------------------------------------------------------------
    
    /** Multiplier used by the hashing algorithm. */
    private static final int HASHKEY = 6293815;


    
    /**
     * A null argument fails the instanceof test and raises IllegalArgumentException.
     */
    public int hashObject (Object obj)
    {
        // if we were given a null/non-ByteSequence object 
        // reference, then throw an exception
        if (!(obj instanceof ByteSequence))
        {
            String msg = Res.formatKey(Res.PARAM_TYPE_REQUIRED_FMT,
                                       new Object[]{"ByteSequence"});

            throw new IllegalArgumentException(msg);
        }

        ByteSequence obj1 = (ByteSequence) obj;

        // position-weighted polynomial hash over the bytes
        
        int seqLen = obj1.getLength();
        
        int hcode = 0;
        int ndx = 1;
        int key = HASHKEY;

        // iterate over all bytes in the byte sequence
        for (int i=0; i<seqLen; i++)
        {
            byte b = obj1.byteAt(i);

            // Bytes are signed, so 0xFF contributes -1, and products wrap on overflow. An empty
            // sequence hashes to 0.
            hcode += key * ndx++ * b;

            key *= HASHKEY;
        }

        return hcode;
    }
    

    public boolean equalObjects (Object obj1, Object obj2)
    {
        // if we were given a null/non-ByteSequence object 
        // reference, then throw an exception
        if (!(obj1 instanceof ByteSequence)  ||
            !(obj2 instanceof ByteSequence))
        {
            String msg = Res.formatKey(Res.PARAM_TYPE_REQUIRED_FMT,
                                       new Object[]{"ByteSequence"});

            throw new IllegalArgumentException(msg);
        }

        // cache the casted values..
        ByteSequence bs1 = (ByteSequence) obj1;
        ByteSequence bs2 = (ByteSequence) obj2;
        
        // initialize loop/compare variables
        int i1 = 0;
        // i1 and i2 always advance together. With equal lengths, the loop ends at the first
        // mismatch or after n1 bytes.
        int i2 = 0;
        int n1 = bs1.getLength();
        int n2 = bs2.getLength();
        
        // if the lengths differ, then the sequences cannot be 
        // equal, so return false
        if (n1 != n2)
        {
            // Checked first so the loop below never reads past the shorter sequence.
            return false;
        }

        boolean eq = true;

        // loop over all bytes the byte sequences (or until 
        // a difference is detected); if any byte value 
        // differs, then set the boolean flag to false
        while (i1<n1  &&  i2<n2)
        {
            if (bs1.byteAt(i1) != bs2.byteAt(i2))
            {
                eq = false;
                break;
            }
            
            i1++;
            i2++;
        }
        
        return eq;
    }
}
