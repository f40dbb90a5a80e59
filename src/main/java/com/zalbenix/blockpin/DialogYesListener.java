/*
 * Dialog click handler that opens the store page through the activity, whatever dialog or button
 * index reports the click.
 */
package com.zalbenix.blockpin;

import android.content.DialogInterface;

class DialogYesListener implements DialogInterface.OnClickListener {

    final GameActivity act;

    DialogYesListener(GameActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        act.openStorePage();
    }
}
