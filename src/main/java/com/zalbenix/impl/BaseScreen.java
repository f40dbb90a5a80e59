package com.zalbenix.impl;

import com.zalbenix.api.Game;
import com.zalbenix.api.Screen;

/**
 * A Screen run by GLGame. Screen's paint, pause, resume and present reach the subclass through the
 * hooks lateUpdate, onPause, onShow and releaseResources.
 */
public abstract class BaseScreen extends Screen {
	protected final GLGame glGame;
	protected final GLGraphics glGraphics;

	public BaseScreen(Game game) {
		super(game);
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}

	@Override
	public void paint(float deltaTime) {
		lateUpdate(deltaTime);
	}

	@Override
	public void pause() {
		onPause();
	}

	// Runs on the GL thread whenever a surface is made, so GL state can be set again there.
	@Override
	public void resume() {
		onShow();
	}

	// Drops what belonged to a lost GL context.
	@Override
	public void present() {
		releaseResources();
	}

	public abstract void onShow();

	public abstract void lateUpdate(float deltaTime);

	public abstract void onPause();

	public abstract void releaseResources();
}
