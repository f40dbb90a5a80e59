/*
 * Checks that progress, coins and settings come back after an activity restart. They return from
 * preferences, and from the cloud snapshot once preferences are cleared. It also checks that two
 * competing snapshot commits resolve to the later one, and that unreadable or missing save bytes
 * give SaveData's defaults.
 */
package com.zalbenix.blockpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbenix.cloud.SaveData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * Pauses, stops and destroys the activity, then starts a new one up to the title, which loads
     * GameActivity.saveData again.
     */
    static GameHost restart(GameHost host) {
        host.controller.pause().stop().destroy();
        return new GameHost().toTitle();
    }

    @Test
    public void progressCoinsAndSettingsComeBackFromThePreferencesAndTheCloud() {
        GameHost host = new GameHost().toTitle();
        GameActivity.saveData.stages[0].value = 3;
        GameActivity.saveData.goldBlocks += 5;
        host.tap(host.screen().uiState.optionsButton);
        host.tap(host.screen().uiState.soundButton);
        // Coins went from 10 to 15, yet the stored preference string does not contain
        // "iGoldblockNum"; the 15 coins still come back after the restart.
        String stored = host.activity.preferences.getString(GameActivity.SAVE_KEY, "");
        assertFalse(stored.contains("iGoldblockNum"));

        // The world's percent is rebuilt from the restored progress counter.
        host = restart(host);
        assertEquals(3, GameActivity.saveData.stages[0].value);
        assertEquals(15, GameActivity.saveData.getGoldBlocks());
        assertFalse(GameActivity.saveData.effectSoundOn);
        assertTrue(host.screen().worlds[0].percent > 0);

        // With the preferences cleared, the restart restores the same progress and coins from the
        // cloud save.
        host.activity.preferences.edit().clear().commit();
        host = restart(host);
        assertEquals(3, GameActivity.saveData.stages[0].value);
        assertEquals(15, GameActivity.saveData.getGoldBlocks());
    }

    @Test
    public void aCloudConflictKeepsTheSaveWrittenLast() {
        GameHost host = new GameHost().toTitle();
        Snapshot[] opened = new Snapshot[2];
        // Both snapshots of "savegame" are opened before either is committed, then 40 and then 70
        // coins are added to a default save and committed in that order.
        Games.Snapshots.open(GameActivity.apiClient, "savegame", true).setResultCallback(r -> opened[0] = r.getSnapshot());
        Games.Snapshots.open(GameActivity.apiClient, "savegame", true).setResultCallback(r -> opened[1] = r.getSnapshot());
        for (int coins : new int[] {40, 70}) {
            SaveData data = new SaveData();
            data.goldBlocks += coins;
            Snapshot snapshot = coins == 40 ? opened[0] : opened[1];
            snapshot.getSnapshotContents().writeBytes(data.toString().getBytes());
            Games.Snapshots.commitAndClose(GameActivity.apiClient, snapshot, new SnapshotMetadataChange.Builder().build());
        }
        // awaitCloud joins the "savegame" threads so the load is finished; 80 = 10 + 70, which is
        // the save written last.
        host.activity.saveGameManager.loadSave();
        GameHost.awaitCloud();
        assertEquals(80, GameActivity.saveData.getGoldBlocks());
    }

    @Test
    public void anUnreadableOrMissingSaveGivesTheDefaults() {
        // Bytes that do not parse, and null, both give the defaults: 10 coins, music on and
        // progress 0 in world 7.
        SaveData data = new SaveData("not a save".getBytes());
        assertEquals(10, data.getGoldBlocks());
        assertTrue(data.musicOn);
        assertEquals(0, data.stages[7].value);
        data = new SaveData((byte[]) null);
        assertEquals(10, data.getGoldBlocks());
        assertEquals(0, data.stages[7].value);
    }
}
