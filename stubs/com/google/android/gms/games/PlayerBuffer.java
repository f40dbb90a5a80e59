// Stand-in for Google Play services' PlayerBuffer: a list of players, empty once
// released.
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.List;

public class PlayerBuffer {
	private final List<Player> players;

	PlayerBuffer(List<Player> players) {
		this.players = new ArrayList<>(players);
	}

	public int getCount() {
		return players.size();
	}

	public Player get(int index) {
		return players.get(index);
	}

	public void release() {
		players.clear();
	}
}
