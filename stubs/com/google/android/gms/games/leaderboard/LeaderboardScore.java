// Stand-in for Google Play services' LeaderboardScore: one player's best score on a
// board, with its rank; scores are submitted without a tag.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
	private final Player holder;
	private final long rawScore;
	private final long rank;

	LeaderboardScore(Player holder, long rawScore, long rank) {
		this.holder = holder;
		this.rawScore = rawScore;
		this.rank = rank;
	}

	public String getScoreHolderDisplayName() {
		return holder.getDisplayName();
	}

	public Player getScoreHolder() {
		return holder;
	}

	/** Always null: scores are submitted without a tag. */
	public String getScoreTag() {
		return null;
	}

	public long getRawScore() {
		return rawScore;
	}

	/** 1 for the best score; equal scores share a rank. */
	public long getRank() {
		return rank;
	}

	public Uri getScoreHolderIconImageUri() {
		return holder.getIconImageUri();
	}
}
