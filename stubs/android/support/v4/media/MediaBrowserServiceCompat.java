// Stand-in: a small replacement of part of the Android support library, written from its callers
// (SubscriptionResult, ServiceBinderImpl and its tasks). Only what they use is here.
package android.support.v4.media;

import android.app.Service;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;

/**
 * A service is needed for its package manager, which the package/uid check asks.
 */
public abstract class MediaBrowserServiceCompat extends Service
{

    // clients by their callbacks' key (ServiceCallbacks.asBinder())
    final HashMap<IBinder, ConnectionRecord> mConnections = new HashMap<>();
    // runs the tasks that ServiceBinderImpl posts
    final ServiceHandler mHandler = new ServiceHandler();

    /**
     * Loads the children of parentId and sends them through result.sendResult(list), now or later.
     */
    public abstract void onLoadChildren(String parentId, Result result);

    /**
     * Loads one item and sends it through result.sendResult(item). By default there is no such item
     * (null).
     */
    public void onLoadItem(String itemId, Result result)
    {
        result.sendResult(null);
    }

    /**
     * True when pkg is one of the packages the package manager gives for uid.
     */
    static boolean isValidPackage(MediaBrowserServiceCompat service, String pkg, int uid)
    {
        if(pkg == null)
            return false;
        String pkgs[] = service.getPackageManager().getPackagesForUid(uid);
        if(pkgs != null)
            for(String p : pkgs)
                if(pkg.equals(p))
                    return true;
        return false;
    }

    static final class ServiceHandler extends Handler
    {
        ServiceHandler()
        {
            super(Looper.getMainLooper());
        }

        // posts the task to run later on the main looper
        void postTask(Runnable task)
        {
            post(task);
        }
    }
}
