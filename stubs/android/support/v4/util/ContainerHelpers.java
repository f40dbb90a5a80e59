// Stand-in: a small replacement of part of the Android support library, written from its callers
// (SparseArrayCompat). Only the members SparseArrayCompat uses are here.
package android.support.v4.util;

class ContainerHelpers
{

    // shared empty arrays for maps created with capacity 0
    static final int EMPTY_INTS[] = new int[0];
    static final Object EMPTY_OBJECTS[] = new Object[0];

    /**
     * Returns an array size of at least need: the next power of two, and never below 4.
     */
    static int idealIntArraySize(int need)
    {
        int size = 4;
        while(size < need && size < (1 << 30))
            size <<= 1;
        return Math.max(size, need);
    }

    /**
     * Binary search over the first size entries of the sorted keys. Returns the index of key, or
     * the complement (~) of the index where it would be inserted, which is always negative.
     */
    static int binarySearch(int keys[], int size, int key)
    {
        int lo = 0;
        int hi = size - 1;
        while(lo <= hi)
        {
            int mid = (lo + hi) >>> 1;
            int k = keys[mid];
            if(k < key)
                lo = mid + 1;
            else if(k > key)
                hi = mid - 1;
            else
                return mid;
        }
        return ~lo;
    }
}
