/*
 * Keeps the state of one puzzle board and moves pieces across it through pending placements. On
 * touch-down, pickPiece finds the bounding box of the touched cell's id, and liftCells copies that
 * shape into the carried piece while parking the original ids as shadowIds. On drag, fitsAt tests
 * the carried shape at the cell, and placePiece writes it as shadowIds after clearPending wipes
 * earlier ones. On touch-up, commitMoves turns the shadows into pieceIds. loadLevel and
 * loadLevelAndSlide fill a centred region from level bytes, shuffle its ids, and derive walls and
 * edge tiles; they then either lay out hints or slide every piece down with sweepCells.
 */
package com.zalbenix.blockpin;

/**
 * Game board state: a grid of Piece cells, the piece being carried (piece), and its current
 * preview placement. Each cell's pieceId holds its committed id, and its shadowId holds a pending
 * id that commitMoves turns into a pieceId.
 */
public class Board2 {
	public boolean levelComplete;
	public boolean levelFailed;
	public int hintCost;
	public String hintCostText = "";

	/**
	 * pieceX and pieceY are set by updatePieceOffset, and the drag offsets are subtracted from
	 * them there.
	 */
	public float dragOffsetX, dragOffsetY, pieceX, pieceY;
	public final Piece[][] cells; // [boardCols][boardRows]
	/**
	 * Both arrays hold at most 12 distinct ids, so a region with more distinct piece ids
	 * overruns them in shuffleRegion.
	 */
	int usedIds[];
	int shuffledIds[];
	public Board piece;

	/**
	 * Id of the piece last lifted by pickPiece, or -1 before any lift; liftCells moves only cells
	 * holding this id.
	 */
	public int currentId;
	/**
	 * Together with hoverX/hoverY and the region bounds below, -1 means unset; loads reset them
	 * all to that.
	 */
	public int pendingX, pendingY;
	/**
	 * Bounds of the level region in board cells; markMatchingGroup refuses to run while any of
	 * them is negative.
	 */
	public int regionLeft;
	public int regionTop;
	public int regionWidth;
	public int regionHeight;
	/**
	 * Last cell where a drag placed the piece, so canDropAt skips repeat drag events over the same
	 * cell.
	 */
	public int hoverX, hoverY;
	public float fingerX, fingerY;
	public float firstX,firstY;
	public float secondX,secondY;
	public float hintX,hintY;
	public float altHintX, altHintY;

	public Board2() {
		this.cells = new Piece[GameBoard.boardCols][GameBoard.boardRows];
		for (int x = 0; x < GameBoard.boardCols; x++) {
			for (int y = 0; y < GameBoard.boardRows; y++) {
				cells[x][y] = new Piece(x, y);
			}
		}

		this.usedIds = new int[12];
		this.shuffledIds = new int[12];
		this.piece = new Board();
		this.currentId = -1;
		this.pendingX = -1;
		this.pendingY = -1;
		this.hoverX = -1;
		this.hoverY = -1;
		this.regionLeft = -1;
		this.regionTop = -1;
		this.regionWidth = -1;
		this.regionHeight = -1;
	}

	private boolean containsId(int id) {
		for (int i = 0; i < this.usedIds.length; i++) {
			if (this.usedIds[i] == id)
				return true;
		}
		return false;
	}

