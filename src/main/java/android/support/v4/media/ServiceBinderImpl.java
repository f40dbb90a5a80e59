package android.support.v4.media;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

/**
 * Each call wraps its work in a new task object and hands it to a.c_2 rather than running it here.
 */
class ServiceBinderImpl
{

    final MediaBrowserServiceCompat a;

    ServiceBinderImpl(MediaBrowserServiceCompat service)
    {
        a = service;
    }

    public void a(ServiceCallbacks callbacks)
    {
        a.c_2.a(new DisconnectTask(this, callbacks));
    }

    public void a(String s, int i, Bundle bundle, ServiceCallbacks callbacks)
    {
        // The package and uid are checked before anything is queued. A mismatch throws instead of
        // posting.
        if(!MediaBrowserServiceCompat.access$400(a, s, i))
            throw new IllegalArgumentException((new StringBuilder()).append("Package/uid mismatch: uid=").append(i).append(" package=").append(s).toString());
        else
            a.c_2.a(new ConnectTask(this, callbacks, s, bundle, i));
        return;
    }

    public void a(String s, Bundle bundle, ServiceCallbacks callbacks)
    {
        a.c_2.a(new AddSubscriptionTask(this, callbacks, s, bundle));
    }

    public void a(String s, ResultReceiver receiver)
    {
        // An empty id or a null receiver is ignored without any reply.
        if(!TextUtils.isEmpty(s) && receiver != null)
            a.c_2.a(new GetMediaItemTask(this, s, receiver));
    }

    public void b(ServiceCallbacks callbacks)
    {
        a.c_2.a(new RegisterCallbacksTask(this, callbacks));
    }

    public void b(String s, Bundle bundle, ServiceCallbacks callbacks)
    {
        a.c_2.a(new RemoveSubscriptionTask(this, callbacks, s, bundle));
    }

    public void c(ServiceCallbacks callbacks)
    {
        a.c_2.a(new UnregisterCallbacksTask(this, callbacks));
    }
}
