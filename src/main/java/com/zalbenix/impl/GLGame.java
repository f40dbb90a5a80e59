package com.zalbenix.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;

import com.zalbenix.api.AudioFactory;
import com.zalbenix.api.FileIO;
import com.zalbenix.api.Game;
import com.zalbenix.api.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An Activity that renders its screen on a GLSurfaceView. The start screen is made once the first
 * surface has its size; each later surface resumes the screen, which sets its GL state again.
 * Every frame calls the screen's update and paint with the seconds since the last frame.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
	protected GLSurfaceView glView;
	GLGraphics glGraphics;
	FileIO fileIO;
	AudioFactory audio;
	Screen screen;
	long lastFrameTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
		glGraphics = new GLGraphics();
		fileIO = new AssetFileIO(getAssets());
		audio = new AndroidAudio(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.gl = gl;
		// A later surface comes with a new context: what the old one held is gone.
		if (screen != null) {
			screen.present();
			screen.resume();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.width = width;
		glGraphics.height = height;
		if (screen == null) {
			screen = getStartScreen();
		}
		lastFrameTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		float deltaTime = (now - lastFrameTime) / 1000.0f;
		lastFrameTime = now;
		screen.update(deltaTime);
		screen.paint(deltaTime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	protected void onPause() {
		if (screen != null) {
			screen.pause();
		}
		glView.onPause();
		super.onPause();
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	public FileIO getFileIO() {
		return fileIO;
	}

	public AudioFactory getAudio() {
		return audio;
	}
}
