// Stand-in for Google Play services' Games: the entry points to the games services,
// which answer from the in-memory GamesServer.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	public static final Snapshots Snapshots = new Snapshots();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Players Players = new Players();

	private Games() {
	}
}
