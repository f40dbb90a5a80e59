// Stand-in: a small replacement of part of the Android support library, written from its callers
// (m). Task posted by m.a(j): disconnect.
package android.support.v4.media;

/**
 * Removes the client, so results still pending for it are dropped by e.
 */
final class DisconnectTask implements Runnable
{

    final ServiceBinderImpl a;
    final ServiceCallbacks b;

    DisconnectTask(ServiceBinderImpl binder, ServiceCallbacks callbacks)
    {
        a = binder;
        b = callbacks;
    }

    @Override
    public void run()
    {
        a.a.b.remove(b.a());
    }
}
