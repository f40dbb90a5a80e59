// Stand-in for Google Play services' Snapshot: an open copy of a saved game,
// remembering which stored version it was opened at.
package com.google.android.gms.games.snapshot;

public class Snapshot {
	/** Saved game name, and the stored version it was opened at (-1: not a stored one). */
	final String name;
	final int version;
	/** Set once committed or used to resolve a conflict. */
	boolean closed;

	private final SnapshotMetadata metadata;
	private final SnapshotContents contents;

	Snapshot(String name, int version, long lastModified, byte[] data) {
		this.name = name;
		this.version = version;
		metadata = new SnapshotMetadata(lastModified);
		contents = new SnapshotContents(data);
	}

	public SnapshotMetadata getMetadata() {
		return metadata;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}
}
