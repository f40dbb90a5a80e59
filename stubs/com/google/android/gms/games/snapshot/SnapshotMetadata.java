// Stand-in for Google Play services' SnapshotMetadata: when a snapshot's version was
// last committed.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
	private final long lastModified;

	SnapshotMetadata(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getLastModifiedTimestamp() {
		return lastModified;
	}
}
