package com.zalbenix.cloud;

import com.zalbenix.blockpin.GameScreen;

/** Sprite handles of the buttons and panels on screen
 */
public class LayoutPositions {
	public int titleButton;
	public int soundButton;
	public int leftButton;
	public int rightButton;
	public int centerButton;
	public int boardSprite;
	public int logoSprite;
	public int shareButton;
	public int rankButton;
	public int panelSprite;
	public int prevButton;
	public int nextButton;	
	public int backButton;
	public int leftArrow;
	public int rightArrow;
	public int coinIcon;
	public int menuButton1;
	public int menuButton2;
	public int menuButton3;
	public int menuButton4;
	public int playButton;
	public int restartButton;
	public int quitButton;
	public SpriteBuilder spriteBuilder = new SpriteBuilder();
	
	public void layoutButtons() {
		float buttonWidth = 101.5f;
		float buttonHeight = 71.5f;
		float buttonX = 320.0f * GameScreen.widthScale - buttonWidth * 0.5f;
		float buttonY = -400.0f + GameScreen.bottomOffset + buttonWidth * 0.5f - 5;
		
		
		titleButton = spriteBuilder.create(1, -1, 0, GameScreen.boardCenterY + 10, 335.4f * 0.5f, 120.9f * 0.5f);		
		soundButton = spriteBuilder.create(1, -1, -320.0f * GameScreen.widthScale + 72, 328, 101 * 0.5f, 101 * 0.5f);		
		leftButton = spriteBuilder.create(1, -1, -buttonX, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		rightButton = spriteBuilder.create(1, -1, buttonX - 66.5f, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		centerButton = spriteBuilder.create(1, -1, buttonX, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		boardSprite = spriteBuilder.create(1, -1, 0, 0, 350, 500);
		logoSprite = spriteBuilder.create(1, -1, 0, 308 * 0.5f, 214 * 0.5f, 89 * 0.5f);
		shareButton = spriteBuilder.create(1, -1, -320.0f * GameScreen.widthScale + 72 + 100 + 28, 328, 101 * 0.5f, 101 * 0.5f);
		rankButton = spriteBuilder.create(1, -1, -320.0f * GameScreen.widthScale + 72 + 200 + 28, 328, 101 * 0.5f, 101 * 0.5f);
		prevButton = spriteBuilder.create(1, -1, -buttonX, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		nextButton = spriteBuilder.create(1, -1, buttonX, buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		backButton = spriteBuilder.create(1, -1, -buttonX, 78.5f + buttonY, buttonHeight * 0.5f, buttonHeight * 0.5f);
		
		panelSprite = spriteBuilder.create(1, -1, 0, 0, 340, 500);
		leftArrow = spriteBuilder.create(1, -1, -200.0f * GameScreen.widthScale + 52, 200, 120 * 0.5f, 120 * 0.5f);
		rightArrow = spriteBuilder.create(1, -1, 200.0f * GameScreen.widthScale - 52, 200, 120 * 0.5f, 120 * 0.5f);
		coinIcon = spriteBuilder.create(1, -1, 210.0f * GameScreen.xScale, GameScreen.boardCenterY - 299.5f + 35, 27.95f, 27.95f);
		
		menuButton1 = spriteBuilder.create(1, -1, 130.0f * GameScreen.xScale, GameScreen.boardCenterY - 120.5f - 60.25f, 70.95f, 25.575f);
		menuButton2 = spriteBuilder.create(1, -1, 130.0f * GameScreen.xScale, GameScreen.boardCenterY - 60.25f, 70.95f, 25.575f);
		menuButton3 = spriteBuilder.create(1, -1, 130.0f * GameScreen.xScale, GameScreen.boardCenterY + 60.25f, 70.95f, 25.575f);
		menuButton4 = spriteBuilder.create(1, -1, 130.0f * GameScreen.xScale, GameScreen.boardCenterY + 120.5f + 60.25f, 70.95f, 25.575f);
		
		playButton = spriteBuilder.create(1, -1, 0, GameScreen.boardCenterY + 120, 310 * 0.5f, 85 * 0.5f);
		restartButton = spriteBuilder.create(1, -1, 0, GameScreen.boardCenterY + 10, 310 * 0.5f, 85 * 0.5f);
		quitButton = spriteBuilder.create(1, -1, 210.0f * GameScreen.xScale, GameScreen.boardCenterY - 299.5f + 85, 27.95f, 27.95f);
	}

}