	/**
	 * Returns 0 when nothing happened, 2 when a touch-up committed cells, and 1 when those cells
	 * leave the board complete.
	 */
	public int handleTouch(int x, int y, int type) {
		int result = 0;
		switch (type) {
		case 0: // touch down
			// Committing first turns any leftover pending placement into pieceIds before a new
			// piece is lifted.
			this.commitMoves();
			boolean picked = this.pickPiece(x, y);
			this.piece.layout(dragOffsetX, dragOffsetY, pieceX, pieceY);
			if (picked && GameActivity.saveData.effectSoundOn) {
				Assets.pickSound.play(0.7f);
			}
			break;

		case 1: // drag
			this.piece.layout(dragOffsetX, dragOffsetY, pieceX, pieceY);
			if (this.canDropAt(x, y)) {
				this.hoverX = x;
				this.hoverY = y;
				// Clearing also drops the shadowIds parked by the lift, so after the first valid
				// hover the piece no longer returns to where it was picked up; with no valid
				// hover, touch-up puts it back there.
				this.clearPending();
				this.placePiece(x, y);
			}
			break;

		case 2: // touch up
			if (this.commitMoves()) {
				if (GameActivity.saveData.effectSoundOn) {
					Assets.plopSound.play(0.9f);
				}
				result = 2;
				// a completed board takes precedence over a plain drop
				if (this.isComplete()) {
					result = 1;
				}
			}
			break;

		default:
			break;
		}
		return result;
	}

	/**
	 * Counts level bytes up to the -2 terminator, scanning at most 13 * 12 entries; the count
	 * includes the leading column byte.
	 */
	public int countCells(byte input[]) {
		int count = 0;
		for (int i = 0; i < 13 * 12; i++) {
			if (input[i] == -2)
				break;
			count += 1;
		}
		return count;
	}

	public void updateHintCostText() {
		this.hintCostText = Integer.toString(this.hintCost);
	}

	/**
	 * Swaps slot index with a random slot in [0, count), so count must be at least 1.
	 */
	public void shuffleIds(int index, int count) {
		int random = GameBoard.random.nextInt(count);
		int next = this.shuffledIds[index];
		this.shuffledIds[index] = this.shuffledIds[random];
		this.shuffledIds[random] = next;

	}

	public void shuffleRegion(int startX, int width, int startY, int height) {
		final int MAX_REGION_TILES = 12;
		int count;
		for (count = 0; count < MAX_REGION_TILES; ++count) {
			this.usedIds[count] = -2;
			this.shuffledIds[count] = -2;
		}

		// Distinct ids are gathered row by row in first-seen order; containsId searches the whole
		// usedIds array, which now holds -2 in the unused slots.
		count = 0;
		int y = startY;
		while (y < startY + height) {
			for (int col = startX; col < startX + width; col++) {
				// Only piece ids are collected: empty (-1) and blocked (-2) cells keep their id.
				if (this.cells[col][y].pieceId < 0 || this.containsId(this.cells[col][y].pieceId)) {
					continue;
				}
				this.usedIds[count] = this.cells[col][y].pieceId;
				count++;
			}
			y++;
		}

		// Only the first count slots take part; the remaining slots stay -2.
		for (int i = 0; i < count; i++)
			this.shuffledIds[i] = this.usedIds[i];
		for (int i = 0; i < count; i++) {
			this.shuffleIds(i, count);
		}
		// For each original id n, every unmoved region cell still holding usedIds[n] receives
		// shuffledIds[n].
		for (int n = 0; n < count; ++n) {
			for (int row = startY; row < startY + height; ++row) {
				for (int col = startX; col < startX + width; ++col) {
					if (this.cells[col][row].pieceId != this.usedIds[n] || this.cells[col][row].pieceId <= -2
							|| this.cells[col][row].moved)
						continue;
					this.cells[col][row].setPieceId(this.shuffledIds[n]);
				}
			}
		}

	}

