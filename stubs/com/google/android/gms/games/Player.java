// Stand-in for Google Play services' Player: a player's id and name; stand-in
// players have no icon.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
	private final String playerId;
	private final String displayName;

	public Player(String playerId, String displayName) {
		this.playerId = playerId;
		this.displayName = displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** Always null: stand-in players have no icon. */
	public Uri getIconImageUri() {
		return null;
	}
}
