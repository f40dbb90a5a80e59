package com.zalbenix.api;

/**
 * Supplies the first screen; every Screen is built with this Game.
 */
public interface Game {
	
	/**
	 * returns the starting screen of the game.
	 * 
	 * @return the starting screen of the game.
	 */
	
	public Screen getStartScreen();
	
}
