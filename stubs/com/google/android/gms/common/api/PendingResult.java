// Stand-in for Google Play services' PendingResult: here the answer is always ready,
// so callbacks get it at once and await() never waits; like the real one, await() refuses the
// main thread.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/** Delivers the answer to the callback at once. */
	public void setResultCallback(ResultCallback<? super R> callback) {
		if (callback != null)
			callback.onResult(result);
	}

	public R await() {
		if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper())
			throw new IllegalStateException("await must not be called on the UI thread");
		return result;
	}
}
