/*
 * Stores a long-indexed array of objects as a list of fixed-size chunks, each made by createChunk
 * so a subclass can change the chunk type. getChunk turns an index into a chunk number, appends
 * missing chunks when asked to expand, and raises the logical size to cover the index. put, get,
 * the constructor and subclasses all go through it, together with getOffsetInChunk. setSize and
 * reset trim the chunk list through ArrayHelper and set mySize directly.
 */
package com.borland.dspspb.util.misc;

import com.borland.dspspb.util.helpers.ArrayHelper;

/**
 * Массив объектов, хранящийся кусками фиксированного размера.
 * Индексация такого массива производится через long.
 */
public class ChunkedObjectArray {

    /**
     * Number of slots per chunk: index 200000 lands in chunk 3 (200000/65536) at offset 3392.
     */
    public static final int DEFAULT_CHUNK_SIZE = 64*1024;

    public ChunkedObjectArray () {
        this(0);
    }

    public ChunkedObjectArray(long size) {
        myChunks = new Object[0];
        if (size > 0) {             // будь оно ноль или меньше -- массив просто пустой
            // Touching the last index with expand creates every chunk up to it and sets mySize to
            // size; size 70000 gives two chunks.
            getChunk(size-1, true); // и мы не паримся
        }
    }

    public long size () {
        return mySize;
    }

    public void put(long ix, Object obj) {
        int nChunk = getChunk(ix, true);
        // Subclass chunks such as int[] are not Object[], so put stores nothing there.
        if (myChunks[nChunk] instanceof Object[]) {
            ((Object[])myChunks[nChunk])[getOffsetInChunk(ix)] = obj;
        }
    }

    public Object get (long ix) {
        if (ix < mySize) {
            int nChunk = getChunk(ix, true);
            if (myChunks[nChunk] instanceof Object[]) {
                return  ((Object[]) myChunks[nChunk]) [getOffsetInChunk(ix)];
            }
            return null;
        }
        throw new ArrayIndexOutOfBoundsException("size: " + mySize + " offset: " + ix); //NOI18N
    }

    public void reset () {
        setSize(0);
    }
   
    public void setSize (long newSize){
        if (newSize == 0) {
            myChunks = new Object[0];
        }
        else {
            int nChunk = getChunk(newSize-1, false);
            myChunks = ArrayHelper.reduce(myChunks, myChunks.length, 
                                          myChunks.length-(nChunk+1));
        }
        mySize = newSize;
    }

    protected Object createChunk (int cunkSize) {
        return new Object[cunkSize];
    }

    protected int getChunk(long ix, boolean expand) {
        // Integer division picks the chunk and getOffsetInChunk's remainder picks the slot, so
        // both must use the same myChunkSize.
        int nChunk = (int) (ix / myChunkSize);
        int nAdditionalChunks = nChunk+1 - myChunks.length;
        if (nAdditionalChunks > 0 && expand) {
            myChunks = ArrayHelper.expand(myChunks, myChunks.length, nAdditionalChunks);
            while (nAdditionalChunks > 0) {
                myChunks[myChunks.length-nAdditionalChunks] = createChunk(myChunkSize);
                nAdditionalChunks--;
            }
        }
        // mySize grows to ix+1 even when expand is false.
        if (ix >= mySize ) {
            mySize = ix+1;
        }
        return nChunk;
    }

    protected int getOffsetInChunk (long ix) {
        return (int) (ix % myChunkSize);
    }


    protected int myChunkSize = DEFAULT_CHUNK_SIZE;
    protected Object [] myChunks;
    protected long mySize;
}
