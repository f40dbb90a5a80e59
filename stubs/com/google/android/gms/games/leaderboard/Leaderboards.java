// Stand-in for Google Play services' Leaderboards: keeps each player's best score per
// board in the in-memory GamesServer and answers the top scores from it.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Leaderboards {

	/** Answer of loadTopScores: the scores (null when the call failed). */
	public interface LoadScoresResult extends Result {
		LeaderboardScoreBuffer getScores();
	}

	/** Keeps the signed-in player's best score on the board; ignored when not connected. */
	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		GamesServer server = GamesServer.of(client);
		if (server == null)
			return;
		server.scores.computeIfAbsent(leaderboardId, id -> new TreeMap<>())
				.merge(GamesServer.LOCAL_PLAYER_ID, score, Math::max);
	}

	/** Up to maxResults scores of the board, best first, ranked from 1. */
	public synchronized PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
			int maxResults) {
		GamesServer server = GamesServer.of(client);
		Status status = new Status(server != null ? GamesStatusCodes.STATUS_OK
				: GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
		LeaderboardScoreBuffer buffer = null;
		if (server != null) {
			List<Map.Entry<String, Long>> best = new ArrayList<>(
					server.scores.getOrDefault(leaderboardId, Collections.emptyMap()).entrySet());
			best.sort(Map.Entry.<String, Long>comparingByValue().reversed());
			List<LeaderboardScore> top = new ArrayList<>();
			long rank = 0;
			for (int k = 0; k < best.size() && k < maxResults; ++k) {
				long score = best.get(k).getValue();
				if (k == 0 || score < best.get(k - 1).getValue())
					rank = k + 1;
				top.add(new LeaderboardScore(server.players.get(best.get(k).getKey()), score, rank));
			}
			buffer = new LeaderboardScoreBuffer(top);
		}
		LeaderboardScoreBuffer scores = buffer;
		return new PendingResult<>(new LoadScoresResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public LeaderboardScoreBuffer getScores() {
				return scores;
			}
		});
	}

	/** An intent to show the board; the id is in the extra "com.google.android.gms.games.LEADERBOARD_ID". */
	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS")
				.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}
}
