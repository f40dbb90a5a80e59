package com.zalbenix.blockpin;

import com.google.android.gms.common.api.ResultCallback;

/*--------------------------------------------------------------
   Leaderboard
--------------------------------------------------------------*/
public class Leaderboard
{
    ResultCallback   callback;
    GameActivity     activity;

    public boolean   loading;

    public boolean   finished;
    public boolean   ready;
    public boolean   failed;
    public boolean   loaded;
    public boolean   shown;
    public int       rank;
    
    public SaveSlots scoreList;

    /**
     * Static and shared. ScoresCallback compares each score holder's id with localPlayerId.
     */
    public static String   leaderboardId;
    public static String   localPlayerId;
    
    /**
     * Starts in the loading state. ScoresCallback clears loading and sets loaded once a score
     * buffer arrives, or failed when the load brings none.
     */
    public Leaderboard(GameActivity activity)
    {
        this.loading    = true;
        this.callback   = new ScoresCallback(this);
        this.activity   = activity;
        this.scoreList  = new SaveSlots();
        this.scoreList.clear();

        finished = false;
        ready    = false;
        failed   = false;
        loaded   = false;
        shown    = false;
        rank     = 0;
    }

    /**
     * Empties the list only; the status flags keep their values.
     */
    public void refresh()
    {
        this.scoreList.clear();
    }
}
