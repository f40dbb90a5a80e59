/*
 * Checks SparseArrayCompat as an int-keyed map: growth from capacity zero, overwriting, absent
 * keys with and without a default, deletes that leave a key reusable, index accessors after
 * removes, clone independence and toString.
 */
package android.support.v4.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SparseArrayCompatTest {

    @Test
    public void putGetGrowsFromEmptyAndOverwrites() {
        SparseArrayCompat m = new SparseArrayCompat(0);
        // Puts keys 20, 18, ..., 2, which is ten keys in descending order, so each put lands
        // before the existing entries; putting 4 again only replaces its value and the size stays
        // 10.
        for (int k = 20; k > 0; k -= 2) m.put(k, "v" + k);
        m.put(4, "x");
        assertEquals(10, m.size());
        assertEquals("x", m.get(4));
        assertEquals("v20", m.get(20));
        assertNull(m.get(5));
        assertEquals("def", m.get(5, "def"));
    }

    @Test
    public void removedKeyReadsAsAbsentAndCanBePutAgain() {
        SparseArrayCompat m = new SparseArrayCompat();
        m.put(1, "a");
        m.put(2, "b");
        m.delete(1);
        // Key 7 was never put, so removing it changes nothing.
        m.remove(7);
        assertEquals("def", m.get(1, "def"));
        m.put(1, "c");
        assertEquals("c", m.get(1));
        assertEquals("b", m.get(2));
    }

    @Test
    public void indexAccessorsCompactAfterRemoves() {
        SparseArrayCompat m = new SparseArrayCompat(4);
        for (int k = 1; k <= 4; k++) m.put(k * 10, "v" + k);
        m.delete(20);
        m.delete(40);
        m.put(50, "v5"); // arrays full: compacts, then finds the slot again
        m.delete(10);
        // After the deletes only 30 and 50 remain, in key order, so 30 sits at index 0 and 50 at
        // index 1.
        assertEquals(0, m.indexOfKey(30));
        assertEquals(2, m.size());
        assertEquals(50, m.keyAt(1));
        assertEquals("v5", m.valueAt(1));
        // A key that is absent gives a negative index.
        assertTrue(m.indexOfKey(20) < 0);
    }

    @Test
    public void cloneIsIndependent() {
        SparseArrayCompat m = new SparseArrayCompat();
        m.put(1, "a");
        // After the clone, changes to either map stay out of the other: the copy keeps 1, gains 3
        // and has size 2.
        SparseArrayCompat copy = m.clone();
        m.delete(1);
        m.put(2, "b");
        copy.put(3, "c");
        assertEquals("a", copy.get(1));
        assertNull(copy.get(2));
        assertNull(m.get(3));
        assertEquals(2, copy.size());
    }

    @Test
    public void toStringListsLiveEntriesAndSelf() {
        SparseArrayCompat m = new SparseArrayCompat();
        assertEquals("{}", m.toString());
        // The value at key 2 is the map itself, which prints as "(this Map)" instead of recursing;
        // deleted key 3 is left out, and entries print in key order.
        m.put(2, m);
        m.put(1, "a");
        m.put(3, "gone");
        m.delete(3);
        assertEquals("{1=a, 2=(this Map)}", m.toString());
        m.clear();
        assertEquals("{}", m.toString());
    }
}
