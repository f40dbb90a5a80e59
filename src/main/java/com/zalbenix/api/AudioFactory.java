package com.zalbenix.api;

/**
 * Builds Sound and Music objects from file names.
 */
public interface AudioFactory {
	
	//creates the sound effect using fileName as file name
	public Sound newSound(String fileName);
	
	//creates the music using fileName as filename
	public Music newMusic(String fileName);
}
