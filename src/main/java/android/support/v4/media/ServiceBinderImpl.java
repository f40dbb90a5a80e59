/*
 * Entry points that media browser clients call on the service: connecting, subscribing, fetching
 * one item and registering callbacks. Each task receives the call's arguments, so the effects
 * appear only when mService.mHandler runs it, not when the call returns. connect alone rejects
 * input synchronously, and getMediaItem alone drops input silently.
 */
package android.support.v4.media;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

/**
 * Each call wraps its work in a new task object and hands it to mService.mHandler rather than
 * running it here.
 */
class ServiceBinderImpl
{

    final MediaBrowserServiceCompat mService;

    ServiceBinderImpl(MediaBrowserServiceCompat service)
    {
        mService = service;
    }

    public void disconnect(ServiceCallbacks callbacks)
    {
        mService.mHandler.postTask(new DisconnectTask(this, callbacks));
    }

    public void connect(String pkg, int uid, Bundle rootHints, ServiceCallbacks callbacks)
    {
        // When isValidPackage does not match the package to the uid, this throws in the caller's
        // thread and posts no task.
        if(!MediaBrowserServiceCompat.isValidPackage(mService, pkg, uid))
            throw new IllegalArgumentException("Package/uid mismatch: uid=" + uid + " package=" + pkg);
        else
            mService.mHandler.postTask(new ConnectTask(this, callbacks, pkg, rootHints, uid));
        return;
    }

    public void addSubscription(String id, Bundle options, ServiceCallbacks callbacks)
    {
        mService.mHandler.postTask(new AddSubscriptionTask(this, callbacks, id, options));
    }

    public void getMediaItem(String mediaId, ResultReceiver receiver)
    {
        // An empty or null id, or a null receiver, is ignored and no task is posted, so no reply
        // is sent.
        if(!TextUtils.isEmpty(mediaId) && receiver != null)
            mService.mHandler.postTask(new GetMediaItemTask(this, mediaId, receiver));
    }

    public void registerCallbacks(ServiceCallbacks callbacks)
    {
        mService.mHandler.postTask(new RegisterCallbacksTask(this, callbacks));
    }

    public void removeSubscription(String id, Bundle options, ServiceCallbacks callbacks)
    {
        mService.mHandler.postTask(new RemoveSubscriptionTask(this, callbacks, id, options));
    }

    public void unregisterCallbacks(ServiceCallbacks callbacks)
    {
        mService.mHandler.postTask(new UnregisterCallbacksTask(this, callbacks));
    }
}