	/**
	 * Side 0 tries to drop the carried piece one column right of the region and two rows below it;
	 * side 1 tries two columns left of it. A successful drop is committed at once.
	 */
	public void setHintPosition(int startX, int startY, int width, int height, int side) {

		if (side == 0) {
			if (canDropAt(startX + width + 1, startY + height + 2)) {
				// Tile column to screen x: the offset from the board centre times 64 * tileScale,
				// plus half a tile to reach the tile centre, plus a fixed 41; e.g. column 5 on an
				// 8-wide board gives 1 * 64 * s + 32 * s + 41.
				hintX = (-GameBoard.boardCols / 2f + startX + width + 1) * 64.0f * GameScreen.tileScale
						+ GameScreen.tileScale * 32.0f + 41;
				hintY = (-GameBoard.boardRows / 2f + startY + height + 1) * 64.0f * GameScreen.tileScale
						+ GameScreen.tileScale * 32.0f + GameBoard.boardOffsetY + 45;

				this.clearPending();
				this.placePiece(startX + width + 1, startY + height + 2);
				this.commitMoves();
			}

		} else if (side == 1) {
			if (canDropAt(startX - 2, startY + height + 2)) {
				altHintX = (-GameBoard.boardCols / 2f + startX - 2) * 64.0f * GameScreen.tileScale
						+ GameScreen.tileScale * 32.0f + 41;
				altHintY = (-GameBoard.boardRows / 2f + startY + height + 1) * 64.0f * GameScreen.tileScale
						+ GameScreen.tileScale * 32.0f + GameBoard.boardOffsetY + 45;

				this.clearPending();
				this.placePiece(startX - 2, startY + height + 2);
				this.commitMoves();
			}

		}
	}

	/**
	 * Visits region cells column by column and lifts the piece of each filled cell. The first two
	 * hits record their tile's screen position and are sent to setHintPosition as side 0 and side
	 * 1; later hits match neither side there.
	 */
	public void layoutHints(int startX, int startY, int width, int height,boolean isPuzzle) {
		int count = 0;
		for (int x = startX; x < startX + width; x++) {
			for (int y = startY; y < startY + height; y++) {
				if (this.cells[x][y].pieceId > -1) {
					this.pickPiece(x, y);
					if(count ==0)
					{
						firstX= GameScreen.tileScale*(-GameBoard.boardCols / 2f +x ) * 64.0f
								+ GameScreen.tileScale*32.0f + 41;
						firstY = GameScreen.tileScale*(-GameBoard.boardRows / 2f +y )* 64.0f 
								+ GameScreen.tileScale*32.0f + GameBoard.boardOffsetY + 45;
					}
					else if(count ==1)
					{	
						secondX = GameScreen.tileScale*(-GameBoard.boardCols / 2f +x )* 64.0f 
								+ GameScreen.tileScale*32.0f + 41;
						secondY = GameScreen.tileScale*(-GameBoard.boardRows / 2f +y )* 64.0f 
						+ GameScreen.tileScale*32.0f+ GameBoard.boardOffsetY + 45;
					}
					
					setHintPosition(startX, startY, width, height, count);
					count++;

				}
			}
		}
}

