package com.zalbenix.math;

/**
 * Angle conversion factor shared by the sprite, board and particle code.
 */
public class Angles {
	public static final float DEGREES_TO_RADIANS = (float) (Math.PI / 180.0);
}
