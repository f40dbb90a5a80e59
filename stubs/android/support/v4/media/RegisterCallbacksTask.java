// Stand-in: a small replacement of part of the Android support library, written from its callers
// (m). Task posted by m.b(j): registerCallbacks.
package android.support.v4.media;

/**
 * Registers the callbacks as a client with no package. A client already stored under the key,
 * for example a connected one, is kept.
 */
final class RegisterCallbacksTask implements Runnable
{

    final ServiceBinderImpl a;
    final ServiceCallbacks b;

    RegisterCallbacksTask(ServiceBinderImpl binder, ServiceCallbacks callbacks)
    {
        a = binder;
        b = callbacks;
    }

    @Override
    public void run()
    {
        a.a.b.putIfAbsent(b.a(), new ConnectionRecord(null, b));
    }
}
