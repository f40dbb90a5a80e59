package android.support.v4.util;

/**
 * Maps int keys to objects in parallel arrays mKeys and mValues, using only the first mSize slots.
 * Removal writes the marker DELETED instead of shifting entries. mGarbage is true while such
 * markers may exist, and the index-based accessors compact first.
 */
public class SparseArrayCompat
    implements Cloneable
{

    // marker for a removed value
    private static final Object DELETED = new Object();
    private boolean mGarbage;
    private int mKeys[];
    private Object mValues[];
    private int mSize;

    public SparseArrayCompat()
    {
        this(10);
    }

    public SparseArrayCompat(int initialCapacity)
    {
        mGarbage = false;
        // Capacity 0 allocates nothing and points at ContainerHelpers' shared empty arrays instead.
        if(initialCapacity == 0)
        {
            mKeys = ContainerHelpers.EMPTY_INTS;
            mValues = ContainerHelpers.EMPTY_OBJECTS;
        } else
        {
            initialCapacity = ContainerHelpers.idealIntArraySize(initialCapacity);
            mKeys = new int[initialCapacity];
            mValues = new Object[initialCapacity];
        }
        mSize = 0;
    }

    // compacts the arrays, dropping removed entries
    private void gc()
    {
        int n = mSize;
        int keys[] = mKeys;
        Object values[] = mValues;
        int i = 0;
        for(int j = 0; j < n; j++)
        {
            Object obj = values[j];
            if(obj == DELETED)
                continue;
            if(j != i)
            {
                keys[i] = keys[j];
                values[i] = obj;
                // Clearing the vacated slot leaves no stale reference beyond the live range.
                values[j] = null;
            }
            i++;
        }

        // All markers are gone now, and mSize counts live entries only.
        mGarbage = false;
        mSize = i;
    }

    /**
     * The copy gets its own key and value arrays, so later puts and removes on one do not affect
     * the other. The stored values themselves are still shared.
     */
    @Override
    public SparseArrayCompat clone()
    {
        SparseArrayCompat copy;
        try
        {
            copy = (SparseArrayCompat)super.clone();
            copy.mKeys = mKeys.clone();
            copy.mValues = mValues.clone();
        }
        catch(CloneNotSupportedException exception)
        {
            return null;
        }
        return copy;
    }

    public Object get(int key)
    {
        return get(key, null);
    }

    public Object get(int key, Object valueIfKeyNotFound)
    {
        int i = ContainerHelpers.binarySearch(mKeys, mSize, key);
        // A removed entry reads as absent, so the default is returned.
        if(i >= 0 && mValues[i] != DELETED)
            valueIfKeyNotFound = mValues[i];
        return valueIfKeyNotFound;
    }

    /**
     * Returns the live entry count. It compacts first so removed entries are not counted.
     */
    public int size()
    {
        if(mGarbage)
            gc();
        return mSize;
    }

    public void delete(int key)
    {
        int i = ContainerHelpers.binarySearch(mKeys, mSize, key);
        // Only marks the value, and does nothing when the key is absent. Keys and positions stay
        // until the next compaction.
        if(i >= 0 && mValues[i] != DELETED)
        {
            mValues[i] = DELETED;
            mGarbage = true;
        }
    }

    public void put(int key, Object value)
    {
        int i = ContainerHelpers.binarySearch(mKeys, mSize, key);
        if(i >= 0)
            mValues[i] = value;
        else
        {
            // A negative lookup result is the complement of the slot where the key belongs.
            int k = ~i;
            // A removed entry sitting at that slot is reused in place, with no shift.
            if(k < mSize && mValues[k] == DELETED)
            {
                mKeys[k] = key;
                mValues[k] = value;
            } else
            {
                i = k;
                if(mGarbage)
                {
                    // Compaction runs only when the arrays are full. It moves entries, so the slot
                    // is looked up again.
                    if(mSize >= mKeys.length)
                    {
                        gc();
                        i = ~ContainerHelpers.binarySearch(mKeys, mSize, key);
                    }
                }
                if(mSize >= mKeys.length)
                {
                    int n = ContainerHelpers.idealIntArraySize(mSize + 1);
                    int newKeys[] = new int[n];
                    Object newValues[] = new Object[n];
                    System.arraycopy(mKeys, 0, newKeys, 0, mKeys.length);
                    System.arraycopy(mValues, 0, newValues, 0, mValues.length);
                    mKeys = newKeys;
                    mValues = newValues;
                }
                // Shifts entries from i onward right by one to open slot i.
                if(mSize - i != 0)
                {
                    System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
                    System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
                }
                mKeys[i] = key;
                mValues[i] = value;
                mSize = mSize + 1;
            }
        }
    }

    /**
     * Values are nulled so they can be collected. Stale keys stay, but they lie beyond mSize.
     */
    public void clear()
    {
        int n = mSize;
        Object values[] = mValues;
        for(int i = 0; i < n; i++)
            values[i] = null;

        mSize = 0;
        mGarbage = false;
    }

    public void remove(int key)
    {
        delete(key);
    }

    /**
     * keyAt, valueAt and indexOfKey take positions 0 to size() - 1, counted after compaction.
     */
    public int keyAt(int index)
    {
        if(mGarbage)
            gc();
        return mKeys[index];
    }

    public Object valueAt(int index)
    {
        if(mGarbage)
            gc();
        return mValues[index];
    }

    /**
     * Returns the position of key, or a negative value when it is absent.
     */
    public int indexOfKey(int key)
    {
        if(mGarbage)
            gc();
        return ContainerHelpers.binarySearch(mKeys, mSize, key);
    }

    @Override
    public String toString()
    {
        String s;
        if(size() <= 0)
            s = "{}";
        else
        {
            // Reserves about 28 characters per entry.
            StringBuilder buffer = new StringBuilder(mSize * 28);
            buffer.append('{');
            for(int i = 0; i < mSize; i++)
            {
                if(i > 0)
                    buffer.append(", ");
                buffer.append(keyAt(i));
                buffer.append('=');
                Object value = valueAt(i);
                // A map that holds itself prints a placeholder instead of recursing forever.
                if(value != this)
                    buffer.append(value);
                else
                    buffer.append("(this Map)");
            }

            buffer.append('}');
            return buffer.toString();
        }
        return s;
    }

}
