/*
 * Keeps the game's shared textures, texture regions, sounds and music tracks in static fields that
 * the loaders fill and other code reads. loadAssets creates the UI, background, board, particle,
 * status-text and map textures and cuts each region from a fixed pixel rectangle. It then loads
 * every sound and the three music tracks, starts track 0 when music is enabled in the save data,
 * and sets initialized last. loadWorld loads the world texture and its regions on its own.
 * playMusic, pauseMusic and stopMusic drive the tracks, releaseTextures disposes every texture and
 * clearCaches empties the 200-slot entry and icon tables.
 */
package app.effects;

import com.google.android.gms.common.images.ImageManager;
import com.jaltebex.impl.GLGame;
import com.jaltebex.sweetcookiesaga.GameActivity;
import app.audio.Music;
import app.audio.Sound;
import app.game.GameEntry;
import app.game.PlayerIcon;
import app.graphics.Texture;
import app.graphics.TextureRegion;
import app.graphics.TextureSprite;

public class Assets2 {
	public static ImageManager imageManager;
    /**
     * Kept apart from playerIcons and declared final, so clearCaches never nulls it and it stays
     * available after the icon table is emptied.
     */
    public static final PlayerIcon emptyIcon = new PlayerIcon();
    static {
        new PlayerIcon();
    }
    /**
     * Both tables have exactly 200 fixed slots; the array references are final, but clearCaches
     * sets every slot back to null.
     */
    public static final PlayerIcon[] playerIcons = new PlayerIcon[200];
    public static final GameEntry[] gameEntries = new GameEntry[200];
	
    public static Texture uiTexture;
    public static Texture backgroundTexture;
    public static Texture mapTexture;
    public static Texture boardTexture;
    public static Texture particleTexture;
    public static Texture worldTexture;
    public static Texture statusTextTexture;
    
    /**
     * The length matches the 237 iterations of the loop in loadWorld, so every slot is filled once
     * loadWorld has run.
     */
    public static final TextureRegion[] worldTiles = new TextureRegion[237];
    public static final TextureRegion[] worldButtons = new TextureRegion[4];
    public static TextureRegion bottomPanel;

    public static TextureRegion[] roundButtons = new TextureRegion[2];
    public static TextureRegion[] squareButtons = new TextureRegion[2];
    public static TextureRegion checkBox, checkBoxMark;
    public static TextureRegion[] levelBadges = new TextureRegion[6];
    public static TextureRegion[] powerupIcons = new TextureRegion[11];

    public static TextureRegion[] buttonLabels = new TextureRegion[4];
    public static TextureRegion[] characterPortraits = new TextureRegion[3];
    public static TextureRegion[] progressBars = new TextureRegion[4];
    public static TextureRegion[] backgrounds = new TextureRegion[2];
    public static TextureRegion logoBanner, scorePanel;
    public static TextureRegion cardPanel, cardPanelAlt;
    
    /**
     * The sum gives 37 slots: 25 grid tiles at 0..24, six at 25..30, five at 31..35 and one larger
     * image at 36, filled in that order by loadAssets.
     */
    public static final TextureRegion[] tileImages = new TextureRegion[25 + 6 + 5 + 1];
    public static final TextureRegion[] boardItems = new TextureRegion[8 + 4];
    public static TextureRegion[] columnTiles = new TextureRegion[6];
    public static TextureRegion highlightLeft;
    public static TextureRegion highlightCenter;
    public static TextureRegion highlightRight;
    public static TextureRegion closeIcon;
    
    public static TextureRegion[] bossIcons = new TextureRegion[3];
    public static TextureRegion[] comboIcons = new TextureRegion[3];
    public static TextureRegion[] bonusIcons = new TextureRegion[4];
    public static TextureRegion dropIcon;

    public static TextureRegion[] particleFrames = new TextureRegion[41];
    
    public static TextureRegion[] statusTexts = new TextureRegion[6];
    public static TextureRegion[] mapPanels = new TextureRegion[2];

