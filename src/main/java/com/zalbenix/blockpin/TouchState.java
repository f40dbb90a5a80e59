package com.zalbenix.blockpin;

/**
 * Holds a scroll offset, its value at the start of a drag, and the highlighted level index.
 */
public class TouchState {
	public float offset;
	public float offsetStart;
	public int highlight;

	// ========== OBJECT INITIALIZER ==========
	public TouchState() {
		offset = 0f;
		offsetStart = 0f;
		// -1 highlights no level.
		highlight = -1;
	}
}
