/*
 * Renders whole strings with Android's Canvas into textures and caches one texture per string and
 * size index. Each string is then drawn as a single sprite through the SpriteBatcher. The first
 * request at an index draws shadowed white text into a power-of-two bitmap and wraps it in a
 * Texture, and later requests reuse it until clearCache.
 */
package com.zalbenix.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalbenix.impl.GLGame;

import java.util.ArrayList;
import java.util.HashMap;

public class TextRenderer {

	private GLGame game = null;
	private SpriteBatcher batcher = null;
	private Paint fillPaint = null;
	private Paint shadowPaint = null;
	private ArrayList<HashMap<String, GlyphEntry>> caches;
	/**
	 * Maps size indexes 0 to 39 to pixel sizes rounded from index / scaleX: at scaleX 2, index 25
	 * gives 13.
	 */
	private int[] sizes = new int[40];
	private float scaleX;
	private float scaleY;

	public TextRenderer (GLGame game, SpriteBatcher batcher, float scale) {
		this(game, batcher, scale, scale);
	}

	public TextRenderer (GLGame game, SpriteBatcher batcher, float scaleX,
			float scaleY) {
		this.game = game;
		this.batcher = batcher;
		caches = new ArrayList<>();
		fillPaint = new Paint();
		shadowPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setARGB(0xff, 0xff, 0xff, 0xff);
		fillPaint.setTextAlign(Paint.Align.LEFT);
		fillPaint.setSubpixelText(true);
		fillPaint.setFilterBitmap(true);
		fillPaint.setDither(true);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setARGB(0x7f, 0x00, 0x00, 0x00);
		shadowPaint.setTextAlign(Paint.Align.LEFT);
		shadowPaint.setSubpixelText(true);
		shadowPaint.setFilterBitmap(true);
		shadowPaint.setDither(true);
		fillPaint.setFakeBoldText(true);
		shadowPaint.setFakeBoldText(true);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = (int) (i / scaleX + 0.5f);
			caches.add(new HashMap<>());
		}
	}

	/**
	 * Returns the smallest of 4 to 4096 that is strictly above n, so an exact power doubles: 100
	 * gives 128, 8 gives 16, and anything from 2048 up gives 4096.
	 */
	private int nextPowerOfTwo (int n) {
		if (n >= 4) {
			if (n < 8)
				return 8;
			else if (n < 16)
				return 16;
			else if (n < 32)
				return 32;
			else if (n < 64)
				return 64;
			else if (n < 128)
				return 128;
			else if (n < 256)
				return 256;
			else if (n < 512)
				return 512;
			else if (n < 1024)
				return 1024;
			else if (n < 2048)
				return 2048;
			else
				return 4096;
		}
		return 4;
	}

	private GlyphEntry getEntry (String text, int size) {
		GlyphEntry entry = null;
		// A size index of 40 or more returns null, and the draw methods then draw nothing.
		if (text != null && text != "" && size < sizes.length) {
			HashMap<String, GlyphEntry> cache = caches.get(size);
			entry = cache.get(text);
			if (entry == null) {
				entry = new GlyphEntry(text, sizes[size]);
				cache.put(text, entry);
				renderEntry(entry);
			}
		}
		return entry;
	}

	private void renderEntry (GlyphEntry entry) {
		if (entry != null) {
			int size = entry.size;
			// Example at size 32: padding 4, shadowSize 2 and halfShadowSize 1.
			int textPaddingT = size / 8;
			if (textPaddingT < 1) {
				textPaddingT = 1;
			}
			int shadowSize = (int) (size / 16 + 0.5f);
			float halfShadowSize = shadowSize * 0.5f;
			fillPaint.setTextSize(entry.size);
			shadowPaint.setTextSize(entry.size);
			// Width is truncated to whole pixels after adding shadowSize; height adds the font's
			// top and bottom extents and two paddings.
			float textWidth = (int) (shadowSize + fillPaint
					.measureText(entry.text));
			float textHeight = (Math
					.abs(fillPaint.getFontMetricsInt().top) + Math
					.abs(fillPaint.getFontMetricsInt().bottom + textPaddingT * 2));
			// Rounding up to powers of two can make the bitmap larger than the text; the region
			// below covers only the text area from the top-left corner.
			Bitmap textBitmap = Bitmap.createBitmap(nextPowerOfTwo((int) textWidth),
					nextPowerOfTwo((int) textHeight), Bitmap.Config.ARGB_8888);
			Canvas textCanvas = new Canvas(textBitmap);
			textBitmap.eraseColor(0x00000000);
			// The shadow goes first, 0.055 * size lower, so the fill drawn next lies over it.
			textCanvas.drawText(entry.text, 0, entry.text.length(),
					halfShadowSize, size + textPaddingT + 0.055f * size,
					shadowPaint);
			textCanvas.drawText(entry.text, 0, entry.text.length(),
					halfShadowSize, size + textPaddingT, fillPaint);
			entry.texture = new Texture(this.game, textBitmap);
			textBitmap.recycle();
			entry.region = new TextureRegion(entry.texture, 0, 0, textWidth
					+ halfShadowSize,
					textHeight);
		}
	}

	// public functions
	public void clearCache () {
		// Only the maps are emptied; later draws render each string again.
		if (this.caches != null && !this.caches.isEmpty()) {
			int count = caches.size();
			for (int i = 0; i < count; i++) {
				HashMap<String, GlyphEntry> cache = this.caches.get(i);
				cache.clear();
			}
		}
	}

	public void drawText (float x, float y, String text, int f,
			int size) {
		if (text != null && text != "") {
			GlyphEntry entry = getEntry(text, size);
			if (entry != null) {
				// Each string has its own texture, and setTexture discards queued sprites, so the
				// sprite is flushed at once, making one draw call per string.
				batcher.setTexture(entry.texture);
				batcher.drawFlippedSprite(x, y, scaleX, scaleY, f,
						entry.region);
				batcher.flush();
			}
		}
	}

	public void drawScaledText (float x, float y, String text, int f,
			int size, float extraScaleX, float extraScaleY) {
		if (text != null && text != "") {
			GlyphEntry entry = getEntry(text, size);
			if (entry != null) {
				batcher.setTexture(entry.texture);
				batcher.drawFlippedSprite(x, y, scaleX * extraScaleX, scaleY
						* extraScaleY, f, entry.region);
				batcher.flush();
			}
		}
	}

}
