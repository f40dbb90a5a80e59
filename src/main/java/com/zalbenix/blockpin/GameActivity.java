/*
 * Loads the save from preferences, sets up the banner and interstitial ads, the leaderboard, cloud
 * saves and the games client, and builds GameScreen as the start screen. After GLGame runs the
 * screen on the GL thread each frame, two tasks are posted to the UI thread. updateFrame reads the
 * request flags the screen sets and clears each one before acting. saveData is a shared static
 * that loadSnapshot may replace whole.
 */
package com.zalbenix.blockpin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zalbenix.api.Screen;
import com.zalbenix.billing.BillingHelper;
import com.zalbenix.cloud.AdStatusListener;
import com.zalbenix.cloud.LeaderboardCallback;
import com.zalbenix.cloud.SaveData;
import com.zalbenix.cloud.SaveGameManager;
import com.zalbenix.cloud.SaveStore;
import com.zalbenix.graphics.Texture;
import com.zalbenix.graphics.TextureRegion;
import com.zalbenix.impl.GLGame;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher activity: it reads the save, starts the services and the GameScreen, and does on
 * the UI thread what the screen asks for.
 */
public class GameActivity extends GLGame {

    /**
     * The preferences key under which the local save is read in onCreate and written in
     * updateFrame.
     */
    static final String SAVE_KEY = "savedata";
    /**
     * Products the player can buy. pendingMenuOption 1 to 4 selects index 0 to 3.
     */
    static final String[] PACKS = {"zalbenix.blockpin.goldblock55", "zalbenix.blockpin.goldblock115",
            "zalbenix.blockpin.goldblock260", "zalbenix.blockpin.goldblock510"};

    /**
     * Also picks sessionId once, when the class loads, in the range 0 to 9999.
     */
    public static final Random random = new Random();
    // SaveData keeps its counts offset by this value while the game runs.
    public static final int sessionId = random.nextInt(10000);
    public static SaveData saveData;
    public static int adHeight;
    public static Tracker tracker;
    public static GoogleApiClient apiClient;

    /**
     * Set in getStartScreen, so it stays null until the first surface has its size.
     * onSurfaceCreated relies on that to tell the first surface from a later one.
     */
    public GameScreen game;
    public BillingHelper billingHelper;
    final PurchaseQueryListener inventoryListener = new PurchaseQueryListener(this);
    final PurchaseFinishListener restoreListener = new PurchaseFinishListener(this);
    final RefreshTask refreshTask = new RefreshTask(this);
    final ShowTask showTask = new ShowTask(this);
    SharedPreferences preferences;
    SaveGameManager saveGameManager;
    Leaderboard leaderboard;
    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getPreferences(MODE_PRIVATE);
        // SaveStore reads this same object, so it must be set before anything calls
        // SaveStore.load.
        SaveStore.preferences = preferences;
        saveData = new SaveData(preferences, SAVE_KEY);
        tracker = new Tracker();
        Assets.imageManager = ImageManager.create(this);