	public void loadLevel(byte input[][][], int world, int level) {
		byte columns = input[world][level][0];
		// Subtracting 1 drops the column byte at index 0; e.g. columns 4 with 13 bytes before -2
		// gives 12 cells and 3 rows.
		int count = this.countCells(input[world][level]) - 1;

		int regionRows = count / columns;
		int regionCols = columns;
		// Centres the region; e.g. on a board 8 columns wide, 4 columns start at 8/2 - 4/2 - (0 -
		// 0) = 2.
		int startX = GameBoard.boardCols / 2 - regionCols / 2 - (columns % 2 - GameBoard.boardCols % 2);
		// count / columns / 2 equals regionRows / 2; e.g. 3 rows on 10 board rows start at 5 - 1 -
		// 1 = 3.
		int startY = GameBoard.boardRows / 2 - count / columns / 2 - regionRows % 2;

		this.piece.clearCells();
		this.hintCost = world+1;
		this.updateHintCostText();
		this.levelComplete = false;
		this.levelFailed = false;
		this.currentId = -1;
		this.pendingX = -1;
		this.pendingY = -1;
		this.hoverX = -1;
		this.hoverY = -1;
		this.regionLeft = startX;
		this.regionTop = startY;
		this.regionWidth = regionCols;
		this.regionHeight = regionRows;

		// Every board cell is reset, not only the region, so nothing from the previous level
		// remains outside it.
		for (int x = 0; x < GameBoard.boardCols; x++) {
			for (int y = 0; y < GameBoard.boardRows; y++) {
				this.cells[x][y].reset();
			}
		}

		// Level bytes fill the region row by row, starting right after the column byte.
		int cellIndex = 1;
		int row = startY;
		while (row < startY + regionRows) {
			for (int col = startX; col < startX + regionCols; col++) {
				this.cells[col][row].setFromLevel(input[world][level][cellIndex]);
				++cellIndex;
			}
			++row;
		}
		
		this.shuffleRegion(startX, regionCols, startY, regionRows);

		// Walls need every region cell filled first, since blockEdge reads the neighbours'
		// pieceIds.
		int x = startX;
		while (x < startX + regionCols) {
			for (int y = startY; y < startY + regionRows; y++) {
				if (this.cells[x][y].pieceId > -1) {
					this.linkNeighbors(x, y);
				}
			}
			++x;
		}

		// Runs only after all walls are set, because linkCell derives tiles and corners from them.
		for (x = startX; x < startX + regionCols; ++x) {
			for (int y = startY; y < startY + regionRows; y++) {
				this.linkCell(x, y);
			}
			
		}

		// Unlike loadLevelAndSlide, this load always ends by laying out hints.
		this.layoutHints(startX, startY, regionCols, regionRows,true);
		
	}

	public void loadLevelAndSlide(byte[][][] input, int world, int level, boolean slide) {
		byte columns = input[world][level][0];
		int count = this.countCells(input[world][level]) - 1;

		int regionRows = count / columns;
		int regionCols = columns;
		int startX = GameBoard.boardCols / 2 - regionCols / 2 - (columns % 2 - GameBoard.boardCols % 2);
		int startY = GameBoard.boardRows / 2 - count / columns / 2 - regionRows % 2;

		this.piece.clearCells();
		this.hintCost = world + 1;
		this.updateHintCostText();
		this.levelComplete = false;
		this.levelFailed = false;
		this.currentId = -1;
		this.pendingX = -1;
		this.pendingY = -1;
		this.hoverX = -1;
		this.hoverY = -1;
		this.regionLeft = startX;
		this.regionTop = startY;
		this.regionWidth = regionCols;
		this.regionHeight = regionRows;

		for (int x = 0; x < GameBoard.boardCols; ++x) {
			for (int y = 0; y < GameBoard.boardRows; y++) {
				this.cells[x][y].reset();
			}
		}

		int cellIndex = 1;
		for (int y = startY; y < startY + regionRows; y++) {
			for (int x = startX; x < startX + regionCols; x++) {
				this.cells[x][y].setFromLevel(input[world][level][cellIndex]);
				++cellIndex;
			}
		}

		this.shuffleRegion(startX, regionCols, startY, regionRows);

		for (int x = startX; x < startX + regionCols; x++) {
			for (int y = startY; y < startY + regionRows; y++) {
				if (this.cells[x][y].pieceId > -1) {
					this.linkNeighbors(x, y);
				}
			}
		}

		for (int x = startX; x < startX + regionCols; x++) {
			for (int y = startY; y < startY + regionRows; y++) {
				this.linkCell(x, y);
			}
		}

		// Without slide, the pieces stay where the level and the shuffle put them.
		if (slide) {
			this.sweepCells(startX, startY, regionCols, regionRows);
		}

	}

	/**
	 * Scans rows from the bottom up, each in one randomly chosen direction, and drops the carried
	 * piece at the first column where it fits. After the commit the carried shape is empty, so
	 * fits found in higher rows place nothing.
	 */
	public void settlePieces() {
		boolean rightward = GameBoard.random.nextInt(2) == 0;

		for (int row = GameBoard.boardRows - 1; row > -1; row--) {
			int col = rightward ? 0 : GameBoard.boardCols - 1;
			while ((rightward ? col < GameBoard.boardCols : col > -1)) {
				if (this.canDropAt(col, row)) {
					this.clearPending();
					this.placePiece(col, row);
					this.commitMoves();
					break;
				}
				col += (rightward ? 1 : -1);
			}
		}

	}

