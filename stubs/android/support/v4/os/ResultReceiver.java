// Stand-in: a small replacement of part of the Android support library, written from its callers
// (GetMediaItemTask). It hands a result code and bundle to onReceiveResult.
package android.support.v4.os;

import android.os.Bundle;
import android.os.Handler;

public class ResultReceiver
{

    private final Handler handler;

    /**
     * With a handler the result is posted to it, otherwise it is delivered on the calling thread.
     */
    public ResultReceiver(Handler handler)
    {
        this.handler = handler;
    }

    public void send(final int resultCode, final Bundle resultData)
    {
        if(handler != null)
            handler.post(() -> onReceiveResult(resultCode, resultData));
        else
            onReceiveResult(resultCode, resultData);
    }

    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
    }
}
