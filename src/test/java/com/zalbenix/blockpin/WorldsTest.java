/*
 * Checks the world list and the level grid on the title's screen object, driving them through
 * taps, drags and timed swipes. The world list shows progress, opens only unlocked worlds, scrolls
 * and flings within its bounds and springs back to 0. The grid turns pages within its page count,
 * opens cleared levels and the next one, and its top bar opens the shop or returns to the list.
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
public class WorldsTest {
    GameHost host;
    GameScreen screen;

    @Before
    public void start() {
        host = new GameHost().toTitle();
        screen = host.screen();
    }

    /**
     * Rows are 132 pixels apart and move up by the scroll, so world 1 sits 132 pixels below world
     * 0, and a scroll of 50 lifts both by 50.
     */
    float rowPixel(int world) {
        return (world - 4) * 132 + GameScreen.topMargin + 74.85f + 192 - screen.worldScroll.scroll + GameHost.HEIGHT / 2f;
    }

    /**
     * All four events come with no clock step between them, so the release is fast enough to
     * fling.
     */
    void swipe(float x0, float y0, float x1, float y1) {
        host.touch(MotionEvent.ACTION_DOWN, x0, y0);
        host.touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        host.touch(MotionEvent.ACTION_MOVE, x1, y1);
        host.touch(MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void worldListShowsProgressOpensInOrderAndScrolls() {
        host.tap(screen.uiState.titleButton);
        assertEquals(2, screen.state);
        assertEquals(8, screen.worldScroll.count);
        // Replacing the comma lets the check pass whatever decimal separator the locale uses.
        assertEquals("0.0%", screen.worlds[0].percentText.replace(',', '.'));
        assertTrue(screen.worlds[0].unlocked);
        assertFalse(screen.worlds[1].unlocked);

        // World 1 is locked, so the tap leaves the list open.
        host.tap(240, rowPixel(1));
        assertEquals(2, screen.state);

        // A drag moves the list by its length; a fling keeps it moving after the release.
        host.touch(MotionEvent.ACTION_DOWN, 240, 700);
        // The half-second pauses make the drag slow, so it moves the list by exactly 700 - 650 =
        // 50 with no fling.
        host.seconds(0.5);
        host.touch(MotionEvent.ACTION_MOVE, 240, 650);
        host.seconds(0.5);
        host.touch(MotionEvent.ACTION_UP, 240, 650);
        assertEquals(50, screen.worldScroll.scroll, 0.01);
        swipe(240, 700, 240, 500);
        float released = screen.worldScroll.scroll;
        host.seconds(0.3);
        assertTrue(screen.worldScroll.scroll > released);
        // Eight rows of 132 give 1056, so the scroll stays at or below 1056 - 644.4 = 411.6.
        assertTrue(screen.worldScroll.scroll <= 8 * 132 - 644.4f + 0.01f);
        // The list is dragged down past its top, and after a second it has settled at 0.
        swipe(240, 300, 240, 700);
        host.seconds(1);
        assertEquals(0, screen.worldScroll.scroll, 0.01);

        host.tap(240, rowPixel(0));
        assertEquals(3, screen.state);
        // Opening a world records its row in lastRow.
        assertEquals(0, screen.worldScroll.lastRow);
    }

    @Test
    public void levelGridOpensClearedAndNextLevelsAndTurnsPagesWithinBounds() {
        // With a value of 2 on the first world, level index 2 is the next one to open and index 3
        // stays locked.
        GameActivity.saveData.stages[0].value = 2;
        host.tap(screen.uiState.titleButton);
        host.tap(240, rowPixel(0));
        RankGroup world = screen.worlds[0];
        assertEquals(2, world.pageCount);

        // Adding half the screen height puts the grid centre in touch coordinates.
        float gridY = screen.gridCenterY + GameHost.HEIGHT / 2f;
        host.tap(20, gridY);
        assertEquals(0, world.page);
        // With pageCount 2, the right edge moves to page 1, and a second tap there stays on page
        // 1.
        host.tap(460, gridY);
        assertEquals(1, world.page);
        host.tap(460, gridY);
        assertEquals(1, world.page);
        swipe(100, gridY, 400, gridY);
        assertEquals(0, world.page);

        // Level 4 (index 3) lies past the next one and stays locked; level 3 opens.
        host.tap((3 - 2) * 96 + 48 + 240, (0 - 2.5f) * 96 + 48 + gridY);
        assertEquals(3, screen.state);
        // Column c's centre is (c - 2) * 96 + 48 from x 240, so column 2 lies at x 288 and column
        // 3 at x 384. Row 0 lies 192 pixels above gridY.
        host.tap((2 - 2) * 96 + 48 + 240, (0 - 2.5f) * 96 + 48 + gridY);
        assertEquals(4, screen.state);
        assertEquals(2, screen.board.levelIndex);
    }

    @Test
    public void levelGridTopBarReturnsToWorldsOrOpensTheShop() {
        host.tap(screen.uiState.titleButton);
        host.tap(240, rowPixel(0));
        // The top corners of the grid screen act as buttons: right opens the shop, left goes back.
        host.tap(460, 100);
        assertTrue(screen.shopOpen);
        host.tap(screen.uiState.shopCloseButton);
        assertFalse(screen.shopOpen);
        host.tap(20, 100);
        assertEquals(2, screen.state);
    }
}