        AdView banner = new AdView(this);
        banner.setAdListener(new AdStatusListener());
        banner.loadAd();
        adHeight = banner.getHeightInPixels();
        // GLGame already set the surface view as content, so the banner is added over it, across
        // the top, at the height measured after loadAd.
        addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adHeight, Gravity.TOP));
        interstitial = new InterstitialAd(this);
        interstitial.setAdListener(new AdClosedListener(this));
        loadInterstitial();

        leaderboard = new Leaderboard(this);
        Leaderboard.leaderboardId = "stages";
        saveGameManager = new SaveGameManager(this);
        apiClient = new GoogleApiClient(this);
        apiClient.connect();
        // The player id is read and the cloud save loaded here only when the client reports itself
        // connected right after connect.
        if (apiClient.isConnected()) {
            Leaderboard.localPlayerId = Games.Players.getCurrentPlayerId(apiClient);
            saveGameManager.loadSave();
        }
    }

    @Override
    public Screen getStartScreen() {
        Assets.resetIcons();
        Assets.splashTexture = new Texture(this, "splash.png");
        Assets.boardBackground = new TextureRegion(Assets.splashTexture, 534.0f, 474.0f, 480.0f, 540.0f);
        // A 480 x 480 reference gives 480 x 800 screens 12 columns and a screenAspect of 1.
        game = new GameScreen(this, 480, 480);
        game.attachTouch(glView);
        return game;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // On a later surface, super has already had the screen release its resources and resume.
        // Then the splash texture and the other assets are loaded into the new context.
        if (game != null) {
            Assets.splashTexture.reload();
            Assets.refreshAssets();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        // These run after the frame's update and paint. The same two task objects are posted every
        // frame.
        runOnUiThread(refreshTask);
        runOnUiThread(showTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Assets.music != null) {
            Assets.music.pause();
        }
    }

    /**
     * Acts on each request the screen has raised since the last frame.
     */
    void updateFrame() {
        // Only the first frame that sees loading at 100 creates the helper. Its setup listener
        // runs before startSetup returns.
        if (billingHelper == null && game.loadProgress >= 100) {
            billingHelper = new BillingHelper();
            billingHelper.startSetup(new ReadyListener(this));
        }
        // Each flag is cleared before its action, so the screen's request is handled once. The
        // save goes to preferences first, then saveGameManager.saveGame runs.
        if (game.saveRequested) {
            game.saveRequested = false;
            saveData.saveTo(preferences, SAVE_KEY);
            saveGameManager.saveGame();
        }
        if (game.shareRequested) {
            game.shareRequested = false;
            // Shares the app's store address, built from the package name, through a chooser with
            // no title.
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, null));
        }
        if (game.rankRequested) {
            game.rankRequested = false;
            showLeaderboard();
        }
        if (game.moreRequested) {
            game.moreRequested = false;
            new AlertDialog.Builder(this).setTitle(R.string.More)
                    .setPositiveButton(android.R.string.ok, new DialogYesListener(this))
                    .setNegativeButton(android.R.string.cancel, new DialogNoOpListener(this)).show();
        }
        if (game.showReward) {
            game.showReward = false;
            // If the interstitial has not loaded, the request is dropped and not retried.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
        // For example, option 2 launches PACKS[1]. The option is reset only after the purchase
        // listener has already run, because launchPurchaseFlow reports synchronously.
        if (game.pendingMenuOption > 0) {
            billingHelper.launchPurchaseFlow(PACKS[game.pendingMenuOption - 1], new PurchaseListener(this));
            game.pendingMenuOption = 0;
        }
    }

    /**
     * The music follows the save's setting once it is loaded.
     */
    void syncState() {
        if (Assets.music != null) {
            // Play and pause do nothing when the music is already in that state, so repeated calls
            // change nothing.
            if (saveData.musicOn) {
                Assets.music.play();
            } else {
                Assets.music.pause();
            }
        }
    }

    void showLeaderboard() {
        // Submits the rating and refreshes the leaderboard. It then requests the top 25 scores
        // twice, once for the leaderboard's callback and once for a new LeaderboardCallback, and
        // opens the leaderboard screen.
        Games.Leaderboards.submitScore(apiClient, Leaderboard.leaderboardId, saveData.getRating());
        leaderboard.refresh();
        Games.Leaderboards.loadTopScores(apiClient, Leaderboard.leaderboardId, 25).setResultCallback(leaderboard.callback);
        Games.Leaderboards.loadTopScores(apiClient, Leaderboard.leaderboardId, 25).setResultCallback(new LeaderboardCallback(true));
        startActivity(Games.Leaderboards.getLeaderboardIntent(apiClient, Leaderboard.leaderboardId));
    }

    /**
     * Adopts the cloud save when it holds data.
     */
    public void loadSnapshot() {
        // With no snapshot or empty contents, the local save stays. Otherwise the static saveData
        // is replaced whole, so code holding the old object keeps the old values.
        if (saveData.snapshot != null) {
            byte[] data = saveData.snapshot.getSnapshotContents().readFully();
            if (data.length > 0) {
                saveData = new SaveData(data);
            }
        }
    }

    void loadInterstitial() {
        interstitial.loadAd();
    }

    void openStorePage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    static void showMessage(Activity act, String message) {
        Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
    }

    static void setPurchaseFlag(Activity act, boolean purchased) {
        // The apply call writes in the background. When act is this activity, getPreferences
        // returns the same file that onCreate reads.
        act.getPreferences(MODE_PRIVATE).edit().putBoolean("purchased", purchased).apply();
    }
}
