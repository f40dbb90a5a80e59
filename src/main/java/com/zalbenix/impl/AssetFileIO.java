/*
 * Lets the game read its bundled files through FileIO, with names taken relative to the assets
 * folder.
 */
package com.zalbenix.impl;

import android.content.res.AssetManager;

import com.zalbenix.api.FileIO;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files from the app's assets.
 */
public class AssetFileIO implements FileIO {
	final AssetManager assets;

	public AssetFileIO(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public InputStream open(String fileName) throws IOException {
		// The caller must close the returned stream.
		return assets.open(fileName);
	}
}
