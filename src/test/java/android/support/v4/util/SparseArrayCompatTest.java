package android.support.v4.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SparseArrayCompatTest {

    @Test
    public void putGetGrowsFromEmptyAndOverwrites() {
        SparseArrayCompat m = new SparseArrayCompat(0);
        for (int k = 20; k > 0; k -= 2) m.b(k, "v" + k);
        m.b(4, "x");
        assertEquals(10, m.b());
        assertEquals("x", m.a(4));
        assertEquals("v20", m.a(20));
        assertNull(m.a(5));
        assertEquals("def", m.a(5, "def"));
    }

    @Test
    public void removedKeyReadsAsAbsentAndCanBePutAgain() {
        SparseArrayCompat m = new SparseArrayCompat();
        m.b(1, "a");
        m.b(2, "b");
        m.b(1);
        m.c(7);
        assertEquals("def", m.a(1, "def"));
        m.b(1, "c");
        assertEquals("c", m.a(1));
        assertEquals("b", m.a(2));
    }

    @Test
    public void indexAccessorsCompactAfterRemoves() {
        SparseArrayCompat m = new SparseArrayCompat(4);
        for (int k = 1; k <= 4; k++) m.b(k * 10, "v" + k);
        m.b(20);
        m.b(40);
        m.b(50, "v5"); // arrays full: compacts, then finds the slot again
        m.b(10);
        assertEquals(0, m.f(30));
        assertEquals(2, m.b());
        assertEquals(50, m.d(1));
        assertEquals("v5", m.e(1));
        assertTrue(m.f(20) < 0);
    }

    @Test
    public void cloneIsIndependent() {
        SparseArrayCompat m = new SparseArrayCompat();
        m.b(1, "a");
        SparseArrayCompat copy = (SparseArrayCompat) m.clone();
        m.b(1);
        m.b(2, "b");
        copy.b(3, "c");
        assertEquals("a", copy.a(1));
        assertNull(copy.a(2));
        assertNull(m.a(3));
        assertEquals(2, copy.b());
    }

    @Test
    public void toStringListsLiveEntriesAndSelf() {
        SparseArrayCompat m = new SparseArrayCompat();
        assertEquals("{}", m.toString());
        m.b(2, m);
        m.b(1, "a");
        m.b(3, "gone");
        m.b(3);
        assertEquals("{1=a, 2=(this Map)}", m.toString());
        m.c();
        assertEquals("{}", m.toString());
    }
}
