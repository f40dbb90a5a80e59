/*
 * Plays one sample from a shared SoundPool at equal left and right volume.
 */
package com.zalbenix.impl;

import android.media.SoundPool;

import com.zalbenix.api.Sound;

public class AndroidSound implements Sound {
	final SoundPool soundPool;
	final int soundId;

	AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		// Priority 0, no loop and normal rate 1.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
