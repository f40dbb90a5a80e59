package com.zalbenix.blockpin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbenix.cloud.LayoutPositions;
import com.zalbenix.cloud.UiButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import javax.microedition.khronos.opengles.NullGL;

/**
 * Plays the host's part for GameActivity under Robolectric, which never drives a GLSurfaceView:
 * the media MediaPlayer is given, the GL thread (a 480 x 800 surface on a NullGL, frames of 1/60
 * s) and touches sent to the GL view as MotionEvents, in pixels; the cloud save's threads are
 * waited for.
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
        awaitCloud();
        newSurface();
    }

    /** Waits for the cloud save's loads and saves in flight, so each test sees them done. */
    public static void awaitCloud() {
        Thread[] threads = new Thread[Thread.activeCount() + 8];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            if (threads[i].getName().equals("savegame")) {
                try {
                    threads[i].join();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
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

    public LayoutPositions layout() {
        return screen().uiState;
    }

    public void seconds(double seconds) {
        for (long frame = Math.round(seconds * 60); frame > 0; frame--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(16_666_667));
            awaitCloud();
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

    /** From the title, taps PLAY, the world's row and the level's place in the grid. */
    public void openLevel(int world, int level) {
        GameScreen screen = screen();
        tap(screen.uiState.titleButton);
        tap(WIDTH / 2f, (world - 4) * 132 + GameScreen.topMargin + 74.85f + 192 + HEIGHT / 2f);
        int place = level % 20;
        tap((place % 4 - 2) * 96 + 48 + WIDTH / 2f, (place / 4 - 2.5f) * 96 + 48 + screen.gridCenterY + HEIGHT / 2f);
    }

    /** The first cell, column by column, that holds the piece (or, with home, that is its home); null if none. */
    public int[] find(int id, boolean home) {
        Piece[][] cells = screen().board.boards[screen().board.activeBoardIndex].cells;
        for (int x = 0; x < GameBoard.boardCols; x++) {
            for (int y = 0; y < GameBoard.boardRows; y++) {
                if (home ? cells[x][y].inRegion && cells[x][y].goalId == id : cells[x][y].pieceId == id) {
                    return new int[] {x, y};
                }
            }
        }
        return null;
    }

    /** Presses a cell, moves to another and releases there. */
    public void drag(int[] from, int[] to) {
        float[] start = cell(from[0], from[1]);
        float[] end = cell(to[0], to[1]);
        touch(MotionEvent.ACTION_DOWN, start[0], start[1]);
        touch(MotionEvent.ACTION_MOVE, end[0], end[1]);
        touch(MotionEvent.ACTION_UP, end[0], end[1]);
    }

    /** Drags the piece with this id from where it lies to its home, as a player who sees the board would. */
    public void moveHome(int id) {
        int[] home = find(id, true);
        if (home != null) {
            drag(find(id, false), home);
        }
    }

    /** Moves every piece of the level home. */
    public void solve() {
        for (int id = 0; id < 12; id++) {
            if (screen().state == 4 && !screen().board.boards[0].isComplete()) {
                moveHome(id);
            }
        }
    }

    /** Pixel of a board cell's centre (the board's virtual units are pixels on this screen). */
    public float[] cell(int col, int row) {
        float size = 64 * GameScreen.tileScale;
        return new float[] {(col - GameBoard.boardCols / 2f) * size + size / 2 + WIDTH / 2f,
                (row - GameBoard.boardRows / 2f) * size + size / 2 + GameBoard.boardOffsetY + HEIGHT / 2f};
    }
}
