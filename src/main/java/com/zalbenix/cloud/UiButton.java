package com.zalbenix.cloud;

/** A touch area on screen, centred on x, y, in GameScreen's virtual units
 */
public class UiButton {
	public float x;
	public float y;
	public float halfWidth;
	public float halfHeight;
	public boolean selected;

	/** pressed while a touch that started inside is down; pressStarted, dragged and tapped are
	 * set by the touch and cleared by whoever handles them
	 */
	public boolean pressed;
	public boolean pressStarted;
	public boolean dragged;
	public boolean tapped;
	public float startX;
	public float startY;
	public float touchX;
	public float touchY;

	public boolean contains(float px, float py) {
		return Math.abs(px - x) <= halfWidth && Math.abs(py - y) <= halfHeight;
	}
}
