// The in-memory service behind the Play games stand-ins (not a Google class): saved
// games, scores and players, one set per application so tests don't share them.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class GamesServer {
	/** Id of the player connect() signs in. */
	public static final String LOCAL_PLAYER_ID = "local-player";

	private static final Map<Context, GamesServer> SERVERS = new WeakHashMap<>();

	/** Saved games by snapshot name. */
	public final Map<String, SavedGame> savedGames = new HashMap<>();
	/** Best score by leaderboard id, then player id. */
	public final Map<String, Map<String, Long>> scores = new HashMap<>();
	/** Players the service knows, by id. */
	public final Map<String, Player> players = new HashMap<>();

	private GamesServer() {
		players.put(LOCAL_PLAYER_ID, new Player(LOCAL_PLAYER_ID, "Local Player"));
	}

	/** The server of the client's application, or null when the client isn't connected. */
	public static GamesServer of(GoogleApiClient client) {
		if (client == null || !client.isConnected())
			return null;
		synchronized (SERVERS) {
			GamesServer server = SERVERS.get(client.getContext());
			if (server == null) {
				server = new GamesServer();
				SERVERS.put(client.getContext(), server);
			}
			return server;
		}
	}

	/** One stored snapshot; while in conflict, also the other version committed to it. */
	public static final class SavedGame {
		public byte[] data = new byte[0];
		public long modified;
		/** Goes up with every commit, so a commit can tell if the store moved on. */
		public int version;
		public byte[] conflictData;
		public long conflictModified;
		/** Non-null while in conflict. */
		public String conflictId;

		/** A new last-modified time, later than any this game had before. */
		public long stamp() {
			return Math.max(System.currentTimeMillis(), Math.max(modified, conflictModified) + 1);
		}
	}
}
