/*
 * Creates a sprite for every on-screen button and panel through one SpriteBuilder and keeps each
 * returned handle in a public field. Positions combine fixed offsets with GameScreen's widthScale,
 * screenAspect, topMargin and boardCenterY as they stand when layoutButtons is called, and several
 * controls are given identical coordinates.
 */
package com.zalbenix.cloud;

import com.zalbenix.blockpin.GameScreen;

/** Sprite handles of the buttons and panels on screen
 */
public class LayoutPositions {
	/**
	 * Each handle stays 0 until layoutButtons stores what spriteBuilder.create returns for it.
	 */
	public int titleButton;
	public int optionsButton;
	public int soundButton;
	public int musicButton;
	public int moreButton;
	public int leftButton;
	public int retryButton;
	public int hintButton;
	public int boardSprite;
	public int logoSprite;
	public int shareButton;
	public int rankButton;
	public int panelSprite;
	public int prevButton;
	public int nextButton;	
	public int backButton;
	public int clearMenuButton;
	public int clearNextButton;
	public int shopCloseButton;
	public int buyButtonSmall;
	public int buyButtonMedium;
	public int buyButtonLarge;
	public int buyButtonHuge;
	public int quitLevelButton;
	public int playOnButton;
	public int closeMenuButton;
	public SpriteBuilder spriteBuilder = new SpriteBuilder();
	
	public void layoutButtons() {
		float buttonWidth = 101.5f;
		float buttonHeight = 71.5f;
		// With widthScale 1 this is 320 - 50.75 = 269.25; hint and next use it, while left, prev
		// and back use its negation.
		float buttonX = 320.0f * GameScreen.widthScale - buttonWidth * 0.5f;
		// The offset is half of buttonWidth, so with topMargin 0 the row sits at -400 + 50.75 - 5
		// = -354.25.
		float buttonY = -400.0f + GameScreen.topMargin + buttonWidth * 0.5f - 5;
		
		
		titleButton = spriteBuilder.create(1, -1, 0, GameScreen.boardCenterY + 10, 335.4f * 0.5f, 120.9f * 0.5f);		
		// The bottom row: options at the left; on the title share, rank and more to its right, and in
		// the options panel sound and music where share and rank stand.
		optionsButton = spriteBuilder.create(1, -1, -320.0f * GameScreen.widthScale + 72, 328, 101 * 0.5f, 101 * 0.5f);
		// With widthScale 1 the bottom row x values are options -248, sound and share -120, music
		// and rank -20, more 80: a gap of 128 after options, then steps of 100.
		soundButton = spriteBuilder.create(1, -1, -320.0f * GameScreen.widthScale + 72 + 100 + 28, 328, 101 * 0.5f, 101 * 0.5f);
		musicButton = spriteBuilder.create(1, -1, -320.0f * GameScreen.widthScale + 72 + 200 + 28, 328, 101 * 0.5f, 101 * 0.5f);
		moreButton = spriteBuilder.create(1, -1, -320.0f * GameScreen.widthScale + 72 + 300 + 28, 328, 101 * 0.5f, 101 * 0.5f);
		leftButton = spriteBuilder.create(1, -1, -buttonX, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		// Sits 66.5 below hint's x, at 202.75 when widthScale is 1.
		retryButton = spriteBuilder.create(1, -1, buttonX - 66.5f, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		hintButton = spriteBuilder.create(1, -1, buttonX, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		boardSprite = spriteBuilder.create(1, -1, 0, 0, 350, 500);
		logoSprite = spriteBuilder.create(1, -1, 0, 308 * 0.5f, 214 * 0.5f, 89 * 0.5f);
		shareButton = spriteBuilder.create(1, -1, -320.0f * GameScreen.widthScale + 72 + 100 + 28, 328, 101 * 0.5f, 101 * 0.5f);
		rankButton = spriteBuilder.create(1, -1, -320.0f * GameScreen.widthScale + 72 + 200 + 28, 328, 101 * 0.5f, 101 * 0.5f);
		prevButton = spriteBuilder.create(1, -1, -buttonX, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		nextButton = spriteBuilder.create(1, -1, buttonX, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		// Same x as left and prev, with 78.5 added to the row's y.
		backButton = spriteBuilder.create(1, -1, -buttonX, 78.5f + buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		
		panelSprite = spriteBuilder.create(1, -1, 0, 0, 340, 500);
		// The two clear buttons mirror each other at x = ±(200 × widthScale - 52), which is ±148
		// when widthScale is 1.
		clearMenuButton = spriteBuilder.create(1, -1, -200.0f * GameScreen.widthScale + 52, 200, 120 * 0.5f, 120 * 0.5f);
		clearNextButton = spriteBuilder.create(1, -1, 200.0f * GameScreen.widthScale - 52, 200, 120 * 0.5f, 120 * 0.5f);
		// Uses screenAspect rather than widthScale; y works out to boardCenterY - 264.5, 50 less
		// than closeMenuButton at the same x.
		shopCloseButton = spriteBuilder.create(1, -1, 210.0f * GameScreen.screenAspect, GameScreen.boardCenterY - 299.5f + 35, 27.95f, 27.95f);
		
		// The four buy buttons share one x and are spaced 120.5 apart at boardCenterY -180.75,
		// -60.25, +60.25 and +180.75.
		buyButtonSmall = spriteBuilder.create(1, -1, 130.0f * GameScreen.screenAspect, GameScreen.boardCenterY - 120.5f - 60.25f, 70.95f, 25.575f);
		buyButtonMedium = spriteBuilder.create(1, -1, 130.0f * GameScreen.screenAspect, GameScreen.boardCenterY - 60.25f, 70.95f, 25.575f);
		buyButtonLarge = spriteBuilder.create(1, -1, 130.0f * GameScreen.screenAspect, GameScreen.boardCenterY + 60.25f, 70.95f, 25.575f);
		buyButtonHuge = spriteBuilder.create(1, -1, 130.0f * GameScreen.screenAspect, GameScreen.boardCenterY + 120.5f + 60.25f, 70.95f, 25.575f);
		
		quitLevelButton = spriteBuilder.create(1, -1, 0, GameScreen.boardCenterY + 120, 310 * 0.5f, 85 * 0.5f);
		playOnButton = spriteBuilder.create(1, -1, 0, GameScreen.boardCenterY + 10, 310 * 0.5f, 85 * 0.5f);
		closeMenuButton = spriteBuilder.create(1, -1, 210.0f * GameScreen.screenAspect, GameScreen.boardCenterY - 299.5f + 85, 27.95f, 27.95f);
	}

}
