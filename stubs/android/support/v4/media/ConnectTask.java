// Stand-in: a small replacement of part of the Android support library, written from its callers
// (ServiceBinderImpl). Task posted by ServiceBinderImpl.connect.
package android.support.v4.media;

import android.os.Bundle;

/**
 * Registers a client with its package under the callbacks' key. The binder has already checked the
 * package against the uid, and a client that connects again replaces its old entry.
 */
final class ConnectTask implements Runnable
{

    final ServiceBinderImpl binder;
    final ServiceCallbacks callbacks;
    final String pkg;
    final Bundle rootHints;
    final int uid;

    ConnectTask(ServiceBinderImpl binder, ServiceCallbacks callbacks, String pkg, Bundle rootHints, int uid)
    {
        this.binder = binder;
        this.callbacks = callbacks;
        this.pkg = pkg;
        this.rootHints = rootHints;
        this.uid = uid;
    }

    @Override
    public void run()
    {
        binder.mService.mConnections.put(callbacks.asBinder(), new ConnectionRecord(pkg, callbacks));
    }
}
