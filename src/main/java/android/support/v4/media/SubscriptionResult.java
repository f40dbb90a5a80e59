package android.support.v4.media;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * Delivers a loaded child list to one client. It does so only while d.b still maps that client's
 * key to this same client object.
 */
class SubscriptionResult extends Result
{

    final ConnectionRecord a;
    final String b;
    final Bundle c_3;
    final MediaBrowserServiceCompat d;

    SubscriptionResult(MediaBrowserServiceCompat service, Object obj, ConnectionRecord client, String s, Bundle bundle)
    {
        super(obj);
        d = service;
        a = client;
        b = s;
        c_3 = bundle;
    }

    @Override
    void a(Object obj, int i)
    {
        a((List)obj, i);
    }

    void a(List list, int i)
    {
        if(d.b.get(a.c.a()) == a)
        {
            // When flag bit 1 is set, the list first goes through c.a with the stored bundle.
            if((i & 1) != 0)
                list = MediaBrowserCompatUtils.a(list, c_3);
            try
            {
                a.c.a(b, list, c_3);
                return;
            }
            catch(RemoteException exception)
            {
                // A failed remote call is logged with the id and package, then dropped.
                Log.w("MediaBrowserServiceCompat", (new StringBuilder()).append("Calling onLoadChildren() failed for id=").append(b).append(" package=").append(a.a).toString());
                return;
            }
        } else
        {
            return;
        }
    }
}
