// Stand-in: a small replacement of part of the Android support library, written from its callers.
// One client of the service.
package android.support.v4.media;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

class ConnectionRecord
{

    // the package it connected with, null when only its callbacks were registered
    // (RegisterCallbacksTask)
    final String pkg;
    final ServiceCallbacks callbacks;
    // subscribed ids, each with the options of every subscription to it
    final HashMap<String, List<Bundle>> subscriptions = new HashMap<>();

    ConnectionRecord(String pkg, ServiceCallbacks callbacks)
    {
        this.pkg = pkg;
        this.callbacks = callbacks;
    }
}
