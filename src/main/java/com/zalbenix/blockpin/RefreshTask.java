package com.zalbenix.blockpin;

/**
 * Runnable that asks the activity to update its frame each time it runs.
 */
class RefreshTask implements Runnable{

    final GameActivity act;

    RefreshTask(GameActivity act) {
        this.act = act;
    }

    @Override
    public void run() {
        act.updateFrame();
    }


}
