/*
 * Copies a loaded set of leaderboard scores into the shared Assets.playerIcons array, one entry
 * per score index. Progress is reported through public flags that other code polls: loading starts
 * true and turns false once the result arrives, and failed is set only when no score buffer came
 * back.
 */
package com.zalbenix.cloud;

import com.zalbenix.blockpin.Assets;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;

/** Callback class for getting leader board data
 */
public class LeaderboardCallback implements ResultCallback {

	public boolean showAll;
	public boolean loading;
	public boolean failed;

	/** Constructor
	 * @param showAll show all leader board or friends only board
	 */
	public LeaderboardCallback(boolean showAll) {
		this.showAll = showAll;
		loading = true;
		failed = false;
	}


	/** Callback method to load score data
	 */
	public void onScoresLoaded(LoadScoresResult result) {
		LeaderboardScoreBuffer scoreBuffer = result.getScores();
		if (scoreBuffer != null) {
			int count = scoreBuffer.getCount();
			LeaderboardScore score = null;
			for (int k = 0; k < count; ++k) {
				score = scoreBuffer.get(k);
				// Entries are created on demand and reused otherwise; the score count must not
				// exceed the array's length.
				if (Assets.playerIcons[k] == null) {
					Assets.playerIcons[k] = new PlayerIcon();
				}
				Assets.playerIcons[k].setRankInfo(score.getScoreHolderDisplayName(), score.getScoreHolder().getPlayerId(),score.getScoreTag(), score.getRawScore(), (int)score.getRank(), score.getScoreHolderIconImageUri());
			}
			// Released only after every entry is copied, so no score is read from the buffer past
			// this point.
			scoreBuffer.release();
			loading = false;
		} else {
			loading = false;
			failed = true;
		}
	}

	@Override
	public void onResult(Result result) {
		onScoresLoaded((LoadScoresResult)result);
	}

}
