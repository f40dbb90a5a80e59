/*
 * Keeps the game's textures, rectangles cut from them, a bitmap font, music, sound effects and
 * icon slot arrays in static fields that any code can read. loadAssets builds the UI and board
 * textures, their regions, the font and the audio from a GLGame, and loadWorld builds the world
 * texture and its tile grid on its own. refreshAssets uploads each existing texture again,
 * including non-null icon slots, and applies the music setting again, while resetIcons empties
 * both icon arrays. A region reads its texture's width and height when it is built, so each
 * texture must be loaded before the regions cut from it.
 */
package com.zalbenix.blockpin;

import com.zalbenix.api.Music;
import com.zalbenix.api.Sound;
import com.zalbenix.cloud.IconTexture;
import com.zalbenix.cloud.PlayerIcon;
import com.zalbenix.graphics.BitmapFont;
import com.zalbenix.graphics.Texture;
import com.zalbenix.graphics.TextureRegion;
import com.zalbenix.impl.GLGame;
import com.google.android.gms.common.images.ImageManager;

public class Assets
{
    /**
     * Slot arrays. resetIcons() nulls them, and refreshAssets() skips null slots.
     */
    public static final IconTexture[]   iconTextures   = new IconTexture[200];
    /**
     * Only iconTextures is visited by refreshAssets, so slots in this array are never reloaded
     * there.
     */
    public static final PlayerIcon[]    playerIcons    = new PlayerIcon[100];

    /**
     * Filled by loadWorld from a 20-column grid on worldTexture, and every slot stays null until
     * it runs.
     */
    public static final TextureRegion[] worldTiles       = new TextureRegion[237];
    public static final TextureRegion[] arrows           = new TextureRegion[2];
    public static final TextureRegion[] tileImages       = new TextureRegion[15];
    public static final TextureRegion[] gemImages        = new TextureRegion[4];
    public static final TextureRegion[] pieceIcons       = new TextureRegion[12];
    public static final TextureRegion[] cellTiles        = new TextureRegion[2];

    public static final PlayerIcon      cellPool         = new PlayerIcon();
    public static final PlayerIcon      spritePool       = new PlayerIcon();

    /**
     * Stays null until loadWorld runs, which is why refreshAssets checks it before reloading.
     */
    public static Texture               worldTexture     = null;
    public static Texture               boardTexture     = null;
    public static Texture               uiTexture        = null;
    public static Texture               splashTexture    = null;

    /**
     * Built in loadAssets from uiTexture, so it exists only after that texture has been uploaded.
     */
    public static BitmapFont            fontRenderer;

    public static ImageManager          imageManager     = null;

    public static TextureRegion         boardBackground;
    public static TextureRegion         boardFrame;
    public static TextureRegion         shareIcon;
    public static TextureRegion         optionsPanel;
    public static TextureRegion         bigDot;
    public static TextureRegion         smallDot;
    public static TextureRegion         highlight;
    public static TextureRegion         worldHeader;
    public static TextureRegion         bulletOn;
    public static TextureRegion         bulletOff;
    public static TextureRegion         thinMarker;
    public static TextureRegion         shade;

    public static TextureRegion         worldPanel;
    /**
     * Assigned only in resetIcons, as a region with no texture behind it.
     */
    public static TextureRegion         cursor;
    public static TextureRegion         ribbon;
    public static TextureRegion         largePanel;
    public static TextureRegion         infoPanel;
    public static TextureRegion         smallButton;
    public static TextureRegion         mediumButton;
    public static TextureRegion         coinIcon;
    public static TextureRegion         fadeBar;
    public static TextureRegion         titleLogo;
    public static TextureRegion         wideFrame;
    public static TextureRegion         headerBar;
    public static TextureRegion         rays;
    public static TextureRegion         costBadge;
    public static TextureRegion         soundIcon;
    public static TextureRegion         musicIcon;
    public static TextureRegion         lockIcon;
    public static TextureRegion         offMark;
    public static TextureRegion         sparkle;

    public static TextureRegion[]       pressGlows       = new TextureRegion[2];
    public static TextureRegion[]       menuButtons      = new TextureRegion[2];
    public static TextureRegion[]       levelTiles       = new TextureRegion[3];
    public static TextureRegion[]       buttonFaces      = new TextureRegion[3];
    public static TextureRegion[]       icons            = new TextureRegion[7];
    public static TextureRegion[]       blockSprites     = new TextureRegion[4];

