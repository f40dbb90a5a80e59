package com.zalbenix.blockpin;

public class TouchState {
	public float x;
	public float y;
	public int pointer;

	// ========== OBJECT INITIALIZER ==========
	public TouchState() {
		x = 0f;
		y = 0f;
		// -1 matches no Android pointer id, which is never negative.
		pointer = -1;
	}
}
