package android.support.v4.media;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * Delivers a loaded child list to one client. It does so only while mService.mConnections still
 * maps that client's key to this same client object.
 */
class SubscriptionResult extends Result
{

    final ConnectionRecord connection;
    final String parentId;
    final Bundle options;
    final MediaBrowserServiceCompat mService;

    SubscriptionResult(MediaBrowserServiceCompat service, Object debug, ConnectionRecord connection, String parentId, Bundle options)
    {
        super(debug);
        mService = service;
        this.connection = connection;
        this.parentId = parentId;
        this.options = options;
    }

    @Override
    void onResultSent(Object result, int flags)
    {
        onResultSent((List)result, flags);
    }

    void onResultSent(List list, int flags)
    {
        if(mService.mConnections.get(connection.callbacks.asBinder()) == connection)
        {
            // When flag bit 1 is set, the list first goes through applyOptions with the stored
            // bundle.
            if((flags & 1) != 0)
                list = MediaBrowserCompatUtils.applyOptions(list, options);
            try
            {
                connection.callbacks.onLoadChildren(parentId, list, options);
                return;
            }
            catch(RemoteException exception)
            {
                // A failed remote call is logged with the id and package, then dropped.
                Log.w("MediaBrowserServiceCompat", "Calling onLoadChildren() failed for id=" + parentId + " package=" + connection.pkg);
                return;
            }
        } else
        {
            return;
        }
    }
}
