// Stand-in for Google Play services' GoogleApiClient: connect() signs a local player
// in at once; the game services keep their data per application (see GamesServer).
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	private final Context context;
	private boolean connected;

	public GoogleApiClient(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	/** Signs the local player in at once. */
	public void connect() {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	/** The application context the client was made for. */
	public Context getContext() {
		return context;
	}
}
