/*
 * Starts a GameHost and runs its clock through the splash into the title screen. The UI texture is
 * loaded while state is still 0, and state reaches 1 after 3.7 seconds in all, with a 12 by 18
 * board. A 50-pixel banner gives a matching top margin that keeps the left top-bar button clear.
 */
package com.zalbenix.blockpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalbenix.cloud.UiButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsThenTitleShows() {
        GameHost host = new GameHost();
        host.seconds(1);
        assertEquals(0, host.screen().state);
        assertNotNull(Assets.uiTexture);
        // Together with the first second, 3.7 seconds have now passed.
        host.seconds(2.7);
        assertEquals(1, host.screen().state);
        assertEquals(12, GameBoard.boardCols);
        assertEquals(18, GameBoard.boardRows);
    }

    @Test
    public void theBannerKeepsTheTopBarClear() {
        GameHost host = new GameHost().toTitle();
        assertEquals(50, GameActivity.adHeight);
        assertEquals(50, GameScreen.topMargin, 0.01);
        UiButton menu = host.screen().uiState.spriteBuilder.buttons[host.screen().uiState.leftButton];
        // The button's lower edge must stay at least topMargin inside the -400 edge.
        assertTrue(menu.y - menu.halfHeight >= -400 + GameScreen.topMargin);
    }
}
