// Stand-in: a small replacement of part of the Android support library, written from its callers
// (m). Task posted by m.a(String, int, Bundle, j): connect.
package android.support.v4.media;

import android.os.Bundle;

/**
 * Registers a client with its package under the callbacks' key. m has already checked the package
 * against the uid, and a client that connects again replaces its old entry.
 */
final class ConnectTask implements Runnable
{

    final ServiceBinderImpl a;
    final ServiceCallbacks b;
    final String c;
    final Bundle d;
    final int e;

    ConnectTask(ServiceBinderImpl binder, ServiceCallbacks callbacks, String pkg, Bundle rootHints, int uid)
    {
        a = binder;
        b = callbacks;
        c = pkg;
        d = rootHints;
        e = uid;
    }

    @Override
    public void run()
    {
        a.a.b.put(b.a(), new ConnectionRecord(c, b));
    }
}
