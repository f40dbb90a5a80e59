/*
 * Controls one music track: playback, looping, volume and release through dispose.
 */
package com.zalbenix.api;

public interface Music {
	
	public void play();
	
	public void stop();
	
	public void pause();
	
	public void setLooping(boolean isLooping);
	
	public void setVolume(float volume);
	
	public void dispose();

}
