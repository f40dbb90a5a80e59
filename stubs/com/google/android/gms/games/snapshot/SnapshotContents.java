// Stand-in for Google Play services' SnapshotContents: the bytes of an open snapshot,
// held in memory until committed.
package com.google.android.gms.games.snapshot;

public class SnapshotContents {
	private byte[] data;

	SnapshotContents(byte[] data) {
		this.data = data.clone();
	}

	/** Replaces the contents; false for null. */
	public boolean writeBytes(byte[] content) {
		if (content == null)
			return false;
		data = content.clone();
		return true;
	}

	/** A copy of the contents. */
	public byte[] readFully() {
		return data.clone();
	}
}
