package android.support.v4.media;

/**
 * Holds one pending result. a(Object) may run only once, and a second call throws.
 */
public class Result
{

    private boolean b;
    private int d;
    private boolean c_2;
    private Object a;

    Result(Object obj)
    {
        a = obj;
    }

    void a(int i)
    {
        d = i;
    }

    public void a(Object obj)
    {
        if(c_2)
            throw new IllegalStateException((new StringBuilder()).append("sendResult() called twice for: ").append(a).toString());
        c_2 = true;
        a(obj, d);
    }

    /**
     * This default ignores the result. Subclasses receive it here together with the flags set by
     * a(int).
     */
    void a(Object obj, int i)
    {
    }

    /**
     * True once b is set or a result has been sent.
     */
    boolean a()
    {
        return b || c_2;
    }
}
