// Stand-in: a small replacement of part of the Android support library, written from its callers
// (ServiceBinderImpl). Task posted by ServiceBinderImpl.addSubscription.
package android.support.v4.media;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Records the subscription on the client and loads the children of the id into a
 * SubscriptionResult, which delivers them to that client. Options ask it to page the loaded list
 * (flag 1).
 */
final class AddSubscriptionTask implements Runnable
{

    final ServiceBinderImpl binder;
    final ServiceCallbacks callbacks;
    final String id;
    final Bundle options;

    AddSubscriptionTask(ServiceBinderImpl binder, ServiceCallbacks callbacks, String id, Bundle options)
    {
        this.binder = binder;
        this.callbacks = callbacks;
        this.id = id;
        this.options = options;
    }

    @Override
    public void run()
    {
        MediaBrowserServiceCompat service = binder.mService;
        ConnectionRecord client = service.mConnections.get(callbacks.asBinder());
        if(client == null)
        {
            // an unknown client is ignored
            Log.w("MediaBrowserServiceCompat", "addSubscription for a client that is not connected, id=" + id);
            return;
        }
        client.subscriptions.computeIfAbsent(id, k -> new ArrayList<>()).add(options);
        SubscriptionResult result = new SubscriptionResult(service, id, client, id, options);
        if(options != null)
            result.setFlags(1);
        service.onLoadChildren(id, result);
    }
}
