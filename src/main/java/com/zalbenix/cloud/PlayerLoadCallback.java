/*
 * Finishes a PlayerIcon's lookup when it had no icon URI. Among the loaded players it finds the
 * one whose id matches the owner's, then starts the image download or marks that no icon exists.
 */
package com.zalbenix.cloud;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players.LoadPlayersResult;

/** Callback definition method for getting player info
 */
class PlayerLoadCallback implements ResultCallback {
	final PlayerIcon owner;

	PlayerLoadCallback(PlayerIcon owner) {
		this.owner = owner;
	}

	public void onPlayersLoaded(LoadPlayersResult result) {
		PlayerBuffer players = result.getPlayers();
		if (players != null) {
			int count = players.getCount();
			for (int k = 0; k < count; ++k) {
				Player player = players.get(k);
				if (player.getPlayerId().equals(owner.playerId)) {
					owner.iconUri = player.getIconImageUri();
					if (owner.iconUri != null)
						owner.loadImage();
					else
						owner.hasIconUri = false;
				}
			}
			// Released after the loop; no Player from the buffer is used past this point.
			players.release();
		}
	}

	@Override
	public void onResult(Result result) {
		onPlayersLoaded((LoadPlayersResult)result);
	}
}
