package com.zalbenix.blockpin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;

/**
 * Plays the game from a touch script and prints what the screen shows after each step. Not a
 * test (its name keeps it out of `mvn test`); run it with -Dtest=StartExample -Dscript=FILE.
 * Script lines: press X Y, move X Y, release X Y (pixels on the 480 x 800 screen) and wait S
 * (seconds); blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    static final String[] STATES = {"splash", "title", "worlds", "levels", "playing", "cleared", "board", "options"};

    GameHost host;
    String lastToast;
    AlertDialog lastDialog;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null || script.isEmpty()) {
            fail("no script: pass -Dscript=FILE (a touch script, see example/play.txt)");
        }
        File file = new File(script);
        assertTrue("script not found: " + file.getAbsolutePath(), file.isFile());
        List<String> lines = Files.readAllLines(file.toPath());

        host = new GameHost();
        show("start");
        for (int n = 1; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+");
            try {
                if (w[0].equals("wait") && w.length == 2) {
                    host.seconds(Double.parseDouble(w[1]));
                } else if (w.length == 3 && (w[0].equals("press") || w[0].equals("move") || w[0].equals("release"))) {
                    int action = w[0].equals("press") ? MotionEvent.ACTION_DOWN
                            : w[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                    host.touch(action, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                } else {
                    fail(script + ":" + n + ": expected press/move/release X Y or wait S, got: " + line);
                }
            } catch (NumberFormatException e) {
                fail(script + ":" + n + ": bad number in: " + line);
            }
            show(line);
        }
    }

    /** Prints the step and what the screen shows after it. */
    void show(String step) {
        GameScreen s = host.screen();
        System.out.printf("> %-18s state %d %-8s world %s  level %s  coins %d%n", step, s.state, STATES[s.state],
                s.worldScroll.label, s.levelLabel, GameActivity.saveData.getGoldBlocks());
        if (s.state == 4 || s.state == 5) {
            printBoard(s.board.boards[s.board.activeBoardIndex]);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != lastDialog) {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle());
        }
        lastDialog = dialog;
        for (Intent i = shadowOf(host.activity).getNextStartedActivity(); i != null; i = shadowOf(host.activity).getNextStartedActivity()) {
            System.out.println("  intent: " + i.getAction() + " " + Objects.toString(i.getData(), ""));
        }
    }

    /**
     * Prints the rows that hold anything, one character a cell: a piece's slot as A.., a pending
     * placement's state as a.., _ for an empty cell of the region, . for empty.
     */
    void printBoard(Board2 b) {
        for (int y = 0; y < GameBoard.boardRows; y++) {
            StringBuilder row = new StringBuilder();
            boolean any = false;
            for (int x = 0; x < GameBoard.boardCols; x++) {
                Piece p = b.cells[x][y];
                char c = p.shadowId >= 0 ? (char) ('a' + p.shadowId) : p.pieceId >= 0 ? (char) ('A' + p.pieceId) : p.inRegion ? '_' : '.';
                any |= c != '.';
                row.append(c);
            }
            if (any) {
                System.out.printf("  %2d %s%n", y, row);
            }
        }
    }
}
