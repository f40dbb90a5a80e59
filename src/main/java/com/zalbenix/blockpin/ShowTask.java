package com.zalbenix.blockpin;

/**
 * Runnable that syncs the activity's state only when act.game is set; otherwise it does nothing.
 */
class ShowTask implements Runnable {

    final GameActivity act;

    ShowTask(GameActivity act) {
        this.act = act;
    }

    @Override
    public void run() {
        if (act.game != null)
            act.syncState();
    }
}
