package com.zalbenix.blockpin;

public class SwipeTracker {
	public float scrollStart;
	public float scroll;
	public float topFade;
	public int count;
	public float bottomFade;
	public int lastRow;
	public int highlightRow;

	public String label;

	public void reset(int rowCount) {
		lastRow = -1;
		highlightRow = -1;
		
		scrollStart = 0f;
		scroll = 0f;
		count = rowCount;
		topFade = 0f;
		bottomFade = 0f;
	}

	public void pullTop(float distance) {
		// Each move over 1 unit adds 0.1. Once topFade passes 1 the next such move clamps it to 1,
		// so it can briefly reach about 1.1.
		if (Math.abs(distance) > 1) {
			if (topFade > 1) {
				topFade = 1f;
			} else {
				topFade += 0.1f;
			}
		}
	}
	
	public void pullBottom(float distance) {
		if (Math.abs(distance) > 1) {
			if (bottomFade > 1) {
				bottomFade = 1f;
			} else {
				bottomFade += 0.1f;
			}
		}
	}
	
	public void decay(float seconds) {
		if (topFade < 0) {
			topFade = 0;
		}
		else {
			// Drops 5 per second and may go negative for one call; the next call sets it to 0.
			topFade -= (seconds*5f);
		}
		if (bottomFade < 0) {
			bottomFade = 0;
		}
		else {
			bottomFade -= (seconds*5f);
		}
	}
}