    public static TextureRegion titleBanner;
    public static TextureRegion buttonPrimary;
    public static TextureRegion buttonSecondary;
    public static TextureRegion panelFrame;
    public static TextureRegion divider;
    public static TextureRegion iconStar;
    public static TextureRegion iconBig;
    public static TextureRegion iconSmall;
    public static TextureSprite uiFrame;
    
    /**
     * Becomes true only after loadAssets has assigned every field it handles.
     */
    public static boolean initialized = false;
    
    /**
     * Each slot stays null until loadAssets runs, which is why every music method checks for null
     * before using a track.
     */
    public static Music[] musicTracks = new Music[3];
    
	/**
	 * Every sound field stays null until loadAssets assigns it, so playing one before loading
	 * would dereference null.
	 */
	public static Sound clickSound = null, winSound = null, loseSound = null, starSound = null, completionSound = null;
	public static Sound targetSound = null, matchFailSound = null, honeyCreateSound = null, boosterSound = null, transferSound = null;
	public static Sound[] gameStartSounds = new Sound[2];
	public static Sound flyingSound = null;
	
	public static Sound createLineBombSound = null;
	public static Sound[] activeLineSounds = new Sound[3];
	
	/**
	 * crushSounds 0..4 hold ice, wood, waffle, metal and honey-removal sounds; matchSounds i holds
	 * the file match(i+1).
	 */
	public static Sound[] crushSounds = new Sound[5];
	public static Sound[] matchSounds = new Sound[8];
	
	// type 0 plays a track (and calls seekTo(0) when loop is set), 1 stops all tracks, 2 plays a track
	public static void playMusic(int type, int track, boolean loop) {
		// Any type other than 0, 1 or 2 matches no case and does nothing.
		switch (type) {
		case 0:
			// The music setting is read on every call, so turning music off stops new tracks from
			// starting but does not stop one already playing.
			if (!GameActivity.saveData.musicOn)
				return;
			// Only the upper bound is clamped, so track 7 becomes track 2; track must be
			// non-negative, because a negative index would throw ArrayIndexOutOfBoundsException.
			if (track > 2) track = 2;
			if (musicTracks[track] != null) {
				// The volume is set again before each play, so a track always starts at 0.1
				// whatever value it held before.
				musicTracks[track].setVolume(0.1f);
				musicTracks[track].play();
				if (loop) {
					musicTracks[track].seekTo(0);
				}
			}
			break;
	    case 1:
            // Stopping runs whether or not music is enabled, so switching music off can still
            // silence all three tracks.
            for (int i = 0; i < 3; i++) {
                if (musicTracks[i] != null) {
                    musicTracks[i].stop();
                }
            }
            break;
	    // Same as type 0 except that it never seeks back to the start.
	    case 2:
			if (!GameActivity.saveData.musicOn)
				return;
	    	if (track > 2) track = 2;
	    	if (musicTracks[track] != null) {
	    		musicTracks[track].setVolume(0.1f);
	    		musicTracks[track].play();
	    	}
			break;
		}
	}
    
    /**
     * Runs separately from loadAssets; releaseTextures null-checks worldTexture, so it can run
     * even if this method never did.
     */
    public static void loadWorld(GLGame game) {
        worldTexture = new Texture(game, "world.png");

        for (int i = 0 ; i < 237; i++) {
            // Tiles sit in a 20-column grid with a 50 by 38 pixel pitch and a 2 pixel inset, each
            // 48 by 36. For i = 45: column 45 % 20 = 5, row 45 / 20 = 2, giving x = 252, y = 78.
            // The last row, 11, ends at y = 456, above the buttons at 476.
            worldTiles[i] = new TextureRegion(worldTexture, (i % 20) * 50 + 2, (i / 20) * 38 + 2, 48, 36);
        }
        
        for (int i = 0; i < 4; i++) {
            // Buttons are 76 pixels wide with a 10 pixel gap, so the step is 86: button 3 starts
            // at x = 9 + 258 = 267.
            worldButtons[i] = new TextureRegion(worldTexture, 9 + i * 86,  476, 76, 76);
        }
        
        new TextureRegion(worldTexture, 8,  850, 167, 167);
        new TextureRegion(worldTexture, 183,  830, 187, 187);
        new TextureRegion(worldTexture, 375,  850, 167, 167);
        bottomPanel = new TextureRegion(worldTexture, 636,  771, 378, 241);
    }
	
