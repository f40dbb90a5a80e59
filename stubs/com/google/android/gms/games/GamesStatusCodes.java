// Stand-in for Google Play services' GamesStatusCodes: the status codes the games
// stand-ins answer with.
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	/** The client isn't connected (signed in). */
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;
	/** The snapshot was already committed, or its saved game is gone. */
	public static final int STATUS_SNAPSHOT_COMMIT_FAILED = 4003;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
	/** No such conflict to resolve. */
	public static final int STATUS_SNAPSHOT_CONFLICT_MISSING = 4006;

	private GamesStatusCodes() {
	}
}
