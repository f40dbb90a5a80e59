package com.zalbenix.blockpin;

public class SwipeTracker {
	public float velocityX;
	public float velocityY;
	public float power;
	public int index;
	public float ratio;
	public int lastRow;
	public int lastCol;

	public String label;

	public void reset(int pointerID) {
		lastRow = -1;
		lastCol = -1;
		
		velocityX = 0f;
		velocityY = 0f;
		index = pointerID;
		power = 0f;
		ratio = 0f;
	}

	public void addPower(float distance) {
		float adder = 0f;
		// Each move over 1 unit adds 0.1. Once power passes 1 the next such move clamps it to 1,
		// so it can briefly reach about 1.1.
		if (Math.abs(distance) > 1) {
			adder = 1f;
		}
		if (adder == 1) {
			if (power > 1) {
				power = 1f;
			} else {
				power += adder * 0.1f;
			}
		}
	}
	
	public void addRatio(float distance) {
		float adder = 0f;
		if (Math.abs(distance) > 1) {
			adder = 1f;
		}
		if (adder == 1) {
			if (ratio > 1) {
				ratio = 1f;
			} else {
				ratio += adder * 0.1f;
			}
		}
	}
	
	public void decay(float seconds) {
		if (power < 0) {
			power = 0;
		}
		else {
			// Drops 5 per second and may go negative for one call; the next call sets it to 0.
			power -= (seconds*5f);
		}
		if (ratio < 0) {
			ratio = 0;
		}
		else {
			ratio -= (seconds*5f);
		}
	}
}
