// Stand-in: a small replacement of part of the Android support library, written from its callers
// (m). Task posted by m.a(String, Bundle, j): addSubscription.
package android.support.v4.media;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Records the subscription on the client and loads the children of the id into an e, which
 * delivers them to that client. Options ask e to page the loaded list (flag 1).
 */
final class AddSubscriptionTask implements Runnable
{

    final ServiceBinderImpl a;
    final ServiceCallbacks b;
    final String c;
    final Bundle d;

    AddSubscriptionTask(ServiceBinderImpl binder, ServiceCallbacks callbacks, String id, Bundle options)
    {
        a = binder;
        b = callbacks;
        c = id;
        d = options;
    }

    @Override
    public void run()
    {
        MediaBrowserServiceCompat service = a.a;
        ConnectionRecord client = service.b.get(b.a());
        if(client == null)
        {
            // an unknown client is ignored
            Log.w("MediaBrowserServiceCompat", "addSubscription for a client that is not connected, id=" + c);
            return;
        }
        client.d.computeIfAbsent(c, k -> new ArrayList<>()).add(d);
        SubscriptionResult result = new SubscriptionResult(service, c, client, c, d);
        if(d != null)
            result.a(1);
        service.a(c, result);
    }
}