    /**
     * Audio fields stay null until loadAssets assigns them.
     */
    public static Music                 music            = null;
    public static Sound                 plopSound        = null;
    public static Sound                 pickSound        = null;
    public static Sound                 clickSound       = null;
    public static Sound                 disconnectSound  = null;
    public static Sound                 attackSound      = null;
    public static Sound                 stageClearSound  = null;
    public static Sound                 coinSound        = null;
    public static Sound                 fireworkSound    = null;
    public static Sound                 sprayCoinSound   = null;
    public static Sound                 useCoinSound     = null;
    public static Sound                 wrongSound       = null;


    /**
     * After this runs, refreshAssets() has no icon textures left to reload.
     */
    public static void resetIcons()
    {
        // Each of the 200 slots is cleared, whether or not it holds a texture.
        for (int i = 0; i < iconTextures.length; i++)
        {
            iconTextures[i] = null;
        }

        for (int i = 0; i < playerIcons.length; i++)
        {
            playerIcons[i] = null;
        }

        // A texture size of 128 by 128 with a 128 by 128 rectangle at the origin gives u and v
        // from 0 to 1 and a width and height of 64, half the pixel size, and the region's texture
        // field is null.
        Assets.cursor    = new TextureRegion(128.0f, 128.0f, 0.0f, 0.0f, 128.0f, 128.0f);
    }

