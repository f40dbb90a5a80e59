// Stand-in: a small replacement of part of the Android support library, written from its callers
// (m). Task posted by m.b(String, Bundle, j): removeSubscription.
package android.support.v4.media;

import android.os.Bundle;

import java.util.List;

/**
 * Removes one subscription to the id whose paging options match (both absent also match), and
 * the id itself once none is left.
 */
final class RemoveSubscriptionTask implements Runnable
{

    final ServiceBinderImpl a;
    final ServiceCallbacks b;
    final String c;
    final Bundle d;

    RemoveSubscriptionTask(ServiceBinderImpl binder, ServiceCallbacks callbacks, String id, Bundle options)
    {
        a = binder;
        b = callbacks;
        c = id;
        d = options;
    }

    private static int get(Bundle bundle, String key)
    {
        return bundle == null ? -1 : bundle.getInt(key, -1);
    }

    @Override
    public void run()
    {
        ConnectionRecord client = a.a.b.get(b.a());
        List<Bundle> subs = client == null ? null : client.d.get(c);
        if(subs == null)
            return;
        for(int k = 0; k < subs.size(); k++)
        {
            Bundle s = subs.get(k);
            if(get(s, "android.media.browse.extra.PAGE") == get(d, "android.media.browse.extra.PAGE")
                && get(s, "android.media.browse.extra.PAGE_SIZE") == get(d, "android.media.browse.extra.PAGE_SIZE"))
            {
                subs.remove(k);
                break;
            }
        }
        if(subs.isEmpty())
            client.d.remove(c);
    }
}
