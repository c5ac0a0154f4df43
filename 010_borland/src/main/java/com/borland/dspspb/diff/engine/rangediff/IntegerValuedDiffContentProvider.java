package com.borland.dspspb.diff.engine.rangediff;

/**
 * Elements are already reduced to ints, so equality is int comparison.
 */
public abstract class IntegerValuedDiffContentProvider extends DiffContentProvider {

    public abstract int get(boolean right, int index);

    public interface ValuesCounter {
        int getValueCounts(boolean right, int entryValue);
    }

    /**
     * The default null means no occurrence counts, and StraightDiscarder then leaves the content
     * untouched.
     */
    public ValuesCounter getValueCounter() {
        return null;
    }

    /**
     * Elements comparison.
     */
    public boolean equal(int leftIndex, int rightIndex) {
        return get(false, leftIndex) == get(true, rightIndex);
    }

    /**
     * The value is its own hash, so equal elements always hash alike.
     */
    public int hashCode(boolean right, int index) {
        return get(right, index);
    }

    public boolean equal(boolean right, int index1, int index2) {
        return get(right, index1) == get(right, index2);
    }

    /**
     * Forwards size, values and counter. Equality uses the inherited int comparison.
     */
    public static class Delegate extends IntegerValuedDiffContentProvider {

        /**
         * Return count of elements in specified half of provided content
         *
         * @param right if true righ part is meant
         * @return count of elements in [left] or [right] part
         */
        public int size(boolean right) {
            return provider.size(right);
        }

        public int get(boolean right, int index) {
            return provider.get(right, index);
        }

        public ValuesCounter getValueCounter() {
            return provider.getValueCounter();
        }

        public Delegate(IntegerValuedDiffContentProvider delegate) {
            provider = delegate;
        }

        private IntegerValuedDiffContentProvider provider;
    }
}
