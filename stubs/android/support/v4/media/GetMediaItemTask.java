// Stand-in: a small replacement of part of the Android support library, written from its callers
// (m). Task posted by m.a(String, ResultReceiver): getMediaItem.
package android.support.v4.media;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

/**
 * Loads the item and sends it to the receiver: code 0 with the item (or null) under "media_item",
 * or code -1 with no data when the item is not Parcelable.
 */
final class GetMediaItemTask implements Runnable
{

    final ServiceBinderImpl a;
    final String b;
    final ResultReceiver c;

    GetMediaItemTask(ServiceBinderImpl binder, String id, ResultReceiver receiver)
    {
        a = binder;
        b = id;
        c = receiver;
    }

    @Override
    public void run()
    {
        a.a.b(b, new Result(b) {
            @Override
            void a(Object obj, int flags)
            {
                if(obj != null && !(obj instanceof Parcelable))
                {
                    c.send(-1, null);
                    return;
                }
                Bundle data = new Bundle();
                data.putParcelable("media_item", (Parcelable)obj);
                c.send(0, data);
            }
        });
    }
}
