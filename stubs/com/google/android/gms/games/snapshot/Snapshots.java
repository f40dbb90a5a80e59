// Stand-in for Google Play services' Snapshots: saved games kept by name in the in-memory
// GamesServer; a commit onto a store that moved on leaves a conflict for the next open.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesServer.SavedGame;
import com.google.android.gms.games.GamesStatusCodes;

public class Snapshots {

	/** Answer of open or resolveConflict; the conflict members are set only on STATUS_SNAPSHOT_CONFLICT. */
	public interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();
		Snapshot getConflictingSnapshot();
		String getConflictId();
	}

	/** Opens a copy of the stored snapshot, or a conflict if one is waiting. */
	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
			boolean createIfNotFound) {
		GamesServer server = GamesServer.of(client);
		if (server == null)
			return answer(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null, null, null);
		SavedGame saved = server.savedGames.get(name);
		if (saved == null) {
			if (!createIfNotFound)
				return answer(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null);
			saved = new SavedGame();
			saved.modified = saved.stamp();
			server.savedGames.put(name, saved);
		}
		Snapshot stored = new Snapshot(name, saved.version, saved.modified, saved.data);
		if (saved.conflictId == null)
			return answer(GamesStatusCodes.STATUS_OK, stored, null, null);
		Snapshot other = new Snapshot(name, -1, saved.conflictModified, saved.conflictData);
		return answer(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, stored, other, saved.conflictId);
	}

	/** Keeps the chosen snapshot's bytes, drops the conflict and opens the result afresh. */
	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId,
			Snapshot snapshot) {
		GamesServer server = GamesServer.of(client);
		if (server == null)
			return answer(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null, null, null);
		SavedGame saved = snapshot == null ? null : server.savedGames.get(snapshot.name);
		if (saved == null || saved.conflictId == null || !saved.conflictId.equals(conflictId))
			return answer(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT_MISSING, null, null, null);
		snapshot.closed = true;
		saved.data = snapshot.getSnapshotContents().readFully();
		saved.modified = saved.stamp();
		saved.version++;
		saved.conflictId = null;
		saved.conflictData = null;
		Snapshot fresh = new Snapshot(snapshot.name, saved.version, saved.modified, saved.data);
		return answer(GamesStatusCodes.STATUS_OK, fresh, null, null);
	}

	/** Stores the snapshot's contents; if another commit came in since it was opened,
	 * both versions are kept as a conflict. */
	public synchronized PendingResult<Result> commitAndClose(GoogleApiClient client, Snapshot snapshot,
			SnapshotMetadataChange change) {
		GamesServer server = GamesServer.of(client);
		SavedGame saved = server == null || snapshot == null ? null : server.savedGames.get(snapshot.name);
		int code = GamesStatusCodes.STATUS_OK;
		if (server == null) {
			code = GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED;
		} else if (saved == null || snapshot.closed) {
			code = GamesStatusCodes.STATUS_SNAPSHOT_COMMIT_FAILED;
		} else if (snapshot.version == saved.version) {
			snapshot.closed = true;
			saved.data = snapshot.getSnapshotContents().readFully();
			saved.modified = saved.stamp();
			saved.version++;
		} else {
			snapshot.closed = true;
			saved.conflictData = snapshot.getSnapshotContents().readFully();
			saved.conflictModified = saved.stamp();
			saved.conflictId = snapshot.name + "/" + saved.conflictModified;
		}
		Status status = new Status(code);
		return new PendingResult<Result>(() -> status);
	}

	private static PendingResult<OpenSnapshotResult> answer(int code, Snapshot snapshot, Snapshot conflicting,
			String conflictId) {
		Status status = new Status(code);
		return new PendingResult<>(new OpenSnapshotResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public Snapshot getSnapshot() {
				return snapshot;
			}

			@Override
			public Snapshot getConflictingSnapshot() {
				return conflicting;
			}

			@Override
			public String getConflictId() {
				return conflictId;
			}
		});
	}
}
