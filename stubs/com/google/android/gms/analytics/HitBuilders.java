// Stand-in for Google Play services' HitBuilders: builds an analytics event as a
// plain map of strings.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	/** Builds an event hit: category, action, label and value. */
	public static class EventBuilder {
		private final Map<String, String> params = new HashMap<>();

		public EventBuilder setCategory(String category) {
			params.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			params.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			params.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			params.put("value", String.valueOf(value));
			return this;
		}

		/** A copy of the fields set so far. */
		public Map<String, String> build() {
			return new HashMap<>(params);
		}
	}
}
