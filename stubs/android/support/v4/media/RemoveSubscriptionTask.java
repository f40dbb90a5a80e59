// Stand-in: a small replacement of part of the Android support library, written from its callers
// (ServiceBinderImpl). Task posted by ServiceBinderImpl.removeSubscription.
package android.support.v4.media;

import android.os.Bundle;

import java.util.List;

/**
 * Removes one subscription to the id whose paging options match (both absent also match), and
 * the id itself once none is left.
 */
final class RemoveSubscriptionTask implements Runnable
{

    final ServiceBinderImpl binder;
    final ServiceCallbacks callbacks;
    final String id;
    final Bundle options;

    RemoveSubscriptionTask(ServiceBinderImpl binder, ServiceCallbacks callbacks, String id, Bundle options)
    {
        this.binder = binder;
        this.callbacks = callbacks;
        this.id = id;
        this.options = options;
    }

    private static int get(Bundle bundle, String key)
    {
        return bundle == null ? -1 : bundle.getInt(key, -1);
    }

    @Override
    public void run()
    {
        ConnectionRecord client = binder.mService.mConnections.get(callbacks.asBinder());
        List<Bundle> subs = client == null ? null : client.subscriptions.get(id);
        if(subs == null)
            return;
        for(int k = 0; k < subs.size(); k++)
        {
            Bundle s = subs.get(k);
            if(get(s, "android.media.browse.extra.PAGE") == get(options, "android.media.browse.extra.PAGE")
                && get(s, "android.media.browse.extra.PAGE_SIZE") == get(options, "android.media.browse.extra.PAGE_SIZE"))
            {
                subs.remove(k);
                break;
            }
        }
        if(subs.isEmpty())
            client.subscriptions.remove(id);
    }
}
