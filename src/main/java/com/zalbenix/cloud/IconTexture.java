package com.zalbenix.cloud;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.zalbenix.graphics.Texture;

import javax.microedition.khronos.opengles.GL10;

/** Texture for image data from cloud server
 */
public class IconTexture extends Texture {
	public String key;
	public boolean loaded = false;
	public Bitmap bitmap = null;

	/** Constructor
	 * @param key player id from cloud server
	 */
	public IconTexture(String key) {
		super();
		this.key = key;
		loaded = false;
	}

	/** Reload bitmap to graphics card
	 */
	@Override
	public void reload() {
		if (bitmap != null && loaded) {
			GL10 gl = Texture.glGraphics.getGL();
			int[] textureIds = new int[1];
			gl.glGenTextures(1, textureIds, 0);
			this.textureId = textureIds[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, Bitmap.createScaledBitmap(bitmap, width, height, true), 0);
			setFilter(minFilter, magFilter);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		}
	}

	/** Set new bitmap
	 * @param bitmap new icon bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