    /**
     * Creates everything except the world graphics, uploading uiTexture first and boardTexture
     * second because each region divides by its texture's size. GameScreen.topMargin is read here
     * and GameActivity.saveData is read once music exists, so both must be set before the call.
     * Calling it again replaces every texture, region and sound with new objects.
     */
    public static void loadAssets(GLGame game)
    {
        Assets.uiTexture        = new Texture(game,  "ui.png");

        // Each rectangle is given as x, y, width and height in pixels on uiTexture.
        Assets.ribbon           = new TextureRegion(Assets.uiTexture,    6.0f,  129.0f, 258.0f,  93.0f);
        Assets.largePanel       = new TextureRegion(Assets.uiTexture,  763.0f,   10.0f, 251.0f, 339.0f);

        Assets.infoPanel        = new TextureRegion(Assets.uiTexture,  898.0f,  686.0f, 116.0f, 153.0f);
        Assets.smallButton      = new TextureRegion(Assets.uiTexture,    8.0f,  418.0f,  98.0f,  41.0f);
        Assets.mediumButton     = new TextureRegion(Assets.uiTexture,  111.0f,  421.0f,  92.0f,  35.0f);

        Assets.menuButtons[0]   = new TextureRegion(Assets.uiTexture,    6.0f,  227.0f, 258.0f,  93.0f);
        Assets.menuButtons[1]   = new TextureRegion(Assets.uiTexture,    6.0f,  324.0f, 258.0f,  93.0f);
        Assets.rays             = new TextureRegion(Assets.uiTexture,  269.0f,  324.0f, 258.0f,  93.0f);

        Assets.lockIcon         = new TextureRegion(Assets.uiTexture,    2.0f,  462.0f, 111.0f, 108.0f);

        Assets.pressGlows[0]    = new TextureRegion(Assets.uiTexture,  354.0f,    2.0f, 147.0f, 147.0f);
        Assets.pressGlows[1]    = new TextureRegion(Assets.uiTexture,  513.0f,    2.0f, 245.0f, 138.0f);

        Assets.costBadge        = new TextureRegion(Assets.uiTexture,  107.0f,  581.0f,  56.0f,  69.0f);
        Assets.soundIcon        = new TextureRegion(Assets.uiTexture,  171.0f,  581.0f,  70.0f,  69.0f);
        Assets.musicIcon        = new TextureRegion(Assets.uiTexture,  250.0f,  582.0f,  67.0f,  68.0f);

        Assets.wideFrame        = new TextureRegion(Assets.uiTexture,  395.0f,  648.0f, 371.0f, 133.0f);
        Assets.shareIcon        = new TextureRegion(Assets.uiTexture,  444.0f,  246.0f,  60.0f,  60.0f);

        // Three 108-pixel level tiles placed 113 apart: x = 6, 119 and 232.
        for (int i = 0; i < 3; i++) Assets.levelTiles[i]  = new TextureRegion(Assets.uiTexture, (i * 113) + 6, 10.0f, 108.0f, 108.0f);

        Assets.fadeBar          = new TextureRegion(Assets.uiTexture,   10.0f, 783.0f, 661.0f,  47.0f);
        Assets.titleLogo        = new TextureRegion(Assets.uiTexture,  647.0f, 352.0f, 376.0f, 130.0f);

        // Three 130-pixel button faces placed 135 apart: x = 620, 755 and 890.
        for (int i = 0; i < 3; i++) Assets.buttonFaces[i]  = new TextureRegion(Assets.uiTexture, (i * 135) + 620, 513.0f, 130.0f, 130.0f);

        Assets.icons[0]         = new TextureRegion(Assets.uiTexture,  270.0f,  170.0f,  47.0f,  43.0f);
        Assets.icons[1]         = new TextureRegion(Assets.uiTexture,  322.0f,  172.0f,  56.0f,  40.0f);
        Assets.icons[2]         = new TextureRegion(Assets.uiTexture,  383.0f,  165.0f,  51.0f,  56.0f);
        Assets.icons[3]         = new TextureRegion(Assets.uiTexture,  439.0f,  164.0f,  42.0f,  56.0f);
        Assets.icons[4]         = new TextureRegion(Assets.uiTexture,  486.0f,  153.0f,  82.0f,  82.0f);
        Assets.icons[5]         = new TextureRegion(Assets.uiTexture,  573.0f,  153.0f,  82.0f,  82.0f);
        Assets.icons[6]         = new TextureRegion(Assets.uiTexture,  660.0f,  153.0f,  82.0f,  82.0f);


        Assets.coinIcon         = new TextureRegion(Assets.uiTexture,   10.0f,  573.0f,  85.0f,  94.0f);
        Assets.headerBar        = new TextureRegion(Assets.uiTexture,   31.0f,  684.0f, 364.0f,  65.0f);

        Assets.arrows[0]        = new TextureRegion(Assets.uiTexture,  281.0f,  252.0f,  38.0f,  56.0f);
        Assets.arrows[1]        = new TextureRegion(Assets.uiTexture,  358.0f,  259.0f,  54.0f,  43.0f);

        Assets.offMark          = new TextureRegion(Assets.uiTexture,  130.0f,  470.0f,  70.0f,  70.0f);
        Assets.sparkle          = new TextureRegion(Assets.uiTexture,  210.0f,  470.0f,  48.0f,  48.0f);
        
        // The font takes uiTexture as its image source, so it comes after the upload above.
        Assets.fontRenderer     = new BitmapFont(Assets.uiTexture);

        Assets.boardTexture     = new Texture(game, "board.png");
        // worldHeader uses the same origin; only its height differs.
        Assets.boardBackground  = new TextureRegion(Assets.boardTexture, 534.0f, 474.0f, 480.0f, 540.0f);

        for (int i = 0; i < 12; i++)
        {
            // Twelve 64-pixel icons placed 69 apart along the top: x = 5, 74, 143 and so on up to
            // 764.
            Assets.pieceIcons[i] = new TextureRegion(Assets.boardTexture, 5.0f + (i * 69), 5.0f, 64.0f, 64.0f);
        }

        Assets.cellTiles[0]     = new TextureRegion(Assets.boardTexture,   5.0f, 412.0f, 64.0f, 64.0f);
        Assets.cellTiles[1]     = new TextureRegion(Assets.boardTexture,  73.0f, 412.0f, 70.0f, 64.0f);

        Assets.bigDot           = new TextureRegion(Assets.boardTexture, 147.0f, 470.0f,  6.0f,  6.0f);
        Assets.smallDot         = new TextureRegion(Assets.boardTexture,  74.0f, 423.0f,  3.0f,  3.0f);
        Assets.highlight        = new TextureRegion(Assets.boardTexture, 219.0f, 400.0f, 82.0f, 82.0f);

        // The height is computed from GameScreen.topMargin once, at load time, so later changes to
        // the margin don't resize this region. Example: a margin of 0 gives 59.9 × 1.49 / 2 ≈
        // 44.63 pixels.
        Assets.worldHeader      = new TextureRegion(Assets.boardTexture, 534.0f, 474.0f, 480.0f, (GameScreen.topMargin + 59.9f) * 1.49f / 2.0f);

        Assets.bulletOn         = new TextureRegion(Assets.boardTexture, 1008.0f, 23.0f, 10.0f, 10.0f);
        Assets.bulletOff        = new TextureRegion(Assets.boardTexture, 1008.0f,  6.0f, 10.0f, 10.0f);

        Assets.boardFrame       = new TextureRegion(Assets.boardTexture,  10.0f,  493.0f, 478.0f, 517.0f);

        Assets.blockSprites[0]  = new TextureRegion(Assets.boardTexture,    9.0f, 170.0f, 169.0f, 117.0f);
        Assets.blockSprites[1]  = new TextureRegion(Assets.boardTexture,  188.0f, 170.0f, 137.0f, 138.0f);
        Assets.blockSprites[2]  = new TextureRegion(Assets.boardTexture,  335.0f, 170.0f, 143.0f, 166.0f);
        Assets.blockSprites[3]  = new TextureRegion(Assets.boardTexture,  488.0f, 170.0f, 190.0f, 180.0f);

        Assets.thinMarker       = new TextureRegion(Assets.boardTexture, 1017.0f,  40.0f,  1.0f,  4.0f);
        Assets.shade            = new TextureRegion(Assets.boardTexture,  901.0f,  71.0f,118.0f, 118.0f);

        Assets.optionsPanel     = new TextureRegion(Assets.boardTexture,  495.0f, 513.0f,120.0f, 121.0f);

        // Sounds and music are created through the game's audio object by file name.
        Assets.clickSound       = game.getAudio().newSound("click.ogg");
        Assets.pickSound        = game.getAudio().newSound("Pick.ogg");
        Assets.disconnectSound  = game.getAudio().newSound("onlinedisconnected.ogg");
        Assets.attackSound      = game.getAudio().newSound("AttackHit.ogg");
        Assets.music            = game.getAudio().newMusic("happiness.ogg");
        Assets.plopSound        = game.getAudio().newSound("Plop.ogg");
        Assets.stageClearSound  = game.getAudio().newSound("stageclear.ogg");
        Assets.coinSound        = game.getAudio().newSound("GameCoin.ogg");
        Assets.fireworkSound    = game.getAudio().newSound("firework.ogg");
        Assets.sprayCoinSound   = game.getAudio().newSound("SprayGameCoin.ogg");
        Assets.useCoinSound     = game.getAudio().newSound("UsingGameCoin.ogg");
        Assets.wrongSound       = game.getAudio().newSound("Wrong.ogg");

        // When present, the music is set to loop at volume 0.07. Nothing here starts it playing.
        if (Assets.music != null)
        {
            Assets.music.setLooping(true);
            Assets.music.setVolume(0.07f);

            // When the saved setting has music off, stop() keeps it silent.
            if (!GameActivity.saveData.musicOn)
            {
                Assets.music.stop();
            }
        }
    }

