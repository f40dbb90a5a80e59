// Stand-in: a small replacement of part of the Android support library, written from its callers
// (m). Task posted by m.c(j): unregisterCallbacks.
package android.support.v4.media;

/**
 * Removes a client that s registered (no package). A connected client stays until disconnect (o).
 */
final class UnregisterCallbacksTask implements Runnable
{

    final ServiceBinderImpl a;
    final ServiceCallbacks b;

    UnregisterCallbacksTask(ServiceBinderImpl binder, ServiceCallbacks callbacks)
    {
        a = binder;
        b = callbacks;
    }

    @Override
    public void run()
    {
        ConnectionRecord client = a.a.b.get(b.a());
        if(client != null && client.a == null)
            a.a.b.remove(b.a());
    }
}
