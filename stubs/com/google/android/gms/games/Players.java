// Stand-in for Google Play services' Players: the signed-in local player and the
// players the in-memory GamesServer knows.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class Players {

	/** Answer of loadPlayer: the players found (null when the call failed). */
	public interface LoadPlayersResult extends Result {
		PlayerBuffer getPlayers();
	}

	/** The signed-in player's id, or null when the client isn't connected. */
	public String getCurrentPlayerId(GoogleApiClient client) {
		return GamesServer.of(client) != null ? GamesServer.LOCAL_PLAYER_ID : null;
	}

	/** The player with that id: a buffer of one, or empty when unknown. */
	public PendingResult<LoadPlayersResult> loadPlayer(GoogleApiClient client, String playerId) {
		GamesServer server = GamesServer.of(client);
		Status status = new Status(server != null ? GamesStatusCodes.STATUS_OK
				: GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
		PlayerBuffer buffer = null;
		if (server != null) {
			List<Player> found = new ArrayList<>();
			if (server.players.containsKey(playerId))
				found.add(server.players.get(playerId));
			buffer = new PlayerBuffer(found);
		}
		PlayerBuffer players = buffer;
		return new PendingResult<>(new LoadPlayersResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public PlayerBuffer getPlayers() {
				return players;
			}
		});
	}
}