    /**
     * Must run before any region, sound or track field here is read; it sets those fields and
     * initialized, and its last steps may start music.
     */
    public static void loadAssets(GLGame game) {
        uiTexture = new Texture(game, "TexUi.png");
        
        logoBanner = new TextureRegion(uiTexture, 564, 10, 450, 142);
        checkBox = new TextureRegion(uiTexture, 466, 14, 10, 10);
        checkBoxMark = new TextureRegion(uiTexture, 483, 14, 5, 5);
        scorePanel = new TextureRegion(uiTexture, 11, 962, 279, 50);
        cardPanel = new TextureRegion(uiTexture, 816,  694, 198, 237);
        cardPanelAlt = new TextureRegion(uiTexture, 659,  772, 158, 179);
        roundButtons[0] = new TextureRegion(uiTexture, 492, 767, 135, 131);
        roundButtons[1] = new TextureRegion(uiTexture, 305, 8, 150, 139);
        squareButtons[0] = new TextureRegion(uiTexture, 8,  8, 150, 136);
        squareButtons[1] = new TextureRegion(uiTexture, 168,  8, 123, 131);
        // Badges 0..4 share row y = 147, each starting 5 pixels after the previous one ends: 8 +
        // 121 + 5 = 134, 134 + 179 + 5 = 318, 318 + 225 + 5 = 548, 548 + 220 + 5 = 773.
        levelBadges[0] = new TextureRegion(uiTexture, 8,  147, 121, 126);
        levelBadges[1] = new TextureRegion(uiTexture, 134,  147, 179, 164);
        levelBadges[2] = new TextureRegion(uiTexture, 318,  147, 225, 196);
        levelBadges[3] = new TextureRegion(uiTexture, 548,  147, 220, 220);
        levelBadges[4] = new TextureRegion(uiTexture, 773,  147, 247, 247);
        levelBadges[5] = new TextureRegion(uiTexture, 140,  474, 62, 68);
        powerupIcons[0] = new TextureRegion(uiTexture, 223, 367, 70, 70);
        powerupIcons[1] = new TextureRegion(uiTexture, 309, 372, 70, 68);
        powerupIcons[2] = new TextureRegion(uiTexture, 395, 362, 65, 78);
        powerupIcons[3] = new TextureRegion(uiTexture, 470, 367, 70, 70);
        powerupIcons[4] = new TextureRegion(uiTexture, 552, 374, 78, 59);
        powerupIcons[5] = new TextureRegion(uiTexture, 633, 368, 68, 70);
        powerupIcons[6] = new TextureRegion(uiTexture, 704, 369, 82, 69);
        powerupIcons[7] = new TextureRegion(uiTexture, 155, 374, 63, 63);
        powerupIcons[8] = new TextureRegion(uiTexture, 9, 908, 68, 48);
        powerupIcons[9] = new TextureRegion(uiTexture, 87, 907, 76, 60);
        powerupIcons[10] = new TextureRegion(uiTexture, 172, 907, 48, 70);
        buttonLabels[0] = new TextureRegion(uiTexture, 228, 447, 232, 100);
        buttonLabels[1] = new TextureRegion(uiTexture, 470, 447, 232, 100);
        buttonLabels[2] = new TextureRegion(uiTexture, 498, 662, 232, 100);
        buttonLabels[3] = new TextureRegion(uiTexture, 713, 452, 301, 93);
        characterPortraits[0] = new TextureRegion(uiTexture, 9, 353, 100, 105);
        characterPortraits[1] = new TextureRegion(uiTexture, 9, 463, 100, 105);
        characterPortraits[2] = new TextureRegion(uiTexture, 919, 552, 100, 105);

        progressBars[0] = new TextureRegion(uiTexture, 8, 582, 480, 20);
        progressBars[1] = new TextureRegion(uiTexture,  8, 622, 480, 10);
        // Bars 2 and 3 start at the same corner (8, 652) and differ only in height, 28 against 23,
        // so bar 3 is the top 23 rows of bar 2's area.
        progressBars[2] = new TextureRegion(uiTexture,  8, 652, 480, 28);
        progressBars[3] = new TextureRegion(uiTexture,  8, 652, 480, 23);
        titleBanner = new TextureRegion(uiTexture, 498, 582, 300, 71);
        divider = new TextureRegion(uiTexture, 9, 685, 480, 4);
        panelFrame = new TextureRegion(uiTexture, 8, 699, 480, 203);
        buttonPrimary = new TextureRegion(uiTexture, 461, 50, 102, 38);
        buttonSecondary = new TextureRegion(uiTexture, 466, 90, 92, 28);
        iconStar = new TextureRegion(uiTexture, 803, 552, 102, 92);
        iconBig = new TextureRegion(uiTexture, 427, 902, 227, 114);
        iconSmall = new TextureRegion(uiTexture, 229, 907, 63, 63);
        
        // Built straight from uiTexture instead of from one of the regions above.
        uiFrame = new TextureSprite(uiTexture);
        
        new TextureRegion(uiTexture, 569, 490, 1, 1);
        
        backgroundTexture = new Texture(game, "TexBackground.png");
        // The two backgrounds are equal 500 by 810 areas placed side by side.
        backgrounds[0] = new TextureRegion(backgroundTexture, 9, 178, 500, 810);
        backgrounds[1] = new TextureRegion(backgroundTexture, 517, 178, 500, 810);
        
        boardTexture = new Texture(game, "TexBoard.png");

        for (int i = 0; i < 25; i++)
        	tileImages[i] = new TextureRegion(boardTexture, 5 + (i % 6) * 75, 5 + (i / 6) * 75, 70, 70);
        
        // The three highlights sit in row 4 of the tile grid (y = 305) at the column positions
        // 230, 305 and 380 that tile 24 leaves free; the left one is shifted by one pixel and is
        // 71 by 71.
        highlightRight = new TextureRegion(boardTexture, 380, 305, 70, 70);
        highlightCenter = new TextureRegion(boardTexture, 305, 305, 70, 70);
        highlightLeft = new TextureRegion(boardTexture, 229, 304, 71, 71);
        
        for (int i = 0; i < 6; i++)
        	tileImages[25 + i] = new TextureRegion(boardTexture, 5 + i * 75, 380, 70, 70);
        for (int i = 0; i < 5; i++)
        	tileImages[31 + i] = new TextureRegion(boardTexture, 5 + i * 75, 455, 70, 70);
        
        for (int i = 0; i < 1; i++)
        	tileImages[36 + i] = new TextureRegion(boardTexture, 505 + i * 95, 336, 83, 101);
        
        bonusIcons[0] = new TextureRegion(boardTexture, 663, 5, 100, 100);
        bonusIcons[1] = new TextureRegion(boardTexture, 773, 5, 100, 100);
        bonusIcons[2] = new TextureRegion(boardTexture, 882, 4, 100, 119);
        bonusIcons[3] = new TextureRegion(boardTexture, 977, 133, 45, 128);
        
        for (int i = 0; i < 8; i++)
        	boardItems[i] = new TextureRegion(boardTexture, 7 + (i % 4) * 90, 596 + (i / 4) * 90, 85, 85);
        
        // Items 8 and 9 extend the grid with a fifth column at x = 367; item 9 is shifted 5 pixels
        // further right, to x = 372, on the second row.
        boardItems[8] = new TextureRegion(boardTexture, 7 + (4) * 90, 596, 85, 85);
        boardItems[9] = new TextureRegion(boardTexture, 7+ (4) * 90 + 5, 596 + (1) * 90, 85, 85);
        
        boardItems[10] = new TextureRegion(boardTexture, 9,  936, 84, 84);
        boardItems[11] = new TextureRegion(boardTexture, 97,  942, 71, 71);
        
        closeIcon = new TextureRegion(boardTexture, 1008,  5, 10, 10);
        
        for (int i = 0; i < 6; i++)
        	columnTiles[i] = new TextureRegion(boardTexture, 622 + i * 67,  542, 62, 220);
        
        bossIcons[0] = new TextureRegion(boardTexture, 717, 873, 129, 129);
        bossIcons[1] = new TextureRegion(boardTexture, 625, 897, 84, 84);
        
        bossIcons[2] = new TextureRegion(boardTexture, 364, 780, 241, 241);
        
        comboIcons[0] = new TextureRegion(boardTexture, 918, 771, 87, 86);
        comboIcons[1] = new TextureRegion(boardTexture, 806, 769, 85, 94);
        comboIcons[2] = new TextureRegion(boardTexture, 686, 766, 93, 93);
        
        dropIcon = new TextureRegion(boardTexture, 933,  926, 82, 90);
        
        particleTexture = new Texture(game, "TexParticle.png");
        // Frames 0..19 are small sprites packed roughly five per row on rows near y = 144, 168,
        // 190 and 214, each with its own width and height.
        particleFrames[0] = new TextureRegion(particleTexture, 912, 144, 12, 15);
        particleFrames[1] = new TextureRegion(particleTexture, 929, 144, 15, 16);
        particleFrames[2] = new TextureRegion(particleTexture, 949, 144, 20, 17);
        particleFrames[3] = new TextureRegion(particleTexture, 974, 144, 17, 16);
        particleFrames[4] = new TextureRegion(particleTexture, 996, 144, 15, 19);
        particleFrames[5] = new TextureRegion(particleTexture, 908, 168, 16, 12);
        particleFrames[6] = new TextureRegion(particleTexture, 930, 168, 16, 14);
        particleFrames[7] = new TextureRegion(particleTexture, 951, 168, 14, 14);
        particleFrames[8] = new TextureRegion(particleTexture, 970, 168, 21, 16);
        particleFrames[9] = new TextureRegion(particleTexture, 998, 168, 13, 14);
        particleFrames[10] = new TextureRegion(particleTexture, 899, 190, 20, 18);
        particleFrames[11] = new TextureRegion(particleTexture, 922, 190, 23, 16);
        particleFrames[12] = new TextureRegion(particleTexture, 948, 190, 18, 14);
        particleFrames[13] = new TextureRegion(particleTexture, 968, 191, 22, 15);
        particleFrames[14] = new TextureRegion(particleTexture, 993, 191, 20, 20);
        particleFrames[15] = new TextureRegion(particleTexture, 884, 214, 29, 17);
        particleFrames[16] = new TextureRegion(particleTexture, 916, 214, 22, 18);
        particleFrames[17] = new TextureRegion(particleTexture, 941, 214, 21, 15);
        particleFrames[18] = new TextureRegion(particleTexture, 965, 214, 25, 16);
        particleFrames[19] = new TextureRegion(particleTexture, 993, 214, 20, 20);
        
        // Frames 20..40 are larger sprites taken from other parts of the particle texture.
        particleFrames[20] = new TextureRegion(particleTexture, 809, 11, 43, 48);
        particleFrames[21] = new TextureRegion(particleTexture, 857, 11, 49, 41);
        particleFrames[22] = new TextureRegion(particleTexture, 798, 64, 54, 51);
        particleFrames[23] = new TextureRegion(particleTexture, 867, 57, 39, 51);
        particleFrames[24] = new TextureRegion(particleTexture, 702, 11, 43, 75);
        particleFrames[25] = new TextureRegion(particleTexture, 750, 11, 43, 75);
        particleFrames[26] = new TextureRegion(particleTexture, 718, 91, 75, 33);
        particleFrames[27] = new TextureRegion(particleTexture, 921, 6, 36, 62);
        particleFrames[28] = new TextureRegion(particleTexture, 962, 6, 49, 36);
        particleFrames[29] = new TextureRegion(particleTexture, 911, 72, 51, 54);
        particleFrames[30] = new TextureRegion(particleTexture, 971, 47, 40, 51);
        particleFrames[31] = new TextureRegion(particleTexture, 965, 103, 46, 36);
        particleFrames[32] = new TextureRegion(particleTexture, 782, 139, 33, 33);
        particleFrames[33] = new TextureRegion(particleTexture, 816, 139, 35, 33);
        particleFrames[34] = new TextureRegion(particleTexture, 852, 139, 32, 37);
        particleFrames[35] = new TextureRegion(particleTexture, 782, 173, 30, 37);
        particleFrames[36] = new TextureRegion(particleTexture, 816, 172, 44, 44);
        particleFrames[37] = new TextureRegion(particleTexture, 782, 211, 33, 38);
        particleFrames[38] = new TextureRegion(particleTexture, 849, 211, 34, 39);
        particleFrames[39] = new TextureRegion(particleTexture, 676, 155, 44, 79);
        particleFrames[40] = new TextureRegion(particleTexture, 725, 155, 44, 79);
        
        statusTextTexture = new Texture(game, "TexStatusText.png");
        // The six texts stack down the left edge at x = 6, each starting 5 pixels below the one
        // above: 6 + 132 + 5 = 143, 143 + 152 + 5 = 300, and so on to 730.
        statusTexts[0] = new TextureRegion(statusTextTexture, 6, 6, 381, 132);
        statusTexts[1] = new TextureRegion(statusTextTexture, 6, 143, 361, 152);
        statusTexts[2] = new TextureRegion(statusTextTexture, 6, 300, 484, 135);
        statusTexts[3] = new TextureRegion(statusTextTexture, 6, 440, 402, 149);
        statusTexts[4] = new TextureRegion(statusTextTexture, 6, 594, 430, 131);
        statusTexts[5] = new TextureRegion(statusTextTexture, 6, 730, 731, 156);
        
        mapTexture = new Texture(game, "TexMap.png");
        // Two equal 452 by 969 panels placed side by side.
        mapPanels[0] = new TextureRegion(mapTexture, 21, 14, 452, 969);
        mapPanels[1] = new TextureRegion(mapTexture, 543, 14, 452, 969);
        
		// Every sound comes from the game's audio object; assignment order does not matter, since
		// each call fills only its own field.
		clickSound 			= game.getAudio().newSound("click.ogg");
		winSound 			= game.getAudio().newSound("win.ogg");
		loseSound 			= game.getAudio().newSound("lose.ogg");
		starSound 			= game.getAudio().newSound("getstar.ogg");
		game.getAudio().newSound("drop.ogg");
		completionSound 	= game.getAudio().newSound("completionsingle.ogg");
		game.getAudio().newSound("completionall.ogg");
		targetSound 		= game.getAudio().newSound("targetcollect.ogg");
		matchFailSound 		= game.getAudio().newSound("matchfail.ogg");
		honeyCreateSound 	= game.getAudio().newSound("honeycreate.ogg");
		boosterSound 		= game.getAudio().newSound("boosterroller.ogg");
		transferSound 		= game.getAudio().newSound("transferfinishtime.ogg");
		gameStartSounds[0] = game.getAudio().newSound("gamestartin.ogg");
		gameStartSounds[1] = game.getAudio().newSound("gamestartout.ogg");
		flyingSound 		= game.getAudio().newSound("flyingobj.ogg");
		
		activeLineSounds[0] = game.getAudio().newSound("activeline.ogg");
		activeLineSounds[1] = game.getAudio().newSound("activelinebomb.ogg");
		activeLineSounds[2] = game.getAudio().newSound("activebomb.ogg");
		
		createLineBombSound = game.getAudio().newSound("createlinebomb.ogg");
		
		crushSounds[0] = game.getAudio().newSound("icecrush.ogg");
		crushSounds[1] = game.getAudio().newSound("woodencrush.ogg");
		crushSounds[2] = game.getAudio().newSound("wafflecrush.ogg");
		crushSounds[3] = game.getAudio().newSound("metalcrush.ogg");
		crushSounds[4] = game.getAudio().newSound("honeyremove.ogg");
		
		matchSounds[0] = game.getAudio().newSound("match1.ogg");
		matchSounds[1] = game.getAudio().newSound("match2.ogg");
		matchSounds[2] = game.getAudio().newSound("match3.ogg");
		matchSounds[3] = game.getAudio().newSound("match4.ogg");
		matchSounds[4] = game.getAudio().newSound("match5.ogg");
		matchSounds[5] = game.getAudio().newSound("match6.ogg");
		matchSounds[6] = game.getAudio().newSound("match7.ogg");
		matchSounds[7] = game.getAudio().newSound("match8.ogg");
		
		// Track 0 is the one this method starts automatically below.
		musicTracks[0] = game.getAudio().newMusic("bgmstageselector.ogg");
		musicTracks[1] = game.getAudio().newMusic("bgmfrench01.ogg");
		musicTracks[2] = game.getAudio().newMusic("bgmfrench02.ogg");
		
		// Every track is set to loop, so a track started by playMusic keeps repeating until it is
		// paused or stopped.
		for (int i = 0; i < 3; i++) {
			if (musicTracks[i] != null) {
				musicTracks[i].setLooping(true);
				musicTracks[i].setVolume(0.1f);
			}
		}
		
		// The isPlaying check means a second call while track 0 is already playing does not call
		// play on it again.
		if (GameActivity.saveData.musicOn) {
			if (!musicTracks[0].isPlaying())
				musicTracks[0].play();
		}
		
		// Set last, so a reader who sees true knows that every texture, region, sound and track
		// above has been assigned.
		initialized = true;
    }
    
