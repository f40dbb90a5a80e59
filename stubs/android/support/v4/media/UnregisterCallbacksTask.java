// Stand-in: a small replacement of part of the Android support library, written from its callers
// (ServiceBinderImpl). Task posted by ServiceBinderImpl.unregisterCallbacks.
package android.support.v4.media;

/**
 * Removes a client that RegisterCallbacksTask registered (no package). A connected client stays
 * until it disconnects (DisconnectTask).
 */
final class UnregisterCallbacksTask implements Runnable
{

    final ServiceBinderImpl binder;
    final ServiceCallbacks callbacks;

    UnregisterCallbacksTask(ServiceBinderImpl binder, ServiceCallbacks callbacks)
    {
        this.binder = binder;
        this.callbacks = callbacks;
    }

    @Override
    public void run()
    {
        ConnectionRecord client = binder.mService.mConnections.get(callbacks.asBinder());
        if(client != null && client.pkg == null)
            binder.mService.mConnections.remove(callbacks.asBinder());
    }
}
