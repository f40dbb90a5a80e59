package com.zalbenix.blockpin;

/**
 * Holds five slot positions, sizes and targets for a spin animation. restart resets and activates
 * it, and stop deactivates it and resets it.
 */
public class SpinState {
	public boolean active = false;
	public boolean useFast = false;
	public boolean done = false;
	public float[] xs = new float[5];
	public float[] targetXs = new float[5];
	public float progress;
	public int index;
	public float[] sizes = new float[5];
	public float[] prevIndexes = new float[5];
	
	public SpinState() {
		reset();
	}

	// ========== INITIAL VALUES ==========
	public void reset() {
		// reset can only set useFast to true, and does so while the screen is paused; restart
		// clears it right after calling reset.
		if (GameScreen.isPaused)
			useFast = true;
		for (int i = 0; i < xs.length; i++) {
			xs[i] = i;
			// Sizes peak at the middle index: 0.4, 0.7, 1, 0.7, 0.4.
			sizes[i] = (1 - Math.abs((i - 2) * 0.3f));
			// Targets are -0.54, 0.23, 1, 0.23, -0.54.
			targetXs[i] = 1 - Math.abs((i - 2) * 0.77f);
			// Each slot points to the slot before it, and index 0 wraps around to 4, giving 4, 0,
			// 1, 2, 3.
			prevIndexes[i] = i - 1 < 0 ? xs.length - 1 : i - 1;
		}
	}

	// ========== RESET STATE ==========
	public void restart() {
		reset();
		progress = 0;
		useFast = false;
		done = false;
		index = 0;
		active = true;
	}

	// ========== STOP ANIMATION ==========
	public void stop() {
		this.active = false;
		reset();
	}
}
