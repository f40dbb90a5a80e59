package com.zalbenix.blockpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
        host.seconds(2.7);
        assertEquals(1, host.screen().state);
        assertEquals(12, GameBoard.boardCols);
        assertEquals(18, GameBoard.boardRows);
    }
}