    /**
     * Pauses each loaded track; empty slots are skipped, so calling it before loadAssets does
     * nothing.
     */
    public static void pauseMusic() {
        for (int i = 0; i < 3; i++) {
            if (musicTracks[i] != null) {
                musicTracks[i].pause();
            }
        }
    }
    
    /**
     * Does the same as playMusic with type 1, stopping every loaded track without checking the
     * music setting.
     */
    public static void stopMusic() {
        for (int i = 0; i < 3; i++) {
            if (musicTracks[i] != null) {
                musicTracks[i].stop();
            }
        }
    }
    
    /**
     * Each texture is null-checked because loadWorld and loadAssets run separately and either may
     * not have run yet. The fields keep their references after dispose, and the loaders replace
     * them with new Texture objects and rebuild every region.
     */
    public static void releaseTextures() {
    	if (uiTexture != null)
    		uiTexture.dispose();
    	if (backgroundTexture != null)
    		backgroundTexture.dispose();
    	if (mapTexture != null)
    		mapTexture.dispose();
    	if (statusTextTexture != null)
    		statusTextTexture.dispose();
    	if (boardTexture != null)
    		boardTexture.dispose();
    	if (particleTexture != null)
    		particleTexture.dispose();
    	if (worldTexture != null)
    		worldTexture.dispose();
    	for (GameEntry entry : gameEntries) {
    	}
    }
    
    /**
     * Nulls every slot of gameEntries and playerIcons; emptyIcon is a separate field and is not
     * affected.
     */
    public static void clearCaches() {
    	for (int i = 0; i < gameEntries.length; i++)
    		gameEntries[i] = null;
    	for (int i = 0; i < playerIcons.length; i++)
    		playerIcons[i] = null;
    	new TextureRegion(128, 128, 0, 0, 128, 128);
    }
}
