/*
 * Wraps one MediaPlayer that the constructor prepares, with the prepared flag kept in step with
 * it. stop clears the flag so the next play prepares again before starting, and dispose frees the
 * player for good.
 */
package com.zalbenix.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.zalbenix.api.Music;

import java.io.IOException;

/**
 * A stopped player is prepared again before it plays; play and pause do nothing when already in
 * that state.
 */
public class AndroidMusic implements Music {
	final MediaPlayer mediaPlayer = new MediaPlayer();
	boolean prepared;

	AndroidMusic(AssetFileDescriptor descriptor) throws IOException {
		mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
		// The prepare call blocks until the asset is ready, so constructing a track can take time.
		mediaPlayer.prepare();
		prepared = true;
	}

	@Override
	public void play() {
		if (mediaPlayer.isPlaying()) {
			return;
		}
		try {
			if (!prepared) {
				// This is needed after stop, because a stopped MediaPlayer cannot start until it
				// is prepared again.
				mediaPlayer.prepare();
				prepared = true;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't play music", e);
		}
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
		prepared = false;
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void setLooping(boolean isLooping) {
		mediaPlayer.setLooping(isLooping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public void dispose() {
		mediaPlayer.release();
	}
}
