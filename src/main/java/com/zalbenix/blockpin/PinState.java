package com.zalbenix.blockpin;

/**
 * Holds one pin's display data and animation flags. resetAnim stores the given speed, copies it
 * into startX and startY, and clears hit, landed and visible. The constructor marks all three
 * slots empty with -1.
 */
public class PinState {
	public com.zalbenix.cloud.TexturedSprite shape = new com.zalbenix.cloud.TexturedSprite();
	public String scoreText;
	public int[] slots = new int[3];
	boolean hit;
	boolean landed;
	float speed;
	float startX;
	float startY;
	public boolean visible = false;
	int score;
	int tier;
	int savedValue;
	public String rankText;
	public String title = "MoozPin!";

	// ========== CONSTRUCTOR ==========
	public PinState() {
		for (int i = 0; i < 3; i++)
			slots[i] = -1;
	}
	
	// ========== RESET ANIMATION ==========
	public void resetAnim(float speed) {
		this.speed = speed;
		startX = this.speed;
		startY = this.speed;
		hit = false;
		landed = false;
		visible = false;
	}
}
