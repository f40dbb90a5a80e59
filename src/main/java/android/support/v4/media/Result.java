package android.support.v4.media;

/**
 * Holds one pending result. sendResult may run only once, and a second call throws.
 */
public class Result
{

    private boolean mDetachCalled;
    private int mFlags;
    private boolean mSendResultCalled;
    private Object mDebug;

    Result(Object debug)
    {
        mDebug = debug;
    }

    void setFlags(int flags)
    {
        mFlags = flags;
    }

    public void sendResult(Object result)
    {
        if(mSendResultCalled)
            throw new IllegalStateException("sendResult() called twice for: " + mDebug);
        mSendResultCalled = true;
        onResultSent(result, mFlags);
    }

    /**
     * This default ignores the result. Subclasses receive it here together with the flags set by
     * setFlags.
     */
    void onResultSent(Object result, int flags)
    {
    }

    /**
     * True once mDetachCalled is set or a result has been sent.
     */
    boolean isDone()
    {
        return mDetachCalled || mSendResultCalled;
    }
}