    /**
     * Uploads the existing textures again from their files and skips those never created. No new
     * Texture or TextureRegion objects are made, so regions keep pointing at the same Texture
     * instances and pick up their new texture ids.
     */
    public static void refreshAssets()
    {
        if (Assets.uiTexture != null)
        {
            Assets.uiTexture.reload();
        }

        if (Assets.boardTexture != null)
        {
            Assets.boardTexture.reload();
        }

        if (Assets.worldTexture != null)
        {
            Assets.worldTexture.reload();
        }

        for (IconTexture texture : Assets.iconTextures)
        {
            if (texture != null)
            {
                texture.reload();
            }
        }
        
        if (Assets.music != null)
        {
            // This only stops the music. Refreshing never starts music that is switched on.
            if (!GameActivity.saveData.musicOn)
            {
                Assets.music.stop();
            }
        }        
    }

    /**
     * Loads the world map graphics apart from loadAssets. Each call makes a new Texture and
     * replaces every world tile region and worldPanel.
     */
    public static void loadWorld(GLGame game)
    {
        Assets.worldTexture = new Texture(game,  "world.png");

        for (int i = 0; i < Assets.worldTiles.length; i++)
            Assets.worldTiles[i] = new TextureRegion(Assets.worldTexture,  2 + ((i % 20) * 50), 2 + ((i / 20) * 38), 48, 36);

        Assets.worldPanel = new TextureRegion(Assets.worldTexture,  10.0f, 695.0f, 417.0f, 319.0f);
    }
}
