/*
 * Drives the title screen's buttons through GameHost taps, starting each test at the title. It
 * checks the game state, the shared GameActivity.saveData, what was written to preferences, and
 * the intents and dialogs the activity opens. State 1 is the title and 7 the options screen.
 */
package com.zalbenix.blockpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zalbenix.cloud.SaveData;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    GameHost host;
    GameScreen screen;

    @Before
    public void start() {
        // toTitle runs 3.7 s of frames, so every test starts with the title showing.
        host = new GameHost().toTitle();
        screen = host.screen();
    }

    @Test
    public void optionsToggleSoundAndMusicAndSaveThem() {
        host.tap(screen.uiState.optionsButton);
        assertEquals(7, screen.state);
        host.tap(screen.uiState.soundButton);
        host.tap(screen.uiState.musicButton);
        assertFalse(GameActivity.saveData.effectSoundOn);
        assertFalse(GameActivity.saveData.musicOn);

        // A SaveData read fresh from the activity's preferences under SAVE_KEY shows the toggles
        // were written, not only changed in memory.
        SaveData saved = new SaveData(host.activity.preferences, GameActivity.SAVE_KEY);
        assertFalse(saved.effectSoundOn);
        assertFalse(saved.musicOn);

        host.tap(screen.uiState.soundButton);
        assertTrue(GameActivity.saveData.effectSoundOn);
        // The options button also leaves the options screen and returns to the title.
        host.tap(screen.uiState.optionsButton);
        assertEquals(1, screen.state);
    }

    @Test
    public void shareStartsAShareChooser() {
        host.tap(screen.uiState.shareButton);
        // Sharing starts an ACTION_CHOOSER whose EXTRA_INTENT is the ACTION_SEND intent.
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void rankSubmitsTheScoreLoadsTheBoardAndOpensIt() {
        // The first rank tap fills the board with the local player alone, checked and holding
        // saveData.getRating(). Icon slot 0 and its texture are keyed by the local id, and the
        // leaderboards view is started.
        host.tap(screen.uiState.rankButton);
        Leaderboard board = host.activity.leaderboard;
        assertTrue(board.loaded);
        assertEquals(1, board.scoreList.count);
        assertEquals(Leaderboard.localPlayerId, board.scoreList.names[0]);
        assertTrue(board.scoreList.checked[0]);
        assertEquals(GameActivity.saveData.getRating(), board.scoreList.scores[0]);
        assertEquals(Leaderboard.localPlayerId, Assets.playerIcons[0].playerId);
        assertEquals(Leaderboard.localPlayerId, Assets.iconTextures[Assets.playerIcons[0].slot].key);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS",
                shadowOf(host.activity).getNextStartedActivity().getAction());

        // A second player is given Long.MAX_VALUE on the fake server, so after the next tap the
        // board holds two entries and the checked one moves from index 0 to index 1.
        GamesServer server = GamesServer.of(GameActivity.apiClient);
        server.players.put("leader", new Player("leader", "Leader"));
        server.scores.get(Leaderboard.leaderboardId).put("leader", Long.MAX_VALUE);
        host.tap(screen.uiState.rankButton);
        assertEquals(2, board.scoreList.count);
        assertFalse(board.scoreList.checked[0]);
        assertTrue(board.scoreList.checked[1]);
    }

    @Test
    public void moreAsksAndOnlyItsConfirmButtonOpensTheStorePage() {
        host.tap(screen.uiState.moreButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog; idling runs the posted dismissal, and no
        // activity is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(host.activity).getNextStartedActivity());

        host.tap(screen.uiState.moreButton);
        // Only the positive button starts an ACTION_VIEW intent, with a market: URI.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }
}
