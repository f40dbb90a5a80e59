package com.zalbenix.cloud;

import android.content.SharedPreferences;

/** Values kept in the app's preferences, and the price of a purchased hint
 */
public class SaveStore {
	public static SharedPreferences preferences;

	/** Value stored under key, 0 when there is none
	 */
	public static int load(String key) {
		return preferences.getInt(key, 0);
	}

	/** Rating points at stake against an opponent: 32 times the own expected score, so a stronger
	 * player pays more. Equal ratings give 16.
	 */
	public static int cost(int opponentRating, int ownRating) {
		return (int) Math.round(32.0 / (1.0 + Math.pow(10.0, (opponentRating - ownRating) / 400.0)));
	}

	/** Factor applied to every cost; no discount is running
	 */
	public static float discount() {
		return 1.0f;
	}
}
