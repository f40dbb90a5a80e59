// Stand-in: a small replacement of part of the Android support library, written from its callers.
// One client of the service.
package android.support.v4.media;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

class ConnectionRecord
{

    // the package it connected with, null when only its callbacks were registered (task s)
    final String a;
    final ServiceCallbacks c;
    // subscribed ids, each with the options of every subscription to it
    final HashMap<String, List<Bundle>> d = new HashMap<>();

    ConnectionRecord(String pkg, ServiceCallbacks callbacks)
    {
        a = pkg;
        c = callbacks;
    }
}
