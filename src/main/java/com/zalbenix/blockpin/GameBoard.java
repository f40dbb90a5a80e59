package com.zalbenix.blockpin;

import com.zalbenix.math.Angles;
import java.util.Random;

public class GameBoard {

	public static int boardCols;
	public static int boardRows;
	public static float boardOffsetY;

	public static Random random = new Random();
	public final PinState leftPin = new PinState();
	public final PinState rightPin = new PinState();
	public boolean paused = false;
	public final Board2[] boards = new Board2[3];
	public int activeBoardIndex;
	public int worldIndex;
	public int levelIndex;
	public boolean completed;
	public boolean bursting;
	public boolean onTop;
	public Particle[] particles;
	public float angle;
	public float burstTime;
	public int hintStep;
	public boolean showingHint;
	public float ghostAlpha;
	public float elapsed;
	public final BlockTable map = new BlockTable();
	public final int[] levelIds = new int[3];

	// ========== MEMORY ALLOCATION ==========
	public GameBoard() {

		map.load();

		boardRows = (int) (GameScreen.usableHeight / (64f * GameScreen.tileScale));
		
		bursting = false;
		particles = new Particle[8];

		// generate particles
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Particle();
			particles[i].reset();
		}
		for (int i = 0; i < boards.length; i++) {
			boards[i] = new Board2();
		}
		activeBoardIndex = 0;
		levelIndex = 0;
		ghostAlpha = 0;
		showingHint = false;
	}

	/**
	 * Counts the leading entries of the category whose first value is above -2. It stops at the
	 * first entry at or below -2 and reads at most 620 entries. For example, values 3, 0, -2, 5
	 * give 2.
	 */
	public int countLevels(int worldIndex) {
		int pickedCount = 0;
		for (int i = 0; i < 620; i++)
			if (map.tables[worldIndex][i][0] > -2) pickedCount++;
			else break;
		return pickedCount;
	}

	// ========== NEAREST NEIGHBOUR CELL ==========
	public int resolveTarget(int col, int row, int action) {
		// Snapping applies only to a press (action 0) on an empty cell (pieceId < 0). It moves the
		// touch to a filled neighbour within one tile of the drag point.
		if (action == 0) {
			if (boards[activeBoardIndex].cells[col][row].pieceId < 0) {
				int count = 0;
				int[] tx = new int[8];
				int[] ty = new int[8];
				for (int i = 0; i < tx.length; i++) {
					tx[i] = -1;
					ty[i] = -1;
				}
				for (int i = -1; i < 2; i++) {
					for (int j = -1; j < 2; j++) {
						if (i != 0 || j != 0) {
							if (isValidCell(col, row, i, j)) {
								tx[count] = col + i;
								ty[count] = row + j;
								count++;
							}
						}
					}
				}
				float dx = boards[activeBoardIndex].dragOffsetX;
				float dy = boards[activeBoardIndex].dragOffsetY;
				float dxMin = 0;
				float dyMin = 0;
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						// Cell centre relative to the board centre. With boardCols 8, tileScale 1
						// and tx 5: (5 - 4) * 64 + 32 = 96.
						float dxCurr = Math.abs(dx - ((tx[i] - (boardCols / 2f)) * 64f * GameScreen.tileScale + 32f * GameScreen.tileScale));
						float dyCurr = Math.abs(dy - ((ty[i] - (boardRows / 2f)) * 64f * GameScreen.tileScale + 32f * GameScreen.tileScale + boardOffsetY));
						if (dxCurr <= 64f * GameScreen.tileScale && dyCurr <= 64f * GameScreen.tileScale) {
							// Both minima at 0 mean no candidate is chosen yet. A later candidate
							// replaces the current one only if it is no farther on either axis. A
							// candidate that is nearer on one axis but farther on the other is
							// skipped.
							if (dxMin == 0 && dyMin == 0) { // first closest
								dxMin = dxCurr;
								dyMin = dyCurr;
								col = tx[i];
								row = ty[i];
							}else if (dxMin < dxCurr || dyMin < dyCurr) { // farther than the closest so far
								
							}else { // update closest
								dxMin = dxCurr;
								dyMin = dyCurr;
								col = tx[i];
								row = ty[i];
							}
						}
					}
				}
			}
		}
		return boards[activeBoardIndex].handleTouch(col, row, action);
	}

	// ========== CELL CHECK ==========
	public boolean isValidCell(int col, int row, int dx, int dy) {
		// The bounds tests short-circuit before cells is indexed, so neighbours off the board are
		// never read.
		return (col + dx >= 0 && col + dx <= boardCols - 1
				&& row + dy >= 0 && row + dy <= boardRows - 1
				&& boards[activeBoardIndex].cells[col + dx][row + dy].pieceId > -1);
	}

	// ========== RESET PARTICLES ==========
	public void stopEffects() {
		bursting = false;
		burstTime = 0;
		for (int i = 0; i < particles.length; i++)
			particles[i].reset();
	}

	// ========== PARTICLE MOVEMENT ==========
	public void update(float deltaTime) {
		if (bursting) {
			burstTime += deltaTime;
			// A burst lives one second. After that every particle is reset and bursting turns false.
			if (burstTime > 1) {
				stopEffects();
			} else {
				// move particles
				for (int i = 0; i < particles.length; i++)
					particles[i].move(deltaTime);
			}
		}
	}

	// ========== SPAWN PARTICLES ==========
	public void burst(float fromX, float fromY, float toX, float toY) {
		// generate particles
		for (int i = 0; i < particles.length; i++) {
			// The eight particles fan out in 45-degree steps, 7 times the from-to offset. For i =
			// 2 (90 degrees) the cosine is 0, so the x target equals toX.
			particles[i].spawn(
					toX,
					toY,
					(float) (toX + (toX - fromX) * 7 * Math.cos(i * 45 * Angles.DEGREES_TO_RADIANS)),
					(float) (toY + (toY - fromY) * 7 * Math.sin(i * 45
							* Angles.DEGREES_TO_RADIANS)));
		}
		burstTime = 0;
		if (GameActivity.saveData.effectSoundOn)
			Assets.fireworkSound.play(1f);
		bursting = true;
	}

	// ========== SETUP LEVEL ==========
	public void setupLevel(boolean onTop, boolean slide) {
		if (onTop) {
			boardRows = (int) ((800f - GameScreen.bottomMargin) / (GameScreen.tileScale * 64f));
			boardOffsetY = GameScreen.offsetY;
			boards[activeBoardIndex].loadLevelAndSlide(map.tables, activeBoardIndex, levelIds[activeBoardIndex], true);
		} else {
			boardRows = (int) (GameScreen.usableHeight / (GameScreen.tileScale * 64f));
			boardOffsetY = GameScreen.boardTop;

			// isLevelCompleted also clears every highlight on board 0 when activeBoardIndex is 0.
			if (!isLevelCompleted()) { // selected level not completed yet
				
				// An unfinished level always slides in and is not completed.
				slide = true;
				completed = false;
			}else {
				completed = true;
			}
			// Seeding with levelIndex makes the same level replay the same random sequence.
			random.setSeed(levelIndex);
			
			// Level (0,0) loads without sliding, scrolls to the hint and lights the cells whose
			// goal colour is 1.
			if (worldIndex == 0 && levelIndex == 0) {
				// first level: highlight the goal cells
				boards[activeBoardIndex].loadLevel(map.tables, worldIndex, levelIndex);
				boards[activeBoardIndex].fingerX = boards[activeBoardIndex].hintX;
				boards[activeBoardIndex].fingerY = boards[activeBoardIndex].hintY;
				
				showingHint = true;
				hintStep = 1;
				showHint();
			}else {
				showingHint = false;
				boards[activeBoardIndex].loadLevelAndSlide(map.tables, worldIndex, levelIndex, slide);
			}
		}
		this.onTop = onTop;
		ghostAlpha = 0;
		elapsed = 0;
		leftPin.resetAnim(180f);
		rightPin.resetAnim(180f);
	}
	
	// ========== RESET BOARDS ==========
	public void resetBoards() {
		activeBoardIndex = 0;
		angle = 180f;
		for (int i = 0; i < 3; i++) {
			boards[i].levelComplete = false;
			boards[i].levelFailed = false;
		}
	}
	
	// ========== TICKER ANIMATION ==========
	public void tick(float deltaTime) {
		if (activeBoardIndex == 0) {
			// update ticker animation
			elapsed += deltaTime;
			// The fractional part of elapsed toggles ghostAlpha every half second. At 2.7 s it is
			// 0.1; at 2.3 s it is 0.7.
			if (elapsed - ((int) elapsed) > 0.5f)
				ghostAlpha = 0.1f;
			else
				ghostAlpha = 0.7f;
			
			for (int i = 0; i < boardCols; i++)
				for (int j = 0; j < boardRows; j++)
					if (boards[activeBoardIndex].cells[i][j].blinking) {
						// blinkTime counts down each tick. The cell stops blinking on the tick
						// after it reaches 0 or below.
						if (boards[activeBoardIndex].cells[i][j].blinkTime <= 0f) {
							boards[activeBoardIndex].cells[i][j].blinkTime = 0f;
							boards[activeBoardIndex].cells[i][j].blinking = false;
						} else
							boards[activeBoardIndex].cells[i][j].blinkTime -= deltaTime;
					}
		}
	}
	
	// ========== HIGHLIGHT GOAL CELLS ==========
	public void showHint() {
		// Only cells inside board 0's region are recomputed; highlights outside it are
		// left as they are.
		for (int col = boards[0].regionLeft; col < boards[0].regionLeft + boards[0].regionWidth; col++)
			for (int row = boards[0].regionTop; row < boards[0].regionTop + boards[0].regionHeight; row++) {
				boards[0].cells[col][row].highlighted = false;
				if (boards[0].cells[col][row].goalId == hintStep)
					boards[0].cells[col][row].highlighted = true; // lit up
			}
	}
	
	// ========== GOAL COMPLETED ==========
	public boolean isSolved() {
		// Solved when every cell whose goal id is hintStep holds that piece. If no such cell
		// exists, the result is true.
		boolean solved = true;
		for (int col = 0; col < boardCols; col++) {
			for (int row = 0; row < boardRows; row++) {
				if (boards[0].cells[col][row].goalId == hintStep)
					if (boards[0].cells[col][row].goalId != boards[0].cells[col][row].pieceId)
						solved = false;
			}
		}
		return solved;
	}
	
	// ========== HINT AFFORDABLE ==========
	public boolean canAffordHint() {
		// True only on board 0, and only when the balance is at least the board's hint cost.
		return activeBoardIndex == 0 && GameActivity.saveData.getGoldBlocks() - boards[activeBoardIndex].hintCost >= 0;
	}
	
	// ========== LEVEL ALREADY COMPLETED ==========
	public boolean isLevelCompleted() {
		boolean isComplete = false;
		if (activeBoardIndex == 0)
			for (int i = 0; i < boardCols; i++)
				for (int j = 0; j < boardRows; j++)
					boards[0].cells[i][j].highlighted = false;
		// The first stages[worldIndex].value levels of world worldIndex count as completed. A
		// value of 3 covers levels 0 to 2.
		if (GameActivity.saveData.stages[worldIndex].value > levelIndex)
			isComplete = true; // already completed
		return isComplete;
	}
}
