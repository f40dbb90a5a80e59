/*
 * Takes a leaderboard score load result and fills the owning Leaderboard's score list from it,
 * then sets that Leaderboard's loading, loaded, failed and shown flags. onResult casts the generic
 * result to the load-scores type and passes it to onScoresLoaded, which walks the score buffer
 * once and then releases it.
 */
package com.zalbenix.blockpin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

class  ScoresCallback implements ResultCallback
{
    final Leaderboard owner;
    
    ScoresCallback(Leaderboard owner)
    {
        this.owner = owner;
    }

    /**
     * Copies entries in order and stops one entry after the local player. Example: the player at
     * index 3 gives entries 0 to 4 and a count of 5. Without the player, every entry is copied. A
     * null buffer (a failed load) copies nothing and ends loading as failed.
     */
    public void onScoresLoaded(Leaderboards.LoadScoresResult result)
    {
        LeaderboardScoreBuffer scoresBuffer  = result.getScores();
        int                    index         = 0;
        int                    entryIndex    = 0;
        boolean                selfInserted  = false;
        LeaderboardScore       score;
        
        if (scoresBuffer != null)
        {
            while (index < scoresBuffer.getCount())
            {
                score = scoresBuffer.get(index);
                // entryIndex follows index step for step, so after the loop it equals the number
                // of entries copied.
                entryIndex = index;
                
                if (score.getScoreHolder().getPlayerId().equals(Leaderboard.localPlayerId))
                {
                    this.owner.scoreList.setEntry(entryIndex, score.getScoreHolder().getPlayerId(), score.getScoreTag(), score.getScoreHolderDisplayName(), score.getRank(), score.getRawScore(), score.getScoreHolderIconImageUri());
                    // Flags the local player's entry in scoreList.checked and marks the owner as
                    // shown.
                    this.owner.scoreList.checked[entryIndex] = true;
                    this.owner.shown = true;
                    selfInserted     = true;
                    index++;
                    entryIndex++;
                }
                else
                {
                    this.owner.scoreList.setEntry(entryIndex, score.getScoreHolder().getPlayerId(), score.getScoreTag(), score.getScoreHolderDisplayName(), score.getRank(), score.getRawScore(), score.getScoreHolderIconImageUri());
                    index++;
                    entryIndex++;
                    // The break can only happen on an entry after the local player's, so exactly
                    // one entry follows that player.
                    if (selfInserted) break;
                }
                
            }

            // The count is 0 for an empty buffer, and loaded is still set.
            this.owner.scoreList.setCount(entryIndex);
            this.owner.loaded  = true;
            this.owner.loading = false;
            // The buffer is released only after every needed field has been copied out of the
            // scores read from it.
            scoresBuffer.release();
        }
        else
        {
            this.owner.loading = false;
            this.owner.failed  = true;
        }
    }

    @Override
    public void onResult(Result result)
    {
        // The cast assumes a load-scores result, and any other Result type throws
        // ClassCastException.
        onScoresLoaded((Leaderboards.LoadScoresResult)result);
    }
}
