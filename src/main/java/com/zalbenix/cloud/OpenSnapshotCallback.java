/*
 * Handles the result of opening the cloud save: it resolves the snapshot through the owning
 * SaveGameManager and stores it in GameActivity.saveData. It then has the activity load it and
 * clears the manager's busy flag.
 */
package com.zalbenix.cloud;

import com.zalbenix.blockpin.GameActivity;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;

/** Callback class for getting snapshot data
 */
class OpenSnapshotCallback implements ResultCallback {
	final SaveGameManager owner;

	OpenSnapshotCallback(SaveGameManager owner) {
		this.owner = owner;
	}

	public void onSnapshotOpened(OpenSnapshotResult result) {
		// On a null result nothing is changed, so busy keeps its value.
		if (result != null) {			
			owner.openedOk = true;
			GameActivity.saveData.snapshot = owner.resolveSnapshot(result, 0);
			owner.activity.loadSnapshot();
			owner.busy = false;
		}
	}

	@Override
	public void onResult(Result result) {
		onSnapshotOpened((OpenSnapshotResult)result);
	}
}
