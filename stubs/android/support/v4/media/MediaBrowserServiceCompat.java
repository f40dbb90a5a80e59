// Stand-in: a small replacement of part of the Android support library, written from its callers
// (e, m and the tasks n to t). Only what they use is here.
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

    // clients by their callbacks' key (j.a())
    final HashMap<IBinder, ConnectionRecord> b = new HashMap<>();
    // runs the tasks that m posts
    final TaskHandler c_2 = new TaskHandler();

    /**
     * Loads the children of parentId and sends them through result.a(list), now or later.
     */
    public abstract void a(String parentId, Result result);

    /**
     * Loads one item and sends it through result.a(item). By default there is no such item (null).
     */
    public void b(String itemId, Result result)
    {
        result.a((Object)null);
    }

    /**
     * True when pkg is one of the packages the package manager gives for uid.
     */
    static boolean access$400(MediaBrowserServiceCompat service, String pkg, int uid)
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

    static final class TaskHandler extends Handler
    {
        TaskHandler()
        {
            super(Looper.getMainLooper());
        }

        // posts the task to run later on the main looper
        void a(Runnable task)
        {
            post(task);
        }
    }
}
