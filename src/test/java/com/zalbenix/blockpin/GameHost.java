package com.zalbenix.blockpin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbenix.cloud.UiButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import javax.microedition.khronos.opengles.NullGL;

/**
 * Plays the host's part for GameActivity under Robolectric, which never drives a GLSurfaceView:
 * the media MediaPlayer is given, the GL thread (a 480 x 800 surface on a NullGL, frames of 1/60
 * s) and touches sent to the GL view as MotionEvents, in pixels.
 */
public class GameHost {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public NullGL gl;

    public GameHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        newSurface();
    }

    /** A new surface, as after the app comes back: a new GL, sized as before. */
    public void newSurface() {
        gl = new NullGL();
        activity.onSurfaceCreated(gl.gl, null);
        activity.onSurfaceChanged(gl.gl, WIDTH, HEIGHT);
    }

    public GameScreen screen() {
        return activity.game;
    }

    public void seconds(double seconds) {
        for (long frame = Math.round(seconds * 60); frame > 0; frame--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(16_666_667));
            activity.onDrawFrame(gl.gl);
        }
    }

    /** Runs the splash until the title shows. */
    public GameHost toTitle() {
        seconds(3.7);
        return this;
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        seconds(1 / 60.0);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the middle of a button, given by its handle in the screen's layout. */
    public void tap(int button) {
        UiButton b = screen().uiState.spriteBuilder.buttons[button];
        tap(b.x + WIDTH / 2f, b.y + HEIGHT / 2f);
    }

    /** Pixel of a board cell's centre (the board's virtual units are pixels on this screen). */
    public float[] cell(int col, int row) {
        float size = 64 * GameScreen.tileScale;
        return new float[] {(col - GameBoard.boardCols / 2f) * size + size / 2 + WIDTH / 2f,
                (row - GameBoard.boardRows / 2f) * size + size / 2 + GameBoard.boardOffsetY + HEIGHT / 2f};
    }
}
