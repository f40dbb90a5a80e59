// Stand-in: a small replacement of part of the Android support library, written from its callers.
// A client's callbacks.
package android.support.v4.media;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

interface ServiceCallbacks
{

    // the key the service stores this client under
    IBinder asBinder();

    // delivers the children of id, loaded for a subscription with these options
    void onLoadChildren(String id, List list, Bundle options) throws RemoteException;
}
