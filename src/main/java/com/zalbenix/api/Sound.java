package com.zalbenix.api;

/**
 * Each play call takes its own volume; there is no stop.
 */
public interface Sound {
	
	/**
	 * plays the sound effect at the specified volume.
	 * 
	 * @param volume
	 */
	public void play(float volume);

}