	/**
	 * Lifts the piece at the cell, then lets settlePieces drop it as low as it fits.
	 */
	public void selectAndSettle(int x, int y) {
		this.pickPiece(x, y);
		this.settlePieces();
	}

	/**
	 * One of eight random visiting orders decides which pieces settle first and so take the lowest
	 * free slots; each piece is found through whichever of its cells is visited first.
	 */
	public void sweepCells(int startX, int startY, int width, int height) {
		final int mode = GameBoard.random.nextInt(8);
		int x;
		int y;

		switch (mode) {
		case 0: // top-left
			for (x = startX; x < startX + width; ++x) {
				for (y = startY; y < startY + height; y++) {
					if (this.cells[x][y].pieceId > -1) {
						this.selectAndSettle(x, y);
					}
				}
			}
			break;
		case 1: // top-right
			for (x = startX + width - 1; x > startX - 1; --x) {
				for (y = startY; y < startY + height; y++) {
					if (this.cells[x][y].pieceId > -1) {
						this.selectAndSettle(x, y);
					}
				}
			}
			break;
		case 2: // bottom-left
			for (x = startX; x < startX + width; ++x) {
				for (y = startY + height - 1; y > startY - 1; --y) {
					if (this.cells[x][y].pieceId > -1) {
						this.selectAndSettle(x, y);
					}
				}
			}
			break;
		case 3: // bottom-right
			for (x = startX + width - 1; x > startX - 1; --x) {
				for (y = startY + height - 1; y > startY - 1; --y) {
					if (this.cells[x][y].pieceId > -1) {
						this.selectAndSettle(x, y);
					}
				}
			}
			break;
		case 4: // left-to-right by rows
			for (y = startY; y < startY + height; ++y) {
				for (x = startX; x < startX + width; ++x) {
					if (this.cells[x][y].pieceId > -1) {
						this.selectAndSettle(x, y);
					}
				}
			}
			break;
		case 5: // right-to-left by rows
			for (y = startY; y < startY + height; ++y) {
				for (x = startX + width - 1; x > startX - 1; --x) {
					if (this.cells[x][y].pieceId > -1) {
						this.selectAndSettle(x, y);
					}
				}
			}
			break;
		case 6: // bottom-to-top by rows
			for (y = startY + height - 1; y > startY - 1; --y) {
				for (x = startX; x < startX + width; ++x) {
					if (this.cells[x][y].pieceId > -1) {
						this.selectAndSettle(x, y);
					}
				}
			}
			break;
		case 7: // bottom-to-top from right edge
			for (y = startY + height - 1; y > startY - 1; --y) {
				for (x = startX + width - 1; x > startX - 1; --x) {
					if (this.cells[x][y].pieceId > -1) {
						this.selectAndSettle(x, y);
					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Marks a wall when the neighbour lies off the board or its pieceId is negative. locationType
	 * counts the sides as linkNeighbors does (2 down, 3 right); the wall goes on the side as
	 * linkCell and drawBoard count them (2 right, 3 down).
	 */
	public void blockEdge(int x, int y, int dx, int dy, int locationType) {
		// Swaps the numbering of sides 2 and 3 only; sides 0 and 1 keep their number.
		final int opposite;
		if (locationType == 2) {
			opposite = 3;
		} else if (locationType == 3) {
			opposite = 2;
		} else {
			opposite = locationType;
		}

		// Any neighbour off the board counts as a wall, so region cells on the board edge are
		// walled on that side.
		if (x + dx < 0) {
			this.cells[x][y].walls[opposite] = true;
		} else if (x + dx > GameBoard.boardCols - 1) {
			this.cells[x][y].walls[opposite] = true;
		} else if (y + dy < 0) {
			this.cells[x][y].walls[opposite] = true;
		} else if (y + dy > GameBoard.boardRows - 1) {
			this.cells[x][y].walls[opposite] = true;
		} else {
			int targetX = x + dx;
			int targetY = y + dy;

			if (this.cells[targetX][targetY].pieceId < 0) {
				this.cells[x][y].walls[opposite] = true;
			}
		}

	}

	/**
	 * A cell with no walls gets tileIds[0] = 0. Each walled side j gets tileIds[j] = 1 and an angle
	 * of j * 90.
	 */
	public void linkCell(int x, int y) {
		// A wall-free cell gets only the plain tile in slot 0 and no corners.
		if (this.countWalls(x, y) == 0) {
			this.cells[x][y].tileIds[0] = 0;
			return;
		}

		for (int j = 0; j < 4; ++j) {
			if (!this.cells[x][y].walls[j]) {
				continue;
			}

			this.cells[x][y].tileIds[j] = 1;
			this.cells[x][y].tileAngles[j] = j * 90;

			// A corner is set only where side j and the side before it are both walled; e.g. walls
			// 0 and 3 give corner 3 at 270.
			if (j > 0) {
				if (!this.cells[x][y].walls[j - 1]) {
					continue;
				}
				this.cells[x][y].cornerAngles[j - 1] = (j - 1) * 90;
			} else {
				if (!this.cells[x][y].walls[3]) {
					continue;
				}
				this.cells[x][y].cornerAngles[3] = 270;
			}
		}
	}

	/**
	 * The end bounds are inclusive. Cells inside the box that hold another id become -1 holes in
	 * the carried shape, so it keeps the piece's outline.
	 */
	public void liftCells(int startX, int startY, int endX, int endY) {
		int pos = 0;
		int x = startX;
		while (x < endX + 1) {
			for (int y = startY; y < endY + 1; y++) {
				int state;
				// Lifts the selected id into the carried piece, column by column. The board cell
				// keeps the id as its shadowId, so a commit without a move puts it back.
				if (this.cells[x][y].pieceId != this.currentId) {
					state = -1;
				} else {
					state = this.cells[x][y].pieceId;
					this.cells[x][y].shadowId = state;
					this.cells[x][y].pieceId = -1;
				}
				// pos runs column by column, so cell (x, y) sits at (x - startX) * rows + (y -
				// startY); fitsAt and placePiece walk in the same order.
				this.piece.setCellState(state, pos);
				++pos;
			}
			++x;
		}
		// Size and count are set after filling, so they describe the bounding box just lifted.
		this.piece.cols = endX - startX + 1;
		this.piece.rows = endY - startY + 1;
		this.piece.count = this.piece.cols * this.piece.rows;
		this.updatePieceOffset(startX, startY);
	}

	/**
	 * Fails while any region cell is empty. Lifted cells read as empty, so call this only after
	 * commitMoves.
	 */
	public boolean isComplete() {
		for (int x = 0; x < GameBoard.boardCols; x++) {
			for (int y = 0; y < GameBoard.boardRows; y++) {
				if (this.cells[x][y].inRegion && this.cells[x][y].pieceId == -1) {
					return false;
				}
			}
		}
		return true;
	}

	public int countWalls(int x, int y) {
		int count = 0;
		for (int i = 0; i < 4; ++i) {
			if (this.cells[x][y].walls[i])
				++count;
		}
		return count;
	}

	/**
	 * Returns true if any shadowId was turned into a pieceId, including a lifted piece that was put back
	 * unmoved. It also empties the carried shape.
	 */
	public boolean commitMoves() {
		boolean recorded = false;
		for (int x = 0; x < GameBoard.boardCols; x++) {
			for (int y = 0; y < GameBoard.boardRows; y++) {
				if (this.cells[x][y].shadowId > -1) {
					this.cells[x][y].pieceId = this.cells[x][y].shadowId;
					this.cells[x][y].shadowId = -1;
					recorded = true;
				}
			}
		}

		// Only the first piece.count cells are emptied, which matches the size that liftCells set.
		for (int i = 0; i < this.piece.count; ++i) {
			this.piece.cells[i].state = -1;
		}

		return recorded;
	}

	/**
	 * Drops every pending id, including those that liftCells parked for the lifted piece.
	 */
	public void clearPending() {
		for (int x = 0; x < GameBoard.boardCols; x++) {
			for (int y = 0; y < GameBoard.boardRows; y++) {
				this.cells[x][y].shadowId = -1;
			}
		}
	}

	/**
	 * The loops visit (-1, 0), (0, -1), (0, 1), (1, 0) after skipping the centre and diagonals, so
	 * direction 0 is left, 1 up, 2 down and 3 right.
	 */
	public void linkNeighbors(int x, int y) {
		int direction = 0;
		for (int dx = -1; dx < 2; dx++) {
			for (int dy = -1; dy < 2; dy++) {
				if (dx == 0 && dy == 0 || (dx != 0 && dy != 0))
					continue;
				this.blockEdge(x, y, dx, dy, direction);
				++direction;
			}
		}
	}

	/**
	 * Flags every cell that shares the first goal id found that differs from its cell's
	 * current pieceId. Returns false if no region is set or no such cell exists.
	 */
	public boolean markMatchingGroup() {
		if (this.regionLeft < 0)
			return false;
		if (this.regionTop < 0)
			return false;
		if (this.regionWidth < 0)
			return false;
		if (this.regionHeight < 0)
			return false;

		// Flagged cells are skipped in this search, so each call moves on to the next group whose
		// goal is not yet met.
		int sourceId = -1;
		for (int y = this.regionTop; y < this.regionTop + this.regionHeight; y++) {
			for (int x = this.regionLeft; x < this.regionLeft + this.regionWidth; x++) {
				if (this.cells[x][y].flagged)
					continue;
				if (this.cells[x][y].goalId <= -1) {
					continue;
				}
				if (this.cells[x][y].goalId == this.cells[x][y].pieceId) {
					continue;
				}
				sourceId = this.cells[x][y].goalId;
				break;
			}
			if (sourceId > -1) {
				break;
			}
		}

		if (sourceId <= -1) {
			return false;
		}

		// Every cell with the goal id is flagged and set blinking, including those already holding
		// the right piece.
		for (int y = this.regionTop; y < this.regionTop + this.regionHeight; y++) {
			for (int x = this.regionLeft; x < this.regionLeft + this.regionWidth; x++) {
				if (this.cells[x][y].goalId == sourceId) {
					this.cells[x][y].flagged = true;
					this.cells[x][y].blinking = true;
				}
			}
		}
		return true;
	}

	/**
	 * Repeats at the hovered cell are refused before the fit test, so a drag that stays on one
	 * cell doesn't rebuild the placement.
	 */
	public boolean canDropAt(int x, int y) {
		if (this.hoverX == x && this.hoverY == y) {
			return false;
		}
		return this.fitsAt(x, y);
	}

	public void useHint() {
		// The new cost is truncated to an int and kept at least 2; e.g. 1 becomes 2, 2 becomes 3
		// and 3 becomes 5.
		this.hintCost = (int) (this.hintCost * 1.7f);
		if (this.hintCost < 2) {
			this.hintCost = 2;
		}
		this.updateHintCostText();
	}

	/**
	 * Anchors the shape on (x, y): odd sizes centre on it, and even sizes run from -(n / 2) + 1 to
	 * n / 2; e.g. 3 columns give offsets -1..1 and 2 columns give 0..1. Holes in the shape may
	 * cover anything, but a filled cell needs a board cell whose pieceId is -1, so a lifted piece
	 * can cover its own old place.
	 */
	public boolean fitsAt(int x, int y) {
		int cols = this.piece.cols;
		int rows = this.piece.rows;
		int colPad = (cols + 2) % 2;
		int rowPad = (rows + 2) % 2;
		int offsetDx = colPad == 0 ? -(cols / 2) + 1 : -(cols / 2);
		int idx = 0;

		for (; offsetDx < cols / 2 + 1; ++offsetDx) {
			int offsetDy = rowPad == 0 ? -(rows / 2) + 1 : -(rows / 2);
			for (; offsetDy < rows / 2 + 1; ++offsetDy) {
				// Any part of the box off the board rejects the spot, even where the shape has a
				// hole.
				if ((x + offsetDx < 0) || (y + offsetDy < 0) || (x + offsetDx > GameBoard.boardCols - 1)
						|| (y + offsetDy > GameBoard.boardRows - 1)) {
					return false;
				}
				if (this.cells[x + offsetDx][y + offsetDy].pieceId != -1 && this.piece.cells[idx].state != -1) {
					return false;
				}
				++idx;
			}
		}
		return true;
	}

	/**
	 * Uses the same offsets as fitsAt and has no bounds check, so call it only where fitsAt
	 * succeeded. Holes write -1, which erases nothing.
	 */
	public void placePiece(int x, int y) {
		int cols = this.piece.cols;
		int rows = this.piece.rows;
		int colPad = (cols + 2) % 2;
		int rowPad = (rows + 2) % 2;
		int offsetDx = colPad == 0 ? -(cols / 2) + 1 : -(cols / 2);
		int idx = 0;

		for (; offsetDx < cols / 2 + 1; ++offsetDx) {
			int offsetDy = rowPad == 0 ? -(rows / 2) + 1 : -(rows / 2);
			for (; offsetDy < rows / 2 + 1; ++offsetDy) {
				this.cells[x + offsetDx][y + offsetDy].shadowId = this.piece.cells[idx].state;
				++idx;
			}
		}
	}

	public boolean pickPiece(int x, int y) {
		if (this.cells[x][y].pieceId < 0) {
			return false;
		}

		// The box starts inverted so the first matching cell sets every bound.
		int startX = GameBoard.boardCols - 1;
		int startY = GameBoard.boardRows - 1;
		int endX = -1;
		int endY = -1;
		int selectedId = this.cells[x][y].pieceId;
		this.piece.clearCells();
		this.currentId = selectedId;

		// The whole board is scanned, so a piece with cells outside the region is still lifted
		// whole.
		for (int xi = 0; xi < GameBoard.boardCols; xi++) {
			for (int yi = 0; yi < GameBoard.boardRows; yi++) {
				if (this.cells[xi][yi].pieceId != selectedId)
					continue;
				if (startX > xi)
					startX = xi;
				if (startY > yi)
					startY = yi;
				if (endX < xi)
					endX = xi;
				if (endY < yi) {
					endY = yi;
				}
			}
		}

		this.liftCells(startX, startY, endX, endY);
		return true;
	}

	public void updatePieceOffset(int startX, int startY) {
		// Tile coordinate of the box centre; e.g. 3 columns from startX 2 give 2 + 1.5 - 0.5 = 3.
		float centerX = startX + this.piece.cols / 2f - 0.5f;
		float centerY = startY + this.piece.rows / 2f - 0.5f;
		// The + 0.5 and the board half-width turn the tile centre into screen units around the
		// board centre, using 64 * tileScale per tile.
		this.pieceX = (centerX - GameBoard.boardCols / 2f + 0.5f) * 64.0f * GameScreen.tileScale
				- this.dragOffsetX;
		this.pieceY = (centerY - GameBoard.boardRows / 2f + 0.5f) * 64.0f * GameScreen.tileScale
				- this.dragOffsetY + GameBoard.boardOffsetY;
	}

}
