// Stand-in: a small replacement of part of the Android support library, written from its callers
// (ServiceBinderImpl). Task posted by ServiceBinderImpl.getMediaItem.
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

    final ServiceBinderImpl binder;
    final String mediaId;
    final ResultReceiver receiver;

    GetMediaItemTask(ServiceBinderImpl binder, String mediaId, ResultReceiver receiver)
    {
        this.binder = binder;
        this.mediaId = mediaId;
        this.receiver = receiver;
    }

    @Override
    public void run()
    {
        binder.mService.onLoadItem(mediaId, new Result(mediaId) {
            @Override
            void onResultSent(Object obj, int flags)
            {
                if(obj != null && !(obj instanceof Parcelable))
                {
                    receiver.send(-1, null);
                    return;
                }
                Bundle data = new Bundle();
                data.putParcelable("media_item", (Parcelable)obj);
                receiver.send(0, data);
            }
        });
    }
}
