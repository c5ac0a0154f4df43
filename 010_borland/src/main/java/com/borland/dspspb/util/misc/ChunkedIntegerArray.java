package com.borland.dspspb.util.misc;

/**
 * Массив int, хранящийся кусками фиксированного размера.
 * Индексация такого массива производится через long.
 */
public class ChunkedIntegerArray extends ChunkedObjectArray {


    public ChunkedIntegerArray () {
        super();
    }

    public ChunkedIntegerArray (long size) {
        super(size);
    }


    public void putInt (long ix, int value) {
        // Grows the chunk list as needed, so writing past the current size extends the array to
        // ix+1.
        int nChunk = getChunk(ix, true);
        ((int[])myChunks[nChunk])[getOffsetInChunk(ix)] = value;
    }

    public int getInt (long ix) {
        if (ix < mySize) {
            int nChunk = getChunk(ix, false);
            return  ((int[])myChunks[nChunk])[getOffsetInChunk(ix)];
        }
        else {
            get(ix);    // за пределами размера родитель бросает ArrayIndexOutOfBoundsException
            return -1;  // а это (отсюда) -- просто заглушка, чтобы компилятор не ругался
        }
    }

    /**
     * Every chunk is an int[], which putInt and getInt cast to. Inherited put and get see no
     * Object[] chunk, so put stores nothing and get returns null.
     */
    protected Object createChunk (int cunkSize) {
        return new int[cunkSize];
    }
}
