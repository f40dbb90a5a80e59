/*
 * Runs one game screen as a state machine driven by frames. update() clamps the frame time, clears
 * the buffer and dispatches on state to an update and draw pair: the splash loader (0), title (1),
 * world list (2), level grid (3), play (4), stage clear (5), a board-only view (6) and options
 * (7). While a coin spray is active, it then draws the coins on top. Touches arrive through
 * onTouch, are mapped into a virtual space 800 units high centred on the screen, and are stored on
 * UI buttons that the update methods poll and clear; setState and the menu and shop toggles choose
 * which buttons respond. Layout values are static fields set in the constructor and setupGame, and
 * the board, worlds and labels exist only after setupGame runs on the fourth intro frame, so the
 * later states rely on that order. Progress, gold and sound settings live in
 * GameActivity.saveData, and saveRequested is raised where this code changes them.
 */
package com.zalbenix.blockpin;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalbenix.api.Game;
import com.zalbenix.cloud.LayoutPositions;
import com.zalbenix.cloud.SaveStore;
import com.zalbenix.cloud.ScoreTable;
import com.zalbenix.cloud.UiButton;
import com.zalbenix.graphics.Camera2D;
import com.zalbenix.graphics.SpriteBatcher;
import com.zalbenix.graphics.TextRenderer;
import com.zalbenix.impl.BaseScreen;
import com.zalbenix.math.Angles;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends BaseScreen implements GestureDetector.OnGestureListener, View.OnTouchListener {

    public static boolean initialized;
    /**
     * Height of the ad strip, converted from pixels into the 800-unit virtual height and set in
     * the constructor. usableHeight, gridCenterY, pageLabelY and several top-bar hit tests are
     * offset by it.
     */
    public static float topMargin;
    public static float usableHeight;
    public static float boardCenterY;
    /**
     * Scale that makes GameBoard.boardCols tiles of 64 units span the logical width. setupGame
     * sets it, and every board position and hit test multiplies by it, so it must be set before
     * state 4 runs.
     */
    public static float tileScale;
    public static float offsetY;
    /**
     * Logical width divided by 640, used to push corner buttons and page offsets out to the screen
     * edges; on a screen 450 units wide it is about 0.70.
     */
    public static float widthScale;
    public static float bottomMargin;
    /**
     * Vertical board offset, copied into GameBoard.boardOffsetY by setupGame. It works out to
     * (topMargin + 10) / 2, so it is 30 when topMargin is 50.
     */
    public static float boardTop;
    public static float headerY;
    /**
     * Ratio from the constructor that widens the menu and shop frames and shifts the shop's icon
     * and amount columns; its tenths also decide whether the board uses 15 columns.
     */
    public static float screenAspect;
    public static boolean isPaused = false;

    public int currentLevelIndex;
    public boolean introDone;
    /**
     * Current screen, 0 to 7, read by update(), onTouch and the toggles. Set it through setState
     * so elapsedTime resets and the right buttons are selected.
     */
    public int state;
    public boolean isPlaying;
    public String saveKey;
    public String levelLabel;
    public String[] countryNames;
    public float logicalWidth;
    public float logicalHeight;
    /**
     * Frame time clamped to at most 0.1 s in update(), read by the update methods that take no
     * parameter.
     */
    public float deltaTime;
    /**
     * Seconds since the last setState. update() stops adding once it passes 200, and updateIntro
     * waits for 3.5 of it.
     */
    public float elapsedTime;
    /**
     * Horizontal slide offset shared by the menu and shop overlays: toggleMenu and toggleShop set
     * the start value and updateSlide eases it to 0.
     */
    public float menuOffset;
    public int particleCount;
    /**
     * Pause between celebration bursts on the clear screen, in tenths of a second, since
     * updateSpawns compares nextWave with waveDelay * 0.1.
     */
    private int waveDelay;
    public boolean clearing;
    public boolean timing;
    public boolean menuActive;
    public boolean stageClearPending;
    public boolean canPop;
    public String savedValueText;
    String[] secondsLabels;
    public float shakeTimer;
    public int progressIndex;
    GestureDetector gestureDetector;
    StringBuffer labelBuffer;
    GameBoard board;
    public float gridCenterY;
    public float pageLabelY;
    /**
     * Fling velocities from onFling, clamped to ±1500 across and ±2000 down. The list and grid
     * updates zero them at 100 or below in magnitude and otherwise decay them each frame.
     */
    public float flingX;
    public float flingY;
    public int levelSelection = 0;
    public boolean showReward = false;
    public boolean rankRequested = false;
    public boolean moreRequested = false;
    public boolean bonusActivated = false;
    public int loadProgress = 0;
    public int introFrames = 0;
    public short touchMode = 0;
    public int stepCounter = 0;
    public int selectedItem = -1;
    public boolean wasCleared = false;
    public float holdTimer = 0.0f;
    public boolean shareRequested = false;
    public boolean unlockedBonus = false;
    public int pendingMenuOption = 0;
    /**
     * Breathing scale for pulsing elements, kept between about 0.98 and 1.02 by pulseButtons;
     * resetPulse restores 1.
     */
    private float popScale = 1.0f;
    private boolean pulseToggle = false;
    /**
     * Scale of the options panel, grown from 0 to 1 by updateOptions so the panel and its buttons
     * pop open.
     */
    private float panelWidth = 0.0f;
    /**
     * Seconds since the last celebration burst in updateSpawns.
     */
    private float nextWave = 0.0f;
    /**
     * Horizontal offset of the clear banner and buttons. clearStage starts it off the left edge,
     * and updateSpawns brings it in, overshooting to about 10 before settling at 0.
     */
    private float clearOffset = 0.0f;
    /**
     * Stays false until the clear banner passes its overshoot. At that point one burst fires and
     * the banner starts settling.
     */
    private boolean waveSpawned = false;
    public boolean didShowAd = false;
    public boolean bonusReady = false;
    public boolean saveRequested = false;
    public boolean glowVisible = false;
    public boolean justPurchased = false;
    public boolean wasHinted = false;
    public boolean costVisible = false;
    /**
     * How far the coin-cost popup has risen. updateCostRise grows it 10 units per second and hides
     * the popup once it passes 12.
     */
    public float costRise = 0.0f;
    public String costText = "";
    public boolean shopOpen = false;
    public boolean slideDone = false;
    /**
     * Age of the current coin spray in seconds; updateParticles picks the spread, homing or
     * finished phase from it.
     */
    public float particleTimer = 0.0f;
    public boolean particlesActive = false;

    GameActivity activity;
    Camera2D camera;
    SpriteBatcher batch;
    LayoutPositions uiState;
    Leaderboard leaderboard;
    ScoreTable scoreTable;
    SpinState spinState;
    /**
     * Holds the selected world row, its label and the world list's scroll state that
     * updateWorldMap drives.
     */
    SwipeTracker worldScroll;
    /**
     * Holds the level-grid strip offset, its value at touch start and the index of the level under
     * the finger.
     */
    TouchState carousel;
    public final ButtonLayout buttonLayout;
    /**
     * Eight world groups, rebuilt by setupGame and refreshStats from board.countLevels.
     * advanceLevel and clearStage use the array length to find the last world.
     */
    public final RankGroup[] worlds;
    public int seed;
    /**
     * Pool of 50 coins. spawnParticles fills the first amount entries, and updateParticles and
     * drawParticles walk only particleCount of them, so one spray may use at most 50.
     */
    public Particle[] particles;
    TextRenderer fontRenderer;

    /**
     * Needs game to be a GameActivity, since the cast below fails otherwise. Sets up GL, the
     * sprite batch, UI state and the particle pool, picks the board column count from the screen
     * shape and starts in the splash state. The board and the layout values are created later by
     * setupGame.
     */
    public GameScreen(Game game, float viewWidth, float viewHeight) {
        super(game);
        activity = (GameActivity) game;
        camera = new Camera2D(glGraphics);
        camera.setViewport();

        batch = new SpriteBatcher(glGraphics, 150);
        uiState = new LayoutPositions();

        leaderboard = new Leaderboard(activity);
        scoreTable = new ScoreTable();
        spinState = new SpinState();
        worldScroll = new SwipeTracker();

        carousel = new TouchState();
        buttonLayout = new ButtonLayout();
        worlds = new RankGroup[8];
        seed = GameActivity.random.nextInt(9999);

        particles = new Particle[50];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();
        }

        GL10 gl = glGraphics.getGL();
        // Blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA expects colours already multiplied by
        // alpha. That is why fades in this class pass the same value to all four glColor4f
        // channels.
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        int w = glGraphics.getWidth();
        int h = glGraphics.getHeight();

        // boardCols must be settled before setupGame runs, because tileScale there divides the
        // logical width by boardCols * 64.
        if (w / viewWidth > 3.5f) {
            GameBoard.boardCols = 14;
        } else {
            GameBoard.boardCols = 12;
        }

        // Converts the ad height from pixels into the 800-unit space; an adHeight of 100 on a
        // screen 1600 pixels high becomes 50.
        topMargin = GameActivity.adHeight * (800.0f / h);
        // Compares how much width and height were scaled against the view, then divides by
        // 0.59998. A ratio of 0.6 gives about 1.0, while a ratio of 0.66 gives about 1.1.
        screenAspect = Math.abs(w / viewWidth / (h / viewHeight) / 0.59998f);
        // Tenths above 10 switch to 15 columns, even after the choice of 12 or 14 above. For
        // example, 1.1 gives 11 and so 15 columns, while 1.0 gives 10 and keeps the earlier
        // choice.
        if ((int) (screenAspect * 10.0f) > 10) {
            GameBoard.boardCols = 15;
        }

        // Text is rendered in the same 800-unit space, so the font scale is 800 divided by the
        // pixel height.
        fontRenderer = new TextRenderer(glGame, batch, 800.0f / h);

        // State 0 runs the splash and the staged loading in updateIntro, which later calls
        // setupGame.
        setState(0);
    }

    /**
     * Clears the overlay and clear-screen flags so setupGame starts with no menu and no pending
     * clear.
     */
    private void resetFlags() {
        stageClearPending = false;
        clearing = false;
        menuActive = false;
        canPop = false;
    }

    /**
     * Polls the board panel button for three one-shot events, each cleared on use so it is handled
     * once: a press selects a cell (mode 0), a drag moves the held piece to a cell (mode 1) and a
     * release lets the board resolve the move (mode 2). Returns the release result, or 0 without a
     * release; updateGame treats 2 as swallowing the top buttons for that frame. The board is
     * ticked at the end of every call.
     */
    private int handleTouchInput() {
        int resultCode = 0;
        if (uiState.spriteBuilder.buttons[uiState.panelSprite].pressStarted) {
            uiState.spriteBuilder.buttons[uiState.panelSprite].pressStarted = false;
            float x = uiState.spriteBuilder.buttons[uiState.panelSprite].touchX;
            float y = uiState.spriteBuilder.buttons[uiState.panelSprite].touchY;
            // The board spans boardCols / 2 cells either side of 0 across and boardRows / 2 cells
            // either side of boardOffsetY vertically, each cell 64 * tileScale units. Touches
            // outside are ignored.
            if (x <= GameBoard.boardCols / 2.0f * 64.0f * tileScale && x >= -(GameBoard.boardCols / 2.0f) * 64.0f * tileScale
                    && y < GameBoard.boardRows / 2.0f * 64.0f * tileScale + GameBoard.boardOffsetY
                    && y > -(GameBoard.boardRows / 2.0f) * 64.0f * tileScale + GameBoard.boardOffsetY) {
                // Converts to a cell by dividing by the cell size and adding half the grid. With
                // 12 columns and tileScale 1, x = -100 gives -1.56 + 6 = 4.44, so column 4. The
                // clamps below catch a touch exactly on the right edge, which would give
                // boardCols.
                int cellX = (int) (x / 64.0f / tileScale + GameBoard.boardCols * 0.5f);
                int cellY = (int) ((y - GameBoard.boardOffsetY) / 64.0f / tileScale + GameBoard.boardRows * 0.5f);
                if (cellX < 0) {
                    cellX = 0;
                }
                if (cellX > GameBoard.boardCols - 1) {
                    cellX = GameBoard.boardCols - 1;
                }
                if (cellY < 0) {
                    cellY = 0;
                }
                if (cellY > GameBoard.boardRows - 1) {
                    cellY = GameBoard.boardRows - 1;
                }
                // The raw touch is stored as the drag offset before resolveTarget runs, so the
                // board sees the current finger position.
                board.boards[board.activeBoardIndex].dragOffsetX = x;
                board.boards[board.activeBoardIndex].dragOffsetY = y;
                board.resolveTarget(cellX, cellY, 0);
            }
        }

        if (uiState.spriteBuilder.buttons[uiState.panelSprite].dragged) {
            uiState.spriteBuilder.buttons[uiState.panelSprite].dragged = false;
            float x = uiState.spriteBuilder.buttons[uiState.panelSprite].touchX;
            float y = uiState.spriteBuilder.buttons[uiState.panelSprite].touchY;
            if (x <= GameBoard.boardCols / 2.0f * 64.0f * tileScale && x >= -(GameBoard.boardCols / 2.0f) * 64.0f * tileScale
                    && y < GameBoard.boardRows / 2.0f * 64.0f * tileScale + GameBoard.boardOffsetY
                    && y > -(GameBoard.boardRows / 2.0f) * 64.0f * tileScale + GameBoard.boardOffsetY) {
                board.boards[board.activeBoardIndex].dragOffsetX = x;
                board.boards[board.activeBoardIndex].dragOffsetY = y;
                // The piece's own offset is added, so the test below uses where the piece would
                // sit rather than where the finger is.
                float pieceX = board.boards[board.activeBoardIndex].pieceX + x;
                float pieceY = y + board.boards[board.activeBoardIndex].pieceY;
                // Pieces with an even size snap to cell edges instead of cell centers
                int evenX;
                // evenX and evenY are 1 when the piece's column or row count is even. That shrinks
                // the allowed area by half a cell on each side and shifts the snap by half a cell.
                if ((board.boards[board.activeBoardIndex].piece.cols & 1) == 0) {
                    evenX = 1;
                } else {
                    evenX = 0;
                }
                int evenY;
                if ((board.boards[board.activeBoardIndex].piece.rows & 1) == 0) {
                    evenY = 1;
                } else {
                    evenY = 0;
                }
                // The allowed area is the board shrunk by half a cell per side for an even-sized
                // piece, so such a piece cannot hang half a cell over the edge.
                if (pieceX <= (GameBoard.boardCols / 2.0f * 64.0f - evenX * 32) * tileScale
                        && pieceX >= (-(GameBoard.boardCols / 2.0f * 64.0f) + evenX * 32) * tileScale
                        && pieceY <= (GameBoard.boardRows / 2.0f * 64.0f - evenY * 32) * tileScale + GameBoard.boardOffsetY
                        && pieceY >= -(GameBoard.boardRows / 2.0f * 64.0f - evenY * 32) * tileScale + GameBoard.boardOffsetY) {
                    float cellsX = pieceX / 64.0f / tileScale;
                    // Example: 12 columns, evenX 1, cellsX = 0.2 gives 6 - 0.5 + 0.2 = 5.7, so column
                    // 5.
                    int cellX = (int) (GameBoard.boardCols * 0.5f - evenX * 0.5f + cellsX);
                    float cellsY = (pieceY - GameBoard.boardOffsetY) / 64.0f / tileScale;
                    int cellY = (int) (GameBoard.boardRows * 0.5f - evenY * 0.5f + cellsY);
                    if (cellX < 0) {
                        cellX = 0;
                    }
                    if (cellX > GameBoard.boardCols - 1) {
                        cellX = GameBoard.boardCols - 1;
                    }
                    if (cellY < 0) {
                        cellY = 0;
                    }
                    if (cellY > GameBoard.boardRows - 1) {
                        cellY = GameBoard.boardRows - 1;
                    }
                    // Mode 1 passes the snapped cell while the finger is still moving.
                    board.resolveTarget(cellX, cellY, 1);
                }
            }
        }

        if (uiState.spriteBuilder.buttons[uiState.panelSprite].tapped) {
            uiState.spriteBuilder.buttons[uiState.panelSprite].tapped = false;

            // Mode 2 gets 0 for both cell arguments. A result of 1 leads to the checks below: a
            // top-layer result plays the clear sound, a solved board clears the stage, and
            // otherwise the hint is hidden.
            resultCode = board.resolveTarget(0, 0, 2);
            if (resultCode == 1) {
                if (board.onTop) {
                    if (GameActivity.saveData.effectSoundOn) {
                        Assets.stageClearSound.play(1.0f);
                    }
                    getDefaultIndex();
                } else if (board.isSolved()) {
                    if (GameActivity.saveData.effectSoundOn) {
                        Assets.stageClearSound.play(1.0f);
                    }
                    board.showingHint = false;
                    clearStage();
                } else {
                    board.showingHint = false;
                }
            } else if (board.showingHint && board.isSolved()) {
                board.boards[0].fingerX = board.boards[0].secondX;
                board.boards[0].fingerY = board.boards[0].secondY;
                board.hintStep--;
                board.showHint();
            }
        }

        // Runs every frame of state 4, even without input, after this frame's touch events.
        board.tick(deltaTime);
        return resultCode;
    }

    /**
     * Spreads loading over separate frames: the third call loads assets, the fourth builds the
     * game through setupGame and the fifth marks the intro done. Each step runs in its own update
     * call, so drawSplash still runs between them. State 1 follows only once 3.5 s have passed
     * since the splash began and setupGame has set loadProgress to 100.
     */
    private void updateIntro() {
        introFrames++;
        if (introFrames == 3) {
            Assets.loadAssets(glGame);
        } else if (introFrames == 4) {
            setupGame();
        } else if (introFrames == 5) {
            introDone = true;
        } else if (introFrames > 5 && elapsedTime >= 3.5f && loadProgress >= 100) {
            setState(1);
        }
    }

    /**
     * Draws the splash image, then a caption through the text renderer.
     */
    private void drawSplash() {
        batch.setTexture(Assets.splashTexture);
        batch.drawSprite(0.0f, 0.0f, 0.7f, 0.7f, Assets.boardBackground);
        batch.flush();

        fontRenderer.drawText(-500.0f, 600.0f, "Example Studio", 0, 20);
    }

    /**
     * Each tapped title button either changes state or sets a request flag. The share, rank and
     * more requests are only recorded here, not acted on.
     */
    private void updateTitle() {
        pulseButtons(deltaTime);

        if (uiState.spriteBuilder.wasTapped(uiState.titleButton)) {
            setState(2);
        }

        if (uiState.spriteBuilder.wasTapped(uiState.optionsButton)) {
            // panelWidth restarts at 0, so the options panel grows open again each time.
            panelWidth = 0.0f;
            setState(7);
        }

        if (uiState.spriteBuilder.wasTapped(uiState.shareButton)) {
            shareRequested = true;
        }

        if (uiState.spriteBuilder.wasTapped(uiState.rankButton)) {
            rankRequested = true;
        }

        if (uiState.spriteBuilder.wasTapped(uiState.moreButton)) {
            moreRequested = true;
        }
    }

    /**
     * Each button is drawn as a face, an icon and, while pressed, a glow, with a small size offset
     * added while pressed. The PLAY panel is stretched by popScale on one axis and by its inverse
     * on the other, so at popScale 1.02 it is 1.326 wide and about 1.275 high.
     */
    private void drawTitle() {
        float offset;
        drawBackground();

        batch.setTexture(Assets.uiTexture);

        UiButton btn = uiState.spriteBuilder.buttons[uiState.titleButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x, btn.y, 1.3f * popScale + offset, 1.3f * (1.0f / popScale) + offset, Assets.largePanel);
        Assets.fontRenderer.drawTextCentered(batch, "PLAY", btn.x, btn.y + 2.0f, 1.0f * popScale + offset);

        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y, 1.2f * popScale + offset, popScale * 1.1f + offset, Assets.pressGlows[1]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.optionsButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.05f;
        }
        batch.drawSprite(btn.x, btn.y, 0.77f + offset, 0.77f + offset, Assets.buttonFaces[2]);
        batch.drawSprite(btn.x, btn.y - 4.0f, 0.65f + offset, 0.65f + offset, Assets.icons[5]);
        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y, 0.8f + offset, 0.8f + offset, Assets.pressGlows[0]);
        }

        // The logo bobs with the pulse, its y position being popScale times (boardCenterY - 210).
        batch.drawSprite(0.0f, popScale * (boardCenterY - 210.0f), 1.1f, 1.1f, Assets.titleLogo);

        btn = uiState.spriteBuilder.buttons[uiState.shareButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x, btn.y, 0.5f + offset, 0.5f + offset, Assets.buttonFaces[1]);
        batch.drawSprite(btn.x, btn.y - 3.5f, 0.45f + offset, 0.45f + offset, Assets.shareIcon);
        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[0]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.rankButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x, btn.y, 0.5f + offset, 0.5f + offset, Assets.buttonFaces[2]);
        batch.drawSprite(btn.x, btn.y - 2.0f, 0.5f + offset, 0.5f + offset, Assets.arrows[0]);
        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[0]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.moreButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x, btn.y, 0.5f + offset, 0.5f + offset, Assets.buttonFaces[2]);
        batch.drawSprite(btn.x + 0.5f, btn.y - 3.0f, 0.5f + offset, 0.5f + offset, Assets.arrows[1]);
        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[0]);
        }
        batch.flush();
    }

    /**
     * Moves on from the current level: the next level in the same world if there is one, otherwise
     * level 0 of the next world, otherwise back to the world list. With a world of 30 levels,
     * levelIndex 28 starts index 29, while levelIndex 29 moves to the next world.
     */
    private void advanceLevel() {
        if (board.levelIndex + 1 < worlds[worldScroll.lastRow].size) {
            board.levelIndex++;
            startLevel(false, false);
            setState(4);
        } else if (worldScroll.lastRow + 1 < worlds.length) {
            // The world index, label and board world index change together, because startLevel
            // builds levelLabel from worldScroll.label.
            worldScroll.lastRow++;
            board.worldIndex = worldScroll.lastRow;
            worldScroll.label = worlds[worldScroll.lastRow].name;
            board.levelIndex = 0;
            startLevel(false, false);
            setState(4);
        } else {
            // After the last level of the last world, the player returns to the world list with a
            // click sound.
            playAndSetState(2);
        }
    }

    /**
     * Handles the play state in order: board touches first, then the three top buttons, then the
     * rising cost popup, the hint finger and any open shop or menu.
     */
    private void updateGame() {
        if (handleTouchInput() != 2) {
            if (uiState.spriteBuilder.wasTapped(uiState.leftButton)) {
                toggleMenu();
            }
            if (uiState.spriteBuilder.wasTapped(uiState.retryButton)) {
                startLevel(false, true);
            }
            if (uiState.spriteBuilder.buttons[uiState.hintButton].tapped) {
                uiState.spriteBuilder.buttons[uiState.hintButton].tapped = false;
                if (board.completed) {
                    if (GameActivity.saveData.effectSoundOn) {
                        Assets.clickSound.play(0.7f);
                    }
                    advanceLevel();
                } else if (board.canAffordHint()) {
                    // markMatchingGroup decides whether a hint can be shown. Only then is gold
                    // charged through showSpendPopup, which reads hintCost before useHint runs;
                    // otherwise the wrong sound plays and nothing is charged.
                    if (board.boards[board.activeBoardIndex].markMatchingGroup()) {
                        showSpendPopup();
                        board.boards[board.activeBoardIndex].useHint();
                    } else if (GameActivity.saveData.effectSoundOn) {
                        Assets.wrongSound.play(0.37f);
                    }
                } else {
                    if (GameActivity.saveData.effectSoundOn) {
                        Assets.clickSound.play(0.7f);
                    }
                    // When the hint cannot be afforded, the shop opens instead.
                    toggleShop();
                }
            }
        } else {
            // A release result of 2 drops any taps on the top buttons, so they cannot fire in a
            // later frame.
            uiState.spriteBuilder.buttons[uiState.leftButton].tapped = false;
            uiState.spriteBuilder.buttons[uiState.retryButton].tapped = false;
            uiState.spriteBuilder.buttons[uiState.hintButton].tapped = false;
        }
        // The cost popup keeps animating whatever the input result was.
        updateCostRise(deltaTime);
        if (board.showingHint) {
            animateFinger();
        }
        // The shop and menu are updated after the board, so their taps are checked in the same
        // frame as any board move.
        if (shopOpen) {
            updateShop();
        }
        if (menuActive) {
            updateMenu();
        }
    }

    /**
     * Does nothing, so state 6 only draws the board.
     */
    private void updateEmptyState() {
    }

    private void drawBoardScene() {
        drawBoard();
    }

    /**
     * The background is stretched across by 640 * widthScale / 480, which is 1.6 when widthScale
     * is 1.2, and vertically by a fixed 1.49.
     */
    private void drawBackground() {
        batch.setTexture(Assets.boardTexture);
        batch.drawSprite(0.0f, 0.0f, 640.0f * widthScale / 480.0f, 1.49f, Assets.boardBackground);
        batch.flush();
    }

    /**
     * Draws the play field in layers, each finished with a flush. The order is: cell tiles and
     * corner dots, shadows at 60 %, goal ghosts on board 0, placed pieces, blinking highlights on
     * board 0, and the held piece over its highlights. The hint cursor, top buttons and any shop
     * or menu go on top. A cell in column x is centred at (x - boardCols / 2) * 64 * tileScale +
     * 32 * tileScale; with 12 columns and tileScale 1, column 0 sits at -352 and column 11 at 352.
     */
    private void drawBoard() {
        drawBackground();
        GL10 gl = glGraphics.getGL();

        batch.setTexture(Assets.boardTexture);
        for (int x = 0; x < GameBoard.boardCols; x++) {
            for (int y = 0; y < GameBoard.boardRows; y++) {
                // The base tile is drawn at most once per cell, at the first of the four layers
                // whose id is not negative, using that layer's angle.
                int baseDrawn = 0;
                for (int z = 0; z < 4; z++) {
                    // Each cell has four layers. A negative id draws nothing, 0 can only give the
                    // base tile, and a positive id adds its tile art over the base.
                    int tile = board.boards[board.activeBoardIndex].cells[x][y].tileIds[z];
                    float angle = board.boards[board.activeBoardIndex].cells[x][y].tileAngles[z];
                    float nudgeX;
                    float nudgeY;
                    // Tiles are nudged slightly against their facing direction
                    if (tile != 0) {
                        nudgeX = 0.0f;
                        nudgeY = 0.0f;
                        // Only the exact angles 0, 90, 180 and 270 get a nudge of 3 scaled units;
                        // any other angle leaves the tile centred.
                        if (angle == 0.0f) {
                            nudgeX = -3.0f * tileScale;
                        } else if (angle == 90.0f) {
                            nudgeY = -3.0f * tileScale;
                        } else if (angle == 180.0f) {
                            nudgeX = 3.0f * tileScale;
                        } else if (angle == 270.0f) {
                            nudgeY = 3.0f * tileScale;
                        }
                    } else {
                        nudgeX = 0.0f;
                        nudgeY = 0.0f;
                    }

                    if (tile > -1 && baseDrawn == 0) {
                        batch.drawRotatedSprite((x - GameBoard.boardCols / 2.0f) * 64.0f * tileScale + 32.0f * tileScale,
                                (y - GameBoard.boardRows / 2.0f) * 64.0f * tileScale + 32.0f * tileScale + GameBoard.boardOffsetY, tileScale, tileScale,
                                board.boards[board.activeBoardIndex].cells[x][y].tileAngles[z], Assets.cellTiles[0]);
                        baseDrawn++;
                    }

                    if (tile > 0) {
                        batch.drawRotatedSprite((x - GameBoard.boardCols / 2.0f) * 64.0f * tileScale + 32.0f * tileScale + nudgeX,
                                (y - GameBoard.boardRows / 2.0f) * 64.0f * tileScale + 32.0f * tileScale + GameBoard.boardOffsetY + nudgeY, tileScale, tileScale,
                                board.boards[board.activeBoardIndex].cells[x][y].tileAngles[z], Assets.cellTiles[tile]);
                    }

                    // A corner angle above -1 puts a dot at one corner of the cell, scaled by
                    // tileScale. Layer 0 uses offsets (-35, -35), layer 1 (35, -35), layer 2 (35,
                    // 35) and layer 3 (-35, 35). These offsets overwrite the tile nudge for that
                    // layer.
                    if (board.boards[board.activeBoardIndex].cells[x][y].cornerAngles[z] > -1.0f) {
                        if (z == 0) {
                            nudgeX = tileScale * -35.0f;
                            nudgeY = -35.0f * tileScale;
                        }
                        if (z == 1) {
                            nudgeX = tileScale * 35.0f;
                            nudgeY = -35.0f * tileScale;
                        }
                        if (z == 2) {
                            nudgeX = tileScale * 35.0f;
                            nudgeY = 35.0f * tileScale;
                        }
                        if (z == 3) {
                            nudgeX = tileScale * -35.0f;
                            nudgeY = 35.0f * tileScale;
                        }
                        batch.drawRotatedSprite(nudgeX + ((x - GameBoard.boardCols / 2.0f) * 64.0f * tileScale + 32.0f * tileScale),
                                nudgeY + ((y - GameBoard.boardRows / 2.0f) * 64.0f * tileScale + 32.0f * tileScale + GameBoard.boardOffsetY), tileScale, tileScale,
                                board.boards[board.activeBoardIndex].cells[x][y].cornerAngles[z], Assets.smallDot);
                    }
                }
            }
        }
        batch.flush();

        // With premultiplied blending, equal channels of 0.6 draw the shadow layer at 60 %
        // strength.
        gl.glColor4f(0.6f, 0.6f, 0.6f, 0.6f);
        for (int x = 0; x < GameBoard.boardCols; x++) {
            for (int y = 0; y < GameBoard.boardRows; y++) {
                int id = board.boards[board.activeBoardIndex].cells[x][y].shadowId;
                if (id > -1) {
                    batch.drawSprite((x - GameBoard.boardCols / 2.0f) * 64.0f * tileScale + 32.0f * tileScale,
                            (y - GameBoard.boardRows / 2.0f) * 64.0f * tileScale + 32.0f * tileScale + GameBoard.boardOffsetY, tileScale, tileScale, Assets.pieceIcons[id]);
                }
            }
        }
        batch.flush();

        // Ghost pieces exist only on board 0 and fade with ghostAlpha.
        if (board.activeBoardIndex == 0) {
            // Only cells that both carry a goal id and are highlighted get a ghost.
            float alpha = board.ghostAlpha;
            gl.glColor4f(alpha, alpha, alpha, alpha);
            for (int x = 0; x < GameBoard.boardCols; x++) {
                for (int y = 0; y < GameBoard.boardRows; y++) {
                    int id = board.boards[0].cells[x][y].goalId;
                    if (id > -1 && board.boards[0].cells[x][y].highlighted) {
                        batch.drawSprite((x - GameBoard.boardCols / 2.0f) * 64.0f * tileScale + 32.0f * tileScale,
                                (y - GameBoard.boardRows / 2.0f) * 64.0f * tileScale + 32.0f * tileScale + GameBoard.boardOffsetY, tileScale, tileScale, Assets.pieceIcons[id]);
                    }
                }
            }
            batch.flush();
        }

        // Full colour is restored before the placed pieces, so earlier dimming does not carry
        // over.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        for (int x = 0; x < GameBoard.boardCols; x++) {
            for (int y = 0; y < GameBoard.boardRows; y++) {
                int id = board.boards[board.activeBoardIndex].cells[x][y].pieceId;
                if (id > -1) {
                    // Pieces are drawn at their cell's col and row.
                    float col = board.boards[board.activeBoardIndex].cells[x][y].col;
                    float row = board.boards[board.activeBoardIndex].cells[x][y].row;
                    // col and row are floats, so a piece can be drawn between grid positions; col
                    // 3.5, for example, lands halfway between columns 3 and 4.
                    batch.drawSprite((col - GameBoard.boardCols / 2.0f) * 64.0f * tileScale + 32.0f * tileScale,
                            (row - GameBoard.boardRows / 2.0f) * 64.0f * tileScale + 32.0f * tileScale + GameBoard.boardOffsetY, tileScale, tileScale, Assets.pieceIcons[id]);
                }
            }
        }

        if (board.activeBoardIndex == 0) {
            // Pending pieces are flushed first, so the per-cell colour below, taken from
            // blinkTime, does not tint them.
            batch.flush();
            for (int x = 0; x < GameBoard.boardCols; x++) {
                for (int y = 0; y < GameBoard.boardRows; y++) {
                    if (board.boards[board.activeBoardIndex].cells[x][y].flagged) {
                        float ff = board.boards[board.activeBoardIndex].cells[x][y].blinkTime;
                        gl.glColor4f(ff, ff, ff, ff);
                        batch.drawSprite((x - GameBoard.boardCols / 2.0f) * 64.0f * tileScale + 32.0f * tileScale,
                                (y - GameBoard.boardRows / 2.0f) * 64.0f * tileScale + 32.0f * tileScale + GameBoard.boardOffsetY, tileScale, tileScale, Assets.highlight);
                    }
                }
            }
            batch.flush();
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }

        // The held piece is drawn in two passes, every highlight before any icon, so no highlight
        // covers a neighbouring block. Its block positions are already in screen units and need no
        // grid conversion, and entries with a negative state are skipped.
        for (int z = 0; z < board.boards[board.activeBoardIndex].piece.count; z++) {
            if (board.boards[board.activeBoardIndex].piece.cells[z].state > -1) {
                float blockX = board.boards[board.activeBoardIndex].piece.cells[z].x;
                float blockY = board.boards[board.activeBoardIndex].piece.cells[z].y;
                batch.drawSprite(blockX, blockY, tileScale, tileScale, Assets.highlight);
            }
        }

        for (int z = 0; z < board.boards[board.activeBoardIndex].piece.count; z++) {
            int id = board.boards[board.activeBoardIndex].piece.cells[z].state;
            if (id > -1) {
                float blockX = board.boards[board.activeBoardIndex].piece.cells[z].x;
                float blockY = board.boards[board.activeBoardIndex].piece.cells[z].y;
                batch.drawSprite(blockX, blockY, tileScale, tileScale, Assets.pieceIcons[id]);
            }
        }

        batch.flush();

        if (board.showingHint) {
            drawCursor();
        }

        drawTopButtons();

        if (shopOpen) {
            drawShop();
        }

        if (menuActive) {
            drawMenu();
        }
    }

    /**
     * Moves the hint finger towards a target by 1.2 * deltaTime of the remaining gap each frame.
     * Once it is within 2 units on both axes, it jumps back to the start point, so the gesture
     * repeats. With a 100-unit gap and a 16 ms frame it moves about 1.9 units. hintStep 1 runs the
     * first leg and 0 the second; other values leave the finger still.
     */
    private void animateFinger() {
        if (board.hintStep == 1) {
            if (Math.abs(board.boards[0].firstX - board.boards[0].fingerX) < 2.0f && Math.abs(board.boards[0].firstY - board.boards[0].fingerY) < 2.0f) {
                board.boards[0].fingerX = board.boards[0].hintX;
                board.boards[0].fingerY = board.boards[0].hintY;
            } else {
                board.boards[0].fingerX = board.boards[0].fingerX + (board.boards[0].firstX - board.boards[0].fingerX) * deltaTime * 1.2f;
                board.boards[0].fingerY = board.boards[0].fingerY + (board.boards[0].firstY - board.boards[0].fingerY) * deltaTime * 1.2f;
            }
        } else if (board.hintStep == 0) {
            // Second hint stage: the same motion, from altHint towards second.
            if (Math.abs(board.boards[0].secondX - board.boards[0].fingerX) < 2.0f && Math.abs(board.boards[0].secondY - board.boards[0].fingerY) < 2.0f) {
                board.boards[0].fingerX = board.boards[0].altHintX;
                board.boards[0].fingerY = board.boards[0].altHintY;
            } else {
                board.boards[0].fingerX = board.boards[0].fingerX + (board.boards[0].secondX - board.boards[0].fingerX) * deltaTime * 1.2f;
                board.boards[0].fingerY = board.boards[0].fingerY + (board.boards[0].secondY - board.boards[0].fingerY) * deltaTime * 1.2f;
            }
        }
    }

    /**
     * Draws the finger at its current position; it is called only while the hint is shown.
     */
    private void drawCursor() {
        float x = board.boards[0].fingerX;
        float y = board.boards[0].fingerY;
        batch.drawSprite(x, y, 1.0f, 1.0f, Assets.cursor);
        batch.flush();
    }

    /**
     * Grows panelWidth by 7 per second until it reaches 1, which takes about 0.14 s, and handles
     * the three options buttons. The two toggles flip the saved setting and request a save.
     */
    private void updateOptions() {
        pulseButtons(deltaTime);
        if (panelWidth >= 1.0f) {
            panelWidth = 1.0f;
        } else {
            panelWidth += deltaTime * 7.0f;
        }

        if (uiState.spriteBuilder.wasTapped(uiState.optionsButton)) {
            setState(1);
        }

        if (uiState.spriteBuilder.wasTapped(uiState.soundButton)) {
            GameActivity.saveData.effectSoundOn = !GameActivity.saveData.effectSoundOn;
            saveRequested = true;
        }

        if (uiState.spriteBuilder.wasTapped(uiState.musicButton)) {
            GameActivity.saveData.musicOn = !GameActivity.saveData.musicOn;
            // Music starts or pauses at once to match the new setting.
            if (GameActivity.saveData.musicOn) {
                Assets.music.play();
            } else {
                Assets.music.pause();
            }
            saveRequested = true;
        }
    }

    /**
     * Draws the title screen underneath and dims it with a 50 % shade. Then it draws the options
     * panel and its sound and music buttons scaled by panelWidth, so they grow in together, while
     * the options button keeps its full size.
     */
    private void drawOptions() {
        float offset;

        drawTitle();

        GL10 gl = glGraphics.getGL();
        gl.glColor4f(0.5f, 0.5f, 0.5f, 0.5f);

        batch.setTexture(Assets.boardTexture);
        batch.drawSprite(0.0f, 0.0f, widthScale * 64.0f, 80.0f, Assets.shade);
        batch.flush();

        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        batch.setTexture(Assets.uiTexture);
        batch.drawFlippedSprite(-320.0f * widthScale + 72.0f - 53.0f, 325.0f, panelWidth * 1.3f, panelWidth * 1.12f, 1, Assets.optionsPanel);

        UiButton btn = uiState.spriteBuilder.buttons[uiState.optionsButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.05f;
        }
        batch.drawSprite(btn.x, btn.y, 0.77f + offset, 0.77f + offset, Assets.buttonFaces[1]);
        batch.drawSprite(btn.x, btn.y - 4.0f, 0.65f + offset, 0.65f + offset, Assets.icons[5]);
        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y - 4.0f, 0.8f + offset, 0.8f + offset, Assets.pressGlows[0]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.soundButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.05f;
        }
        batch.drawSprite(btn.x, btn.y, panelWidth * 0.77f + offset, panelWidth * 0.77f + offset, Assets.buttonFaces[2]);
        batch.drawSprite(btn.x - 3.0f, btn.y - 4.0f, panelWidth * 0.6f + offset, panelWidth * 0.6f + offset, Assets.soundIcon);
        if (!GameActivity.saveData.effectSoundOn) {
            batch.drawSprite(btn.x, btn.y - 4.0f, panelWidth * 0.8f + offset, panelWidth * 0.8f + offset, Assets.offMark);
        }
        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y - 4.0f, panelWidth * 0.6f + offset, panelWidth * 0.6f + offset, Assets.pressGlows[0]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.musicButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.05f;
        }
        batch.drawSprite(btn.x, btn.y, panelWidth * 0.77f + offset, panelWidth * 0.77f + offset, Assets.buttonFaces[2]);
        batch.drawSprite(btn.x - 3.0f, btn.y - 4.0f, panelWidth * 0.6f + offset, panelWidth * 0.6f + offset, Assets.musicIcon);
        if (!GameActivity.saveData.musicOn) {
            batch.drawSprite(btn.x, btn.y - 4.0f, panelWidth * 0.8f + offset, panelWidth * 0.8f + offset, Assets.offMark);
        }
        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y - 4.0f, panelWidth * 0.6f + offset, panelWidth * 0.6f + offset, Assets.pressGlows[0]);
        }

        batch.flush();
    }

    /**
     * Builds the header label from the world label plus the one-based level number; levelIndex 4
     * gives the world label followed by 5. It then resets the boards before setting up the level,
     * passing onTop and slide through to setupLevel.
     */
    private void startLevel(boolean onTop, boolean slide) {
        levelLabel = worldScroll.label + " " + (board.levelIndex + 1);
        board.resetBoards();
        board.setupLevel(onTop, slide);
    }

    /**
     * Runs the clear screen's effects. While the whole world is cleared, a burst fires whenever
     * nextWave passes waveDelay tenths of a second. Each burst then picks a new delay of 7 to 18
     * tenths, so 0.7 to 1.8 s.
     */
    private void updateSpawns(float deltaTime) {
        nextWave += deltaTime;
        if (GameActivity.saveData.stages[worldScroll.lastRow].value == worlds[worldScroll.lastRow].size && nextWave > waveDelay * 0.1f) {
            nextWave = 0.0f;
            waveDelay = GameActivity.random.nextInt(12) + 7;
            // byX flips both signs together. True gives a point with x and y at or below 0, false
            // one with both at or above 0, up to 199 units across and 249 vertically.
            boolean byX = GameActivity.random.nextBoolean();
            float posX = (byX ? -1 : 1) * GameActivity.random.nextInt(200);
            float posY = (!byX ? 1 : -1) * GameActivity.random.nextInt(250);
            // vel, from 10 to 24, offsets the burst's start point from posX and posY.
            float vel = GameActivity.random.nextInt(15) + 10;

            board.burst(posX - vel, vel + posY, posX, posY);
        }

        // The banner eases towards 11 at 12 * deltaTime of the gap per frame. Once it passes 10,
        // one burst fires under it and it then eases back to 0 at 15 * deltaTime, clamping when it
        // reaches 0. Starting from clearStage's offset off the left edge, this gives a slide-in
        // with a small overshoot.
        if (!waveSpawned) {
            if (clearOffset <= 10.0f) {
                clearOffset += (11.0f - clearOffset) * deltaTime * 12.0f;
            } else {
                board.burst(-25.0f, -75.0f, 0.0f, -100.0f);
                waveSpawned = true;
            }
        } else if (clearOffset <= 0.0f) {
            clearOffset = 0.0f;
        } else {
            clearOffset += (0.0f - clearOffset) * deltaTime * 15.0f;
        }
    }

    /**
     * Ping-pongs popScale between 0.98 and 1.02 at 0.037 per second, about 1.1 s per direction.
     * resetPulse starts it at 1, going up.
     */
    private void pulseButtons(float deltaTime) {
        if (!pulseToggle) {
            popScale += 0.037f * deltaTime;
            if (popScale >= 1.02f) {
                pulseToggle = true;
            }
        } else {
            popScale -= 0.037f * deltaTime;
            if (popScale <= 0.98f) {
                pulseToggle = false;
            }
        }
    }

    /**
     * Draws the level header: the menu button, the level label, the retry button and the hint
     * button. A completed board turns the hint button into a next-level button. Otherwise it shows
     * a cost badge with the board's hintCostText, plus the rising cost popup while costVisible is
     * set.
     */
    public void drawTopButtons() {
        float offset;

        batch.setTexture(Assets.uiTexture);

        UiButton menuBtn = uiState.spriteBuilder.buttons[uiState.leftButton];
        offset = 0;
        if (menuBtn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(menuBtn.x, menuBtn.y, 0.5f + offset, 0.5f + offset, Assets.buttonFaces[0]);
        batch.drawSprite(menuBtn.x, menuBtn.y - 2.0f, 0.5f + offset, 0.5f + offset, Assets.icons[0]);
        if (menuBtn.pressed) {
            batch.drawSprite(menuBtn.x, menuBtn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[0]);
        }
        Assets.fontRenderer.drawTextCentered(batch, levelLabel, 0.0f, menuBtn.y - 3.0f, 0.5f);

        UiButton retryBtn = uiState.spriteBuilder.buttons[uiState.retryButton];
        offset = 0;
        if (retryBtn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(retryBtn.x, retryBtn.y, 0.5f + offset, 0.5f + offset, Assets.buttonFaces[1]);
        batch.drawSprite(retryBtn.x - 2.0f, retryBtn.y - 2.0f, 0.5f + offset, 0.5f + offset, Assets.icons[2]);
        if (retryBtn.pressed) {
            batch.drawSprite(retryBtn.x, retryBtn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[0]);
        }

        if (board.completed) {
            UiButton hintBtn = uiState.spriteBuilder.buttons[uiState.hintButton];
            offset = 0;
            if (hintBtn.pressed) {
                offset = 0.07f;
            }
            batch.drawSprite(hintBtn.x, hintBtn.y, 0.5f + offset, 0.5f + offset, Assets.buttonFaces[2]);
            batch.drawSprite(hintBtn.x, hintBtn.y - 2.0f, 0.5f + offset, 0.5f + offset, Assets.icons[1]);
            if (hintBtn.pressed) {
                batch.drawSprite(hintBtn.x, hintBtn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[0]);
            }
        } else {
            UiButton hintBtn = uiState.spriteBuilder.buttons[uiState.hintButton];
            offset = 0;
            if (hintBtn.pressed) {
                offset = 0.07f;
            }
            batch.drawSprite(hintBtn.x, hintBtn.y, 0.5f + offset, 0.5f + offset, Assets.buttonFaces[0]);
            // The badge and its cost text sit 25 units off the button centre on both axes.
            batch.drawSprite(hintBtn.x + 25.0f, hintBtn.y + 25.0f, 0.37f + offset, 0.37f + offset, Assets.costBadge);
            Assets.fontRenderer.drawTextCentered(batch, "!", hintBtn.x + 2.0f, hintBtn.y, 0.6f + offset);
            Assets.fontRenderer.drawTextCentered(batch, board.boards[board.activeBoardIndex].hintCostText, hintBtn.x + 25.0f, hintBtn.y + 27.0f, 0.4f + offset);

            if (hintBtn.pressed) {
                batch.drawSprite(hintBtn.x, hintBtn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[0]);
            }

            if (costVisible) {
                // The coin and amount drift by costRise from their start, 54 units left of the
                // hint button.
                batch.drawSprite(hintBtn.x - 54.0f, hintBtn.y - costRise, 0.5f, 0.5f, Assets.coinIcon);
                Assets.fontRenderer.drawTextCentered(batch, costText, hintBtn.x - 54.0f, hintBtn.y + 30.0f - costRise, 0.6f);
            }
        }

        batch.flush();
    }

    /**
     * Repeats the constructor's viewport and blending setup and runs refreshTexts each time the
     * screen is shown.
     */
    @Override
    public void onShow() {
        camera.setViewport();
        GL10 gl = glGraphics.getGL();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        refreshTexts();
    }

    /**
     * Charges rating. The price is SaveStore.cost of the right pin's score and the current rating,
     * times SaveStore.discount, truncated and raised to at least 1. It is then taken from rating,
     * recorded in minusRating and counted as a loss; a product of 0.6 truncates to 0 and is
     * charged as 1. justPurchased makes the next refreshStats skip rebuilding its texts once.
     */
    public void purchaseHint() {
        shakeTimer = 0.0f;
        touchMode = 0;
        scoreTable.reset();
        wasHinted = false;

        int score = GameActivity.saveData.getRating();
        int price = (int) (SaveStore.cost(board.rightPin.score, score) * SaveStore.discount());

        if (price < 1) {
            price = 1;
        }

        GameActivity.saveData.minusRating = price;
        GameActivity.saveData.rating -= price;
        GameActivity.saveData.losses++;
        justPurchased = true;
        saveRequested = true;
        timing = false;
    }

    // Maps a grid cell on the current page to a level number
    public int getIndex(int columnIndex, int rowIndex) {
        int progressCounter = 0;
        // A page is 4 columns by 5 rows, so 20 levels. Result: page * 20 + row * 4 + column.
        // Example: page 2, column 1, row 3 gives 40 + 13 = 53.
        for (int z = 0; z < 5; z++) {
            for (int x = 0; x < 4; x++) {
                if (x == columnIndex && z == rowIndex) {
                    return worlds[worldScroll.lastRow].page * 20 + progressCounter;
                }
                progressCounter++;
            }
        }
        // A column outside 0 to 3 or a row outside 0 to 4 never matches, so the result is the
        // first index of the next page, for example 20 on page 0.
        return progressCounter + worlds[worldScroll.lastRow].page * 20;
    }

    /**
     * Builds everything that depends on assets and screen size. updateIntro calls it once, on the
     * fourth frame, after the constructor has set topMargin and GameBoard.boardCols. refreshStats
     * runs first while board is still null, so its body is skipped on this call.
     */
    void setupGame() {
        resetFlags();
        refreshStats();

        labelBuffer = new StringBuffer("");
        // Width expressed in units of the 800-unit height; a 1080 × 1920 screen gives 450.
        logicalWidth = glGraphics.getWidth() * 800.0f / glGraphics.getHeight();
        logicalHeight = 800.0f;

        // With 450 units and 12 columns, tileScale is 450 / 768, about 0.586.
        tileScale = logicalWidth / (GameBoard.boardCols * 64.0f);
        widthScale = logicalWidth / 640.0f;
        // With topMargin 50, usableHeight is 740, and boardCenterY and boardTop are both 30.
        usableHeight = 800.0f - (topMargin + 10.0f);
        boardCenterY = 400.0f - usableHeight / 2.0f;
        boardTop = 400.0f - usableHeight / 2.0f;
        headerY = 348.0f;

        GameBoard.boardOffsetY = boardTop;
        offsetY = -30.0f;
        // This simplifies to topMargin - 66.1, because the 528-tall block and the header terms
        // cancel. With topMargin 50 the level grid centre is at -16.1. updateLevelSelect and
        // drawLevelSelect both place the 480-unit-tall grid (5 rows of 96) around this value, so
        // they must stay in step with it.
        gridCenterY = -400.0f + ((800.0f - (800.0f - (topMargin + 20.0f + 39.899998f + 528.0f) + (topMargin + 20.0f + 39.899998f))) / 2.0f + topMargin
                + 20.0f + 39.899998f) + 10.0f;
        // pageLabelY is 400 minus half the space left below the 528-unit block, minus 10; with
        // topMargin 50 that is 400 - 81.05 - 10 = 308.95.
        pageLabelY = 400.0f - (800.0f - (topMargin + 20.0f + 39.899998f + 528.0f)) / 2.0f - 10.0f;

        // The board must exist before the loop below, because each RankGroup is built from
        // board.countLevels.
        board = new GameBoard();

        // A world with a saved stage entry is unlocked if it is the first world, or if the
        // previous world's saved count reaches that world's size. refreshStats repeats this rule,
        // and the two must stay in step.
        for (int i = 0; i < worlds.length; i++) {
            worlds[i] = new RankGroup(i, board.countLevels(i));
            if (GameActivity.saveData.stages[i] != null) {
                if (i > 0) {
                    if (GameActivity.saveData.stages[i - 1].value >= worlds[i - 1].size) {
                        worlds[i].unlocked = true;
                    }
                } else {
                    worlds[i].unlocked = true;
                }
            }
        }

        worldScroll.reset(worlds.length);
        shakeTimer = 0.0f;
        timing = false;
        resetPulse();
        loadCountryNames();
        uiState.layoutButtons();
        board.leftPin.savedValue = SaveStore.load(saveKey);
        savedValueText = String.valueOf(board.leftPin.savedValue);

        refreshTexts();

        // updateIntro waits for this value before leaving the splash.
        loadProgress = 100;
    }

    /**
     * Called once per frame. It clamps the frame time, clears the screen and runs the current
     * state's update and draw, then handles the coin spray and the hold timer.
     */
    @Override
    public void update(float deltaTime) {
        this.deltaTime = deltaTime;
        // Clamping keeps a stall from making animations jump; a 0.5 s frame is treated as 0.1 s.
        if (this.deltaTime > 0.1f) {
            this.deltaTime = 0.1f;
        }
        if (elapsedTime <= 200.0f) {
            // elapsedTime adds the parameter, which shadows the field, so it grows by the
            // unclamped frame time.
            elapsedTime += deltaTime;
        }

        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // The clear colour set here takes effect at the next glClear, so on the following frame.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        switch (state) {
            case 0:
                updateIntro();
                drawSplash();
                break;
            case 1:
                updateTitle();
                drawTitle();
                break;
            case 2:
                updateWorldMap();
                drawWorldMap();
                break;
            case 3:
                updateLevelSelect();
                drawLevelSelect();
                break;
            case 4:
                updateGame();
                drawBoard();
                break;
            case 5:
                updateClear();
                drawClear();
                break;
            case 6:
                updateEmptyState();
                drawBoardScene();
                break;
            case 7:
                updateOptions();
                drawOptions();
                break;
            default:
                break;
        }
        // The spray runs after the state's draw, so the coins appear over any screen.
        if (particlesActive) {
            updateParticles(this.deltaTime);
            drawParticles();
        }
        // holdTimer counts only while timing is set; purchaseHint and setupGame clear that flag.
        if (timing) {
            holdTimer += this.deltaTime;
        }
    }

    /**
     * Launches amount coins outward from (x, y), each to a point 15 * reach units away, where
     * reach runs from 3 to 12, so 45 to 180 units. The angle step is 360 / amount, plus a random 0
     * to 6 times the index, plus 1. For amount 10, index 2 and random 3 the step is 43, so that
     * coin flies at 86°. Random.nextInt needs a positive bound, so amount must be at least 2 for
     * the delay draw, and at most the pool size of 50.
     */
    public void spawnParticles(float x, float y, int amount) {
        if (GameActivity.saveData.effectSoundOn) {
            Assets.sprayCoinSound.play(0.5f);
        }

        float originX = x - 15.0f;
        float originY = y - 15.0f;

        particleCount = amount;

        for (int i = 0; i < particleCount; i++) {
            int angleStep = 360 / particleCount + GameActivity.random.nextInt(7) * i + 1;
            int reach = GameActivity.random.nextInt(10) + 3;

            // The remaining arguments are a size from 0.30 to 0.59 and a spin from -90 to 89. The
            // last is a whole-number delay from 0 to amount / 2 - 1, which updateParticles
            // compares in seconds.
            particles[i].launch(x, y, (float) (x + (x - originX) * reach * Math.cos(i * angleStep * Angles.DEGREES_TO_RADIANS)),
                    (float) (y + reach * (y - originY) * Math.sin(angleStep * i * Angles.DEGREES_TO_RADIANS)),
                    (GameActivity.random.nextInt(30) + 30) * 0.01f, GameActivity.random.nextInt(180) - 90,
                    GameActivity.random.nextInt(particleCount / 2));
        }
        // The timer restarts so updateParticles begins with the spread phase.
        particleTimer = 0.0f;
        particlesActive = true;
    }

    /**
     * Switches screens: stores the state, restarts elapsedTime and limits input to the buttons
     * that state uses, clearing the selection first. States 2 and 3 also drop any leftover fling
     * velocity. State 0 and unknown values leave the selection as it is.
     */
    public void setState(int state) {
        this.state = state;
        elapsedTime = 0.0f;

        switch (state) {
            case 1:
                resetPulse();
                uiState.spriteBuilder.clearSelection();
                uiState.spriteBuilder.select(uiState.titleButton);
                uiState.spriteBuilder.select(uiState.optionsButton);
                uiState.spriteBuilder.select(uiState.shareButton);
                uiState.spriteBuilder.select(uiState.rankButton);
                uiState.spriteBuilder.select(uiState.moreButton);
                break;
            case 2:
                flingY = 0.0f;
                flingX = 0.0f;
                uiState.spriteBuilder.clearSelection();
                uiState.spriteBuilder.select(uiState.boardSprite);
                break;
            case 3:
                flingY = 0.0f;
                flingX = 0.0f;
                uiState.spriteBuilder.clearSelection();
                uiState.spriteBuilder.select(uiState.boardSprite);
                break;
            case 4:
                uiState.spriteBuilder.clearSelection();
                uiState.spriteBuilder.select(uiState.panelSprite);
                uiState.spriteBuilder.select(uiState.leftButton);
                uiState.spriteBuilder.select(uiState.hintButton);
                uiState.spriteBuilder.select(uiState.retryButton);
                break;
            case 5:
                uiState.spriteBuilder.clearSelection();
                uiState.spriteBuilder.select(uiState.clearMenuButton);
                uiState.spriteBuilder.select(uiState.clearNextButton);
                break;
            case 6:
                uiState.spriteBuilder.clearSelection();
                break;
            case 7:
                uiState.spriteBuilder.clearSelection();
                uiState.spriteBuilder.select(uiState.optionsButton);
                uiState.spriteBuilder.select(uiState.soundButton);
                uiState.spriteBuilder.select(uiState.musicButton);
                break;
            default:
                break;
        }
    }

    /**
     * Registers this screen as the view's touch listener, so onTouch receives its events.
     */
    public void attachTouch(View view) {
        view.setOnTouchListener(this);
    }

    public void addScore(short id, byte score, short rank) {
        scoreTable.add(id, score, rank);
    }

    public void resetPulse() {
        popScale = 1.0f;
        pulseToggle = false;
    }

    /**
     * The popup rises 10 units per second and hides after passing 12, about 1.2 s.
     */
    public void updateCostRise(float deltaTime) {
        if (costVisible) {
            costRise += 10.0f * deltaTime;
            if (costRise > 12.0f) {
                costVisible = false;
                costRise = 0.0f;
            }
        }
    }

    public void playAndSetState(int state) {
        if (GameActivity.saveData.effectSoundOn) {
            Assets.clickSound.play(0.7f);
        }
        setState(state);
    }

    public void showLevelPage(int world, int level) {
        // level / 20 is the page holding the level, clamped to 0 .. pageCount - 1. Example: 45
        // gives page 2.
        worlds[world].page = level / 20;
        if (worlds[world].page < 0) {
            worlds[world].page = 0;
        }
        if (worlds[world].page > worlds[world].pageCount - 1) {
            worlds[world].page = worlds[world].pageCount - 1;
        }
    }

    /**
     * Fills a fixed table of 237 localized names by position. Each entry is addressed only by its
     * index, so the order must be kept.
     */
    void loadCountryNames() {
        Resources r = glGame.getResources();
        countryNames = new String[237];
        countryNames[0] = r.getString(R.string.UnitedNations);
        countryNames[1] = r.getString(R.string.UnitedNations);
        countryNames[2] = r.getString(R.string.Albania);
        countryNames[3] = r.getString(R.string.Algeria);
        countryNames[4] = r.getString(R.string.AmericanSamoa);
        countryNames[5] = r.getString(R.string.Andorra);
        countryNames[6] = r.getString(R.string.Angola);
        countryNames[7] = r.getString(R.string.Anguilla);
        countryNames[8] = r.getString(R.string.Antarctica);
        countryNames[9] = r.getString(R.string.AntiguaAndBarbuda);
        countryNames[10] = r.getString(R.string.UnitedNations);
        countryNames[11] = r.getString(R.string.Argentina);
        countryNames[12] = r.getString(R.string.Armenia);
        countryNames[13] = r.getString(R.string.Aruba);
        countryNames[14] = r.getString(R.string.BestScore);
        countryNames[15] = r.getString(R.string.Australia);
        countryNames[16] = r.getString(R.string.Austria);
        countryNames[17] = r.getString(R.string.Azerbaijan);
        countryNames[18] = r.getString(R.string.Bahamas);
        countryNames[19] = r.getString(R.string.Bahrain);
        countryNames[20] = r.getString(R.string.Bangladesh);
        countryNames[21] = r.getString(R.string.Barbados);
        countryNames[22] = r.getString(R.string.Belarus);
        countryNames[23] = r.getString(R.string.Belgium);
        countryNames[24] = r.getString(R.string.Belize);
        countryNames[25] = r.getString(R.string.Benin);
        countryNames[26] = r.getString(R.string.Bermuda);
        countryNames[27] = r.getString(R.string.Bhutan);
        countryNames[28] = r.getString(R.string.Bolivia);
        countryNames[29] = r.getString(R.string.BosniaAndHerzegovina);
        countryNames[30] = r.getString(R.string.Botswana);
        countryNames[31] = r.getString(R.string.Brazil);
        countryNames[32] = r.getString(R.string.Brunei);
        countryNames[33] = r.getString(R.string.Bulgaria);
        countryNames[34] = r.getString(R.string.BurkinaFaso);
        countryNames[35] = r.getString(R.string.Burundi);
        countryNames[36] = r.getString(R.string.Cambodia);
        countryNames[37] = r.getString(R.string.Cameroon);
        countryNames[38] = r.getString(R.string.Canada);
        countryNames[39] = r.getString(R.string.CapeVerde);
        countryNames[40] = r.getString(R.string.UnitedNations);
        countryNames[41] = r.getString(R.string.CaymanIslands);
        countryNames[42] = r.getString(R.string.CentralAfricanRepublic);
        countryNames[43] = r.getString(R.string.Chad);
        countryNames[44] = r.getString(R.string.Chile);
        countryNames[45] = r.getString(R.string.China);
        countryNames[46] = r.getString(R.string.UnitedNations);
        countryNames[47] = r.getString(R.string.Colombia);
        countryNames[48] = r.getString(R.string.UnitedNations);
        countryNames[49] = r.getString(R.string.Comoros);
        countryNames[50] = r.getString(R.string.Congo);
        countryNames[51] = r.getString(R.string.DRCongo);
        countryNames[52] = r.getString(R.string.CookIslands);
        countryNames[53] = r.getString(R.string.CostaRica);
        countryNames[54] = r.getString(R.string.CoteDlvoire);
        countryNames[55] = r.getString(R.string.Croatia);
        countryNames[56] = r.getString(R.string.Cuba);
        countryNames[57] = r.getString(R.string.Cyprus);
        countryNames[58] = r.getString(R.string.CzechRepublic);
        countryNames[59] = r.getString(R.string.Denmark);
        countryNames[60] = r.getString(R.string.Djibouti);
        countryNames[61] = r.getString(R.string.Dominica);
        countryNames[62] = r.getString(R.string.DominicanRepublic);
        countryNames[63] = r.getString(R.string.BestScore);
        countryNames[64] = r.getString(R.string.Ecuador);
        countryNames[65] = r.getString(R.string.Egypt);
        countryNames[66] = r.getString(R.string.ElSalvador);
        countryNames[67] = r.getString(R.string.BestScore);
        countryNames[68] = r.getString(R.string.EquatorialGuinea);
        countryNames[69] = r.getString(R.string.Eritrea);
        countryNames[70] = r.getString(R.string.Estonia);
        countryNames[71] = r.getString(R.string.Ethiopia);
        countryNames[72] = r.getString(R.string.EuropeanUnion);
        countryNames[73] = r.getString(R.string.FaroeIslands);
        countryNames[74] = r.getString(R.string.Fiji);
        countryNames[75] = r.getString(R.string.Finland);
        countryNames[76] = r.getString(R.string.France);
        countryNames[77] = r.getString(R.string.Gabon);
        countryNames[78] = r.getString(R.string.Gambia);
        countryNames[79] = r.getString(R.string.Georgia);
        countryNames[80] = r.getString(R.string.Germany);
        countryNames[81] = r.getString(R.string.Ghana);
        countryNames[82] = r.getString(R.string.Gibraltar);
        countryNames[83] = r.getString(R.string.Greece);
        countryNames[84] = r.getString(R.string.Grenada);
        countryNames[85] = r.getString(R.string.Guam);
        countryNames[86] = r.getString(R.string.Guatemala);
        countryNames[87] = r.getString(R.string.Guinea);
        countryNames[88] = r.getString(R.string.GuineaBissau);
        countryNames[89] = r.getString(R.string.Guyana);
        countryNames[90] = r.getString(R.string.Haiti);
        countryNames[91] = r.getString(R.string.Honduras);
        countryNames[92] = r.getString(R.string.HongKong);
        countryNames[93] = r.getString(R.string.Hungary);
        countryNames[94] = r.getString(R.string.Iceland);
        countryNames[95] = r.getString(R.string.India);
        countryNames[96] = r.getString(R.string.Indonesia);
        countryNames[97] = r.getString(R.string.Iran);
        countryNames[98] = r.getString(R.string.Iraq);
        countryNames[99] = r.getString(R.string.Ireland);
        countryNames[100] = r.getString(R.string.UnitedNations);
        countryNames[101] = r.getString(R.string.Israel);
        countryNames[102] = r.getString(R.string.Italy);
        countryNames[103] = r.getString(R.string.Jamaica);
        countryNames[104] = r.getString(R.string.Japan);
        countryNames[105] = r.getString(R.string.Jersey);
        countryNames[106] = r.getString(R.string.Jordan);
        countryNames[107] = r.getString(R.string.Kazakhstan);
        countryNames[108] = r.getString(R.string.Kenya);
        countryNames[109] = r.getString(R.string.Kiribati);
        countryNames[110] = r.getString(R.string.Kuwait);
        countryNames[111] = r.getString(R.string.Kyrgyzstan);
        countryNames[112] = r.getString(R.string.Laos);
        countryNames[113] = r.getString(R.string.Latvia);
        countryNames[114] = r.getString(R.string.Lebanon);
        countryNames[115] = r.getString(R.string.Lesotho);
        countryNames[116] = r.getString(R.string.Liberia);
        countryNames[117] = r.getString(R.string.Libya);
        countryNames[118] = r.getString(R.string.Liechtenstein);
        countryNames[119] = r.getString(R.string.Lithuania);
        countryNames[120] = r.getString(R.string.Luxembourg);
        countryNames[121] = r.getString(R.string.Macau);
        countryNames[122] = r.getString(R.string.Macedonia);
        countryNames[123] = r.getString(R.string.Madagascar);
        countryNames[124] = r.getString(R.string.Malawi);
        countryNames[125] = r.getString(R.string.Malaysia);
        countryNames[126] = r.getString(R.string.Maldives);
        countryNames[127] = r.getString(R.string.Mali);
        countryNames[128] = r.getString(R.string.Malta);
        countryNames[129] = r.getString(R.string.MarshallIslands);
        countryNames[130] = r.getString(R.string.Mauritania);
        countryNames[131] = r.getString(R.string.Mauritius);
        countryNames[132] = r.getString(R.string.Mexico);
        countryNames[133] = r.getString(R.string.Micronesia);
        countryNames[134] = r.getString(R.string.Moldova);
        countryNames[135] = r.getString(R.string.Monaco);
        countryNames[136] = r.getString(R.string.Mongolia);
        countryNames[137] = r.getString(R.string.Montenegro);
        countryNames[138] = r.getString(R.string.Montserrat);
        countryNames[139] = r.getString(R.string.Morocco);
        countryNames[140] = r.getString(R.string.Mozambique);
        countryNames[141] = r.getString(R.string.Myanmar);
        countryNames[142] = r.getString(R.string.Namibia);
        countryNames[143] = r.getString(R.string.UnitedNations);
        countryNames[144] = r.getString(R.string.Nauru);
        countryNames[145] = r.getString(R.string.Nepal);
        countryNames[146] = r.getString(R.string.UnitedNations);
        countryNames[147] = r.getString(R.string.Netherlands);
        countryNames[148] = r.getString(R.string.NewZealand);
        countryNames[149] = r.getString(R.string.Nicaragua);
        countryNames[150] = r.getString(R.string.Niger);
        countryNames[151] = r.getString(R.string.Nigeria);
        countryNames[152] = r.getString(R.string.NorthKorea);
        countryNames[153] = r.getString(R.string.UnitedNations);
        countryNames[154] = r.getString(R.string.UnitedNations);
        countryNames[155] = r.getString(R.string.Norway);
        countryNames[156] = r.getString(R.string.UnitedNations);
        countryNames[157] = r.getString(R.string.Oman);
        countryNames[158] = r.getString(R.string.UnitedNations);
        countryNames[159] = r.getString(R.string.Pakistan);
        countryNames[160] = r.getString(R.string.Palau);
        countryNames[161] = r.getString(R.string.Palestine);
        countryNames[162] = r.getString(R.string.Panama);
        countryNames[163] = r.getString(R.string.PapuaNewGuinea);
        countryNames[164] = r.getString(R.string.Paraguay);
        countryNames[165] = r.getString(R.string.Peru);
        countryNames[166] = r.getString(R.string.Philippines);
        countryNames[167] = r.getString(R.string.Poland);
        countryNames[168] = r.getString(R.string.Portugal);
        countryNames[169] = r.getString(R.string.PuertoRico);
        countryNames[170] = r.getString(R.string.Qatar);
        countryNames[171] = r.getString(R.string.UnitedNations);
        countryNames[172] = r.getString(R.string.Romania);
        countryNames[173] = r.getString(R.string.Russia);
        countryNames[174] = r.getString(R.string.Rwanda);
        countryNames[175] = r.getString(R.string.SaintLucia);
        countryNames[176] = r.getString(R.string.Samoa);
        countryNames[177] = r.getString(R.string.SanMarino);
        countryNames[178] = r.getString(R.string.SaoTomeAndPrincipe);
        countryNames[179] = r.getString(R.string.SaudiArabia);
        countryNames[180] = r.getString(R.string.UnitedNations);
        countryNames[181] = r.getString(R.string.Senegal);
        countryNames[182] = r.getString(R.string.Serbia);
        countryNames[183] = r.getString(R.string.Seychelles);
        countryNames[184] = r.getString(R.string.SierraLeone);
        countryNames[185] = r.getString(R.string.Singapore);
        countryNames[186] = r.getString(R.string.Slovakia);
        countryNames[187] = r.getString(R.string.Slovenia);
        countryNames[188] = r.getString(R.string.SolomonIslands);
        countryNames[189] = r.getString(R.string.BestScore);
        countryNames[190] = r.getString(R.string.Somalia);
        countryNames[191] = r.getString(R.string.SouthAfrica);
        countryNames[192] = r.getString(R.string.Korea);
        countryNames[193] = r.getString(R.string.Spain);
        countryNames[194] = r.getString(R.string.SriLanka);
        countryNames[195] = r.getString(R.string.SaintKittsAndNevis);
        countryNames[196] = r.getString(R.string.SaintVincentAndTheGrenadines);
        countryNames[197] = r.getString(R.string.Sudan);
        countryNames[198] = r.getString(R.string.Suriname);
        countryNames[199] = r.getString(R.string.Swaziland);
        countryNames[200] = r.getString(R.string.Sweden);
        countryNames[201] = r.getString(R.string.Switzerland);
        countryNames[202] = r.getString(R.string.Syria);
        countryNames[203] = r.getString(R.string.FrenchPolynesia);
        countryNames[204] = r.getString(R.string.Taiwan);
        countryNames[205] = r.getString(R.string.Tajikistan);
        countryNames[206] = r.getString(R.string.Tanzania);
        countryNames[207] = r.getString(R.string.Thailand);
        countryNames[208] = r.getString(R.string.TimorLeste);
        countryNames[209] = r.getString(R.string.Togo);
        countryNames[210] = r.getString(R.string.Tonga);
        countryNames[211] = r.getString(R.string.TrinidadAndTobago);
        countryNames[212] = r.getString(R.string.Tunisia);
        countryNames[213] = r.getString(R.string.Turkey);
        countryNames[214] = r.getString(R.string.Turkmenistan);
        countryNames[215] = r.getString(R.string.TurksAndCaicosIslands);
        countryNames[216] = r.getString(R.string.Tuvalu);
        countryNames[217] = r.getString(R.string.Uganda);
        countryNames[218] = r.getString(R.string.Ukraine);
        countryNames[219] = r.getString(R.string.UnitedArabEmirates);
        countryNames[220] = r.getString(R.string.UnitedKingdom);
        countryNames[221] = r.getString(R.string.UnitedNations);
        countryNames[222] = r.getString(R.string.UnitedStates);
        countryNames[223] = r.getString(R.string.Uruguay);
        countryNames[224] = r.getString(R.string.Uzbekistan);
        countryNames[225] = r.getString(R.string.Vanuatu);
        countryNames[226] = r.getString(R.string.VaticanCityState);
        countryNames[227] = r.getString(R.string.Venezuela);
        countryNames[228] = r.getString(R.string.VietNam);
        countryNames[229] = r.getString(R.string.VirginIslands);
        countryNames[230] = r.getString(R.string.VirginIslandsUS);
        countryNames[231] = r.getString(R.string.Greenland);
        countryNames[232] = r.getString(R.string.WesternSahara);
        countryNames[233] = r.getString(R.string.Yemen);
        countryNames[234] = r.getString(R.string.Zambia);
        countryNames[235] = r.getString(R.string.Zimbabwe);
        countryNames[236] = r.getString(R.string.Afghanistan);
    }

    /**
     * Moves the coin spray through three phases by particleTimer. Up to 0.8 s each coin eases
     * outward, from 0.8 to 3.5 s the coins home in on the coin counter, and past 3.5 s
     * stopParticles resets the pool.
     */
    public void updateParticles(float deltaTime) {
        boolean idle = false;
        if (particlesActive) {
            particleTimer += deltaTime;
            if (particleTimer > 3.5f) {
                for (int i = 0; i < particleCount; i++) {
                    if (particles[i].alive) {
                        idle = true;
                    }
                }
                if (!idle || particleTimer > 3.5f) {
                    stopParticles();
                }
            } else if (particleTimer > 0.8f) {
                // Coins fly towards the coin counter in the top bar
                for (int i = 0; i < particleCount; i++) {
                    // The target x is 320 * widthScale - 119.5, the same position as the coin icon
                    // drawn by drawParticles; the y is set from topMargin.
                    particles[i].target[0] = 320.0f * widthScale - 70.5f - 49.0f;
                    particles[i].target[1] = -400.0f + topMargin + 50.75f - 5.0f;
                }

                for (int i = 0; i < particleCount; i++) {
                    // A coin within 7 units of the target on both axes disappears. If sound is on
                    // and its group has not sounded yet, it also plays the coin sound.
                    if (Math.abs(particles[i].target[0] - particles[i].x) < 7.0f && Math.abs(particles[i].target[1] - particles[i].y) < 7.0f) {
                        particles[i].alive = false;
                        if (GameActivity.saveData.effectSoundOn && !particles[i].soundPlayed) {
                            for (int z = 0; z < particleCount; z++) {
                                // A coin reaching the counter marks every coin with the same delay
                                // value, so the sound plays once per group, not once per coin.
                                if (particles[i].delay == particles[z].delay) {
                                    particles[z].soundPlayed = true;
                                }
                            }
                            particles[i].soundPlayed = true;
                            Assets.coinSound.play(0.7f);
                        }
                    }
                    // Each coin starts homing only once the timer passes its delay plus 0.8
                    // s, which staggers arrivals.
                    if (particleTimer > particles[i].delay + 0.8f) {
                        particles[i].ease(8.0f * deltaTime);
                    }
                }
            } else {
                for (int i = 0; i < particleCount; i++) {
                    // During the spread phase the ease argument is particleTimer * 2, so it grows
                    // as the phase goes on.
                    particles[i].ease(particleTimer * 2.0f);
                }
            }
        }
    }

    /**
     * Credits which gold blocks to the current and total counts, refreshes the gold text and
     * requests a save. It then reports an analytics event labelled with the first world whose
     * saved stage is below 620 and its next stage number, followed by the amount; a stage value of
     * 12 and 115 blocks give the rank name, 13, a dash and 115. Only the first 8 stage entries are
     * checked.
     */
    public void reportPurchase(int which) {
        GameActivity.saveData.goldBlocks += which;
        GameActivity.saveData.totalGoldBlocks += which;
        GameActivity.saveData.updateGoldText();
        saveRequested = true;
        String idx = "emtpy";

        for (int i = 0; i < 8; i++) {
            if (GameActivity.saveData.stages[i].value < 620) {
                String stage = worlds[i].rankName(i) + " " + String.valueOf(GameActivity.saveData.stages[i].value + 1);
                idx = stage + " - " + which;
                break;
            }
        }

        GameActivity.tracker.send(new HitBuilders.EventBuilder().setCategory("InAppPurchase").setAction("buy_status")
                .setLabel(idx).setValue(1L).build());
    }

    /**
     * Does nothing until the font renderer exists. It builds the zero-padded second labels "00" to
     * "59" once. Then it draws each localized string used by the shop, menu and clear screens
     * through fontRenderer, at y values beyond ±400, outside the 800-unit view. releaseResources
     * later clears fontRenderer's cache.
     */
    public void refreshTexts() {
        if (fontRenderer != null) {
            Resources r = glGame.getResources();

            if (secondsLabels == null) {
                secondsLabels = new String[60];
                for (int i = 0; i < 60; i++) {
                    if (i < 10) {
                        secondsLabels[i] = "0" + i;
                    } else {
                        secondsLabels[i] = Integer.toString(i);
                    }
                }
            }

            fontRenderer.drawText(0.0f, -450.0f, r.getString(R.string.ShopTitle), 0, 30);
            fontRenderer.drawText(0.0f, -500.0f, r.getString(R.string.Menu), 0, 20);
            fontRenderer.drawText(0.0f, -500.0f, r.getString(R.string.Next), 0, 20);

            fontRenderer.drawText(0.0f, 450.0f, r.getString(R.string.ConfirmExit), 0, 30);
            fontRenderer.drawText(0.0f, 460.0f, r.getString(R.string.WantQuitLevel), 0, 30);
            fontRenderer.drawText(0.0f, 470.0f, r.getString(R.string.PlayOn), 0, 28);
            fontRenderer.drawText(0.0f, 480.0f, r.getString(R.string.QuitLevel), 0, 28);
        }
    }

    /**
     * Moves menuOffset in two phases at 12 * deltaTime of the gap per frame. First it heads for an
     * overshoot of about -11 in state 4 or +11 elsewhere, then it goes back to 0 at 15 *
     * deltaTime, clamping once it passes 0. The menu starts at 240 + 320 * widthScale; from 465, a
     * 16 ms frame moves it about -91, to 374. The shop in state 4 starts below -10, so it skips
     * the overshoot and only eases up to 0.
     */
    public void updateSlide(float deltaTime) {
        if (!slideDone) {
            if (state == 4) {
                if (menuOffset >= -10.0f) {
                    menuOffset += (-11.0f - menuOffset) * deltaTime * 12.0f;
                } else {
                    slideDone = true;
                }
            } else if (menuOffset <= 10.0f) {
                menuOffset += (11.0f - menuOffset) * deltaTime * 12.0f;
            } else {
                slideDone = true;
            }
        } else if (state == 4) {
            if (menuOffset >= 0.0f) {
                menuOffset = 0.0f;
            } else {
                menuOffset += (0.0f - menuOffset) * deltaTime * 15.0f;
            }
        } else if (menuOffset <= 0.0f) {
            menuOffset = 0.0f;
        } else {
            menuOffset += (0.0f - menuOffset) * deltaTime * 15.0f;
        }
    }

    /**
     * Refreshes the left pin and the world list from saved data once the board exists. Unless a
     * purchase just happened, it rebuilds the rating text, gold text, world unlocks, the rating
     * tier and the win/loss/draw line. justPurchased is cleared either way, so only one refresh is
     * skipped.
     */
    public void refreshStats() {
        if (board != null) {
            Resources r = glGame.getResources();

            board.leftPin.score = GameActivity.saveData.getRating();
            if (!justPurchased) {
                board.leftPin.scoreText = String.valueOf(GameActivity.saveData.getRating());

                GameActivity.saveData.updateGoldText();

                for (int i = 0; i < worlds.length; i++) {
                    worlds[i] = new RankGroup(i, board.countLevels(i));
                    if (GameActivity.saveData.stages[i] != null) {
                        if (i > 0) {
                            if (GameActivity.saveData.stages[i - 1].value >= worlds[i - 1].size) {
                                worlds[i].unlocked = true;
                            }
                        } else {
                            worlds[i].unlocked = true;
                        }
                    }
                }

                // Tiers run from 5 for 0 to 999 down to 1 for 1600 to 1799, in bands of 200
                // points. A score of 1800 or more, or a negative score, gives 0, and a score of
                // 1450 gives tier 2.
                if (board.leftPin.score >= 0 && board.leftPin.score <= 999) {
                    board.leftPin.tier = 5;
                } else if (board.leftPin.score >= 1000 && board.leftPin.score <= 1199) {
                    board.leftPin.tier = 4;
                } else if (board.leftPin.score >= 1200 && board.leftPin.score <= 1399) {
                    board.leftPin.tier = 3;
                } else if (board.leftPin.score >= 1400 && board.leftPin.score <= 1599) {
                    board.leftPin.tier = 2;
                } else if (board.leftPin.score >= 1600 && board.leftPin.score <= 1799) {
                    board.leftPin.tier = 1;
                } else {
                    board.leftPin.tier = 0;
                }
                // Joins the localized W, L and D labels with their counts, then adds the win rate
                // to one decimal, formatted in the device locale and shown in brackets with a
                // percent sign.
                board.leftPin.rankText = r.getString(R.string.W) + " " +
                        GameActivity.saveData.wins + " " + r.getString(R.string.L) +
                        " " + GameActivity.saveData.losses + " " + r.getString(R.string.D) + " " +
                        GameActivity.saveData.draws + " (" +
                        String.format(Locale.getDefault(), "%.1f", GameActivity.saveData.getWinRate()) + "%)";
            }
            if (justPurchased) {
                justPurchased = false;
            }
        }
    }

    @Override
    public void lateUpdate(float deltaTime) {
        // Nothing to do here
    }

    @Override
    public void onPause() {
        // Nothing to do here
    }

    /**
     * Clears fontRenderer's cache and drops the batch's texture reference, skipping whichever is
     * null.
     */
    @Override
    public void releaseResources() {
        if (fontRenderer != null) {
            fontRenderer.clearCache();
        }
        if (batch != null) {
            batch.texture = null;
        }
    }

    /**
     * Handles the level grid: 4 columns by 5 rows of 96-unit cells around gridCenterY, in pages
     * 640 * widthScale apart. A release within 5 units of where it started is a tap; on the grid
     * it starts an open level, beside it it turns the page, and in the top bar it goes back or
     * opens the shop. A longer release turns the page if it moved more than 320 * widthScale, and
     * a strong fling turns it after release. The shop is updated at the end of every call.
     */
    public void updateLevelSelect() {
        int maxRow = 4;
        UiButton area = uiState.spriteBuilder.buttons[uiState.boardSprite];

        // Fling speeds of 100 or less are zeroed at once. Faster ones lose 5 % here and, while
        // released, gain 2 % further down, about 3 % net loss per frame.
        if (!(flingX > 100.0f) && !(flingX < -100.0f)) {
            flingX = 0.0f;
        } else {
            flingX *= 0.95f;
        }

        if (area.tapped) {
            if (area.startX - area.touchX < 5.0f && area.touchX - area.startX < 5.0f && area.startY - area.touchY < 5.0f && area.touchY - area.startY < 5.0f) {
                if (area.touchX > -192.0f && area.touchX < 192.0f && area.touchY > gridCenterY + -240.0f && area.touchY < gridCenterY + 240.0f) {
                    // For example, x 50 and y gridCenterY + 100 give column int(0.52 + 2) = 2 and
                    // row int(1.04 + 2.5) = 3, so index page * 20 + 14.
                    int col = (int) (area.touchX / 96.0f + 2.0f);
                    int row = (int) ((area.touchY - gridCenterY) / 96.0f + 2.5f);

                    if (col < 0) {
                        col = 0;
                    }
                    if (col > 3) {
                        col = 3;
                    }
                    if (row < 0) {
                        row = 0;
                    }
                    if (row > maxRow) {
                        row = maxRow;
                    }

                    board.levelIndex = getIndex(col, row);
                    // A level can be started when its index is at most the saved count and it
                    // exists in this world, so every cleared level and the next one are open.
                    if (GameActivity.saveData.stages[worldScroll.lastRow].value >= board.levelIndex
                            && board.levelIndex < worlds[worldScroll.lastRow].size) {
                        board.worldIndex = worldScroll.lastRow;
                        startLevel(false, false);
                        playAndSetState(4);
                    }
                } else if (area.touchY > gridCenterY + -240.0f && area.touchY < gridCenterY + 240.0f) {
                    if (area.touchX <= -192.0f) {
                        if (worlds[worldScroll.lastRow].page > 0) {
                            worlds[worldScroll.lastRow].page--;
                            if (GameActivity.saveData.effectSoundOn) {
                                Assets.clickSound.play(0.7f);
                            }
                        }
                    } else if (area.touchX >= 192.0f && worlds[worldScroll.lastRow].page < worlds[worldScroll.lastRow].pageCount - 1) {
                        worlds[worldScroll.lastRow].page++;
                        if (GameActivity.saveData.effectSoundOn) {
                            Assets.clickSound.play(0.7f);
                        }
                    }
                } else if (area.touchY < gridCenterY + -240.0f && area.touchY > -400.0f + topMargin + 10.0f) {
                    if (area.touchX < -320.0f * widthScale + 86.5f) {
                        playAndSetState(2);
                    } else if (area.touchX > 320.0f * widthScale - 150.0f) {
                        if (GameActivity.saveData.effectSoundOn) {
                            Assets.clickSound.play(0.7f);
                        }
                        toggleShop();
                    }
                }
            } else if (flingX > -1425.0f && flingX < 1425.0f) {
                float swipe = area.startX - area.touchX;

                if (Math.abs(swipe) > 320.0f * widthScale) {
                    if (swipe > 0.0f) {
                        if (worlds[worldScroll.lastRow].page < worlds[worldScroll.lastRow].pageCount - 1) {
                            worlds[worldScroll.lastRow].page++;
                        }
                    } else if (swipe < 0.0f && worlds[worldScroll.lastRow].page > 0) {
                        worlds[worldScroll.lastRow].page--;
                    }
                }
            }
            area.tapped = false;
        }

        // While the finger is down, a still finger on the grid highlights the level under it, and
        // any movement clears the highlight. The strip follows the finger from where it was at
        // touch start.
        if (area.pressed) {
            if (area.touchY > gridCenterY + -240.0f && area.touchY < gridCenterY + 240.0f) {
                if (area.startX - area.touchX < 5.0f && area.touchX - area.startX < 5.0f && area.startY - area.touchY < 5.0f && area.touchY - area.startY < 5.0f) {
                    if (area.touchX > -192.0f && area.touchX < 192.0f && area.touchY > gridCenterY + -240.0f && area.touchY < gridCenterY + 240.0f) {
                        int col = (int) (area.touchX / 96.0f + 2.0f);
                        int row = (int) ((area.touchY - gridCenterY) / 96.0f + 2.5f);

                        if (col < 0) {
                            col = 0;
                        }
                        if (col > 3) {
                            col = 3;
                        }
                        if (row < 0) {
                            row = 0;
                        }
                        if (row > maxRow) {
                            row = maxRow;
                        }

                        carousel.highlight = getIndex(col, row);
                    }
                } else {
                    carousel.highlight = -1;
                }
                carousel.offset = carousel.offsetStart - (area.startX - area.touchX);
            }
        } else {
            carousel.highlight = -1;
            if (area.touchY > gridCenterY + -240.0f && area.touchY < gridCenterY + 240.0f) {
                // A fling at the clamp of -1500 becomes -1425 after this frame's decay and turns
                // to the next page once. It then grows to -1453.5 and falls to about -1381 the
                // next frame, so one fling turns one page. A leftward fling goes forward and a
                // rightward one back.
                if (flingX <= -1425.0f) {
                    if (worlds[worldScroll.lastRow].page < worlds[worldScroll.lastRow].pageCount - 1) {
                        worlds[worldScroll.lastRow].page++;
                    }
                } else if (flingX >= 1425.0f && worlds[worldScroll.lastRow].page > 0) {
                    worlds[worldScroll.lastRow].page--;
                }
            }

            flingX += flingX / 50.0f;

            // The strip eases toward -page * 640 * widthScale at 10 * deltaTime of the gap per
            // frame, and snaps when within 2 units. Example: page 2 with widthScale 1 targets
            // -1280.
            if (Math.abs(-worlds[worldScroll.lastRow].page * 640 * widthScale - carousel.offset) < 2.0f) {
                carousel.offset = -(worlds[worldScroll.lastRow].page * 640 * widthScale);
            } else {
                carousel.offset += (-worlds[worldScroll.lastRow].page * 640 * widthScale - carousel.offset) * deltaTime * 10.0f;
            }
            // The resting offset becomes the base for the next drag.
            carousel.offsetStart = carousel.offset;
        }

        updateShop();
    }

    /**
     * Draws every level of the current world across its pages, skipping tiles more than 40 units
     * beyond either screen edge. Cleared levels use levelTiles[1], the next playable one
     * levelTiles[2] and locked ones levelTiles[0]; with a saved count of 5, levels 1 to 5 show as
     * cleared and level 6 as next. The row placement (row - 2.5) * 96 + 48 + gridCenterY is the
     * inverse of the row formula in updateLevelSelect, so both must change together.
     */
    public void drawLevelSelect() {
        drawBackground();

        batch.setTexture(Assets.uiTexture);

        float startX = carousel.offset;
        int count = 0;
        float page = 0.0f;
        // The outer loop runs size times, but the count check stops drawing once every level is
        // placed, so each level is drawn once.
        for (int z = 0; z < worlds[worldScroll.lastRow].size; z++) {
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 4; col++) {
                    if (worlds[worldScroll.lastRow].size > count) {
                        float px = (col - 2) * 96 + 48 + startX + 640.0f * page * widthScale;
                        count++;
                        // page only changes after every 20th level, so the next level starts the
                        // following page.
                        page = count % 20 == 0 ? count / 20 : page;

                        if (!(px < -320.0f * widthScale - 40.0f) && !(px > 320.0f * widthScale + 40.0f)) {
                            if (GameActivity.saveData.stages[worldScroll.lastRow].value >= count - 1) {
                                if (GameActivity.saveData.stages[worldScroll.lastRow].value == count - 1) {
                                    batch.drawSprite(px, (row - 2.5f) * 96.0f + 48.0f + gridCenterY, 0.8f, 0.8f, Assets.levelTiles[2]);
                                } else {
                                    batch.drawSprite(px, (row - 2.5f) * 96.0f + 48.0f + gridCenterY, 0.8f, 0.8f, Assets.levelTiles[1]);
                                }
                                Assets.fontRenderer.drawTextCentered(batch, worlds[worldScroll.lastRow].items[count - 1].label, px, (row - 2.5f) * 96.0f + 48.0f + gridCenterY, 0.5f);

                                if (carousel.highlight == count - 1) {
                                    batch.drawSprite(px, (row - 2.5f) * 96.0f + 48.0f + gridCenterY, 0.8f, 0.8f, Assets.pressGlows[0]);
                                }
                            } else {
                                batch.drawSprite(px, (row - 2.5f) * 96.0f + 48.0f + gridCenterY, 0.8f, 0.8f, Assets.levelTiles[0]);
                            }
                        }
                    }
                }
            }
        }

        if (worlds[worldScroll.lastRow].page > 0) {
            // Page arrows sit midway between the grid edge at 192 and the screen edge, at ±256
            // when widthScale is 1. The negative width mirrors the left arrow.
            batch.drawSprite(-(320.0f * widthScale - (320.0f * widthScale - 192.0f) / 2.0f), gridCenterY, -0.5f, 0.9f, Assets.icons[3]);
        }

        if (worlds[worldScroll.lastRow].page < worlds[worldScroll.lastRow].pageCount - 1) {
            batch.drawSprite(320.0f * widthScale - (320.0f * widthScale - 192.0f) / 2.0f, gridCenterY, 0.5f, 0.9f, Assets.icons[3]);
        }

        UiButton btn = uiState.spriteBuilder.buttons[uiState.leftButton];
        batch.drawSprite(btn.x, btn.y, 0.5f, 0.5f, Assets.buttonFaces[0]);
        batch.drawSprite(btn.x, btn.y - 2.0f, 0.5f, 0.5f, Assets.icons[0]);
        // The gold counter in the top right is the spot the coin spray homes in on.
        batch.drawSprite(320.0f * widthScale - 70.5f, btn.y - 3.0f, 1.0f, 1.0f, Assets.smallButton);
        batch.drawSprite(320.0f * widthScale - 70.5f - 49.0f, btn.y, 0.53f, 0.53f, Assets.coinIcon);
        batch.drawSprite(320.0f * widthScale - 70.5f - 49.0f - 18.0f, btn.y + 18.0f, 0.25f, 0.25f, Assets.buttonFaces[1]);
        batch.drawSprite(320.0f * widthScale - 70.5f - 49.0f - 18.0f, btn.y + 18.0f - 2.0f, 0.25f, 0.25f, Assets.icons[4]);
        Assets.fontRenderer.drawTextCentered(batch, worldScroll.label, 0.0f, btn.y, worlds[worldScroll.lastRow].nameScale);
        Assets.fontRenderer.drawTextCentered(batch, GameActivity.saveData.goldText, 320.0f * widthScale - 70.5f + 7.0f, btn.y - 1.0f, 0.45f);
        batch.flush();

        // The page counter is one-based: "page + 1 / pageCount".
        labelBuffer.setLength(0);
        labelBuffer.append(worlds[worldScroll.lastRow].page + 1);
        labelBuffer.append("/");
        labelBuffer.append(worlds[worldScroll.lastRow].pageCount);
        Assets.fontRenderer.drawTextCentered(batch, labelBuffer.toString(), 0.0f, pageLabelY, 0.65f);

        batch.flush();
        if (shopOpen) {
            drawShop();
        }
    }

    /**
     * Handles the world list, whose rows are 132 units apart and shifted by worldScroll.scroll. A
     * still tap below the header opens the tapped world's level grid at the page of its next
     * level, if that world is unlocked. A drag scrolls the list, stretching past either end
     * through pullTop and pullBottom, and after release the fling keeps it scrolling. Taps in the
     * top bar go back to the title or open the shop.
     */
    public void updateWorldMap() {
        UiButton area = uiState.spriteBuilder.buttons[uiState.boardSprite];

        if (!(flingY > 100.0f) && !(flingY < -100.0f)) {
            flingY = 0.0f;
        } else {
            flingY *= 0.95f;
        }

        // topMargin cancels, so visibleHeight is always 644.4; with 8 worlds the scroll limit is
        // 1056 - 644.4 = 411.6.
        float visibleHeight = topMargin + 74.85f + (800.0f - topMargin - 74.85f - 155.6f);

        if (area.tapped) {
            if (area.touchY > topMargin + -400.0f + 74.85f) {
                if (area.startY - area.touchY < 5.0f && area.touchY - area.startY < 5.0f) {
                    // For example, topMargin 50, scroll 0 and touchY -300 give (-300 - 224.85) /
                    // 132 + 4 ≈ 0.02, so row 0. Truncation towards zero also maps values just
                    // below 0 to row 0.
                    int row = (int) ((area.touchY - (topMargin + 74.85f + 100.0f) + worldScroll.scrollStart) / 132.0f + 4.0f);
                    if (row >= 0 && row < worldScroll.count && worlds[row].unlocked) {
                        worldScroll.lastRow = row;
                        worldScroll.label = worlds[row].name;
                        showLevelPage(worldScroll.lastRow, GameActivity.saveData.stages[row].value);
                        playAndSetState(3);
                    }
                } else {
                    // A release after a drag commits the scroll, clamped to 0 .. count * 132 -
                    // visibleHeight.
                    worldScroll.scroll = worldScroll.scrollStart + area.startY - area.touchY;
                    if (worldScroll.scroll > worldScroll.count * 132.0f - visibleHeight) {
                        worldScroll.scroll = worldScroll.count * 132.0f - visibleHeight;
                    }
                    if (worldScroll.scroll < 0.0f) {
                        worldScroll.scroll = 0.0f;
                    }
                    worldScroll.scrollStart = worldScroll.scroll;
                }
            } else if (area.touchY > topMargin + -400.0f + 10.0f && area.startX - area.touchX < 5.0f && area.touchX - area.startX < 5.0f
                    && area.startY - area.touchY < 5.0f && area.touchY - area.startY < 5.0f) {
                if (area.touchX < -320.0f * widthScale + 86.5f) {
                    playAndSetState(1);
                } else if (area.touchX > 320.0f * widthScale - 150.0f) {
                    if (GameActivity.saveData.effectSoundOn) {
                        Assets.clickSound.play(0.7f);
                    }
                    toggleShop();
                }
            }
            area.tapped = false;
        }
        if (area.pressed) {
            if (area.touchY > topMargin + -400.0f + 74.85f) {
                if (area.startY - area.touchY < 5.0f && area.touchY - area.startY < 5.0f) {
                    worldScroll.highlightRow = (int) ((area.touchY - (topMargin + 74.85f + 100.0f) + worldScroll.scrollStart) / 132.0f + 4.0f);
                } else {
                    worldScroll.highlightRow = -1;
                }

                // While the finger is down, overshoot past either end is handed to pullTop or
                // pullBottom, and the scroll is pinned at the limit.
                worldScroll.scroll = worldScroll.scrollStart + area.startY - area.touchY;
                if (worldScroll.scroll < 0.0f) {
                    worldScroll.pullTop(worldScroll.scroll);
                    worldScroll.scroll = 0.0f;
                }
                if (worldScroll.scroll > worldScroll.count * 132.0f - visibleHeight) {
                    worldScroll.pullBottom(worldScroll.scroll - (worldScroll.count * 132.0f - visibleHeight));
                    worldScroll.scroll = 132.0f * worldScroll.count - visibleHeight;
                }
            }
        } else {
            worldScroll.highlightRow = -1;
            // A downward fling, with a positive y velocity, lowers scroll by a fiftieth of its
            // speed per frame.
            worldScroll.scroll -= flingY / 50.0f;
            worldScroll.decay(deltaTime);

            if (worldScroll.scroll > worldScroll.count * 132.0f - visibleHeight) {
                worldScroll.scroll = 132.0f * worldScroll.count - visibleHeight;
            }
            if (worldScroll.scroll < 0.0f) {
                worldScroll.scroll = 0.0f;
            }
            worldScroll.scrollStart = worldScroll.scroll;
        }

        updateShop();
    }

    /**
     * Opens or closes the quit menu. Opening starts it 240 + 320 * widthScale to the right and
     * accepts only the three menu buttons; closing restores the buttons of the play or title
     * state.
     */
    public void toggleMenu() {
        menuActive = !menuActive;
        if (menuActive) {
            menuOffset = 240.0f + 320.0f * widthScale;
            slideDone = false;
            uiState.spriteBuilder.clearSelection();
            uiState.spriteBuilder.select(uiState.quitLevelButton);
            uiState.spriteBuilder.select(uiState.playOnButton);
            uiState.spriteBuilder.select(uiState.closeMenuButton);
        } else {
            uiState.spriteBuilder.clearSelection();
            if (state == 4) {
                uiState.spriteBuilder.select(uiState.panelSprite);
                uiState.spriteBuilder.select(uiState.leftButton);
                uiState.spriteBuilder.select(uiState.hintButton);
                uiState.spriteBuilder.select(uiState.retryButton);
            } else if (state == 1) {
                uiState.spriteBuilder.select(uiState.titleButton);
                uiState.spriteBuilder.select(uiState.optionsButton);
                uiState.spriteBuilder.select(uiState.shareButton);
            }
        }
    }

    /**
     * Opens or closes the shop. Opening starts it 240 + 320 * widthScale to the left and accepts
     * only the close button and the four buy buttons. Closing restores the play buttons in state
     * 4, or the touch area in other states.
     */
    public void toggleShop() {
        shopOpen = !shopOpen;
        if (shopOpen) {
            menuOffset = -240.0f - 320.0f * widthScale;
            slideDone = false;
            uiState.spriteBuilder.clearSelection();
            uiState.spriteBuilder.select(uiState.shopCloseButton);
            uiState.spriteBuilder.select(uiState.buyButtonSmall);
            uiState.spriteBuilder.select(uiState.buyButtonMedium);
            uiState.spriteBuilder.select(uiState.buyButtonLarge);
            uiState.spriteBuilder.select(uiState.buyButtonHuge);
        } else {
            uiState.spriteBuilder.clearSelection();
            if (state == 4) {
                uiState.spriteBuilder.select(uiState.panelSprite);
                uiState.spriteBuilder.select(uiState.leftButton);
                uiState.spriteBuilder.select(uiState.hintButton);
                uiState.spriteBuilder.select(uiState.retryButton);
            } else {
                uiState.spriteBuilder.select(uiState.boardSprite);
            }
        }
    }

    /**
     * Starts the rising cost popup with the active board's hint cost, so a cost of 3 shows "-3".
     */
    public void showCostPopup() {
        costText = "-" + board.boards[board.activeBoardIndex].hintCost;
        costRise = 0.0f;
        costVisible = true;
    }

    /**
     * Charges the hint. It plays the coin sound, starts the popup, subtracts hintCost from
     * goldBlocks and updates the gold text. It then reports an analytics event labelled with the
     * first world whose saved stage is below 620 and its next stage number, and requests a save.
     */
    public void showSpendPopup() {
        if (GameActivity.saveData.effectSoundOn) {
            Assets.useCoinSound.play(1.0f);
        }
        showCostPopup();
        GameActivity.saveData.goldBlocks -= board.boards[board.activeBoardIndex].hintCost;
        GameActivity.saveData.updateGoldText();

        String label = "emtpy";

        for (int i = 0; i < worlds.length; i++) {
            if (GameActivity.saveData.stages[i].value < 620) {
                label = worlds[i].rankName(i) + " " + (GameActivity.saveData.stages[i].value + 1);
                break;
            }
        }
        GameActivity.tracker.send(new HitBuilders.EventBuilder().setCategory("InAppPurchase").setAction("spent_status")
                .setLabel(label).setValue(1L).build());
        saveRequested = true;
    }

    public int getDefaultIndex() {
        return 0;
    }

    /**
     * Draws the world list: one row per world at 132-unit spacing shifted by the scroll. Locked
     * worlds get a lock, unlocked ones a progress bar with percent text, and the pressed row a
     * glow. The header is drawn after the rows, so scrolled rows pass beneath it, followed by fade
     * bars with alpha from the scroll tracker and then the top bar.
     */
    public void drawWorldMap() {
        drawBackground();

        GL10 gl = glGraphics.getGL();
        float lineY = -400.0f + topMargin + 20.0f;

        batch.setTexture(Assets.uiTexture);
        for (int i = 0; i < worlds.length; i++) {
            boolean isUnlocked = worlds[i].unlocked;

            // Row i is centred at (i - 4) * 132 + topMargin + 266.85 - scroll, so with topMargin
            // 50 and scroll 0 world 4 sits at 316.85.
            float rowY = (i - 4) * 132 + topMargin + 74.85f + 192.0f - worldScroll.scroll;
            batch.drawSprite(0.0f, rowY, 1.4f, 1.2f, Assets.menuButtons[isUnlocked ? 1 : 0]);

            if (!isUnlocked) {
                batch.drawSprite(95.0f, rowY, 0.5f, 0.5f, Assets.lockIcon);
            } else {
                batch.drawSprite(108.0f, rowY, 1.0f, 1.0f, Assets.smallButton);
                // The bar's fill comes from the world's percent, cut by drawPartialSprite.
                batch.drawPartialSprite(108.0f, rowY, 1.0f, 1.0f, worlds[i].percent, 0, Assets.mediumButton);
                Assets.fontRenderer.drawTextCentered(batch, worlds[i].percentText, 110.0f, rowY + 1.0f, 0.35f);

                if (worldScroll.highlightRow == i) {
                    batch.drawSprite(0.0f, rowY, 1.2f, 1.1f, Assets.pressGlows[1]);
                }
            }
            Assets.fontRenderer.drawText(batch, worlds[i].name, -135.0f, rowY, worlds[i].nameScale);
        }
        batch.flush();

        batch.setTexture(Assets.boardTexture);
        batch.drawSprite(0.0f, -400.0f + (topMargin + 20.0f + 39.9f) / 2.0f + 5.0f, 640.0f * widthScale / 480.0f, 1.49f, Assets.worldHeader);
        batch.flush();

        batch.setTexture(Assets.uiTexture);
        float topFade = worldScroll.topFade;
        gl.glColor4f(topFade, topFade, topFade, topFade);
        // The top fade bar uses a height of -1 to flip it. Each bar is flushed alone because their
        // colours differ.
        batch.drawSprite(0.0f, 75.35f + lineY, 1.0f, -1.0f, Assets.fadeBar);
        batch.flush();
        float bottomFade = worldScroll.bottomFade;
        gl.glColor4f(bottomFade, bottomFade, bottomFade, bottomFade);
        batch.drawSprite(0.0f, 377.0f, 1.0f, 1.0f, Assets.fadeBar);
        batch.flush();
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        UiButton btn = uiState.spriteBuilder.buttons[uiState.leftButton];
        batch.drawSprite(btn.x, btn.y, 0.5f, 0.5f, Assets.buttonFaces[0]);
        batch.drawSprite(btn.x, btn.y - 2.0f, 0.5f, 0.5f, Assets.icons[0]);
        Assets.fontRenderer.drawTextCentered(batch, "BASIC", 0.0f, btn.y - 3.0f, 0.7f);
        batch.drawSprite(320.0f * widthScale - 70.5f, btn.y - 3.0f, 1.0f, 1.0f, Assets.smallButton);
        batch.drawSprite(320.0f * widthScale - 70.5f - 49.0f, btn.y, 0.53f, 0.53f, Assets.coinIcon);
        batch.drawSprite(320.0f * widthScale - 70.5f - 49.0f - 18.0f, btn.y + 18.0f, 0.25f, 0.25f, Assets.buttonFaces[1]);
        batch.drawSprite(320.0f * widthScale - 70.5f - 49.0f - 18.0f, btn.y + 18.0f - 2.0f, 0.25f, 0.25f, Assets.icons[4]);
        Assets.fontRenderer.drawTextCentered(batch, GameActivity.saveData.goldText, 320.0f * widthScale - 70.5f + 7.0f, btn.y - 1.0f, 0.45f);
        batch.flush();

        if (shopOpen) {
            drawShop();
        }
    }

    /**
     * Acts only while the menu is open: it slides the menu in, quit ends the level, and play on
     * and close both close the menu.
     */
    public void updateMenu() {
        if (menuActive) {
            updateSlide(deltaTime);
            if (uiState.spriteBuilder.wasTapped(uiState.quitLevelButton)) {
                // menuActive is cleared directly before finishLevel, which switches to the level
                // grid and selects its buttons.
                menuActive = false;
                finishLevel();
            }

            if (uiState.spriteBuilder.wasTapped(uiState.playOnButton)) {
                toggleMenu();
            }

            if (uiState.spriteBuilder.wasTapped(uiState.closeMenuButton)) {
                toggleMenu();
            }
        }
    }

    /**
     * Dims the board with a 50 % shade, then draws the frame, ribbon, three buttons and localized
     * texts, all shifted by menuOffset.
     */
    public void drawMenu() {
        GL10 gl = glGraphics.getGL();

        float slideX = menuOffset;

        gl.glColor4f(0.5f, 0.5f, 0.5f, 0.5f);
        batch.setTexture(Assets.boardTexture);
        batch.drawSprite(0.0f, 0.0f, widthScale * 64.0f, 80.0f, Assets.shade);
        batch.flush();

        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        // The frame's width is 0.94 times screenAspect, so it widens with the screen shape.
        batch.drawSprite(0.0f + slideX, boardCenterY, screenAspect * 0.94f, 0.8f, Assets.wideFrame);
        batch.flush();
        batch.setTexture(Assets.uiTexture);
        batch.drawSprite(-2.0f + slideX, 75.0f + (boardCenterY - 279.5f), 1.0f, 1.0f, Assets.ribbon);

        UiButton btn = uiState.spriteBuilder.buttons[uiState.playOnButton];
        float offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x + slideX, btn.y, 1.2f + offset, 1.0f + offset, Assets.menuButtons[1]);
        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y, 1.2f + offset, 1.1f + offset, Assets.pressGlows[1]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.quitLevelButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x + slideX, btn.y, 1.2f + offset, 1.0f + offset, Assets.largePanel);
        if (btn.pressed) {
            batch.drawSprite(btn.x, btn.y, 1.2f + offset, 1.1f + offset, Assets.pressGlows[1]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.closeMenuButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x + slideX, btn.y, 0.43f + offset, 0.43f + offset, Assets.buttonFaces[0]);
        batch.drawSprite(btn.x + slideX, btn.y - 2.0f, 0.43f + offset, 0.43f + offset, Assets.icons[6]);
        if (btn.pressed) {
            batch.drawSprite(btn.x + slideX, btn.y, 0.5f, 0.5f, Assets.pressGlows[0]);
        }
        batch.flush();

        fontRenderer.drawScaledText(0.0f + slideX, 75.0f + (boardCenterY - 279.5f), glGame.getResources().getString(R.string.ConfirmExit), 0, 30, 1.25f, 1.25f);
        fontRenderer.drawText(0.0f + slideX, boardCenterY - 100.0f, glGame.getResources().getString(R.string.WantQuitLevel), 0, 30);
        fontRenderer.drawText(0.0f + slideX, 10.0f + boardCenterY, glGame.getResources().getString(R.string.PlayOn), 0, 28);
        fontRenderer.drawText(0.0f + slideX, boardCenterY + 120.0f, glGame.getResources().getString(R.string.QuitLevel), 0, 28);
    }

    /**
     * Acts only while the shop is open: it slides the shop in and closes it on the close button.
     * The tapped buy button is recorded as 1 to 4 in pendingMenuOption; if several fire in one
     * frame, the later check wins.
     */
    public void updateShop() {
        if (shopOpen) {
            updateSlide(deltaTime);
            if (uiState.spriteBuilder.wasTapped(uiState.shopCloseButton)) {
                toggleShop();
            }

            if (uiState.spriteBuilder.wasTapped(uiState.buyButtonSmall)) {
                pendingMenuOption = 1;
            }

            if (uiState.spriteBuilder.wasTapped(uiState.buyButtonMedium)) {
                pendingMenuOption = 2;
            }

            if (uiState.spriteBuilder.wasTapped(uiState.buyButtonLarge)) {
                pendingMenuOption = 3;
            }

            if (uiState.spriteBuilder.wasTapped(uiState.buyButtonHuge)) {
                pendingMenuOption = 4;
            }
        }
    }

    /**
     * Dims the scene, then draws the shop frame, three panels, four block images with the amounts
     * 55, 115, 260 and 510, and the four price buttons, all shifted by menuOffset. The gold
     * counter is drawn again above the shade.
     */
    public void drawShop() {
        GL10 gl = glGraphics.getGL();

        float slideX = menuOffset;

        gl.glColor4f(0.5f, 0.5f, 0.5f, 0.5f);

        batch.setTexture(Assets.boardTexture);
        batch.drawSprite(0.0f, 0.0f, 64.0f * widthScale, 80.0f, Assets.shade);
        batch.flush();

        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        batch.drawSprite(0.0f + slideX, boardCenterY, 0.94f * screenAspect, 1.0f, Assets.wideFrame);

        batch.drawSprite(0.0f + slideX, boardCenterY, 400.0f, 1.0f, Assets.infoPanel);
        batch.drawSprite(0.0f + slideX, boardCenterY - 120.5f, 400.0f, 1.0f, Assets.infoPanel);
        batch.drawSprite(0.0f + slideX, boardCenterY + 120.5f, 400.0f, 1.0f, Assets.infoPanel);
        batch.drawSprite(-18.0f * screenAspect + slideX, boardCenterY - 120.5f - 60.25f, 0.5f, 0.5f, Assets.blockSprites[0]);
        batch.drawSprite(-18.0f * screenAspect + slideX, boardCenterY - 60.25f, 0.58f, 0.58f, Assets.blockSprites[1]);
        batch.drawSprite(-18.0f * screenAspect + slideX, boardCenterY + 60.25f, 0.62f, 0.62f, Assets.blockSprites[2]);
        batch.drawSprite(-18.0f * screenAspect + slideX, boardCenterY + 120.5f + 60.25f + 2.0f, 0.65f, 0.65f, Assets.blockSprites[3]);
        batch.flush();

        batch.setTexture(Assets.uiTexture);
        batch.drawSprite(0.0f + slideX, boardCenterY - 279.5f + 10.0f, 1.0f, 0.85f, Assets.headerBar);

        UiButton btn = uiState.spriteBuilder.buttons[uiState.shopCloseButton];
        float offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x + slideX, btn.y, 0.43f + offset, 0.43f + offset, Assets.buttonFaces[0]);
        batch.drawSprite(btn.x + slideX, btn.y - 2.0f, 0.43f + offset, 0.43f + offset, Assets.icons[6]);

        if (btn.pressed) {
            batch.drawSprite(btn.x + slideX, btn.y, 0.5f, 0.5f, Assets.pressGlows[0]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.buyButtonSmall];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x + slideX, btn.y, 0.55f + offset, 0.55f + offset, Assets.menuButtons[1]);
        Assets.fontRenderer.drawTextCentered(batch, "US$5.49", btn.x + slideX, btn.y + 1.5f, 0.45f + offset);
        if (btn.pressed) {
            batch.drawSprite(btn.x + slideX, btn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[1]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.buyButtonMedium];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x + slideX, btn.y, 0.55f + offset, 0.55f + offset, Assets.menuButtons[1]);
        Assets.fontRenderer.drawTextCentered(batch, "US$10.99", btn.x + slideX, btn.y + 1.5f, 0.45f + offset);
        if (btn.pressed) {
            batch.drawSprite(btn.x + slideX, btn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[1]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.buyButtonLarge];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x + slideX, btn.y, 0.55f + offset, 0.55f + offset, Assets.menuButtons[1]);
        Assets.fontRenderer.drawTextCentered(batch, "US$23.09", btn.x + slideX, btn.y + 1.5f, 0.45f + offset);
        if (btn.pressed) {
            batch.drawSprite(btn.x + slideX, btn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[1]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.buyButtonHuge];
        offset = 0;
        if (btn.pressed) {
            offset = 0.07f;
        }
        batch.drawSprite(btn.x + slideX, btn.y, 0.55f + offset, 0.55f + offset, Assets.menuButtons[1]);
        Assets.fontRenderer.drawTextCentered(batch, "US$43.99", btn.x + slideX, btn.y + 1.5f, 0.45f + offset);
        if (btn.pressed) {
            batch.drawSprite(btn.x + slideX, btn.y, 0.5f + offset, 0.5f + offset, Assets.pressGlows[1]);
        }

        Assets.fontRenderer.drawTextCentered(batch, "55", -150.0f * screenAspect + slideX, boardCenterY - 120.5f - 60.25f, 0.7f);
        Assets.fontRenderer.drawTextCentered(batch, "115", -150.0f * screenAspect + slideX, boardCenterY - 60.25f, 0.7f);
        Assets.fontRenderer.drawTextCentered(batch, "260", -150.0f * screenAspect + slideX, boardCenterY + 60.25f, 0.7f);
        Assets.fontRenderer.drawTextCentered(batch, "510", -150.0f * screenAspect + slideX, boardCenterY + 120.5f + 60.25f, 0.7f);

        btn = uiState.spriteBuilder.buttons[uiState.leftButton];
        batch.drawSprite(320.0f * widthScale - 70.5f, btn.y - 3.0f, 1.0f, 1.0f, Assets.smallButton);
        batch.drawSprite(320.0f * widthScale - 70.5f - 49.0f, btn.y, 0.53f, 0.53f, Assets.coinIcon);
        Assets.fontRenderer.drawTextCentered(batch, GameActivity.saveData.goldText, 320.0f * widthScale - 70.5f + 7.0f, btn.y - 1.0f, 0.45f);
        batch.flush();

        fontRenderer.drawText(0.0f + slideX, boardCenterY - 279.5f, glGame.getResources().getString(R.string.ShopTitle), 0, 30);
    }

    /**
     * Draws each live coin rotated by its spin, then the gold counter, so the counter stays above
     * the coins.
     */
    public void drawParticles() {
        batch.setTexture(Assets.uiTexture);

        for (int i = 0; i < particleCount; i++) {
            float x = particles[i].x;
            float y = particles[i].y;
            float size = particles[i].size;
            float angle = particles[i].spin;

            if (particles[i].alive) {
                batch.drawRotatedSprite(x, y, size, size, angle, Assets.coinIcon);
            }
        }

        UiButton btn = uiState.spriteBuilder.buttons[uiState.leftButton];
        batch.drawSprite(widthScale * 320.0f - 70.5f, btn.y - 3.0f, 1.0f, 1.0f, Assets.smallButton);
        batch.drawSprite(widthScale * 320.0f - 70.5f - 49.0f, btn.y, 0.53f, 0.53f, Assets.coinIcon);
        Assets.fontRenderer.drawTextCentered(batch, GameActivity.saveData.goldText, widthScale * 320.0f - 70.5f + 7.0f, btn.y - 1.0f, 0.45f);
        batch.flush();
    }

    /**
     * Resets all 50 pool entries, not just particleCount of them, so no coin from an earlier spray
     * lingers.
     */
    public void stopParticles() {
        particlesActive = false;
        particleTimer = 0.0f;
        for (int i = 0; i < particles.length; i++) {
            particles[i].reset();
        }
    }

    /**
     * Records a stage clear. Progress grows only when the cleared level is the saved frontier:
     * with a count of 7, clearing index 7 makes it 8, while replaying index 3 leaves it at 7. A
     * full world unlocks the next one, an analytics event is sent and the world percent is
     * refreshed. The clear banner and burst timing then restart before the switch to state 5.
     */
    public void clearStage() {
        if (GameActivity.saveData.stages[worldScroll.lastRow].value < worlds[worldScroll.lastRow].size
                && GameActivity.saveData.stages[worldScroll.lastRow].value == board.levelIndex) {
            GameActivity.saveData.stages[worldScroll.lastRow].value++;
            saveRequested = true;
        }

        if (GameActivity.saveData.stages[worldScroll.lastRow].value >= worlds[worldScroll.lastRow].size && worldScroll.lastRow < worlds.length - 1) {
            worlds[worldScroll.lastRow + 1].unlocked = true;
        }

        String label = worldScroll.label + GameActivity.saveData.stages[worldScroll.lastRow].value;
        GameActivity.tracker.send(new HitBuilders.EventBuilder().setCategory("stage_status").setAction("clear_stage")
                .setLabel(label).setValue(1L).build());

        worlds[worldScroll.lastRow].updatePercent(worldScroll.lastRow);

        // The banner starts 198 units beyond the left screen edge, and waveDelay 12 puts the first
        // burst 1.2 s away.
        clearOffset = -198.0f - 320.0f * widthScale;
        nextWave = 0.0f;
        waveDelay = 12;
        waveSpawned = false;
        stageClearPending = true;
        wasCleared = true;
        setState(5);
    }

    /**
     * Runs the clear screen: board effects, bursts and pulsing, plus the menu and next buttons,
     * both of which stop the board effects first.
     */
    public void updateClear() {
        board.update(deltaTime);
        updateSpawns(deltaTime);
        pulseButtons(deltaTime);

        if (uiState.spriteBuilder.wasTapped(uiState.clearMenuButton)) {
            board.stopEffects();
            finishLevel();
        }

        if (uiState.spriteBuilder.wasTapped(uiState.clearNextButton)) {
            board.stopEffects();
            advanceLevel();
            // Reward checks use the level reached by advanceLevel. A saved count of exactly 16 in
            // world 0 sets unlockedBonus, and once that is set no reward is raised here. Otherwise
            // worlds 0 to 2 reward every 10th level index, worlds 3 and 4 every 7th and the rest
            // every 5th; index 20 in world 1 qualifies.
            if (GameActivity.saveData.stages[0].value == 16) {
                unlockedBonus = true;
            }

            if (!unlockedBonus) {
                if (worldScroll.lastRow < 3) {
                    if (board.levelIndex % 10 == 0) {
                        showReward = true;
                    }
                } else if (worldScroll.lastRow >= 3 && worldScroll.lastRow < 5) {
                    if (board.levelIndex % 7 == 0) {
                        showReward = true;
                    }
                } else if (board.levelIndex % 5 == 0) {
                    showReward = true;
                }
            }
        }
    }

    /**
     * Draws the board underneath, then a dimming overlay, mirrored rays, the ribbon and text
     * sliding with clearOffset, the two buttons and any burst sparkles. The text depends on
     * progress. A full world with a next world shows the unlock line, and the last world when full
     * shows the congratulation lines. Otherwise a plain clear message is shown.
     */
    public void drawClear() {
        float offset;
        drawBoard();

        GL10 gl = glGraphics.getGL();

        batch.setTexture(Assets.boardTexture);
        batch.drawSprite(0.0f, 0.0f, widthScale * 64.0f, 80.0f, Assets.bulletOff);
        batch.flush();

        batch.setTexture(Assets.uiTexture);
        // The second rays sprite uses a negative width to mirror the first, and both squash with
        // popScale.
        batch.drawSprite(0.0f + popScale, -50.0f - popScale, 1.0f / popScale * 1.6f, popScale * 1.6f, Assets.rays);
        batch.drawSprite(0.0f + popScale, -50.0f - popScale, 1.0f / popScale * -1.6f, popScale * 1.6f, Assets.rays);
        batch.drawSprite(clearOffset + -10.0f, -100.0f, 1.1f * popScale, 1.1f * (1.0f / popScale), Assets.ribbon);

        if (GameActivity.saveData.stages[worldScroll.lastRow].value == worlds[worldScroll.lastRow].size) {
            if (worldScroll.lastRow + 1 < worlds.length) {
                Assets.fontRenderer.drawTextCentered(batch, "LEVEL COMPLETE!", clearOffset + 2.0f, -100.0f, 0.6f * popScale);
                Assets.fontRenderer.drawTextCentered(batch, "UNLOCK " + worlds[worldScroll.lastRow].rankName(worldScroll.lastRow + 1), 0.0f + clearOffset, -200.0f,
                        popScale * (worlds[worldScroll.lastRow].nameScale + 0.2f));
            } else {
                Assets.fontRenderer.drawTextCentered(batch, "ALL LEVEL", 0.0f + clearOffset, -250.0f, 0.9f * popScale);
                Assets.fontRenderer.drawTextCentered(batch, "COMPLETE!!", 0.0f + clearOffset, -200.0f, 0.9f * popScale);
                Assets.fontRenderer.drawTextCentered(batch, "CONGRATULATION!", clearOffset + 2.0f, -100.0f, 0.58f * popScale);
            }
        } else {
            Assets.fontRenderer.drawTextCentered(batch, "CLEAR!", 0.0f + clearOffset, -98.0f, 1.0f * popScale);
        }

        UiButton btn = uiState.spriteBuilder.buttons[uiState.clearMenuButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.1f;
        }

        batch.drawSprite(btn.x + clearOffset, btn.y, 0.9f + offset, 0.9f + offset, Assets.buttonFaces[0]);
        batch.drawSprite(btn.x + 2.0f + clearOffset, btn.y - 3.0f, 0.9f + offset, 0.9f + offset, Assets.icons[0]);

        if (btn.pressed) {
            batch.drawSprite(btn.x + clearOffset, btn.y, 0.9f + offset, 0.9f + offset, Assets.pressGlows[0]);
        }

        btn = uiState.spriteBuilder.buttons[uiState.clearNextButton];
        offset = 0;
        if (btn.pressed) {
            offset = 0.1f;
        }

        batch.drawSprite(btn.x + clearOffset, btn.y, popScale * 0.9f + offset, 1.0f / popScale * 0.9f + offset, Assets.buttonFaces[2]);
        batch.drawSprite(btn.x + clearOffset, btn.y - 3.0f, popScale * 0.9f + offset, 1.0f / popScale * 0.9f + offset, Assets.icons[1]);

        if (btn.pressed) {
            batch.drawSprite(btn.x + clearOffset, btn.y, popScale * 0.9f + offset, 1.0f / popScale * 0.9f + offset, Assets.pressGlows[0]);
        }
        batch.flush();

        if (board.bursting) {
            // Each sparkle is flushed alone because its alpha, taken from its life, is set through
            // glColor4f.
            for (int i = 0; i < board.particles.length; i++) {
                float px = board.particles[i].x;
                float py = board.particles[i].y;
                float life = board.particles[i].life;
                float angle = board.angle * 180.0f;
                gl.glColor4f(life, life, life, life);

                batch.drawRotatedSprite(px, py, 0.7f, 0.7f, angle, Assets.sparkle);
                batch.flush();
            }
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }

        fontRenderer.drawText(-200.0f * widthScale + 52.0f + clearOffset, 258.5f, glGame.getResources().getString(R.string.Menu), 0, 20);
        fontRenderer.drawText(200.0f * widthScale - 52.0f + clearOffset, 258.5f, glGame.getResources().getString(R.string.Next), 0, 20);
    }

    /**
     * Leaves a level for the level grid, on the page that holds it. It then sets showReward,
     * unless world 0 stands at exactly 16, in which case it sets unlockedBonus instead.
     */
    public void finishLevel() {
        showLevelPage(worldScroll.lastRow, board.levelIndex);
        setState(3);

        if (GameActivity.saveData.stages[0].value == 16) {
            unlockedBonus = true;
        } else {
            showReward = true;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Clamps and stores the fling velocity for the list and grid. The vertical part is ignored
     * while the shop is open, so the world list does not scroll behind it, and returning false
     * leaves the gesture unconsumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (velocityX > 1500.0f) {
            velocityX = 1500.0f;
        } else if (velocityX < -1500.0f) {
            velocityX = -1500.0f;
        }
        if (velocityY > 2000.0f) {
            velocityY = 2000.0f;
        } else if (velocityY < -2000.0f) {
            velocityY = -2000.0f;
        }

        flingX = velocityX;
        if (!shopOpen) {
            flingY = velocityY;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Creates the gesture detector on the first touch and feeds it only in states 2 and 3. Every
     * down, up and move is then mapped to the virtual space and passed to the button builder, and
     * the method returns true once the builder exists.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(glGame.getApplicationContext(), this);
        }
        if (state == 2 || state == 3) {
            gestureDetector.onTouchEvent(event);
        }

        int w = glGraphics.getWidth();
        int h = glGraphics.getHeight();
        int action = event.getAction();
        boolean handled;
        if (uiState.spriteBuilder == null) {
            handled = false;
        } else {
            float x;
            float y;
            // Touch coordinates are mapped to a virtual space 800 units high, centered on the screen
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // On a 1080 × 1920 screen, pixel (540, 0) maps to x 225 - 225 = 0 and y -400,
                    // the top centre.
                    x = event.getX() * 800.0f / h - w * 400.0f / h;
                    y = event.getY() * 800.0f / h - 400.0f;
                    uiState.spriteBuilder.touchDown(x, y);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_POINTER_UP:
                    x = event.getX() * 800.0f / h - w * 400.0f / h;
                    y = event.getY() * 800.0f / h - 400.0f;
                    uiState.spriteBuilder.touchUp(x, y);
                    break;

                case MotionEvent.ACTION_MOVE:
                    x = event.getX() * 800.0f / h - w * 400.0f / h;
                    y = event.getY() * 800.0f / h - 400.0f;
                    uiState.spriteBuilder.touchMove(x, y);
                    break;

                default:
                    break;
            }
            handled = true;
        }
        return handled;
    }
}
