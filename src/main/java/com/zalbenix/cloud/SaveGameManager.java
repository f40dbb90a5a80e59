/*
 * Opens the cloud snapshot named savegame for either loading or writing and hands the pending
 * result to a worker thread, which waits for it and passes it to the matching callback. Both paths
 * share resolveSnapshot, which turns the open status into a usable snapshot or null. busy starts
 * true and is cleared by the callbacks, while openedOk and saving record outcomes for other code
 * to poll.
 */
package com.zalbenix.cloud;

import com.zalbenix.blockpin.GameActivity;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;

public class SaveGameManager {
	public boolean openedOk = false;	
	public boolean saving = false;
	GameActivity activity;
	public boolean busy;
	
	public SaveGameManager(GameActivity act) {
		activity = act;
		busy = true;
	}
	
	ResultCallback openCallback = new OpenSnapshotCallback(this);	
	ResultCallback commitCallback = new WriteSnapshotCallback(this);
	
	
	/**
	 * tries counts the attempts made so far and each conflict round adds one. Started at 0, the
	 * first call runs as try 1 and conflicts recurse as 2 and 3; a fourth round returns null.
	 */
	Snapshot resolveSnapshot(OpenSnapshotResult result, int tries)
	{
	    Snapshot snapshot = null;
	    
	    ++tries;
	    if (tries > 3) {
	        // tried more than three times, give up
	    	return null;
	    }

	    int status = result.getStatus().getStatusCode();
	    switch (status)
	    {
	    case GamesStatusCodes.STATUS_OK:
	    {
	        // yay it worked!
	        snapshot = result.getSnapshot();
	        break;
	    }

	    case GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE:
	    {
	        snapshot = result.getSnapshot();
	        break;
	    }

	    case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
	    {
	        // conflict: keep the snapshot modified last
	        try {
		        Snapshot snapshotA = result.getSnapshot(); // original
		        Snapshot snapshotB = result.getConflictingSnapshot(); // conflict
		        
		        // just use the snapshot that was played for last
		    	long timeA = snapshotA.getMetadata().getLastModifiedTimestamp();
		    	long timeB = snapshotB.getMetadata().getLastModifiedTimestamp();
		    	// On equal timestamps the original snapshot is kept.
		    	Snapshot selectedSnapshot = timeA >= timeB ? snapshotA : snapshotB;

		        // Resolve the conflict
		        OpenSnapshotResult result2 = 
		        	Games.Snapshots.resolveConflict(GameActivity.apiClient,
	                                    result.getConflictId(),
	                                    selectedSnapshot	                                    
	            ).await(); 
		        
		        // The resolution can report a fresh conflict, so it goes through the same switch
		        // with the raised count.
		        snapshot = resolveSnapshot(result2, tries);
	        
	        }
	        catch (Exception e) {	        	
	        	snapshot = null;
	        }
	        break;
	    }

	    }

	    // Any status not listed falls through the switch and yields null.
	    return snapshot;
	}
	
	
	public void loadSave() {
		PendingResult<OpenSnapshotResult> pr;
		try {
			pr = Games.Snapshots.open(GameActivity.apiClient, "savegame", true);
			// off the main thread: resolveSnapshot waits for a conflict's resolution
			new Thread(() -> openCallback.onResult(pr.await()), "savegame").start();
		} catch (Exception e) {
			openedOk = false;
		}
	}

	public void saveGame() {
		PendingResult<OpenSnapshotResult> pr;
		try {
			pr = Games.Snapshots.open(GameActivity.apiClient, "savegame", true);
			new Thread(() -> commitCallback.onResult(pr.await()), "savegame").start();
			// Set as soon as the worker thread starts, not when the write completes.
			saving = true;
		} catch (Exception e) {
			saving = false;
		}
	}
	
}
