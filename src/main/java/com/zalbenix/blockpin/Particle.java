/*
 * Holds the position, target and lifetime of one effect particle. reset parks it at -1 coordinates
 * with full life. spawn and launch place it and set a target, and launch also fills target[],
 * spin, size, delay and alive. move and ease then pull it toward a target.
 */
package com.zalbenix.blockpin;

// ========== CONSTRUCTORS ==========
public class Particle {
	public float x;
	public float y;
	public float targetX;
	public float targetY;
	public float[] target;
	public float size;
	public boolean soundPlayed;
	public float delay;
	public float spin;
	public float life;
	public boolean alive;

	public Particle(){
		x = -1f;
		y = -1f;
		targetX = -1f;
		targetY = -1f;
		spin = 0f;
		target = new float[2];
	}
	
	// ========== RESET ==========
	public void reset() {
		x = -1f;
		y = -1f;
		targetX = -1f;
		targetY = -1f;
		spin = 0f;
		life = 1f;
		for (int i = 0; i < target.length; i++)
			target[i] = -1f;
	}

	// ========== MOVE PARTICLE ==========
	public void move(float deltaTime) {
		// Each call covers deltaTime*3 of the remaining gap. At deltaTime 0.1, a particle 100
		// units from its target moves 30 units.
		x += (targetX - x) * deltaTime * 3;
		y += (targetY - y) * deltaTime * 3;
		// life starts at 1 and drops one unit per second, so it reaches 0 after about a second of
		// moves.
		life -= deltaTime;
	}

	// ========== SPAWN PARTICLES ==========
	public void spawn(float startX, float startY, float targetX, float targetY) {
		x = startX;
		y = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		// spawn leaves target[], alive, spin and delay untouched; only launch sets them.
		life = 1;
	}

	// ========== LAUNCH PARTICLE ==========
	public void launch(float startX, float startY, float targetX, float targetY, float size, float spin, int delay) {
		x = startX;
		y = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		this.spin = spin;
		target[0] = targetX;
		target[1] = targetY;
		this.size = size;
		// delay 10 becomes 0.56 s.
		this.delay = delay * 0.056f;
		life = 1;
		soundPlayed = false;
		alive = true;
	}

	// ========== EASE OUT EFFECT ==========
	public void ease(float deltaTime) {
		// Eases toward target[] rather than targetX/targetY, and covers only deltaTime of the gap,
		// a third of move's rate.
		x += (target[0] - x) * deltaTime;
		y += (target[1] - y) * deltaTime;
	}
}
