// Stand-in for Google Play services' LeaderboardScoreBuffer: a list of scores, best
// first, empty once released.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardScoreBuffer {
	private final List<LeaderboardScore> scores;

	LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		this.scores = new ArrayList<>(scores);
	}

	public int getCount() {
		return scores.size();
	}

	public LeaderboardScore get(int index) {
		return scores.get(index);
	}

	public void release() {
		scores.clear();
	}
}
