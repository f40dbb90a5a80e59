/*
 * Writes the save data to the cloud once the snapshot has opened. It resolves the snapshot through
 * the owning SaveGameManager, fills its contents with the encrypted text cached by
 * SaveData.toString and commits it with a fixed description. The manager's busy flag is cleared on
 * every path.
 */
package com.zalbenix.cloud;

import com.zalbenix.blockpin.GameActivity;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;

class WriteSnapshotCallback implements ResultCallback {
	final SaveGameManager owner;

	WriteSnapshotCallback(SaveGameManager owner) {
		this.owner = owner;
	}

	public void onSnapshotWritten(OpenSnapshotResult result) {
		if (result != null) {
			Snapshot snapshot; 
			try {
				snapshot = owner.resolveSnapshot(result, 0);
				// jsonCache is filled only by SaveData.toString, so that must have run before a
				// save; a null cache throws here, is caught below, and the write is skipped.
				if (snapshot != null) {
					// resolved well, modify contents and write			
					byte[] data = GameActivity.saveData.jsonCache.getBytes();

					SnapshotContents contents = snapshot.getSnapshotContents();
					contents.writeBytes(data);

					SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
					.setDescription("myplayer")
					.build();

					// not checking return type, blindly assume it'll be ok
					Games.Snapshots.commitAndClose(GameActivity.apiClient, snapshot, metadataChange);
				}
			}
			catch (Exception e) {				
			}
		}
		owner.busy = false;
	}

	@Override
	public void onResult(Result result) {
		onSnapshotWritten((OpenSnapshotResult)result);
	}

}
