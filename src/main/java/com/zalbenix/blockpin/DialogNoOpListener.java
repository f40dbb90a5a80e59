/*
 * Dialog click handler that takes no action when its button is pressed, whatever dialog or button
 * index reaches it.
 */
package com.zalbenix.blockpin;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {

    final GameActivity act;

    DialogNoOpListener(GameActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
    }
}
