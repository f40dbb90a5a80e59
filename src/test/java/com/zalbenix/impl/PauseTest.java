/*
 * Checks that pausing the controller stops the music, and that after resume a new surface makes
 * the next frame restart the music. That frame also reloads each texture under a new id, keeps the
 * filters set before the pause and records one glViewport call. A second test saves muted settings
 * before the host starts, then checks that the music stays off until the options screen's music
 * button is tapped.
 */
package com.zalbenix.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalbenix.blockpin.Assets;
import com.zalbenix.blockpin.GameHost;
import com.zalbenix.cloud.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    boolean musicPlaying() {
        return ((AndroidMusic) Assets.music).mediaPlayer.isPlaying();
    }

    @Test
    public void pauseStopsTheMusicAndANewSurfaceReloadsTexturesAndGlState() {
        GameHost host = new GameHost();
        host.seconds(1);
        assertTrue(musicPlaying());
        // The ids are kept so the reload can be seen as a change of id.
        int[] textures = {Assets.splashTexture.textureId, Assets.uiTexture.textureId, Assets.boardTexture.textureId};
        Assets.boardTexture.bind();
        // Setting a non-default filter lets the check after the reload see that filters are
        // restored.
        Assets.boardTexture.setFilter(GL10.GL_NEAREST, GL10.GL_NEAREST);

        host.controller.pause();
        assertFalse(musicPlaying());
        host.controller.resume();
        host.newSurface();
        // The reload and the music restart are checked only after one 0.1-second frame on the new
        // surface.
        host.seconds(0.1);
        assertTrue(musicPlaying());
        assertNotEquals(textures[0], Assets.splashTexture.textureId);
        assertNotEquals(textures[1], Assets.uiTexture.textureId);
        assertNotEquals(textures[2], Assets.boardTexture.textureId);
        assertEquals(GL10.GL_NEAREST, Assets.boardTexture.minFilter);
        assertEquals(GL10.GL_NEAREST, Assets.boardTexture.magFilter);
        assertEquals(1, (int) host.gl.calls.get("glViewport"));
        host.toTitle();
        assertEquals(1, host.screen().state);
    }

    @Test
    public void musicMutedAtTheStartStaysStoppedUntilTurnedOn() {
        SaveData muted = new SaveData();
        muted.musicOn = false;
        // The settings are written to the preferences before the host is built, so its startup
        // reads them.
        muted.saveTo(RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", 0), "savedata");
        GameHost host = new GameHost().toTitle();
        assertFalse(musicPlaying());
        host.tap(host.layout().optionsButton);
        host.tap(host.layout().musicButton);
        assertTrue(musicPlaying());
    }
}
