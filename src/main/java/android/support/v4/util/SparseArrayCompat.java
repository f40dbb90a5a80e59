package android.support.v4.util;

/**
 * Maps int keys to objects in parallel arrays c_2 and d, using only the first e slots. Removal
 * writes the marker a instead of shifting entries. b is true while such markers may exist, and the
 * index-based accessors compact first.
 */
public class SparseArrayCompat
    implements Cloneable
{

    // marker for a removed value
    private static final Object a = new Object();
    private boolean b;
    private int c_2[];
    private Object d[];
    private int e;

    public SparseArrayCompat()
    {
        this(10);
    }

    public SparseArrayCompat(int i)
    {
        b = false;
        // Capacity 0 allocates nothing and points at c.a and c.c instead.
        if(i == 0)
        {
            c_2 = ContainerHelpers.a;
            d = ContainerHelpers.c;
        } else
        {
            i = ContainerHelpers.a(i);
            c_2 = new int[i];
            d = new Object[i];
        }
        e = 0;
    }

    // compacts the arrays, dropping removed entries
    private void d()
    {
        int l = e;
        int keys[] = c_2;
        Object values[] = d;
        int i = 0;
        for(int j = 0; j < l; j++)
        {
            Object obj = values[j];
            if(obj == a)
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

        // All markers are gone now, and e counts live entries only.
        b = false;
        e = i;
    }

    /**
     * The copy gets its own key and value arrays, so later puts and removes on one do not affect
     * the other. The stored values themselves are still shared.
     */
    public SparseArrayCompat a()
    {
        SparseArrayCompat copy;
        try
        {
            copy = (SparseArrayCompat)super.clone();
            copy.c_2 = (int[])c_2.clone();
            copy.d = (Object[])d.clone();
        }
        catch(CloneNotSupportedException exception)
        {
            return null;
        }
        return copy;
    }

    public Object a(int i)
    {
        return a(i, null);
    }

    public Object a(int i, Object obj)
    {
        i = ContainerHelpers.a(c_2, e, i);
        // A removed entry reads as absent, so the default obj is returned.
        if(i >= 0 && d[i] != a)
            obj = d[i];
        return obj;
    }

    /**
     * Returns the live entry count. It compacts first so removed entries are not counted.
     */
    public int b()
    {
        if(b)
            d();
        return e;
    }

    public void b(int i)
    {
        int j = ContainerHelpers.a(c_2, e, i);
        // Only marks the value, and does nothing when the key is absent. Keys and positions stay
        // until the next compaction.
        if(j >= 0 && d[j] != a)
        {
            d[j] = a;
            b = true;
        }
    }

    public void b(int i, Object obj)
    {
        int j = ContainerHelpers.a(c_2, e, i);
        if(j >= 0)
            d[j] = obj;
        else
        {
            // A negative lookup result is the complement of the slot where the key belongs.
            int k = ~j;
            // A removed entry sitting at that slot is reused in place, with no shift.
            if(k < e && d[k] == a)
            {
                c_2[k] = i;
                d[k] = obj;
            } else
            {
                j = k;
                if(b)
                {
                    // Compaction runs only when the arrays are full. It moves entries, so the slot
                    // is looked up again.
                    if(e >= c_2.length)
                    {
                        d();
                        j = ~ContainerHelpers.a(c_2, e, i);
                    }
                }
                if(e >= c_2.length)
                {
                    int l = ContainerHelpers.a(e + 1);
                    int newKeys[] = new int[l];
                    Object newValues[] = new Object[l];
                    System.arraycopy(c_2, 0, newKeys, 0, c_2.length);
                    System.arraycopy(d, 0, newValues, 0, d.length);
                    c_2 = newKeys;
                    d = newValues;
                }
                // Shifts entries from j onward right by one to open slot j.
                if(e - j != 0)
                {
                    System.arraycopy(c_2, j, c_2, j + 1, e - j);
                    System.arraycopy(d, j, d, j + 1, e - j);
                }
                c_2[j] = i;
                d[j] = obj;
                e = e + 1;
            }
        }
    }

    /**
     * Values are nulled so they can be collected. Stale keys stay, but they lie beyond e.
     */
    public void c()
    {
        int i = e;
        Object values[] = d;
        for(int j = 0; j < i; j++)
            values[j] = null;

        e = 0;
        b = false;
    }

    public void c(int i)
    {
        b(i);
    }

    @Override
    public Object clone()
    {
        return a();
    }

    /**
     * d, e and f take positions 0 to b() - 1, counted after compaction.
     */
    public int d(int i)
    {
        if(b)
            d();
        return c_2[i];
    }

    public Object e(int i)
    {
        if(b)
            d();
        return d[i];
    }

    /**
     * Returns the position of key i, or a negative value when it is absent.
     */
    public int f(int i)
    {
        if(b)
            d();
        return ContainerHelpers.a(c_2, e, i);
    }

    @Override
    public String toString()
    {
        String s;
        if(b() <= 0)
            s = "{}";
        else
        {
            // Reserves about 28 characters per entry.
            StringBuilder stringbuilder = new StringBuilder(e * 28);
            stringbuilder.append('{');
            for(int i = 0; i < e; i++)
            {
                if(i > 0)
                    stringbuilder.append(", ");
                int j = d(i);
                stringbuilder.append(j);
                stringbuilder.append('=');
                Object obj = e(i);
                // A map that holds itself prints a placeholder instead of recursing forever.
                if(obj != this)
                    stringbuilder.append(obj);
                else
                    stringbuilder.append("(this Map)");
            }

            stringbuilder.append('}');
            return stringbuilder.toString();
        }
        return s;
    }

}
