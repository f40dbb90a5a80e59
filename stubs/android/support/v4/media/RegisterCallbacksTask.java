// Stand-in: a small replacement of part of the Android support library, written from its callers
// (ServiceBinderImpl). Task posted by ServiceBinderImpl.registerCallbacks.
package android.support.v4.media;

/**
 * Registers the callbacks as a client with no package. A client already stored under the key,
 * for example a connected one, is kept.
 */
final class RegisterCallbacksTask implements Runnable
{

    final ServiceBinderImpl binder;
    final ServiceCallbacks callbacks;

    RegisterCallbacksTask(ServiceBinderImpl binder, ServiceCallbacks callbacks)
    {
        this.binder = binder;
        this.callbacks = callbacks;
    }

    @Override
    public void run()
    {
        binder.mService.mConnections.putIfAbsent(callbacks.asBinder(), new ConnectionRecord(null, callbacks));
    }
}
