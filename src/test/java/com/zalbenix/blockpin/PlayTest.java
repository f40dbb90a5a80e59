/*
 * Plays levels on the 480 x 800 GameHost, where openLevel taps through the title, a world's row
 * and the level grid. Helpers count and check the cells of boards[0]. The tests cover lifting,
 * dragging and dropping pieces, the layout of every level, the tutorial and paid hints, the retry
 * and quit menu, and progress. saveData.stages[world].value is set before a level opens: the level
 * equal to it opens unsolved, and a lower one opens already solved. States: 3 level grid, 4
 * playing, 5 cleared.
 */
package com.zalbenix.blockpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    GameHost host;
    GameScreen screen;

    @Before
    public void start() {
        host = new GameHost().toTitle();
        screen = host.screen();
    }

    Board2 board() {
        return screen.board.boards[0];
    }

    /**
     * Counts the cells holding this piece id, or, with home, the region cells whose goal is this
     * id.
     */
    int count(int id, boolean home) {
        int n = 0;
        for (Piece[] column : board().cells) {
            for (Piece cell : column) {
                n += (home ? cell.inRegion && cell.goalId == id : cell.pieceId == id) ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * True when every region cell whose goal is this id holds that piece, which includes the case
     * where no cell has that goal.
     */
    boolean isHome(int id) {
        for (Piece[] column : board().cells) {
            for (Piece cell : column) {
                if (cell.inRegion && cell.goalId == id && cell.pieceId != id) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void liftDragDropAndFillTheRegionToClear() {
        // Progress 1 makes level 1 the frontier, so it opens with its pieces away from home.
        GameActivity.saveData.stages[0].value = 1;
        host.openLevel(0, 1);
        assertEquals(4, screen.state);
        assertFalse(isHome(0));
        assertFalse(isHome(1));

        int[] from = host.find(0, false);
        int[] home = host.find(0, true);
        float[] start = host.cell(from[0], from[1]);
        float[] end = host.cell(home[0], home[1]);
        // Pressing on a piece lifts it: the lifted piece has cells, and the cell it left now reads
        // -1.
        host.touch(MotionEvent.ACTION_DOWN, start[0], start[1]);
        assertTrue(board().piece.count > 0);
        assertEquals(-1, board().cells[from[0]][from[1]].pieceId);
        host.touch(MotionEvent.ACTION_MOVE, end[0], end[1]);
        // Moving over the piece's home draws piece 0's shadow there before release.
        assertEquals(0, board().cells[home[0]][home[1]].shadowId);
        host.touch(MotionEvent.ACTION_UP, end[0], end[1]);
        assertTrue(isHome(0));
        assertEquals(4, screen.state);

        // solve moves the remaining pieces home, and the level clears to state 5.
        host.solve();
        assertEquals(5, screen.state);
    }

    @Test
    public void everyLevelLoadsWithItsPiecesBelowTheRegionAndClearsWhenTheyAreHome() {
        GameActivity.saveData.stages[0].value = 1;
        host.openLevel(0, 1);
        // Loads every level of all 8 worlds directly through setState and setupLevel instead of
        // tapping, and expects each world to have at least 2 levels.
        for (int world = 0; world < 8; world++) {
            assertTrue(screen.worlds[world].size >= 2);
            for (int level = 0; level < screen.worlds[world].size; level++) {
                screen.setState(4);
                screen.worldScroll.lastRow = world;
                screen.board.worldIndex = world;
                screen.board.levelIndex = level;
                screen.board.setupLevel(false, true);
                Board2 b = board();
                for (int x = 0; x < GameBoard.boardCols; x++) {
                    for (int y = 0; y < GameBoard.boardRows; y++) {
                        if (b.cells[x][y].pieceId > -1) {
                            // Each piece starts at or below the row regionTop + regionHeight and
                            // outside the region, so none begins at home.
                            assertTrue(world + "/" + level, y >= b.regionTop + b.regionHeight && !b.cells[x][y].inRegion);
                        }
                    }
                }
                host.solve();
                assertEquals(world + "/" + level, 5, screen.state);
            }
        }
    }

    @Test
    public void anEmptyCellInTheRegionStaysEmptyAndTheLevelStillClears() {
        // Replaces this level's table before it loads; only 5 cells then hold piece 0 or 1, and
        // the level still clears.
        screen.board.map.tables[0][1] = new byte[] {3, 0, 0, -1, 0, 1, 1, -2};
        GameActivity.saveData.stages[0].value = 1;
        host.openLevel(0, 1);
        assertEquals(5, count(0, false) + count(1, false));
        host.solve();
        assertEquals(5, screen.state);
    }

    @Test
    public void aPieceDroppedWhereItDoesNotFitGoesBack() {
        GameActivity.saveData.stages[0].value = 1;
        host.openLevel(0, 1);
        // Dropping piece 0 onto piece 1's cell does not fit, so both pieces stay where they were.
        int[] from = host.find(0, false);
        int[] other = host.find(1, false);
        host.drag(from, other);
        assertEquals(0, board().cells[from[0]][from[1]].pieceId);
        assertEquals(1, board().cells[other[0]][other[1]].pieceId);
    }

    @Test
    public void tutorialLightsOneMovedPieceAfterTheOther() {
        // World 0's level 0 opens with the tutorial even at progress 0, and starts on hint step 1.
        host.openLevel(0, 0);
        assertTrue(screen.board.showingHint);
        assertEquals(1, screen.board.hintStep);
        float startX = board().fingerX;
        // Half a second of frames moves the tutorial's finger.
        host.seconds(0.5);
        assertTrue(board().fingerX != startX);
        // The lit cells are exactly the cells of piece 1's home.
        assertEquals(count(1, true), lit());

        // Homing piece 1 moves the tutorial to step 0 and lights piece 0's home; homing that piece
        // clears the level and hides the hint.
        host.moveHome(1);
        assertEquals(0, screen.board.hintStep);
        assertEquals(count(0, true), lit());
        host.moveHome(0);
        assertEquals(5, screen.state);
        assertFalse(screen.board.showingHint);
    }

    /**
     * Counts highlighted cells and asserts that each one's goal is the current hint step.
     */
    int lit() {
        int n = 0;
        for (Piece[] column : board().cells) {
            for (Piece cell : column) {
                if (cell.highlighted) {
                    assertEquals(screen.board.hintStep, cell.goalId);
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void paidHintMarksAMisplacedHomeChargesAndRaisesItsCost() {
        GameActivity.saveData.stages[0].value = 1;
        host.openLevel(0, 1);
        // A new save holds 10 coins, and the first hint costs 1.
        assertEquals(10, GameActivity.saveData.getGoldBlocks());
        assertEquals(1, board().hintCost);

        // A hint charges the current cost (10 to 9) and raises the cost to 2. It flags every cell
        // of one home: all flagged cells share one goalId and their count equals that home's size.
        // It also sends a "spent_status" tracker event.
        host.tap(screen.uiState.hintButton);
        assertEquals(9, GameActivity.saveData.getGoldBlocks());
        assertEquals(2, board().hintCost);
        int flagged = 0;
        int home = -1;
        for (Piece[] column : board().cells) {
            for (Piece cell : column) {
                if (cell.flagged) {
                    assertTrue(home == -1 || home == cell.goalId);
                    home = cell.goalId;
                    flagged++;
                }
            }
        }
        assertEquals(count(home, true), flagged);
        assertEquals("spent_status", GameActivity.tracker.sent.get(0).get("action"));

        // Both homes marked: nothing is left to show, so nothing is charged.
        host.tap(screen.uiState.hintButton);
        host.tap(screen.uiState.hintButton);
        // 9 - 2 = 7 with the cost now 3: of the two taps only the first was charged, and neither
        // opened the shop.
        assertEquals(7, GameActivity.saveData.getGoldBlocks());
        assertEquals(3, board().hintCost);
        assertFalse(screen.shopOpen);
    }

    @Test
    public void hintShortOfCoinsOpensTheShop() {
        GameActivity.saveData.stages[0].value = 1;
        // Taking away the 10 starting coins leaves 0, so the 1-coin hint opens the shop and
        // charges nothing.
        GameActivity.saveData.goldBlocks -= 10;
        host.openLevel(0, 1);
        host.tap(screen.uiState.hintButton);
        assertTrue(screen.shopOpen);
        assertEquals(0, GameActivity.saveData.getGoldBlocks());
    }

    @Test
    public void onAClearedLevelTheHintButtonGoesToTheNext() {
        // With progress 5, level 1 opens solved, and the hint button loads level 2 free of charge.
        GameActivity.saveData.stages[0].value = 5;
        host.openLevel(0, 1);
        assertTrue(isHome(0) && isHome(1));
        host.tap(screen.uiState.hintButton);
        assertEquals(4, screen.state);
        assertEquals(2, screen.board.levelIndex);
        assertEquals(10, GameActivity.saveData.getGoldBlocks());
    }

    @Test
    public void retryScattersTheLevelAndTheQuitMenuPlaysOnClosesOrQuits() {
        GameActivity.saveData.stages[0].value = 1;
        host.openLevel(0, 1);
        host.moveHome(0);
        // Retry scatters the piece that was moved home.
        host.tap(screen.uiState.retryButton);
        assertFalse(isHome(0));

        // The left button opens the quit menu. Play-on and close both shut it and keep play going,
        // while quit returns to the level grid, shows the interstitial once, and the interstitial
        // then reports it is loaded.
        host.tap(screen.uiState.leftButton);
        assertTrue(screen.menuActive);
        host.tap(screen.uiState.playOnButton);
        assertFalse(screen.menuActive);
        host.tap(screen.uiState.leftButton);
        host.tap(screen.uiState.closeMenuButton);
        assertFalse(screen.menuActive);
        assertEquals(4, screen.state);

        host.tap(screen.uiState.leftButton);
        host.tap(screen.uiState.quitLevelButton);
        assertEquals(3, screen.state);
        assertEquals(1, host.activity.interstitial.shown);
        assertTrue(host.activity.interstitial.isLoaded());
    }

    @Test
    public void clearingTheLastFrontierLevelUnlocksTheNextWorldAndNextGoesThere() {
        // Clearing frontier level 21 advances world 0's counter to 22, unlocks world 1 and sends
        // "clear_stage".
        GameActivity.saveData.stages[0].value = 21;
        host.openLevel(0, 21);
        host.solve();
        assertEquals(5, screen.state);
        assertEquals(22, GameActivity.saveData.stages[0].value);
        assertTrue(screen.worlds[1].unlocked);
        assertEquals("clear_stage", GameActivity.tracker.sent.get(0).get("action"));
        // About a second after clearing, the board is bursting.
        host.seconds(1);
        assertTrue(screen.board.bursting);

        host.tap(screen.uiState.clearNextButton);
        assertEquals(4, screen.state);
        assertEquals(1, screen.board.worldIndex);
        assertEquals(0, screen.board.levelIndex);
    }

    @Test
    public void replayingAnEarlierLevelLeavesTheCounterAndMenuReturnsToTheGrid() {
        // With progress 3, level 1 is a replay. Retry scatters it, and solving leaves the counter
        // at 3.
        GameActivity.saveData.stages[0].value = 3;
        host.openLevel(0, 1);
        host.tap(screen.uiState.leftButton);
        assertTrue(screen.menuActive);
        host.tap(screen.uiState.playOnButton);
        host.tap(screen.uiState.retryButton);
        assertEquals(4, screen.state);
        assertFalse(isHome(0) && isHome(1));
        host.solve();
        assertEquals(5, screen.state);
        // The clear menu button goes back to the level grid, state 3, rather than on to the next
        // level.
        assertEquals(3, GameActivity.saveData.stages[0].value);
        host.tap(screen.uiState.clearMenuButton);
        assertEquals(3, screen.state);
    }
}
