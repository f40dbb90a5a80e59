// Stand-in for Google Play services' Tracker: keeps every event sent in memory
// instead of reporting it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
	/** The events sent, oldest first. */
	public final List<Map<String, String>> sent = new ArrayList<>();

	public void send(Map<String, String> params) {
		sent.add(params);
	}
}
