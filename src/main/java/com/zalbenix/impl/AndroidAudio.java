/*
 * Builds the game's sounds and music from asset files. All sounds share one SoundPool and are
 * played by the id it returns, while each music track gets its own player. An unreadable asset
 * becomes an unchecked RuntimeException that names the file.
 */
package com.zalbenix.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalbenix.api.AudioFactory;
import com.zalbenix.api.Music;
import com.zalbenix.api.Sound;

import java.io.IOException;

/**
 * Sounds from one SoundPool and music from a MediaPlayer each, both read from the app's assets.
 */
public class AndroidAudio implements AudioFactory {
	final AssetManager assets;
	final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// The hardware volume keys then adjust the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
		soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	@Override
	public Sound newSound(String fileName) {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			// The descriptor is closed when this block ends, after load has been given it. The
			// returned id is what AndroidSound plays.
			return new AndroidSound(soundPool, soundPool.load(descriptor, 0));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}

	@Override
	public Music newMusic(String fileName) {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			return new AndroidMusic(descriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
	}
}
