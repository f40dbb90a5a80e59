/*
 * Sets a centered orthographic projection 800 units tall with y growing downward, widening x to
 * match the screen's aspect ratio.
 */
package com.zalbenix.graphics;

import com.zalbenix.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

public class Camera2D {
	
	final GLGraphics graphics;
	
	public Camera2D(GLGraphics graphics) {
		this.graphics = graphics;
	}
	
	public void setViewport () {
		GL10 gl = graphics.getGL();
		int width = graphics.getWidth();
		int height = graphics.getHeight();
		// Example: 1600 by 800 pixels gives ratio 800, so x spans -800 to 800.
		float ratio = (float) width * 400 / (float) height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-ratio, ratio, 400, -400, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
    }

}
