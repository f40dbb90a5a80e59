// Stand-in: a small replacement of part of the Android support library, written from its callers
// (ServiceBinderImpl). Task posted by ServiceBinderImpl.disconnect.
package android.support.v4.media;

/**
 * Removes the client, so results still pending for it are dropped by SubscriptionResult.
 */
final class DisconnectTask implements Runnable
{

    final ServiceBinderImpl binder;
    final ServiceCallbacks callbacks;

    DisconnectTask(ServiceBinderImpl binder, ServiceCallbacks callbacks)
    {
        this.binder = binder;
        this.callbacks = callbacks;
    }

    @Override
    public void run()
    {
        binder.mService.mConnections.remove(callbacks.asBinder());
    }
}
