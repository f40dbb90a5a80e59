/*
 * Exercises ServiceBinderImpl against a MediaBrowserServiceCompat subclass that Robolectric
 * builds. Binder calls are posted to the main looper and take effect only after idle().
 * Connections land in the service's mConnections, keyed by the callbacks' binder. Children sent
 * through a held Result reach the callbacks at most once, cut to the page the subscription options
 * ask for. Each test connects as package "com.good" under uid 42, the pair that setUp registers.
 */
package android.support.v4.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaBrowserTest {

    /**
     * Keeps the Result passed to onLoadChildren instead of answering it, so each test chooses when
     * the children are sent and what they are.
     */
    public static class Svc extends MediaBrowserServiceCompat {
        Result pending;
        @Override public void onLoadChildren(String parentId, Result result) { pending = result; }
        @Override public IBinder onBind(Intent intent) { return null; }
    }

    Svc svc;
    ServiceBinderImpl binder;
    /**
     * Each list delivered to cb, in the order it arrived.
     */
    final List<List> got = new ArrayList<>();
    /**
     * The binder that cb returns from asBinder; the tests look up the service's connections map by
     * it.
     */
    final IBinder key = new Binder();
    final ServiceCallbacks cb = new ServiceCallbacks() {
        public IBinder asBinder() { return key; }
        public void onLoadChildren(String id, List list, Bundle options) { got.add(list); }
    };

    @Before
    public void setUp() {
        svc = Robolectric.buildService(Svc.class).create().get();
        // Registers "com.good" as the package of uid 42, which connect checks, as
        // packageUidMismatchThrows shows.
        shadowOf(svc.getPackageManager()).setPackagesForUid(42, "com.good");
        binder = new ServiceBinderImpl(svc);
    }

    /**
     * Runs the messages posted to the main looper; the binder's work happens only here.
     */
    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    void connectAndSubscribe(Bundle options) {
        binder.connect("com.good", 42, null, cb);
        binder.addSubscription("root", options, cb);
        idle();
    }

    @Test
    public void connectRunsOnHandler() {
        binder.connect("com.good", 42, null, cb);
        // connect only posts its work, so nothing is recorded until the looper runs.
        assertTrue(svc.mConnections.isEmpty());
        idle();
        assertEquals("com.good", svc.mConnections.get(key).pkg);
    }

    @Test
    public void childrenDeliveredOncePaged() {
        Bundle page = new Bundle();
        // Page 1 of size 2 over five items covers indices 2 and 3, so only "c" and "d" are
        // delivered.
        page.putInt("android.media.browse.extra.PAGE", 1);
        page.putInt("android.media.browse.extra.PAGE_SIZE", 2);
        connectAndSubscribe(page);
        svc.pending.sendResult(Arrays.asList("a", "b", "c", "d", "e"));
        assertEquals(List.of(Arrays.asList("c", "d")), got);
        // A second sendResult on the same Result throws, and got still holds a single delivery.
        assertThrows(IllegalStateException.class, () -> svc.pending.sendResult(List.of("x")));
        assertEquals(1, got.size());
    }

    @Test
    public void disconnectDropsPendingDelivery() {
        connectAndSubscribe(null);
        // Disconnecting after subscribing removes the connection, and the result sent later for
        // the old subscription never reaches cb.
        binder.disconnect(cb);
        idle();
        assertFalse(svc.mConnections.containsKey(key));
        svc.pending.sendResult(List.of("a"));
        assertTrue(got.isEmpty());
    }

    @Test
    public void packageUidMismatchThrows() {
        // A package that does not match the uid makes connect throw at once, before anything is
        // posted, so idling adds no connection.
        assertThrows(IllegalArgumentException.class, () -> binder.connect("com.evil", 42, null, cb));
        idle();
        assertTrue(svc.mConnections.isEmpty());
    }
}
